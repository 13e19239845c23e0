/*
 * Content view for a progress dialog: a title above a LoadingView, with methods to change or hide
 * the title and to start or stop the spinner. The spinner is driven through LoadingView's
 * rotateAnimation field directly.
 */
package com.evnonix.magic.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.magic.R;

public class ProgressDialogView extends RelativeLayout {

    TextView titleView;
    LoadingView loadingView;

    public ProgressDialogView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextVisible(boolean visible) {
        // GONE also frees the space the title took.
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void startLoading() {
        // Restarts the attached rotation, which stopLoading ends with cancel.
        loadingView.rotateAnimation.start();
    }

    public final void stopLoading() {
        loadingView.rotateAnimation.cancel();
    }
}
