/*
 * One pending edit of a field property: the key, property name and old value are fixed, and the
 * new value is assigned later.
 */
package com.vellelia.erp.tool.reducevaluechange;

class ChangeProperty {
	public final String fieldKey;
	public final String property;
	public final String oldValue;
	public String newValue;

	public ChangeProperty(String fieldKey, String property, String oldValue) {
		this.fieldKey = fieldKey;
		this.property = property;
		this.oldValue = oldValue;
	}
}
