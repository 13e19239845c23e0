/*
 * Robolectric tests of session handling. The first logs in, has the server expire the ticket, and
 * checks that the dialog on the home screen logs out and restarts home in a cleared task. The
 * second destroys a screen under another, then the top one, and checks that ActivityStack does not
 * report the lower one as top.
 */
package com.evnonix.magic.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.page.setting.AboutUsActivity;
import com.evnonix.magic.utils.ActivityStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

public class AccountManagerTest extends AppTest {

    @Test
    public void anExpiredTicketShowsTheDialogWhoseButtonLogsOutAndReturnsHome() {
        Logins.logIn("13700070301");
        // From here on the server refuses this ticket, so the home screen's next authenticated
        // request fails.
        server.expireTicket(AccountManager.getInstance().getTicket());

        // The home screen asks for the user's advisors when it resumes; the server refuses the ticket.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the expired dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的帐号信息已过期，请重新登陆", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The test checks the logout directly after the click, without stepping the looper.
        dialog.findViewById(R.id.btn_alert).performClick();

        assertFalse(AccountManager.getInstance().isLoggedIn());
        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void aScreenClosedUnderAnotherIsNoLongerTheTopOnceThatOneCloses() {
        ActivityController<AboutUsActivity> under = Robolectric.buildActivity(AboutUsActivity.class).setup();
        ActivityController<AboutUsActivity> top = Robolectric.buildActivity(AboutUsActivity.class).setup();
        // The lower screen is destroyed first and the top one second; the assertion needs that
        // order.
        under.pause().stop().destroy();
        top.pause().stop().destroy();
        assertNotSame(under.get(), ActivityStack.getTopActivity());
    }
}
