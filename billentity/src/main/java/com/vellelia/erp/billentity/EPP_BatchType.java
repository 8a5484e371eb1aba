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
 * EPP_BatchType(EPP_BatchType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BatchType extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it in tableKey, load passes
     * it to EntityContext.findTableEntityData, and the loader hands it to its superclass.
     */
    public static final String EPP_BatchType = "EPP_BatchType";
    /**
     * The nested holder class is initialized only when getInstance first reads INSTANCE, so the
     * row-less instance is created lazily, and the JVM's class initialization makes that creation
     * thread-safe.
     */
    private static class LazyHolder {
        private static final EPP_BatchType INSTANCE = new EPP_BatchType();
    }

    public static EPP_BatchType getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Used by the holder. It binds no context, data table or row, unlike the four-argument
     * constructor.
     */
    protected EPP_BatchType() {
        super();
    }
    
    /**
     * Wraps one row of data: rowIndex selects the row and oid is its primary key. billEntity is
     * not assigned here, so getBillEntity returns whatever the base class holds.
     */
    public EPP_BatchType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BatchType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key. EPP_BulBoardConfirmDtl, by contrast,
     * returns PP_BulBoardConfirm.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BatchFunction = "BatchFunction";
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String Period = "Period";
    public static final String PeriodNumber = "PeriodNumber";
    public static final String SchedulingMethod = "SchedulingMethod";
    public static final String SplitQuotaFlag = "SplitQuotaFlag";
    /**
     * Maps each key to a column name of the same text. getColumnNameByKey reads it, and any key
     * not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchFunction", BatchFunction);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Period", Period);
        key2ColumnNames.put("PeriodNumber", PeriodNumber);
        key2ColumnNames.put("SchedulingMethod", SchedulingMethod);
        key2ColumnNames.put("SplitQuotaFlag", SplitQuotaFlag);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBatchFunction() throws Throwable {
        return value_String(BatchFunction);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPeriod() throws Throwable {
        return value_String(Period);
    }
    
    public int getPeriodNumber() throws Throwable {
        return value_Int(PeriodNumber);
    }
    
    public int getSchedulingMethod() throws Throwable {
        return value_Int(SchedulingMethod);
    }
    
    public int getSplitQuotaFlag() throws Throwable {
        return value_Int(SplitQuotaFlag);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a new loader on each call, so conditions set on one loader do not carry over to the
     * next.
     */
    public static EPP_BatchType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_BatchType_Loader(context);
    }
    
    /**
     * Fetches the row set for primaryValue. A null or empty result is passed to
     * throwTableEntityNotNullError with this class and the key. Otherwise row 0 is wrapped, using
     * primaryValue as its oid.
     */
    public static EPP_BatchType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_BatchType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_BatchType.class, primaryValue);
        }
        return new EPP_BatchType(context, data, primaryValue, 0);
    }

}
