package com.aliyun.securitysdk.authorization;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

/**
 * Hands each line to the project's logger at INFO, led by the app name when one is set.
 */
public class DefaultAuthLogger extends AbstractAuthLogger {

    private static final Logger logger = SecurityLogManager.getLogger(DefaultAuthLogger.class);

    @Override
    public void logLine(String line) {
        logger.info("{}", appName == null ? line : "[" + appName + "] " + line);
    }
}
