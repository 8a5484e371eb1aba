/*
 * Holds one development result row for MRP, together with the classification characteristics that
 * belong to that row. The row's values come either from an ESD_DevelopResult entity or from
 * eighteen explicit values. The entity constructor passes its values to the value constructor,
 * then scans a characteristic list. It keeps only entries whose POID equals this row's detail ID
 * and wraps each one with the row's material ID. The characteristics list stays null until the
 * first match, so callers must handle null as well as empty. clear() implements IMRPData by
 * clearing every held characteristic and then emptying the list.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DevelopResult_SaleOrder implements IMRPData, Serializable {
	private static final long serialVersionUID = 1L;

	private Long developResultBillId;// 开发结果单据头ID
	private Long developResultBillDtlId;//开发结果单据明细ID
	private Long developResultParentBillDtlId;// 开发结果父单据明细ID
	private int developResultRowNo;// 开发结果行号
	private String developResultLevel;// 开发结果层次码
	private Long developResultMaterialConfigProfileId;// 开发结果物料配置Profile
	private Long developResultCategoryTypeId;// 开发结果物料类别
	private Long developResultClassificationId;// 开发结果规格组
	private Long developResultMaterialId;// 开发结果物料
	private BigDecimal developResultBomBaseQuantity;// 开发结果未配BOM基本数量
	private BigDecimal developResultQuantity;// 开发结果配BOM需求量
	private Long developResultUnitId;// 开发结果单位
	private Long developResultAssemblyTypeId;// 开发结果装配类型
	private Long developResultBomBillId;// 开发结果BOM单据
	private Long developResultBomBillDtlId;// 开发结果BOM单据明细
	private Long developResultHighBomBillDtlId;// 开发结果高层BOM单据明细
	private int developResultIsAdd;// 开发结果是否补充项目物料
	private int developResultIsParentMaterial;// 开发结果是否配主件

	/**
	 * Precondition: result must be non-null, since every field is read from it before anything
	 * else runs.
	 */
	public DevelopResult_SaleOrder(ESD_DevelopResult result, List<ESD_ResultCharacteristic> list) throws Throwable {
		// Several entity getters fill fields with other names. getItemCategoryID fills the
		// assembly type and getIsDevelopResult fills the IsAdd flag. getDevelopResultBOMSOID and
		// getDevelopResultBOMOID fill the BOM bill and BOM detail IDs, and getHighBOMOID fills the
		// high-level BOM detail ID. The argument order must match the value constructor's
		// parameters exactly, because most neighbouring parameters are Long and a swap would still
		// compile.
		this(result.getSOID(), result.getOID(), result.getPOID(), result.getItemNo(), result.getDevelopResultLevel(),
				result.getMaterialConfigProfileID(), result.getCategoryTypeID(), result.getClassificationID(),
				result.getMaterialID(), result.getBOMBaseQuantity(), result.getQuantity(), result.getUnitID(),
				result.getItemCategoryID(), result.getDevelopResultBOMSOID(),
				result.getDevelopResultBOMOID(), result.getHighBOMOID(), result.getIsDevelopResult(),
				result.getIsParentMaterial());
		 
	    // A null or empty list returns early and leaves the characteristics list null rather than
	    // empty.
	    if (list == null || list.size() == 0) {
			return;
		}
		
		// The list may hold characteristics for many rows, and only those whose POID equals this
		// row's own detail ID are kept. For example, with three entries of which two point at this
		// row, the result holds two; with none matching, the field stays null.
		for (ESD_ResultCharacteristic ec : list) {
			if (!ec.getPOID().equals(this.getDevelopResult_BillDtlID())) {
				continue;
			}

			// Created lazily on the first match, so a row with no matching characteristics keeps a
			// null list.
			if (this.developResultMaterialClassificationCharacteristics == null) {
				this.developResultMaterialClassificationCharacteristics = new ArrayList<MRPMaterialClassificationCharacteristic>();
			}

			// Each wrapper gets this row's material ID, which the constructor call above has
			// already set, so every kept characteristic is tied to the same material.
			MRPMaterialClassificationCharacteristic materialClassificationCharacteristic = new MRPMaterialClassificationCharacteristic(developResultMaterialId, ec);

			this.developResultMaterialClassificationCharacteristics.add(materialClassificationCharacteristic);
		}

	}

	/**
	 * Copies each value into its field with no checks, so null IDs and quantities are stored as
	 * given. The characteristics list is left null and can be set later through its setter.
	 */
	public DevelopResult_SaleOrder(Long developResultBillId, Long developResultBillDtlId, Long developResultParentBillDtlId,
			                           int developResultRowNo, String developResultLevel, Long developResultMaterialConfigProfileId,
			                           Long developResultCategoryTypeId, Long developResultClassificationId, Long developResultMaterialId,
			                           BigDecimal developResultBomBaseQuantity, BigDecimal developResultQuantity, Long developResultUnitId,
			                           Long developResultAssemblyTypeId, Long developResultBomBillId, Long developResultBomBillDtlId,
			                           Long developResultHighBomBillDtlId, int developResultIsAdd, int developResultIsParentMaterial) {
		this.developResultBillId = developResultBillId;
		this.developResultBillDtlId = developResultBillDtlId;
		this.developResultParentBillDtlId = developResultParentBillDtlId;
		this.developResultRowNo = developResultRowNo;
		this.developResultLevel = developResultLevel;
		this.developResultMaterialConfigProfileId = developResultMaterialConfigProfileId;
		this.developResultCategoryTypeId = developResultCategoryTypeId;
		this.developResultClassificationId = developResultClassificationId;
		this.developResultMaterialId = developResultMaterialId;
		this.developResultBomBaseQuantity = developResultBomBaseQuantity;
		this.developResultQuantity = developResultQuantity;
		this.developResultUnitId = developResultUnitId;
		this.developResultAssemblyTypeId = developResultAssemblyTypeId;
		this.developResultBomBillId = developResultBomBillId;
		this.developResultBomBillDtlId = developResultBomBillDtlId;
		this.developResultIsAdd = developResultIsAdd;
		this.developResultIsParentMaterial = developResultIsParentMaterial;
		this.developResultHighBomBillDtlId = developResultHighBomBillDtlId;
	}

	public Long getDevelopResult_BillID() {
		return developResultBillId;
	}

	public void setDevelopResult_BillID(Long developResultBillId) {
		this.developResultBillId = developResultBillId;
	}

	public Long getDevelopResult_BillDtlID() {
		return developResultBillDtlId;
	}

	public void setDevelopResult_BillDtlID(Long developResultBillDtlId) {
		this.developResultBillDtlId = developResultBillDtlId;
	}

	public Long getDevelopResult_ParentBillDtlID() {
		return developResultParentBillDtlId;
	}

	public void setDevelopResult_ParentBillDtlID(Long developResultParentBillDtlId) {
		this.developResultParentBillDtlId = developResultParentBillDtlId;
	}

	public int getDevelopResult_RowNo() {
		return developResultRowNo;
	}

	public void setDevelopResult_RowNo(int developResultRowNo) {
		this.developResultRowNo = developResultRowNo;
	}

	public String getDevelopResult_Level() {
		return developResultLevel;
	}

	public void setDevelopResult_Level(String developResultLevel) {
		this.developResultLevel = developResultLevel;
	}

	public Long getDevelopResult_MaterialConfigProfileID() {
		return developResultMaterialConfigProfileId;
	}

	public void setDevelopResult_MaterialConfigProfileID(Long developResultMaterialConfigProfileId) {
		this.developResultMaterialConfigProfileId = developResultMaterialConfigProfileId;
	}

	public Long getDevelopResult_CategoryTypeID() {
		return developResultCategoryTypeId;
	}

	public void setDevelopResult_CategoryTypeID(Long developResultCategoryTypeId) {
		this.developResultCategoryTypeId = developResultCategoryTypeId;
	}

	public Long getDevelopResult_ClassificationID() {
		return developResultClassificationId;
	}

	public void setDevelopResult_ClassificationID(Long developResultClassificationId) {
		this.developResultClassificationId = developResultClassificationId;
	}

	public Long getDevelopResult_MaterialID() {
		return developResultMaterialId;
	}

	public void setDevelopResult_MaterialID(Long developResultMaterialId) {
		this.developResultMaterialId = developResultMaterialId;
	}

	public BigDecimal getDevelopResult_BOMBaseQuantity() {
		return developResultBomBaseQuantity;
	}

	public void setDevelopResult_BOMBaseQuantity(BigDecimal developResultBomBaseQuantity) {
		this.developResultBomBaseQuantity = developResultBomBaseQuantity;
	}

	public BigDecimal getDevelopResult_Quantity() {
		return developResultQuantity;
	}

	public void setDevelopResult_Quantity(BigDecimal developResultQuantity) {
		this.developResultQuantity = developResultQuantity;
	}

	public Long getDevelopResult_UnitID() {
		return developResultUnitId;
	}

	public void setDevelopResult_UnitID(Long developResultUnitId) {
		this.developResultUnitId = developResultUnitId;
	}

	public Long getDevelopResult_AssemblyTypeID() {
		return developResultAssemblyTypeId;
	}

	public void setDevelopResult_AssemblyTypeID(Long developResultAssemblyTypeId) {
		this.developResultAssemblyTypeId = developResultAssemblyTypeId;
	}

	public Long getDevelopResult_BOMBillID() {
		return developResultBomBillId;
	}

	public void setDevelopResult_BOMBillID(Long developResultBomBillId) {
		this.developResultBomBillId = developResultBomBillId;
	}

	public Long getDevelopResult_BOMBillDtlID() {
		return developResultBomBillDtlId;
	}

	public void setDevelopResult_BOMBillDtlID(Long developResultBomBillDtlId) {
		this.developResultBomBillDtlId = developResultBomBillDtlId;
	}
	
	public Long getDevelopResult_HighBOMBillDtlID() {
		return developResultHighBomBillDtlId;
	}
	
	public void setDevelopResult_HighBOMBillDtlID(Long developResultHighBomBillDtlId) {
		this.developResultHighBomBillDtlId = developResultHighBomBillDtlId;
	}

	public int getDevelopResult_IsAdd() {
		return developResultIsAdd;
	}

	public void setDevelopResult_IsAdd(int developResultIsAdd) {
		this.developResultIsAdd = developResultIsAdd;
	}

	public int getDevelopResult_IsParentMaterial() {
		return developResultIsParentMaterial;
	}

	public void setDevelopResult_IsParentMaterial(int developResultIsParentMaterial) {
		this.developResultIsParentMaterial = developResultIsParentMaterial;
	}

	/**
	 * Filled only by the entity constructor or the setter. The getter returns this same list
	 * object, so changes made through it affect this row, and clear() empties it in place.
	 */
	private List<MRPMaterialClassificationCharacteristic> developResultMaterialClassificationCharacteristics = null;

	public List<MRPMaterialClassificationCharacteristic> getDevelopResult_MaterialClassificationCharacteristics() {
		return developResultMaterialClassificationCharacteristics;
	}

	public void setDevelopResult_MaterialClassificationCharacteristics(List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristics) {
		this.developResultMaterialClassificationCharacteristics = materialClassificationCharacteristics;
	}

	@Override
	public void clear() {
		// Each characteristic is cleared before the list is emptied, so nested data is released
		// too. Afterwards the list is empty but not null. A null list makes the call do nothing,
		// so repeated calls are harmless.
		if (developResultMaterialClassificationCharacteristics != null) {
			for (MRPMaterialClassificationCharacteristic character : developResultMaterialClassificationCharacteristics) {
				character.clear();
			}
			developResultMaterialClassificationCharacteristics.clear();
		}
	}

}
