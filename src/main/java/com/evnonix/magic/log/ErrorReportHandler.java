/*
 * Sends stored error events to the report_error API as one JSON string, using the shared REST
 * adapter from AppContainer, which is created on first use.
 */
package com.evnonix.magic.log;

import android.content.Context;

import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public final class ErrorReportHandler extends EventReportHandler {

    private ErrorReportApi apiService;

    public ErrorReportHandler(Context context) {
        super(context);
    }

    @Override
    protected final Observable buildObservable(List<Event> events) {
        if (apiService == null) {
            apiService = AppContainer.getInstance().getCommonRestAdapter().create(ErrorReportApi.class);
        }
        Observable observable;
        // A null or empty batch completes at once without a request.
        if (events == null || events.size() == 0) {
            observable = Observable.empty();
        } else {
            List<ErrorEntry> entries = new ArrayList();
            for (Event e : events) {
                // Each entry keeps code, time and content; name and params are not sent.
                entries.add(new ErrorEntry(e.code, e.time, e.content));
            }
            long time = System.currentTimeMillis() / 1000;
            String content = JsonUtils.gson.toJson(entries);
            // The request code is always 6000 for this endpoint, whatever the entries' own codes
            // are.
            int code = 6000;
            observable = apiService.report(code, time, content);
        }
        return observable;
    }

    public interface ErrorReportApi {
        @POST("/v1/sys/report_error")
        Observable<Void> report(@JsonField("code") int code, @JsonField("time") long time, @JsonField("content") String content);
    }

    /**
     * The field names become the JSON keys of each entry in content.
     */
    private final class ErrorEntry {
        public int code;
        public long time;
        public String content;

        ErrorEntry(int code, long time, String content) {
            this.code = code;
            this.time = time;
            this.content = content;
        }
    }
}
