/*
 * Declares a boolean XSS check on strings and upkeep of a string whitelist.
 */
package com.aliyun.securitysdk.xss;

import java.util.List;

public interface XssChecker {
    public boolean checkXSSSafe(String input);

    public void addWhitelist(String input);

    public void delWhitelist(String input);

    public List<String> listWhitelist();
}
