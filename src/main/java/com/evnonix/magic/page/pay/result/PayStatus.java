/*
 * Pairs a payment outcome code with a message text.
 */
package com.evnonix.magic.page.pay.result;

public final class PayStatus {

    public int code = 0;
    public String message = "";

    public PayStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
