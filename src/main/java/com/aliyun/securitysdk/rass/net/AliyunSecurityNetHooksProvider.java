/*
 * Installs, once when the class is initialized, a SecurityManager that grants every permission the
 * previously installed manager grants. It sends each connection check first to that manager's
 * checkConnect and then to SSRFCheckerImpl.checkConnect. previous is captured before the
 * replacement, so the chain is fixed at load time.
 */
package com.aliyun.securitysdk.rass.net;

import com.aliyun.securitysdk.url.ssrf.SSRFCheckerImpl;

import java.security.Permission;

/**
 * Loading this class (SecurityUtil.initialize() does) installs the net hook: a SecurityManager that permits
 * everything and hands each outgoing connection to SSRFCheckerImpl.checkConnect before it is made. A SecurityManager
 * already installed is asked first. Fails where the JDK no longer lets a SecurityManager be set.
 */
public class AliyunSecurityNetHooksProvider {

    static {
        final SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // These overrides only delegate: with no previous manager every permission check
            // returns, so the hook adds no restriction beyond connection checks.
            @Override
            public void checkPermission(Permission perm) {
                if (previous != null) {
                    previous.checkPermission(perm);
                }
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
                if (previous != null) {
                    previous.checkPermission(perm, context);
                }
            }

            @Override
            public void checkConnect(String host, int port) {
                if (previous != null) {
                    previous.checkConnect(host, port);
                }
                // Runs after the previous manager, so that manager's refusal comes first;
                // checkConnect returns at once on threads that have no hook set.
                SSRFCheckerImpl.checkConnect(host, port);
            }
        });
    }
}
