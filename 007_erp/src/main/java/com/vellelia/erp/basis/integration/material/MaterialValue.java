/*
 * Carries one change to a material valuation view. The fiscal year, period and update type are
 * fixed, while money, quantity and next-period money can grow as more postings are added. The
 * constructor chosen decides the update type: a plain change, a price change with new price
 * fields, or an opening adjustment or its write-back. isSettle and isChangePrice let a consumer
 * branch on that type.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;

import java.math.BigDecimal;

/**
 * 物料成本视图-变动值
 * <正常情况下，传入的值只是年月度，值，数量>
 * 
 */
public class MaterialValue {
	
	/**
	 * Fixed by the constructor; always one of the updateType_ constants.
	 */
	private final int updateType;
	
	public static final int updateType_0 = 0;//默认
	public static final int updateType_1 = 1;//更新价格
	public static final int updateType_2 = 2;//期初调整
	public static final int updateType_3 = 3;//期初调整回写

	// 财年
	private final int year;

	// 财期
	private final int period;
	
	// 变动金额
	private BigDecimal money;

	// 变动数量
	private BigDecimal quantity;
	
	/**
	 * This and the three price fields below stay zero unless a price-change constructor sets them.
	 */
	private BigDecimal newPrice = BigDecimal.ZERO;
	
	private BigDecimal newPrePrice = BigDecimal.ZERO;
	
	private BigDecimal newStatisticalPrice = BigDecimal.ZERO;
	
	private BigDecimal newPriceQuantity = BigDecimal.ZERO;
	
	// 下期变动金额
	private BigDecimal nextMoney;

	/**
	 * Plain change (type 0): the four arguments are year, period, money and quantity, in that
	 * order.
	 */
	public MaterialValue(int _lfgnjganxpVTYPE, int _lfmnat, BigDecimal _lfbalance, BigDecimal _bsx) {
		this.updateType = updateType_0;
		this.year = _lfgnjganxpVTYPE;
		this.period = _lfmnat;
		this.money = _lfbalance;
		this.quantity = _bsx;
	}
	
	//修改新价格
	public MaterialValue(int _lfgnjganxpVTYPE, int _lfmnat, BigDecimal _lfbalance, BigDecimal _ZKPRS,BigDecimal _ZKPRZ,BigDecimal _PEINH,BigDecimal _STPRS) {
		this.updateType = updateType_1;
		this.year = _lfgnjganxpVTYPE;
		this.period = _lfmnat;
		this.money = _lfbalance;
		this.quantity = BigDecimal.ZERO;
		this.newPrice  = _ZKPRS;
		this.newStatisticalPrice = _ZKPRZ;
		this.newPriceQuantity    = _PEINH;
		this.newPrePrice         = _STPRS;
	}
	
	//修改新价格(不带前期价格)
	public MaterialValue(int _lfgnjganxpVTYPE, int _lfmnat, BigDecimal _lfbalance, BigDecimal _ZKPRS,BigDecimal _ZKPRZ,BigDecimal _PEINH) {
		this.updateType = updateType_1;
		this.year = _lfgnjganxpVTYPE;
		this.period = _lfmnat;
		this.money = _lfbalance;
		this.quantity = BigDecimal.ZERO;
		this.newPrice  = _ZKPRS;
		this.newStatisticalPrice = _ZKPRZ;
		this.newPriceQuantity    = _PEINH;
	}
	
	//期初调整类型
	public MaterialValue(int _lfgnjganxpVTYPE, int _lfmnat, BigDecimal _lfbalance, BigDecimal _bsx,boolean isSettleCallBack) {
		if(isSettleCallBack){
			this.updateType = updateType_3;
		}else{
			this.updateType = updateType_2;
		}
		this.year = _lfgnjganxpVTYPE;
		this.period = _lfmnat;
		this.money = _lfbalance;
		this.quantity = _bsx;
	}
	
	

	/**
	 * Adds both arguments to the running money and quantity. Both running values and arguments
	 * must be non-null.
	 */
	public void mul(BigDecimal _lfbalance, BigDecimal _bsx) {
		this.money = money.add(_lfbalance);
		this.quantity = quantity.add(_bsx);
	}

	/**
	 * The first call stores the argument as it is and later calls add to it, so nextMoney stays
	 * null until the first call.
	 */
	public void AddNextMoney(BigDecimal _lfbalance) {
		// 累加下期金额
		if (this.nextMoney == null) {
			this.nextMoney = _lfbalance;
		} else {
			this.nextMoney = this.nextMoney.add(_lfbalance);
		}
	}

	public int getYear() {
		return year;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Period 1 steps back to period 12 of the prior year, so year 7 period 1 gives year 6 period
	 * 12. Other periods keep the year and step back one.
	 */
	public int getPrePeriodYear() {
		if (period == 1) {
			return year - 1;
		}
		return year;
	}

	public int getPrePeriodPeriod() {
		if (period == 1) {
			return 12;
		} else {
			return period - 1;
		}
	}
	
	/**
	 * Only period 12 wraps, to period 1 of the next year. Any other period keeps the year and adds
	 * one.
	 */
	public int getNextPeriodYear() {
		if (period == 12) {
			return year + 1;
		}
		return year;
	}

	public int getNextPeriodMonth() {
		if (period == 12) {
			return 1;
		} else {
			return period + 1;
		}
		 
	}

	public int getFiscalYearPeriod() {
		return PeriodDateUtil.getFIYearPeriod(year, period);
	}

	public BigDecimal getMoney() {
		return money;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * Zero when no next-period money was ever added.
	 */
	public BigDecimal changeNextMoney() {
		if (nextMoney != null) {
			return nextMoney;
		}
		return BigDecimal.ZERO;
	}

	public int getUpdateType() {
		return updateType;
	}
	
	//期初调整类型  true
	public boolean isSettle() {
		if(updateType == updateType_2 || updateType == updateType_3)
			return true;
		else
			return false;
	}
	
	public boolean isChangePrice() {
		if(updateType == updateType_1)
			return true;
		else
			return false;
	}

	public BigDecimal getNewPrice() {
		return newPrice;
	}

	public BigDecimal getNewPrePrice() {
		return newPrePrice;
	}

	public BigDecimal getNewStatisticalPrice() {
		return newStatisticalPrice;
	}

	public BigDecimal getNewPriceQuantity() {
		return newPriceQuantity;
	}
	
	@Override
	public String toString(){
		// newPrePrice, newStatisticalPrice and newPriceQuantity are not printed.
		StringBuilder sb = new StringBuilder(100);
		sb.append( " 变动年度").append("=").append(year);
		sb.append( " 变动月度").append("=").append(period);
		sb.append( " 变动金额").append("=").append(money);
		sb.append( " 变动数量").append("=").append(quantity);
		sb.append( " 下期金额").append("=").append(nextMoney);
		sb.append( " 变动类型").append("=").append(updateType);
		sb.append( " 更新价格").append("=").append(newPrice);
		return sb.toString();
	}
}
