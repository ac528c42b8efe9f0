package com.aliyun.securitysdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解标注在方法上，声明被标注方法已经执行完校验鉴权的动作。
 * This annotation marks a method to declare that
 * an authorization check has been performed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AuthPerformed {

    /**
     * The target object's id of the performed authorization check.
     */
    String[] objectId();

    /**
     * The subject's id of the performed authorization check.
     */
    String[] subjectId();

    /**
     * The comment for the performed authorization check.
     */
    String comment() default "";
}
