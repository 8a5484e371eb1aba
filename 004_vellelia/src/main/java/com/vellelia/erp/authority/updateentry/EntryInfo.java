/*
 * Holds one entry item's key, form key, function code and full path; each field starts as an empty
 * string rather than null, and setters store the given value unchanged.
 */
package com.vellelia.erp.authority.updateentry;

public class EntryInfo {
	private String Key = "";
	private String FormKey = "";
	private String FCode = "";
	private String fullPath = "";

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getFormKey() {
		return FormKey;
	}

	public void setFormKey(String formKey) {
		FormKey = formKey;
	}

	public String getFCode() {
		return FCode;
	}

	public void setFCode(String fCode) {
		FCode = fCode;
	}

}
