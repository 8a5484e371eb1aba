/*
 * Builds the stock/requirements list for one material in one plant and fills the form header from
 * that material's plant settings. Run loads those settings, an MRP element text lookup and the
 * codes of parent materials that use this material. It may also work out a time-fence date.
 * generateRequirements then fills the shared blocks list: index 0 is the main stock block, and
 * MRPUnit elements are read from stock, requirement, order and reservation sources. insertUnit
 * keeps each block's element list ordered by date, type and document ids, and
 * buildStockRequirementList then writes one row per shown element with a running balance. The
 * fields are set by Run and read by every later step, so those steps rely on Run's setup having
 * happened first.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.PP_StockAndRequirementList;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 库存/需求清单：按物料和工厂汇总库存、需求和供应元素，并填充清单抬头信息。
 */
public class GenStockAndRequirementList extends EntityContextAction {

    public GenStockAndRequirementList(RichDocumentContext document) {
        super(document);
    }

    /**
     * Material-plant settings row loaded in Run. It can be null, and then the MRP type,
     * consumption settings, time fence, safety stock, discontinuation row and header fill are all
     * skipped.
     */
    EGS_Material_Plant materialPlant;
    /**
     * Plant helper that supplies rest days, storage locations and available stock types, and is
     * passed to MRPBlock.getMRPBlock when a unit's block is chosen.
     */
    MRPPlant mrpPlant;
    /**
     * Client-level lookups: MRP types, batch types, requirement classes by requirement type,
     * account assignment categories and sales document type categories.
     */
    MRPClient mrpClient;
    /**
     * The plant's rest days, taken from mrpPlant. They are passed to the unit constructors, the
     * consumption helper and the calendar moves in updateTimeFenceDate.
     */
    List<BKCalendar> restDays;
    int entryCount = 0;
    /**
     * Calendar created in Run. Its date is used for the stock head unit, the safety stock unit,
     * the forecast cut-off week and the starting point of the time fence.
     */
    BKCalendar calendar;
    /**
     * Keys of the current run. Every loader appends them to its query, so each list holds only
     * this material in this plant, or in the partner plant for cross-plant documents.
     */
    Long materialID, plantID;
    /**
     * Ordered list of blocks. addStockUnits puts the main block at index 0, and many steps insert
     * into blocks.get(0) directly; insertBlock places later blocks by mode.
     */
    List<MRPBlock> blocks = null;
    /**
     * Stays 0 unless updateTimeFenceDate computes a fence. A positive value adds the "FH" marker
     * row and is passed to the plan order and requisition unit constructors.
     */
    Long timeFenceDate = 0L;
    BKCalendar timeFenceCalendar;
    Map<Integer, MRPUnit> unitMap = null;
    /**
     * Maps a parent material id to its code for each BOM that lists this material as a component.
     * It stays null when there is no such BOM, and setElementText then loads the code per unit.
     */
    Map<Long, String> sourceMaterialCodes = null;
    /**
     * Per-plant cache for getProcessingTime, created on first use. A plant with no processing-time
     * row is cached as 0.
     */
    Map<Long, Integer> processingTimes = null;
    /**
     * Maps an MRP element code to its OID. setElementText chains it with mrpElementTexts to turn a
     * unit's code into its text row.
     */
    Map<String, Long> mrpElementIdsByCode = null;
    Map<Long, EPP_MRPElementText> mrpElementTexts = null;
    /**
     * Fix type of the material's MRP type. It stays 0 when no type is set and is handed to the
     * plan order and requisition unit constructors.
     */
    int fixType = 0;
    /**
     * Consumption mode and backward/forward periods from the material-plant row. Run passes them
     * to the MRPConsumption instance; all three default to 0 when there is no row.
     */
    int consumptionMode = 0;
    int converseConsumptionPeriod = 0;
    int aheadConsumptionPeriod = 0;
    /**
     * Filled only by loadMaterial, under the key "materialID:plantID".
     */
    Map<String, MRPMaterial> materialCache = new HashMap<String, MRPMaterial>();
    /**
     * Loaded only when PPMRPTypeID is greater than 0. addReservationUnit treats null as "not form
     * B".
     */
    EPP_MRPType mrpType;
    /**
     * Decimal rounding of the material's base unit. It is used as the scale when sales order
     * schedule quantities are converted to base units.
     */
    int decimalRounding = 0;
    
    /**
     * Consumption helper built in Run from the consumption settings and rest days.
     * generateRequirements calls its run once with the requirement units that carry a consumption
     * id.
     */
    MRPConsumption consumption;

    /**
     * Totals-map key used when an "MR" row has a negative quantity; setData4Storage adds that
     * bucket to FixedDelivery.
     */
    public static final String delivericeMR = "delivericeMR";
    /**
     * Totals-map key used when an "MR" row has a positive quantity; it feeds ReserveQty and
     * FixedReceipt.
     */
    public static final String receiptMR = "receiptMR";

    /**
     * Entry point. It sets up plant, client, settings and lookups, builds the blocks, adds the
     * time-fence and discontinuation marker rows, writes the detail table and then fills the
     * header. The header step has to come last because it reads the rows just written.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void Run(Long MaterialID, Long PlantID) throws Throwable {
        /* 根据物料和工厂定位到计划物料 */
        MRPPlant mrpPlant = new MRPPlant(getMidContext());
        mrpPlant.setPlant(PlantID, null);
        mrpClient = new MRPClient(_context);
        mrpClient.setClient();
        
        this.mrpPlant = mrpPlant;
        this.calendar = new BKCalendar();
        // Loaded by material (SOID) and plant. The result may be null, which every later use
        // checks.
        this.materialPlant = EGS_Material_Plant.loader(_context).SOID(MaterialID).PlantID(PlantID).load();

        BK_Material bk_Material = BK_Material.load(_context, MaterialID);
        // The base unit's rounding is read before anything else, because addSaleOrderUnits uses it
        // as the division scale.
        this.decimalRounding = BK_Unit.load(_context, bk_Material.getBaseUnitID()).getDecimalRounding();
        if (this.materialPlant != null) {
            // Without a positive MRP type id, mrpType stays null and fixType stays 0.
            if (this.materialPlant.getPPMRPTypeID() > 0) {
                this.mrpType = EPP_MRPType.load(_context, this.materialPlant.getPPMRPTypeID());
                this.fixType = this.mrpType.getFixtype();
            }
            this.consumptionMode = this.materialPlant.getPPConsuptionMode();
            this.converseConsumptionPeriod = this.materialPlant.getPPConverseConsuptionPeriod();
            this.aheadConsumptionPeriod = this.materialPlant.getPPAheadConsuptionPeriod();
        }

        this.plantID = PlantID;
        this.materialID = MaterialID;
        // restDays has to be set here, before the consumption helper is constructed with it on the
        // next line.
        this.restDays = mrpPlant.getRestDays();
        // 消耗方式初始化
        this.consumption = new MRPConsumption(this.consumptionMode, this.converseConsumptionPeriod, this.aheadConsumptionPeriod, this.restDays);

        // All element text rows are loaded once so that setElementText can resolve both by code
        // and by OID without querying per row.
        List<EPP_MRPElementText> mrpElementTextList = EPP_MRPElementText.loader(_context).loadList();
        if (mrpElementTextList != null) {
            mrpElementIdsByCode = new HashMap<String, Long>();
            mrpElementTexts = new HashMap<Long, EPP_MRPElementText>();
            for (EPP_MRPElementText elementText : mrpElementTextList) {
                // If two rows share a code, the later one in the list wins in mrpElementIdsByCode;
                // the OID map still keeps both.
                mrpElementIdsByCode.put(elementText.getCode(), elementText.getOID());
                mrpElementTexts.put(elementText.getOID(), elementText);
            }
        }
        // 读取以本物料为组件的父件物料编码
        String sql = "select material.OID,material.Code from BK_Material material inner join EPP_MaterialBOMHead bomHead on material.OID= bomHead.MaterialID inner join EPP_MaterialBOMDtl bomDtl on bomHead.OID= bomDtl.SOID where bomDtl.SubMaterialID=" + this.materialID;
		// Joins material, BOM header and BOM detail to find every parent whose BOM contains this
		// material as SubMaterialID. The result is read later when a type 5 unit names its source
		// material.
		DataTable dataTable = this.getResultSet(new SqlString().append(sql));
		if (dataTable != null && dataTable.size() > 0) {
			sourceMaterialCodes = new HashMap<Long, String>();
			for (int index = 0; index < dataTable.size(); index++) {
				sourceMaterialCodes.put(dataTable.getLong(index, "OID"), dataTable.getString(index, "Code"));
			}
		}

        // 时标时间段
        if (this.materialPlant != null && this.materialPlant.getStatus_MRP() == 1) {
            updateTimeFenceDate(this.materialPlant);
        }

        // A fresh list is needed before generateRequirements, whose first step inserts the main
        // block at index 0.
        this.blocks = new ArrayList<MRPBlock>();

        // 产生需求
        generateRequirements(MaterialID, PlantID);
        // The "FH" marker is inserted after all requirements so that findInsertIndex places it
        // before the first element dated on or after the fence. Its type of -1 keeps it out of the
        // running balance in addUnitRow.
        if (timeFenceDate > 0) {
            // 添加单个需求元素作为时段的横线显示
            insertUnit(new MRPUnit(this.materialID, this.plantID, 0L, "FH", "_", -1, 0, BigDecimal.ZERO, timeFenceCalendar.getDateLong()), this.blocks.get(0).getElements());
        }

        // The "DD" row marks the discontinuation date. Like "FH", it has type -1 and zero
        // quantity, so it shows a date without changing the balance.
        if (this.materialPlant != null && this.materialPlant.getDiscontinuationIndicator() == 1) {
        	// 添加停用日期标记行
            insertUnit(new MRPUnit(this.materialID, this.plantID, 0L, "DD", "_", -1, 0, BigDecimal.ZERO, this.materialPlant.getDiscontinuationDate()), this.blocks.get(0).getElements());
        }

        // 生成清单
        buildStockRequirementList();

