/*
 * Lets the user pick a place on a map and returns it to the caller. The start point comes from the
 * intent's location extra, else the tracker's last fix, else a fresh locate; each path then moves
 * the map and starts a reverse geocode. The geocode callback rebuilds the address list from nearby
 * places and preselects row 0, and map touches re-run the geocode for the new center. Helper
 * classes in this package read the package-visible fields to draw rows, handle taps and finish
 * with the result.
 */
package com.evnonix.magic.page.position.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.page.position.city.CityMap;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.utils.position.GeoLocation;
import com.evnonix.magic.utils.position.LocationTracker;

import java.util.ArrayList;
import java.util.List;

@Route(route = "position/choose")
public class PositionSelActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_return)
    ImageView mButtonReturn;
    @Bind(R.id.tv_search)
    TextView mTextViewSearch;
    @Bind(R.id.btn_ok)
    TextView mButtonOK;

    @Bind(R.id.mv_location)
    MapView mMapViewLocation;
    @Bind(R.id.lv_poi_result)
    ListView mListViewPoiResult;
    @Bind(R.id.pb_geo_search)
    ProgressBar mProgressBarGeoSearch;
    @Bind(R.id.tv_empty)
    TextView mTextViewEmpty;
    @Bind(R.id.iv_location)
    ImageView mImageViewLocation;

    /**
     * These fields are package-visible so the helper listeners can reach them; both are null until
     * onCreate runs.
     */
    BaiduMap baiduMap = null;
    BaseListAdapter<Location> addressAdapter = null;
    private GeoCoder geoCoder = null;

    /**
     * The row drawn with selectedIcon and the one returned on confirm. It is matched by reference
     * against adapter items and is null whenever the list is empty.
     */
    Location selectedLocation = null;
    Drawable selectedIcon = null;

    /**
     * Holds the location taken from the last handled intent. hasInitialLocation stays true only
     * until the next geocode result that has places, so the location is listed in just that one
     * list.
     */
    Location initialLocation = null;
    private boolean hasInitialLocation = false;

    private BaiduMap.OnMapTouchListener mapTouchListener = MapTouchListener.create(this);
    private OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public final void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Hidden before the error check so the spinner shown by reverseGeocode never stays up
            // after a failure; on failure the old list and selection are kept.
            mProgressBarGeoSearch.setVisibility(View.GONE);
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showToast(PositionSelActivity.this, "获取地址信息失败");
                return;
            }
            mListViewPoiResult.setEmptyView(mTextViewEmpty);
            List<Location> locates = new ArrayList<>();
            if (result.getPoiList() != null) {
                final List<PoiInfo> poiInfos = result.getPoiList();
                String cityId, cityName;
                cityId = cityName = "";
                String districtName = "";
                String businessName = "";

                // Only the first of the comma-separated business circles is kept
                String businessCircle = result.getBusinessCircle();
                if (!TextUtils.isEmpty(businessCircle)) {
                    // For example, a circle string "A,B" keeps "A"; a null or empty string leaves
                    // businessName at its starting value.
                    String[] splits = businessCircle.split(",");
                    if (splits != null && splits.length>0) {
                        businessName = splits[0];
                    }
                }

                // City, district and business name are the same for every place in one result, so
                // they are worked out once here and copied onto each Location in the loop.
                if (result.getAddressDetail() != null) {
                    cityName = result.getAddressDetail().city;
                    cityId = CityMap.lookup(cityName);
                    districtName = result.getAddressDetail().district;
                }

                for (PoiInfo info : poiInfos) {
                    Location location = new Location();
                    location.cityId = cityId;
                    location.cityName = cityName;
                    location.latitude = info.location.latitude;
                    location.longitude = info.location.longitude;
                    location.name = info.name;
                    location.address = info.address;
                    location.district = districtName;
                    location.business = businessName;
                    locates.add(location);
                }
            }

            // The list data and the selection are dropped even when no places came back, so
            // confirming afterwards shows the toast.
            addressAdapter.clear();
            selectedLocation = null;
            if (locates.size() != 0) {
                // The location passed in by the caller is listed first, only once
                if (hasInitialLocation) {
                    hasInitialLocation = false;
                    addressAdapter.add(initialLocation);
                }
                addressAdapter.addAll(locates);
                // For example, an intent location plus 5 places gives 6 rows with the intent
                // location checked; a later map drag gives only the 5 places, with the first one
                // checked.
                selectedLocation = (Location) addressAdapter.getItem(0);
                addressAdapter.notifyDataSetChanged();
            }
        }
    };

    private LocationTracker.LocationListener locationListener = new LocationTracker.LocationListener() {
        @Override
        public void onLocationChanged(GeoLocation geoLocation) {
            // Both callbacks unregister the listener, so it handles a single fix and later fixes
            // do not re-run showLocation.
            if (locationListener != null) {
                LocationTracker.getInstance().removeListener(locationListener);
            }

            dismissLoading();
            showLocation(geoLocation);
        }

        @Override
        public void onLocationFailed() {
            if (locationListener != null) {
                LocationTracker.getInstance().removeListener(locationListener);
            }

            dismissLoading();
            ToastUtils.showToast(PositionSelActivity.this, "网络不给力哦");
        }
    };

    private BaseListAdapter.ItemBinder<Location> itemBinder = AddressItemBinder.create(this);
    private AdapterView.OnItemClickListener itemClickListener = ItemSelectClickListener.create(this);
    private View.OnClickListener clickListener = ButtonClickListener.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        selectedIcon = getResources().getDrawable(R.drawable.position_selected);

        baiduMap = mMapViewLocation.getMap();
        mMapViewLocation.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

        // The geocoder and adapter must exist before handleIntent below, which can start a reverse
        // geocode whose callback fills the adapter.
        geoCoder = GeoCoder.newInstance();
        addressAdapter = new BaseListAdapter<>(this, R.layout.listitem_position_address, new ArrayList<Location>(), itemBinder);
        mListViewPoiResult.setAdapter(addressAdapter);

        mButtonOK.setOnClickListener(clickListener);
        mButtonReturn.setOnClickListener(clickListener);
        mTextViewSearch.setOnClickListener(clickListener);
        mImageViewLocation.setOnClickListener(clickListener);

        baiduMap.setOnMapTouchListener(mapTouchListener);
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
        mListViewPoiResult.setOnItemClickListener(itemClickListener);

        // Only a fresh start reads the intent; after recreation the list starts empty until the
        // map is touched or the locate icon pressed.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapViewLocation.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapViewLocation.onPause();
    }

    @Override
    protected void onDestroy() {
        // Covers a locate still pending when the screen closes, because the tracker is a shared
        // instance.
        LocationTracker.getInstance().removeListener(locationListener);
        geoCoder.destroy();
        mMapViewLocation.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 is read like a starting intent, through its location
        // extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            handleIntent(data);
        }
    }

    private void handleIntent(Intent intent) {
        // Every handled intent replaces initialLocation. Only a present location is flagged for
        // listing, and the map jumps to it before the geocode so camera and list agree.
        initialLocation = (Location) intent.getSerializableExtra("location");
        if (!Location.isNull(initialLocation)) {
            LatLng ll = new LatLng(initialLocation.latitude, initialLocation.longitude);
            animateTo(ll);
            hasInitialLocation = true;
            reverseGeocode(ll);
        } else {
            // Without an intent location, the tracker's last fix is reused; a fresh locate starts
            // only when that fix is empty.
            GeoLocation location = LocationTracker.getInstance().getLastLocation();
            if (!GeoLocation.isNull(location)) {
                showLocation(location);
            } else {
                startLocating();
            }
        }
    }

    private void animateTo(LatLng ll) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
        baiduMap.animateMapStatus(update);
    }

    /**
     * The call is asynchronous: the result arrives in geoCodeListener, which hides the spinner
     * shown here and rebuilds the list.
     */
    final void reverseGeocode(LatLng ll) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(ll);
        geoCoder.reverseGeoCode(option);
        mProgressBarGeoSearch.setVisibility(View.VISIBLE);
    }

    final void startLocating() {
        LocationTracker locationTracker = LocationTracker.getInstance();
        // The listener is added before locating starts so the tracker can report to it, and
        // showLoading here is closed by dismissLoading in both listener callbacks.
        locationTracker.addListener(locationListener);
        locationTracker.startLocating();
        showLoading("", true);
    }

    private void showLocation(GeoLocation location) {
        // A fix that GeoLocation.isNull reports as empty is ignored, leaving the map and the list
        // unchanged.
        if (!GeoLocation.isNull(location)) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build();
            // Marks the user's position with the map's own location dot in normal mode, then
            // centers on it and geocodes it.
            baiduMap.setMyLocationData(locData);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfigeration(config);

            LatLng ll = new LatLng(location.latitude, location.longitude);
            animateTo(ll);
            reverseGeocode(ll);
        }

    }

    /**
     * Called from ItemSelectClickListener with the tapped row index. The refresh redraws the check
     * icon on the new row. The map moves by code, not by touch, so MapTouchListener does not
     * re-geocode and the list stays as it is.
     */
    static void selectAddress(PositionSelActivity activity, int position) {
        activity.selectedLocation = (Location) activity.addressAdapter.getItem(position);
        activity.addressAdapter.notifyDataSetChanged();
        activity.animateTo(new LatLng(activity.selectedLocation.latitude, activity.selectedLocation.longitude));
    }

}
