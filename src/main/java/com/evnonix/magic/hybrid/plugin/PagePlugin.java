/*
 * Serves page-level bridge calls for the hosting activity: closing it with or without a result,
 * setting its title, hiding the toolbar, toggling full screen and adding or clearing a toolbar
 * right button. handle matches the service name against a fixed set and returns false only for
 * names outside it, so the caller can offer the call elsewhere. The lifecycle callbacks report
 * back presses and activity results as not consumed. Branches cast the stored context to Activity,
 * BaseActivity or JsBridgeActivity, so it must be such an activity.
 */
package com.evnonix.magic.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.hybrid.JsBridgeActivity;
import com.evnonix.magic.hybrid.jsbridge.BridgeWebView;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.hybrid.lifecycle.Plugin;
import com.evnonix.magic.hybrid.view.HBToolbarWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagePlugin implements Plugin, JsPlugin {
    /**
     * Kept for the plugin's whole life; a context of the wrong class throws ClassCastException on
     * the first service that casts it.
     */
    public Context context = null;

    public PagePlugin(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(BridgeWebView bridgeWebView, Bundle bundle) {

    }

    @Override
    public void onAttach(BridgeWebView bridgeWebView) {

    }

    @Override
    public boolean onActivityResult(BridgeWebView bridgeWebView, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveState(BridgeWebView bridgeWebView, Bundle bundle) {

    }

    @Override
    public void onDetach(BridgeWebView bridgeWebView) {

    }

    @Override
    public boolean onBackPressed(BridgeWebView bridgeWebView) {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public String getName() {
        return "Page";
    }

    @Override
    public boolean handle(String service, JSONObject params, ResponseCallback callback) {
        // The result object goes back as its JSON text under the extra "result"; when params holds
        // no such object the extra is null, yet RESULT_OK is still set before finish.
        if ("closeWithResult".equals(service)) {
            JSONObject result = params.optJSONObject("result");
            Intent intent = new Intent();
            intent.putExtra("result", result != null ? result.toString() : null);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        } else if ("close".equals(service)) {
            ((Activity) context).finish();
        } else if ("updateTitle".equals(service)) {
            // A missing title reads as an empty string, which is set as the title.
            String title = params.optString("title");
            ((BaseActivity) context).setTitle(title);
        } else if ("setNavigationBarHidden".equals(service)) {
            // A missing or non-boolean "hidden" reads as false, which shows the toolbar.
            boolean hidden = params.optBoolean("hidden");
            if (hidden) {
                ((BaseActivity) context).getToolbarWrapper().getView().setVisibility(View.GONE);
            } else {
                ((BaseActivity) context).getToolbarWrapper().getView().setVisibility(View.VISIBLE);
            }
        } else if ("setFullScreen".equals(service)) {
            // Entering full screen sets FLAG_FULLSCREEN on the window attributes and adds
            // FLAG_LAYOUT_NO_LIMITS; the else branch removes both, so the two flags must change
            // together.
            if (params.optBoolean("full")) {
                final WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                final WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                // AND with the complement clears only the full-screen bit and keeps every other
                // window flag.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else if ("enablePullRefresh".equals(service)) {

        } else if ("disablePullRefresh".equals(service)) {

        } else if ("startPullRefreshLoading".equals(service)) {

        } else if ("finishPullRefreshLoading".equals(service)) {

        } else if ("addNavigationItem".equals(service)) {
            // A missing title passes null to showRightButton; the listener keeps the callback and
            // answers it on every tap after handle has returned.
            String title = params.optString("title", null);
            String icon = params.optString("icon", null);
            ((HBToolbarWrapper) ((JsBridgeActivity) context).getToolbarWrapper()).showRightButton(title, CallbackClickListener.create(callback));
        } else if ("clearNavigationItems".equals(service)) {
            ((HBToolbarWrapper) ((JsBridgeActivity) context).getToolbarWrapper()).hideRightButtons();
        } else if ("addNavigationItemList".equals(service)) {
            String title = params.optString("title", null);
            String icon = params.optString("icon", null);
            JSONArray items = params.optJSONArray("items");
        } else {
            return false;
        }
        // Every service matched above reports true, without checking whether its action took
        // effect.
        return true;
    }
}
