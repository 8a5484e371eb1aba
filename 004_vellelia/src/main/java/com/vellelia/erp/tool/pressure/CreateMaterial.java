/*
 * Builds one material through the entity layer from a shared DataTable of generation settings,
 * inside a private context. `call` derives the code and fills the general fields. It then adds one
 * plant row that always gets MRP data and can also get purchasing and inventory flags. Depending
 * on flags in the same table, it can also add a valuation-area row. The steps run strictly in
 * order: fill, save, commit. A failure rolls back and rethrows, and the context is closed whether
 * or not the work succeeded.
 */
package com.vellelia.erp.tool.pressure;

import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EPP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.concurrent.Callable;

/**
 * Creates one material whose code is the prefix plus an eight-digit zero-padded number. It works
 * in its own context, commits or rolls back, and returns the thread name and the code; a failure
 * is thrown to the caller.
 */
class CreateMaterial extends EntityContextAction implements Callable<String> {
	/**
	 * Handed to `super` as well; `call` uses it only as the source of the VE that a fresh context
	 * is built from.
	 */
	private RichDocumentContext	midContext				= null;
	/**
	 * Turned into the numeric part of the code by zero-padding it to eight digits.
	 */
	private int					materialNum				= 0;
	private String				prefixCode				= null;
	/**
	 * Its DataTable supplies every generated value and the view flags that decide which rows are
	 * added.
	 */
	private EPP_GenMaterialDataToMrp	materialDataToMrp	= null;

	public CreateMaterial(RichDocumentContext midContext, EPP_GenMaterialDataToMrp materialDataToMrp, int materialNum,
							String prefixCode) {
		super(midContext);
		
		this.materialNum = materialNum;
		this.midContext = midContext;
		this.prefixCode = prefixCode;
		this.materialDataToMrp = materialDataToMrp;
	}

