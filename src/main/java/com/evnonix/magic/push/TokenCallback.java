/*
 * Receives TokenBinder results: one success method for each request kind and one shared failure
 * method.
 */
package com.evnonix.magic.push;

public interface TokenCallback {
    void onBindSuccess();

    void onUnbindSuccess();

    void onUploadSuccess();

    void onFailure(Exception e);
}
