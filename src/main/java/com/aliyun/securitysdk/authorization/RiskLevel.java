package com.aliyun.securitysdk.authorization;

/**
 * The risk level of the logged access.
 */
public enum RiskLevel {
  Low,
  Medium,
  High,
  Critical
}
