/*
 * Shows an order guide web page in a WebView, with a call button and an error layout that retries.
 * launch reads title and type from the link's json_params query parameter and passes url and link
 * through as extras. onCreate configures the WebView, calls loadPage, and wires callbacks that
 * toggle the loading indicator and switch to the error layout on failure. loadPage is also the
 * retry path.
 */
package com.evnonix.magic.page.create_order.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.utils.NetworkUtils;
import com.evnonix.magic.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Route(route = "order/guide")
public class OrderGuideActivity extends BaseActivity {
    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.btn_call)
    Button mCall;

    @Bind(R.id.layout_error)
    FrameLayout mLayoutError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarStyle(ToolbarStyle.RETURN_TITLE, "");
        setContentView(R.layout.activity_order_guide);
        // bind must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        setTitle(getIntent().getStringExtra("title"));

        String link = getIntent().getStringExtra("link");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        String dir = getFilesDir().getAbsolutePath() + "/app_webview_cache";
        mWebView.getSettings().setDatabasePath(dir);
        mWebView.getSettings().setAppCachePath(dir);

        loadPage();

        mWebView.setWebViewClient(new WebViewClient(){

            @SuppressWarnings("deprecation")
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Example: the first start shows the indicator and clears pageIdle. A redirect's
                // start before any finish is skipped, and onPageFinished sets pageIdle back to
                // true.
                if (pageIdle) {
                    pageIdle = false;
                    showLoading("", true);
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                pageIdle = true;
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView is hidden and the error layout shown, and tapping
                // that layout calls loadPage again. pageIdle is reset only in onPageFinished.
                showContent(false);
                ToastUtils.showToast(OrderGuideActivity.this, description);
                dismissLoading();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public final void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mCall.setOnClickListener(CallClickListener.create(this, link));
        mLayoutError.setOnClickListener(RetryClickListener.create(this));
    }

    private void showContent(boolean show) {
        if (show) {
            mWebView.setVisibility(View.VISIBLE);
            mLayoutError.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records whether the WebView already holds the url, so a retry reloads instead of loading
     * afresh. It is cleared whenever loadPage bails out.
     */
    private boolean urlLoaded = false;

    // The loading indicator is shown only once until the current page has finished
    boolean pageIdle = true;

    final void loadPage() {

        String url = getIntent().getStringExtra("url");

        // A missing url or no network shows the error layout with a toast. It also clears
        // urlLoaded, so the next successful attempt uses loadUrl.
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable()) {
            urlLoaded = false;
            showContent(false);
            ToastUtils.showToast(this, "请检查网络");
            return;
        }
        showContent(true);

        // Example: the first call loads the url, and a later retry tap reloads the current page.
        if (urlLoaded) {
            mWebView.reload();
        } else {
            mWebView.loadUrl(url);
        }
        urlLoaded = true;
    }

    public static void launch(Activity activity, String url, String link) {
        Intent intent = new Intent(activity, OrderGuideActivity.class);

        if (!TextUtils.isEmpty(link)) {
            Log.d("Logger", "link=" + link);
            String jsonContent = Uri.parse(link).getQueryParameter("json_params");
            Log.d("Logger", "jsonContent=" + jsonContent);

            JSONObject jsonObject = null;
            // Malformed JSON is only logged. jsonObject stays null, so no title or type extras are
            // set.
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    jsonObject = new JSONObject(jsonContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject != null) {
                // optString and optInt fall back to an empty string and 0 when a key is absent, so
                // both extras are put whenever the JSON parses.
                String title = jsonObject.optString("title");
                int type = jsonObject.optInt("type");

                intent.putExtra("title", title);
                intent.putExtra("type", type);
            }
        }

        intent.putExtra("url", url);
        intent.putExtra("link", link);
        activity.startActivity(intent);
    }
}
