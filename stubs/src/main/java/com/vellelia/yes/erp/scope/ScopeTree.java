/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import java.util.LinkedHashMap;
import java.util.Map;

/** the scopes of the default formulas of a form's fields, by field key */
public class ScopeTree {
	private final Map<String, FormulaScope> fields = new LinkedHashMap<String, FormulaScope>();

	void put(String fieldKey, FormulaScope scope) {
		fields.put(fieldKey, scope);
	}

	/** the scope of the field's default formula, or null when it has none */
	public FormulaScope get(String fieldKey) {
		return fields.get(fieldKey);
	}
}
