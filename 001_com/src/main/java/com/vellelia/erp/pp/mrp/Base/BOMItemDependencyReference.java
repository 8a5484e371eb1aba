/*
 * Holds one dependency reference of a material BOM item as plain serializable fields, filled
 * either from an EPP_DependencyReference_Grid2 row by the copying constructor or field by field
 * through setters after the empty constructor; only the BOM item ID can be read back.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EPP_DependencyReference_Grid2;

import java.io.Serializable;

/**
 * A per-row copy of a BOM item's dependency reference (EPP_DependencyReference_Grid2) for MRP.
 */
public class BOMItemDependencyReference implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long materialBOMItemID;
	private Long dependencyReferenceID;
	private int dependencyReferenceRowNo;
	private Long dependencyID;
	private Long dependencyStatusID;
	private int denpendencyType;

	public BOMItemDependencyReference() {
	}

	public BOMItemDependencyReference(EPP_DependencyReference_Grid2 dependencyReference) throws Throwable {
		// The row's parent OID is the BOM item that the reference belongs to; the row's own OID
		// identifies the reference.
		this.materialBOMItemID = dependencyReference.getPOID();
		this.dependencyReferenceID = dependencyReference.getOID();
		this.dependencyReferenceRowNo = dependencyReference.getSequence();
		this.dependencyID = dependencyReference.getDependencyID();
		// The status is not taken from the row: it starts at 0 and only setDependencyStatusID
		// changes it.
		this.dependencyStatusID = 0L;
		this.denpendencyType = dependencyReference.getDenpendencyType();
	}

	public Long getMaterialBOMItemID() {
		return materialBOMItemID;
	}

	public void setMaterialBOMItemID(Long materialBOMItemID) {
		this.materialBOMItemID = materialBOMItemID;
	}

	public void setDependencyReferenceID(Long dependencyReferenceID) {
		this.dependencyReferenceID = dependencyReferenceID;
	}

	public void setDependencyReferenceRowNo(int dependencyReferenceRowNo) {
		this.dependencyReferenceRowNo = dependencyReferenceRowNo;
	}

	public void setDependencyID(Long dependencyID) {
		this.dependencyID = dependencyID;
	}

	public void setDependencyStatusID(Long dependencyStatusID) {
		this.dependencyStatusID = dependencyStatusID;
	}

	public void setDenpendencyType(int denpendencyType) {
		this.denpendencyType = denpendencyType;
	}
}
