package com.aliyun.securitysdk.jdbc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the properties of a MySQL URL: every {@code key=value} inside the parentheses of the host
 * part ({@code (key=value,...)}, {@code address=(key=value)...}) and every {@code key[=value]} of
 * the query after the first {@code ?}. Keys are URL-decoded until they stop changing, then trimmed;
 * values stay as written. The URL itself is kept unchanged.
 */
class MysqlUrlParser implements UrlParser {

    private String initialUrl;

    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    @Override
    public String getInitialUrl() {
        return initialUrl;
    }

    @Override
    public void parse(String source) throws JdbcURLException {
        initialUrl = source;
        properties.clear();
        int query = source.indexOf('?');
        String head = query < 0 ? source : source.substring(0, query);
        int open = head.indexOf('(');
        if (open >= 0) {
            add(head.substring(open).split("[(),\\[\\]]"), false);
        }
        if (query >= 0) {
            add(source.substring(query + 1).split("&"), true);
        }
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    private void add(String[] pairs, boolean bareKeys) throws JdbcURLException {
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq < 0 && (!bareKeys || pair.trim().isEmpty())) {
                continue;
            }
            properties.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : pair.substring(eq + 1));
        }
    }

    private static String decode(String key) throws JdbcURLException {
        try {
            for (String last = null; !key.equals(last); ) {
                last = key;
                key = URLDecoder.decode(key, "UTF-8");
            }
            return key.trim();
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new JdbcURLException("bad encoding in jdbc url property " + key);
        }
    }
}
