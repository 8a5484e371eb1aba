/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_DepreciationPostingRun(EAM_DepreciationPostingRun)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationPostingRun extends AbstractTableEntity {
    /**
     * Table key constant: the four-argument constructor stores it in tableKey, and the loader uses
     * it for its base constructor and its EntityContext lookups.
     */
    public static final String EAM_DepreciationPostingRun = "EAM_DepreciationPostingRun";
    /**
     * No-arg constructor that only calls super; tableKey is set only by the constructor below.
     */
    protected EAM_DepreciationPostingRun() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid; tableKey is assigned after super returns.
     */
    public EAM_DepreciationPostingRun(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_DepreciationPostingRun;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field unchanged.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsPlannedPostingRun = "IsPlannedPostingRun";
    public static final String IsRestart = "IsRestart";
    public static final String IsSuccess = "IsSuccess";
    public static final String IsTestRun = "IsTestRun";
    public static final String NumOfDepPostingRunsPeriod = "NumOfDepPostingRunsPeriod";
    public static final String OID = "OID";
    /**
     * Maps each field key to a column name; here every key maps to an identical string.
     * getColumnNameByKey and the loader's orderBy both read it, and a key that is not listed gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsPlannedPostingRun", IsPlannedPostingRun);
        key2ColumnNames.put("IsRestart", IsRestart);
        key2ColumnNames.put("IsSuccess", IsSuccess);
        key2ColumnNames.put("IsTestRun", IsTestRun);
        key2ColumnNames.put("NumOfDepPostingRunsPeriod", NumOfDepPostingRunsPeriod);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a key through the static map, so only the nine listed keys resolve.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the period as an int via value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * The success flag is stored and read as an int, not a boolean.
     */
    public int getIsSuccess() throws Throwable {
        return value_Int(IsSuccess);
    }
    
    /**
     * Reads the count column as an int.
     */
    public int getNumOfDepPostingRunsPeriod() throws Throwable {
        return value_Int(NumOfDepPostingRunsPeriod);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to the given context, ready for chained conditions.
     */
    public static EAM_DepreciationPostingRun_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_DepreciationPostingRun_Loader(context);
    }
}
