/*
 * Gives callers an Apache HttpClient RedirectStrategy that matches an SSRF check method. The
 * strategies are found through ServiceLoaderUtil and indexed by the check method each one reports.
 * The index is built once, on the first getInstance call. Before being stored, each strategy is
 * given the shared SSRF checker from SecurityUtil, so that first call also creates the checker.
 */
package com.aliyun.securitysdk;

import com.aliyun.securitysdk.url.ssrf.http.SecurityRedirectStrategy;
import com.aliyun.securitysdk.util.ServiceLoaderUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.RedirectStrategy;

public class SecurityRedirectStrategies {

    private static class RedirectStrategyHolder {

        static final Iterator<SecurityRedirectStrategy> securityRedirectStrategies = ServiceLoaderUtil.newInstances(SecurityRedirectStrategy.class);
        static final Map<SecurityRedirectStrategy.CheckMethod, SecurityRedirectStrategy> SECURITY_REDIRECT_STRATEGY_MAP;

        static {
            Map<SecurityRedirectStrategy.CheckMethod, SecurityRedirectStrategy> temp = new HashMap<SecurityRedirectStrategy.CheckMethod, SecurityRedirectStrategy>();
            while (securityRedirectStrategies.hasNext()) {
                SecurityRedirectStrategy strategy = securityRedirectStrategies.next();
                // init runs before the strategy is stored in the map, so a strategy is initialized
                // before any caller can look it up.
                strategy.init(SecurityUtil.getSSRFCheckerSingleton());
                // HashMap.put replaces on a duplicate key, so if two strategies report the same
                // check method, the one iterated later wins.
                temp.put(strategy.getCheckMethod(), strategy);
            }
            SECURITY_REDIRECT_STRATEGY_MAP = Collections.unmodifiableMap(temp);
        }
    }

    /**
     * Returns null for a check method that no loaded strategy reported, and for every check method
     * if none were found.
     */
    public static RedirectStrategy getInstance(SecurityRedirectStrategy.CheckMethod checkMethod) {
        return RedirectStrategyHolder.SECURITY_REDIRECT_STRATEGY_MAP.get(checkMethod);
    }
}
