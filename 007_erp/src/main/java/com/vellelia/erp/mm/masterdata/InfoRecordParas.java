/*
 * Identifies an info record for a lookup by its SOID, info type, purchasing organization and
 * plant; it matches ConditionPriceParas without the quantity, unit and price date.
 */
package com.vellelia.erp.mm.masterdata;

public class InfoRecordParas
{
  // 采购信息记录主数据OID
  private Long infoRecordSOID;

  // 信息记录类型
  private int infoType;

  // 采购组织
  private Long purchaseOrganizationID;

  // 工厂
  private Long plantID;

  /**
   * All four values are stored unchecked and can be replaced later through the setters.
   */
  public InfoRecordParas(Long infoRecordSOID,int infoType,Long purchaseOrganizationID,Long plantID)
  {
    this.infoRecordSOID = infoRecordSOID;
    this.infoType = infoType;
    this.purchaseOrganizationID = purchaseOrganizationID;
    this.plantID = plantID;
  }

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
}
