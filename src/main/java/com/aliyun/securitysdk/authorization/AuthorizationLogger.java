package com.aliyun.securitysdk.authorization;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;

/**
 * Authorization logger.
 */
public interface AuthorizationLogger {

  /**
   * Sets the userId and the userType to the AuthorizationLogger.
   * @param user The userId.
   * @param userType The user type.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logUser(String user, UserType userType);

  /**
   * Sets the target and the targetType to the AuthorizationLogger.
   * @param target The target.
   * @param targetType The target type.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logTarget(String target, TargetType targetType);

  /**
   * Sets the riskLevel to the AuthorizationLogger.
   * @param riskLevel The risk level.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logRiskLevel(RiskLevel riskLevel);

  /**
   * Sets the interceptType to the AuthorizationLogger.
   * @param interceptType The interceptType.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logInterceptType(InterceptType interceptType);

  /**
   * Sets the Restful or query parameters to the AuthorizationLogger.
   * @param params The Restful or query parameters.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logParam(Map<String, String[]> params);

  /**
   * Sets the cookie to the AuthorizationLogger.
   * @param cookies The cookies that need to be obtained.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logCookies(Cookie... cookies);

  /**
   * Sets the cookie to the AuthorizationLogger.
   * @param cookieNames The cookie names.
   * @param cookies The cookies that need to be obtained.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logCookies(Set<String> cookieNames, Cookie... cookies);

  /**
   * Sets the apiCostTime to the AuthorizationLogger.
   * @param costTime The apiCostTime.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logCostTime(Object costTime);

  /**
   * Sets the HttpStatus to the AuthorizationLogger.
   * @param httpStatus The HttpStatus.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logHttpStatus(Object httpStatus);

  /**
   * Sets the userAgent to the AuthorizationLogger.
   * @param userAgent The userAgent.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logUserAgent(String userAgent);

  /**
   * Sets the ContentType to the AuthorizationLogger.
   * @param contentType Content type
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logContentType(String contentType);

  /**
   * Sets other extended information to the AuthorizationLogger
   * @param extInfo Other extended information
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logExtInfo(Object extInfo);


  /**
   * Sets the ResponseData to the AuthorizationLogger.
   * @param responseData The ResponseData.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logResponseData(Object responseData);

  /**
   * Sets the appName to the AuthorizationLogger.
   * @param appName The appName.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger logAppName(String appName);

  /**
   * Sets whether the stacktrace is logged.
   * @param logStackTrace Whether to log the stacktrace.
   * @return The AuthorizationLogger.
   */
  AuthorizationLogger setLogStackTrace(boolean logStackTrace);

  /**
   * Logs the collected information.
   */
  void log();
}
