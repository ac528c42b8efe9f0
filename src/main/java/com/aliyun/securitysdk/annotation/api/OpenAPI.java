package com.aliyun.securitysdk.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark re open APIs which are used by end customer.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface OpenAPI {
    // These values are kept in class files only; runtime reflection never sees summary, value or
    // api.
    @AliasFor("value")
    String summary() default "";

    @AliasFor("summary")
    String value() default "";

    String api() default "";
}
