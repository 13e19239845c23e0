/*
 * Collects a free-text suggestion and posts it. Typing enables the submit button only while the
 * field has text. A tap shows a loading dialog and sends the trimmed text through MiscApi, with
 * results observed on the main thread and routed to handleSuccess or handleFeedbackError, both of
 * which dismiss the loading dialog first.
 */
package com.evnonix.magic.page.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "setting/feedback")
public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.et_suggestion)
    EditText mEditTextSuggest;

    @Bind(R.id.btn_submit)
    Button mButtonSubmit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("向我们反馈问题");

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // Attached after bind because the watcher reads both bound fields; it runs only on edits,
        // so the button's first state comes from the layout.
        mEditTextSuggest.addTextChangedListener(new SubmitButtonWatcher());
    }

    @OnClick(R.id.btn_submit) void onSubmit() {
        showLoading("正在提交...", false);
        // The subscription goes through addSubscription on the base activity; success and error
        // are handled by the two action objects created with this activity.
        addSubscription(AppContainer.getInstance().getRestAdapter().create(MiscApi.class)
                .addAdvice(mEditTextSuggest.getText().toString().trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FeedbackSuccessAction.create(this), FeedbackErrorAction.create(this)));

    }

    void handleSuccess() {
        dismissLoading();
        ToastUtils.showToast(this, "提交成功，感谢您的反馈");
        // The screen closes only on success; on error it stays open with the text intact.
        finish();
    }

    void handleFeedbackError(Throwable e) {
        dismissLoading();
        handleError(e);
    }

    final class SubmitButtonWatcher implements TextWatcher {

        @Override public final void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
        }

        @Override public final void onTextChanged(CharSequence s,
                                                  int start,
                                                  int before,
                                                  int count) {
        }

        @Override public final void afterTextChanged(Editable s) {
            // Length is taken before trimming, e.g. a single space enables the button, while
            // onSubmit would then send an empty string; clearing the field disables it again.
            mButtonSubmit.setEnabled(mEditTextSuggest.getText().toString().length() > 0);
        }

    }

}
