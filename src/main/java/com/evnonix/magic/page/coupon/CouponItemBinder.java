/*
 * Fills one coupon row in the list. It writes the expiry text, a prefixed description, the name
 * and a cents-formatted amount into the row's views, picks an icon drawable from the coupon's
 * category, and chooses a gray or dark background from the expired flag. The icon is set through
 * the adapter instance given at construction, while text and background go through
 * DataListAdapter's static helpers.
 */
package com.evnonix.magic.page.coupon;

import android.text.TextUtils;
import android.view.View;

import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.utils.MoneyFormatter;

final class CouponItemBinder implements BaseListAdapter.ItemBinder {
    private final UserCouponActivity activity;
    private final DataListAdapter adapter;

    private CouponItemBinder(UserCouponActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static BaseListAdapter.ItemBinder create(UserCouponActivity activity, DataListAdapter adapter) {
        return new CouponItemBinder(activity, adapter);
    }

    @Override
    public final void bind(int index, View v, Object item) {
        // The adapter is expected to hold only Coupon items, and any other item type fails this
        // cast with a ClassCastException.
        Coupon coupon = (Coupon) item;
        // A null or empty endDate is written back into the Coupon object as "", so the model
        // itself is changed before it is displayed.
        if (TextUtils.isEmpty(coupon.endDate)) {
            coupon.endDate = "";
        }
        DataListAdapter.setText(v, R.id.tv_time_limit, coupon.endDate);
        // A null sendReason leaves the text after the prefix empty.
        DataListAdapter.setText(v, R.id.tv_desc, String.format("说明:%s", TextUtils.isEmpty(coupon.sendReason) ? "" : coupon.sendReason));
        DataListAdapter.setText(v, R.id.tv_name, coupon.couponName);
        // couponNum is formatted as a cents value by MoneyFormatter.formatCents.
        DataListAdapter.setText(v, R.id.tv_money, MoneyFormatter.formatCents(coupon.couponNum));
        int iconResId;
        // Each category from 11 through 17 has its own drawable, and any other value, such as 0 or
        // 18, falls through to coupon_item_wz.
        switch (coupon.category) { // 根据优惠券类别选择图标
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
        adapter.setImageResource(v, R.id.iv_icon, iconResId);
        // Only an expired value of exactly 1 gives the gray background, and every other value,
        // including 0 and 2, gives the dark one.
        DataListAdapter.setItemBackground(v, coupon.expired == 1 ? R.drawable.coupon_item_bg_gray : R.drawable.coupon_item_bg_dark);
    }
}
