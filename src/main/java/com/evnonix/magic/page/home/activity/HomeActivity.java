/*
 * Runs the home screen: a navigation drawer, a cluster of service-name hints that gives way to an
 * expanding service list, and a butler panel of service advisors. onCreate builds the hint labels
 * and the list adapter from the configured services and attaches listeners built from this
 * activity; the package-private methods at the end forward to the private handlers or finish
 * animation steps. onResume fetches advisors when logged in, and the response decides whether the
 * butler entry and the in-progress tip show. Opening and closing either panel sets
 * isPanelAnimating, which blocks new taps and back presses until an end step clears it. Back
 * closes an open panel, otherwise it needs a second press to exit.
 */
package com.evnonix.magic.page.home.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.evnonix.magic.R;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.api.SysApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.app.upgrade.UpdateManager;
import com.evnonix.magic.app.upgrade.UpgradeCallback;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.page.create_order.guide.OrderGuideActivity;
import com.evnonix.magic.page.create_order.guide.RecommendAdvisorActivity;
import com.evnonix.magic.page.home.model.ThemeStyle;
import com.evnonix.magic.page.home.view.ButlerView;
import com.evnonix.magic.page.home.view.CircleLayout;
import com.evnonix.magic.page.home.view.NavigationView;
import com.evnonix.magic.page.message_list.MessageListActivity;
import com.evnonix.magic.page.order.activity.OrderDetailActivity;
import com.evnonix.magic.page.order_list.OrderListActivity;
import com.evnonix.magic.utils.AnimationEndCallback;
import com.evnonix.magic.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "home")
public class HomeActivity extends BaseActivity {

    /**
     * These fields are package-visible because HomeActivity$$ViewBinder assigns them directly;
     * each id and type must match the layout, or binding fails in onCreate.
     */
    @Bind(R.id.drawer) DrawerLayout mDrawerLayout;
    @Bind(R.id.navigation) NavigationView mNavigation;
    @Bind(R.id.iv_toolbar_left) ImageView mImageViewToolbarLeft;
    @Bind(R.id.iv_toolbar_right) ImageView mImageViewToolbarRight;

    @Bind(R.id.rl_content_other) ViewGroup mLayoutOtherContent;
    @Bind(R.id.ll_service_list) ViewGroup mLayoutServiceList;
    @Bind(R.id.cl_service_hint) CircleLayout mLayoutServiceHint;
    @Bind(R.id.fl_butler_container) ViewGroup mLayoutButlerContainer;
    @Bind(R.id.v_butler_mask) View mViewButlerMask;

    @Bind(R.id.lv_service_list) ListView mListViewService;
    @Bind(R.id.butler) ButlerView mButlerView;

    @Bind(R.id.iv_kd) ImageView mImageViewKd;
    @Bind(R.id.iv_show_service_list) ImageView mImageViewShowServiceList;
    @Bind(R.id.iv_close_service_list) ImageView mImageViewCloseServiceList;
    @Bind(R.id.iv_show_butler) ImageView mImageViewShowButler;
    @Bind(R.id.iv_close_butler) ImageView mImageViewCloseButler;

    @Bind(R.id.rl_tip_container) ViewGroup mLayoutTipContainer;
    @Bind(R.id.tv_tip) TextView mTextViewTip;

    /**
     * Set by the first back press made outside a panel. A back press while it is still true
     * finishes the activity. resetBackPressed is the only shown code that clears it.
     */
    boolean backPressedOnce = false;
    /**
     * True from the start of any panel open or close until that transition's end step.
     * dispatchTouchEvent and onKeyDown use it to ignore new input. It is cleared only in
     * onEndAnimationFinished, onReloadFinished, onExpandFinished and onStartAnimationFinished.
     */
    boolean isPanelAnimating = false;
    /**
     * Stops onResume from sending a second advisor request while one is pending. It is cleared on
     * success in onServiceAdvisorsLoaded and on failure in onAdvisorsLoadFailed.
     */
    boolean isLoadingAdvisors = false;

    /**
     * Both listeners are created during field initialisation, before onCreate runs. clickListener
     * is shared by eight views, so whatever it calls must tell them apart by view id, as
     * onViewClick does.
     */
    private View.OnClickListener clickListener = HomeClickListener.create(this);
    private ButlerView.ServiceSelectListener butlerItemClickListener = ButlerSelectListener.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar(null);
        // Must run after setContentView so the views exist; every @Bind field is null before this
        // call.
        ButterKnife.bind(this);
        disableSwipeBack();

