/*
 * Static facade that sends each security operation to one shared tool instance: SSRF checks, data
 * masking, JDBC URL filtering, query escaping, command and path filtering, XXE protection,
 * password strength and OSS/region validation. Each instance sits in its own holder class and is
 * created through ServiceLoaderUtil, which is given the named implementation class. The JVM
 * initializes a holder only on its first use, so a tool is created only when a method that needs
 * it is first called, and class initialization makes that creation happen once and thread-safely.
 * The SSRF checker is also handed out by getSSRFCheckerSingleton, and SecurityRedirectStrategies
 * passes that same instance to its redirect strategies.
 */
package com.aliyun.securitysdk;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.aliyun.securitysdk.authorization.AuthorizationLogFactory;
import com.aliyun.securitysdk.authorization.AuthorizationLogger;
import com.aliyun.securitysdk.authorization.RiskLevel;
import com.aliyun.securitysdk.authorization.TargetType;
import com.aliyun.securitysdk.authorization.UserType;
import com.aliyun.securitysdk.cli.CLITool;
import com.aliyun.securitysdk.jdbc.Filter;
import com.aliyun.securitysdk.jdbc.JdbcTool;
import com.aliyun.securitysdk.jdbc.JdbcURLException;
import com.aliyun.securitysdk.mask.DataMaskingTool;
import com.aliyun.securitysdk.mask.DataType;
import com.aliyun.securitysdk.mask.Scenario;
import com.aliyun.securitysdk.mask.exception.CompleteTextNotAllowedException;
import com.aliyun.securitysdk.misc.MiscTool;
import com.aliyun.securitysdk.pass.PasswordTool;
import com.aliyun.securitysdk.path.PathFilter;
import com.aliyun.securitysdk.ql.QLTool;
import com.aliyun.securitysdk.ql.SLSQueryException;
import com.aliyun.securitysdk.url.SSRFChecker;
import com.aliyun.securitysdk.url.model.SSRFMatcherEnum;
import com.aliyun.securitysdk.url.ssrf.adaptor.HttpClientsAdaptor;
import com.aliyun.securitysdk.util.ServiceLoaderUtil;
import com.aliyun.securitysdk.xxe.XxeTool;

import java.util.List;

/**
 * Security util
 */
public class SecurityUtil {

    private static final Logger logger = SecurityLogManager.getLogger(SecurityUtil.class);

    /**
     * holders
     */
    private static class SSRFCheckerHolder {
        /**
         * If creating a tool throws, only this holder fails: the first use raises
         * ExceptionInInitializerError and later uses raise NoClassDefFoundError, while the other
         * holders are unaffected.
         */
        static final SSRFChecker CHECKER = ServiceLoaderUtil.newInstance(SSRFChecker.class,
                "com.aliyun.securitysdk.url.ssrf.SSRFCheckerImpl");
    }

    private static class DataMaskingToolHolder {

        static final DataMaskingTool TOOL = ServiceLoaderUtil.newInstance(DataMaskingTool.class,
                "com.aliyun.securitysdk.mask.DataMaskingToolImpl");
    }

    private static class JdbcToolHolder {

        static final JdbcTool TOOL = ServiceLoaderUtil.newInstance(JdbcTool.class,
                "com.aliyun.securitysdk.jdbc.JdbcToolImpl");
    }

    private static class QLToolHolder {

        static final QLTool TOOL = ServiceLoaderUtil.newInstance(QLTool.class,
                "com.aliyun.securitysdk.ql.QLToolImpl");
    }

    /**
     * This holder and the ones after it are public, but their fields are package-private, so code
     * outside the package still reaches the tools only through the methods below.
     */
    public static class CLIToolHolder {

        static final CLITool TOOL = ServiceLoaderUtil.newInstance(CLITool.class,
                "com.aliyun.securitysdk.cli.CLIToolImpl");
    }

    public static class PathFilterHolder {
        static final PathFilter TOOL = ServiceLoaderUtil.newInstance(PathFilter.class,
                "com.aliyun.securitysdk.path.PathFilterImpl");
    }

