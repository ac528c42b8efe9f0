/*
 * The factory GlobalSSRFThrowableFactory starts with. Each call returns a new
 * SSRFUnsafeConnectionException for the blocked address, passing the message along when one is
 * given.
 */
package com.aliyun.securitysdk.url.exception;

import java.net.InetAddress;

public class SSRFUnsafeConnectionExceptionFactory implements SSRFThrowableFactory {

    @Override
    public RuntimeException newRuntimeException(InetAddress blockedAddress) {
        return new SSRFUnsafeConnectionException(blockedAddress);
    }

    @Override
    public RuntimeException newRuntimeException(String message, InetAddress blockedAddress) {
        return new SSRFUnsafeConnectionException(message, blockedAddress);
    }
}
