/*
 * Holds the values of one MRP list line, together with the parameterized insert statement for the
 * EPP_MRPList table. Several columns, such as OID, CLIENTID, PLANTID, MATERIALID and planSchemeID,
 * have no field in this class. Quantities are kept as strings, and the ID fields default to 0
 * rather than null.
 */
package com.vellelia.erp.pp.mrp.Base;

import java.sql.Timestamp;

public class MRPList {
	/**
	 * The statement lists 26 columns and has 26 placeholders: 6 in the first group and 20 in the
	 * second. Adding a column means adding one "?" in the same position, or the binding shifts.
	 */
	public static final String MRPList_Insert_SQL = "insert into EPP_MRPList(OID,SOID,CLIENTID,PLANTID,MATERIALID,UNITID,"
			+ "MRPDATE,MRPELEMENT,MRPELEMENTDESCRIPTION,MRPELEMENTDATA,RECEIPTORREQUIREMQUANTITY,AVALIABLEQUANTITY,"
			+ "ReceiveOrSentPlantID,SCRAPQUANTITY,STORAGELOCATIONID,SOURCEORDER,VENDORID,CONSUMPTIONFLAG,CONSUMPTIONAREAFLAG,"
			+ "DISTRIBUTIONFLAG,LASTMRPPLANTIME,MRPElementCode,MRPElementSOID,MRPElementOID,IsMRPFixed,planSchemeID) values"
			+ "(?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Unlike the ID fields below, this has no default and stays null until it is set.
	 */
	private Long mrpDate;
	private Long plantIDSentReceive = 0L;
	private String receiptOrRequiremQuantity;
	private String scrapQuantity;
	private String avaliableQuantity;
	private Long vendorID = 0L;
	private Long storageLocationID = 0L;
	private String sourceOrder;
	private Timestamp lastMRPPlanTime;
	private String mrpElementCode;
	private String mrpElement;
	private String mrpElementDescription;
	private String mrpElementData;
	/**
	 * Both bill IDs default to 0L, so an unset line yields 0, not null.
	 */
	private Long mrpElementBillID = 0L;
	private Long mrpElementBillDtlID = 0L;
	/**
	 * Kept as an int flag, 0 by default.
	 */
	private int mrpFixed = 0;

	public Long getMrpDate() {
		return mrpDate;
	}

	public void setMrpDate(Long mrpDate) {
		this.mrpDate = mrpDate;
	}

	public Long getPlantID_Sent_Receive() {
		return this.plantIDSentReceive;
	}

	public void setPlantID_Sent_Receive(Long plantIDReceII) {
		this.plantIDSentReceive = plantIDReceII;
	}

	/**
	 * Returns "" instead of null, so callers can use the value without a null check. The scrap,
	 * available and source-order getters do the same. The element code, text, description and data
	 * getters return null when unset.
	 */
	public String getReceiptOrRequiremQuantity() {
		if (receiptOrRequiremQuantity == null) {
			return "";
		} else {
			return receiptOrRequiremQuantity;
		}
	}

	public void setReceiptOrRequiremQuantity(
			String reVielptOrRequireQuantity_MRP) {
		this.receiptOrRequiremQuantity = reVielptOrRequireQuantity_MRP;
	}

	public String getScrapQuantity() {
		if (scrapQuantity == null) {
			return "";
		} else {
			return scrapQuantity;
		}
	}

	public void setScrapQuantity(
			String scrapQuantity) {
		this.scrapQuantity = scrapQuantity;
	}

	public String getAvaliableQuantity() {
		if (avaliableQuantity == null) {
			return "";
		} else {
			return avaliableQuantity;
		}
	}

	public void setAvaliableQuantity(String avaliableQuantity_MRP) {
		this.avaliableQuantity = avaliableQuantity_MRP;
	}

	public Long getVendorID() {
		return vendorID;
	}

	public void setVendorID(Long vendorIDODresourceID_MRP) {
		this.vendorID = vendorIDODresourceID_MRP;
	}

	public Long getStorageLocationID() {
		return storageLocationID;
	}

	public void setStorageLocationID(Long storageLocationID_MRP) {
		this.storageLocationID = storageLocationID_MRP;
	}

	public String getSourceOrder() {
		if (sourceOrder == null) {
			return "";
		} else {
			return sourceOrder;
		}
	}

	public void setSourceOrder(String sourceOrder_MRP) {
		this.sourceOrder = sourceOrder_MRP;
	}

	/**
	 * No default; returns null until a time is set.
	 */
	public Timestamp getLastMRPPlanTime() {
		return this.lastMRPPlanTime;
	}

	public void setLastMRPPlanTime(Timestamp lastMRPPlanTime) {
		this.lastMRPPlanTime = lastMRPPlanTime;
	}

	public String getMrpElementCode() {
		return mrpElementCode;
	}

	public void setMrpElementCode(String mrpElementCode_MRP) {
		this.mrpElementCode = mrpElementCode_MRP;
	}

	public String getMrpElement() {
		return mrpElement;
	}

	public void setMrpElement(String mrpElement_MRP) {
		this.mrpElement = mrpElement_MRP;
	}

	public String getMrpElementDescription() {
		return mrpElementDescription;
	}

	public void setMrpElementDescription(String mrpElementDescription_MRP) {
		this.mrpElementDescription = mrpElementDescription_MRP;
	}

	public String getMrpElementData() {
		return mrpElementData;
	}

	public void setMrpElementData(String mrpElementData_MRP) {
		this.mrpElementData = mrpElementData_MRP;
	}

	public Long getMrpElementBillID() {
		return mrpElementBillID;
	}

	public void setMrpElementBillID(
			Long mrpElementBillID) {
		this.mrpElementBillID = mrpElementBillID;
	}

	public Long getMrpElementBillDtlID() {
		return mrpElementBillDtlID;
	}

	public void setMrpElementBillDtlID(
			Long mrpElementBillDtlID) {
		this.mrpElementBillDtlID = mrpElementBillDtlID;
	}

	public int getMrpFixed() {
		return mrpFixed;
	}

	public void setMrpFixed(
			int isMrpFixed) {
		this.mrpFixed = isMrpFixed;
	}
}
