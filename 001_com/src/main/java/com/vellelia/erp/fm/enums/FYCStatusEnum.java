/*
 * Maps status codes to labels. The keys are strings, so "0" and "31" compare as text, not as
 * numbers.
 */
package com.vellelia.erp.fm.enums;

public enum FYCStatusEnum {

	/**
	 * The label is empty, so toString gives "0,;".
	 */
	FYCStatus_00("0", ""),
	FYCStatus_31("31", "结转到下一年"),
	FYCStatus_32("32", "从上一年结转"),
	FYCStatus_41("41", "结转的选择(工作流)"),
	FYCStatus_42("42", "批准的结转(工作流)"),
	FYCStatus_51("51", "结转冲销"),
	FYCStatus_99("99", "无承诺结转");

	private String Key;
	private String Value;

	FYCStatusEnum(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

	public String getKey() {
        return this.Key;
    }

	public void setKey(String key) {
        this.Key = key;
    }

	public String getValue() {
        return this.Value;
    }

	public void setValue(String value) {
        this.Value = value;
    }

	public String toString() {
       return  this.Key + "," + this.Value + ";";
    }
	
}
