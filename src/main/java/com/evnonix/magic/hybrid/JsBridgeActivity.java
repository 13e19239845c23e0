/*
 * Hosts a web page that talks to native code through plugins. onCreate builds the toolbar, makes
 * the BridgeWebView the content and registers four plugins. It gives the lifecycle plugins
 * onAttach and onCreate before the page loads. Each message from the page arrives at handle, which
 * looks up the plugin by name and sends an error reply when none handles it. Page start and finish
 * switch between the loading and content states. Back presses, activity results, saved state and
 * destroy go to the lifecycle plugins in registration order.
 */
package com.evnonix.magic.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.hybrid.bridgeutil.PluginRegistry;
import com.evnonix.magic.hybrid.bridgeutil.ResponseSender;
import com.evnonix.magic.hybrid.jsbridge.BridgeWebView;
import com.evnonix.magic.hybrid.jsbridge.MessageHandler;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.hybrid.lifecycle.Plugin;
import com.evnonix.magic.hybrid.plugin.JsPlugin;
import com.evnonix.magic.hybrid.plugin.PagePlugin;
import com.evnonix.magic.hybrid.plugin.SharePlugin;
import com.evnonix.magic.hybrid.plugin.StoragePlugin;
import com.evnonix.magic.hybrid.plugin.UiPlugin;
import com.evnonix.magic.hybrid.view.HBToolbarWrapper;
import com.evnonix.magic.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the web page of the "url" extra in a {@link BridgeWebView} under an
 * {@link HBToolbarWrapper}. Messages of the page name a plugin, a service and its params
 * ({"plugin": "UI", "service": "toast", "params": {...}}); they go to the registered plugin,
 * which answers through the message's callback. Lifecycle and back presses go to the plugins
 * that implement {@link Plugin}.
 */
public class JsBridgeActivity extends BaseActivity implements BridgeWebView.PageListener, MessageHandler {

    private BridgeWebView webView;
    private String url;
    private final PluginRegistry registry = new PluginRegistry();
    /**
     * The registered plugins that also implement Plugin, in registration order; that order decides
     * which plugin gets a back press first.
     */
    private final List<Plugin> lifecyclePlugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HBToolbarWrapper toolbarWrapper = new HBToolbarWrapper(this);
        toolbarWrapper.init()
                .setLeftText("")
                .setLeftIcon(R.drawable.back_black_arrow)
                .setLeftClickListener(v -> {
                    hideKeyboard();
                    goBack();
                })
                .setRightVisible(false)
                .setTitle(getTitle());
        setToolbar(toolbarWrapper);

        webView = new BridgeWebView(this);
        setContentView(webView);
        getStateViewManager().getErrorView().setOnClickListener(ReloadClickListener.create(this));

        webView.setListener(this);
        webView.setDefaultHandler(this);

        registerPlugin(new PagePlugin(this));
        registerPlugin(new UiPlugin(this));
        registerPlugin(new StoragePlugin(this));
        registerPlugin(new SharePlugin(this));
        // Plugins are attached and created before the url loads, so they are in place when the
        // page sends its first message.
        for (Plugin plugin : lifecyclePlugins) {
            plugin.onAttach(webView);
            plugin.onCreate(webView, getIntent().getExtras());
        }

        // Read once here; reload keeps using this url.
        url = getIntent().getStringExtra("url");
        reload();
    }

    private void registerPlugin(JsPlugin plugin) {
        registry.register(plugin);
        if (plugin instanceof Plugin) {
            lifecyclePlugins.add((Plugin) plugin);
        }
    }

    /**
     * Loads the page again; with no url or no network the error page shows, and a tap on it
     * comes back here.
     */
    final void reload() {
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable()) {
            showErrorState();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void handle(JSONObject data, ResponseCallback callback) {
        // Every field is optional. A missing plugin or service reads as an empty string and
        // missing params as an empty object, so a plugin never gets null params.
        if (data == null) {
            data = new JSONObject();
        }
        String pluginName = data.optString("plugin");
        String service = data.optString("service");
        JSONObject params = data.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        JsPlugin plugin = registry.find(pluginName);
        // An unknown plugin and a service the plugin refuses both get code -1. Example: plugin UI
        // with a service foo it does not handle replies "unsupported: UI.foo".
        if (plugin == null || !plugin.handle(service, params, callback)) {
            ResponseSender.sendError(callback, -1, "unsupported: " + pluginName + "." + service);
        }
    }

    @Override
    public void onPageStart() {
        showLoadingState();
    }

    @Override
    public void onPageFinish() {
        showContentState();
        // Without a "title" extra the toolbar shows the page's own title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !TextUtils.isEmpty(webView.getTitle())) {
            setTitle(webView.getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Plugin plugin : lifecyclePlugins) {
            plugin.onActivityResult(webView, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Plugin plugin : lifecyclePlugins) {
            plugin.onSaveState(webView, outState);
        }
    }

    /**
     * A plugin may take the back press; otherwise the page goes back in its history, and the
     * screen closes at its first page.
     */
    @Override
    public void goBack() {
        // The first plugin that returns true takes the press, and the later plugins are not asked.
        for (Plugin plugin : lifecyclePlugins) {
            if (plugin.onBackPressed(webView)) {
                return;
            }
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Plugins are detached and the registry destroyed while the web view still exists; the
        // view is destroyed after them.
        for (Plugin plugin : lifecyclePlugins) {
            plugin.onDetach(webView);
        }
        registry.destroyAll();
        webView.destroy();
        super.onDestroy();
    }
}
