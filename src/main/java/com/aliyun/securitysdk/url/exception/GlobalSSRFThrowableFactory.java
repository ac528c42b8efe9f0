/*
 * Holds one process-wide SSRFThrowableFactory whose starting value is
 * SSRFUnsafeConnectionExceptionFactory. The field is volatile, so a factory set by
 * setDefaultFactory is seen by later defaultFactory calls on any thread.
 */
package com.aliyun.securitysdk.url.exception;

public abstract class GlobalSSRFThrowableFactory {

    private static volatile SSRFThrowableFactory defaultSSRFThrowableFactory = new SSRFUnsafeConnectionExceptionFactory();

    public static SSRFThrowableFactory defaultFactory() {
        return defaultSSRFThrowableFactory;
    }

    public static void setDefaultFactory(SSRFThrowableFactory defaultSSRFThrowableFactory) {
        GlobalSSRFThrowableFactory.defaultSSRFThrowableFactory = defaultSSRFThrowableFactory;
    }
}
