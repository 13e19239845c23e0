/*
 * Started service that downloads the upgrade APK through the system DownloadManager and opens the
 * package installer. onStartCommand reads the update result from the intent and picks a folder
 * named upgrade under external app storage, or under internal storage. It then either installs an
 * existing file with the URL's file name or queues a Wi-Fi-only download there. The receiver
 * registered in onCreate matches the completion broadcast against the stored download id and
 * installs the file. installApk and a failed lookup both stop the service, and onDestroy
 * unregisters the receiver.
 */
package com.evnonix.magic.app.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnonix.magic.api.SysApi;

import java.io.File;

/**
 * 升级服务，通过系统下载apk
 */
public class UpgradeService extends Service {
    private static final String TAG = UpgradeService.class.getSimpleName();
    private DownloadManager downloadManager;
    private SysApi.UpdateResult updateResult = null;
    /**
     * Id returned by enqueue and compared with completion broadcasts; reset to -1 once its
     * broadcast arrives.
     */
    private long downloadId = -1;
    /**
     * Set when a download is queued and cleared on its completion broadcast, so repeated start
     * commands during a download do not queue it again.
     */
    private boolean downloading = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stored result is replaced on every start command, even while a download is running.
        updateResult = (SysApi.UpdateResult) intent.getSerializableExtra("UpdateResult");
        if (!downloading) {
            // File name is the last path segment of the URL, e.g. a URL ending in /app-2.apk gives
            // app-2.apk; the same name is used to detect an earlier download.
            String fileName = new File(updateResult.release.url).getName();
            String destDir = null;
            // App-specific external storage is preferred when mounted, but getExternalFilesDir can
            // still return null, hence the internal fallback.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalFilesDir = getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    destDir = externalFilesDir.getAbsolutePath();
                } else {
                    destDir = getFilesDir().getAbsolutePath();
                }
            } else {
                destDir = getFilesDir().getAbsolutePath();
            }
            File upgradePath = new File(destDir, "upgrade");
            if (!upgradePath.exists()) {
                upgradePath.mkdirs();
            }
            destDir = upgradePath.getAbsolutePath();

            File upgradeFile = new File(destDir, fileName);
            if (upgradeFile.exists()) {
                // 存在同名的upgrade apk直接安装
                installApk(Uri.fromFile(upgradeFile));
            } else {
                String destUrl = updateResult.release.url;
                Log.i(TAG, "开始下载升级包" + destUrl);
                Uri uri = Uri.parse(destUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // On other networks the download stays queued until Wi-Fi is available.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setVisibleInDownloadsUi(false);
                // Saves straight to upgradeFile, so a later start command finds it and installs
                // without downloading again.
                request.setDestinationUri(Uri.fromFile(upgradeFile));
                downloading = true;
                downloadId = downloadManager.enqueue(request);
            }
        }
        // 进程被杀后不重启：重启的服务收不到升级信息
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * 下载完成广播接收
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads carry other ids and are ignored.
                if (id == downloadId) {
                    downloading = false;
                    downloadId = -1;
                    // Null when the download failed or its file is gone; the service then stops
                    // without installing.
                    Uri uri = downloadManager.getUriForDownloadedFile(id);
                    if (uri != null) {
                        Log.i(TAG, String.format("升级包%s下载完成", uri.getPath()));
                        installApk(uri);
                    } else {
                        stopSelf();
                    }
                }
            }
        }
    };

    /**
     * 打开系统安装界面安装升级包，然后停止服务
     */
    private void installApk(Uri uri) {
        Log.i(TAG, String.format("执行安装升级包%s", uri.getPath()));
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.addCategory(Intent.CATEGORY_DEFAULT);
        installIntent.setType("application/vnd.android.package-archive");
        installIntent.setData(uri);
        // Only this call takes effect, since setType and setData each clear what the other set.
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A new task is needed because the activity is started from a service context.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
        stopSelf();
    }
}
