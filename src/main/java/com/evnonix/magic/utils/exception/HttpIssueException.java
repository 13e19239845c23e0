/*
 * The base for network-related exceptions. It adds a mutable flag that callers set once they have
 * dealt with the error.
 */
package com.evnonix.magic.utils.exception;

/**
 * 网络问题导致产生的异常
 */
public class HttpIssueException extends BaseException{

    /**
     * 错误是否已经被客户端处理
     */
    private boolean isHandled;

    public HttpIssueException(int code, String message) {
        super(code, message);
    }

    public HttpIssueException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public boolean isHandled() {
        return isHandled;
    }

    public void setHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }



}
