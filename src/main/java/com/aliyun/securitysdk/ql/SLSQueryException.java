/*
 * Checked exception thrown by the SLS query builders of QLTool, with the four usual constructors
 * for message and cause.
 */
package com.aliyun.securitysdk.ql;

public class SLSQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public SLSQueryException() {
		
	}
	
	public SLSQueryException(String message) {
		super(message);
	}
	
	public SLSQueryException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public SLSQueryException(Throwable cause) {
		super(cause);
	}
}
