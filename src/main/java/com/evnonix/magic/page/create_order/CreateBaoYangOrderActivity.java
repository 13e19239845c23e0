/*
 * Order form for a car maintenance service: the user picks a car model and a purchase month,
 * enters the mileage, and, when not signed in, fills in a mobile number and code. The car choice
 * lives in a BaoYangCarInfoCache that onCreate loads and that the picker result and
 * onBuyTimePicked update. onLoginAction checks the form and then either calls placeOrder directly
 * or logs in through the LoginTask presenter. onModelChanged places the order, and onModelError
 * does too when an account is logged in anyway. placeOrder saves the cache and posts the order,
 * and its result goes to the BaoYangOrder success and error actions.
 */
package com.evnonix.magic.page.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.LoginTask;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.cache.BaoYangCarInfoCache;
import com.evnonix.magic.page.create_order.choose_car.ChooseCarActivity;
import com.evnonix.magic.page.create_order.dialog.CarBuyTimeDialog;
import com.evnonix.magic.page.login.MobileLoginView;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;
import com.evnonix.magic.utils.StorageUtils;
import com.evnonix.magic.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "order/baoyang")
public class CreateBaoYangOrderActivity extends BaseModelActivity {

    @Bind(R.id.tv_baoyang_car_miles_hint)
    TextView mTextViewMilesHint;

    @Bind(R.id.tv_baoyang_car_model)
    TextView mTextViewCarModel;

    @Bind(R.id.tv_baoyang_car_buy_time)
    TextView mTextViewBuyTime;

    @Bind(R.id.tv_baoyang_car_miles)
    EditText mEditTextMiles;

    @Bind(R.id.tv_baoyang_login_tip)
    TextView mTextViewLoginTip;

    @Bind(R.id.login_view)
    MobileLoginView mLoginView;

    BaoYangCarInfoCache carCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        // The title comes from the route's JSON parameters and falls back to "保养" when no title is
        // given.
        setTitle(getJsonParams().optString("title", "保养"));
        setContentView(R.layout.activity_create_order_baoyang);
        ButterKnife.bind(this);

        mEditTextMiles.addTextChangedListener(new MilesHintWatcher());
        carCache = ConfigCache.defaultConfig(BaoYangCarInfoCache.class);
        assert carCache != null;
        // A modelId of 0 means no car has been chosen yet; onLoginAction uses the same test to
        // reject submission.
        if (carCache.modelId != 0) {
            mTextViewCarModel.setText(carCache.brandName + carCache.serieName + " " + carCache.modelName);
        }

        // Restores the mileage saved by onSaveInstanceState, which stores it as a String under
        // "miles".
        if (savedInstanceState != null && savedInstanceState.containsKey("miles")) {
            mEditTextMiles.setText(savedInstanceState.getString("miles"));
        }
        // A time of 0 means no purchase month has been picked, so the buy time field keeps its
        // empty layout text.
        if (carCache.time != 0) {
            mTextViewBuyTime.setText(String.format("%d年-%d月", carCache.year, carCache.month));
        }

