/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_NetworkConfirmActualData(EPS_NetworkConfirmActualData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirmActualData extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its base class and to EntityContext, so changing the string changes both
     * lookups.
     */
    public static final String EPS_NetworkConfirmActualData = "EPS_NetworkConfirmActualData";
    /**
     * Leaves context, data and row unset. Working instances come from the four-argument
     * constructor, which the loader calls.
     */
    protected EPS_NetworkConfirmActualData() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable: rowIndex picks the row, and oid is the value the
     * loader read from that row's OID column. No billEntity is assigned here.
     */
    public EPS_NetworkConfirmActualData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_NetworkConfirmActualData;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Activity = "Activity";
    public static final String ActivityElement = "ActivityElement";
    public static final String OID = "OID";
    public static final String ProcessingPercentage = "ProcessingPercentage";
    /**
     * Each key maps to an identical column name. getColumnNameByKey therefore returns its input
     * for the four keys below and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Activity", Activity);
        key2ColumnNames.put("ActivityElement", ActivityElement);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessingPercentage", ProcessingPercentage);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column, the same value the loader hands to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Every call builds a fresh loader, so conditions added on one loader never carry over to
     * another.
     */
    public static EPS_NetworkConfirmActualData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_NetworkConfirmActualData_Loader(context);
    }
}
