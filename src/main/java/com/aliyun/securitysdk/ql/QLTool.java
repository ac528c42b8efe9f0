/*
 * Query-building and escaping helpers for SLS queries and MySQL strings; only the two SLS builders
 * declare the checked SLSQueryException.
 */
package com.aliyun.securitysdk.ql;

public interface QLTool {

	public String buildSlsQuery(String key, String value) throws SLSQueryException;
	public String buildSlsQuery(String pattern, String endings, String key, Object[] value)
			throws SLSQueryException;

	public String mysqlRealEscapeString(String q);

	public String trimSql(String q);

	public String trimSql4OrderBy(String q);

	public String escapeSlsSql(String query);

}
