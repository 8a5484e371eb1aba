/*
 * Holds one target field's default value and default formula, plus the noMatch value recorded for
 * each source field key. isCalcDefaultFormulaValue returns true if FormulaUtil.isCalcFormula
 * accepts the default formula or any of the noMatch values.
 */
package com.vellelia.erp.tool.reducevaluechange;

import java.util.HashMap;
import java.util.Map;

class NoMatchDefaultFormulaValue {

	public final String fieldKey;
	public final String defaultValue;
	public final String defaultFormulaValue;
	public final Map<String, String> noMatches = new HashMap<String, String>();
	
	public NoMatchDefaultFormulaValue(String fieldKey, String defaultValue, String defaultFormulaValue) {
		super();
		this.fieldKey = fieldKey;
		this.defaultValue = defaultValue;
		this.defaultFormulaValue = defaultFormulaValue;
	}
	
	public void addNoMatch(String srcFieldKey, String noMatch) {
		// A repeated srcFieldKey overwrites its earlier value, so each source field keeps one
		// entry.
		noMatches.put(srcFieldKey, noMatch);
	}

	public boolean isCalcDefaultFormulaValue() {
		if (FormulaUtil.isCalcFormula(defaultFormulaValue)) {
			return true;
		}
		for (String noMatch : noMatches.values()) {
			if (FormulaUtil.isCalcFormula(noMatch)) {
				return true;
			}
		}
		return false;
	}
}
