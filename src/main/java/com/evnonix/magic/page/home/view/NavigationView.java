/*
 * Side drawer panel that shows the current account and leads to the profile, order, coupon and
 * settings screens. It inflates its layout into itself and binds fields and clicks through
 * ButterKnife. Each click handler, after opening a screen or the login page, closes the owning
 * DrawerLayout. The host must call setDrawerLayout before any click, and must call refreshUserInfo
 * whenever the account may have changed, since neither happens here.
 */
package com.evnonix.magic.page.home.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.page.coupon.UserCouponActivity;
import com.evnonix.magic.page.login.LoginActivity;
import com.evnonix.magic.page.order_list.OrderListActivity;
import com.evnonix.magic.page.setting.SettingActivity;
import com.evnonix.magic.page.user_center.UserInfoActivity;
import com.evnonix.magic.utils.StorageUtils;

public class NavigationView extends FrameLayout {

    /**
     * Set only by setDrawerLayout, and every click handler calls closeDrawers on it, so it must be
     * set first.
     */
    DrawerLayout drawerLayout;
    @Bind(R.id.ll_user)
    LinearLayout mLayoutUser;
    @Bind(R.id.tv_user_name)
    TextView mTextViewUserName;
    @Bind(R.id.tv_user_mobile)
    TextView mTextViewUserMobile;
    @Bind(R.id.iv_user_icon)
    ImageView mImageViewUserIcon;
    @Bind(R.id.iv_navi_order_red_point)
    ImageView mImageViewOrderRedPoint;
    @Bind(R.id.iv_navi_coupon_red_point)
    ImageView mImageViewCouponRedPoint;
    @Bind(R.id.iv_navi_more_red_point)
    ImageView mImageViewMoreRedPoint;

    public NavigationView(Context context) {
        super(context);
        initView();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_navigation, this);
        // Binding must follow inflation, because the required lookups search the views just added
        // as children.
        ButterKnife.bind(this);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout =  drawerLayout;
    }

    @OnClick(R.id.ll_user)
    public void onUserAction() {
        // A logged-out tap opens login instead of the profile, and the drawer closes either way.
        if(ensureLoggedIn()){
            Router.getInstance().openByClass(getContext(), UserInfoActivity.class);
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Returns whether an account is logged in, and opens the login screen as a side effect when
     * none is.
     */
    private boolean ensureLoggedIn() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            Router.getInstance().openByClass(getContext(), LoginActivity.class);
            return false;
        }
        return true;
    }

    public final void refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            mTextViewUserName.setText(userInfo.name);
            mTextViewUserMobile.setText(StorageUtils.maskPhoneNumber(userInfo.mobile));
            // Visibility is restored here because the logged-out branch hides the mobile row.
            mTextViewUserMobile.setVisibility(VISIBLE);
            mImageViewUserIcon.setImageResource(R.drawable.icon_default_user_login);
        } else {
            // Logged out: placeholder name, no mobile line and the logged-out icon.
            mTextViewUserName.setText("未登录");
            mTextViewUserMobile.setVisibility(GONE);
            mImageViewUserIcon.setImageResource(R.drawable.icon_default_user_logout);
        }
    }

    @OnClick(R.id.ll_navi_order)
    public void navigateToOrder(){
        if (ensureLoggedIn()) {
            OrderListActivity.start(getContext(), 1);
        }
        drawerLayout.closeDrawers();
    }


    @OnClick(R.id.ll_navi_coupon)
    public void navigateToCoupon() {
        if (ensureLoggedIn()) {
            Router.getInstance().openByClass(getContext(), UserCouponActivity.class);
        }
        drawerLayout.closeDrawers();
    }

    @OnClick(R.id.ll_navi_more)
    public void navigateToMore() {
        // Settings open without a login check.
        Router.getInstance().openByClass(getContext(), SettingActivity.class);
        drawerLayout.closeDrawers();
    }
}
