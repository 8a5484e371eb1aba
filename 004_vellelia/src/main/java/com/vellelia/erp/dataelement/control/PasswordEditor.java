/*
 * A password editor that inherits TextEditor's length handling, matching and Varchar domain
 * building; it overrides only the control type string and its DataType and Length attribute lists.
 */
package com.vellelia.erp.dataelement.control;

public class PasswordEditor extends TextEditor {
	public PasswordEditor(String key, String caption, String dataType, Integer length) {
		super(key, caption, dataType, length);
	}

	@Override
	public String getControlType() {
		return "PasswordEditor";
	}

	@Override
	public String[] independDefinedAttributes() {
		return new String[] { "DataType", "Length" };
	}

	@Override
	public String[] domainOrDataElementCoverageAttributes() {
		return new String[] { "DataType", "Length" };
	}
}
