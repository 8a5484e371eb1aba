/*
 * A mutable change record for one fiscal period of stock: year, period, money and quantity. Its
 * update type is fixed by which constructor is used. mul adds further money and quantity to the
 * totals. AddNextMoney accumulates an amount for the following period, which changeNextMoney reads
 * as zero when nothing was added. The previous and next period helpers assume 12 periods and wrap
 * at the year boundary.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.date.PeriodDateUtil;

import java.math.BigDecimal;

/**
 * 物料变动值实体，封装了类型，
 */
public class StockMaterialValue {
	/**
	 * Type 0 comes from the plain constructor, 1 from the price constructor, and 2 or 3 from the
	 * settle constructor depending on its flag.
	 */
	private final int updateType;// 1无库存加并更新价格,2增加数量和价格，3带结算
	public final static int updateType_0 = 0;
	public final static int updateType_1 = 1;
	public final static int updateType_2 = 2;
	public final static int updateType_3 = 3;

	private final int year;// 当前年度
	private final int period;// 当前月度
	private BigDecimal money;//库存金额
	private BigDecimal quantity;//库存数量
	/**
	 * Both prices stay zero unless the price-change constructor sets them.
	 */
	private BigDecimal newPrice = BigDecimal.ZERO;//最新价格标准版本（全月）
	private BigDecimal newStatisticalPrice = BigDecimal.ZERO;//最新价格移动平均（全月）
	/**
	 * Null until AddNextMoney is first called.
	 */
	private BigDecimal nextMoney;

	public StockMaterialValue(int year, int period, BigDecimal money, BigDecimal quantity) {
		this.updateType = updateType_0;
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = quantity;
	}

	/**
	 * 更新价格时的构造方法，数量为0
	 */
	public StockMaterialValue(int year, int period, BigDecimal money, BigDecimal newPrice, BigDecimal newStatisticalPrice) {
		this.updateType = updateType_1;
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = BigDecimal.ZERO;
		this.newPrice = newPrice;
		this.newStatisticalPrice = newStatisticalPrice;
	}

	/**
	 * 结算相关的构造方法
	 */
	public StockMaterialValue(int year, int period, BigDecimal money, BigDecimal quantity, boolean isSettle) {
		if (isSettle) {
			this.updateType = updateType_3;
		}
		else {
			this.updateType = updateType_2;
		}
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = quantity;
	}

	/**
	 * 金额、数量累加
	 */
	public void mul(BigDecimal money, BigDecimal quantity) {
		this.money = this.money.add(money);
		this.quantity = this.quantity.add(quantity);
	}

	/**
	 * 累加下一期的金额
	 */
	public void AddNextMoney(BigDecimal nextMoney) {
		// The first call stores the amount as given, and later calls add to it.
		if (this.nextMoney == null) {
			this.nextMoney = nextMoney;
		}
		else {
			this.nextMoney = this.nextMoney.add(nextMoney);
		}
	}

	public int getYear() {
		return year;
	}

	public int getPeriod() {
		return period;
	}

	public int getPrePeriodYear() {
		// Period 1 wraps to period 12 of the year before; for example year Y period 1 gives year
		// Y-1.
		if (this.period == 1) {
			return this.year - 1;
		}
		return this.year;
	}

	public int getPrePeriodPeriod() {
		if (this.period == 1) {
			return 12;
		}
		return this.period - 1;
	}

	public int getNextPeriodYear() {
		// Period 12 wraps to period 1 of the next year; for example year Y period 12 gives Y+1 and
		// month 1.
		if (this.period == 12) {
			return this.year + 1;
		}
		return this.year;
	}

	public int getNextPeriodMonth() {
		if (this.period == 12) {
			return 1;
		}
		return this.period + 1;
	}

	/**
	 * 返回会计年度会计期间拼接值
	 */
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
	 * 获取下一期的变动金额，未累加时为0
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

	public boolean isSettle() {
		// True for types 2 and 3, so a value built with isSettle=false still reports true here;
		// only types 0 and 1 report false.
		if (updateType == StockMaterialValue.updateType_2 || updateType == StockMaterialValue.updateType_3) {
			return true;
		}
		return false;
	}

	public boolean isChangePrice() {
		if (updateType == StockMaterialValue.updateType_1) {
			return true;
		}
		return false;
	}

	public BigDecimal getNewPrice() {
		return newPrice;
	}

	public BigDecimal getNewStatisticalPrice() {
		return newStatisticalPrice;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		// nextMoney prints as null when nothing was accumulated, and newStatisticalPrice is not
		// included.
		sb.append(" 变动年度").append("=").append(this.year);
		sb.append(" 变动月度").append("=").append(this.period);
		sb.append(" 变动金额").append("=").append(this.money);
		sb.append(" 变动数量").append("=").append(this.quantity);
		sb.append(" 下期金额").append("=").append(this.nextMoney);
		sb.append(" 变动类型").append("=").append(this.updateType);
		sb.append(" 更新价格").append("=").append(this.newPrice);
		return sb.toString();
	}
}
