/*
 * Runs the settings hub. It shows the hotline, image cache size and version, and routes taps to
 * feedback, protocol, about, rate, call, upgrade check, cache clearing and logout. onCreate binds
 * the views first, then hides logout for signed-out users and fills the texts. Logout first shows
 * a confirm dialog given SettingConfirmAction.create(this); performLogout logs out and restarts at
 * HomeActivity in a fresh task.
 */
package com.evnonix.magic.page.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnonix.magic.R;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.app.upgrade.UpdateManager;
import com.evnonix.magic.app.upgrade.UpgradeCallback;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.utils.FileUtils;
import com.evnonix.magic.utils.PhoneCallUtils;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.dialog.DialogUtils;

@Route(route = "setting")
public class SettingActivity extends BaseActivity {

    @Bind(R.id.btn_logout)
    Button mButtonLogout;

    @Bind(R.id.tv_setting_hot_line)
    TextView mTextViewHotLine;

    @Bind(R.id.tv_setting_cache_size)
    TextView mTextViewCacheSize;

    @Bind(R.id.tv_setting_version_now)
    TextView mTextViewVersion;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("更多");

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Runs once per creation; the button keeps its layout visibility when signed in, and a
        // later change in login state is not reflected while this screen is open.
        if (!AccountManager.getInstance().isLoggedIn()) {
            mButtonLogout.setVisibility(View.GONE);
        }
        mTextViewHotLine.setText(ConfigManager.getInstance().getHotlines());
        showCacheSize();
        mTextViewVersion.setText(AppInfo.versionName);
    }

    @OnClick(R.id.ll_setting_feedback) void onFeedBackClick() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.ll_setting_clear_cache) void onClearCacheClick() {
        // Clearing comes before re-measuring, so the shown size reflects the emptied cache
        // directory.
        ImageLoader.getInstance().clearDiskCache();
        showCacheSize();
        ToastUtils.showToast(this, "清除缓存成功");

    }

    @OnClick(R.id.ll_setting_rate) void onRateClick() {
        try {
            // Asks any installed app store for this package's page in its own task; when no app
            // handles the market URI, the exception is only printed.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_setting_protocol) void onProtocolClick() {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    @OnClick(R.id.ll_setting_service_call) void onServiceCallClick() {
        PhoneCallUtils.callServicePhone(this);
    }

    @OnClick(R.id.ll_setting_about_us) void onAboutUsClick() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.btn_logout) void onLogoutClick() {
        DialogUtils.showConfirmDialogCompat(this, "", "确认退出登录？", "确认", "取消",
                SettingConfirmAction.create(this), null, null);
    }

    void performLogout() {
        AccountManager.getInstance().logout();
        // Uses the application context with NEW_TASK and CLEAR_TASK, so every activity in the
        // current task, this one included, is removed and HomeActivity becomes the only one.
        Intent intent = new Intent(TTYCApplication.appContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.ll_setting_check_upgrade) void onCheckUpgradeClick() {
        // Each tap sets a new UpgradeCallback bound to this activity as the listener before
        // checkUpdate runs.
        UpdateManager.getInstance().setListener(new UpgradeCallback(this, false)).checkUpdate();
    }

    // Shows the image disk cache size in megabytes
    private void showCacheSize() {
        // Divides the byte count by 1048576 and formats it with two decimals, e.g. 3145728 bytes
        // shows as 3.00.
        String cacheSize = String.format("缓存大小 %.2f M",
                FileUtils.getDirectorySize(ImageLoader.getInstance().getDiskCache().getDirectory()) / 1048576.0F);
        mTextViewCacheSize.setText(cacheSize);
    }
}
