package com.evnonix.magic.page.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void theDrawerOpensLoginWhereABrandMobileAndSmsCodeLogTheUserIn() {
        String mobile = "13900000001";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_user).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        login.findViewById(R.id.ll_login_brand_container).performClick();
        Intent chooseBrand = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBrandFilterActivity.class.getName(), chooseBrand.getComponent().getClassName());
        LoginBrandFilterActivity brands = Robolectric.buildActivity(LoginBrandFilterActivity.class, chooseBrand).setup().get();
        ListView list = (ListView) brands.findViewById(R.id.list);
        waitFor("the brands", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        shadowOf(list).performItemClick(1);
        assertTrue(brands.isFinishing());
        shadowOf(login).receiveResult(chooseBrand, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.tv_login_get_code).performClick();
        waitFor("the SMS code", () -> server.lastSecCode(mobile) != null);
        TextView getCode = (TextView) login.findViewById(R.id.tv_login_get_code);
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastSecCode(mobile));
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(mobile, AccountManager.getInstance().getUserInfo2().mobile);

        Robolectric.buildActivity(HomeActivity.class).setup();
    }
}
