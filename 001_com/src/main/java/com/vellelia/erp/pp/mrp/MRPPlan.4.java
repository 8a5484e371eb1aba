package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPSpecialPurType;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPPlan extends EntityContextAction{
	
	MRPClient client;
	MRPMaterial material;
	
	int listMode = 1;
	
	MRPPlant plant;
	BKCalendar calendar;

	
	List<BKCalendar> calendars = null;
	List<MRPBlock> blocks = null;
	Long fixedTimeFrame = 0L;
	BKCalendar fixedCalendar;
	
	Map<String, MRPBlock> blockMap = null;
    Map<Long, MRPBlock> blockMap2 = null;
    MRPBlock defaultBlock = null;
	MRPBlock referenceBlock = null;
	
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;
	EGS_AccountAssignCategory categoryE;
	EGS_AccountAssignCategory categoryQ;
	List<EMM_DocumentType> documentTypes = null;
	
	List<MRPUnit> otherUnits = null; 
	List<MRPUnit> scheduledUnits = null;
	
	private Long materialID;
	private Long plantID;
	private Long clientID;
	private Long baseUnitID;
	EPP_MRPController mrpController;
	private Long purchaseGroupID;
	Map<String, EMM_ItemCategory> itemCategories = null;
	private Long documentDate;
	
	private Map<Integer, Integer> itemRouteCounts;
	
	private Map<String, MRPMaterial> materialsByKey = null;
	
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;

	/*
	 * BOM explosion, to get all the components. Parameters:
	 * relation: the parent BOM relation
	 */
	private void explodeBOM(BOMRelation relation, MRPMaterial topMaterial, BOMItem topItem) throws Throwable {
		// Every component found is appended flat to relation's item list, tagged with topMaterial
		// as its source; phantom items recurse into the same relation, so one relation collects
		// all levels.
		Long topMatID = topMaterial.getMaterialID();
		Long srcPlantID = topMaterial.getPlantID(); // shared plant plan
		
		List<Long> bomTypes = new ArrayList<Long>();
		// bomTypes stays empty when the top material is planned in another plant, so the usage
		// filter below then skips every BOM of that material.
		if(srcPlantID.equals(plantID)) {
			bomTypes = plant.getPreferBOMType();
		}
		// Null means the phantom has no BOM; nothing is added and the explosion stops here.
		List<BOMRelation> bomsOfMultiLevel = topMaterial.calcAllBOMs4BOMUsage();
		if(bomsOfMultiLevel == null) {
			LogSvr.getInstance().debug("虚拟件 " + topMaterial.getMaterialCode() + " 未设置BOM!");
			return;
		}
		
		for (BOMRelation current : bomsOfMultiLevel) {
			// Filter unwanted BOM in plan
			if (!bomTypes.contains(current.getUsageID())) {
				continue;
			}
			
			List<BOMItem> items = current.getItems();
			if (items == null) {
				continue;
			}
			
			for (BOMItem item : items) {
				Long itemMatID = item.getMatID();
				// TODO: 这块平铺内部的物料注意要能根据供应工厂属性抓出失效日期之内所有的物料？直接采购件？
				String matPlantKey = itemMatID + ":" + srcPlantID;
				MRPMaterial itemMatOfPlant = materialsByKey.get(matPlantKey);
				if(itemMatOfPlant == null) {
					continue;  // 介于生效日期与失效日期之内的物料可能不存在，直接跳出
				}
				
				// TODO: 用到底层结构物料的特殊采购类型时，能否抓到？
				if(itemMatOfPlant.getSpPurtypeID() > 0) {
					MRPSpecialPurType specialPurType = null;
					if(srcPlantID.equals(plantID)) {
						specialPurType = (MRPSpecialPurType) plant.getSpPurTypes().get(itemMatOfPlant.getSpPurtypeID());
					} else {
						specialPurType = new MRPSpecialPurType(EPP_SpecialPurType.loader(this._context).OID(itemMatOfPlant.getSpPurtypeID()).loadNotNull());
					}
					
					if(specialPurType == null) {
						LogSvr.getInstance().debug("工厂 " + srcPlantID + " 物料 " + itemMatOfPlant.getMaterialCode() + " 特殊采购类型 " + itemMatOfPlant.getSpPurtype().getCode() + " 未维护");
						continue;
					} else if(specialPurType.getAlternPlant() == 1) {
						// 其他类型才需要处理主子工厂情况
						Long isuingPlant = specialPurType.getIsuingPlant();
						// The component moves to the issuing plant only if that plant has a
						// material-plant record for it; otherwise the component is dropped.
						EGS_Material_Plant matPlantInfo = EGS_Material_Plant.loader(this._context).PlantID(isuingPlant).SOID(itemMatID).load(); // 子工厂是否定义了此物料
						if(matPlantInfo == null) {
							continue; // 主子工厂时，若子工厂未定义此物料，则跳过不别的处理，此处应该 rollback? 
						}
						// 记录变更后的工厂
						item.setThePlantID(isuingPlant);
					} else {
						// 当没有设置主子工厂，或设置的子工厂为原工厂，记录原工厂
						item.setThePlantID(srcPlantID);
					}
					
				} else {
					item.setThePlantID(srcPlantID);
				}
				
				item.setIndependentMode(itemMatOfPlant.getIndependentModeID());
				item.setSrcMatID(topMatID);
				relation.getItems().add(item);
				
				// Process multilevel-level item
				// 计算行项目层级及路径，其中如果是虚拟件，还要展开其下层的结构
				item.setAssemblyLevel(topItem.getItemLevel());
				item.setAssemblyRoute(topItem.getItemRoute());
				// Each phantom gets the next route number of its new level, counted across all
				// parents via itemRouteCounts; two phantoms reaching level 2 get routes 1 and 2.
				if(item.getIsVirtual() == 1) {
					int newItemLevel = topItem.getItemLevel() + 1;
					int newItemRoute = 0;
					if(itemRouteCounts.containsKey(newItemLevel)) {
						newItemRoute = itemRouteCounts.get(newItemLevel);
						itemRouteCounts.remove(newItemLevel);
					}
					newItemRoute ++;
					itemRouteCounts.put(newItemLevel, newItemRoute);
					
					item.setItemLevel(topItem.getItemLevel() + 1);
					item.setItemRoute(newItemRoute);
					
					// 本工厂非虚拟件的不用再展开结构
					String matKey = item.getMatID() + ":" + item.getThePlantID();
					if(materialsByKey.containsKey(matKey)) {
						MRPMaterial itemMat = materialsByKey.get(matKey);
						explodeBOM(relation, itemMat, item);
					}
				}
				else {
					// Non-level item
					item.setItemLevel(topItem.getItemLevel());
					// Non-phantom components keep the parent's level and route, grouping them
					// under the phantom they came from.
					item.setItemRoute(topItem.getItemRoute());
				}
			}
		}
	}
	
	private void insertRelationByAltID(List<BOMRelation> rels, BOMRelation relation) {
		// Scans from the end for the last entry with a smaller altID; equal altIDs go in front of
		// existing ones, e.g. inserting 3 into [1,3,5] gives [1,3(new),3,5].
		int size = rels.size();
		while(size > 0) {
			// Keep the list sorted by alternative ID
			if(relation.getAltID() > rels.get(size - 1).getAltID()) {
				break;
			}
			size --;
		}
		if(size <= 0) {
			rels.add(0, relation);
		}
		else {
			rels.add(size, relation);
		}
	}

	// Main function
	public void schedule() throws Throwable {
		int i;
		// Form type "B" (any case) plans every block by reorder point; any other form type runs
		// the block calculation.
		for (i = 0; i < blocks.size(); i++) {
			if (material.getMrpFormType().equalsIgnoreCase("B")) {
				planByReorderPoint(blocks.get(i));
			} else {
				calculateBlock(blocks.get(i));
			}
		}
	}	

	private void runPlanning(List<MRPUnit> scheduledUnits, List<MRPUnit> otherUnits, BKCalendar fixedCalendar, List<MRPBlock> blocks) throws Throwable {
		//init MRPController
		mrpController = EPP_MRPController.loader(this._context).OID(material.getMRPControllerID()).PlantID(plantID).loadNotNull();
		
		// A purchasing group ID of 0 means none was set; the first purchasing group loaded becomes
		// the default.
		if(purchaseGroupID == 0) {
			BK_PurchasingGroup bk_PurchasingGroup = (BK_PurchasingGroup) BK_PurchasingGroup.loader(this._context).loadListNotNull().get(0);
			this.purchaseGroupID = bk_PurchasingGroup.getOID();
		}
		
		this.blocks = blocks;
		// Mode 1 blocks are keyed "salesOrderID:identityID", mode 2 by identityID; a later block
		// of mode 3 or 4, or with a repeated key, replaces the earlier one.
		for (MRPBlock block : blocks) {
			if (block.getMode() == 1) {
				if (this.blockMap == null) {
					blockMap = new HashMap<String, MRPBlock>();
				}
				Long salesDocumentNo = block.getSalesOrdID();
				String key = salesDocumentNo + ":" + block.getIdentityID();
				blockMap.put(key, block);
			} else if (block.getMode() == 2) {
				if (this.blockMap2 == null) {
					blockMap2 = new HashMap<Long, MRPBlock>();
				}
				Long networkID = block.getIdentityID();
				blockMap2.put(networkID, block);
			} else if (block.getMode() == 3) {
				defaultBlock = block;
			} else if(block.getMode() == 4) {
				referenceBlock = block;
			}
		}

		this.scheduledUnits = scheduledUnits;
		this.otherUnits = otherUnits;
		if (fixedCalendar != null) {
			this.fixedCalendar = fixedCalendar;	
			this.fixedTimeFrame = fixedCalendar.getDateLong();
		}	
		
		//处理指定类型BOM
		queryMaterialBOMs(this.material);
		
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		// The demand of the mode 3 block also takes part in the consumption
		if(defaultBlock != null && defaultBlock.getDemand().size() > 0) {
			// This adds to the list the caller passed in, since this.scheduledUnits is that same
			// list.
			this.scheduledUnits.addAll(defaultBlock.getDemand());
		}
		    
	    MRPConsumption mrpConsumption = new MRPConsumption(material.getConspmtMode(),material.getTime4backward(),material.getTime4forward(),calendars);
	    // Consumption has to finish before vendor requirements are queried.
	    mrpConsumption.run(this.scheduledUnits, this.otherUnits);
	    
		MRP_StopWatch.stop(true, "Query mrpConsumption Material is " + material.getMaterialCode() + " " + material.getMaterialName());
		
	    //Query vendor requirements
	    this.queryVendorRequirements();
	}
 
	private Long createRequisitionItem(MRPUnit lastUnit, MM_PurchaseRequisition requisition, MRPBlock block, EMM_PurchaseRequisitionDtl item, Long vendorID) throws Throwable {
		fillRequisitionHeader(requisition, lastUnit);
		fillRequisitionDetail(item, lastUnit);
		
		// Header and detail are filled first; direct-purchase fields are then set on top of them.
		if (lastUnit.isDirectPurchase(_context)) {
			item.setReservationSOID(lastUnit.getBindingReservationID());
			item.setReservationOID(lastUnit.getBindingReservationDetailID());

			EGS_AccountAssignCategory category = EGS_AccountAssignCategory.loader(_context).Code("U").load();
			if (category != null) {
				item.setAccountAssignmentCategoryID(category.getOID());
			}
			
			EMM_ComponentBill componentBill = EMM_ComponentBill.loader(_context).OID(lastUnit.getSuperDirectPurchaseComponentID()).load();
			// The component bill is linked to the new requisition only when it is flagged as a
			// direct purchase.
			if (componentBill != null && componentBill.getIsDirectPurchase() == 1) {
				componentBill.setDynDirectPurchOrderIDItemKey("MM_PurchaseRequisition__Dic");
				componentBill.setDynDirectPurchOrderID(requisition.getOID());
				save(componentBill, "MM_PurchaseRequisition");
			}
		}

		return setupRequisitionItem(lastUnit, requisition, item, vendorID, block);
	}
	
	private void fillRequisitionHeader(MM_PurchaseRequisition requisition, MRPUnit lastUnit) throws Throwable {
		requisition.setClientID(clientID);
		requisition.setIsManuallyCreated(0);

		// Every call draws a new document number, so each requisition carries a single item.
		String NO1 = DocumentNumberUtil.getDocNumber(this._context, requisition.document, "DocumentNumber");
		requisition.setDocumentNumber(NO1);

		requisition.setDocumentTypeID(documentTypes.get(0).getOID());
		requisition.setDocumentDate(documentDate);
	}
	
	private void fillRequisitionDetail(EMM_PurchaseRequisitionDtl item, MRPUnit lastUnit) throws Throwable {
		item.setMaterialID(materialID);
		item.setPlantID(plantID);
		item.setCompanyCodeID(plant.getCompanyID());
		item.setPurchasingOrganizationID(plant.getDefaultPurchasingOrganizationID());
		item.setStorageLocationID(lastUnit.getStorageLocationID());
		item.setRequestDate(lastUnit.getAvaDate());
		// With no positive storage location on the unit, the material's procurement location is
		// used and also written back to the unit.
		if (item.getStorageLocationID() <= 0) {
			item.setStorageLocationID(material.getProcurementStorageLocationID());

			lastUnit.setStorageLocationID(material.getProcurementStorageLocationID());
		}

		// 记录MRP产生的采购申请的需求来源
		if (lastUnit.getDemandSrcPlanOrderID() > 0) {
			item.setSrcDemandOrderSOID(lastUnit.getDemandSrcPlanOrderID());// 源订单，记录销售拆分信息
		}
		// A source MRP element overrides the source order set from the planned order above.
		if(lastUnit.getSrcDemand_MRPElementID() > 0){
			item.setSrcMRPElementID(lastUnit.getSrcDemand_MRPElementID());
			item.setSrcDemandOrderSOID(lastUnit.getSrcDemand_OrderID());
			item.setSrcDemandOrderOID(lastUnit.getSrcDemand_OrderBillDtlID());
		}
		// 发采购申请时，若采购申请的供货工厂与受控工厂不一致，则填充供货工厂到采购申请明细的供货工厂字段
		if (!lastUnit.getOtherPlantID().equals(this.plantID)) {
			item.setSupplyingPlantID(lastUnit.getOtherPlantID());
		}
		item.setSequence(1);
		item.setIsFixed(0);
		item.setCreateIndicator("B");

		if (mrpController != null) {
			item.setMRPControllerID(mrpController.getOID());
			item.setRequester(mrpController.getName());
		}

		item.setPurchasingGroupID(material.getPurchaseGroupID());

		item.setMaterialGroupID(material.getMaterialGroupID());

		item.setSpecialIdentity("_");
		item.setBaseUnitID(baseUnitID);
		item.setUnitID(baseUnitID);

		// Quantity is kept in the base unit with a 1/1 conversion, so base and order quantity
		// match.
		item.setBaseQuantity(lastUnit.getTotalQty());
		item.setQuantity(lastUnit.getTotalQty());
		item.setBaseUnitNumerator(1);
		item.setBaseUnitDenominator(1);
		item.setShortText(material.getMaterialName());

		MaterialBean materialBean = new MaterialBean(_context, materialID, plantID, 0L);
		// Price is set only for a unit with a positive NoLogicMaterialID and a material bean that
		// exists; total = price x quantity, e.g. 2.50 x 40 = 100.00.
		if (lastUnit.getNoLogicMaterialID() > 0 && !materialBean.isNull()) {
			item.setPrice(materialBean.getCurrentPrice());
			item.setCurrencyID(materialBean.getCurrencyID());

			item.setPriceQuantity(BigDecimal.ONE);
			item.setTotalMoney(item.getPrice().multiply(item.getQuantity()));
		}
		item.setDeliveryDate(lastUnit.getEndDate());
		item.setReleaseDate(lastUnit.getStartDate());
		item.setGRProcessDays(material.getTime4DealLater());
		// 交货期计算
		item.setPlanDeliveryDays(material.getTime4F());
		
		Integer projectNo = plant.getProjectNo();
		// A project number of 0 falls back to item number "10".
		if(projectNo.intValue() == 0){
			item.setItemNo("10");
		}else{
			item.setItemNo(projectNo.toString());
		}
		
		if ("B".equalsIgnoreCase(lastUnit.getSpecialSt())) {
			item.setSpecialIdentity(lastUnit.getSpecialSt());
			item.setCustomerID(lastUnit.getIdentity_B());
		}
		
	}
	
	private Long setupRequisitionItem(MRPUnit lastUnit, MM_PurchaseRequisition requisition, EMM_PurchaseRequisitionDtl item, Long vendorID, MRPBlock block) throws Throwable {
	//lastUnit 设置供应信息

		lastUnit.setOrderDocumentNumber(requisition.getDocumentNumber()); // 写回订单编号
		// The unit is written back with item 1, the only item this requisition gets.
		lastUnit.setItemId(1);
		Long billDetailID = item.getOID();
		lastUnit.setBillDtlID(billDetailID);
		lastUnit.setBillID(requisition.getOID());

		// A vendorID of 0 or less means none was given; the source list is tried by end date, and
		// if it finds none the fixed vendor stays unset.
		if (vendorID <= 0) {
			vendorID = material.getDefaultVenderIDBySourceList(lastUnit.getEndDate(), item.getPurchasingOrganizationID(), item.getUnitID());
		}

		if (vendorID > 0) {
			item.setFixedVendorID(vendorID);
		}
		String specialGain = lastUnit.getSpecialGain();
		EMM_ItemCategory itemCateory = itemCategories.get(specialGain);
		item.setItemCategoryID(itemCateory.getOID());

		// "E" assigns the item to the block's sales order line, "Q" to the block's WBS element;
		// either way one assignment line takes 100%.
		if (!StringUtil.isBlankOrStrNull(lastUnit.getSpecialSt())) {
			if ("E".equalsIgnoreCase(lastUnit.getSpecialSt())) {
				EMM_PR_AccountAssignDtl accountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();
				accountAssignDtl.setSequence(1);
				accountAssignDtl.setQuantity(item.getBaseQuantity());
				accountAssignDtl.setPercentage(BigDecimal.ONE);
				accountAssignDtl.setPOID(billDetailID);

				accountAssignDtl.setSaleOrderSOID(block.getSalesOrdID());
				accountAssignDtl.setSaleOrderDtlOID(block.getIdentityID());

				accountAssignDtl.setControllingAreaID(plant.getControllingAreaID());
				item.setSpecialIdentity("E");
				item.setAccountAssignmentCategoryID(categoryE.getOID());

				accountAssignDtl.setGLAccountID(determineGLAccount(categoryE, specialGain, item.getMaterialID(), item.getPlantID(), item.getMaterialGroupID()));
			} else if ("Q".equalsIgnoreCase(lastUnit.getSpecialSt())) {
				EMM_PR_AccountAssignDtl accountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();

				accountAssignDtl.setPOID(billDetailID);
				accountAssignDtl.setSequence(1);
				accountAssignDtl.setQuantity(item.getBaseQuantity());
				accountAssignDtl.setPercentage(BigDecimal.ONE);
				accountAssignDtl.setWBSElementID(block.getIdentityID());
				accountAssignDtl.setControllingAreaID(plant.getControllingAreaID());
				item.setSpecialIdentity("Q");
				item.setAccountAssignmentCategoryID(categoryQ.getOID());

				accountAssignDtl.setGLAccountID(determineGLAccount(categoryE, specialGain, item.getMaterialID(), item.getPlantID(), item.getMaterialGroupID()));

			}

		}

		return billDetailID;
	}	

	private Long determineGLAccount(EGS_AccountAssignCategory accountAssignCategory, String specialGain, 
			Long materialID, Long plantID, Long materialGroupID) throws Throwable{
		Long glAccountID = 0L;
		// Returns 0 when the category is null or the plant ID is not positive.
		if(accountAssignCategory != null && plantID > 0){
			String configKey = "";
			String code = accountAssignCategory.getCode();
			// K, P, N, F and Q use key GBB, except special gain "D", which gets no account; E and
			// M use BSX; other codes pass an empty key.
			if(code.equalsIgnoreCase("K")
					||code.equalsIgnoreCase("P")
					||code.equalsIgnoreCase("N")
					||code.equalsIgnoreCase("F")
					||code.equalsIgnoreCase("Q")){
				if(specialGain.equalsIgnoreCase("D")){
					return 0L;
				}
				configKey = "GBB";
			}else if(code.equalsIgnoreCase("E")
					||code.equalsIgnoreCase("M")){
				configKey = "BSX";
			}
			
			AccountDeterminate accountDeterminate = new AccountDeterminate(_context);
			glAccountID = accountDeterminate.getAccountID_MaterialPlantTrans(materialID, materialGroupID
					, plantID, 0L, accountAssignCategory.getSpecialIdentity()//特别标识
					, configKey, accountAssignCategory.getGeneralModifyCode(), 1);
		}
		
		return glAccountID;
	}
	
}
