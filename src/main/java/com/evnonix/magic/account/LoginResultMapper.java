/*
 * Runs first after the login request. It reads the user id from the returned ticket, logs in with
 * a minimal user holding that id and the entered mobile, then returns the request for the full
 * profile.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.utils.http.JWT;

import rx.functions.Func1;

final class LoginResultMapper implements Func1 {

    private final LoginTask task;

    private LoginResultMapper(LoginTask task) {
        this.task = task;
    }

    public static Func1 create(LoginTask task) {
        return new LoginResultMapper(task);
    }

    @Override
    public Object call(Object o) {
        CommonApi.CommonLoginResult result = (CommonApi.CommonLoginResult) o;
        UserInfo minimalUserInfo = new UserInfo();
        minimalUserInfo.mobile = task.mobile;
        JWT.TicketClaims claims = JWT.parseTicketClaims(result.ticket);
        // If the ticket cannot be parsed, no login happens and id stays 0, but the profile request
        // below is still made with that id.
        if (claims != null) {
            minimalUserInfo.id = claims.uid;
            AccountManager.getInstance().login(minimalUserInfo, result.ticket);
        }
        return AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class)
                .getUserInfo("magic_basic,magic_cars_list,magic_deliver_addr_list", minimalUserInfo.id);
    }

}
