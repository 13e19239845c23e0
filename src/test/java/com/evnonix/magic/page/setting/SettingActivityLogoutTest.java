/*
 * Logs in, saves two caches, then goes from home through the more tab to settings and confirms
 * logout in its dialog. After logout the account is logged out and home is started again as a
 * fresh task. Logging in again shows that OrderEditInfoCache was cleared while BaoYangCarInfoCache
 * kept its value, so logout wipes only some caches.
 */
package com.evnonix.magic.page.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.page.create_order.cache.BaoYangCarInfoCache;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityLogoutTest extends AppTest {

    @Test
    public void logoutClearsTheAccountAndTheCachesMarkedForLogoutThenHomeComesBack() {
        String mobile = "13700070201";
        Logins.logIn(mobile);
        OrderEditInfoCache edits = ConfigCache.defaultConfig(OrderEditInfoCache.class);
        edits.idNumber = "110101199003071234";
        ConfigCache.save(edits);
        BaoYangCarInfoCache car = ConfigCache.defaultConfig(BaoYangCarInfoCache.class);
        car.brandName = "大众";
        ConfigCache.save(car);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_navi_more).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
        setting.findViewById(R.id.btn_logout).performClick();
        // Idling the main looper lets the confirmation dialog appear before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TextView ok = (TextView) confirm.findViewById(R.id.btn_confirm_right);
        assertEquals("确认", ok.getText().toString());
        ok.performClick();

        assertFalse(AccountManager.getInstance().isLoggedIn());
        Intent back = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                back.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // Logging in again with the same mobile then reading both caches shows what logout kept:
        // idNumber is back to null, while brandName is still the saved value.
        Logins.logIn(mobile);
        assertNull(ConfigCache.defaultConfig(OrderEditInfoCache.class).idNumber);
        assertEquals("大众", ConfigCache.defaultConfig(BaoYangCarInfoCache.class).brandName);
    }
}
