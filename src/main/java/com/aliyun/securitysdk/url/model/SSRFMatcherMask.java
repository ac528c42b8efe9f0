/*
 * Common type of whitelist entries, each able to render its text form.
 */
package com.aliyun.securitysdk.url.model;

public interface SSRFMatcherMask {

    String format();

}
