/*
 * A reported exception (annotation code 3) for a failed Qiniu upload. It keeps the target URL next
 * to the code and message.
 */
package com.evnonix.magic.utils.exception;

import com.evnonix.magic.model.ErrorContent;

/**
 * 七牛上传引发的异常
 */
@ReportException(code = 3)
public class QiniuUploadException extends BaseException {

    //请求的地址
    public final String url;

    /**
     * Note the argument order: code and message come before the URL.
     */
    public QiniuUploadException(int code, String message,String url) {
        this(code, message,url, null);
    }


    public QiniuUploadException(int code, String message,String url, Throwable cause) {
        super(code, message, cause);
        this.url = url;
    }


    /**
     * Reports the URL, code and message, without the stack trace.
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
