/*
 * Requests an SMS code from the test server and reads it back through lastSecCode. It then runs
 * LoginTask with that code, steps the looper until hasLoaded, and returns the user AccountManager
 * then holds.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.AppTest;

/**
 * Logs the app in for a test, through its own LoginTask with a fresh SMS code from the backend stand-in.
 */
public final class Logins {

    private Logins() {
    }

    /** Logs in as the mobile and waits until the profile is fetched and saved. */
    public static UserInfo logIn(String mobile) {
        AppTest.ask("/v1/user/seccode", "{\"mobile\":\"" + mobile + "\"}");
        LoginTask task = new LoginTask();
        task.login(mobile, AppTest.server.lastSecCode(mobile));
        AppTest.waitFor("the login of " + mobile, task::hasLoaded);
        return AccountManager.getInstance().getUserInfo();
    }
}
