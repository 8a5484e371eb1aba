/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.dictio;

/** the actions that the host asks of a dictionary implemented by the ERP */
public class ERPImpDictDBIO {
	public static final String action_getChildren = "getChildren";
	public static final String action_getParentID = "getParentID";
	public static final String action_loadItems = "loadItems";
	public static final String action_refreshItemEnable = "refreshItemEnable";
}
