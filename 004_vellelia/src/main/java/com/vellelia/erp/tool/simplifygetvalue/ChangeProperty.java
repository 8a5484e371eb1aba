/*
 * Holds one pending edit: where the property sits in the form file (tag, key, property path), and
 * the formula text read from it. newValue is set after construction.
 */
package com.vellelia.erp.tool.simplifygetvalue;

class ChangeProperty
{
	public final String tagName;
	public final String key;
	public final String propertyPath;
	public final String oldValue;
	public String newValue;

	public ChangeProperty(String tagName, String key, String propertyPath, String oldValue)
	{
		this.tagName = tagName;
		this.key = key;
		this.propertyPath = propertyPath;
		this.oldValue = oldValue;
	}
}
