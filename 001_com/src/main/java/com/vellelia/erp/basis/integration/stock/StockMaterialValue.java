/*
 * Records one period's change to a material's stock value: a year and period, money and quantity
 * deltas that mul can accumulate, and a separate amount carried into the following period. The
 * constructor chosen fixes the update type: the four-argument one gives 0, the price-change one
 * gives 1 with zero quantity and new prices, and the boolean one gives 2, or 3 when settling.
 * isSettle and isChangePrice read that type, and the period helpers assume twelve periods per
 * year.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;

import java.math.BigDecimal;

/**
 * 物料某期变动信息
 */
public class StockMaterialValue {

	private final int updateType;

	public static final int updateType_0 = 0;

	public static final int updateType_1 = 1;

	public static final int updateType_2 = 2;
	
	public static final int updateType_3 = 3;

	private final int year;
	private final int period;
	private BigDecimal money;
	private BigDecimal quantity;
	private BigDecimal newPrice = BigDecimal.ZERO;
	private BigDecimal newStatisticalPrice = BigDecimal.ZERO;
	private BigDecimal nextMoney;

	public StockMaterialValue(int _year, int _period, BigDecimal _money, BigDecimal _quantity) {
		this.updateType = 0;
		this.year = _year;
		this.period = _period;
		this.money = _money;
		this.quantity = _quantity;
	}

	public StockMaterialValue(int _year, int _period, BigDecimal _money, BigDecimal _newPrice,
			BigDecimal _newStatisticalPrice) {

		this.updateType = 1;
		this.year = _year;
		this.period = _period;
		this.money = _money;
		this.quantity = BigDecimal.ZERO;
		this.newPrice = _newPrice;
		this.newStatisticalPrice = _newStatisticalPrice;
	}

	public StockMaterialValue(int _year, int _period, BigDecimal _money, BigDecimal _quantity, boolean _settle) {
		if(_settle){
			this.updateType = updateType_3;
		}else{
			this.updateType = updateType_2;
		}
		this.year = _year;
		this.period = _period;
		this.money = _money;
		this.quantity = _quantity;
	}

	/**
	 * Despite the name, adds both arguments onto the running money and quantity totals.
	 */
	public void mul(BigDecimal _money, BigDecimal _quantity) {
		this.money = this.money.add(_money);
		this.quantity = this.quantity.add(_quantity);
	}

	/**
	 * The first call stores the amount as given and later calls add to it; changeNextMoney reports
	 * zero until the first call.
	 */
	public void AddNextMoney(BigDecimal _money) {
		if (this.nextMoney == null) {
			this.nextMoney = _money;
		} else {
			this.nextMoney = this.nextMoney.add(_money);
		}
	}

	public int getYear() {
		return this.year;
	}

	public int getPeriod() {
		return this.period;
	}
	
	/**
	 * Period 1 wraps back to period 12 of the previous year, e.g. year 10 period 1 gives year 9
	 * period 12; other periods stay in the same year.
	 */
	public int getPrePeriodYear(){
		if(this.period == 1){
			return this.year - 1;
		}else{
			return this.year;
		}
	}
	
	public int getPrePeriodPeriod(){
		if(this.period == 1){
			return 12;
		}else{
			return this.period - 1;
		}
	}

	/**
	 * Period 12 wraps to period 1 of the next year, and getNextPeriodMonth mirrors this, so year
	 * 10 period 12 is followed by year 11 period 1.
	 */
	public int getNextPeriodYear() {
		if (this.period == 12) {
			return this.year + 1;
		} else {
			return this.year;
		}
	}

	public int getNextPeriodMonth() {
		if (this.period == 12) {
			return 1;
		} else {
			return this.period + 1;
		}
	}

	public int getFiscalYearPeriod() {
		return CommonBasis.getFIYearPeriod(this.year, this.period);
	}

	public BigDecimal getMoney() {
		return this.money;
	}

	public BigDecimal getQuantity() {
		return this.quantity;
	}

	public BigDecimal changeNextMoney() {
		if (this.nextMoney != null) {
			return this.nextMoney;
		}
		return BigDecimal.ZERO;
	}

	public int getUpdateType() {
		return this.updateType;
	}
	
	/**
	 * Both settlement types count, so type 0 is neither a settlement nor a price change.
	 */
	public boolean isSettle(){
		return this.updateType == updateType_2 || this.updateType == updateType_3;
	}
	
	public boolean isChangePrice(){
		return this.updateType == updateType_1;
	}
	
	public BigDecimal getNewPrice(){
		return this.newPrice;
	}
	
	public BigDecimal getNewStatisticalPrice(){
		return this.newStatisticalPrice;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder(100);
		builder.append(" 变动年度").append("=").append(this.year);
		builder.append(" 变动月度").append("=").append(this.period);
		builder.append(" 变动金额").append("=").append(this.money);
		builder.append(" 变动数量").append("=").append(this.quantity);
		builder.append(" 下期金额").append("=").append(this.nextMoney);
		builder.append(" 变动类型").append("=").append(this.updateType);
		builder.append(" 更新价格").append("=").append(this.newPrice);
		return builder.toString();
	}
}
