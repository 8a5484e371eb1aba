/*
 * Holds a pair of amounts, original and local currency, as returned by MoneyDIF.moveBillMoney,
 * with arithmetic that adds into or subtracts from both at once.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;

import java.math.BigDecimal;

public class MoneyValue implements IIntegrationConst {

  private BigDecimal money = BigDecimal.ZERO;
  private BigDecimal moneyL = BigDecimal.ZERO;

  public MoneyValue() {
  }

  public MoneyValue(BigDecimal money, BigDecimal moneyL) {
    this.money = money;
    this.moneyL = moneyL;
  }

  public BigDecimal getMoney() {
    return money;
  }

  public BigDecimal getMoney_C() {
    // Only the returned copy is rounded to two decimals; the stored amount keeps its scale.
    return this.money.setScale(2, RoundingMode);// 2位精度
  }

  public BigDecimal getMoneyL() {
    return moneyL;
  }

  public void add(BigDecimal money, BigDecimal moneyl) {
    this.money = getMoney().add(money);
    this.moneyL = getMoneyL().add(moneyl);
  }

  public void addMoney(BigDecimal money) {
    this.money = getMoney().add(money);
  }

  public void subtract(BigDecimal money, BigDecimal moneyl) {
    this.money = getMoney().subtract(money);
    this.moneyL = getMoneyL().subtract(moneyl);
  }

  public void calMonay_L(BigDecimal rate) {
    // Overwrites the local amount from the original one; for example, 100.00 at rate 7.1234 gives
    // 712.34.
    this.moneyL = this.money.multiply(rate).setScale(2, RoundingMode);
  }

  public boolean isZERO() {
    // compareTo ignores scale, so 0.00 counts as zero; both amounts must be zero.
    if (this.money.compareTo(BigDecimal.ZERO) == 0 && this.moneyL.compareTo(BigDecimal.ZERO) == 0)
      return true;
    return false;
  }

  @Override
  public String toString() {
	StringBuilder _build = new  StringBuilder(100);
	_build.append("原币金额").append("=").append(this.money);
	_build.append(";本币金额").append("=").append(this.moneyL);
	return _build.toString();
  }
}
