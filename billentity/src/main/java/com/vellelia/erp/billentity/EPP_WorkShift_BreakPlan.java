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
 * EPP_WorkShift_BreakPlan(EPP_WorkShift_BreakPlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkShift_BreakPlan extends AbstractTableEntity {
    /**
     * Table key used as the tableKey of every row and as the loader's table.
     */
    public static final String EPP_WorkShift_BreakPlan = "EPP_WorkShift_BreakPlan";
    protected EPP_WorkShift_BreakPlan() {
        super();
    }
    
    /**
     * The only public constructor. It never assigns billEntity, so rows here are not tied to a
     * parent bill by this class.
     */
    public EPP_WorkShift_BreakPlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_WorkShift_BreakPlan;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table has no bill key, unlike the work-center tables, which return
        // the V_WorkCenter key.
        return null;
    }
    
    public static final String AfterWork = "AfterWork";
    public static final String BreakNo = "BreakNo";
    public static final String OID = "OID";
    public static final String RestBreak = "RestBreak";
    public static final String RestEnd = "RestEnd";
    public static final String RestStart = "RestStart";
    public static final String RestTime = "RestTime";
    public static final String SOID = "SOID";
    /**
     * Eight keys, each mapped to an identical column string. An unlisted key gives null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AfterWork", AfterWork);
        key2ColumnNames.put("BreakNo", BreakNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RestBreak", RestBreak);
        key2ColumnNames.put("RestEnd", RestEnd);
        key2ColumnNames.put("RestStart", RestStart);
        key2ColumnNames.put("RestTime", RestTime);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AfterWork and RestTime are read as BigDecimal. RestStart, RestEnd, RestBreak and BreakNo are
     * read as String, so no time arithmetic happens in this class.
     */
    public BigDecimal getAfterWork() throws Throwable {
        return value_BigDecimal(AfterWork);
    }
    
    public String getBreakNo() throws Throwable {
        return value_String(BreakNo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRestBreak() throws Throwable {
        return value_String(RestBreak);
    }
    
    public String getRestEnd() throws Throwable {
        return value_String(RestEnd);
    }
    
    public String getRestStart() throws Throwable {
        return value_String(RestStart);
    }
    
    public BigDecimal getRestTime() throws Throwable {
        return value_BigDecimal(RestTime);
    }
    
    /**
     * Row identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new filter builder each time, so conditions added on one loader do not carry over
     * to the next.
     */
    public static EPP_WorkShift_BreakPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_WorkShift_BreakPlan_Loader(context);
    }
}
