/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_OutstandingAgingGroup(EMM_OutstandingAgingGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_OutstandingAgingGroup extends AbstractTableEntity {
    /**
     * Table key used by the constructor and the loader.
     */
    public static final String EMM_OutstandingAgingGroup = "EMM_OutstandingAgingGroup";
    protected EMM_OutstandingAgingGroup() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data and fixes tableKey to EMM_OutstandingAgingGroup. No bill entity
     * is set here.
     */
    public EMM_OutstandingAgingGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_OutstandingAgingGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is associated with this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AgingGroup = "AgingGroup";
    public static final String IntervalDays = "IntervalDays";
    public static final String IntervalType = "IntervalType";
    public static final String OID = "OID";
    /**
     * Maps the four field keys to identical column names. getColumnNameByKey and the loader's
     * orderBy both read this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgingGroup", AgingGroup);
        key2ColumnNames.put("IntervalDays", IntervalDays);
        key2ColumnNames.put("IntervalType", IntervalType);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns null for any key other than AgingGroup, IntervalDays, IntervalType or OID.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAgingGroup() throws Throwable {
        return value_String(AgingGroup);
    }
    
    /**
     * IntervalDays is read as an int through value_Int.
     */
    public int getIntervalDays() throws Throwable {
        return value_Int(IntervalDays);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_OutstandingAgingGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_OutstandingAgingGroup_Loader(context);
    }
}
