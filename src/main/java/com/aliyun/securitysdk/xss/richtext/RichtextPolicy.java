/*
 * Lists rich-text policies, each tied to a policy file path that getUri returns. Five paths point
 * under resources/, and CUSTOM_POLICY names a bare xss-policy.xml.
 */
package com.aliyun.securitysdk.xss.richtext;

public enum RichtextPolicy {
    //    开发者可以使用默认的策略文件
//    也可以定义自己的策略
    DEFAULT_STRICT_POLICY("resources/strict-xss.xml"),//最严格的策略 可以作为基础
    DEFAULT_LOOSE_POLICY("resources/loose-xss.xml"),//相比较比较宽松的策略
    DEFAULT_ALIPAY_POLICY("resources/alipay-xss.xml"),//支付宝相关策略
    DEFAULT_TAOBAO_POLICY("resources/taobao-xss.xml"),//淘宝相关策略
    DEFAULT_GONGLUE_POLICY("resources/gonglue-xss.xml"),//攻略相关策略
    CUSTOM_POLICY("xss-policy.xml");//自定义策略，文件名为xss-policy.xml

    /**
     * Set only in the constructor and never reassigned within this enum.
     */
    private String uri;


    private RichtextPolicy(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

}
