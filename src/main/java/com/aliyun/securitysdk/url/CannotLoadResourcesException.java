/*
 * Unchecked exception whose message wraps the resource path in square brackets, optionally keeping
 * the underlying cause.
 */
package com.aliyun.securitysdk.url;

public class CannotLoadResourcesException extends RuntimeException {
    public CannotLoadResourcesException(String resourcePath) {
        super("Cannot load resource [" + resourcePath + "]");
    }

    public CannotLoadResourcesException(String resourcePath, Exception e) {
        super("Cannot load resource [" + resourcePath + "]", e);
    }
}
