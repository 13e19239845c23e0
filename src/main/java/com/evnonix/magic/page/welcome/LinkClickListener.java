/*
 * Click handler for the startup image when the config carries a link: it opens the link through
 * the router instead of going home, then finishes the splash with a fade.
 */
package com.evnonix.magic.page.welcome;

import android.view.View;

import com.evnonix.magic.app.Router;

final class LinkClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;
    private final String link;

    private LinkClickListener(WelcomeActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    public static View.OnClickListener create(WelcomeActivity activity, String link) {
        return new LinkClickListener(activity, link);
    }

    @Override
    public final void onClick(View v) {
        // Stops the pending show-time task so that it cannot also open home after the link.
        activity.skipTimer.cancel();
        Router.getInstance().open(activity, link);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
