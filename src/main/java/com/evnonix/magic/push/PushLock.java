/*
 * Empty final class; PushMessageManager creates and holds one instance of it.
 */
package com.evnonix.magic.push;

public final class PushLock {

}
