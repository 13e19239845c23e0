/*
 * Tests LocationTracker with the Baidu LocationClient fed fixes through setTestLocation. A fresh
 * tracker is made before each test with a listener that records fixes and counts failures, and the
 * test fix is cleared afterwards. The tests cover fixes on launch and on return to the foreground,
 * and the fix reaching NetworkUtils' location parameter as "latitude,longitude,radius". They also
 * cover the located city limiting a place search, and which fixes count: only GPS or network
 * types, and only for five minutes.
 */
package com.evnonix.magic.utils.position;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.page.position.activity.PositionSearchActivity;
import com.evnonix.magic.page.welcome.WelcomeActivity;
import com.evnonix.magic.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class LocationTrackerTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so these records start empty and at zero every
     * time.
     */
    private final List<GeoLocation> fixes = new ArrayList<>();
    private int failures;
    private final LocationTracker.LocationListener listener = new LocationTracker.LocationListener() {
        @Override
        public void onLocationChanged(GeoLocation location) {
            fixes.add(location);
        }

        @Override
        public void onLocationFailed() {
            failures++;
        }
    };

    private static BDLocation fix(int type, double latitude, double longitude, float radius) {
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setRadius(radius);
        return location;
    }

    @Before
    public void newTracker() {
        // The tracker lives for the process; the one made under an earlier test's application listens there.
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        // The listener is added only to the fresh tracker, so one test never hears another test's
        // fixes.
        LocationTracker.getInstance().addListener(listener);
    }

    @After
    public void noFix() {
        // Clearing the fix makes clients report TypeNone, so a test that sets no fix starts with
        // none.
        LocationClient.setTestLocation(null);
    }

    @Test
    public void launchAndReturnToTheForegroundLocateAndHandTheFixToListenersAndNetworkHeaders() {
        LocationClient.setTestLocation(fix(BDLocation.TypeGpsLocation, 39.91, 116.4, 25));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The fix is delivered later on the main thread, so it is awaited rather than read right
        // after setup.
        waitFor("the launch fix", () -> !fixes.isEmpty());
        assertEquals(39.91, fixes.get(0).latitude, 0);
        // getLastLocation returns the very object the listeners received.
        assertSame(fixes.get(fixes.size() - 1), LocationTracker.getInstance().getLastLocation());
        // Worked example: 39.91, 116.4 and a radius of 25f become "39.91,116.4,25", so the float
        // radius is written without ".0".
        assertEquals("39.91,116.4,25", NetworkUtils.getLocationParam());

        LocationClient.setTestLocation(fix(BDLocation.TypeNetWorkLocation, 31.23, 121.47, 40));
        // Only the broadcast prompts this second request; the network-type fix it yields replaces
        // the last location and the header value.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("APP_ENTER_FOREGROUND_BROADCAST"));
        waitFor("the foreground fix", () -> fixes.get(fixes.size() - 1).longitude == 121.47);
        assertSame(fixes.get(fixes.size() - 1), LocationTracker.getInstance().getLastLocation());
        assertEquals("31.23,121.47,40", NetworkUtils.getLocationParam());
    }

    @Test
    public void aFixLocatesTheCityAndAPlaceSearchAsksWithinIt() {
        // The keys are awaited before locating, so the city lookup after the fix has them.
        ConfigManager.getInstance().fetchConfig();
        waitFor("the Baidu keys", () -> ConfigManager.getInstance().getBaiduAks() != null
                && !ConfigManager.getInstance().getBaiduAks().isEmpty());
        // near the stand-in's 石家庄火车站, of city 150
        LocationClient.setTestLocation(fix(BDLocation.TypeGpsLocation, 38.02, 114.5, 30));
        LocationTracker.getInstance().startLocating();
        // Waiting on code 150 covers both the fix and the city lookup that follows it.
        waitFor("the located city", () -> CityPosition.getInstance().getCityCode() == 150);

        PositionSearchActivity search = Robolectric.buildActivity(PositionSearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_position);
        // across the country this finds 北京南站 too
        ((EditText) search.findViewById(R.id.et_search)).setText("站");
        // One row, and a visible list, show the search was limited to the located city.
        waitFor("the places of the city", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("石家庄火车站", ((TextView) row.findViewById(R.id.adapter_publish_left)).getText().toString());
    }

    @Test
    public void fixCountsOnlyFromGpsOrNetworkAndOnlyForFiveMinutes() {
        LocationTracker tracker = LocationTracker.getInstance();
        LocationClient.setTestLocation(fix(BDLocation.TypeGpsLocation, 22.54, 114.06, 30));
        tracker.startLocating();
        // Idling the main looper runs the posted fix at once, so no waitFor is needed here.
        shadowOf(Looper.getMainLooper()).idle();
        GeoLocation last = tracker.getLastLocation();
        assertEquals(22.54, last.latitude, 0);

        // no fix: the listeners hear of it and the last fix stays
        LocationClient.setTestLocation(fix(BDLocation.TypeNone, 30.0, 120.0, 10));
        tracker.startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        // A TypeNone fix only counts a failure: no new fix reaches the listener, and the last
        // location and header stay as they were.
        assertEquals(1, failures);
        assertEquals(1, fixes.size());
        assertSame(last, tracker.getLastLocation());
        assertEquals("22.54,114.06,30", NetworkUtils.getLocationParam());

        // Worked bound: a fix 299 s old is still returned and one 301 s old gives null, measured
        // from the fix's time field, so the cutoff lies at five minutes.
        last.time = System.currentTimeMillis() - 299000;
        assertSame(last, tracker.getLastLocation());
        last.time = System.currentTimeMillis() - 301000;
        assertNull(tracker.getLastLocation());

        // a removed listener hears nothing more
        tracker.removeListener(listener);
        LocationClient.setTestLocation(fix(BDLocation.TypeNetWorkLocation, 22.55, 114.07, 30));
        tracker.startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        // No new entry reaches the removed listener, yet 22.55 below shows the tracker still took
        // the network fix.
        assertEquals(1, fixes.size());
        assertEquals(22.55, tracker.getLastLocation().latitude, 0);
    }
}
