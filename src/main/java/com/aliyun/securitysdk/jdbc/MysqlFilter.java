package com.aliyun.securitysdk.jdbc;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The built-in filter for MySQL URLs ({@code jdbc:mysql:} and its forms such as
 * {@code jdbc:mysql:loadbalance:}). Keys are compared ignoring case, after URL decoding, wherever
 * they stand in the URL. A key that makes the driver deserialize, read local files, load classes or
 * call out is always refused. Any other key passes if it is an accepted key (by default common
 * connection keys) or on the white list (empty until the caller adds to it); a key in neither is
 * refused too, so the URL is rejected as unsafe. To change the lists, register a tuned instance.
 */
public class MysqlFilter implements Filter {

    private static final Set<String> UNSAFE = lowerCase(Arrays.asList(("autoDeserialize "
            + "allowLoadLocalInfile allowLoadLocalInfileInPath allowUrlInLocalInfile queryInterceptors "
            + "statementInterceptors exceptionInterceptors connectionLifecycleInterceptors propertiesTransform "
            + "socketFactory socksProxyHost namedPipePath serverRSAPublicKeyFile clientCertificateKeyStoreUrl "
            + "trustCertificateKeyStoreUrl clientInfoProvider loadBalanceExceptionChecker authenticationPlugins "
            + "logger profilerEventHandler").split(" ")));

    private Set<String> acceptedKeys = lowerCase(Arrays.asList(("address host port protocol type user "
            + "password useSSL requireSSL verifyServerCertificate sslMode enabledTLSProtocols tlsVersions "
            + "allowPublicKeyRetrieval useUnicode characterEncoding connectionCollation characterSetResults "
            + "serverTimezone connectionTimeZone connectTimeout socketTimeout autoReconnect maxReconnects "
            + "initialTimeout failOverReadOnly zeroDateTimeBehavior tinyInt1isBit yearIsDateType "
            + "transformedBitIsBoolean useLegacyDatetimeCode rewriteBatchedStatements useServerPrepStmts "
            + "cachePrepStmts prepStmtCacheSize prepStmtCacheSqlLimit useCompression useAffectedRows "
            + "useCursorFetch defaultFetchSize useInformationSchema nullCatalogMeansCurrent "
            + "useOldAliasMetadataBehavior useLocalSessionState cacheServerConfiguration").split(" ")));

    private Set<String> whiteList = new HashSet<String>();

    @Override
    public Set<String> getAcceptedSchemes() {
        return Collections.singleton("mysql");
    }

    @Override
    public Set<String> getAcceptedPropertyKeys() {
        return acceptedKeys;
    }

    @Override
    public void setAcceptedPropertyKeys(Set<String> acceptedKeys) {
        this.acceptedKeys = lowerCase(acceptedKeys);
    }

    @Override
    public void addAcceptedPropertyKey(String... keys) {
        acceptedKeys.addAll(lowerCase(Arrays.asList(keys)));
    }

    @Override
    public Set<String> getPropertyKeyWhiteList() {
        return whiteList;
    }

    @Override
    public void setPropertyKeyWhiteList(Set<String> whiteList) {
        this.whiteList = lowerCase(whiteList);
    }

    @Override
    public void addPropertyKeyWhiteList(String... keys) {
        whiteList.addAll(lowerCase(Arrays.asList(keys)));
    }

    @Override
    public boolean acceptURL(String url) {
        String u = url.trim().toLowerCase(Locale.ROOT);
        for (String scheme : getAcceptedSchemes()) {
            if (u.startsWith("jdbc:" + scheme)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UrlParser getUrlParser() {
        return new MysqlUrlParser();
    }

    @Override
    public void filterProperties(UrlParser parser) {
        parser.getProperties().keySet().removeIf(k -> {
            String key = k.toLowerCase(Locale.ROOT);
            return UNSAFE.contains(key) || !acceptedKeys.contains(key) && !whiteList.contains(key);
        });
    }

    private static Set<String> lowerCase(Collection<String> keys) {
        Set<String> set = new HashSet<String>();
        for (String key : keys) {
            set.add(key.toLowerCase(Locale.ROOT));
        }
        return set;
    }
}
