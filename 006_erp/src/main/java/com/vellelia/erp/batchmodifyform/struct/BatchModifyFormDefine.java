/*
 * Describes one form that offers batch modification: its own key and caption, the vest form's key
 * and caption, a vest project key, and the list of field definitions it shows. The list is kept by
 * reference as given, so changes the caller makes to it later show up here.
 */
package com.vellelia.erp.batchmodifyform.struct;

import java.util.List;

public class BatchModifyFormDefine {

	String formKey;
	String caption;

	String vestFormKey;
	String vestCaption;

	String vestProjectKey;

	/**
	 * Null until setFieldDefines is called, so code that iterates it must allow for that.
	 */
	List<BatchModifyFieldDefine> fieldDefines;

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getVestFormKey() {
		return vestFormKey;
	}

	public void setVestFormKey(String vestFormKey) {
		this.vestFormKey = vestFormKey;
	}

	public String getVestCaption() {
		return vestCaption;
	}

	public void setVestCaption(String vestCaption) {
		this.vestCaption = vestCaption;
	}

	public String getVestProjectKey() {
		return vestProjectKey;
	}

	public void setVestProjectKey(String vestProjectKey) {
		this.vestProjectKey = vestProjectKey;
	}

	public List<BatchModifyFieldDefine> getFieldDefines() {
		return fieldDefines;
	}

	public void setFieldDefines(List<BatchModifyFieldDefine> fieldDefines) {
		this.fieldDefines = fieldDefines;
	}
}
