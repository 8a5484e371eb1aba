package com.vellelia.erp.sd.packing;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESD_AssignItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PackProcessAllHU;
import com.vellelia.erp.billentity.ESD_PackProcessPackedMat;
import com.vellelia.erp.billentity.ESD_PackTransationProfile;
import com.vellelia.erp.billentity.ESD_PackagingMaterialTypes;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_PackProcess;
import com.vellelia.erp.billentity.SD_PackingInstructions;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.packing.PackageUtils.HUMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.Pack;
import com.vellelia.erp.sd.packing.PackageUtils.PackMaterial;
import com.vellelia.erp.sd.packing.PackageUtils.PackingInstructions;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
		
		// The map goes from material ID to packing-instruction IDs. Each list is consumed from the
		// front and entries are removed, so the caller's map and lists must be mutable and are
		// changed by this call.
		SD_OutboundDelivery outboundDelivery =  SD_OutboundDelivery.parseDocument(this.getDocument());
		ESD_OutboundDeliveryHead head = outboundDelivery.esd_outboundDeliveryHead();
		List<ESD_OutboundDeliveryDtl> dtlList = outboundDelivery.esd_outboundDeliveryDtls();
		
		List<PackMaterial> allPMList = new ArrayList<>();
		List<PackMaterial> allPMListCopy = new ArrayList<>();
		for (ESD_OutboundDeliveryDtl dtl : dtlList) {
			
			// Items whose package status is "_" take no part in packing.
			if (dtl.getPackageStatus().equalsIgnoreCase("_")) {
				
				continue;
			}
			
			PackMaterial packageMaterial = PackMaterial.convert2PackMaterial4(head, dtl);
			BK_Material bkMaterial = BK_Material.loader(_context).OID(packageMaterial.getMaterialID()).load();
			packageMaterial.setRefMaterialID(bkMaterial.getRefMatForPackage());
			allPMList.add(packageMaterial);
			// Pack works on the copies, so allPack is read from the copy list. allPMList keeps the
			// values as they were before packing.
			allPMListCopy.add(packageMaterial.copy());
		}
		
		List<PackMaterial> unPackList = new ArrayList<>();	// 包装按包装说明包装后余下物料
		List<HUMaterial> allHUList = new ArrayList<>(); 	// 所有层级包装物料, 包括单独包装的物料
		
		packMaterialsByInstructions(instructionList, outboundDelivery, allPMList, allPMListCopy, unPackList, allHUList);
		
		Iterator<PackMaterial> iterator = unPackList.iterator();
		while (iterator.hasNext()) {
			
			PackMaterial packMaterial = iterator.next();
			// Drops items whose open quantity TotalQty minus PackQuantity is zero. compareTo
			// ignores scale, so 5.00 minus 5 still counts as zero.
			if (packMaterial.getTotalQty().subtract(packMaterial.getPackQuantity()).compareTo(BigDecimal.ZERO) == 0) {
				
				iterator.remove();
			}
		}
		
		int maxPackStatus = 3;
		for (HUMaterial puMaterial : allHUList) {
			
			// Starts at 3 and keeps the lower of the current value and this.minPackStatus for each
			// top-level handling unit.
			maxPackStatus = maxPackStatus < this.minPackStatus(puMaterial, maxPackStatus) ? maxPackStatus : this.minPackStatus(puMaterial, maxPackStatus);
		}
		
		int minStatus = this.minPackStatusOfHUProposal();
		// A status of 0 on either side turns this check off. Otherwise nothing is saved when the
		// lowest reached status is below the profile minimum. For example, a reached status of 1
		// against a minimum of 2 returns without a pack process.
		if (maxPackStatus != 0 && minStatus != 0 && maxPackStatus < minStatus) {
			
			return;
		}
		
		SD_PackProcess packProcess = (SD_PackProcess) newBillEntity(SD_PackProcess.class);
		// The first delivery item's SOID becomes the SOID of every row, so an empty item list
		// throws here.
		List<PackMaterial> allPMList_allHu = buildPackMaterialList(dtlList.get(0).getSOID(), allHUList, outboundDelivery, packProcess);
		fillPackedMaterials(dtlList.get(0).getSOID(), unPackList, packProcess, allPMList_allHu);
		save(packProcess);
	}
	
	/**
	 * Runs one pass of instructions over the given items. When the profile allows alternative
	 * instructions, it then repeats on the leftovers with the instructions still unused.
	 */
	private void packMaterialsByInstructions(Map<Long, List<Long>> instructionList, 
											SD_OutboundDelivery outboundDelivery, 
											List<PackMaterial> allPMList, 
											List<PackMaterial> allPMListCopy, 
											List<PackMaterial> unPackList, 
											List<HUMaterial> allHUList) throws Throwable {
		
		for (PackMaterial pmAllPackInList : allPMList) {
			
			boolean hasAllPack = false;
			for (PackMaterial pmCopy : allPMListCopy) {
				
				// Items are matched to their copies by row index, not by object identity.
				if ((pmCopy.getRowIndex() == pmAllPackInList.getRowIndex()) && pmCopy.allPack()) {
					
					hasAllPack = true;
				}
			}
			
			if (hasAllPack) {
				continue;
			}
			
			Long instructionID = 0L;
			if (instructionList.get(pmAllPackInList.getMaterialID()) != null) {
				
				Iterator<Long> iterator = instructionList.get(pmAllPackInList.getMaterialID()).iterator();
				if (iterator.hasNext()) {
					
					instructionID = iterator.next();
					// Removing index 0 drops the ID just read, so each pass consumes at most one
					// instruction per material.
					instructionList.get(pmAllPackInList.getMaterialID()).remove(0);
				}
				
				// A zero ID ends the whole pass. The cleanup below and the alternative-instruction
				// round are skipped.
				if (instructionID == 0L) {
					
					return;
				}
				
				SD_PackingInstructions packingInstructions = SD_PackingInstructions.load(_context, instructionID);
				
				PackingInstructions packInstr = new PackingInstructions(this, packingInstructions);
				Pack pack = new Pack(outboundDelivery, this, packInstr, allPMListCopy, pmAllPackInList.getRowIndex());
				pack.run4Instructions();
				assignHUIDs(pack.getHuMaterialList());
				
				allHUList.addAll(pack.getHuMaterialList());
				List<PackMaterial> unPackDeliveryItemList = pack.getAllUnPack();
				// Replaced, not appended, so this holds only the remainders reported by the latest
				// Pack.
				unPackList.clear();
				unPackList.addAll(unPackDeliveryItemList);
			}
		}
		
		// Fully packed materials need no further instructions, and exhausted lists are removed
		// next. Only materials that still have candidates reach the next round.
		for (PackMaterial pmTmp : allPMListCopy) {
			
			if (pmTmp.allPack()) {
				
				instructionList.remove(pmTmp.getMaterialID());
			}
		}
		
		Iterator<Long> iteratorInstList = instructionList.keySet().iterator();
		while (iteratorInstList.hasNext()) {
			
			if (instructionList.get(iteratorInstList.next()).isEmpty()) {
				
				iteratorInstList.remove();
			}
		}
		
		// The leftovers become the new input. They are copied into both lists so the two lists
		// never share objects.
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
	 * Gives fresh IDs to handling units whose ID is zero or negative, and to category "B" entries
	 * among their other materials. Sub-units are handled recursively, and positive IDs are kept.
	 */
	private void assignHUIDs(List<HUMaterial> huMaterials) throws Throwable {
		
		for (HUMaterial huMaterial : huMaterials) {
			
			if (huMaterial.getHuID() <= 0L) {
				
				huMaterial.setHuID(this.getMidContext().getAutoID());
			}
			
			for (HUMaterial otherHuMaterial : huMaterial.getOtherHUMaterialList()) {
				
				if (otherHuMaterial.getCategoryInHU().equalsIgnoreCase("B") && otherHuMaterial.getHuID() <= 0L) {
					
					otherHuMaterial.setHuID(this.getMidContext().getAutoID());
				}
			}
			
			this.assignHUIDs(huMaterial.getSubHUMaterialList());
		}
	}
	
	private void deleteStaleProcessRows(Long keyID, Long soOID) throws Throwable {
		
		SqlString sql = SqlString.format("Delete from ESD_PackProcessAllHU where SOID  not in ( %? ,%? ) and SrcSaleOrderBillID = %? ", keyID, soOID, soOID);
		getMidContext().executeUpdate(sql);
		
		sql = SqlString.format("Delete from ESD_PackProcessPackedMat where SOID not in ( %? ,%? ) and SrcSaleOrderBillID = %? ", keyID, soOID, soOID);
		getMidContext().executeUpdate(sql);
	}
	
	private void deleteProcessRowsForSO(Long soOID) throws Throwable {
		
		SqlString sql = SqlString.format("Delete from ESD_PackProcessAllHU where SOID <> %? and SrcSaleOrderBillID = 0 ", soOID);
		getMidContext().executeUpdate(sql);
		
		sql = SqlString.format("Delete from ESD_PackProcessPackedMat where SOID <> %? and SrcSaleOrderBillID = 0 ", soOID);
		getMidContext().executeUpdate(sql);
	}
	
	/**
	 * Writes one row per leftover delivery item, then one row per top-level handling unit.
	 */
	private void fillPackedMaterials(Long soOID, List<PackMaterial> packMaterialList, SD_PackProcess packProcess, List<PackMaterial> allPMList) throws Throwable {
		
		// 包装的物料
		for (PackMaterial pm : packMaterialList) {
			
			ESD_PackProcessPackedMat packMat = packProcess.newESD_PackProcessPackedMat();
			packMat.setSOID(soOID);
			packMat.setHUID_MaterialBePacked(pm.getHuID());
			packMat.setMaterialBePacked(pm.getMaterialID());
			// PartQty is the still-open quantity. With 10 in total and 6 packed it is 4, so the
			// total weight is 4 times the gross weight.
			packMat.setPartQty(pm.getTotalQty().subtract(pm.getPackQuantity()));
			packMat.setTotalQty(pm.getTotalQty());
			packMat.setPackQuantity(pm.getPackQuantity());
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
			// "_" is used as the empty value for batch and special identity.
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
		
	private List<PackMaterial> buildPackMaterialList(Long soiID, List<HUMaterial> allHUMaterialList, SD_OutboundDelivery delivery, SD_PackProcess packProcess) throws Throwable {
		
		List<PackMaterial> packMaterialList = new ArrayList<>();
		appendHUTree(soiID, allHUMaterialList, delivery, packProcess, packMaterialList);
		return packMaterialList;
	}
	
	/**
	 * Depth first, each handling unit adds its own row, then its content rows, then its
	 * other-material rows, and then its sub-units. Row numbers follow that order.
	 */
	private void appendHUTree(Long soiID, List<HUMaterial> allHUMaterialList, SD_OutboundDelivery delivery, SD_PackProcess packProcess, List<PackMaterial> memPackMaterialList) throws Throwable {
		
		for (HUMaterial huMaterial : allHUMaterialList) {
			
			ESD_PackProcessAllHU packHUAllRow = packProcess.newESD_PackProcessAllHU();
			packHUAllRow.setSOID(soiID);
			packHUAllRow.setHUID(huMaterial.getHuID());
			// Only level "1" handling units get a caption and a root entry for the packed-material
			// list.
			if (huMaterial.getTreeLevel().equalsIgnoreCase(String.valueOf(1))) {
				
				packHUAllRow.setHUID_Caption(String.valueOf(huMaterial.getHuID()));
			}
			// Taken from the row count right after the row is created, so numbers follow creation
			// order.
			packHUAllRow.setHURowNo(packProcess.esd_packProcessAllHUs().size());
			packHUAllRow.setPackageMaterialTreeLevel(huMaterial.getTreeLevel());
			packHUAllRow.setPackageMaterial(huMaterial.getMaterialID());
			packHUAllRow.setHUMaterialIDQuantity(BigDecimal.ONE);
			packHUAllRow.setLoadWeight(huMaterial.getLoadWeight());
			packHUAllRow.setLoadVolume(huMaterial.getLoadVolume());
			// "C" marks handling-unit rows, and "D" marks the other-material rows below.
			packHUAllRow.setPackagingMaterialCategory("C");
			packHUAllRow.setPackingInstruction(huMaterial.getPackInstrID());
			
			SD_OutboundDelivery outboundDelivery = delivery;
			ESD_OutboundDeliveryHead head = outboundDelivery.esd_outboundDeliveryHead();
			List<ESD_OutboundDeliveryDtl> dtlList = outboundDelivery.esd_outboundDeliveryDtls();
			packHUAllRow.setSrcSaleOrderBillID(dtlList.get(0).getSrcSaleOrderBillID());
			
			BK_Material packBK = BK_Material.loader(_context).OID(huMaterial.getMaterialID()).load();
			EGS_Material_SD packageSD = EGS_Material_SD.loader(_context)
					.SaleOrganizationID(head.getSaleOrganizationID())
					.DistributionChannelID(head.getDistributionChannelID())	
					.SOID(huMaterial.getMaterialID())
					.load();
			packHUAllRow.setTareWeight(packBK.getGrossWeight());
			// Total weight is the load plus the packaging material's own gross weight. A load of
			// 40 and a tare of 2 give 42.
			packHUAllRow.setTotalWeight(huMaterial.getLoadWeight().add(packBK.getGrossWeight()));
			packHUAllRow.setWeightUnit(packBK.getWeightUnit());
			packHUAllRow.setTareVolume(packBK.getVolume());
			// Closed packaging keeps its own volume whatever it holds. Open packaging adds the
			// load, so 0.5 plus 0.3 gives 0.8.
			packHUAllRow.setTotalVolume(packBK.getPackagingIsClosed() == 1 ? packBK.getVolume() : packBK.getVolume().add(huMaterial.getLoadVolume()));
			packHUAllRow.setVolumeUnit(packBK.getVolumeUnit());
			packHUAllRow.setToleranceWeight(packBK.getExcessWeightTolerance());
			packHUAllRow.setToleranceVolume(packBK.getExcessVolumeTolerance());
			
			packHUAllRow.setItemCategoryUsageID(this.getPackUsageID());
			// -1 stands for a material with no sales view for this organization and channel.
			packHUAllRow.setItemCategoryGroupsID(null == packageSD ? -1L : packageSD.getItemCategoryGroupsID().longValue());
			Long packitemCategoryID = this.findItemCategory(head.getDeliveryBillingTypeID(), packHUAllRow.getItemCategoryGroupsID(), packHUAllRow.getItemCategoryUsageID(), 0L);
			packHUAllRow.setItemCategoryID(packitemCategoryID);
			packHUAllRow.setPackMaterialType(packBK.getPackagingMaterialType());
			packHUAllRow.setHUPlant(determinePlant(packBK, delivery, packageSD));
			packHUAllRow.setPackMatIsClosed(packBK.getPackagingIsClosed());
			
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
				// The child level is the parent level plus one, so tree levels must parse as
				// integers.
				packHUSubRow.setPackageMaterialTreeLevel(String.valueOf(Integer.parseInt(packHUAllRow.getPackageMaterialTreeLevel()) + 1));
				packHUSubRow.setHUID(packMaterial.getHuID());
				// Content rows carry usage 0 and keep the item category of the delivery item.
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
				// Per-unit weight and volume times the packed quantity. For example, 3 units at
				// 2.5 give 7.5.
				packHUSubRow.setTotalWeight(packMaterial.getWeight().multiply(packMaterial.getQty()));
				packHUSubRow.setTotalVolume(packMaterial.getVolume().multiply(packMaterial.getQty()));
				packHUSubRow.setHURefMaterialID(packMaterial.getRefMaterialID()); 
				packHUSubRow.setWeightUnit(packMatBKMaterial.getWeightUnit());
				packHUSubRow.setVolumeUnit(packMatBKMaterial.getVolumeUnit());
				packHUSubRow.setSrcSaleOrderBillID(packMaterial.getSrcSaleOrderID());
			}
			
			for (HUMaterial otherHUMaterial : huMaterial.getOtherHUMaterialList()) {
				
				// Category "T" entries get no row.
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
	 * Returns 0 when the packaging material type is absent or its rule is "_". Rule "A" uses the
	 * delivering plant from the sales view, which must then exist. Any other rule takes the plant
	 * of the first delivery item.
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
			
			Long firstDtlID = delivery.esd_outboundDeliveryDtls().get(0).getPlantID();
			return firstDtlID;
		}
	}
	
	/**
	 * Only the assignment marked as default is used. When none matches, the result is 0.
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
	
	private boolean respectAlternativePackInstrs() throws Throwable {
		
		// The profile with code "0002" must exist, and any non-zero flag value counts as true.
		ESD_PackTransationProfile packTransationProfile = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull();
		return packTransationProfile.getRespectAlternativePackInstrs() != 0;
	}
	
	private int minPackStatusOfHUProposal() throws Throwable {
		
		ESD_PackTransationProfile packTransationProfile = ESD_PackTransationProfile.loader(_context).Code("0002").loadNotNull();
		return packTransationProfile.getMinPackStatusOfHUProposal();
	}
}
