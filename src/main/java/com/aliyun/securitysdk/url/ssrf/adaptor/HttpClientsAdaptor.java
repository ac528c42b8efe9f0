package com.aliyun.securitysdk.url.ssrf.adaptor;

/**
 * HttpClients的适配器
 *
 */
public interface HttpClientsAdaptor {

    /**
     * 对HttpClients适配SSRF检查
     *
     * @param httpClients Client
     * @param <T>         类型
     * @return 适配后的Clients
     */
    public <T> T withSSRFChecking(T httpClients);

}
