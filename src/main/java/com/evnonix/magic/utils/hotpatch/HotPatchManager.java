/*
 * Fetches a hot-patch description for the running app version from the server, caches it, and
 * makes sure the patch file is on disk before loading it. If the file is already there, it is
 * verified and loaded at once. Otherwise DownloadManager fetches it, and a broadcast receiver
 * resumes the same path when the download ends. The fields hotPatch and downloadId carry state
 * between the request and the receiver, so only one download is tracked at a time. Every patch is
 * checked against its MD5 before PatchMain loads it, and results are only logged.
 */
package com.evnonix.magic.utils.hotpatch;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.dexposed.DexposedBridge;
import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.patch.PatchMain;
import com.evnonix.magic.patch.PatchResult;
import com.evnonix.magic.utils.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 补丁更新管理类
 */
public final class HotPatchManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HotPatchManager instance = null;
    Context context;
    private SysApi.HotPatch hotPatch;
    /**
     * A value of -1 means no download is pending. Enqueue sets it, and the matching completion
     * clears it.
     */
    private long downloadId = -1;
    private DownloadManager downloadManager;
    /**
     * Reacts only to the completion of the download this manager enqueued. It unregisters itself,
     * then passes the saved file and the MD5 from the stored hotPatch to execute.
     */
    private BroadcastReceiver downloadCompleteReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                        long completeDownloadId =
                                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // Completions of unrelated downloads are broadcast too, and comparing IDs
                        // filters them out.
                        if (completeDownloadId == downloadId) {
                            downloadId = -1;
                            // Unregistering before the URI lookup means that a null URI ends the
                            // flow with no receiver left registered.
                            HotPatchManager.this.context.unregisterReceiver(this);
                            Uri uri = downloadManager.getUriForDownloadedFile(completeDownloadId);
                            // A null URI means the download produced no usable file, so nothing is
                            // loaded.
                            if (uri == null) {
                                return;
                            }
                            Log.i("HotPatch",
                                    String.format("补丁%s下载完成", uri.getPath()));
                            execute(uri.getPath(), hotPatch.md5);
                        }
                    }
                }
            };

    /**
     * getInstance always passes the application context here.
     */
    private HotPatchManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static HotPatchManager getInstance() {
        if (instance == null) {
            instance = new HotPatchManager(TTYCApplication.appContext);
        }
        return instance;
    }

    /**
     * Returns at once when Dexposed cannot run on this device. Otherwise it requests the patch for
     * os "android" and the current version name, and handles the reply on the main thread.
     */
    public final void loadHotPatch() {
        if(!DexposedBridge.canDexposed(TTYCApplication.appContext)){
            return;
        }

        String os = "android";
        String versionName = AppInfo.versionName;
        // If the request fails, the manager falls back to whatever ConfigCache.defaultConfig
        // returns for HotPatch, so a previously cached patch can still be applied.
        AppContainer.getInstance()
                .getRestAdapter()
                .create(SysApi.class)
                .getHotPatch(os, versionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotPatch -> {
                    // Stamps the cached copy with the current version. A later fallback then
                    // passes the version check in handleHotPatch only while the app still has that
                    // same version.
                    if (hotPatch != null) {
                        hotPatch.version = AppInfo.versionName;
                        ConfigCache.save(hotPatch);
                    }
                    handleHotPatch(hotPatch);
                }, throwable -> handleHotPatch(ConfigCache.defaultConfig(SysApi.HotPatch.class)));
    }

    /**
     * Does nothing for a null description, one stamped with a different app version, or one with
     * no URL. For example, a patch saved under 2.1 is ignored after the app updates to 2.2.
     */
    private void handleHotPatch(SysApi.HotPatch hotPatch) {
        if (hotPatch == null
                || !AppInfo.versionName.equalsIgnoreCase(hotPatch.version)
                || TextUtils.isEmpty(hotPatch.url)) {
            return;
        }
        // Stored so the download receiver can read the MD5 later.
        this.hotPatch = hotPatch;
        File file = getPatchFile(this.hotPatch.url);
        // A file of the same name from an earlier run is reused without downloading. The MD5 check
        // still decides whether it loads.
        if (file.exists()) {
            execute(file.getAbsolutePath(), this.hotPatch.md5);
        } else {
            String url = this.hotPatch.url;
            Log.i("HotPatch","开始下载补丁" + url);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Downloads are allowed on both mobile and Wi-Fi, and are hidden from notifications
            // and the Downloads app.
            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);
            // Saves straight to the path that getPatchFile computes, so the next run finds the
            // file in the exists check.
            request.setDestinationUri(Uri.fromFile(getPatchFile(url)));
            downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter =
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered after enqueue. Each download attempt registers the receiver once, and the
            // receiver unregisters itself on the matching completion.
            context.registerReceiver(downloadCompleteReceiver, intentFilter);
        }
    }

    /**
     * Returns true only when the file opens and its hex digest equals the expected string exactly.
     * Since equals is used, letter case matters. A missing file counts as a failure.
     */
    private static boolean checkMd5(String file, String originalMd5) {
        boolean result = true;
        try {
            String md5 = DigestUtils.hexDigestOfStream(new FileInputStream(new File(file)));
            if (!md5.equals(originalMd5)) {
                result = false;
                Log.i("HotPatch", String.format("补丁%s md5校验失败", new File(file).getName()));
            }
        } catch (FileNotFoundException e) {
            result = false;
            Log.i("HotPatch", e.getMessage(), e);
        }
        return result;
    }

    private void execute(String file, String md5) {
        if (!checkMd5(file, md5)) {
            return;
        }
        // Loading happens inside an Observable so the result reaches one subscriber. The
        // unsubscribed check skips loading when nobody is listening.
        Observable<PatchResult> obs = Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                PatchResult result = PatchMain.load(context, file, null);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
        String patchName = new File(file).getName();
        Log.i("HotPatch", String.format("开始执行补丁%s", patchName));
        // Schedulers.immediate runs the load on the calling thread, so execute blocks until
        // PatchMain.load returns. Both callers reach this point on the main thread.
        obs.subscribeOn(Schedulers.immediate()).subscribe(patchResult -> {
            // Any code other than NO_ERROR is logged with its info and the cause message, if there
            // is one. Nothing is retried.
            if (patchResult.getErrocode() != PatchResult.NO_ERROR) {
                Log.e("HotPatch", String.format("补丁%s执行失败, errorCode:%d, errorInfo:%s, cause:%s",
                        patchName, patchResult.getErrocode(), patchResult.getErrorInfo(),
                        patchResult.getThrowbale() == null ? "" : patchResult.getThrowbale().getMessage()
                ));
            } else {
                Log.i("HotPatch", String.format("补丁%s执行成功", patchName));
            }
        }, throwable -> Log.e("HotPatch", throwable.getMessage()));
    }

    /**
     * Builds the local path in a patch folder under the app's external files directory when
     * storage is mounted and available, and under internal files otherwise. The file is named
     * after the last URL segment; for example, a URL ending in /fix.apk gives
     * .../files/patch/fix.apk.
     */
    private File getPatchFile(String url) {
        // Takes the text after the last slash, so any query string stays in the name.
        String fileName = new File(url).getName();

        String patchPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalPath = context.getExternalFilesDir(null);
            if (externalPath != null) {
                patchPath = externalPath.getAbsolutePath();
            } else {
                patchPath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            patchPath = context.getFilesDir().getAbsolutePath();
        }
        File patch = new File(patchPath, "patch");
        // Creates the folder if it is missing, so that both the download destination and the
        // exists check point into a real directory.
        if (!patch.exists()) {
            patch.mkdirs();
        }
        String patchDir = patch.getAbsolutePath();
        return new File(patchDir, fileName);
    }

}
