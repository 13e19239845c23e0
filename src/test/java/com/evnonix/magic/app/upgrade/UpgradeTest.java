package com.evnonix.magic.app.upgrade;

import android.app.Dialog;
import android.app.Service;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.page.home.activity.HomeActivity;
import com.evnonix.magic.page.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends AppTest {

    /** The release the stand-in offers at its start (its data file). */
    private static void offerTheFirstRelease() {
        server.setAppVersion("1.0", false);
    }

    private static Dialog upgradeDialog(Dialog before) {
        // Waits for a dialog other than the latest one before the step, so a dialog left by an
        // earlier test is not taken for the new one.
        waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeChecksSilentlyAndAnOptionalUpdateIsDownloadedOnWifiAndInstalled() throws IOException {
        server.setAppVersion("1.0.2", false);
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(HomeActivity.class).setup();
            Dialog dialog = upgradeDialog(before);
            assertEquals("检查到新版本1.0.2", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            // Accepting the update should start UpgradeService with the update result as a
            // serializable extra.
            dialog.findViewById(R.id.btn_confirm_right).performClick();

            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
            SysApi.UpdateResult update = (SysApi.UpdateResult) start.getSerializableExtra("UpdateResult");
            // Runs create and the first start command, with start id 1, which should enqueue one
            // download.
            ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);

            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadowDownloads = shadowOf(downloads);
            // a start while downloading adds nothing, and a kill does not bring it back without its release
            assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(start, 0, 2));
            assertEquals(1, shadowDownloads.getRequestCount());
            Cursor cursor = downloads.query(new DownloadManager.Query());
            cursor.moveToFirst();
            // The id of the single enqueued download is used both to fetch its request and to
            // address the completion broadcast.
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            DownloadManager.Request request = shadowDownloads.getRequest(id);
            assertEquals(update.release.url, shadowOf(request).getUri().toString());
            // Wi-Fi only, saved as magic-1.0.2.apk in a directory named upgrade.
            assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
            File apk = new File(shadowOf(request).getDestination().getPath());
            assertEquals("magic-1.0.2.apk", apk.getName());
            assertEquals("upgrade", apk.getParentFile().getName());

            // Marks the download successful and broadcasts its completion by id; idling the looper
            // lets the receiver run.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            // The receiver must open the downloaded file with the package-archive type and then
            // stop the service.
            Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(downloads.getUriForDownloadedFile(id), installer.getData());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());

            // a release downloaded before is installed at once
            apk.getParentFile().mkdirs();
            // A one-byte file at the expected path makes a fresh service open it at once by file
            // URI and enqueue nothing more.
            Files.write(apk.toPath(), new byte[] {1});
            Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 2);
            assertEquals(Uri.fromFile(apk), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
            assertEquals(1, shadowDownloads.getRequestCount());
        } finally {
            offerTheFirstRelease();
        }
    }

    @Test
    public void onlyANewerReleaseIsOfferedAndNoUpdateIsToldOnlyWhenAsked() {
        // Each of these three versions must produce no dialog and the same settings toast.
        for (String offered : new String[] {"0.9.9", "1.0", "1.0.1"}) {
            server.setAppVersion(offered, false);
            Dialog before = ShadowDialog.getLatestDialog();
            ShadowToast.reset();
            // Clearing the stored result lets the wait below see when the home screen's own check
            // finishes.
            UpdateManager.getInstance().updateResult = null;
            Robolectric.buildActivity(HomeActivity.class).setup();
            waitFor("the check on home", () -> UpdateManager.getInstance().updateResult != null);
            // The automatic check on home stays silent when nothing is newer.
            assertEquals(0, ShadowToast.shownToastCount());
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.findViewById(R.id.ll_setting_check_upgrade).performClick();
            // Idling runs what the click posted; the wait then steps the looper until the answer
            // arrives as a toast.
            shadowOf(Looper.getMainLooper()).idle();
            waitFor("the answer to " + offered, () -> ShadowToast.shownToastCount() > 0);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("当前已经是最新版本，无需更新", ShadowToast.getTextOfLatestToast());
            // No dialog opened during the whole round.
            assertSame(before, ShadowDialog.getLatestDialog());
        }

        server.setAppVersion("1.0.1.1", false);
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            Dialog before = ShadowDialog.getLatestDialog();
            setting.findViewById(R.id.ll_setting_check_upgrade).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = upgradeDialog(before);
            assertEquals("检查到新版本1.0.1.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        } finally {
            offerTheFirstRelease();
        }
    }
}
