package com.aliyun.securitysdk.authorization;

import com.aliyun.securitysdk.util.ServiceLoaderUtil;

/**
 * AuthorizationLogFactory is used for getting an instance of AuthorizationLogger
 * with log user, log target, risk level being set.
 *
 */

public class AuthorizationLogFactory {

  /**
   * Gets the AuthorizationLogger with given parameters.
   * @param user The name of the user to be logged.
   * @param userType The type of the user to be logged.
   * @param target The target to be logged.
   * @param targetType The type of the target to be logged.
   * @param riskLevel The risk level to be logged.
   * @return The AuthorizationLogger.
   */

  public static AuthorizationLogger getLogger(String user, UserType userType,
                                              String target, TargetType targetType,
                                              RiskLevel riskLevel) {
    // The implementation class is named by string here, so renaming or moving
    // AuthorizationLoggerImpl means updating this literal too.
    AuthorizationLogger authLogger = ServiceLoaderUtil.newInstance(AuthorizationLogger.class,
        "com.aliyun.securitysdk.authorization.AuthorizationLoggerImpl");
    // The chained setters return an AuthorizationLogger, and the chain's result is what is
    // returned, not necessarily authLogger itself.
    return authLogger.logUser(user, userType)
        .logTarget(target, targetType)
        .logRiskLevel(riskLevel);
  }
}
