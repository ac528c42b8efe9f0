/*
 * Checks the password strength rule and the validators for region IDs, OSS bucket names and OSS
 * endpoints, first one passing and one failing case each, then the boundary cases.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordAndCloudNameTest {

    @Test
    void passwordStrengthEachWay() {
        assertTrue(SecurityUtil.checkPasswordStrength("Xk9#mQ2$vL"));
        assertFalse(SecurityUtil.checkPasswordStrength("123456"));
        assertTrue(SecurityUtil.checkPasswordStrength("Xk9#mQ2$vL", true));
        // Strict mode also refuses a run of four identical characters that the default accepts.
        assertFalse(SecurityUtil.checkPasswordStrength("aaaaXy7#Kp", true));
    }

    @Test
    void passwordRules() {
        assertFalse(SecurityUtil.checkPasswordStrength(null));
        // Seven characters are too few. A single character class, sequential runs such as abcd or
        // 1234, or six repeated symbols each fail.
        assertFalse(SecurityUtil.checkPasswordStrength("Xk9#mQ2"), "too short");
        assertFalse(SecurityUtil.checkPasswordStrength("xkqmtvlpwz"), "one character class");
        assertFalse(SecurityUtil.checkPasswordStrength("Abcd1234!x"), "runs");
        assertFalse(SecurityUtil.checkPasswordStrength("!!!!!!A1bz"), "repeated characters");
        assertTrue(SecurityUtil.checkPasswordStrength("aaaaXy7#Kp"), "a third repeated passes unless strict");
    }

    @Test
    void cloudNamesEachWay() {
        assertTrue(SecurityUtil.isRegionValid("ap-southeast-1"));
        // A region needs a hyphenated form, so a bare city name fails, as do empty and null.
        assertFalse(SecurityUtil.isRegionValid("hangzhou"));
        assertTrue(SecurityUtil.isOssBucketValid("my-bucket-01"));
        assertFalse(SecurityUtil.isOssBucketValid("My_Bucket"));
        assertTrue(SecurityUtil.isOssEndpointValid("https://oss-cn-hangzhou.aliyuncs.com"));
        assertFalse(SecurityUtil.isOssEndpointValid("oss-cn-hangzhou.evil.com"));
    }

    @Test
    void cloudNameRules() {
        assertTrue(SecurityUtil.isRegionValid("cn-hangzhou"));
        assertFalse(SecurityUtil.isRegionValid(""));
        assertFalse(SecurityUtil.isRegionValid(null));
        // Bucket names are 3 to 63 lowercase letters, digits and hyphens, neither starting nor
        // ending with a hyphen. Uppercase letters and underscores fail.
        assertTrue(SecurityUtil.isOssBucketValid("abc"));
        assertFalse(SecurityUtil.isOssBucketValid("ab"));
        assertFalse(SecurityUtil.isOssBucketValid("a".repeat(64)));
        assertFalse(SecurityUtil.isOssBucketValid("-abc"));
        assertFalse(SecurityUtil.isOssBucketValid("abc-"));
        // An endpoint may carry an http or https scheme or none, and may end in -internal. It must
        // have the oss- prefix and a region before the service domain.
        assertTrue(SecurityUtil.isOssEndpointValid("oss-cn-beijing-internal.aliyuncs.com"));
        assertTrue(SecurityUtil.isOssEndpointValid("http://oss-us-west-1.aliyuncs.com"));
        assertFalse(SecurityUtil.isOssEndpointValid("ftp://oss-cn-hangzhou.aliyuncs.com"));
        assertFalse(SecurityUtil.isOssEndpointValid("oss-hangzhou.aliyuncs.com"));
        assertFalse(SecurityUtil.isOssEndpointValid(null));
    }
}
