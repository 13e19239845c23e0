/*
 * Serves dialog, loading-indicator and toast requests from bridge scripts on the given context.
 * alert and confirm reply through listener classes built around the callback, and confirm picks
 * its dialog by button count. showWaiting and closeWaiting drive BaseActivity's loading indicator.
 * toast maps numeric duration and position codes to Toast settings. Unknown services return false.
 */
package com.evnonix.magic.hybrid.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.hybrid.jsbridge.ResponseCallback;
import com.evnonix.magic.view.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiPlugin implements JsPlugin {
    public Context context = null;

    public UiPlugin(Context context) {
        this.context = context;
    }

    @Override
    public final void release() {

    }

    @Override
    public final String getName() {
        return "UI";
    }

    @Override
    public final boolean handle(String service, JSONObject params, ResponseCallback callback) {
        if ("alert".equals(service)) {
            String title = params.optString("title", "");
            String message = params.optString("message", "");
            String buttonCapture = params.optString("buttonCapture", "");
            showAlert(title, message, buttonCapture, callback);
        } else if ("confirm".equals(service)) {
            JSONArray buttonArray = params.optJSONArray("buttons");

            List<String> buttons = new ArrayList<>();
            // A missing array leaves the list empty, and a null entry becomes an empty label.
            for (int i = 0; buttonArray != null && i < buttonArray.length(); i++) {
                buttons.add(buttonArray.optString(i, ""));
            }

            String title = params.optString("title", "");
            String message = params.optString("message", "");
            // Zero or one button falls back to an alert, with an empty label when there is none;
            // exactly two give a confirm dialog; three or more give a plain item list. For example
            // buttons ["OK"] shows an alert labelled OK.
            if (buttons.size() <= 1) {
                showAlert(title, message, buttons.isEmpty() ? "" : buttons.get(0), callback);
            } else if (buttons.size() <= 2) {
                DialogUtils.showConfirmDialog(context, title, message,
                        buttons.get(0), buttons.get(1),
                        ConfirmFirstButtonListener.create(callback), ConfirmSecondButtonListener.create(callback), null);
            } else {
                CharSequence[] items = buttons.toArray(new CharSequence[buttons.size()]);
                // AlertDialog shows no item list once it has a message, so the list goes under the title alone.
                new AlertDialog.Builder(context).setTitle(title)
                        .setItems(items, ConfirmItemListener.create(callback)).create().show();
            }
        } else if ("showWaiting".equals(service)) {
            String message = params.optString("message", "");
            ((BaseActivity) context).showLoading(message, false);
        } else if ("closeWaiting".equals(service)) {
            ((BaseActivity) context).dismissLoading();
        } else if ("toast".equals(service)) {
            JSONObject option = params.optJSONObject("option");
            if (option == null) {
                option = new JSONObject();
            }
            // The message is read from params itself, not from option.
            String message = params.optString("message");
            // duration 1 means long and anything else short. Position 1 is top and 3 is bottom,
            // both 200 px from the edge; any other value, the default 2 included, centres the
            // toast with no offset.
            int duration = option.optInt("duration", 2);
            int posit = option.optInt("position", 2);
            int durationInt = duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            int gravity = Gravity.CENTER;
            int yOffset = 0;
            if (posit == 1) {
                gravity = Gravity.TOP;
                yOffset = 200;
            } else if (posit == 3) {
                gravity = Gravity.BOTTOM;
                yOffset = 200;
            }
            Toast toast = Toast.makeText(context, message, durationInt);
            toast.setGravity(gravity, 0, yOffset);
            toast.show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Alert and single-button confirm share this path, so both answer through AlertButtonListener.
     */
    private void showAlert(String title, String message, String buttonCapture, ResponseCallback callback) {
        DialogUtils.showAlertDialog(context, title, message, buttonCapture, AlertButtonListener.create(callback), null);
    }
}
