/*
 * Shows the user's coupons for a payment and hands the chosen one back to the screen that opened
 * it. The coupons come from the PayProvider passed in the intent, and a placeholder row for using
 * no coupon is put first. Each row's look depends on the kind the provider reports for its coupon.
 * The coupon given at start gets a check mark. Tapping a row returns that coupon as the activity
 * result and closes the screen.
 */
package com.evnonix.magic.page.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.model.PayModel;
import com.evnonix.magic.page.pay.intf.PayProvider;
import com.evnonix.magic.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Route(route = "pay/choose_coupon")
public class CouponListActivity extends BaseListViewActivity {

	private Coupon selectedCoupon;
	private PayProvider payProvider;

	/**
	 * Request code 100 must match the one PayActivity.onActivityResult checks. The default coupon
	 * may be null, and then no row gets a check mark.
	 */
	public static void start(Activity activity, Coupon defaultCoupon, PayProvider payProvider) {
		Intent intent = new Intent(activity, CouponListActivity.class);
		intent.putExtra("coupon", defaultCoupon);
		intent.putExtra("payProvider", payProvider);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarStyle(ToolbarStyle.RETURN_TITLE, "");
		setContentView(R.layout.activity_coupon_list);
		payProvider = (PayProvider) getIntent().getSerializableExtra("payProvider");
		selectedCoupon = (Coupon) getIntent().getSerializableExtra("coupon");
		// Pull-to-refresh and load-more are both off, so the list is loaded once and never paged
		// further.
		getListView().setPullRefreshEnable(false);
		getListView().setPullLoadEnable(false);
	}

	@Override
	protected final void onItemClick(View view, int position, Object data) {
		// The placeholder row is returned like any other coupon, with id -1, so the caller must
		// treat that as the no-coupon choice.
		Coupon coupon = (Coupon) data;
		Intent intent = new Intent();
		intent.putExtra("coupon", coupon);
		setResult(RESULT_OK, intent);
		finish();
	}

	private final class CouponListLoader extends PagedDataSource<Coupon> {
		private CouponListLoader() {
			// The page size is Integer.MAX_VALUE, and requestPage ignores both arguments and asks
			// the provider for the whole coupon list in one call.
			super(Integer.MAX_VALUE);
		}

		@Override
		protected final Observable requestPage(int pageIndex, int pageSize) {
			return payProvider.getCoupons();
		}

		@Override
		protected final List<Coupon> parseItems(Object result) {
			// A null result becomes an empty list, so the placeholder row is still added when
			// there are no coupons.
			List<Coupon> list = (List<Coupon>) result;
			if(list == null) {
				list = new ArrayList<Coupon>();
			}
			// add empty coupon
			if(getPageIndex() == 0) {
				// The placeholder is inserted at index 0 only while parsing page 0, so it appears
				// once, at the top.
				Coupon noCoupon = new Coupon();
				noCoupon.id = -1L;
				list.add(0, noCoupon);
			}
			return list;
		}
	}

	@Override
	protected final DataSource createPresenter() {
		return new CouponListLoader();
	}

	@Override
	protected final BaseListAdapter createAdapter() {
		return new CouponAdapter(this);
	}

	private final class CouponAdapter extends DataListAdapter {

		@Override
		public final int getViewTypeCount() {
			// These two types must match getItemViewType and createView so that a recycled row
			// always has the layout its coupon needs.
			return 2;
		}

		@Override
		public final int getItemViewType(int position) {
			Coupon coupon = (Coupon) getItem(position);
			return payProvider.getCouponKind(coupon) == PayModel.CouponKind.NO_SELECTED ? 0 : 1;
        }

		@Override
		protected final void bindItem(int position, View view, Object data) {
			Coupon coupon = (Coupon) data;
			// NO_SELECTED rows keep their inflated layout with nothing bound. All other kinds get
			// time, text, amount, icon, background and check mark.
			if(payProvider.getCouponKind(coupon) != PayModel.CouponKind.NO_SELECTED) {
				setText(view, R.id.tv_time_limit, coupon.endDate);
				setText(view, R.id.tv_desc, String.format("", coupon.sendReason));
				setText(view, R.id.tv_name, coupon.couponName);
				setText(view, R.id.tv_money, MoneyFormatter.formatCents(coupon.couponNum));
				int iconResId;
				// Categories 11 to 17 each pick their own icon. Any other value, including 0,
				// falls through to the default icon.
				switch (coupon.category) {
					case 11:
						iconResId = R.drawable.coupon_item_by;
						break;
					case 12:
						iconResId = R.drawable.coupon_item_tm;
						break;
					case 13:
						iconResId = R.drawable.coupon_item_qmhl;
						break;
					case 14:
						iconResId = R.drawable.coupon_item_sdqj;
						break;
					case 15:
						iconResId = R.drawable.coupon_item_bp;
						break;
					case 16:
						iconResId = R.drawable.coupon_item_nj;
						break;
					case 17:
						iconResId = R.drawable.coupon_item_jjz;
						break;
					default:
						iconResId = R.drawable.coupon_item_wz;
						break;
				}
				setImageResource(view, R.id.iv_icon, iconResId);
				// An expired value of exactly 1 gives the gray background. Every other value gives
				// the dark one.
				setItemBackground(view, coupon.expired == 1 ? R.drawable.coupon_item_bg_gray : R.drawable.coupon_item_bg_dark);
				// The check mark matches by id against the coupon passed to start. A null default
				// leaves every row unchecked.
				boolean selected = selectedCoupon != null && coupon.id == selectedCoupon.id;
				View checkedView = BaseListAdapter.findView(view, R.id.iv_checked);
				// The check view is looked up and null-checked because a row layout might not
				// contain it.
				if(checkedView != null) {
					checkedView.setVisibility(selected ? View.VISIBLE : View.GONE);
				}
			}
		}

		@Override
		protected final View createView(Object data) {
			Coupon coupon = (Coupon) data;
			return payProvider.getCouponKind(coupon) == PayModel.CouponKind.NO_SELECTED ? getLayoutInflater().inflate(R.layout.listitem_new_coupon_none, null) : getLayoutInflater().inflate(R.layout.listitem_new_coupon, null);
		}

		public CouponAdapter(Context context) {
			super(context);
		}
	}
}
