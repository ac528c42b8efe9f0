/*
 * An Error reporting a refused connection, holding a message and an optional blocked address that
 * stays null under the one-argument constructor.
 */
package com.aliyun.securitysdk.url;

import java.net.InetAddress;

/**
 * 危险连接错误
 */
public class SSRFUnsafeConnectionError extends Error {

    private InetAddress blockedAddress;

    public SSRFUnsafeConnectionError(String message) {
        super(message);
    }

    public SSRFUnsafeConnectionError(String message, InetAddress blockedAddress) {
        super(message);
        this.blockedAddress = blockedAddress;
    }

    public InetAddress getBlockedAddress() {
        return blockedAddress;
    }
}
