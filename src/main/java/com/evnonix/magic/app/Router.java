/*
 * Maps route strings to screens. At construction it scans the app's declared activities and
 * registers each class that carries a Route annotation, under its route value, with an
 * ActivityRouteHandler. open and openForResult dispatch by prefix: app-scheme or slash routes go
 * to a registered activity, http URLs open in JsBridgeActivity, and anything else becomes an
 * external ACTION_VIEW intent. For activity routes, the lookup key is host plus path, retried with
 * the leading slash toggled, and a requestCode query parameter is merged into the JSON params.
 * finishActivities closes open activities whose annotation matches a given class's route.
 */
package com.evnonix.magic.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.common.activity.Route;
import com.evnonix.magic.hybrid.JsBridgeActivity;
import com.evnonix.magic.utils.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Router {
    private HashMap<String, RouteHandler> routes = new HashMap<>();
    private static Router instance = null;

    Router() {
        this.registerActivities();
    }

    /**
     * Lazy singleton with no locking. The first call builds the route table, which needs
     * TTYCApplication to be available.
     */
    public static Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }


    /**
     * 打开 route
     */
    public final boolean open(Context context, String route) {
        return this.route(context, route, false);
    }

    /**
     * 打开并返回 route
     */
    public final boolean openForResult(Context context, String route) {
        return this.route(context, route, true);
    }

    /**
     * 按目标类的 Route 注解打开页面
     */
    public final boolean openByClass(Context context, Class targetClass) {
        // A class without the annotation fails the assert when assertions are enabled, and
        // otherwise throws NullPointerException on route().
        Route route = (Route) targetClass.getAnnotation(Route.class);
        assert route != null;
        return this.route(context, "ttyc-magic://" + route.route(), false);
    }

    /**
     * 检测route是否有处理，并返回
     */
    public final boolean canHandle(String route) {
        // Any string starting with http counts as handled, because route() opens such URLs in the
        // web bridge.
        if (route.startsWith("http")) {
            return true;
        } else {
            Uri uri = Uri.parse(route);

            String key = "";
            if (uri.getHost() != null) {
                key += uri.getHost();
            }

            if (uri.getPath() != null) {
                key += uri.getPath();
            }

            // This check does not retry with the leading slash toggled, as routeToActivity does.
            // It can therefore return false for a route that open would still handle.
            return this.routes.containsKey(key);
        }
    }

    /**
     * 关闭已经打开的某路由页面
     */
    public static void finishActivities(Class targetClass) {
        Route route = (Route) targetClass.getAnnotation(Route.class);
        if (route != null && route.route() != null) {
            String routeToMatch = route.route();
            // Iterates over a copy of the stack, so changes made to the stack while activities
            // finish do not disturb the loop. Cleared weak references are skipped.
            Iterator iterator = (new ArrayList<>(ActivityStack.getActivities())).iterator();
            while (iterator.hasNext()) {
                WeakReference reference = (WeakReference) iterator.next();
                Activity activity = (Activity) reference.get();
                if (activity != null) {
                    Route activityRoute = activity.getClass().getAnnotation(Route.class);
                    if (activityRoute != null && activityRoute.route() != null &&
                            activityRoute.route().equalsIgnoreCase(routeToMatch)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    private boolean route(Context context, String route, boolean forResult) {
        boolean result = false;

        if (route.startsWith("ttyc-magic") || route.startsWith("/")) {
            result = this.routeToActivity(context, route, forResult);
        } else if (route.startsWith("http")) {
            Intent intent = new Intent(context, JsBridgeActivity.class);
            intent.putExtra("url", route);

            boolean started = false;
            if (forResult) {
                // The requestCode comes from the URL query. If it is missing, a plain start is
                // used; if it is not numeric, NumberFormatException propagates.
                String requestCode = Uri.parse(route).getQueryParameter("requestCode");
                if (!TextUtils.isEmpty(requestCode)) {
                    ((Activity) context).startActivityForResult(intent, Integer.parseInt
                            (requestCode));
                    started = true;
                }
            }
            if (!started) {
                context.startActivity(intent);
            }
            // The web branch always reports success once an intent is sent.
            result = true;
        } else {
            result = startExternal(context, route);
        }

        return result;
    }

    private boolean routeToActivity(Context context, String route, boolean forResult) {
        Uri uri = Uri.parse(route);
        JSONObject json = null;

        // Malformed json_params is logged and ignored. Params then stay null unless a requestCode
        // is added below.
        String jsonParams = uri.getQueryParameter("json_params");
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                json = new JSONObject(jsonParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String key = "";

        if (uri.getHost() != null) {
            key += uri.getHost();
        }

        if (uri.getPath() != null) {
            key += uri.getPath();
        }

        // Registered keys may be written with or without a leading slash, so a miss retries the
        // other form: "/order/baoyang" becomes "order/baoyang", and the reverse.
        if (!this.routes.containsKey(key)) {
            if (key.startsWith("/")) {
                key = key.substring(1);
            } else {
                key = "/".concat(key);
            }
        }

        if (!TextUtils.isEmpty(uri.getQueryParameter("requestCode"))) {
            // A non-numeric requestCode throws NumberFormatException, which is not caught here.
            Integer requestCode = Integer.parseInt(uri.getQueryParameter("requestCode"));
            if (json == null) {
                json = new JSONObject();
            }

            try {
                json.put("requestCode", requestCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean result = false;
        if (this.routes.containsKey(key)) {
            // The handler receives the normalized key, not the original string, and
            // ActivityRouteHandler stores that key as the route extra.
            this.routes.get(key).handle(context, key, json, forResult);
            result = true;
        }

        return result;
    }

    /**
     * Catches Throwable, so a failed start, such as having no app to handle the URI, returns false
     * instead of crashing.
     */
    private static boolean startExternal(Context context, String route) {
        boolean result;

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Opens one route. params may be null, and forResult asks for a result-returning start where
     * possible.
     */
    interface RouteHandler {
        void handle(Context context, String route, JSONObject params, boolean forResult);
    }

    private void registerActivities() {
        PackageManager pm = TTYCApplication.getInstance().getPackageManager();
        try {
            Context context = TTYCApplication.getInstance().getApplicationContext();
            String packageName = context.getPackageName();

            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // Duplicate route values overwrite earlier entries, so the later activity in the
            // package's list wins.
            for (ActivityInfo activity : activities) {
                Class clazz = null;
                try {
                    // Class.forName also initializes the class. A name that cannot be loaded is
                    // logged and skipped.
                    clazz = Class.forName(activity.name);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                if (clazz != null) {
                    Route route = (Route) clazz.getAnnotation(Route.class);
                    if (route != null) {
                        String url = route.route();
                        RouteHandler handler = ActivityRouteHandler.create(this, clazz);
                        this.routes.put(url, handler);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the table stays empty, so only http and external routes
            // can open.
            e.printStackTrace();
        }
    }
}
