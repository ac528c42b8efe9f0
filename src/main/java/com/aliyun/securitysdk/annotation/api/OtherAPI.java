/*
 * Labels other API methods or types with a summary and an api string; the class retention means
 * runtime reflection cannot read it.
 */
package com.aliyun.securitysdk.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark re other APIs.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface OtherAPI {
    // Mutual alias of value.
    @AliasFor("value")
    String summary() default "";

    @AliasFor("summary")
    String value() default "";

    String api() default "";
}
