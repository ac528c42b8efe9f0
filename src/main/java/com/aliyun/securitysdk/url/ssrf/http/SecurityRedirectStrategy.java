/*
 * Apache HttpClient RedirectStrategy that adds two methods. init receives an SSRFChecker, and
 * getCheckMethod says whether checking looks only at the URL or also at the IP.
 */
package com.aliyun.securitysdk.url.ssrf.http;

import com.aliyun.securitysdk.url.SSRFChecker;

import org.apache.http.client.RedirectStrategy;

public interface SecurityRedirectStrategy extends RedirectStrategy {

    /**
     * 初始化SSRFChecker
     * @param ssrfChecker ssrfChecker
     */
    public void init(SSRFChecker ssrfChecker);

    /**
     * 获取检查方式
     * @return 检查方式
     */
    public CheckMethod getCheckMethod();

    enum CheckMethod{
        /**
         * 校验url本身，不校验ip
         */
        CHECK_URL_WITHOUT_CONNECTION,
        /**
         * 正常校验ip
         */
        NET_HOOKS_WITH_EXPIRATION_CACHE
    }

}
