package com.aliyun.securitysdk.path;

import java.util.regex.Pattern;

/**
 * Removes every way out of the directory a path is read in: {@code ..} segments ended by a slash
 * or backslash or by the end of the path, with the dots and slashes also URL-encoded once or more
 * ({@code %2e}, {@code %252e}, ...), and NUL bytes, raw or encoded. It repeats until nothing is
 * left to remove. Null stays null.
 */
public class PathFilterImpl implements PathFilter {

    private static final String ENCODED = "%(?:25)*";

    private static final String SLASH = "(?:[/\\\\]|" + ENCODED + "(?:2f|5c))";

    private static final Pattern NUL = Pattern.compile("\0|" + ENCODED + "00", Pattern.CASE_INSENSITIVE);

    private static final Pattern DOT_DOT = Pattern.compile(
            "(^|" + SLASH + ")(?:\\.|" + ENCODED + "2e){2}(?:" + SLASH + "|$)", Pattern.CASE_INSENSITIVE);

    @Override
    public String doFilter(String path) {
        if (path == null) {
            return null;
        }
        String before;
        do {
            before = path;
            path = DOT_DOT.matcher(NUL.matcher(path).replaceAll("")).replaceAll("$1");
        } while (!path.equals(before));
        return path;
    }
}
