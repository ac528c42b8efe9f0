/*
 * A domain rule in the text form "domain/MatcherType", where the type picks precise or trie
 * matching. Instances come from the public constructor, from parse through the package-private
 * string constructor, or from the setters. format writes the same form back, so parse and format
 * round-trip any domain without a slash. Both constructors turn a missing or empty type into Trie.
 */
package com.aliyun.securitysdk.url.model;

import java.util.HashMap;
import java.util.Map;

public class DomainMask implements SSRFMatcherMask {

    private static final String SEPARATOR = "/";

    private String domain;

    private MatcherType matcherType;

    /**
     * Matching types keyed by their text value, which is the part after the slash in the formatted
     * form.
     */
    public enum MatcherType {
        /**
         * 域名精准匹配
         */
        Precise("Precise"),
        /**
         * Trie树匹配
         */
        Trie("Trie");

        private final String value;
        private static final Map<String, MatcherType> stringToEnum = new HashMap<>();

        static {
            for (MatcherType item : values()) {
                if (stringToEnum.containsKey(item.value())) {
                    throw new IllegalArgumentException("Duplicated enums, the values of enums should be unique : " +
                            item.value());
                }
                stringToEnum.put(item.value(), item);
            }
        }

        MatcherType(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        /**
         * Null or empty input gives null, which both DomainMask constructors turn into Trie. Other
         * text must match a value exactly and case-sensitively, so "precise" throws
         * IllegalArgumentException.
         */
        public static MatcherType fromValue(String v) {
            String value = emptyToNull(v);
            if(value == null){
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

    public DomainMask(String domain, MatcherType matcherType) {
        this.domain = domain;
        this.matcherType = matcherType == null ? MatcherType.Trie : matcherType;
    }

    DomainMask(String format) {
        // Text without a slash is taken whole as the domain, so "a.com" gives domain a.com with
        // Trie.
        if (!format.contains(SEPARATOR)) {
            this.domain = format;
            this.matcherType = MatcherType.Trie;
        } else {
            // Splits at the first slash: "a.com/Precise" gives "a.com" and Precise. Empty text
            // after the slash gives Trie, as in the public constructor.
            int indexOfSeperator = format.indexOf(SEPARATOR);
            this.domain = format.substring(0, indexOfSeperator);
            MatcherType type = MatcherType.fromValue(format.substring(indexOfSeperator + 1));
            this.matcherType = type == null ? MatcherType.Trie : type;
        }
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public MatcherType getMatcherType() {
        return matcherType;
    }

    public void setMatcherType(MatcherType matcherType) {
        this.matcherType = matcherType;
    }

    public static DomainMask parse(String format) {
        return new DomainMask(format);
    }

    /**
     * A null domain gives null rather than "null/Trie"; a null type becomes Trie in the
     * constructor.
     */
    public static String format(String domain, MatcherType matcherType) {
        if (domain == null) {
            return null;
        }
        return new DomainMask(domain, matcherType).format();
    }

    @Override
    public String format() {
        // A Trie rule for a.com prints as "a.com/Trie", which parse reads back to the same rule.
        return domain + SEPARATOR + matcherType.value;
    }
}
