/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPP_GenMaterialDataToMrp(EPP_GenMaterialDataToMrp)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_GenMaterialDataToMrp extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor falls back to it as the tableKey.
     */
    public static final String EPP_GenMaterialDataToMrp = "EPP_GenMaterialDataToMrp";
    /**
     * Calls the inherited no-argument constructor, so no context, table or row is bound; being
     * protected, it is reachable only from subclasses and this package.
     */
    protected EPP_GenMaterialDataToMrp() {
        super();
    }
    
    /**
     * Binds the entity to one row, rowIndex, of the given DataTable and records its owning bill
     * and the table key it was read under. getTableEntitie uses this form so the entity keeps a
     * link back to its parent bill.
     */
    public EPP_GenMaterialDataToMrp(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: binds a row but assigns neither billEntity nor a caller-chosen key, so
     * tableKey is always EPP_GenMaterialDataToMrp and getBillEntity returns whatever the inherited
     * field already holds.
     */
    public EPP_GenMaterialDataToMrp(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_GenMaterialDataToMrp;
    }
    
    /**
     * Returns the bill passed to the six-argument constructor; the four-argument constructor never
     * sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this row type to a bill through the key constant declared on PP_GenMaterialDataToMrp
     * rather than through a literal here, so both stay in step.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_GenMaterialDataToMrp.PP_GenMaterialDataToMrp;
    }
    
    /**
     * Column keys: each constant's value is exactly its own name, so the same string is both the
     * Java identifier and the key handed to the inherited value_* readers. Every key except OID
     * carries the _NODB suffix.
     */
    public static final String GenMRPMtl_Code_NODB = "GenMRPMtl_Code_NODB";
    public static final String GenMRPMtl_DivisionID_NODB = "GenMRPMtl_DivisionID_NODB";
    public static final String GenMRPMtl_IndustrySectorID_NODB = "GenMRPMtl_IndustrySectorID_NODB";
    public static final String GenMRPMtl_ItemCtgGroupsID_NODB = "GenMRPMtl_ItemCtgGroupsID_NODB";
    public static final String GenMRPMtl_MaterialGroupID_NODB = "GenMRPMtl_MaterialGroupID_NODB";
    public static final String GenMRPMtl_MaterialTypeID_NODB = "GenMRPMtl_MaterialTypeID_NODB";
    public static final String GenMRPMtl_MultiSelectPlantID_NODB = "GenMRPMtl_MultiSelectPlantID_NODB";
    public static final String GenMRPMtl_Name_NODB = "GenMRPMtl_Name_NODB";
    public static final String GenMRPMtl_Num_NODB = "GenMRPMtl_Num_NODB";
    public static final String GenMRPMtl_PlantID_NODB = "GenMRPMtl_PlantID_NODB";
    public static final String GenMRPMtl_UnitID_NODB = "GenMRPMtl_UnitID_NODB";
    public static final String IsFIView_NODB = "IsFIView_NODB";
    public static final String IsInventoryView_NODB = "IsInventoryView_NODB";
    public static final String IsPurchaseView_NODB = "IsPurchaseView_NODB";
    public static final String MRP_AheadConsuptionPeriod_NODB = "MRP_AheadConsuptionPeriod_NODB";
    public static final String MRP_AssemblyScrapRate_NODB = "MRP_AssemblyScrapRate_NODB";
    public static final String MRP_BatchTypeID_NODB = "MRP_BatchTypeID_NODB";
    public static final String MRP_Blackflush_NODB = "MRP_Blackflush_NODB";
    public static final String MRP_CheckingGroupsID_NODB = "MRP_CheckingGroupsID_NODB";
    public static final String MRP_ComponentsScrapRate_NODB = "MRP_ComponentsScrapRate_NODB";
    public static final String MRP_ConsuptionMode_NODB = "MRP_ConsuptionMode_NODB";
    public static final String MRP_ConverseConsuptionPeriod_NODB = "MRP_ConverseConsuptionPeriod_NODB";
    public static final String MRP_DIYProductionTime_NODB = "MRP_DIYProductionTime_NODB";
    public static final String MRP_DecidingBOMMethod_NODB = "MRP_DecidingBOMMethod_NODB";
    public static final String MRP_DiscontinuationDate_NODB = "MRP_DiscontinuationDate_NODB";
    public static final String MRP_DiscontinuationIndicator_NODB = "MRP_DiscontinuationIndicator_NODB";
    public static final String MRP_FixedBatch_NODB = "MRP_FixedBatch_NODB";
    public static final String MRP_FollowupItemID_NODB = "MRP_FollowupItemID_NODB";
    public static final String MRP_IndividualOrCollective_NODB = "MRP_IndividualOrCollective_NODB";
    public static final String MRP_InspectionTime_NODB = "MRP_InspectionTime_NODB";
    public static final String MRP_IsCoProduct_NODB = "MRP_IsCoProduct_NODB";
    public static final String MRP_LargestInventory_NODB = "MRP_LargestInventory_NODB";
    public static final String MRP_LeadTime_NODB = "MRP_LeadTime_NODB";
    public static final String MRP_MRPGroupID_NODB = "MRP_MRPGroupID_NODB";
    public static final String MRP_MRPTypeID_NODB = "MRP_MRPTypeID_NODB";
    public static final String MRP_MaterialStatusID_NODB = "MRP_MaterialStatusID_NODB";
    public static final String MRP_MaxBatch_NODB = "MRP_MaxBatch_NODB";
    public static final String MRP_MinBatch_NODB = "MRP_MinBatch_NODB";
    public static final String MRP_MinPPSafeStock_NODB = "MRP_MinPPSafeStock_NODB";
    public static final String MRP_PlanningTimeFenceLength_NODB = "MRP_PlanningTimeFenceLength_NODB";
    public static final String MRP_ProductStorageLocationID_NODB = "MRP_ProductStorageLocationID_NODB";
    public static final String MRP_PurStorageLocationID_NODB = "MRP_PurStorageLocationID_NODB";
    public static final String MRP_PurType_NODB = "MRP_PurType_NODB";
    public static final String MRP_ReorderPoint_NODB = "MRP_ReorderPoint_NODB";
    public static final String MRP_RoudingValue_NODB = "MRP_RoudingValue_NODB";
    public static final String MRP_SafeStock_NODB = "MRP_SafeStock_NODB";
    public static final String MRP_ServiceLevel_NODB = "MRP_ServiceLevel_NODB";
    public static final String MRP_SpecialPurTypeID_NODB = "MRP_SpecialPurTypeID_NODB";
    public static final String MRP_StrategyGroupID_NODB = "MRP_StrategyGroupID_NODB";
    public static final String MRP_TotalReplenishmentLeadTime_NODB = "MRP_TotalReplenishmentLeadTime_NODB";
    public static final String OID = "OID";
    public static final String SameCodeNum_NODB = "SameCodeNum_NODB";
    /**
     * Lookup table from column key to column name. Every entry maps a string to an identical
     * string, so it works as a list of known keys: getColumnNameByKey finds only keys registered
     * here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // The static block fills the map once, when the class is initialized and before any
        // instance can call getColumnNameByKey. A new column needs both a constant above and a put
        // here.
        key2ColumnNames.put("GenMRPMtl_Code_NODB", GenMRPMtl_Code_NODB);
        key2ColumnNames.put("GenMRPMtl_DivisionID_NODB", GenMRPMtl_DivisionID_NODB);
        key2ColumnNames.put("GenMRPMtl_IndustrySectorID_NODB", GenMRPMtl_IndustrySectorID_NODB);
        key2ColumnNames.put("GenMRPMtl_ItemCtgGroupsID_NODB", GenMRPMtl_ItemCtgGroupsID_NODB);
        key2ColumnNames.put("GenMRPMtl_MaterialGroupID_NODB", GenMRPMtl_MaterialGroupID_NODB);
        key2ColumnNames.put("GenMRPMtl_MaterialTypeID_NODB", GenMRPMtl_MaterialTypeID_NODB);
        key2ColumnNames.put("GenMRPMtl_MultiSelectPlantID_NODB", GenMRPMtl_MultiSelectPlantID_NODB);
        key2ColumnNames.put("GenMRPMtl_Name_NODB", GenMRPMtl_Name_NODB);
        key2ColumnNames.put("GenMRPMtl_Num_NODB", GenMRPMtl_Num_NODB);
        key2ColumnNames.put("GenMRPMtl_PlantID_NODB", GenMRPMtl_PlantID_NODB);
        key2ColumnNames.put("GenMRPMtl_UnitID_NODB", GenMRPMtl_UnitID_NODB);
        key2ColumnNames.put("IsFIView_NODB", IsFIView_NODB);
        key2ColumnNames.put("IsInventoryView_NODB", IsInventoryView_NODB);
        key2ColumnNames.put("IsPurchaseView_NODB", IsPurchaseView_NODB);
        key2ColumnNames.put("MRP_AheadConsuptionPeriod_NODB", MRP_AheadConsuptionPeriod_NODB);
        key2ColumnNames.put("MRP_AssemblyScrapRate_NODB", MRP_AssemblyScrapRate_NODB);
        key2ColumnNames.put("MRP_BatchTypeID_NODB", MRP_BatchTypeID_NODB);
        key2ColumnNames.put("MRP_Blackflush_NODB", MRP_Blackflush_NODB);
        key2ColumnNames.put("MRP_CheckingGroupsID_NODB", MRP_CheckingGroupsID_NODB);
        key2ColumnNames.put("MRP_ComponentsScrapRate_NODB", MRP_ComponentsScrapRate_NODB);
        key2ColumnNames.put("MRP_ConsuptionMode_NODB", MRP_ConsuptionMode_NODB);
        key2ColumnNames.put("MRP_ConverseConsuptionPeriod_NODB", MRP_ConverseConsuptionPeriod_NODB);
        key2ColumnNames.put("MRP_DIYProductionTime_NODB", MRP_DIYProductionTime_NODB);
        key2ColumnNames.put("MRP_DecidingBOMMethod_NODB", MRP_DecidingBOMMethod_NODB);
        key2ColumnNames.put("MRP_DiscontinuationDate_NODB", MRP_DiscontinuationDate_NODB);
        key2ColumnNames.put("MRP_DiscontinuationIndicator_NODB", MRP_DiscontinuationIndicator_NODB);
        key2ColumnNames.put("MRP_FixedBatch_NODB", MRP_FixedBatch_NODB);
        key2ColumnNames.put("MRP_FollowupItemID_NODB", MRP_FollowupItemID_NODB);
        key2ColumnNames.put("MRP_IndividualOrCollective_NODB", MRP_IndividualOrCollective_NODB);
        key2ColumnNames.put("MRP_InspectionTime_NODB", MRP_InspectionTime_NODB);
        key2ColumnNames.put("MRP_IsCoProduct_NODB", MRP_IsCoProduct_NODB);
        key2ColumnNames.put("MRP_LargestInventory_NODB", MRP_LargestInventory_NODB);
        key2ColumnNames.put("MRP_LeadTime_NODB", MRP_LeadTime_NODB);
        key2ColumnNames.put("MRP_MRPGroupID_NODB", MRP_MRPGroupID_NODB);
        key2ColumnNames.put("MRP_MRPTypeID_NODB", MRP_MRPTypeID_NODB);
        key2ColumnNames.put("MRP_MaterialStatusID_NODB", MRP_MaterialStatusID_NODB);
        key2ColumnNames.put("MRP_MaxBatch_NODB", MRP_MaxBatch_NODB);
        key2ColumnNames.put("MRP_MinBatch_NODB", MRP_MinBatch_NODB);
        key2ColumnNames.put("MRP_MinPPSafeStock_NODB", MRP_MinPPSafeStock_NODB);
        key2ColumnNames.put("MRP_PlanningTimeFenceLength_NODB", MRP_PlanningTimeFenceLength_NODB);
        key2ColumnNames.put("MRP_ProductStorageLocationID_NODB", MRP_ProductStorageLocationID_NODB);
        key2ColumnNames.put("MRP_PurStorageLocationID_NODB", MRP_PurStorageLocationID_NODB);
        key2ColumnNames.put("MRP_PurType_NODB", MRP_PurType_NODB);
        key2ColumnNames.put("MRP_ReorderPoint_NODB", MRP_ReorderPoint_NODB);
        key2ColumnNames.put("MRP_RoudingValue_NODB", MRP_RoudingValue_NODB);
        key2ColumnNames.put("MRP_SafeStock_NODB", MRP_SafeStock_NODB);
        key2ColumnNames.put("MRP_ServiceLevel_NODB", MRP_ServiceLevel_NODB);
        key2ColumnNames.put("MRP_SpecialPurTypeID_NODB", MRP_SpecialPurTypeID_NODB);
        key2ColumnNames.put("MRP_StrategyGroupID_NODB", MRP_StrategyGroupID_NODB);
        key2ColumnNames.put("MRP_TotalReplenishmentLeadTime_NODB", MRP_TotalReplenishmentLeadTime_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SameCodeNum_NODB", SameCodeNum_NODB);
    }

    /**
     * Translates a key through key2ColumnNames; HashMap.get gives null for any key not put in the
     * static block, for example a misspelled "OID " with a trailing space.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Typed readers: each getter passes its column key to the inherited reader that matches its
     * return type (String, Long, int or BigDecimal), and any Throwable from that reader reaches
     * the caller unchanged.
     */
    public String getGenMRPMtl_Code_NODB() throws Throwable {
        return value_String(GenMRPMtl_Code_NODB);
    }
    
    /**
     * Reference columns ending in ID are read as Long, so callers get a boxed value rather than a
     * primitive.
     */
    public Long getGenMRPMtl_DivisionID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_DivisionID_NODB);
    }
    
    public Long getGenMRPMtl_IndustrySectorID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_IndustrySectorID_NODB);
    }
    
    public Long getGenMRPMtl_ItemCtgGroupsID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_ItemCtgGroupsID_NODB);
    }
    
    public Long getGenMRPMtl_MaterialGroupID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_MaterialGroupID_NODB);
    }
    
    public Long getGenMRPMtl_MaterialTypeID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_MaterialTypeID_NODB);
    }
    
    /**
     * Unlike GenMRPMtl_PlantID_NODB below, which is read as Long, this multi-select plant column
     * is read as a String.
     */
    public String getGenMRPMtl_MultiSelectPlantID_NODB() throws Throwable {
        return value_String(GenMRPMtl_MultiSelectPlantID_NODB);
    }
    
    public String getGenMRPMtl_Name_NODB() throws Throwable {
        return value_String(GenMRPMtl_Name_NODB);
    }
    
    /**
     * Returns a primitive int, so unlike the Long and BigDecimal getters the result can never be
     * null.
     */
    public int getGenMRPMtl_Num_NODB() throws Throwable {
        return value_Int(GenMRPMtl_Num_NODB);
    }
    
    public Long getGenMRPMtl_PlantID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_PlantID_NODB);
    }
    
    public Long getGenMRPMtl_UnitID_NODB() throws Throwable {
        return value_Long(GenMRPMtl_UnitID_NODB);
    }
    
    /**
     * The three Is…View_NODB columns are read as int rather than boolean; callers compare the
     * number themselves.
     */
    public int getIsFIView_NODB() throws Throwable {
        return value_Int(IsFIView_NODB);
    }
    
    public int getIsInventoryView_NODB() throws Throwable {
        return value_Int(IsInventoryView_NODB);
    }
    
    public int getIsPurchaseView_NODB() throws Throwable {
        return value_Int(IsPurchaseView_NODB);
    }
    
    public int getMRP_AheadConsuptionPeriod_NODB() throws Throwable {
        return value_Int(MRP_AheadConsuptionPeriod_NODB);
    }
    
    /**
     * Rate columns are read as BigDecimal, so callers get decimal values rather than double.
     */
    public BigDecimal getMRP_AssemblyScrapRate_NODB() throws Throwable {
        return value_BigDecimal(MRP_AssemblyScrapRate_NODB);
    }
    
    public Long getMRP_BatchTypeID_NODB() throws Throwable {
        return value_Long(MRP_BatchTypeID_NODB);
    }
    
    /**
     * Also read as int, like the other indicator-style columns such as MRP_IsCoProduct_NODB and
     * MRP_DiscontinuationIndicator_NODB.
     */
    public int getMRP_Blackflush_NODB() throws Throwable {
        return value_Int(MRP_Blackflush_NODB);
    }
    
    public Long getMRP_CheckingGroupsID_NODB() throws Throwable {
        return value_Long(MRP_CheckingGroupsID_NODB);
    }
    
    public BigDecimal getMRP_ComponentsScrapRate_NODB() throws Throwable {
        return value_BigDecimal(MRP_ComponentsScrapRate_NODB);
    }
    
    public int getMRP_ConsuptionMode_NODB() throws Throwable {
        return value_Int(MRP_ConsuptionMode_NODB);
    }
    
    public int getMRP_ConverseConsuptionPeriod_NODB() throws Throwable {
        return value_Int(MRP_ConverseConsuptionPeriod_NODB);
    }
    
    public int getMRP_DIYProductionTime_NODB() throws Throwable {
        return value_Int(MRP_DIYProductionTime_NODB);
    }
    
    public int getMRP_DecidingBOMMethod_NODB() throws Throwable {
        return value_Int(MRP_DecidingBOMMethod_NODB);
    }
    
    /**
     * The discontinuation date is held and returned as a Long; this class does no conversion to a
     * date type.
     */
    public Long getMRP_DiscontinuationDate_NODB() throws Throwable {
        return value_Long(MRP_DiscontinuationDate_NODB);
    }
    
    public int getMRP_DiscontinuationIndicator_NODB() throws Throwable {
        return value_Int(MRP_DiscontinuationIndicator_NODB);
    }
    
    /**
     * Batch-size columns (fixed, max, min) and the stock and rounding quantities further down are
     * all read as BigDecimal.
     */
    public BigDecimal getMRP_FixedBatch_NODB() throws Throwable {
        return value_BigDecimal(MRP_FixedBatch_NODB);
    }
    
    public Long getMRP_FollowupItemID_NODB() throws Throwable {
        return value_Long(MRP_FollowupItemID_NODB);
    }
    
    public int getMRP_IndividualOrCollective_NODB() throws Throwable {
        return value_Int(MRP_IndividualOrCollective_NODB);
    }
    
    public int getMRP_InspectionTime_NODB() throws Throwable {
        return value_Int(MRP_InspectionTime_NODB);
    }
    
    public int getMRP_IsCoProduct_NODB() throws Throwable {
        return value_Int(MRP_IsCoProduct_NODB);
    }
    
    public BigDecimal getMRP_LargestInventory_NODB() throws Throwable {
        return value_BigDecimal(MRP_LargestInventory_NODB);
    }
    
    /**
     * Time columns such as lead time, inspection time and the planning time fence are read as int,
     * not Long.
     */
    public int getMRP_LeadTime_NODB() throws Throwable {
        return value_Int(MRP_LeadTime_NODB);
    }
    
    public Long getMRP_MRPGroupID_NODB() throws Throwable {
        return value_Long(MRP_MRPGroupID_NODB);
    }
    
    public Long getMRP_MRPTypeID_NODB() throws Throwable {
        return value_Long(MRP_MRPTypeID_NODB);
    }
    
    public Long getMRP_MaterialStatusID_NODB() throws Throwable {
        return value_Long(MRP_MaterialStatusID_NODB);
    }
    
    public BigDecimal getMRP_MaxBatch_NODB() throws Throwable {
        return value_BigDecimal(MRP_MaxBatch_NODB);
    }
    
    public BigDecimal getMRP_MinBatch_NODB() throws Throwable {
        return value_BigDecimal(MRP_MinBatch_NODB);
    }
    
    public BigDecimal getMRP_MinPPSafeStock_NODB() throws Throwable {
        return value_BigDecimal(MRP_MinPPSafeStock_NODB);
    }
    
    public int getMRP_PlanningTimeFenceLength_NODB() throws Throwable {
        return value_Int(MRP_PlanningTimeFenceLength_NODB);
    }
    
    public Long getMRP_ProductStorageLocationID_NODB() throws Throwable {
        return value_Long(MRP_ProductStorageLocationID_NODB);
    }
    
    public Long getMRP_PurStorageLocationID_NODB() throws Throwable {
        return value_Long(MRP_PurStorageLocationID_NODB);
    }
    
    /**
     * Purchase type is read as a String, while MRP_SpecialPurTypeID_NODB is a Long reference.
     */
    public String getMRP_PurType_NODB() throws Throwable {
        return value_String(MRP_PurType_NODB);
    }
    
    public BigDecimal getMRP_ReorderPoint_NODB() throws Throwable {
        return value_BigDecimal(MRP_ReorderPoint_NODB);
    }
    
    public BigDecimal getMRP_RoudingValue_NODB() throws Throwable {
        return value_BigDecimal(MRP_RoudingValue_NODB);
    }
    
    public BigDecimal getMRP_SafeStock_NODB() throws Throwable {
        return value_BigDecimal(MRP_SafeStock_NODB);
    }
    
    /**
     * Service level is read as a String, not as a number, so any arithmetic on it needs the caller
     * to parse it first.
     */
    public String getMRP_ServiceLevel_NODB() throws Throwable {
        return value_String(MRP_ServiceLevel_NODB);
    }
    
    public Long getMRP_SpecialPurTypeID_NODB() throws Throwable {
        return value_Long(MRP_SpecialPurTypeID_NODB);
    }
    
    public Long getMRP_StrategyGroupID_NODB() throws Throwable {
        return value_Long(MRP_StrategyGroupID_NODB);
    }
    
    public int getMRP_TotalReplenishmentLeadTime_NODB() throws Throwable {
        return value_Int(MRP_TotalReplenishmentLeadTime_NODB);
    }
    
    /**
     * Reads the OID column of the bound row; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a primitive int, like the other count columns in this class such as
     * GenMRPMtl_Num_NODB.
     */
    public int getSameCodeNum_NODB() throws Throwable {
        return value_Int(SameCodeNum_NODB);
    }
    
    /**
     * The entity's identity is its OID column value, read fresh from the bound row each time.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row-entity list for one table of a parent bill. When the parent document holds a
     * table under tableKey, it returns an EntityArrayList over that table, which is given clz and
     * the caller's map. Otherwise it returns a list from EntityUtil.newSmallArrayList, not a null.
     */
    public static List<EPP_GenMaterialDataToMrp> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_GenMaterialDataToMrp> clz, final Map<Long, EPP_GenMaterialDataToMrp> map) throws Throwable {
        List<EPP_GenMaterialDataToMrp> result = null;

        // Looks the table up in the parent's document by key; a key the document lacks yields null
        // here and selects the fallback branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_GenMaterialDataToMrp>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose OID equals oid and wraps it. It returns null when the table is
     * absent, when the table has zero rows, or when no row matches.
     */
    public static EPP_GenMaterialDataToMrp getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_GenMaterialDataToMrp result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check lets an empty table return null before any filtering is done.
        if (curRst != null && curRst.size() > 0) {
            // Gets the indexes of rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or zero-length result means no row matches, so the still-null result is
            // returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if the filter gave [3, 7], the entity binds row 3 and
            // row 7 is ignored.
            result = new EPP_GenMaterialDataToMrp(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
