/*
 * Contract for whitelist checks that return booleans and for getSafeUrl variants that return a
 * string. Overloads add a strict flag, a raw IP value or a set of DNS results. The shared constant
 * names http and https as the allowed protocols.
 */
package com.aliyun.securitysdk.url;

import java.util.Set;

public interface SafeUrlChecker {

    public static final String[] ALLOWED_PROTOCOLS = {"http", "https"};

    public boolean inWhiteList(String url);

    public boolean inWhiteListDropBlock(String url);

    public boolean inWhiteListDropBlock(String url, boolean strict);

    public boolean isInWhiteListDropBlock(String url, boolean strict, String ipRawValue);

    public boolean inWhiteList(String url, boolean strict);

    public boolean isInWhiteList(String url, boolean strict, String ipRawValue);

    public String getSafeUrl(String url);

    public String getSafeUrlWithStrictStrategy(String url);

    public String getSafeUrl(String url, boolean strict, Set<String> dnsResult);
}
