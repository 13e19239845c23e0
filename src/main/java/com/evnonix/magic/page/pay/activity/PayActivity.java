/*
 * Runs the payment of one order through the PayProvider carried in the intent. A loader fetches
 * the Payment, and updatePayment renders its price, coupon discount, amount due and pay way.
 * Tapping the coupon row opens CouponListActivity for a result, and the returned coupon changes
 * need_pay before the screen is rendered again. Tapping pay calls prePay. A zero amount ends at
 * once. Any other way builds a matching PayAdapter and feeds it its share of the prePay result.
 * That adapter's success runs checkPay before the screen closes. The payment and the loadedOnce
 * flag are saved so a recreated screen can show the payment again without reloading.
 */
package com.evnonix.magic.page.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.common.cache.UserCache;
import com.evnonix.magic.common.data.AbstractLoadTask;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.page.pay.adapter.AlipayAdapter;
import com.evnonix.magic.page.pay.adapter.PayAdapter;
import com.evnonix.magic.page.pay.adapter.UmPayAdapter;
import com.evnonix.magic.page.pay.adapter.WeixinAdapter;
import com.evnonix.magic.page.pay.intf.PayContract;
import com.evnonix.magic.page.pay.intf.PayProvider;
import com.evnonix.magic.page.pay.model.PayWay;
import com.evnonix.magic.page.pay.model.PayWayListener;
import com.evnonix.magic.page.pay.provider.OrderPayProvider;
import com.evnonix.magic.page.pay.view.PayWayView;
import com.evnonix.magic.utils.MoneyFormatter;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.dialog.DialogUtils;

import java.io.Serializable;

import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "pay/pay")
public class PayActivity extends BaseModelActivity {

	/**
	 * The order id goes into the extras twice: once inside the serializable provider, and once on
	 * its own for the coupon-click analytics.
	 */
	public static void start(Context context, long orderId) {
		PayProvider payProvider = new OrderPayProvider(orderId);
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("PayProvider", payProvider);
		intent.putExtra("order_id", orderId);
		context.startActivity(intent);
	}

	@Bind(R.id.payway_linear_coupon) LinearLayout mLayoutCoupon;
	@Bind(R.id.payway_price) TextView mTextViewPrice;
	@Bind(R.id.payway_coupon) TextView mTextViewCoupon;
	@Bind(R.id.payway_needpay) TextView mTextViewNeedPay;
	@Bind(R.id.payway_coupon_hint) TextView mTextViewCouponHint;
	@Bind(R.id.payway_coupon_arrow) ImageView mImageViewCouponArrow;
	@Bind(R.id.payway_view) PayWayView mPayWayView;
	@Bind(R.id.pay_button) Button mButtonPay;

	/**
	 * The current payment, set by updatePayment and changed by onActivityResult. Both click
	 * branches read it, so they assume a load has finished.
	 */
	PayModel.Payment payment;

	PayProvider provider;

	/**
	 * The adapter for the pay way in use. It is reset before being replaced and again in
	 * onDestroy.
	 */
	PayContract payTask;

	private boolean loadedOnce = false;

	/**
	 * Set in seconds when pay is tapped, and read by logPayClick to work out the elapsed time.
	 */
	long payStartTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarStyle(ToolbarStyle.RETURN_TITLE, "");
		setContentView(R.layout.activity_pay);
		ButterKnife.bind(this);
		provider = (PayProvider) this.getIntent().getSerializableExtra("PayProvider");
		if(savedInstanceState != null) {
			payment = (PayModel.Payment) savedInstanceState.getSerializable("payment");
			loadedOnce = savedInstanceState.getBoolean("loadedOnce");
		}

		mLayoutCoupon.setOnClickListener(clickListener);
		mButtonPay.setOnClickListener(clickListener);

