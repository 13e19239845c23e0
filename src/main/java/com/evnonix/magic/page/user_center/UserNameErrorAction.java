/*
 * Rx error callback for a name save: call casts the emitted object to Throwable and passes it to
 * the user info activity's handleError.
 */
package com.evnonix.magic.page.user_center;

import rx.functions.Action1;

final class UserNameErrorAction implements Action1 {

    private final UserInfoActivity activity;

    private UserNameErrorAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserInfoActivity activity) {
        return new UserNameErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        activity.handleError((Throwable) throwable);
    }
}
