/*
 * Shares ApiConverter's reading, parsing and binding, and replaces only the error check, which
 * reads "status" and "message" instead of "code" and "msg".
 */
package com.evnonix.magic.utils.http;

import com.evnonix.magic.utils.exception.BaiduIssueException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit.converter.ConversionException;

/**
 * Converter of the Baidu web API: {"status":0,"message":...,...} is parsed whole into the type. A non-zero
 * "status" becomes a BaiduIssueException (wrapped in a ConversionException; BaiduErrorHandler fills in the
 * URL). A body that does not convert to the type throws SerializableCastException.
 */
public class BaiduConverter extends ApiConverter {

    public BaiduConverter(Gson gson) {
        super(gson);
    }

    @Override
    protected void checkReply(JsonObject object) throws ConversionException {
        // Example: {"status":2,"message":"x"} throws with 2 and "x"; a missing or non-numeric
        // status passes as 0.
        int status = errorCode(object, "status");
        if (status != 0) {
            throw new ConversionException(new BaiduIssueException("", status, text(object, "message")));
        }
    }
}
