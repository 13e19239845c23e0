/*
 * Screen that lists the user's coupons page by page and lets the user redeem a code. onCreate
 * binds the views, builds the PayApi client, wires the exchange button, and gives the state view
 * manager its container and empty view. The base list activity gets its data from
 * createPresenter's paged source and its rows from createAdapter's binder. isFirstLoad returns
 * false, and onResume calls refresh, so the list reloads on every resume and after each successful
 * exchange.
 */
package com.evnonix.magic.page.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.api.PayApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.common.activity.BaseListViewActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.data.DataSource;
import com.evnonix.magic.common.data.PagedDataSource;
import com.evnonix.magic.model.Coupon;

import java.util.List;

import rx.Observable;

@Route(route = "pay/coupon_list")
public class UserCouponActivity extends BaseListViewActivity {

    @Bind(R.id.ll_coupon_state_container)
    LinearLayout mLinearLayoutCoupon;

    @Bind(R.id.et_change_coupon)
    EditText mEditTextChangeCoupon;

    @Bind(R.id.btn_change_coupon)
    TextView mTextViewChangeCoupon;

    /**
     * api is assigned in onCreate and read by the exchange listener and the data source, so
     * neither can run before onCreate has finished.
     */
    protected PayApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarStyle(ToolbarStyle.RETURN_TITLE, "我的优惠券");
        setContentView(R.layout.activity_user_coupon);
        // Binding has to follow setContentView so the ids exist, and it has to come before the
        // listener and state container below use the bound fields.
        ButterKnife.bind(this);

        api = AppContainer.getInstance().getRestAdapter().create(PayApi.class);

        mTextViewChangeCoupon.setOnClickListener(ExchangeClickListener.create(this));
        getStateViewManager().setContainer(mLinearLayoutCoupon);
        getStateViewManager().setEmptyView(View.inflate(this, R.layout.view_coupon_list_empty, null));
    }

    @Override
    protected final DataSource createPresenter() {
        return new CouponDataSource();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        DataListAdapter adapter = new DataListAdapter(this, R.layout.listitem_new_coupon);
        // The binder gets the same adapter instance so it can call the adapter's setImageResource
        // for each row's icon.
        adapter.setItemBinder(CouponItemBinder.create(this, adapter));
        return adapter;
    }

    @Override
    protected final boolean isFirstLoad() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        // Because refresh runs on every resume, including the first one after onCreate, the list
        // is up to date when the user comes back from another screen.
        refresh();
    }
    /**
     * Paged source of Coupon items: requestPage asks the API for one page, and parseItems takes
     * the coupons list out of the MyCouponResponse.
     */
    private final class CouponDataSource extends PagedDataSource<Coupon> {

        public CouponDataSource() {
            // A page size of 20 is passed on as pageSize to each requestPage call.
            super(20);
        }

        @Override
        protected final Observable requestPage(int pageIndex, int pageSize) {
            return api.getMyCoupons(pageIndex, pageSize);
        }

        @Override
        protected final List<Coupon> parseItems(Object data) {
            return ((PayApi.MyCouponResponse) data).coupons;
        }
    }
}
