/*
 * Checks that an AuthorizationLogger built by SecurityUtil writes each recorded field to standard
 * error as a single INFO line. Every test starts from the logger() fixture and chains the log*
 * setters. It then reads the output through logged(), which captures System.err around one log()
 * call.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aliyun.securitysdk.authorization.AuthorizationLogger;
import com.aliyun.securitysdk.authorization.InterceptType;
import com.aliyun.securitysdk.authorization.RiskLevel;
import com.aliyun.securitysdk.authorization.TargetType;
import com.aliyun.securitysdk.authorization.UserType;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.Cookie;
import org.junit.jupiter.api.Test;

class AuthorizationLogTest {

    /**
     * Fixed subject, target and risk level; every expected line below begins with these fields.
     */
    private static AuthorizationLogger logger() {
        return SecurityUtil.getAuthorizationLogger("alice", UserType.SubAccount, "/api/order",
                TargetType.Api, RiskLevel.High);
    }

    /** Runs log() with System.err swapped and returns what landed there. */
    private static String logged(AuthorizationLogger logger) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            logger.log();
        } finally {
            // Restoring in finally means a log() that throws cannot leave later output captured in
            // the buffer.
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void logWritesOneLineWithTheRecordedFields() {
        // Each setter returns a logger to chain on. The String[] parameter value is printed as a
        // list, so {"7", "8"} appears as [7, 8].
        String out = logged(logger().logInterceptType(InterceptType.Block)
                .logParam(Map.of("id", new String[] {"7", "8"})).logHttpStatus(403)
                .logUserAgent("curl/8").logAppName("shop"));
        assertTrue(out.contains("INFO"), out);
        // Fields follow the bracketed app name in a fixed order, and enum values appear by name.
        assertTrue(out.contains("[shop] {user=alice, userType=SubAccount, target=/api/order,"
                + " targetType=Api, riskLevel=High, interceptType=Block, params={id=[7, 8]},"
                + " httpStatus=403, userAgent=curl/8}"), out);
    }

    @Test
    void onlyNamedCookiesAndStackTraceOnlyWhenAsked() {
        // Only cookies whose names are in the given set are logged, so sid is kept and token is
        // dropped.
        String out = logged(logger().logCookies(Set.of("sid"), new Cookie("sid", "s1"),
                new Cookie("token", "t1")).logExtInfo("a\nb"));
        // The newline in extInfo is written as backslash-n, which keeps the record on one line. No
        // stack trace is added unless it is asked for.
        assertTrue(out.contains("cookies=[sid=s1], extInfo=a\\nb}"), out);
        assertFalse(out.contains("token"), out);
        assertFalse(out.contains("stackTrace"), out);

        out = logged(logger().setLogStackTrace(true));
        // The first recorded frame is logged(), the method that called log(), and the whole trace
        // still fits on one line.
        assertTrue(out.contains("stackTrace=[" + getClass().getName() + ".logged("), out);
        assertEquals(1, out.strip().lines().count(), out);
    }
}
