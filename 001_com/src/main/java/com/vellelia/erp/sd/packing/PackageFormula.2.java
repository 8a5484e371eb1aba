package com.vellelia.erp.sd.packing;

import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PackageFormula extends EntityContextAction {

	// Smallest status of the handling unit and all of its nested handling units
	private int minStatus(PackageUtils.HUMaterial material, int currentMin) {
		int minimum = currentMin < material.getStatus() ? currentMin : material.getStatus();
		if (material.getSubHUMaterialList().size() > 0) {
			for (PackageUtils.HUMaterial subMaterial : material.getSubHUMaterialList()) {
				minimum = this.minStatus(subMaterial, minimum);
			}
		}

		return minimum;
	}

	public void updateSrcSaleOrderBillID(Long soid, int flag) throws Throwable {
		// A zero order ID or a zero flag leaves all rows unchanged.
		if (soid.longValue() == 0L || flag == 0) {
			return;
		}

		List packedMats = ESD_PackProcessPackedMat.loader(this._context).SOID(soid).loadList();
		List allHUs = ESD_PackProcessAllHU.loader(this._context).SOID(soid).loadList();
		if (packedMats != null) {
			for (ESD_PackProcessPackedMat packedMat : (List<ESD_PackProcessPackedMat>) packedMats) {
				// Each row is loaded again by OID and saved on its own under SD_PackProcess, so
				// every row is written separately.
				ESD_PackProcessPackedMat loadedMat = ESD_PackProcessPackedMat.loader(this._context).OID(packedMat.getOID()).load();
				loadedMat.setSrcSaleOrderBillID(soid);
				this.save(loadedMat, "SD_PackProcess");
			}
		}

		if (allHUs != null) {
			for (ESD_PackProcessAllHU hu : (List<ESD_PackProcessAllHU>) allHUs) {
				ESD_PackProcessAllHU loadedHU = ESD_PackProcessAllHU.loader(this._context).OID(hu.getOID()).load();
				loadedHU.setSrcSaleOrderBillID(soid);
				this.save(loadedHU, "SD_PackProcess");
			}
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void copyDeliveryToPackProcess() throws Throwable {
		SD_OutboundDelivery delivery = SD_OutboundDelivery.parseDocument(this.getDocument());
		// The first delivery detail supplies the source sales order, so the delivery needs at
		// least one detail.
		Long srcSaleOrderBillID = ((ESD_OutboundDeliveryDtl) delivery.esd_outboundDeliveryDtls().get(0)).getSrcSaleOrderBillID();
		// Only rows whose SOID and SrcSaleOrderBillID both equal the source order are copied, as
		// updateSrcSaleOrderBillID sets them.
		List packedMats = ESD_PackProcessPackedMat.loader(this._context).SrcSaleOrderBillID(srcSaleOrderBillID).SOID(srcSaleOrderBillID).loadList();
		List allHUs = ESD_PackProcessAllHU.loader(this._context).SrcSaleOrderBillID(srcSaleOrderBillID).SOID(srcSaleOrderBillID).loadList();
		SD_PackProcess process = (SD_PackProcess) this.newBillEntity(SD_PackProcess.class);
		// With no packed materials nothing is saved, not even the handling units.
		if (packedMats == null) {
			return;
		}

		for (ESD_PackProcessPackedMat source : (List<ESD_PackProcessPackedMat>) packedMats) {
			ESD_PackProcessPackedMat target = process.newESD_PackProcessPackedMat();
			if (source.getItemNo() > 0) {
				// A positive item number is matched to the delivery detail whose SrcSequence
				// equals it.
				target.setMaterialBePacked(((ESD_OutboundDeliveryDtl) delivery.esd_outboundDeliveryDtls("SrcSequence", Integer.valueOf(source.getItemNo())).get(0)).getOID());
			} else {
				target.setHUID_MaterialBePacked(source.getHUID_MaterialBePacked());
			}

			// Every copied row belongs to the delivery's document, taken from its first detail.
			target.setSOID(((ESD_OutboundDeliveryDtl) delivery.esd_outboundDeliveryDtls().get(0)).getSOID());
			target.setMaterialBePacked(source.getMaterialBePacked());
			target.setPartQty(source.getPartQty());
			target.setTotalQty(source.getTotalQty());
			target.setPackQuantity(source.getPackQuantity());
			target.setBusinessQuantity(source.getBusinessQuantity());
			target.setMatPlant(source.getMatPlant());
			target.setStorageLocationID(source.getStorageLocationID());
			target.setStoragePointID(source.getStoragePointID());
			target.setDocumentNumber(source.getDocumentNumber());
			target.setItemNo(source.getItemNo());
			target.setBatchCode(source.getBatchCode());
			target.setSpecialIdentity(source.getSpecialIdentity());
			target.setPMItemCategoryID(source.getPMItemCategoryID());
			target.setDeliveryTotalQty(source.getDeliveryTotalQty());
			target.setSrcSaleOrderBillID(source.getSrcSaleOrderBillID());
			target.setUnit(source.getUnit());
			target.setMatTotalWeight(source.getMatTotalWeight());
			target.setMatWeithtUnit(source.getMatWeithtUnit());
			target.setMatTotalVolume(source.getMatTotalVolume());
			target.setMatVolumeUnit(source.getMatVolumeUnit());
			target.setMatGrp4PackMat(source.getMatGrp4PackMat());
			target.setOneWeight(source.getOneWeight());
			target.setOneVolume(source.getOneVolume());
			target.setPMRefMaterialID(source.getPMRefMaterialID());
		}

		for (ESD_PackProcessAllHU sourceHU : (List<ESD_PackProcessAllHU>) allHUs) {
			ESD_PackProcessAllHU targetHU = process.newESD_PackProcessAllHU();
			// A positive parent row number links the handling unit to the delivery detail with
			// that SrcSequence; without such a detail the row is not copied.
			if (sourceHU.getHUParentRowNo() > 0) {
				List deliveryDtls = delivery.esd_outboundDeliveryDtls("SrcSequence", Integer.valueOf(sourceHU.getHUParentRowNo()));
				if (deliveryDtls.isEmpty()) {
					continue;
				}

				targetHU.setHUID(((ESD_OutboundDeliveryDtl) deliveryDtls.get(0)).getOID());
			} else {
				targetHU.setHUID(sourceHU.getHUID());
			}

			targetHU.setSOID(((ESD_OutboundDeliveryDtl) delivery.esd_outboundDeliveryDtls().get(0)).getSOID());
			targetHU.setPackageMaterial(sourceHU.getPackageMaterial());
			targetHU.setPackageMaterialTreeLevel(sourceHU.getPackageMaterialTreeLevel());
			targetHU.setTotalWeight(sourceHU.getTotalWeight());
			targetHU.setLoadWeight(sourceHU.getLoadWeight());
			targetHU.setAllowLoadWeight(sourceHU.getAllowLoadWeight());
			targetHU.setTareWeight(sourceHU.getTareWeight());
			targetHU.setWeightUnit(sourceHU.getWeightUnit());
			targetHU.setTotalVolume(sourceHU.getTotalVolume());
			targetHU.setLoadVolume(sourceHU.getLoadVolume());
			targetHU.setAllowLoadVolume(sourceHU.getAllowLoadVolume());
			targetHU.setVolumeUnit(sourceHU.getVolumeUnit());
			targetHU.setHUPlant(sourceHU.getHUPlant());
			targetHU.setPackMaterialType(sourceHU.getPackMaterialType());
			targetHU.setPackingInstruction(sourceHU.getPackingInstruction());
			targetHU.setPackMatIsClosed(sourceHU.getPackMatIsClosed());
			targetHU.setNotPrintExtShippingLab(sourceHU.getNotPrintExtShippingLab());
			targetHU.setToleranceWeight(sourceHU.getToleranceWeight());
			targetHU.setToleranceVolume(sourceHU.getToleranceVolume());
			targetHU.setPackagingMaterialCategory(sourceHU.getPackagingMaterialCategory());
			targetHU.setHUMaterialIDQuantity(sourceHU.getHUMaterialIDQuantity());
			targetHU.setTareVolume(sourceHU.getTareVolume());
			targetHU.setHUBusinessQuantity(sourceHU.getHUBusinessQuantity());
			targetHU.setHUID_Caption(sourceHU.getHUID_Caption());
			targetHU.setHUStorageLocationID(sourceHU.getHUStorageLocationID());
			targetHU.setHUStoragePointID(sourceHU.getHUStoragePointID());
			targetHU.setHUDocumentNumber(sourceHU.getHUDocumentNumber());
			targetHU.setHUParentRowNo(sourceHU.getHUParentRowNo());
			targetHU.setHUBatchCode(sourceHU.getHUBatchCode());
			targetHU.setHUSpecialIdentity(sourceHU.getHUSpecialIdentity());
			targetHU.setItemCategoryUsageID(sourceHU.getItemCategoryUsageID());
			targetHU.setItemCategoryHigherLevelItemID(sourceHU.getItemCategoryHigherLevelItemID());
			targetHU.setItemCategoryID(sourceHU.getItemCategoryID());
			targetHU.setItemCategoryGroupsID(sourceHU.getItemCategoryGroupsID());
			targetHU.setHUDeliveryTotalQty(sourceHU.getHUDeliveryTotalQty());
			targetHU.setHURefMaterialID(sourceHU.getHURefMaterialID());
			targetHU.setHURowNo(sourceHU.getHURowNo());
			targetHU.setSrcSaleOrderBillID(sourceHU.getSrcSaleOrderBillID());
		}

		this.save(process);
	}

	@FunctionSetValue
	public void deletePack() throws Throwable {
		SD_PackProcess process = SD_PackProcess.parseEntity(this._context);
		List selectedHUIDs = new ArrayList();

		for (ESD_PackProcessAllHU hu : process.esd_packProcessAllHUs()) {
			if (hu.getSelect_HU_NODB() != 0) {
				selectedHUIDs.add(hu.getHUID());
			}
		}

		this.runPackEmpty();

		for (ESD_PackProcessAllHU hu : process.esd_packProcessAllHUs()) {
			if (selectedHUIDs.contains(hu.getHUID())) {
				process.deleteESD_PackProcessAllHU(hu);
			}
		}

		// The dirty flag makes the removed handling unit rows part of the document's changes.
		this.getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	@FunctionSetValue
	public void runPackEmpty() throws Throwable {
		SD_PackProcess process = SD_PackProcess.parseEntity(this._context);
		DataTable allHUTable = process.getDataTable("ESD_PackProcessAllHU");

		// Walks from the last row up because packHUMaterial deletes rows below the current one;
		// rows above it, not yet visited, keep their indexes.
		for (int row = allHUTable.size() - 1; row >= 0; --row) {
			// Only selected top-level handling units (tree level 1) are emptied; their nested rows
			// are handled inside packHUMaterial.
			if (TypeConvertor.toInteger(process.getPackageMaterialTreeLevel(allHUTable.getLong(row, "OID"))).intValue() == 1 && allHUTable.getInt(row, "Select_HU_NODB").intValue() != 0) {
				this.packHUMaterial(this.getDocument(), process, row, allHUTable, 0);
			}
		}

		this.getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	private void packHUMaterial(RichDocument document, SD_PackProcess process, int huRow, DataTable allHUTable, int level) throws Throwable {
		PackageUtils.HUMaterial huMaterial = PackageUtils.HUMaterial.convert2HUMaterial(this, process, huRow);
		// Collect the rows below this top-level handling unit up to the next top-level one
		for (int row = huRow + 1; row < allHUTable.size()
				&& TypeConvertor.toInteger(process.getPackageMaterialTreeLevel(process.getDataTable("ESD_PackProcessAllHU").getLong(row, "OID"))).intValue() != 1; ++row) {
			huMaterial.addPackMaterial(PackageUtils.PackMaterial.convert2PackMaterial2(this, process, row));
		}

		DataTable packedMatTable = document.getDataTable("ESD_PackProcessPackedMat");
		int packedMatRow = this.findPackedMatRow(process, packedMatTable, huMaterial.getHuID());
		// Without a packed-material row for this handling unit nothing changes, and its nested
		// rows are not deleted.
		if (packedMatRow < 0) {
			return;
		}

		document.deleteDetail("ESD_PackProcessPackedMat", packedMatTable.getLong(packedMatRow, "OID"));
		// An emptied handling unit keeps only its tare: total weight and volume fall back to tare,
		// and load and content quantity become zero.
		allHUTable.setNumeric(huRow, "TotalWeight", allHUTable.getNumeric(huRow, "TareWeight"));
		allHUTable.setNumeric(huRow, "TotalVolume", allHUTable.getNumeric(huRow, "TareVolume"));
		allHUTable.setNumeric(huRow, "LoadWeight", BigDecimal.ZERO);
		allHUTable.setNumeric(huRow, "LoadVolume", BigDecimal.ZERO);
		allHUTable.setNumeric(huRow, "HUMaterialIDQuantity", BigDecimal.ZERO);

		for (PackageUtils.PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
			// Category D rows are never returned to the packed list; category C rows are returned
			// only when PackingInstruction is negative.
			if (!allHUTable.getString(packMaterial.getRowIndex(), "PackagingMaterialCategory").equalsIgnoreCase("D")
					&& (!allHUTable.getString(packMaterial.getRowIndex(), "PackagingMaterialCategory").equalsIgnoreCase("C")
					|| allHUTable.getInt(packMaterial.getRowIndex(), "PackingInstruction").intValue() < 0)) {
				Long huID = packMaterial.getHuID();
				boolean found = false;
				int row = 0;

				// Returns the quantity to the first packed row for the same HUID; PartQty grows
				// and PackQuantity shrinks by that amount.
				while (row < packedMatTable.size()) {
					if (!process.getHUID_MaterialBePacked(process.getDataTable("ESD_PackProcessPackedMat").getLong(row, "OID")).equals(huID)) {
						++row;
						continue;
					}
					found = true;
					packedMatTable.setNumeric(row, "PartQty", packedMatTable.getNumeric(row, "PartQty").add(packMaterial.getQty()));
					packedMatTable.setNumeric(row, "PackQuantity", packedMatTable.getNumeric(row, "PackQuantity").subtract(packMaterial.getQty()));
					// Weight and volume are per unit, so 4 units at 2.5 add 10 to the total.
					packedMatTable.setNumeric(row, "MatTotalWeight", packedMatTable.getNumeric(row, "MatTotalWeight").add(packMaterial.getWeight().multiply(packMaterial.getQty())));
					packedMatTable.setNumeric(row, "MatTotalVolume", packedMatTable.getNumeric(row, "MatTotalVolume").add(packMaterial.getVolume().multiply(packMaterial.getQty())));
					break;
				}

				if (!found) {
					int appendedRow = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = document.getDataTable("ESD_PackProcessPackedMat").getLong(appendedRow, "OID");
					process.setHUID_MaterialBePacked(oid, packMaterial.getHuID());
					process.setMaterialBePackedID(oid, packMaterial.getMaterialID());
					process.setMatPlantID(oid, packMaterial.getPlantID());
					// A new row starts with the business quantity less what was unpacked, so
					// business quantity 10 and quantity 4 give PackQuantity 6 and TotalQty 10.
					process.setPackQuantity(oid, packMaterial.getBusinessQuantity().subtract(packMaterial.getQty()));
					process.setTotalQty(oid, packMaterial.getBusinessQuantity());
					process.setBusinessQuantity(oid, packMaterial.getBusinessQuantity());
					process.setMatTotalWeight(oid, packMaterial.getWeight().multiply(packMaterial.getQty()));
					process.setMatWeithtUnitID(oid, packMaterial.getWeightUnitID());
					process.setMatTotalVolume(oid, packMaterial.getVolume().multiply(packMaterial.getQty()));
					process.setMatVolumeUnitID(oid, packMaterial.getVolumeUnitID());
					process.setDocumentNumber(oid, packMaterial.getDocumentNumber());
					process.setParentRowNo(oid, packMaterial.getParentRowNo());
					process.setBatchCode(oid, packMaterial.getBatchCode());
					process.setSpecialIdentity(oid, packMaterial.getSpecialIdentity());
					process.setDeliveryTotalQty(oid, packMaterial.getDeliveryTotalQty());
					process.setPMItemCategoryID(oid, packMaterial.getItemCategoryID());
					process.setPMRefMaterialID(oid, packMaterial.getRefMaterialID());
					process.setSrcSaleOrderBillIDPM(oid, packMaterial.getSrcSaleOrderID());
				}
			}
		}

		List allPackMaterialRow = huMaterial.getAllPackMaterialRow();

		// Deleted from the last listed row back, so when the list is in table order each delete
		// leaves the indexes still to be read unchanged.
		for (int index = allPackMaterialRow.size() - 1; index >= 0; --index) {
			document.deleteDetail("ESD_PackProcessAllHU", allHUTable.getLong(((Integer) allPackMaterialRow.get(index)).intValue(), "OID"));
		}

		document.addDirtyTableFlag("ESD_PackProcessPackedMat");
		document.addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	private int findPackedMatRow(SD_PackProcess process, DataTable table, Long huID) throws Throwable {
		// Returns the first row whose HUID_MaterialBePacked equals the handling unit's ID, or -1
		// when none matches.
		for (int row = 0; row < table.size(); ++row) {
			if (table.getLong(row, "HUID_MaterialBePacked").equals(huID)) {
				return row;
			}
		}

		return -1;
	}

}
