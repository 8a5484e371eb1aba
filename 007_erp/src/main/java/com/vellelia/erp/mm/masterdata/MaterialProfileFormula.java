/*
 * Fills a new document with defaults from a material profile. The profile is found through an
 * EMM_AssignMaterialProfile row keyed by plant and material group. materialProfile2V_Material
 * writes the header of a V_Material document, walks up the material group's parents, and then
 * falls back to material group 0. materialProfile2MM_MaterialRequest writes one row of an
 * MM_MaterialRequest document with no parent walk. It also swaps the profile's MRP controller,
 * scheduling margin key and storage location for records with the same use code at the given
 * plant. Both methods leave documents that are not new untouched.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EMM_AssignMaterialProfile;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.MM_MaterialProfile;
import com.vellelia.erp.billentity.MM_MaterialRequest;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MaterialProfileFormula extends EntityContextAction {

	public MaterialProfileFormula(RichDocumentContext context) {
		super(context);
	}
	
	// 通过分配物料配置文件取值
	public void materialProfile2V_Material(Long plantID, Long materialGroupID) throws Throwable {
		// Does nothing unless the document is new and plantID is above 0. The material group
		// argument only steers the profile lookup, because the profile's own material group is
		// written back to the header.
		RichDocument document = this.getRichDocument();

		// 不为新增状态不作赋默认值
		if (!document.isNew()) {
			return;
		}
		
		EMM_AssignMaterialProfile assignMatProfileAsPlantMatGrp = null;
		// Lookup order: the exact plant and group, then each ancestor group in turn, then plant
		// with group 0. The first row found wins.
		if (plantID > 0) {
			if (materialGroupID > 0) {
				// 只有特定工厂+物料组 ，取物料配置文件
				assignMatProfileAsPlantMatGrp = EMM_AssignMaterialProfile.loader(this.getMidContext()).PlantID(plantID).MaterialGroupID(materialGroupID).load();
				// The group itself has already been tried, so the loop tries only its ancestors.
				// For group 30 with parent 20, parent 10 and root 0, it looks up 20 and then 10
				// and stops when group 10 reports parent 0.
				if(assignMatProfileAsPlantMatGrp == null) {
					BK_MaterialGroup materialGroup = BK_MaterialGroup.load(this.getMidContext(), materialGroupID);
					while(materialGroup != null && materialGroup.getParentID() > 0) {
						assignMatProfileAsPlantMatGrp = EMM_AssignMaterialProfile.loader(this.getMidContext()).PlantID(plantID).MaterialGroupID(materialGroup.getParentID()).load();
						if(assignMatProfileAsPlantMatGrp != null) {
							break;
						}
						materialGroup = BK_MaterialGroup.load(this.getMidContext(), materialGroup.getParentID());
						if(materialGroup == null || materialGroup.getParentID().compareTo(0L) <= 0) {
							break;
						}
					}
				}
			}

			// Reached when no group was given or no group in the chain had a row, so group 0 is
			// the fallback at this plant.
			if(assignMatProfileAsPlantMatGrp == null) {
				// 特定工厂+默认物料组 ，取物料配置文件
				assignMatProfileAsPlantMatGrp = EMM_AssignMaterialProfile.loader(this.getMidContext()).PlantID(plantID).MaterialGroupID(0L).load();
			}
		}
		
		if (assignMatProfileAsPlantMatGrp != null) {
			// 优先级：物料组+工厂>默认物料组+工厂
			if (this.getMidContext().getParentContext() == null) {
				MM_MaterialProfile materialProfile = MM_MaterialProfile.loader(this.getMidContext()).load(assignMatProfileAsPlantMatGrp.getMaterialProfileID());
				// The setters write through V_Material into this same document. The group's header
				// value is replaced by the profile's group even if the lookup matched a parent or
				// group 0.
				V_Material vMaterial = V_Material.parseDocument(this.getRichDocument());
				
				// 基本视图1
				vMaterial.setIndustrySectorID(materialProfile.getIndustrySectorID());
				vMaterial.setMaterialTypeID(materialProfile.getMaterialTypeID());
				vMaterial.setMaterialGroupID(materialProfile.getMaterialGroupID());
				
				// 基本视图2
				vMaterial.setBaseUnitID(materialProfile.getBaseUnitID());
				
				// 采购组织视图
				vMaterial.setTMPurchase_PurchasingGroupID(materialProfile.getPurchasingGroupID());
				
				// 销售组织视图
				vMaterial.setSaleOrg_MaterialAccAssGroupID(materialProfile.getMaterialAccAssGroupID());
				vMaterial.setSaleOrg_ItemCategoryGroupID(materialProfile.getItemCategoryGroupID());
				vMaterial.setSaleOrg_CheckingGroupID(materialProfile.getCheckingGroupID());
				vMaterial.setSaleOrg_LoadingGroupID(materialProfile.getLoadingGroupID());
				vMaterial.setSaleOrg_DeliveryUnitID(materialProfile.getDeliveryUnitID());
				
				// MRP视图
				vMaterial.setPPMRPTypeID(materialProfile.getPPMRPTypeID());
				vMaterial.setMRPControllerID(materialProfile.getMRPControllerID());
				vMaterial.setBatchTypeID(materialProfile.getBatchTypeID());
				vMaterial.setPPLeadTime(materialProfile.getPlannedDeliveryDays());
				vMaterial.setSchedulingMarginKeyID(materialProfile.getSchedulingMarginKeyID());
				vMaterial.setSD_CheckingGroupsID(materialProfile.getMRPCheckingGroupID());
				
				// 财务会计视图
				vMaterial.setValuationClassID(materialProfile.getValuationClassID());
				vMaterial.setPriceType(materialProfile.getPriceType());
				vMaterial.setPriceDetermination(materialProfile.getPriceDetermination());
				vMaterial.setOriginGroupID(materialProfile.getOriginGroupID());
				vMaterial.setPlannedPrice1(materialProfile.getPlannedPrice1());
				vMaterial.setPlannedPrice2(materialProfile.getPlannedPrice2());
				vMaterial.setPlannedPrice3(materialProfile.getPlannedPrice3());
				
				// 质量视图
				vMaterial.setInspectionInterval(materialProfile.getInspectionInterval());
				
				// 生产制造生产数据
				vMaterial.setWorkingPlan_PPProductStorageLocationID(materialProfile.getStorageLocationID());
				
				// 仓库视图
				vMaterial.setTMI_CCIdentityID(materialProfile.getCCIdentityID());
				vMaterial.setTMI_SLEDPeriodIndicatorID(materialProfile.getSLEDPeriodIndicatorID());
			}
		}
	}
	
	// 通过分配物料配置文件取值
	public void materialProfile2MM_MaterialRequest(Long itemOID, Long plantID, Long materialGroupID) throws Throwable {
		// itemOID picks the request row to fill. The guard is the same as in the V_Material
		// method: only new documents and plantID above 0.
		RichDocument document = this.getRichDocument();

		// 不为新增状态不作赋默认值
		if (!document.isNew()) {
			return;
		}

		EMM_AssignMaterialProfile assignMatProfileAsPlantMatGrp = null;
		if (plantID > 0) {
			if (materialGroupID > 0) {
				// 只有特定工厂+物料组 ，取物料配置文件
				assignMatProfileAsPlantMatGrp = EMM_AssignMaterialProfile.loader(this.getMidContext()).PlantID(plantID)
						.MaterialGroupID(materialGroupID).load();
			}
			// Group 0 is tried only when no group was passed. A given group with no row of its own
			// leaves the result null, so nothing is copied.
			if (materialGroupID <= 0) {
				// 特定工厂+默认物料组 ，取物料配置文件
				assignMatProfileAsPlantMatGrp = EMM_AssignMaterialProfile.loader(this.getMidContext()).PlantID(plantID)
						.MaterialGroupID(0L).load();
			}
		}

		if (assignMatProfileAsPlantMatGrp != null) {
			// 优先级：物料组+工厂>默认物料组+工厂
			MM_MaterialProfile materialProfile = MM_MaterialProfile.loader(this.getMidContext())
					.load(assignMatProfileAsPlantMatGrp.getMaterialProfileID());
			// Every setter below targets the row identified by itemOID.
			MM_MaterialRequest materialRequst = MM_MaterialRequest.parseDocument(this.getRichDocument());
			
			// 视图1
			materialRequst.setMaterialGroupID(itemOID, materialProfile.getMaterialGroupID());
			materialRequst.setIndustrySectorID(itemOID, materialProfile.getIndustrySectorID());
			materialRequst.setMaterialTypeID(itemOID, materialProfile.getMaterialTypeID());
			
			// 基本视图2
			materialRequst.setUnitID(itemOID, materialProfile.getBaseUnitID());
			
			// 采购组织视图
			materialRequst.setPurchasingGroupID(itemOID, materialProfile.getPurchasingGroupID());
			
			// 销售组织视图
			materialRequst.setMaterialAccAssGroupID(itemOID, materialProfile.getMaterialAccAssGroupID());
			materialRequst.setItemCategoryGroupID(itemOID, materialProfile.getItemCategoryGroupID());
			materialRequst.setCheckingGroupID(itemOID, materialProfile.getCheckingGroupID());
			materialRequst.setLoadingGroupID(itemOID, materialProfile.getLoadingGroupID());
			
			// mrp视图
			materialRequst.setPPMRPTypeID(itemOID, materialProfile.getPPMRPTypeID());

			// Looks for an MRP controller at this plant with the profile controller's use code. If
			// the profile's controller has code "001" and the plant has its own "001", that
			// record's SOID is written. If none is found, the profile's controller ID is kept.
			String useCode1 = materialProfile.getMRPController().getUseCode();
			EPP_MRPController bK_MRPController = EPP_MRPController.loader(_context).UseCode(useCode1).PlantID(plantID).load();
			if(bK_MRPController==null) {
				materialRequst.setMRPControllerID(itemOID, materialProfile.getMRPControllerID());
			}
			else {
				materialRequst.setMRPControllerID(itemOID, bK_MRPController.getSOID());
			}
			
			
			materialRequst.setDtl_CheckingGroupID(itemOID, materialProfile.getMRPCheckingGroupID());
			materialRequst.setBatchTypeID(itemOID, materialProfile.getBatchTypeID());
			materialRequst.setPlannedDeliveryDays(itemOID, materialProfile.getPlannedDeliveryDays());
			
			// Same plant translation by use code for the scheduling margin key, falling back to
			// the profile's key ID.
			String useCode2 = materialProfile.getSchedulingMarginKey().getUseCode();
			EPP_SchedulingMarginKey bK_schedulingMarginKey = EPP_SchedulingMarginKey.loader(_context).UseCode(useCode2).PlantID(plantID).load();
			if(bK_schedulingMarginKey==null) {
				materialRequst.setSchedulingMarginKeyID(itemOID, materialProfile.getSchedulingMarginKeyID());
			}
			else {
				materialRequst.setSchedulingMarginKeyID(itemOID, bK_schedulingMarginKey.getSOID());
			}
			
			// 财务会计
			materialRequst.setValuationClassID(itemOID, materialProfile.getValuationClassID());
			materialRequst.setPriceType(itemOID, materialProfile.getPriceType());
			materialRequst.setPriceDetermination(itemOID, materialProfile.getPriceDetermination());
			materialRequst.setOriginGroupID(itemOID, materialProfile.getOriginGroupID());
			materialRequst.setPlannedPrice1(itemOID, materialProfile.getPlannedPrice1());
			materialRequst.setPlannedPrice2(itemOID, materialProfile.getPlannedPrice2());
			materialRequst.setPlannedPrice3(itemOID, materialProfile.getPlannedPrice3());
			//质量以及生产编辑视图
			materialRequst.setInspectionInterval(itemOID, materialProfile.getInspectionInterval());
			
			// Same plant translation for the production storage location. A storage location at
			// the given plant with the profile's use code replaces the profile's own ID.
			String useCode1a = materialProfile.getStorageLocation().getUseCode();
			BK_StorageLocation storageLocation = BK_StorageLocation.loader(_context).UseCode(useCode1a).PlantID(plantID).load();
			if(storageLocation==null) {
				materialRequst.setProductStorageLocationID(itemOID, materialProfile.getStorageLocationID());
			}
			else {
				materialRequst.setProductStorageLocationID(itemOID, storageLocation.getSOID());
			}
			
			materialRequst.setCCIdentityID(itemOID, materialProfile.getCCIdentityID());
			materialRequst.setSLEDPeriodIndicatorID(itemOID, materialProfile.getSLEDPeriodIndicatorID());
		}
	}
}
