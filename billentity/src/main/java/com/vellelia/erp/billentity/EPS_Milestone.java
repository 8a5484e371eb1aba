/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_Milestone(EPS_Milestone)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Milestone extends AbstractTableEntity {
    /**
     * Table key constant. The data constructor stores it in tableKey, and the loader passes it to
     * EntityContext.
     */
    public static final String EPS_Milestone = "EPS_Milestone";
    protected EPS_Milestone() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable, identified by oid and rowIndex. No bill entity is assigned
     * here, so getBillEntity returns whatever the inherited billEntity field holds.
     */
    public EPS_Milestone(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Milestone;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Activity = "Activity";
    public static final String ActivityID = "ActivityID";
    public static final String ActualDate = "ActualDate";
    public static final String OID = "OID";
    public static final String PercentageOfCompletion = "PercentageOfCompletion";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey reads this map and returns
     * null for a key that is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Activity", Activity);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ActualDate", ActualDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PercentageOfCompletion", PercentageOfCompletion);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes ActualDate into the wrapped row through valueByColumnName and returns this, so
     * setters can be chained.
     */
    public EPS_Milestone setActualDate(Long value) throws Throwable {
        valueByColumnName(ActualDate, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary identifier is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPS_Milestone_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Milestone_Loader(context);
    }
}