        //填充抬头信息        
        if (this.materialPlant != null) {
            // This runs after buildStockRequirementList because fillStockQuantities reads the rows
            // just written to EPP_StockAndRequirementList to compute the receipt and issue totals.
            fillPlantHeader(bk_Material.getLowLevelCode());
        }
    }

    /**
     * Copies the material-plant settings into header fields. Some values go to two fields:
     * purchase type, storage location, strategy group, checking group and assembly scrap rate.
     * Stock totals are written through fillStockQuantities.
     */
    private void fillPlantHeader(int lowLevelCode) throws Throwable {
        RichDocument richDocument = this.getDocument();
        richDocument.setHeadFieldValue("MRPControllerID", this.materialPlant.getMRPControllerID());
        richDocument.setHeadFieldValue("MRPGroupID", this.materialPlant.getMRPGroupID());
        richDocument.setHeadFieldValue("PurchasingGroupID", this.materialPlant.getPurchasingGroupID());
        richDocument.setHeadFieldValue("StrategyGroupID", this.materialPlant.getStrategyGroupID());
        richDocument.setHeadFieldValue("PPPurType", this.materialPlant.getPPPurType());
        richDocument.setHeadFieldValue("PPSpecialPurTypeID", this.materialPlant.getPPSpecialPurTypeID());
        richDocument.setHeadFieldValue("PlanningTimeFenceLength", this.materialPlant.getPlanningTimeFenceLength());
        richDocument.setHeadFieldValue("SD_CheckingGroupsID", this.materialPlant.getSD_CheckingGroupsID());
        richDocument.setHeadFieldValue("BatchTypeID", this.materialPlant.getBatchTypeID());
        richDocument.setHeadFieldValue("PPMinBatch", this.materialPlant.getPPMinBatch());
        
        richDocument.setHeadFieldValue("PPMaxBatch", this.materialPlant.getPPMaxBatch());
        richDocument.setHeadFieldValue("PPFixedBatch", this.materialPlant.getPPFixedBatch());
        richDocument.setHeadFieldValue("RoudingValue", this.materialPlant.getRoudingValue());
        richDocument.setHeadFieldValue("PPPurType_Plan", this.materialPlant.getPPPurType());

        richDocument.setHeadFieldValue("PPProductStorageLocationID", this.materialPlant.getPPProductStorageLocationID());
        richDocument.setHeadFieldValue("PPPurStorageLocationID", this.materialPlant.getPPPurStorageLocationID());
        richDocument.setHeadFieldValue("PPLeadTime", this.materialPlant.getPPLeadTime());
        richDocument.setHeadFieldValue("PPInspectionTime", this.materialPlant.getInspectionTime());
        richDocument.setHeadFieldValue("PPIn_HouseProductionTime", this.materialPlant.getPPIn_HouseProductionTime());
        richDocument.setHeadFieldValue("BaseQuantity", this.materialPlant.getBaseQuantity());
        richDocument.setHeadFieldValue("SchedulingMarginKeyID", this.materialPlant.getSchedulingMarginKeyID());
        richDocument.setHeadFieldValue("ProcessingTime", this.materialPlant.getProcessingTime());
        richDocument.setHeadFieldValue("Interoperation", this.materialPlant.getInteroperation());
        richDocument.setHeadFieldValue("SetupTime", this.materialPlant.getSetupTime());

        // Adds the stock totals and the per-code element totals in the middle of the header fill;
        // it does not depend on the fields set before it.
        this.fillStockQuantities(richDocument);

        richDocument.setHeadFieldValue("ProductStorageLocationID", this.materialPlant.getPPProductStorageLocationID());

        richDocument.setHeadFieldValue("PlanStrategyGroupID", this.materialPlant.getStrategyGroupID());
        richDocument.setHeadFieldValue("ProductionSchedulerID", this.materialPlant.getProductionSchedulerID());
        richDocument.setHeadFieldValue("CheckingGroupsID", this.materialPlant.getSD_CheckingGroupsID());
        richDocument.setHeadFieldValue("PPAssemblyScrapRate", this.materialPlant.getPPAssemblyScrapRate());

        // 汇总MRP
        richDocument.setHeadFieldValue("PPCollectionMRP", this.materialPlant.getPPCollectionMRP());
        richDocument.setHeadFieldValue("ConfigurableMaterialID", this.materialPlant.getMRP3_ConfigurableMaterialID());
        richDocument.setHeadFieldValue("DecidingBOMMethod", this.materialPlant.getDecidingBOMMethod());
        richDocument.setHeadFieldValue("BOM_StorageLocationID", this.materialPlant.getPPProductStorageLocationID());
        richDocument.setHeadFieldValue("BOM_PPAssemblyScrapRate", this.materialPlant.getPPAssemblyScrapRate());
        // The low-level code comes from the material record passed in by Run, not from the plant
        // row.
        richDocument.setHeadFieldValue("LowLevelCode", lowLevelCode);
        richDocument.setHeadFieldValue("IndividualOrCollective", this.materialPlant.getIndividualOrCollective());
        richDocument.setHeadFieldValue("DiscontinuationIndicator", this.materialPlant.getDiscontinuationIndicator());
        richDocument.setHeadFieldValue("FollowMaterialID", this.materialPlant.getFollowupItem());
        richDocument.setHeadFieldValue("DiscontinuationDate", this.materialPlant.getDiscontinuationDate());
    }

    // 填充可用库存，库存总计
    private void fillStockQuantities(RichDocument document) throws Throwable {
        // Reads every storage row with a non-zero balance for this material and plant, then builds
        // three totals. The total counts every row; the unrestricted total counts only rows with
        // identity "_" and stock type 1; the plant total leaves out locations planned on their
        // own.
        DataTable storageTable = getResultSet(new SqlString()
                .append("SELECT MaterialID , PlantID , SpecialIdentity , StockType , QuantityBalance , StorageLocationID FROM EMM_MaterialStorage where QuantityBalance<>0 and MaterialID = " + this.materialID
                        + " and " + "PlantID" + " = " + this.plantID));
        BigDecimal totalStorageQty = BigDecimal.ZERO;
        BigDecimal unlimitedStorageQty = BigDecimal.ZERO;
        // 工厂库存
        BigDecimal plantStorageQty = BigDecimal.ZERO;
        // Caches, per storage location, whether it is planned separately (true, left out of the
        // plant total) or not (false, included). A location with no EPP_StorageLocationDtl row is
        // added each time and is not cached.
        Map<Long, Boolean> storageLocationFlags = new HashMap<Long, Boolean>();
        for (int row = 0; row < storageTable.size(); row++) {
            Long storageLocationID = storageTable.getLong(row, "StorageLocationID");
            BigDecimal quantityBalance = storageTable.getNumeric(row, "QuantityBalance");
            int stockType = storageTable.getInt(row, "StockType");
            String identity = storageTable.getString(row, "SpecialIdentity");
            // Every row counts toward the total, including negative balances. For example, rows of
            // 30 and -5 give TotalPlantInventory 25.
            totalStorageQty = totalStorageQty.add(quantityBalance);
            if (identity.equalsIgnoreCase("_") && stockType == 1) {
                unlimitedStorageQty = unlimitedStorageQty.add(quantityBalance);
            }

            // Seen locations reuse the cached flag, so each location's settings row is loaded at
            // most once when it exists.
            if (storageLocationFlags.containsKey(storageLocationID)) {
                if (storageLocationFlags.get(storageLocationID) == false) {
                    plantStorageQty = plantStorageQty.add(quantityBalance);
                }
            } else {
                EPP_StorageLocationDtl spd = EPP_StorageLocationDtl.loader(_context).PlantID(this.plantID).SOID(storageLocationID).load();
                if (spd != null) {
                    // A location is planned on its own if its own MRP indicator is "1", or if both
                    // its material-level indicator and the material-plant MRP indicator are "1".
                    // The same test is used in addStockUnits and addReservationUnit.
                    if (spd.getMRPIndicator().equalsIgnoreCase("1") || (spd.getMRPIndicator_Material().equalsIgnoreCase("1") && this.materialPlant.getMRPIndicator().equalsIgnoreCase("1"))) {
                        storageLocationFlags.put(storageLocationID, true);
                    } else {
                        plantStorageQty = plantStorageQty.add(quantityBalance);
                        storageLocationFlags.put(storageLocationID, false);
                    }
                } else {
                    plantStorageQty = plantStorageQty.add(quantityBalance);
                }
            }
        }

        // Totals are built from the detail table already on the document, not from the in-memory
        // blocks, so they match the rows the user sees.
        HashMap<String, BigDecimal> totalDtlMap = new HashMap<String, BigDecimal>();
        dealDaTa4Statistics(document, totalDtlMap);
        setData4Storage(document, totalDtlMap);

        document.setHeadFieldValue("UnlimitStorage", unlimitedStorageQty);
        document.setHeadFieldValue("FactoryInventory", plantStorageQty);
        document.setHeadFieldValue("TotalPlantInventory", totalStorageQty);
    }

    /**
     * Sends each totals-map entry to its own header field and sums entries into four groups.
     * Values are signed quantities taken from the rows. For example, VC = -5 and U1 = -3 give
     * FixedDelivery -8. Keys outside the four groups, such as "KK", reach only their own field.
     * HashMap order does not matter because only sums are kept.
     */
    public static void setData4Storage(RichDocument document, HashMap<String, BigDecimal> totalDtlMap) throws Throwable {
        BigDecimal storageQty = BigDecimal.ZERO;
        BigDecimal deliveryQty = BigDecimal.ZERO;
        BigDecimal planStorageQty = BigDecimal.ZERO;
        BigDecimal planDeliveryQty = BigDecimal.ZERO;
        Iterator<String> iterator = totalDtlMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            BigDecimal value = totalDtlMap.get(key);
            dealData4Storage(document, value, key);
            // Key matching here ignores case, while dealData4Storage's switch needs an exact
            // match. An entry under a differently cased key would be grouped but would not get its
            // own field.
            if (key.equalsIgnoreCase("VC") || key.equalsIgnoreCase("VJ") || key.equalsIgnoreCase(delivericeMR) || key.equalsIgnoreCase("U1") || key.equalsIgnoreCase("RP") || key.equalsIgnoreCase("VI")) {
                deliveryQty = deliveryQty.add(value);
            } else if (key.equalsIgnoreCase("FE") || key.equalsIgnoreCase("BE") || key.equalsIgnoreCase(receiptMR)) {
                storageQty = storageQty.add(value);
            } else if (key.equalsIgnoreCase("PR") || key.equalsIgnoreCase("SB") || key.equalsIgnoreCase("PP") || key.equalsIgnoreCase("U3")) {
                planDeliveryQty = planDeliveryQty.add(value);
            } else if (key.equalsIgnoreCase("BA") || key.equalsIgnoreCase("PA")) {
                planStorageQty = planStorageQty.add(value);
            }
        }
        document.setHeadFieldValue("FixedReceipt", storageQty);
        document.setHeadFieldValue("FixedDelivery", deliveryQty);
        document.setHeadFieldValue("PlanReceipt", planStorageQty);
        document.setHeadFieldValue("PlanDelivery", planDeliveryQty);
    }

    // 根据不同的业务键值，更新对应的字段
    public static void dealData4Storage(RichDocument document, BigDecimal value, String key) throws Throwable {
        // Only the seven listed keys have a header field; any other key is ignored here and counts
        // only toward the group totals in setData4Storage.
        switch (key) {
        case "PP": {
            document.setHeadFieldValue("IndependentDemandQty", value);
            break;
        }
        case "FE": {
            document.setHeadFieldValue("ProductionOrderQty", value);
            break;
        }
        case "PA": {
            document.setHeadFieldValue("PlannedOrderQty", value);
            break;
        }
        case "BE": {
            document.setHeadFieldValue("PurchaseOrderQty", value);
            break;
        }
        case "BA": {
            document.setHeadFieldValue("PurchaseRequisitionQty", value);
            break;
        }
        // The receiptMR constant can be a case label because it is a compile-time String constant.
        case receiptMR: {
            document.setHeadFieldValue("ReserveQty", value);
            break;
        }
        case "KK": {
            document.setHeadFieldValue("ConsignmentNoteQty", value);
            break;
        }
        }
    }

    // 根据需求清单/控制清单进行处理统计数据
    public static void dealDaTa4Statistics(RichDocument document, HashMap<String, BigDecimal> totalDtlMap) throws Throwable {
        // Picks the detail table by form key: the stock/requirements table for this form, the
        // EPP_MRPList table for any other form. Both tables are summed the same way.
        if (document.getMetaForm().getKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
            DataTable requirementDtl = document.getDataTable("EPP_StockAndRequirementList");
            for (int index = 0; index < requirementDtl.size(); index++) {
                String code = requirementDtl.getString(index, "MRPElementCode");
                // "BB" rows without a source order are left out of the totals.
                if (code.equalsIgnoreCase("BB") && StringUtil.isBlankOrNull(requirementDtl.getString(index, "SourceOrder"))) {
                    continue;
                }
                // The quantity is stored as text on the row, so it is converted back to BigDecimal
                // before being added.
                dealTotalDtlMap(totalDtlMap, code, TypeConvertor.toBigDecimal(requirementDtl.getString(index, "ReceiptOrRequiremQuantity")));
            }
        } else {
            DataTable controlDtl = document.getDataTable("EPP_MRPList");
            for (int index = 0; index < controlDtl.size(); index++) {
                String code = controlDtl.getString(index, "MRPElementCode");
                if (code.equalsIgnoreCase("BB") && StringUtil.isBlankOrNull(controlDtl.getString(index, "SourceOrder"))) {
                    continue;
                }
                dealTotalDtlMap(totalDtlMap, code, TypeConvertor.toBigDecimal(controlDtl.getString(index, "ReceiptOrRequiremQuantity")));
            }
        }
    }

    // 根据业务不同进行统计数据汇总处理
    public static void dealTotalDtlMap(HashMap<String, BigDecimal> totalDtlMap, String code, BigDecimal value) throws Throwable {
        // Zero quantities never create a map entry, so a code whose rows are all zero gets no
        // header value.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        // "MR" is split by sign: +4 goes to receiptMR and -4 goes to delivericeMR, so receipts and
        // issues of the same code land in different groups.
        if (code.equalsIgnoreCase("MR")) {
            code = value.compareTo(BigDecimal.ZERO) > 0 ? receiptMR : delivericeMR;
        }
        // Several codes are folded into other buckets: AR into the MR issue bucket, IH into FE, LA
        // into BE, BB into SB and U2 into U3. Any other code keeps its own key.
        switch (code) {
        case "AR": {
            setTotalDtl(totalDtlMap, delivericeMR, value);
            break;
        }
        case "IH": {
            setTotalDtl(totalDtlMap, "FE", value);
            break;
        }
        case "LA": {
            setTotalDtl(totalDtlMap, "BE", value);
            break;
        }
        case "BB": {
            setTotalDtl(totalDtlMap, "SB", value);
            break;
        }
        case "U2": {
            setTotalDtl(totalDtlMap, "U3", value);
            break;
        }
        default: {
            setTotalDtl(totalDtlMap, code, value);
            break;
        }
        }
    }

    /**
     * Adds to an existing entry or starts one, so repeated codes sum. For example, two BE rows of
     * 10 and 15 give BE = 25.
     */
    public static void setTotalDtl(HashMap<String, BigDecimal> totalDtlMap, String key, BigDecimal value) {
        if (totalDtlMap.containsKey(key)) {
            totalDtlMap.put(key, totalDtlMap.get(key).add(value));
        } else {
            totalDtlMap.put(key, value);
        }
    }

    /**
     * 读取库存，并按顺序加入各类需求与供应元素
     * 
     * @throws Throwable
     */
    protected void generateRequirements(Long MaterialKey, Long PlantKey) throws Throwable {

        // Must run first: it creates block 0, which the safety stock step, independent
        // requirements, forecasts and the default branches of the other adders write into.
        addStockUnits();
        // The safety stock unit is kept in block 0's separate safety slot, not in its element
        // list. addBlockRows emits it right after the head row, and setNoMRP(0) keeps it in the
        // balance.
        if (this.materialPlant != null && this.materialPlant.getPPSafeStock().compareTo(BigDecimal.ZERO) > 0) { // 安全库存
            MRPUnit unit = new MRPUnit(this.materialID, this.plantID, 0L, "SH", "_", 8, -1, this.materialPlant.getPPSafeStock(), calendar.getDateLong());
            unit.setNoMRP(0);
            blocks.get(0).setSaftyStock(unit); 
        }
        // Sales order and delivery units that carry a consumption id are collected here, while
        // independent requirements return their own list. Both are handed to consumption.run once
        // all requirement sources are loaded and before any supply source is added.
        List<MRPUnit> independentUnits = new ArrayList<MRPUnit>();
        List<MRPUnit> allUnits = this.addIndependentRequirements();

        addPredictUnits(); // 预测

        addSaleOrderUnits(independentUnits); // sd

        addOutboundDeliveryUnits(independentUnits); // 外部移动
        addReservationUnits(); // 预留

        consumption.run(allUnits, independentUnits); // 独立消耗

        addPlanOrderUnits(); // 计划订单

        addPurchaseRequisitionUnits(); // 采购申请

        // 读取采购订单
        addPurchaseOrderUnits(MaterialKey, PlantKey);

        addProductionOrderUnits(); // 生产订单

        addMaintenanceOrderUnits(); // 维修订单

        // Runs last so that each mode 2 block already holds all its elements when its running
        // balance is checked.
        transferBlockShortages(); // 缺口转移

    }

    private void buildStockRequirementList() throws Throwable {
        // A new, unsaved form instance provides an empty detail table to fill; that table then
        // replaces the current document's table in one step.
        PP_StockAndRequirementList stockList = PP_StockAndRequirementList.parseDocument(MidContextTool.newDocument(getMidContext(), "PP_StockAndRequirementList", false));
        // Block order sets row order, so the main block's rows come first, followed by the others
        // in the order insertBlock kept.
        for (int i = 0; i < this.blocks.size(); i++) {
            addBlockRows(stockList, blocks.get(i));
        }
        this.getDocument().setDataTable("EPP_StockAndRequirementList", stockList.getDataTable("EPP_StockAndRequirementList"));
    }

    /**
     * The balance restarts for each block from its head element's quantity. The head row, then the
     * safety stock row, then each element row is written, with every call returning the balance
     * for the next row.
     */
    private void addBlockRows(PP_StockAndRequirementList stockList, MRPBlock block) throws Throwable {
        BigDecimal qty = BigDecimal.ZERO;
        if (block.getHeadElement() != null) {
            qty = block.getHeadElement().getQty();
            qty = addUnitRow(stockList, block.getHeadElement(), qty, block);
        }
        if (block.getSaftyStock() != null) {
            qty = addUnitRow(stockList, block.getSaftyStock(), qty, block);
        }
        for (int i = 0; i < block.getElements().size(); i++) {
            qty = addUnitRow(stockList, block.getElements().get(i), qty, block);
        }
    }

    /**
     * Writes one detail row and returns the balance after it. A unit with noMRP 2 gets no row. The
     * signed quantity is qty times direction: 30 with direction -1 gives -30, so a balance of 100
     * becomes 70. A direction of 0 leaves the receipt/requirement field empty.
     */
    private BigDecimal addUnitRow(PP_StockAndRequirementList stockList, MRPUnit unit, BigDecimal qty, MRPBlock block) throws Throwable {
        if (unit.getNoMRP() == 2) { // 不显示的元素
            return qty;
        }

        EPP_StockAndRequirementList item = stockList.newEPP_StockAndRequirementList();

        BigDecimal oldQty = qty;

        item.setMaterialID(materialID);
        item.setPlantID(plantID);

        BigDecimal reqQty = BigDecimal.ZERO; // 需求
        if (unit.getDirection() != 0) {
            reqQty = unit.getQty().multiply(new BigDecimal(unit.getDirection()));
            item.setReceiptOrRequiremQuantity(TypeConvertor.toString(reqQty));
        }
        item.setMRPDate(TypeConvertor.toLong(unit.getAvaDate()));
        // A partner plant is shown only when it is set and differs from this plant.
        if (unit.getOtherPlantID() > 0 && unit.getOtherPlantID().compareTo(plantID) != 0) {
            item.setPlantID_Sent_Receive(unit.getOtherPlantID());
        }
        if (unit.getQty4Scrap() != null) {
            item.setScrapQuantity(TypeConvertor.toString(unit.getQty4Scrap()));
        }
        // This must come before the balance branch: for mode 6 stock rows, setElementText writes
        // the block's storage location onto the unit, and the row then copies it.
        setElementText(unit, item, block);
        // Type -1 marker rows and noMRP 1 rows show no available quantity and return the earlier
        // balance unchanged.
        if (unit.getType() != -1 && unit.getNoMRP() != 1) { // 参与结存计算
            qty = qty.add(reqQty);
            item.setAvaliableQuantity(TypeConvertor.toString(qty));

            item.setPPVendorID(unit.getFixVendorID());
            item.setStorageLocationID(unit.getStorageLocationID());
            item.setTheWayQuantity(unit.getTheWayQuantity());

            item.setMRPElementBillID(unit.getBillID());
            item.setMRPElementBillDtlID(unit.getBillDtlID());
            item.setMRPFixed(unit.getFix());
            return qty;
        } else { // 不参与结存计算,保留上一行数量
            item.setMRPElementBillID(unit.getBillID());
            item.setMRPElementBillDtlID(unit.getBillDtlID());
            item.setMRPFixed(unit.getFix());
            return oldQty;
        }
    }

    /**
     * Fills the element code, name and description from the element text row, found by the unit's
     * code if it has one or otherwise by its element id. It then builds the reference text
     * according to the unit's type.
     */
    private void setElementText(MRPUnit unit, EPP_StockAndRequirementList item, MRPBlock block) throws Throwable {
        String message = "";
        EPP_MRPElementText mrpElement = null;
        if (unit.getMRPElementCode() != null) {
            Long id = mrpElementIdsByCode.get(unit.getMRPElementCode());
            mrpElement = mrpElementTexts.get(id);
            message = mrpElement.getName();
        } else if (unit.getMRPElementID() > 0) {
            mrpElement = mrpElementTexts.get(unit.getMRPElementID());
            message = mrpElement.getName();
        }
        if (mrpElement != null) {
            item.setMRPElementCode(mrpElement.getCode());
            item.setMRPElement(message);
            if (mrpElement != null) {
                item.setMRPElementDescription(mrpElement.getElement());
            }
        }

        String reference = "";
        switch (unit.getType()) {
        // Types -1 and 1 show the element description as their reference.
        case -1:
            reference = mrpElement.getElement();
            break;
        case 0: {
            if (unit.getSpecialSt() != null) {// 特殊库存
                // matches with a single letter works as an exact, case-sensitive equality test
                // here, unlike the equalsIgnoreCase used for "Q".
                if (unit.getSpecialSt().matches("E")) {// 销售订单库存
                    // Sales-order stock shows the sales document number and item sequence, and
                    // only when the block carries a positive identity id.
                    if (block.getIdentityID() > 0) {
                        ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.load(_context, block.getIdentityID());
                        ESD_SaleOrderHead head = ESD_SaleOrderHead.load(_context, dtl.getSOID());
                        reference = head.getDocumentNumber() + "/" + dtl.getSequence();
                    }
                } else if (unit.getSpecialSt().matches("O")) {// 供应商库存
                    BK_Vendor vendor = BK_Vendor.loader(_context).OID(block.getIdentityID()).loadNotNull();
                    reference = vendor.getName() + "";
                } else if (unit.getSpecialSt().equalsIgnoreCase("Q") && block.getIdentityID() > 0) {
                    EPS_WBSElement wbsElement = EPS_WBSElement.load(_context, block.getIdentityID());
                    reference = wbsElement.getUseCode();
                }
            } else {
                // Plain stock in a mode 6 block shows the block's storage location code and name
                // followed by "未计划". The location is also set on the unit for addUnitRow to write.
                if (block.getMode() == 6) {
                    Long storageLocaitonID = block.getStorageLocationID();
                    BK_StorageLocation location = BK_StorageLocation.load(_context, storageLocaitonID);
                    unit.setStorageLocationID(storageLocaitonID);
                    reference = location.getCode() + " " + location.getName() + " 未计划";
                }
            }
        }
            break;
        case 1: {
            reference = mrpElement.getElement();
        }
            break;
        case 2: {
            // Type 2 shows the fixed prefix followed by the unit's requirement type code.
            reference = "需求类型" + unit.getRequirementTypeCode();
        }
            break;
        case 5: {
            // Type 5 units with a source material show the parent's code, taken from the map built
            // in Run when present. Without a source material they show "预留" plus the order number
            // and "/item".
            if (unit.getSourceMaterialID() > 0) {// 来源父件物料
            	Long sourceMaterialID = unit.getSourceMaterialID();
            	String  sourceMaterial;
            	if (this.sourceMaterialCodes != null && this.sourceMaterialCodes.containsKey(sourceMaterialID)) {
            		sourceMaterial = this.sourceMaterialCodes.get(sourceMaterialID);
            	} else {
            		sourceMaterial = BK_Material.loader(_context).OID(sourceMaterialID).loadNotNull().getCode();
            	}
                reference = sourceMaterial;
            } else {
                reference += "预留";
                if (unit.getOrderDocumentNumber() != null) {
                    reference += unit.getOrderDocumentNumber();
                }
                if (unit.getItemID() > 0) {
                    reference += "/" + unit.getItemID();
                }
            }
            // Type 5 rows carry the source order number; dealDaTa4Statistics relies on that field
            // when it decides whether to count "BB" rows.
            item.setSourceOrder(unit.getSourceOrderNumber());
        }
            break;
        case 6:

            reference = getOrderReference(unit);
            // Type 6 units in the mode 3 block built by getOrAddPlanBlock get "/INDR" added after
            // the order reference.
            if (block.getMode() == 3) {
                reference += "/INDR";
            }
            break;
        case 10:
            reference = getPeriodLabel(unit);
            break;
        default:
            reference = getOrderReference(unit);
            break;
        }
        item.setMRPElementData(reference);

    }

    /**
     * Turns a period unit's date into a label. "T" gives no label. For "M", the date's characters
     * 5–6 go before the slash and characters 1–4 after it. "W" applies the same layout to the week
     * string from getWeekYearNumByDate. Any other period type gives an empty label.
     */
    private String getPeriodLabel(MRPUnit unit) throws Throwable {
        if (unit.getPeriodType().equalsIgnoreCase("T")) {
            return "";
        } else if (unit.getPeriodType().equalsIgnoreCase("M")) {
            String yearMonth = TypeConvertor.toString(unit.getAvaDate());
            return "M " + yearMonth.substring(4, 6) + "/" + yearMonth.substring(0, 4);
        } else if (unit.getPeriodType().equalsIgnoreCase("W")) {
            String dateStr = new CommonFormulaUtils(getMidContext()).getWeekYearNumByDate(unit.getAvaDate());
            return "W " + dateStr.substring(4, 6) + "/" + dateStr.substring(0, 4);
        }
        return "";
    }

    private String getOrderReference(MRPUnit unit) {
        String reference = "";
        if (unit.getOrderDocumentNumber() != null) {
            reference += unit.getOrderDocumentNumber();
        }
        if (unit.getItemID() > 0) {
            reference += "/" + unit.getItemID();
        }
        if (unit.getLineID() > 0) {
            reference += "/" + unit.getLineID();
        }
        if (unit.getType() == 6) {
            if (!unit.getPurType().equalsIgnoreCase("F")) {
                reference += "/库存";
            } else {
                reference += "/STPO";
            }
        }
        if (unit.getFix() > 0) {
            reference += "*";
        }
        return reference;
    }

    /**
     * 对模式为2的块逐行累计结存，结存小于0时，将缺口数量复制为新的元素插入主块，并将结存清零。
     */
    private void transferBlockShortages() throws CloneNotSupportedException {
        // Only mode 2 blocks are checked; every other block keeps its elements as they are.
        for (int i = 0; i < this.blocks.size(); i++) {
            MRPBlock block = this.blocks.get(i);
            if (block.getMode() != 2) {
                continue;
            }

            BigDecimal checkQty = BigDecimal.ZERO;
            // As in addBlockRows, the balance starts from the block's head quantity.
            if (block.getHeadElement() != null) {
                checkQty = block.getHeadElement().getQty();
            }
            // The size is taken once. Copies go into block 0, not this block, so this list does
            // not grow during the loop.
            int count = block.getElements().size();
            for (int j = 0; j < count; j++) {
                MRPUnit unit = block.getElements().get(j);
                // noMRP 1 elements do not count toward the balance here, which matches addUnitRow.
                if (unit.getNoMRP() == 1) {
                    continue;
                }
                checkQty = checkQty.add(unit.getQty().multiply(new BigDecimal(unit.getDirection())));
                // Example: head 10 followed by elements -15, -5 and +20. After -15 the balance is
                // -5, so a copy with qty 5 goes to block 0 and the balance resets to 0. After -5
                // another copy of 5 goes in. The last element then brings the balance to 20.
                if (checkQty.compareTo(BigDecimal.ZERO) < 0) {
                    BigDecimal qty = checkQty.negate();
                    // The copy keeps the element's other data, such as date and type, so
                    // insertUnit sorts it among block 0's elements at the same date position.
                    MRPUnit other = unit.clone();
                    other.setQty(qty);
                    other.setFixVendorID(unit.getFixVendorID());
                    insertUnit(other, this.blocks.get(0).getElements());
                    checkQty = BigDecimal.ZERO;
                }
            }

        }

    }

    /**
     * Builds an MRPMaterial for one material and plant, caches it under "materialID:plantID" and
     * returns that key in a one-item list. It throws when the plant row's Status_MRP is 0. Since
     * fillMaterial only returns true or throws, the list never comes back empty.
     */
    protected List<String> loadMaterial(Long MaterialKey, Long PlantKey) throws Throwable {
        List<String> codes = new ArrayList<String>();
        BK_Material material = BK_Material.load(_context, MaterialKey);
        EGS_Material_Plant proPar = EGS_Material_Plant.loader(_context).PlantID(PlantKey).SOID(MaterialKey).load();
        if (proPar.getStatus_MRP() == 0) {
            throw new Exception("物料" + material.getCode() + " " + material.getName() + "物料计划没有维护，请检查！");
        }
        BK_Unit baseUnit = BK_Unit.load(_context, material.getBaseUnitID());
        MRPMaterial mrpMaterial = new MRPMaterial(PlantKey, MaterialKey, material.getCode(), material.getName(), material.getBaseUnitID(), baseUnit.getDecimalRounding(),
                material.getMaterialGroupID(), material.getLowLevelCode(), material.getIsConfigurableMaterial(), material.getIsVariant());

        boolean addOk = fillMaterial(mrpMaterial, this.mrpPlant, proPar, material);
        if (addOk) {
            String Id = MaterialKey + ":" + PlantKey;
            codes.add(Id);
            this.materialCache.put(Id, mrpMaterial);
        }
        return codes;

    }

    /**
     * Copies MRP type, batch type and plant settings into the MRPMaterial. It throws when the
     * material's MRP type id is not in the client's type map, and the message includes all known
     * types.
     */
    private boolean fillMaterial(MRPMaterial mrpMaterial, MRPPlant plant, EGS_Material_Plant proPar, BK_Material material) throws Throwable {
        EPP_MRPType mrpType = null;
        Long MRPTypeID = proPar.getPPMRPTypeID();

        EPP_MRPType mrpTempType = this.mrpClient.getMrpTypes().get(MRPTypeID);
        if (mrpTempType != null) {
            mrpType = mrpTempType;
        } else {
            throw new Exception("物料" + material.getCode() + " " + material.getName() + "设置的物料类型=" + MRPTypeID + "在物料类型字典" + this.mrpClient.getAllMrpTypes() + "中不存在");
        }

        mrpMaterial.setMaterialCode(material.getCode());
        mrpMaterial.setMaterialName(material.getName());

        mrpMaterial.setMrpFormType(mrpType.getMRPForm());
        mrpMaterial.setFixType(mrpType.getFixtype());
        // The extra external-demand, subcontracting, order reservation, stock transfer and
        // requisition flags are copied only for MRP form "B".
        if (mrpMaterial.getMrpFormType().equalsIgnoreCase("B")) {
            mrpMaterial.setIncludeExternalRequirement(mrpType.getExternalDemand());
            mrpMaterial.setSubContracting(mrpType.getOutsourcing());
            mrpMaterial.setOrderReservation(mrpType.getOrderBook());
            mrpMaterial.setPucrchaseOrderStockTansfer(mrpType.getInventoryDump());
            mrpMaterial.setPurchaseRequisition4UB(mrpType.getPurApplication());

        }
        mrpMaterial.setForcast_PredictLogo(mrpType.getPredictLogo());
        mrpMaterial.setForcast_ConsumptionLogo(mrpType.getConsumptionLogo());
        mrpMaterial.setForcast_MRPLogo(mrpType.getMRPLogo());
        mrpMaterial.setForcast_ReducePredict(mrpType.getReducePredict());

        Long batchTypeID = proPar.getBatchTypeID();
        // A batch type is loaded and added to the client's shared map on first use; later
        // materials with the same id reuse it. Both branches set the same five fields.
        if (!this.mrpClient.getBatchTypeMap().containsKey(batchTypeID)) {
            EPP_BatchType batchType = EPP_BatchType.loader(_context).OID(batchTypeID).loadNotNull();
            this.mrpClient.getBatchTypeMap().put(batchTypeID, batchType);
            mrpMaterial.setBatchMode(batchType.getBatchFunction());
            mrpMaterial.setPeriodNum(batchType.getPeriodNumber());
            mrpMaterial.setPeriodType(batchType.getPeriod());
            mrpMaterial.setSetTimeMode(batchType.getSchedulingMethod());
            mrpMaterial.setSplitQuotaFlag(batchType.getSplitQuotaFlag());
        } else {
            EPP_BatchType EPP_BatchType = this.mrpClient.getBatchTypeMap().get(batchTypeID);
            mrpMaterial.setBatchMode(EPP_BatchType.getBatchFunction());
            mrpMaterial.setPeriodNum(EPP_BatchType.getPeriodNumber());
            mrpMaterial.setPeriodType(EPP_BatchType.getPeriod());
            mrpMaterial.setSetTimeMode(EPP_BatchType.getSchedulingMethod());
            mrpMaterial.setSplitQuotaFlag(EPP_BatchType.getSplitQuotaFlag());
        }

        mrpMaterial.setReorderPoint(proPar.getReorderPoint());
        mrpMaterial.setMaximumStockLevel(proPar.getLargestInventory());
        mrpMaterial.setMinBatch(proPar.getPPMinBatch());
        mrpMaterial.setMaxBatch(proPar.getPPMaxBatch());
        mrpMaterial.setSaftyStock(proPar.getPPSafeStock());
        // Scrap rates are stored as percentages, so a value of 5 becomes a fraction of 0.05.
        mrpMaterial.setRate4AssemblyScrap(proPar.getPPAssemblyScrapRate().multiply(new BigDecimal("0.01")));
        mrpMaterial.setRate4ComponentsScrap(proPar.getPPComponentsScrapRate().multiply(new BigDecimal("0.01")));

        mrpMaterial.setBaseUnitID(material.getBaseUnitID());
        mrpMaterial.setMaterialGroupID(material.getMaterialGroupID());
        mrpMaterial.setLowLevelCode(material.getLowLevelCode());

        mrpMaterial.setTime4E(proPar.getPPIn_HouseProductionTime());
        mrpMaterial.setTime4F(proPar.getPPLeadTime());
        mrpMaterial.setTime4DealLater(proPar.getInspectionTime());

        mrpMaterial.setSchedulingMarginKeyID(proPar.getSchedulingMarginKeyID());
        // The opening period comes from the plant for the material's scheduling margin key; the
        // material code and name are passed to that call as well.
        mrpMaterial.setOpeningPeriod(plant.getOpeningPeriod(proPar.getSchedulingMarginKeyID(), material.getCode(), material.getName()));

        mrpMaterial.setFixlength(proPar.getPlanningTimeFenceLength());
        mrpMaterial.setConspmtMode(proPar.getPPConsuptionMode());
        mrpMaterial.setTime4forward(proPar.getPPAheadConsuptionPeriod());
        mrpMaterial.setTime4backward(proPar.getPPConverseConsuptionPeriod());
        mrpMaterial.setGetBOMMode(proPar.getDecidingBOMMethod());
        mrpMaterial.setIndependentModeID(proPar.getIndividualOrCollective());
        mrpMaterial.setPuyType(proPar.getPPPurType());
        // The special purchase type is looked up only when its id is positive, so a missing id
        // leaves it unset.
        if (proPar.getPPSpecialPurTypeID() > 0) {
            mrpMaterial.setSpPurtype(plant.getSpPurTypes().get(proPar.getPPSpecialPurTypeID()));
        }
        mrpMaterial.setMRPControllerID(proPar.getMRPControllerID());
        mrpMaterial.setProductionStorageLocationID(proPar.getPPProductStorageLocationID());
        mrpMaterial.setProcurementStorageLocationID(proPar.getPPPurStorageLocationID());
        return true;
    }

    /************************************************************** 预测数量单位 **********************************************************/
    // 从预测结果中读取
    private void addPredictUnits() throws Throwable {
        // Forecast units always go into the main block and are not given to the consumption step.
        // The MRP type's MRP logo is passed to each unit.
        List<EPP_Predict_PredictDtl> predicts = this.loadPredictDetails();
        if (predicts == null) {
            return;
        }
        for (EPP_Predict_PredictDtl predict : predicts) {
            MRPUnit unit = new MRPUnit(predict, mrpType.getMRPLogo());
            insertUnit(unit, this.blocks.get(0).getElements());
        }

    }

    private List<EPP_Predict_PredictDtl> loadPredictDetails() throws Throwable {
        // Forecasts count from the first day of the current week. The query also requires the
        // forecast's period indicator to match the plant row, and the material's MRP type logo to
        // be something other than '_'.
        Long repeatDate = ERPDateUtil.getFirstDayOfWeek(this.calendar.getDateLong());
        SqlString where = SqlString.format("select f.* from EPP_Predict_PredictDtl f," + "EGS_Material_Plant mp,EPP_MRPType mt where f.PlantID=mp.PlantID"
                + " and f.MaterialID=mp.SOID and f.PeriodIndicator=mp.PeriodIndicator" + " and mp.PPMRPTypeID=mt.OID and f.PlantID=%? and f.PeriodDateValue>=%? "
                + "and mt.MRPLogo<>'_'", this.plantID, repeatDate);

        where.append(" and f.MaterialID=" + this.materialID);
        return EPP_Predict_PredictDtl.parseRowset(getResultSet(where));
    }

    /************************ 外部移动数量单位 *****************************/
    private void addOutboundDeliveryUnits(List<MRPUnit> ss) throws Throwable {

        // Each delivery item becomes one unit. If the unit has a consumption id it is also added
        // to the consumption list, and it is always placed in the block picked from its special
        // identity and account assignment fields.
        List<ESD_OutboundDeliveryDtl> outs = this.loadOutboundDeliveries();
        if (outs == null) {
            return;
        }
        for (ESD_OutboundDeliveryDtl dtl : outs) {
            Long reqTypeID = dtl.getRequirementTypeID();
            int noMRP = 0;
            // noMRP comes from the requirement class of the item's requirement type and stays 0
            // when there is no type. The query already drops classes with NoMRP 2.
            if (reqTypeID > 0) {
                EPP_RequirementClass epprc = this.mrpClient.getRequriementClassMapbyReqTypeID().get(reqTypeID);
                noMRP = epprc.getNoMRP();
            }
            MRPUnit unit = new MRPUnit(this.plantID, dtl, noMRP);

            if (unit.getConsID() > 0) {
                insertUnit(unit, ss);
            }
            MRPBlock tempBlock = this.blocks.get(0);
            unit.setSpecialSt("_");
            String st = dtl.getSpecialIdentity();
            unit.setSpecialSt(st);

            tempBlock = MRPBlock.getMRPBlock(st, dtl.getSrcSaleOrderBillID(), dtl.getIdentityID(), dtl.getWBSElementID(), 0L, dtl.getStorageLocationID(), this.blocks, this.materialID, this.mrpPlant, this.calendar);
            insertUnit(unit, tempBlock.getElements());

        }
    }

    private List<ESD_OutboundDeliveryDtl> loadOutboundDeliveries() throws Throwable {

        SqlString where = SqlString
                .format("select h.DocumentNumber,h.IsReturnDelivery,d.MaterialID,d.SOID,d.OID,d.RequirementTypeID,"
                        + "d.BusinessQuantity,d.BaseQuantity,d.Distribution,d.PlantID,d.MaterialAvailabilityDate,d.SpecialIdentity,d.IdentityID,d.WBSElementID,d.StorageLocationID,d.SrcSaleOrderBillID,d.SrcSaleOrderBillDtlID"
                        + " from ESD_OutboundDeliveryDtl d,ESD_OutboundDeliveryHead h,EPP_RequirementType rt,EPP_RequirementClass rc"
                        + " where d.SOID=h.OID and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID and h.IsAuto2MSEG=0"
                        + " and d.PlantID=%? and d.MoveTypeID>0 " + " and d.BusinessQuantity>0 " + " and d.RequirementTypeID>0 and rc.NoMRP<>2 ", this.plantID);
        where.append(" and d.MaterialID=" + this.materialID);
        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return ESD_OutboundDeliveryDtl.parseRowset(dt);
        }

    }

    /************************ 生产订单数量单位 *****************************/
    private void addProductionOrderUnits() throws Throwable {
        // Orders with nothing left to receive are skipped. For example, business quantity 100 with
        // 100 received gives 0 and is skipped, while 40 received leaves 60 and is kept.
        List<EPP_ProductionOrder> orders = this.loadProductionOrders();
        if (orders == null) {
            return;
        }
        for (EPP_ProductionOrder order : orders) {
            BigDecimal unQty = order.getBusinessQuantity().subtract(order.getReceiptQuantity());
            if (unQty.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            MRPUnit unit = new MRPUnit(this.plantID, order, this.restDays);
            MRPBlock tempBlock = MRPBlock.getMRPBlock(order.getSpecialIdentity(), order.getSaleOrderBillID(), order.getSaleOrderItemID(), order.getWBSElementID(), 0L, order.getStorageLocationID(),
                    blocks, this.materialID, this.mrpPlant, this.calendar);
            insertUnit(unit, tempBlock.getElements());
        }
    }

    private List<EPP_ProductionOrder> loadProductionOrders() throws Throwable {
        // The production order query template takes this plant three times, and the material
        // filter is appended to it.
        SqlString where = SqlString.format(InitializeData.getProductOrder_SQL(this._context), plantID, plantID, plantID);
        where.append(" and productOrder.MaterialID=" + this.materialID);
        DataTable dt = getMidContext().getResultSet(where);

        if (dt.size() == 0) {
            return null;
        } else {
            return EPP_ProductionOrder.parseRowset(dt);
        }
    }

    /*********************** MaintenanceOrder数量单位 *****************************/
    // 读取维修订单
    private void addMaintenanceOrderUnits() throws Throwable {

        // Maintenance orders with nothing left to receive are skipped. Open ones are placed in the
        // block picked from their special identity, item, WBS element and, for cross-plant orders,
        // a storage location.
        List<EPM_MaintenanceOrderHead> orders = this.loadMaintenanceOrders();
        if (orders == null) {
            return;
        }
        for (EPM_MaintenanceOrderHead order : orders) {
            Long materiaID = order.getMaterialID();
            BigDecimal unQty = order.getBusinessTotalQuantity().subtract(order.getReceiptQuantity());
            if (unQty.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            MRPUnit unit = new MRPUnit(this.plantID, order, this.restDays);
            Long storageLocationID = 0L;
            // For a transfer between two plants, the storage location used is the one at the other
            // plant: the receiving location when this plant sends, the sending location when it
            // receives. Orders within one plant use 0.
            if (!order.getFromPlantID().equals(order.getToPlantID()) && order.getFromPlantID().equals(this.plantID)) {
                storageLocationID = order.getToStorageLocationID();
            } else if (!order.getFromPlantID().equals(order.getToPlantID()) && order.getToPlantID().equals(this.plantID)) {
                storageLocationID = order.getFromStorageLocationID();
            }
            // The block lookup uses the order's own material id, not the field.
            MRPBlock tempBlock = MRPBlock.getMRPBlock(order.getSpecialIdentity(), 0L, order.getSaleOrderItemID(), order.getWBSElementID(), 0L, storageLocationID, this.blocks, materiaID, this.mrpPlant,
                    this.calendar);
            insertUnit(unit, tempBlock.getElements());

        }

    }

    private List<EPM_MaintenanceOrderHead> loadMaintenanceOrders() throws Throwable {
        SqlString where = SqlString.format(InitializeData.getMaintenanceOrder_SQL, plantID, plantID, plantID);
        where.append(" and maintenanceOrder.MaterialID=" + this.materialID);

        DataTable dt = getMidContext().getResultSet(where);

        if (dt.size() == 0) {
            return null;
        } else {
            return EPM_MaintenanceOrderHead.parseRowset(dt);
        }
    }

    /************************************************************** 计划订单数量单位 **********************************************************/
    private void addPlanOrderUnits() throws Throwable {
        // Own-plant plan orders are added first, with the last constructor argument 0. Then orders
        // planned in another plant but produced here are added with direction 1 and the planning
        // plant recorded as the partner plant.
        List<EPP_PlanOrder> orders = this.loadPlanOrders();
        // A null first result is turned into an empty list so that the second query still runs.
        if (orders == null) {
            orders = new ArrayList<EPP_PlanOrder>();
        }

        for (EPP_PlanOrder order : orders) {
            MRPUnit unit = null;
            int processingTime = this.getProcessingTime(order.getPlanPlantID());
            unit = new MRPUnit(this.plantID, order, this.restDays, this.fixType, processingTime, this.timeFenceDate, 0);
            addPlanOrderUnit(unit, order);
        }

        orders = this.loadOtherPlantPlanOrders();
        if (orders == null) {
            return;
        }
        for (EPP_PlanOrder order : orders) {
            MRPUnit unit = null;
            int direction = 1;
            int processingTime = this.getProcessingTime(order.getPlanPlantID());
            unit = new MRPUnit(this.plantID, order, this.restDays, this.fixType, processingTime, this.timeFenceDate, direction);
            unit.setOtherPlantID(order.getPlanPlantID());
            addPlanOrderUnit(unit, order);
        }
    }

    private void addPlanOrderUnit(MRPUnit unit, EPP_PlanOrder order) throws Throwable {
        MRPBlock tempBlock = null;
        // Plan orders of type "VP" go into the single mode 3 block. All others are placed by
        // special identity, sales order, WBS element and storage location.
        if (order.getOrderType().equalsIgnoreCase("VP")) { // 归入计划块
            tempBlock = this.getOrAddPlanBlock(this.blocks, order.getMaterialID(), order.getPlanPlantID());
        } else {
            tempBlock = MRPBlock.getMRPBlock(order.getSpecialIdentity(), order.getSaleOrderBillID(), order.getSaleOrderItemID(), order.getWBSElementID(), 0L, order.getStorageLocationID(), this.blocks,
                    order.getMaterialID(), this.mrpPlant, this.calendar);
        }
        insertUnit(unit, tempBlock.getElements());

    }

    private List<EPP_PlanOrder> loadPlanOrders() throws Throwable {
        // Only plan orders in the form's valid workflow status, not closed, and with planned
        // quantity above changed quantity are read.
        int formKey = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "PP_PlanOrder");
        SqlString where = SqlString.format("select p.* from EPP_PlanOrder p" + " where p.Status=%? and p.PlanPlantID=%? and p.IsClose=0"
                + " and p.PlannedQuantity>ChangeQuantity", formKey, this.plantID);
        where.append(" and p.MaterialID=" + this.materialID);
        return EPP_PlanOrder.parseRowset(getResultSet(where));
    }

    private List<EPP_PlanOrder> loadOtherPlantPlanOrders() throws Throwable {
        int formKey = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "PP_PlanOrder");
        // Selects orders whose planning plant is another plant and whose production plant is this
        // one, in OID order.
        SqlString where = SqlString.format("select p.* from EPP_PlanOrder p "
                + "where p.Status=%? and p.PlanPlantID<> %? and ProductPlantID=%? and p.PlannedQuantity"
                + "> p.ChangeQuantity" + " and p.IsClose=0 ", formKey, this.plantID, this.plantID);
        where.append(" and p.MaterialID=" + this.materialID);
        where.append(" order by p.OID");
        return EPP_PlanOrder.parseRowset(getResultSet(where));
    }

    // 加工时间
    private int getProcessingTime(Long plantKey) throws Throwable {
        // Processing time is read once per plant and cached; a plant with no row gets 0, which is
        // cached too.
        int processingTime = 0;
        if (this.processingTimes == null) {
            this.processingTimes = new HashMap<Long, Integer>();
        }
        if (this.processingTimes.containsKey(plantKey)) {
            processingTime = this.processingTimes.get(plantKey);
        } else {
            EMM_ProcessingTime time = EMM_ProcessingTime.loader(_context).PlantID(plantKey).load();
            if(time != null){
            	processingTime = time.getProcessingTime();
            }
            this.processingTimes.put(plantKey, processingTime);
        }
        return processingTime;
    }

    /************************************************************** 请购单数量单位 **********************************************************/
    private void addPurchaseRequisitionUnits() throws Throwable {
        // Own requisitions are those of this plant supplied from another plant, added with 0 as
        // the last argument. Requisitions from other plants that this plant supplies are added
        // afterwards with 1.
        List<EMM_PurchaseRequisitionDtl> reqs = this.loadOwnPlantRequisitions();
        if (reqs != null) {
            for (EMM_PurchaseRequisitionDtl dtl : reqs) {
                MRPUnit unit = new MRPUnit(this.plantID, dtl, this.restDays, this.fixType, this.timeFenceDate, 0);
                // When the supplying plant differs from the requesting plant, the unit records the
                // supplier as its partner plant and is flagged with IsUB 1.
                if (!dtl.getSupplyingPlantID().equals(dtl.getPlantID())) {
                    unit.setOtherPlantID(dtl.getSupplyingPlantID());
                    unit.setIsUB(1);
                }
                addRequisitionUnit(unit, dtl);
            }
        }
        reqs = this.loadSupplyRequisitions();
        if (reqs != null) {
            for (EMM_PurchaseRequisitionDtl dtl : reqs) {
                MRPUnit unit = new MRPUnit(this.plantID, dtl, this.restDays, this.fixType, this.timeFenceDate, 1);
                addRequisitionUnit(unit, dtl);
            }
        }

    }

    /**
     * Picks the block from the item's special identity. For "E" and "Q" it reads the requisition's
     * account assignment row to get the sales order item or WBS element. An empty identity or "_"
     * uses getMRPBlock. Any other identity is not placed.
     */
    private void addRequisitionUnit(MRPUnit unit, EMM_PurchaseRequisitionDtl dtl) throws Throwable {
        MRPBlock tempBlock = null;
        EMM_PR_AccountAssignDtl accountAssignDtl;
        if (dtl.getSpecialIdentity().equalsIgnoreCase("E")) { // 特殊库存销售订单
            accountAssignDtl = EMM_PR_AccountAssignDtl.loader(_context).POID(dtl.getOID()).load();
            tempBlock = MRPBlock.getSDBlock(accountAssignDtl.getSaleOrderBillID(), accountAssignDtl.getSaleOrderItemID(), this.blocks, this.materialID, this.plantID, this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else if (dtl.getSpecialIdentity().equalsIgnoreCase("Q")) { // 特殊库存项目

            accountAssignDtl = EMM_PR_AccountAssignDtl.loader(_context).POID(dtl.getOID()).load();
            tempBlock = MRPBlock.getPJBlock(accountAssignDtl.getWBSElementID(), this.blocks, this.materialID, this.plantID, this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else if (dtl.getSpecialIdentity().equalsIgnoreCase("") || dtl.getSpecialIdentity().equalsIgnoreCase("_")) { // 无特殊库存
            tempBlock = MRPBlock.getMRPBlock(dtl.getSpecialIdentity(), 0L, 0L, 0L, 0L, dtl.getStorageLocationID(), this.blocks, this.materialID, this.mrpPlant, this.calendar);
            insertUnit(unit, tempBlock.getElements());
        }

    }

    private List<EMM_PurchaseRequisitionDtl> loadOwnPlantRequisitions() throws Throwable {
        int Status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseRequisition");

        // Only open items are read: header in valid status, item not closed, item status 0, and
        // base quantity above the quantity already pushed on.
        SqlString select = SqlString.format("select d.MaterialID,d.GRProcessDays,d.BaseQuantity,d.PushedBaseQuantity,d.SupplyingPlantID,d.PlantID,d.StorageLocationID,d.SOID,d.OID,d.Sequence,"
                + "d.DeliveryDate,d.ReleaseDate,d.FixedVendorID,d.ReservationID,d.CreateIndicator,d.IsFixed,d.SpecialIdentity,d.PlanDeliveryDays,"
                + "d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID,h.DocumentNumber,h.ModifyTime"
                + " from EMM_PurchaseRequisitionDtl d,EMM_PurchaseRequisitionHead h"
                + " where  h.OID=d.SOID and h.Status=%? and d.IsClosed=0 and d.Status =0 and d.BaseQuantity>d.PushedBaseQuantity", Status);
        select.append(" and d.PlantID=" + this.plantID + " and d.SupplyingPlantID<>" + this.plantID + " and d.MaterialID=" + this.materialID);

        SqlString where = new SqlString();
        where.append(select);

        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PurchaseRequisitionDtl.parseRowset(dt);
        }
    }

    private List<EMM_PurchaseRequisitionDtl> loadSupplyRequisitions() throws Throwable {
        int Status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseRequisition");

        SqlString select = SqlString.format("select d.MaterialID,d.GRProcessDays,d.BaseQuantity,d.PushedBaseQuantity,d.SupplyingPlantID,d.PlantID,d.StorageLocationID,d.SOID,d.OID,d.Sequence,"
                + "d.DeliveryDate,d.ReleaseDate,d.FixedVendorID,d.ReservationID,d.CreateIndicator,d.IsFixed,d.SpecialIdentity,d.PlanDeliveryDays,"
                + "d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID,h.DocumentNumber,h.ModifyTime"
                + " from EMM_PurchaseRequisitionDtl d,EMM_PurchaseRequisitionHead h"
                + " where  h.OID=d.SOID and h.Status=%? and d.IsClosed=0 and d.Status =0 and d.BaseQuantity>d.PushedBaseQuantity", Status);
        // The reverse of loadOwnPlantRequisitions: the item belongs to another plant and this
        // plant is the supplier.
        select.append(" and d.PlantID<>" + this.plantID + " and d.SupplyingPlantID=" + this.plantID + " and d.MaterialID=" + this.materialID);

        SqlString where = new SqlString();
        where.append(select);

        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PurchaseRequisitionDtl.parseRowset(dt);
        }
    }

    /************************************************************** 采购订单数量单位 **********************************************************/
    private void addPurchaseOrderUnits(Long MaterialKey, Long PlantKey) throws Throwable {
        // This plant's own purchase orders from other suppliers are added with direction 1. Orders
        // where this plant is the header's supplying plant for another plant are added with
        // direction -1.
        List<EMM_PurchaseOrderDtl> Orders = this.loadOwnPlantPurchaseOrders();
        if (Orders != null) {
            for (EMM_PurchaseOrderDtl Order : Orders) {
                addPurchaseOrderUnit(MaterialKey, PlantKey, Order, 1);
            }
        }

        Orders = this.loadSupplyPurchaseOrders();
        if (Orders == null) {
            return;
        }
        for (EMM_PurchaseOrderDtl Order : Orders) {
            addPurchaseOrderUnit(MaterialKey, PlantKey, Order, -1);
        }
    }

    private List<EMM_PurchaseOrderDtl> loadOwnPlantPurchaseOrders() throws Throwable {

        int status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseOrder");

        // Only items in valid status, not delivery-completed, with item status 0 and ordered
        // quantity above the received quantity are read.
        SqlString select = SqlString.format("select h.DocumentNumber,h.SupplyingPlantID,h.VendorID,d.SOID,d.OID,d.PlantID,d.MaterialID,d.AccountAssignmentCategoryID,d.StorageLocationID,"
                + "d.OverPushGRQuantity351,d.OverPushSTOQuantity,d.OverPushSTOPostingQuantity,d.ConfirmationControlID,d.IsReturnItem,d.Quantity,d.BaseQuantity,"
                + "d.OverPushGRQuantity,d.PlanDeliveryDays,d.ReceiptProcessDays,d.Sequence,d.Order2BaseDenominator,d.Order2BaseNumerator,"
                + "d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID"
                + " from EMM_PurchaseOrderHead h,EMM_PurchaseOrderDtl d"
                + " where h.OID=d.SOID and h.Status=%? and d.IsDeliveryCompleted=0 and d.StatusItem=0 and d.Quantity>d.OverPushGRQuantity", status);

        select.append(" and h.SupplyingPlantID<>" + this.plantID + " and d.PlantID=" + this.plantID + " and d.MaterialID=" + this.materialID);

        SqlString where = new SqlString();
        where.append(select);

        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PurchaseOrderDtl.parseRowset(dt);
        }
    }

    private List<EMM_PurchaseOrderDtl> loadSupplyPurchaseOrders() throws Throwable {
        int status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_PurchaseOrder");

        SqlString select = SqlString.format("select h.DocumentNumber,h.SupplyingPlantID,h.VendorID,d.SOID,d.OID,d.PlantID,d.MaterialID,d.AccountAssignmentCategoryID,d.StorageLocationID,"
                + "d.OverPushGRQuantity351,d.OverPushSTOQuantity,d.OverPushSTOPostingQuantity,d.ConfirmationControlID,d.IsReturnItem,d.Quantity,d.BaseQuantity,"
                + "d.OverPushGRQuantity,d.PlanDeliveryDays,d.ReceiptProcessDays,d.Sequence,d.Order2BaseDenominator,d.Order2BaseNumerator,"
                + "d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID"
                + " from EMM_PurchaseOrderHead h,EMM_PurchaseOrderDtl d"
                + " where h.OID=d.SOID and h.Status=%? and d.IsDeliveryCompleted=0 and d.StatusItem=0 and d.Quantity>d.OverPushGRQuantity", status);

        // The reverse of loadOwnPlantPurchaseOrders: this plant is the supplying plant and the
        // item's plant is another one.
        select.append(" and h.SupplyingPlantID=" + this.plantID + " and d.PlantID<>" + this.plantID + " and d.MaterialID=" + this.materialID);

        SqlString where = new SqlString();
        where.append(select);

        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PurchaseOrderDtl.parseRowset(dt);
        }
    }

    // 读取采购订单确认
    private List<EMM_PurchaseOrderConfirm> loadOrderConfirms(Long soID, Long poID) throws Throwable {
        // Only confirmations that count for MRP and still have quantity left after reductions are
        // read, in delivery date order.
        SqlString where = SqlString.format("select pc.* from EMM_PurchaseOrderConfirm pc" + " where "
                + " pc.SOID=%? " + " and pc.POID=%? and pc.IsMRPRelated=1 and pc.Quantity>pc.ReduceNumber", soID, poID);
        where.append(" order by pc.SOID,pc.DeliveryDate,pc.OID");
        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PurchaseOrderConfirm.parseRowset(dt);
        }
    }

    /**
     * Turns one purchase order item into units. allocateConfirms first adds one "LA" unit per open
     * confirmation and returns the leftover amounts. Schedule lines then cover only what the
     * confirmations do not, after subtracting the confirmed total and, depending on direction, the
     * GR351 and STO amounts.
     */
    private void addPurchaseOrderUnit(Long MaterialKey, Long PlantKey, EMM_PurchaseOrderDtl Order, int direction) throws Throwable {
        Long soID = Order.getSOID();
        Long poID = Order.getOID();
        String st = "";
        Long saleOrderBillID = 0L;
        Long saleOrderItemID = 0L;
        Long networkID = 0L;
        int isConsign = 0;
        BigDecimal UBQuantity = BigDecimal.ZERO;
        BigDecimal GR351Quantity = BigDecimal.ZERO;
        BigDecimal STOPostQuantity = BigDecimal.ZERO;
        BigDecimal STOQuantity = BigDecimal.ZERO;

        Long accountAssignmentCategoryID = Order.getAccountAssignmentCategoryID();
        // Account assignment sets the special identity. For incoming orders, consumption indicator
        // "A" or "V" marks the unit as consigned. "E" reads the sales order ids and "Q" reads the
        // network id.
        if (accountAssignmentCategoryID > 0L) {
            EGS_AccountAssignCategory category = this.mrpClient.getAccountAssignmentCategoryMap().get(accountAssignmentCategoryID);
            st = category.getSpecialIdentity();
            if (direction == 1 && (category.getConsumeIndicator().equalsIgnoreCase("A") || category.getConsumeIndicator().equalsIgnoreCase("V"))) {
                isConsign = 1;
            }
            if (st.matches("E")) {
                EMM_PO_AccountAssignDtl accountDtl = EMM_PO_AccountAssignDtl.loader(_context).SOID(soID).POID(poID).load();
                saleOrderBillID = accountDtl.getSrcSaleOrderBillID();
                saleOrderItemID = accountDtl.getSrcSaleOrderItemNo();
            }
            if (st.matches("Q")) {
                EMM_PO_AccountAssignDtl poaac = EMM_PO_AccountAssignDtl.loader(_context).SOID(soID).POID(poID).load();
                networkID = poaac.getNetworkID();
            }

        }

        // The list order is confirmed total, GR351 remainder, STO posting remainder, STO
        // remainder; the four variables below depend on that order.
        List<BigDecimal> restQuantities = this.allocateConfirms(Order, direction, isConsign, st, saleOrderBillID, saleOrderItemID, networkID, this.blocks);
        if (restQuantities != null) {
            UBQuantity = restQuantities.get(0);
            GR351Quantity = restQuantities.get(1);
            STOPostQuantity = restQuantities.get(2);
            STOQuantity = restQuantities.get(3);
        }

        // When confirmations cover at least the still-open ordered quantity, no schedule-line
        // units are added.
        if (UBQuantity.compareTo(Order.getQuantity().subtract(Order.getOverPushGRQuantity())) >= 0) {
            return;
        }

        MRPUnit unit = null;
        List<EMM_PO_DeliveryScheduleDtl> deliveryScheduleDetails = this.loadDeliverySchedules(soID, poID);
        if (deliveryScheduleDetails == null) {
            return;
        }
        BigDecimal reQuantity = new BigDecimal(0);
        // Example: open schedule lines of 30 and 50 with 40 confirmed. The first line is fully
        // covered and skipped, leaving 10 to cover; the second line is emitted with 50 - 10 = 40.
        for (EMM_PO_DeliveryScheduleDtl detail : deliveryScheduleDetails) {
            reQuantity = detail.getOpenQuantity();

            if (UBQuantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(UBQuantity) <= 0) {
                    UBQuantity = (UBQuantity.subtract(reQuantity));
                    continue;
                } else {
                    reQuantity = (reQuantity.subtract(UBQuantity));
                    UBQuantity = (BigDecimal.ZERO);
                }
            }
            // For outgoing orders (direction -1), the GR351 and then the STO remainders are taken
            // from lines in the same way; a fully covered line is skipped.
            if (direction == -1 && GR351Quantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(GR351Quantity) <= 0) {
                    GR351Quantity = (GR351Quantity.subtract(reQuantity));
                    continue;
                } else {
                    reQuantity = (reQuantity.subtract(GR351Quantity));
                    GR351Quantity = (BigDecimal.ZERO);
                }
            }
            if (direction == -1 && STOQuantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(STOQuantity) <= 0) {
                    STOQuantity = (STOQuantity.subtract(reQuantity));
                    continue;
                } else {
                    reQuantity = (reQuantity.subtract(STOQuantity));
                    STOQuantity = (BigDecimal.ZERO);
                }
            }
            BigDecimal quantity4Mapping = BigDecimal.ZERO;
            // For incoming orders, the covered part is not removed. It is recorded as
            // quantity4Mapping and passed to the unit. If both the GR351 and the STO posting
            // remainders are positive, the second step's value replaces the first.
            if (direction == 1 && GR351Quantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(GR351Quantity) <= 0) {
                    GR351Quantity = (GR351Quantity.subtract(reQuantity));
                    quantity4Mapping = reQuantity;
                } else {
                    quantity4Mapping = (GR351Quantity);
                    GR351Quantity = (BigDecimal.ZERO);
                }
            }

            if (direction == 1 && STOPostQuantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(STOPostQuantity) <= 0) {
                    STOPostQuantity = (STOPostQuantity.subtract(reQuantity));
                    quantity4Mapping = reQuantity;
                } else {
                    quantity4Mapping = (STOPostQuantity);
                    STOPostQuantity = (BigDecimal.ZERO);
                }
            }

            String reference = "";
            int isFixedPO = 0;
            // Incoming lines are "BE", or "RP" for return items. Outgoing lines are "U1" and
            // marked fixed.
            if (direction == 1) {
                if (Order.getIsReturnItem() == 0) { // 非退货
                    reference = "BE";
                } else {
                    reference = "RP";
                }

            } else {
                reference = "U1";
                isFixedPO = 1;
            }
            // 订单单位数量换算为基本单位数量
            int denominator = Order.getOrder2BaseDenominator();
            int numerator = Order.getOrder2BaseNumerator();
            BigDecimal availaQuantity = quantity4Mapping;
            BigDecimal reQuantity2 = reQuantity;
            // Converts from order units to base units: quantity times numerator divided by
            // denominator, at scale 3 with rounding mode 4 (half up). For example, 10 × 3 / 4 =
            // 7.500. Equal factors skip the conversion; a zero denominator with a different
            // numerator makes divide throw ArithmeticException.
            if (denominator != numerator) {
                reQuantity2 = reQuantity.multiply(TypeConvertor.toBigDecimal(numerator)).divide(TypeConvertor.toBigDecimal(denominator), 3, 4);
                availaQuantity = quantity4Mapping.multiply(TypeConvertor.toBigDecimal(numerator)).divide(TypeConvertor.toBigDecimal(denominator), 3, 4);
            }

            // Each schedule line becomes a unit dated on its delivery date and carrying the
            // schedule line's OID. It is placed in the block for the order's identity, sales
            // order, network and storage location.
            unit = new MRPUnit(PlantKey, Order, detail.getOID(), direction, isConsign, reQuantity2, detail.getDeliveryDate(), reference, availaQuantity,
                    this.restDays, isFixedPO);
            MRPBlock tempBlock = MRPBlock.getMRPBlock(st, saleOrderBillID, saleOrderItemID, networkID, 0L, Order.getStorageLocationID(), this.blocks, this.materialID, this.mrpPlant, this.calendar);
            insertUnit(unit, tempBlock.getElements());
        }

    }

    private List<EMM_PO_DeliveryScheduleDtl> loadDeliverySchedules(Long SOID, Long POID) throws Throwable {
        // Only schedule lines with open quantity are read. They are ordered by delivery date so
        // that the confirmed and transfer amounts are used up against the earliest lines first.
        SqlString where = SqlString.format("select pds.* from EMM_PO_DeliveryScheduleDtl pds" + " where "
                + " pds.SOID=%? " + " and pds.POID=%? and pds.OpenQuantity>0 ", SOID, POID).append(" order by pds.", "SOID", ",pds.",
                "DeliveryDate", ",pds.", "OID");
        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EMM_PO_DeliveryScheduleDtl.parseRowset(dt);
        }

    }

    private List<BigDecimal> allocateConfirms(EMM_PurchaseOrderDtl po, int direction, int isConsign, String so, Long saleOrderBillID, Long saleOrderItemID, Long networkID, List<MRPBlock> tempBlocks)
            throws Throwable {
        // Each remainder is the pushed-on quantity of that kind minus the quantity already
        // received on the item.
        BigDecimal orderGR351Quantity = po.getOverPushGRQuantity351().subtract(po.getOverPushGRQuantity());
        BigDecimal orderSTOPostingQuantity = po.getOverPushSTOPostingQuantity().subtract(po.getOverPushGRQuantity());
        BigDecimal orderSTOQuantity = po.getOverPushSTOQuantity().subtract(po.getOverPushGRQuantity());

        List<BigDecimal> list = new ArrayList<BigDecimal>();

        BigDecimal quantity = BigDecimal.ZERO;
        list.add(quantity);
        list.add(orderGR351Quantity);
        list.add(orderSTOPostingQuantity);
        list.add(orderSTOQuantity);
        // Without confirmation control or open confirmations, the list goes back with a confirmed
        // total of 0 and the remainders untouched.
        if (po.getConfirmationControlID() <= 0) {
            return list;
        }

        List<EMM_PurchaseOrderConfirm> confirms = this.loadOrderConfirms(po.getSOID(), po.getOID());
        if (confirms == null) {
            return list;
        }
        MRPUnit other;
        int isFixedPO;
        BigDecimal quantity4Mapping;
        for (EMM_PurchaseOrderConfirm confirm : confirms) {
            BigDecimal reQuantity = confirm.getQuantity().subtract(confirm.getReduceNumber());

            // The full open amount of every confirmation counts toward the confirmed total, even
            // for confirmations skipped below. addPurchaseOrderUnit subtracts that full total from
            // the schedule lines.
            quantity = quantity.add(reQuantity);

            // As in addPurchaseOrderUnit, outgoing orders use up the GR351 and then the STO
            // remainders against confirmations; a fully covered confirmation gets no unit.
            if (direction == -1 && orderGR351Quantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(orderGR351Quantity) <= 0) {
                    orderGR351Quantity = (orderGR351Quantity.subtract(reQuantity));
                    continue;
                } else {
                    reQuantity = (reQuantity.subtract(orderGR351Quantity));
                    orderGR351Quantity = (BigDecimal.ZERO);
                }
            }
            if (direction == -1 && orderSTOQuantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(orderSTOQuantity) <= 0) {
                    orderSTOQuantity = (orderSTOQuantity.subtract(reQuantity));
                    continue;
                } else {
                    reQuantity = (reQuantity.subtract(orderSTOQuantity));
                    orderSTOQuantity = (BigDecimal.ZERO);
                }
            }

            quantity4Mapping = BigDecimal.ZERO;

            isFixedPO = 0;
            if (direction < 0) {
                isFixedPO = 1;
            }

            if (direction == 1 && orderGR351Quantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(orderGR351Quantity) <= 0) {
                    orderGR351Quantity = (orderGR351Quantity.subtract(reQuantity));
                    quantity4Mapping = reQuantity;
                } else {
                    quantity4Mapping = (orderGR351Quantity);
                    orderGR351Quantity = (BigDecimal.ZERO);
                }
            }

            if (direction == 1 && orderSTOPostingQuantity.compareTo(BigDecimal.ZERO) > 0) {
                if (reQuantity.compareTo(orderSTOPostingQuantity) <= 0) {
                    orderSTOPostingQuantity = (orderSTOPostingQuantity.subtract(reQuantity));
                    quantity4Mapping = reQuantity;
                } else {
                    quantity4Mapping = (orderSTOPostingQuantity);
                    orderSTOPostingQuantity = (BigDecimal.ZERO);
                }
            }
            int denominator = po.getOrder2BaseDenominator();
            int numerator = po.getOrder2BaseNumerator();
            BigDecimal reQuantity2 = reQuantity;
            BigDecimal quantity3 = quantity4Mapping;
            if (denominator != numerator) {
                reQuantity2 = reQuantity.multiply(TypeConvertor.toBigDecimal(numerator)).divide(TypeConvertor.toBigDecimal(denominator), 3, 4);
                quantity3 = quantity4Mapping.multiply(TypeConvertor.toBigDecimal(numerator)).divide(TypeConvertor.toBigDecimal(denominator), 3, 4);
            }
            // Confirmation units use code "LA" and are dated on the confirmation's delivery date.
            // findInsertIndex places such a unit after a "BE" unit of the same order and date.
            other = new MRPUnit(plantID, po, confirm.getOID(), direction, isConsign, reQuantity2, confirm.getDeliveryDate(), "LA", quantity3, this.restDays, isFixedPO);
            MRPBlock tempBlock = MRPBlock.getMRPBlock(so, saleOrderBillID, saleOrderItemID, networkID, 0L, po.getStorageLocationID(), tempBlocks, po.getMaterialID(), this.mrpPlant, this.calendar);
            insertUnit(other, tempBlock.getElements());
        }
        // The updated remainders are written back so that the schedule-line pass continues from
        // where the confirmations left off.
        list.set(0, quantity);
        list.set(1, orderGR351Quantity);
        list.set(2, orderSTOPostingQuantity);
        list.set(3, orderSTOQuantity);
        return list;
    }

    /************************************************************** 预留单数量单位 **********************************************************/
    private void addReservationUnits() throws Throwable {
        // Own reservations are added with 0 as the third argument, then transfer reservations with
        // 1. Each gets its own empty maps.
        List<EMM_ReservationDtl> details = this.loadReservations();
        if (details != null) {
            MRPUnit unit;
            for (EMM_ReservationDtl detail : details) {
                unit = new MRPUnit(plantID, detail, 0, new HashMap<String, Boolean>(), new HashMap<Long, Long>());
                addReservationUnit(detail, unit);
            }
        }

        details = this.loadTransferReservations();
        if (details == null) {
            return;
        }
        for (EMM_ReservationDtl detail : details) {
            MRPUnit unit = new MRPUnit(this.plantID, detail, 1, new HashMap<String, Boolean>(), new HashMap<Long, Long>());
            addReservationUnit(detail, unit);
        }

    }

    private List<EMM_ReservationDtl> loadReservations() throws Throwable {
        int status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "MM_Reservation");
        // The reservation query template takes this plant twice and the current locale.
        SqlString where = SqlString.format(InitializeData.getReservation_SQL(null, getEnv().getLocale()), plantID, plantID);
        where.append(" and r.MaterialID=" + this.materialID);

        DataTable dt = getResultSet(where);
        return EMM_ReservationDtl.parseRowset(dt);
    }

    private List<EMM_ReservationDtl> loadTransferReservations() throws Throwable {

        // Selects reservations of other plants that name this plant as their in/out plant, with
        // reverse status 'M' and element code 'MR', that are not final-issued, not deleted and not
        // virtual assemblies.
        SqlString where = SqlString
                .format("select r.SOID,r.OID,r.DocumentNumber,r.ReverseStatus,r.Sequence,r.RequirementDate,r.SrcMaterialID,r.IsNoFinalAssembly,r.SpecialIdentity,"
                        + "r.IdentityID,r.FixVendorID,r.BaseQuantity,r.PickupBaseQuantity,r.Direction,r.InOutPlantID,r.StorageLocationID,r.PlantID,r.MaterialID,"
                        + "r.InOutStorageLocationID,r.SrcPPOrderBillID,r.MRPElementID,r.SrcBOMBillID,r.SrcBOMBillDtlID,r.SrcSaleOrderBillID,r.SrcSaleOrderItemID,"
                        + "r.SrcDemandMRPElementID,r.SrcDemandOrderBillID,r.SrcDemandOrderBillDtlID,r.SrcMaintenanceOrderBillID,r.SrcSuperBOMBillID,r.SrcSuperBOMBillDtlID,"
                        + "r.SrcPlanOrderID,r.SrcPurchaseRequisitionID,r.OrderIsFixed isFixed,r.SrcPPOrderNO DocumentNumber_productionorder,r.SrcPlanOrderDocNumber DocumentNumber_planorder,r.SrcMaintenanceOrderDocmentNO DocumentNumber_maintainOrder,"
                        + "r.SrcPurRequisitionDocNumber DocumentNumber_Purchasereq,r.SrcPurOrderDocNumber DocumentNumber_Purchaseorder ,t.Code,t.Name" + " from EMM_ReservationDtl r,EPP_MRPElementText t"
                        + " where r.MRPElementID=t.OID" + " and r.InOutPlantID=%? and r.PlantID<>%? and r.ReverseStatus='M' and r.IsFinalIssue=0 and r.IsDeleted=0"
                        + " and r.IsVirtualAssembly=0 and t.Code='MR'", plantID, plantID);
        where.append(" and r.MaterialID=" + this.materialID);
        DataTable dt = getResultSet(where);
        return EMM_ReservationDtl.parseRowset(dt);
    }

    /**
     * Routes a reservation by checking in order: sales order stock, project stock, vendor stock,
     * the no-final-assembly plan block, then a fixed vendor. The fixed-vendor step applies only
     * when there is no MRP type or its form is not "B". Anything left goes to block 0, or to its
     * storage location's block when that location is planned on its own.
     */
    private void addReservationUnit(EMM_ReservationDtl detail, MRPUnit unit) throws Throwable {
        MRPBlock tempBlock;
        if (detail.getSpecialIdentity().matches("E")) { // 特殊库存销售订单
            tempBlock = MRPBlock.getSDBlock(detail.getSrcSaleOrderBillID(), detail.getIdentityID(), this.blocks, detail.getMaterialID(), detail.getPlantID(), this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else if (detail.getSpecialIdentity().equalsIgnoreCase("Q")) { // 特殊库存项目
            tempBlock = MRPBlock.getPJBlock(detail.getIdentityID(), this.blocks, detail.getMaterialID(), detail.getPlantID(), this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else if (detail.getSpecialIdentity().matches("O")) {
            tempBlock = MRPBlock.getVendorBlock(detail.getIdentityID(), this.blocks, detail.getMaterialID(), detail.getPlantID(), this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else if (detail.getIsNoFinalAssembly() == 1) { // 归入计划块
            tempBlock = this.getOrAddPlanBlock(this.blocks, detail.getMaterialID(), detail.getPlantID());
            insertUnit(unit, tempBlock.getElements());
        } else if (detail.getFixVendorID() > 0L && (this.mrpType == null || !this.mrpType.getMRPForm().equalsIgnoreCase("B"))) { // 固定供应商
            tempBlock = MRPBlock.getVendorBlock(detail.getFixVendorID(), this.blocks, detail.getMaterialID(), detail.getPlantID(), this.calendar);
            insertUnit(unit, tempBlock.getElements());
        } else { // 无特殊库存的
            tempBlock = this.blocks.get(0);
            Long storageLocationID = unit.getStorageLocationID();

            BK_StorageLocation spd = this.mrpPlant.getPlant_StorageLocation(storageLocationID);
            if (spd != null) {
                if (spd.getMRPIndicator().equalsIgnoreCase("1") || (spd.getMRPIndicator_Material().equalsIgnoreCase("1") && this.materialPlant.getMRPIndicator().equalsIgnoreCase("1"))) {
                    tempBlock = MRPBlock.getStorageLocationBlock(storageLocationID, this.blocks, this.materialID, this.plantID, this.calendar);
                }
            }
            insertUnit(unit, tempBlock.getElements());
        }
        // The fixed vendor is set after insertion. The list holds the same unit object, so the
        // value still appears on the row.
        unit.setFixVendorID(detail.getFixVendorID());
    }

    /************************************************************** 销售订单源数量单位 **********************************************************/
    private void addSaleOrderUnits(List<MRPUnit> materialRequirements) throws Throwable {
        // Each sales order item with open schedule lines gives one unit per line. Units with a
        // consumption id also go into the consumption list. Items without open schedule lines are
        // skipped.
        List<ESD_SaleOrderDtl> items = this.loadSaleOrderItems();
        if (items == null) {
            return;
        }
        for (ESD_SaleOrderDtl dtl : items) {
            Long saleOrderBillID = dtl.getSOID();
            Long saleOrderItemID = dtl.getOID();
            Long requirementTypeID = dtl.getRequirementTypeID();
            EPP_RequirementClass epprc = this.mrpClient.getRequriementClassMapbyReqTypeID().get(requirementTypeID);
            List<ESD_SaleOrder_ScheduleLineDtl> dtl2s = this.loadScheduleLines(saleOrderItemID);
            if (dtl2s == null) {
                continue;
            }

            int denominator = dtl.getOrder2BaseDenominator();
            int numerator = dtl.getOrder2BaseNumerator();
            int need2Convert = 0;

            // Conversion to base units happens only when the denominator is positive and differs
            // from the numerator.
            if (denominator > 0) {
                if (denominator != numerator) {
                    need2Convert = 1;
                }
            }
            MRPUnit unit = null;
            BigDecimal quantity = BigDecimal.ZERO;
            for (ESD_SaleOrder_ScheduleLineDtl dtl2 : dtl2s) {
                quantity = dtl2.getConfirmedQuantity().subtract(dtl2.getDeliveredQuantity());
                // 换算成基本单位数量
                if (need2Convert != 0) {
                    // Rounds up at the base unit's precision. For example, 7 open with numerator
                    // 1, denominator 2 and rounding 0 gives 3.5, which becomes 4.
                    quantity = quantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator), this.decimalRounding, RoundingMode.CEILING);
                }

                int noMRP = 0;
                if (epprc != null) {
                    noMRP = epprc.getNoMRP();
                }
                int isFixedSO = -1;
                String salesDocTypeCode = "";
                // The sales document type id is read from the row set behind the item, because the
                // query joins that header column into each item row.
                Long salesDocTypesID = TypeConvertor.toLong(dtl.rst.getObject(dtl.getBookMark(), ESD_SaleOrderHead.columnNameByKey("SalesDocumentTypesID")));
                // A known document type gives the code "V" plus its category, and category "H"
                // marks the unit as fixed. Otherwise the code is empty and the fix flag stays -1.
                if (this.mrpClient.getSalesDocTypeMap().containsKey(salesDocTypesID)) {
                    String docCategory = this.mrpClient.getSalesDocTypeMap().get(salesDocTypesID);
                    salesDocTypeCode = "V" + docCategory;
                    if (docCategory.equalsIgnoreCase("H")) {
                        isFixedSO = 1;
                    }
                }

                unit = new MRPUnit(this.plantID, dtl, dtl2, isFixedSO, noMRP, quantity, salesDocTypeCode, this.restDays);
                if (unit.getConsID() > 0) {
                    insertUnit(unit, materialRequirements);
                }
                MRPBlock tempBlock = this.blocks.get(0);
                unit.setSpecialSt("_");
                // A block other than block 0 is chosen only when the item's requirement class has
                // a special stock; the WBS element is passed as the identity.
                if (epprc != null) {
                    if (epprc.getSpecialStock() != null) {
                        String st = epprc.getSpecialStock();// 特殊库存
                        Long identityID = dtl.getWBSElementID();
                        unit.setSpecialSt(st);
                        tempBlock = MRPBlock.getMRPBlock(st, saleOrderBillID, saleOrderItemID, identityID, 0L, dtl.getStorageLocationID(), this.blocks, this.materialID, this.mrpPlant, this.calendar);
                    }
                }
                insertUnit(unit, tempBlock.getElements());
            }
        }
    }

    private List<ESD_SaleOrder_ScheduleLineDtl> loadScheduleLines(Long SOID) throws Throwable {
        String sql = "select d.* from ESD_SaleOrder_ScheduleLineDtl d,ESD_ScheduleLineCategories s";
        // Only lines with confirmed quantity above delivered quantity, and whose schedule line
        // category passes requirements on, are read, in sequence order.
        sql += " where d.ScheduleLineCategoryID=s.OID and d.POID=" + SOID + " and d.ScheduleLineCategoryID"
                + ">0 "
                + " and d.ConfirmedQuantity>d.DeliveredQuantity and s.TransferRequirementsAssembly"
                + ">0 ";
        String where = sql + " order by d.SOID,d.POID,d.Sequence";
        SqlString sqlString = new SqlString();
        sqlString.append(where);
        DataTable dt = getMidContext().getResultSet(sqlString);
        if (dt.size() == 0) {
            return null;
        } else {
            return ESD_SaleOrder_ScheduleLineDtl.parseRowset(dt);
        }
    }

    private List<ESD_SaleOrderDtl> loadSaleOrderItems() throws Throwable {
        SqlString where = SqlString
                .format("select h.DocumentNumber,h.SalesDocumentTypesID,d.MaterialID,d.SOID,d.Sequence,d.OID,"
                        + "d.RequirementTypeID,d.Order2BaseDenominator,d.Order2BaseNumerator,d.Distribution,d.WBSElementID,"
                        + "d.HigherLevelItemBOMStructures,d.RootMaterialSaleOrderBillDtlID,d.BOMBillDtlID,d.StorageLocationID,d.SchedulelineDate"
                        + " from ESD_SaleOrderDtl d,ESD_SaleOrderHead h,ESD_SalesDocumentTypes s,EPP_RequirementType rt,EPP_RequirementClass rc"
                        + " where d.SOID=h.OID and h.SalesDocumentTypesID=s.OID and s.SDDocumentCategory<>'H' "
                        + "and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID"
                        + " and d.PlantID=%? and d.ReasonForRejectionID<=0"
                        + " and d.Quantity>d.OverPushOutbdQty " + "and d.RequirementTypeID>0 and rc.NoMRP<>2", plantID);
        where.append(" and d.MaterialID=" + this.materialID);
        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        }
        return ESD_SaleOrderDtl.parseRowset(dt);
    }

    /************************************************************** 独立需求数量单位 **********************************************************/
    private List<MRPUnit> addIndependentRequirements() throws Throwable {
        // A unit is placed in a block by PlanIdentify: 1 goes to block 0, 3 to the plan block, and
        // 2 to no block. Independently of that, every unit with a consumption id is added to the
        // returned list for the consumption step.
        List<MRPUnit> units = new ArrayList<MRPUnit>();
        List<EPP_PlanIndependentRequire> requirements = this.loadIndependentRequirements();
        if (requirements == null) {
            return units;
        }
        for (EPP_PlanIndependentRequire requirement : requirements) {
            MRPUnit unit = new MRPUnit(requirement, this.mrpClient);
            if (requirement.getPlanIdentify() == 1) { // 计划独立需求
                insertUnit(unit, this.blocks.get(0).getElements());
            } else if (requirement.getPlanIdentify() == 2) {
            } else if (requirement.getPlanIdentify() == 3) { // 归入计划块
                MRPBlock tempBlock = this.getOrAddPlanBlock(this.blocks, requirement.getMaterialID(), requirement.getPlantID());
                insertUnit(unit, tempBlock.getElements());
            }
            if (unit.getConsID() > 0) { // 需要消耗其他代码时
                insertUnit(unit, units);
            }

        }

        return units;

    }

    private List<EPP_PlanIndependentRequire> loadIndependentRequirements() throws Throwable {
        int status = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "PP_PlannedIndependentRequirement");
        String where3 = " and MaterialID=" + this.materialID;
        // Only active requirements in valid status with positive planned quantity are read,
        // ordered by requirement date.
        SqlString where = SqlString.format("select * from EPP_PlanIndependentRequire pir" + " where pir.Status=%?" + " and pir.PlantID"
                + "=%? and pir.IsActive=1 and pir.PlannedQuantity>0 %s order by pir.MaterialID,pir."
                + "RequirementDate", status, plantID, where3);
        DataTable dt = getMidContext().getResultSet(where);
        if (dt.size() == 0) {
            return null;
        } else {
            return EPP_PlanIndependentRequire.parseRowset(dt);
        }
    }

    /**
     * Returns the last block with mode 3, or creates one for this plant and the given material and
     * inserts it by mode, so later calls reuse it.
     */
    private MRPBlock getOrAddPlanBlock(List<MRPBlock> blocks, Long materialID, Long plantID2) {

        MRPBlock tempBlock = null;
        for (MRPBlock block : blocks) {
            if (block.getMode() == 3) {
                tempBlock = block;
            }
        }
        if (tempBlock == null) {
            tempBlock = new MRPBlock(this.plantID, materialID, 3, this.calendar);
            insertBlock(tempBlock);
        }
        return tempBlock;
    }

    private void addStockUnits() throws Throwable {
        // The main block is created here with a "WB" head unit and inserted at index 0. The head's
        // quantity is set only at the end, once all unreserved stock has been summed.
        MRPBlock block = new MRPBlock();
        MRPUnit unit = new MRPUnit(this.materialID, this.plantID, 0L, "WB", "_", 0, 0, BigDecimal.ZERO, this.calendar.getDateLong());
        block.setHeadElement(unit);
        blocks.add(0, block);

        // The left join brings in the sales order header id for sales-order stock, which
        // getSDBlock needs with the item id.
        SqlString where = SqlString.format("select m.* ,saleOrderDtl.SOID SaleOrderID from EMM_MaterialStorage m left join ESD_SaleOrderDtl saleOrderDtl on m.IdentityID = saleOrderDtl.OID and saleOrderDtl.SpecialIdentity='E' where m.PlantID=%? and m.QuantityBalance!=0 ", this.plantID);
        where.append(" and m.MaterialID=" + this.materialID);
        where.append(" order by m.MaterialID");
        DataTable reader = getResultSet(where);
        List<EMM_MaterialStorage> list = EMM_MaterialStorage.parseRowset(reader);
        MRPUnit stockQuantity = null;
        BigDecimal qty = BigDecimal.ZERO;
        if (list != null) {
            for (EMM_MaterialStorage stock : list) {
                // Rows whose stock type is not in the plant's available types are ignored
                // entirely.
                if (!this.mrpPlant.getAvaliableStockType().contains(stock.getStockType())) {
                    continue;
                }
                // Sales-order stock counts only when positive. It adds to the head quantity of
                // that sales order item's block, which is created on first use.
                if (stock.getSpecialIdentity().matches("E")) { // 特殊库存销售订单
                    if (stock.getQuantityBalance().compareTo(BigDecimal.ZERO) <= 0) {
                        continue;
                    }
                    MRPBlock tempBlock = MRPBlock.getSDBlock(TypeConvertor.toLong(reader.getObject(stock.getBookMark(), "SaleOrderID")), stock.getIdentityID(), this.blocks, this.materialID, this.plantID,
                            this.calendar);
                    stockQuantity = tempBlock.getHeadElement();
                    stockQuantity.setQty(stockQuantity.getQty().add(stock.getQuantityBalance()));
                } else if (stock.getSpecialIdentity().matches("Q")) { // 特殊库存项目
                    MRPBlock tempBlock = MRPBlock.getPJBlock(stock.getIdentityID(), this.blocks, this.materialID, this.plantID, this.calendar);
                    stockQuantity = tempBlock.getHeadElement();
                    stockQuantity.setQty(stockQuantity.getQty().add(stock.getQuantityBalance()));
                } else if (stock.getSpecialIdentity().matches("O")) { // 供应商特殊库存
                    MRPBlock tempBlock = MRPBlock.getVendorBlock(stock.getIdentityID(), this.blocks, this.materialID, this.plantID, this.calendar);
                    stockQuantity = tempBlock.getHeadElement();
                    stockQuantity.setQty(stockQuantity.getQty().add(stock.getQuantityBalance()));
                } else if (stock.getSpecialIdentity().matches("_")) { // 无标识
                    Long storageLocationID = stock.getStorageLocationID();
                    BK_StorageLocation spd = this.mrpPlant.getPlant_StorageLocation(storageLocationID);
                    if (spd != null) {
                        if (spd.getMRPIndicator().equalsIgnoreCase("1") || (spd.getMRPIndicator_Material().equalsIgnoreCase("1") && this.materialPlant.getMRPIndicator().equalsIgnoreCase("1"))) {
                            MRPBlock tempBlock = MRPBlock.getStorageLocationBlock(storageLocationID, this.blocks, this.materialID, this.plantID, this.calendar);
                            stockQuantity = tempBlock.getHeadElement();
                            stockQuantity.setQty(stockQuantity.getQty().add(stock.getQuantityBalance()));
                        } else {
                            qty = qty.add(stock.getQuantityBalance());
                        }
                    } else {
                        qty = qty.add(stock.getQuantityBalance());
                    }
                } else if (stock.getSpecialIdentity().matches("K")) {
                    qty = qty.add(stock.getQuantityBalance());
                }
            }
        }
        unit.setQty(qty);
    }

    /**
     * Inserts after every leading block whose mode is less than or equal to the new one, stopping
     * at the first larger mode. For example, with modes 1, 3, 6 a new mode 3 block goes to index
     * 2, after the existing 3.
     */
    private void insertBlock(MRPBlock block) {
        int index = 0;
        for (MRPBlock tempBlock : blocks) {
            if (block.getMode() >= tempBlock.getMode()) {
                index++;
            } else {
                break;
            }
        }
        blocks.add(index, block);

    }

    // 计算计划时界日期
    private void updateTimeFenceDate(EGS_Material_Plant proPar) throws Throwable {
        // The fence applies only when the MRP form is not "N" and the fix type is positive;
        // otherwise timeFenceDate stays 0.
        EPP_MRPType mrpType = EPP_MRPType.loader(_context).OID(proPar.getPPMRPTypeID()).load();
        if (!mrpType.getMRPForm().matches("N") && mrpType.getFixtype() > 0) {
            Long batchTypeID = proPar.getBatchTypeID();
            EPP_BatchType batchType = EPP_BatchType.loader(_context).OID(batchTypeID).load();
            this.timeFenceCalendar = this.calendar.clone();
            // The fence length is counted with moveDay over the plant's rest days, starting from a
            // copy so that the shared calendar is left unchanged.
            this.timeFenceCalendar.moveDay(proPar.getPlanningTimeFenceLength(), this.restDays);
            // For weekly batches, a fence not on a Monday moves to Monday and then one week
            // forward, as Calendar computes week fields. It then moves one more step if that day
            // is a rest day.
            if (batchType.getBatchFunction().matches("W")) { // 周
                if (this.timeFenceCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    this.timeFenceCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    this.timeFenceCalendar.add(Calendar.WEEK_OF_MONTH, 1);
                }
                if (restDays.contains(timeFenceCalendar)) {
                    timeFenceCalendar.moveDay(1, this.restDays);
                }
            } else if (batchType.getBatchFunction().matches("M")) { // 月
                // For monthly batches, a fence not on the 1st moves to the 1st of the next month,
                // then past a rest day if needed.
                if (this.timeFenceCalendar.get(Calendar.DATE) != 1) {
                    this.timeFenceCalendar.set(Calendar.DATE, 1);
                    this.timeFenceCalendar.add(Calendar.MONTH, 1);
                }
                if (restDays.contains(timeFenceCalendar)) {
                    timeFenceCalendar.moveDay(1, this.restDays);
                }
            }
            this.timeFenceDate = this.timeFenceCalendar.getDateLong();
        }
    }

    // 针对不同的元素种类插入不同位置
    private int insertUnit(MRPUnit unit, List<MRPUnit> units) {
        // Inserts at the sorted position and returns it, so element lists stay ordered without a
        // later sort.
        int index = this.findInsertIndex(unit, units);
        units.add(index, unit);
        return index;
    }

    // 通过元素的日期，种类，单据ID，单据行ID插入对应的位置
    private int findInsertIndex(MRPUnit unit, List<MRPUnit> units) {
        // Finds the first position whose element should come after the new unit. Order is by date,
        // then type, then bill id; for the same bill, "BE" goes before "LA", then by bill line id.
        // An "FH" unit stops at the first element dated on or after its own date, so it leads that
        // day.
        int index = 0;
        Long avaDate = unit.getAvaDate();
        int type = unit.getType();
        Long billID = unit.getBillID();
        Long billDtlID = unit.getBillDtlID();
        Long tempAvaDate;
        int tempType;
        Long tempBillID;
        for (index = 0; index < units.size(); index++) {
            tempAvaDate = units.get(index).getAvaDate();
            if (unit.getMRPElementCode().equalsIgnoreCase("FH")) {
                if (tempAvaDate.compareTo(avaDate) >= 0) {
                    return index;
                }
            } else {
                // A later date always ends the search, so units of an earlier date stay ahead of
                // the new one.
                if (tempAvaDate.compareTo(avaDate) > 0) {
                    return index;
                }
            }
            // 时段控制行不参与同日期排序
            if (units.get(index).getMRPElementCode() != "FH") {
                if (tempAvaDate.compareTo(avaDate) == 0) {
                    tempType = units.get(index).getType();
                    if (tempType > type) {
                        return index;
                    } else if (tempType == type) {
                        tempBillID = units.get(index).getBillID();
                        if (tempBillID.compareTo(billID) > 0) {
                            return index;
                        } else if (tempBillID.compareTo(billID) == 0) {
                            // Within the same bill, a new "BE" goes before an existing "LA", and a
                            // new "LA" moves past an existing "BE" instead of stopping there.
                            if (unit.getMRPElementCode().equals("BE") && units.get(index).getMRPElementCode().equals("LA")) {
                                return index;
                            } else if (unit.getMRPElementCode().equals("LA") && units.get(index).getMRPElementCode().equals("BE")) {

                            } else if (units.get(index).getBillDtlID().compareTo(billDtlID) >= 0) {
                                return index;
                            }
                        }
                    }
                }
            }
        }

        // If nothing stopped the loop, the index equals the list size and the unit is appended.
        return index;
    }

}
