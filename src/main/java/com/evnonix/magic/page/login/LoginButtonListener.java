/*
 * Adapts the login view's input-done callback to a login activity: each time input is reported
 * finished, the stored activity's onLoginAction runs.
 */
package com.evnonix.magic.page.login;

final class LoginButtonListener implements MobileLoginView.InputDoneListener {
    private final BaseLoginActivity activity;

    private LoginButtonListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    public static MobileLoginView.InputDoneListener create(BaseLoginActivity activity) {
        return new LoginButtonListener(activity);
    }

    @Override
    public final void onInputDone() {
        activity.onLoginAction();
    }


}
