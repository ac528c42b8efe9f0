/*
 * Checks SSRF decisions both without and with connecting. It covers the many address spellings
 * that must be refused and how the mask lists widen or narrow what passes. LoopbackServers
 * restores the masks changed here after each test.
 */
package com.aliyun.securitysdk;

import static com.aliyun.securitysdk.url.model.SSRFMatcherEnum.*;
import static org.junit.jupiter.api.Assertions.*;

import com.aliyun.securitysdk.url.exception.IllegalModifySSRFMasksException;

import java.util.List;

import org.junit.jupiter.api.Test;

class SSRFCheckerTest extends LoopbackServers {

    private static boolean check(String host, boolean isIpAllowed) {
        // With isIpAllowed false, a raw IP host is refused unless it is trusted.
        return SecurityUtil.checkSSRFWithoutConnection("http://" + host + "/", isIpAllowed);
    }

    @Test
    void checkWithoutConnection() {
        assertTrue(SecurityUtil.checkSSRFWithoutConnection("https://example.com/x"));
        assertTrue(SecurityUtil.checkSSRFWithoutConnection("http://8.8.8.8/"));
        assertFalse(SecurityUtil.checkSSRFWithoutConnection("http://192.168.0.1/"));
        assertFalse(SecurityUtil.checkSSRFWithoutConnection("http://8.8.8.8/", false));
    }

    @Test
    void checkWithConnection() {
        assertTrue(SecurityUtil.checkSSRF(a + "/rel"), "relative redirect to /ok");
        // The second argument caps how many URLs are checked. /rel needs two checks, one for the
        // URL and one for its redirect, so a cap of 1 fails.
        assertTrue(SecurityUtil.checkSSRF(a + "/rel", 2, 2000));
        assertFalse(SecurityUtil.checkSSRF(a + "/rel", 1), "redirect beyond checkTimes");
        assertFalse(SecurityUtil.checkSSRF(a + "/to-b"), "hop to b refused");
        assertFalse(SecurityUtil.checkSSRF(b));
        assertFalse(SecurityUtil.checkSSRF("http://nothing.invalid/"));
        assertFalse(SecurityUtil.checkSSRF("http://127.0.0.1:1/"), "connection refused");
        // No hit on b: every refusal came before a connection to it.
        assertEquals(0, hits.get());
    }

    @Test
    void addressForms() {
        // Loopback, private, link-local, shared, multicast and broadcast ranges are refused
        // however they are written. That includes integer, hex and leading-zero octets, plain,
        // mapped or compatible IPv6, and localhost names, even with a trailing dot.
        for (String h : new String[] {"127.0.0.2", "2130706434", "0x7f000002", "0177.0.0.2", "010.0.0.1", "0",
                "172.31.0.1", "169.254.169.254", "100.64.0.1", "224.0.0.1", "255.255.255.255", "[::]", "[::1]",
                "[fd00::1]", "[fe80::1]", "[::ffff:127.0.0.2]", "[::ffff:a00:1]", "[::10.0.0.1]", "localhost",
                "a.localhost."}) {
            assertFalse(check(h, true), h);
        }
        // Addresses just past the private and shared ranges, a documentation IPv6 address and a
        // mapped public IPv4 address all pass.
        for (String h : new String[] {"172.32.0.1", "100.128.0.1", "[2001:db8::1]", "[::ffff:8.8.8.8]"}) {
            assertTrue(check(h, true), h);
        }
        // Null, empty, a non-HTTP scheme, a missing host, a space, and a backslash before @ all
        // fail.
        for (String url : new String[] {null, "", "ftp://example.com/", "http:///x", "http://a b/", "http://a\\@b/"}) {
            assertFalse(SecurityUtil.checkSSRFWithoutConnection(url), url);
        }
    }

    @Test
    void allowLists() {
        SecurityUtil.configureSSRFMasks(EXCLUDED_DOMAIN, "localhost/Precise", "svc.localhost");
        // A mask with no suffix is stored with /Trie.
        assertEquals(List.of("localhost/Precise", "svc.localhost/Trie"), SecurityUtil.listAllSSRFMasks(EXCLUDED_DOMAIN));
        assertTrue(check("localhost", true));
        assertFalse(check("a.localhost", true), "Precise is that host only");
        assertTrue(check("a.svc.localhost", true), "Trie takes subdomains");
        SecurityUtil.removeSSRFCustomAllowedSubnetMasks(EXCLUDED_DOMAIN, "svc.localhost");
        assertFalse(check("a.svc.localhost", true));

        // With INTRANET_IP set to one /24, an address inside it passes and one outside fails. The
        // same holds for the added IPv6 prefix.
        SecurityUtil.getSSRFCheckerSingleton().configureMasks(INTRANET_IP, "10.1.2.0/24");
        SecurityUtil.addSSRFCustomAllowedSubnetMasks(EXCLUDED_IPV6, "fd00::/16");
        assertTrue(check("10.1.2.9", true));
        assertFalse(check("10.1.3.1", true));
        assertTrue(check("[fd00::1]", true));
        assertFalse(check("[fd01::1]", true));

        SecurityUtil.addSSRFMasks(TRUSTED_IP, "10.9.9.9");
        SecurityUtil.addSSRFMasks(TRUSTED_DOMAIN, "trusted.invalid");
        SecurityUtil.addSSRFMasks(EXCLUDED_DOMAIN, "excluded.invalid");
        assertTrue(check("10.9.9.9", false), "trusted skips every check");
        // Intranet masks do not help when raw IPs are disallowed.
        assertFalse(check("10.1.2.9", false));
        // A trusted domain passes checkSSRF even though it cannot resolve, while an excluded one
        // still fails.
        assertTrue(SecurityUtil.checkSSRF("http://trusted.invalid/"));
        assertFalse(SecurityUtil.checkSSRF("http://excluded.invalid/"));

        List<String> before = SecurityUtil.listAllSSRFMasks(INTRANET_IP);
        // One invalid mask rejects the whole call, so the valid mask listed with it is never
        // added. The equality check after the loop confirms this.
        for (String bad : new String[] {"10.0.0.0/33", "10.0.0.0/-1", "abc/x", "fd00::/8", "010.0.0.1", null}) {
            assertThrows(IllegalModifySSRFMasksException.class,
                    () -> SecurityUtil.addSSRFMasks(INTRANET_IP, "10.3.0.0/16", bad), bad);
        }
        // An unknown match suffix and an IPv4 mask in an IPv6 list are also refused.
        assertThrows(IllegalModifySSRFMasksException.class, () -> SecurityUtil.addSSRFMasks(INTRANET_DOMAIN, "abc/x"));
        assertThrows(IllegalModifySSRFMasksException.class, () -> SecurityUtil.addSSRFMasks(INTRANET_IPV6, "10.0.0.1"));
        assertEquals(before, SecurityUtil.listAllSSRFMasks(INTRANET_IP));
    }
}
