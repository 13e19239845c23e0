/*
 * Holds process-wide values set by callers, namely a channel id that starts empty and the last
 * known location. It also reports network state through ConnectivityManager.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.utils.position.GeoLocation;

public final class NetworkUtils {

    private static String channel = "";
    private static GeoLocation location = null;

    public static void setChannel(String channelId){
        channel = channelId;
    }

    public static String getChannel(){
        return channel;
    }

    public static void setLocation(GeoLocation geoLocation) {
        location = geoLocation;
    }

    // 纬度,经度,精度半径
    public static String getLocationParam() {
        // The radius is truncated to int: latitude 31.2, longitude 121.5 and radius 35.7 give
        // "31.2,121.5,35". The result is null until setLocation is given a location.
        if (location != null)
            return new StringBuffer().append(location.latitude).append(",")
                    .append(location.longitude).append(",").append((int) location.radius).toString();
        else
            return null;
    }
	
	public static String getNetworkType()
	{
		if (NetworkUtils.isNetworkAvailable())
		{
			ConnectivityManager cm = (ConnectivityManager) TTYCApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = cm.getActiveNetworkInfo();
			boolean isWifiConn = false;
			if (activeInfo != null)
			{
				if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					isWifiConn = activeInfo.isConnected();
				}
			}
			
			// Only a connected WiFi network gives "wifi"; any other available network is reported
			// as "3G".
			if (isWifiConn) {
				return "wifi";
			}
			
			return "3G";
		}
		else
		{
			return "none";
		}
	}
	
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) TTYCApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network, or an active one that is not available, counts as no network.
		if (netInfo != null)
		{
			return netInfo.isAvailable();
		}
		return false;
	}

}
