/*
 * Boolean checks on an OSS endpoint, a region name and a bucket name.
 */
package com.aliyun.securitysdk.misc;

public interface MiscTool {

	boolean isOssEndpointValid(String endpoint);

	boolean isRegionValid(String region);

	boolean isOssBucketValid(String bucket);
}
