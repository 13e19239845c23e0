/*
 * Click listener that closes the viewer by calling close on its fragment; the fragment sets it on
 * its root view, so a tap on the root view ends viewing.
 */
package com.evnonix.magic.page.image.viewer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final PhotoViewerFragment fragment;

    private CloseClickListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PhotoViewerFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.close();
    }
}
