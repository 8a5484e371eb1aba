/*
 * Generates batches of material master records from the rows of a generation form, and also
 * creates test routings, production orders, order releases and vendors. genMaterialData parses the
 * form from the shared context and passes it to genAndSaveMaterial. For each row,
 * genAndSaveMaterial works out a range of numeric code suffixes, skips suffixes that existing
 * material codes already use (from getSameCodeMtlList), fills each new material through the
 * setMaterial* helpers and saves it. genPPRouting and genPPOrder act only on materials whose code
 * starts with "TEST". releasePPOrder issues the production orders already saved in created status.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.EPP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RoutingStatus;
import com.vellelia.erp.billentity.EPP_RoutingUsage;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.PP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_Currency;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.billentity.V_VendorAccountGroup;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.pp.function.ProductionOrderOperationFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * All loaders, new entities and saves run against the context given to the constructor, so every
 * method reads and writes the same document context.
 */
public class GenMaterialDataToMrp extends EntityContextAction {

	public GenMaterialDataToMrp(RichDocumentContext _context) {
		super(_context);
	}	
	
	/**
	 * The whole suffix after the code prefix must be digits for matches() to succeed: for prefix
	 * "AB", "AB000012" leaves "000012" and counts, while "AB12X" does not. An empty suffix would
	 * also match, but both callers test for blank first.
	 */
	private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");
	
	public void genMaterialData() throws Throwable{
		// Elapsed wall-clock time is measured around the whole generation and saving run and is
		// reported in the pushed message.
		Long startTime = System.currentTimeMillis();
		
		PP_GenMaterialDataToMrp genMaterialDataToMrp = PP_GenMaterialDataToMrp.parseEntity(_context);
		genAndSaveMaterial(genMaterialDataToMrp);
		
		Long endTime = System.currentTimeMillis();
		
		MessageFacade.push("PP_PLANORDER017",
				new Object[]{
						ERPStringUtil.formatMessage(
								this.getEnv(),
								"物料创建完成，用时：{1}ms", 
								endTime-startTime
								)
				});
	}
	
