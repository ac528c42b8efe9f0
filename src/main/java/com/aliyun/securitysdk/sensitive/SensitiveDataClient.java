/*
 * Abstract contract for scanning and masking sensitive data in plain text or a string-keyed map.
 * The createClient overloads build a client from a domain, a SensitiveDataEnum rule set, a rule
 * list, or both domain and rules, and are declared to throw SensitiveRuleNotCorrectException;
 * scanSensitivity reports hits as a MatchResult while maskSensitivity returns masked content.
 */
package com.aliyun.securitysdk.sensitive;

import com.aliyun.securitysdk.sensitive.entity.SensitiveDataEnum;
import com.aliyun.securitysdk.sensitive.exception.SensitiveRuleNotCorrectException;
import com.aliyun.securitysdk.sensitive.matcher.MatchResult;

import java.util.List;
import java.util.Map;

public abstract class SensitiveDataClient {
    public abstract SensitiveDataClient createClient(String domain) throws SensitiveRuleNotCorrectException;

    public abstract SensitiveDataClient createClient(SensitiveDataEnum sensitiveDataEnum)
        throws SensitiveRuleNotCorrectException;

    public abstract SensitiveDataClient createClient(List<String> rules) throws SensitiveRuleNotCorrectException;

    public abstract SensitiveDataClient createClient(String domain, List<String> rules)
        throws SensitiveRuleNotCorrectException;

    /**
     * Takes neither domain nor rules, so which rules apply is left to the subclass.
     */
    public abstract SensitiveDataClient createClient() throws SensitiveRuleNotCorrectException;

    public abstract MatchResult scanSensitivity(String content);

    public abstract MatchResult scanSensitivity(Map<String, Object> jsonObj);

    public abstract String maskSensitivity(String content);

    public abstract Map<String, Object> maskSensitivity(Map<String, Object> jsonObj);

}
