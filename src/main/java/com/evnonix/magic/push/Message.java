/*
 * Push payload that is turned into JSON to travel inside the notification's tap intent.
 */
package com.evnonix.magic.push;

import java.io.Serializable;

public class Message implements Serializable {
    public long id;
    public int type;
    public String title;
    public String target;
    public String channel;
}
