/*
 * Static helpers for push analytics. logReceived records a receive event. handleClick records a
 * click event, then opens message.target through Router from the current top activity or the
 * application context.
 */
package com.evnonix.magic.push;

import android.app.Activity;

import com.evnonix.magic.TTYCApplication;
import com.evnonix.magic.app.Router;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.ActivityStack;

public final class PushNotificationHandler {

    public static void logReceived(Message message) {
        if (message != null) {
            Analytics.pushEvent(message, "receive");
        }
    }

    public static void handleClick(Message message) {
        if (message != null) {
            Analytics.pushEvent(message, "click");
        }

        // 获取栈顶的Activity，然后继续转发，只有在Activity无效的时候，才使用applicationContext
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            Router.getInstance().open(activity, message.target);
        } else {
            Router.getInstance().open(TTYCApplication.appContext, message.target);
        }
    }
}
