/*
 * Uploads batches of events as a signed form POST to the app endpoint. buildObservable creates a
 * Retrofit service on first use, and that service's client adds client-info and user-id headers to
 * each request. It maps each Event to a compact record, serializes the list to JSON and signs it
 * together with a seconds timestamp. EventReportHandler.report runs the returned Observable,
 * merged with the next handler's in the chain.
 */
package com.evnonix.magic.log;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.BaseResponse;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.utils.DigestUtils;
import com.evnonix.magic.utils.JsonUtils;
import com.evnonix.magic.utils.NetworkUtils;
import com.evnonix.magic.utils.TimeZoneUtils;
import com.evnonix.magic.utils.position.CityPosition;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedOutput;

import rx.Observable;

public final class AnalyseCenterReportHandler extends EventReportHandler {

    private ReportApi apiService;

    public AnalyseCenterReportHandler(Context context, EventReportHandler next) {
        super(context, next);
    }

    @Override
    protected final Observable buildObservable(final List<Event> events) {
        // The endpoint from AppContainer is read once, when the service is first built, and reused
        // for later batches.
        if (apiService == null) {
            RestAdapter ra = new RestAdapter.Builder()
                    .setClient(new HeaderInjectingClient())
                    .setEndpoint(AppContainer.getInstance().getAppConfig().getEndpoint())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            apiService = ra.create(ReportApi.class);
        }

        Observable observable;
        // A null or empty batch yields an Observable that completes at once, so the report still
        // finishes and the listener still runs.
        if (events == null || events.size() == 0) {
            observable = Observable.empty();
        } else {
            List<ReportEvent> reportEvents = new ArrayList<ReportEvent>();
            for (Event e : events) {
                // Only time, name and params are sent; code and content are dropped.
                reportEvents.add(new ReportEvent(e.time, e.name, e.params));
            }

            // The same seconds value goes into the signature and into the time field, so they
            // match; e.g. time 1000 gives a digest input containing "&time=1000&key=" followed by
            // the key.
            long time = System.currentTimeMillis() / 1000;
            String content = JsonUtils.gson.toJson(reportEvents);
            String sign = sign(content, time);
            observable = apiService.report(time, content, sign);
        }
        return observable;
    }

    // MD5 signature over the url-encoded contents, the time and the key
    private static String sign(String content, long time) {
        String KEY = "dHR5Y0AyMDE1SU5ORVI=";
        try {
            // The digest input uses the URL-encoded JSON, while the contents field passes the raw
            // JSON to the form encoder.
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException ignored) {

        }

        return DigestUtils.hexDigest("contents=" + content + "&time=" + time + "&key=" + KEY);
    }

    public interface ReportApi {
        @POST("/app.php")
        @FormUrlEncoded
        Observable<BaseResponse> report(@Field("time") long time, @Field("contents") String content, @Field("sign") String sign);
    }

    /**
     * The field names tm, event and val become the JSON keys of each serialized record.
     */
    private class ReportEvent implements Serializable {
        long tm;
        String event;
        Object val;

        ReportEvent(long tm, String event, Object val) {
            this.tm = tm;
            this.event = event;
            this.val = val;
        }
    }

    private final class HeaderInjectingClient extends OkClient {

        @Override
        public final Response execute(Request request) throws IOException {
            // The headers are copied into a new list and a new Request is built, so the original
            // request's header list is left untouched.
            List<Header> headers = request.getHeaders();
            ArrayList<Header> list = new ArrayList<Header>(headers);

            String clientInfoStr = AppInfo.getInfoJson();
            JsonObject clientInfo = JsonUtils.gson.fromJson(clientInfoStr, JsonObject.class);
            clientInfo.addProperty("cityid", CityPosition.getInstance().getCityCode());
            // dt is the local time at send, formatted in the default time zone; tz is the raw
            // offset divided by 1000, e.g. 28800000 becomes 28800.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            clientInfo.addProperty("dt", dateStr);
            int tz = TimeZoneUtils.getTimeZoneRawOffset() / 1000;
            clientInfo.addProperty("tz", tz);
            clientInfo.addProperty("channel", NetworkUtils.getChannel());
            clientInfo.addProperty("loc", NetworkUtils.getLocationParam());
            clientInfo.addProperty("net", NetworkUtils.getNetworkType());
            clientInfo.addProperty("imei", AppInfo.imei);

            String apiInfoHeaderStr = clientInfo.toString();

            list.add(new Header("clientinfo", apiInfoHeaderStr));
            // uid stays empty when logged out; otherwise the id is appended to the empty string
            // and sent as its text form.
            String uid = "";
            if (AccountManager.getInstance().isLoggedIn()) {
                uid += AccountManager.getInstance().getUserInfo().id;
            }
            list.add(new Header("uid", uid));

            request = new Request(request.getMethod(), request.getUrl(), list, request.getBody());

            return super.execute(request);
        }
    }

}
