package com.evnonix.magic.page.home.activity;

import rx.functions.Action1;

/**
 * One shared, stateless action. It ignores the emitted result and runs only the static
 * onAdvisorLeaveRead.
 */
final class SubscribeNoOpAction implements Action1 {

    private static final SubscribeNoOpAction instance = new SubscribeNoOpAction();

    private SubscribeNoOpAction() {
    }

    public static Action1 instance() {
        return instance;
    }

    @Override
    public void call(Object result) {
        HomeActivity.onAdvisorLeaveRead();
    }

}