	/**
	 * Each form row is handled on its own, and the set of taken suffixes is reloaded per row. Rows
	 * sharing a code prefix therefore see the materials that earlier rows have already saved.
	 */
	public void genAndSaveMaterial(PP_GenMaterialDataToMrp genMaterialDataToMrp) throws Throwable {
		
		List<EPP_GenMaterialDataToMrp> epp_genMaterialDataToMrps = genMaterialDataToMrp.epp_genMaterialDataToMrps();
		
		for (int i = 0; i < epp_genMaterialDataToMrps.size(); i++) {
			EPP_GenMaterialDataToMrp epp_genMaterialDataToMrp = epp_genMaterialDataToMrps.get(i);
			int sameCodeNum = epp_genMaterialDataToMrp.getSameCodeNum_NODB();
			String genMRPMtl_Code = epp_genMaterialDataToMrp.getGenMRPMtl_Code_NODB();
			// The window ends at SameCodeNum and holds as many numbers as the row requests. For
			// example, SameCodeNum 15 and Num 5 give suffixes 11 to 15.
			int genCode = sameCodeNum - epp_genMaterialDataToMrp.getGenMRPMtl_Num_NODB() + 1;
			int lastCode = sameCodeNum;
			Set<Integer> sameCodeNumList = getSameCodeMtlList(genMRPMtl_Code);
			for(int j = genCode;j<=lastCode;j++) {
				// 编号已被占用时顺延一个
				if(sameCodeNumList.contains(j)) {
					// Extending the upper bound keeps the number of created materials equal to the
					// request. For window 11..15 with 12 already taken, the suffixes used are 11,
					// 13, 14, 15 and 16.
					lastCode = lastCode+1;
				}
				else {
					V_Material v_Material = newBillEntity(V_Material.class);
					// 工厂视图
					if(epp_genMaterialDataToMrp.getGenMRPMtl_PlantID_NODB()>0L) {
						EGS_Material_Plant egsMaterialActPlant = v_Material.newEGS_Material_Plant();
						// The plant is set on the material before the plant-dependent views are
						// filled, so the new plant row and the MRP lookups belong to the same
						// plant.
						v_Material.setPlantID_NODB4Other(epp_genMaterialDataToMrp.getGenMRPMtl_PlantID_NODB());
						// 设置基本数据信息
						setMaterialBaseData(v_Material, epp_genMaterialDataToMrp, j);
						// 设置采购视图
						if(epp_genMaterialDataToMrp.getIsPurchaseView_NODB() == 1) {
							// The purchase, inventory and finance views are optional per row and
							// are added only when their flag equals 1. The MRP view is always
							// added.
							setMaterialPurchaseData(egsMaterialActPlant);
						}
						// 设置MRP视图
						setMaterialMrpData(egsMaterialActPlant, epp_genMaterialDataToMrp, epp_genMaterialDataToMrp.getGenMRPMtl_PlantID_NODB());
						// 设置库存视图   
						if(epp_genMaterialDataToMrp.getIsInventoryView_NODB() == 1) {
							setMaterialInventoryData(egsMaterialActPlant);
						}
						// 设置F&I视图
						EGS_MaterialValuationArea egsMaterialValuationArea = null;
						if(epp_genMaterialDataToMrp.getIsFIView_NODB() == 1) {
							egsMaterialValuationArea = v_Material.newEGS_MaterialValuationArea();
							// 设置评估类
							setMaterialFIDate(egsMaterialValuationArea, epp_genMaterialDataToMrp);
						}
						save(v_Material,"Macro_MidSave()");
					}
					
					//多选工厂视图
					if(epp_genMaterialDataToMrp.getGenMRPMtl_MultiSelectPlantID_NODB().length()>0) {
						String[] plantIDs = epp_genMaterialDataToMrp.getGenMRPMtl_MultiSelectPlantID_NODB().split(",");
						for(int k=0;k<plantIDs.length;k++) {
							Long plantID = Long.valueOf(plantIDs[k]);
							if(k>0) {
								// For each further plant, the saved material is reloaded by its
								// OID. The plant and valuation area tables are filtered to the
								// current plant ID so that the reloaded document carries only that
								// plant's rows before a new plant view is added.
								RichDocument doc = MidContextTool.loadObjectByID(_context, V_Material.class.getSimpleName(), v_Material.getOID());
								DocumentFunction documentFunction = new DocumentFunction(doc.getContext());
								String filterMaterialPlant = "PlantID = "+plantID;
								doc.setTableFilter("EGS_Material_Plant", filterMaterialPlant);
								String filterMaterialValAreaPlant = "ValuationAreaID = "+plantID;
								doc.setTableFilter("EGS_MaterialValuationArea", filterMaterialValAreaPlant);
								
								documentFunction.loadObjectBySOID(doc.getOID());
								v_Material = V_Material.parseDocument(doc);
							}
									
							v_Material.setPlantID_NODB4Other(plantID);
							EGS_Material_Plant egsMaterialActPlant = v_Material.newEGS_Material_Plant();
							// 设置基本数据信息
							setMaterialBaseData(v_Material, epp_genMaterialDataToMrp, j);
							// 设置采购视图
							if(epp_genMaterialDataToMrp.getIsPurchaseView_NODB() == 1) {
								// Unlike the single-plant branch, this branch also sets the header
								// view flags next to each view it fills.
								v_Material.setIsPurchase_NODB4Other(1);
								setMaterialPurchaseData(egsMaterialActPlant);
							}
							// 设置MRP视图
							v_Material.setIsMRP_NODB4Other(1);
							setMaterialMrpData(egsMaterialActPlant, epp_genMaterialDataToMrp, plantID);
							// 设置库存视图
							if(epp_genMaterialDataToMrp.getIsInventoryView_NODB() == 1) {
								v_Material.setIsInventory_NODB4Other(1);
								setMaterialInventoryData(egsMaterialActPlant);
							}
							// 设置F&I视图
							EGS_MaterialValuationArea egsMaterialValuationArea = null;
							if(epp_genMaterialDataToMrp.getIsFIView_NODB() == 1) {
								v_Material.setIsFI_NODB4Other(1);
								egsMaterialValuationArea = v_Material.newEGS_MaterialValuationArea();
								// 设置评估类
								setMaterialFIDate(egsMaterialValuationArea, epp_genMaterialDataToMrp);
							}

							// The material is saved once per plant. This gives the next iteration
							// a stored record with an OID to reload.
							save(v_Material,"Macro_MidSave()");
						}
					}
					

				}
				
			}
		}
		
	}
	
