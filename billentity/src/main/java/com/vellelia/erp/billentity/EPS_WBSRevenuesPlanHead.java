/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_WBSRevenuesPlanHead(EPS_WBSRevenuesPlanHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSRevenuesPlanHead extends AbstractTableEntity {
    /**
     * Table key for this entity; the row constructor stores it in tableKey, and the loader hands
     * it to its superclass and to every EntityContext lookup, so these three uses must agree.
     */
    public static final String EPS_WBSRevenuesPlanHead = "EPS_WBSRevenuesPlanHead";
    protected EPS_WBSRevenuesPlanHead() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that has already been fetched: data is the table, rowIndex is
     * the row inside it and oid is that row's OID, which the loader reads before it builds the
     * object.
     */
    public EPS_WBSRevenuesPlanHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_WBSRevenuesPlanHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    /**
     * Maps column keys to column names, with each key mapped to an identical string, for example
     * "FiscalYear" to "FiscalYear".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Looks the key up in key2ColumnNames; a key that is not listed, such as "Amount", yields null
     * from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row, read through value_Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions, so conditions set on one loader never
     * carry over to another.
     */
    public static EPS_WBSRevenuesPlanHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_WBSRevenuesPlanHead_Loader(context);
    }
}
