/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_Plant(BK_Plant)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Plant extends AbstractTableEntity {
    /**
     * Table key string, assigned as tableKey by the constructor and passed to EntityContext by
     * load.
     */
    public static final String BK_Plant = "BK_Plant";
    /**
     * Holder class that creates the shared instance only when getInstance first touches it. JVM
     * class initialization runs this once, even if several threads make the first call at the same
     * time.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so this instance has no context, data or row
         * behind it.
         */
        private static final BK_Plant INSTANCE = new BK_Plant();
    }

    /**
     * Returns the same shared instance on every call. Other classes can return it as a placeholder
     * in the way getCompanyCode returns BK_CompanyCode.getInstance() for a zero ID.
     */
    public static BK_Plant getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_Plant() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; tableKey is always BK_Plant and no parent bill is set.
     */
    public BK_Plant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Plant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key: plant rows are not tied to any bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BOMPriorityOrderID = "BOMPriorityOrderID";
    public static final String BatchStatusManagement = "BatchStatusManagement";
    public static final String BatchStatusManagement_Old = "BatchStatusManagement_Old";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryID = "CountryID";
    public static final String CustomerNumberofPlantID = "CustomerNumberofPlantID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String IsActivateDemandPlan = "IsActivateDemandPlan";
    public static final String IsAllowedPastStartDate = "IsAllowedPastStartDate";
    public static final String IsAvaliableBlockedStock = "IsAvaliableBlockedStock";
    public static final String IsAvaliableRestrictedStock = "IsAvaliableRestrictedStock";
    public static final String IsAvaliableTransStock = "IsAvaliableTransStock";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String PlanPeriod = "PlanPeriod";
    public static final String PlantCalendarID = "PlantCalendarID";
    public static final String ProcessOrderTypeID = "ProcessOrderTypeID";
    public static final String ProcessingTime = "ProcessingTime";
    public static final String ProductionOrderTypeID = "ProductionOrderTypeID";
    public static final String ProjectNo4Create = "ProjectNo4Create";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    /**
     * Maps each field key to an identical column name; getColumnNameByKey returns null for any key
     * not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMPriorityOrderID", BOMPriorityOrderID);
        key2ColumnNames.put("BatchStatusManagement", BatchStatusManagement);
        key2ColumnNames.put("BatchStatusManagement_Old", BatchStatusManagement_Old);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("CustomerNumberofPlantID", CustomerNumberofPlantID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("IsActivateDemandPlan", IsActivateDemandPlan);
        key2ColumnNames.put("IsAllowedPastStartDate", IsAllowedPastStartDate);
        key2ColumnNames.put("IsAvaliableBlockedStock", IsAvaliableBlockedStock);
        key2ColumnNames.put("IsAvaliableRestrictedStock", IsAvaliableRestrictedStock);
        key2ColumnNames.put("IsAvaliableTransStock", IsAvaliableTransStock);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("PlanPeriod", PlanPeriod);
        key2ColumnNames.put("PlantCalendarID", PlantCalendarID);
        key2ColumnNames.put("ProcessOrderTypeID", ProcessOrderTypeID);
        key2ColumnNames.put("ProcessingTime", ProcessingTime);
        key2ColumnNames.put("ProductionOrderTypeID", ProductionOrderTypeID);
        key2ColumnNames.put("ProjectNo4Create", ProjectNo4Create);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("StockDetermineRuleID", StockDetermineRuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID columns like this one are read as Long through value_Long; turning an ID into an entity
     * is done only in getCompanyCode.
     */
    public Long getBOMPriorityOrderID() throws Throwable {
        return value_Long(BOMPriorityOrderID);
    }
    
    /**
     * BatchStatusManagement and BatchStatusManagement_Old are separate int columns; only the _Old
     * column has a setter in this class.
     */
    public int getBatchStatusManagement() throws Throwable {
        return value_Int(BatchStatusManagement);
    }
    
    public int getBatchStatusManagement_Old() throws Throwable {
        return value_Int(BatchStatusManagement_Old);
    }
    
    /**
     * Writes _Old through valueByColumnName on the bound row and returns this for chaining;
     * BatchStatusManagement itself is left unchanged.
     */
    public BK_Plant setBatchStatusManagement_Old(int value) throws Throwable {
        valueByColumnName(BatchStatusManagement_Old, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Resolves the company code ID into an entity. An ID of 0 returns the shared BK_CompanyCode
     * instance and runs no query. Any other ID, for example 5, goes to BK_CompanyCode.load with
     * this row's context. The column is read once for the test and again for the load.
     */
    public BK_CompanyCode getCompanyCode() throws Throwable {
        if (value_Long(CompanyCodeID).equals(0L)) {
            return BK_CompanyCode.getInstance();
        } else {
            // The context is cast because BK_CompanyCode.load takes a RichDocumentContext.
            return BK_CompanyCode.load((RichDocumentContext)context, value_Long(CompanyCodeID));
        }
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCountryID() throws Throwable {
        return value_Long(CountryID);
    }
    
    public Long getCustomerNumberofPlantID() throws Throwable {
        return value_Long(CustomerNumberofPlantID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public int getIsActivateDemandPlan() throws Throwable {
        return value_Int(IsActivateDemandPlan);
    }
    
    public int getIsAllowedPastStartDate() throws Throwable {
        return value_Int(IsAllowedPastStartDate);
    }
    
    public int getIsAvaliableBlockedStock() throws Throwable {
        return value_Int(IsAvaliableBlockedStock);
    }
    
    public int getIsAvaliableRestrictedStock() throws Throwable {
        return value_Int(IsAvaliableRestrictedStock);
    }
    
    public int getIsAvaliableTransStock() throws Throwable {
        return value_Int(IsAvaliableTransStock);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderQuantity is read as a BigDecimal, keeping its exact decimal value.
     */
    public BigDecimal getOrderQuantity() throws Throwable {
        return value_BigDecimal(OrderQuantity);
    }
    
    /**
     * PlanPeriod and ProcessingTime are int reads from the bound row through value_Int.
     */
    public int getPlanPeriod() throws Throwable {
        return value_Int(PlanPeriod);
    }
    
    public Long getPlantCalendarID() throws Throwable {
        return value_Long(PlantCalendarID);
    }
    
    public Long getProcessOrderTypeID() throws Throwable {
        return value_Long(ProcessOrderTypeID);
    }
    
    public int getProcessingTime() throws Throwable {
        return value_Int(ProcessingTime);
    }
    
    public Long getProductionOrderTypeID() throws Throwable {
        return value_Long(ProductionOrderTypeID);
    }
    
    /**
     * ProjectNo4Create is read as an int through value_Int, like the flag columns.
     */
    public int getProjectNo4Create() throws Throwable {
        return value_Int(ProjectNo4Create);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getStockDetermineRuleID() throws Throwable {
        return value_Long(StockDetermineRuleID);
    }
    
    /**
     * The primary ID is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so each query starts with no conditions.
     */
    public static BK_Plant_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Plant_Loader(context);
    }
    
    /**
     * Looks the plant up directly by primary key. When the result is null or has zero rows, it
     * reports the not-null error with primaryValue. Otherwise it wraps row 0, with primaryValue
     * used as the OID instead of a value read from the data.
     */
    public static BK_Plant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Plant, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Plant.class, primaryValue);
        }
        return new BK_Plant(context, data, primaryValue, 0);
    }

}
