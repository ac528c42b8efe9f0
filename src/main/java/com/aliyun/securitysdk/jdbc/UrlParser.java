package com.aliyun.securitysdk.jdbc;

import java.util.Map;

/**
 * The Parser interface defines the rules to decompose a given jdbc connection uri.
 *
 */
public interface UrlParser {
    String getInitialUrl();

    /**
     * parse the jdbc connection source
     * @param source input jdbc connection source
     * @throws JdbcURLException when encounter illegal syntax
     */
    void parse(String source) throws JdbcURLException;

    /**
     * Read this only after parse() succeeds; filterProperties receives the parser in that state.
     */
    Map<String, String> getProperties();
}
