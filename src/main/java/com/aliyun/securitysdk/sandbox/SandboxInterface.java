/*
 * Static enter and exit calls used by Sandbox.execute; each throws a SecurityException with the
 * message "sandbox not ready".
 */
package com.aliyun.securitysdk.sandbox;

public class SandboxInterface {
    public static long enterSandbox(SandboxConfiguration conf) throws SecurityException {
        throw new SecurityException("sandbox not ready");
    }

    public static void exitSandbox(long id) throws SecurityException {
        throw new SecurityException("sandbox not ready");
    }
}
