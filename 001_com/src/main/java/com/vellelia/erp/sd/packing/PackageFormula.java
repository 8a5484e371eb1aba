/*
 * Builds and edits handling-unit (HU) packing data for outbound deliveries and sale orders,
 * working on three grids of a pack-process bill: packed materials, the HU tree, and the
 * packing-instruction proposal grid. The automatic paths find packing instructions through
 * condition records, run PackageUtils.Pack over PackMaterial lists, and write the resulting
 * HUMaterial trees out as rows. The interactive paths answer grid actions: packing selected rows
 * into a chosen HU, unpacking, changing quantities and deleting proposal rows, and then recompute
 * loads and statuses up the tree. Tree position is stored as a level string on each row plus the
 * row order, so most walks scan up or down for the nearest row one level higher. Several switches
 * are read from the pack transaction profile with code "0002", and packOver and creatPack write
 * the finished HU structure back onto delivery lines.
 */
package com.vellelia.erp.sd.packing;
import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_AllowedPackagingMat;
import com.vellelia.erp.billentity.ESD_AssignItemCategories;
import com.vellelia.erp.billentity.ESD_CheckProfile4PackStatus;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_ItemCategoryUsage;
import com.vellelia.erp.billentity.ESD_MatPackInstructions;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackInstr;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.ESD_PackagingMaterialTypes;
import com.vellelia.erp.billentity.ESD_PackingInstructions;
import com.vellelia.erp.billentity.ESD_PackingInstructionsDtl;
import com.vellelia.erp.billentity.ESD_PackingInstructionsOther;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_ChoosePackingInstruction;
import com.vellelia.erp.billentity.SD_DefinePackIns4AllMat;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.erp.sd.packing.PackageUtils.HUMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.Pack;
import com.vellelia.erp.sd.packing.PackageUtils.PackMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.PackingInstructions;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All actions share the RichDocumentContext passed to the constructor. Depending on the entry
 * point, the current document is a delivery, a sale order, a pack-process bill or an instruction
 * dialog, and methods annotated with ParentDocument scope also read or change the parent document.
 */
public class PackageFormula extends EntityContextAction {

	public PackageFormula(RichDocumentContext arg0) {
		super(arg0);
	}
	
	/**
	 * 归集包装物料
	 * @param instructionList
	 * @throws Throwable
	 */
	public void addPackMaterial(Map<Long, List<Long>> instructionList) throws Throwable {
		
		// The current document must be an outbound delivery. Its first detail line is used later
		// for the pack-process SOID, so at least one line is needed.
		SD_OutboundDelivery outboundDelivery =  SD_OutboundDelivery.parseDocument(this.getDocument());
		ESD_OutboundDeliveryHead head = outboundDelivery.esd_outboundDeliveryHead();
		List<ESD_OutboundDeliveryDtl> dtlList = outboundDelivery.esd_outboundDeliveryDtls();
		
		List<PackMaterial> allPMList = new ArrayList<>();
		// The two lists run in parallel. allPMList is the one iterated, while allPMListCopy is the
		// working set handed to Pack, which records packed quantities in it. Later instructions
		// therefore see what earlier ones already packed, without changing the items being walked.
		List<PackMaterial> allPMListCopy = new ArrayList<>();
		for (ESD_OutboundDeliveryDtl dtl : dtlList) {
			
			// A package status of "_" keeps a line out of packing entirely, so it gets no
			// PackMaterial, no HU content and no packed-material row.
			if (dtl.getPackageStatus().equalsIgnoreCase("_")) {
				
				continue;
			}
			
			PackMaterial packageMaterial = PackMaterial.convert2PackMaterial4(head, dtl);
			BK_Material bkMaterial = BK_Material.loader(_context).OID(packageMaterial.getMaterialID()).load();
			// The material master's reference material for packaging travels with the item so the
			// packing code in PackageUtils can use it alongside the material itself.
			packageMaterial.setRefMaterialID(bkMaterial.getRefMatForPackage());
			allPMList.add(packageMaterial);
			allPMListCopy.add(packageMaterial.copy());
		}
		
		List<PackMaterial> unPackList = new ArrayList<>();	// 包装按包装说明包装后余下物料
		List<HUMaterial> allHUList = new ArrayList<>(); 	// 所有层级包装物料, 包括单独包装的物料
		
		// Fills unPackList and allHUList. The recursive pass for alternative instructions may
		// clear and refill allPMList and allPMListCopy, so neither list should be relied on after
		// this call.
		packMaterialsByInstructions(instructionList, outboundDelivery, allPMList, allPMListCopy, unPackList, allHUList);
		
		// Leftovers whose total quantity equals their packed quantity have nothing open and are
		// removed. For example, total 10 and packed 10 is dropped, while total 10 and packed 6
		// stays and later becomes a packed-material row with PartQty 4.
		Iterator<PackMaterial> iterator = unPackList.iterator();
		while (iterator.hasNext()) {
			
			PackMaterial packMaterial = iterator.next();
			if (packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()).compareTo(BigDecimal.ZERO) == 0) {
				
				iterator.remove();
			}
		}
		
		// The running minimum starts at 3 and is lowered to the smallest status of any HU or
		// nested sub-HU. With no HUs at all it stays 3.
		int maxPackStatus = 3;
		for (HUMaterial puMaterial : allHUList) {
			
			// minStatus never returns more than its second argument, so this line simply keeps the
			// smaller of the running value and the minimum found in this HU's tree.
			maxPackStatus = maxPackStatus < this.minStatus(puMaterial, maxPackStatus) ? maxPackStatus : this.minStatus(puMaterial, maxPackStatus);
		}
		
		// Compares with the profile's minimum status for HU proposals, where 0 on either side
		// turns the check off. For example, a lowest HU status of 1 against a minimum of 2 returns
		// here, and no pack process is created or saved.
		int minStatus = this.minPackStatusOfHUProposal();
		if (maxPackStatus != 0 && minStatus != 0 && maxPackStatus < minStatus) {
			
			return;
		}
		
