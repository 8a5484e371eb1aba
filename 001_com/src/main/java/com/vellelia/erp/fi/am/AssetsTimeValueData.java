/*
 * Mutable holder for an asset's acquisition, revaluation and depreciation amounts at one point in
 * time, filled and read only through getters and setters. Every field starts at BigDecimal.ZERO,
 * so an amount that was never set reads as zero rather than null.
 */
package com.vellelia.erp.fi.am;

import java.math.BigDecimal;

/*
 * 某个时间点机器的价值属性
 */
public class AssetsTimeValueData {
	/**
	 * In the revaluation posting, an absent holder or a zero acqMoney aborts the posting, and only
	 * a positive value produces a change detail.
	 */
	private BigDecimal acqMoney = BigDecimal.ZERO;
	/**
	 * The three revaluation amounts have accessors that, unlike the others, declare no checked
	 * exception.
	 */
	private BigDecimal revMoney = BigDecimal.ZERO;
	private BigDecimal revCurrentYear = BigDecimal.ZERO;
	private BigDecimal revPastYear = BigDecimal.ZERO;
	//时间点累计普通折旧金额（本年使用月份分摊后的）
	private BigDecimal accOrdDepPastYear = BigDecimal.ZERO;
	//时间点普通折旧当年折旧金额
	private BigDecimal accOrdDepCurrentYear = BigDecimal.ZERO;
	//时间点累计特殊折旧（本年使用月份分摊后的）
	private BigDecimal specDepPastYear = BigDecimal.ZERO;
	//时间点本年特殊折旧（当年折旧金额）
	private BigDecimal specDepCurrentYear = BigDecimal.ZERO;
	//时间点累计计划外折旧（本年使用月份分摊后的）
	private BigDecimal unPlanPastYear = BigDecimal.ZERO;
	//时间点本年计划外折旧（当年折旧金额）
	private BigDecimal unPlanCurrentYear = BigDecimal.ZERO;
	
	public AssetsTimeValueData() {}
	
	/**
	 * These accessors declare throws Throwable even though they only read or write a field, so
	 * callers must catch or rethrow it.
	 */
	public BigDecimal getAcqMoney() throws Throwable {
		return acqMoney;
	}
	
	/**
	 * Setters store the given reference as is, including null, which then replaces the zero
	 * default.
	 */
	public void setAcqMoney(BigDecimal acqMoney) throws Throwable {
		this.acqMoney = acqMoney;
	}
	
	public BigDecimal getAccOrdDepPastYear() throws Throwable {
		return accOrdDepPastYear;
	}
	
	public void setAccOrdDepPastYear(BigDecimal accOrdDepPastYear) throws Throwable {
		this.accOrdDepPastYear = accOrdDepPastYear;
	}
	
	public BigDecimal getAccOrdDepCurrentYear() throws Throwable {
		return accOrdDepCurrentYear;
	}

	public void setAccOrdDepCurrentYear(BigDecimal accOrdDepCurrentYear) throws Throwable {
		this.accOrdDepCurrentYear = accOrdDepCurrentYear;
	}
	
	public BigDecimal getSpecDepPastYear() throws Throwable {
		return specDepPastYear;
	}

	public void setSpecDepPastYear(BigDecimal specDepPastYear) throws Throwable {
		this.specDepPastYear = specDepPastYear;
	}

	public BigDecimal getSpecDepCurrentYear() throws Throwable {
		return specDepCurrentYear;
	}

	public void setSpecDepCurrentYear(BigDecimal specDepCurrentYear) throws Throwable {
		this.specDepCurrentYear = specDepCurrentYear;
	}

	public BigDecimal getUnPlanPastYear() throws Throwable {
		return unPlanPastYear;
	}

	public void setUnPlanPastYear(BigDecimal unPlanPastYear) throws Throwable {
		this.unPlanPastYear = unPlanPastYear;
	}

	public BigDecimal getUnPlanCurrentYear() throws Throwable {
		return unPlanCurrentYear;
	}

	public void setUnPlanCurrentYear(BigDecimal unPlanCurrentYear) throws Throwable {
		this.unPlanCurrentYear = unPlanCurrentYear;
	}

	public BigDecimal getRevMoney() {
		return revMoney;
	}

	public void setRevMoney(BigDecimal revMoney) {
		this.revMoney = revMoney;
	}

	public BigDecimal getRevCurrentYear() {
		return revCurrentYear;
	}

	public void setRevCurrentYear(BigDecimal revCurrentYear) {
		this.revCurrentYear = revCurrentYear;
	}

	public BigDecimal getRevPastYear() {
		return revPastYear;
	}

	public void setRevPastYear(BigDecimal revPastYear) {
		this.revPastYear = revPastYear;
	}
}