		mPayWayView.setPayWayListener(payWayListener);
		// A payment kept over a recreation is shown again in place of a new load; one that was
		// still loading then is loaded anew.
		if(payment != null) {
			updatePayment(payment);
		} else {
			loadedOnce = false;
		}
	}

	@Override
	protected void onDestroy() {
		if(payTask != null) {
			payTask.reset();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("payment", payment);
		outState.putBoolean("loadedOnce", loadedOnce);
	}

	@Override
	protected final DataSource createPresenter() {
		return new PaymentLoader();
	}

	@Override
	protected final boolean isFirstLoad() {
		// The first call after a fresh start returns true and sets the flag. Later calls return
		// false, and so does any call after a recreation that restored a loaded payment.
		if(!loadedOnce) {
			loadedOnce = true;
			return true;
		} else {
			return false;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
                case R.id.pay_button:
                {
                    showLoading("", false);
                    payStartTime = System.currentTimeMillis()/1000;
                    // observeOn moves the result to the main thread because both callbacks touch
                    // views and the loading dialog. The subscription goes to addSubscription.
                    addSubscription(provider.prePay(mPayWayView.getPayWay(), payment.coupon, payment.need_pay).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PayModel.PrePayResult>() {
                        @Override
                        public void call(PayModel.PrePayResult prePayResult) {
							logPayClick(true);
                            dismissLoading();
                            // PayWay.Zero is set by updatePayment only when need_pay is not
                            // positive, so no outside payment runs and the order counts as paid at
                            // once.
                            if(mPayWayView.getPayWay() == PayWay.Zero) {
                                ToastUtils.showToast(PayActivity.this, "");
                                trackPay();
                                provider.execWhenPaySuccess();
                                finish();
                            } else {
                                // The previous adapter is reset before a new one replaces it, so a
                                // second tap does not leave two pay flows open.
                                if(payTask != null) {
                                    payTask.reset();
                                }
                                PayAdapter newPayTask;
                                // This switch and the next must cover the same ways: one picks the
                                // adapter, the other picks the matching part of the prePay result.
                                // Any other way throws.
                                switch (mPayWayView.getPayWay()) {
                                    case WeiXin:
                                        newPayTask = new WeixinAdapter(PayActivity.this);
                                        break;
                                    case Umpay:
                                        newPayTask = new UmPayAdapter(PayActivity.this);
                                        break;
                                    case Alipay:
                                        newPayTask = new AlipayAdapter(PayActivity.this);
                                        break;
                                    default:
                                        throw new UnsupportedOperationException("undefined pay way");
                                }
                                payTask = newPayTask;
                                Object payData;
                                switch (mPayWayView.getPayWay()) {
                                    case WeiXin:
                                        payData = prePayResult.weipay;
                                        break;
                                    case Umpay:
                                        payData = prePayResult.umpay;
                                        break;
                                    case Alipay:
                                        payData = prePayResult.alipay;
                                        break;
                                    default:
                                        throw new UnsupportedOperationException("undefined pay way");
                                }
                                payTask.load(payData, payCallback);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
							logPayClick(false);
							dismissLoading();
                            handleError(e);
                        }
                    }));
                }
                    break;
                case R.id.payway_linear_coupon:
					// This reads payment.coupon.id, so it needs a coupon. The order id is 0 if the
					// extra is absent.
					Analytics.report(new Event("paypay_click_coupon").addParam("defaultCouponId", payment.coupon.id).addParam("orderId",
							getIntent().getLongExtra("order_id", 0)));
                    // The current coupon becomes the list's default check mark. The chosen coupon
                    // comes back through onActivityResult with request code 100.
                    CouponListActivity.start(PayActivity.this, payment.coupon, provider);
                    break;
			}
		}
	};

	/**
	 * A shared listener that stores each pay way the user picks, which updatePayment later reads
	 * back through PayWayCache.
	 */
	private PayWayListener payWayListener = PayWayCacheListener.getInstance();

	@UserCache
	public static class PayWayCache implements Serializable {
		/**
		 * The way is stored as its int value and defaults to Alipay's value.
		 */
		public int lastPayWay = PayWay.Alipay.getValue();
	}

	private void updatePayment(PayModel.Payment p) {
		payment = p;
		mTextViewPrice.setText(MoneyFormatter.formatCents(payment.price)+"");
		PayModel.CouponKind couponKind = provider.getCouponKind(payment.coupon);
		switch(couponKind) {
			case CASH: {
				// The discount shown is capped at the price. For example, couponNum 1500 with
				// price 1000 shows 1000 cents.
				int costCents = payment.coupon.couponNum<=payment.price?payment.coupon.couponNum:payment.price;
				mTextViewCoupon.setText(""+MoneyFormatter.formatCents(costCents)+"");
				mTextViewCouponHint.setText("("+payment.coupon.couponName+")");
				mTextViewCoupon.setTextColor(getResources().getColor(R.color.b));
				mLayoutCoupon.setEnabled(true);
				mImageViewCouponArrow.setVisibility(View.VISIBLE);
			}
			break;
			case NO_SELECTED: {
				mTextViewCoupon.setText("");
				mTextViewCouponHint.setText("");
				mTextViewCoupon.setTextColor(getResources().getColor(R.color.b));
				mLayoutCoupon.setEnabled(true);
				mImageViewCouponArrow.setVisibility(View.VISIBLE);
			}
			break;
			// With no usable coupon the row is disabled and its arrow hidden, so the coupon list
			// cannot be opened.
			case NONE: {
				mTextViewCoupon.setText("\u6682\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
				mTextViewCouponHint.setText("");
				mTextViewCoupon.setTextColor(getResources().getColor(R.color.d));
				mLayoutCoupon.setEnabled(false);
				mImageViewCouponArrow.setVisibility(View.GONE);
			}
			break;
		}
		mTextViewNeedPay.setText(MoneyFormatter.formatCents(payment.need_pay)+"");
		// When something is owed, the last stored pay way is restored and can be changed.
		// Otherwise the way is forced to Zero and locked, which makes the pay tap take the Zero
		// branch.
		if(payment.need_pay > 0) {
			mButtonPay.setText(""+MoneyFormatter.formatCents(payment.need_pay)+"");
			PayWayCache payWayCache = ConfigCache.defaultConfig(PayWayCache.class);
			// A negative stored value falls back to Alipay, not to PayWay.from.
			PayWay configWay = payWayCache.lastPayWay >= 0 ? PayWay.from(payWayCache.lastPayWay) : PayWay.Alipay;
			mPayWayView.setPayWay(configWay);
			mPayWayView.setEnabled(true);
		} else {
			mButtonPay.setText("");
			mPayWayView.setPayWay(PayWay.Zero);
			mPayWayView.setEnabled(false);
		}
	}

	private final class PaymentLoader extends AbstractLoadTask {
		@Override
		protected final void onLoaded(Object result) {
			PayModel.Payment payment = (PayModel.Payment) result;
			updatePayment(payment);
			// The screen is rendered before the base class handles the loaded payment.
			super.onLoaded(payment);
		}

		@Override
		protected final Observable<PayModel.Payment> createObservable() {
			return provider.getPayment();
		}
	}

	private void logPayClick(boolean isForwardSuccess){
		// Both times are in seconds. A start of 1000 and a callback at 1012 report a useTime of
		// 12.
		long curTime = System.currentTimeMillis()/1000;
		Analytics.report(new Event("paypay_click_pay")
				.addParam("isForwardSuccess", isForwardSuccess?1:0)
				.addParam("payPlat", mPayWayView.getPayWay().getValue())
				.addParam("useTime", curTime - payStartTime));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK changes the payment. Backing out of the coupon list keeps the current
		// coupon and amount.
		if(requestCode == 100) {
			if(resultCode == RESULT_OK) {
				payment.coupon = (Coupon) data.getSerializableExtra("coupon");
				PayModel.CouponKind couponKind = provider.getCouponKind(payment.coupon);
				// NO_SELECTED pays the full price, and any other kind pays the coupon's payPrice.
				// For example, price 2000 with a coupon payPrice of 1500 gives need_pay 1500, and
				// picking the placeholder again gives 2000.
				payment.need_pay = couponKind == PayModel.CouponKind.NO_SELECTED ? payment.price : payment.coupon.payPrice;
				updatePayment(payment);
			}
		}
	}

	PayContract.Listener payCallback = new PayContract.Listener() {

		@Override
		public void onSuccess() {
			showLoading("", false);
			// The adapter's success is confirmed through provider.checkPay before the success path
			// runs. Errors go to the action from PayCloseAction.create.
			addSubscription(provider.checkPay().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
				@Override
				public void call(Object o) {
					dismissLoading();
					ToastUtils.showToast(PayActivity.this, "");
					trackPay();
					provider.execWhenPaySuccess();
					finish();
				}
			}, PayCloseAction.create(PayActivity.this)));
		}

		@Override
		public void onError(String message) {
			// Null or empty error messages show no toast.
			if(!TextUtils.isEmpty(message)) {
				ToastUtils.showToast(PayActivity.this, message);
			}
		}
	};

	// Offers to call the configured number when the payment state can't be checked
	void showServicePhoneDialog() {
		// Any exception while reading the hotline or showing the dialog is caught and printed, so
		// the screen is not brought down.
		try {
			String servicePhone = ConfigManager.getInstance().getHotlines();
			DialogUtils.showConfirmDialog(this, "",
					"" + servicePhone, "", "",
					PayMessageCallback.create(this, servicePhone), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void trackPay(){
		// The price in cents is rounded half up to whole units. 1250 gives 12.5 + 0.5 = 13, and
		// 1249 gives 12.99, which truncates to 12.
		TalkingDataAppCpa.onPay(AccountManager.getInstance().getUserInfo().id +"" ,
				payment.orderId + "",
				(int)(payment.price/100.0 + 0.5),
				"",
				mPayWayView.getPayWay().name());
	}
}
