/*
 * Holds one quota arrangement header for MRP together with its detail items. It is built from an
 * EMM_QuotaArrangement entity and its detail entities, or left empty by the no-arg constructor.
 * The entity constructor copies the header fields and wraps each detail in an
 * MRPArrangementDetailItem, keeping list order. It also marks the arrangement as a vendor
 * arrangement. clear() clears every detail item and then empties the list.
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
	 * Precondition: list must be non-null, because its size is read to size the item list; an
	 * empty list yields an empty item list. Both arrangementId and quotaNo take the header OID, so
	 * the two start out equal.
	 */
	public MRPArrangement(EMM_QuotaArrangement eqa, List<EMM_QuotaArrangementDtl> list) throws Throwable {
		super();
		this.plantId = eqa.getPlantID();
		this.materialId = eqa.getMaterialID();
		this.arrangementId = eqa.getOID();
		this.minSplitQty = eqa.getMinSplitQuantity();
		this.quotaNo = eqa.getOID();
		this.validFrom = eqa.getValidStartDate();
		this.validTo = eqa.getValidEndDate();
		this.arrangementDetailItems = new ArrayList<MRPArrangementDetailItem>(list.size());

		// Set true only here; an arrangement made with the no-arg constructor reports false until
		// setIsArrangeVendor is called.
		this.isArrangeVendor = true;

		MRPArrangementDetailItem item;
		for (EMM_QuotaArrangementDtl temp : list) {
			item = new MRPArrangementDetailItem(temp);
			this.arrangementDetailItems.add(item);
		}
	}

	private Long plantId;
	private Long materialId;
	private Long arrangementId;
	private Long validFrom;// 有效开始时间
	private Long validTo;// 有效结束时间
	private BigDecimal minSplitQty;// 最小可分割数量
	private Long quotaNo;// 限额号
	private List<MRPArrangementDetailItem> arrangementDetailItems;

	public Long getPlantID() {
		return plantId;
	}

	public void setPlantID(Long plantId) {
		this.plantId = plantId;
	}

	public Long getMaterialID() {
		return materialId;
	}

	public void setMaterialID(Long materialId) {
		this.materialId = materialId;
	}

	public Long getArrangementID() {
		return arrangementId;
	}

	public void setArrangementID(Long arrangementId) {
		this.arrangementId = arrangementId;
	}

	public Long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Long validFrom) {
		this.validFrom = validFrom;
	}

	public Long getValidTo() {
		return validTo;
	}

	public void setValidTo(Long validTo) {
		this.validTo = validTo;
	}

	public BigDecimal getMinSplitQty() {
		return minSplitQty;
	}

	public void setMinSplitQty(BigDecimal minSplitQty) {
		this.minSplitQty = minSplitQty;
	}

	public Long getQuotaNo() {
		return quotaNo;
	}

	public void setQuotaNo(Long quotaNo) {
		this.quotaNo = quotaNo;
	}

	public List<MRPArrangementDetailItem> getArrangementDetailItems() {
		return arrangementDetailItems;
	}

	public void setArrangementDetailItems(List<MRPArrangementDetailItem> arrangementDetailItems) {
		this.arrangementDetailItems = arrangementDetailItems;
	}

	private boolean isArrangeVendor = false;

	public boolean getIsArrangeVendor() {

		return this.isArrangeVendor;
	}

	public void setIsArrangeVendor(boolean value) {
		this.isArrangeVendor = value;
	}

	@Override
	public void clear() {
		if (this.arrangementDetailItems != null) {
			for (MRPArrangementDetailItem item : this.arrangementDetailItems) {
				item.clear();
			}

			this.arrangementDetailItems.clear();
		}

	}

}
