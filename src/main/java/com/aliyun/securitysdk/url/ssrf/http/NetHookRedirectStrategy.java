/*
 * Redirect strategy that, for each redirect location, starts the current thread's expiring net
 * hook instead of checking the url itself, so the connection that follows is checked when it is
 * made.
 */
package com.aliyun.securitysdk.url.ssrf.http;

/**
 * NET_HOOKS_WITH_EXPIRATION_CACHE: starts the expiration-cache net hook for each redirect's location, so the
 * connection to it is checked (once SecurityUtil.initialize() has installed the hook).
 */
public class NetHookRedirectStrategy extends UrlCheckRedirectStrategy {

    @Override
    public CheckMethod getCheckMethod() {
        return CheckMethod.NET_HOOKS_WITH_EXPIRATION_CACHE;
    }

    @Override
    protected void check(String location) {
        // Never throws; any refusal comes later from checkConnect when the connection is
        // attempted.
        ssrfChecker.startNetHookWithExpirationCache(location);
    }
}
