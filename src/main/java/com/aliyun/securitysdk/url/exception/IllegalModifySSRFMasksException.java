/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.aliyun.securitysdk.url.exception;

public class IllegalModifySSRFMasksException extends RuntimeException {

    public IllegalModifySSRFMasksException(String message) {
        super(message);
    }
    public IllegalModifySSRFMasksException(Throwable cause) {
        super(cause);
    }
}
