/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.List;

/** what a formula reads (or writes): field keys, and the kinds of functions and data it reaches */
public class ScopeInfo {
	private final List<KeyWithDebugInfo> fieldKeys = new ArrayList<KeyWithDebugInfo>();
	private boolean hasOnlyUIFunction;
	private boolean hasERPMidFunction;
	private boolean includeDocument;
	private boolean includeParentDocument;
	private boolean valueChangedHasOnlyUIFunction;

	public List<KeyWithDebugInfo> getFieldKeys() {
		return fieldKeys;
	}

	/** adds the key once */
	public void addFieldKey(String key, String debugInfo) {
		for (KeyWithDebugInfo k : fieldKeys) {
			if (k.getKey().equalsIgnoreCase(key)) {
				return;
			}
		}
		fieldKeys.add(new KeyWithDebugInfo(key, debugInfo));
	}

	public boolean isHasOnlyUIFunction() {
		return hasOnlyUIFunction;
	}

	public void setHasOnlyUIFunction(boolean b) {
		hasOnlyUIFunction = b;
	}

	public boolean isHasERPMidFunction() {
		return hasERPMidFunction;
	}

	public void setHasERPMidFunction(boolean b) {
		hasERPMidFunction = b;
	}

	public boolean isIncludeDocument() {
		return includeDocument;
	}

	public void setIncludeDocument(boolean b) {
		includeDocument = b;
	}

	public boolean isIncludeParentDocument() {
		return includeParentDocument;
	}

	public void setIncludeParentDocument(boolean b) {
		includeParentDocument = b;
	}

	public boolean isValueChangedHasOnlyUIFunction() {
		return valueChangedHasOnlyUIFunction;
	}

	/** adds what the other one holds */
	public void merge(ScopeInfo o) {
		for (KeyWithDebugInfo k : o.fieldKeys) {
			addFieldKey(k.getKey(), k.getDebugInfo());
		}
		hasOnlyUIFunction |= o.hasOnlyUIFunction;
		hasERPMidFunction |= o.hasERPMidFunction;
		includeDocument |= o.includeDocument;
		includeParentDocument |= o.includeParentDocument;
		valueChangedHasOnlyUIFunction |= o.valueChangedHasOnlyUIFunction;
	}

	public boolean isEmpty() {
		return fieldKeys.isEmpty() && !includeDocument && !includeParentDocument;
	}

	@Override
	public String toString() {
		return fieldKeys.toString() + (includeDocument ? " +Document" : "")
				+ (includeParentDocument ? " +ParentDocument" : "");
	}
}
