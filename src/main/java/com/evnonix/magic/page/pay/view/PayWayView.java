/*
 * Scrollable payment-method selector that inflates view_pay_way into itself and binds its three
 * method rows with ButterKnife. Clicks on rows and radio buttons go through a forwarding listener
 * to handleClick. The chosen PayWay is its one piece of state: setPayWay records it, checks the
 * matching radio and unchecks the others, and tells the PayWayListener only when called with
 * checked set, as clicks do. Disabling the view greys the rows and drops clicks, and the choice
 * survives state saving as its integer code.
 */
package com.evnonix.magic.page.pay.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.page.pay.model.PayWay;
import com.evnonix.magic.page.pay.model.PayWayListener;

public class PayWayView extends ScrollView {

    @Bind(R.id.pay_way_layout_umpay) ViewGroup mLayoutUmpay;
    @Bind(R.id.pay_way_layout_alipay) ViewGroup mLayoutAlipay;
    @Bind(R.id.pay_way_layout_weixin) ViewGroup mLayoutWeixin;
    @Bind(R.id.pay_way_icon_umpay) ImageView mImageUmpay;
    @Bind(R.id.pay_way_icon_alipay) ImageView mImageAlipay;
    @Bind(R.id.pay_way_icon_weixin) ImageView mImageWeixin;
    @Bind(R.id.pay_way_radio_umpay) RadioButton mRadioUmpay;
    @Bind(R.id.pay_way_radio_alipay) RadioButton mRadioAlipay;
    @Bind(R.id.pay_way_radio_weixin) RadioButton mRadioWeixin;
    @Bind(R.id.pay_way_tv_umpay) TextView mTextViewUmpay;
    @Bind(R.id.pay_way_tv_alipay) TextView mTextViewAlipay;
    @Bind(R.id.pay_way_tv_weixin) TextView mTextViewWeixin;

    /**
     * Each constructor assigns this before calling init, since init hands it to six views.
     */
    private View.OnClickListener clickListener;
    /**
     * Zero means no radio is checked; only setPayWay writes this field.
     */
    private PayWay selectedPayWay;
    private PayWayListener payWayListener;

    public PayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickListener = PayWayClickListener.create(this);
        init();
    }

    public PayWayView(Context context) {
        super(context);
        this.clickListener = PayWayClickHandler.create(this);
        init();
    }

    private void init() {
        // Inflating with this as root puts the layout under the ScrollView, which Android allows
        // only one direct child, and it must happen before ButterKnife.bind looks the views up by
        // id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_way, this);
        ButterKnife.bind(this);

        // Row and radio button share one listener, so tapping either reaches the same case in
        // handleClick.
        mLayoutAlipay.setOnClickListener(clickListener);
        mLayoutUmpay.setOnClickListener(clickListener);
        mLayoutWeixin.setOnClickListener(clickListener);
        mRadioAlipay.setOnClickListener(clickListener);
        mRadioUmpay.setOnClickListener(clickListener);
        mRadioWeixin.setOnClickListener(clickListener);

        // Starts at Zero without notifying, which unchecks all three radios.
        setPayWay(PayWay.Zero);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        // The choice is kept as its code, so Alipay is saved as 4.
        ss.payWay = this.selectedPayWay.getValue();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States this class did not create go straight to the superclass. Otherwise the superclass
        // gets its nested state back, and the code is turned into a PayWay again without notifying
        // the listener.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            setPayWay(PayWay.from(ss.payWay));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the radios are disabled; the row layouts stay clickable, and handleClick's
        // isEnabled check is what ignores their clicks.
        mRadioAlipay.setEnabled(enabled);
        mRadioWeixin.setEnabled(enabled);
        mRadioUmpay.setEnabled(enabled);
        mImageUmpay.setImageResource(R.drawable.upay);
        mImageAlipay.setImageResource(enabled ? R.drawable.alipay_icon
            : R.drawable.alipay_disable);
        mImageWeixin.setImageResource(enabled ? R.drawable.weipay : R.drawable.weipay_disable);
        mTextViewUmpay.setTextColor(enabled ? getResources().getColor(R.color.b)
            : getResources().getColor(R.color.e));
        mTextViewAlipay.setTextColor(enabled ? getResources().getColor(R.color.b)
            : getResources().getColor(R.color.e));
        mTextViewWeixin.setTextColor(enabled ? getResources().getColor(R.color.b)
            : getResources().getColor(R.color.e));
    }

    public void setPayWayListener(PayWayListener payWayListener) {
        this.payWayListener = payWayListener;
    }

    public final PayWay getPayWay() {
        return this.selectedPayWay;
    }

    public void setPayWay(PayWay payWay) {
        setPayWay(payWay, false);
    }

    /**
     * A null payWay matches no branch and leaves the radios unchanged. With checked true, a tap on
     * the WeiXin row calls setPayWay(WeiXin, true) and the listener receives WeiXin.
     */
    public void setPayWay(PayWay payWay, boolean checked) {
        selectedPayWay = payWay;

        if (selectedPayWay == PayWay.Alipay) {
            checkRadioButton(mRadioAlipay);
        } else if (selectedPayWay == PayWay.WeiXin) {
            checkRadioButton(mRadioWeixin);
        } else if (selectedPayWay == PayWay.Umpay) {
            checkRadioButton(mRadioUmpay);
        } else if (selectedPayWay == PayWay.Zero) {
            checkRadioButton(null);
        }

        if (checked) {
            if (payWayListener != null) { payWayListener.onSelected(selectedPayWay); }
        }
    }

    /**
     * Each of the three radios is set explicitly, so at most one stays checked; passing null
     * unchecks them all.
     */
    private void checkRadioButton(RadioButton targetRadio) {
        RadioButton[] radios = { mRadioUmpay, mRadioAlipay, mRadioWeixin };
        for (RadioButton radio : radios) {
            radio.setChecked(radio == targetRadio);
        }
    }

    void handleClick(View v) {
        if (!isEnabled()) {
            return;
        }

        // A method's row and its radio lead to the same PayWay; clicks from any other id change
        // nothing.
        switch (v.getId()) {
            case R.id.pay_way_layout_alipay:
            case R.id.pay_way_radio_alipay:
                setPayWay(PayWay.Alipay, true);
                break;
            case R.id.pay_way_layout_weixin:
            case R.id.pay_way_radio_weixin:
                setPayWay(PayWay.WeiXin, true);
                break;
            case R.id.pay_way_layout_umpay:
            case R.id.pay_way_radio_umpay:
                setPayWay(PayWay.Umpay, true);
                break;
        }
    }

    /**
     * Carries the PayWay code next to the superclass state. writeToParcel and the Parcel
     * constructor must use the same order: superclass data first, then the int.
     */
    private static class SavedState extends BaseSavedState {
        public int payWay;

        public SavedState(Parcelable superState) { super(superState); }

        public SavedState(Parcel in) {
            super(in);
            payWay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(payWay);
        }

        /**
         * Android's Parcelable handling looks up this static field to rebuild a SavedState from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) { return new SavedState(source); }

            @Override
            public SavedState[] newArray(int size) { return new SavedState[size]; }
        };
    }
}
