/*
 * A runtime-visible type annotation that marks exceptions for reporting and gives each a numeric
 * category code.
 */
package com.evnonix.magic.utils.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要上报的异常注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ReportException {
    // Defaults to 0 when not given. The exceptions here use 1 to 4.
    int code() default 0;
}
