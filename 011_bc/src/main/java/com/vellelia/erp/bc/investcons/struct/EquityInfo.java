/*
 * Holds one report item's equity amount split into total, group and minority parts, and formats it
 * as a tab-separated row with a matching caption row.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class EquityInfo{
	public Long fsitemID;
	public String fsitemshowname;
	public BigDecimal totalmoney = BigDecimal.ZERO;
	public BigDecimal groupmoney = BigDecimal.ZERO;
	public BigDecimal minoritymoney = BigDecimal.ZERO;
	public EquityInfo(Long fsitemID,String fsitemshowname,BigDecimal totalmoney) {
		super();
		this.fsitemID = fsitemID;
		this.fsitemshowname = fsitemshowname;
		//权益项都是负数，但为了显示方便，全部存储转义为正数
		this.totalmoney = totalmoney.negate();
	}
	
	public void setMinoritymoney(BigDecimal minoritymoney) {
		this.minoritymoney = minoritymoney;
	}
	/**
	 * Formats with grouping and two decimals, so 1234567.5 prints as "1,234,567.50"; columns are
	 * item name, total, group and minority, separated by two tabs.
	 */
	@Override
	public String toString() {
		DecimalFormat df = new DecimalFormat(",###,##0.00");
		StringBuilder equityString = new StringBuilder();
		equityString.append(fsitemshowname);
		equityString.append("\t\t"+df.format(totalmoney));
		equityString.append("\t\t"+df.format(groupmoney));
		equityString.append("\t\t"+df.format(minoritymoney));
		return equityString.toString();
	}
	
	/**
	 * Builds the four localized headings through the context's environment, in the same column
	 * order and separator as toString.
	 */
	public String toCaptionString(RichDocumentContext _context){
		StringBuilder equityString = new StringBuilder();
		equityString.append(ERPStringUtil.formatMessage(_context.getEnv(), "会计报表项", new Object[0]));
		equityString.append("\t\t"+ERPStringUtil.formatMessage(_context.getEnv(), "总计", new Object[0]));
		equityString.append("\t\t"+ERPStringUtil.formatMessage(_context.getEnv(), "合并组", new Object[0]));
		equityString.append("\t\t"+ERPStringUtil.formatMessage(_context.getEnv(), "少数股权", new Object[0]));
		return equityString.toString();
	}
	

	
}
