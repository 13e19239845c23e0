/*
 * Rx success callback for a name save: it ignores the server response, writes the captured name
 * into the account's current UserInfo and hands that object back through updateUserInfo.
 */
package com.evnonix.magic.page.user_center;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;

import rx.functions.Action1;

final class UserNameSaveAction implements Action1 {

    private final String name;

    private UserNameSaveAction(String name) {
        this.name = name;
    }

    public static Action1 create(String name) {
        return new UserNameSaveAction(name);
    }

    @Override
    public final void call(Object responseBodyAsJsonObject) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        userInfo.name = name;
        AccountManager.getInstance().updateUserInfo(userInfo);
    }
}
