/*
 * Drives the login screen end to end under Robolectric against the test server from AppTest:
 * reaching it from the home drawer, picking a car brand, requesting an SMS code and signing in
 * with it, then the home header showing the masked mobile. The other tests cover the local input
 * checks, codes the server refuses, and a sign-in whose ticket can't be read. Each test uses its
 * own mobile number, so server state such as the last code sent to a number never carries over
 * between tests. chooseBrand, click and text are shared helpers.
 */
package com.evnonix.magic.page.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void theDrawerOpensLoginWhereABrandMobileAndSmsCodeLogTheUserIn() {
        String mobile = "13700070001";
        // setup() runs the home screen through create, start and resume, so its drawer views exist
        // and can be clicked.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.ll_user);
        // Tapping the user area must start LoginActivity; the intent it started is reused to build
        // the login screen, just as the system would.
        Intent opened = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        click(login, R.id.ll_login_brand_container);
        Intent chooseBrand = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBrandFilterActivity.class.getName(), chooseBrand.getComponent().getClassName());
        LoginBrandFilterActivity brands = Robolectric.buildActivity(LoginBrandFilterActivity.class, chooseBrand).setup().get();
        ListView list = (ListView) brands.findViewById(R.id.list);
        // More than two brands must arrive so that position 1 exists and is a real brand row.
        waitFor("the brands", () -> list.getAdapter().getCount() > 2);
        CarApi.CarBrand brand = (CarApi.CarBrand) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);
        assertTrue(brands.isFinishing());
        // The picker's result is handed back by hand, because starting one Robolectric activity
        // from another doesn't deliver results on its own.
        shadowOf(login).receiveResult(chooseBrand, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals(brand.brand, text(login, R.id.tv_login_car_brand));

        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        click(login, R.id.tv_login_get_code);
        // While the resend countdown runs, the button's label ends in "s" and the button stays
        // disabled.
        waitFor("the countdown", () -> text(login, R.id.tv_login_get_code).endsWith("s"));
        assertFalse(login.findViewById(R.id.tv_login_get_code).isEnabled());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastSecCode(mobile));
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(mobile, AccountManager.getInstance().getUserInfo().mobile);

        // Pausing and resuming home makes it read the account again, so its header reflects the
        // new sign-in.
        home.pause().resume();
        // The header keeps the first three and last four digits: 13700070001 becomes 137****0001.
        assertEquals("137****0001", text(home.get(), R.id.tv_user_mobile));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tv_user_mobile).getVisibility());
    }

    @Test
    public void theMobileCodeAndBrandChecksShowTheirToastsAndSendNothing() {
        String mobile = "13700070002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_login_phone);

        // With an empty phone, then a 10-digit number, then an 11-digit number starting with 2,
        // each tap only shows a toast.
        click(login, R.id.tv_login_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1370007000");
        click(login, R.id.tv_login_get_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("23700070002");
        click(login, R.id.tv_login_get_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No code was requested for the rejected number.
        assertNull(server.lastSecCode("23700070002"));

        phone.setText(mobile);
        // Login checks run in order: the brand first, then the code, so each missing field gives
        // its own toast.
        click(login, R.id.btn_login);
        assertEquals("请选择您的车辆品牌", ShadowToast.getTextOfLatestToast());
        chooseBrand(login);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.getPresenter().isLoading());
        // Neither the presenter nor the server was reached by these failed checks.
        assertNull(server.lastSecCode(mobile));
    }

    @Test
    public void aReusedOrWrongSmsCodeIsRefusedWithTheServersMessage() {
        String mobile = "13700070003";
        // Signing in once uses up the last code. Logging out then leaves that code known to the
        // test but no longer valid.
        Logins.logIn(mobile);
        String used = server.lastSecCode(mobile);
        AccountManager.getInstance().logout();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        chooseBrand(login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(used);
        // Entering the used code starts a login that the server refuses, and its message is shown
        // as the toast.
        waitFor("the refusal", () -> "验证码已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        click(login, R.id.tv_login_get_code);
        waitFor("the countdown", () -> text(login, R.id.tv_login_get_code).endsWith("s"));
        // One more than the last code, wrapped to four digits, can never equal it: 0420 becomes
        // 0421, and 9999 becomes 0000.
        String wrong = String.format("%04d", (Integer.parseInt(server.lastSecCode(mobile)) + 1) % 10000);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(wrong);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aTicketThatCannotBeReadLeavesTheUserLoggedOut() {
        String mobile = "13700070004";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        chooseBrand(login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        click(login, R.id.tv_login_get_code);
        waitFor("the countdown", () -> text(login, R.id.tv_login_get_code).endsWith("s"));
        // The server is told to answer this mobile's login with a ticket the app can't read,
        // before the valid code is typed.
        server.issueUnreadableTicket(mobile);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastSecCode(mobile));
        // The refusal shows up as a presenter error, not as a toast, so the test waits on that
        // error.
        waitFor("the login to end", () -> login.getPresenter().getError() != null);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // No ticket is stored after a failed read.
        assertNull(AccountManager.getInstance().getTicket());
        assertFalse(login.isFinishing());
    }

    /**
     * Stands in for the brand picker: it clicks the brand area and then answers the started intent
     * with brand 1 in the "car_brand" extra, without building the picker screen.
     */
    private static void chooseBrand(LoginActivity login) {
        CarApi.CarBrand brand = new CarApi.CarBrand();
        brand.id = 1;
        brand.brand = "大众";
        click(login, R.id.ll_login_brand_container);
        Intent chooseBrand = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(chooseBrand, LoginActivity.RESULT_OK, new Intent().putExtra("car_brand", brand));
    }

    /** Clicks, then runs the main looper once (ButterKnife's click debouncing lets the next click through). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the current text of a TextView (or subclass) by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
