/*
 * Adds SSRF checking to an httpclient HttpClientBuilder by placing a request interceptor first.
 * The interceptor passes each request's route target host name to the checker singleton's resolve.
 * resolve throws UnknownHostException for a host with a blocked address, which fails the request
 * before it is sent. Any other object is logged and returned unchanged.
 */
package com.aliyun.securitysdk.url.ssrf.adaptor;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.aliyun.securitysdk.SecurityUtil;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.DnsResolver;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Given an httpclient HttpClientBuilder, adds a first request interceptor so that every client it builds checks,
 * before connecting, the target host of the first request and of each redirect, and each address it resolves to;
 * a destination that is not allowed makes execute throw UnknownHostException. Any other object cannot be protected:
 * it is returned unchanged and a warning is logged.
 */
public class SSRFAdaptor implements HttpClientsAdaptor {

    private static final Logger logger = SecurityLogManager.getLogger(SSRFAdaptor.class);

    @Override
    public <T> T withSSRFChecking(T httpClients) {
        if (!(httpClients instanceof HttpClientBuilder)) {
            logger.warn("ssrf checking not added to {}", httpClients);
            return httpClients;
        }
        // The cast throws ClassCastException if the singleton is not a DnsResolver.
        final DnsResolver checker = (DnsResolver) SecurityUtil.getSSRFCheckerSingleton();
        ((HttpClientBuilder) httpClients).addInterceptorFirst((HttpRequestInterceptor) (request, context) ->
                checker.resolve(HttpClientContext.adapt(context).getHttpRoute().getTargetHost().getHostName()));
        // The same builder is returned, now carrying the interceptor.
        return httpClients;
    }
}
