/*
 * Holds one change to a material's book value: year, period, amount, quantity and a type code that
 * is fixed by the constructor used. The four-argument constructor records a plain value change.
 * The six-argument one records a price change with zero quantity and new prices. The boolean one
 * records a settlement of type 2 or 3. More amounts can be added later with mul, and a separate
 * carry-over amount for the next period builds up through AddNextMoney.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;

import java.math.BigDecimal;

/**
 * 物料账类价值参数
 *
 */
public class MaterialValue {

	private final int updateType;

	public static final int updateType_0 = 0;// 价值变动更新

	public static final int updateType_1 = 1;// 调价

	public static final int updateType_2 = 2;

	public static final int updateType_3 = 3;

	private final int year;// 变动年度

	private final int period;// 变动月度

	private BigDecimal money;// 变动金额

	private BigDecimal quantity;// 变动数量

	/**
	 * These three stay zero unless the price-change constructor sets them.
	 */
	private BigDecimal newPrice = BigDecimal.ZERO;

	private BigDecimal newStatisticalPrice = BigDecimal.ZERO;

	private BigDecimal newPriceQuantity = BigDecimal.ZERO;

	/**
	 * Stays null until AddNextMoney is first called; changeNextMoney returns zero in that case.
	 */
	private BigDecimal nextMoney; // 需要调整下一期的金额

	public MaterialValue(int year, int period, BigDecimal money, BigDecimal quantity) {

		this.updateType = updateType_0;
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = quantity;

	}

	public MaterialValue(int year, int period, BigDecimal money, BigDecimal newPrice, BigDecimal newStatisticalPrice,
			BigDecimal newPriceQuantity) {

		this.updateType = updateType_1;
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = BigDecimal.ZERO;
		this.newPrice = newPrice;
		this.newStatisticalPrice = newStatisticalPrice;
		this.newPriceQuantity = newPriceQuantity;

	}

	public MaterialValue(int year, int period, BigDecimal money, BigDecimal quantity, boolean settle) {

		if (settle) {
			this.updateType = updateType_3;
		} else {
			this.updateType = updateType_2;
		}
		this.year = year;
		this.period = period;
		this.money = money;
		this.quantity = quantity;

	}

	/**
	 * Both arguments are added to the running totals; for example, money 10 and quantity 2 plus 5
	 * and 1 give 15 and 3.
	 */
	public void mul(BigDecimal money, BigDecimal quantity) {

		this.money = this.money.add(money);
		this.quantity = this.quantity.add(quantity);

	}

	public void AddNextMoney(BigDecimal money) {

		if (this.nextMoney == null) {
			this.nextMoney = money;
		} else {
			this.nextMoney = this.nextMoney.add(money);
		}

	}

	public int getYear() {
		return year;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * The period steps assume twelve periods a year: year 9, period 1 steps back to year 8, period
	 * 12. The next-period getters below do the same at period 12, so year 9, period 12 steps
	 * forward to year 10, period 1.
	 */
	public int getPrePeriodYear() {
		if (this.period == 1) {
			return this.year - 1;
		} else {
			return this.year;
		}
	}

	public int getPrePeriodPeriod() {
		if (this.period == 1) {
			return 12;
		} else {
			return this.period - 1;
		}
	}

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
		return CommonBasis.getFIYearPeriod(year, period);
	}

	public BigDecimal getMoney() {
		return money;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public BigDecimal changeNextMoney() {

		if (nextMoney != null) {
			return nextMoney;
		}
		return BigDecimal.ZERO;
	}

	public int getUpdateType() {
		return this.updateType;
	}

	public boolean isSettle() {
		// Types 2 and 3 both count as settlement; only getUpdateType tells them apart.
		return this.updateType == updateType_2 || this.updateType == updateType_3;
	}

	public boolean isChangePrice() {
		return this.updateType == updateType_1;
	}

	public BigDecimal getNewPrice() {
		return newPrice;
	}

	public BigDecimal getNewStatisticalPrice() {
		return newStatisticalPrice;
	}

	public BigDecimal getNewPriceQuantity() {
		return newPriceQuantity;
	}

	@Override
	public String toString() {
		// nextMoney prints as null when nothing was carried over, and the statistical price and
		// price quantity are left out.
		StringBuilder s = new StringBuilder(100);
		s.append(" 变动年度").append("=").append(this.year);
		s.append(" 变动月度").append("=").append(this.period);
		s.append(" 变动金额").append("=").append(this.money);
		s.append(" 变动数量").append("=").append(this.quantity);
		s.append(" 下期金额").append("=").append(this.nextMoney);
		s.append(" 变动类型").append("=").append(this.updateType);
		s.append(" 更新价格").append("=").append(this.newPrice);
		return s.toString();
	}

}
