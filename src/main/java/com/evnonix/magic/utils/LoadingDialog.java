/*
 * Wraps one reusable Dialog that shows a ProgressDialogView with a message. Each show() stops any
 * previous view and installs a new one, and the cancel and dismiss listeners stop and drop the
 * current view, so a view animates only while the dialog is up.
 */
package com.evnonix.magic.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.evnonix.magic.R;
import com.evnonix.magic.view.widget.ProgressDialogView;

public final class LoadingDialog {
    private Handler handler = new Handler();
    private Context context;
    private ProgressDialogView progressView;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public final void show(String title, final boolean canCancel, final DialogInterface.OnCancelListener cancelListener) {
        if (title == null) {
            // A null title falls back to the default loading string. An empty title hides the text
            // row.
            title = context.getResources().getString(R.string.default_loading);
        }

        if (progressView != null) {
            progressView.stopLoading();
        }
        progressView = new ProgressDialogView(context);

        progressView.setTextVisible(!TextUtils.isEmpty(title));
        progressView.setText(title);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(false);
        // The listeners are replaced on each call so that they capture this call's cancelListener.
        // On cancel, the caller's listener runs before the view is stopped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
                progressView.stopLoading();
                progressView = null;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (progressView != null) {
                    progressView.stopLoading();
                    progressView = null;
                }
            }
        });

        dialog.setContentView(progressView);
        // Calling show() while the dialog is visible only swaps the content and restarts the
        // animation.
        if (!dialog.isShowing()){
            dialog.show();
        }
        progressView.startLoading();
    }

    public final void dismiss(){
        if (dialog != null){
            dialog.dismiss();
            // Restores the cancelable setting from the constructor, since show() may have turned
            // it off.
            dialog.setCancelable(true);
        }
    }
}
