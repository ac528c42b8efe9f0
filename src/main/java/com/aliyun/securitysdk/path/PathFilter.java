/*
 * Takes a path string and returns a filtered form of it.
 */
package com.aliyun.securitysdk.path;

public interface PathFilter {
    String doFilter(String path);
}
