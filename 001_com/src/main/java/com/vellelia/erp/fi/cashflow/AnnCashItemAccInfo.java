package com.vellelia.erp.fi.cashflow;

import java.util.Hashtable;

class AnnCashItemAccInfo {
	public Long accountID;
	public int defaultType;
	public Long cashItemID;

	/**
	 * Hashtable throws on a null key or value at put.
	 */
	public Hashtable<Long, Long> cashItemByAccount;
}
