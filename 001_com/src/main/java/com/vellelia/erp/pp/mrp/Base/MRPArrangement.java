/*
 * Holds a quota arrangement for one plant and material in planning form: header values such as the
 * validity range and the minimum split quantity, plus one MRPArrangementDetailItem per detail row.
 * The entity constructor copies the header and converts the rows in their given order. clear
 * empties the rows.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MRPArrangement implements IMRPData, Serializable {

	private static final long serialVersionUID = 1L;

	public MRPArrangement() {
	}

	/**
	 * arrangementID and quotaNo are both taken from the header OID, so after this constructor they
	 * hold the same value.
	 */
	public MRPArrangement(EMM_QuotaArrangement arrangementHead, List<EMM_QuotaArrangementDtl> arrangementItems) throws Throwable {
		this.plantID = arrangementHead.getPlantID();
		this.materialID = arrangementHead.getMaterialID();
		this.arrangementID = arrangementHead.getOID();
		this.minSplitQty = arrangementHead.getMinSplitQty();
		this.quotaNo = arrangementHead.getOID();
		this.validFrom = arrangementHead.getValidFrom();
		this.validTo = arrangementHead.getValidTo();

		// Sized to the row count, so arrangementItems must not be null.
		this.arrangementDetailItems = new ArrayList<MRPArrangementDetailItem>(arrangementItems.size());
		//先设置成Y
		this.isArrangeVendor = true;
		for (EMM_QuotaArrangementDtl item : arrangementItems) {
			MRPArrangementDetailItem dtlItem = new MRPArrangementDetailItem(item);
			arrangementDetailItems.add(dtlItem);
		}
	}

	private Long plantID;

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	private Long materialID;

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	private Long arrangementID;

	public Long getArrangementID() {
		return arrangementID;
	}

	public void setArrangementID(Long arrangementID) {
		this.arrangementID = arrangementID;
	}

	private Long validFrom;

	public Long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Long validFrom) {
		this.validFrom = validFrom;
	}

	private Long validTo;

	public Long getValidTo() {
		return validTo;
	}

	public void setValidTo(Long validTo) {
		this.validTo = validTo;
	}

	private BigDecimal minSplitQty;

	public BigDecimal getMinSplitQty() {
		return minSplitQty;
	}

	public void setMinSplitQty(BigDecimal minSplitQty) {
		this.minSplitQty = minSplitQty;
	}

	private Long quotaNo;

	public Long getQuotaNo() {
		return quotaNo;
	}

	public void setQuotaNo(Long quotaNo) {
		this.quotaNo = quotaNo;
	}

	private List<MRPArrangementDetailItem> arrangementDetailItems;

	public List<MRPArrangementDetailItem> getArrangementDetailItems() {
		return arrangementDetailItems;
	}

	public void setArrangementDetailItems(List<MRPArrangementDetailItem> arrangementDetailItems) {
		this.arrangementDetailItems = arrangementDetailItems;
	}

	/**
	 * False for a bean made with the no-argument constructor; the entity constructor sets it to
	 * true.
	 */
	private boolean isArrangeVendor = false;

	public boolean getIsArrangeVendor() {
		return isArrangeVendor;
	}

	public void setIsArrangeVendor(boolean isArrangeVendor) {
		this.isArrangeVendor = isArrangeVendor;
	}

	/**
	 * Calls clear on every row, which has nothing to release, and then empties the list. The list
	 * object itself is kept, and a null list is left as it is.
	 */
	@Override
	public void clear() {
		if (arrangementDetailItems != null) {
			for (MRPArrangementDetailItem look : arrangementDetailItems) {
				look.clear();
			}
			arrangementDetailItems.clear();
		}

	}

}
