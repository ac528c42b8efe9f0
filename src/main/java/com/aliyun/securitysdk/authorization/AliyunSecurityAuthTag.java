/*
 * Offers static doAuthAtHere overloads taking one or many object ids, optionally subject ids, and
 * a comment; every body is empty, so a call has no runtime effect beyond marking where it sits.
 */
package com.aliyun.securitysdk.authorization;

/**
 * Aliyun安全框架所提供的授权接口
 */
public class AliyunSecurityAuthTag {

    public static void doAuthAtHere(String objectId) {
    }

    public static void doAuthAtHere(String[] objectIds) {
    }

    public static void doAuthAtHere(String objectId, String comment) {
    }

    public static void doAuthAtHere(String[] objectIds, String comment) {
    }

    public static void doAuthAtHere(String objectId, String subjectId, String comment) {
    }

    public static void doAuthAtHere(String[] objectIds, String subjectId, String comment) {
    }

    public static void doAuthAtHere(String[] objectIds, String[] subjectIds, String comment) {
    }


}
