/*
 * Stores the offsettable profit-and-loss amounts of one consolidation unit, with signs flipped on
 * input, and renders them as a tab-separated row whose columns line up with a localized caption
 * row.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 用于存储损益科目的可抵消金额
 */
public class RevenueExpenseInfo {

	private String conUnitUseCode;// 合并单元编码

	public BigDecimal totalmoney = BigDecimal.ZERO;// 总计

	/**
	 * The setters do not update this value; toString recalculates it each time it runs.
	 */
	public BigDecimal groupmoney = BigDecimal.ZERO;// 合并组

	public BigDecimal minoritymoney = BigDecimal.ZERO;// 少数股权

	public RevenueExpenseInfo(String conUnitCode, BigDecimal totalmoney) {
		this.conUnitUseCode = conUnitCode;
		// Flips the sign on entry, and a null total throws NullPointerException.
		this.totalmoney = totalmoney.negate();
	}

	public void setMinoritymoney(BigDecimal minoritymoney) {
		this.minoritymoney = minoritymoney.negate();
	}

	@Override
	public String toString() {

		// For example, inputs of 1000 and 200 are stored as -1000 and -200, giving -1000 - (-200)
		// = -800, which prints as -800.00.
		groupmoney = totalmoney.subtract(minoritymoney);

		DecimalFormat df = new DecimalFormat(",###,##0.00");

		StringBuilder reString = new StringBuilder();
		reString.append(this.conUnitUseCode);
		reString.append("\t\t" + df.format(totalmoney));
		reString.append("\t\t" + df.format(groupmoney));
		reString.append("\t\t" + df.format(minoritymoney));

		return reString.toString();
	}

	/**
	 * Builds a header row with the same tab layout and column order as toString, with each label
	 * passed through formatMessage using the context's environment.
	 */
	public String toCaptionString(RichDocumentContext _context) {
		StringBuilder reString = new StringBuilder();
		reString.append(ERPStringUtil.formatMessage(_context.getEnv(), "合并单元", new Object[0]));
		reString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "总计", new Object[0]));
		reString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "合并组", new Object[0]));
		reString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "少数股权", new Object[0]));
		return reString.toString();
	}
}
