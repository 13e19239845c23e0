/*
 * Drives the startup image step of the splash. It shows the cached image file if one exists and
 * refreshes the config and image in the background through the startup request. After a fixed wait
 * it hands the callback the config cached at launch and the load outcome. The image lives in one
 * fixed file that the static helpers share.
 */
package com.evnonix.magic.page.welcome;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.utils.BitmapSaver;
import com.evnonix.magic.utils.FileUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

public final class StartupPresenter {
    /**
     * Wait before the callback runs; it is read only when loadStartupImage posts the task.
     */
    private int delayMillis = 2000;

    /**
     * Written by the Picasso callback and read by StartupTask when the wait ends, so a load still
     * running at that point counts as not loaded.
     */
    boolean imageLoaded = false;

    public final void shortenDelay() {
        this.delayMillis = 1000;
    }

    public final void loadStartupImage(ImageView holder, StartupCallback callback) {
        SysApi.StartupResult cachedConfig = ConfigCache.defaultConfig(SysApi.StartupResult.class);
        File startupFile = new File(getImagePath());
        imageLoaded = false;
        if (startupFile.exists()) { // 如果本地文件存在
            Picasso.with(holder.getContext()).load(startupFile).into(holder, new Callback() { // 使用Picasso显示本地文件
                @Override
                public final void onSuccess() { // 加载到图片
                    imageLoaded = true;
                }

                @Override
                public final void onError() { // 加载不到图片
                    imageLoaded = false;
                }
            });
        }

        // The response only updates the caches through StartupConfigSaver, and this launch's
        // callback still gets cachedConfig.
        AppContainer.getInstance().getRestAdapter().create(SysApi.class)
            .startup()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    StartupConfigSaver.create(this, cachedConfig), // 存储Config
                    ErrorLogAction.getInstance()
            );
        // The Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread.
        new Handler().postDelayed(StartupTask.create(this, callback, cachedConfig), delayMillis);
    }

    static void deleteCachedImage() {
        File file = new File(getImagePath());
        if (file.exists()) {
            file.delete();
        }
    }

    static File saveBitmap(final Bitmap bitmap) {
        File file = null;
        try {
            file = BitmapSaver.saveBitmap(bitmap, getImagePath());
        } catch (Exception e) {
            Log.w("StartupPresenter", e.getMessage(), e);
            // A partly written file is dropped, so the next start downloads the image again.
            deleteCachedImage();
        }
        return file;
    }

    static String getImagePath() {
        return FileUtils.getCacheDirectory() + "/" + "StartupImage.jpg";
    }

    public interface StartupCallback {
        public void onStartupResult(SysApi.StartupResult result, boolean imageLoaded);
    }

}
