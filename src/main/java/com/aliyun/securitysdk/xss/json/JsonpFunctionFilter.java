package com.aliyun.securitysdk.xss.json;

/**
 * jsonp函数名过滤保护
 *
 */
public interface JsonpFunctionFilter {
    /**
     * UTF-7编码特殊字符
     */
    final String utf7BOM = "+/v";

    /**
     * jsonp function输出时的前缀
     */
    final String DEFAULT_PREFIX = "/**/";

    /**
     * 校验字符串的最大输入
     */
    final int MAX_INPUT_LENGTH = 2048;

    /**
     * 正则校验的内置默认支持的允许字符
     */
    final String ALLOW_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_.";

    /**
     * jsonp function名称校验、预处理
     *
     * @param input function名称
     */
    String doFilter(String input);

    /**
     * jsonp function名称校验、预处理
     *
     * @param input             function名称
     * @param maxInputLength    最大输入字符串长度
     * @param keepIllegalPrefix 是否保留非法前缀
     */
    String doFilter(String input, int maxInputLength, boolean keepIllegalPrefix);

}
