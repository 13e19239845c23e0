/*
 * Rx error callback for a sex save, working like the name one: it casts the throwable and hands it
 * to UserInfoActivity's handleError.
 */
package com.evnonix.magic.page.user_center;

import rx.functions.Action1;

final class UserSexErrorAction implements Action1 {

    private final UserInfoActivity activity;

    private UserSexErrorAction(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserInfoActivity activity) {
        return new UserSexErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        activity.handleError((Throwable) throwable);
    }
}
