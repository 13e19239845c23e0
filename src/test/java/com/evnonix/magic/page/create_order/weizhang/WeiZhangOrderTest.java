/*
 * Drives the traffic-violation ordering flow: the entry screen forwards to the licence form, the
 * form's next button opens the violation list for the entered plate, and the list turns the
 * selected unhandled violations into an order detail. Activities are built one at a time and
 * linked by passing each started intent into the next build, or back through receiveResult for
 * results. Lists are read through shownIds, which counts only rows backed by violation records.
 * Further tests open the list directly through listOf to cover handled violations, switching city
 * and remembering it, a licence that doesn't match, and a corrupt saved city.
 */
package com.evnonix.magic.page.create_order.weizhang;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.CreateWeiZhangOrderActivity;
import com.evnonix.magic.page.create_order.cache.WeiZhangLastCityCache;
import com.evnonix.magic.page.create_order.licence.recognize.CarLicenceRecognizeActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.evnonix.magic.account.Logins.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeiZhangOrderTest extends AppTest {

    /**
     * The adapter's positions include header and footer rows; only items that are PeccancyRecord
     * contribute their ids, so two records plus a footer give a list of two ids.
     */
    private static List<String> shownIds(ListView list) {
        List<String> acts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SupportApi.PeccancyRecord) {
                acts.add(((SupportApi.PeccancyRecord) adapter.getItem(i)).id);
            }
        }
        return acts;
    }

    @Test
    public void theLicenceFormQueriesTheCarsViolationsAndTheSelectedOnesBecomeAnOrder() {
        // The flow runs for a logged-in account, so it logs in before the entry screen opens.
        logIn("13900120001");
        CreateWeiZhangOrderActivity entry = Robolectric.buildActivity(CreateWeiZhangOrderActivity.class).setup().get();
        Intent formIntent = nextStartedActivity();
        assertEquals(WeiZhangCarLicenceEditActivity.class.getName(), formIntent.getComponent().getClassName());
        // The entry screen only forwards: it starts the form and finishes itself.
        assertTrue(entry.isFinishing());

        WeiZhangCarLicenceEditActivity form = Robolectric.buildActivity(WeiZhangCarLicenceEditActivity.class, formIntent).setup().get();
        // The next button stays hidden until a scan result arrives.
        assertEquals(View.GONE, form.findViewById(R.id.btn_next).getVisibility());
        tap(form.findViewById(R.id.ll_driving_licence_camera_container));
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(CarLicenceRecognizeActivity.class.getName(), scan.getComponent().getClassName());
        // Result code 100 with no data, which the camera's manual-input button returns, reveals
        // the empty inputs and the next button.
        shadowOf(form).receiveResult(scan, 100, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_next).getVisibility());

        tap(form.findViewById(R.id.tv_driving_licence_province));
        GridView provinces = (GridView) form.findViewById(R.id.gv_driving_licence_province);
        // populateItems makes the grid create its item views, so performItemClick has a view at
        // position 1.
        shadowOf(provinces).populateItems();
        shadowOf(provinces).performItemClick(1);
        assertEquals("冀", ((TextView) form.findViewById(R.id.tv_driving_licence_province)).getText().toString());
        ((EditText) form.findViewById(R.id.et_driving_licence_car_number)).setText("C24680");
        ((EditText) form.findViewById(R.id.et_driving_licence_vin_code)).setText("LHGCM56307A024680");
        ((EditText) form.findViewById(R.id.et_driving_licence_engine_number)).setText("H24680");
        tap(form.findViewById(R.id.btn_next));
        Intent listIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(WeiZhangListActivity.class.getName(), listIntent.getComponent().getClassName());
        // The licence passed on joins the chosen prefix and the typed number into carNO.
        assertEquals("冀C24680", ((DrivingLicence) listIntent.getSerializableExtra("licence")).carNO);

        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class, listIntent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        // The list loads asynchronously, so the test waits until both records are shown.
        waitFor("the violations", () -> shownIds(list).size() == 2);
        TextView count = (TextView) page.findViewById(R.id.tv_weizhang_count_tip);
        // Every unhandled violation starts out selected, so unhandled and selected both read 2.
        assertEquals("2条未处理　已选2条", count.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_weizhang_list_create_order_container).getVisibility());

        // Header rows come before the data, so the header count is the first record's position;
        // clicking it deselects that record and the count drops to 1.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals("2条未处理　已选1条", count.getText().toString());
        tap(page.findViewById(R.id.btn_create_order));
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        // The order carries service id 4 and only the one record still selected.
        assertEquals(4, order.serviceId);
        assertEquals(1, order.items.size());
        assertEquals("超速行驶未达50%", order.items.get(0).name);
        assertTrue(page.isFinishing());
    }

    /** The list for the stand-in's 冀C24680, with the engine number given. */
    private static Intent listOf(String engineNO) {
        DrivingLicence licence = new DrivingLicence();
        licence.carNO = "冀C24680";
        licence.vin = "LHGCM56307A024680";
        licence.engineNO = engineNO;
        return new Intent(RuntimeEnvironment.getApplication(), WeiZhangListActivity.class).putExtra("licence", licence);
    }

    @Test
    public void handledViolationsCannotBeSelectedAndADisabledCityRefusesAnOrderAndIsWhereTheNextListStarts() {
        // The intent is kept so the list can be opened again at the end with the same licence.
        Intent intent = listOf("H24680");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        TextView count = (TextView) page.findViewById(R.id.tv_weizhang_count_tip);
        waitFor("the unhandled violations", () -> shownIds(list).size() == 2);

        // the footer loads the handled ones, which a tap does not select
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("查看已处理违章", ((TextView) footer.findViewById(R.id.refresh_list_footer_text)).getText().toString());
        tap(footer);
        // The handled record P3003 is appended after the two unhandled ones, P3001 and P3002.
        waitFor("the handled violations", () -> shownIds(list).equals(Arrays.asList("P3001", "P3002", "P3003")));
        // Position header+2 is the handled record, and tapping it leaves the selection at 2.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
        assertEquals("2条未处理　已选2条", count.getText().toString());
        // Deselecting both unhandled records brings the selection to 0, so creating an order is
        // then refused with a toast.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        assertEquals("2条未处理　已选0条", count.getText().toString());
        tap(page.findViewById(R.id.btn_create_order));
        assertEquals("请选择要处理的违章", ShadowToast.getTextOfLatestToast());

        // a city the service does not cover shows its violations without the order bar
        tap(page.findViewById(R.id.tv_weizhang_city));
        // The city picker receives the current city, which is the default one when nothing has
        // been picked before.
        Intent chooseCity = shadowOf(page).getNextStartedActivity();
        assertEquals("北京", ((SupportApi.WeiZhangCityInfo) chooseCity.getSerializableExtra("city")).name);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, chooseCity).setup().get();
        StickyListHeadersListView provinces = (StickyListHeadersListView) cities.findViewById(R.id.lv_weizhang_province);
        // The provinces load asynchronously, and the adapter is only set once they have arrived.
        waitFor("the provinces", () -> provinces.getAdapter() != null);
        assertEquals("北京", ((SupportApi.WeiZhangCityInfo) provinces.getAdapter().getItem(0)).name);
        // The sticky list mixes kinds of entry: position 0 is a city and position 3 a province.
        assertEquals("河北", ((SupportApi.WeiZhangProvince) provinces.getAdapter().getItem(3)).name);
        // The click goes to the wrapped ListView, because the sticky wrapper is not itself a
        // ListView.
        shadowOf(provinces.getWrappedList()).performItemClick(3);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_weizhang_city);
        // Picking a province shows the overlay that holds its city list.
        assertEquals(View.VISIBLE, cities.findViewById(R.id.fl_above).getVisibility());
        assertEquals("保定", ((SupportApi.WeiZhangCityInfo) cityList.getAdapter().getItem(1)).name);
        shadowOf(cityList).performItemClick(1);
        assertTrue(cities.isFinishing());
        // The picker's result is handed back with the original request intent, as the framework
        // would do on finishing.
        shadowOf(page).receiveResult(chooseCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        waitFor("the violations in 保定", () -> shownIds(list).equals(Collections.singletonList("P3004")));
        assertEquals("查询城市：保定", ((TextView) page.findViewById(R.id.tv_weizhang_city)).getText().toString());
        // For a city the service doesn't cover, the order bar is hidden and a tip names the city.
        assertEquals(View.GONE, page.findViewById(R.id.ll_weizhang_list_create_order_container).getVisibility());
        TextView notOpen = (TextView) page.findViewById(R.id.tv_weizhang_not_open_tip);
        assertEquals(View.VISIBLE, notOpen.getVisibility());
        assertEquals("管家暂时不能处理保定地区的违章", notOpen.getText().toString());

        // the next list starts in the city picked last
        WeiZhangListActivity next = Robolectric.buildActivity(WeiZhangListActivity.class, intent).setup().get();
        assertEquals("查询城市：保定", ((TextView) next.findViewById(R.id.tv_weizhang_city)).getText().toString());
    }

    @Test
    public void aLicenceWhoseNumbersDoNotMatchTheCarShowsTheServersMessage() {
        Intent intent = listOf("H24681");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class, intent).setup().get();
        // Errors are shown through the page's state view manager rather than in the list.
        View error = page.getStateViewManager().getErrorView();
        waitFor("the error", () -> error.isShown());
        assertEquals("发动机号或车架号与车牌不符", ((TextView) error.findViewById(R.id.tv_error_hint)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_weizhang_list_create_order_container).getVisibility());
    }

    @Test
    public void anUnreadableLastCityStartsTheListInTheDefaultCity() {
        // Drops the cached config object, then writes truncated JSON under the cache's "content"
        // preference, so the next read has to parse broken data.
        ConfigCache.deleteConfig(WeiZhangLastCityCache.class);
        RuntimeEnvironment.getApplication().getSharedPreferences(WeiZhangLastCityCache.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("content", "{\"city_name\":\"保").commit();
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class, listOf("H24680")).setup().get();
        // A saved city that can't be parsed falls back to the default city.
        assertEquals("查询城市：北京", ((TextView) page.findViewById(R.id.tv_weizhang_city)).getText().toString());
    }
}
