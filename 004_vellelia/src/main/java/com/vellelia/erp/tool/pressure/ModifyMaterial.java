/*
 * Adds plant-level purchasing, inventory and valuation data to an existing material, one plant at
 * a time. It always uses the material type whose code is ROH to pick the valuation class. `call`
 * loads the material by ID and loops over the plant IDs. For each plant it reloads the document
 * filtered to that plant and stops at the first plant that already has a plant row. Otherwise it
 * adds the rows and saves them. All saves are committed together after the loop, and the context
 * is closed in every case. The remaining private helpers fill fields from a DataTable of
 * generation settings.
 */
package com.vellelia.erp.tool.pressure;

import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs as a task that returns a string. Its result is either the thread name and material code, or
 * a message about a plant that was already handled.
 */
class ModifyMaterial extends EntityContextAction implements Callable<String> {
	private Long				materialID				= null;
	/**
	 * Plants are processed in list order. Each one gets its own plant row and valuation-area row
	 * within the same context.
	 */
	private List<Long>			plantsID				= null;
	private Long				plantID					= null;

	public ModifyMaterial(RichDocumentContext midContext, Long materialID, 
						List<Long> plantsID, Long plantID) {
		// The action gets a context of its own, built from the caller's VE, which `call` later
		// commits or rolls back and then closes.
		super(new RichDocumentContext(midContext.getVE()));
		
		this.materialID = materialID;
		this.plantsID = plantsID;
		this.plantID = plantID;
	}
	
	/**
	 * Passes the given context straight to `super` and sets no material or plant data.
	 */
	public ModifyMaterial(RichDocumentContext midContext) {
		super(midContext);
	}
	
