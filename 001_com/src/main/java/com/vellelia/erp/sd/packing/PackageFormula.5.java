package com.vellelia.erp.sd.packing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackInstr;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.SD_ChoosePackingInstruction;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.packing.PackageUtils.HUMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.PackMaterial;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Packing functions for the pack process document: they read the packing instruction grid as a
 * tree of handling units (HUs) and write HU and packed-material rows back to it. Tree levels are
 * kept as text such as "1" or "2".
 */
public class PackageFormula extends EntityContextAction {

	// Help method, pack materials into the packing instruction grid
	private void fillPackInstrByPackMaterials(RichDocument document, SD_PackProcess PackProcess, DataTable packInstrTable, List<PackMaterial> packMaterialList,
			List<PackMaterial> otherPackMaterialList) throws Throwable {
		// When the grid is empty, the other materials are merged into the caller's
		// packMaterialList. The caller's list is changed as well.
		if (0 >= packInstrTable.size()) {
			packMaterialList.addAll(otherPackMaterialList);
		}
		for (PackMaterial packMaterial : packMaterialList) {
			// Only materials with remaining quantity to pack
			if (packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()).compareTo(BigDecimal.ZERO) > 0) {
				int rowCount = packInstrTable.size();
				// A new row is added only when the last row is not category Z. A trailing Z row is
				// filled in place instead.
				if (rowCount > 0 && !PackProcess.getCategoryInHU(packInstrTable.getLong(rowCount - 1, "OID")).equalsIgnoreCase("Z")) {
					appendPackInstrRow(document, PackProcess);
					// The row count is read again from the entity collection so that it includes
					// the row just appended.
					rowCount = PackProcess.esd_packProcessPackInstrs().size();
				}
				addPackMaterialToPackInstr(PackProcess, packMaterial, rowCount);
			}
		}
		// Rows are renumbered from 1 in their current table order, then the document table is
		// sorted by that number.
		for (int row = 0; row < packInstrTable.size(); row++) {
			PackProcess.setPIRowNo(packInstrTable.getLong(row, "OID"), row + 1);
		}
		DataTable packInstrDataTable = document.getDataTable("ESD_PackProcessPackInstr");
		packInstrDataTable.setSort("PIRowNo", true);
		packInstrDataTable.sort();
	}

	// Help method, pack HUs into the packing instruction grid
	private void fillPackInstrByHUMaterials(RichDocument document, SD_PackProcess PackProcess, DataTable packInstrTable, List<HUMaterial> hUMaterialList)
			throws Throwable {
		// Each HU writes its own row, then its packed materials, then its other packaging
		// materials, and then its sub-HUs depth-first. This is the same order collectHUMaterials
		// expects when it reads the grid back.
		for (HUMaterial huMaterial : hUMaterialList) {
			int rowCount = packInstrTable.size();
			// A top-level HU gets an extra row before it only once the grid holds more than two
			// rows.
			if (huMaterial.getTreeLevel().equalsIgnoreCase("1") && rowCount > 2) {
				appendPackInstrRow(document, PackProcess);
			}
			int huRowNo = packInstrTable.size() + 1;
			appendHUMaterialToPackInstr(document, PackProcess, huMaterial);
			// Children sit one level below their HU. A level that is not numeric makes parseInt
			// throw.
			int subTreeLevel = Integer.parseInt(huMaterial.getTreeLevel()) + 1;
			for (PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
				int packRowNo = packInstrTable.size() + 1;
				appendPackMaterialToPackInstr(document, PackProcess, packMaterial, subTreeLevel);
			}
			for (HUMaterial otherHUMaterial : huMaterial.getOtherHUMaterialList()) {
				int otherRowNo = packInstrTable.size() + 1;
				appendOtherHUMaterialToPackInstr(document, PackProcess, otherHUMaterial, subTreeLevel);
			}
			if (huMaterial.getSubHUMaterialList().size() > 0) {
				// call self recursively
				fillPackInstrByHUMaterials(document, PackProcess, packInstrTable, huMaterial.getSubHUMaterialList());
			}
		}
	}

	// Create packaging proposal
	@FunctionGetValueScope(value = FunctionGetValueScopeType.ParentDocument)
	public void creatHUByPackInstr() throws Throwable {
		SD_PackProcess PackProcess = SD_PackProcess.parseEntity(_context);

		DataTable IPackageProposalParamProcedure1TableOne = PackProcess.getDataTable("ESD_PackProcessPackInstr");

		// Minimum status among the HU rows (category A)
		int checkCategoryInPackInstr = 3;
		for (ESD_PackProcessPackInstr esd_packProcessPackInstr : PackProcess.esd_packProcessPackInstrs()) {
			if (esd_packProcessPackInstr.getCategoryInHU().equalsIgnoreCase("A")) {
				checkCategoryInPackInstr = (checkCategoryInPackInstr < esd_packProcessPackInstr.getStatus()) ? checkCategoryInPackInstr : esd_packProcessPackInstr.getStatus();
			}
		}

		// A value of 0 on either side skips the check. Otherwise the lowest HU status must reach
		// the configured minimum, or the whole proposal is rejected.
		if (checkCategoryInPackInstr != 0 && getMinPackStatus() != 0 && checkCategoryInPackInstr < getMinPackStatus()) {
			throw new Exception("不满足HU建议最小包装状态，请重新选择包装指令或者修改！");
		}

		int pi;
		// Create HU by packing instruction
		DataTable allHUTable = PackProcess.getDataTable("ESD_PackProcessAllHU");
		DataTable PackProcessPackedMatTable = PackProcess.getDataTable("ESD_PackProcessPackedMat");
		List<HUMaterial> huMaterialList = new ArrayList<HUMaterial>();
		// Fill allHUTable from beginning to end
		List<HUMaterial> hUMaterialListROOT = collectHUMaterials(PackProcess, IPackageProposalParamProcedure1TableOne, 1, 0);

		// HU rows are written before packed quantities are updated below, so their business
		// quantities come from the packed-material rows as they were.
		fillPackProcessHUs(PackProcess, allHUTable, PackProcessPackedMatTable, hUMaterialListROOT);

		// Update remaining quantities of packed materials which are packed partially.
		for (int i = 0; i < PackProcessPackedMatTable.size(); i++) {
			Long selectLabel = PackProcessPackedMatTable.getLong(i, "OID");
			int ParentRowNo = PackProcess.getParentRowNo(selectLabel);
			// Only rows with a parent row are recalculated. Every category C grid row with the
			// same material adds to the packed quantity. For example, packed 2 plus C rows of 3
			// and 5 gives 10. With a total of 12, the remaining quantity is 2 and the weight is 2
			// × oneWeight.
			if (ParentRowNo > 0) {
				Long materialBePackedID = PackProcess.getMaterialBePackedID(selectLabel);
				BigDecimal packQty = PackProcess.getPackQuantity(selectLabel);

				for (int i1 = 0; i1 < IPackageProposalParamProcedure1TableOne.size(); i1++) {
					Long OID = IPackageProposalParamProcedure1TableOne.getLong(i1, "OID");
					if (PackProcess.getMaterialID(OID).equals(materialBePackedID) && PackProcess.getCategoryInHU(OID).equalsIgnoreCase("C")) {
						packQty = packQty.add(PackProcess.getQty(OID));
					}
				}

				BigDecimal oneWeight = PackProcess.getOneWeight(selectLabel);
				BigDecimal OneVolume = PackProcess.getOneVolume(selectLabel);

				PackProcess.setPackQuantity(selectLabel, packQty);
				PackProcess.setPartQty(selectLabel, PackProcess.getTotalQty(selectLabel).subtract(packQty));

				PackProcess.setMatTotalWeight(selectLabel, PackProcess.getPartQty(selectLabel).multiply(oneWeight));
				PackProcess.setMatTotalVolume(selectLabel, PackProcess.getPartQty(selectLabel).multiply(OneVolume));
			}
		}

		// Delete the one of which remaing qty equal to 0
		for (int row = PackProcessPackedMatTable.size() - 1; row >= 0; row--) {
			Long selectLabel = PackProcessPackedMatTable.getLong(row, "OID");
			if (PackProcess.getPartQty(selectLabel).compareTo(BigDecimal.ZERO) == 0) {
				PackProcessPackedMatTable.delete(row);
			}
		}

		ArrayList<HUMaterial> HUmaterialROOTList = new ArrayList<HUMaterial>();
		// Get all top level huMaterial from all materials selected
		for (int irow = 0; irow < allHUTable.size(); irow++) {
			Long selectLabel = allHUTable.getLong(irow, "OID");
			if (PackProcess.getPackageMaterialTreeLevel(selectLabel).equalsIgnoreCase("1")) {
				HUMaterial tempHUMaterial = HUMaterial.convert2HUMaterial(this, PackProcess, irow);
				// Check the material used or not.
				boolean used = false;
				for (int irowPI = 0; irowPI < PackProcessPackedMatTable.size(); irowPI++) {
					Long lSelectLabel = PackProcessPackedMatTable.getLong(irowPI, "OID");
					if (tempHUMaterial.getHuID().equals(PackProcess.getHUID_MaterialBePacked(lSelectLabel))) {
						used = true;
					}
				}

				if (!used) {
					HUmaterialROOTList.add(tempHUMaterial);
				}
			}
		}

		// Fill packed material by conversion of all material selected in the grid
		for (HUMaterial curHUMaterial : HUmaterialROOTList) {
			// appendDetail returns the new row index, and the row's OID is read from that index.
			Long packedMatRow = PackProcessPackedMatTable.getLong(getDocument().appendDetail("ESD_PackProcessPackedMat"), "OID");

			PackProcess.setHUID_MaterialBePacked(packedMatRow, curHUMaterial.getHuID());
			PackProcess.setMaterialBePackedID(packedMatRow, curHUMaterial.getMaterialID());
			PackProcess.setPartQty(packedMatRow, curHUMaterial.getQty());
			PackProcess.setTotalQty(packedMatRow, curHUMaterial.getQty());
			PackProcess.setBusinessQuantity(packedMatRow, curHUMaterial.getQty());

			PackProcess.setMatPlantID(packedMatRow, curHUMaterial.getPlantID());
			PackProcess.setStorageLocationID(packedMatRow, curHUMaterial.getStorageLocationID());
			PackProcess.setStoragePointID(packedMatRow, curHUMaterial.getStoragePointID());
			PackProcess.setMatTotalWeight(packedMatRow, curHUMaterial.getTotalWeight());
			PackProcess.setMatWeithtUnitID(packedMatRow, curHUMaterial.getWeightUnitID());
			PackProcess.setMatTotalVolume(packedMatRow, curHUMaterial.getTotalVolume());
			PackProcess.setMatVolumeUnitID(packedMatRow, curHUMaterial.getVolumeUnitID());
			// HU rows carry "_" as batch and special identity and a delivery quantity of 1.
			PackProcess.setBatchCode(packedMatRow, "_");
			PackProcess.setSpecialIdentity(packedMatRow, "_");
			PackProcess.setDeliveryTotalQty(packedMatRow, new BigDecimal("1"));

			// Get default ItemCategoryID
			if (PackProcess.getItemCategoryID(packedMatRow) <= 0) {
				PackProcess.setItemCategoryUsageID(packedMatRow, this.getPackUsageID());

				Long saleOrgID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("SaleOrganizationID"));
				Long distributionChannelID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DistributionChannelID"));
				EGS_Material_SD materialSale = EGS_Material_SD.loader(_context).SOID(curHUMaterial.getMaterialID()).SaleOrganizationID(saleOrgID)
						.DistributionChannelID(distributionChannelID).load();
				PackProcess.setItemCategoryGroupsID(packedMatRow, materialSale.getItemCategoryGroupsID());

				ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(_context);
				Long SDeliveryBillingTypeID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DeliveryBillingTypeID"));

				Long ItemCategoryID = itemCategoryFormula.getDefaultItemCategoryBySDeliveryBillingTypeID(SDeliveryBillingTypeID, materialSale.getItemCategoryGroupsID(),
						this.getPackUsageID(), 0L);
				PackProcess.setItemCategoryID(packedMatRow, ItemCategoryID);
			}

		}

		// Remove packaging proposal rows other than category Z
		for (int hideRow = IPackageProposalParamProcedure1TableOne.size() - 1; hideRow >= 0; hideRow--) {
			if (PackProcess.getCategoryInHU(IPackageProposalParamProcedure1TableOne.getLong(hideRow, "OID")).equalsIgnoreCase("Z") == false) {
				IPackageProposalParamProcedure1TableOne.delete(hideRow);
			}
		}

		for (pi = 0; pi < IPackageProposalParamProcedure1TableOne.size(); pi++) {
			PackProcess.setPIRowNo(IPackageProposalParamProcedure1TableOne.getLong(pi, "OID"), pi + 1);
		}
		// HU rows are shown in creation order by HURowNo. Both grids are flagged as changed in the
		// document.
		DataTable allHUTables = getDocument().getDataTable("ESD_PackProcessAllHU");
		allHUTables.setSort("HURowNo", true);
		allHUTables.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
		getDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

	// the following methods are helper methods
	private void fillPackProcessHUs(SD_PackProcess PackProcess, DataTable allHUTable, DataTable packedMaterialTable, List<HUMaterial> hUMaterialList) throws Throwable {

		String SpecialIdentity = "_";
		for (HUMaterial huMaterial : hUMaterialList) {
			ESD_PackProcessAllHU newAllHU_HUMatRow = PackProcess.newESD_PackProcessAllHU();
			// HURowNo is the count of AllHU rows at this point, so the numbers follow creation
			// order: HU, its materials, its packaging, then its sub-HUs.
			newAllHU_HUMatRow.setHURowNo(PackProcess.esd_packProcessAllHUs().size());

			newAllHU_HUMatRow.setPackageMaterialTreeLevel(huMaterial.getTreeLevel());
			newAllHU_HUMatRow.setPackageMaterial(huMaterial.getMaterialID());

			newAllHU_HUMatRow.setHUMaterialIDQuantity(huMaterial.getQty());

			newAllHU_HUMatRow.setPackingInstruction(huMaterial.getPackInstrID());
			newAllHU_HUMatRow.setHUPlant(huMaterial.getPlantID());
			newAllHU_HUMatRow.setLoadWeight(huMaterial.getLoadWeight());
			newAllHU_HUMatRow.setAllowLoadWeight(huMaterial.getAllowLoadWeight());
			newAllHU_HUMatRow.setTareWeight(huMaterial.getTareWeight());
			newAllHU_HUMatRow.setToleranceWeight(huMaterial.getToleranceWeight());
			newAllHU_HUMatRow.setWeightUnit(huMaterial.getWeightUnitID());
			newAllHU_HUMatRow.setTotalWeight(huMaterial.getTotalWeight());

			newAllHU_HUMatRow.setLoadVolume(huMaterial.getLoadVolume());
			newAllHU_HUMatRow.setAllowLoadVolume(huMaterial.getAllowLoadVolume());
			newAllHU_HUMatRow.setTareVolume(huMaterial.getTareVolume());
			newAllHU_HUMatRow.setToleranceVolume(huMaterial.getToleranceVolume());
			newAllHU_HUMatRow.setVolumeUnit(huMaterial.getVolumeUnitID());
			newAllHU_HUMatRow.setTotalVolume(huMaterial.getTotalVolume());

			// Rows for the materials packed in this HU
			for (PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
				ESD_PackProcessAllHU newEESD_PackProcessAllHUPackRow = PackProcess.newESD_PackProcessAllHU();
				newEESD_PackProcessAllHUPackRow.setHURowNo(PackProcess.esd_packProcessAllHUs().size());

				newEESD_PackProcessAllHUPackRow.setPackageMaterialTreeLevel(String.valueOf(Integer.parseInt(huMaterial.getTreeLevel()) + 1));
				newEESD_PackProcessAllHUPackRow.setItemCategoryUsageID(0L);
				newEESD_PackProcessAllHUPackRow.setHUID(packMaterial.getHuID());
				newEESD_PackProcessAllHUPackRow.setPackageMaterial(packMaterial.getMaterialID());

				newEESD_PackProcessAllHUPackRow.setHUMaterialIDQuantity(packMaterial.getQty());
				newEESD_PackProcessAllHUPackRow.setHUPlant(packMaterial.getPlantID());
				newEESD_PackProcessAllHUPackRow.setHUBatchCode(packMaterial.getBatchCode());

				newEESD_PackProcessAllHUPackRow.setHUStorageLocationID(packMaterial.getStorageLocationID());
				newEESD_PackProcessAllHUPackRow.setHUStoragePointID(packMaterial.getStoragePointID());
				newEESD_PackProcessAllHUPackRow.setHUDocumentNumber(packMaterial.getDocumentNumber());
				newEESD_PackProcessAllHUPackRow.setHUParentRowNo(packMaterial.getParentRowNo());
				newEESD_PackProcessAllHUPackRow.setHUSpecialIdentity(packMaterial.getSpecialIdentity());
				// The business quantity is looked up by the HU ID of the packed material, so
				// packMaterial.getHuID() must not be null.
				newEESD_PackProcessAllHUPackRow.setHUBusinessQuantity(sumHUBusinessQuantity(packMaterial.getHuID(), packedMaterialTable, PackProcess));
				newEESD_PackProcessAllHUPackRow.setItemCategoryID(packMaterial.getItemCategoryID());

				newEESD_PackProcessAllHUPackRow.setLoadWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setTareWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setAllowLoadWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setToleranceWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setTotalWeight(packMaterial.getWeight());
				newEESD_PackProcessAllHUPackRow.setWeightUnit(packMaterial.getWeightUnitID());

				newEESD_PackProcessAllHUPackRow.setLoadVolume(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setAllowLoadVolume(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setTareVolume(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setToleranceVolume(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setTotalVolume(packMaterial.getVolume());
				newEESD_PackProcessAllHUPackRow.setVolumeUnit(packMaterial.getVolumeUnitID());

				newEESD_PackProcessAllHUPackRow.setHURefMaterialID(packMaterial.getRefMaterialID());
				newEESD_PackProcessAllHUPackRow.setSrcSaleOrderBillID(packMaterial.getSrcSaleOrderID());
			}

			// Rows for the other packaging materials of this HU
			for (HUMaterial hUMaterial : huMaterial.getOtherHUMaterialList()) {
				BK_Material Material = BK_Material.loader(this._context).OID(hUMaterial.getMaterialID()).load();

				ESD_PackProcessAllHU newAllHU_DMATRow = PackProcess.newESD_PackProcessAllHU();
				newAllHU_DMATRow.setHURowNo(PackProcess.esd_packProcessAllHUs().size());

				newAllHU_DMATRow.setPackageMaterialTreeLevel(String.valueOf(Integer.parseInt(huMaterial.getTreeLevel()) + 1));
				newAllHU_DMATRow.setPackageMaterial(hUMaterial.getMaterialID());

				newAllHU_DMATRow.setHUMaterialIDQuantity(hUMaterial.getQty());
				newAllHU_DMATRow.setHUPlant(hUMaterial.getPlantID());
				newAllHU_DMATRow.setHUBatchCode(SpecialIdentity);
				newAllHU_DMATRow.setHUStorageLocationID(hUMaterial.getStorageLocationID());

				newAllHU_DMATRow.setHUStoragePointID(hUMaterial.getStoragePointID());
				newAllHU_DMATRow.setHUDocumentNumber(SpecialIdentity);
				newAllHU_DMATRow.setHUParentRowNo(0);
				newAllHU_DMATRow.setHUSpecialIdentity(SpecialIdentity);
				newAllHU_DMATRow.setHUBusinessQuantity(BigDecimal.ZERO);

				// Rows for other packaging materials are category D and have no parent row (0).
				newAllHU_DMATRow.setPackagingMaterialCategory("D");

				newAllHU_DMATRow.setHUPlant(hUMaterial.getPlantID());

				newAllHU_DMATRow.setLoadWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setTareWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setAllowLoadWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setToleranceWeight(BigDecimal.ZERO);
				// Weight and volume come from the material master. For example, a quantity of 4
				// with a gross weight of 2.5 gives 10.
				newAllHU_DMATRow.setTotalWeight(hUMaterial.getQty().multiply(Material.getGrossWeight()));
				newAllHU_DMATRow.setWeightUnit(hUMaterial.getWeightUnitID());

				newAllHU_DMATRow.setLoadVolume(BigDecimal.ZERO);
				newAllHU_DMATRow.setAllowLoadVolume(BigDecimal.ZERO);
				newAllHU_DMATRow.setTareVolume(BigDecimal.ZERO);
				newAllHU_DMATRow.setToleranceVolume(BigDecimal.ZERO);
				newAllHU_DMATRow.setTotalVolume(hUMaterial.getQty().multiply(Material.getVolume()));
				newAllHU_DMATRow.setVolumeUnit(hUMaterial.getVolumeUnitID());

			}
			if (huMaterial.getSubHUMaterialList().size() > 0) {
				// call self recursively
				fillPackProcessHUs(PackProcess, allHUTable, packedMaterialTable, huMaterial.getSubHUMaterialList());
			}

		}
	}

	// Build the HU tree of the given tree level from the packing instruction grid
	private List<HUMaterial> collectHUMaterials(SD_PackProcess PackProcess, DataTable dT, int currentTreeLevel, int startRowNo) throws Throwable {
		List<HUMaterial> hUMaterialList = new ArrayList<HUMaterial>();

		for (int i = startRowNo; i < dT.size(); i++) {
			Long selectLabel = dT.getLong(i, "OID");
			if (PackProcess.getCategoryInHU(selectLabel).equalsIgnoreCase("A") && PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(String.valueOf(currentTreeLevel))) {
				HUMaterial hUMaterial = HUMaterial.convert2HUMaterialByPIGrid(PackProcess, i);
				hUMaterialList.add(hUMaterial);
			} else if (PackProcess.getCategoryInHU(selectLabel).length() == 0 || PackProcess.getTreeLevel(selectLabel).compareToIgnoreCase(String.valueOf(currentTreeLevel)) < 0) {
				if (currentTreeLevel > 1) {
					break;
				}
			}
		}

		for (HUMaterial curHUMaterials : hUMaterialList) {
			// Reads the rows after this HU until the next row on the HU's own level.
			for (int i = curHUMaterials.getRowIndex() + 1; i < dT.size(); i++) {
				Long selectLabel = dT.getLong(i, "OID");
				int iCurrentTreeLevel = Integer.parseInt(curHUMaterials.getTreeLevel());

				// Now we reach the same previous material tree-level which HUMaterialROOTLits is
				// build around
				if (PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(curHUMaterials.getTreeLevel())) {
					break;
				}

				// Only rows exactly one level deeper are attached to the HU.
				if (PackProcess.getCategoryInHU(selectLabel).equalsIgnoreCase("T") || PackProcess.getCategoryInHU(selectLabel).length() == 0) {
					// rows of category T or without category are skipped
				} else if (PackProcess.getTreeLevel(selectLabel).compareToIgnoreCase(curHUMaterials.getTreeLevel()) < 0) {
					// we meet a packaging material tree-level which is higher than the curHUMaterials
					// tree-level, which means there is an upper-level outer package whose level is
					// higher than currentHUMaterial, so we have to return to upper level.
					return hUMaterialList;
				} else if (PackProcess.getCategoryInHU(selectLabel).equalsIgnoreCase("B") && PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(String.valueOf(iCurrentTreeLevel + 1))) {
					// Other packaging material
					HUMaterial otherHUMaterial = HUMaterial.convert2HUMaterialByPIGrid(PackProcess, i);
					curHUMaterials.getOtherHUMaterialList().add(otherHUMaterial);
				} else if (PackProcess.getCategoryInHU(selectLabel).equalsIgnoreCase("C") && PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(String.valueOf(iCurrentTreeLevel + 1))) {
					PackMaterial packedMaterial = new PackMaterial(PackProcess.getMaterialID(selectLabel), PackProcess.getQty(selectLabel),
							TypeConvertor.toLong(PackProcess.getHUIDPI(selectLabel)), PackProcess.getPlantInPackInstrID(selectLabel), PackProcess.getBatchCodePackInst(selectLabel),
							PackProcess.getStorageLocationIDInPackInstr(selectLabel), PackProcess.getStoragePointIDInPackInstr(selectLabel), PackProcess.getPIDocumentNumber(selectLabel),
							PackProcess.getPIParentRowNo(selectLabel), PackProcess.getPISpecialIdentity(selectLabel), PackProcess.getPIItemCategoryID(selectLabel),
							PackProcess.getRefMaterialPIID(selectLabel), PackProcess.getSrcSaleOrderBillIDPI(selectLabel), PackProcess.getTotalWeightPI(selectLabel),
							PackProcess.getPIWeightUnitID(selectLabel), PackProcess.getTotalVolumePI(selectLabel), PackProcess.getPIVolumeUnitID(selectLabel));
					curHUMaterials.getPackMaterialList().add(packedMaterial);
				} else if (PackProcess.getCategoryInHU(selectLabel).equalsIgnoreCase("A") && PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(String.valueOf(iCurrentTreeLevel + 1))) {
					// call itself recursively
					curHUMaterials.getSubHUMaterialList().addAll(collectHUMaterials(PackProcess, dT, iCurrentTreeLevel + 1, curHUMaterials.getRowIndex() + 1));
					// Sub-HUs were collected by the recursive call. The scan jumps to the deepest
					// row index already taken so those rows are not read twice, and the loop's i++
					// then steps past it.
					i = maxRowIndex(curHUMaterials.getSubHUMaterialList(), curHUMaterials.getRowIndex());
				}
			}
		}
		return hUMaterialList;
	}

	/**
	 * Returns the largest row index in the subtree, never less than previousMaxRowIndex. For
	 * example, an HU at row 2 with subs at 4 and 7, where 7 has a sub at 9, gives 9.
	 */
	private int maxRowIndex(List<HUMaterial> subHUMaterialList, int previousMaxRowIndex) {
		int maxmaxrowindex = previousMaxRowIndex;
		for (HUMaterial hUMaterial : subHUMaterialList) {
			maxmaxrowindex = maxmaxrowindex > hUMaterial.getRowIndex() ? maxmaxrowindex : hUMaterial.getRowIndex();
			if (hUMaterial.getSubHUMaterialList().size() > 0) {
				maxmaxrowindex = maxmaxrowindex > maxRowIndex(hUMaterial.getSubHUMaterialList(), maxmaxrowindex) ? maxmaxrowindex : maxRowIndex(hUMaterial.getSubHUMaterialList(), maxmaxrowindex);
			}
		}
		return maxmaxrowindex;
	}

	/**
	 * Returns the business quantity of the last packed-material row whose HU ID equals huId, or
	 * zero if none matches. huId must not be null.
	 */
	private BigDecimal sumHUBusinessQuantity(Long huId, DataTable packedMaterialTable, SD_PackProcess PackProcess1) throws Throwable {

		BigDecimal sum = BigDecimal.ZERO;

		for (int i = 0; i < packedMaterialTable.size(); i++) {
			Long selectLabel = packedMaterialTable.getLong(i, "OID");
			if (huId.equals(PackProcess1.getHUID_MaterialBePacked(selectLabel))) {
				sum = PackProcess1.getBusinessQuantity(selectLabel);
			}
		}

		return sum;
	}

	/**
	 * Returns an empty list when dt1 is null. The first instruction ID is always taken. IDs 1 to 4
	 * are added only when they are non-zero and not already present. Every ID taken also appends a
	 * row to ESD_ChoosePackingInstruction, in the same order.
	 */
	private List<Long> collectPackingInstructionIDs(DataTable dt1, DataTable dt2) throws Throwable {
		SD_ChoosePackingInstruction ChoosePackingInstruction = SD_ChoosePackingInstruction.parseEntity(_context);
		List<Long> IDs = new ArrayList<Long>();
		if (dt1 == null) {
			return IDs;
		}

		int oID;
		Long packingInstructionID = dt1.getLong("SD_PackingInstructionsID");
		IDs.add(packingInstructionID);

		oID = getDocument().appendDetail("ESD_ChoosePackingInstruction");
		ChoosePackingInstruction.setPackingInstructionID(dt2.getLong(oID, "OID"), packingInstructionID);

		packingInstructionID = dt1.getLong("SD_PackingInstructions1ID");
		if (packingInstructionID != 0 && !IDs.contains(packingInstructionID)) {
			IDs.add(packingInstructionID);

			oID = getDocument().appendDetail("ESD_ChoosePackingInstruction");
			ChoosePackingInstruction.setPackingInstructionID(dt2.getLong(oID, "OID"), packingInstructionID);
		}

		packingInstructionID = dt1.getLong("SD_PackingInstructions2ID");
		if (packingInstructionID != 0 && !IDs.contains(packingInstructionID)) {
			IDs.add(packingInstructionID);

			oID = getDocument().appendDetail("ESD_ChoosePackingInstruction");
			ChoosePackingInstruction.setPackingInstructionID(dt2.getLong(oID, "OID"), packingInstructionID);
		}

		packingInstructionID = dt1.getLong("SD_PackingInstructions3ID");
		if (packingInstructionID != 0 && !IDs.contains(packingInstructionID)) {
			IDs.add(packingInstructionID);

			oID = getDocument().appendDetail("ESD_ChoosePackingInstruction");
			ChoosePackingInstruction.setPackingInstructionID(dt2.getLong(oID, "OID"), packingInstructionID);
		}

		packingInstructionID = dt1.getLong("SD_PackingInstructions4ID");
		if (packingInstructionID != 0 && !IDs.contains(packingInstructionID)) {
			IDs.add(packingInstructionID);

			oID = getDocument().appendDetail("ESD_ChoosePackingInstruction");
			ChoosePackingInstruction.setPackingInstructionID(dt2.getLong(oID, "OID"), packingInstructionID);
		}
		return IDs;

	}

	/**
	 * This method and the two below all read the pack transaction profile with code "0002".
	 */
	private Long getDeterminationProcedure2() throws Throwable {
		ESD_PackTransationProfile packTransationProfile;

		// Get determinationProcedure2
		packTransationProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		Long determinationProcedure2 = packTransationProfile.getDeterminationProcedure();
		return determinationProcedure2;
	}

	/**
	 * Any non-zero display mode flag counts as display mode.
	 */
	public boolean isDisplayMode() throws Throwable {
		ESD_PackTransationProfile TransactionParameterProfile;
		TransactionParameterProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		return TransactionParameterProfile.getDisplayMode() != 0;
	}

	private boolean isPackingInstrSelectionDialog() throws Throwable {
		ESD_PackTransationProfile TransParamProfile;
		TransParamProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		return TransParamProfile.getPackingInstrnSelectionDialog() != 0;
	}
}