	/**
	 * 设置物料主数据基本视图数据
	 * 
	 * @param v_Material
	 * @param epp_genMaterialDataToMrp
	 * @throws Throwable 
	 */
	public void setMaterialBaseData(V_Material v_Material, EPP_GenMaterialDataToMrp epp_genMaterialDataToMrp, int addCode)
			throws Throwable {
		v_Material.setIndustrySectorID(epp_genMaterialDataToMrp.getGenMRPMtl_IndustrySectorID_NODB());
		v_Material.setMaterialTypeID(epp_genMaterialDataToMrp.getGenMRPMtl_MaterialTypeID_NODB());
		
		
		// The code is the prefix plus a six-digit zero-padded suffix, so prefix "TEST" and suffix
		// 12 give "TEST000012". Suffixes above 999999 come out with more digits. The name uses the
		// same suffix.
		String generateCode = epp_genMaterialDataToMrp.getGenMRPMtl_Code_NODB()+String.format("%06d", addCode);
		v_Material.setCode(generateCode);
		v_Material.setName(epp_genMaterialDataToMrp.getGenMRPMtl_Name_NODB()+String.format("%06d", addCode));
		v_Material.setBaseUnitID(epp_genMaterialDataToMrp.getGenMRPMtl_UnitID_NODB());
		v_Material.setMaterialGroupID(epp_genMaterialDataToMrp.getGenMRPMtl_MaterialGroupID_NODB());
		v_Material.setDivisionID(epp_genMaterialDataToMrp.getGenMRPMtl_DivisionID_NODB());
		v_Material.setGeneralItemCategoryGroupID(epp_genMaterialDataToMrp.getGenMRPMtl_ItemCtgGroupsID_NODB());
	}

	/**
	 * 设置采购相关数据
	 * 
	 * @param egsMaterialActPlant 物料主数据的工厂数据
	 * @throws Throwable 
	 */
	public void setMaterialPurchaseData(EGS_Material_Plant egsMaterialActPlant) throws Throwable {
		// 采购视图的默认值
		egsMaterialActPlant.setStatus_Purchase(1);
		
		// 采购组
		egsMaterialActPlant.setPurchasingGroupID(BK_PurchasingGroup.loader(_context).loadFirst().getOID()); // 取第一个
	}

