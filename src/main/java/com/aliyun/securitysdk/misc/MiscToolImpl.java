package com.aliyun.securitysdk.misc;

import java.util.regex.Pattern;

/**
 * Checks cloud names: region ids such as {@code cn-hangzhou} or {@code ap-southeast-1}, bucket
 * names by the object-storage naming rules, and endpoints {@code oss-<region>[-internal].aliyuncs.com}
 * with an optional {@code http://} or {@code https://}. Null and empty input are invalid.
 */
public class MiscToolImpl implements MiscTool {

    private static final String REGION = "[a-z]{2}(-[a-z]+)+(-[0-9]+)?";

    private static final Pattern REGION_PATTERN = Pattern.compile(REGION);

    private static final Pattern BUCKET_PATTERN = Pattern.compile("[a-z0-9][a-z0-9-]{1,61}[a-z0-9]");

    private static final Pattern ENDPOINT_PATTERN =
            Pattern.compile("(https?://)?oss-" + REGION + "(-internal)?\\.aliyuncs\\.com");

    @Override
    public boolean isOssEndpointValid(String endpoint) {
        return matches(ENDPOINT_PATTERN, endpoint);
    }

    @Override
    public boolean isRegionValid(String region) {
        return matches(REGION_PATTERN, region);
    }

    @Override
    public boolean isOssBucketValid(String bucket) {
        return matches(BUCKET_PATTERN, bucket);
    }

    private static boolean matches(Pattern pattern, String s) {
        return s != null && pattern.matcher(s).matches();
    }
}
