/*
 * An empty marker event posted on the app bus after a successful WeChat payment.
 */
package com.evnonix.magic.wxapi;

import java.io.Serializable;

public class WXPaySuccessEvent implements Serializable {
}
