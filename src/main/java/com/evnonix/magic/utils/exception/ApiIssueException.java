/*
 * An HTTP-issue exception that also carries either the request text or a JSON body. Each
 * constructor fills one of them and sets the other to an empty value.
 */
package com.evnonix.magic.utils.exception;

import com.google.gson.JsonObject;

public class ApiIssueException extends HttpIssueException{

    public final String request;
    public final JsonObject object;

    public ApiIssueException(JsonObject object, int code, String message){
        super(code,message);
        this.request = "";
        this.object = object;
    }

    public ApiIssueException(String request, int code,String message){
        super(code,message);
        this.request = request;
        this.object = new JsonObject();
    }


}