	/**
	 * 设置MRP数据
	 * @param egsMaterialActPlant
	 * @param epp_genMaterialDataToMrp
	 * @param plantID
	 * @throws Throwable 
	 */
	public void setMaterialMrpData(EGS_Material_Plant egsMaterialActPlant, EPP_GenMaterialDataToMrp epp_genMaterialDataToMrp, Long plantID) throws Throwable {
		// Every field except the MRP controller and scheduling margin key is copied directly from
		// the form row. Those two are looked up per plant, so the plant argument decides them.
		egsMaterialActPlant.setStatusMRP(1);
		
		egsMaterialActPlant.setMRPGroupID(epp_genMaterialDataToMrp.getMRP_MRPGroupID_NODB());
		egsMaterialActPlant.setMRPTypeID(epp_genMaterialDataToMrp.getMRP_MRPTypeID_NODB());
		egsMaterialActPlant.setBatchTypeID(epp_genMaterialDataToMrp.getMRP_BatchTypeID_NODB());
		egsMaterialActPlant.setFixedBatchQuantity(epp_genMaterialDataToMrp.getMRP_FixedBatch_NODB());
		egsMaterialActPlant.setMinBatchQuantity(epp_genMaterialDataToMrp.getMRP_MinBatch_NODB());
		egsMaterialActPlant.setMaxBatchQuantity(epp_genMaterialDataToMrp.getMRP_MaxBatch_NODB());
		egsMaterialActPlant.setAssemblyScrapRate(epp_genMaterialDataToMrp.getMRP_AssemblyScrapRate_NODB());
		egsMaterialActPlant.setPlanningTimeFenceDays(epp_genMaterialDataToMrp.getMRP_PlanningTimeFenceLength_NODB());
		// The MRP controller is the first one found for the given plant.
		egsMaterialActPlant.setMRPControllerID(EPP_MRPController.loader(getMidContext()).PlantID(plantID).loadFirst().getOID()); // 取该工厂的第一个
		egsMaterialActPlant.setReorderPointQuantity(epp_genMaterialDataToMrp.getMRP_ReorderPoint_NODB());
		egsMaterialActPlant.setLargestInventoryQuantity(epp_genMaterialDataToMrp.getMRP_LargestInventory_NODB());
		egsMaterialActPlant.setRoudingValue(epp_genMaterialDataToMrp.getMRP_RoudingValue_NODB());
		egsMaterialActPlant.setMaterialStatusID(epp_genMaterialDataToMrp.getMRP_MaterialStatusID_NODB());
		egsMaterialActPlant.setPurchaseType(epp_genMaterialDataToMrp.getMRP_PurType_NODB());
		egsMaterialActPlant.setSpecialPurTypeID(epp_genMaterialDataToMrp.getMRP_SpecialPurTypeID_NODB());
		egsMaterialActPlant.setBacklash(epp_genMaterialDataToMrp.getMRP_Blackflush_NODB());
		egsMaterialActPlant.setProductStorageLocationID(epp_genMaterialDataToMrp.getMRP_ProductStorageLocationID_NODB());
		egsMaterialActPlant.setPurStorageLocationID(epp_genMaterialDataToMrp.getMRP_PurStorageLocationID_NODB());
		egsMaterialActPlant.setIsCoProduct(epp_genMaterialDataToMrp.getMRP_IsCoProduct_NODB());
		egsMaterialActPlant.setInHouseProductionTime(epp_genMaterialDataToMrp.getMRP_DIYProductionTime_NODB());
		egsMaterialActPlant.setPlannedDeliveryDays(epp_genMaterialDataToMrp.getMRP_LeadTime_NODB());
		egsMaterialActPlant.setInspectionTime(epp_genMaterialDataToMrp.getMRP_InspectionTime_NODB());
		egsMaterialActPlant.setSafeStockQuantity(epp_genMaterialDataToMrp.getMRP_SafeStock_NODB());
		egsMaterialActPlant.setMinSafeStockQuantity(epp_genMaterialDataToMrp.getMRP_MinPPSafeStock_NODB());
		
		// The scheduling margin key is likewise the first one found for the plant.
		egsMaterialActPlant.setSchedulingMarginKeyID(EPP_SchedulingMarginKey.loader(getMidContext()).PlantID(plantID).loadFirst().getOID());  // 取该工厂的第一个
		egsMaterialActPlant.setServiceLevel(epp_genMaterialDataToMrp.getMRP_ServiceLevel_NODB());
		egsMaterialActPlant.setStrategyGroupID(epp_genMaterialDataToMrp.getMRP_StrategyGroupID_NODB());
		egsMaterialActPlant.setConsuptionMode(epp_genMaterialDataToMrp.getMRP_ConsuptionMode_NODB());
		egsMaterialActPlant.setAheadConsuptionDays(epp_genMaterialDataToMrp.getMRP_AheadConsuptionPeriod_NODB());
		egsMaterialActPlant.setConverseConsuptionDays(epp_genMaterialDataToMrp.getMRP_ConverseConsuptionPeriod_NODB());
		egsMaterialActPlant.setCheckingGroupID(epp_genMaterialDataToMrp.getMRP_CheckingGroupsID_NODB());
		egsMaterialActPlant.setTotalReplenishmentLeadDays(epp_genMaterialDataToMrp.getMRP_TotalReplenishmentLeadTime_NODB());
		egsMaterialActPlant.setComponentsScrapRate(epp_genMaterialDataToMrp.getMRP_ComponentsScrapRate_NODB());
		egsMaterialActPlant.setIndividualOrCollective(epp_genMaterialDataToMrp.getMRP_IndividualOrCollective_NODB());
		egsMaterialActPlant.setDecidingBOMMethod(epp_genMaterialDataToMrp.getMRP_DecidingBOMMethod_NODB());
		egsMaterialActPlant.setDiscontinuationIndicator(epp_genMaterialDataToMrp.getMRP_DiscontinuationIndicator_NODB());
		egsMaterialActPlant.setDiscontinuationDate(epp_genMaterialDataToMrp.getMRP_DiscontinuationDate_NODB());
		egsMaterialActPlant.setFollowupMaterialID(epp_genMaterialDataToMrp.getMRP_FollowupItemID_NODB());
	}

	/**
	 * 设置库存视图数据
	 * 
	 * @param egsMaterialActPlant
	 * @throws Throwable 
	 */
	public void setMaterialInventoryData(EGS_Material_Plant egsMaterialActPlant) throws Throwable {
		// The inventory view only marks its status; no inventory fields are filled.
		egsMaterialActPlant.setStatus_Inventory(1);
	}
	
