/*
 * Handles push broadcasts from the Getui SDK by switching on the integer "action" extra. Action
 * 10001 carries a byte payload that is parsed as a JSON Message, tagged with the "getui" channel
 * and shown as a notification. Action 10002 carries the client id, which becomes the push token
 * only when the active push channel is the Getui one. Any other action is ignored.
 */
package com.evnonix.magic.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.push.Message;
import com.evnonix.magic.push.PushMessageManager;
import com.evnonix.magic.push.channel.GetuiChannel;
import com.evnonix.magic.push.channel.PushChannel;
import com.evnonix.magic.utils.JsonUtils;

public class GeTuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("lizard","getui  onReceive");
        Bundle data = intent.getExtras();
        assert data != null;
        switch (data.getInt("action")) {
            case 10001:   /* 获取透传数据 */
                // 获取当前消息的携带的对象类型的数据
                byte[] payload = data.getByteArray("payload");
                if (payload != null) {
                    // Decodes with the platform default charset. Gson returns null for an empty
                    // payload, and the next check skips that case.
                    String jsonString =  new String(payload);

                    Message message = JsonUtils.gson.fromJson(jsonString, Message.class);
                    if (message != null) {
                        message.channel = "getui";
                        AppContainer.getInstance().getPushService();
                        PushMessageManager.showNotification(message);
                    }

                }
                break;

            case 10002:
                String cid = data.getString("clientid");
                Log.d("lizard","getui  cid-->" + cid);
                PushChannel channel = AppContainer.getInstance().getPushService().getChannel();
                // Another vendor's channel may be active, so the id is stored only on a
                // GetuiChannel and never replaces another channel's token.
                if(channel instanceof GetuiChannel){
                    channel.setToken(cid);
                }
                Log.d("TTYC", "Push cid " + cid);
                break;
        }
    }
}
