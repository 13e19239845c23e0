/*
 * Walks the cause chain of each failed call, stopping at a cause that is its own cause, and
 * returns the first BaiduIssueException it meets.
 */
package com.evnonix.magic.utils.http;

import com.evnonix.magic.utils.exception.BaiduIssueException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Error handler of the Baidu web API. A non-zero status (the BaiduIssueException that BaiduConverter put in the
 * cause chain) reaches the subscriber as that exception, with the request's URL; every other failure stays a
 * RetrofitError.
 */
public class BaiduErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        for (Throwable t = cause.getCause(); t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof BaiduIssueException) {
                BaiduIssueException issue = (BaiduIssueException) t;
                // fromBody never sees the request, so the same exception object is given the URL
                // here from the RetrofitError before it is returned.
                issue.url = cause.getUrl();
                return issue;
            }
        }
        return cause;
    }
}
