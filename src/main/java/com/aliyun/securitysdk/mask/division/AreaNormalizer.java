package com.aliyun.securitysdk.mask.division;

/** 从文本中识别行政区划 */
public interface AreaNormalizer {

    /**
     * 通过文本中识别行政区划
     */
    AdministrativeDivision normalize(String text);

}