	/**
	 * 设置F&I数据
	 * 
	 * @param egsMaterialValuationArea
	 * @param epp_genMaterialDataToMrp
	 * @throws Throwable 
	 */
	public void setMaterialFIDate(EGS_MaterialValuationArea egsMaterialValuationArea, EPP_GenMaterialDataToMrp epp_genMaterialDataToMrp) throws Throwable {
		egsMaterialValuationArea.setStatus_FI(1);
		
		Long accountCategoryRefID = 0L;
		Long materialTypeID = epp_genMaterialDataToMrp.getGenMRPMtl_MaterialTypeID_NODB();
		// The valuation class is found through the material type's account category reference. If
		// the material type cannot be loaded, the reference stays 0 and the lookup uses 0.
		BK_MaterialType bkMaterialType = BK_MaterialType.loader(_context).OID(materialTypeID).load();
		if(null != bkMaterialType) {
			accountCategoryRefID = bkMaterialType.getAccountCategoryRefID();
		}
		
		// The first valuation class with that account category reference is used.
		Long valuationClassID = EGS_ValuationClass.loader(_context).AccountCategoryRefID(accountCategoryRefID).loadFirst().getOID();
		egsMaterialValuationArea.setValuationClassID(valuationClassID);
		
	}
	
	/**
	 * 获取相同code的物料数量
	 * 
	 * @param _code_OID
	 * @param _code
	 * @return
	 * @throws Throwable
	 */
	public int getSameCodeMtlNum(Long _code_OID, String _code) throws Throwable{
		
		// The result is a count, not a highest number. It counts existing materials whose code is
		// exactly the prefix, or the prefix followed only by digits. It then adds the requested
		// quantities of form rows with the same prefix, up to and including the row with
		// _code_OID. Example: 10 matching materials, then rows A (5) and B (3) with _code_OID
		// equal to B's OID give 10 + 5 + 3 = 18. If no row has that OID, all same-prefix rows are
		// added.
		List<EPP_GenMaterialDataToMrp> genMaterialDataToMrps = PP_GenMaterialDataToMrp.parseEntity(_context).epp_genMaterialDataToMrps();
		List<BK_Material> materialLists = BK_Material.loader(_context).loadList();
		int num = 0;
		for(int i=0;i<materialLists.size();i++) {
			// An empty prefix makes startsWith true for every code, so every digits-only code is
			// counted.
			if(materialLists.get(i).getCode().startsWith(_code)) {
				String endString = materialLists.get(i).getCode().substring(_code.length());
				if(StringUtil.isBlankOrStrNull(endString)) {
					num +=1;
				}else if(NUMBER_PATTERN.matcher(endString).matches()){
					num +=1;
				}
			}
		}
		
		for(int i=0;i<genMaterialDataToMrps.size();i++) {
			Long oid = genMaterialDataToMrps.get(i).getOID();
			String genMRPMtl_Code_NODB = genMaterialDataToMrps.get(i).getGenMRPMtl_Code_NODB();
			int genMRPMtl_Num_NODB = genMaterialDataToMrps.get(i).getGenMRPMtl_Num_NODB();
			// The loop returns as soon as it reaches the target row, so rows after it in the form
			// never add to the total.
			if(_code_OID.equals(oid)) {
				return (num + genMRPMtl_Num_NODB);
			}else if(_code.equals(genMRPMtl_Code_NODB)) {
				num += genMRPMtl_Num_NODB;
			}
		}
		
		return num;
	}
	
	
	/**
	 * Collects the numeric suffixes already used after the prefix, for genAndSaveMaterial to skip.
	 * A code equal to the prefix itself is recorded as 0.
	 */
	public Set<Integer> getSameCodeMtlList(String _code) throws Throwable{
		Set<Integer> idSet = new HashSet<Integer>();
		List<BK_Material> materialLists = BK_Material.loader(_context).loadList();
		for(BK_Material materialList:materialLists) {
			String code = materialList.getCode();
			if(code.startsWith(_code)) {
				String endString = code.substring(_code.length());
				if(StringUtil.isBlankOrStrNull(endString)) {
					idSet.add(0);
				}else if(NUMBER_PATTERN.matcher(endString).matches()){
					// Leading zeros are dropped, so "000012" and "12" both map to 12 and block the
					// same suffix. A suffix beyond the int range cannot match a generated number and
					// is not recorded.
					BigInteger endNumber = new BigInteger(endString);
					if(endNumber.bitLength() < 32) {
						idSet.add(endNumber.intValue());
					}
				}
			}			
		}
		return idSet;
	}
	
