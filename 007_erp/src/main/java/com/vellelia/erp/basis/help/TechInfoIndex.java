/*
 * Holds the form key, entry path and field key that TechInfoUtil builds a TechInfo from and uses
 * as the key of its cache.
 */
package com.vellelia.erp.basis.help;

public class TechInfoIndex {
	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getEntryPath() {
		return entryPath;
	}

	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	private String formKey;
	private String entryPath;
	private String fieldKey;

	/**
	 * Takes the values in the order form key, entry path, field key; the getters return them
	 * unchanged, and none are checked for null.
	 */
	public TechInfoIndex(String formKey, String entryPath, String fieldKey) {
		this.entryPath = entryPath;
		this.fieldKey = fieldKey;
		this.formKey = formKey;

	}

}
