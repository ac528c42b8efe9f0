/*
 * Tests the per-thread network hook and the HttpClient adapters against the loopback servers,
 * where a is allowed and b is not. initialize() installs the hook once, and checking is switched
 * on and off per thread around requests. The original security manager is put back after the
 * class. hits shows how many requests really reached b.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.*;

import com.aliyun.securitysdk.url.SSRFUnsafeConnectionError;
import com.aliyun.securitysdk.url.exception.GlobalSSRFThrowableFactory;
import com.aliyun.securitysdk.url.exception.SSRFThrowableFactory;
import com.aliyun.securitysdk.url.exception.SSRFUnsafeConnectionException;
import com.aliyun.securitysdk.url.model.SSRFMatcherEnum;
import com.aliyun.securitysdk.url.ssrf.http.SecurityRedirectStrategy.CheckMethod;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.FutureTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.*;
import org.apache.http.impl.client.*;
import org.junit.jupiter.api.*;

class NetHookTest extends LoopbackServers {

    private static SecurityManager before;

    @BeforeAll
    static void installHook() {
        // Saved so removeHook can put it back after initialize() has run.
        before = System.getSecurityManager();
        SecurityUtil.initialize();
    }

    @AfterAll
    static void removeHook() {
        System.setSecurityManager(before);
    }

    @AfterEach
    void stopChecking() {
        // Keeps a failed test from leaving checking on for this thread.
        SecurityUtil.stopSSRFNetHookChecking();
    }

    private static int get(HttpClientBuilder builder, String url) throws IOException {
        // try-with-resources closes the response and then the client, so each call builds and
        // discards its own client.
        try (CloseableHttpClient client = builder.build(); CloseableHttpResponse r = client.execute(new HttpGet(url))) {
            return r.getStatusLine().getStatusCode();
        }
    }

    private static int get(String url) throws IOException {
        return get(HttpClients.custom(), url);
    }

    @Test
    void netHook() throws Exception {
        SecurityUtil.startSSRFNetHookChecking();
        assertEquals(200, get(a + "/ok"));
        SSRFUnsafeConnectionError e = assertThrows(SSRFUnsafeConnectionError.class, () -> get(b));
        assertEquals("127.0.0.2", e.getBlockedAddress().getHostAddress());
        // Checking is bound to the thread that started it, so a request from a new thread reaches
        // b.
        FutureTask<Integer> other = new FutureTask<>(() -> get(b));
        new Thread(other).start();
        assertEquals(200, other.get(), "another thread is untouched");
        SecurityUtil.stopSSRFNetHookChecking();
        assertEquals(200, get(b), "stop ends the checking");
        // Two hits: one from the other thread and one from the request after stop.
        assertEquals(2, hits.get());
    }

    @Test
    void hookVariants() throws Exception {
        SecurityUtil.addSSRFMasks(SSRFMatcherEnum.EXCLUDED_DOMAIN, "localhost");
        // Starting with a URL whose host is on the excluded-domain list lets even the request to b
        // through.
        SecurityUtil.startSSRFNetHookChecking("http://localhost/");
        assertEquals(200, get(b), "an allowed domain lets the request through");
        SecurityUtil.stopSSRFNetHookChecking();

        // This variant throws whatever the global factory produces, so swapping the factory
        // changes what callers see. The old factory is restored in finally.
        SecurityUtil.startCustomNetHookWithExpirationCache(b);
        assertThrows(SSRFUnsafeConnectionException.class, () -> get(b));
        RuntimeException mine = new IllegalStateException();
        SSRFThrowableFactory old = GlobalSSRFThrowableFactory.defaultFactory();
        GlobalSSRFThrowableFactory.setDefaultFactory(new SSRFThrowableFactory() {
            public RuntimeException newRuntimeException(InetAddress blockedAddress) {
                return mine;
            }

            public RuntimeException newRuntimeException(String message, InetAddress blockedAddress) {
                return mine;
            }
        });
        try {
            assertSame(mine, assertThrows(IllegalStateException.class, () -> get(b)));
        } finally {
            GlobalSSRFThrowableFactory.setDefaultFactory(old);
        }

        SecurityUtil.startSSRFNetHookCheckingWithExpirationCache(b);
        assertThrows(SSRFUnsafeConnectionError.class, () -> get(b));
        // The expiration-cache check lapses within the 3.1 seconds slept here.
        Thread.sleep(3100);
        assertEquals(200, get(b), "the checking has expired");
        // The hits come from the localhost-variant request and from the request after expiry.
        assertEquals(2, hits.get());
    }

    @Test
    void adaptor() throws Exception {
        HttpClientBuilder builder = HttpClients.custom();
        // The builder is configured in place. A blocked address surfaces as UnknownHostException,
        // both directly and after a redirect.
        assertSame(builder, SecurityUtil.withSSRFChecking(builder));
        assertEquals(200, get(builder, a + "/rel"));
        assertThrows(UnknownHostException.class, () -> get(builder, a + "/to-b"));
        assertThrows(UnknownHostException.class, () -> get(builder, b));
        Object other = new Object();
        assertSame(other, SecurityUtil.withSSRFChecking(other));
        assertEquals(0, hits.get());
    }

    @Test
    void redirectStrategies() throws Exception {
        HttpClientBuilder byUrl = HttpClients.custom()
                .setRedirectStrategy(SecurityRedirectStrategies.getInstance(CheckMethod.CHECK_URL_WITHOUT_CONNECTION));
        assertEquals(200, get(byUrl, a + "/rel"));
        assertThrows(ClientProtocolException.class, () -> get(byUrl, a + "/to-b"));
        HttpClientBuilder byHook = HttpClients.custom()
                .setRedirectStrategy(SecurityRedirectStrategies.getInstance(CheckMethod.NET_HOOKS_WITH_EXPIRATION_CACHE));
        assertEquals(200, get(byHook, a + "/rel"));
        assertThrows(SSRFUnsafeConnectionError.class, () -> get(byHook, a + "/to-b"));
        // Neither strategy let any request reach b.
        assertEquals(0, hits.get());
    }
}
