/*
 * Checks the home screen: the service list and the matching circle of service labels, how each
 * service opens either a guide page or its order route, the drawer and notices button with their
 * login gate, the ongoing-order tip and advisor panel, and exiting with a double back press. Tests
 * use orderApi on the app container's REST adapter to create orders or read advisors before the
 * screen opens, and they read started activities from the application shadow through started. Some
 * tests change process-wide state, such as the ConfigManager singleton or an advisor's status, and
 * put it back in finally blocks so later tests see the usual setup.
 */
package com.evnonix.magic.page.home.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.coupon.UserCouponActivity;
import com.evnonix.magic.page.create_order.CreateBaoYangOrderActivity;
import com.evnonix.magic.page.create_order.guide.OrderGuideActivity;
import com.evnonix.magic.page.create_order.guide.RecommendAdvisorActivity;
import com.evnonix.magic.page.login.LoginActivity;
import com.evnonix.magic.page.message_list.MessageListActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;
import com.evnonix.magic.page.order_list.OrderListActivity;
import com.evnonix.magic.page.setting.SettingActivity;
import com.evnonix.magic.page.user_center.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Builds an API proxy on the container's shared adapter, so calls reach the same server the
     * app uses.
     */
    private static OrderApi orderApi() {
        return AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
    }

    /** The class of the activity the app started last, or null when it started none. */
    private static String started() {
        // getNextStartedActivity removes the entry it returns, so each call yields a later start
        // or null; an assertion of null proves that nothing has started since the last read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static List<String> serviceNames(HomeActivity home) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) home.findViewById(R.id.lv_service_list);
        ViewGroup circle = (ViewGroup) home.findViewById(R.id.cl_service_hint);
        // The circle and the list must hold the same number of entries, and each circle child must
        // show the name of the list item at the same index.
        assertEquals(list.getAdapter().getCount(), circle.getChildCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((SysApi.Service) list.getAdapter().getItem(i)).name;
            assertEquals(name, ((TextView) circle.getChildAt(i)).getText().toString());
            names.add(name);
        }
        return names;
    }

    /** The drawer, moved on as a drawn frame would (nothing draws here). */
    private static DrawerLayout frame(DrawerLayout drawer) {
        // computeScroll advances the drawer's settling animation by one step; polling through this
        // helper is what moves the drawer along.
        drawer.computeScroll();
        return drawer;
    }

    @Test
    public void withNoConfigCachedHomeShowsTheBuiltInServicesWhichOpenTheirRoutes() throws Exception {
        // Reflection reaches the private static singleton so the test can clear it and leave home
        // only the built-in config.
        Field instance = ConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Saved so the finally block can restore the running manager for the other tests.
        Object running = instance.get(null);
        try {
            // a first start: nothing cached, and the fetch has not answered yet
            ConfigCache.deleteConfig(SysApi.Config.class);
            instance.set(null, null);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            List<String> names = serviceNames(home);
            // The built-in config lists eight services, with maintenance at index 2, and has a
            // fixed hotline.
            assertEquals(8, names.size());
            assertEquals("保养", names.get(2));
            assertEquals("4000000000", ConfigManager.getInstance().getHotlines());

            shadowOf((ListView) home.findViewById(R.id.lv_service_list)).performItemClick(2);
            // A service without a brief URL opens its route directly.
            assertEquals(CreateBaoYangOrderActivity.class.getName(), started());
        } finally {
            instance.set(null, running);
        }
    }

    @Test
    public void aServiceOfTheFetchedConfigOpensItsGuideWhenItHasABriefElseItsRoute() {
        ConfigManager.getInstance().fetchConfig();
        // A brief URL on the fourth service shows that the fetched config has replaced the
        // built-in one.
        waitFor("the config", () -> !TextUtils.isEmpty(ConfigManager.getInstance().getConfig().services.get(3).brief_url));
        SysApi.Service withBrief = ConfigManager.getInstance().getConfig().services.get(3);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(ConfigManager.getInstance().getConfig().services.size(), serviceNames(home).size());
        ListView list = (ListView) home.findViewById(R.id.lv_service_list);
        // The list panel opens with an animation that isPanelAnimating tracks, so the test waits
        // before clicking.
        home.findViewById(R.id.iv_show_service_list).performClick();
        waitFor("the list to open", () -> !home.isPanelAnimating);
        shadowOf(list).performItemClick(3);
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(withBrief.brief_url, guide.getStringExtra("url"));
        // Opening a guide also closes the service list.
        waitFor("the list to close", () -> home.findViewById(R.id.ll_service_list).getVisibility() == View.GONE);

        shadowOf(list).performItemClick(2);
        assertEquals(CreateBaoYangOrderActivity.class.getName(), started());
    }

    @Test
    public void theDrawerAndTheNoticesButtonOpenTheirPagesLoginFirstWhereNeeded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_toolbar_left).performClick();
        // The drawer only moves on frames, so each poll steps it through frame.
        waitFor("the drawer", () -> frame(home.mDrawerLayout).isDrawerOpen(home.mNavigation));
        tap(home.findViewById(R.id.ll_user));
        // While logged out, the profile, orders and coupons entries all go to login, and settings
        // opens without it.
        assertEquals(LoginActivity.class.getName(), started());
        tap(home.findViewById(R.id.ll_navi_order));
        assertEquals(LoginActivity.class.getName(), started());
        tap(home.findViewById(R.id.ll_navi_coupon));
        assertEquals(LoginActivity.class.getName(), started());
        tap(home.findViewById(R.id.ll_navi_more));
        assertEquals(SettingActivity.class.getName(), started());
        waitFor("the drawer to close", () -> !frame(home.mDrawerLayout).isDrawerVisible(home.mNavigation));

        Logins.logIn("13900080001");
        tap(home.findViewById(R.id.ll_user));
        assertEquals(UserInfoActivity.class.getName(), started());
        tap(home.findViewById(R.id.ll_navi_order));
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // Orders opened from the drawer use loadMode 1, while the tip below uses 2.
        assertEquals(1, orders.getIntExtra("loadMode", 0));
        tap(home.findViewById(R.id.ll_navi_coupon));
        assertEquals(UserCouponActivity.class.getName(), started());

        home.findViewById(R.id.iv_toolbar_right).performClick();
        assertEquals(MessageListActivity.class.getName(), started());
    }

    @Test
    public void loggedInTheTipOpensTheOngoingOrdersAndTheButlerListsTheAdvisors() {
        Logins.logIn("13900080002");
        // Two orders are created before home opens, so the tip counts 2 ongoing services.
        orderApi().createCommonOrder(7).toBlocking().first();
        orderApi().createCommonOrder(8).toBlocking().first();
        // The advisors are read through the same API so the panel can be compared with them.
        OrderApi.ServiceAdvisorResponse served = orderApi().getServiceAdvisors().toBlocking().first();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor("the tip", () -> home.mLayoutTipContainer.getVisibility() == View.VISIBLE);
        assertEquals("您有2个进行中的服务", home.mTextViewTip.getText().toString());
        home.mImageViewShowButler.performClick();
        ViewPager cards = (ViewPager) home.mButlerView.findViewById(R.id.v_butler);
        // Waits both for the panel animation to end and for the pager to create its card views.
        waitFor("the butler panel", () -> !home.isPanelAnimating && cards.getChildCount() > 0);
        assertEquals(served.advisors.size(), cards.getAdapter().getCount());
        TextView name = (TextView) cards.getChildAt(0).findViewById(R.id.tv_butler_name);
        assertEquals(served.advisors.get(0).advisor.name, name.getText().toString());

        home.mLayoutTipContainer.performClick();
        Intent ongoing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), ongoing.getComponent().getClassName());
        assertEquals(2, ongoing.getIntExtra("loadMode", 0));

        AccountManager.getInstance().logout();
        // Pausing and resuming makes home check the account again; once logged out, the tip and
        // the butler button are hidden.
        controller.pause().resume();
        assertEquals(View.GONE, home.mLayoutTipContainer.getVisibility());
        assertEquals(View.GONE, home.mImageViewShowButler.getVisibility());
    }

    @Test
    public void pickingAnAdvisorOrdersFromHimAndForOneWhoLeftReportsItAndRecommendsOthers() {
        Logins.logIn("13900080003");
        orderApi().createCommonOrder(7).toBlocking().first();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager cards = (ViewPager) home.mButlerView.findViewById(R.id.v_butler);
        // One order was created, so the panel is expected to hold a single advisor.
        waitFor("the advisors", () -> cards.getAdapter().getCount() == 1);
        OrderApi.ServiceAdvisor advisor = orderApi().getServiceAdvisors().toBlocking().first().advisors.get(0).advisor;

        home.mImageViewShowButler.performClick();
        waitFor("the butler panel", () -> !home.isPanelAnimating);
        cards.getChildAt(0).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        // Tapping a card opens an order for service 20 with that advisor.
        assertEquals(20, order.serviceId);
        assertEquals(advisor.id, order.advisor.id);

        // Status 2 marks the advisor as having left; the finally block restores status 1 so other
        // tests see him active.
        server.setAdvisorStatus(advisor.id, 2);
        try {
            // he left after the panel was filled: the order is refused
            cards.getChildAt(0).performClick();
            waitFor("the refusal", () -> "该顾问已离职，请选择其他顾问".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, started());

            // Resuming reloads the advisors; the one who left still appears as a single card,
            // which now opens recommendations under his name.
            controller.pause().resume();
            waitFor("the advisor who left", () -> !home.isLoadingAdvisors && cards.getChildCount() == 1);
            cards.getChildAt(0).performClick();
            Intent recommended = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RecommendAdvisorActivity.class.getName(), recommended.getComponent().getClassName());
            assertEquals(advisor.name, recommended.getStringExtra("name"));
            // Once the recommendation has been opened, the server's advisor list becomes empty.
            waitFor("the leave to be read", () -> orderApi().getServiceAdvisors().toBlocking().first().advisors.isEmpty());
        } finally {
            server.setAdvisorStatus(advisor.id, 1);
        }
    }

    @Test
    public void backTwiceWithin800MillisecondsExits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and shows the exit toast.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        // 850 ms after the first press is past the 800 ms window, so this press opens a new window
        // instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // 750 ms after the second press is inside its window, so the third press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
