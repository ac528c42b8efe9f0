package com.aliyun.securitysdk.pass;

/**
 * Both overloads return true only when the password is judged strong enough.
 */
public interface PasswordTool {

    /**
     * 检查密码重复度和强度
     * @param s 待检测的密码
     * @return true：密码强度足够，false：密码太弱
     */
    boolean checkPasswordStrength(String s);

    /**
     * 检查密码重复度和强度
     * @param s 待检测的密码
     * @param strict 是否使用严格的重复度阈值
     * @return true：密码强度足够，false：密码太弱
     */
    boolean checkPasswordStrength(String s, boolean strict);

}
