/*
 * Marks a config class as per-user for ConfigCache: its cache key gains the user id, and
 * clearWhenLogout decides whether logout deletes it.
 */
package com.evnonix.magic.common.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UserCache {

    /**
     * 注销后用户缓存是否需要清除
     */
    boolean clearWhenLogout() default false;
}
