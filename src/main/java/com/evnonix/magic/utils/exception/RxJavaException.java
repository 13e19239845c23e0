/*
 * A reported exception (annotation code 4) that wraps an RxJava failure message and an optional
 * cause, always with error code 0.
 */
package com.evnonix.magic.utils.exception;

/**
 * RxJava导致的异常
 */

@ReportException(code = 4)
public class RxJavaException extends BaseException {


    public RxJavaException(String message) {
        super(0, message);
    }

    public RxJavaException(String message, Throwable cause) {
        super(0, message, cause);
    }
}
