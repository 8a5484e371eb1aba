/*
 * An image control that reuses TextEditor's length, matching and Varchar domain building, and
 * overrides only its control type and its DataType and Length attribute lists.
 */
package com.vellelia.erp.dataelement.control;

public class Image extends TextEditor {
	public Image(String key, String caption, String dataType, Integer length) {
		super(key, caption, dataType, length);
	}

	@Override
	public String getControlType() {
		return "Image";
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
