/*
 * Final review and submit screen for a permit order. It shows the licence, address and id number
 * gathered by the earlier screens, and loads the price, delivery mode and time through the
 * BriefTask presenter. Tapping a section opens its edit screen for a result: request code 1 for
 * the licence and 2 for the address, while code 3 results are taken as a new id number. Each
 * result replaces the stored value and redraws its section. Creating an order validates all three
 * values, shows a loading state and subscribes to the request. On success it opens the order
 * detail and finishes the earlier screens of the flow.
 */
package com.evnonix.magic.page.create_order.jinjingzheng;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.model.DeliverAddress;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.CreateJinJingZhengOrderActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;
import com.evnonix.magic.utils.IdCardUtils;
import com.evnonix.magic.utils.MoneyFormatter;
import com.evnonix.magic.utils.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "order/jinjingzheng/confirm")
public class JinJingZhengConfirmActivity extends BaseModelActivity {

    @Bind(R.id.tv_jinjingzheng_confirm_price)
    TextView mTextViewPrice;

    @Bind(R.id.tv_jinjingzheng_confirm_deliver_type)
    TextView mTextViewDeliverType;

    @Bind(R.id.tv_jinjingzheng_confirm_time)
    TextView mTextViewTime;

    @Bind(R.id.tv_jinjingzheng_confirm_address)
    TextView mTextViewAddress;

    @Bind(R.id.tv_jinjingzheng_confirm_mobile)
    TextView mTextViewMobile;

    @Bind(R.id.tv_jinjingzheng_confirm_name)
    TextView mTextViewPersonName;

    @Bind(R.id.tv_jinjingzheng_confirm_car_number)
    TextView mTextViewCarNumber;

    @Bind(R.id.tv_jinjingzheng_confirm_engine_number)
    TextView mTextViewEngineNumber;

    @Bind(R.id.tv_jinjingzheng_confirm_vin_code)
    TextView mTextViewVinCode;

    @Bind(R.id.tv_jinjingzheng_confirm_idcard)
    TextView mTextViewIdCard;

    /**
     * These three values make up the order. They are replaced by edit results and saved in
     * onSaveInstanceState.
     */
    DrivingLicence licence;

    DeliverAddress address;

    String idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarStyle(ToolbarStyle.RETURN_TITLE);
        setTitle("信息确认");
        setContentView(R.layout.activity_jinjingzheng_confirm);
        ButterKnife.bind(this);

        licence = (DrivingLicence) getIntent().getSerializableExtra("licence");
        address = (DeliverAddress) getIntent().getSerializableExtra("address");
        idNumber = getIntent().getStringExtra("idNumber");