    public static class SSRFAdaptorHolder {
        /**
         * The field is named Adaptor rather than TOOL like the other holders, and withSSRFChecking
         * reads it under that name.
         */
        static final HttpClientsAdaptor Adaptor = ServiceLoaderUtil.newInstance(HttpClientsAdaptor.class,
                "com.aliyun.securitysdk.url.ssrf.adaptor.SSRFAdaptor");
    }

    public static class XxeToolHolder {

        static final XxeTool TOOL = ServiceLoaderUtil.newInstance(XxeTool.class,
                "com.aliyun.securitysdk.xxe.XxeToolImpl");
    }

    public static class PasswordToolHolder {

        static final PasswordTool TOOL = ServiceLoaderUtil.newInstance(PasswordTool.class,
                "com.aliyun.securitysdk.pass.PasswordToolImpl");
    }

    public static class MiscToolHolder {

        static final MiscTool TOOL = ServiceLoaderUtil.newInstance(MiscTool.class,
                "com.aliyun.securitysdk.misc.MiscToolImpl");
    }

    /**
     * The one-argument Class.forName loads the named class and runs its static initializers.
     * Catching Throwable means a missing class or a failing initializer is only logged as a
     * warning, and the caller carries on without that class being initialized.
     */
    public static void initialize() {
        try {
            Class.forName("com.aliyun.securitysdk.rass.net.AliyunSecurityNetHooksProvider");
        } catch (Throwable e) {
            logger.warn("ssrf initialize failed", e);
        }

    }

    /**
     * A passing result is logged at info and a rejected input at warn, so each logging check
     * writes exactly one line per call.
     */
    private static void logSsrfResult(Object input, boolean output) {
        if (output) {
            logger.info("ssrf check: {}, result:true", input, output);
        } else {
            logger.warn("ssrf attack: {}", input);
        }
    }

    /**
     * check ssrf
     *
     * @param url request url
     * @return if the request is safe
     */
    public static boolean checkSSRF(String url) {

        // This is the first reference to SSRFCheckerHolder on this path, so the first check of the
        // process also creates the checker.
        boolean result = SSRFCheckerHolder.CHECKER.checkSSRF(url);
        logSsrfResult(url, result);
        return result;
    }

    /**
     * check ssrf without connecting, only parse the url
     *
     * @param url request url
     * @return if the request is safe
     */
    public static boolean checkSSRFWithoutConnection(String url) {

        // The one-argument form calls the checker's own one-argument method rather than passing a
        // default for isIpAllowed, so how IPs are treated there is up to the checker.
        boolean result = SSRFCheckerHolder.CHECKER.checkUrlWithoutConnection(url);
        logSsrfResult(url, result);
        return result;
    }

    /**
     * check ssrf, only parse the url
     *
     * @param isIpAllowed is ip address allowed in url
     */
    public static boolean checkSSRFWithoutConnection(String url, boolean isIpAllowed) {

        boolean result = SSRFCheckerHolder.CHECKER.checkUrlWithoutConnection(url, isIpAllowed);
        logSsrfResult(url, result);
        return result;
    }

    /**
     * check ssrf with the given check times
     *
     * @param url request url
     * @return if the request is safe
     */
    public static boolean checkSSRF(String url, int checkTimes) {

        // checkTimes is forwarded unchanged, with no range check here, so zero or negative values
        // reach the checker as given.
        boolean result = SSRFCheckerHolder.CHECKER.checkUrl(url, checkTimes);
        logSsrfResult(url, result);
        return result;
    }


    /**
     * start net hook with thread local
     */
    public static void startSSRFNetHookChecking() {
        SSRFCheckerHolder.CHECKER.startNetHookWithThreadLocal();
    }

    public static void startSSRFNetHookChecking(String url) {
        // The start methods change state held by the single shared checker instance.
        // stopSSRFNetHookChecking is the only stop method shown, and nothing in this class stops
        // the expiration-cache variants below.
        SSRFCheckerHolder.CHECKER.startNetHookWithThreadLocal(url);
    }

