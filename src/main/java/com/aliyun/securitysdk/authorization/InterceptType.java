package com.aliyun.securitysdk.authorization;

/**
 * What the authorization check did with the request.
 */
public enum InterceptType {
  Pass,
  Block,
  Monitor
}
