/*
 * Declares JSONP output filtering in two forms: a one-argument filter, and an overload that takes
 * a function-name filter together with a JSON escape type and level. A separate escapeJsonp method
 * also takes only the input string.
 */
package com.aliyun.securitysdk.xss;

import com.aliyun.securitysdk.xss.html.HtmlEscapeLevel;
import com.aliyun.securitysdk.xss.html.HtmlEscapeType;
import com.aliyun.securitysdk.xss.json.JsonEscapeLevel;
import com.aliyun.securitysdk.xss.json.JsonEscapeType;
import com.aliyun.securitysdk.xss.json.JsonpFunctionFilter;

public interface JsonpXssFilter {
    public String filter(String input);

    public String filter(String input, JsonpFunctionFilter functionFilter, JsonEscapeType escapeType, JsonEscapeLevel escapeLevel);

    public String escapeJsonp(String input);

    /**
     * 默认json特殊字符转义类型
     *
     * @param escapeType 类型
     */
    public void setDefaultJsonEscapeTypeForJsonp(JsonEscapeType escapeType);

    /**
     * 默认json特殊字符转义级别
     *
     * @param escapeLevel 级别
     */
    public void setDefaultJsonEscapeLevelForJsonp(JsonEscapeLevel escapeLevel);

    /**
     * Unlike the two setters above, these two set HTML rather than JSON escape defaults for JSONP.
     */
    public void setDefaultHtmlEscapeTypeForJsonp(HtmlEscapeType escapeType);

    public void setDefaultHtmlEscapeLevelForJsonp(HtmlEscapeLevel escapeLevel);
}
