/*
 * Splash screen reached by the splash route. onCreate shows the welcome layout, starts the account
 * refresh and app-start analytics, and after 200 ms runs LaunchDelayTask, which leads to
 * StartupCallbackAdapter. Going home always passes through openHome, whether it comes from the
 * skip button, the show-time timer or the callback. A link tap instead finishes through
 * LinkClickListener.
 */
package com.evnonix.magic.page.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.utils.position.CityPosition;

import java.util.Timer;

@Route(route = "splash")
public class WelcomeActivity extends BaseActivity {

    private ImageView skipButton;
    /**
     * Shared with the helper classes. onDestroy sets it to null, which StartupCallbackAdapter
     * reads as the splash being gone.
     */
    Timer skipTimer;

    LinearLayout welcomeLayout;
    RelativeLayout startupLayout;
    ImageView startupImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_welcome);

        // 隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        startupImage = (ImageView) findViewById(R.id.tv_startup);
        welcomeLayout = (LinearLayout) findViewById(R.id.ll_welcome);
        startupLayout = (RelativeLayout) findViewById(R.id.ll_startup);
        skipButton = (ImageView) findViewById(R.id.iv_skip);
        skipTimer = new Timer();

        // Starts with only the welcome layout visible; the startup layout appears only when the
        // callback decides to show the image.
        welcomeLayout.setVisibility(View.VISIBLE);
        startupLayout.setVisibility(View.GONE);

        //获取城市ID
        CityPosition.getInstance();
        //刷新用户信息
        AccountManager.getInstance().refreshUserInfo();
        // 启动应用统计
        Analytics.appStart();

        skipButton.setOnClickListener(SkipClickListener.create(this));
        new Handler().postDelayed(LaunchDelayTask.create(this), 200);
    }

    final void openHome() {
        // Cancelling stops a pending show-time task so that home is not opened twice; the timer is
        // null only after onDestroy.
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
        WelcomeActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // A splash that is gone, as on a rotation, no longer routes: its timer is cancelled and
        // dropped, and the startup callback then does nothing.
        skipTimer.cancel();
        skipTimer = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash before routing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
