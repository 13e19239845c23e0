/*
 * Follows one client id through the binding cycle of the Getui channel. The id arrives by
 * broadcast, and the channel stores it in its preferences as not yet bound. Logging in binds it to
 * the user on the server, logging out removes it, and a new id arriving while bound is bound as
 * well. Progress is read from the channel's SharedPreferences keys "token" and "state" and from
 * the server's map of token to user id.
 */
package com.evnonix.magic.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.push.channel.GetuiChannel;
import com.evnonix.magic.push.channel.PushChannel;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class TokenBinderTest extends AppTest {

    @Test
    public void theActiveChannelsTokenIsBoundToTheUserOnLoginAndUnboundOnLogout() {
        Context app = RuntimeEnvironment.getApplication();
        PushChannel channel = AppContainer.getInstance().getPushService().getChannel();
        assertTrue(channel instanceof GetuiChannel);
        // The channel's own preferences file is opened through its context, so the test reads
        // exactly the token and state the channel persists.
        SharedPreferences state = channel.getContext().getSharedPreferences("push_channel_cache_getui", Context.MODE_PRIVATE);

        // A new client id from the Getui service, as its broadcast hands it to the app.
        String token = "getui" + System.nanoTime();
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", token));
        // Before any login the token must be stored but not marked Binded; 0 is only getInt's
        // default for a missing state.
        waitFor("the channel to take the token", () -> token.equals(state.getString("token", null))
                && state.getInt("state", 0) != PushChannel.ChannelState.Binded.getValue());

        long uid = Logins.logIn("13700070401").id;
        waitFor("the token bound to the user", () -> Long.valueOf(uid).equals(server.pushTokens().get(token)));

        AccountManager.getInstance().logout();
        waitFor("the token unbound", () -> !server.pushTokens().containsKey(token));

        // A token renewed while bound is bound in its turn.
        Logins.logIn("13700070401");
        // Waiting for Binded first makes sure the renewal arrives while the channel is bound, the
        // case under test.
        waitFor("the token bound again", () -> state.getInt("state", 0) == PushChannel.ChannelState.Binded.getValue());
        String renewed = "getui" + System.nanoTime();
        app.sendBroadcast(new Intent(PushManager.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", renewed));
        waitFor("the renewed token bound", () -> Long.valueOf(uid).equals(server.pushTokens().get(renewed)));
    }
}
