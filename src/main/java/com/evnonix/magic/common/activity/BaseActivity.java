/*
 * Base activity that builds each screen's view tree itself. A vertical LinearLayout holds an
 * optional toolbar on top and, below it, a FrameLayout wrapping the subclass's content, which
 * PageStateManager switches between content, loading, empty and error views. It also attaches
 * swipe-back and registers the activity in ActivityStack. It reports page show, start and end to
 * analytics, using the @Route annotation and the "route_from" extra that startActivityForResult
 * adds to outgoing intents. It owns a loading dialog and Rx subscriptions that onDestroy tears
 * down. setToolbar or setToolbarStyle must be called before setContentView.
 */
package com.evnonix.magic.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Bus;
import com.tendcloud.tenddata.TCAgent;
import com.evnonix.magic.R;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.swipeback.SwipeBackHelper;
import com.evnonix.magic.common.view.PageStateManager;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.ActivityStack;
import com.evnonix.magic.utils.AppStateMonitor;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.LoadingDialog;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.utils.exception.HttpIssueException;
import com.evnonix.magic.utils.exception.SerializableCastException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Subscription;

public class BaseActivity extends AppCompatActivity {

    /**
     * Event bus from AppContainer, set in onCreate, so it is null until super.onCreate has run.
     */
    public Bus bus;
    /**
     * Root view given to the window. Its children are stacked top to bottom in the order they are
     * added, so the toolbar has to be added before the content container.
     */
    private LinearLayout contentLayout;
    /**
     * The view the subclass passed or inflated, not the FrameLayout that wraps it.
     */
    private View contentView;
    private PageStateManager stateViewManager;
    private ToolbarWrapper toolbarWrapper;
    /**
     * Filled by addSubscription; onDestroy unsubscribes every entry and then clears the list.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is attached first so that onPostCreate, findViewById and disableSwipeBack can
        // rely on swipeBack being set.
        swipeBack = new SwipeBackHelper(this);
        swipeBack.attach();
        // contentLayout is built here, and setToolbar, setContentView and addContentView all add
        // into it, so they only work after this onCreate has run.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        bus = AppContainer.getInstance().getBus();
        // A non-empty "title" extra becomes the activity title, and any exception from setTitle is
        // swallowed. setToolbarStyle(style) later reads this title through getTitle, so the
        // toolbar shows it too.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            try {
                setTitle(getIntent().getStringExtra("title"));
            } catch (Exception e) {
            }
        }
        // On API 21 and above, the default action bar, if one exists, gets zero elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0);
            }
        }
        // Added here and removed in onDestroy.
        ActivityStack.addActivity(this);

        // Logged once per creation, while pageStart and pageEnd are logged on every resume and
        // pause.
        Analytics.pageShow(getRoute(), getRouteFrom(), getRouteParams());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBack.onPostCreate();
    }

    /**
     * Time in milliseconds of the last ACTION_DOWN that dispatchTouchEvent let through.
     */
    private long lastTouchTime;

    @Override
    public View findViewById(int id) {
        // Falls back to the swipe-back helper's lookup only when the normal search finds nothing.
        // Before onCreate sets swipeBack, the failed result (null) is returned.
        View v = super.findViewById(id);
        return v != null ? v : (swipeBack != null) ? swipeBack.findViewById(id) : v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drops a touch that starts within 500 ms of the last accepted one. Example: downs at 1000
        // and 1300 ms. The second is consumed with true and lastTouchTime stays 1000, so a down at
        // 1550 passes. Only ACTION_DOWN is checked; other actions always reach super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long eventTime = System.currentTimeMillis();
            if (eventTime - lastTouchTime < 500) {
                return true;
            }
            lastTouchTime = eventTime;
        }
        return super.dispatchTouchEvent(ev);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** SwipeBack support. */

    private SwipeBackHelper swipeBack;

    /**
     * Turns off the swipe gesture for this screen. swipeBack is set in onCreate, so this must be
     * called after super.onCreate.
     */
    public final void disableSwipeBack() {
        swipeBack.getSwipeBackLayout().setEnableGesture(false);
    }

