/*
 * Checks the JDBC URL filter. A URL comes back unchanged when its scheme has a registered filter
 * and every property key is allowed; otherwise a JdbcURLException subclass is thrown. Filters can
 * be extended per scheme and registered either on SecurityUtil or on a JdbcToolImpl instance.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aliyun.securitysdk.jdbc.JdbcToolImpl;
import com.aliyun.securitysdk.jdbc.JdbcURLException;
import com.aliyun.securitysdk.jdbc.JdbcURLNotSupportedException;
import com.aliyun.securitysdk.jdbc.JdbcURLUnsafeException;
import com.aliyun.securitysdk.jdbc.MysqlFilter;
import java.util.Set;
import org.junit.jupiter.api.Test;

class JdbcFilterTest {

    @Test
    void filtersThroughSecurityUtil() throws Exception {
        String url = "jdbc:mysql://db.example:3306/app?useSSL=true&serverTimezone=UTC";
        assertEquals(url, SecurityUtil.filterJdbcConnectionSource(url));
        assertThrows(JdbcURLUnsafeException.class,
                () -> SecurityUtil.filterJdbcConnectionSource(url + "&autoDeserialize=true"));
        String own = "jdbc:selftest://h/db?cacheSize=9";
        assertThrows(JdbcURLNotSupportedException.class, () -> SecurityUtil.filterJdbcConnectionSource(own));
        // Subclassing MysqlFilter with another scheme and whitelisting cacheSize makes the
        // selftest URL pass once the filter is registered.
        MysqlFilter filter = new MysqlFilter() {
            @Override
            public Set<String> getAcceptedSchemes() {
                return Set.of("selftest");
            }
        };
        filter.addPropertyKeyWhiteList("cacheSize");
        SecurityUtil.registerFilter(filter);
        assertEquals(own, SecurityUtil.filterJdbcConnectionSource(own));
    }

    @Test
    void unsafeMysqlFormsAreRefused() {
        JdbcToolImpl tool = new JdbcToolImpl();
        // Dangerous keys are caught in any case, and whether single or double percent-encoded,
        // padded with spaces or given no value. They are also caught inside host-spec parentheses,
        // address= blocks or brackets, and a quoted value holding a parenthesis does not end the
        // block early.
        for (String rest : new String[] {"h/db?AutoDESERIALIZE=true", "h/db?%61utoDeserialize=true",
                "h/db?%2561llowLoadLocalInfile=1", "h/db?useSSL=1& queryInterceptors =x", "h?allowUrlInLocalInfile",
                "(host=h,port=3306,socketFactory=x)/db", "address=(host=h)(allowLoadLocalInfile=true)/db",
                "[(host=h,statementInterceptors=x)]/db", "(host='h)',propertiesTransform=x)/db",
                "h/db?sessionVariables=x"}) {
            assertThrows(JdbcURLUnsafeException.class, () -> tool.filterConnectionSource("jdbc:mysql://" + rest), rest);
        }
    }

    @Test
    void listsSchemesAndSyntax() throws Exception {
        JdbcToolImpl tool = new JdbcToolImpl();
        // Both multi-host spellings are parsed for a load-balancing URL.
        String hosts = "jdbc:mysql:loadbalance://(host=a,port=3306),address=(host=b)(port=3307)/db?user=u";
        assertEquals(hosts, tool.filterConnectionSource(hosts));
        MysqlFilter tuned = new MysqlFilter();
        // Accepting extra keys lets logLevel through in any case, but autoDeserialize is still
        // refused.
        tuned.addAcceptedPropertyKey("autoDeserialize", "logLevel");
        tool.registerFilter(tuned);
        assertEquals("jdbc:mysql://h/db?LOGLEVEL=1", tool.filterConnectionSource("jdbc:mysql://h/db?LOGLEVEL=1"));
        assertThrows(JdbcURLUnsafeException.class,
                () -> tool.filterConnectionSource("jdbc:mysql://h/db?autoDeserialize=true"));
        assertThrows(JdbcURLNotSupportedException.class, () -> tool.filterConnectionSource("jdbc:postgresql://h/db"));
        // A malformed percent escape throws JdbcURLException itself, not one of its subclasses.
        assertEquals(JdbcURLException.class,
                assertThrows(JdbcURLException.class, () -> tool.filterConnectionSource("jdbc:mysql://h/db?%zz=1")).getClass());
    }
}
