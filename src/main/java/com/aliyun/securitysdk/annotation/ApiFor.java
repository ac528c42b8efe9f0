package com.aliyun.securitysdk.annotation;

/**
 * 不同api资产的受众以及访问模式，用于区别安全要求
 */
public enum ApiFor {

    // 对外的接口
    ExternalCustomer,
    // 对内部同学的接口
    InternalEmployee,
    // 上游间接访问的接口
    UpstreamApplication


}
