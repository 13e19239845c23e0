/*
 * Rx success callback for a sex save: it discards the response, sets the captured code on the
 * account's current UserInfo and passes that object back through updateUserInfo.
 */
package com.evnonix.magic.page.user_center;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.account.UserInfo;

import rx.functions.Action1;

final class UserSexSaveAction implements Action1 {

    private final int sex;

    private UserSexSaveAction(int sex) {
        this.sex = sex;
    }

    public static Action1 create(int sex) {
        return new UserSexSaveAction(sex);
    }

    @Override
    public final void call(Object responseBodyAsJsonObject) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        userInfo.sex = sex;
        AccountManager.getInstance().updateUserInfo(userInfo);
    }
}
