/*
 * Marks internal API methods or types with a summary and an api string; class-file retention keeps
 * it out of runtime reflection.
 */
package com.aliyun.securitysdk.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark re internal APIs.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface InnerAPI {
    // Paired with value as mutual aliases.
    @AliasFor("value")
    String summary() default "";

    @AliasFor("summary")
    String value() default "";

    String api() default "";
}
