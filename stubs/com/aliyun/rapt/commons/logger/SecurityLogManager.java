/*
 * Stand-in for the maker's logging library, which is not on any registry: it hands out loggers
 * backed by SLF4J (slf4j-simple writes to standard error; see the README).
 */
package com.aliyun.rapt.commons.logger;

import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityLogManager {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(LoggerFactory.getLogger(clazz));
    }
}
