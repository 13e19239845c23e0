/*
 * Fragment that shows one image, loaded by Picasso from the URL kept in its arguments, inside a
 * PhotoView. onViewCreated attaches the close and long-press listeners, shows a loading indicator
 * and keeps zoom off until the load succeeds. close finishes the host activity with a zoom-out
 * animation, and onDetach cancels any pending load.
 */
package com.evnonix.magic.page.image.viewer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.common.fragment.BaseFragment;
import com.evnonix.magic.page.image.view.PhotoView;

/**
 * 单张图片
 */

public final class PhotoViewerFragment extends BaseFragment {

    private View rootView;

    /**
     * The URL lives in the arguments bundle rather than a field, so it is restored when the
     * framework recreates the fragment.
     */
    public static PhotoViewerFragment newInstance(String url) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_viewer, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        photoView = (PhotoView) rootView.findViewById(R.id.v_photo_view);
        rootView.setOnClickListener(CloseClickListener.create(this));
        photoView.setOnViewTapListener(TapCloseListener.create(this));
        photoView.setOnLongClickListener(ImageLongClickListener.create(this));

        // Listeners are already attached at this point; without an activity only the image load is
        // skipped.
        if (getActivity() == null) {
            return;
        }

        String url = getArguments().getString("url");
        showLoading("");
        photoView.setZoomable(false);
        // Scales the image to fit within 1200 by 1200 keeping its aspect ratio, so a 2400 by 1800
        // source is decoded as 1200 by 900. On error the loading indicator is hidden but zoom
        // stays disabled.
        Picasso.with(getActivity()).load(url).resize(1200, 1200).centerInside().into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                hideLoading();
                photoView.setZoomable(true);
            }

            @Override
            public void onError() {
                hideLoading();
            }
        });
    }

    PhotoView photoView;

    void close() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.no_anim, R.anim.zoomout);
    }

    @Override
    public void onDetach() {
        // Cancels the pending load so its callback does not run against this fragment after it
        // leaves the activity.
        Picasso.with(getActivity()).cancelRequest(photoView);
        super.onDetach();
    }

}
