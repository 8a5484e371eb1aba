/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PricingReportHead(ESD_PricingReportHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PricingReportHead extends AbstractTableEntity {
    /**
     * Wraps one row of the pricing report head table as a standalone, read-only entity with no
     * bill key. It reads ConditionTableKey as a string and ConditionTypeID as a Long, and reports
     * OID as its primaryID.
     */
    public static final String ESD_PricingReportHead = "ESD_PricingReportHead";
    protected ESD_PricingReportHead() {
        super();
    }
    
    /**
     * Fixes tableKey to the table's own name. billEntity is left to the inherited field, since no
     * constructor here takes a parent bill.
     */
    public ESD_PricingReportHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PricingReportHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null marks the table as tied to no bill key.
        return null;
    }
    
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String OID = "OID";
    /**
     * Keys equal their column names, and getColumnNameByKey returns null for any key outside these
     * three.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionTableKey", ConditionTableKey);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Unlike the ID columns, ConditionTableKey is read with value_String rather than as a Long.
     */
    public String getConditionTableKey() throws Throwable {
        return value_String(ConditionTableKey);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
