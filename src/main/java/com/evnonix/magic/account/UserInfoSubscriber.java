/*
 * Success action of refreshUserInfo: converts the profile response into a UserInfo and applies it
 * through updateUserInfo, which saves it, updates the crash-report id and notifies listeners.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.api.CommonApi;

import rx.functions.Action1;

final class UserInfoSubscriber implements Action1 {

    private final AccountManager manager;

    private UserInfoSubscriber(AccountManager manager) {
        this.manager = manager;
    }

    public static Action1 create(AccountManager manager) {
        return new UserInfoSubscriber(manager);
    }

    @Override
    public void call(Object o) {
        CommonApi.UglyUserInfo uglyUserInfo = (CommonApi.UglyUserInfo) o;
        manager.updateUserInfo(new UserInfo(uglyUserInfo));
    }

}
