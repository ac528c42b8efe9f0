/*
 * Names the ways a Matcher pattern can be matched, each tied to a fixed string; value returns that
 * string and fromValue maps it back.
 */
package com.aliyun.securitysdk.sandbox;

public enum MatcherType {
    // 按照Pattern的内容进行通配符地匹配，*代表任意字符和长度，?代表任意字符，其他字符精确匹配
    WILDCARD("Wildcard"),

    // 按照Pattern的内容进行正则匹配
    REGEX("Regex"),

    // 按照Pattern的内容进行精确地字符串匹配
    PRECISE("Precise"),

    // 按照Pattern的内容构建AC自动机，并进行匹配，适用于多个特征
    TRIE("Trie"),

    // 按照Pattern的内容通过BM/Horspool算法进行快速地字符串包含，适用于单个特征
    HORSPOOL_CONTAINS("HorspoolContains");

    private final String type;

    MatcherType(String type) {
        this.type = type;
    }

    /**
     * Linear, case-sensitive scan over the constants: fromValue("Regex") returns REGEX, while
     * "regex" or null falls through and throws IllegalArgumentException.
     */
    public static MatcherType fromValue(String v) {
        for (MatcherType c: MatcherType.values()) {
            if (c.type.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String value() {
        return type;
    }
}
