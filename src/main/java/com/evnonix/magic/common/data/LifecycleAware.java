/*
 * Polls a loaded value while its page is in front. onResume and each finished load call
 * schedulePoll, which drops any pending poll. It posts a new one ten seconds out only when the
 * page is resumed, a value has loaded and polling is on. onPause and cancel drop a pending poll.
 */
package com.evnonix.magic.common.data;

import android.os.Handler;
import android.os.Looper;

/**
 * A load task that follows its page's resume and pause: while {@link #isPolling()} is true after a
 * load, it loads again every {@link #POLL_INTERVAL_MILLIS} while the page is resumed. These loads
 * do not tell the views that a load started.
 */
public abstract class LifecycleAware<T> extends AbstractLoadTask<T> {

    private static final long POLL_INTERVAL_MILLIS = 10000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // When the timer fires while a load runs, nothing starts and no poll is posted; the
            // running load's onFinished schedules the next one.
            if (!isLoading()) {
                subscribe(createObservable(), true);
            }
        }
    };
    private boolean resumed;

    public LifecycleAware() {
    }

    /**
     * True while the loaded data should be loaded again. Read after each load and on resume.
     */
    public boolean isPolling() {
        return false;
    }

    public void onResume() {
        resumed = true;
        schedulePoll();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(poll);
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(poll);
        super.cancel();
    }

    @Override
    void onFinished() {
        super.onFinished();
        // Example: a load finishing at 0 ms posts a poll for 10000 ms, and that quiet load
        // schedules the next poll when it finishes.
        schedulePoll();
    }

    private void schedulePoll() {
        handler.removeCallbacks(poll);
        if (resumed && hasLoaded() && isPolling()) {
            handler.postDelayed(poll, POLL_INTERVAL_MILLIS);
        }
    }
}