	//工艺路线
	public boolean genPPRouting(Long plantID) throws Throwable {
		String materialCode = "TEST";
		List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(getMidContext()).PlantID(plantID).loadList();
		for(int i=0;i<egs_Material_Plants.size();i++) {
			EGS_Material_Plant egs_Material_Plant = egs_Material_Plants.get(i);
			// The plant record's SOID is the material's OID, which links the plant view back to
			// its material header.
			BK_Material bk_Material = BK_Material.loader(getMidContext()).OID(egs_Material_Plant.getSOID()).load();	
			if(!bk_Material.getCode().startsWith(materialCode))
				continue;
			getMidContext().getParentContext();
			// These parameters are set on the shared mid context before the routing entity is
			// created, and they stay set for later calls that use the same context.
			getMidContext().setPara("TCode","CA01");
			getMidContext().setPara("FormKey", "PP_Routing");	
			PP_Routing pprouting =  newBillEntity(PP_Routing.class);
			pprouting.setName(bk_Material.getName()+"-工艺");
			pprouting.setPlantID(plantID);
			pprouting.setMaterialID(egs_Material_Plant.getSOID());
			RoutingFormula routingFormula = new RoutingFormula(getMidContext());
			// The routing group is the formula's first proposed value for this plant and material.
			// The group counter is the maximum the formula reports for that group.
			String routingGroup = routingFormula.getRoutingGroupItemsFirstValue(plantID,bk_Material.getOID(),0L,0L,"N",0L);
			int maxGroupCounter = routingFormula.getMaxGroupCounter(plantID,routingGroup);
			pprouting.setRoutingGroup(routingGroup);
			pprouting.setGroupCounter(maxGroupCounter);
			// Routing usage and status are looked up by fixed codes "1" and "4".
			Long routingUsageID = EPP_RoutingUsage.loader(getMidContext()).Code("1").load().getOID();
			pprouting.setRoutingUsageID(routingUsageID);
			Long routingStatusID = EPP_RoutingStatus.loader(getMidContext()).Code("4").load().getOID();
			pprouting.setRoutingStatusID(routingStatusID);
			// These three formula calls run in order before the process detail is added. The next
			// line reads the first process sequence, so it relies on AddStandardProcessSequence
			// having added one.
			routingFormula.addRouting_HeadDtl(pprouting);
			routingFormula.RoutingNewAddMaterailAttribution(pprouting);
			routingFormula.AddStandardProcessSequence(pprouting);				
			Long POID = pprouting.epp_routing_ProcessSequences().get(0).getOID();				
			EPP_Routing_ProcessDtl epp_Routing_ProcessDtl = pprouting.newEPP_Routing_ProcessDtl();
			epp_Routing_ProcessDtl.setPOID(POID);
			epp_Routing_ProcessDtl.setWorkCenterID(88805L);
			epp_Routing_ProcessDtl.setNotes("测试工序");
			// Only the active types flagged by AT_MaintenanceRule_NODB = 1 get a quantity of one.
			List<EPP_Routing_ActiveType> epp_Routing_ActiveTypes = pprouting.epp_routing_ActiveTypes("AT_MaintenanceRule_NODB",1);
			for(EPP_Routing_ActiveType epp_Routing_ActiveType:epp_Routing_ActiveTypes) {
				epp_Routing_ActiveType.setActiveTypeQuantity(BigDecimal.ONE);
			}	
		
			save(pprouting);	
		}
		
		return true;
	}	
	//PP工单
	public void genPPOrder(Long plantID) throws Throwable {
		// One production order type, found by use code "PP01", is used for every order.
		EPP_ProductOrderType epp_ProductOrderType = EPP_ProductOrderType.loader(_context).UseCode("PP01").load();
		String materialCode = "TEST";
		// Every BOM head is visited, so a "TEST" material with several BOM heads gets one
		// production order per head.
		List<EPP_MaterialBOMHead> epp_MaterialBOMHeads = EPP_MaterialBOMHead.loader(getMidContext()).loadList();
		for(EPP_MaterialBOMHead epp_MaterialBOMHead:epp_MaterialBOMHeads) {
			BK_Material bk_Material = BK_Material.loader(getMidContext()).OID(epp_MaterialBOMHead.getMaterialID()).load();
			if(!bk_Material.getCode().startsWith(materialCode))
				continue;
			// Each order is built in its own new context with transaction code CO01, kept apart
			// from the shared context.
			RichDocumentContext context = MidContextTool.newContext(_context, "PP_ProductionOrder");
			context.setPara("TCode", "CO01");
			PP_ProductionOrder pp_ProductionOrder = EntityContext.newBillEntity(context, PP_ProductionOrder.class, true, "");
			// The new-bill formulas are evaluated first to set up the order's defaults and status
			// text. Plant, type, material, quantity and start date are then set over them.
			pp_ProductionOrder.document.evaluate("Macro_UIOpt_BillNew_Exp_Formula();SetValue('OrderStatusText', Macro_UIOpt_BillNew_Exp_Formula2());", "");
			pp_ProductionOrder.setProductPlantID(plantID);
			pp_ProductionOrder.setProductOrderTypeID(epp_ProductOrderType.getOID());
			pp_ProductionOrder.setMaterialID(bk_Material.getOID());
			pp_ProductionOrder.setTotalQuantity(BigDecimal.TEN);
			pp_ProductionOrder.setBasicStartDate(20211229L);
			save(pp_ProductionOrder,"Macro_MidSave()");
		}
		
	}
	
