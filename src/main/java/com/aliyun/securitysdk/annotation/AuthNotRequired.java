package com.aliyun.securitysdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解标注在方法上，声明被标注的方法无需做鉴权。
 * This annotation marks a method to declare that
 * the method needs no authorization check.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AuthNotRequired {

    /**
     * The unique id of the annotated object.
     */
    String[] objectId() default {};

    /**
     * The comment for the annotation.
     */
    String comment() default "";

}
