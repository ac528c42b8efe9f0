/*
 * Names each kind of whitelist entry: intranet, excluded and trusted entries for domains and IPs,
 * plus IPv6 kinds for intranet and excluded. Each constant records its text value, whether it
 * holds domains, and the mask class its entries use: DomainMask for the domain kinds and
 * SubnetMask for the IP kinds. fromValue maps the text back to the constant.
 */
package com.aliyun.securitysdk.url.model;

import java.util.HashMap;
import java.util.Map;

public enum SSRFMatcherEnum {

    /**
     * 内部白名单域名
     */
    INTRANET_DOMAIN("intranet domain",true, DomainMask.class),

    /**
     * 内部白名单ip
     */
    INTRANET_IP("intranet ip",false, SubnetMask.class),
    /**
     * 内部白名单ipv6
     */
    INTRANET_IPV6("intranet ipv6",false, SubnetMask.class),
    /**
     * 外部自定义白名单域名
     */
    EXCLUDED_DOMAIN("excluded domain",true, DomainMask.class),

    /**
     * 外部自定义白名单ip
     */
    EXCLUDED_IP("excluded ip",false, SubnetMask.class),
    /**
     * 外部自定义白名单ipv6
     */
    EXCLUDED_IPV6("excluded ipv6",false, SubnetMask.class),
    /**
     * 全局绕过SSRF检测的白名单域名
     */
    TRUSTED_DOMAIN("trusted domain",true, DomainMask.class),
    /**
     * 全局绕过SSRF检测的白名单ip
     */
    TRUSTED_IP("trusted ip",false, SubnetMask.class),
    ;

    private final String value;

    private final boolean isDomain;

    /**
     * The mask class entries of this kind parse into; isDomain is true exactly for the constants
     * that use DomainMask.
     */
    private Class<? extends SSRFMatcherMask> supportMaskType;

    private static final Map<String, SSRFMatcherEnum> stringToEnum = new HashMap<>();

    static {
        // Fails enum initialization on a repeated text value, so each text maps to exactly one
        // constant in fromValue.
        for (SSRFMatcherEnum item : values()) {
            if (stringToEnum.containsKey(item.value())) {
                throw new IllegalArgumentException("Duplicated enums, the values of enums should be unique : " +
                        item.value());
            }
            stringToEnum.put(item.value(), item);
        }
    }

    SSRFMatcherEnum(String v,boolean isDomain, Class<? extends SSRFMatcherMask> supportMaskType) {
        value = v;
        this.isDomain = isDomain;
        this.supportMaskType = supportMaskType;
    }

    public String value() {
        return value;
    }

    public Class<? extends SSRFMatcherMask> supportMaskType() {
        return supportMaskType;
    }

    public boolean isDomain() {
        return isDomain;
    }

    /**
     * Null or empty input gives null; other text must match exactly, so "trusted ip" gives
     * TRUSTED_IP and "trusted_ip" throws IllegalArgumentException.
     */
    public static SSRFMatcherEnum fromValue(String v) {
        String value = emptyToNull(v);
        if (value == null) {
            return null;
        }
        if (stringToEnum.containsKey(v)) {
            return stringToEnum.get(v);
        } else {
            throw new IllegalArgumentException(v);
        }
    }

    private static String emptyToNull(String string) {
        return (string == null || string.length() == 0) ? null : string;
    }
}
