/*
 * Declares the SSRF checks offered to callers. It covers checks that connect and follow redirects,
 * checks that only parse the url, and per-thread net hooks that check each connection the thread
 * makes. It also covers the allow-list masks, kept per SSRFMatcherEnum kind, that all of these
 * checks consult.
 */
package com.aliyun.securitysdk.url;

import com.aliyun.securitysdk.url.model.SSRFMatcherEnum;

import java.util.List;

/**
 * SSRF checker: URL checks, net hooks and the allow-lists they consult.
 */
public interface SSRFChecker {

    /**
     * Checks the url, resolving its host and following its redirects.
     */
    boolean checkSSRF(String url);

    /**
     * Checks the url with a bounded number of redirect hops.
     */
    boolean checkUrl(String url, int checkTimes);

    /**
     * Checks the url with a bounded number of redirect hops and a connection timeout in
     * milliseconds.
     */
    boolean checkUrl(String url, int checkTimes, int timeout);

    /**
     * Checks the url by parsing it only, with no DNS lookup and no connection.
     */
    boolean checkUrlWithoutConnection(String url);

    /**
     * As the one-argument form, except that isIpAllowed false refuses a host written as an IP
     * literal.
     */
    boolean checkUrlWithoutConnection(String url, boolean isIpAllowed);

    /**
     * Starts net hook checking on the current thread.
     */
    void startNetHookWithThreadLocal();

    /**
     * Starts checking on the current thread; url names the destination the thread is about to
     * reach, and may be null.
     */
    void startNetHookWithThreadLocal(String url);

    /**
     * Ends checking on the current thread; calling it in a finally block keeps a pooled thread
     * from carrying the hook into later work.
     */
    void stopNetHookWithThreadLocal();

    /**
     * Starts net hook checking for the url, ending by itself after a short time.
     */
    void startNetHookWithExpirationCache(String url);

    /**
     * As startNetHookWithExpirationCache, failing with GlobalSSRFThrowableFactory's exception.
     */
    void startCustomNetHookWithExpirationCache(String url);

    /**
     * Adds masks to the allow-list of the given kind; the kind decides whether they are read as
     * domains or as subnets.
     */
    void addCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks);

    /**
     * Removes the given masks from the allow-list of the kind.
     */
    void removeCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks);

    /**
     * Lists the kind's masks in their formatted form.
     */
    List<String> listAllMasks(SSRFMatcherEnum ssrfMatcherEnum);

    /**
     * Replaces the whole allow-list of the kind with the given masks.
     */
    void configureMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks);
}
