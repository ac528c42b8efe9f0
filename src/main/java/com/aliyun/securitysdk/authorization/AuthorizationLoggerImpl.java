package com.aliyun.securitysdk.authorization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;

/**
 * Records the values given by the {@code log*} calls and writes them as one line
 * ({@code {key=value, ...}}, unset values left out) through a {@link DefaultAuthLogger}.
 */
public class AuthorizationLoggerImpl implements AuthorizationLogger {

    private final AuthLogger authLogger = new DefaultAuthLogger();

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    private boolean logStackTrace;

    private AuthorizationLoggerImpl put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    @Override
    public AuthorizationLogger logUser(String user, UserType userType) {
        return put("user", user).put("userType", userType);
    }

    @Override
    public AuthorizationLogger logTarget(String target, TargetType targetType) {
        return put("target", target).put("targetType", targetType);
    }

    @Override
    public AuthorizationLogger logRiskLevel(RiskLevel riskLevel) {
        return put("riskLevel", riskLevel);
    }

    @Override
    public AuthorizationLogger logInterceptType(InterceptType interceptType) {
        return put("interceptType", interceptType);
    }

    @Override
    public AuthorizationLogger logParam(Map<String, String[]> params) {
        Map<String, String> shown = null;
        if (params != null) {
            shown = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String[]> e : params.entrySet()) {
                shown.put(e.getKey(), Arrays.toString(e.getValue()));
            }
        }
        return put("params", shown);
    }

    @Override
    public AuthorizationLogger logCookies(Cookie... cookies) {
        return logCookies(null, cookies);
    }

    /**
     * Keeps only the cookies named in {@code cookieNames}; a null set keeps them all.
     */
    @Override
    public AuthorizationLogger logCookies(Set<String> cookieNames, Cookie... cookies) {
        List<String> shown = new ArrayList<String>();
        if (cookies != null) {
            for (Cookie c : cookies) {
                if (c != null && (cookieNames == null || cookieNames.contains(c.getName()))) {
                    shown.add(c.getName() + "=" + c.getValue());
                }
            }
        }
        return put("cookies", shown);
    }

    @Override
    public AuthorizationLogger logCostTime(Object costTime) {
        return put("costTime", costTime);
    }

    @Override
    public AuthorizationLogger logHttpStatus(Object httpStatus) {
        return put("httpStatus", httpStatus);
    }

    @Override
    public AuthorizationLogger logUserAgent(String userAgent) {
        return put("userAgent", userAgent);
    }

    @Override
    public AuthorizationLogger logContentType(String contentType) {
        return put("contentType", contentType);
    }

    @Override
    public AuthorizationLogger logExtInfo(Object extInfo) {
        return put("extInfo", extInfo);
    }

    @Override
    public AuthorizationLogger logResponseData(Object responseData) {
        return put("responseData", responseData);
    }

    @Override
    public AuthorizationLogger logAppName(String appName) {
        authLogger.setAppName(appName);
        return this;
    }

    @Override
    public AuthorizationLogger setLogStackTrace(boolean logStackTrace) {
        this.logStackTrace = logStackTrace;
        return this;
    }

    /**
     * Writes the recorded values, and the caller's stack when asked, as one line: line breaks in
     * the values are written as {@code \r} and {@code \n}.
     */
    @Override
    public void log() {
        Map<String, Object> line = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null) {
                line.put(e.getKey(), e.getValue());
            }
        }
        if (logStackTrace) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            line.put("stackTrace", Arrays.asList(stack).subList(Math.min(1, stack.length), stack.length));
        }
        authLogger.logLine(line.toString().replace("\r", "\\r").replace("\n", "\\n"));
    }
}
