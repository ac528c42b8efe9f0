/*
 * Redirect strategy for httpclient that lets the default strategy work out each redirect's
 * location, then checks it before it is followed. init must give it a checker before the first
 * redirect. Subclasses change the check by overriding check.
 */
package com.aliyun.securitysdk.url.ssrf.http;

import com.aliyun.securitysdk.url.SSRFChecker;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * CHECK_URL_WITHOUT_CONNECTION: refuses, with ProtocolException, a redirect whose location fails
 * checkUrlWithoutConnection.
 */
public class UrlCheckRedirectStrategy extends DefaultRedirectStrategy implements SecurityRedirectStrategy {

    protected SSRFChecker ssrfChecker;

    @Override
    public void init(SSRFChecker ssrfChecker) {
        this.ssrfChecker = ssrfChecker;
    }

    @Override
    public CheckMethod getCheckMethod() {
        return CheckMethod.CHECK_URL_WITHOUT_CONNECTION;
    }

    @Override
    public URI getLocationURI(HttpRequest request, HttpResponse response, HttpContext context)
            throws ProtocolException {
        // The default strategy has already made the location absolute, so relative redirects are
        // checked with their host.
        URI location = super.getLocationURI(request, response, context);
        check(location.toString());
        return location;
    }

    protected void check(String location) throws ProtocolException {
        // A parse-only check: the location's host is not resolved here.
        if (!ssrfChecker.checkUrlWithoutConnection(location)) {
            throw new ProtocolException("ssrf check refused redirect to " + location);
        }
    }
}
