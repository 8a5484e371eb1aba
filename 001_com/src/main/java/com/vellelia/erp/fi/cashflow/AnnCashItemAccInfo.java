/*
 * Groups an account selection, statistic type, cash item and opposite-account table.
 */
package com.vellelia.erp.fi.cashflow;

import java.util.Hashtable;

class AnnCashItemAccInfo {
	public Long accountSelection;
	public int statisticType;
	public Long cashItemID;

	public Hashtable<Long, Long> oppositeAccounts;
}