	//PP工单下达
	public void releasePPOrder(Long lOID1) throws Throwable {
		// Every production order is loaded, and only those whose system status text contains
		// "CRTD" are issued.
		List<EPP_ProductionOrder> eppOrders = EPP_ProductionOrder.loader(_context).loadList();
		for(EPP_ProductionOrder eppOrder:eppOrders) {
			String systemStatusText = eppOrder.getSystemStatusText();
			if(systemStatusText.contains("CRTD")) {
				ProductionOrderOperationFormula prodf = new ProductionOrderOperationFormula(_context);
				// The full order document is loaded by OID so the release formula works on the
				// complete order, not the list row.
				prodf.ProdutionOrderIssued(PP_ProductionOrder.load(_context, eppOrder.getOID()), 20140701L);
			}
		}
	}
	
	//供应商批量导入
	public void createSupply() throws Throwable {
		
		// The account group, currency, purchasing organization, company code and reconciliation
		// account are looked up once by fixed codes and shared by all the vendors created.
		V_VendorAccountGroup v_VendorAccountGroup = V_VendorAccountGroup.loader(_context).Code("W001").load();
		V_Currency v_Currency = V_Currency.loader(_context).Code("CNY").load();
		V_PurchasingOrganization v_PurchasingOrganization = V_PurchasingOrganization.loader(_context).Code("101").load();
		V_CompanyCode v_CompanyCode = V_CompanyCode.loader(_context).Code("0001").load();
		BK_Account bk_Account = BK_Account.loader(_context).UseCode("220201").load();
		
		// The loop bounds are inclusive, so eleven vendors are created with suffixes 20 through
		// 30.
		for(int i=20;i<=30;i++) {
			V_Vendor v_Vendor = newBillEntity(V_Vendor.class);
			BK_Vendor bk_Vendor = v_Vendor.bk_vendor();
			bk_Vendor.setVendorAccountGroupID(v_VendorAccountGroup.getOID());
			// The code is "VEN" plus a six-digit suffix, so i = 20 gives "VEN000020". The name
			// appends a label to the same code.
			bk_Vendor.setCode("VEN"+String.format("%06d", i));
			v_Vendor.setName("VEN"+String.format("%06d", i)+"供应商");
			
			// Each vendor gets one purchasing organization row with its order currency and one
			// company code row with its reconciliation account before it is saved.
			EMM_Vendor_PurchasingOrgDtl emm_Vendor_PurchasingOrgDtl = v_Vendor.newEMM_Vendor_PurchasingOrgDtl();
			emm_Vendor_PurchasingOrgDtl.setPurchasingOrganizationID(v_PurchasingOrganization.getOID());
			emm_Vendor_PurchasingOrgDtl.setOrderCurrencyID(v_Currency.getOID());
			
			EFI_Vendor_CpyCodeDtl efi_Vendor_CpyCodeDtl = v_Vendor.newEFI_Vendor_CpyCodeDtl();
			efi_Vendor_CpyCodeDtl.setCompanyCodeID(v_CompanyCode.getOID());
			efi_Vendor_CpyCodeDtl.setReconAccountID(bk_Account.getOID());
			
			save(v_Vendor,"Macro_MidSave()");
		}
	}
}
