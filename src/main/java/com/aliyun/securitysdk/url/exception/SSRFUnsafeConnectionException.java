/*
 * Unchecked exception for a refused connection; the one-argument constructor builds its message
 * from the blocked address.
 */
package com.aliyun.securitysdk.url.exception;

import java.net.InetAddress;

/**
 * Thrown, through SSRFUnsafeConnectionExceptionFactory, when a connection to a blocked address is
 * refused.
 */
public class SSRFUnsafeConnectionException extends RuntimeException {

    public SSRFUnsafeConnectionException(InetAddress blockedAddress) {
        this("unsafe connection to " + blockedAddress, blockedAddress);
    }

    public SSRFUnsafeConnectionException(String message, InetAddress blockedAddress) {
        super(message);
    }
}
