/*
 * Decides whether hosts, urls and connections may be reached. An address passes when a subnet of
 * an allowing kind holds it or when it is not internal; a host passes outright when it is trusted
 * or an allowed domain. checkUrl makes real requests whose DNS lookups go through resolve, and
 * checkUrlWithoutConnection only parses. The net hook calls the static checkConnect, which reads
 * the thread's Hook set by the start methods. All paths read the same masks map, which update
 * replaces whole.
 */
package com.aliyun.securitysdk.url.ssrf;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.aliyun.securitysdk.url.SSRFChecker;
import com.aliyun.securitysdk.url.SSRFUnsafeConnectionError;
import com.aliyun.securitysdk.url.SafeUrlChecker;
import com.aliyun.securitysdk.url.exception.GlobalSSRFThrowableFactory;
import com.aliyun.securitysdk.url.exception.IllegalModifySSRFMasksException;
import com.aliyun.securitysdk.url.model.DomainMask;
import com.aliyun.securitysdk.url.model.SSRFMatcherEnum;
import com.aliyun.securitysdk.url.model.SSRFMatcherMask;
import com.aliyun.securitysdk.url.model.SubnetMask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.DnsResolver;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import static com.aliyun.securitysdk.url.model.SSRFMatcherEnum.*;

/**
 * The SSRF checker behind SecurityUtil. An address is internal when it is in 0.0.0.0/8, 10/8, 100.64/10, 127/8,
 * 169.254/16, 172.16/12, 192.168/16, multicast, 255.255.255.255, fc00::/7, fe80::/10, ff00::/8, or is ::, ::1 or an
 * IPv4-mapped or -compatible form of an internal IPv4 address. Internal addresses are refused unless an allow-list
 * entry matches. As a {@link DnsResolver} it resolves hosts for httpclient, refusing addresses that are not allowed.
 */
public class SSRFCheckerImpl implements SSRFChecker, DnsResolver {

    private static final Logger logger = SecurityLogManager.getLogger(SSRFCheckerImpl.class);

    /**
     * Redirect hops allowed by checkSSRF.
     */
    private static final int DEFAULT_CHECK_TIMES = 5;

    /**
     * Connect, socket and pool-wait timeout in milliseconds for checkSSRF and the two-argument
     * checkUrl.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Lifetime of an expiring hook, in milliseconds.
     */
    private static final long EXPIRATION_MILLIS = 3000;

    /**
     * Each thread's hook, read by the static checkConnect; null means the thread is not checked.
     */
    private static final ThreadLocal<Hook> HOOK = new ThreadLocal<Hook>();

    /**
     * Filled once from the literal CIDR strings in the static block and never changed afterwards.
     */
    private static final List<SubnetMask> INTERNAL = new ArrayList<SubnetMask>();

    /**
     * Kinds whose subnets allow an internal address; TRUSTED_IP is among them, so a trusted subnet
     * allows addresses, not only hosts.
     */
    private static final SSRFMatcherEnum[] ALLOWING_IPS = {TRUSTED_IP, INTRANET_IP, EXCLUDED_IP, INTRANET_IPV6,
            EXCLUDED_IPV6};

    /**
     * Shape of an IPv4 literal: one to four dot-separated parts, each decimal digits or 0x hex. A
     * match is then read by ipv4; text that does not match counts as a name.
     */
    private static final Pattern IPV4 = Pattern.compile("(0[xX][0-9a-fA-F]*|[0-9]+)(\\.(0[xX][0-9a-fA-F]*|[0-9]+)){0,3}");

