/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_WorkShift_ShiftDefine(EPP_WorkShift_ShiftDefine)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkShift_ShiftDefine extends AbstractTableEntity {
    /**
     * Table key used as the tableKey of every row and as the loader's table.
     */
    public static final String EPP_WorkShift_ShiftDefine = "EPP_WorkShift_ShiftDefine";
    protected EPP_WorkShift_ShiftDefine() {
        super();
    }
    
    /**
     * The only public constructor. billEntity is left to the inherited field and is not set here.
     */
    public EPP_WorkShift_ShiftDefine(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_WorkShift_ShiftDefine;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BreakList = "BreakList";
    public static final String EndTime = "EndTime";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ShiftDefine = "ShiftDefine";
    public static final String StartTime = "StartTime";
    /**
     * Six keys, each mapped to an identical column string. Any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakList", BreakList);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShiftDefine", ShiftDefine);
        key2ColumnNames.put("StartTime", StartTime);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BreakList, StartTime, EndTime and ShiftDefine are all read as String values, without
     * parsing.
     */
    public String getBreakList() throws Throwable {
        return value_String(BreakList);
    }
    
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getShiftDefine() throws Throwable {
        return value_String(ShiftDefine);
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    /**
     * Row identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh filter builder, so conditions do not leak between queries.
     */
    public static EPP_WorkShift_ShiftDefine_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_WorkShift_ShiftDefine_Loader(context);
    }
}
