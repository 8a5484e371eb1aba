/*
 * Carries one invested unit's shareholding percentages and investment amounts, and splits a total
 * into the parent's share and the minority share. setInvestMoney derives the group and minority
 * amounts from mainPercent, which every constructor sets. toString prints one tab-separated row
 * whose columns follow the headings from toCaptionString. The constructors differ only in which of
 * the pre-penetration percentages and the isOnlyShow flag they fill; any field not passed keeps
 * its default.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class InvestInfo {
	public ConsUnitNode investunitnode;
	/**
	 * Held on a 0 to 100 scale, since setInvestMoney divides by 100 after multiplying.
	 */
	public BigDecimal mainPercent;// 母公司持股百分比
	public BigDecimal premainPercent;// 不含向下穿透组别母公司持股占比
	/**
	 * The ZERO default survives only in the two constructors that take a single direct percentage.
	 * The others replace it with their argument, even a null one.
	 */
	public BigDecimal preDirShareHoldingPrecent=BigDecimal.ZERO;// 不含向下穿透组别母公司持股占比
	public BigDecimal dirShareHoldingPrecent;// 向下穿透后母公司持股占比
	public BigDecimal totalInvestMoney = BigDecimal.ZERO;
	public BigDecimal totalGroupMoney = BigDecimal.ZERO;
	public BigDecimal minorityInvestMoney = BigDecimal.ZERO;// 少数股权
	public boolean isOnlyShow = false;

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _premainPercent, BigDecimal _maincompanypercent,
			BigDecimal _preDirShareHoldingPrecent, BigDecimal _dirShareHoldingPrecent) {
		investunitnode = _investunitnode;
		premainPercent = _premainPercent;
		mainPercent = _maincompanypercent;
		this.preDirShareHoldingPrecent = _preDirShareHoldingPrecent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;

	}

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _premainPercent, BigDecimal _maincompanypercent,
			BigDecimal _preDirShareHoldingPrecent, BigDecimal _dirShareHoldingPrecent, boolean _isOnlyShow) {
		investunitnode = _investunitnode;
		premainPercent = _premainPercent;
		mainPercent = _maincompanypercent;
		this.preDirShareHoldingPrecent = _preDirShareHoldingPrecent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;
		this.isOnlyShow = _isOnlyShow;
	}

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _maincompanypercent,
			BigDecimal _preDirShareHoldingPrecent, BigDecimal _dirShareHoldingPrecent) {
		investunitnode = _investunitnode;
		mainPercent = _maincompanypercent;
		this.preDirShareHoldingPrecent = _preDirShareHoldingPrecent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;

	}

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _maincompanypercent,
			BigDecimal _preDirShareHoldingPrecent, BigDecimal _dirShareHoldingPrecent, boolean _isOnlyShow) {
		investunitnode = _investunitnode;
		mainPercent = _maincompanypercent;
		this.preDirShareHoldingPrecent = _preDirShareHoldingPrecent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;
		this.isOnlyShow = _isOnlyShow;
	}

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _maincompanypercent,
			BigDecimal _dirShareHoldingPrecent) {
		investunitnode = _investunitnode;
		mainPercent = _maincompanypercent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;
	}

	public InvestInfo(ConsUnitNode _investunitnode, BigDecimal _maincompanypercent,
			BigDecimal _dirShareHoldingPrecent, boolean _isOnlyShow) {
		investunitnode = _investunitnode;
		mainPercent = _maincompanypercent;
		this.dirShareHoldingPrecent = _dirShareHoldingPrecent;
		this.isOnlyShow = _isOnlyShow;
	}

	/**
	 * Replaces the total and recomputes the other two amounts. Group is total × mainPercent / 100,
	 * rounded half-up to two places, and minority is total − group. For a total of 1000 at 60 this
	 * gives 600.00 and 400.00, so the two always add back to the total. A null argument or a null
	 * mainPercent throws NullPointerException.
	 */
	public void setInvestMoney(BigDecimal InvestMoney) {
		this.totalInvestMoney = InvestMoney;
		this.totalGroupMoney = this.totalInvestMoney.multiply(mainPercent).divide(new BigDecimal(100), 2,
				BigDecimal.ROUND_HALF_UP);
		this.minorityInvestMoney = this.totalInvestMoney.subtract(this.totalGroupMoney);
	}

	/**
	 * Overwrites only the minority amount; total and group stay as they were. After this call the
	 * three need not sum, and a later setInvestMoney replaces the value again.
	 */
	public void setMinorityInvestMoney(BigDecimal _minorityInvestMoney) {
		this.minorityInvestMoney = _minorityInvestMoney;
	}

	@Override
	public String toString() {
		// Groups thousands with commas and keeps two decimals, so 1234567.5 prints as
		// 1,234,567.50.
		DecimalFormat df = new DecimalFormat(",###,##0.00");

		StringBuilder investString = new StringBuilder();
		// investunitnode must be non-null here, because its showname field is read directly.
		investString.append(investunitnode.showname);
		investString.append("\t\t" + df.format(this.mainPercent));
		investString.append("\t\t" + df.format(this.dirShareHoldingPrecent));
		investString.append("\t\t" + df.format(this.totalInvestMoney));
		investString.append("\t\t" + df.format(this.totalGroupMoney));
		investString.append("\t\t" + df.format(this.minorityInvestMoney));

		return investString.toString();
	}

	/**
	 * The headings follow the same order as toString's columns, and each is translated through the
	 * context environment. Both methods must change together to keep headings and values aligned.
	 */
	public String toCaptionString(RichDocumentContext _context) {

		StringBuilder investString = new StringBuilder();
		investString.append(ERPStringUtil.formatMessage(_context.getEnv(), "合并单元"));
		investString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "母公司%"));
		investString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "子公司%"));
		investString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "总计"));
		investString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "合并组"));
		investString.append("\t\t" + ERPStringUtil.formatMessage(_context.getEnv(), "少数股权"));

		return investString.toString();
	}
}
