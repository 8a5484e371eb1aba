/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProductionVersion(EPP_ProductionVersion)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionVersion extends AbstractTableEntity {
    /**
     * Table key shared by the constructors, load and EPP_ProductionVersion_Loader, which passes it
     * to its superclass and to every query.
     */
    public static final String EPP_ProductionVersion = "EPP_ProductionVersion";
    /**
     * Initialization-on-demand holder. INSTANCE is built by the protected no-argument constructor
     * the first time getInstance reads it, and JVM class initialization runs that only once.
     */
    private static class LazyHolder {
        private static final EPP_ProductionVersion INSTANCE = new EPP_ProductionVersion();
    }

    /**
     * Returns the single shared instance. No DataTable or context is supplied to it, unlike the
     * entities built by load or by the loader.
     */
    public static EPP_ProductionVersion getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_ProductionVersion() {
        super();
    }
    
    /**
     * Wraps one row of data, with oid as its identity, and fixes tableKey to this table. Both load
     * and EPP_ProductionVersion_Loader build entities through this constructor.
     */
    public EPP_ProductionVersion(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionVersion;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means this table names no owning bill key.
        return null;
    }
    
    /**
     * Enable, IsAllowedREM, SOID, ValidEndDate and ValidStartDate have no getter here.
     * EPP_ProductionVersion_Loader uses them as filter columns.
     */
    public static final String BOMUsageID = "BOMUsageID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String IsAllowedREM = "IsAllowedREM";
    public static final String IssueStorLocationID = "IssueStorLocationID";
    public static final String ListType = "ListType";
    public static final String MaterialBOMBillID = "MaterialBOMBillID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProductionLineID = "ProductionLineID";
    public static final String REMRoutingID = "REMRoutingID";
    public static final String RoutingID = "RoutingID";
    public static final String SOID = "SOID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidDateTo = "ValidDateTo";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * EPP_ProductionVersion_Loader.orderBy also reads this map to turn a field key into a sort
     * column. A key missing from it gives a null column name there.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BOMUsageID", BOMUsageID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsAllowedREM", IsAllowedREM);
        key2ColumnNames.put("IssueStorLocationID", IssueStorLocationID);
        key2ColumnNames.put("ListType", ListType);
        key2ColumnNames.put("MaterialBOMBillID", MaterialBOMBillID);
        key2ColumnNames.put("MaterialBOMSOID", MaterialBOMSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductionLineID", ProductionLineID);
        key2ColumnNames.put("REMRoutingID", REMRoutingID);
        key2ColumnNames.put("RoutingID", RoutingID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValidDateFrom", ValidDateFrom);
        key2ColumnNames.put("ValidDateTo", ValidDateTo);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    /**
     * Resolves a field key through key2ColumnNames; any key absent from the static block yields
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getIssueStorLocationID() throws Throwable {
        return value_Long(IssueStorLocationID);
    }
    
    /**
     * ListType is read as a String, while the ID columns around it are read as Long.
     */
    public String getListType() throws Throwable {
        return value_String(ListType);
    }
    
    public Long getMaterialBOMBillID() throws Throwable {
        return value_Long(MaterialBOMBillID);
    }
    
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductionLineID() throws Throwable {
        return value_Long(ProductionLineID);
    }
    
    public Long getREMRoutingID() throws Throwable {
        return value_Long(REMRoutingID);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * ValidDateFrom and ValidDateTo are read as Long values. They are separate columns from
     * ValidStartDate and ValidEndDate, which the loader filters on.
     */
    public Long getValidDateFrom() throws Throwable {
        return value_Long(ValidDateFrom);
    }
    
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    /**
     * Identity is the OID column read from the row, through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new query builder for this table on each call. Filters and sort order accumulate
     * on that loader, so two loaders share no conditions.
     */
    public static EPP_ProductionVersion_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductionVersion_Loader(context);
    }
    
    /**
     * Single lookup by primary key. A null or empty result is handed to
     * throwTableEntityNotNullError with the class and key.
     */
    public static EPP_ProductionVersion load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductionVersion, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductionVersion.class, primaryValue);
        }
        // Wraps row 0 with primaryValue as its oid, so if the lookup returns extra rows only the
        // first is used.
        return new EPP_ProductionVersion(context, data, primaryValue, 0);
    }

}
