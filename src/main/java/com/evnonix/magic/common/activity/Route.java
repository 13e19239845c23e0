/*
 * Runtime class annotation that BaseActivity reads to name a page for analytics and in
 * "route_from" extras.
 */
package com.evnonix.magic.common.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由注解 调用此activity的页面路由
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Route {
    String route();
}
