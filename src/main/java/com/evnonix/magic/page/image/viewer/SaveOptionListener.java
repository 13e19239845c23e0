/*
 * Handles the choice made in the long-press dialog: index 0 saves the bitmap currently shown in
 * the pressed PhotoView through ImageSaver and confirms with a toast, and index 1 only dismisses.
 * Any exception thrown while handling is caught and reported with a failure toast instead.
 */
package com.evnonix.magic.page.image.viewer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evnonix.magic.page.image.view.PhotoView;
import com.evnonix.magic.page.image.view.ImageSaver;
import com.evnonix.magic.utils.FileUtils;

final class SaveOptionListener implements DialogInterface.OnClickListener {

    private final View anchorView;
    private final PhotoViewerFragment fragment;

    private SaveOptionListener(PhotoViewerFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    public static DialogInterface.OnClickListener create(PhotoViewerFragment fragment, View anchorView) {
        return new SaveOptionListener(fragment, anchorView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The anchor is the long-pressed view, which PhotoViewerFragment registers only on its
        // PhotoView, so the cast holds.
        PhotoView photoView = (PhotoView) anchorView;
        try {
            if (photoView != null) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        Drawable drawable = photoView.getDrawable();
                        // Only bitmap drawables are saved; a null or non-bitmap drawable closes
                        // the dialog without any toast.
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                            // The file name is the current time in milliseconds, so a save at
                            // 1234567890123 ms writes 1234567890123.jpg in the cache directory.
                            String path = FileUtils.getCacheDirectory() + "/" + System.currentTimeMillis() + ".jpg";
                            // 保存到相册
                            ImageSaver.save(fragment.getActivity(), bitmap, path);
                            fragment.showToast("已保存图片到本地相册");
                        }
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            fragment.showToast("保存图片失败");
        }
    }
}
