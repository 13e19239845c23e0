/*
 * Exercises the settings screen and the screens it opens: cache size and clearing, the market
 * link, the agreement pages, the about screen's hidden developer settings, and feedback. Each
 * tap's started intent is read from the application shadow and used to build the next screen, so
 * screens are driven one after another without a real back stack. The developer-settings test
 * writes host URLs into the cached host config. It then puts them back to the mock server's URL so
 * the app keeps talking to that server.
 */
package com.evnonix.magic.page.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.app.AppConfig;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.hybrid.JsBridgeActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

    /**
     * Returns the next intent started anywhere in the application, or null when none was started;
     * the logo loop relies on that null.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSettingsShowHotlineVersionAndImageCacheSizeAndClearTheCache() throws IOException {
        // A file of 2 × 1048576 bytes, 2 MiB, goes into the image loader's disk cache, so the
        // screen reports a size starting "缓存大小 2.0". Clearing the cache deletes the file and the
        // label then reads 0.00 M.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1048576]);
        }

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(ConfigManager.getInstance().getHotlines(), text(setting, R.id.tv_setting_hot_line));
        assertEquals("1.0.1", text(setting, R.id.tv_setting_version_now));
        assertTrue(text(setting, R.id.tv_setting_cache_size), text(setting, R.id.tv_setting_cache_size).startsWith("缓存大小 2.0"));

        tap(setting.findViewById(R.id.ll_setting_clear_cache));
        assertFalse(cached.exists());
        assertEquals("缓存大小 0.00 M", text(setting, R.id.tv_setting_cache_size));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheMarketAndTheAgreementsOpenInTheWebPage() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.ll_setting_rate));
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rating opens the market's details page for this app's own package name.
        assertEquals("market://details?id=" + setting.getPackageName(), market.getDataString());

        tap(setting.findViewById(R.id.ll_setting_protocol));
        Intent protocols = started();
        assertEquals(ProtocolActivity.class.getName(), protocols.getComponent().getClassName());
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, protocols).setup().get();
        // rows and pages are parallel arrays. Each agreement row must open the web page whose
        // license URL is built from the page name at the same index.
        int[] rows = {R.id.ll_protocol_register, R.id.ll_protocol_service, R.id.ll_protocol_insure};
        String[] pages = {"register", "service", "insurance"};
        for (int i = 0; i < rows.length; i++) {
            tap(protocol.findViewById(rows[i]));
            Intent page = started();
            assertEquals(JsBridgeActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.app.example/license/" + pages[i] + ".shtml", page.getStringExtra("url"));
        }
    }

    @Test
    public void twelveTapsOnTheAboutLogoOpenTheDeveloperSettingsWhichSwitchTheHosts() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.ll_setting_about_us));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started()).setup().get();
        assertEquals(about.getString(R.string.app_name) + "  v1.0.1", text(about, R.id.tv_about_us_version));
        assertEquals("咨询电话： " + ConfigManager.getInstance().getHotlines(), text(about, R.id.tv_about_us_hotline));
        // Taps 1 to 11 start nothing; only the twelfth tap, below, opens the developer settings.
        for (int i = 1; i < 12; i++) {
            tap(about.findViewById(R.id.iv_about_us_logo));
            assertNull(started());
        }
        tap(about.findViewById(R.id.iv_about_us_logo));
        Intent dev = started();
        assertEquals(DevSettingActivity.class.getName(), dev.getComponent().getClassName());

        DevSettingActivity devSetting = Robolectric.buildActivity(DevSettingActivity.class, dev).setup().get();
        // hosts is fetched before the tap and checked after the throw. So the API-test switch must
        // write the test hosts into it, with the collect host set to an empty string, before its
        // restart step raises UnsupportedOperationException.
        AppConfig.HostManualConfigCache hosts = ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class);
        try {
            tap(devSetting.findViewById(R.id.ll_dev_setting_api_test));
            fail("the switch goes on without a restart");
        } catch (UnsupportedOperationException restart) {
            assertEquals("http://test.api.app.example/app", hosts.magicApiHostUrl);
            assertEquals("http://test.api.comm.app.example/app", hosts.commonApiHostUrl);
            assertEquals("", hosts.collectApiHostUrl);
        } finally {
            // lets ButterKnife take clicks again (the throw left its re-enabling queued) and points the app back
            shadowOf(Looper.getMainLooper()).idle();
            // Pointing all three hosts back at the mock server keeps every later request in this
            // run going to it.
            hosts.magicApiHostUrl = server.url();
            hosts.commonApiHostUrl = server.url();
            hosts.collectApiHostUrl = server.url();
        }
    }

    @Test
    public void feedbackSendsTheTrimmedTextAndNothingWhileTheTextIsEmpty() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.ll_setting_feedback));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started()).setup().get();
        View submit = feedback.findViewById(R.id.btn_submit);
        EditText text = (EditText) feedback.findViewById(R.id.et_suggestion);
        // Submit starts disabled and stays disabled after text is typed and then erased, so it
        // follows the current text rather than latching on once text appears.
        assertFalse(submit.isEnabled());
        text.setText("x");
        text.setText("");
        assertFalse(submit.isEnabled());

        // sent records how many feedbacks the server held before, so the new one is found at index
        // sent. Whitespace-only text is refused with a toast and sends nothing; text with spaces
        // around it is sent trimmed.
        int sent = server.feedbacks().size();
        text.setText("  ");
        tap(submit);
        waitFor("the refusal", () -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        text.setText("  刹车有异响 ");
        tap(submit);
        waitFor("the feedback to be sent", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, server.feedbacks().size());
        assertEquals("刹车有异响", server.feedbacks().get(sent));
    }
}