    /**
     * Never returns null. A missing, empty or unparsable "json_params" extra yields an empty
     * JSONObject, and a parse error is only printed.
     */
    public final JSONObject getJsonParams() {
        String json_params = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(json_params)) {
            try {
                return new JSONObject(json_params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Stats support. */

    private String getRoute() {
        // Reads @Route from the runtime subclass. Route is not declared @Inherited, so only an
        // annotation on the concrete class counts, and "" is returned when there is none.
        Route route = getClass().getAnnotation(Route.class);
        return route == null ? "" : route.route();
    }

    private String getRouteFrom() {
        // Null when the intent has no "route_from" extra, because getStringExtra returns null for
        // a missing key.
        return getIntent() == null ? "" : getIntent().getStringExtra("route_from");
    }

    /**
     * Builds the params sent to analytics. If "json_params" holds any field, the whole object is
     * converted to a Map with JsonUtils.gson and the other extras are ignored. Otherwise every
     * extra except "route_from" and "route" is copied, skipping null values and Serializable
     * objects whose class name starts with this app's package. Example: extras {route_from:"home",
     * id:5, q:"tea"} give {id:5, q:"tea"}.
     */
    private Map getRouteParams() {
        if (getIntent() == null) return new HashMap();
        // 从json_params中获取所有字段
        JSONObject jsonParams = getJsonParams();
        if (jsonParams.length() > 0) {
            return JsonUtils.gson.fromJson(jsonParams.toString(), Map.class);
        }
        // 从Intent中获取route_from和route之外的字段
        Intent intent = getIntent();
        if (intent == null) return new HashMap();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return new HashMap();
        HashMap<String, Object> params = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals("route_from") || key.equals("route")) {
                continue;
            } else {
                Object obj = bundle.get(key);
                if (obj == null) continue;
                // 过滤掉本应用包内的Serializable参数
                if (obj != null && obj.getClass().getName().startsWith(getPackageName()) && obj instanceof Serializable) continue;
                params.put(key, bundle.get(key));
            }
        }
        return params;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** {@link PageStateManager} support. */

    /**
     * Get state view manager.
     *
     * @return {@link PageStateManager}
     */
    public final PageStateManager getStateViewManager() {
        // Created lazily, so wrapContentView and the show*State methods share one instance.
        if (stateViewManager == null) {
            stateViewManager = new PageStateManager(this);
        }
        return stateViewManager;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Activity result support. */

    private Fragment pendingFragment;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Clears any fragment waiting for a result, so the result of this activity's own request
        // is not handed to that fragment.
        pendingFragment = null;
        // Tags the next page with this page's route, which that page's getRouteFrom then reports.
        intent.putExtra("route_from", getRoute());
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Allow {@link Fragment} to start {@link Activity} for result, which dispatch back result
     * to fragment itself.
     *
     * @param fragment {@link Fragment} which receives the result.
     * @param intent {@link Intent} to start activity.
     * @param requestCode {@link Integer} request code.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment,
                                          Intent intent, int requestCode) {
        // Request code -1 asks for no result, so no fragment is recorded. Otherwise the fragment
        // is stored after the start and receives the next result in onActivityResult. This path
        // calls super directly, so the intent gets no "route_from" extra.
        if (requestCode == -1) {
            super.startActivityForResult(intent, -1);
        }else{
            super.startActivityForResult(intent, requestCode);
            pendingFragment = fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment dispatch back.
        if (pendingFragment != null) {
            pendingFragment.onActivityResult(requestCode, resultCode, data);
            pendingFragment = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Toolbar support. */

    /**
     * Set the toolbar style. <br/>
     * Attention: the {@link ToolbarStyle},which include "title", is usually used with null {@link Activity#getTitle()}. <br/>
     * For example, you can call {@link Activity#setTitle(int)} with whatever the "title" is.
     *
     * @param style {@link #setTitle(CharSequence)}
     */
    public final void setToolbarStyle(ToolbarStyle style) {
        // Uses the current activity title, which onCreate may already have set from the "title"
        // extra.
        setToolbarStyle(style, getTitle());
    }

    /**
     * Set the toolbar style with the "title".
     *
     * @param style {@link ToolbarStyle}
     * @param title {@link CharSequence}
     */
    public final void setToolbarStyle(ToolbarStyle style, CharSequence title) {
        setToolbar(ToolbarFactory.create(this, style, title, 0, null));
    }

    /**
     * Set the toolbar style.
     *
     * @param style {@link ToolbarStyle}
     * @param title {@link CharSequence}
     * @param action {@link CharSequence}
     * @param onClickListener {@link View.OnClickListener}
     */
    public final void setToolbarStyle(ToolbarStyle style, CharSequence title, CharSequence action,
                                      View.OnClickListener onClickListener) {
        setToolbar(ToolbarFactory.create(this, style, title, action, onClickListener));
    }

    /**
     * Set the toolbar style.
     *
     * @param toolbarWrapper {@link ToolbarWrapper}
     */
    public final void setToolbar(ToolbarWrapper toolbarWrapper) {
        // The toolbar has to enter contentLayout ahead of the content container, because the
        // vertical layout orders children by insertion. Once any setContentView has run, this
        // throws instead.
        if(contentViewSet)throw new UnsupportedOperationException("setToolbar方法必须在setContentView之前调用！");
        this.toolbarWrapper = toolbarWrapper;
        // Null stores no toolbar and adds no view.
        if (this.toolbarWrapper != null) {
            // add tool bar
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.actionbar_height));
            // Full width, with the height taken from R.dimen.actionbar_height.
            contentLayout.addView(this.toolbarWrapper.getView(), lp);
            setSupportActionBar(this.toolbarWrapper.getView());
            // The action bar's own title is turned off; setTitle forwards titles to the wrapper
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // Hides any action bar that already exists before it is replaced.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //设置AppCompatActivity不创建默认的mActionBar,添加自己定义的toolbar
        AppCompatDelegate delegate = getDelegate();
        // Walks up the delegate's class chain to the class named AppCompatDelegateImplBase, where
        // the three fields are looked up. If no class matches, clazz ends as null and the fields
        // are left alone. Any reflection failure, such as a missing field, is printed and ignored,
        // so the toolbar below is still installed.
        Class clazz = delegate.getClass();
        while (clazz != null) {
            if (clazz.getName().equals("android.support.v7.app.AppCompatDelegateImplBase")) {
                break;
            }else{
                clazz=clazz.getSuperclass();
            }

        }
        if (clazz != null) {
            try {
                //mHasActionBar为false最后就不会创建默认的actionBar
                Field hasActionBar = clazz.getDeclaredField("mHasActionBar");
                hasActionBar.setAccessible(true);
                hasActionBar.setBoolean(delegate,false);
                //mWindowNoTitle为true,默认的toolbar会隐藏
                Field windowNoTitle = clazz.getDeclaredField("mWindowNoTitle");
                windowNoTitle.setAccessible(true);
                windowNoTitle.setBoolean(delegate,true);
                //设置mActionBar为null
                Field actionbar = clazz.getDeclaredField("mActionBar");
                actionbar.setAccessible(true);
                actionbar.set(delegate,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With null, the existing bar is only hidden and the fields reset; no new bar is
        // installed.
        if (toolbar != null) {
            super.setSupportActionBar(toolbar);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Content view support. */
    private boolean contentViewSet = false;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // match-parent params are used instead.
        wrapContentView(getLayoutInflater().inflate(layoutResID, null), createMatchParams());
        // Once this flag is set, setToolbar throws.
        contentViewSet = true;
    }

    @Override
    public void setContentView(View view) {
        wrapContentView(view, createMatchParams());
        contentViewSet = true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapContentView(view, params);
        contentViewSet = true;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Appends the view to contentLayout after its existing children, then installs
        // contentLayout as the window content again.
        contentLayout.addView(view, params);
        super.setContentView(contentLayout, createMatchParams());
    }

    /**
     * The subclass's own view, or null before setContentView.
     */
    public final View getContentView() {
        return contentView;
    }

    /**
     * The content sits in its own FrameLayout so the state manager can show its loading, empty and
     * error views inside that container. showContent runs last, so the page starts in the content
     * state.
     */
    private void wrapContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        FrameLayout contentContainer = new FrameLayout(this);
        contentContainer.addView(contentView, params);
        // add content view
        contentLayout.addView(contentContainer, createMatchParams());
        super.setContentView(contentLayout, createMatchParams());
        getStateViewManager().setContainer(contentContainer);
        getStateViewManager().showContent();
    }

    private static ViewGroup.LayoutParams createMatchParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Title support. */

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the custom toolbar's title in step with the activity title; without a toolbar,
        // only the default title changes.
        if (toolbarWrapper != null) {
            toolbarWrapper.setTitle(title);
        }
        super.setTitle(title);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Life cycle support. */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TCAgent and Analytics both record the page end on every pause, matching the start calls
        // in onResume.
        TCAgent.onPause(this);

        Analytics.pageEnd(getRoute(), getRouteFrom(), getRouteParams());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any keyboard still open when the page comes back.
        hideKeyboard();
        TCAgent.onResume(this);

        Analytics.pageStart(getRoute());
    }

    @Override
    protected void onStart() {
        // The monitor is told before super runs, in both onStart and onStop.
        AppStateMonitor.getInstance().activityStarted();
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppStateMonitor.getInstance().activityStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: Rx subscriptions are stopped, an open loading
        // dialog is dismissed, and the activity leaves ActivityStack.
        unsubscribeAll();
        dismissLoading();
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Subscription support. */

    public final void addSubscription(Subscription s) {
        // Held until onDestroy unsubscribes it; nothing removes an entry earlier.
        subscriptions.add(s);
    }

    private void unsubscribeAll() {
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
        subscriptions.clear();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Back support. */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up button goes through goBack, the same path as the back key, so
            // overriding goBack changes both.
            case android.R.id.home: {
                goBack();
                result = true;
                break;
            }
            default:{
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch(keyCode){
            // The back key is always consumed and never reaches super, so the default back
            // handling does not run.
            case KeyEvent.KEYCODE_BACK:{
                goBack();
                result = true;
                break;
            }
            default:{
                result=super.onKeyDown(keyCode,event);
            }
        }
        return result;
    }

    /**
     * Process back operation.
     */
    public void goBack() {
        // Finishes by default; a subclass overrides this to handle both the up button and the back
        // key.
        finish();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Loading dialog. */

    LoadingDialog loadingDialog;

    /**
     * Show loading dialog.
     *
     * @param message {@link String}
     * @param cancelable {@link Boolean}
     */
    public final void showLoading(String message, boolean cancelable) {
        // Any dialog already showing is dismissed and the field is nulled, so each call builds a
        // fresh LoadingDialog.
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        // On cancel, the listener nulls loadingDialog, so a later dismissLoading leaves the
        // cancelled dialog alone.
        DialogInterface.OnCancelListener cancelListener = CancelDismissListener.of(this);
        loadingDialog.show(message, cancelable, cancelListener);
    }

    /**
     * Dismiss loading dialog.
     */
    public final void dismissLoading() {
        // Does nothing when no dialog is held; otherwise dismisses it and drops the reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Keyboard support. */

    public final void hideKeyboard() {
        // Does nothing when no view has focus or the focused view has no window token.
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Asks the input manager to show the keyboard for editText, then also calls toggleSoftInput
     * with SHOW_FORCED.
     */
    public final void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Error handler. */

    /**
     * The unified error handler.
     *
     * @param throwable {@link Throwable}
     */
    public final void handleError(Throwable throwable) {
        // The loading dialog is dismissed first, whatever the error.
        dismissLoading();
        assert throwable != null;
        // For an HttpIssueException, its message is shown as a toast unless the exception is
        // marked handled.
        if (throwable instanceof HttpIssueException) {
            // 只处理那些开发者没有显式处理的错误
            if (!(((HttpIssueException)throwable).isHandled())) {
                // 显示后台返回的错误信息
                ToastUtils.showToast(this, throwable.getMessage());
            }
        } else if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError)throwable;
            Throwable cause = retrofitError.getCause();
            // A SerializableCastException cause has its own message shown. Any other Retrofit
            // error shows the generic network error string, and a throwable of any other type
            // shows no toast.
            if (cause != null && cause instanceof SerializableCastException) {
                // 显示反序列化不成功时返回的错误信息
                ToastUtils.showToast(this, cause.getMessage());
            } else {
                // 网络错误
                ToastUtils.showToast(this, getString(R.string.error_string_retrofit_network));
                if (!retrofitError.isNetworkError()) {
                    retrofitError.getMessage();
                }
            }
        } else {
            // 其他错误
            throwable.getMessage();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /** Page state support. */

    public final void showContentState() {
        // Each show*State call forwards to the shared PageStateManager, which changes what the
        // content container shows.
        getStateViewManager().showContent();
    }

    public final void showLoadingState () {
        getStateViewManager().showLoading();
    }

    public final void showEmptyState() {
        getStateViewManager().showEmpty();
    }

    public final void showErrorState() {
        getStateViewManager().showError();
    }

    /**
     * Null unless setToolbar was given a non-null wrapper.
     */
    public final ToolbarWrapper getToolbarWrapper() {
        return toolbarWrapper;
    }

}
