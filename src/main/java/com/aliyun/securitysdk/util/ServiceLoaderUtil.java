/*
 * Creates service implementations through ServiceLoader. newInstance takes the first provider
 * found and otherwise builds the named fallback class by reflection. newInstances returns the
 * provider iterator without handling any failures.
 */
package com.aliyun.securitysdk.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ServiceLoaderUtil {
    private static final Logger logger = SecurityLogManager.getLogger(ServiceLoaderUtil.class);

    public static <T> T newInstance(Class<T> interfaceClazz, String fallbackClassName) {
        try {
            // With no provider, next throws NoSuchElementException and the fallback is used.
            // ServiceConfigurationError is an Error, so it passes this catch untouched.
            return ServiceLoader.load(interfaceClazz).iterator().next();
        } catch (Exception e) {
            logger.warn("load spi {} failed {}", interfaceClazz.getName(), e);
            try {
                return (T) Class.forName(fallbackClassName).newInstance();
            } catch (Exception e1) {
                throw new RuntimeException("spi load failed, interface: " + interfaceClazz.getName() + " fallback " + fallbackClassName, e1);
            }
        }
    }

    public static <T> Iterator<T> newInstances(Class<T> interfaceClazz) {
        return ServiceLoader.load(interfaceClazz).iterator();
    }

}
