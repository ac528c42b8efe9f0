/*
 * Escapes and trims SQL fragments, and builds log-service queries in which the caller's part must
 * stay inside its own parentheses. The pattern form of buildSlsQuery quotes each value through
 * escapeSlsSql and formats them into the pattern. It then hands the text to the two-argument
 * buildSlsQuery, which checks the balance and joins it to the system query. trimSql4OrderBy
 * applies trimSql to each column. No method keeps state.
 */
package com.aliyun.securitysdk.ql;

import java.util.IllegalFormatException;

/**
 * Escapes and trims SQL fragments, and builds log-service (SLS) search queries.
 */
public class QLToolImpl implements QLTool {

    /**
     * Joins the system query {@code key} and the user query {@code value} as
     * {@code (key) and (value)}, so the user's part can only narrow the result. Outside double
     * quotes the user's part may hold no {@code |} and no unbalanced parenthesis; its quotes must
     * close and it may not end in a lone backslash. A blank user query gives the system query.
     */
    @Override
    public String buildSlsQuery(String key, String value) throws SLSQueryException {
        if (key == null || key.trim().isEmpty()) {
            throw new SLSQueryException("system query is empty");
        }
        if (value == null || value.trim().isEmpty()) {
            return key;
        }
        // Scan state: depth counts open parentheses outside quotes, quoted is true while a
        // double-quoted run is open, and escaped means the previous character was a backslash, so
        // the current one is taken as it is.
        int depth = 0;
        boolean quoted = false;
        boolean escaped = false;
        for (char c : value.toCharArray()) {
            // An escaped character, including an escaped quote or backslash, neither toggles
            // quoting nor counts as a parenthesis.
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && (c == '|' || c == ')' && --depth < 0)) {
                depth = -1;
                break;
            }
        }
        // The scan must end at rest: depth 0, quotes closed and no trailing backslash. Example:
        // x:"a\ ends with quoted and escaped both true and is rejected.
        if (depth != 0 || quoted || escaped) {
            throw new SLSQueryException("user query breaks out of its part: " + value);
        }
        return "(" + key + ") and (" + value + ")";
    }

    /**
     * Fills each {@code %s} of {@code pattern} with the matching value made one literal by
     * escapeSlsSql, joins the result to the system query {@code key} as buildSlsQuery(key, value)
     * does, and appends {@code " | " + endings} (an analytic statement) when endings is not blank.
     */
    @Override
    public String buildSlsQuery(String pattern, String endings, String key, Object[] value)
            throws SLSQueryException {
        // A null values array formats the pattern with no arguments, so a pattern holding %s then
        // fails with an IllegalFormatException.
        Object[] literals = new Object[value == null ? 0 : value.length];
        for (int i = 0; i < literals.length; i++) {
            // String.valueOf turns a null element into the text null, which is then quoted like
            // any other value.
            literals[i] = escapeSlsSql(String.valueOf(value[i]));
        }
        String query;
        try {
            // The whole formatted text is checked as the user part, so the pattern's own text must
            // also keep its parentheses balanced and hold no unquoted pipe.
            query = buildSlsQuery(key, String.format(pattern, literals));
        } catch (IllegalFormatException e) {
            throw new SLSQueryException("values do not fit the pattern", e);
        }
        // endings is appended after the check and is never scanned.
        return endings == null || endings.trim().isEmpty() ? query : query + " | " + endings;
    }

    /**
     * Puts a backslash before each character found in the first string, using the letter at the
     * same position in the second string; example: it's becomes it\'s. Every other character
     * passes unchanged, and null gives null.
     */
    @Override
    public String mysqlRealEscapeString(String q) {
        if (q == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(q.length());
        for (char c : q.toCharArray()) {
            int i = "\0\n\r\\'\"\032".indexOf(c);
            sb.append(i < 0 ? String.valueOf(c) : "\\" + "0nr\\'\"Z".charAt(i));
        }
        return sb.toString();
    }

    /**
     * Keeps only ASCII letters, digits, {@code _} and {@code .}.
     */
    @Override
    public String trimSql(String q) {
        return q == null ? null : q.replaceAll("[^A-Za-z0-9_.]", "");
    }

    /**
     * Keeps, for each comma-separated item, its first word trimmed as by trimSql and a second word
     * if it is {@code ASC} or {@code DESC}; empty items and further words are dropped.
     */
    @Override
    public String trimSql4OrderBy(String q) {
        if (q == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : q.split(",")) {
            // An empty item splits into one empty word, which trimSql keeps empty, so the item is
            // skipped. Example: " name desc, , id; drop" gives "name desc, id".
            String[] words = item.trim().split("\\s+");
            String column = trimSql(words[0]);
            if (!column.isEmpty()) {
                sb.append(sb.length() > 0 ? ", " : "").append(column);
                // The direction must be the whole second word, in any case, and is appended as
                // written.
                if (words.length > 1 && words[1].matches("(?i)asc|desc")) {
                    sb.append(' ').append(words[1]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the value in double quotes with {@code \} and {@code "} escaped by a backslash, so the
     * query reads it as one literal term.
     */
    @Override
    public String escapeSlsSql(String query) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again. Example: a"b becomes "a\"b".
        return query == null ? null : "\"" + query.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
