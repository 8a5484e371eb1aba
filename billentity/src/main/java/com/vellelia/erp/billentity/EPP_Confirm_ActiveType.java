/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Confirm_ActiveType(EPP_Confirm_ActiveType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Confirm_ActiveType extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor and by the loader to aim its
     * queries.
     */
    public static final String EPP_Confirm_ActiveType = "EPP_Confirm_ActiveType";
    protected EPP_Confirm_ActiveType() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given OID. No bill entity is set here, so getBillEntity
     * returns the base-class value.
     */
    public EPP_Confirm_ActiveType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Confirm_ActiveType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeUnitID = "ActivityTypeUnitID";
    public static final String ConfirmActiveTypeQuantity = "ConfirmActiveTypeQuantity";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Identity map from key to column name. getColumnNameByKey returns null for any key other than
     * the five listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeUnitID", ActivityTypeUnitID);
        key2ColumnNames.put("ConfirmActiveTypeQuantity", ConfirmActiveTypeQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public Long getActivityTypeUnitID() throws Throwable {
        return value_Long(ActivityTypeUnitID);
    }
    
    /**
     * Reads the quantity as BigDecimal, so the column's decimal scale is kept rather than rounded
     * to a double.
     */
    public BigDecimal getConfirmActiveTypeQuantity() throws Throwable {
        return value_BigDecimal(ConfirmActiveTypeQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The OID column is the primary key value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query. Add conditions such as SOID on the returned loader, then finish with load,
     * loadNotNull, loadList or loadListNotNull.
     */
    public static EPP_Confirm_ActiveType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Confirm_ActiveType_Loader(context);
    }
}
