package com.aliyun.securitysdk.authorization;

/**
 * Authorization logger.
 */

public interface AuthLogger {

  /**
   * Logs the line to log file.
   * @param line The line to be logged.
   */
  void logLine(String line);

  /**
   * Sets appName for the logger.
   * @param appName The app name.
   */
  void setAppName(String appName);
}
