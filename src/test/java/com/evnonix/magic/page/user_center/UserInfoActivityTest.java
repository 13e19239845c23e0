/*
 * Logs in, opens the profile from home, and edits the name and sex through their child screens.
 * After each edit the test hands the child's result code and intent back to the profile with
 * receiveResult, then waits until AccountManager reflects the change. Finally it fetches the
 * profile from the common API to confirm that the server stores both changes.
 */
package com.evnonix.magic.page.user_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    @Test
    public void theProfileShowsTheUserAndSavesANewNameAndSex() {
        Logins.logIn("13700070101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ll_user);
        Intent opened = nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get();
        // The mobile number is shown with its middle four digits masked by asterisks, and this
        // fresh login's sex reads as male.
        assertEquals("137****0101", text(info, R.id.tv_user_info_mobile));
        assertEquals("男", text(info, R.id.tv_user_info_sex));

        click(info, R.id.ll_user_info_name_container);
        Intent editName = shadowOf(info).getNextStartedActivity();
        UserNameInputActivity nameInput = Robolectric.buildActivity(UserNameInputActivity.class, editName).setup().get();
        ((EditText) nameInput.findViewById(R.id.et_user_info_name)).setText(" 李雷 ");
        click(nameInput, R.id.tv_toolbar_left);
        shadowOf(info).receiveResult(editName, shadowOf(nameInput).getResultCode(), shadowOf(nameInput).getResultIntent());
        assertEquals("李雷", text(info, R.id.tv_user_info_name));
        waitFor("the name saved", () -> "李雷".equals(AccountManager.getInstance().getUserInfo().name));

        click(info, R.id.ll_user_info_sex_container);
        Intent chooseSex = shadowOf(info).getNextStartedActivity();
        UserSexChooseActivity sexChoice = Robolectric.buildActivity(UserSexChooseActivity.class, chooseSex).setup().get();
        click(sexChoice, R.id.ll_user_info_sex_female);
        shadowOf(info).receiveResult(chooseSex, shadowOf(sexChoice).getResultCode(), shadowOf(sexChoice).getResultIntent());
        assertEquals("女", text(info, R.id.tv_user_info_sex));
        // Choosing female is saved as sex 2, which the API read below checks again.
        waitFor("the sex saved", () -> AccountManager.getInstance().getUserInfo().sex == 2);

        // Reading through the API rather than from AccountManager shows that the server, not just
        // the local account, holds the new name and sex.
        CommonApi.UserInfoBasic saved = AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class)
                .getUserInfo("magic_basic", AccountManager.getInstance().getUserInfo().id).toBlocking().first().basic;
        assertEquals("李雷", saved.name);
        assertEquals(2, saved.sex);
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper, so the screen is
     * read only after that work is done.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