        mNavigation.setDrawerLayout(mDrawerLayout);

        // Clears the hint cluster so it holds one label per configured service, styled by
        // position: label 0 uses ThemeStyle.forIndex(0), label 1 uses forIndex(1), and so on.
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        mLayoutServiceHint.removeAllViews();
        List<SysApi.Service> services = ConfigManager.getInstance().getConfig().services;
        for (int i = 0; i < services.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(services.get(i).name);
            ThemeStyle themeStyle = ThemeStyle.forIndex(i);
            textView.setTextColor(Color.parseColor(themeStyle.color));
            textView.setTextSize(themeStyle.size);
            mLayoutServiceHint.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The adapter gets the same services list as the hint labels, so a list position and a
        // hint index name the same service. Row height and text are set by the item binder, which
        // is built from this activity and the adapter.
        BaseListAdapter<SysApi.Service> adapter = new BaseListAdapter<>(this, R.layout.listitem_home_service, ConfigManager.getInstance().getConfig().services);
        adapter.setItemBinder(ItemActionBinder.create(this, adapter));
        mListViewService.setAdapter(adapter);

        // The butler entry starts hidden; onServiceAdvisorsLoaded shows it when the first advisor
        // is present.
        hideButlerEntry();
        mImageViewToolbarLeft.setOnClickListener(clickListener);
        mImageViewToolbarRight.setOnClickListener(clickListener);
        mImageViewShowServiceList.setOnClickListener(clickListener);
        mImageViewCloseServiceList.setOnClickListener(clickListener);
        mImageViewShowButler.setOnClickListener(clickListener);
        mImageViewCloseButler.setOnClickListener(clickListener);
        mViewButlerMask.setOnClickListener(clickListener);
        mLayoutTipContainer.setOnClickListener(clickListener);

        mListViewService.setOnItemClickListener(ItemClickListener.create(this));

        mButlerView.setItemClickListener(butlerItemClickListener);

        // savedInstanceState is null only on a fresh start, so the update check is skipped when
        // the activity is recreated, for example after a rotation.
        if (savedInstanceState == null) {
            UpdateManager.getInstance().setListener(new UpgradeCallback(this, true)).checkUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLoggedIn()) { // 已登录时拉取服务顾问
            // A resume while a request is still pending, such as a quick return from another
            // screen, does not send a second request.
            if (!isLoadingAdvisors) {
                isLoadingAdvisors = true;
                // Results are moved to the main thread before the callbacks touch any views.
                addSubscription(AppContainer.getInstance().getRestAdapter()
                        .create(OrderApi.class)
                        .getServiceAdvisors()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AdvisorResponseAction.create(this), AdvisorErrorAction.create(this)));
            }
        } else {
            // A logged-out user loses the butler entry and the in-progress tip, even if an earlier
            // resume showed them.
            hideButlerEntry();
        }

