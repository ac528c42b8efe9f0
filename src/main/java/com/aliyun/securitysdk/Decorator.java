package com.aliyun.securitysdk;

/**
 * Two hooks: accept tests an object, decorate returns its decorated form.
 */
public interface Decorator {

    /**
     * check if accept the object
     *
     * @param object hook object
     * @return accept or not
     */
    boolean accept(Object object);


    /**
     * decorate the object
     *
     * @return decorated object
     */
    <T> T decorate(T t);
}
