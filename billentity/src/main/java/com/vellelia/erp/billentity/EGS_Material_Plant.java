/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_Material_Plant(EGS_Material_Plant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_Plant extends AbstractTableEntity {
    /**
     * Table key constant; the standalone constructor stores it as tableKey, and the
     * InspectionSetup loader's counterpart pattern uses the same kind of constant as its query
     * target.
     */
    public static final String EGS_Material_Plant = "EGS_Material_Plant";
    /**
     * No-argument constructor for subclasses; context, data, row and tableKey are left to whatever
     * the base class sets by default.
     */
    protected EGS_Material_Plant() {
        super();
    }
    
    /**
     * Row bound to an owning bill entity; the caller supplies tableKey, which may differ from the
     * EGS_Material_Plant constant when the same row layout sits under another key in the bill's
     * document.
     */
    public EGS_Material_Plant(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // Stored so getBillEntity can return the owner; getTableEntitie uses this constructor with
        // the parent it was given.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no owner: billEntity is not assigned here, and tableKey is fixed to the
     * table's own name.
     */
    public EGS_Material_Plant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_Plant;
    }
    
    /**
     * Thin factory over the standalone constructor, used by the list overload for each row.
     */
    public static EGS_Material_Plant parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_Material_Plant(context, data, oid, rowIndex);
    }
    
    /**
     * Context is passed as null, so entities built this way carry no RichDocumentContext.
     */
    public static EGS_Material_Plant parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, while an empty table gives an empty list, since the loop simply
     * runs zero times.
     */
    public static List<EGS_Material_Plant> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EGS_Material_Plant> result = new ArrayList<EGS_Material_Plant>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // OID is read by column key on every row; for a table of 3 rows this yields entities
            // bound to rows 0, 1 and 2 with their own OIDs.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EGS_Material_Plant resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the context overload but with a null context.
     */
    public static List<EGS_Material_Plant> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the owner set by the bill-bound constructor; for rows made by the standalone
        // constructor or parseRowset it returns whatever the base-class field holds.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the bill key declared by V_Material, which the base class reads as
        // the bill this table belongs to.
        return V_Material.V_Material;
    }
    
    /**
     * Column key constants; each string equals its own field name, and the getters and setters
     * below pass them to the base-class value accessors.
     */
    public static final String AheadConsuptionDays = "AheadConsuptionDays";
    public static final String Alpha = "Alpha";
    public static final String AssemblyScrapRate = "AssemblyScrapRate";
    public static final String AutoPredict = "AutoPredict";
    public static final String Backlash = "Backlash";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BasicUnitID = "BasicUnitID";
    public static final String BatchManagement = "BatchManagement";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String Beta = "Beta";
    public static final String CCIdentityID = "CCIdentityID";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String CollectionMRP = "CollectionMRP";
    public static final String ComponentsScrapRate = "ComponentsScrapRate";
    public static final String ConfigurableMaterialID = "ConfigurableMaterialID";
    public static final String ConsumptionType = "ConsumptionType";
    public static final String ConsuptionMode = "ConsuptionMode";
    public static final String ConverseConsuptionDays = "ConverseConsuptionDays";
    public static final String DecidingBOMMethod = "DecidingBOMMethod";
    public static final String Delta = "Delta";
    public static final String DiscontinuationDate = "DiscontinuationDate";
    public static final String DiscontinuationIndicator = "DiscontinuationIndicator";
    public static final String FixedBatchQuantity = "FixedBatchQuantity";
    public static final String FollowupItem = "FollowupItem";
    public static final String FollowupMaterialID = "FollowupMaterialID";
    public static final String Gamma = "Gamma";
    public static final String HistoryPeriods = "HistoryPeriods";
    public static final String InHouseProductionTime = "InHouseProductionTime";
    public static final String IndividualOrCollective = "IndividualOrCollective";
    public static final String InitializationPeriods = "InitializationPeriods";
    public static final String Initialize = "Initialize";
    public static final String InspectionInterval = "InspectionInterval";
    public static final String InspectionTime = "InspectionTime";
    public static final String Interoperation = "Interoperation";
    public static final String InteroperationTime = "InteroperationTime";
    public static final String IsBatchManagement = "IsBatchManagement";
    public static final String IsCheckProductionVersion = "IsCheckProductionVersion";
    public static final String IsCoProduct = "IsCoProduct";
    public static final String IsMRPPlanVariant = "IsMRPPlanVariant";
    public static final String IsMRPVariant = "IsMRPVariant";
    public static final String IsRepetitiveProduction = "IsRepetitiveProduction";
    public static final String IsSourceList = "IsSourceList";
    public static final String IssueUnitID = "IssueUnitID";
    public static final String LargestInventory = "LargestInventory";
    public static final String LargestInventoryQuantity = "LargestInventoryQuantity";
    public static final String LoadingGroupID = "LoadingGroupID";
    public static final String MM_QuotaArrangementRuleID = "MM_QuotaArrangementRuleID";
    public static final String MM_StockDeterminationGroupID = "MM_StockDeterminationGroupID";
    public static final String MRP3_ConfigurableMaterialID = "MRP3_ConfigurableMaterialID";
    public static final String MRP3_PlanVariant = "MRP3_PlanVariant";
    public static final String MRP3_Variant = "MRP3_Variant";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MRPGroupID = "MRPGroupID";
    public static final String MRPIndicator = "MRPIndicator";
    public static final String MRPTypeID = "MRPTypeID";
    public static final String ManualPredict = "ManualPredict";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialPlantStatusID = "MaterialPlantStatusID";
    public static final String MaterialStatusID = "MaterialStatusID";
    public static final String MaxBatchQuantity = "MaxBatchQuantity";
    public static final String MinBatchQuantity = "MinBatchQuantity";
    public static final String MinPPSafeStock = "MinPPSafeStock";
    public static final String MinSafeStockQuantity = "MinSafeStockQuantity";
    public static final String NegativeStocksAllowedInPlant = "NegativeStocksAllowedInPlant";
    public static final String OID = "OID";
    public static final String OptiLevel = "OptiLevel";
    public static final String POID = "POID";
    public static final String PPAheadConsuptionPeriod = "PPAheadConsuptionPeriod";
    public static final String PPAssemblyScrapRate = "PPAssemblyScrapRate";
    public static final String PPBlackflush = "PPBlackflush";
    public static final String PPCollectionMRP = "PPCollectionMRP";
    public static final String PPComponentsScrapRate = "PPComponentsScrapRate";
    public static final String PPConsuptionMode = "PPConsuptionMode";
    public static final String PPConverseConsuptionPeriod = "PPConverseConsuptionPeriod";
    public static final String PPFixedBatch = "PPFixedBatch";
    public static final String PPIn_HouseProductionTime = "PPIn_HouseProductionTime";
    public static final String PPLeadTime = "PPLeadTime";
    public static final String PPMRPTypeID = "PPMRPTypeID";
    public static final String PPMaxBatch = "PPMaxBatch";
    public static final String PPMinBatch = "PPMinBatch";
    public static final String PPProductStorageLocationID = "PPProductStorageLocationID";
    public static final String PPPurStorageLocationID = "PPPurStorageLocationID";
    public static final String PPPurType = "PPPurType";
    public static final String PPSafeStock = "PPSafeStock";
    public static final String PPSpecialPurTypeID = "PPSpecialPurTypeID";
    public static final String PPStockDeterminationGroupID = "PPStockDeterminationGroupID";
    public static final String PPTotalReplenishmentLeadTime = "PPTotalReplenishmentLeadTime";
    public static final String ParamOptimization = "ParamOptimization";
    public static final String PeriodIndicator = "PeriodIndicator";
    public static final String PeriodsPerSeason = "PeriodsPerSeason";
    public static final String PlannedDeliveryDays = "PlannedDeliveryDays";
    public static final String PlanningTimeFenceDays = "PlanningTimeFenceDays";
    public static final String PlanningTimeFenceLength = "PlanningTimeFenceLength";
    public static final String PlantID = "PlantID";
    public static final String PredictPeriods = "PredictPeriods";
    public static final String PriceDeviationThreshold = "PriceDeviationThreshold";
    public static final String ProcessingTime = "ProcessingTime";
    public static final String ProductSchedulingProfileID = "ProductSchedulingProfileID";
    public static final String ProductStorageLocationID = "ProductStorageLocationID";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String PurStorageLocationID = "PurStorageLocationID";
    public static final String PurchaseType = "PurchaseType";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String QMControlKeyID = "QMControlKeyID";
    public static final String QuotaArrangementRuleID = "QuotaArrangementRuleID";
    public static final String ReorderPoint = "ReorderPoint";
    public static final String ReorderPointQuantity = "ReorderPointQuantity";
    public static final String RepeatManufactureProfileID = "RepeatManufactureProfileID";
    public static final String RoudingValue = "RoudingValue";
    public static final String SD_CheckingGroupsID = "SD_CheckingGroupsID";
    public static final String SOID = "SOID";
    public static final String SafeStockQuantity = "SafeStockQuantity";
    public static final String SchedulingMarginKeyID = "SchedulingMarginKeyID";
    public static final String SelectProcedure = "SelectProcedure";
    public static final String SerialNumberProfile = "SerialNumberProfile";
    public static final String ServiceLevel = "ServiceLevel";
    public static final String SetupTime = "SetupTime";
    public static final String Sigma = "Sigma";
    public static final String SourceList = "SourceList";
    public static final String SpecialPurTypeID = "SpecialPurTypeID";
    public static final String StatusMRP = "StatusMRP";
    public static final String StatusWorkingPlan = "StatusWorkingPlan";
    public static final String Status_Inventory = "Status_Inventory";
    public static final String Status_MRP = "Status_MRP";
    public static final String Status_Plant = "Status_Plant";
    public static final String Status_Purchase = "Status_Purchase";
    public static final String Status_QM = "Status_QM";
    public static final String Status_SDPlant = "Status_SDPlant";
    public static final String Status_SDPlant_T = "Status_SDPlant_T";
    public static final String StockDetermineGroupID = "StockDetermineGroupID";
    public static final String StrategyGroupID = "StrategyGroupID";
    public static final String TotalReplenishmentLeadDays = "TotalReplenishmentLeadDays";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String WeightGroupID = "WeightGroupID";
    /**
     * Key-to-column lookup filled once in the static block at class initialisation and read by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Every entry maps a key to the identical column name, so the lookup is an identity for
        // known keys: "PlantID" gives "PlantID", while a key not listed here, such as "Plant",
        // gives null.
        key2ColumnNames.put("AheadConsuptionDays", AheadConsuptionDays);
        key2ColumnNames.put("Alpha", Alpha);
        key2ColumnNames.put("AssemblyScrapRate", AssemblyScrapRate);
        key2ColumnNames.put("AutoPredict", AutoPredict);
        key2ColumnNames.put("Backlash", Backlash);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BasicUnitID", BasicUnitID);
        key2ColumnNames.put("BatchManagement", BatchManagement);
        key2ColumnNames.put("BatchTypeID", BatchTypeID);
        key2ColumnNames.put("Beta", Beta);
        key2ColumnNames.put("CCIdentityID", CCIdentityID);
        key2ColumnNames.put("CheckingGroupID", CheckingGroupID);
        key2ColumnNames.put("CollectionMRP", CollectionMRP);
        key2ColumnNames.put("ComponentsScrapRate", ComponentsScrapRate);
        key2ColumnNames.put("ConfigurableMaterialID", ConfigurableMaterialID);
        key2ColumnNames.put("ConsumptionType", ConsumptionType);
        key2ColumnNames.put("ConsuptionMode", ConsuptionMode);
        key2ColumnNames.put("ConverseConsuptionDays", ConverseConsuptionDays);
        key2ColumnNames.put("DecidingBOMMethod", DecidingBOMMethod);
        key2ColumnNames.put("Delta", Delta);
        key2ColumnNames.put("DiscontinuationDate", DiscontinuationDate);
        key2ColumnNames.put("DiscontinuationIndicator", DiscontinuationIndicator);
        key2ColumnNames.put("FixedBatchQuantity", FixedBatchQuantity);
        key2ColumnNames.put("FollowupItem", FollowupItem);
        key2ColumnNames.put("FollowupMaterialID", FollowupMaterialID);
        key2ColumnNames.put("Gamma", Gamma);
        key2ColumnNames.put("HistoryPeriods", HistoryPeriods);
        key2ColumnNames.put("InHouseProductionTime", InHouseProductionTime);
        key2ColumnNames.put("IndividualOrCollective", IndividualOrCollective);
        key2ColumnNames.put("InitializationPeriods", InitializationPeriods);
        key2ColumnNames.put("Initialize", Initialize);
        key2ColumnNames.put("InspectionInterval", InspectionInterval);
        key2ColumnNames.put("InspectionTime", InspectionTime);
        key2ColumnNames.put("Interoperation", Interoperation);
        key2ColumnNames.put("InteroperationTime", InteroperationTime);
        key2ColumnNames.put("IsBatchManagement", IsBatchManagement);
        key2ColumnNames.put("IsCheckProductionVersion", IsCheckProductionVersion);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsMRPPlanVariant", IsMRPPlanVariant);
        key2ColumnNames.put("IsMRPVariant", IsMRPVariant);
        key2ColumnNames.put("IsRepetitiveProduction", IsRepetitiveProduction);
        key2ColumnNames.put("IsSourceList", IsSourceList);
        key2ColumnNames.put("IssueUnitID", IssueUnitID);
        key2ColumnNames.put("LargestInventory", LargestInventory);
        key2ColumnNames.put("LargestInventoryQuantity", LargestInventoryQuantity);
        key2ColumnNames.put("LoadingGroupID", LoadingGroupID);
        key2ColumnNames.put("MM_QuotaArrangementRuleID", MM_QuotaArrangementRuleID);
        key2ColumnNames.put("MM_StockDeterminationGroupID", MM_StockDeterminationGroupID);
        key2ColumnNames.put("MRP3_ConfigurableMaterialID", MRP3_ConfigurableMaterialID);
        key2ColumnNames.put("MRP3_PlanVariant", MRP3_PlanVariant);
        key2ColumnNames.put("MRP3_Variant", MRP3_Variant);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MRPGroupID", MRPGroupID);
        key2ColumnNames.put("MRPIndicator", MRPIndicator);
        key2ColumnNames.put("MRPTypeID", MRPTypeID);
        key2ColumnNames.put("ManualPredict", ManualPredict);
        key2ColumnNames.put("MaterialConfigProfileID", MaterialConfigProfileID);
        key2ColumnNames.put("MaterialPlantStatusID", MaterialPlantStatusID);
        key2ColumnNames.put("MaterialStatusID", MaterialStatusID);
        key2ColumnNames.put("MaxBatchQuantity", MaxBatchQuantity);
        key2ColumnNames.put("MinBatchQuantity", MinBatchQuantity);
        key2ColumnNames.put("MinPPSafeStock", MinPPSafeStock);
        key2ColumnNames.put("MinSafeStockQuantity", MinSafeStockQuantity);
        key2ColumnNames.put("NegativeStocksAllowedInPlant", NegativeStocksAllowedInPlant);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OptiLevel", OptiLevel);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PPAheadConsuptionPeriod", PPAheadConsuptionPeriod);
        key2ColumnNames.put("PPAssemblyScrapRate", PPAssemblyScrapRate);
        key2ColumnNames.put("PPBlackflush", PPBlackflush);
        key2ColumnNames.put("PPCollectionMRP", PPCollectionMRP);
        key2ColumnNames.put("PPComponentsScrapRate", PPComponentsScrapRate);
        key2ColumnNames.put("PPConsuptionMode", PPConsuptionMode);
        key2ColumnNames.put("PPConverseConsuptionPeriod", PPConverseConsuptionPeriod);
        key2ColumnNames.put("PPFixedBatch", PPFixedBatch);
        key2ColumnNames.put("PPIn_HouseProductionTime", PPIn_HouseProductionTime);
        key2ColumnNames.put("PPLeadTime", PPLeadTime);
        key2ColumnNames.put("PPMRPTypeID", PPMRPTypeID);
        key2ColumnNames.put("PPMaxBatch", PPMaxBatch);
        key2ColumnNames.put("PPMinBatch", PPMinBatch);
        key2ColumnNames.put("PPProductStorageLocationID", PPProductStorageLocationID);
        key2ColumnNames.put("PPPurStorageLocationID", PPPurStorageLocationID);
        key2ColumnNames.put("PPPurType", PPPurType);
        key2ColumnNames.put("PPSafeStock", PPSafeStock);
        key2ColumnNames.put("PPSpecialPurTypeID", PPSpecialPurTypeID);
        key2ColumnNames.put("PPStockDeterminationGroupID", PPStockDeterminationGroupID);
        key2ColumnNames.put("PPTotalReplenishmentLeadTime", PPTotalReplenishmentLeadTime);
        key2ColumnNames.put("ParamOptimization", ParamOptimization);
        key2ColumnNames.put("PeriodIndicator", PeriodIndicator);
        key2ColumnNames.put("PeriodsPerSeason", PeriodsPerSeason);
        key2ColumnNames.put("PlannedDeliveryDays", PlannedDeliveryDays);
        key2ColumnNames.put("PlanningTimeFenceDays", PlanningTimeFenceDays);
        key2ColumnNames.put("PlanningTimeFenceLength", PlanningTimeFenceLength);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PredictPeriods", PredictPeriods);
        key2ColumnNames.put("PriceDeviationThreshold", PriceDeviationThreshold);
        key2ColumnNames.put("ProcessingTime", ProcessingTime);
        key2ColumnNames.put("ProductSchedulingProfileID", ProductSchedulingProfileID);
        key2ColumnNames.put("ProductStorageLocationID", ProductStorageLocationID);
        key2ColumnNames.put("ProductionSchedulerID", ProductionSchedulerID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("PurStorageLocationID", PurStorageLocationID);
        key2ColumnNames.put("PurchaseType", PurchaseType);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("QMControlKeyID", QMControlKeyID);
        key2ColumnNames.put("QuotaArrangementRuleID", QuotaArrangementRuleID);
        key2ColumnNames.put("ReorderPoint", ReorderPoint);
        key2ColumnNames.put("ReorderPointQuantity", ReorderPointQuantity);
        key2ColumnNames.put("RepeatManufactureProfileID", RepeatManufactureProfileID);
        key2ColumnNames.put("RoudingValue", RoudingValue);
        key2ColumnNames.put("SD_CheckingGroupsID", SD_CheckingGroupsID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SafeStockQuantity", SafeStockQuantity);
        key2ColumnNames.put("SchedulingMarginKeyID", SchedulingMarginKeyID);
        key2ColumnNames.put("SelectProcedure", SelectProcedure);
        key2ColumnNames.put("SerialNumberProfile", SerialNumberProfile);
        key2ColumnNames.put("ServiceLevel", ServiceLevel);
        key2ColumnNames.put("SetupTime", SetupTime);
        key2ColumnNames.put("Sigma", Sigma);
        key2ColumnNames.put("SourceList", SourceList);
        key2ColumnNames.put("SpecialPurTypeID", SpecialPurTypeID);
        key2ColumnNames.put("StatusMRP", StatusMRP);
        key2ColumnNames.put("StatusWorkingPlan", StatusWorkingPlan);
        key2ColumnNames.put("Status_Inventory", Status_Inventory);
        key2ColumnNames.put("Status_MRP", Status_MRP);
        key2ColumnNames.put("Status_Plant", Status_Plant);
        key2ColumnNames.put("Status_Purchase", Status_Purchase);
        key2ColumnNames.put("Status_QM", Status_QM);
        key2ColumnNames.put("Status_SDPlant", Status_SDPlant);
        key2ColumnNames.put("Status_SDPlant_T", Status_SDPlant_T);
        key2ColumnNames.put("StockDetermineGroupID", StockDetermineGroupID);
        key2ColumnNames.put("StrategyGroupID", StrategyGroupID);
        key2ColumnNames.put("TotalReplenishmentLeadDays", TotalReplenishmentLeadDays);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("WeightGroupID", WeightGroupID);
    }

    /**
     * Resolves a column key through key2ColumnNames; keys not registered in the static block yield
     * null from the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Integer columns are read with value_Int; the conversion of the stored value is done in the
     * base class.
     */
    public int getAheadConsuptionDays() throws Throwable {
        return value_Int(AheadConsuptionDays);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so several columns can be set in
     * one chained expression.
     */
    public EGS_Material_Plant setAheadConsuptionDays(int value) throws Throwable {
        valueByColumnName(AheadConsuptionDays, value);
        return this;
    }
    
    /**
     * Decimal columns such as Alpha, Beta, Gamma and Delta are read as BigDecimal, unlike Sigma
     * further down, which is read as int.
     */
    public BigDecimal getAlpha() throws Throwable {
        return value_BigDecimal(Alpha);
    }
    
    public BigDecimal getAssemblyScrapRate() throws Throwable {
        return value_BigDecimal(AssemblyScrapRate);
    }
    
    public EGS_Material_Plant setAssemblyScrapRate(BigDecimal value) throws Throwable {
        valueByColumnName(AssemblyScrapRate, value);
        return this;
    }
    
    /**
     * AutoPredict is read as a String through value_String, not as a number or flag.
     */
    public String getAutoPredict() throws Throwable {
        return value_String(AutoPredict);
    }
    
    /**
     * Only a setter is present for Backlash in this class; it writes an int.
     */
    public EGS_Material_Plant setBacklash(int value) throws Throwable {
        valueByColumnName(Backlash, value);
        return this;
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * ID columns are read as Long through value_Long; setters for them take a Long as well.
     */
    public Long getBasicUnitID() throws Throwable {
        return value_Long(BasicUnitID);
    }
    
    /**
     * BatchManagement is its own int column, separate from IsBatchManagement below; writing one
     * does not change the other.
     */
    public int getBatchManagement() throws Throwable {
        return value_Int(BatchManagement);
    }
    
    public EGS_Material_Plant setBatchManagement(int value) throws Throwable {
        valueByColumnName(BatchManagement, value);
        return this;
    }
    
    /**
     * Resolves the referenced batch type: an ID of 0 takes EPP_BatchType.getInstance() instead of
     * a database load, and any other ID is loaded with that ID.
     */
    public EPP_BatchType getBatchType() throws Throwable {
        // The column is compared with 0L by equals, so the test matches a stored zero ID.
        if (value_Long(BatchTypeID).equals(0L)) {
            return EPP_BatchType.getInstance();
        } else {
            // The context is cast to RichDocumentContext for EPP_BatchType.load, and the column is
            // read a second time for the ID.
            return EPP_BatchType.load((RichDocumentContext)context, value_Long(BatchTypeID));
        }
    }
    
    /**
     * Raw ID of the batch type, without the lookup that getBatchType performs.
     */
    public Long getBatchTypeID() throws Throwable {
        return value_Long(BatchTypeID);
    }
    
    public EGS_Material_Plant setBatchTypeID(Long value) throws Throwable {
        valueByColumnName(BatchTypeID, value);
        return this;
    }
    
    public BigDecimal getBeta() throws Throwable {
        return value_BigDecimal(Beta);
    }
    
    public Long getCCIdentityID() throws Throwable {
        return value_Long(CCIdentityID);
    }
    
    public EGS_Material_Plant setCCIdentityID(Long value) throws Throwable {
        valueByColumnName(CCIdentityID, value);
        return this;
    }
    
    public Long getCheckingGroupID() throws Throwable {
        return value_Long(CheckingGroupID);
    }
    
    public EGS_Material_Plant setCheckingGroupID(Long value) throws Throwable {
        valueByColumnName(CheckingGroupID, value);
        return this;
    }
    
    /**
     * CollectionMRP is read as int here, whereas PPCollectionMRP further down is read as a String.
     */
    public int getCollectionMRP() throws Throwable {
        return value_Int(CollectionMRP);
    }
    
    public BigDecimal getComponentsScrapRate() throws Throwable {
        return value_BigDecimal(ComponentsScrapRate);
    }
    
    public EGS_Material_Plant setComponentsScrapRate(BigDecimal value) throws Throwable {
        valueByColumnName(ComponentsScrapRate, value);
        return this;
    }
    
    public Long getConfigurableMaterialID() throws Throwable {
        return value_Long(ConfigurableMaterialID);
    }
    
    /**
     * ConsumptionType is a String column, unlike ConsuptionMode below, which is an int.
     */
    public String getConsumptionType() throws Throwable {
        return value_String(ConsumptionType);
    }
    
    public int getConsuptionMode() throws Throwable {
        return value_Int(ConsuptionMode);
    }
    
    public EGS_Material_Plant setConsuptionMode(int value) throws Throwable {
        valueByColumnName(ConsuptionMode, value);
        return this;
    }
    
    public int getConverseConsuptionDays() throws Throwable {
        return value_Int(ConverseConsuptionDays);
    }
    
    public EGS_Material_Plant setConverseConsuptionDays(int value) throws Throwable {
        valueByColumnName(ConverseConsuptionDays, value);
        return this;
    }
    
    public int getDecidingBOMMethod() throws Throwable {
        return value_Int(DecidingBOMMethod);
    }
    
    public EGS_Material_Plant setDecidingBOMMethod(int value) throws Throwable {
        valueByColumnName(DecidingBOMMethod, value);
        return this;
    }
    
    public BigDecimal getDelta() throws Throwable {
        return value_BigDecimal(Delta);
    }
    
    /**
     * DiscontinuationDate is held and returned as a Long, and its setter takes a Long, so no date
     * type is involved at this level.
     */
    public Long getDiscontinuationDate() throws Throwable {
        return value_Long(DiscontinuationDate);
    }
    
    public EGS_Material_Plant setDiscontinuationDate(Long value) throws Throwable {
        valueByColumnName(DiscontinuationDate, value);
        return this;
    }
    
    /**
     * DiscontinuationIndicator is a separate int column; setting the date does not touch it.
     */
    public int getDiscontinuationIndicator() throws Throwable {
        return value_Int(DiscontinuationIndicator);
    }
    
    public EGS_Material_Plant setDiscontinuationIndicator(int value) throws Throwable {
        valueByColumnName(DiscontinuationIndicator, value);
        return this;
    }
    
    public BigDecimal getFixedBatchQuantity() throws Throwable {
        return value_BigDecimal(FixedBatchQuantity);
    }
    
    public EGS_Material_Plant setFixedBatchQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(FixedBatchQuantity, value);
        return this;
    }
    
    /**
     * FollowupItem is read and written as a Long, like the ID columns, and is distinct from
     * FollowupMaterialID.
     */
    public Long getFollowupItem() throws Throwable {
        return value_Long(FollowupItem);
    }
    
    public EGS_Material_Plant setFollowupItem(Long value) throws Throwable {
        valueByColumnName(FollowupItem, value);
        return this;
    }
    
    public Long getFollowupMaterialID() throws Throwable {
        return value_Long(FollowupMaterialID);
    }
    
    public EGS_Material_Plant setFollowupMaterialID(Long value) throws Throwable {
        valueByColumnName(FollowupMaterialID, value);
        return this;
    }
    
    public BigDecimal getGamma() throws Throwable {
        return value_BigDecimal(Gamma);
    }
    
    /**
     * HistoryPeriods, InitializationPeriods and PredictPeriods are all int columns read only; no
     * setters for them exist in this class.
     */
    public int getHistoryPeriods() throws Throwable {
        return value_Int(HistoryPeriods);
    }
    
    public int getInHouseProductionTime() throws Throwable {
        return value_Int(InHouseProductionTime);
    }
    
    public EGS_Material_Plant setInHouseProductionTime(int value) throws Throwable {
        valueByColumnName(InHouseProductionTime, value);
        return this;
    }
    
    public int getIndividualOrCollective() throws Throwable {
        return value_Int(IndividualOrCollective);
    }
    
    public EGS_Material_Plant setIndividualOrCollective(int value) throws Throwable {
        valueByColumnName(IndividualOrCollective, value);
        return this;
    }
    
    public int getInitializationPeriods() throws Throwable {
        return value_Int(InitializationPeriods);
    }
    
    /**
     * Initialize is read as a String, not as an int flag.
     */
    public String getInitialize() throws Throwable {
        return value_String(Initialize);
    }
    
    public int getInspectionInterval() throws Throwable {
        return value_Int(InspectionInterval);
    }
    
    public EGS_Material_Plant setInspectionInterval(int value) throws Throwable {
        valueByColumnName(InspectionInterval, value);
        return this;
    }
    
    /**
     * InspectionTime is an int column, while InteroperationTime and ProcessingTime are read as
     * Strings.
     */
    public int getInspectionTime() throws Throwable {
        return value_Int(InspectionTime);
    }
    
    public EGS_Material_Plant setInspectionTime(int value) throws Throwable {
        valueByColumnName(InspectionTime, value);
        return this;
    }
    
    public String getInteroperation() throws Throwable {
        return value_String(Interoperation);
    }
    
    /**
     * Read with value_String, so any numeric use must parse the result.
     */
    public String getInteroperationTime() throws Throwable {
        return value_String(InteroperationTime);
    }
    
    /**
     * IsBatchManagement has only a getter in this class; the setter above writes BatchManagement.
     */
    public int getIsBatchManagement() throws Throwable {
        return value_Int(IsBatchManagement);
    }
    
    public EGS_Material_Plant setIsCheckProductionVersion(int value) throws Throwable {
        valueByColumnName(IsCheckProductionVersion, value);
        return this;
    }
    
    public EGS_Material_Plant setIsCoProduct(int value) throws Throwable {
        valueByColumnName(IsCoProduct, value);
        return this;
    }
    
    public int getIsMRPPlanVariant() throws Throwable {
        return value_Int(IsMRPPlanVariant);
    }
    
    public int getIsMRPVariant() throws Throwable {
        return value_Int(IsMRPVariant);
    }
    
    public int getIsRepetitiveProduction() throws Throwable {
        return value_Int(IsRepetitiveProduction);
    }
    
    public int getIsSourceList() throws Throwable {
        return value_Int(IsSourceList);
    }
    
    public Long getIssueUnitID() throws Throwable {
        return value_Long(IssueUnitID);
    }
    
    /**
     * LargestInventory and LargestInventoryQuantity are two separate BigDecimal columns with
     * separate setters.
     */
    public BigDecimal getLargestInventory() throws Throwable {
        return value_BigDecimal(LargestInventory);
    }
    
    public EGS_Material_Plant setLargestInventory(BigDecimal value) throws Throwable {
        valueByColumnName(LargestInventory, value);
        return this;
    }
    
    /**
     * Writes LargestInventoryQuantity only; no getter for this column exists in this class.
     */
    public EGS_Material_Plant setLargestInventoryQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(LargestInventoryQuantity, value);
        return this;
    }
    
    public Long getLoadingGroupID() throws Throwable {
        return value_Long(LoadingGroupID);
    }
    
    public EGS_Material_Plant setLoadingGroupID(Long value) throws Throwable {
        valueByColumnName(LoadingGroupID, value);
        return this;
    }
    
    public Long getMM_QuotaArrangementRuleID() throws Throwable {
        return value_Long(MM_QuotaArrangementRuleID);
    }
    
    public Long getMM_StockDeterminationGroupID() throws Throwable {
        return value_Long(MM_StockDeterminationGroupID);
    }
    
    public Long getMRP3_ConfigurableMaterialID() throws Throwable {
        return value_Long(MRP3_ConfigurableMaterialID);
    }
    
    /**
     * MRP3_PlanVariant and MRP3_Variant are int columns distinct from IsMRPPlanVariant and
     * IsMRPVariant above.
     */
    public int getMRP3_PlanVariant() throws Throwable {
        return value_Int(MRP3_PlanVariant);
    }
    
    public int getMRP3_Variant() throws Throwable {
        return value_Int(MRP3_Variant);
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public EGS_Material_Plant setMRPControllerID(Long value) throws Throwable {
        valueByColumnName(MRPControllerID, value);
        return this;
    }
    
    public Long getMRPGroupID() throws Throwable {
        return value_Long(MRPGroupID);
    }
    
    public EGS_Material_Plant setMRPGroupID(Long value) throws Throwable {
        valueByColumnName(MRPGroupID, value);
        return this;
    }
    
    public String getMRPIndicator() throws Throwable {
        return value_String(MRPIndicator);
    }
    
    /**
     * Same pattern as getBatchType: MRPTypeID 0 returns EPP_MRPType.getInstance(), and any other
     * value loads that MRP type through the context.
     */
    public EPP_MRPType getMRPType() throws Throwable {
        // Only MRPTypeID is inspected; PPMRPTypeID is not used by this lookup.
        if (value_Long(MRPTypeID).equals(0L)) {
            return EPP_MRPType.getInstance();
        } else {
            return EPP_MRPType.load((RichDocumentContext)context, value_Long(MRPTypeID));
        }
    }
    
    /**
     * Raw MRP type ID as stored; setMRPTypeID below changes what getMRPType resolves on its next
     * call.
     */
    public Long getMRPTypeID() throws Throwable {
        return value_Long(MRPTypeID);
    }
    
    public EGS_Material_Plant setMRPTypeID(Long value) throws Throwable {
        valueByColumnName(MRPTypeID, value);
        return this;
    }
    
    public String getManualPredict() throws Throwable {
        return value_String(ManualPredict);
    }
    
    public Long getMaterialConfigProfileID() throws Throwable {
        return value_Long(MaterialConfigProfileID);
    }
    
    public Long getMaterialPlantStatusID() throws Throwable {
        return value_Long(MaterialPlantStatusID);
    }
    
    public Long getMaterialStatusID() throws Throwable {
        return value_Long(MaterialStatusID);
    }
    
    public EGS_Material_Plant setMaterialStatusID(Long value) throws Throwable {
        valueByColumnName(MaterialStatusID, value);
        return this;
    }
    
    public BigDecimal getMaxBatchQuantity() throws Throwable {
        return value_BigDecimal(MaxBatchQuantity);
    }
    
    public EGS_Material_Plant setMaxBatchQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MaxBatchQuantity, value);
        return this;
    }
    
    public BigDecimal getMinBatchQuantity() throws Throwable {
        return value_BigDecimal(MinBatchQuantity);
    }
    
    public EGS_Material_Plant setMinBatchQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MinBatchQuantity, value);
        return this;
    }
    
    public BigDecimal getMinPPSafeStock() throws Throwable {
        return value_BigDecimal(MinPPSafeStock);
    }
    
    /**
     * Writes MinSafeStockQuantity, which is a different column from the MinPPSafeStock read above.
     */
    public EGS_Material_Plant setMinSafeStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MinSafeStockQuantity, value);
        return this;
    }
    
    public int getNegativeStocksAllowedInPlant() throws Throwable {
        return value_Int(NegativeStocksAllowedInPlant);
    }
    
    /**
     * Reads the OID column by key; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOptiLevel() throws Throwable {
        return value_String(OptiLevel);
    }
    
    /**
     * The PP-prefixed columns are a separate set from their unprefixed counterparts, such as
     * PPFixedBatch versus FixedBatchQuantity, and each is read and written independently.
     */
    public int getPPAheadConsuptionPeriod() throws Throwable {
        return value_Int(PPAheadConsuptionPeriod);
    }
    
    public BigDecimal getPPAssemblyScrapRate() throws Throwable {
        return value_BigDecimal(PPAssemblyScrapRate);
    }
    
    public int getPPBlackflush() throws Throwable {
        return value_Int(PPBlackflush);
    }
    
    /**
     * PPCollectionMRP is read as a String, not as the int used for CollectionMRP.
     */
    public String getPPCollectionMRP() throws Throwable {
        return value_String(PPCollectionMRP);
    }
    
    public BigDecimal getPPComponentsScrapRate() throws Throwable {
        return value_BigDecimal(PPComponentsScrapRate);
    }
    
    public int getPPConsuptionMode() throws Throwable {
        return value_Int(PPConsuptionMode);
    }
    
    public int getPPConverseConsuptionPeriod() throws Throwable {
        return value_Int(PPConverseConsuptionPeriod);
    }
    
    public BigDecimal getPPFixedBatch() throws Throwable {
        return value_BigDecimal(PPFixedBatch);
    }
    
    public EGS_Material_Plant setPPFixedBatch(BigDecimal value) throws Throwable {
        valueByColumnName(PPFixedBatch, value);
        return this;
    }
    
    public int getPPIn_HouseProductionTime() throws Throwable {
        return value_Int(PPIn_HouseProductionTime);
    }
    
    public EGS_Material_Plant setPPIn_HouseProductionTime(int value) throws Throwable {
        valueByColumnName(PPIn_HouseProductionTime, value);
        return this;
    }
    
    public int getPPLeadTime() throws Throwable {
        return value_Int(PPLeadTime);
    }
    
    public EGS_Material_Plant setPPLeadTime(int value) throws Throwable {
        valueByColumnName(PPLeadTime, value);
        return this;
    }
    
    /**
     * PPMRPTypeID is stored apart from MRPTypeID; changing it has no effect on getMRPType.
     */
    public Long getPPMRPTypeID() throws Throwable {
        return value_Long(PPMRPTypeID);
    }
    
    public EGS_Material_Plant setPPMRPTypeID(Long value) throws Throwable {
        valueByColumnName(PPMRPTypeID, value);
        return this;
    }
    
    public BigDecimal getPPMaxBatch() throws Throwable {
        return value_BigDecimal(PPMaxBatch);
    }
    
    public EGS_Material_Plant setPPMaxBatch(BigDecimal value) throws Throwable {
        valueByColumnName(PPMaxBatch, value);
        return this;
    }
    
    public BigDecimal getPPMinBatch() throws Throwable {
        return value_BigDecimal(PPMinBatch);
    }
    
    public EGS_Material_Plant setPPMinBatch(BigDecimal value) throws Throwable {
        valueByColumnName(PPMinBatch, value);
        return this;
    }
    
    public Long getPPProductStorageLocationID() throws Throwable {
        return value_Long(PPProductStorageLocationID);
    }
    
    public Long getPPPurStorageLocationID() throws Throwable {
        return value_Long(PPPurStorageLocationID);
    }
    
    /**
     * PPPurType is a String column, like PurchaseType below.
     */
    public String getPPPurType() throws Throwable {
        return value_String(PPPurType);
    }
    
    public BigDecimal getPPSafeStock() throws Throwable {
        return value_BigDecimal(PPSafeStock);
    }
    
    public EGS_Material_Plant setPPSafeStock(BigDecimal value) throws Throwable {
        valueByColumnName(PPSafeStock, value);
        return this;
    }
    
    public Long getPPSpecialPurTypeID() throws Throwable {
        return value_Long(PPSpecialPurTypeID);
    }
    
    public Long getPPStockDeterminationGroupID() throws Throwable {
        return value_Long(PPStockDeterminationGroupID);
    }
    
    public int getPPTotalReplenishmentLeadTime() throws Throwable {
        return value_Int(PPTotalReplenishmentLeadTime);
    }
    
    public EGS_Material_Plant setPPTotalReplenishmentLeadTime(int value) throws Throwable {
        valueByColumnName(PPTotalReplenishmentLeadTime, value);
        return this;
    }
    
    public int getParamOptimization() throws Throwable {
        return value_Int(ParamOptimization);
    }
    
    public String getPeriodIndicator() throws Throwable {
        return value_String(PeriodIndicator);
    }
    
    public int getPeriodsPerSeason() throws Throwable {
        return value_Int(PeriodsPerSeason);
    }
    
    public int getPlannedDeliveryDays() throws Throwable {
        return value_Int(PlannedDeliveryDays);
    }
    
    public EGS_Material_Plant setPlannedDeliveryDays(int value) throws Throwable {
        valueByColumnName(PlannedDeliveryDays, value);
        return this;
    }
    
    /**
     * PlanningTimeFenceDays and PlanningTimeFenceLength are two distinct int columns; only the
     * days column has a setter here.
     */
    public int getPlanningTimeFenceDays() throws Throwable {
        return value_Int(PlanningTimeFenceDays);
    }
    
    public EGS_Material_Plant setPlanningTimeFenceDays(int value) throws Throwable {
        valueByColumnName(PlanningTimeFenceDays, value);
        return this;
    }
    
    public int getPlanningTimeFenceLength() throws Throwable {
        return value_Int(PlanningTimeFenceLength);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public int getPredictPeriods() throws Throwable {
        return value_Int(PredictPeriods);
    }
    
    /**
     * PriceDeviationThreshold is read as an int, not as a BigDecimal.
     */
    public int getPriceDeviationThreshold() throws Throwable {
        return value_Int(PriceDeviationThreshold);
    }
    
    /**
     * ProcessingTime is returned as a String through value_String.
     */
    public String getProcessingTime() throws Throwable {
        return value_String(ProcessingTime);
    }
    
    public Long getProductSchedulingProfileID() throws Throwable {
        return value_Long(ProductSchedulingProfileID);
    }
    
    public Long getProductStorageLocationID() throws Throwable {
        return value_Long(ProductStorageLocationID);
    }
    
    public EGS_Material_Plant setProductStorageLocationID(Long value) throws Throwable {
        valueByColumnName(ProductStorageLocationID, value);
        return this;
    }
    
    public Long getProductionSchedulerID() throws Throwable {
        return value_Long(ProductionSchedulerID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getPurStorageLocationID() throws Throwable {
        return value_Long(PurStorageLocationID);
    }
    
    public EGS_Material_Plant setPurStorageLocationID(Long value) throws Throwable {
        valueByColumnName(PurStorageLocationID, value);
        return this;
    }
    
    public String getPurchaseType() throws Throwable {
        return value_String(PurchaseType);
    }
    
    /**
     * PurchaseType is written as a String, matching its getter.
     */
    public EGS_Material_Plant setPurchaseType(String value) throws Throwable {
        valueByColumnName(PurchaseType, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EGS_Material_Plant setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getQMControlKeyID() throws Throwable {
        return value_Long(QMControlKeyID);
    }
    
    public Long getQuotaArrangementRuleID() throws Throwable {
        return value_Long(QuotaArrangementRuleID);
    }
    
    /**
     * ReorderPoint and ReorderPointQuantity are separate BigDecimal columns with their own
     * setters.
     */
    public BigDecimal getReorderPoint() throws Throwable {
        return value_BigDecimal(ReorderPoint);
    }
    
    public EGS_Material_Plant setReorderPoint(BigDecimal value) throws Throwable {
        valueByColumnName(ReorderPoint, value);
        return this;
    }
    
    /**
     * Writes ReorderPointQuantity only; there is no getter for it in this class.
     */
    public EGS_Material_Plant setReorderPointQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReorderPointQuantity, value);
        return this;
    }
    
    public Long getRepeatManufactureProfileID() throws Throwable {
        return value_Long(RepeatManufactureProfileID);
    }
    
    public BigDecimal getRoudingValue() throws Throwable {
        return value_BigDecimal(RoudingValue);
    }
    
    public EGS_Material_Plant setRoudingValue(BigDecimal value) throws Throwable {
        valueByColumnName(RoudingValue, value);
        return this;
    }
    
    public Long getSD_CheckingGroupsID() throws Throwable {
        return value_Long(SD_CheckingGroupsID);
    }
    
    public EGS_Material_Plant setSD_CheckingGroupsID(Long value) throws Throwable {
        valueByColumnName(SD_CheckingGroupsID, value);
        return this;
    }
    
    public BigDecimal getSafeStockQuantity() throws Throwable {
        return value_BigDecimal(SafeStockQuantity);
    }
    
    public EGS_Material_Plant setSafeStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(SafeStockQuantity, value);
        return this;
    }
    
    public Long getSchedulingMarginKeyID() throws Throwable {
        return value_Long(SchedulingMarginKeyID);
    }
    
    public EGS_Material_Plant setSchedulingMarginKeyID(Long value) throws Throwable {
        valueByColumnName(SchedulingMarginKeyID, value);
        return this;
    }
    
    public String getSelectProcedure() throws Throwable {
        return value_String(SelectProcedure);
    }
    
    /**
     * SerialNumberProfile is read as a Long, like the ID columns.
     */
    public Long getSerialNumberProfile() throws Throwable {
        return value_Long(SerialNumberProfile);
    }
    
    /**
     * ServiceLevel is a String column, and its setter takes a String.
     */
    public String getServiceLevel() throws Throwable {
        return value_String(ServiceLevel);
    }
    
    public EGS_Material_Plant setServiceLevel(String value) throws Throwable {
        valueByColumnName(ServiceLevel, value);
        return this;
    }
    
    public String getSetupTime() throws Throwable {
        return value_String(SetupTime);
    }
    
    /**
     * Sigma is read with value_Int, unlike Alpha, Beta, Gamma and Delta, which are BigDecimal.
     */
    public int getSigma() throws Throwable {
        return value_Int(Sigma);
    }
    
    public int getSourceList() throws Throwable {
        return value_Int(SourceList);
    }
    
    public Long getSpecialPurTypeID() throws Throwable {
        return value_Long(SpecialPurTypeID);
    }
    
    public EGS_Material_Plant setSpecialPurTypeID(Long value) throws Throwable {
        valueByColumnName(SpecialPurTypeID, value);
        return this;
    }
    
    /**
     * StatusMRP and Status_MRP are two different columns; setStatusMRP writes only the first.
     */
    public int getStatusMRP() throws Throwable {
        return value_Int(StatusMRP);
    }
    
    public EGS_Material_Plant setStatusMRP(int value) throws Throwable {
        valueByColumnName(StatusMRP, value);
        return this;
    }
    
    /**
     * The Status_ columns are int values; only Status_Inventory and Status_Purchase have setters
     * in this class.
     */
    public int getStatus_Inventory() throws Throwable {
        return value_Int(Status_Inventory);
    }
    
    public EGS_Material_Plant setStatus_Inventory(int value) throws Throwable {
        valueByColumnName(Status_Inventory, value);
        return this;
    }
    
    public int getStatus_MRP() throws Throwable {
        return value_Int(Status_MRP);
    }
    
    public int getStatus_Purchase() throws Throwable {
        return value_Int(Status_Purchase);
    }
    
    public EGS_Material_Plant setStatus_Purchase(int value) throws Throwable {
        valueByColumnName(Status_Purchase, value);
        return this;
    }
    
    public int getStatus_QM() throws Throwable {
        return value_Int(Status_QM);
    }
    
    public int getStatus_SDPlant() throws Throwable {
        return value_Int(Status_SDPlant);
    }
    
    public Long getStockDetermineGroupID() throws Throwable {
        return value_Long(StockDetermineGroupID);
    }
    
    public Long getStrategyGroupID() throws Throwable {
        return value_Long(StrategyGroupID);
    }
    
    public EGS_Material_Plant setStrategyGroupID(Long value) throws Throwable {
        valueByColumnName(StrategyGroupID, value);
        return this;
    }
    
    public int getTotalReplenishmentLeadDays() throws Throwable {
        return value_Int(TotalReplenishmentLeadDays);
    }
    
    public EGS_Material_Plant setTotalReplenishmentLeadDays(int value) throws Throwable {
        valueByColumnName(TotalReplenishmentLeadDays, value);
        return this;
    }
    
    /**
     * ValidStartDate is returned as a Long, like DiscontinuationDate.
     */
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public Long getWeightGroupID() throws Throwable {
        return value_Long(WeightGroupID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EGS_Material_Plant_Loader for the given context on each call.
     */
    public static EGS_Material_Plant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_Plant_Loader(context);
    }
    /**
     * Builds the row list for this table within a bill: if the parent's document holds a table
     * under tableKey, the result is an EntityArrayList bound to the context, parent, key, class
     * and map; otherwise the result comes from EntityUtil.newSmallArrayList().
     */
    public static List<EGS_Material_Plant> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Material_Plant> clz, final Map<Long, EGS_Material_Plant> map) throws Throwable {
        List<EGS_Material_Plant> result = null;

        // Looks the table up in the parent bill's document by the caller's tableKey, not by the
        // EGS_Material_Plant constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The caller's map is passed straight to EntityArrayList, and this method does not
            // read it.
            result = new EntityArrayList<EGS_Material_Plant>(context, parent, tableKey, clz, map);
        } else {
            // Fallback when the document has no table for tableKey.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent bill's table; the result is null when the table is
     * absent, empty, or holds no row with that OID.
     */
    public static EGS_Material_Plant getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Material_Plant result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size test skips the filter for an empty table, which leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Either a null array or an empty array means no match, and the method returns the
            // initial null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, only the first index is used: for bks {3, 7}, the
            // entity is bound to row 3 with the parent as owner.
            result = new EGS_Material_Plant(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
