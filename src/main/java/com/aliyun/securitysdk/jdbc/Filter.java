package com.aliyun.securitysdk.jdbc;

import java.util.Set;

/**
 * The Filter interface defines the rules to filter a given jdbc connection uri,
 * and can be registered to a JdbcTool to help with jdbc injection detection.
 *
 */
public interface Filter {

    /**
     * Returns the accepted connection pool types, e.g. redis.
     * @return the accepted schemes
     */
    Set<String> getAcceptedSchemes();

    Set<String> getAcceptedPropertyKeys();

    void setAcceptedPropertyKeys(Set<String> acceptedKeys);

    void addAcceptedPropertyKey(String... keys);

    Set<String> getPropertyKeyWhiteList();

    void setPropertyKeyWhiteList(Set<String> whiteList);

    void addPropertyKeyWhiteList(String... keys);

    /**
     * Tells whether this filter applies to the given URL, so a JdbcTool can choose among its
     * registered filters.
     */
    boolean acceptURL(String url);

    /**
     * This parser, after parse() has run, is the one filterProperties expects.
     */
    UrlParser getUrlParser();

    /**
     * Filter the properties of the given connection source.
     * @param parser a pre-parsed UrlParser object
     */
    void filterProperties(UrlParser parser);
}
