package com.aliyun.securitysdk.annotation;

/**
 * 当存在引擎误报(fpp)或安全扫描工具误报(fpa)时，应使用此枚举说明误报原因。
 * This enum type gives the reason code for an Analysis on false alarm.
 */

public enum ReasonCode {
  // fpp
  OnlyPrivilegedUser,
  /**
   * Ordinal values follow declaration order, so add new constants without reordering these.
   */
  InternalAPi,
  Sanitizer,
  Harmless,
  UnUserControllable,
  EngineBug,

  // fpa
  RuleBug,

  // Other reason
  Other
}
