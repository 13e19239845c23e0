/*
 * Shows a confirm dialog for a phone number, using the configured hotline by default, and places
 * the call through an ACTION_CALL intent.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evnonix.magic.app.ConfigManager;
import com.evnonix.magic.view.dialog.DialogUtils;

public final class PhoneCallUtils {
    public static void callServicePhone(Context context) {
        ConfigManager configManager = ConfigManager.getInstance();
        String number = configManager.getHotlines();
        showCallDialog(context, number);
    }

    public static void showCallDialog(Context context, String number) {
        DialogUtils.showConfirmDialog(context, "", number, "", "",
                DialConfirmCallback.create(context, number), null, null);
    }

    public static void dial(Context context, String number) {
        // ACTION_CALL dials at once without opening the dialer. It needs the CALL_PHONE
        // permission; without it, startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + number));
        context.startActivity(intent);
    }
}