        // Runs on every resume, whatever the login state.
        mNavigation.refreshUserInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // By operator precedence this is (down and animating) or super. A touch that starts while
        // isPanelAnimating is true is consumed and reaches no view, so a tap cannot start another
        // transition mid-animation. Every other event, and every event while idle, is dispatched
        // normally.
        return ev.getAction() == MotionEvent.ACTION_DOWN && isPanelAnimating || super.dispatchTouchEvent(ev);
    }

    private void hideButlerEntry() {
        // Besides hiding the tip and the entry, this puts the default drawable back on the entry
        // icon.
        mLayoutTipContainer.setVisibility(View.GONE);
        mImageViewShowButler.setImageResource(R.drawable.icon_home_butler_entry_normal);
        mImageViewShowButler.setVisibility(View.GONE);
    }

    /**
     * Returns the y at which the window's visible display frame begins. getServiceListHeight and
     * getServiceListOffset subtract it from the full screen height.
     */
    private int getWindowVisibleTop() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Collapses the butler panel and brings the entry icon back. It is the
     * reverse of the iv_show_butler branch in onViewClick.
     */
    final void hideButlerPanel() {

        // Set before anything moves, so taps and back presses are ignored until
        // onEndAnimationFinished clears it.
        isPanelAnimating = true;
        // Unlocking undoes the lock set when the panel opened. The mask is hidden at once so it
        // stops catching taps while the panel slides away.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mViewButlerMask.setVisibility(View.GONE);
        // The container stays visible during the slide; onCollapseFinished hides it only at the
        // end.
        mLayoutButlerContainer.setVisibility(View.VISIBLE);

        // Animates from 0 to minus the panel height over 300 ms, for example 0 to -900 for a 900
        // px panel. onFadeAnimationUpdate is the shown method that applies such a value as the
        // container's bottom margin.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -getButlerHeight());
        valueAnimator.setDuration(300L);
        valueAnimator.setTarget(mLayoutButlerContainer);

        valueAnimator.addUpdateListener(FadeAnimationListener.create(this));
        valueAnimator.addListener(new AnimationEndCallback.AnimatorEndListener(CollapseCallback.create(this)));
        valueAnimator.start();

        // Both icons are made visible so each can animate from its open-panel position back to
        // translationY 0. The entry fades in, and the close icon fades out.
        mImageViewShowButler.setVisibility(View.VISIBLE);
        mImageViewCloseButler.setVisibility(View.VISIBLE);

        // setListener(null) drops the end listener that the open branch left on this icon. Without
        // it, onStartAnimationFinished's step could run again and hide the entry after it
        // reappears.
        mImageViewShowButler.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(300L)
                .setListener(null)
                .start();
        // The close icon gets the end listener here. onEndAnimationFinished is the shown step that
        // sets it GONE and clears isPanelAnimating.
        mImageViewCloseButler.animate()
                .translationY(0)
                .alpha(0)
                .setDuration(300L)
                .setListener(new AnimationEndCallback.AnimatorEndListener(EndAnimationCallback.create(this)))
                .start();
    }

    /**
     * Collapses the service list and restores the hint, logo and entry
     * icon. It is the reverse of the iv_show_service_list branch.
     */
    final void hideServiceList() {
        // Set before the animations start, so input stays blocked until onReloadFinished clears it
        // at the end of the list slide.
        isPanelAnimating = true;

        // Fades the other content from 0 to 1 over 225 ms after a 225 ms delay, so it appears as
        // the icons finish. fillAfter keeps alpha 1, replacing the alpha 0 that the open branch's
        // fade left behind. onResetFinished makes the content VISIBLE again.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(225L);
        animation.setStartOffset(225L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationEndCallback.AnimationEndListener(ResetCallback.create(this)));
        mLayoutOtherContent.startAnimation(animation);

        mImageViewShowServiceList.setVisibility(View.VISIBLE);
        mImageViewCloseServiceList.setVisibility(View.VISIBLE);

        // scaleXBy adds to the current scale, so +0.7019 undoes the -0.7019 of the open branch: a
        // scale of 1 goes to 0.2981 on open and back to 1 here. The two calls must stay paired, or
        // each cycle leaves a different size.
        mImageViewShowServiceList.animate()
                .translationY(0)
                .scaleXBy(0.7019F)
                .scaleYBy(0.7019F)
                .alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(225L)
                .setListener(null)
                .start();
        // The close icon fades out. onRefreshFinished is the matching end step that sets it GONE.
        mImageViewCloseServiceList.animate()
                .translationY(0)
                .scaleXBy(0.7019F)
                .scaleYBy(0.7019F)
                .alpha(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(225L)
                .setListener(new AnimationEndCallback.AnimatorEndListener(RefreshCallback.create(this)))
                .start();
        // The hint cluster and mImageViewKd move back the same way as the entry icon and fade back
        // to alpha 1.
        mLayoutServiceHint.animate()
                .translationY(0)
                .scaleXBy(0.7019F)
                .scaleYBy(0.7019F)
                .alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(225L)
                .start();
        mImageViewKd.animate()
                .translationY(0)
                .scaleXBy(0.7019F)
                .scaleYBy(0.7019F)
                .alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(0)
                .setDuration(225L)
                .start();

        // Scales the 225 ms icon time by the ratio of list height to icon offset, minus 75 ms, in
        // long arithmetic. With height 1632 and offset 724: 225 * 1632 = 367200, then / 724 = 507,
        // then - 75 = 432 ms. An offset of 0 throws ArithmeticException.
        long duration = 225L * getServiceListHeight() / getServiceListOffset() - 75;
        // The top margin runs from 0 to minus the list height, the reverse of the open branch.
        // onHeaderAnimationUpdate applies such values, and onReloadFinished sets the list GONE and
        // clears isPanelAnimating.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -getServiceListHeight());
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(mLayoutServiceList);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(HeaderAnimationListener.create(this));
        valueAnimator.addListener(new AnimationEndCallback.AnimatorEndListener(ReloadCallback.create(this)));
        valueAnimator.start();
    }

    final int getButlerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.home_butler_height);
    }

    /**
     * Height the expanded list gets: screen height minus the visible-frame top, the action bar and
     * a bottom margin, for example 1920 - 72 - 168 - 48 = 1632 px. The value is recomputed on each
     * call, so opening and closing only agree while the window and resources are unchanged.
     */
    final int getServiceListHeight() {
        return AppInfo.screenHeight
                - getWindowVisibleTop()
                - getResources().getDimensionPixelSize(R.dimen.actionbar_height)
                - getResources().getDimensionPixelSize(R.dimen.home_service_margin_bottom);
    }

    /**
     * Distance the entry icon, hint and mImageViewKd move down when the list opens: half of the
     * height below the visible-frame top, minus a resource delta. For example, (1920 - 72) / 2 -
     * 200 = 724 px; integer division drops any half pixel.
     */
    final int getServiceListOffset() {
        return (AppInfo.screenHeight - getWindowVisibleTop()) / 2 - getResources().getDimensionPixelSize(R.dimen.home_service_translate_y_delta);
    }

    /**
     * How far the butler icons rise when the panel opens: the panel height minus a delta, for
     * example 900 - 60 = 840. It is used negated as translationY.
     */
    final int getButlerTranslateY() {
        return getButlerHeight() - getResources().getDimensionPixelSize(R.dimen.home_butler_translate_y_delta);
    }

    /**
     * The margin is set through setLayoutParams so the container is laid out again. The cast
     * throws ClassCastException if the parent does not supply MarginLayoutParams.
     */
    private void setButlerBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutButlerContainer.getLayoutParams();
        params.bottomMargin = margin;
        mLayoutButlerContainer.setLayoutParams(params);
    }

    /**
     * Same pattern as setButlerBottomMargin, writing the list's top margin.
     */
    final void setServiceListTopMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutServiceList.getLayoutParams();
        params.topMargin = margin;
        mLayoutServiceList.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is always consumed by returning true, so default handling never closes the
        // activity. While isPanelAnimating is true, a back press does nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The butler panel is checked first, so if both panels were visible, back closes the
            // butler panel before the list.
            if (mLayoutButlerContainer.getVisibility() == View.VISIBLE && !isPanelAnimating) {
                // 收起管家面板
                hideButlerPanel();
            } else if (mLayoutServiceList.getVisibility() == View.VISIBLE && !isPanelAnimating) {
                // 收起服务项目面板
                hideServiceList();
            } else {
                // 双击退出应用
                if (!isPanelAnimating) {
                    // First press: set the flag, show the toast and post a runnable built from
                    // this activity to run after 800 ms. A second press before backPressedOnce is
                    // cleared takes the else branch and finishes.
                    if (!backPressedOnce) {
                        backPressedOnce = true;
                        ToastUtils.showToast(this, "再次点击退出应用");
                        new Handler().postDelayed(DelayedRunnable.create(this), 800);
                    } else {
                        Analytics.flush();
                        finish();
                    }
                }
            }
            result = true;
        } else {
            // Every key other than back gets the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                Analytics.report(new Event("home_click_user"));
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_toolbar_right:
                Analytics.report(new Event("home_click_message"));
                Router.getInstance().openByClass(this, MessageListActivity.class);
                break;
            case R.id.iv_show_service_list: {
                Analytics.report(new Event("home_click_me_service"));
                // Hides the other content at once, and also runs a 112 ms fade to alpha 0 with
                // fillAfter. That leftover alpha is why hideServiceList fades the content back in
                // rather than only making it visible.
                isPanelAnimating = true;
                mLayoutOtherContent.setVisibility(View.GONE);
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(112L);
                animation.setFillAfter(true);
                mLayoutOtherContent.startAnimation(animation);

                // The list gets an explicit height before it slides. Its top margin then runs from
                // minus that height to 0 over 337 ms, which equals the icons' 112 ms delay plus
                // 225 ms, so every part finishes together. onTransitionAnimationUpdate applies
                // such values.
                mLayoutServiceList.setVisibility(View.VISIBLE);
                int listHeight = getServiceListHeight();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutServiceList.getLayoutParams();
                params.height = listHeight;
                mLayoutServiceList.setLayoutParams(params);

                ValueAnimator valueAnimator = ValueAnimator.ofInt(-getServiceListHeight(), 0);
                valueAnimator.setDuration(337L);
                valueAnimator.setTarget(mLayoutServiceList);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(TransitionAnimationListener.create(this));
                valueAnimator.start();

                mImageViewShowServiceList.setVisibility(View.VISIBLE);
                mImageViewCloseServiceList.setVisibility(View.VISIBLE);

                // The entry icon, close icon, hint and mImageViewKd all move down by
                // getServiceListOffset and shrink by 0.7019 after the 112 ms delay. Only the close
                // icon ends visible. onExpandFinished is the matching end step for the entry icon:
                // it sets the icon GONE and clears isPanelAnimating.
                mImageViewShowServiceList.animate()
                        .translationY(getServiceListOffset())
                        .scaleXBy(-0.7019F)
                        .scaleYBy(-0.7019F)
                        .alpha(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setStartDelay(112L)
                        .setDuration(225L)
                        .setListener(new AnimationEndCallback.AnimatorEndListener(ExpandCallback.create(this)))
                        .start();
                // setListener(null) clears the end listener that hideServiceList left on this
                // icon, so the close icon is not set GONE after opening.
                mImageViewCloseServiceList.animate()
                        .translationY(getServiceListOffset())
                        .scaleXBy(-0.7019F)
                        .scaleYBy(-0.7019F)
                        .alpha(1)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setStartDelay(112L)
                        .setDuration(225L)
                        .setListener(null)
                        .start();
                mLayoutServiceHint.animate()
                        .translationY(getServiceListOffset())
                        .scaleXBy(-0.7019F)
                        .scaleYBy(-0.7019F)
                        .alpha(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setStartDelay(112L)
                        .setDuration(225L)
                        .start();
                mImageViewKd.animate()
                        .translationY(getServiceListOffset())
                        .scaleXBy(-0.7019F)
                        .scaleYBy(-0.7019F)
                        .alpha(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setStartDelay(112L)
                        .setDuration(225L)
                        .start();
                break;
            }
            case R.id.iv_close_service_list:
                hideServiceList();
                break;
            case R.id.rl_tip_container:
                Analytics.report(new Event("home_click_ordering"));
                OrderListActivity.start(this, 2);
                break;
            case R.id.iv_show_butler: {
                Analytics.report(new Event("home_click_master"));
                isPanelAnimating = true;
                // Locks the navigation drawer so a swipe cannot open it over the butler panel.
                // This is undone in hideButlerPanel.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mViewButlerMask.setVisibility(View.VISIBLE);
                mLayoutButlerContainer.setVisibility(View.VISIBLE);

                // The bottom margin runs from minus the panel height to 0 over 300 ms, the reverse
                // of hideButlerPanel.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(-getButlerHeight(), 0);
                valueAnimator.setDuration(300L);
                valueAnimator.setTarget(mLayoutButlerContainer);
                valueAnimator.addUpdateListener(CardAnimationListener.create(this));
                valueAnimator.start();

                mImageViewShowButler.setVisibility(View.VISIBLE);
                mImageViewCloseButler.setVisibility(View.VISIBLE);

                // The entry icon rises by getButlerTranslateY and fades out while the close icon
                // rises and fades in at the same spot, so the two swap in place.
                // onStartAnimationFinished is the matching end step: it sets the entry GONE and
                // clears the flag.
                mImageViewShowButler.animate()
                        .translationY(-getButlerTranslateY())
                        .alpha(0)
                        .setDuration(300L)
                        .setListener(new AnimationEndCallback.AnimatorEndListener(StartAnimationCallback.create(this)))
                        .start();
                // setListener(null) clears the end listener that hideButlerPanel left on this
                // icon, so onEndAnimationFinished's step does not hide it after opening.
                mImageViewCloseButler.animate()
                        .translationY(-getButlerTranslateY())
                        .alpha(1)
                        .setDuration(300L)
                        .setListener(null)
                        .start();
                break;
            }
            case R.id.iv_close_butler:
                hideButlerPanel();
                break;
            default:
                break;
        }
    }

    private void onButlerItemClick(int index, OrderApi.ServiceAdvisorInfo info) {
        Analytics.report(new Event("home_click_masters_item").addParam("itemIndex", index));
        // An advisor with status 2 gets no order. The read action is sent and its result is not
        // used here, the panel collapses, and RecommendAdvisorActivity opens with the advisor's
        // name. Any other status creates an order.
        if (info.advisor.status == 2) {
            addSubscription(AppContainer.getInstance().getRestAdapter()
                    .create(MiscApi.class)
                    .infoAction("read_advisor_leave", info.advisor.id)
                    .subscribe(SubscribeNoOpAction.instance(), NoOpAction.instance()));
            hideButlerPanel();
            RecommendAdvisorActivity.launch(this, info.advisor.name);
        } else {
            OrderApi api = AppContainer.getInstance().getRestAdapter().create(OrderApi.class);
            // The loading indicator is dismissed in both onAdvisorOrderCreated and
            // onAdvisorOrderFailed. The panel stays open unless the order succeeds.
            showLoading("", false);
            addSubscription(api.createAdvisorOrder(20, info.advisor.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderAction.create(this), ErrorAction.create(this)));
        }
    }

    private void bindServiceItem(BaseListAdapter<?> adapter, View view, Object item) {
        TextView textView = BaseListAdapter.findView(view, R.id.tv_service_name);
        // 每项高度按列表高度平分，且不小于 edit_hight
        int itemHeight = mListViewService.getHeight() / adapter.getCount() - 1;
        int minHeight = getResources().getDimensionPixelSize(R.dimen.edit_hight);
        // Example: a 1200 px list with 5 items gives 1200 / 5 - 1 = 239, and if edit_hight is 300
        // px the row gets 300. Before the list is laid out, getHeight() is 0, giving -1, so the
        // minimum is used.
        int height = itemHeight >= minHeight ? itemHeight : minHeight;
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = height;
        textView.setLayoutParams(params);
        // The cast relies on the adapter's items being SysApi.Service, as in the adapter built in
        // onCreate.
        textView.setText(((SysApi.Service) item).name);
    }

    private void onServiceAdvisorsLoaded(OrderApi.ServiceAdvisorResponse response) {
        // Cleared first so the next onResume can fetch again.
        isLoadingAdvisors = false;
        // The tip shows only for a positive count, but its text is set either way; for example, a
        // count of 3 shows the tip with 3 formatted into the text.
        mLayoutTipContainer.setVisibility(response.doingNumberForOrder > 0 ? View.VISIBLE : View.GONE);
        mTextViewTip.setText(String.format("您有%d个进行中的服务", response.doingNumberForOrder));
        // The entry appears only when the list is non-empty and its first element has an advisor.
        // Only that first advisor's headimg is used for the icon, while the whole list goes to the
        // butler view.
        if (response.advisors != null && response.advisors.size() > 0 && response.advisors.get(0).advisor != null) {
            mImageViewShowButler.setVisibility(View.VISIBLE);
            String headimg = response.advisors.get(0).advisor.headimg;
            // An empty or null headimg loads the local drawable; otherwise the URL loads, with
            // that drawable as the placeholder.
            if (TextUtils.isEmpty(headimg)) {
                Picasso.with(this).load(R.drawable.icon_home_butler_entry_normal).into(mImageViewShowButler);
            } else {
                Picasso.with(this).load(headimg).placeholder(R.drawable.icon_home_butler_entry_normal).into(mImageViewShowButler);
            }
            mButlerView.setAdvisors(response.advisors);
        } else {
            mImageViewShowButler.setVisibility(View.GONE);
        }
    }

    private void onServiceItemClick(int position) {
        List<SysApi.Service> services = ConfigManager.getInstance().getConfig().services;
        // A position at or past the end of the configured list is ignored, and the list then stays
        // open.
        if (position < services.size()) {
            SysApi.Service service = services.get(position);
            // brief_url takes priority and is passed together with link to the guide screen. A
            // link alone opens through the Router. With both empty, nothing opens, but the list
            // still collapses.
            if (!TextUtils.isEmpty(service.brief_url)) {
                OrderGuideActivity.launch(this, service.brief_url, service.link);
            } else if (!TextUtils.isEmpty(service.link)) {
                Router.getInstance().open(this, service.link);
            }
            hideServiceList();
        }
    }

    private void onAdvisorOrderCreated(Order order) {
        dismissLoading();
        hideButlerPanel();
        // Both ids become strings by concatenation with an empty string. The order is reported
        // with an amount of 0 and currency CNY.
        TalkingDataAppCpa.onPlaceOrder("" + AccountManager.getInstance().getUserInfo().id,
                com.tendcloud.appcpa.Order.createOrder("" + order.id, 0, "CNY"));
        OrderDetailActivity.startWithOrder(this, order);
    }

    private void onAdvisorOrderFailed(Throwable throwable) {
        dismissLoading();
        handleError(throwable);
    }

    /**
     * These methods are package-private, so other classes in this package can reach the private
     * handlers and end steps through them.
     */
    void onClick(View view) {
        onViewClick(view);
    }

    void onAdvisorSelected(int index, OrderApi.ServiceAdvisorInfo info) {
        onButlerItemClick(index, info);
    }

    void bind(BaseListAdapter<?> adapter, View view, Object item) {
        bindServiceItem(adapter, view, item);
    }

    void onItemClick(int position) {
        onServiceItemClick(position);
    }

    void onNext(OrderApi.ServiceAdvisorResponse response) {
        onServiceAdvisorsLoaded(response);
    }

    /**
     * A failure only clears the loading guard; the entry and the tip keep whatever state they had.
     */
    void onAdvisorsLoadFailed() {
        isLoadingAdvisors = false;
    }

    void onNext(Order order) {
        onAdvisorOrderCreated(order);
    }

    void onError(Throwable throwable) {
        onAdvisorOrderFailed(throwable);
    }

    static void onAdvisorLeaveRead() {
    }

    static void onNoOpAction() {
    }

    /**
     * Clearing the flag ends the double-press window, so the next back press shows the toast
     * again.
     */
    void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * The cast unboxes the Integer that ValueAnimator.ofInt produces. Both butler update methods
     * write the same bottom margin, and the two list methods below write the same top margin.
     */
    void onFadeAnimationUpdate(ValueAnimator animator) {
        setButlerBottomMargin((Integer) animator.getAnimatedValue());
    }

    void onCardAnimationUpdate(ValueAnimator animator) {
        setButlerBottomMargin((Integer) animator.getAnimatedValue());
    }

    void onHeaderAnimationUpdate(ValueAnimator animator) {
        setServiceListTopMargin((Integer) animator.getAnimatedValue());
    }

    void onTransitionAnimationUpdate(ValueAnimator animator) {
        setServiceListTopMargin((Integer) animator.getAnimatedValue());
    }

    /**
     * Hides the butler container once the collapse ends; onEndAnimationFinished clears
     * isPanelAnimating separately.
     */
    void onCollapseFinished() {
        mLayoutButlerContainer.setVisibility(View.GONE);
    }

    void onEndAnimationFinished() {
        mImageViewCloseButler.setVisibility(View.GONE);
        isPanelAnimating = false;
    }

    /**
     * Restores the other content that the open branch set GONE.
     */
    void onResetFinished() {
        mLayoutOtherContent.setVisibility(View.VISIBLE);
    }

    void onRefreshFinished() {
        mImageViewCloseServiceList.setVisibility(View.GONE);
    }

    /**
     * Ends a list collapse: the list leaves the layout and input is accepted again.
     */
    void onReloadFinished() {
        mLayoutServiceList.setVisibility(View.GONE);
        isPanelAnimating = false;
    }

    /**
     * Ends a list expand: the entry icon leaves the layout, and the close icon remains in its
     * place.
     */
    void onExpandFinished() {
        mImageViewShowServiceList.setVisibility(View.GONE);
        isPanelAnimating = false;
    }

    /**
     * Ends a butler open: the entry icon leaves the layout, and the close icon stands where it
     * rose to.
     */
    void onStartAnimationFinished() {
        mImageViewShowButler.setVisibility(View.GONE);
        isPanelAnimating = false;
    }
}
