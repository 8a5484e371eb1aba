/*
 * Accumulates an original-currency and a local-currency amount and rounds each to two decimals in
 * moveBillMoney. The rounding remainder is carried forward in moneyDIF and moneyDIF_L, so a series
 * of rounded amounts adds up to the rounded total. Callers add amounts, call moveBillMoney to take
 * a MoneyValue, and repeat. The running amounts are cleared on each call, but the carried
 * differences persist.
 */
package com.vellelia.erp.basis.integration.pojo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyDIF {
	public static final RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;
	/**
	 * The field named RoundingMode hides the enum type here, so DOWN is reached as a static member
	 * through that field and still yields RoundingMode.DOWN.
	 */
	public static final RoundingMode RoundingModeDown = RoundingMode.DOWN;
	public static final int divideMoney_R = 2;// 精度控制值

	private BigDecimal money = BigDecimal.ZERO;
	BigDecimal moneyDIF = BigDecimal.ZERO;
	private BigDecimal moneyL = BigDecimal.ZERO;
	BigDecimal moneyDIF_L = BigDecimal.ZERO;

	/**
	 * Half a unit of the second decimal, the largest remainder that HALF_UP rounding to two places
	 * can leave.
	 */
	private static final BigDecimal MiddleDIFNum = new BigDecimal("0.005");// 差异处理范围值

	public MoneyDIF() {
		
	}

	public MoneyDIF(BigDecimal money, BigDecimal moneyL) {
		this.money = money;
		this.moneyL = moneyL;
	}

	public BigDecimal getMoney() {
		if (money == null) {
			return BigDecimal.ZERO;
		}
		return this.money;
	}

	public BigDecimal getMoney_C() {
		if (this.money == null) {
			return BigDecimal.ZERO;
		}
		return this.money.setScale(2, RoundingMode);// 2位精度
	}

	public BigDecimal getMoneyL() {
		if (this.moneyL == null) {
			return BigDecimal.ZERO;
		}
		return this.moneyL;
	}

	public BigDecimal getMoney_L_C() {
		if (this.moneyL == null) {
			return BigDecimal.ZERO;
		}
		return this.moneyL.setScale(2, RoundingMode);
	}
	
	public MoneyDIF setMoney(int direction,BigDecimal money) {
		// Goes through getMoney so a null total counts as zero.
		this.money = getMoney().add(money);
		return this;
	}

	public MoneyDIF setMoney_L(BigDecimal moneyL) {
		this.moneyL = getMoneyL().add(moneyL);
		return this;
	}

	public MoneyDIF setMoney_All(BigDecimal money, BigDecimal moneyL) {
		this.money = getMoney().add(money);
		this.moneyL = getMoneyL().add(moneyL);
		return this;
	}

	public MoneyValue moveBillMoney() {
		BigDecimal money_c = null, moneyL_c = null;
		BigDecimal divideNum = new BigDecimal("1000");// --  中位值判断用数
		BigDecimal MiddleDivideNum=new BigDecimal("10");
		
		// 原币
		if (this.moneyDIF.abs().compareTo(MiddleDIFNum) == 0
				&& this.money.multiply(divideNum).setScale(0, RoundingModeDown).remainder(MiddleDivideNum).compareTo(BigDecimal.ZERO)==0) {
			money_c = this.money.setScale(2, RoundingMode);
		} else {
			// Otherwise the previous remainder joins this amount before rounding, and the new
			// remainder is whatever the rounding dropped.
			BigDecimal temp = this.money.add(this.moneyDIF);
			money_c = temp.setScale(divideMoney_R, RoundingMode);
			this.moneyDIF = temp.subtract(money_c);
		}
		// 本币
		if (this.moneyDIF_L.abs().compareTo(MiddleDIFNum) == 0
				&& this.moneyL.multiply(divideNum).setScale(0, RoundingModeDown).remainder(MiddleDivideNum).compareTo(BigDecimal.ZERO)==0) {
			moneyL_c = this.moneyL.setScale(divideMoney_R, RoundingMode);
		} else {
			BigDecimal temp_L = this.moneyL.add(this.moneyDIF_L);
			moneyL_c = temp_L.setScale(divideMoney_R, RoundingMode);
			this.moneyDIF_L = temp_L.subtract(moneyL_c);
		}
		
		// Amounts reset to zero for the next accumulation while both differences stay.
		clearMoney(); 
		return new MoneyValue(money_c, moneyL_c);
	}
	
	private void clearMoney() {
		this.money = BigDecimal.ZERO;
		this.moneyL = BigDecimal.ZERO;
	}

	public void add(BigDecimal money, BigDecimal moneyl) {
		this.money = getMoney().add(money);
		this.moneyL = getMoneyL().add(moneyl);
	}

	public void subtract(BigDecimal amount, BigDecimal amountL) {
		this.money = getMoney().subtract(amount);
		this.moneyL = getMoneyL().subtract(amountL);
	}
	
	public boolean isZERO() {
		// Only the original-currency difference is tested; the amounts and the local difference
		// are not.
		if (this.moneyDIF.compareTo(BigDecimal.ZERO) == 0)
			return true;
		return false;
	}

	public BigDecimal getMoneyDIF() {
		return moneyDIF;
	}

	public void setMoneyDIF(BigDecimal moneyDIF) {
		this.moneyDIF = moneyDIF;
	}

	public BigDecimal getMoneyDIF_L() {
		return moneyDIF_L;
	}

	public void setMoneyDIF_L(BigDecimal moneyDIF_L) {
		this.moneyDIF_L = moneyDIF_L;
	}

	@Override
	public String toString() {
		StringBuilder _build = new  StringBuilder(100);
		_build.append("原币金额").append("=").append(this.money);
		_build.append(";原币差异").append("=").append(this.moneyDIF.toPlainString());
		_build.append(";本币金额").append("=").append(this.moneyL);
		_build.append(";本币差异").append("=").append(this.moneyDIF_L.toPlainString());
		return _build.toString();
	}
}
