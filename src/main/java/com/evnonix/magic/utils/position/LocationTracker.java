/*
 * Runs Baidu location requests and fans each result out to registered listeners. The SDK callback
 * accepts only GPS or network fixes, asks CityPosition for the city when needed, stores the fix,
 * hands it to NetworkUtils and notifies listeners; other results only trigger onLocationFailed.
 * Foreground broadcasts clear the NetworkUtils location and request a new fix, background
 * broadcasts only clear it.
 */
package com.evnonix.magic.utils.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 定位，管理广播
 */
public class LocationTracker {
	private static final String logTag = LocationTracker.class.getSimpleName();

	private static LocationTracker instance = null;

	public interface LocationListener {
		/**
		 * 更新完成之后调用的更新方法
		 */
		void onLocationChanged(GeoLocation locationInfo);

		void onLocationFailed();
	}

	private GeoLocation lastLocation = null;
	private LocationClient locationClient = null;
	/**
	 * Keys only; weak keys let a listener drop out once nothing else references it, even without
	 * removeListener.
	 */
	private WeakHashMap<LocationListener, Void> listeners;

	/**
	 * 位置更新监听器
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result or any type other than GPS or network counts as failure, and
			// lastLocation keeps its previous value.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation)) {
				Log.d(logTag,
						"BDLocation geo is longitude=" + location.getLongitude() + ", latitude=" + location.getLatitude());
			} else {
				// Iterating a copy lets a listener add or remove listeners from inside its
				// callback.
				for (LocationListener listener : new ArrayList<LocationListener>(listeners.keySet())) {
					listener.onLocationFailed();
				}
				return;
			}

			// The city is looked up again when there is no previous fix, no city yet, or the new
			// fix lies over 5000 metres from the previous one; a 6 km move triggers locate, a 3 km
			// move does not.
			if (lastLocation == null || CityPosition.getInstance().getCity() == null
					|| DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()),
							new LatLng(lastLocation.latitude, lastLocation.longitude)) > 5000.0) {// 5公里范围
				Log.d(logTag, "Locate current city!");
				CityPosition.getInstance().locate(location.getLatitude(), location.getLongitude());
			}
			// Replaced only after the distance check, so that check always compares against the
			// prior fix.
			lastLocation = new GeoLocation(location);

			NetworkUtils.setLocation(lastLocation);

			notifyListeners(lastLocation);
		}
	};

	public static LocationTracker getInstance() {
		if (instance == null)
			instance = new LocationTracker();
		return instance;
	}

	public static void onEnterBackground() {
	}

	/**
	 * Clearing the shared location first means NetworkUtils holds none until the new fix arrives.
	 */
	private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkUtils.setLocation(null);
			startLocating();
		}
	};

	private BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkUtils.setLocation(null);
			LocationTracker.onEnterBackground();
		}
	};

	private LocationTracker() {
		listeners = new WeakHashMap<>();

		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_ENTER_FOREGROUND_BROADCAST");
		TTYCApplication.getInstance().registerReceiver(foregroundReceiver, filter);

		IntentFilter background = new IntentFilter();
		background.addAction("APP_ENTER_BACKGROUND_BROADCAST");
		TTYCApplication.getInstance().registerReceiver(backgroundReceiver, background);
	}

	public void startLocating() {
		// The client is built and configured once, with GPS on, full address data, bd09ll
		// coordinates and high accuracy mode.
		if (locationClient == null) {
			locationClient = new LocationClient(TTYCApplication.appContext);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			option.setScanSpan(0);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(locationListener);
		}
		// A running client gets requestLocation for a fresh fix; a stopped one is started.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}

	public void addListener(LocationListener listener) {
		listeners.put(listener, null);
	}

	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Returns the last fix only if it is not near 0,0 and under 300000 ms (5 minutes) old; a fix
	 * taken 6 minutes ago gives null.
	 */
	public GeoLocation getLastLocation() {
		boolean isValid = !GeoLocation.isNull(lastLocation);
		if (isValid) {
			isValid = Math.abs((System.currentTimeMillis() - lastLocation.time)) < 300000L;
		}
		return isValid ? lastLocation : null;
	}

	private void notifyListeners(GeoLocation location) {
		Log.d(logTag, "Notify Location is longitude=" + location.longitude + ", latitude=" + location.latitude);
		for (LocationListener listener : new ArrayList<LocationListener>(listeners.keySet())) {
			listener.onLocationChanged(location);
		}
	}

}
