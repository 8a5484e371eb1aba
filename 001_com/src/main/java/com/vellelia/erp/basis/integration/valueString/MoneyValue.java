/*
 * Holds a pair of foreign-currency and local-currency amounts, such as the pair
 * MoneyDIF.moveBillMoney returns. It changes them in place by adding or subtracting, and can
 * derive the local amount from the foreign one by a rate. Rounding uses the RoundingMode constant
 * inherited from IIntegrationConst.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.IIntegrationConst;

import java.math.BigDecimal;

public class MoneyValue implements IIntegrationConst {
	private BigDecimal money = BigDecimal.ZERO;

	private BigDecimal moneyL = BigDecimal.ZERO;

	public MoneyValue() {
		money = BigDecimal.ZERO;
		moneyL = BigDecimal.ZERO;
	}

	public MoneyValue(BigDecimal money, BigDecimal moneyL) {
		super();
		this.money = money;
		this.moneyL = moneyL;
	}

	/**
	 * @return 原币金额
	 */
	public BigDecimal getMoney() {
		return money;
	}

	public BigDecimal getMoney_C() {
		// Rounds a copy to two places; the stored amount keeps its scale.
		return money.setScale(2, RoundingMode);
	}

	/**
	 * @return 本币金额
	 */
	public BigDecimal getMoneyL() {
		return moneyL;
	}

	public void add(BigDecimal money, BigDecimal moneyL) {
		this.money = getMoney().add(money);
		this.moneyL = getMoneyL().add(moneyL);

	}

	/**
	 * Changes only the foreign amount; moneyL stays as it was until calMonay_L is called.
	 */
	public void addMoney(BigDecimal money) {
		this.money = getMoney().add(money);
	}

	public void subtract(BigDecimal money, BigDecimal moneyL) {
		this.money = getMoney().subtract(money);
		this.moneyL = getMoneyL().subtract(moneyL);
	}

	public void calMonay_L(BigDecimal m_C) throws Throwable {
		// Replaces moneyL with money times the rate m_C, rounded to two places; any earlier local
		// amount is discarded rather than added to.
		moneyL = money.multiply(m_C).setScale(2, RoundingMode);
	}

	public boolean isZERO() {
		if (money.compareTo(BigDecimal.ZERO) == 0 && moneyL.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder(100);
		sb.append("原币金额").append("=").append(money);
		sb.append(";本币金额").append("=").append(moneyL);

		return sb.toString();
	}
}
