/*
 * Exception for a JDBC connection source that is not supported; the message constructor logs that
 * message at info level through a shared static logger.
 */
package com.aliyun.securitysdk.jdbc;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

/**
 * Log the exception of URL not supported.
 */
public class JdbcURLNotSupportedException extends JdbcURLException {
  private static final Logger logger = SecurityLogManager
      .getLogger(JdbcURLNotSupportedException.class);
  /**
   * The no-argument form logs nothing.
   */
  public JdbcURLNotSupportedException() {}

  public JdbcURLNotSupportedException(String s) {
    super(s);
    logger.info(s);
  }
}