        // Saved state overrides the intent extras, so edits returned through onActivityResult
        // survive recreation. Each key is checked on its own.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey("licence"))
                licence = (DrivingLicence) savedInstanceState.getSerializable("licence");
            if (savedInstanceState.containsKey("address"))
                address = (DeliverAddress) savedInstanceState.getSerializable("address");
            if (savedInstanceState.containsKey("idNumber"))
                idNumber = savedInstanceState.getString("idNumber");
        }

        // Missing licence or address is replaced by an empty object, so the show methods and
        // validation never dereference null. idNumber may stay null, and setText then shows empty
        // text.
        if (licence == null)
            licence = new DrivingLicence();
        if (address == null)
            address = new DeliverAddress();

        showLicence();
        showAddress();
        showIdNumber();
    }

    @Override
    protected final DataSource createPresenter() {
        return new BriefTask();
    }

    @Override
    public final void onModelChanged(DataSource presenter) {
        // Reads the loaded brief straight from the presenter; this runs after the data arrives,
        // and a null brief would throw here.
        MiscApi.JinJingZhengBrief data = ((BriefTask) getPresenter()).getData().brief;
        mTextViewDeliverType.setText(data.deliverMode);
        mTextViewTime.setText(data.time);
        // For a brief whose formatted price is "100", the text reads "¥100/次(" followed by
        // validityPeriod and "）", with only "100" coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        SpannableStringBuilder priceString = new SpannableStringBuilder(""+ MoneyFormatter.formatCents(data.price));
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended next to the span.
        // The span moves with priceString when it is appended after "¥".
        priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a)),0,priceString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(priceString);
        builder.append("/次").append("(").append(data.validityPeriod).append("）");
        mTextViewPrice.setText(builder);
        super.onModelChanged(presenter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current values, including any edits, so the checks in onCreate restore them.
        super.onSaveInstanceState(outState);
        outState.putSerializable("licence", licence);
        outState.putSerializable("address", address);
        outState.putString("idNumber", idNumber);
    }

    @OnClick(R.id.ll_deliver_address_confirm_car_container)
    void onCarInfoClick() {
        Intent intent = new Intent(this, JinJingZhengCarLicenceEditActivity.class);
        intent.putExtra("licence", licence);
        // The "requestCode" extra matches the code passed to startActivityForResult. It tells the
        // licence screen to return its result instead of continuing the forward flow, and
        // onActivityResult matches on the same 1.
        intent.putExtra("requestCode", 1);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ll_deliver_address_confirm_address_container)
    void onAddressClick() {
        Intent intent = new Intent(this, DeliverAddressEditActivity.class);
        intent.putExtra("address", address);
        // Code 2 works the same way for the address screen.
        intent.putExtra("requestCode", 2);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.btn_create_order)
    void onCreateOrderAction() {
        try {
            // The checks run in order: licence, address, permit-specific licence, then id number.
            // The first exception stops the rest and its message is toasted. A failed id check
            // returns without a toast here.
            licence.checkValid();
            address.checkValid();
            licence.checkJJZValid();
            if (!IdCardUtils.validateIdCard(this, idNumber))
                return;
        } catch (Exception e) {
            ToastUtils.showToast(this, e.getMessage());
            return;
        }
        // The request passes the same 5 that BriefTask uses, along with the three current values.
        addSubscription(AppContainer.getInstance()
                .getRestAdapter().create(OrderApi.class)
                .createJinJingZhengOrder(5, licence, address, idNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfirmOrderLoadAction.of(this), ConfirmErrorAction.of(this)));
        // Callbacks are posted to the main thread, so dismissLoading always runs after this
        // showLoading.
        showLoading("", false);
    }

    /**
     * Success path: the upload marker is hidden and the placement is reported with the user id and
     * order id as strings, an amount of 0 and currency "CNY". The order detail screen opens before
     * the flow's earlier screens and this one are finished.
     */
    static void onOrderCreated(JinJingZhengConfirmActivity activity, Order order) {
        activity.dismissLoading();
        // getUserInfo() is dereferenced directly, so a logged-out state would throw here.
        TalkingDataAppCpa.onPlaceOrder("" + AccountManager.getInstance().getUserInfo().id,
                com.tendcloud.appcpa.Order.createOrder("" + order.id, 0, "CNY"));
        OrderDetailActivity.startWithOrder(activity, order);
        // close the earlier screens of the order flow
        Router.finishActivities(CreateJinJingZhengOrderActivity.class);
        Router.finishActivities(JinJingZhengIntroActivity.class);
        Router.finishActivities(JinJingZhengCarLicenceEditActivity.class);
        Router.finishActivities(DeliverAddressEditActivity.class);
        activity.finish();
    }

    /**
     * On failure the screen stays open with its values intact, so the user can retry after
     * handleError reports the problem.
     */
    static void onOrderFailed(JinJingZhengConfirmActivity activity, Throwable throwable) {
        activity.dismissLoading();
        activity.handleError(throwable);
    }

    @OnClick(R.id.tv_jinjingzheng_confirm_idcard)
    void onIdCardEdit() {
        // A returned id number comes back through onActivityResult under request code 3.
        JinJingZhengIDActivity.start(this, idNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled edit leaves the current values
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            licence = (DrivingLicence) data.getSerializableExtra("licence");
            showLicence();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            address = (DeliverAddress) data.getSerializableExtra("address");
            showAddress();
        } else if(requestCode == 3 && resultCode == RESULT_OK) {
            idNumber = data.getStringExtra("idNumber");
            showIdNumber();
        }
    }

    /**
     * The null checks only matter if a result carried no extra, since onCreate already replaces
     * null values.
     */
    private void showAddress() {
        if (address != null) {
            mTextViewAddress.setText(address.address);
            mTextViewMobile.setText(address.mobile);
            mTextViewPersonName.setText(address.name);
        }
    }

    private void showLicence() {
        if (licence != null) {
            mTextViewCarNumber.setText(licence.carNO);
            mTextViewVinCode.setText(licence.vin);
            mTextViewEngineNumber.setText(licence.engineNO);
        }
    }

    private void showIdNumber() {
        mTextViewIdCard.setText(idNumber);
    }

    /**
     * An inner, non-static class; the presenter uses the observable it builds to fetch the brief
     * that onModelChanged displays.
     */
    private final class BriefTask extends AbstractLoadTask<MiscApi.JinJingZhengBriefResponse> {

        @Override
        protected final Observable<MiscApi.JinJingZhengBriefResponse> createObservable() {
            return AppContainer.getInstance()
                    .getRestAdapter().create(MiscApi.class)
                    .getJinJingZhengBrief(5);
        }
    }
}
