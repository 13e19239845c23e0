/*
 * Decides, once the startup wait ends, whether to show the cached startup image or go straight
 * home. The image is shown only when the config has a positive show time and the image has loaded;
 * otherwise openHome runs at once.
 */
package com.evnonix.magic.page.welcome;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evnonix.magic.api.SysApi;

import java.util.TimerTask;

final class StartupCallbackAdapter implements StartupPresenter.StartupCallback {
    private final WelcomeActivity activity;

    private StartupCallbackAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static StartupPresenter.StartupCallback create(WelcomeActivity activity) {
        return new StartupCallbackAdapter(activity);
    }

    @Override
    public final void onStartupResult(SysApi.StartupResult result, boolean imageLoaded) {
        // The splash was destroyed before the delay ended: it neither shows nor routes.
        if (activity.skipTimer == null) {
            return;
        }

        if (result != null && result.showTime > 0 && imageLoaded) {
            activity.startupLayout.setVisibility(View.VISIBLE);
            // Fades the welcome layout from opaque to transparent over 600 ms, and fill-after
            // keeps it transparent once the animation ends.
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(600);
            fadeOut.setFillAfter(true);
            activity.welcomeLayout.setAnimation(fadeOut);

            int showTime = 2;
            String link = "";
            if (result != null) {
                showTime = result.showTime;
                link = result.link;
            }
            if (TextUtils.isEmpty(link)) {
                // An empty link clears any earlier listener, so tapping the image does nothing.
                activity.startupImage.setOnClickListener(null);
            } else {
                activity.startupImage.setOnClickListener(LinkClickListener.create(activity, link));
            }
            // The timer fires showTime seconds later; for example, a show time of 3 gives 3000 ms
            // before openHome.
            activity.skipTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    activity.openHome();
                }
            }, showTime * 1000);
        } else {
            activity.openHome();
        }
    }
}
