/*
 * Shared fixture for the SSRF tests. Two HTTP servers listen on different loopback addresses and
 * start once per test class. Every SSRF mask list is saved before each test and restored after it.
 * Requests to serverB are counted in hits, so a test can prove that a blocked request never
 * reached it.
 */
package com.aliyun.securitysdk;

import com.aliyun.securitysdk.url.model.SSRFMatcherEnum;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * a (127.0.0.1, allowed in each test) answers /ok, redirects /rel to /ok and other paths to b (127.0.0.2, not
 * allowed), which counts its requests. Masks are restored after each test.
 */
abstract class LoopbackServers {

    static HttpServer serverA, serverB;
    static String a, b;
    /**
     * Atomic because handlers run on the servers' own threads, not on the test thread.
     */
    static final AtomicInteger hits = new AtomicInteger();
    private final Map<SSRFMatcherEnum, List<String>> saved = new EnumMap<>(SSRFMatcherEnum.class);

    @BeforeAll
    static void startServers() throws IOException {
        // Port 0 picks a free port. b is set up first because a's handler redirects to its URL.
        serverB = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
        serverB.createContext("/", x -> {
            hits.incrementAndGet();
            reply(x, 200, null);
        });
        b = "http://127.0.0.2:" + serverB.getAddress().getPort() + "/";
        serverA = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serverA.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            // /ok answers 200, /rel gets a relative Location, and any other path is sent on to b.
            reply(x, path.equals("/ok") ? 200 : 302, path.equals("/ok") ? null : path.equals("/rel") ? "/ok" : b);
        });
        a = "http://127.0.0.1:" + serverA.getAddress().getPort();
        serverA.start();
        serverB.start();
    }

    @AfterAll
    static void stopServers() {
        serverA.stop(0);
        serverB.stop(0);
    }

    static void reply(HttpExchange x, int code, String location) throws IOException {
        if (location != null) {
            x.getResponseHeaders().set("Location", location);
        }
        // A length of -1 sends the status with no body.
        x.sendResponseHeaders(code, -1);
        x.close();
    }

    @BeforeEach
    void allowServerA() {
        for (SSRFMatcherEnum kind : SSRFMatcherEnum.values()) {
            // Every kind is saved, since tests replace whole lists as well as add to them.
            saved.put(kind, SecurityUtil.listAllSSRFMasks(kind));
        }
        SecurityUtil.addSSRFMasks(SSRFMatcherEnum.EXCLUDED_IP, "127.0.0.1");
        hits.set(0);
    }

    @AfterEach
    void restoreMasks() {
        // configureSSRFMasks replaces each list with what was saved before the test.
        saved.forEach((kind, masks) -> SecurityUtil.configureSSRFMasks(kind, masks.toArray(new String[0])));
    }
}
