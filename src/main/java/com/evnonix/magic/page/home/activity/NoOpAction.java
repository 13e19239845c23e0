package com.evnonix.magic.page.home.activity;

import rx.functions.Action1;

/**
 * One shared, stateless action. It ignores the value and calls the static onNoOpAction.
 */
final class NoOpAction implements Action1 {

    private static final NoOpAction instance = new NoOpAction();

    private NoOpAction() {
    }

    public static Action1 instance() {
        return instance;
    }

    @Override
    public void call(Object ignored) {
        HomeActivity.onNoOpAction();
    }

}
