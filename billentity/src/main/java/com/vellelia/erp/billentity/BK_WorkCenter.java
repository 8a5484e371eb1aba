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
 * BK_WorkCenter(BK_WorkCenter)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_WorkCenter extends AbstractTableEntity {
    /**
     * Table key for lookups and tableKey. The bare name in expressions here means this string,
     * while BK_WorkCenter.class means the type.
     */
    public static final String BK_WorkCenter = "BK_WorkCenter";
    /**
     * Holds a single instance made by the no-argument constructor. The JVM initializes the holder
     * once, on the first getInstance call.
     */
    private static class LazyHolder {
        private static final BK_WorkCenter INSTANCE = new BK_WorkCenter();
    }

    /**
     * Returns that one shared instance, which is bound to no context or row.
     */
    public static BK_WorkCenter getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Used by LazyHolder; leaves context, row data and tableKey unset.
     */
    protected BK_WorkCenter() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key; tableKey is set after the
     * superclass constructor.
     */
    public BK_WorkCenter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_WorkCenter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String CapacityCategoryID = "CapacityCategoryID";
    public static final String Code = "Code";
    public static final String ControlCodeID = "ControlCodeID";
    public static final String IsBackFlush = "IsBackFlush";
    public static final String IsReferTag = "IsReferTag";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StandardValueKeyID = "StandardValueKeyID";
    public static final String UseCode = "UseCode";
    public static final String WorkCenterUsageID = "WorkCenterUsageID";
    /**
     * Maps each of the twelve keys to an identical column name, for example "UseCode" to
     * "UseCode"; keys not put below return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("CapacityCategoryID", CapacityCategoryID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControlCodeID", ControlCodeID);
        key2ColumnNames.put("IsBackFlush", IsBackFlush);
        key2ColumnNames.put("IsReferTag", IsReferTag);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StandardValueKeyID", StandardValueKeyID);
        key2ColumnNames.put("UseCode", UseCode);
        key2ColumnNames.put("WorkCenterUsageID", WorkCenterUsageID);
    }

    /**
     * Resolves column names for the superclass through key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CapacityCategoriesID and CapacityCategoryID are separate keys with separate getters, each
     * read as a Long from its own column.
     */
    public Long getCapacityCategoriesID() throws Throwable {
        return value_Long(CapacityCategoriesID);
    }
    
    public Long getCapacityCategoryID() throws Throwable {
        return value_Long(CapacityCategoryID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getControlCodeID() throws Throwable {
        return value_Long(ControlCodeID);
    }
    
    /**
     * Read as an int through value_Int; getIsReferTag works the same way.
     */
    public int getIsBackFlush() throws Throwable {
        return value_Int(IsBackFlush);
    }
    
    public int getIsReferTag() throws Throwable {
        return value_Int(IsReferTag);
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
    
    public Long getStandardValueKeyID() throws Throwable {
        return value_Long(StandardValueKeyID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public Long getWorkCenterUsageID() throws Throwable {
        return value_Long(WorkCenterUsageID);
    }
    
    /**
     * The primary key is taken from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a fresh loader with no conditions.
     */
    public static BK_WorkCenter_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_WorkCenter_Loader(context);
    }
    
    /**
     * Looks the row up by primary key. On a null or zero-row result it calls
     * throwTableEntityNotNullError with the class and key, and only then builds the entity on row
     * 0 with primaryValue as OID.
     */
    public static BK_WorkCenter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_WorkCenter, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_WorkCenter.class, primaryValue);
        }
        return new BK_WorkCenter(context, data, primaryValue, 0);
    }

}
