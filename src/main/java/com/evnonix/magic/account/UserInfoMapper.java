/*
 * Last step of the login chain: converts the profile response into a UserInfo, stores it and
 * notifies listeners through updateUserInfo, then emits it as a one-item observable.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.api.CommonApi;

import rx.Observable;
import rx.functions.Func1;

final class UserInfoMapper implements Func1 {

    private static final UserInfoMapper INSTANCE = new UserInfoMapper();

    public static Func1 getInstance() {
        return INSTANCE;
    }

    private UserInfoMapper() {
    }

    @Override
    public Object call(Object o) {
        CommonApi.UglyUserInfo uglyUserInfo = (CommonApi.UglyUserInfo) o;
        UserInfo userInfo = new UserInfo(uglyUserInfo);
        AccountManager.getInstance().updateUserInfo(userInfo);
        return Observable.just(userInfo);
    }

}
