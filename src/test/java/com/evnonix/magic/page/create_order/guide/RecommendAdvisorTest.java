/*
 * Tests the screen that recommends other advisors. It shows a line naming the advisor passed to
 * launch and a list of advisors from the server, each row with an order button. open launches the
 * screen through its static launch method and waits until every advisor from the server has a
 * laid-out row. orderButton finds a row by its shown name. Ordering starts OrderDetailActivity
 * with the chosen advisor. When the server's status for an advisor changes after the list loaded,
 * the order is refused with the server's toast.
 */
package com.evnonix.magic.page.create_order.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evnonix.magic.account.Logins.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecommendAdvisorTest extends AppTest {

    static RecommendAdvisorActivity open(String leftName) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendAdvisorActivity.launch(home, leftName);
        RecommendAdvisorActivity activity = Robolectric.buildActivity(RecommendAdvisorActivity.class, nextStartedActivity()).setup().get();
        // The expected row count comes from asking the server directly for the same list.
        int served = ask("/v1/misc/recommend_advisors", "{}").getAsJsonArray("advisors").size();
        waitFor("the advisors", () -> rows(activity) == served);
        return activity;
    }

    /**
     * Counts only children that contain an advisor name view, skipping any other rows in the list.
     */
    static int rows(RecommendAdvisorActivity activity) {
        int count = 0;
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            count += list.getChildAt(i).findViewById(R.id.tv_advisor_name) != null ? 1 : 0;
        }
        return count;
    }

    /** The order button on the row that shows this advisor. */
    static View orderButton(RecommendAdvisorActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Only laid-out children are searched, so the named advisor must be on a visible row or
        // the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.tv_advisor_name);
            if (shown != null && shown.getText().toString().equals(name)) {
                return list.getChildAt(i).findViewById(R.id.tv_advisor_call);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void anAdvisorChosenFromTheListTakesTheOrder() {
        logIn("13511010005");
        RecommendAdvisorActivity activity = open("王强");
        assertEquals("管家王强由于工作变动无法为您提供服务。", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());

        orderButton(activity, "李娜").performClick();
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra("order");
        // 20 is the fixture service id, and 2 is the fixture id of the advisor whose button was
        // tapped.
        assertEquals(20, order.serviceId);
        assertEquals(2, order.advisor.id);
        // Unlike the generic order screen, this screen stays open after ordering.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAdvisorWhoLeftMeanwhileIsRefusedWithTheServersWord() {
        logIn("13511010006");
        RecommendAdvisorActivity activity = open("王强");
        // Changes advisor 3's status on the test server after the list has loaded, so the row
        // still shows. The finally block restores status 1, so later tests see the fixture
        // unchanged.
        server.setAdvisorStatus(3, 2);
        try {
            orderButton(activity, "张伟").performClick();
            waitFor("the server's refusal", () -> "该顾问已离职，请选择其他顾问".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.setAdvisorStatus(3, 1);
        }
        // Nothing is started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
