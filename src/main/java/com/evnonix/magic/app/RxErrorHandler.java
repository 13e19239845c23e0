/*
 * Global RxJava error hook. Errors other than RetrofitError or BaseException are wrapped in
 * RxJavaException, and any BaseException, wrapped or not, is reported to Analytics. install
 * registers the class through the system property RxJava reads for plugins, so it must run before
 * the error handler plugin is first looked up.
 */
package com.evnonix.magic.app;

import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.utils.exception.BaseException;
import com.evnonix.magic.utils.exception.RxJavaException;

import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;

public class RxErrorHandler extends RxJavaErrorHandler {

    private static final String TAG = RxErrorHandler.class.getSimpleName();

    @Override
    public void handleError(Throwable throwable) {
        Throwable reported = throwable;
        if (!(throwable instanceof RetrofitError) &&
                !(throwable instanceof BaseException)) {
            reported = new RxJavaException(throwable.getMessage(), throwable);
        }

        // A RetrofitError is never a BaseException here, so network errors pass without an
        // Analytics report.
        if (reported instanceof BaseException) {
            Analytics.reportException((BaseException) reported);
        }

        // The superclass receives the original throwable, not the wrapper.
        super.handleError(throwable);
    }


    public static void install() {
        System.setProperty("rxjava.plugin.RxJavaErrorHandler.implementation", RxErrorHandler.class.getName());
    }

}
