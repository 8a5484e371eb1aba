/*
 * Carries one row of a sale-order development result into planning, together with the
 * characteristic values that belong to that row. The entity constructor copies the
 * ESD_DevelopResult fields through the positional constructor. It then keeps only the
 * ESD_ResultCharacteristic records whose parent ID matches this row's detail ID, and wraps each
 * one as an MRPMaterialClassificationCharacteristic for this row's material. clear, from IMRPData,
 * clears those characteristics and empties their list.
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
	
	/**
	 * rsChsList may hold characteristics for many rows, and the loop picks out this row's. A null
	 * or empty list leaves characteristics null.
	 */
	public DevelopResult_SaleOrder(ESD_DevelopResult result, List<ESD_ResultCharacteristic> rsChsList) throws Throwable {
		// Entity fields are mapped as follows: SOID becomes the bill ID, OID the detail ID and
		// POID the parent detail ID, while IsDevelopResult is stored as isAdd.
		this(result.getSOID(), result.getOID(), result.getPOID(), result.getItemNo(), result.getDevelopResult_Level(), result.getMaterialConfigProfileID(), result.getCategoryTypeID(), result
				.getClassificationID(), result.getMaterialID(), result.getBOMBaseQuantity(), result.getQuantity(), result.getUnitID(), result.getAssemblyTypeID(), result
				.getDevelopResultBOMBillID(), result.getDevelopResultBOMBillDtlID(), result.getHighBOMBillDtlID(), result.getIsDevelopResult(), result.getIsParentMaterial());

		if (rsChsList == null || rsChsList.size() == 0)
			return;
		
		for (ESD_ResultCharacteristic rsChs : rsChsList) {
			// The detail ID was set from the entity's OID by the delegated constructor, so each
			// record is matched against this row.
			if (rsChs.getPOID().equals(this.getDevelopResult_BillDtlID())) {
				// Created lazily, so the list stays null when nothing matches; code reading it
				// must handle null as well as empty.
				if (characteristics == null)
					characteristics = new ArrayList<MRPMaterialClassificationCharacteristic>();

				// Each characteristic is tied to this row's material ID.
				MRPMaterialClassificationCharacteristic c = new MRPMaterialClassificationCharacteristic(materialID, rsChs);
				characteristics.add(c);
			}
		}
	}
	
	/**
	 * Arguments must follow this exact order; most of them are Long, so two swapped IDs still
	 * compile. The high BOM detail ID is the sixteenth argument, ahead of the two int flags.
	 */
	public DevelopResult_SaleOrder(Long developResult_BillID, Long developResult_BillDtlID, Long developResult_ParentBillDtlID, int developResult_RowNo, String developResult_Level,
			Long developResult_MaterialConfigProfileID, Long developResult_CategoryTypeID, Long developResult_ClassificationID, Long developResult_MaterialID, BigDecimal developResult_BOMBaseQuantity,
			BigDecimal developResult_Quantity, Long developResult_UnitID, Long developResult_AssemblyTypeID, Long developResult_BOMBillID, Long developResult_BOMBillDtlID,
			Long developResult_HighBOMBillDtlID, int developResult_IsAdd,int developResult_IsParentMaterial) {
		this.developResultBillID = developResult_BillID;
		this.developResultBillDtlID = developResult_BillDtlID;
		this.parentBillDtlID = developResult_ParentBillDtlID;
		this.rowNo = developResult_RowNo;
		this.level = developResult_Level;
		this.materialConfigProfileID = developResult_MaterialConfigProfileID;
		this.categoryTypeID = developResult_CategoryTypeID;
		this.classificationID = developResult_ClassificationID;
		this.materialID = developResult_MaterialID;
		this.baseQuantity = developResult_BOMBaseQuantity;
		this.quantity = developResult_Quantity;
		this.unitID = developResult_UnitID;
		this.assemblyTypeID = developResult_AssemblyTypeID;
		this.BOMBillID = developResult_BOMBillID;
		this.BOMBillDtlID = developResult_BOMBillDtlID;
		this.isAdd = developResult_IsAdd;
		this.isParentMaterial = developResult_IsParentMaterial;
		this.highBOMBillDtlID = developResult_HighBOMBillDtlID;
	}

	private Long developResultBillID;

	public Long getDevelopResult_BillID() {
		return this.developResultBillID;
	}

	public void setDevelopResult_BillID(Long developResult_BillID) {
		this.developResultBillID = developResult_BillID;
	}

	private Long developResultBillDtlID;

	public Long getDevelopResult_BillDtlID() {
		return this.developResultBillDtlID;
	}

	public void setDevelopResult_BillDtlID(Long developResult_BillDtlID) {
		this.developResultBillDtlID = developResult_BillDtlID;
	}

	/**
	 * Filled from the entity's POID.
	 */
	private Long parentBillDtlID;

	public Long getDevelopResult_ParentBillDtlID() {
		return this.parentBillDtlID;
	}

	public void setDevelopResult_ParentBillDtlID(Long developResult_ParentBillDtlID) {
		this.parentBillDtlID = developResult_ParentBillDtlID;
	}

	private int rowNo;

	public int getDevelopResult_RowNo() {
		return this.rowNo;
	}

	public void setDevelopResult_RowNo(int developResult_RowNo) {
		this.rowNo = developResult_RowNo;
	}

	private String level;

	public String getDevelopResult_Level() {
		return this.level;
	}

	public void setDevelopResult_Level(String developResult_Level) {
		this.level = developResult_Level;
	}

	private Long materialConfigProfileID;

	public Long getDevelopResult_MaterialConfigProfileID() {
		return this.materialConfigProfileID;
	}

	public void setDevelopResult_MaterialConfigProfileID(Long developResult_MaterialConfigProfileID) {
		this.materialConfigProfileID = developResult_MaterialConfigProfileID;
	}

	private Long categoryTypeID;

	public Long getDevelopResult_CategoryTypeID() {
		return this.categoryTypeID;
	}

	public void setDevelopResult_CategoryTypeID(Long developResult_CategoryTypeID) {
		this.categoryTypeID = developResult_CategoryTypeID;
	}

	private Long classificationID;

	public Long getDevelopResult_ClassificationID() {
		return this.classificationID;
	}

	public void setDevelopResult_ClassificationID(Long developResult_ClassificationID) {
		this.classificationID = developResult_ClassificationID;
	}

	private Long materialID;

	public Long getDevelopResult_MaterialID() {
		return this.materialID;
	}

	public void setDevelopResult_MaterialID(Long developResult_MaterialID) {
		this.materialID = developResult_MaterialID;
	}

	/**
	 * Filled from the entity's BOM base quantity, separate from quantity.
	 */
	private BigDecimal baseQuantity;

	public BigDecimal getDevelopResult_BOMBaseQuantity() {
		return this.baseQuantity;
	}

	public void setDevelopResult_BOMBaseQuantity(BigDecimal developResult_BOMBaseQuantity) {
		this.baseQuantity = developResult_BOMBaseQuantity;
	}

	private BigDecimal quantity;

	public BigDecimal getDevelopResult_Quantity() {
		return this.quantity;
	}

	public void setDevelopResult_Quantity(BigDecimal developResult_Quantity) {
		this.quantity = developResult_Quantity;
	}

	private Long unitID;

	public Long getDevelopResult_UnitID() {
		return this.unitID;
	}

	public void setDevelopResult_UnitID(Long developResult_UnitID) {
		this.unitID = developResult_UnitID;
	}

	private Long assemblyTypeID;

	public Long getDevelopResult_AssemblyTypeID() {
		return this.assemblyTypeID;
	}

	public void setDevelopResult_AssemblyTypeID(Long developResult_AssemblyTypeID) {
		this.assemblyTypeID = developResult_AssemblyTypeID;
	}

	private Long BOMBillID;

	public Long getDevelopResult_BOMBillID() {
		return this.BOMBillID;
	}

	public void setDevelopResult_BOMBillID(Long developResult_BOMBillID) {
		this.BOMBillID = developResult_BOMBillID;
	}

	private Long BOMBillDtlID;

	public Long getDevelopResult_BOMBillDtlID() {
		return this.BOMBillDtlID;
	}

	public void setDevelopResult_BOMBillDtlID(Long developResult_BOMBillDtlID) {
		this.BOMBillDtlID = developResult_BOMBillDtlID;
	}

	private Long highBOMBillDtlID;

	public Long getDevelopResult_HighBOMBillDtlID() {
		return this.highBOMBillDtlID;
	}

	public void setDevelopResult_HighBOMBillDtlID(Long developResult_HighBOMBillDtlID) {
		this.highBOMBillDtlID = developResult_HighBOMBillDtlID;
	}

	/**
	 * Filled from the entity's IsDevelopResult value.
	 */
	private int isAdd;
	
	public int getDevelopResult_IsAdd() {
		return isAdd;
	}

	public void setDevelopResult_IsAdd(int developResult_IsAdd) {
		this.isAdd = developResult_IsAdd;
	}

	private int isParentMaterial;
	
	public int getDevelopResult_IsParentMaterial() {
		 return isParentMaterial;
	}

	public void setDevelopResult_IsParentMaterial(int developResult_IsParentMaterial) {
		isParentMaterial = developResult_IsParentMaterial;
	}

	/**
	 * Null until a matching characteristic is found or a list is set.
	 */
	private List<MRPMaterialClassificationCharacteristic> characteristics = null;

	public List<MRPMaterialClassificationCharacteristic> getDevelopResult_MaterialClassificationCharacteristics() {
		return characteristics;
	}

	public void setDevelopResult_MaterialClassificationCharacteristics(List<MRPMaterialClassificationCharacteristic> characteristics) {
		this.characteristics = characteristics;
	}

	/**
	 * Clears every characteristic before emptying the list. The list object itself is kept, so
	 * later adds still work, and a null list is left as it is.
	 */
	@Override
	public void clear() {
		if(characteristics != null) {
			for(MRPMaterialClassificationCharacteristic look:characteristics) {
				look.clear();
			}
			characteristics.clear();
		}
	}

}
