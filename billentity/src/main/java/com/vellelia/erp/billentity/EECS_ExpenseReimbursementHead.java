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
 * EECS_ExpenseReimbursementHead(EECS_ExpenseReimbursementHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseReimbursementHead extends AbstractTableEntity {
    /**
     * Table key. It serves as the tableKey of entities built here and as the table name passed to
     * EntityContext lookups and to the loader.
     */
    public static final String EECS_ExpenseReimbursementHead = "EECS_ExpenseReimbursementHead";
    protected EECS_ExpenseReimbursementHead() {
        super();
    }
    
    /**
     * Builds an entity over row rowIndex of data. This constructor assigns only tableKey and
     * leaves billEntity as the base class holds it.
     */
    public EECS_ExpenseReimbursementHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseReimbursementHead;
    }
    
    /**
     * Returns the inherited billEntity field; neither constructor in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null instead of a bill key. The requisition table entities in this package return
     * the ECS_ExpenseRequisition key here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessStatus = "BusinessStatus";
    public static final String ExpenseRequisitionSOID = "ExpenseRequisitionSOID";
    public static final String OID = "OID";
    public static final String PaymentOrderID = "PaymentOrderID";
    public static final String UnifiedPaymentOrderID = "UnifiedPaymentOrderID";
    /**
     * Maps each field key to its column name. Every key here maps to an identical string, e.g.
     * "PaymentOrderID" to "PaymentOrderID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("ExpenseRequisitionSOID", ExpenseRequisitionSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentOrderID", PaymentOrderID);
        key2ColumnNames.put("UnifiedPaymentOrderID", UnifiedPaymentOrderID);
    }

    /**
     * A key not in key2ColumnNames gives null, since HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as an int through the base class's value_Int.
     */
    public int getBusinessStatus() throws Throwable {
        return value_Int(BusinessStatus);
    }
    
    /**
     * Setters write by column name and return this, so calls chain, e.g.
     * setPaymentOrderID(a).setUnifiedPaymentOrderID(b).
     */
    public EECS_ExpenseReimbursementHead setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EECS_ExpenseReimbursementHead setPaymentOrderID(Long value) throws Throwable {
        valueByColumnName(PaymentOrderID, value);
        return this;
    }
    
    public EECS_ExpenseReimbursementHead setUnifiedPaymentOrderID(Long value) throws Throwable {
        valueByColumnName(UnifiedPaymentOrderID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column value of the row this entity points at.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for query-style loading. Add conditions on the returned loader, then call one of
     * its load methods.
     */
    public static EECS_ExpenseReimbursementHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseReimbursementHead_Loader(context);
    }
    
    /**
     * Loads by primary key directly, without building a loader or conditions.
     */
    public static EECS_ExpenseReimbursementHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EECS_ExpenseReimbursementHead, primaryValue);
        // A missing table and an empty one both count as not found. The not-null error helper then
        // receives the class and the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EECS_ExpenseReimbursementHead.class, primaryValue);
        }
        // Row 0 is used, and the requested key, not a value read back from the row, is stored as
        // the entity's OID.
        return new EECS_ExpenseReimbursementHead(context, data, primaryValue, 0);
    }

}
