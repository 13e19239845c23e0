/*
 * Drives the generic order screen under Robolectric against the test server that AppTest provides,
 * with each screen built from an intent made by serviceIntent. The first test covers a logged-out
 * user: the screen acts as a login form that takes a brand, a phone number and an SMS code, and
 * then starts the order detail screen. The second test covers a logged-in user, whose order is
 * placed during setup. It then checks that a service type the server rejects keeps the screen open
 * and shows the server's message as a toast.
 */
package com.evnonix.magic.page.create_order;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.login.LoginBrandFilterActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evnonix.magic.account.Logins.logIn;
import static com.evnonix.magic.page.create_order.CreateBaoYangOrderTest.serviceIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateCommonOrderTest extends AppTest {

    @Test
    public void aLoggedOutUserLogsInAndTheRoutesServiceIsOrdered() {
        // The same number is used to request the code and to read it back from the server, so the
        // two must match.
        String mobile = "13511010003";
        CreateCommonOrderActivity activity = Robolectric.buildActivity(CreateCommonOrderActivity.class,
                serviceIntent("贴膜")).setup().get();
        assertEquals("贴膜", activity.getTitle().toString());
        // While logged out, the screen's button is a login confirmation rather than an order
        // button.
        assertEquals("确认", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());

        tap(activity.findViewById(R.id.ll_login_brand_container));
        Intent brands = nextStartedActivity();
        assertEquals(LoginBrandFilterActivity.class.getName(), brands.getComponent().getClassName());
        CarApi.CarBrand brand = new CarApi.CarBrand();
        brand.id = 1;
        brand.brand = "奥迪";
        // Hands the screen a brand as if the brand picker had returned it, under the extra key
        // "car_brand".
        shadowOf(activity).receiveResult(brands, Activity.RESULT_OK, new Intent().putExtra("car_brand", brand));
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(mobile);
        tap(activity.findViewById(R.id.tv_login_get_code));
        // The code is sent asynchronously, so the test polls the server until it has recorded one
        // for this number.
        waitFor("the SMS code", () -> server.lastSecCode(mobile) != null);
        ((EditText) activity.findViewById(R.id.et_login_code)).setText(server.lastSecCode(mobile));

        // No further tap follows entering the code, yet the detail screen is already started, so
        // entering the code alone logs in and submits the order.
        Intent detail = nextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The created order travels as the serializable extra "order", and its serviceId is
        // checked against the fixture value 12.
        assertEquals(12, ((Order) detail.getSerializableExtra("order")).serviceId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInUserIsOrderedForAtOnceAndATypeTheServerRefusesLeavesThePageWithItsWord() {
        // Logging in before the activity is built lets the screen skip the login form and order at
        // once during setup.
        logIn("13511010004");
        CreateCommonOrderActivity activity = Robolectric.buildActivity(CreateCommonOrderActivity.class,
                serviceIntent("车里有点脏")).setup().get();
        Intent detail = nextStartedActivity();
        assertEquals(7, ((Order) detail.getSerializableExtra("order")).serviceId);
        assertTrue(activity.isFinishing());

        // The intent is built by hand with raw json_params, so the type is one the server turns
        // down.
        Intent refused = new Intent(RuntimeEnvironment.getApplication(), CreateCommonOrderActivity.class)
                .putExtra("json_params", "{\"type\":5,\"title\":\"进京证\"}");
        CreateCommonOrderActivity other = Robolectric.buildActivity(CreateCommonOrderActivity.class, refused).setup().get();
        // The refusal arrives asynchronously, so the test waits for a toast that carries the
        // server's own text.
        waitFor("the server's refusal", () -> "不支持的服务类型5".equals(ShadowToast.getTextOfLatestToast()));
        // No next screen is started and the page stays open, which leaves the user on it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }
}
