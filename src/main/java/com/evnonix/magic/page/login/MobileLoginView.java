/*
 * Compound view with phone and code inputs and a get-code button. An 11-character phone entry
 * enables the button unless a countdown is running. A tap validates the number, shows a loading
 * dialog and requests a code; after a successful send, the button stays blocked for a 60-second
 * countdown. A 4-character code notifies the InputDoneListener. The host reads getMobile and
 * getCode and calls canLogin, which shows a toast for the first problem it finds.
 */
package com.evnonix.magic.page.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.utils.LoadingDialog;
import com.evnonix.magic.utils.StringUtils;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.utils.exception.HttpIssueException;
import com.evnonix.magic.view.widget.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;

public class MobileLoginView extends FrameLayout
{
    @Bind(R.id.et_login_phone)
    ClearableEditText mEditViewMobile;

    @Bind(R.id.et_login_code)
    EditText mEditViewCode;

    @Bind(R.id.tv_login_get_code)
    TextView mTextViewGetCode;

    /**
     * Created on the first get-code tap. Both result callbacks dismiss it, so they rely on that
     * tap having happened.
     */
    LoadingDialog progressDialog;

    private InputDoneListener inputDoneListener;

    /**
     * True from a successful code send until the timer finishes. While true it blocks
     * onGetCodeClick and keeps the button disabled as the phone text changes.
     */
    boolean countingDown = false;


    public MobileLoginView(Context context)
    {
        super(context);
        init();
    }

    public MobileLoginView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MobileLoginView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. The layout is inflated into this frame before binding, so
     * the bound views exist.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mobile_login_input, this);
        ButterKnife.bind(this);

        mEditViewCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Fires each time the text becomes exactly 4 non-blank characters, for example on
                // typing the fourth digit. Deleting one and typing again fires it again; no
                // listener means nothing happens.
                if(!StringUtils.isBlank(s) && s.length() == 4){
                    if(getInputDoneListener() != null){
                        getInputDoneListener().onInputDone();
                    }
                }
            }
        });

        mEditViewMobile.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only the length is checked here: 10 characters disable the button, 11 enable it
                // unless a countdown runs. The number's format is checked on tap.
                if(!StringUtils.isBlank(s) && s.length() == 11){
                    if(!countingDown){
                        mTextViewGetCode.setEnabled(true);
                    }else{
                        mTextViewGetCode.setEnabled(false);
                    }
                }else{
                    mTextViewGetCode.setEnabled(false);
                }
            }
        });
    }


    public interface InputDoneListener
    {
        void onInputDone();
    }

    public final InputDoneListener getInputDoneListener()
    {
        return inputDoneListener;
    }

    public void setInputDoneListener(InputDoneListener inputDoneListener)
    {
        this.inputDoneListener = inputDoneListener;
    }

    @OnClick(R.id.tv_login_get_code)
    void onGetCodeClick()
    {
        // isMobileValid shows its own toast when it fails.
        if (countingDown || !isMobileValid())
        {
            return;
        }

        if (progressDialog == null)
        {
            progressDialog = new LoadingDialog(getContext());
        }
        progressDialog.show("", false, null);
        // Results are delivered on the main thread, so the callbacks can touch views and the
        // dialog.
        AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class).getMobileAuthCode(getMobile())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(AuthCodeSentAction.create(this),
                        AuthCodeErrorAction.create(this));
    }

    // Code was sent: block the button for 60 seconds and show the countdown.
    static void onAuthCodeSent(final MobileLoginView view)
    {
        view.progressDialog.dismiss();
        view.countingDown = true;
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds left, for
        // example 42300 ms left shows "42s".
        new CountDownTimer(60000L, 1000L)
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished)
            {
                view.mTextViewGetCode.setText((millisUntilFinished / 1000L) + "s");
                // Disabled again on every tick, so the button stays blocked for the whole
                // countdown.
                view.mTextViewGetCode.setEnabled(false);
            }

            @Override
            public void onFinish()
            {
                // When the countdown ends, the button is enabled again whatever the phone field
                // holds at that moment.
                view.mTextViewGetCode.setText(view.getContext().getString(R.string.get_verify_code));
                view.mTextViewGetCode.setEnabled(true);
                view.countingDown = false;
            }
        }.start();
    }

    static void onAuthCodeFailed(MobileLoginView view, Throwable error)
    {
        view.progressDialog.dismiss();
        // An HttpIssueException shows its own message; any other error shows the generic network
        // message.
        if (error instanceof HttpIssueException)
        {
            HttpIssueException issue = (HttpIssueException) error;
            ToastUtils.showToast(view.getContext(), issue.getMessage());
        }
        else
        {
            ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.error_string_retrofit_network));
        }
    }


    public final String getMobile()
    {
        // An empty field gives "" rather than null. The text is returned untrimmed, although
        // validation checks the trimmed text.
        return TextUtils.isEmpty(mEditViewMobile.getText()) ? "" : mEditViewMobile.getText().toString();
    }

    public final String getCode()
    {
        return TextUtils.isEmpty(mEditViewCode.getText()) ? "" : mEditViewCode.getText().toString();
    }

    /**
     * Checks the phone first and then that the code is not empty; the code's length is not checked
     * here.
     */
    public final boolean canLogin()
    {
        if (!isMobileValid())
        {
            return false;
        }

        if (TextUtils.isEmpty(mEditViewCode.getText()))
        {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.verify_code_cannot_be_empty));
            return false;
        }
        return true;
    }


    /**
     * Shows a toast for an empty or badly formed number and returns true only when the trimmed
     * text passes StringUtils.isPhoneNumber.
     */
    private boolean isMobileValid()
    {
        boolean valid = false;
        if (TextUtils.isEmpty(mEditViewMobile.getText()))
        {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.phone_cannot_be_empty));
        }
        else if (!StringUtils.isPhoneNumber(mEditViewMobile.getText().toString().trim()))
        {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.phone_num_wrong));
        }
        else
        {
            valid = true;
        }

        return valid;
    }


}
