/*
 * Holds the ledger query parameters that Calculator builds for each dimension combination and
 * stores in a thread-local under this class's name, so formula evaluation on the same thread can
 * read them. The initializer gives every field a non-null default: zero IDs, period 0, "Y" for the
 * N balance flag and empty filters.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class FinanceLedgerFormulaParas {
	private Long companyCodeID;
	private Long ledgerID;
	private int periodID;
	/**
	 * A text flag, "Y" or "N", rather than a boolean; Calculator sets it from its balance setting.
	 */
	private String isUseNBalance;
	private Long currencyID;
	/**
	 * SQL fragments built by Calculator; each condition starts with " and" or " AND", and either
	 * fragment is empty when nothing applies.
	 */
	private SqlString balanceOtherFilter;
	private SqlString cashDataOtherFilter;
	
	{
		companyCodeID = 0l;
		ledgerID = 0l;
		periodID = 0;
		isUseNBalance = "Y";
		currencyID = 0l;
		balanceOtherFilter = new SqlString();
		cashDataOtherFilter = new SqlString();
	}
	
	public Long getCompanyCodeID() {
		return companyCodeID;
	}
	public void setCompanyCodeID(Long companyCodeID) {
		this.companyCodeID = companyCodeID;
	}
	public Long getLedgerID() {
		return ledgerID;
	}
	public void setLedgerID(Long ledgerID) {
		this.ledgerID = ledgerID;
	}
	public int getPeriodID() {
		return periodID;
	}
	public void setPeriodID(int periodID) {
		this.periodID = periodID;
	}
	public String getIsUseNBalance() {
		return isUseNBalance;
	}
	public void setIsUseNBalance(String isUseNBalance) {
		this.isUseNBalance = isUseNBalance;
	}
	public Long getCurrencyID() {
		return currencyID;
	}
	public void setCurrencyID(Long currencyID) {
		this.currencyID = currencyID;
	}
	public SqlString getBalanceOtherFilter() {
		return balanceOtherFilter;
	}
	public void setBalanceOtherFilter(SqlString balanceOtherFilter) {
		this.balanceOtherFilter = balanceOtherFilter;
	}
	public SqlString getCashDataOtherFilter() {
		return cashDataOtherFilter;
	}
	public void setCashDataOtherFilter(SqlString cashDataOtherFilter) {
		this.cashDataOtherFilter = cashDataOtherFilter;
	}
}
