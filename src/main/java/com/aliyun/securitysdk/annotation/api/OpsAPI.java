/*
 * Tags ops API methods or types with a summary and an api string, retained in class files but not
 * visible through runtime reflection.
 */
package com.aliyun.securitysdk.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark re Ops APIs.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface OpsAPI {
    // Declared as alias of value, and vice versa.
    @AliasFor("value")
    String summary() default "";

    @AliasFor("summary")
    String value() default "";

    String api() default "";
}
