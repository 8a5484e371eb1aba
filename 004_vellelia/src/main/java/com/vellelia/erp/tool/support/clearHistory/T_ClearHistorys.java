/*
 * Accumulates the clearing records of one voucher line and keeps running totals of the cleared
 * amount in three forms: single-currency, multi-currency and clearing-currency header money. Each
 * addClearInfo call builds a T_ClearHistory from the current result row, sets the multi-currency
 * and residual flags, and adds or subtracts that record's amounts by direction. getClearMoney then
 * returns the multi-currency total if any record's currency differed from the voucher's.
 * genClearInfo appends every record's text to an error report.
 */
package com.vellelia.erp.tool.support.clearHistory;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;

public class T_ClearHistorys {
	/**
	 * Clearing records keyed by the record's OID, used only to build the error text.
	 */
	HashMap<Long, T_ClearHistory> clearInfos = new HashMap<Long, T_ClearHistory>();

	final T_VoucherDtl vchInfo; // 凭证信息

	private boolean isMulCurClear = false; // 是否多币种清账 false-非多币种 true-多币种
	private boolean isResidualItem = false; // 是否存在"其他"清账
	private BigDecimal clearMoney = BigDecimal.ZERO; // 按非多币种计算的清账金额
	private BigDecimal mulCurClearMoney = BigDecimal.ZERO; // 按多币种计算的清账金额
	private BigDecimal clearingCurrencyMoney = BigDecimal.ZERO; // 清账币种金额头表金额

	public T_ClearHistorys(T_VoucherDtl vchInfo) {
		this.vchInfo = vchInfo;
	}

	/** 添加清账信息
	 * @param rst
	 * @param isClearingBillD
	 * @return 新建的清账信息
	 */
	public T_ClearHistory addClearInfo(DataTable rst, boolean isClearingBillD){
			T_ClearHistory clear = new T_ClearHistory(rst,isClearingBillD);
				
			// Once any record's currency differs from the voucher's, the flag stays true. Records
			// added earlier are also summed as multi-currency, so the total does not depend on
			// insertion order.
			if (clear.currencyID.compareTo(vchInfo.currencyID) != 0) {
				isMulCurClear = true;
			}

			if (clear.getClearingType() == 2) {
				isResidualItem = true;
			}

			BigDecimal money = clear.getClearingMoney(false, vchInfo.isMergeClear);
			BigDecimal mulCurMoney = clear.getClearingMoney(true, vchInfo.isMergeClear);
			// Records on the voucher line's own side raise the totals and opposite-side records
			// lower them; e.g. voucher direction 1 with a same-side 50 and an opposite-side 20
			// gives 30.
			if (vchInfo.direction == clear.direction) {
				clearMoney = clearMoney.add(money);
				mulCurClearMoney = mulCurClearMoney.add(mulCurMoney);
				clearingCurrencyMoney = clearingCurrencyMoney.add(clear.getClearingCurrencyMoney());
			} else {
				// On a reversed voucher, opposite-side records flagged isClearingBillD are added
				// instead of subtracted.
				if(vchInfo.isReversed && isClearingBillD){
					clearMoney = clearMoney.add(money);
					mulCurClearMoney = mulCurClearMoney.add(mulCurMoney);
					clearingCurrencyMoney = clearingCurrencyMoney.add(clear.getClearingCurrencyMoney());	
				}else{
					clearMoney = clearMoney.subtract(money);
					mulCurClearMoney = mulCurClearMoney.subtract(mulCurMoney);
					clearingCurrencyMoney = clearingCurrencyMoney.subtract(clear.getClearingCurrencyMoney());					
				}
			}
			clearInfos.put(clear.OID, clear);
			return clear;
	}

	/** 生成清账错误信息
	 * 
	 */
	public void genClearInfo(ErrInfo info) {
		for (T_ClearHistory dtl : clearInfos.values()) {
			// Records are separated by newlines, with no leading newline when the report is still
			// empty.
			if (info.clearInfo.length() > 0)
				info.clearInfo += "\n";
			info.clearInfo += dtl.toString();
		}
	}

	// get方法
	public BigDecimal getClearMoney() {
		// 一旦出现多币种，全部记录都按多币种金额计
		return this.isMulCurClear ? this.mulCurClearMoney : this.clearMoney;
	}

	public BigDecimal getClearingCurrencyMoney() {
		return this.clearingCurrencyMoney;
	}

	/**
	 * Returns the multi-currency flag, which T_VoucherDtl uses to choose between checking against
	 * Money and against local money.
	 */
	public boolean getCurrencyID() {
		return this.isMulCurClear;
	}

	public boolean isResidualItem() {
		return this.isResidualItem;
	}

}
