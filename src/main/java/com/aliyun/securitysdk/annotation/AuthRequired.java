package com.aliyun.securitysdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解标注在方法上，声明被标注方法需要做鉴权校验。
 * This annotation marks a method to declare that
 * the method needs verify the authorization.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented

public @interface AuthRequired {

    /**
     * The target object's id of the required authorization check.
     */
    String[] objectId();

    /**
     * The subject's id of the required authorization check.
     */
    String[] subjectId();

    /**
     * The authorization aspects to check.
     */
    Class[] authAspect() default {};

    /**
     * The comment for the required authorization check.
     */
    String comment() default "";
}