    /**
     * Loose shape of an IPv6 literal, tried only when a colon is present; InetAddress.getByName
     * then decides, throwing for text that is not a valid literal.
     */
    private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F:][0-9a-fA-F:.]*");

    static {
        for (String s : new String[] {"0.0.0.0/8", "10.0.0.0/8", "100.64.0.0/10", "127.0.0.0/8", "169.254.0.0/16",
                "172.16.0.0/12", "192.168.0.0/16", "224.0.0.0/4", "255.255.255.255/32", "fc00::/7", "fe80::/10",
                "ff00::/8"}) {
            INTERNAL.add(SubnetMask.parse(s));
        }
    }

    /**
     * Per kind, the masks by their format(); replaced whole on each change, so readers need no lock.
     */
    private volatile EnumMap<SSRFMatcherEnum, Map<String, SSRFMatcherMask>> masks =
            new EnumMap<SSRFMatcherEnum, Map<String, SSRFMatcherMask>>(SSRFMatcherEnum.class);

    @Override
    public boolean checkSSRF(String url) {
        return checkUrl(url, DEFAULT_CHECK_TIMES, DEFAULT_TIMEOUT);
    }

    @Override
    public boolean checkUrl(String url, int checkTimes) {
        return checkUrl(url, checkTimes, DEFAULT_TIMEOUT);
    }

    /**
     * Requests each hop without following redirects; every connection goes through {@link #resolve}, so a blocked
     * address is never connected to. False when a hop fails, or still redirects after checkTimes hops.
     */
    @Override
    public boolean checkUrl(String url, int checkTimes, int timeout) {
        // One timeout bounds connecting, reading and waiting for a pooled connection.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
                .setConnectionRequestTimeout(timeout).build();
        // setDnsResolver(this) routes every lookup of this client through resolve, so the address
        // actually connected to is the one checked. Redirect handling and retries are off, so each
        // hop is checked and requested by the loop below.
        try (CloseableHttpClient client = HttpClients.custom().setDnsResolver(this).setDefaultRequestConfig(config)
                .disableRedirectHandling().disableAutomaticRetries().build()) {
            for (int i = 0; i < checkTimes; i++) {
                // The host is taken again for each hop; a location that is not http or https
                // yields null and ends the check as false.
                String host = host(url);
                // A trusted host returns true without a request, even on a later hop, and a
                // missing host returns false.
                if (host == null || trusted(host)) {
                    return host != null;
                }
                try (CloseableHttpResponse response = client.execute(new HttpGet(url))) {
                    int code = response.getStatusLine().getStatusCode();
                    Header location = response.getFirstHeader("Location");
                    // Any response that is not a redirect with a Location header ends the check as
                    // passed, whatever its status; a 404 gives true.
                    if (location == null || code != 301 && code != 302 && code != 303 && code != 307 && code != 308) {
                        return true;
                    }
                    url = URIUtils.resolve(new URI(url), location.getValue()).toString();
                }
            }
        } catch (IOException | URISyntaxException | IllegalArgumentException e) {
            logger.warn("ssrf check of {} failed: {}", url, e.toString());
        }
        // Also reached when the loop runs out of hops, and at once when checkTimes is zero or
        // less.
        return false;
    }

    /**
     * Same as {@code checkUrlWithoutConnection(url, true)}: IP literals are allowed unless internal.
     */
    @Override
    public boolean checkUrlWithoutConnection(String url) {
        return checkUrlWithoutConnection(url, true);
    }

    /**
     * Parses the url only: an http or https url whose host is neither localhost (or under it) nor an internal IP
     * literal in any form; with isIpAllowed false, no IP literal passes.
     */
    @Override
    public boolean checkUrlWithoutConnection(String url, boolean isIpAllowed) {
        String host = host(url);
        if (host == null || trusted(host)) {
            return host != null;
        }
        // null means the host is a name; an empty list means the host looks like an IP literal
        // that cannot be read, and such a host fails.
        List<byte[]> ips = ips(host);
        // A host with readable IP literals goes on only when isIpAllowed is true.
        if (ips != null && (!isIpAllowed || ips.isEmpty())) {
            return false;
        }
        // Intranet and excluded domains pass without their addresses being checked.
        if (domainIn(host, INTRANET_DOMAIN, EXCLUDED_DOMAIN)) {
            return true;
        }
        if (ips == null) {
            // A name passes unless it is localhost or a name under it; it is not looked up.
            return !host.equals("localhost") && !host.endsWith(".localhost");
        }
        for (byte[] a : ips) {
            if (!allowed(a)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the host, throwing UnknownHostException when an address it resolves to is not allowed.
     */
    @Override
    public InetAddress[] resolve(String host) throws UnknownHostException {
        // The lookup runs first, so a name that does not resolve throws UnknownHostException from
        // InetAddress itself.
        InetAddress[] all = InetAddress.getAllByName(host);
        // Trusted hosts and intranet or excluded domains skip the address check; norm removes
        // brackets and a trailing dot so they still match.
        if (!named(norm(host))) {
            for (InetAddress a : all) {
                // One blocked address refuses the whole host, even when its other addresses are
                // public.
                if (!allowed(a.getAddress())) {
                    throw new UnknownHostException("ssrf check refused " + a + " for " + host);
                }
            }
        }
        return all;
    }

    @Override
    public void startNetHookWithThreadLocal() {
        startNetHookWithThreadLocal(null);
    }

    /**
     * Until stopNetHookWithThreadLocal, a connection of this thread to an address that is not allowed fails with
     * SSRFUnsafeConnectionError; a url whose host is trusted or an allowed domain lets every connection through.
     */
    @Override
    public void startNetHookWithThreadLocal(String url) {
        // A deadline of 0 marks a hook that never expires; it replaces any hook the thread already
        // had.
        HOOK.set(new Hook(this, url, false, 0));
    }

    @Override
    public void stopNetHookWithThreadLocal() {
        HOOK.remove();
    }

    /**
     * As startNetHookWithThreadLocal(url), ending by itself after EXPIRATION_MILLIS (checking already started by
     * startNetHookWithThreadLocal still lasts until stop).
     */
    @Override
    public void startNetHookWithExpirationCache(String url) {
        startExpiring(url, false);
    }

    @Override
    public void startCustomNetHookWithExpirationCache(String url) {
        startExpiring(url, true);
    }

    private void startExpiring(String url, boolean custom) {
        Hook old = HOOK.get();
        // A thread's existing never-expiring hook stays never-expiring; otherwise the deadline
        // restarts at now plus EXPIRATION_MILLIS. The url and custom flag are replaced in both
        // cases.
        HOOK.set(new Hook(this, url, custom, old != null && old.deadline == 0 ? 0
                : System.currentTimeMillis() + EXPIRATION_MILLIS));
    }

    /**
     * Called by the net hook before each connection of this JVM is made (port -1 is a name lookup); threads that
     * started no checking are untouched.
     */
    public static void checkConnect(String host, int port) {
        Hook hook = HOOK.get();
        // A negative port marks a name lookup, which is let through; the address is checked when
        // the connection itself is made.
        if (hook == null || port < 0) {
            return;
        }
        // An expired hook is dropped on its first use after the deadline, and that connection is
        // let through.
        if (hook.deadline != 0 && System.currentTimeMillis() > hook.deadline) {
            HOOK.remove();
            return;
        }
        String urlHost = host(hook.url);
        // A trusted or allowed-domain url lets every connection of the thread through, whatever
        // host it targets.
        if (urlHost != null && hook.checker.named(urlHost)) {
            return;
        }
        InetAddress[] all;
        try {
            // Under a SecurityManager this lookup calls checkConnect with port -1, which returns
            // at once above, so the check does not recurse.
            all = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            // A host that does not resolve is not refused here.
            return;
        }
        for (InetAddress a : all) {
            if (!hook.checker.allowed(a.getAddress())) {
                // A custom hook throws whatever GlobalSSRFThrowableFactory's default factory
                // builds for the address; any other hook throws SSRFUnsafeConnectionError.
                if (hook.custom) {
                    throw GlobalSSRFThrowableFactory.defaultFactory().newRuntimeException(a);
                }
                throw new SSRFUnsafeConnectionError("ssrf: unsafe connection to " + a, a);
            }
        }
    }

    @Override
    public void addCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        update(ssrfMatcherEnum, matcherMasks, Boolean.TRUE);
    }

    @Override
    public void removeCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        update(ssrfMatcherEnum, matcherMasks, Boolean.FALSE);
    }

    @Override
    public List<String> listAllMasks(SSRFMatcherEnum ssrfMatcherEnum) {
        // Returns a copy of the formatted keys in insertion order; changing the list does not
        // change the masks.
        return new ArrayList<String>(masks(ssrfMatcherEnum).keySet());
    }

    @Override
    public void configureMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        update(ssrfMatcherEnum, matcherMasks, null);
    }

    /**
     * Adds (add true), removes (false) or replaces with (null) the masks; one bad mask changes nothing.
     */
    private synchronized void update(SSRFMatcherEnum kind, String[] raw, Boolean add) {
        // Every mask is parsed before anything changes; duplicates in raw collapse to one entry
        // under their format() key.
        Map<String, SSRFMatcherMask> parsed = new LinkedHashMap<String, SSRFMatcherMask>();
        try {
            for (String s : raw) {
                SSRFMatcherMask mask = parse(kind, s);
                parsed.put(mask.format(), mask);
            }
        } catch (RuntimeException e) {
            // Any parse failure, including a null raw array, becomes
            // IllegalModifySSRFMasksException and leaves masks as they were.
            throw new IllegalModifySSRFMasksException(e);
        }
        Map<String, SSRFMatcherMask> list = new LinkedHashMap<String, SSRFMatcherMask>();
        // configureMasks passes null and starts from an empty list, so the kind is replaced; add
        // and remove start from the current list.
        if (add != null) {
            list.putAll(masks(kind));
        }
        if (Boolean.FALSE.equals(add)) {
            // Removal matches by format() key; masks that are not present are ignored.
            list.keySet().removeAll(parsed.keySet());
        } else {
            list.putAll(parsed);
        }
        // A fresh copy is published through the volatile field, so readers see either the old map
        // or the new one, never a half-changed one. synchronized keeps two updates from losing
        // each other's change.
        EnumMap<SSRFMatcherEnum, Map<String, SSRFMatcherMask>> all =
                new EnumMap<SSRFMatcherEnum, Map<String, SSRFMatcherMask>>(masks);
        all.put(kind, list);
        masks = all;
    }

    private static SSRFMatcherMask parse(SSRFMatcherEnum kind, String s) {
        // A domain mask must have a non-empty domain.
        if (kind.isDomain()) {
            DomainMask mask = DomainMask.parse(s);
            if (!mask.getDomain().isEmpty()) {
                return mask;
            }
        } else {
            SubnetMask mask = SubnetMask.parse(s);
            byte[] a = ip(mask.getAddress());
            if (a != null && a.length == (kind.name().endsWith("IPV6") ? 16 : 4) && mask.getMask() >= 0
                    && mask.getMask() <= a.length * 8) {
                return mask;
            }
        }
        throw new IllegalArgumentException("not a " + kind.value() + " mask: " + s);
    }

    /**
     * What a thread's checking needs: the checker whose masks apply, the url whose host may allow
     * everything, which exception to throw, and a deadline in epoch milliseconds, or 0 for none.
     */
    private static final class Hook {
        final SSRFCheckerImpl checker;
        final String url;
        final boolean custom;
        final long deadline;

        Hook(SSRFCheckerImpl checker, String url, boolean custom, long deadline) {
            this.checker = checker;
            this.url = url;
            this.custom = custom;
            this.deadline = deadline;
        }
    }

    private Map<String, SSRFMatcherMask> masks(SSRFMatcherEnum kind) {
        Map<String, SSRFMatcherMask> m = masks.get(kind);
        // A kind that was never configured reads as empty.
        return m == null ? Collections.<String, SSRFMatcherMask>emptyMap() : m;
    }

    /**
     * Trusted, or allowed by an intranet or excluded domain entry.
     */
    private boolean named(String host) {
        return trusted(host) || domainIn(host, INTRANET_DOMAIN, EXCLUDED_DOMAIN);
    }

    private boolean trusted(String host) {
        if (domainIn(host, TRUSTED_DOMAIN)) {
            return true;
        }
        // An IP literal is trusted only when every reading of it lies in a TRUSTED_IP subnet; a
        // name not matched as a trusted domain is not trusted.
        List<byte[]> ips = ips(host);
        if (ips == null || ips.isEmpty()) {
            return false;
        }
        for (byte[] a : ips) {
            if (!ipIn(a, TRUSTED_IP)) {
                return false;
            }
        }
        return true;
    }

    private boolean allowed(byte[] a) {
        // An address in an allowing subnet passes even when it is internal; any address that is
        // not internal passes.
        return ipIn(a, ALLOWING_IPS) || !internal(a);
    }

    private boolean domainIn(String host, SSRFMatcherEnum... kinds) {
        for (SSRFMatcherEnum kind : kinds) {
            for (SSRFMatcherMask m : masks(kind).values()) {
                DomainMask mask = (DomainMask) m;
                // Only the mask's domain is lower-cased here, since the host is already lower-case
                // from host or norm. An exact match always passes; a Trie mask also matches
                // subdomains, such as a.example.com for example.com, but not badexample.com.
                String domain = mask.getDomain().toLowerCase(Locale.ROOT);
                if (host.equals(domain)
                        || mask.getMatcherType() == DomainMask.MatcherType.Trie && host.endsWith("." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean ipIn(byte[] a, SSRFMatcherEnum... kinds) {
        for (SSRFMatcherEnum kind : kinds) {
            for (SSRFMatcherMask m : masks(kind).values()) {
                if (inNet(a, (SubnetMask) m)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean internal(byte[] a) {
        boolean embedded = a.length == 16 && a[10] == a[11] && (a[10] == 0 || a[10] == -1);
        for (int i = 0; embedded && i < 10; i++) {
            embedded = a[i] == 0;
        }
        byte[] b = embedded ? Arrays.copyOfRange(a, 12, 16) : a;
        for (SubnetMask m : INTERNAL) {
            if (inNet(b, m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A mask of 0, as a bare address parses, is the whole address.
     */
    private static boolean inNet(byte[] a, SubnetMask mask) {
        byte[] net = ip(mask.getAddress());
        // Addresses of different families never match.
        if (net == null || net.length != a.length) {
            return false;
        }
        int bits = mask.getMask() == 0 ? net.length * 8 : mask.getMask();
        for (int i = 0; i < bits; i++) {
            if (((a[i >> 3] ^ net[i >> 3]) & 0x80 >> (i & 7)) != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] ip(String s) {
        List<byte[]> ips = ips(s);
        return ips == null || ips.size() != 1 ? null : ips.get(0);
    }

    /**
     * The addresses an IP literal stands for, null for a name. An IPv4 literal has one to four parts, decimal, hex
     * (0x) or octal (leading 0); a part with a leading zero may be read as octal or as decimal, giving two addresses.
     * Empty for text shaped like an IP literal that is none.
     */
    private static List<byte[]> ips(String host) {
        List<byte[]> ips = new ArrayList<byte[]>();
        if (host.indexOf(':') >= 0) {
            // A zone id after % is dropped before parsing.
            String s = host.indexOf('%') < 0 ? host : host.substring(0, host.indexOf('%'));
            try {
                if (IPV6.matcher(s).matches()) {
                    ips.add(InetAddress.getByName(s).getAddress());
                }
            } catch (UnknownHostException e) {
                // not an address
            }
            return ips;
        }
        if (!IPV4.matcher(host).matches()) {
            return null;
        }
        for (boolean octal : new boolean[] {true, false}) {
            byte[] a = ipv4(host.split("\\."), octal);
            if (a != null && (ips.isEmpty() || !Arrays.equals(a, ips.get(0)))) {
                ips.add(a);
            }
        }
        return ips;
    }

    private static byte[] ipv4(String[] parts, boolean octal) {
        long v = 0;
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            // A part of just 0x with no digits counts as 0.
            boolean hex = p.length() > 1 && (p.charAt(1) == 'x' || p.charAt(1) == 'X');
            int radix = hex ? 16 : octal && p.startsWith("0") ? 8 : 10;
            int bits = i < parts.length - 1 ? 8 : 8 * (5 - parts.length);
            long n;
            try {
                // In the octal reading a part such as 08 throws, so that reading is dropped and
                // only the decimal one remains; digit strings too long for a long also drop the
                // reading.
                n = hex && p.length() == 2 ? 0 : Long.parseLong(hex ? p.substring(2) : p, radix);
            } catch (NumberFormatException e) {
                return null;
            }
            // A part too large for its bits invalidates the reading; 256 as a first part is one
            // case.
            if (n >= 1L << bits) {
                return null;
            }
            v = v << bits | n;
        }
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /**
     * The lower-case host of an http or https url, without IPv6 brackets or a trailing dot; null when there is none.
     */
    private static String host(String url) {
        if (url != null) {
            try {
                URI uri = new URI(url);
                String scheme = uri.getScheme();
                // Only schemes listed in SafeUrlChecker.ALLOWED_PROTOCOLS count, compared in lower
                // case; URI.getHost is null when the authority cannot be read as a server.
                if (uri.getHost() != null && scheme != null
                        && Arrays.asList(SafeUrlChecker.ALLOWED_PROTOCOLS).contains(scheme.toLowerCase(Locale.ROOT))) {
                    return norm(uri.getHost());
                }
            } catch (URISyntaxException e) {
                // malformed
            }
        }
        return null;
    }

    private static String norm(String host) {
        String h = host.toLowerCase(Locale.ROOT);
        if (h.startsWith("[") && h.endsWith("]")) {
            h = h.substring(1, h.length() - 1);
        }
        // Only one trailing dot is removed.
        return h.endsWith(".") ? h.substring(0, h.length() - 1) : h;
    }
}
