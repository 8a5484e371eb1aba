/*
 * A text-area control that shares TextEditor's length, matching and Varchar domain logic, and
 * changes only its control type and its DataType and Length attribute lists.
 */
package com.vellelia.erp.dataelement.control;

public class TextArea extends TextEditor {
	public TextArea(String key, String caption, String dataType, Integer length) {
		super(key, caption, dataType, length);
	}

	@Override
	public String getControlType() {
		return "TextArea";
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
