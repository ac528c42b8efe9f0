/*
 * Checks the SQL and SLS query helpers: escaping values, trimming identifiers and ORDER BY lists,
 * and building SLS queries from a base part and a user part.
 */
package com.aliyun.securitysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aliyun.securitysdk.ql.QLToolImpl;
import com.aliyun.securitysdk.ql.SLSQueryException;
import org.junit.jupiter.api.Test;

class QueryToolTest {

    @Test
    void buildsAndEscapesThroughSecurityUtil() throws Exception {
        // Each part is parenthesised and the two are joined with and.
        assertEquals("(level: ERROR) and (app: web)", SecurityUtil.buildSlsQuery("level: ERROR", "app: web"));
        assertEquals("O\\'Brien", SecurityUtil.escapeSql("O'Brien"));
        // Characters outside an identifier are dropped. trimSql4OrderBy keeps column names with
        // their direction and drops everything after a semicolon.
        assertEquals("t.name", SecurityUtil.trimSql("t.name`--"));
        assertEquals("name desc, id", SecurityUtil.trimSql4OrderBy("name desc, id; drop table t"));
        assertEquals("\"a\\\" or *\"", SecurityUtil.escapeSlsSql("a\" or *"));
    }

    @Test
    void escapesAndTrims() {
        // The \032 control character is written as \Z, alongside the usual backslash escapes.
        assertEquals("\\0\\n\\r\\\\\\'\\\"\\Z", SecurityUtil.escapeSql("\0\n\r\\'\"\032"));
        assertEquals("\"a\\\\\"", SecurityUtil.escapeSlsSql("a\\"));
        // limit 1, empty items, parentheses and a trailing or are all dropped, leaving only
        // columns and directions.
        assertEquals("a.b ASC, c", SecurityUtil.trimSql4OrderBy("a.b ASC limit 1,, (c) or"));
    }

    @Test
    void userQueryCannotBreakOut() throws Exception {
        // A user part is refused if it closes a parenthesis early, pipes, leaves a quote open,
        // ends in a backslash or opens a parenthesis. Inside quotes the same characters are
        // allowed.
        for (String user : new String[] {"x) or (*", "x | select *", "\"open", "x\\", "(x"}) {
            assertThrows(SLSQueryException.class, () -> SecurityUtil.buildSlsQuery("level: ERROR", user), user);
        }
        assertEquals("(a) and (\"x|y)\")", SecurityUtil.buildSlsQuery("a", "\"x|y)\""));
        // A blank user part is left out, while a blank base part is an error.
        assertEquals("a", SecurityUtil.buildSlsQuery("a", " "));
        assertThrows(SLSQueryException.class, () -> SecurityUtil.buildSlsQuery(" ", "x"));
    }

    @Test
    void patternForm() throws Exception {
        QLToolImpl tool = new QLToolImpl();
        // Arguments are escaped and quoted before formatting, and the analytic part follows a
        // pipe. A %d given a String fails as SLSQueryException.
        assertEquals("(level: ERROR) and (user: \"a\\\" or *\") | select count(*)",
                tool.buildSlsQuery("user: %s", "select count(*)", "level: ERROR", new Object[] {"a\" or *"}));
        assertThrows(SLSQueryException.class, () -> tool.buildSlsQuery("user: %d", null, "a", new Object[] {"x"}));
    }
}
