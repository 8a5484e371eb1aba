/*
 * Mutable holder for one entry's entry key, form key, TCode, caption and module, accessed through
 * plain getters and setters. Every field starts as "" rather than null, so a getter returns an
 * empty string until its setter is called, and null only if that setter was given null.
 */
package com.vellelia.erp.authority;

class EntryInfo {

	private String entryKey = "";
	private String formKey = "";
	private String tCode = "";
	private String caption = "";
    private String module = "";
    
	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getEntryKey() {
		return this.entryKey;
	}

	public void setEntryKey(String entryKey) {
		this.entryKey = entryKey;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getTCode() {
		return this.tCode;
	}

	public void setTCode(String tCode) {
		this.tCode = tCode;
	}

	public String getModule() {
		return this.module;
	}

	public void setModule(String module) {
		this.module = module;
	}
	
}
