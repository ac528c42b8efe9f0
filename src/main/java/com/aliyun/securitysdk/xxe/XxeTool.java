/*
 * Declares one generic operation that returns a value of its argument's type.
 */
package com.aliyun.securitysdk.xxe;

public interface XxeTool {
    <T> T withXxeProtection(T xxeApi);
}
