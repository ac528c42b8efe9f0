/*
 * Immutable pairing of a pattern string with a MatcherType, used as the entry type of the
 * SandboxConfiguration lists. The one-argument of defaults to PRECISE, and getMatcherTypeString
 * exposes the type through MatcherType.value.
 */
package com.aliyun.securitysdk.sandbox;

public class Matcher {
    private final String pattern; // 匹配字段
    private final MatcherType matcherType; // 匹配类型

    public Matcher(String pattern, MatcherType matcherType) {
        this.pattern = pattern;
        this.matcherType = matcherType;
    }

    public static Matcher of(String pattern) {
        return new Matcher(pattern, MatcherType.PRECISE);
    }

    public static Matcher of(String pattern, MatcherType matcherType) {
        return new Matcher(pattern, matcherType);
    }

    public String getPattern() {
        return pattern;
    }

    public String getMatcherTypeString() {
        return matcherType.value();
    }
}
