/*
 * Chooses whether a client applies the default rules or every rule.
 */
package com.aliyun.securitysdk.sensitive.entity;

public enum SensitiveDataEnum {
    // 默认规则
    EnableDefaultRules,
    // 开启所有的规则
    EnableAllRules
}
