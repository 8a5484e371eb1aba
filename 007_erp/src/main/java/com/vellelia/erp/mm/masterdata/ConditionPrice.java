/*
 * Holds one condition price result: the condition type, the price and its currency, and the price
 * quantity and unit the price refers to. All five values are set by the constructor and only read
 * afterwards, as there are no setters.
 */
package com.vellelia.erp.mm.masterdata;

import java.math.BigDecimal;

public class ConditionPrice
{
  // 条件类型
  private Long conditionTypeID;

  // 价格
  private BigDecimal price;

  // 币种
  private Long currencyID;

  // 价格数量
  private BigDecimal priceQuantity;

  // 价格单位
  private Long priceUnitID;

  /**
   * Values are stored exactly as given; nulls are not checked.
   */
  public ConditionPrice(Long conditionTypeID,BigDecimal price,Long currencyID,BigDecimal priceQuantity,Long priceUnitID)
  {
    this.conditionTypeID = conditionTypeID;
    this.price = price;
    this.currencyID = currencyID;
    this.priceQuantity = priceQuantity;
    this.priceUnitID = priceUnitID;
  }

  public Long getConditionTypeID()
  {
    return conditionTypeID;
  }

  public BigDecimal getPrice()
  {
    return price;
  }

  public Long getCurrencyID()
  {
    return currencyID;
  }

  public BigDecimal getPriceQuantity()
  {
    return priceQuantity;
  }

  public Long getPriceUnitID()
  {
    return priceUnitID;
  }
}
