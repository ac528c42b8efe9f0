package com.aliyun.securitysdk.jdbc;

/**
 * JdbcTool, filters jdbc connection sources.
 *
 */

public interface JdbcTool {

    /**
     * check if the given jdbc connection source is legal. Throws different exception based on the result:
     * legal-> escaped result; evil->JdbcURLUnsafeException; not supported-> JdbcURLNotSupportedException;
     * @param s the jdbc connection url/source to scan
     * @throws JdbcURLException when input is illegal
     * @return escaped result
     */
    String filterConnectionSource(String s) throws JdbcURLException;

    /**
     * register the Filter object to give implementation to a jdbc connection pool type.
     * @param f connection pool type to filter
     */
    void registerFilter(Filter f);
}
