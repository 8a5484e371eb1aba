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
 * EPM_MaintenancePlanHead(EPM_MaintenancePlanHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanHead extends AbstractTableEntity {
    /**
     * Table key, used as tableKey and passed to EntityContext when loading by id.
     */
    public static final String EPM_MaintenancePlanHead = "EPM_MaintenancePlanHead";
    /**
     * Protected no-row constructor, callable only from this package and subclasses.
     */
    protected EPM_MaintenancePlanHead() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under oid. billEntity is not assigned here, so getBillEntity
     * returns whatever the base class holds.
     */
    public EPM_MaintenancePlanHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintenancePlanHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is given for this table, unlike the cycle and item
     * tables that name PM_MaintenancePlan.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillID = "BillID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String OID = "OID";
    public static final String StartDate = "StartDate";
    /**
     * Key-to-column map filled by the static block. Each key maps to itself, and unknown keys
     * resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillID", BillID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StartDate is read as a Long through value_Long, so callers receive the stored numeric value
     * rather than a date object.
     */
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches data for primaryValue through EntityContext. A null or zero-row result is passed to
     * throwTableEntityNotNullError; otherwise row 0 is wrapped under primaryValue with no parent
     * bill.
     */
    public static EPM_MaintenancePlanHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_MaintenancePlanHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_MaintenancePlanHead.class, primaryValue);
        }
        return new EPM_MaintenancePlanHead(context, data, primaryValue, 0);
    }

}
