/*
 * Static store of app and device facts gathered by init: version, a persisted device id, telephony
 * identifiers, phone number and display metrics. getInfoJson serializes a subset of these into a
 * JSON string and memoizes it. initDisplay clears that memo, so a JSON string built before init is
 * rebuilt afterwards with the current values.
 */
package com.evnonix.magic.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;
import com.evnonix.magic.utils.StorageUtils;
import com.evnonix.magic.utils.StringUtils;

import java.util.UUID;

public final class AppInfo {
    public static String versionName;
    public static int versionCode;
    public static String deviceId;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    public static String imei;
    public static String imsi;
    private static String phoneNumber = "";
    private static String infoJson;

    static {
        AppInfo.imei = "";
        AppInfo.imsi = "";
    }

    public static void init(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // When the package lookup fails, versionCode keeps its previous value, which is 0 on a
            // first run.
            versionName = "undefined";
        }

        AppInfo.deviceId = StorageUtils.getStorageId();
        // A missing id, or one of 10 characters or fewer, is replaced by a random UUID with its
        // dashes removed (32 hex characters) and saved for later launches.
        if (AppInfo.deviceId == null || AppInfo.deviceId.length() <= 10) {
            AppInfo.deviceId = UUID.randomUUID().toString().replace("-", "");
            StorageUtils.saveStorageId(AppInfo.deviceId);
        }

        // Any exception from the telephony lookups is swallowed. Values set before the failure are
        // kept, and the blank-to-empty normalization below is skipped.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String phone = telephonyManager.getLine1Number();
            AppInfo.imei = telephonyManager.getDeviceId();
            AppInfo.imsi = telephonyManager.getSubscriberId();
            // Strips the +86 country prefix, so "+8612345678901" becomes "12345678901". Other
            // non-blank numbers are kept as given, and a blank one leaves phoneNumber unchanged.
            if (!StringUtils.isBlank(phone) && phone.startsWith("+86")) {
                AppInfo.phoneNumber = phone.substring(3);
            } else if (!StringUtils.isBlank(phone)) {
                AppInfo.phoneNumber = phone;
            }

            if (StringUtils.isBlank(AppInfo.imei)) {
                AppInfo.imei = "";
            }

            if (StringUtils.isBlank(AppInfo.imsi)) {
                AppInfo.imsi = "";
            }
        } catch (Exception ignore) {
        }

        initDisplay(ctx);
    }

    public static void initDisplay(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        AppInfo.screenWidth = metrics.widthPixels;
        AppInfo.screenHeight = metrics.heightPixels;
        AppInfo.density = metrics.density;
        AppInfo.densityDpi = metrics.densityDpi;
        // Clears the cached JSON because it embeds the screen size.
        infoJson = null;
    }


    public static String getInfoJson() {
        // The JSON is built once and reused until initDisplay resets it. Later changes to
        // versionName or deviceId are not reflected until then.
        if (infoJson == null) {
            JsonObject object = new JsonObject();
            object.addProperty("appnm", "magic");
            object.addProperty("appVer", AppInfo.versionName);
            object.addProperty("clientType", "Android");
            object.addProperty("model", Build.MODEL);
            object.addProperty("os", Build.VERSION.RELEASE);
            object.addProperty("screen", AppInfo.screenWidth + "x" + AppInfo.screenHeight);
            object.addProperty("did", AppInfo.deviceId);
            infoJson = object.toString();
        }
        return infoJson;
    }

}
