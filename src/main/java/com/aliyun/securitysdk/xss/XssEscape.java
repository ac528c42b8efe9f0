/*
 * Declares escaping of strings for HTML, XML, JavaScript, URI and JSON contexts, including forms
 * that leave ampersands alone and a JSON unescape. URI escaping goes with a list of allowed
 * protocols that callers can add to, remove from and read back.
 */
package com.aliyun.securitysdk.xss;

import com.aliyun.securitysdk.xss.json.JsonEscapeLevel;
import com.aliyun.securitysdk.xss.json.JsonEscapeType;

import java.util.List;

public interface XssEscape {
    public String escapeHtml(String input);

    public String escapeHtmlWithoutAmpersand(String input);

    public String escapeXml(String input);

    public byte[] getJsonEscapeLevels();

    public String escapeJavaScript(String input);

    public String escapeUri(String input);

    public boolean addCustomProtocol(String protocol);

    public boolean removeCustomProtocol(String protocol);

    public List<String> listUriAllowedProtocols();

    public String escapeJson(String input);

    public String escapeJson(Object obj);

    public String escapeJsonWithoutAmpersand(Object obj);

    public String unescapeJson(String inputWithEscaped);

    /**
     * Overload with an explicit escape type and level, the same pair of settings the JSONP filter
     * overload takes.
     */
    public String escapeJson(String input, JsonEscapeType escapeType, JsonEscapeLevel escapeLevel);
}
