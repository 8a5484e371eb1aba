/*
 * Holds one shared string key, HasAllOrgData, for dictionary code.
 */
package com.vellelia.erp;

public class DictionaryConstant {
	public static final String STR_HasAllOrgData = "HasAllOrgData";
}
