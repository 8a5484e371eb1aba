/*
 * Plain holder for one field setting: a sequence, a field key, a required flag and an extension
 * form key. The constructor sets all four values, and setters can change them later; the fields
 * are package-visible, so code in the same package can read them directly.
 */
package com.vellelia.erp.dataInterface;

public class FieldSet {
	int seq;
	String fieldKey;
	boolean required;
	String exFormKey;
	
	public String getExFormKey() {
		return exFormKey;
	}

	public void setExFormKey(String exFormKey) {
		this.exFormKey = exFormKey;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public FieldSet(int seq, String fieldKey, boolean required, String exFormKey) {
		this.seq = seq;
		this.fieldKey = fieldKey;
		this.required = required;
		this.exFormKey = exFormKey;
	}
}
