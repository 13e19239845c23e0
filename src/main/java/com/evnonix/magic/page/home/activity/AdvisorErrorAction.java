/*
 * An RxJava Action1 built for one HomeActivity by the factory. Calling it with any value,
 * including null, runs that activity's advisor-failure handling, so the value's content never
 * matters.
 */
package com.evnonix.magic.page.home.activity;

import rx.functions.Action1;

/**
 * Ignores the emitted value and triggers the activity's onAdvisorsLoadFailed.
 */
final class AdvisorErrorAction implements Action1 {

    private final HomeActivity activity;

    private AdvisorErrorAction(HomeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(HomeActivity activity) {
        return new AdvisorErrorAction(activity);
    }

    @Override
    public void call(Object ignored) {
        activity.onAdvisorsLoadFailed();
    }

}
