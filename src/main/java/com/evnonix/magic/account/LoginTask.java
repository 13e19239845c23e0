/*
 * Runs the mobile-and-code login as a load task: the login response feeds LoginResultMapper, and
 * the profile response that follows feeds UserInfoMapper, which emits the final UserInfo.
 */
package com.evnonix.magic.account;

import com.evnonix.magic.api.CommonApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.data.AbstractLoadTask;

import rx.Observable;

public final class LoginTask extends AbstractLoadTask<UserInfo> {

    /**
     * Package-visible so LoginResultMapper can copy it into the minimal user.
     */
    String mobile;
    private String code;

    /**
     * createObservable reads both fields, so they are set before load() is called.
     */
    public void login(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
        load();
    }


    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected Observable<UserInfo> createObservable() {
        return AppContainer.getInstance().getCommonRestAdapter().create(CommonApi.class)
                .login(mobile, code)
                .flatMap(LoginResultMapper.create(this))
                .flatMap(UserInfoMapper.getInstance());
    }
}
