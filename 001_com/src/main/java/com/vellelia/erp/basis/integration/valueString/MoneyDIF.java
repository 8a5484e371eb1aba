/*
 * Accumulates a foreign-currency amount and a local-currency amount under a debit/credit
 * direction, then releases them rounded to two places with HALF_UP. The rounding remainder is
 * carried into the next release. Callers build the totals through setMoney, setMoney_L,
 * setMoney_All, add or subtract, then call moveBillMoney. That call returns a MoneyValue and
 * zeroes the totals but keeps the remainders in moneyDifference and moneyLDifference. Repeated
 * releases in one direction therefore never drift from the raw sum by more than the last
 * remainder.
 */
package com.vellelia.erp.basis.integration.valueString;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyDIF {
	/** 借贷方向 */
	private int direction = 1;

	/** 本币金额 */
	private BigDecimal moneyL = BigDecimal.ZERO;

	/** 原币金额 */
	private BigDecimal money = BigDecimal.ZERO;

	/** 取整误差（公共部分）原币 */
	BigDecimal moneyDifference = BigDecimal.ZERO;

	/** 取整误差（公共部分）本币 */
	BigDecimal moneyLDifference = BigDecimal.ZERO;

	// HALF_UP：舍弃部分 >= 0.5 时进位，否则舍去。
	public static final RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;

	/**
	 * Scale of every rounding in this class: two decimal places.
	 */
	public static final int divideMoney_R = 2;

	public MoneyDIF() {

	}

	public MoneyDIF(int direction, BigDecimal money, BigDecimal moneyL) {
		super();
		this.direction = direction;
		this.money = money;
		this.moneyL = moneyL;

	}

	public BigDecimal getMoney() {
		// Null reads as zero, so the accumulating setters can add onto a null total.
		return money == null ? BigDecimal.ZERO : money;
	}

	public BigDecimal getMoney_C() {
		// Rounds a copy to two places with HALF_UP; the stored total keeps its full scale.
		return money == null ? BigDecimal.ZERO : money.setScale(divideMoney_R, RoundingMode);
	}

	public BigDecimal getMoneyL() {
		return moneyL == null ? BigDecimal.ZERO : moneyL;
	}

	public BigDecimal getMoney_L_C() {
		return moneyL == null ? BigDecimal.ZERO
				: moneyL.setScale(divideMoney_R, RoundingMode);
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setMoney(int direction, BigDecimal money) {
		// Records the new direction and adds the amount as given; unlike setMoney_L, it never
		// flips the sign of the running total.
		this.direction = direction;
		this.money = getMoney().add(money);
	}

	public MoneyDIF setMoney_L(int direction, BigDecimal moneyL) {
		if (this.direction == direction) {
			this.moneyL = getMoneyL().add(moneyL);
		} else {
			// On a direction change the running local total is negated before adding; e.g. total 5
			// under direction 1, then setMoney_L(-1, 3), gives -2 under direction -1.
			this.direction = direction;
			this.moneyL = getMoneyL().negate().add(moneyL);
		}
		// Returns itself so calls can be chained.
		return this;
	}

	public void setMoney_All(int direction, BigDecimal money, BigDecimal moneyL) {
		this.direction = direction;
		this.money = getMoney().add(money);
		this.moneyL = getMoneyL().add(moneyL);
	}

	public MoneyValue moveBillMoney() {
		return moveBillMoney(RoundingMode);
	}

	public MoneyValue moveBillMoney(RoundingMode rm) {
		// The remainder kept from the previous call is multiplied by the direction before being
		// added back.
		BigDecimal v = new BigDecimal(direction);
		BigDecimal moneyTmp = money.add(moneyDifference.multiply(v));
		// With direction 1, raw 10.005 rounds to 10.01 and leaves -0.005; a second 10.005 becomes
		// 10.000, rounds to 10.00 and leaves 0, so the releases total 20.01 against 20.010 raw.
		BigDecimal money_L = moneyTmp.setScale(divideMoney_R, rm);
		moneyDifference = moneyTmp.subtract(money_L);

		BigDecimal moneyL_tmp = moneyL.add(moneyLDifference.multiply(v));
		BigDecimal moneyL_L = moneyL_tmp.setScale(divideMoney_R, rm);
		moneyLDifference = moneyL_tmp.subtract(moneyL_L);

		// For direction -1 the remainder is stored negated, so the multiply by v on the next call
		// in that direction restores its sign.
		if (direction == -1) {
			moneyDifference = moneyDifference.negate();
			moneyLDifference = moneyLDifference.negate();
		}

		// Only the totals are cleared; the remainders survive for the next release.
		clear();
		return new MoneyValue(money_L, moneyL_L);
	}

	public BigDecimal getMoveMoneyL() {
		return getMoveMoneyL(RoundingMode);
	}

	public BigDecimal getMoveMoneyL(RoundingMode rm) {
		// Runs a full release, so it also clears the totals and moves the remainders; the
		// foreign-currency half of the result is dropped.
		return moveBillMoney(rm).getMoneyL();
	}

	private void clear() {
		money = BigDecimal.ZERO;
		moneyL = BigDecimal.ZERO;
	}

	public void add(BigDecimal money, BigDecimal moneyL) {
		this.money = getMoney().add(money);
		this.moneyL = getMoneyL().add(moneyL);
	}

	public void subtract(BigDecimal money, BigDecimal moneyL) {
		this.money = getMoney().subtract(money);
		this.moneyL = getMoneyL().subtract(moneyL);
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
		sb.append("方向").append("=").append(direction);
		sb.append(";原币金额").append("=").append(money);
		sb.append(";原币差异").append("=").append(moneyDifference.toPlainString());
		sb.append(";本币金额").append("=").append(moneyL);
		sb.append(";本币差异").append("=").append(moneyLDifference.toPlainString());

		return sb.toString();
	}

}
