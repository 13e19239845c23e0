/*
 * Launches the activity class registered for a route. The intent carries the route key, each JSON
 * parameter as its own extra, and the raw JSON text under json_params. The activity is started for
 * a result only when that is requested and a non-zero requestCode is present.
 */
package com.evnonix.magic.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnonix.magic.utils.JsonUtils;

import org.json.JSONObject;

final class ActivityRouteHandler implements Router.RouteHandler {
    private final Router router;
    private final Class targetClass;

    private ActivityRouteHandler(Router router, Class targetClass) {
        this.router = router;
        this.targetClass = targetClass;
    }

    public static Router.RouteHandler create(Router router, Class targetClass) {
        return new ActivityRouteHandler(router, targetClass);
    }

    @Override
    public final void handle(Context context, String route, JSONObject params, boolean forResult) {
        Intent intent = new Intent(context, this.targetClass);
        intent.putExtra("route", route);
        if (params != null) {
            JsonUtils.putJsonExtras(intent, params);
            intent.putExtra("json_params", params.toString());
        }

        // A missing requestCode reads as 0, so forResult alone still ends in a plain
        // startActivity. The result branch casts the context, so it needs an Activity context.
        if (forResult && params != null && params.optInt("requestCode", 0) != 0) {
            ((Activity) context).startActivityForResult(intent, params.optInt("requestCode"));
        } else {
            context.startActivity(intent);
        }

    }
}
