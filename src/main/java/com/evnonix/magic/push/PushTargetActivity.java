/*
 * Invisible trampoline started by a notification tap: it decodes the message JSON extra, hands the
 * result to PushNotificationHandler.handleClick and closes itself.
 */
package com.evnonix.magic.push;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evnonix.magic.utils.JsonUtils;

public class PushTargetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解析传递过来的Message对象
        String messageJson = getIntent().getStringExtra("message");

        if (!TextUtils.isEmpty(messageJson)) {

            Message message = JsonUtils.gson.fromJson(messageJson, Message.class);

            if (message != null) {
                PushNotificationHandler.handleClick(message);
            }
        }

        // Finishes in every case, including a missing extra or a null parse result, so no screen
        // of its own stays open.
        finish();
    }
}
