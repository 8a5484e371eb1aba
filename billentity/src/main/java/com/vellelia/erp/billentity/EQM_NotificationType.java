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
 * EQM_NotificationType(EQM_NotificationType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_NotificationType extends AbstractTableEntity {
    /**
     * Table key used both by this entity and by the static load below when querying by primary
     * value.
     */
    public static final String EQM_NotificationType = "EQM_NotificationType";
    protected EQM_NotificationType() {
        super();
    }
    
    public EQM_NotificationType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Sets tableKey after the superclass constructor has stored the data, the OID and the row
        // index.
        this.tableKey = EQM_NotificationType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    /**
     * Column key constants. The ID columns are read as Long, while ReferenceTime is read as a
     * String.
     */
    public static final String ActivitiesID = "ActivitiesID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String CausesID = "CausesID";
    public static final String OID = "OID";
    public static final String ObjectPartsID = "ObjectPartsID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PriorityTypeID = "PriorityTypeID";
    public static final String ProblemsID = "ProblemsID";
    public static final String ReferenceTime = "ReferenceTime";
    /**
     * Maps every constant to an identical column name. Unlisted keys look up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivitiesID", ActivitiesID);
        key2ColumnNames.put("CatalogProfileID", CatalogProfileID);
        key2ColumnNames.put("CausesID", CausesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectPartsID", ObjectPartsID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PartnerSchemasID", PartnerSchemasID);
        key2ColumnNames.put("PriorityTypeID", PriorityTypeID);
        key2ColumnNames.put("ProblemsID", ProblemsID);
        key2ColumnNames.put("ReferenceTime", ReferenceTime);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // The argument is a key, despite its parameter name. The lookup returns the mapped column
        // name, or null when the key is not in the map.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each Long getter reads its named column from this entity's row through value_Long.
     */
    public Long getActivitiesID() throws Throwable {
        return value_Long(ActivitiesID);
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public Long getCausesID() throws Throwable {
        return value_Long(CausesID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getObjectPartsID() throws Throwable {
        return value_Long(ObjectPartsID);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    public Long getPriorityTypeID() throws Throwable {
        return value_Long(PriorityTypeID);
    }
    
    public Long getProblemsID() throws Throwable {
        return value_Long(ProblemsID);
    }
    
    /**
     * ReferenceTime is returned as a String, not as a date or time type, so any interpretation of
     * it is left to the caller.
     */
    public String getReferenceTime() throws Throwable {
        return value_String(ReferenceTime);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value of this row.
        return getOID();
    }
    
    public static EQM_NotificationType_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh loader for condition-based queries. The static load below instead
        // fetches a single row directly by primary value.
        return new EQM_NotificationType_Loader(context);
    }
    
    public static EQM_NotificationType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the row directly by table key and primary value, without building a loader.
        DataTable data = EntityContext.findTableEntityData(context, EQM_NotificationType, primaryValue);
        // Treats a null table and a zero-row table alike as not found, and passes primaryValue to
        // the error so the failing key is reported.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_NotificationType.class, primaryValue);
        }
        // The OID given to the entity is the primaryValue argument, not a value read back from the
        // row, and the row index is always 0.
        return new EQM_NotificationType(context, data, primaryValue, 0);
    }

}
