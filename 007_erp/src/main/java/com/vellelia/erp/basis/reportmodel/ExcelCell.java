/*
 * Holds one cell of an Excel export: its column index, name, text value and a map of styles keyed
 * by string. All are set once in the constructor and read through getters.
 */
package com.vellelia.erp.basis.reportmodel;

import java.util.Map;

class ExcelCell {
	
	private int index;
	private String value;
	private Map<String, String> styles;
	private String name;
	
	public ExcelCell(int index, String name, String value, Map<String, String> styles) {
		this.index  = index;
		this.value = value;
		this.styles = styles;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getValue() {
		return value;
	}

	public Map<String, String> getStyles() {
		return styles;
	}

	public String getName() {
		return name;
	}
}
