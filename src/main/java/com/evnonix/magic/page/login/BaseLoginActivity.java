/*
 * Base screen for logging in with a mobile number, a verification code and a chosen car brand. The
 * brand comes from LoginBrandFilterActivity, started with request code 1, and is read back in
 * onActivityResult. The login button checks the brand and the inputs, then asks the LoginTask
 * presenter to log in. Presenter callbacks show a loading indicator, then hide it and call
 * onLoggedIn, which each subclass defines. A LoginTask error while the account is logged in still
 * counts as success.
 */
package com.evnonix.magic.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.LoginTask;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.utils.ToastUtils;

/**
 * Login
 * 1. Input mobile number
 * 2. Choose car brand
 * 3. Login mobile number&code
 */
public abstract class BaseLoginActivity extends BaseModelActivity
{
    @Bind(R.id.login_view)
    MobileLoginView mLoginView;

    @Bind(R.id.tv_login_car_brand)
    TextView mTextViewCarBrand;

    @Bind(R.id.tv_login_input_tip)
    TextView mTextViewInputTip;

    @Bind(R.id.btn_login)
    public Button mButtonLogin;

    /**
     * Null until a brand comes back from the brand list. It is sent back to that list as the
     * "brand" extra so the list can mark it.
     */
    private CarApi.CarBrand selectedCarBrand;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the bound views exist only after the layout
        // is inflated.
        ButterKnife.bind(this);
        this.setTitle("登录");

        mLoginView.setInputDoneListener(LoginButtonListener.create(this));
    }

    @Override
    protected DataSource createPresenter()
    {
        // The login code casts the presenter to LoginTask, so this must stay a LoginTask.
        return new LoginTask();
    }

    @OnClick(R.id.ll_login_brand_container)
    void onChooseCarBrand()
    {
        Intent carFilterIntent = new Intent(this, LoginBrandFilterActivity.class);
        if (selectedCarBrand != null)
        {
            // The "brand" key is read by LoginBrandFilterActivity to check the current choice.
            carFilterIntent.putExtra("brand", selectedCarBrand);
        }
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(carFilterIntent, 1);
    }

    @OnClick(R.id.btn_login)
    void onLoginAction()
    {
        // An already logged-in user skips brand and code validation and goes straight to onLoggedIn.
        if (AccountManager.getInstance().isLoggedIn())
        {
            onLoggedIn();
        }
        else
        {
            // The brand is checked first; canLogin shows its own toast for phone or code problems.
            if (selectedCarBrand == null)
            {
                ToastUtils.showToast(this, "请选择您的车辆品牌");
                return;
            }
            if (mLoginView.canLogin())
            {
                Analytics.report(new Event("userlogin_click_login").addParam("carMode", selectedCarBrand.brand)
                        .addParam("serverItem", getTitle()));

                //隐藏键盘
                hideKeyboard();
                ((LoginTask) getPresenter()).login(mLoginView.getMobile(), mLoginView.getCode());
            }
        }
    }


    /**
     * Called after a successful login, or after a LoginTask error while the account is already
     * logged in; subclasses decide where to go.
     */
    protected abstract void onLoggedIn();


    /**
     * Hides the number and code inputs and the tip, and leaves the brand row and login button
     * visible.
     */
    public final void hideLoginInputs()
    {
        mLoginView.setVisibility(View.GONE);
        mTextViewInputTip.setVisibility(View.GONE);
    }


    @Override
    public final void onModelLoaded(DataSource module)
    {
        super.onModelLoaded(module);
        // Only the login task shows the loading indicator; other data sources get the default
        // handling alone.
        if (module instanceof LoginTask)
        {
            showLoading("", false);
        }
    }


    @Override
    public void onModelChanged(DataSource module)
    {
        super.onModelChanged(module);
        if (module instanceof LoginTask)
        {
            dismissLoading();
            // The indicator is dismissed before handing control to the subclass.
            onLoggedIn();
        }
    }

    //这里可能登录成功后的后续接口出错
    @Override
    public final void onModelError(DataSource module, Throwable error)
    {
        // A LoginTask error while the account is already logged in still proceeds to onLoggedIn and
        // refreshes the user info. Any other error takes the default handling.
        if (module instanceof LoginTask)
        {
            dismissLoading();
            if (AccountManager.getInstance().isLoggedIn())
            {
                onLoggedIn();
                AccountManager.getInstance().refreshUserInfo();
            }
            else
            {
                super.onModelError(module, error);
            }
        }
        else
        {
            super.onModelError(module, error);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent must carry a "car_brand" extra whenever the result is RESULT_OK, since
        // the brand is dereferenced at once.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            selectedCarBrand = (CarApi.CarBrand) data.getSerializableExtra("car_brand");
            mTextViewCarBrand.setText(selectedCarBrand.brand);
        }
    }

}
