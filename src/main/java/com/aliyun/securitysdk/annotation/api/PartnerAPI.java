package com.aliyun.securitysdk.annotation.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to mark re partner APIs which are used by Aliyun partner.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface PartnerAPI {
    @AliasFor("value")
    String summary() default "";

    @AliasFor("summary")
    String value() default "";

    // api defaults to the empty string, so readers cannot tell an omitted value from an explicit
    // one.
    String api() default "";
}
