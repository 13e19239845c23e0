/*
 * Serializable reply carrying only a numeric code and a msg string.
 */
package com.evnonix.magic.api;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int code;
    public String msg;
}
