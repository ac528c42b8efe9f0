package com.aliyun.securitysdk.authorization;

/**
 * The kind of user an authorization log line is about.
 */
public enum UserType {
  Customer,
  SubAccount,
  Employee,
  Application,
  Anonymous
}
