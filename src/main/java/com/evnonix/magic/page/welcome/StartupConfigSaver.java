/*
 * Handles a successful startup response by storing the new config for later launches and bringing
 * the cached startup image in line with it. The config cached at launch, held in the result field,
 * is compared with the new one to decide whether the single cached image file is kept, replaced or
 * deleted.
 */
package com.evnonix.magic.page.welcome;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.common.cache.ConfigCache;

import java.io.File;

import rx.functions.Action1;

final class StartupConfigSaver implements Action1<SysApi.StartupResult> {

    private final StartupPresenter presenter;
    private final SysApi.StartupResult result;

    private StartupConfigSaver(StartupPresenter presenter, final SysApi.StartupResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    public static Action1<SysApi.StartupResult> create(StartupPresenter presenter, SysApi.StartupResult result) {
        return new StartupConfigSaver(presenter, result);
    }

    @Override
    public final void call(SysApi.StartupResult newResult) {
        // The current launch already read its config before the request, so the config saved here
        // takes effect on a later launch.
        ConfigCache.save(newResult);
        // 图片地址变化时删除旧图并下载新图，地址为空时删除缓存
        // The old URL counts only while its image is cached, so a lost or unfinished image is
        // downloaded again.
        String oldImageUrl = result != null && !TextUtils.isEmpty(result.imgUrl)
                && new File(StartupPresenter.getImagePath()).exists() ? result.imgUrl : "";
        // If the non-empty URL is unchanged and its image cached, the file is kept and nothing is
        // downloaded.
        if (!oldImageUrl.equals(newResult.imgUrl) && !TextUtils.isEmpty(newResult.imgUrl)) {
            // For example, a cached URL A and a new URL B land here and delete A's file first, so
            // no image file exists until saveBitmap writes B.
            presenter.deleteCachedImage();
            // The download is asynchronous. Only a completed load writes the file; a failure or
            // cancellation leaves none, so the next response downloads the image again.
            ImageLoader.getInstance().loadImage(newResult.imgUrl, new SimpleImageLoadingListener() {

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    presenter.saveBitmap(loadedImage);
                }

                @Override
                public final void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else if (TextUtils.isEmpty(newResult.imgUrl)) {
            presenter.deleteCachedImage();
        }
    }
}
