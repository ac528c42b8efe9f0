package com.aliyun.securitysdk.authorization;

/**
 * Abstract authorization logger.
 */
public abstract class AbstractAuthLogger implements AuthLogger {

  // The name of the app that generates the log line.
  protected String appName;

  /**
   * Sets appName for the logger.
   *
   * @param appName The app name.
   */
  @Override
  public void setAppName(String appName) {
    // appName stays null until this is called, so subclasses must cope with a null name.
    this.appName = appName;
  }
}
