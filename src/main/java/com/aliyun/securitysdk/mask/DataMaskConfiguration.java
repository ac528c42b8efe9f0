/*
 * Mutable settings for the configuration-based DataMaskingTool.mask call: the data type, the
 * scenario, whether unlimited masking is allowed and whether to validate.
 */
package com.aliyun.securitysdk.mask;

public class DataMaskConfiguration {
  private DataType dataType;
  private Scenario scenario;
  private boolean full;
  private boolean doValidate;

  /**
   * The defaults are NickName, Guest, no full masking and no validation, so an instance with
   * nothing set can still be passed in.
   */
  public DataMaskConfiguration() {
    this.dataType = DataType.NickName;
    this.scenario = Scenario.Guest;
    this.full = false;
    this.doValidate = false;
  }

  public DataType getDataType() {
    return dataType;
  }

  public void setDataType(DataType dataType) {
    this.dataType = dataType;
  }

  public Scenario getScenario() {
    return scenario;
  }

  public void setScenario(Scenario scenario) {
    this.scenario = scenario;
  }

  public boolean canFull() {
    return full;
  }

  public void setFull(boolean full) {
    this.full = full;
  }

  public boolean doValidate() {
    return doValidate;
  }

  public void setValidate(boolean doValidate) {
    this.doValidate = doValidate;
  }
}
