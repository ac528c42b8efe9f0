/*
 * Exception for an unsafe JDBC connection source; building it with a message logs that message at
 * warn level, with a fixed prefix, through a shared static logger.
 */
package com.aliyun.securitysdk.jdbc;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

/**
 * Log the exception of Unsafe JDBC URL.
 */
public class JdbcURLUnsafeException extends JdbcURLException {
  private static final Logger logger = SecurityLogManager
      .getLogger(JdbcURLUnsafeException.class);
  /**
   * Only the message form leaves a log entry.
   */
  public JdbcURLUnsafeException() {}

  public JdbcURLUnsafeException(String s) {
    super(s);
    logger.warn("jdbc attack " + s);
  }
}
