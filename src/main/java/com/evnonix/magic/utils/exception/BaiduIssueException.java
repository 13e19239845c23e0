/*
 * A reported HTTP-issue exception (annotation code 2) that records the request URL along with the
 * error code and message.
 */
package com.evnonix.magic.utils.exception;

import com.evnonix.magic.model.ErrorContent;

@ReportException(code = 2)
public class BaiduIssueException extends HttpIssueException {

    //请求的地址
    public String url;

    public BaiduIssueException(String url, int code, String message) {
        super(code, message);
        this.url = url;
    }

    /**
     * Reports the URL, code and message. The stack trace that the base class adds is left out
     * here.
     */
    @Override
    @ReportContent
    public ErrorContent getErrorContent(){
        ErrorContent content = new ErrorContent();
        content.url = url;
        content.code = code;
        content.message = message;
        return content;
    }
}
