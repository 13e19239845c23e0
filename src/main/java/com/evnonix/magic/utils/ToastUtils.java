/*
 * Shows a short toast with the given text, horizontally centred by gravity and with a y offset of
 * -300 pixels.
 */
package com.evnonix.magic.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils
{

    public static void showToast(Context context, String message)
    {
        Toast toast =  Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300);
        toast.show();
    }

}
