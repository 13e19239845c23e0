/*
 * Process-wide holder that lazily builds and then reuses shared services: the push manager,
 * AppConfig, an Otto event bus and three Retrofit RestAdapters. init must run first, because the
 * push manager and AppConfig capture the stored Context; one built before init gets a null context
 * and keeps it. The two app API adapters share the signing client, JSON request interceptor,
 * converter and error handler, and differ only in host. The map adapter targets a fixed host with
 * its own query interceptor, converter and error handler. No getter is synchronized.
 */
package com.evnonix.magic.app;

import android.content.Context;

import com.squareup.otto.Bus;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.common.http.JsonRequestInterceptor;
import com.evnonix.magic.push.PushMessageManager;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.http.ApiConverter;
import com.evnonix.magic.utils.http.ApiErrorHandler;
import com.evnonix.magic.utils.http.BaiduConverter;
import com.evnonix.magic.utils.http.BaiduErrorHandler;
import com.evnonix.magic.utils.http.SigningClient;
import com.evnonix.magic.view.widget.AkQueryInterceptor;

import retrofit.RestAdapter;

/**
 * @des app 的服务容器
 */
public final class AppContainer {

    /**
     * Created eagerly; its service fields start null and are filled on first request.
     */
    private static AppContainer INSTANCE = new AppContainer();
    private PushMessageManager pushService;
    private Context context;
    private RestAdapter restAdapter;
    private RestAdapter commonRestAdapter;
    private RestAdapter mapRestAdapter;
    private Bus bus;
    private AppConfig appConfig;

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    public final void init(Context context) {
        this.context = context;
        // Builds the push manager right after the context is stored, rather than waiting for first
        // use.
        this.getPushService();
    }

    public final PushMessageManager getPushService() {
        if (this.pushService == null) {
            this.pushService = new PushMessageManager(this.context, AccountManager.getInstance());
        }
        return this.pushService;
    }

    public final AppConfig getAppConfig() {
        if (this.appConfig == null) {
            this.appConfig = new AppConfig(context);
        }
        return this.appConfig;

    }

    public final RestAdapter getRestAdapter() {
        if (this.restAdapter == null) {
            // The endpoint is read only when the adapter is first built, so a later manual host
            // override does not reach this cached adapter.
            this.restAdapter = new RestAdapter.Builder()
                    .setClient(new SigningClient())
                    .setEndpoint(INSTANCE.getAppConfig().getMagicApiHostUrl())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new ApiConverter(JsonUtils.gsonNoExclusion))
                    .setErrorHandler(new ApiErrorHandler())
                    .setRequestInterceptor(new JsonRequestInterceptor()).build();
        }
        return this.restAdapter;
    }

    public final RestAdapter getCommonRestAdapter() {
        if (this.commonRestAdapter == null) {
            this.commonRestAdapter = new RestAdapter.Builder()
                    .setClient(new SigningClient())
                    .setEndpoint(INSTANCE.getAppConfig().getCommonApiHostUrl())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new ApiConverter(JsonUtils.gsonNoExclusion))
                    .setErrorHandler(new ApiErrorHandler())
                    .setRequestInterceptor(new JsonRequestInterceptor()).build();
        }
        return this.commonRestAdapter;
    }

    public final RestAdapter getMapRestAdapter() {
        if (this.mapRestAdapter == null) {

            // No client is set here, so requests skip SigningClient and use Retrofit's default
            // client.
            this.mapRestAdapter = new RestAdapter.Builder()
                    .setEndpoint("http://api.map.baidu.com")
                    .setRequestInterceptor(new AkQueryInterceptor())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new BaiduConverter(JsonUtils.gsonNoExclusion))
                    .setErrorHandler(new BaiduErrorHandler()).build();
        }
        return this.mapRestAdapter;

    }


    /**
     * A single Bus with default settings is shared by every caller of this container.
     */
    public final Bus getBus() {
        if (this.bus == null) {
            this.bus = new Bus();
        }
        return this.bus;
    }
}
