/*
 * Checked exception raised when full text is refused for a Scenario; only the Scenario constructor
 * stores one, so getScenario returns null after the no-argument constructor.
 */
package com.aliyun.securitysdk.mask.exception;

import com.aliyun.securitysdk.mask.Scenario;

public class CompleteTextNotAllowedException extends Exception {

	private static final long serialVersionUID = 1L;
	private Scenario scenario;
	
	public CompleteTextNotAllowedException() {
		super("Full text is not allowed in this scenario.");
	}

	public CompleteTextNotAllowedException(Scenario scenario) {
		super("Full text is not allowed in " + scenario + " scenario.");
		this.scenario = scenario;
	}


	public Scenario getScenario() {
		return scenario;
	}

}
