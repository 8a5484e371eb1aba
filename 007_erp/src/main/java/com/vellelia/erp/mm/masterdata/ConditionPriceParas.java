/*
 * Carries the inputs of a condition price lookup: the info record and its type, the purchasing
 * organization and plant, and the required quantity and unit on a price date. The constructor
 * fills all seven fields, and each field has a setter, so one instance can be adjusted between
 * lookups. InfoRecordParas holds the first four of these same fields.
 */
package com.vellelia.erp.mm.masterdata;

import java.math.BigDecimal;

public class ConditionPriceParas
{
  // 采购信息记录主数据OID
  private Long infoRecordSOID;

  // 信息记录类型
  private int infoType;

  // 采购组织
  private Long purchaseOrganizationID;

  // 工厂
  private Long plantID;

  // 需求数量
  private BigDecimal quantity;

  // 单位
  private Long unitID;

  // 价格日
  private Long priceDate;

  /**
   * No value is checked; a null Long or BigDecimal is stored as given.
   */
  public ConditionPriceParas(Long infoRecordSOID,int infoType,Long purchaseOrganizationID,Long plantID,BigDecimal quantity,Long unitID,Long priceDate)
  {
    this.infoRecordSOID = infoRecordSOID;
    this.infoType = infoType;
    this.purchaseOrganizationID = purchaseOrganizationID;
    this.plantID = plantID;
    this.quantity = quantity;
    this.unitID = unitID;
    this.priceDate = priceDate;
  }

  /**
   * Each setter replaces one field and leaves the others untouched.
   */
  public void setInfoRecordSOID(Long infoRecordSOID)
  {
    this.infoRecordSOID = infoRecordSOID;
  }

  public void setInfoType(int infoType)
  {
    this.infoType = infoType;
  }

  public void setPurchaseOrganizationID(Long purchaseOrganizationID)
  {
    this.purchaseOrganizationID = purchaseOrganizationID;
  }

  public void setPlantID(Long plantID)
  {
    this.plantID = plantID;
  }

  public void setQuantity(BigDecimal quantity)
  {
    this.quantity = quantity;
  }

  public void setUnitID(Long unitID)
  {
    this.unitID = unitID;
  }

  public void setPriceDate(Long priceDate)
  {
    this.priceDate = priceDate;
  }

  public Long getInfoRecordSOID()
  {
    return infoRecordSOID;
  }

  public int getInfoType()
  {
    return infoType;
  }

  public Long getPurchaseOrganizationID()
  {
    return purchaseOrganizationID;
  }

  public Long getPlantID()
  {
    return plantID;
  }

  public BigDecimal getQuantity()
  {
    return quantity;
  }

  public Long getUnitID()
  {
    return unitID;
  }

  public Long getPriceDate()
  {
    return priceDate;
  }
}
