/*
 * Tap listener for the PhotoView that closes the viewer through its fragment, so a single tap on
 * the image ends viewing just as a tap on the root view does.
 */
package com.evnonix.magic.page.image.viewer;

import com.evnonix.magic.page.image.view.PhotoAttacher;

final class TapCloseListener implements PhotoAttacher.OnViewTapListener {

    private final PhotoViewerFragment fragment;

    private TapCloseListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    public static PhotoAttacher.OnViewTapListener create(PhotoViewerFragment fragment) {
        return new TapCloseListener(fragment);
    }

    @Override
    public void onViewTap() {
        fragment.close();
    }
}
