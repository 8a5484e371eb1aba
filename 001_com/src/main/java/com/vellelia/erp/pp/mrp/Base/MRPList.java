/*
 * Holds one row of MRP list output as plain fields with getters and setters, alongside the
 * parameterized insert statement for EPP_MRPList. Nothing is validated or converted: quantities
 * are kept as strings and ID fields default to 0L. The three quantity getters and getSourceOrder
 * return "" in place of null, while the date, time and MRP element strings can come back null.
 */
package com.vellelia.erp.pp.mrp.Base;

import java.sql.Timestamp;

// MRP清单行数据。
public class MRPList {
	/**
	 * Values are bound positionally in the listed order of 25 columns, so reordering the list
	 * shifts every later binding. OID, SOID, CLIENTID, PLANTID, MATERIALID, UNITID and the three
	 * flag columns have no field in this class, so their values come from elsewhere.
	 */
	public static final String MRPList_Insert_SQL = "insert into EPP_MRPList"
			+ "(OID,SOID,CLIENTID,PLANTID,MATERIALID,UNITID,MRPDATE,MRPELEMENT,MRPELEMENTDESCRIPTION,MRPELEMENTDATA,RECEIPTORREQUIREMQUANTITY,AVALIABLEQUANTITY,"
			+ "PLANTID_SENT_RECEIVE,SCRAPQUANTITY,STORAGELOCATIONID,SOURCEORDER,PPVENDORID,CONSUMPTIONFLAG,CONSUMPTIONAREAFLAG,DISTRIBUTIONFLAG,LASTMRPPLANTIME,MRPElementCode,MRPELEMENTBILLID,"
			+ "MRPELEMENTBILLDTLID,MRPFIXED" + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Kept as a Long with no conversion; null until set, unlike the ID fields that start at 0L.
	 */
	private Long mrpDate;

	public Long getMrpDate() {
		return mrpDate;
	}

	public void setMrpDate(Long mrpDate) {
		this.mrpDate = mrpDate;
	}

	/**
	 * Like the other ID fields here, this starts at 0L, so the getter returns null only if null is
	 * set explicitly.
	 */
	private Long plantIdSentReceive = 0L;

	public Long getPlantID_Sent_Receive() {
		return plantIdSentReceive;
	}

	public void setPlantID_Sent_Receive(Long plantIdSentReceive) {
		this.plantIdSentReceive = plantIdSentReceive;
	}

	/**
	 * Quantity kept as text; the getter maps null to "", so callers need no null check but cannot
	 * tell an unset value from an empty one.
	 */
	private String receiptOrRequiremQuantity;

	public String getReceiptOrRequiremQuantity() {
		if (this.receiptOrRequiremQuantity == null) {
			return "";
		}
		return this.receiptOrRequiremQuantity;
	}

	public void setReceiptOrRequiremQuantity(String receiptOrRequiremQuantity) {
		this.receiptOrRequiremQuantity = receiptOrRequiremQuantity;
	}

	private String scrapQuantity;

	public String getScrapQuantity() {
		if (this.scrapQuantity == null) {
			return "";
		}
		return this.scrapQuantity;
	}

	public void setScrapQuantity(String scrapQuantity) {
		this.scrapQuantity = scrapQuantity;
	}

	private String avaliableQuantity;

	public String getAvaliableQuantity() {
		if (this.avaliableQuantity == null) {
			return "";
		}
		return this.avaliableQuantity;
	}

	public void setAvaliableQuantity(String avaliableQuantity) {
		this.avaliableQuantity = avaliableQuantity;
	}

	private Long vendorId = 0L;

	public Long getVendorID() {
		return this.vendorId;
	}

	public void setVendorID(Long vendorId) {
		this.vendorId = vendorId;
	}

	private Long storageLocationId = 0L;

	public Long getStorageLocationID() {
		return this.storageLocationId;
	}

	public void setStorageLocationID(Long storageLocationId) {
		this.storageLocationId = storageLocationId;
	}

	private String sourceOrder;

	public String getSourceOrder() {
		if (this.sourceOrder == null) {
			return "";
		}
		return this.sourceOrder;
	}

	public void setSourceOrder(String sourceOrder) {
		this.sourceOrder = sourceOrder;
	}

	/**
	 * No default; null until set.
	 */
	private Timestamp lastMrpPlanTime;

	public Timestamp getLastMRPPlanTime() {
		return this.lastMrpPlanTime;
	}

	public void setLastMRPPlanTime(Timestamp lastMrpPlanTime) {
		this.lastMrpPlanTime = lastMrpPlanTime;
	}

	/**
	 * Set independently of mrpElement and mrpElementDescription; this class keeps no link between
	 * the three.
	 */
	private String mrpElementCode;

	public String getMrpElementCode() {
		return this.mrpElementCode;// EPP_MRPElement
	}

	public void setMrpElementCode(String mrpElementCode) {
		this.mrpElementCode = mrpElementCode;
	}

	private String mrpElement;

	public String getMrpElement() {
		return this.mrpElement;
	}

	public void setMrpElement(String mrpElement) {
		this.mrpElement = mrpElement;
	}

	private String mrpElementDescription;

	public String getMrpElementDescription() {
		return this.mrpElementDescription;// EPP_MRPElementText
	}

	public void setMrpElementDescription(String mrpElementDescription) {
		this.mrpElementDescription = mrpElementDescription;
	}

	private String mrpElementData;

	public String getMrpElementData() {
		// 保存@MRPElement明细创建时需要的信息。
		return this.mrpElementData;
	}

	public void setMrpElementData(String mrpElementData) {
		this.mrpElementData = mrpElementData;
	}

	/**
	 * Starts at 0L, so an unset bill ID looks the same as an explicit 0.
	 */
	private Long mrpElementBillId = 0L;

	public Long getMrpElementBillID() {
		return this.mrpElementBillId;// @MRPElement明细的单据id。
	}

	public void setMrpElementBillID(Long mrpElementBillId) {
		this.mrpElementBillId = mrpElementBillId;
	}

	private Long mrpElementBillDtlId = 0L;

	public Long getMrpElementBillDtlID() {
		return this.mrpElementBillDtlId;// @MRPElement明细的单据明细id。
	}

	public void setMrpElementBillDtlID(Long mrpElementBillDtlId) {
		this.mrpElementBillDtlId = mrpElementBillDtlId;
	}

	/**
	 * Stored as an int; the setter accepts any value and the field starts at 0.
	 */
	private int mrpFixed = 0; // 是否固定。

	public int getMrpFixed() {
		return this.mrpFixed;// 是否固定
	}

	public void setMrpFixed(int mrpFixed) {
		this.mrpFixed = mrpFixed;// 是否固定。
	}
}
