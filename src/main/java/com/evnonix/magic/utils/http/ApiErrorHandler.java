/*
 * Retrofit passes each failed call's RetrofitError here. The loop looks through its cause chain
 * for the converter's exception. The 401 case only posts the dialog and never changes what is
 * returned.
 */
package com.evnonix.magic.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.utils.exception.ApiIssueException;
import com.evnonix.magic.utils.exception.HttpIssueException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Error handler of the magic and common hosts. A server error (the HttpIssueException that ApiConverter put
 * in the cause chain) reaches the subscriber as itself; every other failure stays a RetrofitError. Code 401
 * (ticket missing, expired or unknown) while logged in also shows the expired dialog on the main thread.
 */
public class ApiErrorHandler implements ErrorHandler {

    private static final int CODE_TICKET_EXPIRED = 401;

    @Override
    public Throwable handleError(RetrofitError cause) {
        // Stops when a cause is its own cause; for example RetrofitError, then
        // ConversionException, then ApiIssueException returns the third.
        for (Throwable t = cause.getCause(); t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof HttpIssueException) {
                // Other HttpIssueException types and other codes are returned without the dialog.
                if (t instanceof ApiIssueException && ((ApiIssueException) t).code == CODE_TICKET_EXPIRED
                        && AccountManager.getInstance().isLoggedIn()) {
                    // Posting to the main looper shows the dialog from the main thread, whatever
                    // thread runs this.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AccountManager.getInstance().showExpiredDialog();
                        }
                    });
                }
                return t;
            }
        }
        return cause;
    }
}
