/*
 * A reported exception (annotation code 1) for a response whose data could not be used. It keeps
 * the request URL and the raw response text, and its error code is always 0.
 */
package com.evnonix.magic.utils.exception;

import com.evnonix.magic.model.ErrorContent;

@ReportException(code = 1)
public class ApiResponseDataException extends BaseException {

    // 请求地址
    public String url;
    // 返回内容
    public String response;

    public ApiResponseDataException(String url, String response,String message){
        this(url,response,message,null);
    }

    public ApiResponseDataException(String url, String response,String message,Throwable cause){
        super(0,message,cause);
        this.url = url;
        this.response = response;
    }

    /**
     * Reports the URL, message and raw response. It has no code and no stack trace, unlike the
     * base version.
     */
    @Override
    @ReportContent
    public ErrorContent getErrorContent(){
        ErrorContent content = new ErrorContent();
        content.url = url;
        content.message = message;
        content.response = response;
        return content;
    }
}
