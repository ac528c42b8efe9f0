package com.aliyun.securitysdk.jdbc;

import java.net.MalformedURLException;

/**
 * Jdbc URL exception.
 * all exceptions related to jdbc urls are top layered by this class
 */
public class JdbcURLException extends MalformedURLException {
    /**
     * Extends MalformedURLException, so code catching that type also catches every JDBC URL error
     * here.
     */
    public JdbcURLException() {}

    public JdbcURLException(String s) {
        super(s);
    }
}
