/*
 * Drives the position-picking screen under Robolectric and checks the map centre, the address list
 * and the result the screen returns. deviceFix supplies a device fix through LocationClient's test
 * location, and addressesAround scripts the reverse geocoder through GeoCoder. Both must be called
 * before open builds the screen, because the screen starts locating and looking up addresses as
 * soon as it is set up. open goes through Router, so the screen receives the intent a real
 * caller's request produces. Lookups finish asynchronously, so every test waits for the list to
 * reach a row count before asserting anything.
 */
package com.evnonix.magic.page.position.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.position.GeoLocation;
import com.evnonix.magic.utils.position.LocationTracker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PositionSelActivityTest extends AppTest {

    /**
     * The test location and the geocoder answer are static, so each is reset after every test;
     * otherwise a later test would see this test's fix or addresses.
     */
    @After
    public void clearStandIns() {
        LocationClient.setTestLocation(null);
        GeoCoder.setTestAnswer(null);
    }

    /** The device's fix, as the app's own locating (started at launch) reports it. */
    private static void deviceFix(double latitude, double longitude) {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationClient.setTestLocation(fix);
        // Locating is started explicitly. The wait below holds only when the tracker's last
        // location equals both coordinates exactly, so a fix left over from an earlier start
        // cannot satisfy it.
        LocationTracker.getInstance().startLocating();
        waitFor("the fix", () -> {
            GeoLocation last = LocationTracker.getInstance().getLastLocation();
            return last != null && last.latitude == latitude && last.longitude == longitude;
        });
    }

    /** The reverse geocoder answers two places around the asked position, in 北京市 / 朝阳区, business circles 国贸,CBD. */
    private static void addressesAround(String prefix) {
        // Every lookup is answered from the asked position. The near place sits exactly on it, and
        // the far place is 0.002 further north and 0.003 further east: asking for 39.9087,116.4591
        // puts the far place at 39.9107,116.4621. The business circle holds two comma-separated
        // names, and the first test expects only the first of them as the picked business.
        GeoCoder.setTestAnswer(position -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            PoiInfo near = new PoiInfo();
            near.name = prefix + "大厦";
            near.address = prefix + "路1号";
            near.location = position;
            PoiInfo far = new PoiInfo();
            far.name = prefix + "广场";
            far.address = prefix + "路9号";
            far.location = new LatLng(position.latitude + 0.002, position.longitude + 0.003);
            result.setPoiList(Arrays.asList(near, far));
            result.setBusinessCircle("国贸,CBD");
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = "北京市";
            detail.district = "朝阳区";
            result.setAddressDetail(detail);
            return result;
        });
    }

    /**
     * A throwaway caller asks Router for the choose URL with requestCode 7. The intent that Router
     * started is then reused, with any extras merged in, to build the screen.
     */
    private static PositionSelActivity open(Intent extras) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().openForResult(caller, "ttyc-magic://position/choose?requestCode=7");
        Intent intent = nextStartedActivity();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(PositionSelActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a freshly bound view of the row, so the text reflects the adapter's
     * current data whichever rows the ListView has laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingCentresOnTheFixListsTheAddressesThereAndReturnsThePickedOne() {
        deviceFix(39.9087, 116.4591);
        addressesAround("光华");
        PositionSelActivity activity = open(null);
        ListView list = (ListView) activity.findViewById(R.id.lv_poi_result);
        // Two rows means both geocoded places arrived; no position was given, so nothing comes
        // before them.
        waitFor("the addresses", () -> list.getAdapter().getCount() == 2);

        MapView map = (MapView) activity.findViewById(R.id.mv_location);
        // The camera and the my-location marker both sit on the fix, and the geocoder was asked
        // about that exact point.
        assertEquals(new LatLng(39.9087, 116.4591), map.getMap().getMapStatus().target);
        assertEquals(39.9087, map.getMap().getMyLocationData().latitude, 0);
        assertEquals(new LatLng(39.9087, 116.4591), GeoCoder.getTestLastLocation());
        assertEquals("光华大厦", rowText(list, 0, R.id.tv_address_name));
        assertEquals("光华路1号", rowText(list, 0, R.id.tv_address_spec));

        // Clicking row 1 moves the selection mark from row 0 to row 1 and recentres the map on
        // that place, the far one at 39.9107,116.4621.
        Location second = (Location) list.getAdapter().getItem(1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_selected)).getDrawable());
        assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.iv_selected)).getDrawable());
        assertEquals(new LatLng(second.latitude, second.longitude), map.getMap().getMapStatus().target);
        activity.findViewById(R.id.btn_ok).performClick();

        // OK finishes with RESULT_OK and returns the picked place twice: serialized under "bean"
        // and as JSON under "result". The latitude 39.9087 + 0.002 = 39.9107 proves the far place
        // was returned. City and district come from the geocoder's address detail, and business is
        // the first business circle.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Location picked = (Location) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("光华广场", picked.name);
        assertEquals("光华路9号", picked.address);
        assertEquals("131", picked.cityId);
        assertEquals("北京市", picked.cityName);
        assertEquals("朝阳区", picked.district);
        assertEquals("国贸", picked.business);
        assertEquals(39.9107, picked.latitude, 1e-9);
        Location json = JsonUtils.gson.fromJson(shadowOf(activity).getResultIntent().getStringExtra("result"), Location.class);
        assertEquals("光华广场", json.name);
        assertEquals("131", json.cityId);
    }

    @Test
    public void aGivenPositionIsListedFirstOnlyOnceAndDraggingTheMapLooksUpItsNewCentre() {
        addressesAround("建国");
        // Location's constructor takes longitude first and latitude second, as the centre
        // assertion with LatLng(39.9150, 116.4401) shows.
        Location given = new Location(116.4401, 39.9150);
        given.name = "我的公司";
        Intent extras = new Intent();
        extras.putExtra("location", given);
        PositionSelActivity activity = open(extras);
        ListView list = (ListView) activity.findViewById(R.id.lv_poi_result);
        // Three rows: the given position, listed once at the top, followed by the two geocoded
        // places.
        waitFor("the addresses", () -> list.getAdapter().getCount() == 3);
        MapView map = (MapView) activity.findViewById(R.id.mv_location);
        assertEquals(new LatLng(39.9150, 116.4401), map.getMap().getMapStatus().target);
        assertEquals("我的公司", ((Location) list.getAdapter().getItem(0)).name);
        assertEquals("建国大厦", ((Location) list.getAdapter().getItem(1)).name);

        // A drag from (200,200) to (100,300) pulls the map left and down, so the new centre lies
        // east and north of the given point. Releasing the drag sends that centre to the geocoder.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 150, 250, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        LatLng centre = map.getMap().getMapStatus().target;
        assertTrue(centre.longitude > 116.4401 && centre.latitude > 39.9150);
        assertEquals(centre, GeoCoder.getTestLastLocation());
        // After the drag the list holds only the two geocoded places, with the near one first at
        // the new centre; the given position is no longer listed.
        waitFor("the new centre's addresses", () -> list.getAdapter().getCount() == 2
                && ((Location) list.getAdapter().getItem(0)).longitude == centre.longitude);
        assertEquals("建国大厦", ((Location) list.getAdapter().getItem(0)).name);

        // no address found there: nothing is selected, and OK asks for a pick
        GeoCoder.setTestReverseGeoCodeResult(new ReverseGeoCodeResult());
        // A lone release, without a new press, still triggers a lookup of the current centre. Here
        // that lookup gets an empty result, which empties the list.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor("the empty list", () -> list.getAdapter().getCount() == 0);
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failuresToLocateOrToLookUpTheAddressAreTold() {
        deviceFix(39.9414, 116.4343);
        addressesAround("东直门");
        PositionSelActivity activity = open(null);
        ListView list = (ListView) activity.findViewById(R.id.lv_poi_result);
        waitFor("the addresses", () -> list.getAdapter().getCount() == 2);
        // Once the first list has arrived the test location is cleared, so tapping the locate
        // button fails. That failure must show the locating-failure toast and leave the progress
        // dialog closed.
        LocationClient.setTestLocation(null);
        activity.findViewById(R.id.iv_location).performClick();
        waitFor("the locating failure", () -> "网络不给力哦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no geocoder answer set, a tap on the map makes the lookup fail. The failure toast
        // appears, the progress bar is hidden again, and the list keeps its earlier two rows
        // instead of being emptied.
        GeoCoder.setTestAnswer(null);
        MapView map = (MapView) activity.findViewById(R.id.mv_location);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("the address failure", () -> "获取地址信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_geo_search).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aScreenClosedWhileLocatingIsNotToldTheOutcome() {
        deviceFix(39.9414, 116.4343);
        // Built without Router or extras, the screen still starts. The locate tap happens with no
        // location available, and the screen is destroyed before the main looper runs the outcome,
        // so the outcome must produce no failure toast.
        ActivityController<PositionSelActivity> screen = Robolectric.buildActivity(PositionSelActivity.class).setup();
        LocationClient.setTestLocation(null);
        screen.get().findViewById(R.id.iv_location).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
    }
}