	@Override
	public String call() throws Exception {
		String threadName = Thread.currentThread().getName();
		
		// The action's own context; all loads, saves, the commit and the close in `call` go
		// through it.
		RichDocumentContext newContext = this.getMidContext();
		newContext.setPara("IOOPERATOR", 1);
		
		// Both strings start empty, so the failure message and the return value have something to
		// show even if loading fails.
		String rst = "";
		String codeName = "";
		try {
			V_Material material = V_Material.load(newContext, this.materialID);
			
			codeName = material.getCodeName();
			
			for(Long plantID : this.plantsID) {
				RichDocument document = material.document;
				DocumentFunction documentFunction = new DocumentFunction(document.getContext());	
				
				// The filters limit the reload to rows for this plant. The valuation-area filter
				// compares ValuationAreaID with the plant ID.
				document.setTableFilter("EGS_Material_Plant", "PlantID = " + plantID);
				document.setTableFilter("EGS_MaterialValuationArea", "ValuationAreaID = " + plantID);
				
				// The document is reloaded by its OID and parsed into a new `V_Material`, so the
				// plant rows seen below belong only to the current plant.
				documentFunction.loadObjectBySOID(document.getOID());
				material = V_Material.parseDocument(document);
	
				// On the first plant that already has a row, `call` returns at once and skips
				// later plants and the commit; the finally block still closes the context.
				// Example: for plants [10, 20] where 20 already has a row, plant 10 is saved but
				// not committed, and the method returns the code name followed by the handled
				// message.
				if(material.egs_material_Plants().size() > 0) {
					rst = codeName + "已经处理";
					return rst;
				}
				
				// The plant ID is set on the material before the plant row is created.
				material.setPlantID_NODB4Other(plantID);
				
				EGS_Material_Plant egs_material_plant = material.newEGS_Material_Plant();
	
				// Each view is switched on twice: once by a flag on the material and once by a
				// status on the new row.
				material.setIsPurchase_NODB4Other(1);
				egs_material_plant.setStatus_Purchase(1);
				// Every plant gets the first purchasing group that the loader returns.
				BK_PurchasingGroup bk_purchasingGroup = BK_PurchasingGroup.loader(newContext).loadFirst();
				egs_material_plant.setPurchasingGroupID(bk_purchasingGroup.getOID());
	
				material.setIsInventory_NODB4Other(1);
				egs_material_plant.setStatus_Inventory(1);
	
				// 财务会计视图
				// 评估科目分类
				EGS_MaterialValuationArea egs_materialValuationArea = null;
				material.setIsFI_NODB4Other(1);
				egs_materialValuationArea = material.newEGS_MaterialValuationArea();
				egs_materialValuationArea.setStatus_FI(1);
	
				Long accountCategoryRefID = 0L;
				
				Long materialTypeID = 23305L;
				
				// The type is looked up by the code ROH, not from the material itself. When no
				// such type loads, the account category stays 0.
				BK_MaterialType materialType = BK_MaterialType.loader(newContext).Code("ROH").load();
				if(materialType != null){
					accountCategoryRefID = materialType.getAccountCategoryRefID();
				}
				
				// Picks the first valuation class with the derived account category.
				EGS_ValuationClass egs_valuationClass = EGS_ValuationClass.loader(newContext)
						.AccountCategoryRefID(accountCategoryRefID).loadFirst();
				
				egs_materialValuationArea.setValuationClassID(egs_valuationClass.getOID());
				
				// Each plant is saved inside the loop, but nothing is committed until every plant
				// has gone through.
				save(material);
			}
			// A single commit covers the saves for every plant in the list.
			newContext.commit();
			
			System.out.println(codeName + "\t处理完成");
		} catch (Throwable e) {
			try {
				// The failure line is printed before the rollback, so it still appears if the
				// rollback itself throws.
				System.err.println(codeName + "\t处理失败");
				newContext.rollback();
				e.printStackTrace();
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
			// Errors and other non-Exception throwables are wrapped, because `call` may only throw
			// `Exception`.
			if (e instanceof Exception)
				throw (Exception) e;
			throw new Exception(e);
		} finally {
			try {
				// A failing close is only printed, so it cannot hide the result or the exception
				// from the try block.
				if(newContext != null)
					newContext.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// Reached only when no failure was thrown above.
		return threadName + "\t" + codeName;
	}
	
	private void setMaterialBaseData(V_Material material, DataTable rst, String materialCode) throws Throwable{
		// Fills the general fields from the DataTable; the code and the name both take
		// `materialCode`.
		material.setPlantID_NODB4Other(rst.getLong("GenMRPMtl_PlantID_NODB"));
		
		material.setIndustrySectorID(rst.getLong("GenMRPMtl_IndustrySectorID_NODB"));
		material.setMaterialTypeID(rst.getLong("GenMRPMtl_MaterialTypeID_NODB"));
		material.setCode(materialCode);
		material.setName(materialCode);
		material.setBaseUnitID(rst.getLong("GenMRPMtl_UnitID_NODB"));
		material.setMaterialGroupID(rst.getLong("GenMRPMtl_MaterialGroupID_NODB"));
		material.setDivisionID(rst.getLong("GenMRPMtl_DivisionID_NODB"));
		material.setGeneralItemCategoryGroupID(rst.getLong("GenMRPMtl_ItemCtgGroupsID_NODB"));		
	}
	
	private void setMaterialPurchaseData(RichDocumentContext newContext, EGS_Material_Plant egs_material_plant) throws Throwable{
		egs_material_plant.setStatus_Purchase(1);
		// Assigns the first purchasing group that the loader returns.
		BK_PurchasingGroup bk_purchasingGroup = BK_PurchasingGroup.loader(newContext).loadFirst();
		egs_material_plant.setPurchasingGroupID(bk_purchasingGroup.getOID());
	}
	
	private void setMaterialMrpData(EGS_Material_Plant egs_material_plant, DataTable rst) throws Throwable{
		// Sets the MRP status to 1, then copies every MRP column from the DataTable.
		egs_material_plant.setStatusMRP(1);
		
		egs_material_plant.setMRPGroupID(rst.getLong("MRP_MRPGroupID_NODB"));
		egs_material_plant.setMRPTypeID(rst.getLong("MRP_MRPTypeID_NODB"));
		egs_material_plant.setBatchTypeID(rst.getLong("MRP_BatchTypeID_NODB"));
		egs_material_plant.setFixedBatchQuantity(rst.getNumeric("MRP_FixedBatch_NODB"));
		egs_material_plant.setMinBatchQuantity(rst.getNumeric("MRP_MinBatch_NODB"));
		egs_material_plant.setMaxBatchQuantity(rst.getNumeric("MRP_MaxBatch_NODB"));
		egs_material_plant.setAssemblyScrapRate(rst.getNumeric("MRP_AssemblyScrapRate_NODB"));
		egs_material_plant.setPlanningTimeFenceDays(rst.getInt("MRP_PlanningTimeFenceLength_NODB"));
		egs_material_plant.setMRPControllerID(rst.getLong("MRP_MRPControllerID_NODB"));
		egs_material_plant.setReorderPointQuantity(rst.getNumeric("MRP_ReorderPoint_NODB"));
		egs_material_plant.setLargestInventoryQuantity(rst.getNumeric("MRP_LargestInventory_NODB"));
		egs_material_plant.setRoudingValue(rst.getNumeric("MRP_RoudingValue_NODB"));
		egs_material_plant.setMaterialStatusID(rst.getLong("MRP_MaterialStatusID_NODB"));
		egs_material_plant.setPurchaseType(rst.getString("MRP_PurType_NODB"));
		egs_material_plant.setSpecialPurTypeID(rst.getLong("MRP_SpecialPurTypeID_NODB"));
		egs_material_plant.setBacklash(rst.getInt("MRP_Blackflush_NODB"));
		egs_material_plant.setProductStorageLocationID(rst.getLong("MRP_ProductStorageLocationID_NODB"));
		egs_material_plant.setPurStorageLocationID(rst.getLong("MRP_PurStorageLocationID_NODB"));
		egs_material_plant.setIsCoProduct(rst.getInt("MRP_IsCoProduct_NODB"));
		egs_material_plant.setInHouseProductionTime(rst.getInt("MRP_DIYProductionTime_NODB"));
		egs_material_plant.setPlannedDeliveryDays(rst.getInt("MRP_LeadTime_NODB"));
		egs_material_plant.setInspectionTime(rst.getInt("MRP_InspectionTime_NODB"));
		egs_material_plant.setSafeStockQuantity(rst.getNumeric("MRP_SafeStock_NODB"));
		egs_material_plant.setMinSafeStockQuantity(rst.getNumeric("MRP_MinPPSafeStock_NODB"));
		egs_material_plant.setSchedulingMarginKeyID(rst.getLong("MRP_SchedulingMarginKeyID_NODB"));
		
		egs_material_plant.setServiceLevel(rst.getString("MRP_ServiceLevel_NODB"));
		egs_material_plant.setStrategyGroupID(rst.getLong("MRP_StrategyGroupID_NODB"));
		egs_material_plant.setConsuptionMode(rst.getInt("MRP_ConsuptionMode_NODB"));
		egs_material_plant.setAheadConsuptionDays(rst.getInt("MRP_AheadConsuptionPeriod_NODB"));
		egs_material_plant.setConverseConsuptionDays(rst.getInt("MRP_ConverseConsuptionPeriod_NODB"));
		egs_material_plant.setCheckingGroupID(rst.getLong("MRP_CheckingGroupsID_NODB"));
		egs_material_plant.setTotalReplenishmentLeadDays(rst.getInt("MRP_TotalReplenishmentLeadTime_NODB"));
		egs_material_plant.setComponentsScrapRate(rst.getNumeric("MRP_ComponentsScrapRate_NODB"));
		egs_material_plant.setIndividualOrCollective(rst.getInt("MRP_IndividualOrCollective_NODB"));
		egs_material_plant.setDecidingBOMMethod(rst.getInt("MRP_DecidingBOMMethod_NODB"));
		egs_material_plant.setDiscontinuationIndicator(rst.getInt("MRP_DiscontinuationIndicator_NODB"));
		egs_material_plant.setDiscontinuationDate(rst.getLong("MRP_DiscontinuationDate_NODB"));
		egs_material_plant.setFollowupMaterialID(rst.getLong("MRP_FollowupItemID_NODB"));
	}
	
	private void setMaterialInventoryData(EGS_Material_Plant egs_material_plant) throws Throwable {
		egs_material_plant.setStatus_Inventory(1);
	}
	
	private void setMaterialFIDate(RichDocumentContext newContext, EGS_MaterialValuationArea egs_materialValuationArea, 
									DataTable rst) throws Throwable {
		egs_materialValuationArea.setStatus_FI(1);
		// Stays 0 when the material type from the table does not load.
		Long accountCategoryRefID = 0L;

		Long materialTypeID = rst.getLong("GenMRPMtl_MaterialTypeID_NODB");
		
		BK_MaterialType materialType = BK_MaterialType.loader(newContext)
				.OID(materialTypeID).load();
		if(materialType != null){
			accountCategoryRefID = materialType.getAccountCategoryRefID();
		}
		
		// Picks the first valuation class with the derived account category.
		EGS_ValuationClass egs_valuationClass = EGS_ValuationClass.loader(newContext)
				.AccountCategoryRefID(accountCategoryRefID).loadFirst();
		
		egs_materialValuationArea.setValuationClassID(egs_valuationClass.getOID());
	}
}
