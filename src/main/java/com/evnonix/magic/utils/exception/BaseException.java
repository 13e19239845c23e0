/*
 * The root checked exception, which fixes a code, a message and a time when it is created and can
 * turn itself into an ErrorContent for reporting. Constructors given no time stamp the current
 * moment, and all of them chain to the four-argument one. The default report includes the stack
 * trace as text; subclasses override it to drop the trace.
 */
package com.evnonix.magic.utils.exception;

import com.evnonix.magic.model.ErrorContent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 基础异常类
 */
public class BaseException extends Exception {

    /**
     * 统一错误码/异常码
     */
    public final int code;
    /**
     * 错误消息
     */
    public final String message;
    /**
     * 异常产生时间
     */
    public final Date errorTime;


    /**
     * The time is taken when the exception is built, not when it is thrown.
     */
    public BaseException(int code, String message) {
        this(code, message, new Date(), null);
    }


    public BaseException(int code, String message, Throwable cause) {
        this(code, message, new Date(), cause);
    }


    public BaseException(int code, String message, Date errorTime) {
        this(code, message, errorTime, null);
    }

    /**
     * The message is also passed to Exception, so getMessage and printed traces show it.
     */
    public BaseException(int code, String message, Date errorTime, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.errorTime = errorTime;
    }

    @ReportContent
    public ErrorContent getErrorContent(){
        ErrorContent content = new ErrorContent();
        content.code = code;
        content.message = message;
        content.stack = stackTraceAsString();
        return content;
    }

    /**
     * 获取异常堆栈
     */
    public String stackTraceAsString() {
        // Prints the trace into an in-memory buffer and decodes the bytes as UTF-8. On any failure
        // the result is an empty string, not an exception.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        //获取异常堆栈追踪信息
        PrintStream printStream = new PrintStream(byteStream);
        try {
            printStackTrace(printStream);
            byte[] data = byteStream.toByteArray();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Closing in finally releases the stream on both the success path and the error path.
            printStream.close();
        }
    }
}
