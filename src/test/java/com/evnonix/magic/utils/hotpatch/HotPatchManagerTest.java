/*
 * Drives HotPatchManager.loadHotPatch against a server holding a patch for the running version.
 * The manager posts the system and version to /v1/sys/patch, caches the answer as the default
 * SysApi.HotPatch config, and queues a DownloadManager request for the patch URL into a file named
 * after the version. The test then marks that download failed and broadcasts its completion,
 * checking that the manager handles the missing file without error.
 */
package com.evnonix.magic.utils.hotpatch;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.cache.ConfigCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HotPatchManagerTest extends AppTest {

    /**
     * The downloaded patch is then checked by MD5, whose algorithm is a blank literal of the app, so the
     * check fails and the patch is not loaded from this start.
     */
    @Test
    public void thePatchOfThisVersionIsAskedForSavedAndDownloaded() {
        String url = server.setPatch(AppInfo.versionName, "a patch for this version".getBytes(StandardCharsets.UTF_8));
        HotPatchManager.getInstance().loadHotPatch();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        waitFor("the patch's download", () -> downloads.getRequestCount() == 1);

        // These literals assume AppInfo.versionName is 1.0.1, so a version change needs them
        // updated here and in the file name below.
        assertEquals("{\"system\":\"android\",\"version\":\"1.0.1\"}", server.lastBody("/v1/sys/patch"));
        assertEquals(url, ConfigCache.defaultConfig(SysApi.HotPatch.class).url);
        Cursor cursor = manager.query(new DownloadManager.Query());
        cursor.moveToFirst();
        // The id is taken from the DownloadManager's own query, so the request inspected is the
        // one the manager enqueued.
        DownloadManager.Request request = downloads.getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("patch-1.0.1.apatch", new File(shadowOf(request).getDestination().getPath()).getName());

        // a download that fails ends with no file to load, and nothing more happens
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
        // Idling the main looper runs the completion receiver, so any exception from it surfaces
        // in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
