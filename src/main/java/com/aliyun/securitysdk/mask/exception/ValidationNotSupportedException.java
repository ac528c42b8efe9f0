/*
 * Checked exception signalling that validation is unavailable for a Scenario and DataType pair.
 * The two-argument constructor writes both into the message and keeps them for the getters; after
 * the no-argument constructor, getScenario and getDatatype both return null.
 */
package com.aliyun.securitysdk.mask.exception;

import com.aliyun.securitysdk.mask.DataType;
import com.aliyun.securitysdk.mask.Scenario;

public class ValidationNotSupportedException extends Exception {

	private static final long serialVersionUID = 1L;
	private Scenario scenario;
	private DataType datatype;
	
	public ValidationNotSupportedException(Scenario scenario, DataType datatype) {
		super("Validation is not supported in " + scenario + " scenario of the " + datatype + " data type.");
		this.scenario = scenario;
		this.datatype = datatype;
	}
	
	public ValidationNotSupportedException() {
		super("Validation is not supported in this scenario of the data type.");
	}

	public Scenario getScenario() {
		return scenario;
	}
	
	public DataType getDatatype() {
		return datatype;
	}

}