    /**
     * stop net hook with thread local
     */
    public static void stopSSRFNetHookChecking() {
        SSRFCheckerHolder.CHECKER.stopNetHookWithThreadLocal();
    }


    public static void startSSRFNetHookCheckingWithExpirationCache(String url) {
        SSRFCheckerHolder.CHECKER.startNetHookWithExpirationCache(url);
    }

    public static void startCustomNetHookWithExpirationCache(String url) {
        SSRFCheckerHolder.CHECKER.startCustomNetHookWithExpirationCache(url);
    }

    /**
     * check ssrf, use connection timeout
     *
     * @param url request url
     * @return if the request is safe
     */
    public static boolean checkSSRF(String url, int checkTimes, int timeout) {

        // Unlike the other checkSSRF overloads, this one returns the checker's answer without
        // passing it to logSsrfResult.
        return SSRFCheckerHolder.CHECKER.checkUrl(url, checkTimes, timeout);
    }

    public static SSRFChecker getSSRFCheckerSingleton() {
        // This returns the very instance the holder owns. Masks added, removed or configured
        // through this class therefore act on the same object that the redirect strategies
        // received.
        return SSRFCheckerHolder.CHECKER;
    }

    /**
     * Add custom allowed masks
     * */
    public static void addSSRFMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        // addSSRFMasks and addSSRFCustomAllowedSubnetMasks make the identical call, as do the two
        // remove methods, so either name gives the same result.
        SSRFCheckerHolder.CHECKER.addCustomAllowedSubnetMasks(ssrfMatcherEnum, matcherMasks);
    }

    /**
     * Add custom allowed masks
     * */
    public static void addSSRFCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        SSRFCheckerHolder.CHECKER.addCustomAllowedSubnetMasks(ssrfMatcherEnum, matcherMasks);
    }

    /**
     * Remove custom allowed masks
     * */
    public static void removeSSRFMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        SSRFCheckerHolder.CHECKER.removeCustomAllowedSubnetMasks(ssrfMatcherEnum, matcherMasks);
    }

    /**
     * Remove custom allowed masks
     * */
    public static void removeSSRFCustomAllowedSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        SSRFCheckerHolder.CHECKER.removeCustomAllowedSubnetMasks(ssrfMatcherEnum, matcherMasks);
    }

    /**
     * list custom allowed masks
     * */
    public static List<String> listAllSSRFMasks(SSRFMatcherEnum ssrfMatcherEnum) {
        // The checker's list is returned as it comes back, with no copy made here.
        return SSRFCheckerHolder.CHECKER.listAllMasks(ssrfMatcherEnum);
    }

    /**
     * configure custom allowed masks
     * */
    public static void configureSSRFMasks(SSRFMatcherEnum ssrfMatcherEnum, String... matcherMasks) {
        SSRFCheckerHolder.CHECKER.configureMasks(ssrfMatcherEnum, matcherMasks);
    }

    /**
     * Mask data
     *
     * @param dataType data type
     * @param scenario scenario
     * @param text     text to mask
     * @return masked text
     */
    public static String maskData(DataType dataType, Scenario scenario, String text) {
        // Uses the three-argument mask call. showCompleteText reaches the same tool through the
        // four-argument overload, and only that path declares CompleteTextNotAllowedException.
        return DataMaskingToolHolder.TOOL.mask(dataType, scenario, text);
    }

    public static String showCompleteText(DataType dataType, Scenario scenario, String text)
            throws CompleteTextNotAllowedException {
        // true requests the complete text
        return DataMaskingToolHolder.TOOL.mask(dataType, scenario, text, true);
    }


    public static AuthorizationLogger getAuthorizationLogger(String user, UserType userType, String target,
                                                             TargetType targetType, RiskLevel riskLevel) {
        // Not backed by a holder: each call goes straight to AuthorizationLogFactory, so building
        // an authorization logger never creates any of the service-loaded tools.
        return AuthorizationLogFactory.getLogger(user, userType, target, targetType, riskLevel);
    }

    /**
     * Filter JDBC connection source
     *
     * @param url JDBC URL
     * @return filtered JDBC URL
     * @throws JdbcURLException when provided JDBC URL is not valid
     */
    public static String filterJdbcConnectionSource(String url) throws JdbcURLException {
        // A JdbcURLException thrown by the tool propagates unchanged to the caller.
        return JdbcToolHolder.TOOL.filterConnectionSource(url);
    }

    /**
     * Register a custom filter of JDBC URI
     *
     * @param filter JDBC URI filter
     */
    public static void registerFilter(Filter filter) {
        // The filter is handed to the same JdbcTool instance that filterJdbcConnectionSource
        // calls, so registration and filtering share one tool for the whole class loader.
        JdbcToolHolder.TOOL.registerFilter(filter);
    }

    public static String buildSlsQuery(String systemQuery, String userQuery) throws SLSQueryException {
        return QLToolHolder.TOOL.buildSlsQuery(systemQuery, userQuery);
    }

    public static String escapeSql(String sql) {
        // escapeSql goes to the tool's MySQL-style escaping method, while escapeSlsSql below goes
        // to a separate SLS-specific method, so the two are not interchangeable.
        return QLToolHolder.TOOL.mysqlRealEscapeString(sql);
    }

    public static String trimSql(String sql) {
        return QLToolHolder.TOOL.trimSql(sql);
    }

    public static String trimSql4OrderBy(String sql) {
        return QLToolHolder.TOOL.trimSql4OrderBy(sql);
    }

    public static String escapeSlsSql(String unescapedString) {
        return QLToolHolder.TOOL.escapeSlsSql(unescapedString);
    }

    /**
     * trim dangerous characters
     *
     * @param cmd command line
     * @return safe string
     */
    public static String trimCmd(String cmd) {

        // trimCmd and getSafeCommandLine both call the same filter with the same argument, so they
        // return the same result for the same input.
        return CLIToolHolder.TOOL.filter(cmd);
    }

    /**
     * get the safe command line string
     *
     * @return safe command line string
     */
    public static String getSafeCommandLine(String cmd) {

        return CLIToolHolder.TOOL.filter(cmd);
    }

    public static String pathFilter(String path) {
        // The path goes to the single shared PathFilter instance, and its result is returned as
        // is.
        return PathFilterHolder.TOOL.doFilter(path);
    }

    public static <T> T withSSRFChecking(T clientOrBuilder) {
        // The generic type lets the adaptor's result go back as the caller's own client or builder
        // type, with no cast needed at the call site.
        return SSRFAdaptorHolder.Adaptor.withSSRFChecking(clientOrBuilder);
    }

    public static <T> T withXxeProtection(T builder) {
        // As with withSSRFChecking, the builder passes through the tool and comes back typed as T.
        return XxeToolHolder.TOOL.withXxeProtection(builder);
    }


    public static boolean checkPasswordStrength(String password) {
        // The one-argument form calls the tool's own one-argument method rather than supplying a
        // strict value here.
        return PasswordToolHolder.TOOL.checkPasswordStrength(password);
    }

    /**
     * strict is passed through to the tool: it asks for the stricter repetition threshold.
     */
    public static boolean checkPasswordStrength(String password, boolean strict) {
        return PasswordToolHolder.TOOL.checkPasswordStrength(password, strict);
    }

    public static boolean isOssEndpointValid(String endpoint) {
        // The three validators share one MiscTool instance, created on the first call to any of
        // them.
        return MiscToolHolder.TOOL.isOssEndpointValid(endpoint);
    }

    public static boolean isRegionValid(String region) {
        return MiscToolHolder.TOOL.isRegionValid(region);
    }

    public static boolean isOssBucketValid(String bucket) {
        return MiscToolHolder.TOOL.isOssBucketValid(bucket);
    }
}
