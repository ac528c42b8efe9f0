/*
 * Work that Sandbox.execute runs between sandbox entry and exit.
 */
package com.aliyun.securitysdk.sandbox;

public interface SandboxCallable<T> {
    T call() throws Exception;
}
