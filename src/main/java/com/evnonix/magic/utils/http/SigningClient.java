/*
 * Wraps OkClient: execute copies the request's headers, appends the four fixed ones and passes a
 * rebuilt request with the same method, URL and body to the parent client.
 */
package com.evnonix.magic.utils.http;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.app.ConfigManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Client of the magic and common hosts. Every request gets the headers clientinfo (AppInfo's JSON), uid (the
 * user id, "" when logged out), ticket (the login ticket, "" when logged out; the server knows the user by it)
 * and channel (the config's api channel, may be empty).
 */
public class SigningClient extends OkClient {

    @Override
    public Response execute(Request request) throws IOException {
        // A copy, so the caller's request is left unchanged.
        List<Header> headers = new ArrayList<Header>(request.getHeaders());
        headers.add(new Header("clientinfo", AppInfo.getInfoJson()));

        AccountManager accountManager = AccountManager.getInstance();
        String uid = "";
        String ticket = "";
        // When logged out, uid and ticket are still sent, as empty values.
        if (accountManager.isLoggedIn()) {
            // Concatenation turns the id into text; an id of 42 becomes "42".
            uid += accountManager.getUserInfo().id;
            ticket = accountManager.getTicket();
        }
        headers.add(new Header("uid", uid));
        headers.add(new Header("ticket", ticket));
        String channel = ConfigManager.getInstance().getApiChannel();
        // A null channel is sent as "".
        headers.add(new Header("channel", channel == null ? "" : channel));

        return super.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
    }
}
