/*
 * Checked exception for rule parsing failures; each constructor prefixes a fixed message pointing
 * at YAML syntax.
 */
package com.aliyun.securitysdk.sensitive.exception;

public class SensitiveRuleNotCorrectException extends Exception {

    public SensitiveRuleNotCorrectException(String message) {
        // The caller's text follows the prefix on its own line.
        super("SensitiveDataTool: SensitiveRule Syntax Parse fail! Please check your yaml syntax!\n" + message);
    }

    public SensitiveRuleNotCorrectException(Throwable cause) {
        // Only the prefix becomes the message; the cause stays chained.
        super("SensitiveDataTool: SensitiveRule Syntax Parse fail! Please check your yaml syntax!", cause);
    }

    public SensitiveRuleNotCorrectException(String message, Throwable cause) {
        super("SensitiveDataTool: SensitiveRule Syntax Parse fail! Please check your yaml syntax!\n" + message, cause);
    }
}
