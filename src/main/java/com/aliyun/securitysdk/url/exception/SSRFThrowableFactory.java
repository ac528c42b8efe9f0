/*
 * Builds the unchecked exception to throw for a blocked address, with or without a message.
 */
package com.aliyun.securitysdk.url.exception;

import java.net.InetAddress;

public interface SSRFThrowableFactory {

    public RuntimeException newRuntimeException(InetAddress blockedAddress);

    public RuntimeException newRuntimeException(String message, InetAddress blockedAddress);
}
