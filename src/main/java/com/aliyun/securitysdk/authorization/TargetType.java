package com.aliyun.securitysdk.authorization;

/**
 * The kind of target an authorization log line is about.
 */
public enum TargetType {
  Api,
  Resource,
  Data,
  File,
  Page
}
