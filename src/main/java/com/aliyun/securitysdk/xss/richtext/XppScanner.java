/*
 * Declares a single scan method that takes an input string and returns the filtered result.
 */
package com.aliyun.securitysdk.xss.richtext;

public interface XppScanner {
    // 过滤接口
    public String scan(String input);
}
