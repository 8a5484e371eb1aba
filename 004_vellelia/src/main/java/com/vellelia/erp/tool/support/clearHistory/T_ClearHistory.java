/*
 * Turns one clearing-history row into signed amounts for one side of a clearing. The constructor
 * chooses the source columns by ClearingType and negates them on the clearing-document side for
 * types 1 to 3. The getters pick the transaction or local amount by currency or by a
 * multi-currency flag, and may subtract the exchange-rate difference.
 */
package com.vellelia.erp.tool.support.clearHistory;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class T_ClearHistory {
	final Long OID;
	final int direction;
	public final Long currencyID;
	private final BigDecimal clearingMoney;
	private final BigDecimal clearingCurrencyMoney;
	private final BigDecimal clearingMoney_L;
	final BigDecimal difference;
	final Long clearDate;
	/**
	 * True when the row is applied to the clearing-document detail rather than the source detail.
	 */
	final boolean isClearingBillD;
	private final int clearingType;

	public T_ClearHistory(DataTable rst, boolean isClearingBillD) {
		this.isClearingBillD = isClearingBillD;
		OID = rst.getLong("OID");
		clearDate = rst.getLong("ClearDate");
		direction = rst.getInt("Direction");
		clearingType = rst.getInt("ClearingType");
		// Types 1 and 3 read ClearingMoney; type 2 reads ClearingCurrencyMoney and
		// FirstLocalCryMoney; any other type reads the type-1 columns but is never negated. For
		// example, type 1 with ClearingMoney 100 on the clearing side gives -100.
		if (clearingType == 1 || clearingType == 3) {
			if (isClearingBillD) {
				clearingMoney = rst.getNumeric("ClearingMoney").negate();
				clearingCurrencyMoney = rst.getNumeric("ClearingCurrencyMoney").negate();
				clearingMoney_L = rst.getNumeric("ClearingFirstLocalCryMoney").negate();
			} else {
				clearingMoney = rst.getNumeric("ClearingMoney");
				clearingMoney_L = rst.getNumeric("ClearingFirstLocalCryMoney");
				clearingCurrencyMoney = rst.getNumeric("ClearingCurrencyMoney");
			}
		} else if (clearingType == 2) {
			if (isClearingBillD) {
				clearingMoney = rst.getNumeric("ClearingCurrencyMoney").negate();
				clearingCurrencyMoney = rst.getNumeric("ClearingCurrencyMoney").negate();
				clearingMoney_L = rst.getNumeric("FirstLocalCryMoney").negate();
			} else {
				clearingMoney = rst.getNumeric("ClearingCurrencyMoney");
				clearingCurrencyMoney = rst.getNumeric("ClearingCurrencyMoney");
				clearingMoney_L = rst.getNumeric("FirstLocalCryMoney");
			}
		} else {
			clearingMoney = rst.getNumeric("ClearingMoney");
			clearingMoney_L = rst.getNumeric("ClearingFirstLocalCryMoney");
			clearingCurrencyMoney = rst.getNumeric("ClearingCurrencyMoney");
		}
		difference = rst.getNumeric("FirstRateDifferenceMoney");
		currencyID = rst.getLong("ClearingCurrencyID");
	}

	/**
	 * With currencyID 1, an argument of 1 returns the transaction amount and an argument of 2
	 * returns the local amount.
	 */
	public BigDecimal getClearingMoney(long clearCurrencyID) {
		if (currencyID.compareTo(clearCurrencyID) == 0)
			return getClearingMoney();
		return getClearingMoney_L();
	}

	private BigDecimal getClearingMoney() {
		return clearingMoney;
	}

	private BigDecimal getClearingMoney_L() {
		return clearingMoney_L;
	}

	public BigDecimal getClearingCurrencyMoney() {
		return clearingCurrencyMoney;
	}

	/**
	 * In the multi-currency case the amount is local minus difference, for example 700 - 5 = 695.
	 */
	public BigDecimal getClearingMoney(boolean isMulCur) {
		if (!isMulCur)
			return clearingMoney;

		return clearingMoney_L.subtract(difference);

	}

	public BigDecimal getClearingMoney(boolean isMulCur, boolean isMergeClear) {
		if (!isMulCur)
			return clearingMoney;

		// Type 2 returns the local amount without subtracting the difference.
		if (clearingType == 2) {
			return clearingMoney_L;
		} else
			return clearingMoney_L.subtract(difference);

	}

	public int getClearingType() {
		return clearingType;
	}

	/**
	 * The local and difference parts are omitted when they are zero.
	 */
	@Override
	public String toString() {
		String s = "币种:" + currencyID + ";类型:" + clearingType + ";金额:" + clearingMoney;
		if (clearingMoney_L.compareTo(BigDecimal.ZERO) != 0)
			s += ";本币:" + clearingMoney_L;
		if (difference.compareTo(BigDecimal.ZERO) != 0)
			s += ";汇差:" + difference;
		return s;
	}
}