        // A logged-in user skips the mobile login fields, and onLoginAction then orders without
        // logging in.
        if (AccountManager.getInstance().isLoggedIn()) {
            mLoginView.setVisibility(View.GONE);
            mTextViewLoginTip.setVisibility(View.GONE);
        }
        mLoginView.setInputDoneListener(BaoYangLoginAction.create(this));
    }

    @Override
    protected final DataSource createPresenter() {
        return new LoginTask();
    }

    @Override
    public final void onModelLoaded(DataSource presenter) {
        super.onModelLoaded(presenter);
        // Keeps a loading indicator showing after the base handling; onModelChanged and
        // onModelError dismiss it.
        showLoading("", false);
    }

    @Override
    public final void onModelChanged(DataSource presenter) {
        super.onModelChanged(presenter);
        dismissLoading();
        placeOrder();
    }

    @Override
    public final void onModelError(DataSource presenter, Throwable e) {
        dismissLoading();
        // If login fails but an account is logged in, the order is still placed and the user info
        // is refreshed.
        if (AccountManager.getInstance().isLoggedIn()) {
            placeOrder();
            AccountManager.getInstance().refreshUserInfo();
        } else {
            super.onModelError(presenter, e);
        }
    }

    private void placeOrder() {
        showLoading("", false);
        // Saving here persists a car or month picked while logged out, since the picker and time
        // callbacks save only when logged in.
        ConfigCache.save(carCache);
        JSONObject params = new JSONObject();
        try {
            params.put("car_id", carCache.modelId);
            // Mileage is parsed as an int, and onLoginAction has already checked that the text is
            // all digits.
            params.put("mileage", Integer.parseInt(mEditTextMiles.getText().toString().trim()));
            params.put("start_run", carCache.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addSubscription(AppContainer.getInstance().getRestAdapter().create(OrderApi.class)
                .createBaoYangOrder(3, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaoYangOrderSuccessAction.create(this), BaoYangOrderErrorAction.create(this)));
    }

    @OnClick(R.id.ll_baoyang_car_series_container)
    void onChooseCarClick() {
        hideKeyboard();
        Intent intent = new Intent(this, ChooseCarActivity.class);
        // Request code 1 is the value onActivityResult checks to find the car picker's result.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ll_baoyang_car_buy_time_container)
    void onBuyTimeClick() {
        hideKeyboard();
        CarBuyTimeDialog dialog = new CarBuyTimeDialog(this);
        // The dialog is shown before its window attributes are changed, and the new size is then
        // applied to the visible window.
        dialog.show();
        dialog.setListener(BaoYangDialogPickAction.create(this));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is the screen width minus 100 pixels, so a 1080 pixel screen gives a 980 pixel
        // dialog.
        p.width = AppInfo.screenWidth - 100;    //宽度设置
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度设置
        p.gravity = Gravity.CENTER;
        p.horizontalMargin = 0;
        p.verticalMargin = 0;
        dialog.getWindow().setAttributes(p);
    }

    @OnClick(R.id.btn_login)
    void onLoginAction() {
        // Checks run in this order: car model, purchase time, empty mileage, digits-only mileage,
        // then the login fields. The first one that fails stops the submit.
        if (carCache.modelId == 0) {
            ToastUtils.showToast(this, "请选择车型");
            return;
        }
        if (carCache.time == 0) {
            ToastUtils.showToast(this, "请选择购车时间");
            return;
        }
        String milesValue = mEditTextMiles.getText().toString().trim();
        if (TextUtils.isEmpty(milesValue)) {
            ToastUtils.showToast(this, "请输入行驶里程");
            return;
        }
        // The whole string must be digits, so "12.5" and "-3" are rejected, while "007" passes and
        // is later parsed as 7.
        if (!milesValue.matches("[0-9]+")) {
            ToastUtils.showToast(this, "请输入有效的行驶里程");
            return;
        }
        // When logged out, mLoginView.canLogin() decides whether to continue, and a false result
        // returns without showing a toast here.
        if (!AccountManager.getInstance().isLoggedIn()
                && !mLoginView.canLogin()) {
            return;
        }
        hideKeyboard();
        if (AccountManager.getInstance().isLoggedIn()) {
            placeOrder();
        } else {
            ((LoginTask) getPresenter()).login(mLoginView.getMobile(), mLoginView.getCode());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw text without trimming, and onCreate puts it back into the field as it was.
        outState.putSerializable("miles", mEditTextMiles.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is expected to carry the brand, serie and model extras together.
        if (resultCode == RESULT_OK && requestCode == 1) {
            CarApi.CarBrand selectedBrand = (CarApi.CarBrand) data.getSerializableExtra("brand");
            CarApi.CarSeries selectedSeries = (CarApi.CarSeries) data.getSerializableExtra("serie");
            CarApi.CarModel selectedModel = (CarApi.CarModel) data.getSerializableExtra("model");
            carCache.brandId = selectedBrand.id;
            carCache.brandName = selectedBrand.brand;
            carCache.serieId = selectedSeries.id;
            carCache.serieName = selectedSeries.serie;
            carCache.modelId = selectedModel.id;
            carCache.modelName = selectedModel.model;
            // Saved here only when logged in. placeOrder saves the cache anyway before ordering.
            if (AccountManager.getInstance().isLoggedIn()) {
                ConfigCache.save(carCache);
            }
            // The brand and series names are joined with no space and the model name follows a
            // space, so "A", "B" and "C" show as "AB C".
            mTextViewCarModel.setText(carCache.brandName + carCache.serieName + " " + carCache.modelName);
        }
    }

    // 下单成功：上报下单事件并跳转订单详情
    static void onOrderCreated(CreateBaoYangOrderActivity activity, Order order) {
        activity.dismissLoading();
        // User id and order id are turned into strings by concatenating them with "", and the
        // order is reported with an amount of 0 in CNY.
        TalkingDataAppCpa.onPlaceOrder("" + AccountManager.getInstance().getUserInfo().id,
                com.tendcloud.appcpa.Order.createOrder("" + order.id, 0, "CNY"));
        // The form screen finishes after opening the order detail, so going back does not return
        // to it.
        OrderDetailActivity.startWithOrder(activity, order);
        activity.finish();
    }

    // 下单失败
    static void onOrderFailed(CreateBaoYangOrderActivity activity, Throwable e) {
        activity.handleError(e);
        // Shows the error, hides the loading indicator and leaves the form as it is so the user
        // can submit again.
        activity.dismissLoading();
        // The login fields stay hidden after a failed order, so the next submit goes straight to
        // placeOrder when logged in.
        activity.mLoginView.setVisibility(View.GONE);
        activity.mTextViewLoginTip.setVisibility(View.GONE);
    }

    // 选定购车时间
    static void onBuyTimePicked(CreateBaoYangOrderActivity activity, AlertDialog dialog, int year, int month, long time) {
        dialog.dismiss();
        // The month is not zero-padded, so month 3 shows as "3月".
        activity.mTextViewBuyTime.setText(String.format("%d年-%d月", year, month));
        activity.carCache.year = year;
        activity.carCache.month = month;
        activity.carCache.time = time;
        // Logged-out users' choices are saved later by placeOrder.
        if (AccountManager.getInstance().isLoggedIn()) {
            ConfigCache.save(activity.carCache);
        }
    }

    /**
     * Places the "公里" unit label just after the typed mileage by measuring how wide the typed text
     * is.
     */
    final class MilesHintWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence string, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence string, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable string) {
            // An empty field hides the unit label.
            if (mEditTextMiles.getText().toString().length() == 0) {
                mTextViewMilesHint.setVisibility(View.GONE);
            } else {
                mTextViewMilesHint.setVisibility(View.VISIBLE);
                // The cast requires the label's parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        mTextViewMilesHint.getLayoutParams();
                // The typed text is put into the label only so it can be measured. The width is
                // capped at the edit text's width and the height is held at the label's current
                // height.
                mTextViewMilesHint.setText(mEditTextMiles.getText().toString());
                mTextViewMilesHint.measure(
                        View.MeasureSpec.makeMeasureSpec(mEditTextMiles.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(mTextViewMilesHint.getHeight(), View.MeasureSpec.EXACTLY));
                // The left margin is the measured text width plus 5 dp, which puts the label right
                // after the last typed digit.
                params.setMargins(mTextViewMilesHint.getMeasuredWidth() + StorageUtils.dpToPx(CreateBaoYangOrderActivity.this, 5.0F), 0, 0, 0);
                mTextViewMilesHint.setLayoutParams(params);
                // Once the position is worked out, the label's text is swapped back to the unit.
                mTextViewMilesHint.setText("公里");
                mTextViewMilesHint.requestLayout();
            }
        }
    }
}