		// The new pack-process bill collects every HU row and packed-material row and is saved
		// once at the end, so a failure before the save leaves nothing stored.
		SD_PackProcess packProcess = newBillEntity(SD_PackProcess.class);
		// HU rows are written first. The returned list holds one PackMaterial per top-level HU,
		// and fillPackedMaterials adds these as packed-material rows of quantity one next to the
		// leftovers. Every row gets the first delivery line's SOID.
		List<PackMaterial> allPMList_allHu = buildPackMaterialList(dtlList.get(0).getSOID(), allHUList, outboundDelivery, packProcess);
		fillPackedMaterials(dtlList.get(0).getSOID(), unPackList, packProcess, allPMList_allHu);
		save(packProcess);
	}
	
	/**
	 * Runs one packing instruction per item through Pack, taking instructions from the front of
	 * each material's list. All resulting HU trees go into allHUList, and the leftovers of the
	 * latest run go into unPackList. The map is changed as it goes: used IDs are removed, and
	 * materials that are fully packed or have no instructions left are dropped. If the profile
	 * allows alternative instructions and both leftovers and unused instructions remain, the
	 * method repeats on copies of the leftovers.
	 */
	private void packMaterialsByInstructions(Map<Long, List<Long>> instructionList, 
											SD_OutboundDelivery outboundDelivery, 
											List<PackMaterial> allPMList, 
											List<PackMaterial> allPMListCopy, 
											List<PackMaterial> unPackList, 
											List<HUMaterial> allHUList) throws Throwable {
		
		for (PackMaterial pmAllPackInList : allPMList) {
			
			// An item that is already fully packed in the working copy, for example by an
			// instruction started from another row with the same material, is skipped so it is not
			// packed twice.
			boolean hasAllPack = false;
			for (PackMaterial pmCopy : allPMListCopy) {
				
				if ((pmCopy.getRowIndex() == pmAllPackInList.getRowIndex()) && pmCopy.allPack()) {
					
					hasAllPack = true;
				}
			}
			
			if (hasAllPack) {
				continue;
			}
			
			// The ID is read from the list and then removed from it, so each instruction is used
			// at most once per material and a repeat pass sees the next one. For example, [11, 12]
			// uses 11 and leaves [12].
			Long instructionID = 0L;
			if (instructionList.get(pmAllPackInList.getMaterialID()) != null) {
				
				Iterator<Long> iterator = instructionList.get(pmAllPackInList.getMaterialID()).iterator();
				if (iterator.hasNext()) {
					
					instructionID = iterator.next();
					instructionList.get(pmAllPackInList.getMaterialID()).remove(0);
				}
				
				// When the material's list exists but is empty, or its first ID is 0, the whole
				// method returns at once. The cleanup of the map and any alternative-instruction
				// pass below are then skipped as well.
				if (instructionID == 0L) {
					
					return;
				}
				
				SD_PackingInstructions packingInstructions = SD_PackingInstructions.load(_context, instructionID);
				
				PackingInstructions packInstr = new PackingInstructions(this, packingInstructions);
				// Pack is given the shared working copy and the row index of the item to start
				// from, and run4Instructions records the packed quantities in that copy.
				Pack pack = new Pack(outboundDelivery, this, packInstr, allPMListCopy, pmAllPackInList.getRowIndex());
				pack.run4Instructions();
				// IDs are assigned before the HUs are collected because the HU and packed-material
				// rows written later refer to HUs by these IDs.
				assignHUIDs(pack.getHuMaterialList());
				
				allHUList.addAll(pack.getHuMaterialList());
				List<PackMaterial> unPackDeliveryItemList = pack.getAllUnPack();
				// unPackList is replaced rather than extended, so after the loop it holds only the
				// leftovers reported by the last instruction that ran.
				unPackList.clear();
				unPackList.addAll(unPackDeliveryItemList);
			}
		}
		
		// Materials whose working copy is fully packed need no alternative, so their remaining
		// instructions are discarded.
		for (PackMaterial pmTmp : allPMListCopy) {
			
			if (pmTmp.allPack()) {
				
				instructionList.remove(pmTmp.getMaterialID());
			}
		}
		
		// Materials whose list is now empty are removed, so the map size checked below counts only
		// materials that still have an alternative instruction.
		Iterator<Long> iteratorInstList = instructionList.keySet().iterator();
		while (iteratorInstList.hasNext()) {
			
			if (instructionList.get(iteratorInstList.next()).isEmpty()) {
				
				iteratorInstList.remove();
			}
		}
		
		// The next pass starts from the remaining quantities: both lists are rebuilt from fresh
		// copies of the leftovers, and the same map and result lists are passed on.
		if (this.respectAlternativePackInstrs() && (unPackList.size() > 0 && instructionList.size() > 0)) {
			
			allPMList.clear();
			allPMListCopy.clear();
			for (PackMaterial pmTmp : unPackList) {
				
				allPMList.add(pmTmp.copy());
				allPMListCopy.add(pmTmp.copy());
			}
			
			packMaterialsByInstructions(instructionList, outboundDelivery, allPMList, allPMListCopy, unPackList, allHUList);
		}
	}
	
	/**
	 * Walks the HU tree depth first and gives a new ID from the mid context's getAutoID to every
	 * HU whose ID is 0 or negative. Existing IDs are kept, and nested sub-HUs are handled by
	 * recursion.
	 */
	private void assignHUIDs(List<HUMaterial> huMaterials) throws Throwable {
		
		for (HUMaterial huMaterial : huMaterials) {
			
			if (huMaterial.getHuID() <= 0L) {
				
				huMaterial.setHuID(this.getMidContext().getAutoID());
			}
			
			for (HUMaterial otherHuMaterial : huMaterial.getOtherHUMaterialList()) {
				
				// Among an HU's other materials, only category B entries get their own ID here,
				// and only when they have none. Entries of any other category keep the ID they
				// already carry.
				if (otherHuMaterial.getCategoryInHU().equalsIgnoreCase("B") && otherHuMaterial.getHuID() <= 0L) {
					
					otherHuMaterial.setHuID(this.getMidContext().getAutoID());
				}
			}
			
			this.assignHUIDs(huMaterial.getSubHUMaterialList());
		}
	}
	
	/**
	 * Deletes stored HU and packed-material rows that belong to the source sale order but whose
	 * SOID is neither keyID nor the sale order itself. Only rows owned by those two bills are left
	 * before the grid is rebuilt. addPackMaterial() passes the delivery's SOID as keyID.
	 */
	private void deleteStaleProcessRows(Long keyID, Long soOID) throws Throwable {
		
		SqlString sql = SqlString.format("Delete from ESD_PackProcessAllHU where SOID  not in ( %? ,%? ) and SrcSaleOrderBillID = %? ", keyID, soOID, soOID);
		getMidContext().executeUpdate(sql);
		
		sql = SqlString.format("Delete from ESD_PackProcessPackedMat where SOID not in ( %? ,%? ) and SrcSaleOrderBillID = %? ", keyID, soOID, soOID);
		getMidContext().executeUpdate(sql);
	}
	
	/**
	 * Deletes stored HU and packed-material rows that have no source sale order
	 * (SrcSaleOrderBillID 0) and whose SOID is not the given sale order. It runs before
	 * addPackInstruction rebuilds the grid from that order.
	 */
	private void deleteProcessRowsForSO(Long soOID) throws Throwable {
		
		SqlString sql = SqlString.format("Delete from ESD_PackProcessAllHU where SOID <> %? and SrcSaleOrderBillID = 0 ", soOID);
		getMidContext().executeUpdate(sql);
		
		sql = SqlString.format("Delete from ESD_PackProcessPackedMat where SOID <> %? and SrcSaleOrderBillID = 0 ", soOID);
		getMidContext().executeUpdate(sql);
	}
	
	/**
	 * Writes two kinds of packed-material rows. packMaterialList holds leftovers from instruction
	 * packing, each with its open remainder as PartQty. allPMList holds one entry per top-level
	 * HU, written with quantities of one so the HU itself can be packed further.
	 */
	private void fillPackedMaterials(Long soOID, List<PackMaterial> packMaterialList, SD_PackProcess packProcess, List<PackMaterial> allPMList) throws Throwable {
		
		// 包装的物料
		for (PackMaterial pm : packMaterialList) {
			
			ESD_PackProcessPackedMat packMat = packProcess.newESD_PackProcessPackedMat();
			packMat.setSOID(soOID);
			packMat.setHUID_MaterialBePacked(pm.getHuID());
			packMat.setMaterialBePacked(pm.getMaterialID());
			// PartQty is the still unpacked remainder. For example, total 10 with 6 packed gives
			// PartQty 4, and the total weight below becomes 4 times the material's gross weight.
			packMat.setPartQty(pm.getTotalQty().subtract(pm.getPackQuantity()));
			packMat.setTotalQty(pm.getTotalQty());
			packMat.setPackQuantity(pm.getPackQuantity());
			// Business quantity and delivery total both take the full total quantity, not the
			// remainder.
			packMat.setBusinessQuantity(pm.getTotalQty());
			packMat.setMatPlant(pm.getPlantID());
			packMat.setStorageLocationID(pm.getStorageLocationID());
			packMat.setStoragePointID(pm.getStoragePointID());
			packMat.setDocumentNumber(pm.getDocumentNumber());
			packMat.setItemNo(pm.getParentRowNo());
			packMat.setBatchCode(pm.getBatchCode());
			packMat.setSpecialIdentity(pm.getSpecialIdentity());
			packMat.setPMItemCategoryID(pm.getItemCategoryID());
			packMat.setDeliveryTotalQty(pm.getTotalQty());
			packMat.setSrcSaleOrderBillID(pm.getSrcSaleOrderID());
			
			// The material master supplies the base unit, the per-piece gross weight and volume,
			// the packaging material group and the reference material. Totals are PartQty times
			// the per-piece value.
			BK_Material packBk = BK_Material.loader(_context).OID(pm.getMaterialID()).load();
			packMat.setUnit(packBk.getBaseUnitID());
			packMat.setMatTotalWeight(packMat.getPartQty().multiply(packBk.getGrossWeight()));
			packMat.setMatWeithtUnit(packBk.getWeightUnit());
			packMat.setMatTotalVolume(packMat.getPartQty().multiply(packBk.getVolume()));
			packMat.setMatVolumeUnit(packBk.getVolumeUnit());
			packMat.setMatGrp4PackMat(packBk.getMatlGrpPackMatls());
			packMat.setOneWeight(packBk.getGrossWeight());
			packMat.setOneVolume(packBk.getVolume());
			packMat.setPMRefMaterialID(packBk.getRefMatForPackage());
		}
		
		// 单独包装的物料
		for (PackMaterial pmAlone : allPMList) {
			
			// These entries are level-1 HUs returned by buildPackMaterialList. Their weight and
			// volume are the HU totals including tare, as computed in appendHUTree.
			ESD_PackProcessPackedMat packMat = packProcess.newESD_PackProcessPackedMat();
			packMat.setSOID(soOID);
			packMat.setHUID_MaterialBePacked(pmAlone.getHuID());
			packMat.setMaterialBePacked(pmAlone.getMaterialID());
			packMat.setPartQty(BigDecimal.ONE);
			packMat.setTotalQty(BigDecimal.ONE);
			packMat.setBusinessQuantity(BigDecimal.ONE);
			packMat.setMatPlant(pmAlone.getPlantID());
			packMat.setStorageLocationID(pmAlone.getStorageLocationID());	
			packMat.setStoragePointID(pmAlone.getStoragePointID());	
			packMat.setMatTotalWeight(pmAlone.getWeight());
			packMat.setMatWeithtUnit(pmAlone.getWeightUnitID());
			packMat.setMatTotalVolume(pmAlone.getVolume());
			packMat.setMatVolumeUnit(pmAlone.getVolumeUnitID());
			// HU rows carry "_" as batch code and special identity, the same values runPack and
			// creatHUByPackInstr write when an HU is listed as a packed material.
			packMat.setBatchCode("_");
			packMat.setSpecialIdentity("_");
			packMat.setDeliveryTotalQty(BigDecimal.ONE);
			packMat.setSrcSaleOrderBillID(pmAlone.getSrcSaleOrderID());
			
			BK_Material packBk = BK_Material.loader(_context).OID(pmAlone.getMaterialID()).load();
			packMat.setUnit(packBk.getBaseUnitID());
			packMat.setMatGrp4PackMat(packBk.getMatlGrpPackMatls());
			packMat.setOneWeight(packBk.getGrossWeight());
			packMat.setOneVolume(packBk.getVolume());
			packMat.setPMRefMaterialID(packBk.getRefMatForPackage());
		}
	}
		
	/**
	 * Writes the HU rows for every tree in allHUMaterialList and returns one PackMaterial per
	 * level-1 HU, in tree order.
	 */
	private List<PackMaterial> buildPackMaterialList(Long soiID, List<HUMaterial> allHUMaterialList, SD_OutboundDelivery delivery, SD_PackProcess packProcess) throws Throwable {
		
		List<PackMaterial> packMaterialList = new ArrayList<>();
		appendHUTree(soiID, allHUMaterialList, delivery, packProcess, packMaterialList);
		return packMaterialList;
	}
	
	/**
	 * Walks depth first. For each HU it appends the HU's own row, then one row per packed material
	 * and one per other material that is not category T, both one level deeper. It then recurses
	 * into the sub-HUs, so rows come out in tree order and HURowNo follows that order.
	 */
	private void appendHUTree(Long soiID, List<HUMaterial> allHUMaterialList, SD_OutboundDelivery delivery, SD_PackProcess packProcess, List<PackMaterial> memPackMaterialList) throws Throwable {
		
		for (HUMaterial huMaterial : allHUMaterialList) {
			
			ESD_PackProcessAllHU packHUAllRow = packProcess.newESD_PackProcessAllHU();
			packHUAllRow.setSOID(soiID);
			packHUAllRow.setHUID(huMaterial.getHuID());
			// Only top-level HUs show their ID as caption; nested HUs leave it unset.
			if (huMaterial.getTreeLevel().equalsIgnoreCase(String.valueOf(1))) {
				
				packHUAllRow.setHUID_Caption(String.valueOf(huMaterial.getHuID()));
			}
			// HURowNo is the row count right after appending, which gives a 1-based position in
			// creation order across the whole bill.
			packHUAllRow.setHURowNo(packProcess.esd_packProcessAllHUs().size());
			packHUAllRow.setPackageMaterialTreeLevel(huMaterial.getTreeLevel());
			packHUAllRow.setPackageMaterial(huMaterial.getMaterialID());
			packHUAllRow.setHUMaterialIDQuantity(BigDecimal.ONE);
			packHUAllRow.setLoadWeight(huMaterial.getLoadWeight());
			packHUAllRow.setLoadVolume(huMaterial.getLoadVolume());
			packHUAllRow.setPackagingMaterialCategory("C");
			packHUAllRow.setPackingInstruction(huMaterial.getPackInstrID());
			
			SD_OutboundDelivery outboundDelivery = delivery;
			ESD_OutboundDeliveryHead head = outboundDelivery.esd_outboundDeliveryHead();
			List<ESD_OutboundDeliveryDtl> dtlList = outboundDelivery.esd_outboundDeliveryDtls();
			// Every HU row takes its source sale order from the first delivery line, whichever
			// items it contains.
			packHUAllRow.setSrcSaleOrderBillID(dtlList.get(0).getSrcSaleOrderBillID());
			
			BK_Material packBK = BK_Material.loader(_context).OID(huMaterial.getMaterialID()).load();
			// Sales view of the packaging material for the delivery's sales organization and
			// distribution channel. When none exists, the item category group below becomes -1.
			EGS_Material_SD packageSD = EGS_Material_SD.loader(_context)
					.SaleOrganizationID(head.getSaleOrganizationID())
					.DistributionChannelID(head.getDistributionChannelID())	
					.SOID(huMaterial.getMaterialID())
					.load();
			packHUAllRow.setTareWeight(packBK.getGrossWeight());
			// The total weight is the load plus the packaging's own gross weight. For example, a
			// load of 20 and a tare of 2 give 22.
			packHUAllRow.setTotalWeight(huMaterial.getLoadWeight().add(packBK.getGrossWeight()));
			packHUAllRow.setWeightUnit(packBK.getWeightUnit());
			packHUAllRow.setTareVolume(packBK.getVolume());
			// A packaging material flagged as closed keeps its own volume whatever it holds, while
			// an open one adds the load volume. For example, a tare volume of 5 and a load of 3
			// give 5 when closed and 8 when open.
			packHUAllRow.setTotalVolume(packBK.getPackagingIsClosed() == 1 ? packBK.getVolume() : packBK.getVolume().add(huMaterial.getLoadVolume()));
			packHUAllRow.setVolumeUnit(packBK.getVolumeUnit());
			packHUAllRow.setToleranceWeight(packBK.getExcessWeightTolerance());
			packHUAllRow.setToleranceVolume(packBK.getExcessVolumeTolerance());
			
			// HU rows carry the PACK usage. Together with the material's item category group and
			// the delivery billing type, it selects the default item category, which is 0 when no
			// assignment matches.
			packHUAllRow.setItemCategoryUsageID(this.getPackUsageID());
			packHUAllRow.setItemCategoryGroupsID(null == packageSD ? -1L : packageSD.getItemCategoryGroupsID().longValue());
			Long packitemCategoryID = this.findItemCategory(head.getDeliveryBillingTypeID(), packHUAllRow.getItemCategoryGroupsID(), packHUAllRow.getItemCategoryUsageID(), 0L);
			packHUAllRow.setItemCategoryID(packitemCategoryID);
			packHUAllRow.setPackMaterialType(packBK.getPackagingMaterialType());
			packHUAllRow.setHUPlant(determinePlant(packBK, delivery, packageSD));
			packHUAllRow.setPackMatIsClosed(packBK.getPackagingIsClosed());
			
			// Each top-level HU is also returned as a PackMaterial. Its storage location and point
			// are read from the row, which this method never sets, so they hold whatever the new
			// row starts with.
			if (huMaterial.getTreeLevel().equalsIgnoreCase(String.valueOf(1))) {
				
				PackMaterial rootPackMaterial = new PackMaterial();
				
				rootPackMaterial.setHuID(packHUAllRow.getHUID());
				rootPackMaterial.setMaterialID(packHUAllRow.getPackageMaterial());
				rootPackMaterial.setPlantID(packHUAllRow.getHUPlant());
				rootPackMaterial.setWeight(packHUAllRow.getTotalWeight());
				rootPackMaterial.setWeightUnitID(packHUAllRow.getWeightUnit());
				rootPackMaterial.setVolume(packHUAllRow.getTotalVolume());
				rootPackMaterial.setVolumeUnitID(packHUAllRow.getVolumeUnit());
				rootPackMaterial.setStorageLocationID(packHUAllRow.getHUStorageLocationID());
				rootPackMaterial.setStoragePointID(packHUAllRow.getHUStoragePointID());
				rootPackMaterial.setSrcSaleOrderID(packHUAllRow.getSrcSaleOrderBillID());
				
				memPackMaterialList.add(rootPackMaterial);
			}
			
			// Content rows sit one level below the HU. Their load, tare, allowance and tolerance
			// are all zero, and their totals are the per-unit weight and volume times the
			// quantity. For example, a weight of 1.5 with quantity 4 gives 6.
			for (PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
				
				ESD_PackProcessAllHU packHUSubRow = packProcess.newESD_PackProcessAllHU();
				packHUSubRow.setHURowNo(packProcess.esd_packProcessAllHUs().size());
				
				BK_Material packMatBKMaterial = BK_Material.loader(_context).OID(packMaterial.getMaterialID()).load();
				EGS_Material_SD packMatSD = EGS_Material_SD.loader(_context)
						.SaleOrganizationID(head.getSaleOrganizationID())
						.DistributionChannelID(head.getDistributionChannelID())	
						.SOID(packMaterial.getMaterialID())
						.load();

				packHUSubRow.setSOID(soiID);
				// The level is the parent's stored level string plus one. A level that does not
				// parse as a number would throw NumberFormatException here.
				packHUSubRow.setPackageMaterialTreeLevel(String.valueOf(Integer.parseInt(packHUAllRow.getPackageMaterialTreeLevel()) + 1));
				packHUSubRow.setHUID(packMaterial.getHuID());
				// Content rows store usage 0, while HU rows and other-material rows carry the PACK
				// usage.
				packHUSubRow.setItemCategoryUsageID(0L);
				packHUSubRow.setPackageMaterial(packMaterial.getMaterialID());
				packHUSubRow.setHUMaterialIDQuantity(packMaterial.getQty());
				packHUSubRow.setHUPlant(packMaterial.getPlantID());
				packHUSubRow.setHUBatchCode(packMaterial.getBatchCode());
				packHUSubRow.setHUStorageLocationID(packMaterial.getStorageLocationID());
				packHUSubRow.setHUStoragePointID(packMaterial.getStoragePointID());
				packHUSubRow.setHUDocumentNumber(packMaterial.getDocumentNumber());
				packHUSubRow.setHUParentRowNo(packMaterial.getParentRowNo());
				packHUSubRow.setHUSpecialIdentity(packMaterial.getSpecialIdentity());
				packHUSubRow.setHUBusinessQuantity(packMaterial.getTotalQty());
				packHUSubRow.setItemCategoryGroupsID(null == packMatSD ? -1L : packMatSD.getItemCategoryGroupsID().longValue());
				packHUSubRow.setItemCategoryID(packMaterial.getItemCategoryID());
				packHUSubRow.setLoadWeight(BigDecimal.ZERO);
				packHUSubRow.setTareWeight(BigDecimal.ZERO);
				packHUSubRow.setAllowLoadWeight(BigDecimal.ZERO);
				packHUSubRow.setToleranceWeight(BigDecimal.ZERO);
				packHUSubRow.setLoadVolume(BigDecimal.ZERO);
				packHUSubRow.setAllowLoadVolume(BigDecimal.ZERO);
				packHUSubRow.setTareVolume(BigDecimal.ZERO);
				packHUSubRow.setToleranceVolume(BigDecimal.ZERO);
				packHUSubRow.setTotalWeight(packMaterial.getWeight().multiply(packMaterial.getQty()));
				packHUSubRow.setTotalVolume(packMaterial.getVolume().multiply(packMaterial.getQty()));
				packHUSubRow.setHURefMaterialID(packMaterial.getRefMaterialID()); 
				packHUSubRow.setWeightUnit(packMatBKMaterial.getWeightUnit());
				packHUSubRow.setVolumeUnit(packMatBKMaterial.getVolumeUnit());
				packHUSubRow.setSrcSaleOrderBillID(packMaterial.getSrcSaleOrderID());
			}
			
			// Other materials of category T are skipped. The rest become category D rows one level
			// below the HU, with their own item category and plant.
			for (HUMaterial otherHUMaterial : huMaterial.getOtherHUMaterialList()) {
				
				if (otherHUMaterial.getCategoryInHU().equalsIgnoreCase("T")) {
					
					continue;
				}
				
				BK_Material otherPackMatBKMaterial = BK_Material.loader(_context).OID(otherHUMaterial.getMaterialID()).load();
				ESD_PackProcessAllHU servicesHURow = packProcess.newESD_PackProcessAllHU();
				servicesHURow.setHURowNo(packProcess.esd_packProcessAllHUs().size());
				EGS_Material_SD servicesSD = EGS_Material_SD.loader(_context)
						.SaleOrganizationID(head.getSaleOrganizationID())
						.DistributionChannelID(head.getDistributionChannelID())	
						.SOID(otherHUMaterial.getMaterialID())
						.load();					
				servicesHURow.setSOID(soiID);
				servicesHURow.setHUID(otherHUMaterial.getHuID());
				servicesHURow.setPackageMaterialTreeLevel(String.valueOf(Integer.parseInt(packHUAllRow.getPackageMaterialTreeLevel()) + 1));
				servicesHURow.setPackageMaterial(otherHUMaterial.getMaterialID());
				servicesHURow.setHUMaterialIDQuantity(otherHUMaterial.getQty());
				servicesHURow.setPackagingMaterialCategory("D");
				servicesHURow.setWeightUnit(otherPackMatBKMaterial.getWeightUnit());
				servicesHURow.setVolumeUnit(otherPackMatBKMaterial.getVolumeUnit());
				// Totals use the master gross weight and volume times the quantity. For example, 2
				// pieces at 0.3 give 0.6.
				servicesHURow.setTotalWeight(otherPackMatBKMaterial.getGrossWeight().multiply(otherHUMaterial.getQty()));
				servicesHURow.setTotalVolume(otherPackMatBKMaterial.getVolume().multiply(otherHUMaterial.getQty()));
				
				servicesHURow.setItemCategoryUsageID(this.getPackUsageID());
				servicesHURow.setItemCategoryGroupsID(null == servicesSD ? -1L : servicesSD.getItemCategoryGroupsID().longValue());
				Long servicesitemCategoryID = this.findItemCategory(head.getDeliveryBillingTypeID(), servicesHURow.getItemCategoryGroupsID(), servicesHURow.getItemCategoryUsageID(), 0L);
				servicesHURow.setItemCategoryID(servicesitemCategoryID);
				servicesHURow.setHUPlant(determinePlant(otherPackMatBKMaterial, delivery, servicesSD));
				servicesHURow.setPackMaterialType(otherPackMatBKMaterial.getPackagingMaterialType());
				servicesHURow.setSrcSaleOrderBillID(dtlList.get(0).getSrcSaleOrderBillID());
			}
			
			if (huMaterial.getSubHUMaterialList().size() > 0) {
				
				appendHUTree(soiID, huMaterial.getSubHUMaterialList(), delivery, packProcess, memPackMaterialList);
			}
		}
	}
	
	/**
	 * Picks the plant for an HU or other-material row from the packaging material type's plant
	 * determination. No type or "_" gives 0, "A" gives the delivering plant of the sales view, and
	 * any other value gives the plant of the first delivery line.
	 */
	private Long determinePlant(BK_Material packBK, SD_OutboundDelivery delivery, EGS_Material_SD packageSD) throws Throwable {
		
		Long packageMaterialTypeID = packBK.getPackagingMaterialType();	
		ESD_PackagingMaterialTypes packageMaterialType = ESD_PackagingMaterialTypes.loader(_context).OID(packageMaterialTypeID).load();
		
		if (null == packageMaterialType) {
			
			return 0L;
		}
		
		if (packageMaterialType.getPlantDetermination().equalsIgnoreCase("_")) {
			
			return 0L;
		}
		else if (packageMaterialType.getPlantDetermination().equalsIgnoreCase("A")) {
			
			return packageSD.getDeliveringPlantID();
		}
		else {
			
			return delivery.esd_outboundDeliveryDtls().get(0).getPlantID();
		}
	}
	
	/**
	 * Returns the default assignment (IsDefault 1) that matches all four keys, or 0 when there is
	 * none. Callers pass 0 as the higher-level item.
	 */
	private Long findItemCategory(Long deliveryBillingTypeID, Long itemCategoryGroupsID, Long itemCategoryUsageID, Long itemCategoryHigherLevelItemID) throws Throwable {
		
		ESD_AssignItemCategories itemCategory = ESD_AssignItemCategories.loader(_context)
				.DeliveryBillingTypeID(deliveryBillingTypeID)
				.ItemCategoryGroupsID(itemCategoryGroupsID)
				.ItemCategoryUsageID(itemCategoryUsageID)
				.ItemCategoryHigherLevelItemID(itemCategoryHigherLevelItemID)
				.IsDefault(1)
				.load();
		
		if (null == itemCategory) {
			
			return 0L;
		}
		else {
			
			return itemCategory.getSD_ItemCategoriesID();
		}
	}
	
	/**
	 * Reads the profile on every call. A nonzero flag lets packMaterialsByInstructions retry
	 * leftovers with the next instruction of each material.
	 */
	private boolean respectAlternativePackInstrs() throws Throwable {
		
		ESD_PackTransationProfile packTransationProfile = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull();
		return packTransationProfile.getRespectAlternativePackInstrs() != 0;
	}
	
	/**
	 * A value of 0 means no minimum, and both callers skip the comparison in that case.
	 */
	private int minPackStatusOfHUProposal() throws Throwable {
		
		ESD_PackTransationProfile packTransationProfile = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull();
		return packTransationProfile.getMinPackStatusOfHUProposal();
	}

	// Smallest status of the handling unit and all of its nested handling units
	private int minStatus(PackageUtils.HUMaterial material, int currentMin) {
		// For example, with currentMin 3, an HU status of 2 and sub-HU statuses of 1 and 3, the
		// result is 1.
		int minimum = currentMin < material.getStatus() ? currentMin : material.getStatus();
		if (material.getSubHUMaterialList().size() > 0) {
			for (PackageUtils.HUMaterial subMaterial : material.getSubHUMaterialList()) {
				minimum = this.minStatus(subMaterial, minimum);
			}
		}

		return minimum;
	}

	/**
	 * Stamps soid as the source sale order on every stored packed-material and HU row whose SOID
	 * is soid, saving each row through the SD_PackProcess form. A soid of 0 or a flag of 0 does
	 * nothing.
	 */
	public void updateSrcSaleOrderBillID(Long soid, int flag) throws Throwable {
		if (soid.longValue() == 0L || flag == 0) {
			return;
		}

		List packedMats = ESD_PackProcessPackedMat.loader(this._context).SOID(soid).loadList();
		List allHUs = ESD_PackProcessAllHU.loader(this._context).SOID(soid).loadList();
		if (packedMats != null) {
			for (ESD_PackProcessPackedMat packedMat : (List<ESD_PackProcessPackedMat>) packedMats) {
				// Each row is loaded again by OID and saved on its own, so the update happens row
				// by row rather than in one statement.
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

	/**
	 * Copies the pack structure stored for the delivery's source sale order into a new
	 * pack-process bill owned by the delivery; only rows whose SOID and source order are both that
	 * sale order are copied. Items are linked to delivery lines through SrcSequence, which is
	 * matched against the item number stored on the sale-order rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void copyDeliveryToPackProcess() throws Throwable {
		SD_OutboundDelivery delivery = SD_OutboundDelivery.parseDocument(this.getDocument());
		Long srcSaleOrderBillID = delivery.esd_outboundDeliveryDtls().get(0).getSrcSaleOrderBillID();
		List packedMats = ESD_PackProcessPackedMat.loader(this._context).SrcSaleOrderBillID(srcSaleOrderBillID).SOID(srcSaleOrderBillID).loadList();
		List allHUs = ESD_PackProcessAllHU.loader(this._context).SrcSaleOrderBillID(srcSaleOrderBillID).SOID(srcSaleOrderBillID).loadList();
		SD_PackProcess process = this.newBillEntity(SD_PackProcess.class);
		// Without packed-material rows nothing is copied or saved, even if HU rows exist.
		if (packedMats == null) {
			return;
		}

		for (ESD_PackProcessPackedMat source : (List<ESD_PackProcessPackedMat>) packedMats) {
			ESD_PackProcessPackedMat target = process.newESD_PackProcessPackedMat();
			if (source.getItemNo() > 0) {
				target.setMaterialBePacked(delivery.esd_outboundDeliveryDtls("SrcSequence", Integer.valueOf(source.getItemNo())).get(0).getOID());
			} else {
				target.setHUID_MaterialBePacked(source.getHUID_MaterialBePacked());
			}

			// The SOID becomes the delivery's, so the copied rows belong to the delivery bill and
			// not to the sale order.
			target.setSOID(delivery.esd_outboundDeliveryDtls().get(0).getSOID());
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
			// Rows with a parent item number take the OID of the delivery line with that
			// SrcSequence as their HUID, the same key addPackMaterial() uses for items. HU rows
			// keep their own HU ID.
			if (sourceHU.getHUParentRowNo() > 0) {
				List deliveryDtls = delivery.esd_outboundDeliveryDtls("SrcSequence", Integer.valueOf(sourceHU.getHUParentRowNo()));
				// HU rows whose item number matches no delivery line are left out of the copy.
				if (deliveryDtls.isEmpty()) {
					continue;
				}

				targetHU.setHUID(((ESD_OutboundDeliveryDtl) deliveryDtls.get(0)).getOID());
			} else {
				targetHU.setHUID(sourceHU.getHUID());
			}

			targetHU.setSOID(delivery.esd_outboundDeliveryDtls().get(0).getSOID());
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

		// The whole copied bill is saved in one call.
		this.save(process);
	}

	/**
	 * Unpacks every selected top-level HU and then removes the rows with the selected HU IDs. The
	 * IDs are collected before runPackEmpty changes the grid, because that call deletes content
	 * rows and keeps only the emptied HU header rows, which the second loop removes.
	 */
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

		this.getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	/**
	 * Unpacks each selected level-1 HU row. The walk goes from the last row upward, so the rows
	 * deleted below an HU never shift rows that have not been visited yet.
	 */
	@FunctionSetValue
	public void runPackEmpty() throws Throwable {
		SD_PackProcess process = SD_PackProcess.parseEntity(this._context);
		DataTable allHUTable = process.getDataTable("ESD_PackProcessAllHU");

		for (int row = allHUTable.size() - 1; row >= 0; --row) {
			// Only level-1 rows with the selection flag set are unpacked; nested HUs are emptied
			// together with their top-level HU.
			if (TypeConvertor.toInteger(process.getPackageMaterialTreeLevel(allHUTable.getLong(row, "OID"))).intValue() == 1 && allHUTable.getInt(row, "Select_HU_NODB").intValue() != 0) {
				this.packHUMaterial(this.getDocument(), process, row, allHUTable, 0);
			}
		}

		this.getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	/**
	 * Reverses the packing of one top-level HU. The HU's own packed-material row is removed and
	 * its load is reset. Each eligible content row's quantity goes back to the packed-material
	 * grid, and then the content rows are deleted.
	 */
	private void packHUMaterial(RichDocument document, SD_PackProcess process, int huRow, DataTable allHUTable, int level) throws Throwable {
		PackageUtils.HUMaterial huMaterial = PackageUtils.HUMaterial.convert2HUMaterial(this, process, huRow);
		// Collect the rows below this top-level handling unit up to the next top-level one
		for (int row = huRow + 1; row < allHUTable.size()
				&& TypeConvertor.toInteger(process.getPackageMaterialTreeLevel(process.getDataTable("ESD_PackProcessAllHU").getLong(row, "OID"))).intValue() != 1; ++row) {
			// Every row below the HU up to the next level-1 row, at any depth, counts as content.
			huMaterial.addPackMaterial(PackageUtils.PackMaterial.convert2PackMaterial2(this, process, row));
		}

		DataTable packedMatTable = document.getDataTable("ESD_PackProcessPackedMat");
		// An HU that is not listed as a packed material itself (no row with its HU ID) is left
		// untouched, contents included.
		int packedMatRow = this.findPackedMatRow(process, packedMatTable, huMaterial.getHuID());
		if (packedMatRow < 0) {
			return;
		}

		// The HU row stays but is reset to empty: total weight and volume return to tare, and load
		// and quantity become 0. For example, a tare of 2 with a load of 20 gives a total of 2.
		document.deleteDetail("ESD_PackProcessPackedMat", packedMatTable.getLong(packedMatRow, "OID"));
		allHUTable.setNumeric(huRow, "TotalWeight", allHUTable.getNumeric(huRow, "TareWeight"));
		allHUTable.setNumeric(huRow, "TotalVolume", allHUTable.getNumeric(huRow, "TareVolume"));
		allHUTable.setNumeric(huRow, "LoadWeight", BigDecimal.ZERO);
		allHUTable.setNumeric(huRow, "LoadVolume", BigDecimal.ZERO);
		allHUTable.setNumeric(huRow, "HUMaterialIDQuantity", BigDecimal.ZERO);

		for (PackageUtils.PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
			// Category D rows are never returned, and category C rows are returned only when their
			// PackingInstruction value is negative. All other content rows go back to the
			// packed-material grid.
			if (!allHUTable.getString(packMaterial.getRowIndex(), "PackagingMaterialCategory").equalsIgnoreCase("D")
					&& (!allHUTable.getString(packMaterial.getRowIndex(), "PackagingMaterialCategory").equalsIgnoreCase("C")
					|| allHUTable.getInt(packMaterial.getRowIndex(), "PackingInstruction").intValue() < 0)) {
				Long huID = packMaterial.getHuID();
				boolean found = false;
				int row = 0;

				// Looks for a packed-material row with the same HU ID. The first match takes the
				// quantity back: PartQty rises, PackQuantity falls, and the weight and volume grow
				// by quantity times the per-unit value. For example, PartQty 4 and packed 6, with
				// 3 returned, become 7 and 3.
				while (row < packedMatTable.size()) {
					if (!process.getHUID_MaterialBePacked(process.getDataTable("ESD_PackProcessPackedMat").getLong(row, "OID")).equals(huID)) {
						++row;
						continue;
					}
					found = true;
					packedMatTable.setNumeric(row, "PartQty", packedMatTable.getNumeric(row, "PartQty").add(packMaterial.getQty()));
					packedMatTable.setNumeric(row, "PackQuantity", packedMatTable.getNumeric(row, "PackQuantity").subtract(packMaterial.getQty()));
					packedMatTable.setNumeric(row, "MatTotalWeight", packedMatTable.getNumeric(row, "MatTotalWeight").add(packMaterial.getWeight().multiply(packMaterial.getQty())));
					packedMatTable.setNumeric(row, "MatTotalVolume", packedMatTable.getNumeric(row, "MatTotalVolume").add(packMaterial.getVolume().multiply(packMaterial.getQty())));
					break;
				}

				if (!found) {
					// When no row exists, a new one is created with the full business quantity as
					// total and business minus the returned quantity as packed. For example,
					// business 10 with 3 returned gives PackQuantity 7.
					int appendedRow = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = document.getDataTable("ESD_PackProcessPackedMat").getLong(appendedRow, "OID");
					process.setHUID_MaterialBePacked(oid, packMaterial.getHuID());
					process.setMaterialBePackedID(oid, packMaterial.getMaterialID());
					process.setMatPlantID(oid, packMaterial.getPlantID());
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

		// The indexes are deleted from the end of the list backward, so when they were collected
		// top to bottom, each deletion leaves the rows still to be deleted in place.
		for (int index = allPackMaterialRow.size() - 1; index >= 0; --index) {
			document.deleteDetail("ESD_PackProcessAllHU", allHUTable.getLong(((Integer) allPackMaterialRow.get(index)).intValue(), "OID"));
		}

		document.addDirtyTableFlag("ESD_PackProcessPackedMat");
		document.addDirtyTableFlag("ESD_PackProcessAllHU");
	}

	/**
	 * Returns the first row whose HUID_MaterialBePacked equals huID, or -1 when none does.
	 */
	private int findPackedMatRow(SD_PackProcess process, DataTable table, Long huID) throws Throwable {
		for (int row = 0; row < table.size(); ++row) {
			if (table.getLong(row, "HUID_MaterialBePacked").equals(huID)) {
				return row;
			}
		}

		return -1;
	}

	/**
	 * 自动包装
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(
			value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument }
	)	
	public void runPack(boolean bOptimizeRemnant) throws Throwable {
		// Manual packing. The selected packed-material rows are packed into the one selected
		// level-1 HU row with Pack.run. The result is written into the HU grid, packed quantities
		// are raised, consumed rows are deleted, and each filled HU is listed as a packed-material
		// row. bOptimizeRemnant is passed to Pack unchanged.
		RichDocument document = getDocument();
		SD_PackProcess process = SD_PackProcess.parseEntity(_context);
		DataTable dt_ESD_PackProcessPackedMat = document.getDataTable("ESD_PackProcessPackedMat");
		List<PackageUtils.PackMaterial> listPackMaterial = new ArrayList<PackageUtils.PackMaterial>();
		for (int i = 0; i < dt_ESD_PackProcessPackedMat.size(); i++) {

			if (dt_ESD_PackProcessPackedMat.getInt(i, "Select_NODB") != 0) {
				// 校验部分数量不能小于等于0
				if (dt_ESD_PackProcessPackedMat.getNumeric(i, "PartQty").compareTo(BigDecimal.ZERO) <= 0) {
					throw new Exception("部分数量设置不正确！");
				}
				
				// Items are converted together with their row index, so the results can be written
				// back to the same packed-material rows later.
				PackageUtils.PackMaterial pm = PackageUtils.PackMaterial.convert2PackMaterial(this, process, i);

				listPackMaterial.add(pm);
			}
		}
		DataTable dt_ESD_PackProcessAllHU = document.getDataTable("ESD_PackProcessAllHU");
		PackageUtils.HUMaterial hum4PackagingMaterial = null;// 包装材料
		document.getCurrentOID("ESD_PackProcessAllHU");
		for (int i = 0; i < dt_ESD_PackProcessAllHU.size(); i++) {

			// Only a selected row at level 1 can serve as packaging. A second such row throws
			// right away, and finding none throws after the loop.
			if (dt_ESD_PackProcessAllHU.getInt(i, "Select_HU_NODB") != 0 && dt_ESD_PackProcessAllHU.getInt(i, "PackageMaterialTreeLevel") == 1) {

				if (hum4PackagingMaterial != null) {
					throw new Exception("不能选择多个包装材料!");
				}
				
				hum4PackagingMaterial = PackageUtils.HUMaterial.convert2HUMaterial(this, process, i);
			}
		}
		if (hum4PackagingMaterial == null) {
			throw new Exception("请选择包装材料!");
		}

		
		// Before packing, checkMaterialInPackGroup throws unless the HU's material is among the
		// materials of every allowed packaging type for the items' packaging groups.
		PackageUtils.Pack pack = new PackageUtils.Pack(process, this, bOptimizeRemnant, hum4PackagingMaterial, listPackMaterial);
		//检验物料是否在包装材料内
		checkMaterialInPackGroup(pack.getMaterialGroup4PackMaterialList(),pack.getHuMaterial());
		pack.run();

		// 将打包结果加入单据
		int fatherRowIdx = -1;
		Long hiOID = 0L;
		int childMaterialRowIdx = -1;
		// HUs that received no content are skipped and leave no trace in the grid.
		for (HUMaterial hum : pack.getHuMaterialList()) {
			
			if (hum.getPackMaterialList().size() == 0) {
				continue;
			}
			
			// An HU that has a row index already has a grid row, and its index is remembered.
			// Otherwise a new HU row is inserted at the previous HU position, and the ID the new
			// row received is copied back onto the HUMaterial.
			Long oid = 0L;

			// 加入或记录非新建行HU【即包装材料、托盘、集装箱】
			if (hum.getRowIndex() >= 0) {
				// 若已存在包装材料,记录好行号
				fatherRowIdx = hum.getRowIndex();
			} else {
				// 若不存在包装材料,将包装材料加入单据
				fatherRowIdx = document.appendDetailByRowIndex("ESD_PackProcessAllHU", fatherRowIdx);
				oid = dt_ESD_PackProcessAllHU.getLong(fatherRowIdx, "OID");
				process.setPackageMaterialID(oid, hum.getMaterialID());
				hum.setHuID(process.getHUID(oid));
			}
			
			oid = dt_ESD_PackProcessAllHU.getLong(fatherRowIdx, "OID");
			hiOID = oid;
			
			// 将包装结果设置到单据
			process.setHUMaterialIDQuantity(oid, hum.getQty());
			process.setLoadWeight(oid, process.getLoadWeight(oid).add(hum.getLoadWeight()));
			process.setLoadVolume(oid, process.getLoadVolume(oid).add(hum.getLoadVolume()));
			
			for (PackMaterial pm : hum.getPackMaterialList()) {
				// Looks for an existing content row with the same HU ID after the HU row. If one
				// is found, the quantity and totals are added to it instead of inserting a
				// duplicate.
				int rowIdx = findNextRowByHUID(process,dt_ESD_PackProcessAllHU, pm.getHuID(), fatherRowIdx);
				if (rowIdx > 0) {

					// 该级子HU单据已存在物料信息, 源物料累加
					oid = dt_ESD_PackProcessAllHU.getLong(rowIdx, "OID");

					process.setHUMaterialIDQuantity(oid, process.getHUMaterialIDQuantity(oid).add(pm.getQty()));
					process.setTotalWeight(oid,process.getTotalWeight(oid).add(pm.getWeight().multiply(pm.getQty())));
					process.setTotalVolume(oid,process.getTotalVolume(oid).add(pm.getVolume().multiply(pm.getQty())));

				} else {
					// 在父HU下加入子HU
					childMaterialRowIdx = ++fatherRowIdx;
					getDocument().appendDetailByRowIndex("ESD_PackProcessAllHU", childMaterialRowIdx);
					oid = dt_ESD_PackProcessAllHU.getLong(childMaterialRowIdx, "OID");

					// The new row's HURowNo is its row index, which the renumbering and sort below
					// rely on.
					dt_ESD_PackProcessAllHU.setInt(childMaterialRowIdx, "HURowNo", childMaterialRowIdx);

					process.setHUID(oid, pm.getHuID());
					// Contents here are always level 2, because the packaging chosen above is
					// always a level-1 row.
					process.setPackageMaterialTreeLevel(oid, "2");
					process.setPackageMaterialID(oid, pm.getMaterialID());

					// 必须设置HU的工厂同物料上的一致
					process.setHUPlantID(oid, pm.getPlantID());
					process.setHUStorageLocationID(oid, pm.getStorageLocationID());
					process.setHUStoragePointID(oid, pm.getStoragePointID());

					process.setHUMaterialIDQuantity(oid, pm.getQty());
					process.setHUBusinessQuantity(oid, pm.getBusinessQuantity());
					process.setHUDocumentNumber(oid, pm.getDocumentNumber());
					process.setHUParentRowNo(oid, pm.getParentRowNo());

					process.setHUBatchCode(oid, pm.getBatchCode());
					process.setHUSpecialIdentity(oid, pm.getSpecialIdentity());
					process.setHUDeliveryTotalQty(oid, pm.getTotalQty());
					Long itemCategoryID = pm.getItemCategoryID();
					if(itemCategoryID <= 0L){
						//若参与包装行项目类型为0时，重新获取包装参与行项目类型用途为包装，和业务类型，物料集团（？）获取默认包装行项目类型
						process.setItemCategoryUsageID(oid, getPackUsageID());
						// Sales organization, distribution channel and billing type come from the
						// parent document's header, because the pack process has no such header
						// fields.
						Long saleOrgID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("SaleOrganizationID"));
						Long distChannelID = TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DistributionChannelID"));
						// 查找 物料 与装载单位 的销售组织视图
						EGS_Material_SD material_SD = EGS_Material_SD.loader(_context)
					                .SOID(pm.getMaterialID())//物料
					                .SaleOrganizationID(saleOrgID)
					                .DistributionChannelID(distChannelID).load();
						process.setItemCategoryGroupsID(oid, material_SD.getItemCategoryGroupsID());
						itemCategoryID = (new ItemCategoryFormula(_context)).getDefaultItemCategoryBySDeliveryBillingTypeID(TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("DeliveryBillingTypeID")), material_SD.getItemCategoryGroupsID(), 0l, 0l);
					}
					// Content rows store usage 0 in the end, even when the PACK usage was written
					// just above for the item-category lookup.
					process.setItemCategoryUsageID(oid, 0L);
					process.setItemCategoryID(oid, itemCategoryID);
					process.setWeightUnitID(oid, pm.getWeightUnitID());
					process.setVolumeUnitID(oid, pm.getVolumeUnitID());

					process.setLoadWeight(oid, BigDecimal.ZERO);
					process.setTareWeight(oid, BigDecimal.ZERO);
					process.setAllowLoadWeight(oid, BigDecimal.ZERO);
					process.setToleranceWeight(oid, BigDecimal.ZERO);

					process.setLoadVolume(oid, BigDecimal.ZERO);
					process.setAllowLoadVolume(oid, BigDecimal.ZERO);
					process.setTareVolume(oid, BigDecimal.ZERO);
					process.setToleranceVolume(oid, BigDecimal.ZERO);

					process.setTotalWeight(oid, pm.getWeight().multiply(pm.getQty()));
					process.setTotalVolume(oid, pm.getVolume().multiply(pm.getQty()));
					process.setHURefMaterialID(oid, pm.getRefMaterialID());
					process.setSrcSaleOrderBillIDHU(oid, pm.getSrcSaleOrderID());
				}
			}

		}
		// 从新复制列表的HURowNO
		for (int i = 0; i < dt_ESD_PackProcessAllHU.size(); i++) {
			// Rows still without an HURowNo get their 1-based position, so every row is numbered
			// before the grid is sorted by HURowNo.
			Long huOID = dt_ESD_PackProcessAllHU.getLong(i, "OID");
			if (process.esd_packProcessAllHU(huOID).getHURowNo() == 0) {
				process.esd_packProcessAllHU(huOID).setHURowNo(i + 1);
			}
		}
		// 按照HURowNO排序
		DataTable dtencUI = document.getDataTable("ESD_PackProcessAllHU");
		dtencUI.setSort("HURowNo", true);
		dtencUI.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");

		// For each packed item, PackQuantity rises and the remaining weight and volume fall by
		// quantity times the per-unit value. For example, packed 2, quantity 3 and a unit weight
		// of 1.5 give packed 5 and weight minus 4.5.
		for (PackMaterial pm : pack.getPackMaterialList()) {

			Long oid = dt_ESD_PackProcessPackedMat.getLong(pm.getRowIndex(), "OID");

			process.setPackQuantity(oid, process.getPackQuantity(oid).add(pm.getQty()));
			process.setMatTotalWeight(oid, process.getMatTotalWeight(oid).subtract(pm.getWeight().multiply(pm.getQty())));
			process.setMatTotalVolume(oid, process.getMatTotalVolume(oid).subtract(pm.getVolume().multiply(pm.getQty())));
			// 将已包装物料设为未选择状态
			process.setSelect_HU(hiOID, 0);
			
		}

		// 删除自动包装的待包装的物料
		List<Integer> listRowIndex = pack.getAllPackMaterialRow();
		for (int i = listRowIndex.size() - 1; i >= 0; i--) {
			dt_ESD_PackProcessPackedMat.delete(listRowIndex.get(i).intValue());
		}
		
		// 根据装载重量装载体积更新或加入被包装实体的物料
		for (HUMaterial hum : pack.getHuMaterialList()) {

			// Each filled HU either updates or adds a packed-material row keyed by its HU ID, so
			// it can itself be selected and packed into a higher-level HU.
			if (hum.getPackMaterialList().size() == 0) {
				continue;
			}
			
			int rowIndex = -1;
			for (int i = 0; i < dt_ESD_PackProcessPackedMat.size(); i++) {
				Long oid = dt_ESD_PackProcessPackedMat.getLong(i, "OID");
				if (hum.getHuID().equals(process.getHUID_MaterialBePacked(oid))) {
					rowIndex = i;
					break;
				}
			}
			
			// When a row for the HU already exists, only its weight and volume grow by the newly
			// packed load; its quantities stay as they are.
			if (rowIndex >= 0) {
				// 已存在相应的物料行
				Long oid = dt_ESD_PackProcessPackedMat.getLong(rowIndex, "OID");

				process.setMatTotalWeight(oid, process.getMatTotalWeight(oid).add(hum.getLoadWeight()));
				process.setMatTotalVolume(oid, process.getMatTotalVolume(oid).add(hum.getLoadVolume()));
				
			} else {
				
				// A new row represents the HU as a material with quantity equal to the HU
				// quantity, "_" as batch and special identity, and a delivery total of one.
				int no = getDocument().appendDetail("ESD_PackProcessPackedMat");
				Long oid = dt_ESD_PackProcessPackedMat.getLong(no,"OID");
				process.setHUID_MaterialBePacked(oid, hum.getHuID());
				process.setMaterialBePackedID(oid, hum.getMaterialID());
				process.setPartQty(oid, hum.getQty());
				process.setTotalQty(oid, hum.getQty());
				process.setBusinessQuantity(oid, hum.getQty());
				process.setMatPlantID(oid, hum.getPlantID());
				process.setStorageLocationID(oid, hum.getStorageLocationID());
				process.setStoragePointID(oid, hum.getStorageLocationID());
				process.setMatTotalWeight(oid, hum.getTotalWeight());
				process.setMatWeithtUnitID(oid, hum.getWeightUnitID());
				process.setMatTotalVolume(oid, hum.getTotalVolume());
				process.setMatVolumeUnitID(oid, hum.getVolumeUnitID());
				process.setBatchCode(oid, "_");
				process.setSpecialIdentity(oid, "_");
				process.setDeliveryTotalQty(oid, BigDecimal.ONE);
			}

		}
		
	}

	/**
	 * Scans forward from the row after nextRowIndex for the first row with the given HU ID. When
	 * the bill has packing-instruction rows, the scan stops at the first row whose TreeLevel is
	 * "1". Returns -1 when nothing matches.
	 */
	private int findNextRowByHUID(SD_PackProcess process,DataTable dtAllHU, Long packageHUID, int nextRowIndex) throws Throwable {
		Long packageMaterialToBePacked = null;
		for (int i = nextRowIndex + 1; i < dtAllHU.size(); i++) {
			packageMaterialToBePacked = dtAllHU.getLong(i, "OID");
			if (process.getHUID(packageMaterialToBePacked).equals(packageHUID)) {
				return i;
			}
			List<ESD_PackProcessPackInstr> listPI = process.esd_packProcessPackInstrs();
			if (listPI!= null && listPI.size() > 0) {
				if (process.getTreeLevel(packageMaterialToBePacked).equalsIgnoreCase("1")) {
					return -1 ;
				}
			}
		}

		return -1;
	}

	//检验物料是否在包装材料内
	private void checkMaterialInPackGroup(List<Long> listGroupIDs,HUMaterial huMaterial) throws Throwable {
		// A non-empty group list whose first entry is positive is required. The HU material's ID
		// must then appear in the comma-separated list of materials whose packaging type is
		// allowed for every listed group; otherwise the method throws.
		if(listGroupIDs.size() > 0 && listGroupIDs.get(0) >0){
			if(!StringUtil.instr(collectPackMaterialIds(listGroupIDs),String.valueOf(huMaterial.getMaterialID()),",")){
				throw new Exception("物料不能放入对应的包装材料中，请检查设置!");
			}
		}else{
			throw new Exception("选择的物料未设定物料组包装物料！");
		}
	}

	/**
	 * 行项目类型增强获取默认值
	 * @throws Throwable
	 */
	public String getDefaultPackageStatus(Long itemCategoryOID) throws Throwable {
		// Without an item category the result is "_". Otherwise the category's packing control
		// maps "_" and "A" to "A", and "B" and every other value to "_". For example, control "C"
		// gives "_".
		if(itemCategoryOID <= 0L){
			return "_";
		}
		String packingControl = ESD_ItemCategories.loader(_context).OID(itemCategoryOID).load().getPackingControl();
		//A-必须包装；B-不要求包装；C-不能包装；_—无包装
		if (packingControl.equalsIgnoreCase("_")) {
			return "A";
		} else if (packingControl.equalsIgnoreCase("A")) {
			return "A";
		} else if (packingControl.equalsIgnoreCase("B")) {
			return "_";
		}
		return "_";		
	}

	/**
	 * 新增包装行
	 */
	@FunctionGetValueScope(
			value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument }
	)	
	public void addPackMaterial() throws Throwable {

		// Fills the pack-process packed-material grid from the parent delivery. Stale stored rows
		// of other bills are deleted first. Then each line that must be packed and has nothing
		// stored yet gets a row, and for status B lines that are already stored, totals are
		// refreshed when the delivery quantity has changed.
		RichDocument document = getDocument();
		SD_OutboundDelivery OutboundDeliveryDoc = SD_OutboundDelivery.parseDocument(_context.getParentDocument());
		DataTable OutboundDeliveryDt = OutboundDeliveryDoc.getDataTable("ESD_OutboundDeliveryDtl");
		// Uses the first delivery line's SOID and source sale order, so the delivery needs at
		// least one line.
		deleteStaleProcessRows(OutboundDeliveryDt.getLong(0, "SOID"), OutboundDeliveryDt.getLong(0, "SrcSaleOrderBillID"));
		SD_PackProcess process = SD_PackProcess.parseDocument(document);
		DataTable ESD_PackProcessPackedMatDt = document.getDataTable("ESD_PackProcessPackedMat");
		// 获取交货单明细行
		for (int i = 0; i < OutboundDeliveryDt.size(); i++) {
			Long deliveryDtlOID = OutboundDeliveryDt.getLong(i, "OID");
			ESD_OutboundDeliveryDtl outDtl = OutboundDeliveryDoc.esd_outboundDeliveryDtl(deliveryDtlOID); 
			String status = outDtl.getPackageStatus();
			
			// Lines with status "_" are skipped, and status "C" lines are ignored by the empty
			// branch at the end.
			if(status.equalsIgnoreCase("_")){
				//没有包装处理
				continue;
			}else if(status.equalsIgnoreCase("A")){
				//必须包装，没有分配HU
				Long tObject = getPackUsageID();
				//非整单级别
				//根据交货单行的包装项目类型分配是否在行级别做HU分配
				if(OutboundDeliveryDoc.getItemCategoryUsageID(deliveryDtlOID).equals(tObject)){
					// Lines that are packaging themselves (PACK usage) are not offered for packing
					// again.
					continue;
				}
				//判断交货单此行是否已做HU分配
				boolean b = false;
				//包装处理HU视图
				List<ESD_PackProcessAllHU> allHUs = ESD_PackProcessAllHU.loader(_context).HUID(outDtl.getOID()).loadList();
				//包装处理待包装物料
				List<ESD_PackProcessPackedMat> packedMats = ESD_PackProcessPackedMat.loader(_context).HUID_MaterialBePacked(OutboundDeliveryDoc.getMaterialBillDtlID(deliveryDtlOID)).loadList();
				
				// The line counts as handled as soon as either query returns a list. Only two null
				// results lead to a new row.
				if(allHUs != null || packedMats != null){
					b = true;
				}
				if(b == false){
					//没有生成HU
					int no = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = ESD_PackProcessPackedMatDt.getLong(no,"OID");
					//设置物料
					process.setHUID_MaterialBePacked(oid, outDtl.getOID());
					process.setMaterialBePackedID(oid, outDtl.getMaterialID());
					process.setTotalQty(oid, outDtl.getBaseQuantity());
					process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
					process.setPackQuantity(oid, outDtl.getPackQuantity());
					process.setUnitID(oid, outDtl.getBaseUnitID());
					process.setMatPlantID(oid, outDtl.getPlantID());
					process.setStorageLocationID(oid, outDtl.getStorageLocationID());
					process.setStoragePointID(oid, outDtl.getStoragePointID());
					process.setDocumentNumber(oid, OutboundDeliveryDoc.getDocumentNumber());
					process.setParentRowNo(oid, outDtl.getSequence());
					process.setMatTotalWeight(oid, outDtl.getGrossWeight());
					process.setMatWeithtUnitID(oid, outDtl.getGrossWeightUnitID());
					process.setMatTotalVolume(oid, outDtl.getVolume());
					process.setMatVolumeUnitID(oid, outDtl.getVolumeUnitID());
					//批次
					process.setBatchCode(oid, outDtl.getBatchCode());
					process.setSpecialIdentity(oid, outDtl.getSpecialIdentity());
					process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
					//行项目类型
					process.setPMItemCategoryID(oid, outDtl.getItemCategoryID());
					//销售实际凭证，销售计划凭证
					process.setSrcSaleOrderBillIDPM(oid, outDtl.getSrcSaleOrderBillID());
				}
			}else if(status.equalsIgnoreCase("B")){
				//不要求包装
				//判断交货单此行是否已做HU分配
				List<ESD_PackProcessPackedMat> packedMats = ESD_PackProcessPackedMat.loader(_context).HUID_MaterialBePacked(outDtl.getOID()).loadList();
				// Status B lines only check packed-material rows keyed by the line's OID; HU rows
				// are not queried.
				if(packedMats == null){
					//没有生成HU
					int no = document.appendDetail("ESD_PackProcessPackedMat");
					Long oid = ESD_PackProcessPackedMatDt.getLong(no,"OID");
					//设置物料
					process.setHUID_MaterialBePacked(oid, outDtl.getOID());
					process.setMaterialBePackedID(oid, outDtl.getMaterialID());
					process.setTotalQty(oid, outDtl.getBaseQuantity());
					process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
					process.setPackQuantity(oid, outDtl.getPackQuantity());
					process.setUnitID(oid, outDtl.getBaseUnitID());
					process.setMatPlantID(oid, outDtl.getPlantID());
					process.setStorageLocationID(oid, outDtl.getStorageLocationID());
					process.setStoragePointID(oid, outDtl.getStoragePointID());
					process.setDocumentNumber(oid, OutboundDeliveryDoc.getDocumentNumber());
					process.setParentRowNo(oid, outDtl.getSequence());
					process.setMatTotalWeight(oid, outDtl.getGrossWeight());
					process.setMatWeithtUnitID(oid, outDtl.getGrossWeightUnitID());
					process.setMatTotalVolume(oid, outDtl.getVolume());
					process.setMatVolumeUnitID(oid, outDtl.getVolumeUnitID());
					//批次
					process.setBatchCode(oid, outDtl.getBatchCode());
					process.setSpecialIdentity(oid, outDtl.getSpecialIdentity());
					process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
					//行项目类型
					process.setPMItemCategoryID(oid, outDtl.getItemCategoryID());
					//销售实际凭证，销售计划凭证
					process.setSrcSaleOrderBillIDPM(oid, outDtl.getSrcSaleOrderBillID());
				}
				else{
					// Only the first stored row is compared with the line's base quantity. On a
					// difference, the grid row with this line's OID gets the new total, business
					// and delivery quantity, weight and volume, while PackQuantity is left alone.
					// For example, stored 10 against a delivery of 8 sets those quantities to 8.
					ESD_PackProcessPackedMat packedMats0 = packedMats.get(0);
					//交货单数量比例变化交货数据不一致调整
					if(OutboundDeliveryDoc.getBaseQuantity(deliveryDtlOID).compareTo(packedMats0.getTotalQty()) != 0){
						for (int i1 = 0; i1 < ESD_PackProcessPackedMatDt.size(); i1++) {
							Long oid = ESD_PackProcessPackedMatDt.getLong(i1, "OID");
							Long huid = process.getHUID_MaterialBePacked(oid);
							if(huid.equals(outDtl.getOID())){
								process.setTotalQty(oid, outDtl.getBaseQuantity());
								process.setBusinessQuantity(oid, outDtl.getBaseQuantity());
								process.setMatTotalWeight(oid, outDtl.getGrossWeight());
								process.setMatTotalVolume(oid, outDtl.getVolume());
								process.setDeliveryTotalQty(oid, outDtl.getBaseQuantity());
								break;
							}
						}
					}
				}
			}else if(status.equalsIgnoreCase("C")){
				//不能包装
			}
		}
		

	}

	/**
	 * 删除自动分配行-包装处理
	 */
	public void deleteAutoPackRow() throws Throwable {

		// Deletes the current row of the packing-instruction grid and repairs everything that
		// depends on it. Ancestor loads are reduced by the row's weight and volume, the row is
		// handled according to its category, ancestor statuses are recalculated for nested rows,
		// and the grid is renumbered and sorted.
		RichDocument document = getDocument();
		SD_PackProcess process = SD_PackProcess.parseEntity(_context);
		int currentRowIndex = 0;
		DataTable dt_ESD_PackProcessPackInstr = document.getDataTable("ESD_PackProcessPackInstr");
		Long oid_dt_ESD_PackProcessPackInstr = document.getCurrentOID("ESD_PackProcessPackInstr");

		// When the current OID is not found, row 0 is used.
		for (int i = 0; i < dt_ESD_PackProcessPackInstr.size(); i++) {
			if (dt_ESD_PackProcessPackInstr.getLong(i, "OID").equals(oid_dt_ESD_PackProcessPackInstr)) {
				currentRowIndex = i;
				break;
			}
		}
		
		String categoryHU = process.getCategoryInHU(oid_dt_ESD_PackProcessPackInstr);
		// Category, level and instruction ID are read before anything is deleted, because the row
		// is gone afterwards.
		int treeLevel = Integer.parseInt(process.getTreeLevel(oid_dt_ESD_PackProcessPackInstr));
		//处理后续操作会用到
		Long ipid = process.getPackingInstructionsID(oid_dt_ESD_PackProcessPackInstr);
		//首先减容减重
		deductRowLoad(process, dt_ESD_PackProcessPackInstr, currentRowIndex, treeLevel);
		//包装处理-包装指令合并同类型的行
		if (categoryHU.equalsIgnoreCase("A")) {
			// For an HU row (category A), its contents are merged back into leftover Z rows and
			// the HU is deleted together with the rows below it.
			mergePackedRows(document, process, 0,dt_ESD_PackProcessPackInstr, currentRowIndex);
		//包装处理-行状态未“B”拆包
		} else if (categoryHU.equalsIgnoreCase("B")) {
			// A category B row is simply deleted, and nothing goes back to the leftovers.
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“C”嵌套状态，删除当前行后需要将挂在其下的HU行移除到待包装物料区
		} else if (categoryHU.equalsIgnoreCase("C")) {
			// A content row (category C) first returns its quantity to a Z row with the same HU ID
			// below it, or to a new Z row, and is then deleted.
			addOrMergeRow(findZRowIndex(process.getHUIDPI(dt_ESD_PackProcessPackInstr.getLong(currentRowIndex, "OID")), process, dt_ESD_PackProcessPackInstr, currentRowIndex), process, dt_ESD_PackProcessPackInstr, currentRowIndex);
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“T”，删除当前行
		} else if (categoryHU.equalsIgnoreCase("T")) {
			dt_ESD_PackProcessPackInstr.delete(currentRowIndex);
		//包装处理-行状态为“Z”最初状态直接返回，不联动操作
		} else if (categoryHU.equalsIgnoreCase("Z")) {
			// For a Z row this returns right after the load deduction above. The row stays, and
			// the status and numbering steps are skipped.
			return ;
		}

		//针对包装处理计划，子集联动，将父集包装指令改为复制，嵌套合并，拆包状态
		if(treeLevel > 1){
			// Only rows below level 1 have ancestors whose status can change. The upward pass
			// starts with status 4 and the deleted row's instruction ID.
			applyStatusUpward(process, dt_ESD_PackProcessPackInstr, currentRowIndex, categoryHU, treeLevel,4,ipid);
		}
		//处理后更新PIRowNo，按PIRowNo排序,避免乱序和插入行与原始行序号重复
		for (int idx = 0; idx < dt_ESD_PackProcessPackInstr.size(); idx++) {
			Long oid = dt_ESD_PackProcessPackInstr.getLong(idx, "OID");
			process.setPIRowNo(oid, idx + 1);
		}
		DataTable dtencUI = document.getDataTable("ESD_PackProcessPackInstr");
		dtencUI.setSort("PIRowNo", true);
		dtencUI.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

	/**
	 * 进行递归操作
	 * @param packProcess 包装控制
	 * @param huDt 存放于HU中包装信息表
	 * @param currentRowIndex 当前行索引号
	 * @param categoryInHU 物料在HU中类别
	 * @param treeLevel 树层级
	 * @param newStatus 新状态
	 * @param packingInstrID 包装指令ID
	 * @throws Throwable
	 */
	private void applyStatusUpward(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, String categoryInHU,
			int treeLevel, int newStatus, Long packingInstrID) throws Throwable {

		// Finds the nearest category A row above at the parent level and lowers its status using
		// the check profile of that row's instruction, according to the category of the child that
		// changed. It then repeats one level up, treating the parent as an HU child whose status
		// is the parent's resulting status.
		int parentNode = treeLevel - 1;

		//*父级指令状态取决与上层子HU的状态
		for (int i = currentRowIndex - 1; i >= 0; i--) {
			Long preOID = huDt.getLong(i, "OID");
			if (packProcess.getTreeLevel(preOID).equalsIgnoreCase(String.valueOf(parentNode))
					&& packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")) {
				Long preFID = packProcess.getPackingInstructionsID(preOID);
				Long checkProfileID = ESD_PackingInstructions.loader(this._context).OID(preFID).load()
						.getCheckProfile();
				// Parents whose instruction has no check profile keep their status, but they still
				// pass it upward.
				if (checkProfileID > 0L) {
					ESD_CheckProfile4PackStatus esdcpps = ESD_CheckProfile4PackStatus.loader(this._context)
							.OID(checkProfileID).load();
					int preNewStatus = packProcess.getStatus(preOID);
					if (categoryInHU.equalsIgnoreCase("A")) {
						List<Integer> statusList = new ArrayList<Integer>();

						// 取下方各行对应的状态，与当前状态一起取最小值
						if (packingInstrID > 0L) {
							// Scans the rows below the parent. A row with the given instruction
							// adds the target-not-reached status and stops. A blank-category row
							// adds sub-HU-missing and stops, and any other row adds sub-HU-missing
							// and the scan goes on.
							for (int n = i + 1; n < huDt.size(); n++) {
								Long nextOID = huDt.getLong(n, "OID");
								if (packingInstrID.equals(packProcess.getPackingInstructionsID(nextOID))) {
									statusList.add(esdcpps.getTargetQtyNotReached());
									break;
								} else if (packProcess.getCategoryInHU(nextOID).isEmpty()) {
									statusList.add(esdcpps.getSubHUMissing());
									break;
								} else {
									statusList.add(esdcpps.getSubHUMissing());
								}
							}
						}
						statusList.add(preNewStatus);
						statusList.add(newStatus);
						// The new status is the smallest of the collected values, the parent's
						// current status and the incoming status. For example, with profile values
						// 2 and 1, parent 3 and incoming 4, the result is 1.
						newStatus = minimumOf(statusList);
						packProcess.setStatus(preOID, newStatus);
					} else if (categoryInHU.equalsIgnoreCase("C")) { // 物料
						// After a content row is removed, the parent drops to the material-missing
						// status only if that status is lower than its current one. For example,
						// profile 1 against current 3 gives 1, and profile 2 against current 1
						// keeps 1.
						if (esdcpps.getMatToBePackedMissing() < preNewStatus) {
							newStatus = esdcpps.getMatToBePackedMissing();
							packProcess.setStatus(preOID, newStatus);
						}
					} else if (categoryInHU.equalsIgnoreCase("B")) { // 辅材
						if (esdcpps.getAuxilPackMatMissing() < preNewStatus) {
							newStatus = esdcpps.getAuxilPackMatMissing();
							packProcess.setStatus(preOID, newStatus);
						}
					}
				}
				// The parent's stored status feeds the next level, and the next search starts from
				// the parent's row.
				newStatus = packProcess.getStatus(preOID);
				currentRowIndex = i;
				break;
			}
		}
		// The level is counted down, and the recursion stops once the next parent level would be
		// 0.
		if (--treeLevel > 1) {
			applyStatusUpward(packProcess, huDt, currentRowIndex, "A", treeLevel, newStatus, 0L);
		}
	}

	/**
	 * Returns 0 for an empty list and the smallest element otherwise. For example, [3, 1, 2] gives
	 * 1.
	 */
	private int minimumOf(List<Integer> statusList) {
		if (statusList.size() == 0) {
			return 0;
		}
		int min = statusList.get(0);
		for (Iterator<Integer> localIterator = statusList.iterator(); localIterator.hasNext();) {
			int nextInt = localIterator.next().intValue();
			min = nextInt < min ? nextInt : min;
		}
		return min;
	}

	/**
	 * 计算子HU指令包装后剩余，在这里是上层HU的剩余
	 * @throws Throwable 
	 */
	private void deductRowLoad(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, int treeLevel) throws Throwable {
		// Reads the row's total weight and volume with their units and hands them to
		// deductLoadFromAncestors, which subtracts them from every ancestor HU's load.
		Long currentRowOID = huDt.getLong(currentRowIndex, "OID");
		Long weightUnitID = packProcess.getPIWeightUnitID(currentRowOID);
		BigDecimal totalWeightPI = packProcess.getTotalWeightPI(currentRowOID);
		Long volumeUnitID = packProcess.getPIVolumeUnitID(currentRowOID);
		BigDecimal totalVolumePI = packProcess.getTotalVolumePI(currentRowOID);
		deductLoadFromAncestors(packProcess, huDt, currentRowIndex, treeLevel, weightUnitID, totalWeightPI, volumeUnitID, totalVolumePI);
	}

	/**
	 *  递归减去上层HU承载
	 * @throws Throwable 
	 */
	private void deductLoadFromAncestors(SD_PackProcess packProcess, DataTable huDt, int currentRowIndex, int treeLevel, 
			Long currentWeightUint, BigDecimal currentTotalWeight, Long currentVolumeUint, BigDecimal currentTotalVolumn) throws Throwable {
		// Finds the nearest category A row above at level treeLevel - 1 and subtracts the amount
		// after converting it with UnitFormula from the row's unit into the ancestor's unit. If
		// either unit is missing, nothing is deducted. The walk continues upward from that
		// ancestor with the same original amount and units. For example, a row total of 5 in the
		// same unit turns a load of 12 into 7.
		for (int i = currentRowIndex - 1; i >= 0; i--) {
			Long preOID = huDt.getLong(i, "OID");
			if (packProcess.getTreeLevel(preOID).equalsIgnoreCase(String.valueOf(treeLevel - 1))
					&& packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")) {
				UnitFormula unitFormula = new UnitFormula(this._context);
				// 重量
				BigDecimal deductWeight = BigDecimal.ZERO;
				Long loadWeightUintID = packProcess.getPIWeightUnitID(preOID);
				if (currentWeightUint > 0L && loadWeightUintID > 0L) {
					deductWeight = unitFormula.getUnitExValue(currentWeightUint, loadWeightUintID, currentTotalWeight);
				}
				packProcess.setLoadWeightPI(preOID, packProcess.getLoadWeightPI(preOID).subtract(deductWeight));
				// 体积
				BigDecimal deductVolumn = BigDecimal.ZERO;
				Long loadVolumeUintID = packProcess.getPIVolumeUnitID(preOID);
				if (currentVolumeUint > 0L && loadVolumeUintID > 0L) {
					deductVolumn = unitFormula.getUnitExValue(currentVolumeUint, loadVolumeUintID, currentTotalVolumn);
				}
				packProcess.setLoadVolumePI(preOID, packProcess.getLoadVolumePI(preOID).subtract(deductVolumn));
				currentRowIndex = i;
				break;
			}
		}
		// The recursion runs until the level has been counted down to 1; at that point the search
		// above finds no level-0 row and stops.
		if (treeLevel > 1) {
			treeLevel--;
			deductLoadFromAncestors(packProcess, huDt, currentRowIndex, treeLevel, currentWeightUint, 
					currentTotalWeight, currentVolumeUint, currentTotalVolumn);
		}
	}

	/**
	 * 合并已包装的物料
	 * @throws Throwable 
	 */
	private void mergePackedRows(RichDocument doc, SD_PackProcess packProcess, int treeLevel, DataTable huDt, int rowIndex) throws Throwable {
		// 先合并包装物料
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		// First pass: every category C row below the HU, up to the next category A row at the same
		// or a higher level, is remembered with its HU ID. Levels are compared as strings, which
		// follows numeric order only while levels have a single digit.
		for (int i = rowIndex + 1; i < huDt.size(); i++) {
			Long preOID = huDt.getLong(i, "OID");
			Long curOID = huDt.getLong(rowIndex, "OID");
			
			if (packProcess.getCategoryInHU(preOID).equalsIgnoreCase("A")
					&& packProcess.getTreeLevel(preOID).compareToIgnoreCase(packProcess.getTreeLevel(curOID)) <= 0) {
				break;
			}
			if (packProcess.getCategoryInHU(preOID).equalsIgnoreCase("C")) {
				map.put(Integer.valueOf(i), packProcess.getHUIDPI(preOID));
			}
		}
		// Each remembered content row returns its quantity to a Z row with the same HU ID below
		// it, or becomes a new Z row. HashMap iteration order is unspecified, so new Z rows may be
		// appended in any order.
		for (Iterator<Integer> localIterator = map.keySet().iterator(); localIterator.hasNext();) {
			int curRowLevel = localIterator.next().intValue();
			int exsitingRowIndex = findZRowIndex(map.get(curRowLevel), packProcess, huDt, curRowLevel);
			addOrMergeRow(exsitingRowIndex, packProcess, huDt, curRowLevel);
		}
		// 合并物料包装单位
		List<Integer> deletingRowIndexList = new ArrayList<Integer>();
		// Second pass: the HU row and every row below it are collected for deletion. Collection
		// stops at a category A row at the same or a higher level, at a Z row, or at a
		// blank-category row.
		deletingRowIndexList.add(rowIndex);
		for (int j = rowIndex + 1; j < huDt.size(); j++) {
			// 删除信息
			Long curOID = huDt.getLong(j, "OID");
			Long treeLevelOID = huDt.getLong(rowIndex, "OID");
			if (packProcess.getCategoryInHU(curOID).equalsIgnoreCase("A")
					&& packProcess.getTreeLevel(curOID).compareToIgnoreCase(packProcess.getTreeLevel(treeLevelOID)) <= 0
					|| packProcess.getCategoryInHU(curOID).equalsIgnoreCase("Z")
					|| packProcess.getCategoryInHU(curOID).isEmpty()) {
				break;
			}
			deletingRowIndexList.add(j);
		}
		
		// The indexes are sorted and deleted from the largest down, so earlier indexes stay valid.
		Collections.sort(deletingRowIndexList);
		
		for (int n = deletingRowIndexList.size() - 1; n >= 0; n--) {
			huDt.delete(deletingRowIndexList.get(n));
		}		

		// After the block is gone, a blank separator left directly above it and a blank first row
		// are removed, so no empty HU block remains.
		if (packProcess.getCategoryInHU(huDt.getLong(rowIndex - 1, "OID")).isEmpty()) {
			huDt.delete(rowIndex - 1);
		}
		if (packProcess.getCategoryInHU(huDt.getLong(0, "OID")).isEmpty()) {
			huDt.delete(0);
		}
	}

	/**
	 * 
	 * @param rowIndex 已存在的Z行索引，-1表示不存在
	 * @throws Throwable 
	 */
	private void addOrMergeRow(int rowIndex, SD_PackProcess packProcess, DataTable huDt, int rowIndexPacked) throws Throwable {
		//合并已包装物料行
		if (rowIndex == -1) {
			// When no Z row exists, a new level-1 Z row is appended. It copies the content row's
			// HU ID, material, batch, quantity, plant, storage location, totals, units, item
			// category, reference material, parent item and source order.
			int currentRowIndex = getDocument().appendDetail("ESD_PackProcessPackInstr");
			Long preOID = huDt.getLong(currentRowIndex, "OID");
			Long curOID = huDt.getLong(rowIndexPacked, "OID");
			packProcess.setTreeLevel(preOID, "1");
			packProcess.setHUIDPI(preOID, packProcess.getHUIDPI(curOID));
			packProcess.setMaterialID(preOID, packProcess.getMaterialID(curOID));
			packProcess.setBatchCodePackInst(preOID, packProcess.getBatchCodePackInst(curOID));
			packProcess.setQty(preOID, packProcess.getQty(curOID));
			packProcess.setCategoryInHU(preOID, "Z");
			packProcess.setPlantInPackInstrID(preOID, packProcess.getPlantInPackInstrID(curOID));
			packProcess.setStorageLocationID(preOID, packProcess.getStorageLocationID(curOID));
			packProcess.setTotalWeightPI(preOID, packProcess.getTotalWeightPI(curOID));
			packProcess.setPIWeightUnitID(preOID, packProcess.getPIWeightUnitID(curOID));
			packProcess.setTotalVolumePI(preOID, packProcess.getTotalVolumePI(curOID));
			packProcess.setPIVolumeUnitID(preOID, packProcess.getPIVolumeUnitID(curOID));
			packProcess.setPIItemCategoryID(preOID, packProcess.getPIItemCategoryID(curOID));
			packProcess.setRefMaterialPIID(preOID, packProcess.getRefMaterialPIID(curOID));
			packProcess.setPIParentRowNo(preOID, packProcess.getPIParentRowNo(curOID));
			packProcess.setSrcSaleOrderBillIDPI(preOID, packProcess.getSrcSaleOrderBillIDPI(curOID));
		} else {
			// 合并物料，重新计算总重量和总体积
			Long curOID = huDt.getLong(rowIndex, "OID");
			Long preOID = huDt.getLong(rowIndexPacked, "OID");
			
			// When a Z row exists, per-unit weight and volume are taken from it (three decimals,
			// half-up), the quantities are added, and the totals are recomputed. For example, Z
			// quantity 4 and weight 10 give a unit of 2.500, and adding 2 gives quantity 6 and
			// weight 15.000. A Z quantity of zero makes the division throw ArithmeticException.
			BigDecimal package_weight = packProcess.getTotalWeightPI(curOID).divide(packProcess.getQty(curOID), 3, RoundingMode.HALF_UP);
			BigDecimal package_volume = packProcess.getTotalVolumePI(curOID).divide(packProcess.getQty(curOID), 3, RoundingMode.HALF_UP);
			
			
			BigDecimal totalQuantity = packProcess.getQty(curOID).add(packProcess.getQty(preOID));			
			packProcess.setQty(curOID, totalQuantity);
			packProcess.setTotalWeightPI(curOID, packProcess.getQty(curOID).multiply(package_weight));
			packProcess.setTotalVolumePI(curOID, packProcess.getQty(curOID).multiply(package_volume));
		}

	}

	/**
	 * 找到具有Z属性且HUID相同的行
	 * @param HUIDPI HUID
	 * @param packProcess 包装表头表
	 * @param packProcessPackInstr 行项目表
	 * @param treeLevel 查找截止的行索引（不含）
	 * @return
	 * @throws Throwable
	 */
	private int findZRowIndex(int HUIDPI, SD_PackProcess packProcess, DataTable packProcessPackInstr,
			int treeLevel) throws Throwable {

		// The scan runs from the last row down to, but not including, the given index, so the
		// lowest placed Z row with the same HU ID is returned, or -1 when there is none.
		int exsitingRowIndex = -1;
		for (int j = packProcessPackInstr.size() - 1; j > treeLevel; j--) {
			Long preOID = packProcessPackInstr.getLong(j, "OID");
			if (HUIDPI != packProcess.getHUIDPI(preOID)
					|| !packProcess.getCategoryInHU(preOID).equalsIgnoreCase("Z")) {
				continue;
			}
			exsitingRowIndex = j;
			break;
		}
		return exsitingRowIndex;
	}

	/**
	 * 添加包装后剩余的行
	 * @param packProcess 包装表头信息
	 * @param packMaterial 物料剩余情况
	 * @throws Throwable 
	 */
	private void addPackMaterialRow(SD_PackProcess packProcess, PackageUtils.PackMaterial packMaterial, int rowIndex) throws Throwable {
		// The rowIndex argument is replaced by the index of the row appended to the parent
		// document's grid. The new OID is then read from packProcess's table, so packProcess must
		// wrap that same parent document.
		rowIndex = _context.getParentDocument().appendDetail("ESD_PackProcessPackInstr");
		Long currentOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		packProcess.setTreeLevel(currentOID, "1");
		packProcess.setMaterialID(currentOID, packMaterial.getMaterialID());
		// 数量为未包装的剩余数量
		packProcess.setQty(currentOID, packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()));

		// Z marks a leftover row, which autoPackByDefalutPackInstr, comfirmSinglePackInstruction
		// and creatHUByPackInstr look for.
		packProcess.setCategoryInHU(currentOID, "Z");
		// The HU ID is narrowed to an int for the HUIDPI field through TypeConvertor.
		packProcess.setHUIDPI(currentOID, TypeConvertor.toInteger(packMaterial.getHuID()));
		packProcess.setPlantInPackInstrID(currentOID, packMaterial.getPlantID());
		packProcess.setBatchCodePackInst(currentOID, packMaterial.getBatchCode());
		packProcess.setPIDocumentNumber(currentOID, packMaterial.getDocumentNumber());
		packProcess.setPIParentRowNo(currentOID, packMaterial.getParentRowNo());
		packProcess.setPISpecialIdentity(currentOID, packMaterial.getSpecialIdentity());
		packProcess.setPIItemCategoryID(currentOID, packMaterial.getItemCategoryID());
		packProcess.setPIWeightUnitID(currentOID, packMaterial.getWeightUnitID());
		packProcess.setPIVolumeUnitID(currentOID, packMaterial.getVolumeUnitID());
		packProcess.setTotalWeightPI(currentOID, packMaterial.getWeight().multiply(packMaterial.getQty()));
		packProcess.setTotalVolumePI(currentOID, packMaterial.getVolume().multiply(packMaterial.getQty()));
		packProcess.setRefMaterialPIID(currentOID, packMaterial.getRefMaterialID());
		packProcess.setSrcSaleOrderBillIDPI(currentOID, packMaterial.getSrcSaleOrderID());
	}

	/**
	 * Appends a blank separator row. The grid walks treat a blank category as the boundary between
	 * HU blocks.
	 */
	private void appendEmptyRow(RichDocument doc, SD_PackProcess packProcess) throws Throwable {
		setEmptyRow(doc, packProcess, Long.valueOf(0L), true);
	}

	/**
	 * 设置空行
	 * @param doc 表头信息
	 * @throws Throwable 
	 */
	private void setEmptyRow(RichDocument doc, SD_PackProcess packProcess, Long OID, boolean isAppendDetail) throws Throwable {
		// When isAppendDetail is true, the OID argument is ignored and a newly appended row is
		// used instead.
		if (isAppendDetail) {
			int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
			OID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		}
		// 设置未包装指令空行
		packProcess.setMaterialText(OID, "text");
		packProcess.setMaterialText(OID, "");
	}

	/**
	 * 添加HU为一行
	 * @param doc 
	 * @param packProcess 表体包装信息
	 * @param huMaterials HU物料信息
	 * @param treeLevel 树层级
	 * @throws Throwable 
	 */
	private void appendHURowAtLevel(RichDocument doc, SD_PackProcess packProcess, 
			PackageUtils.HUMaterial huMaterials, int treeLevel) throws Throwable {
		int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
		Long OID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		fillHURowAtLevel(doc, packProcess, huMaterials, OID, treeLevel);
	}

	/**
	 * 填充HU一行
	 * @param doc
	 * @param packProcess 包装过程表体信息
	 * @param huMaterial 当前HU物料信息
	 * @param OID 当前OID
	 * @param treeLevel 该行所在的HU层级
	 * @throws Throwable 
	 */
	private void fillHURowAtLevel(RichDocument doc, SD_PackProcess packProcess, 
			PackageUtils.HUMaterial huMaterial, Long OID, int treeLevel) throws Throwable {
		// Used for the other materials of an HU. Unlike fillHURow, the category comes from the
		// HUMaterial, the material text is copied, and no loads, totals or status are written.
		packProcess.setTreeLevel(OID, String.valueOf(treeLevel));
		packProcess.setMaterialText(OID, huMaterial.getText());
		packProcess.setMaterialID(OID, huMaterial.getMaterialID());
		packProcess.setQty(OID, huMaterial.getQty());
		packProcess.setCategoryInHU(OID, huMaterial.getCategoryInHU());
	}

	/**
	 * 添加一行HU
	 * @param doc
	 * @param packProcess 包装过程表体信息
	 * @param huMaterial 当前HU物料信息
	 * @throws Throwable 
	 */
	private void appendHURow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.HUMaterial huMaterial) throws Throwable {
		int i = doc.appendDetail("ESD_PackProcessPackInstr");
		Long currentRowOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(i, "OID");
		fillHURow(doc, packProcess, huMaterial, currentRowOID);
	}

	/**
	 * 填充一行HU
	 * @param doc
	 * @param packProcess
	 * @param huMaterial 当前HU包装信息
	 * @param OID 当前HU信息唯一表示
	 * @throws Throwable 
	 */
	private void fillHURow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.HUMaterial huMaterial, 
			Long OID) throws Throwable {
		// HU rows always get category A and quantity one. Level, instruction, loads, totals and
		// status all come from the HUMaterial.
		packProcess.setTreeLevel(OID, huMaterial.getTreeLevel());
		packProcess.setMaterialID(OID, huMaterial.getMaterialID());
		packProcess.setQty(OID, BigDecimal.ONE);
		packProcess.setCategoryInHU(OID, "A");
		packProcess.setPackingInstructionsID(OID, huMaterial.getPackInstrID());
		packProcess.setLoadWeightPI(OID, huMaterial.getLoadWeight());
		packProcess.setLoadVolumePI(OID, huMaterial.getLoadVolume());
		packProcess.setTotalWeightPI(OID, huMaterial.getTotalWeight());
		packProcess.setTotalVolumePI(OID, huMaterial.getTotalVolume());
		packProcess.setStatus(OID, huMaterial.getStatus());
	}

	/**
	 * 添加一行包装物料
	 * @param doc
	 * @param packProcess 表体包装过程
	 * @param packMaterial 包装后剩余物料
	 * @param treeLevel 	包装后的HU层级
	 * @throws Throwable 
	 */
	private void appendPackRow(RichDocument doc, SD_PackProcess packProcess, PackageUtils.PackMaterial packMaterial,
			int treeLevel) throws Throwable {

		int rowIndex = doc.appendDetail("ESD_PackProcessPackInstr");
		Long currentRowOID = packProcess.getDataTable("ESD_PackProcessPackInstr").getLong(rowIndex, "OID");
		fillPackRow(doc, packProcess, packMaterial, currentRowOID, treeLevel);
	}

	/**
	 * 填充包装物料行
	 * @param doc
	 * @param packProcess 表体包装过程
	 * @param packMaterial 包装物料
	 * @param OID 
	 * @param treeLevel
	 * @throws Throwable
	 */
	private void fillPackRow(RichDocument doc, SD_PackProcess packProcess,
			PackageUtils.PackMaterial packMaterial, Long OID, int treeLevel) throws Throwable {
		// Content rows get category C at the given level, and their totals are the per-unit weight
		// and volume times the quantity. For example, 0.5 times 8 gives 4.
		packProcess.setTreeLevel(OID, String.valueOf(treeLevel));
		packProcess.setMaterialID(OID, packMaterial.getMaterialID());
		packProcess.setQty(OID, packMaterial.getQty());
		packProcess.setCategoryInHU(OID, "C");
		packProcess.setHUIDPI(OID, TypeConvertor.toInteger(packMaterial.getHuID()));
		packProcess.setPlantInPackInstrID(OID, packMaterial.getPlantID());
		packProcess.setBatchCodePackInst(OID, packMaterial.getBatchCode());
		packProcess.setPIDocumentNumber(OID, packMaterial.getDocumentNumber());
		packProcess.setPIParentRowNo(OID, packMaterial.getParentRowNo());
		packProcess.setPISpecialIdentity(OID, packMaterial.getSpecialIdentity());
		packProcess.setPIItemCategoryID(OID, packMaterial.getItemCategoryID());
		packProcess.setPIWeightUnitID(OID, packMaterial.getWeightUnitID());
		packProcess.setPIVolumeUnitID(OID, packMaterial.getVolumeUnitID());
		packProcess.setTotalWeightPI(OID, packMaterial.getWeight().multiply(packMaterial.getQty()));
		packProcess.setTotalVolumePI(OID, packMaterial.getVolume().multiply(packMaterial.getQty()));
		packProcess.setRefMaterialPIID(OID, packMaterial.getRefMaterialID());
		packProcess.setSrcSaleOrderBillIDPI(OID, packMaterial.getSrcSaleOrderID());
	}

	/**
	 * Prepares the instruction choice for one leftover row. currentRowIndex is 1-based, so the row
	 * at currentRowIndex - 1 is read. Only a Z row is accepted, and its material and HU ID are
	 * stored as context parameters for setPackInstr. Values below 1 return silently, and any other
	 * category throws.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void manualChosepackingInstructionsIDPack(int currentRowIndex) throws Throwable {
		// 判断操作是否合法
		if(currentRowIndex < 1) {
			return;
		}
		
		RichDocument parentDoc = getDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable dt_packProcessPackSubInstr = parentDoc.getDataTable("ESD_PackProcessPackInstr");
		
		Long OID = dt_packProcessPackSubInstr.getLong(currentRowIndex - 1, "OID");
		if(OID > 0L && packProcess.getCategoryInHU(OID).equalsIgnoreCase("Z")) {
			Long sourceMaterialID = packProcess.getMaterialID(OID);
			int sourceHUID = packProcess.getHUIDPI(OID);
			
			_context.setParas("_ProcessMaterialID", sourceMaterialID);
			_context.setParas("_billDtlID", sourceHUID);
		} else {
			throw new Exception("请选择未包装的包装物料进行指令选择!");
		}
	}

	/**
	 * 将HU材料放入到展示列表中
	 * @param parentDoc
	 * @param packProcess 表体包装过程
	 * @param dt_packProcessPackSubInstr 包装子指令
	 * @param packageInfo 包装信息
	 * @param rowNumber 插入的起始行号
	 * @param huMaterials HU列表
	 * @throws Throwable 
	 */
	private int layoutHUMaterials(RichDocument parentDoc, SD_PackProcess packProcess,
			DataTable dt_packProcessPackSubInstr, PackageUtils.Pack packageInfo,
			int rowNumber, List<PackageUtils.HUMaterial> huMaterials) throws Throwable {
		
		// 遍历HU列表
		for (PackageUtils.HUMaterial huMaterial : huMaterials) {

			// Writes each HU, then its contents, its other materials and its sub-HUs, as
			// consecutive rows starting at rowNumber, advancing rowNumber for every row inserted.
			// A blank separator goes before each top-level HU unless the insertion point is row 1.
			// taskIndex is the level one below the HU.
			int taskIndex = 0;
			// 当前HU为根部
			if (huMaterial.getTreeLevel().equalsIgnoreCase("1") && rowNumber != 1) {
				// 添加空行
				setEmptyRow(parentDoc, packProcess, dt_packProcessPackSubInstr.getLong(
						parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber), "OID"), true);
				++rowNumber;
			}
			// 添加HU到列表中
			int i = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
			Long oid = dt_packProcessPackSubInstr.getLong(i, "OID");
			
			++rowNumber;
			fillHURow(parentDoc, packProcess, huMaterial, oid);
			taskIndex = Integer.parseInt(huMaterial.getTreeLevel()) + 1;
			// 添加正在处理的物料到列表中
			List<PackageUtils.PackMaterial> packMaterialList = huMaterial.getPackMaterialList();
			for (PackageUtils.PackMaterial packMaterial : packMaterialList) {
				int j = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
				Long oid_packMaterial = dt_packProcessPackSubInstr.getLong(j, "OID");
				
				++rowNumber;
				this.fillPackRow(parentDoc, packProcess, packMaterial, oid_packMaterial, taskIndex);
			}
			// 添加其他物料到列中
			List<PackageUtils.HUMaterial> otherHUMaterialList = huMaterial.getOtherHUMaterialList();
			for (PackageUtils.HUMaterial huMaterial1 : otherHUMaterialList) {
				int k = parentDoc.appendDetailByRowIndex("ESD_PackProcessPackInstr", rowNumber);
				Long OID = dt_packProcessPackSubInstr.getLong(k, "OID");
				
				++rowNumber;
				this.fillHURowAtLevel(parentDoc, packProcess, huMaterial1, OID, taskIndex);
			}

			if (huMaterial.getSubHUMaterialList().size() > 0)
				rowNumber = layoutHUMaterials(parentDoc, packProcess, dt_packProcessPackSubInstr, 
						packageInfo, rowNumber, huMaterial.getSubHUMaterialList());
		}
		
		// The next free position is returned, so the caller and the recursive calls continue right
		// after the last inserted row.
		return rowNumber;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setPackInstr() throws Throwable {

		// The HU ID stored by manualChosepackingInstructionsIDPack is read here, while the
		// material comes from the parent context's parameters.
		Long hu_detailID = TypeConvertor.toLong(_context.getParas("_billDtlID"));
		Long materialID = TypeConvertor.toLong(_context.getParentContextEnsure().getParas("_ProcessMaterialID"));
		// Instruction candidates for the material come from queryDtlByMaterial and are written
		// into the choice grid as up to five distinct rows.
		DataTable packingInstructionsTable = queryDtlByMaterial(materialID);
		DataTable dt_chooseInstr = getDocument().getDataTable("ESD_ChoosePackingInstruction");
		collectPackingInstructionIDs(packingInstructionsTable, dt_chooseInstr);
		
		getDocument().addDirtyTableFlag("ESD_ChoosePackingInstruction");
	}

	/**
	 * 获取默认的包装指令进行物料的默认包装
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean autoPackByDefalutPackInstr() throws Throwable {
		// Returns true only when the profile asks for the instruction-selection dialog, which
		// tells the caller to open it. Otherwise it fills the instruction grid and returns false.
		boolean flag = false;
		RichDocument doc = getDocument();
		// 获取包装处理表单
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable dt_packProcessPackedMat = packProcess.getDataTable("ESD_PackProcessPackedMat");
		DataTable dt_packProcessPackInstr = packProcess.getDataTable("ESD_PackProcessPackInstr");
		// 判断无需要进行自动包装
		if (dt_packProcessPackInstr.size() > 0) {
			// The grid is rebuilt only when it holds nothing but Z rows and blank rows. Any HU or
			// content row means packing is already in progress, and the method returns false
			// without touching the grid.
			boolean isPacked = true;
			for (int i = 0; i < dt_packProcessPackInstr.size(); ++i) {
				Long OID_PacakgeInstr = dt_packProcessPackInstr.getLong(i, "OID");
				
				if (!packProcess.getCategoryInHU(OID_PacakgeInstr).equalsIgnoreCase("Z") 
						&& !packProcess.getCategoryInHU(OID_PacakgeInstr).isEmpty()) {
					isPacked = false;
					break;
				}
			}
			if (!isPacked) {
				return flag;
			}
			
			// Old leftover and separator rows are deleted from the bottom up before the grid is
			// rebuilt.
			for(int i = dt_packProcessPackInstr.size() - 1; i >= 0; --i) {
				Long packedInstrOID = dt_packProcessPackInstr.getLong(i, "OID");
				this.getDocument().deleteDetail("ESD_PackProcessPackInstr", packedInstrOID);
			}
		}
		
		List<PackageUtils.PackMaterial> unPackedMaterialList = new ArrayList<PackageUtils.PackMaterial>();
		List<PackageUtils.PackMaterial> packMaterialListToClassify = new ArrayList<PackageUtils.PackMaterial>();
		List<PackageUtils.PackMaterial> initPackMaterialList = new ArrayList<PackageUtils.PackMaterial>();
		
		// 将包材收集到一个指令集合中
		for (int i = 0; i < dt_packProcessPackedMat.size(); ++i) {
			Long OID_PackMat = dt_packProcessPackedMat.getLong(i, "OID");
			// 已包装
			if (packProcess.getPackQuantity(OID_PackMat).compareTo(packProcess.getBusinessQuantity(OID_PackMat)) == 0) {
				continue;
			}
			if (packProcess.getParentRowNo(OID_PackMat) == 0) {
				// 物料不需要进行包装
				continue;
			}
			
			// Each open item is kept twice: once in the list to walk and once as a copy that Pack
			// updates, so what one instruction packs is visible to later items.
			PackageUtils.PackMaterial packMaterial = PackageUtils.PackMaterial.convert2PackMaterial(this, packProcess, i);
			
			packMaterialListToClassify.add(packMaterial);
			initPackMaterialList.add(packMaterial.copy());
		}
		
		// 无需要包装的物料
		if(packMaterialListToClassify == null || packMaterialListToClassify.size() == 0) {
			return flag;
		}
		
		// With automatic start switched off, every open item just becomes a Z row and nothing is
		// packed.
		boolean recommend = isAutoStartEnabled();
		
		if (!recommend) {
			// 如果还有为包装的物料，则添加到页面列表信息
			fillPackInstrByPackMaterials(doc, packProcess, dt_packProcessPackInstr,
					unPackedMaterialList, packMaterialListToClassify);
		} else {
			if(isPackingInstrSelectionDialog()) {
				// 需要打开选择包装指令的Diloag
				flag = true;
				return flag;
			}
			// 获取物料的推荐包装指令
			Map<Long, List<Long>> dictionary_packMatID_packInstrID = buildPackInstructionMap(_context.getParentDocument(), packMaterialListToClassify);
			for (PackageUtils.PackMaterial packMaterial : packMaterialListToClassify) {
				Long packingInstrID = 0L;
				Long sourceMaterialID = packProcess.getMaterialBePackedID(dt_packProcessPackedMat
						.getLong(packMaterial.getRowIndex(), "OID"));
				// 原始物料时过滤掉完成包装的物料
				boolean alreadyPacked = false;
				// Items already fully packed in the working copy, for example by an earlier
				// instruction that reached them from another row, are skipped.
				for (PackageUtils.PackMaterial packMaterialI : initPackMaterialList) {
					if (packMaterialI.getRowIndex() == packMaterial.getRowIndex() && packMaterialI.allPack()) {
						alreadyPacked = true;
					}
				}
				if (alreadyPacked) {
					continue;
				}
				
				// Only the first instruction of the material is used here, and alternatives are
				// not tried.
				if (dictionary_packMatID_packInstrID.get(sourceMaterialID) != null) {
					packingInstrID = 
							dictionary_packMatID_packInstrID.get(sourceMaterialID).get(0);
				}

				if (packingInstrID > 0L) {
					SD_PackingInstructions packingIns = SD_PackingInstructions.load(_context, packingInstrID);
					PackageUtils.PackingInstructions packIns = new PackageUtils.PackingInstructions(this, packingIns);
					// 对每个物料的执行包装指令进行HU和包材添加计算
					PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, packIns,
							initPackMaterialList, packMaterial.getRowIndex());
					
					pack.run4Instructions();

					// 添加HU到pack表中
					fillPackInstrByHUMaterials(this.getDocument(), packProcess, dt_packProcessPackInstr, pack.getHuMaterialList());
					// 获取剩余的为包装的数据
					List<PackageUtils.PackMaterial> tempList = pack.getAllUnPack();
					// 剩余的为包装数初始化
					if (tempList.size() > 0) {
						// Leftovers are replaced only when the latest run reported some. An empty
						// report keeps the earlier list unchanged.
						unPackedMaterialList.clear();
					}
					unPackedMaterialList.addAll(tempList);
				}
			}
			// 如果还有为包装的物料，则添加到页面列表信息
			fillPackInstrByPackMaterials(doc, packProcess, dt_packProcessPackInstr,
					unPackedMaterialList, packMaterialListToClassify);
		}
		
		return flag;
	}

	// Help method, pack materials into the packing instruction grid
	private void fillPackInstrByPackMaterials(RichDocument document, SD_PackProcess PackProcess, DataTable packInstrTable, List<PackMaterial> packMaterialList,
			List<PackMaterial> otherPackMaterialList) throws Throwable {
		// When the grid is empty, the items of the second list are appended to packMaterialList
		// itself, so the caller's list changes and every open item gets a Z row.
		if (0 >= packInstrTable.size()) {
			packMaterialList.addAll(otherPackMaterialList);
		}
		for (PackMaterial packMaterial : packMaterialList) {
			// Only materials with remaining quantity to pack
			if (packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()).compareTo(BigDecimal.ZERO) > 0) {
				int rowCount = packInstrTable.size();
				// A blank separator is inserted when the last row is not a Z row, which places one
				// separator between the HU blocks and the first leftover; after that the last row
				// is always Z.
				if (rowCount > 0 && !PackProcess.getCategoryInHU(packInstrTable.getLong(rowCount - 1, "OID")).equalsIgnoreCase("Z")) {
					appendEmptyRow(document, PackProcess);
					rowCount = PackProcess.esd_packProcessPackInstrs().size();
				}
				// addPackMaterialRow appends on its own, so the index passed in is not used as a
				// position.
				addPackMaterialRow(PackProcess, packMaterial, rowCount);
			}
		}
		// PIRowNo is renumbered 1 to n in the current row order, and the grid is then sorted by
		// it.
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
		// Appends each HU tree at the end of the grid: the HU row, then its contents and other
		// materials one level deeper, then its sub-HUs through recursion. Top-level HUs get a
		// separator first once the grid has more than two rows.
		for (HUMaterial huMaterial : hUMaterialList) {
			int rowCount = packInstrTable.size();
			if (huMaterial.getTreeLevel().equalsIgnoreCase("1") && rowCount > 2) {
				appendEmptyRow(document, PackProcess);
			}
			int huRowNo = packInstrTable.size() + 1;
			appendHURow(document, PackProcess, huMaterial);
			int subTreeLevel = Integer.parseInt(huMaterial.getTreeLevel()) + 1;
			for (PackMaterial packMaterial : huMaterial.getPackMaterialList()) {
				int packRowNo = packInstrTable.size() + 1;
				appendPackRow(document, PackProcess, packMaterial, subTreeLevel);
			}
			for (HUMaterial otherHUMaterial : huMaterial.getOtherHUMaterialList()) {
				int otherRowNo = packInstrTable.size() + 1;
				appendHURowAtLevel(document, PackProcess, otherHUMaterial, subTreeLevel);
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
		// Turns the instruction grid into real HUs. It checks the lowest HU status against the
		// profile minimum, writes the HU tree rows, recomputes packed quantities of the original
		// items, deletes fully packed items, adds each new top-level HU as a packed-material row
		// with a default item category, and finally keeps only Z rows in the instruction grid.
		SD_PackProcess PackProcess = SD_PackProcess.parseEntity(_context);

		DataTable IPackageProposalParamProcedure1TableOne = PackProcess.getDataTable("ESD_PackProcessPackInstr");

		// Minimum status among the HU rows (category A)
		int checkCategoryInPackInstr = 3;
		for (ESD_PackProcessPackInstr esd_packProcessPackInstr : PackProcess.esd_packProcessPackInstrs()) {
			if (esd_packProcessPackInstr.getCategoryInHU().equalsIgnoreCase("A")) {
				checkCategoryInPackInstr = (checkCategoryInPackInstr < esd_packProcessPackInstr.getStatus()) ? checkCategoryInPackInstr : esd_packProcessPackInstr.getStatus();
			}
		}

		// A 0 on either side skips the check. For example, a lowest status of 1 against a minimum
		// of 2 throws, and nothing has been changed at that point.
		if (checkCategoryInPackInstr != 0 && minPackStatusOfHUProposal() != 0 && checkCategoryInPackInstr < minPackStatusOfHUProposal()) {
			throw new Exception("不满足HU建议最小包装状态，请重新选择包装指令或者修改！");
		}

		int pi;
		// Create HU by packing instruction
		DataTable allHUTable = PackProcess.getDataTable("ESD_PackProcessAllHU");
		DataTable PackProcessPackedMatTable = PackProcess.getDataTable("ESD_PackProcessPackedMat");
		List<HUMaterial> huMaterialList = new ArrayList<HUMaterial>();
		// Fill allHUTable from beginning to end
		List<HUMaterial> hUMaterialListROOT = collectHUMaterials(PackProcess, IPackageProposalParamProcedure1TableOne, 1, 0);

		// Only level-1 HUs are passed in. Deeper HUs are reached through their sub-HU lists, and
		// all rows are appended to the HU grid.
		fillPackProcessHUs(PackProcess, allHUTable, PackProcessPackedMatTable, hUMaterialListROOT);

		// Update remaining quantities of packed materials which are packed partially.
		for (int i = 0; i < PackProcessPackedMatTable.size(); i++) {
			Long selectLabel = PackProcessPackedMatTable.getLong(i, "OID");
			int ParentRowNo = PackProcess.getParentRowNo(selectLabel);
			if (ParentRowNo > 0) {
				Long materialBePackedID = PackProcess.getMaterialBePackedID(selectLabel);
				BigDecimal packQty = PackProcess.getPackQuantity(selectLabel);

				// The new packed quantity is the stored PackQuantity plus every category C row in
				// the instruction grid with the same material, whatever its HU ID or batch. For
				// example, stored 2 with C rows of 3 and 4 gives 9, and with a total of 10 that
				// leaves PartQty 1.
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

				// Totals are recomputed from the open quantity and the stored per-piece values.
				// For example, PartQty 1 with OneWeight 2.5 gives 2.5.
				PackProcess.setMatTotalWeight(selectLabel, PackProcess.getPartQty(selectLabel).multiply(oneWeight));
				PackProcess.setMatTotalVolume(selectLabel, PackProcess.getPartQty(selectLabel).multiply(OneVolume));
			}
		}

		// Delete the one of which remaing qty equal to 0
		for (int row = PackProcessPackedMatTable.size() - 1; row >= 0; row--) {
			// Items with nothing left to pack are removed, from the bottom up so indexes stay
			// valid.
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
				// Top-level HUs that are already listed as packed materials under their HU ID are
				// not added a second time.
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
			Long packedMatRow = PackProcessPackedMatTable.getLong(getDocument().appendDetail("ESD_PackProcessPackedMat"), "OID");

			PackProcess.setHUID_MaterialBePacked(packedMatRow, curHUMaterial.getHuID());
			PackProcess.setMaterialBePackedID(packedMatRow, curHUMaterial.getMaterialID());
			// The HU becomes a packed material whose part, total and business quantity all equal
			// the HU quantity.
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
			PackProcess.setBatchCode(packedMatRow, "_");
			PackProcess.setSpecialIdentity(packedMatRow, "_");
			PackProcess.setDeliveryTotalQty(packedMatRow, new BigDecimal("1"));

			// Get default ItemCategoryID
			if (PackProcess.getItemCategoryID(packedMatRow) <= 0) {
				// Without an item category, the PACK usage, the sales view's item category group
				// and the parent's billing type select the default item category.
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
			// Everything except leftover Z rows is deleted from the proposal grid, since the HUs
			// now live in the HU grid.
			if (PackProcess.getCategoryInHU(IPackageProposalParamProcedure1TableOne.getLong(hideRow, "OID")).equalsIgnoreCase("Z") == false) {
				IPackageProposalParamProcedure1TableOne.delete(hideRow);
			}
		}

		// The remaining Z rows are renumbered from 1, and then the HU grid is sorted by HURowNo.
		for (pi = 0; pi < IPackageProposalParamProcedure1TableOne.size(); pi++) {
			PackProcess.setPIRowNo(IPackageProposalParamProcedure1TableOne.getLong(pi, "OID"), pi + 1);
		}
		DataTable allHUTables = getDocument().getDataTable("ESD_PackProcessAllHU");
		allHUTables.setSort("HURowNo", true);
		allHUTables.sort();
		getDocument().addDirtyTableFlag("ESD_PackProcessAllHU");
		getDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

	// the following methods are helper methods
	private void fillPackProcessHUs(SD_PackProcess PackProcess, DataTable allHUTable, DataTable packedMaterialTable, List<HUMaterial> hUMaterialList) throws Throwable {

		// Writes HU rows depth first: the HU, then its contents and its other materials one level
		// deeper, then its sub-HUs through recursion. HURowNo is the row count after each append.
		// The "_" value fills batch, document number and special identity of other-material rows.
		String SpecialIdentity = "_";
		for (HUMaterial huMaterial : hUMaterialList) {
			ESD_PackProcessAllHU newAllHU_HUMatRow = PackProcess.newESD_PackProcessAllHU();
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
				// The business quantity comes from the packed-material row with the same HU ID.
				// When several match, the last one wins, and it is 0 when none match.
				newEESD_PackProcessAllHUPackRow.setHUBusinessQuantity(sumHUBusinessQuantity(packMaterial.getHuID(), packedMaterialTable, PackProcess));
				newEESD_PackProcessAllHUPackRow.setItemCategoryID(packMaterial.getItemCategoryID());

				newEESD_PackProcessAllHUPackRow.setLoadWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setTareWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setAllowLoadWeight(BigDecimal.ZERO);
				newEESD_PackProcessAllHUPackRow.setToleranceWeight(BigDecimal.ZERO);
				// Content rows take the packed material's weight and volume as they are, without
				// multiplying by the quantity.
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
				// Other-material rows have no parent item and zero business quantity, so packOver
				// treats them like HU rows.
				newAllHU_DMATRow.setHUParentRowNo(0);
				newAllHU_DMATRow.setHUSpecialIdentity(SpecialIdentity);
				newAllHU_DMATRow.setHUBusinessQuantity(BigDecimal.ZERO);

				newAllHU_DMATRow.setPackagingMaterialCategory("D");

				newAllHU_DMATRow.setHUPlant(hUMaterial.getPlantID());

				newAllHU_DMATRow.setLoadWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setTareWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setAllowLoadWeight(BigDecimal.ZERO);
				newAllHU_DMATRow.setToleranceWeight(BigDecimal.ZERO);
				// Other-material totals are the quantity times the master gross weight and volume.
				// For example, 2 times 0.4 gives 0.8.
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
		// The first pass collects every category A row at currentTreeLevel from startRowNo onward.
		// Below level 1 it stops at a blank row or at a row on a higher level, while at level 1 it
		// scans the whole grid. The second pass walks the rows after each HU and attaches B rows
		// as other materials, C rows as contents, and A rows one level deeper as sub-HUs through
		// recursion.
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
			for (int i = curHUMaterials.getRowIndex() + 1; i < dT.size(); i++) {
				Long selectLabel = dT.getLong(i, "OID");
				int iCurrentTreeLevel = Integer.parseInt(curHUMaterials.getTreeLevel());

				// Now we reach the same previous material tree-level which HUMaterialROOTLits is
				// build around
				if (PackProcess.getTreeLevel(selectLabel).equalsIgnoreCase(curHUMaterials.getTreeLevel())) {
					// A row on the HU's own level ends that HU's block.
					break;
				}

				// Rows of category T and rows without a category are passed over, so separators
				// and T rows never become materials.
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
					// The walk jumps to the last sub-HU row found by the recursion. Rows after it
					// on deeper levels match none of the branches and are passed over.
					i = maxRowIndex(curHUMaterials.getSubHUMaterialList(), curHUMaterials.getRowIndex());
				}
			}
		}
		return hUMaterialList;
	}

	private int maxRowIndex(List<HUMaterial> subHUMaterialList, int previousMaxRowIndex) {
		// Returns the largest row index among the HUs and all their nested sub-HUs, but never less
		// than previousMaxRowIndex. For example, starting from 3 with rows 5 and 9, where 9 has a
		// sub-HU at 12, the result is 12.
		int maxmaxrowindex = previousMaxRowIndex;
		for (HUMaterial hUMaterial : subHUMaterialList) {
			maxmaxrowindex = maxmaxrowindex > hUMaterial.getRowIndex() ? maxmaxrowindex : hUMaterial.getRowIndex();
			if (hUMaterial.getSubHUMaterialList().size() > 0) {
				maxmaxrowindex = maxmaxrowindex > maxRowIndex(hUMaterial.getSubHUMaterialList(), maxmaxrowindex) ? maxmaxrowindex : maxRowIndex(hUMaterial.getSubHUMaterialList(), maxmaxrowindex);
			}
		}
		return maxmaxrowindex;
	}

	private BigDecimal sumHUBusinessQuantity(Long huId, DataTable packedMaterialTable, SD_PackProcess PackProcess1) throws Throwable {

		// Returns the business quantity of the last packed-material row with this HU ID, or 0 when
		// none matches.
		BigDecimal sum = BigDecimal.ZERO;

		for (int i = 0; i < packedMaterialTable.size(); i++) {
			Long selectLabel = packedMaterialTable.getLong(i, "OID");
			if (huId.equals(PackProcess1.getHUID_MaterialBePacked(selectLabel))) {
				sum = PackProcess1.getBusinessQuantity(selectLabel);
			}
		}

		return sum;
	}

	private List<Long> collectPackingInstructionIDs(DataTable dt1, DataTable dt2) throws Throwable {
		SD_ChoosePackingInstruction ChoosePackingInstruction = SD_ChoosePackingInstruction.parseEntity(_context);
		List<Long> IDs = new ArrayList<Long>();
		// A null table gives an empty list and adds no choice rows.
		if (dt1 == null) {
			return IDs;
		}

		int oID;
		// The main instruction is always added, even when it is 0. Each of the four alternative
		// columns is added only when it is nonzero and not already in the list.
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

	private Long getDeterminationProcedure2() throws Throwable {
		ESD_PackTransationProfile packTransationProfile;

		// Get determinationProcedure2
		packTransationProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		// Determination procedure from the profile, used by buildPackInstructionMap to look up
		// condition records.
		return packTransationProfile.getDeterminationProcedure();
	}

	/**
	 * A nonzero display-mode flag in the profile returns true.
	 */
	public boolean isDisplayMode() throws Throwable {
		ESD_PackTransationProfile TransactionParameterProfile;
		TransactionParameterProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		return TransactionParameterProfile.getDisplayMode() != 0;
	}

	/**
	 * A nonzero flag makes autoPackByDefalutPackInstr return true so the caller opens the
	 * instruction dialog.
	 */
	private boolean isPackingInstrSelectionDialog() throws Throwable {
		ESD_PackTransationProfile TransParamProfile;
		TransParamProfile = ESD_PackTransationProfile.loader(this._context).Code("0002").loadNotNull();
		return TransParamProfile.getPackingInstrnSelectionDialog() != 0;
	}

	/**
	 * A nonzero start flag lets autoPackByDefalutPackInstr pack with instructions instead of only
	 * listing leftovers.
	 */
	private boolean isAutoStartEnabled() throws Throwable {
		int startAutomatically = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull().getStartAutomatically();
		return (startAutomatically != 0);
	}

	/**
	 * @Title: 获取包装物料
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getPackageMaterial() throws Throwable {
		// Returns the comma-separated OIDs of packaging materials allowed for every selected
		// item's packaging group, or "0" when nothing is selected. A selected item without a group
		// throws.
		RichDocument document = this.getDocument();
		DataTable dt = document.getDataTable("ESD_PackProcessPackedMat");
		List<Long> lstBePacked = new ArrayList<Long>(); // 被包装物料集合
		List<Long> lstMatGrp4PackMat = new ArrayList<Long>(); // 对应的包装物料的物料所属组
		for (int i = 0; i < dt.size(); i++) {
			int isSelect = dt.getInt(i, "Select_NODB");
			if (isSelect != 0) {
				Long materialBePacked = dt.getLong(i, "MaterialBePacked"); // 需要包装的物料
				lstBePacked.add(materialBePacked);
				// 需要包装的物料 的物料所属组下的"包装物料组"
				Long MatGrp4PackMat = dt.getLong(i, "MatGrp4PackMat");
				if (MatGrp4PackMat == 0) {
					throw new Exception("选择的物料未设定物料组包装物料！");
				}
				lstMatGrp4PackMat.add(MatGrp4PackMat);
			}
		}
		if (lstBePacked.size() == 0) { // 未选择物料，则不进行下面的数据查询
			return "0";
		}

		return collectPackMaterialIds(lstMatGrp4PackMat);
	}

	private String collectPackMaterialIds(List<Long> lstMatGrp4PackMat) throws Throwable {
		// Narrows to the packaging types allowed for every group, then lists the materials of
		// those types.
		List<Long> lstPackMatTypes = findAllowedPackMatTypes(lstMatGrp4PackMat);
		return buildPackMaterialIdString(lstPackMatTypes);
	}

	private String buildPackMaterialIdString(List<Long> lstPackMatTypes) throws Throwable {
		// For example, materials 7 and 9 give "7,9"; the trailing comma is cut off at the end.
		StringBuilder strSolutionPackMats = new StringBuilder();
		// 查找物料
		List<BK_Material> lstMaterial = BK_Material.loader(_context)
				.PackagingMaterialType(VarUtil.getLongArray(lstPackMatTypes)).loadListNotNull();
		for (int i = 0,n1=lstMaterial.size(); i < n1; i++) {
			BK_Material srcMaterial = lstMaterial.get(i);
			strSolutionPackMats = strSolutionPackMats.append(srcMaterial.getOID() + ",");
		}
		return strSolutionPackMats.substring(0, strSolutionPackMats.length() - 1);
	}

	private List<Long> findAllowedPackMatTypes(List<Long> lstMatGrp4PackMat) throws Throwable {
		// Starts from the types allowed for the first group and keeps, via retainAll, only those
		// also allowed for each further group. For example, {1, 2, 3} and {2, 3, 4} give {2, 3}.
		// The list must not be empty.
		List<Long> lstPackMatTypes = new ArrayList<Long>();
		List<ESD_AllowedPackagingMat> lstAllowPackMat = ESD_AllowedPackagingMat.loader(_context)
				.MatGroupForPackMat(lstMatGrp4PackMat.get(0)).loadListNotNull();
		for (int i = 0,n1=lstAllowPackMat.size(); i < n1; i++) {
			ESD_AllowedPackagingMat esdAllowedPackagingMat = lstAllowPackMat
					.get(i);
			lstPackMatTypes.add(esdAllowedPackagingMat.getPackMatTypes());
		}
		if (lstMatGrp4PackMat.size() > 1) {
			for (int i = 1,n1=lstMatGrp4PackMat.size(); i < n1; i++) {
				lstAllowPackMat = ESD_AllowedPackagingMat.loader(_context)
						.MatGroupForPackMat(lstMatGrp4PackMat.get(i)).loadListNotNull();
				List<Long> lstTemp = new ArrayList<Long>();
				for (int j = 0,n2=lstAllowPackMat.size(); j < n2; j++) {
					ESD_AllowedPackagingMat esdAllowedPackagingMat = lstAllowPackMat
							.get(j);
					lstTemp.add(esdAllowedPackagingMat.getPackMatTypes());
				}
				lstPackMatTypes.retainAll(lstTemp);
			}
		}
		return lstPackMatTypes;
	}

	/**
	 * 首层包装物料的工厂
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getHUPlant() throws Throwable {
		// Plant of the first item row in parent-row order, as chosen by findTopHUPlant.
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		return findTopHUPlant(packProcess);
	}

	private Long findTopHUPlant(SD_PackProcess packProcess) throws Throwable {
		// Picks the packed-material row with the smallest positive ParentRowNo, with ties keeping
		// the earlier row. If no row has one, row 0 is used, and an empty table gives 0. For
		// example, ParentRowNo values 0, 20 and 10 pick the row with 10.
		DataTable dataPacked = packProcess.getDataTable("ESD_PackProcessPackedMat");
		if (dataPacked.size() == 0)
			return Long.valueOf(0L);
		int top = 0;
		for (int i = 0; i < dataPacked.size(); i++) {
			Long id = Long.valueOf(dataPacked.getLong(i, "OID").longValue());
			if (packProcess.getParentRowNo(id) > 0) {
				top = i;
				break;
			}
		}
		for (int i = 0; i < dataPacked.size(); i++) {
			Long id = Long.valueOf(dataPacked.getLong(i, "OID").longValue());
			if ((top != i) && (packProcess.getParentRowNo(id) > 0)) {
				int Top_PackMat_ParentRowNo = packProcess.getParentRowNo(
						dataPacked.getLong(top, "OID"));
				int This_PackMat_ParentRowNo = packProcess.getParentRowNo(id);
				top = This_PackMat_ParentRowNo < Top_PackMat_ParentRowNo ? i : top;
			}
		}
		return packProcess.getMatPlantID(dataPacked.getLong(top, "OID"));
	}

	public BigDecimal getWeightByPackMatUnitID(Long packtoID, BigDecimal weight, BigDecimal collectWeightQuantity, String currentNumberRange) throws Throwable {
		// Converts weight times quantity into the unit packtoID. With currentNumberRange "I" the
		// source unit is the packing instruction's weight unit from the formula context; otherwise
		// it is the material's weight unit. Returns 0 when either unit is missing.
		BigDecimal resultValue=BigDecimal.ZERO;
		Long unitID = 0L;
		if(currentNumberRange.equalsIgnoreCase("I")){
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('SD_PackingInstructions',PackingInstructionID, 'WeightUnit')","子包装指令的重量单位"));
		}else{
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('Material',MaterialID, 'WeightUnit')","被包装物的重量单位"));
		}
		if ((unitID > 0) && (packtoID > 0)) {
			resultValue = new UnitFormula(this._context).getUnitExValue(unitID, packtoID,
					weight.multiply(collectWeightQuantity));
		}
		return resultValue;
	}

	public BigDecimal getVolumeByPackMatUnitID(Long packtoID, BigDecimal volume, BigDecimal collectWeightQuantity, String currentNumberRange) throws Throwable {
		// Works the same way as the weight variant but uses volume units.
		BigDecimal resultValue=BigDecimal.ZERO;
		Long unitID = 0L;
		if(currentNumberRange.equalsIgnoreCase("I")){
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('SD_PackingInstructions',PackingInstructionID, 'VolumeUnit')","子包装指令的体积单位"));
		}else{
			unitID = TypeConvertor.toLong(evalFormula("GetDictValue('Material',MaterialID, 'VolumeUnit')","被包装物的体积单位"));
		}
		if ((unitID > 0) && (packtoID > 0)) {
			resultValue = new UnitFormula(this._context).getUnitExValue(unitID, packtoID, volume.multiply(collectWeightQuantity));
		}
		return resultValue;
	}

	/**
	 * Finishes packing onto the parent delivery. Existing PACK-usage lines are deleted, and the
	 * other lines are reset to packed 0 with status A unless they are "_". HU-grid rows with a
	 * nonzero quantity and a business quantity of zero or less add their quantity, tare weight and
	 * volume to a matching line or create one. Contents below level 1 then add to PackQuantity of
	 * matching lines. The delivery is saved, and its business lock is released even if saving
	 * fails.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void packOver() throws Throwable {
		RichDocument doc = this.getDocument();
		RichDocument pdoc = this._context.getParentDocument();
		SD_PackProcess packP = SD_PackProcess.parseDocument(doc);
		DataTable datap = packP.getDataTable("ESD_PackProcessAllHU");
		SD_OutboundDelivery outbound = SD_OutboundDelivery.parseDocument(pdoc);
		DataTable rowTable = outbound.getDataTable("ESD_OutboundDeliveryDtl");
		Long packUsage = getPackUsageID();
		List<Long> delList = new ArrayList<Long>();
		for (int i = 0; i < rowTable.size(); i++) {
			Long id = rowTable.getLong(i, "OID");
			// Lines that are packaging (PACK usage) are rebuilt from the HU grid, so the old ones
			// are collected for deletion.
			if (outbound.getItemCategoryUsageID(id).equals(packUsage))
				delList.add(id);
			else {
				outbound.setPackQuantity(id, BigDecimal.ZERO);
				if (!outbound.getPackageStatus(id).equalsIgnoreCase("_")) {
					outbound.setPackageStatus(id, "A");
				}
			}
		}
		// Lines are deleted from the end of the list backward.
		for (int i = delList.size() - 1; i >= 0; i--) {
			pdoc.deleteDetail("ESD_OutboundDeliveryDtl", delList.get(i));
		}
		for (int maxIndex = 0; maxIndex < datap.size(); maxIndex++) {
			Long packId = datap.getLong(maxIndex, "OID");
			// compareTo(...) != 1 means the business quantity is zero or less, which leaves out
			// content rows that carry a positive business quantity.
			if ((TypeConvertor
					.toBigDecimal(packP.getHUMaterialIDQuantity(packId))
					.compareTo(BigDecimal.ZERO) != 0)
					&& (TypeConvertor.toBigDecimal(packP.getHUBusinessQuantity(packId))
							.compareTo(BigDecimal.ZERO) != 1)) {
				boolean isFindPack = false;
				for (int index = 0; index < rowTable.size(); index++) {
					Long id = rowTable.getLong(index, "OID");
					// A line matches on material, plant, storage location (equal, or both 0) and
					// item category. Every matching line is increased, not only the first.
					if ((outbound.getMaterialID(id).equals(
							packP.getPackageMaterialID(packId)))
							&& (outbound.getPlantID(id).equals(packP.getHUPlantID(packId)))
							&& ((outbound.getStorageLocationID(id).equals(packP.getHUStorageLocationID(packId)))
								|| ((outbound.getStorageLocationID(id).longValue() == 0L) && (packP
											.getHUStorageLocationID(packId).longValue() == 0L)))
							&& ((outbound.getItemCategoryID(id).equals(packP.getItemCategoryID(packId))))) {
						isFindPack = true;
						// For example, line quantity 2 with HU quantity 3 and tare 1.2 gives
						// quantity 5, and the weight rises by 3.6.
						outbound.setBusinessQuantity(id, 
								outbound.getBusinessQuantity(id).add(
										packP.getHUMaterialIDQuantity(packId)));
						outbound.setGrossWeight(
								id,
								outbound.getGrossWeight(id).add(
										packP.getTareWeight(packId).multiply(
												packP.getHUMaterialIDQuantity(packId))));
						outbound.setVolume(
								id,
								outbound.getVolume(id).add(
										packP.getTareVolume(packId).multiply(
												packP.getHUMaterialIDQuantity(packId))));
					}
				}
				if (!isFindPack) {
					addDeliveryItemFromHU(packP, outbound, rowTable, maxIndex);
				}
			}
		}
		for (int i = 0; i < rowTable.size(); i++) {
			Long id = rowTable.getLong(i, "OID");
			for (int maxIndex = 0; maxIndex < datap.size(); maxIndex++) {
				Long packId = datap.getLong(maxIndex, "OID");
				// Here the storage-location match also accepts both values being 0 or less, which
				// is a little wider than in the first loop.
				if ((!packP.getPackageMaterialTreeLevel(packId).equalsIgnoreCase("1"))
						&& (outbound.getMaterialID(id).equals(
								packP.getPackageMaterialID(packId)))
						&& (outbound.getPlantID(id).equals(packP.getHUPlantID(packId)))
						&& ((outbound.getStorageLocationID(id).equals(packP.getHUStorageLocationID(packId))) || 
						   (((outbound.getStorageLocationID(id).longValue() <= 0L) && (packP.getHUStorageLocationID(packId).longValue() <= 0L))))
						&& ((outbound.getItemCategoryID(id).equals(packP.getItemCategoryID(packId))))) {
					outbound.setPackQuantity(
							id,
							outbound.getPackQuantity(id).add(
									packP.getHUMaterialIDQuantity(packId)));
				}
			}
		}
		this._context.getParentDocument().addDirtyTableFlag("ESD_OutboundDeliveryDtl");
		// The finally block releases the business lock on the delivery whether or not the save
		// succeeds.
		try {
			save(outbound, "Macro_MidSave()");
		} finally {
			new BusinessLockFormula(getMidContext()).unLockByDocument(outbound.document);
		}
	}

	private void addDeliveryItemFromHU(SD_PackProcess packP,
			SD_OutboundDelivery outbound, DataTable rowTable, int maxIndex) throws Throwable {
		// Appends a delivery line for the HU row at maxIndex. Its weight and volume are tare times
		// quantity, the filter sign is 4, and the higher-level item is copied only when it is
		// positive. rowTable must be the parent document's detail table so the appended index
		// resolves to the new OID.
		int deliveryRow = this._context.getParentDocument().appendDetail(
				"ESD_OutboundDeliveryDtl");
		Long deliveryID = rowTable.getLong(deliveryRow, "OID");
		DataTable datap = packP.getDataTable("ESD_PackProcessAllHU");
		Long packId = datap.getLong(maxIndex, "OID");
		outbound.setFilterSign(deliveryID, 4);
		outbound.setPlantID(deliveryID, packP.getHUPlantID(packId));
		outbound.setStorageLocationID(deliveryID, packP.getHUStorageLocationID(packId));
		outbound.setStoragePointID(deliveryID, packP.getHUStoragePointID(packId));
		outbound.setSpecialIdentity(deliveryID, packP.getHUSpecialIdentity(packId));
		outbound.setBatchCode(deliveryID, packP.getHUBatchCode(packId));
		outbound.setGrossWeight(deliveryID,
				packP.getTareWeight(packId).multiply(packP.getHUMaterialIDQuantity(packId)));
		outbound.setVolume(deliveryID,
				packP.getTareVolume(packId).multiply(packP.getHUMaterialIDQuantity(packId)));
		outbound.setGrossWeightUnitID(deliveryID, packP.getWeightUnitID(packId));
		outbound.setVolumeUnitID(deliveryID, packP.getVolumeUnitID(packId));
		outbound.setItemCategoryUsageID(deliveryID, packP.getItemCategoryUsageID(packId));
		outbound.setItemCategoryGroupsID(deliveryID, packP.getItemCategoryGroupsID(packId));
		outbound.setMaterialID(deliveryID, packP.getPackageMaterialID(packId));
		if (packP.getItemCategoryHigherLevelItemID(packId).longValue() > 0L) {
			outbound.setItemCategoryHigherLevelItemID(deliveryID,
					packP.getItemCategoryHigherLevelItemID(packId));
		}
		outbound.setItemCategoryID(deliveryID, packP.getItemCategoryID(packId));
		outbound.setBusinessQuantity(deliveryID, packP.getHUMaterialIDQuantity(packId));
	}

	public String getPackInstrations(Long matId) throws Throwable
	{
		// Builds a comma-separated string of instruction SOIDs, or "0" when there are none. It
		// starts with instructions that list the material (item category M) or its reference
		// material (R), then adds, level by level, every instruction that lists a found
		// instruction as item category I, until a level finds none. The same instruction can
		// appear more than once.
		StringBuilder paki = new StringBuilder();
		List<ESD_PackingInstructionsDtl> dtls = ESD_PackingInstructionsDtl.loader(_context)
				.Material(matId).ItemCategory("M").loadList();
		BK_Material mat = BK_Material.loader(_context).OID(matId).loadNotNull();
		List<ESD_PackingInstructionsDtl> dtlsm = ESD_PackingInstructionsDtl.loader(_context)
				.Material(mat.getRefMatForPackage()).ItemCategory("R").loadList();
		List<ESD_PackingInstructionsDtl> dtlslist = new ArrayList<ESD_PackingInstructionsDtl>();
		if (dtls != null)
			dtlslist.addAll(dtls);
		if (dtlsm != null)
			dtlslist.addAll(dtlsm);
		while ((dtlslist != null) && (dtlslist.size() > 0)) {
			List<ESD_PackingInstructionsDtl> dtlsAll = new ArrayList<ESD_PackingInstructionsDtl>();
			for (ESD_PackingInstructionsDtl dtlslist1 : dtlslist) {
				if (dtlslist1 == null)
					continue;
				paki.append(dtlslist1.getSOID() + ",");
				List<ESD_PackingInstructionsDtl> dtlsi = ESD_PackingInstructionsDtl.loader(
						this._context).PackingInstruction(dtlslist1.getSOID())
						.ItemCategory("I").loadList();
				if (dtlsi != null)
					dtlsAll.addAll(dtlsi);
			}
			// The list is replaced by the instructions found at this level, which drives the next
			// round of the loop.
			dtlslist.clear();
			if (dtlsAll != null) dtlslist.addAll(dtlsAll);
		}
		if (paki.length() > 0) {
			return paki.substring(0, paki.length() - 1);
		}
		return "0";
	}

	/**
	 * Builds pack data for a delivery once, guarded by the IsHavePackInstr flag. If the source
	 * sale order already has packing and all its lines share one shipping point, the order's
	 * structure is copied. Otherwise, when the billing type packs automatically and the delivery
	 * has as many lines as the order, instructions are determined and applied. Stored HU rows then
	 * feed quantities, weights and statuses into the delivery lines.
	 */
	@FunctionSetValue
	public void creatPack() throws Throwable {
		SD_OutboundDelivery delivery = SD_OutboundDelivery.parseEntity(this._context);
		if (delivery.getIsHavePackInstr() == 1) return;
		DataTable delivery_dtl =  delivery.getDataTable("ESD_OutboundDeliveryDtl");
		if (delivery_dtl.size() == 0)
			return;
		Long outboundDtlOID = delivery_dtl.getLong(0, "OID");
		boolean samePlant = true;
		/**
		 * 判断参考单据订单中的装运点是否相同
		 */
		Long srcBillID = delivery.getSrcSaleOrderBillID(outboundDtlOID);
		List<ESD_SaleOrderDtl> saleorders = ESD_SaleOrderDtl.loader(this._context).SOID(srcBillID)
				.loadList();
		// Adjacent order lines are compared, and any difference clears samePlant. An order with
		// one line or no lines counts as the same.
		for(int i = 0; i < saleorders.size()-1; i++){
			if (!saleorders.get(i).getShippingPointID().
					equals(saleorders.get(i+1).getShippingPointID())){
				samePlant = false;
				break;
			}
		}
		Long vSrcOrder = delivery.getSrcSaleOrderBillID(outboundDtlOID);
		SD_SaleOrder SaleOrder = SD_SaleOrder.load(this._context, vSrcOrder);
		if ((SaleOrder.getIsHavePackInstr() > 0) && samePlant) {
			copyDeliveryToPackProcess();
		} else {
			// A billing type without automatic packing ends the method here, so the feed-back
			// steps below do not run either.
			if (ESD_DeliveryBillingType.loader(this._context)
					.OID(delivery.getDeliveryBillingTypeID()).load().getAutomaticPacking() == 0) { return; }
			// 判断是否是拆单交货
			if (SaleOrder.esd_saleOrderDtls().size() != delivery_dtl.size()) { return; }

			// Reached only when the order and the delivery have the same number of lines.
			List<PackageUtils.PackMaterial> packedMat = new ArrayList<PackageUtils.PackMaterial>();
			for (ESD_OutboundDeliveryDtl deliveryDtl : delivery.esd_outboundDeliveryDtls()) {
				packedMat.add(PackageUtils.PackMaterial.convert2PackMaterial4(delivery
						.esd_outboundDeliveryHead(), deliveryDtl));
			}
			Map<Long, List<Long>> matPackInstrationIDs = buildPackInstructionMap(
					getDocument(), packedMat);
			addPackMaterial(matPackInstrationIDs);
		}
		// Stored HU rows of the delivery's bill. A null result ends the method, and the flag stays
		// unset so a later call can try again.
		List<ESD_PackProcessAllHU> lstESD_HUClass = ESD_PackProcessAllHU.loader(this._context)
				.SOID(delivery.getBillID2(outboundDtlOID)).loadList();
		if (lstESD_HUClass == null) { return; }
		delivery.setIsHavePackInstr(1);
		/**
		 * 根据包装结构计算交货物料信息
		 */
		for (ESD_PackProcessAllHU esd_HUClass : lstESD_HUClass) {
			// Rows without a category, plant or usage are skipped here, so content rows only
			// affect PackQuantity in the second loop.
			if ((esd_HUClass.getPackagingMaterialCategory() == null)
					|| (esd_HUClass.getPackagingMaterialCategory().length() == 0))
				continue;
			if ((esd_HUClass.getHUPlant() <= 0L) || (esd_HUClass.getItemCategoryUsageID() <= 0L)) { continue; }
			boolean isFindPack = false;
			for (int index = 0; index < delivery_dtl.size(); index++) {
				Long id = delivery_dtl.getLong(index, "OID");
				if ((delivery.getMaterialID(id).equals(esd_HUClass
						.getPackageMaterial()))
						&& (delivery.getPlantID(id).equals(esd_HUClass
								.getHUPlant()))
						&& ((delivery.getStorageLocationID(id).equals(
								esd_HUClass.getHUStorageLocationID())) || ((delivery
								.getStorageLocationID(id).longValue() == 0L) && (esd_HUClass
								.getHUStorageLocationID().longValue() == 0L)))
						&& (delivery.getItemCategoryID(id).equals(
								esd_HUClass.getItemCategoryID()))) {
					isFindPack = true;
					delivery.setBusinessQuantity(id, delivery.getBusinessQuantity(id)
							.add(esd_HUClass.getHUMaterialIDQuantity()));
					delivery
							.setGrossWeight(id, delivery.getGrossWeight(id).add(
									esd_HUClass.getTareWeight().multiply(
											esd_HUClass.getHUMaterialIDQuantity())));
					delivery.setVolume(id, delivery.getVolume(id).add(
							esd_HUClass.getTareVolume().multiply(esd_HUClass.getHUMaterialIDQuantity())));
					// A matched line becomes status A for a top-level HU and C for a nested one.
					if (esd_HUClass.getPackageMaterialTreeLevel().equalsIgnoreCase("1")) {
						delivery.setPackageStatus(id, "A");
					} else {
						delivery.setPackageStatus(id, "C");
					}
				}
			}
			if (!isFindPack) {
				this.fillDeliveryFromHU(esd_HUClass, delivery, delivery_dtl);
			}
		}
		/**
		 * 汇总更新包装数量
		 */
		for (ESD_PackProcessAllHU esd_HUClass : lstESD_HUClass) {
			// Only nested rows add to PackQuantity; top-level HUs count as packed items only
			// through the loop above.
			if (esd_HUClass.getPackageMaterialTreeLevel().equalsIgnoreCase("1"))
				continue;
			for (int index = 0; index < delivery_dtl.size(); index++) {
				Long id = delivery_dtl.getLong(index, "OID");
				if ((delivery.getMaterialID(id).equals(esd_HUClass
						.getPackageMaterial()))
						&& (delivery.getPlantID(id).equals(esd_HUClass
								.getHUPlant()))
						&& ((delivery.getStorageLocationID(id).equals(esd_HUClass
								.getHUStorageLocationID())) || ((delivery
								.getStorageLocationID(id).longValue() == 0L) && (esd_HUClass
								.getHUStorageLocationID().longValue() == 0L)))
						&& (delivery.getItemCategoryID(id).equals(
								esd_HUClass.getItemCategoryID()))) {
					delivery.setPackQuantity(id, delivery.getPackQuantity(id).add(
							esd_HUClass.getHUMaterialIDQuantity()));
				}
			}
		}
	}

	/**
	 * For each item, looks up the condition record of the profile's determination procedure using
	 * the item's HU ID. It lists the main instruction plus up to four alternatives, without
	 * repeats and skipping zeros. Items with no record are left out, and a later item with the
	 * same material ID replaces the earlier entry.
	 */
	private Map<Long, List<Long>> buildPackInstructionMap(final RichDocument document,
			List<PackageUtils.PackMaterial> packedMat) throws Throwable {
		Map<Long, List<Long>> result = new HashMap<Long, List<Long>>();
		for (PackageUtils.PackMaterial material : packedMat) {
			List<Long> lstPackInstrationID = new ArrayList<Long>();
			Long determinationProcedure2 = getDeterminationProcedure2();
			Long materialID = material.getHuID();
			ConditionFormula conformula = new ConditionFormula(_context);
			DataTable conditionRecord = conformula.getPOConditionRecord(
					determinationProcedure2, materialID)._conditionTableData;
			// Items without a condition record get no entry, so callers treat them as having no
			// instruction.
			if (conditionRecord == null)
				continue;
			lstPackInstrationID.add(conditionRecord
					.getLong("SD_PackingInstructionsID"));
			Long instr1 = conditionRecord.getLong("SD_PackingInstructions1ID");
			if ((instr1.longValue() != 0L) && (lstPackInstrationID.contains(instr1) == false)) {
				lstPackInstrationID.add(instr1);
			}
			Long instr2 = conditionRecord.getLong("SD_PackingInstructions2ID");
			if ((instr2.longValue() != 0L) && (lstPackInstrationID.contains(instr2) == false)) {
				lstPackInstrationID.add(instr2);
			}
			Long instr3 = conditionRecord.getLong("SD_PackingInstructions3ID");
			if ((instr3.longValue() != 0L) && (lstPackInstrationID.contains(instr3) == false)) {
				lstPackInstrationID.add(instr3);
			}
			Long instr4 = conditionRecord.getLong("SD_PackingInstructions4ID");
			if ((instr4.longValue() != 0L) && (lstPackInstrationID.contains(instr4) == false)) {
				lstPackInstrationID.add(instr4);
			}
			result.put(material.getMaterialID(), lstPackInstrationID);
		}
		return result;
	}

	private void fillDeliveryFromHU(ESD_PackProcessAllHU itor, SD_OutboundDelivery deliveryDtl,
			DataTable packProcAllHULinkdt) throws Throwable {
		RichDocument doc = this.getDocument();
		// packProcAllHULinkdt must be the delivery detail table of the current document, so the
		// appended index resolves to the new line's OID.
		Long outBoundDeliveryDtlOID = packProcAllHULinkdt.getLong(doc.appendDetail("ESD_OutboundDeliveryDtl"), "OID");
		deliveryDtl.setFilterSign(outBoundDeliveryDtlOID, 4); // 行对象
		deliveryDtl.setPlantID(outBoundDeliveryDtlOID, itor.getHUPlant());// 工厂
		deliveryDtl.setStorageLocationID(outBoundDeliveryDtlOID, itor.getHUStorageLocationID()); // 库位
		deliveryDtl.setStoragePointID(outBoundDeliveryDtlOID, itor.getHUStoragePointID());// 装卸点
		deliveryDtl.setSpecialIdentity(outBoundDeliveryDtlOID, itor.getHUSpecialIdentity());// 出货单据内行特殊库存标识
		deliveryDtl.setBatchCode(outBoundDeliveryDtlOID, itor.getHUBatchCode()); // 批次号
		deliveryDtl.setGrossWeight(
				outBoundDeliveryDtlOID, itor.getTareWeight().multiply(itor.getHUMaterialIDQuantity())); // 重量
		deliveryDtl.setVolume(outBoundDeliveryDtlOID, itor.getTareVolume().multiply(itor.getHUMaterialIDQuantity()));// 体积
		deliveryDtl.setGrossWeightUnitID(outBoundDeliveryDtlOID, itor.getWeightUnit());// 重量单位
		deliveryDtl.setVolumeUnitID(outBoundDeliveryDtlOID, itor.getVolumeUnit());// 体积单位
		deliveryDtl.setItemCategoryUsageID(outBoundDeliveryDtlOID, itor.getItemCategoryUsageID()); // 项目类别用法
		deliveryDtl.setItemCategoryGroupsID(outBoundDeliveryDtlOID, itor.getItemCategoryGroupsID()); // 项目类别组
		deliveryDtl.setMaterialID(outBoundDeliveryDtlOID, itor.getPackageMaterial());
		deliveryDtl.setBusinessQuantity(outBoundDeliveryDtlOID, itor.getHUMaterialIDQuantity()); // 物料业务数量
		if (itor.getItemCategoryHigherLevelItemID() > 0) { // 上级项目类别
			deliveryDtl.setItemCategoryHigherLevelItemID(outBoundDeliveryDtlOID,
					itor.getItemCategoryHigherLevelItemID());
		}
		deliveryDtl.setItemCategoryID(outBoundDeliveryDtlOID, itor.getItemCategoryID()); // 项目类别
		if (itor.getPackageMaterialTreeLevel().equalsIgnoreCase("1")) // 包装处理状态等级根据物料在原包装层级的初始层级是否为1来判断是否根包装
		{
			deliveryDtl.setPackageStatus(outBoundDeliveryDtlOID, "A");
		} else {
			deliveryDtl.setPackageStatus(outBoundDeliveryDtlOID, "C");
		}
	}

	public void changeNum() throws Throwable {

		// Reacts to a quantity change on a content row of the instruction grid by comparing Qty
		// with its earlier value QtyCopy. An increase is taken from the Z row of the same HU ID
		// below and throws if too little is left. A decrease goes back to a Z row, or to a new
		// one. The row's totals are then rescaled, the difference is added to the ancestors'
		// loads, and statuses are recomputed upward.
		RichDocument doc = this.getDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(_context);
		Long packProcessPackInstrOID = doc.getCurrentOID("ESD_PackProcessPackInstr");
		DataTable packProcessPackInstrTable = packProcess.getDataTable("ESD_PackProcessPackInstr");
		int currentRow = 0;
		for (int i = 0; i < packProcessPackInstrTable.size(); i++) {
			if (packProcessPackInstrTable.getLong(i, "OID").equals(packProcessPackInstrOID)) {
				currentRow = i;
				break;
			}
		}
		// currentTreeLevel is the parent's level, one above the edited row.
		int currentTreeLevel = Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrOID)) - 1;
		UnitFormula unitFml = new UnitFormula(_context);
		if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("C")) {
			BigDecimal diffQty = packProcess.getQty(packProcessPackInstrOID)
					.subtract(packProcess.getQtyCopy(packProcessPackInstrOID));
			if (diffQty.compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal category_Z_Qty = BigDecimal.ZERO;
				int category_Z_row = 0;
				// Takes the first Z row below with the same HU ID; its quantity is what can still
				// be added.
				for (int i = currentRow + 1; i < packProcessPackInstrTable.size(); i++) {
					Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
					if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("Z")
							&& packProcess.getHUIDPI(packProcessPackInstrOID_inner) == packProcess
									.getHUIDPI(packProcessPackInstrOID)) {
						category_Z_Qty = packProcess.getQty(packProcessPackInstrOID_inner);
						category_Z_row = i;
						break;
					}
				}
				if (category_Z_Qty.compareTo(BigDecimal.ZERO) > 0) {
					// If the increase exceeds the leftover, Qty is restored and the message gives
					// the maximum. For example, QtyCopy 5 raised to 8 with 2 left restores 5 and
					// reports 7.
					if (diffQty.compareTo(category_Z_Qty) > 0) {
						packProcess.setQty(packProcessPackInstrOID, packProcess.getQtyCopy(packProcessPackInstrOID));
						throw new Exception(
								"最大数量为" + packProcess.getQtyCopy(packProcessPackInstrOID).add(category_Z_Qty));
					} else {
						// An increase equal to the leftover deletes the Z row. A smaller one
						// shrinks it and rescales its totals from weight divided by its QtyCopy.
						// For example, QtyCopy 4 and weight 10 with new quantity 3 give 2.500
						// times 3, which is 7.500.
						if (diffQty.compareTo(category_Z_Qty) == 0) {
							packProcessPackInstrTable.delete(category_Z_row);
						} else {
							Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(category_Z_row,
									"OID");
							packProcess.setQty(packProcessPackInstrOID_inner,
									category_Z_Qty.subtract(diffQty));
							packProcess.setTotalVolumePI(
									packProcessPackInstrOID_inner,
									packProcess.getTotalVolumePI(packProcessPackInstrOID_inner).divide(
											packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3,
											RoundingMode.HALF_UP)
											.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
							packProcess.setTotalWeightPI(
									packProcessPackInstrOID_inner,
									packProcess.getTotalWeightPI(packProcessPackInstrOID_inner).divide(
											packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3,
											RoundingMode.HALF_UP)
											.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
						}
					}
				} else {
					// No positive leftover means nothing more can be packed, so Qty is restored
					// and the method throws.
					packProcess.setQty(packProcessPackInstrOID, packProcess.getQtyCopy(packProcessPackInstrOID));
					throw new Exception("该物料已完全包装！");
				}
			} else if (diffQty.compareTo(BigDecimal.ZERO) < 0) {
				int huid = packProcess.getHUIDPI(packProcessPackInstrOID);
				int category_Z_row = findZRowIndex(huid, packProcess, packProcessPackInstrTable, currentRow);
				// For a decrease, the Z row gets its QtyCopy minus the negative difference. For
				// example, QtyCopy 2 with a decrease of 3 gives 5, and its totals are rescaled the
				// same way.
				if (category_Z_row > 0) {
					Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(category_Z_row, "OID");
					packProcess.setQty(packProcessPackInstrOID_inner,
							packProcess.getQtyCopy(packProcessPackInstrOID_inner).subtract(diffQty));
					packProcess.setTotalVolumePI(
							packProcessPackInstrOID_inner,
							packProcess.getTotalVolumePI(packProcessPackInstrOID_inner)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
					packProcess.setTotalWeightPI(
							packProcessPackInstrOID_inner,
							packProcess.getTotalWeightPI(packProcessPackInstrOID_inner)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID_inner), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(packProcessPackInstrOID_inner)));
				} else {
					// Without a Z row, a new level-1 Z row holds the returned amount. Its totals
					// use the edited row's per-unit values, taken from its totals divided by
					// QtyCopy.
					Long newRow = packProcessPackInstrTable
							.getLong(doc.appendDetail("ESD_PackProcessPackInstr"), "OID");
					packProcess.setTreeLevel(newRow, "1");
					packProcess.setHUIDPI(newRow, packProcess.getHUIDPI(packProcessPackInstrOID));
					packProcess.setMaterialID(newRow, packProcess.getMaterialID(packProcessPackInstrOID));
					packProcess.setBatchCodePackInst(newRow,
							packProcess.getBatchCodePackInst(packProcessPackInstrOID));
					packProcess.setCategoryInHU(newRow, "Z");
					packProcess.setQty(newRow, BigDecimal.ZERO.subtract(diffQty));
					packProcess.setPlantInPackInstrID(newRow,
							packProcess.getPlantInPackInstrID(packProcessPackInstrOID));
					packProcess.setStorageLocationID(newRow,
							packProcess.getStorageLocationID(packProcessPackInstrOID));
					packProcess.setTotalWeightPI(
							newRow,
							packProcess
									.getTotalWeightPI(packProcessPackInstrOID)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(newRow)));
					packProcess.setPIWeightUnitID(newRow,
							packProcess.getPIWeightUnitID(packProcessPackInstrOID));
					packProcess.setTotalVolumePI(
							newRow,
							packProcess
									.getTotalVolumePI(packProcessPackInstrOID)
									.divide(packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP)
									.multiply(packProcess.getQty(newRow)));
					packProcess.setPIVolumeUnitID(newRow,
							packProcess.getPIVolumeUnitID(packProcessPackInstrOID));
					packProcess.setPIItemCategoryID(newRow,
							packProcess.getPIItemCategoryID(packProcessPackInstrOID));
					packProcess.setRefMaterialPIID(newRow,
							packProcess.getRefMaterialPIID(packProcessPackInstrOID));
					packProcess.setPIParentRowNo(newRow,
							packProcess.getPIParentRowNo(packProcessPackInstrOID));
					packProcess.setSrcSaleOrderBillIDPI(newRow,
							packProcess.getSrcSaleOrderBillIDPI(packProcessPackInstrOID));
				}
			} else {
				return;
			}
		} else if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("Z")) {
			// Z rows need no propagation, because they sit outside every HU.
			return;
		}
		// The totals before rescaling are kept, so the difference after rescaling is what the
		// ancestors gain or lose.
		BigDecimal loadWeightPI = packProcess.getTotalWeightPI(packProcessPackInstrOID);
		BigDecimal loadVolumePI = packProcess.getTotalVolumePI(packProcessPackInstrOID);
		BigDecimal firstRowWeight = BigDecimal.ZERO;
		BigDecimal firstRowVolume = BigDecimal.ZERO;
		// weightPI is computed from TotalVolumePI and written back to TotalVolumePI, while
		// volumePI is computed from TotalWeightPI and written back to TotalWeightPI.
		BigDecimal weightPI = packProcess.getQty(packProcessPackInstrOID).multiply(
				packProcess.getTotalVolumePI(packProcessPackInstrOID).divide(
						packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP));
		BigDecimal volumePI;
		volumePI = packProcess.getQty(packProcessPackInstrOID).multiply(
				packProcess.getTotalWeightPI(packProcessPackInstrOID).divide(
						packProcess.getQtyCopy(packProcessPackInstrOID), 3, RoundingMode.HALF_UP));
		packProcess.setTotalVolumePI(packProcessPackInstrOID, weightPI);
		packProcess.setTotalWeightPI(packProcessPackInstrOID, volumePI);
		// For example, QtyCopy 5 with a total weight of 10 and a new quantity of 8 gives a unit of
		// 2.000, a new total of 16, and ancestors gain 6.
		firstRowWeight = volumePI.subtract(loadWeightPI);
		firstRowVolume = weightPI.subtract(loadVolumePI);
		accumulateLoadUp(packProcess, currentRow, currentTreeLevel, unitFml, firstRowWeight, firstRowVolume);
		this.propagateHUStatus(packProcessPackInstrTable, packProcess, currentRow, currentTreeLevel);
	}

	/**
	 * Finds the nearest category A row above at currentTreeLevel and checks the edited row's
	 * quantity against the matching detail of that HU's instruction. It combines the outcome with
	 * computeHUStatus for the HU's children, stores the result, and then recomputes higher
	 * ancestors through applyStatusToLevels. An HU whose instruction has no check profile ends the
	 * whole update.
	 */
	private void propagateHUStatus(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int currentRow,
			int currentTreeLevel) throws Throwable {
		int computedStatus;
		int root = 3;// 包装处理状态，取各检查结果中的最小值
		Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(currentRow, "OID");
		BigDecimal currentCategoryCQuantity = packProcess.getQty(packProcessPackInstrOID);
		Long materialID = packProcess.getMaterialID(packProcessPackInstrOID);
		BigDecimal currentCategopyCSumQuantity = BigDecimal.ZERO;
		int remainingRow = 0;
		for (int i = currentRow - 1; i >= 0; i--) {
			Long packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("A")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner).equalsIgnoreCase(
						String.valueOf(currentTreeLevel))) {
					Long packCheckProfileOID = ESD_PackingInstructions.loader(_context)
							.OID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner)).load()
							.getCheckProfile();
					if (packCheckProfileOID > 0l) {
						ESD_CheckProfile4PackStatus packCheckProfile = ESD_CheckProfile4PackStatus.loader(_context)
								.OID(packCheckProfileOID).load();
						SD_PackingInstructions packInstr = SD_PackingInstructions.loader(_context)
								.ID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner)).load();
						PackageUtils.PackingInstructions packInstrumentAdpater = new PackageUtils.PackingInstructions(
								this, packInstr);
						List<ESD_PackingInstructionsDtl> packInstrCDtlList = ESD_PackingInstructionsDtl.loader(
								_context).SOID(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner))
								.loadList();
						for (ESD_PackingInstructionsDtl packInstrCDtl : packInstrCDtlList) {
							if (packInstrCDtl.getMaterial().equals(materialID)) {
								currentCategopyCSumQuantity = packInstrCDtl.getTotalQty();
								BigDecimal currentCategoryCMinQuantity = packInstrCDtl.getMinimumQty();
								BigDecimal currentCategoryCRoundQuantity = packInstrCDtl.getRoundingQty();
								// The checks are exclusive except for rounding. For example, with
								// target 10, minimum 4 and rounding 3, a quantity of 5 fails the
								// target and, since 5 mod 3 = 2, also the rounding. The status
								// becomes the lowest of those profile values and 3.
								if (currentCategoryCQuantity.compareTo(currentCategopyCSumQuantity) > 0) {
									// 目标数量已超过
									root = root < packCheckProfile.getTargetQtyExceeded() ? root : packCheckProfile
											.getTargetQtyExceeded();
								} else if (currentCategoryCQuantity.compareTo(currentCategoryCMinQuantity) < 0) {
									// 最小数量未达到
									root = root < packCheckProfile.getMinQtyNotReached() ? root : packCheckProfile
											.getMinQtyNotReached();
								} else if (currentCategoryCQuantity.compareTo(currentCategopyCSumQuantity) < 0
										&& currentCategoryCQuantity.compareTo(currentCategoryCMinQuantity) >= 0) {
									// 目标数量未达到
									root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
											.getTargetQtyNotReached();
									if (currentCategoryCRoundQuantity.compareTo(BigDecimal.ZERO) > 0
											&& currentCategoryCQuantity.divideAndRemainder(
													currentCategoryCRoundQuantity)[1].compareTo(BigDecimal.ZERO) != 0) {
										// 包装资料取整数量被违背
										root = root < packCheckProfile.getRoundingQtyViolated() ? root
												: packCheckProfile.getRoundingQtyViolated();
									}
								}
								break;
							}
						}
						computedStatus = computeHUStatus(packProcessPackInstrTable, packProcess, root, i,
								packCheckProfile, packInstrumentAdpater);
						packProcess.setStatus(packProcessPackInstrOID_inner, computedStatus);
						// The parent's row index becomes the starting point for the levels above.
						remainingRow = i;
						break;
					} else {
						return;
					}
				}
			}
		}
		// A remainingRow of 0 means no parent HU was found, or it sits on row 0, so no higher
		// levels are revisited.
		if (currentTreeLevel > 1 && remainingRow != 0) {
			currentTreeLevel--;
			applyStatusToLevels(packProcessPackInstrTable, packProcess, currentTreeLevel, remainingRow);
		}
	}

	/**
	 * Lowers root by checking the HU's direct children, collected until a blank row or a row on
	 * the HU's level or above. The statuses of direct sub-HUs are folded in and the sub-HUs are
	 * counted per instruction, and the quantities of direct contents are recorded per material.
	 * These are then compared with the instruction's sub-instruction details and its material and
	 * reference-material details.
	 */
	private int computeHUStatus(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int root,
			int currentRow, ESD_CheckProfile4PackStatus packCheckProfile,
			PackageUtils.PackingInstructions packInstrumentAdpater) throws Throwable {
		Long packProcessPackInstrOID_inner;
		int computedStatus;
		Map<Long, BigDecimal> sumCategoryCQuantityAsMap = new HashMap<Long, BigDecimal>(); // 包装处理引用项目类别组为C的最小粒度子项数量MAP
		Map<Long, Long> sumCategoryAHUQuantityAsMap = new HashMap<Long, Long>(); // 包装处理引用项目类别组为A的子项包装说明数量MAP
		for (int i = currentRow + 1; i < packProcessPackInstrTable.size(); i++) {
			packProcessPackInstrOID_inner = packProcessPackInstrTable.getLong(i, "OID");
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).isEmpty()) {
				break;
			}
			// Levels are compared as strings, which follows numeric order only while levels have a
			// single digit.
			if (packProcess.getTreeLevel(packProcessPackInstrOID_inner).compareTo(
					packProcess.getTreeLevel(packProcessPackInstrTable.getLong(currentRow, "OID"))) <= 0) {
				break;
			}
			if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("A")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner)
						.equalsIgnoreCase(
								String.valueOf(Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrTable
										.getLong(currentRow, "OID"))) + 1))) {
					root = root < packProcess.getStatus(packProcessPackInstrOID_inner) ? root : packProcess
							.getStatus(packProcessPackInstrOID_inner);
					if (sumCategoryAHUQuantityAsMap.containsKey(packProcess
							.getPackingInstructionsID(packProcessPackInstrOID_inner))) {
						sumCategoryAHUQuantityAsMap.put(
								packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner),
								sumCategoryAHUQuantityAsMap.get(packProcess
										.getPackingInstructionsID(packProcessPackInstrOID_inner)) + 1);
					} else {
						sumCategoryAHUQuantityAsMap
								.put(packProcess.getPackingInstructionsID(packProcessPackInstrOID_inner), 1l);
					}
				}
			} else if (packProcess.getCategoryInHU(packProcessPackInstrOID_inner).equalsIgnoreCase("C")) {
				if (packProcess.getTreeLevel(packProcessPackInstrOID_inner)
						.equalsIgnoreCase(
								String.valueOf(Integer.parseInt(packProcess.getTreeLevel(packProcessPackInstrTable
										.getLong(currentRow, "OID"))) + 1))) {
					sumCategoryCQuantityAsMap.put(packProcess.getMaterialID(packProcessPackInstrOID_inner),
							packProcess.getQty((packProcessPackInstrOID_inner)));
				}
			}
		}
		List<ESD_PackingInstructionsDtl> sumCategoryAHUPackInstrList = packInstrumentAdpater
				.getAllSubPackingInstructionsDtl();
		if (sumCategoryAHUQuantityAsMap.size() > 0 && sumCategoryAHUPackInstrList.size() > 0) {
			// Fewer distinct child instructions than required gives sub-HU-missing. Otherwise each
			// required count is compared: for example, 3 HUs required and 2 present gives
			// target-not-reached.
			if (sumCategoryAHUPackInstrList.size() > sumCategoryAHUQuantityAsMap.size()) {
				// 子级HU缺失
				root = root < packCheckProfile.getSubHUMissing() ? root : packCheckProfile.getSubHUMissing();
			} else {
				for (ESD_PackingInstructionsDtl sumCategoryAHUPackInstr : sumCategoryAHUPackInstrList) {
					if (sumCategoryAHUPackInstr.getTotalQty().intValue() > sumCategoryAHUQuantityAsMap
							.get(sumCategoryAHUPackInstr.getPackingInstruction())) {
						// 目标数量未达到
						root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
								.getTargetQtyNotReached();
					}
				}
			}
		} else if (sumCategoryAHUQuantityAsMap.size() == 0 && sumCategoryAHUPackInstrList.size() > 0) {
			// 子级HU缺失
			root = root < packCheckProfile.getSubHUMissing() ? root : packCheckProfile.getSubHUMissing();
		} else if (sumCategoryAHUQuantityAsMap.size() > 0 && sumCategoryAHUPackInstrList.size() == 0) {
		}
		List<ESD_PackingInstructionsDtl> sumCategoryCPackInstrList = packInstrumentAdpater
				.getAllMatPackingInstructionsDtl();
		sumCategoryCPackInstrList.addAll(packInstrumentAdpater.getAllRefPackingInstructionsDtl());
		// Contents are checked the same way. Fewer materials present than required gives
		// target-not-reached, and so does a detail's target quantity above the quantity recorded
		// for its material.
		if (sumCategoryCQuantityAsMap.size() > 0 && sumCategoryCPackInstrList.size() > 0) {
			if (sumCategoryCPackInstrList.size() > sumCategoryCQuantityAsMap.size()) {
				// 目标数量未达到
				root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
						.getTargetQtyNotReached();
			} else {
				for (ESD_PackingInstructionsDtl sumCategoryCPackInstr : sumCategoryCPackInstrList) {
					if (sumCategoryCPackInstr.getTotalQty().compareTo(
							sumCategoryCQuantityAsMap.get(sumCategoryCPackInstr.getMaterial())) > 0) {
						// 目标数量未达到
						root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
								.getTargetQtyNotReached();
					}
				}
			}
		} else if (sumCategoryCQuantityAsMap.size() == 0 && sumCategoryCPackInstrList.size() > 0) {
			// 目标数量未达到
			root = root < packCheckProfile.getTargetQtyNotReached() ? root : packCheckProfile
					.getTargetQtyNotReached();
		} else if (sumCategoryCQuantityAsMap.size() > 0 && sumCategoryCPackInstrList.size() == 0) {
		}
		computedStatus = root;
		return computedStatus;
	}

	/**
	 * Walks up from remainingRow to the nearest category A row at outerTreeLevel and recomputes
	 * its status from its children, starting at 3. It then repeats one level up from that row
	 * until level 1 is done. An instruction without a check profile ends the walk.
	 */
	private void applyStatusToLevels(DataTable packProcessPackInstrTable, SD_PackProcess packProcess, int outerTreeLevel, int remainingRow) throws Throwable {
		int root = 3;
		int i = remainingRow - 1;
		while (i >= 0) {
			Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(i, "OID");
			if (packProcess.getCategoryInHU(packProcessPackInstrOID).equalsIgnoreCase("A") && packProcess.getTreeLevel(packProcessPackInstrOID).equalsIgnoreCase(String.valueOf(outerTreeLevel))) {
				Long packCheckProfileOID = ESD_PackingInstructions.loader(_context)
						.OID(packProcess.getPackingInstructionsID(packProcessPackInstrOID)).load()
						.getCheckProfile();
				if (packCheckProfileOID > 0l) {
					ESD_CheckProfile4PackStatus packCheckProfile = ESD_CheckProfile4PackStatus.loader(_context)
							.OID(packCheckProfileOID).load();
					SD_PackingInstructions packInstr = SD_PackingInstructions.loader(_context)
							.ID(packProcess.getPackingInstructionsID(packProcessPackInstrOID)).load();
					PackageUtils.PackingInstructions packInstrumentAdpater = new PackageUtils.PackingInstructions(this, packInstr);
					int computedStatus = this.computeHUStatus(packProcessPackInstrTable, packProcess, root, i, packCheckProfile, packInstrumentAdpater);
					packProcess.setStatus(packProcessPackInstrOID, computedStatus);
					remainingRow = i;
					break;
				} else {
					return;
				}
			}
			i--;
		}
		
		if (outerTreeLevel > 1) {
			outerTreeLevel--;
			applyStatusToLevels(packProcessPackInstrTable, packProcess, outerTreeLevel, remainingRow);
		}
	}

	// 递归方法，用于累加上级重量与体积
	private void accumulateLoadUp(SD_PackProcess packProcess, int currentRow, int currentTreeLevel, UnitFormula unitFml,
			BigDecimal weightPIUpperRowNo, BigDecimal volumePIUpperRowNo) throws Throwable {
		// Adds the changed weight and volume to the nearest row above at currentTreeLevel,
		// converting from the edited row's units into that row's units, and then continues upward
		// from that row with the converted amounts. A missing unit on either side turns that
		// amount into zero for the levels above. The walk stops after level 1.
		for (int i = currentRow - 1; i >= 0; i--) {
			DataTable packProcessPackInstrTable = packProcess.getDataTable("ESD_PackProcessPackInstr");
			Long packProcessPackInstrOIDUpper = packProcessPackInstrTable.getLong(i, "OID");
			Long packProcessPackInstrOID = packProcessPackInstrTable.getLong(currentRow, "OID");
			Long weightPIUpperID = 0l;
			Long weightPIID = 0l;
			Long volumePIUpperID = 0l;
			Long volumePIID = 0l;
			if (packProcess.getTreeLevel(packProcessPackInstrOIDUpper).equalsIgnoreCase(
					String.valueOf(currentTreeLevel))) {
				Long weightPIID1 = packProcess.getPIWeightUnitID(packProcessPackInstrOIDUpper);
				Long weightPIUpperID1 = packProcess.getPIWeightUnitID(packProcessPackInstrOID);
				if (weightPIID1 > 0 && weightPIUpperID1 > 0) {
					packProcess
							.setLoadWeightPI(
									packProcessPackInstrOIDUpper,
									packProcess.getLoadWeightPI(packProcessPackInstrOIDUpper).add(
											unitFml.getUnitExValue(weightPIUpperID1, weightPIID1, weightPIUpperRowNo)));
				}
				Long volumePIID1 = packProcess.getPIVolumeUnitID(packProcessPackInstrOIDUpper);
				Long volumePIUpperID1 = packProcess.getPIVolumeUnitID(packProcessPackInstrOID);
				if (volumePIID1 > 0 && volumePIUpperID1 > 0) {
					packProcess
							.setLoadVolumePI(
									packProcessPackInstrOIDUpper,
									packProcess.getLoadVolumePI(packProcessPackInstrOIDUpper).add(
											unitFml.getUnitExValue(volumePIUpperID1, volumePIID1, volumePIUpperRowNo)));
				}
				// Level 1 is the top, so nothing above it receives load.
				if (currentTreeLevel == 1) {
					break;
				}
				currentTreeLevel--;
				if (volumePIID1 > 0 && volumePIUpperID1 > 0) {
					volumePIUpperRowNo = unitFml.getUnitExValue(volumePIUpperID1, volumePIID1, volumePIUpperRowNo);
				} else {
					volumePIUpperRowNo = BigDecimal.ZERO;
				}
				if (weightPIUpperID1 > 0 && weightPIID1 > 0) {
					weightPIUpperRowNo = unitFml.getUnitExValue(weightPIUpperID1, weightPIID1, weightPIUpperRowNo);
				} else {
					weightPIUpperRowNo = BigDecimal.ZERO;
				}
				// Recursion continues only while something is left to add; when both amounts are
				// zero, the remaining rows are scanned without changing anything.
				if (volumePIUpperRowNo.compareTo(BigDecimal.ZERO) != 0
						|| weightPIUpperRowNo.compareTo(BigDecimal.ZERO) != 0) {
					accumulateLoadUp(packProcess, i, currentTreeLevel, unitFml, weightPIUpperRowNo, volumePIUpperRowNo);
					break;
				}
			}
		}

	}

	/**
	 * Fills the packed-material grid from the parent sale order. Stored rows of other bills that
	 * have no source order are deleted first. Each line then gets a row unless its item category's
	 * packing control is B, the line is itself PACK usage, or HU or packed-material rows are
	 * already stored for it. New rows start fully open with packed 0.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void addPackInstruction() throws Throwable {
		// 新增包装处理
		// 对所有的销售订单行，对每行的物料，定位包装指令处理的汇总行，插入包装指令处理明细行
		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this._context.getParentDocument());
		DataTable dt_esd_saleorder = saleOrder.getDataTable("ESD_SaleOrderDtl");
		// An order without lines does nothing, not even the deletion.
		if (dt_esd_saleorder.size() == 0) {
			return;
		}
		// 定位销售订单头ID
		Long SaleOrderID = saleOrder.getBillIDInDtl(dt_esd_saleorder.getLong(0, "OID"));
		deleteProcessRowsForSO(SaleOrderID);
		// 往包装指令处理文档的成品体积明细行里面插入行
		SD_PackProcess packProcess = SD_PackProcess.parseEntity(this._context);
		DataTable packProcess_dt = packProcess.getDataTable("ESD_PackProcessPackedMat");
		for (int j = 0; j < dt_esd_saleorder.size(); j++) {
			Long saleOrderDtlOID = dt_esd_saleorder.getLong(j, "OID");
			ESD_SaleOrderDtl esd_saleorder_dtl = saleOrder.esd_saleOrderDtl(saleOrderDtlOID);
			/*
			 * 该销售订单行的可包装属性为否时，直接不处理
			 */
			Long packIntemCategoryID = esd_saleorder_dtl.getItemCategoriesID();
			// The item category is loaded by SOID using the line's item category ID.
			ESD_ItemCategories esd_itemcategories = ESD_ItemCategories.loader(this._context).SOID(packIntemCategoryID)
					.load();
			String packingControl = esd_itemcategories.getPackingControl();
			if (packingControl.equalsIgnoreCase("B")) {
				continue;
			}
			/*
			 * 需求使用指令=Pack时，不插入包装指令处理的明细
			 */
			Long requirementUseID = getPackUsageID();// 取自小类的“PACK需求使用”固定为"PACK"
			Long item_requirementUseID = esd_saleorder_dtl.getItemCategoryUsageID();
			if (item_requirementUseID.equals(requirementUseID)) {
				continue;
			}
			/*
			 * 已经存在HU包装完成数量或者在包装处理未装箱物料的数量不为0时，也不再插入包装指令处理里面
			 */
			boolean OK = false;
			Long materialBillID = esd_saleorder_dtl.getOID();
			List<ESD_PackProcessAllHU> esd_processAllHUes = ESD_PackProcessAllHU.loader(this._context)
					.HUID(saleOrder.getMaterialBillDtlID(saleOrderDtlOID)).loadList();
			List<ESD_PackProcessPackedMat> esd_packProcessPackedMats = ESD_PackProcessPackedMat.loader(this._context)
					.HUID_MaterialBePacked(materialBillID).loadList();

			// Either query returning a list counts as already packed, and the line is skipped.
			if (!(esd_processAllHUes == null && esd_packProcessPackedMats == null)) {
				OK = true;
			}
			// 是包装完成数量为0时，才进行包装指令处理文档的成品体积明细插入文档
			if (!OK) {
				// 插入包装文档的数据
				int oidNoDirty = getDocument().appendDetail("ESD_PackProcessPackedMat");
				Long oid = packProcess_dt.getLong(oidNoDirty, "OID");
				// 销售订单作为单据对象，插入包装指令处理明细行时
				packProcess.setHUID_MaterialBePacked(oid, materialBillID);
				// 被包装的物料
				packProcess.setMaterialBePackedID(oid, esd_saleorder_dtl.getMaterialID());
				// 总量
				packProcess.setTotalQty(oid, esd_saleorder_dtl.getBaseQuantity());
				// 业务数量
				packProcess.setBusinessQuantity(oid, esd_saleorder_dtl.getBaseQuantity());
				// 已包数量
				packProcess.setPackQuantity(oid, BigDecimal.ZERO);
				// 基本单位
				packProcess.setUnitID(oid, esd_saleorder_dtl.getBaseUnitID());
				// 工厂
				packProcess.setMatPlantID(oid, esd_saleorder_dtl.getPlantID());
				// 销售订单头信息
				packProcess.setDocumentNumber(oid, saleOrder.getDocumentNumber());
				// 上层行号
				packProcess.setParentRowNo(oid, esd_saleorder_dtl.getSequence());
				// 总重量
				packProcess.setMatTotalWeight(oid, esd_saleorder_dtl.getGrossWeight());
				// 重量单位
				packProcess.setMatWeithtUnitID(oid, esd_saleorder_dtl.getWeightUnitID());
				// 体积
				packProcess.setMatTotalVolume(oid, esd_saleorder_dtl.getVolume());
				// 体积单位
				packProcess.setMatVolumeUnitID(oid, esd_saleorder_dtl.getVolumeUnitID());
				// 批次
				packProcess.setBatchCode(oid, esd_saleorder_dtl.getBatchCode());
				// 特殊库存标识
				packProcess.setSpecialIdentity(oid, esd_saleorder_dtl.getSpecialIdentity());
				// 发货过账数量
				packProcess.setDeliveryTotalQty(oid, esd_saleorder_dtl.getBaseQuantity());
				// 销售订单行小类
				packProcess.setPMItemCategoryID(oid, esd_saleorder_dtl.getItemCategoriesID());
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void addMaterialAndBillID() throws Throwable {
		// 获得定义包装指令-用于所有物料单据(上层单据)
		RichDocument rd = _context.getParentDocument();
		// Copies each item row (ParentRowNo greater than 0) of the parent pack process into the
		// per-material instruction grid, along with its bill detail ID and material, so an
		// instruction can be chosen for each item.
		SD_DefinePackIns4AllMat def_packIns = SD_DefinePackIns4AllMat.parseEntity(_context);
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		DataTable packProcess_dt = packProcess.getDataTable("ESD_PackProcessPackedMat");
		DataTable def_packedins_dt = def_packIns.getDataTable("ESD_MatPackInstructions");
		// 循环包装指令处理的被包装物料明细行
		for (int i = 0; i < packProcess_dt.size(); i++) {
			// 包装行OID
			Long packRowOID = packProcess_dt.getLong(i, "OID");
			int parentrowNo = packProcess.getParentRowNo(packRowOID);
			// 上层行号不大于0，为创建的行，不进行处理
			if (parentrowNo <= 0) {
				// Rows added by packing itself, such as HUs listed as materials, have no parent
				// row and are left out.
				continue;
			} else {
				int rowID = getDocument().appendDetail("ESD_MatPackInstructions");
				Long packIns4SingleMatOID = def_packedins_dt.getLong(rowID, "OID");
				// 单据ID=被包装物料单据ID
				def_packIns.setBillID(packIns4SingleMatOID, packProcess.getHUID_MaterialBePacked(packRowOID));
				// 物料ID=被包装物料
				def_packIns.setMaterialID(packIns4SingleMatOID, packProcess.getMaterialBePackedID(packRowOID));
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getPackInstrList(Long tmpPackStrctureID) throws Throwable {
		// 逗号隔开多个包装指令
		if (tmpPackStrctureID <= 0) {
			// A positive argument returns every packing instruction OID, comma-separated and in
			// load order; anything else returns "0".
			return "0";
		}
		StringBuilder sb = new StringBuilder();
		List<ESD_PackingInstructions> packInstrs = ESD_PackingInstructions.loader(_context).loadList();
		for (ESD_PackingInstructions packInstr : packInstrs) {
			sb = sb.append(packInstr.getOID() + ",");
		}
		return sb.substring(0, sb.length() - 1);
	}

	@FunctionSetValue
	public String getPackInstructions() throws Throwable {
		// Returns the DefinePackInstr values of the grid joined with commas in row order, or null
		// when the grid is empty.
		StringBuilder sb = new StringBuilder();
		// 获得包装指令的值
		SD_DefinePackIns4AllMat definePack = SD_DefinePackIns4AllMat.parseEntity(_context);
		List<ESD_MatPackInstructions> esd_matPackInstructions = definePack.esd_matPackInstructionss();
		for (ESD_MatPackInstructions esd_matPackInstruction : esd_matPackInstructions) {
			Long packInstr = esd_matPackInstruction.getDefinePackInstr();
			sb = sb.append(packInstr + ",");
		}
		if (sb.length() > 1) {
			return sb.substring(0, sb.length() - 1);
		} else {
			return null;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void comfirmPackInstructions() throws Throwable {
		// Applies the instructions chosen in the per-material grid. The n-th chosen instruction is
		// paired with the n-th item row (ItemNo greater than 0) and keyed by material, so both
		// must be listed in the same order. Each open item is packed with its instruction, results
		// and leftovers are written to the instruction grid, and every row gets the plant of the
		// first item in parent-row order.
		RichDocument rd = _context.getParentDocument();
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		// 包装指令，包装物料行
		HashMap<Long, List<Long>> instructionAndPackMat = new HashMap<Long, List<Long>>();
		String packIns_list = getPackInstructions();
		if (packIns_list != null && packIns_list.length() > 0) {
			String[] packIns_List = packIns_list.split(",");
			Long[] packInstrList = TypeConvertor.toLongArray(packIns_List);
			int index = 0;
			for (ESD_PackProcessPackedMat mat : packProcess.esd_packProcessPackedMats()) {
				// 新增行时不处理
				if (mat.getItemNo() <= 0) {
					continue;
				}
			
				List<Long> instruction_Liset = new ArrayList<Long>();
				instruction_Liset.add(packInstrList[index]);
				// When two item rows share a material, the later instruction replaces the earlier
				// one.
				instructionAndPackMat.put(TypeConvertor.toLong(mat.getMaterialBePacked()), instruction_Liset);
				index++;
			}
		}
		// 循环所有的包装物料，判断该物料的包装状态是否完成
		List<PackMaterial> packMatList = new ArrayList<PackageUtils.PackMaterial>();
		List<PackMaterial> packMatList_firstDet = new ArrayList<PackageUtils.PackMaterial>();
		List<PackMaterial> allUnpackedList = new ArrayList<PackageUtils.PackMaterial>();
		int index = 0;
		// Fully packed rows and rows with ItemNo 0 are skipped; each remaining row is added both
		// as an item to walk and as a working copy for Pack.
		for (ESD_PackProcessPackedMat mat : packProcess.esd_packProcessPackedMats()) {

			// 判断包装数量是否相等
			if (mat.getPackQuantity().compareTo(mat.getBusinessQuantity()) == 0 || mat.getItemNo() == 0) {
				continue;
			}
			// 每循环一次放一个物料到列表
			PackMaterial packMat = PackMaterial.convert2PackMaterial(this, packProcess, index);
			packMatList.add(packMat);
			packMatList_firstDet.add(packMat.copy());
			index++;
		}
		for (PackMaterial instrPackMat : packMatList) {
			Long packInstrutionID = 0L;
			Long materialBePackedID = packProcess
					.getMaterialBePackedID(packProcess.getDataTable("ESD_PackProcessPackedMat").getLong(instrPackMat.getRowIndex(), "OID"));
			boolean isPackOver = false;
			for (PackMaterial mat : packMatList_firstDet) {
				if (mat.getRowIndex() == instrPackMat.getRowIndex()) {
					if (mat.allPack()) {
						isPackOver = true;
					}
				}
			}
			// 包装全部完成后，跳过次循环
			if (isPackOver) {
				continue;
			}
			// Only the first instruction of the material is used, and items without one are
			// skipped.
			if (instructionAndPackMat.get(materialBePackedID) != null) {
				packInstrutionID = instructionAndPackMat.get(materialBePackedID).get(0);
			}
			if (packInstrutionID <= 0) {
				continue;
			}
			SD_PackingInstructions packIns = SD_PackingInstructions.load(_context, packInstrutionID);
			PackageUtils.PackingInstructions instruction = new PackingInstructions(this, packIns);
			PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, instruction, packMatList_firstDet,
					instrPackMat.getRowIndex());
			pack.run4Instructions();
			// 插入装箱后的信息
			DataTable packIntr_dt = packProcess.getDataTable("ESD_PackProcessPackInstr");
			fillPackInstrByHUMaterials(this._context.getParentDocument(), packProcess, packIntr_dt, pack.getHuMaterialList());
			List<PackMaterial> tempList = pack.getAllUnPack();
			// Leftovers are replaced only when the latest run reported some, so an empty report
			// keeps the previous list.
			if (tempList.size() > 0) {
				allUnpackedList.clear();
			}
			allUnpackedList.addAll(tempList);
		}
		fillPackInstrByPackMaterials(rd, packProcess, packProcess.getDataTable("ESD_PackProcessPackInstr"), allUnpackedList,
				packMatList);
		DataTable table = packProcess.getDataTable("ESD_PackProcessPackInstr");
		// The plant of the first item in parent-row order is written to every instruction row, HU
		// rows included.
		Long factoryOid1 = findTopHUPlant(packProcess);
		for (int n = 0; n < table.size(); n++) {
			table.setLong(n, "PlantInPackInstr", factoryOid1);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void comfirmSinglePackInstruction() throws Throwable {
		// Packs leftover rows with the instruction chosen in the dialog (_PackInstractionID). All
		// Z rows become materials and Pack runs from the current row. The resulting HUs are laid
		// out after the nearest blank row above, and the old Z rows are replaced by the new
		// leftovers. Without an instruction it throws, naming the material.
		RichDocument rd = _context.getParentDocument();
		//包装指令ID是包装指令的OID
		Long packInstrutionID = TypeConvertor.toLong(_context.getParas("_PackInstractionID"));
		SD_PackProcess packProcess = SD_PackProcess.parseDocument(rd);
		// Holds the OID of the current instruction-grid row. It is used both to read the material
		// for the error message and to find the row's index.
		Long materialID = rd.getCurrentOID("ESD_PackProcessPackInstr");
		DataTable packInsDt = rd.getDataTable("ESD_PackProcessPackInstr");
		if (packInstrutionID <= 0) {
			//获取物料名称
			String materialName = BK_Material.loader(_context).OID(packProcess.getMaterialID(materialID)).loadNotNull().getName();
			//抛出异常
			throw new Exception("物料" + materialName +"未指定包装指令！");
		}
		List<PackMaterial> tempList = new ArrayList<PackMaterial>();	
		// Every Z row in the grid becomes a material, so Pack can also use leftovers from other
		// rows.
		for(int i=0; i<packInsDt.size(); i++) {
			if(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID")).equalsIgnoreCase("Z")) {
				tempList.add(PackMaterial.convert2PackMaterial3(this, packProcess, i));
			}
		}
		SD_PackingInstructions packIns = SD_PackingInstructions.load(_context, packInstrutionID);
		PackageUtils.PackingInstructions instruction = new PackingInstructions(this, packIns);
		int index = 0;
		for(int i=0; i<packInsDt.size(); i++) {
			 if(packInsDt.getLong(i, "OID").equals(materialID))
			 {
				 index = i;
				 break;
			 }
		}
		PackageUtils.Pack pack = new PackageUtils.Pack(packProcess, this, instruction, tempList,
				index);			
		pack.run4Instructions();
		//获取最后一个HU的位置
		int lastHUNo = -1;
		// The nearest blank row at or above the current row is where the layout starts; when there
		// is none, row 1 is used.
		for(int i=index; i>=0; i--)
		{
			if(StringUtil.isBlankOrNull(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID"))))
			{
				lastHUNo = i;
				break;
			}
		}		
		if(lastHUNo == -1)
		{
			lastHUNo = 1;
		}
		// If no HU was produced, the grid stays as it was.
		if(pack.getHuMaterialList().isEmpty())
		{
			return;
		}
		//对新增的物料布局
		int lastMaterialNo = layoutHUMaterials(_context.getParentDocument(), packProcess, packInsDt, pack, lastHUNo, pack.getHuMaterialList());
		//删去不必要的行
		appendEmptyRow(rd, packProcess);
		packInsDt.delete(index - lastHUNo + lastMaterialNo + 1);
		if(packProcess.getCategoryInHU(packInsDt.getLong(lastHUNo+1, "OID")).isEmpty())
		{
			packInsDt.delete(lastHUNo + 1);
		}
		// All old Z rows are deleted from the bottom up, and the leftovers reported by Pack are
		// then appended as new Z rows.
		for(int i=packInsDt.size()-1; i>=0; i--)
		{
			if(packProcess.getCategoryInHU(packInsDt.getLong(i, "OID")).equalsIgnoreCase("Z"))
			{
				packInsDt.delete(i);
			}
		}
		for (PackageUtils.PackMaterial material : pack.getAllUnPack()) {
			// addPackMaterialRow appends its own row, so the index taken here is not where the
			// leftover ends up.
			int newRow = getDocument().appendDetail("ESD_PackProcessPackInstr");
			addPackMaterialRow(packProcess, material, newRow);	
		}	
		//重新设置包装指令文档的行号
		for(int i=0; i<packInsDt.size(); i++)
		{
			// PIRowNo is renumbered 1 to n in the current order, and the grid is sorted by it
			// afterward.
			int row = i + 1;
			Long rowOID = packInsDt.getLong(i, "OID");
			packProcess.setPIRowNo(rowOID, row);
		}	
		DataTable dt = rd.getDataTable("ESD_PackProcessPackInstr");
		dt.setSort("PIRowNo", true);
		dt.sort();	
		_context.getParentDocument().addDirtyTableFlag("ESD_PackProcessPackInstr");
	}

	public Object GetAutoID() throws Throwable {
		return getMidContext().getAutoID();
	}

	/**
	 * Before saving, every HU row and instruction row without a positive SOID gets the
	 * _ParentBillID parameter as its SOID, so all rows belong to the parent bill.
	 */
	public void beforeSaveObject() throws Throwable {
		SD_PackProcess saveObj = SD_PackProcess.parseEntity(_context);
		DataTable allHuDetail = getDocument().getDataTable("ESD_PackProcessAllHU");
		for (int i = allHuDetail.size() - 1; i >= 0; i--) {
			if (allHuDetail.getLong(i, "SOID") <= 0) {
				allHuDetail.setLong(i, "SOID", TypeConvertor.toLong(_context.getParas("_ParentBillID")));
			}
		}

		DataTable packInstr = getDocument().getDataTable("ESD_PackProcessPackInstr");
		for (int i = packInstr.size() - 1; i >= 0; i--) {
			if (packInstr.getLong(i, "SOID") <= 0) {
				packInstr.setLong(i, "SOID", TypeConvertor.toLong(_context.getParas("_ParentBillID")));
			}
		}
	}

	/**
	 * 取编码为"PACK"的小类使用的OID
	 */
	private Long getPackUsageID() throws Throwable {
		// Loaded again on every call. The same OID is used to spot packaging lines and to stamp HU
		// rows with the PACK usage.
		return ESD_ItemCategoryUsage.loader(_context).Code("PACK").load().getOID();
	}

	/**
	 * Reads condition rows for the material from the first table. If it returns none, the second
	 * table is read, filtered by material only when the ID is positive; otherwise all its rows are
	 * returned.
	 */
	private DataTable queryDtlByMaterial(Long m_oid) throws Throwable {
		SqlString sql_dtl_po = SqlString
				.format("SELECT * from egs_a_p_po_100_dtl h where h.MaterialID_Dtl= %? ", m_oid);
		DataTable dt = this._context.getResultSet(sql_dtl_po);
		if (dt.size() > 0) {
			return dt;
		}
		SqlString sql_doc_po = new SqlString().append("select * from egs_a_p_po_001_dtl ");
		if (m_oid > 0) {
			sql_doc_po = sql_doc_po.append(" where materialID = ").appendPara(m_oid);
		}
		return this._context.getResultSet(sql_doc_po);
	}

	/**
	 * Rebuilds the upper-level links when a packing instruction is saved. All stored links that
	 * name this instruction as the upper level are deleted. Then each detail row that refers to
	 * another instruction adds a link on that inner instruction, with the detail's total quantity
	 * as the number of HUs, and the inner instruction is saved.
	 */
	@FunctionSetValue
	public void PreSaveObjectByPackingInstructions() throws Throwable {
		SD_PackingInstructions packIns = SD_PackingInstructions.parseEntity(_context);
		//先删除之前保存的上层包装指令记录
		SqlString sql = SqlString.format(" delete from ESD_PackingInstructionsOther where  ESD_PackingInstructionsOther.UpperLevPackInstruction = %? ", packIns.getOID());
		// The links are deleted first, so saving the same instruction twice does not duplicate
		// them.
		this._context.executeUpdate(sql);
		List<ESD_PackingInstructionsDtl> dtls = packIns.esd_packingInstructionsDtls();
		for(ESD_PackingInstructionsDtl dtl : dtls)
		{
			if(dtl.getPackingInstruction() > 0)
			{
				// Each inner instruction is loaded, extended and saved separately; a detail that
				// names the same inner instruction twice adds two links.
				SD_PackingInstructions innerIns = SD_PackingInstructions.load(this._context, dtl.getPackingInstruction());
				ESD_PackingInstructionsOther top = innerIns.newESD_PackingInstructionsOther();
				top.setUpperLevPackInstruction(packIns.getOID());
				top.setNumOfHUsInMainPackInstr(dtl.getTotalQty());
				save(innerIns);
			}
		}
	}
}
