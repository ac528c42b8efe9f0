package com.aliyun.securitysdk.mask.name;

/**
 * 用来对姓名进行脱敏处理
 */
public interface NameNormalizer {

    /**
     * 对中文姓名进行脱敏
     */
    public ChineseName normalizeChineseName(String name);

}
