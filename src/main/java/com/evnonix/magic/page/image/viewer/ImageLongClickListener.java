/*
 * Long-press handler for the photo view that opens a cancelable two-item dialog whose choices go
 * to SaveOptionListener, which receives the pressed view so it can read its drawable. Returning
 * true consumes the long press, so no click follows it.
 */
package com.evnonix.magic.page.image.viewer;

import android.app.AlertDialog;
import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {

    private final PhotoViewerFragment fragment;

    private ImageLongClickListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(PhotoViewerFragment fragment) {
        return new ImageLongClickListener(fragment);
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(new String[]{"", ""}, SaveOptionListener.create(fragment, v))
                .setCancelable(true)
                .create().show();
        return true;
    }
}
