package com.aliyun.securitysdk.jdbc;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks a JDBC URL with the first filter that accepts it: registered filters come first, the
 * latest first, and the built-in {@link MysqlFilter} last. The filter's parser reads the URL, then
 * the filter removes from the parser's property map every property it refuses; if it removed any,
 * the URL is unsafe, otherwise the parser's URL is returned as the filter left it.
 */
public class JdbcToolImpl implements JdbcTool {

    private final List<Filter> filters =
            new CopyOnWriteArrayList<Filter>(Collections.singletonList(new MysqlFilter()));

    @Override
    public String filterConnectionSource(String s) throws JdbcURLException {
        if (s == null) {
            throw new JdbcURLException("jdbc url is null");
        }
        for (Filter filter : filters) {
            if (filter.acceptURL(s)) {
                UrlParser parser = filter.getUrlParser();
                parser.parse(s);
                Set<String> refused = new LinkedHashSet<String>(parser.getProperties().keySet());
                filter.filterProperties(parser);
                refused.removeAll(parser.getProperties().keySet());
                if (!refused.isEmpty()) {
                    throw new JdbcURLUnsafeException("refused jdbc url properties " + refused);
                }
                return parser.getInitialUrl();
            }
        }
        throw new JdbcURLNotSupportedException("no filter accepts the jdbc url");
    }

    @Override
    public void registerFilter(Filter f) {
        filters.add(0, f);
    }
}
