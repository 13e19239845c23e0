/*
 * Shows the car owner's position, the shop's position and the car's current position as markers on
 * a map, plus a clickable window with the shop's name and address. start packs the locations and
 * settings into an intent. onCreate reads them back, collects markers in the overlay manager's
 * list, draws them and zooms to fit them, then adds the address window. The map view's onResume,
 * onPause and onDestroy are called from the activity's own.
 */
package com.evnonix.magic.page.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.evnonix.magic.R;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.model.Location;

@Route(route = "order/detail/car_trace")
public class MapTraceActivity extends BaseActivity {
    @Bind(R.id.mv_map)
    MapView mMapView;

    private BaiduMap map = null;
    private OverlayManager overlayManager = null;

    private Location carOwnerLocation = null;
    private Location shopLocation = null;
    private Location currLocation = null;
    private String shopName;

    /**
     * A value of 0 puts the start icon on the car owner and the end icon on the shop; any other
     * value swaps the two icons.
     */
    private int direction;

    /**
     * Package-visible so that openShopUrl can read it from the activity it is given. It is null
     * when the extra was not set.
     */
    String shopUrl;

    /**
     * Every extra is read back by key in onCreate. The car owner's location must be non-null or
     * onCreate throws; a null shop or current location leaves its marker out.
     */
    public static void start(Context context, String title, Location carOwnerLocation, Location shopLocation, Location currLocation, String shopName, String shopUrl, int direction) {
        Intent intent = new Intent(context, MapTraceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("carOwnerLocation", carOwnerLocation);
        intent.putExtra("shopLocation", shopLocation);
        intent.putExtra("currLocation", currLocation);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopUrl", shopUrl);
        intent.putExtra("direction", direction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE, getTitle());
        setContentView(R.layout.activity_order_map_trace);
        ButterKnife.bind(this);
        // The overlay manager needs the map, so the map is read only after ButterKnife has bound
        // mMapView.
        map = mMapView.getMap();
        overlayManager = new MapOverlayManager(this, map);


        // Locations are read as serializable extras and cast, so start must have been given
        // Location objects. An absent extra gives null.
        currLocation = (Location) getIntent().getSerializableExtra("currLocation");
        shopLocation = (Location) getIntent().getSerializableExtra("shopLocation");
        carOwnerLocation = (Location) getIntent().getSerializableExtra("carOwnerLocation");
        shopUrl = getIntent().getStringExtra("shopUrl");
        // A missing direction extra defaults to 0, the layout with the start icon at the owner.
        direction = getIntent().getIntExtra("direction", 0);
        shopName = getIntent().getStringExtra("shopName");


        mMapView.showZoomControls(false);
//////////////标记车主位置///////////
        overlayManager.getOverlayOptions().clear();
        // For example, direction 0 gives the owner map_order_start and the shop map_order_end.
        // Direction 1 gives the owner map_order_end and the shop map_order_start.
        addMarker(carOwnerLocation.latitude, carOwnerLocation.longitude, direction == 0 ? R.drawable.map_order_start : R.drawable.map_order_end);
        ///////////标记门店位置///////////////
        if (shopLocation != null) {
            addMarker(shopLocation.latitude, shopLocation.longitude, direction == 0 ? R.drawable.map_order_end : R.drawable.map_order_start);
        }
        // The car's current position always uses the car icon, whatever the direction; it has no
        // marker until the car reports one.
        if (currLocation != null) {
            addMarker(currLocation.latitude, currLocation.longitude, R.drawable.icon_order_car);
        }
        // The markers above are only collected in the options list; addToMap draws them, then
        // zoomToSpan fits the view to all of them.
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
        // Without the shop's location there is no point to show its address window at.
        if (shopLocation == null) {
            return;
        }

        //填充数据
        View v = getLayoutInflater().inflate(R.layout.view_order_map_trace_address, null);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvAddress = (TextView) v.findViewById(R.id.tv_address);
        tvName.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty counts both a null and an empty address, hiding the address line in
        // either case. The name line is always shown, even when shopName is null.
        tvAddress.setVisibility(TextUtils.isEmpty(shopLocation.address) ? View.GONE : View.VISIBLE);
        tvName.setText(shopName);
        tvAddress.setText(shopLocation.address);
        // The whole inflated window reacts to clicks, not only its text views.
        v.setOnClickListener(MapTraceClickListener.create(this));

        LatLng point = new LatLng(shopLocation.latitude, shopLocation.longitude);
        // The window is anchored at the shop's point with a vertical offset of -70.
        InfoWindow mInfoWindow = new InfoWindow(v, point, -70);
        map.showInfoWindow(mInfoWindow);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets each lifecycle call after the activity's own has run.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Here the order is reversed: the map view is torn down before the activity's own
        // onDestroy runs.
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Only queues a marker in the manager's options list; nothing appears until addToMap runs.
     * Every marker uses z-index 15, so no marker is placed above another by index.
     */
    private void addMarker(double lat, double lng, int resId) {     //添加标记
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(15);
        overlayManager.getOverlayOptions().add(markerOptions);

    }

    // opens the shop page when the address window is clicked
    static void openShopUrl(MapTraceActivity activity) {
        // A null or empty shopUrl does nothing, so clicks on the window are ignored when there is
        // no shop page to open.
        if (!TextUtils.isEmpty(activity.shopUrl)) {
            Router.getInstance().open(activity, activity.shopUrl);
        }
    }


}