	@Override
	public String call() throws Exception {
		String threadName = Thread.currentThread().getName();
		
		// Each call works in its own context, so the commit, rollback and close below affect only
		// this one material.
		RichDocumentContext newContext = new RichDocumentContext(this.midContext.getVE());
		// Set on the new context before any entity is created on it.
		newContext.setPara("IOOPERATOR", 1);
		
		// With prefix "M" and number 42 this gives "M00000042". A number with more than eight
		// digits keeps all of them, for example 123456789 gives "M123456789".
		String materialCode = this.prefixCode + String.format("%08d", this.materialNum);
		System.out.println(threadName + "\t正在处理物料：" + materialCode);
		try {
			V_Material material = EntityContext.newBillEntity(newContext, V_Material.class, true);
			
			// The plant row is created unconditionally, because the MRP data below is always
			// written to it.
			EGS_Material_Plant materialPlant = material.newEGS_Material_Plant();
			
			// The table is read through getters that take a column name. All values below come
			// from that one table.
			DataTable rst = this.materialDataToMrp.getDataTable();
			
			// 保存基础数据视图数据
			setMaterialBaseData(material, rst, materialCode);
			
			// 保存采购视图数据
			if(rst.getLong("IsPurchaseView_NODB") == 1) {
				// The view is added only when the flag equals exactly 1; 0 or any other value
				// skips it.
				setMaterialPurchaseData(newContext, materialPlant);
			}
			
			// 保存MRP数据
			setMaterialMrpData(materialPlant, rst);
			
			// 保存库存视图数据
			if(rst.getLong("IsInventoryView_NODB") == 1) {
				setMaterialInventoryData(materialPlant);
			}	
			
			// 保存财务会计视图数据
			if(rst.getLong("IsFIView_NODB") == 1) {
				// The valuation-area row exists only when the FI flag is 1, so materials without
				// that view get no such row.
				EGS_MaterialValuationArea egs_materialValuationArea = material.newEGS_MaterialValuationArea();
				setMaterialFIDate(newContext, egs_materialValuationArea, rst);
			}
			
			// Saving happens before the commit, and the commit only runs when every earlier step
			// succeeded. Any throwable from the setters, the loaders or `save` goes to the catch
			// instead.
			save(material);
			
			newContext.commit();
			
			System.out.println(materialCode + "处理完整");
		} catch (Throwable e) {
			// The rollback has its own guard so that a failing rollback cannot stop the original
			// error from being printed and thrown.
			try {
				newContext.rollback();
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
			
			e.printStackTrace();
			// `call` may only throw `Exception`, so an `Error` or another non-Exception throwable
			// is wrapped rather than rethrown directly.
			if (e instanceof Exception)
				throw (Exception) e;
			throw new Exception(e);
		} finally {
			try {
				// This runs after both the commit and the rollback. A failing close is only
				// printed, so it cannot replace the return value or the original exception.
				newContext.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// The caller receives the worker thread name and the code, separated by a tab.
		return threadName + "\t" + materialCode;
	}
	
	private void setMaterialBaseData(V_Material material, DataTable rst, String materialCode) throws Throwable{
		material.setPlantID_NODB4Other(rst.getLong("GenMRPMtl_PlantID_NODB"));
		
		material.setIndustrySectorID(rst.getLong("GenMRPMtl_IndustrySectorID_NODB"));
		material.setMaterialTypeID(rst.getLong("GenMRPMtl_MaterialTypeID_NODB"));
		// Code and name are both the generated code, so the two are identical for every generated
		// material.
		material.setCode(materialCode);
		material.setName(materialCode);
		material.setBaseUnitID(rst.getLong("GenMRPMtl_UnitID_NODB"));
		material.setMaterialGroupID(rst.getLong("GenMRPMtl_MaterialGroupID_NODB"));
		material.setDivisionID(rst.getLong("GenMRPMtl_DivisionID_NODB"));
		material.setGeneralItemCategoryGroupID(rst.getLong("GenMRPMtl_ItemCtgGroupsID_NODB"));		
	}
	
	private void setMaterialPurchaseData(RichDocumentContext newContext, EGS_Material_Plant egs_material_plant) throws Throwable{
		egs_material_plant.setStatus_Purchase(1);
		// Uses the first purchasing group the loader returns, which is the same one for every
		// material built here.
		BK_PurchasingGroup bk_purchasingGroup = BK_PurchasingGroup.loader(newContext).loadFirst();
		egs_material_plant.setPurchasingGroupID(bk_purchasingGroup.getOID());
	}
	
	private void setMaterialMrpData(EGS_Material_Plant egs_material_plant, DataTable rst) throws Throwable{
		// The MRP status is set to 1 unconditionally, matching the plant row always being created.
		egs_material_plant.setStatusMRP(1);
		
		egs_material_plant.setMRPGroupID(rst.getLong("MRP_MRPGroupID_NODB"));
		egs_material_plant.setMRPTypeID(rst.getLong("MRP_MRPTypeID_NODB"));
		egs_material_plant.setBatchTypeID(rst.getLong("MRP_BatchTypeID_NODB"));
		egs_material_plant.setFixedBatchQuantity(rst.getNumeric("MRP_FixedBatch_NODB"));
		egs_material_plant.setMinBatchQuantity(rst.getNumeric("MRP_MinBatch_NODB"));
		egs_material_plant.setMaxBatchQuantity(rst.getNumeric("MRP_MaxBatch_NODB"));
		egs_material_plant.setAssemblyScrapRate(rst.getNumeric("MRP_AssemblyScrapRate_NODB"));
		// Counts of days and indicators are read as ints, while quantities and rates are read as
		// numerics.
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
		// Stays 0 when no material type is found for the ID in the table.
		Long accountCategoryRefID = 0L;

		Long materialTypeID = rst.getLong("GenMRPMtl_MaterialTypeID_NODB");
		
		BK_MaterialType materialType = BK_MaterialType.loader(newContext)
				.OID(materialTypeID).load();
		if(materialType != null){
			accountCategoryRefID = materialType.getAccountCategoryRefID();
		}
		
		// The valuation class is the first one whose account category matches the one derived from
		// the material type.
		EGS_ValuationClass egs_valuationClass = EGS_ValuationClass.loader(newContext)
				.AccountCategoryRefID(accountCategoryRefID).loadFirst();
		
		egs_materialValuationArea.setValuationClassID(egs_valuationClass.getOID());
	}
}
