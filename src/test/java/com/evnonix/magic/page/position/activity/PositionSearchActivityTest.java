/*
 * Covers searching for a place. The map screen PositionSelActivity opens PositionSearchActivity,
 * whose keyword box lists either Baidu suggestions or the pick history kept by PositionDao. A
 * picked place is returned to the caller, recorded in the history and shown on the map. Baidu keys
 * come from ConfigManager's fetched config, and each test sets its GeoCoder answer, which @After
 * clears. The last test checks that an answer for a keyword already cleared from the box is
 * dropped.
 */
package com.evnonix.magic.page.position.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.model.Location;
import com.evnonix.magic.utils.position.DbPositionBean;
import com.evnonix.magic.utils.position.PositionDao;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PositionSearchActivityTest extends AppTest {

    @After
    public void clearStandIns() {
        GeoCoder.setTestAnswer(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the drawable resource the row's icon was created from, which tells suggestion rows
     * (search_gray) apart from history rows (search_history).
     */
    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call records one pick of the place through recordPosition; repeated names add up in a
     * single entry, as the history test counts.
     */
    private static void pick(PositionDao dao, String name, double latitude, double longitude) {
        DbPositionBean bean = new DbPositionBean();
        bean.location.name = name;
        bean.location.cityName = "北京市";
        bean.location.district = "朝阳区";
        bean.location.latitude = latitude;
        bean.location.longitude = longitude;
        dao.recordPosition(bean);
    }

    /** The Baidu keys come with the app's config. */
    private static void baiduKeys() {
        ConfigManager.getInstance().fetchConfig();
        // Keys are ready once getBaiduAks returns a non-empty value; the tests that search wait
        // for this first.
        waitFor("the Baidu keys", () -> ConfigManager.getInstance().getBaiduAks() != null
                && !ConfigManager.getInstance().getBaiduAks().isEmpty());
    }

    @Test
    public void searchingSuggestsBaiduPlacesAndThePickedOneIsRecordedAndShownOnTheMap() {
        baiduKeys();
        // The answer puts a single POI at whatever position is asked, so the addresses listed
        // around the pick on the map come from it.
        GeoCoder.setTestAnswer(position -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            PoiInfo poi = new PoiInfo();
            poi.name = "国贸商城";
            poi.address = "建国门外大街1号";
            poi.location = position;
            result.setPoiList(Collections.singletonList(poi));
            return result;
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the choose route with requestCode 7 starts PositionSelActivity, whose search
        // button starts PositionSearchActivity for a result.
        Router.getInstance().openForResult(caller, "ttyc-magic://position/choose?requestCode=7");
        PositionSelActivity map = Robolectric.buildActivity(PositionSelActivity.class, nextStartedActivity()).setup().get();
        map.findViewById(R.id.tv_search).performClick();
        Intent searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(PositionSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        PositionSearchActivity search = Robolectric.buildActivity(PositionSearchActivity.class, searchIntent).setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_position);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);

        // A keyword with no match shows the notice and hides the list; a matching one shows the
        // list with one suggestion.
        keyword.setText("火星基地");
        waitFor("the notice of no place", () -> search.findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        keyword.setText("国贸");
        waitFor("the suggestions", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("国贸大厦", text(row, R.id.adapter_publish_left));
        assertEquals("北京市朝阳区", text(row, R.id.adapter_publish_right));
        assertEquals("朝阳区", text(row, R.id.adapter_publish_distruct));
        assertEquals(R.drawable.search_gray, iconOf(row));
        // The history's clear button stays hidden while suggestions are listed.
        assertEquals(View.GONE, search.findViewById(R.id.btn_history_clear).getVisibility());

        // The pick finishes the search with RESULT_OK and the Location under the location extra.
        // It also records the pick, so the history then holds one entry at the picked latitude.
        list.performItemClick(row, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("国贸大厦", ((Location) picked.getSerializableExtra("location")).name);
        PositionDao dao = new PositionDao(search);
        List<DbPositionBean> history = dao.loadPositions();
        dao.close();
        assertEquals(1, history.size());
        assertEquals("国贸大厦", history.get(0).location.name);
        assertEquals(39.909, history.get(0).location.latitude, 1e-9);

        // the map moves to the pick, listed first above the addresses around it
        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, picked);
        ListView addresses = (ListView) map.findViewById(R.id.lv_poi_result);
        // Two rows are expected: the picked place first, then the single POI from the GeoCoder
        // answer. The map target ends up at 39.909, 116.459.
        waitFor("the addresses around the pick", () -> addresses.getAdapter().getCount() == 2);
        assertEquals("国贸大厦", ((Location) addresses.getAdapter().getItem(0)).name);
        assertEquals(new LatLng(39.909, 116.459), ((MapView) map.findViewById(R.id.mv_location)).getMap().getMapStatus().target);
    }

    @Test
    public void theHistoryListsTheMostPickedFirstWithoutPlacesOfNoPositionAndCanBeCleared() {
        PositionDao dao = new PositionDao(RuntimeEnvironment.getApplication());
        pick(dao, "望京SOHO", 39.996, 116.481);
        pick(dao, "北京南站", 39.865, 116.379);
        pick(dao, "北京南站", 39.865, 116.379);
        pick(dao, "中关村广场", 39.983, 116.316);
        pick(dao, "中关村广场", 39.983, 116.316);
        pick(dao, "中关村广场", 39.983, 116.316);
        pick(dao, "无坐标", 0, 0);
        List<DbPositionBean> history = dao.loadPositions();
        // Seven picks give three entries, because the place at (0, 0) is left out. Entries are
        // ordered by count, which is the number of picks minus one: three picks give 2, two give 1
        // and one gives 0.
        assertEquals(3, history.size());
        assertEquals("中关村广场", history.get(0).location.name);
        assertEquals(2, history.get(0).count);
        assertEquals("北京南站", history.get(1).location.name);
        assertEquals(1, history.get(1).count);
        assertEquals("望京SOHO", history.get(2).location.name);
        assertEquals(0, history.get(2).count);

        // Opened with no keyword, the search lists the history with the most picked first and the
        // history icon, and it shows the clear button.
        Router.getInstance().openByClass(Robolectric.buildActivity(Activity.class).setup().get(), PositionSearchActivity.class);
        PositionSearchActivity search = Robolectric.buildActivity(PositionSearchActivity.class, nextStartedActivity()).setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_position);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中关村广场", text(first, R.id.adapter_publish_left));
        assertEquals(R.drawable.search_history, iconOf(first));
        assertEquals("望京SOHO", text(list.getAdapter().getView(2, null, list), R.id.adapter_publish_left));
        View clear = search.findViewById(R.id.btn_history_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing empties both the list and the stored history, and hides the button.
        clear.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(dao.loadPositions().isEmpty());
        dao.close();
        // emptying the search box does not bring the cleared places back
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // Setting blank text first makes the following empty text a real change, so the
        // empty-keyword path runs.
        keyword.setText("  ");
        keyword.setText("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anAnswerForAKeywordNoLongerInTheBoxIsNotShown() throws InterruptedException {
        baiduKeys();
        PositionSearchActivity search = Robolectric.buildActivity(PositionSearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("火星基地");
        // the box is emptied while the answer waits to be shown
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The box is emptied before the queued answer runs. That keyword's answer would show the
        // notice and hide the list, so a visible list after idling shows the old answer was not
        // applied.
        keyword.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_position).getVisibility());
    }
}
