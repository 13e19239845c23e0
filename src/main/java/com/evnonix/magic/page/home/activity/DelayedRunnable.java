package com.evnonix.magic.page.home.activity;

/**
 * Calls the activity's resetBackPressed method, and can be posted to run later.
 */
final class DelayedRunnable implements Runnable {

    private final HomeActivity activity;

    private DelayedRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(HomeActivity activity) {
        return new DelayedRunnable(activity);
    }

    @Override
    public void run() {
        activity.resetBackPressed();
    }

}
