/*
 * Drives OrderListActivity as a logged-in user. Helpers log in by requesting a security code and
 * replaying it, create type-7 orders and move them to a given step, open the list in a load mode,
 * and read row ids and status texts through the adapter. The tests cover paging with a load-more
 * footer, pull-to-refresh, opening a row's detail, the error shown when a later reload fails, the
 * empty state, and the mode-2 list refreshing its rows on return. Loading is asynchronous, so each
 * check waits with waitFor until the adapter or a state view reaches the expected shape.
 */
package com.evnonix.magic.page.order_list;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.OrderSimpleInfo;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;
import com.evnonix.magic.view.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderListActivityTest extends AppTest {

    /**
     * Asking for a code makes the server issue one for this mobile, which lastSecCode reads back
     * to obtain a ticket. Storing the ticket with AccountManager makes later API calls and the
     * activity run as this user.
     */
    private static void login(String mobile) {
        ask("/v1/user/seccode", "{\"mobile\":\"" + mobile + "\"}");
        String ticket = ask("/v1/user/login", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + server.lastSecCode(mobile) + "\"}")
                .get("ticket").getAsString();
        UserInfo user = new UserInfo();
        user.mobile = mobile;
        AccountManager.getInstance().login(user, ticket);
    }

    /** A new order of the logged-in user (type 7), moved on to the step as the staff would. */
    private static long order(int step) {
        Order order = AppContainer.getInstance().getRestAdapter().create(OrderApi.class).createCommonOrder(7).toBlocking().first();
        // order(5) skips setOrderStep and leaves the order as created; any other value is set on
        // the server before the id is returned.
        if (step != 5) {
            server.setOrderStep(String.valueOf(order.id), step);
        }
        return order.id;
    }

    private static ActivityController<OrderListActivity> open(int loadMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("loadMode", loadMode);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup();
    }

    /**
     * rowId and rowStatus go through the activity's adapter. rowStatus inflates a fresh row view
     * for the position, so it works whether or not that row is currently laid out.
     */
    private static long rowId(OrderListActivity list, int position) {
        return ((OrderSimpleInfo) list.getAdapter().getItem(position)).id;
    }

    private static String rowStatus(OrderListActivity list, int position) {
        RefreshListView view = list.getListView();
        return ((TextView) list.getAdapter().getView(position, null, view).findViewById(R.id.tv_order_list_item_status))
                .getText().toString();
    }

    /**
     * Sends a down at y=10, twelve moves from 60 to 610 in steps of 50, and an up at 610. That is
     * a 600-pixel drag, which in these tests is long enough to start a refresh.
     */
    private static void pullDown(RefreshListView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
            // a frame between moves lays the growing header out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void ordersComeInPagesRefreshOnPullAndOpenTheirDetail() {
        login("13900090011");
        // 21 orders are one full page of 20 plus one. The first load therefore leaves a footer,
        // and clicking the list's last adapter row, the footer, loads the 21st order and removes
        // the footer.
        for (int i = 0; i < 21; i++) {
            order(10);
        }
        OrderListActivity list = open(1).get();
        waitFor("the first page", () -> list.getAdapter().getCount() == 20);
        RefreshListView view = list.getListView();
        assertEquals(1, view.getFooterViewsCount());

        ListAdapter rows = view.getAdapter();
        rows.getView(rows.getCount() - 1, null, view).performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 21);
        assertEquals(0, view.getFooterViewsCount());

        // After the pull the new order comes first. Only the first page is reloaded, so the count
        // drops back to 20 and the footer returns.
        long newest = order(5);
        pullDown(view);
        waitFor("the refreshed first page", () -> rowId(list, 0) == newest);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(1, view.getFooterViewsCount());

        // performItemClick positions include the header views, so header count plus 1 is the
        // second data row, matched against rowId(list, 1).
        view.performItemClick(null, view.getHeaderViewsCount() + 1, 0);
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rowId(list, 1), detail.getLongExtra("order_id", 0));
    }

    @Test
    public void aReloadAfterAPullRefreshShowsItsErrorOnThePage() {
        login("13900090014");
        order(10);
        OrderListActivity list = open(1).get();
        waitFor("the order", () -> list.getAdapter().getCount() == 1);
        long newest = order(5);
        pullDown(list.getListView());
        waitFor("the refreshed list", () -> rowId(list, 0) == newest);

        // An expired ticket makes the next reload fail; the check is that, after a pull refresh,
        // the failure still reaches the page's error view.
        server.expireTicket(AccountManager.getInstance().getTicket());
        list.refresh();
        waitFor("the page's error", () -> list.getStateViewManager().getErrorView().isShown());
        // the app's own notice of the expired login
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void withNoOrdersTheEmptyStateShows() {
        login("13900090012");
        OrderListActivity list = open(1).get();
        waitFor("the empty state", () -> list.getStateViewManager().getEmptyView().isShown());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void ongoingOrdersAreListedApartAndTheirRowsRefreshOnReturn() {
        login("13900090013");
        // Only the step-20 order is expected in the mode-2 list; the step-70 order is left out.
        order(70);
        long ongoing = order(20);
        ActivityController<OrderListActivity> controller = open(2);
        OrderListActivity list = controller.get();
        assertEquals("进行中的订单", ((TextView) list.findViewById(R.id.tv_toolbar_title)).getText().toString());
        waitFor("the ongoing orders", () -> list.getAdapter().getCount() == 1);
        assertEquals(ongoing, rowId(list, 0));
        String before = rowStatus(list, 0);

        list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount(), 0);
        nextStartedActivity();
        // Stopping and restarting the controller mimics coming back from the detail screen, and
        // the step changed meanwhile must show in the row's status.
        controller.pause().stop();
        server.setOrderStep(String.valueOf(ongoing), 30);
        controller.restart().resume();
        waitFor("the row's new status", () -> !rowStatus(list, 0).equals(before));
        assertEquals("维修保养", rowStatus(list, 0));
    }
}
