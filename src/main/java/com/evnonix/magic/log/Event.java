/*
 * Analytics event record with a numeric code, a name, a time in seconds, text content and
 * free-form params; the shorter constructors fill in defaults (code 0, the current time, empty
 * content or a new HashMap).
 */
package com.evnonix.magic.log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Event implements Serializable {
    public int code;
    public String name;
    public long time;
    public String content;
    public Map params;

    public Event(int code, String name, long time, String content, Map params) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.content = content;
        this.params = params;
    }

    public Event(int code, String name, String content, Map params) {
        this(code, name, System.currentTimeMillis() / 1000, content, params);
    }

    public Event(String name, String content) {
        this(0, name, content, new HashMap());
    }

    public Event(String name, Map params) {
        this(0, name, "", params);
    }


    public Event(String name) {
        this(name, new HashMap());
    }

    public Event addParam(String key, Object val) {
        // Requires non-null params: the shorter constructors create a HashMap, while the longer
        // ones keep whatever map is passed in.
        params.put(key, val);
        return this;
    }

}
