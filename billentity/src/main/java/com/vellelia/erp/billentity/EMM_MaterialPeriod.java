/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialPeriod(EMM_MaterialPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialPeriod extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the public constructor and passed up by
     * EMM_MaterialPeriod_Loader.
     */
    public static final String EMM_MaterialPeriod = "EMM_MaterialPeriod";
    protected EMM_MaterialPeriod() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key. No bill entity is assigned, and tableKey is
     * fixed to EMM_MaterialPeriod.
     */
    public EMM_MaterialPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: this table is read on its own rather than through a bill.
        return null;
    }
    
    /**
     * AllowPostingToPrevious and CompanyCodeID have only getters. CompanyCodeID is also the filter
     * column used by the loader.
     */
    public static final String AllowPostingToPrevious = "AllowPostingToPrevious";
    public static final String BeforeFiscalPeriod = "BeforeFiscalPeriod";
    public static final String BeforeFiscalYear = "BeforeFiscalYear";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InitializeFiscalYearPeriod = "InitializeFiscalYearPeriod";
    public static final String OID = "OID";
    public static final String PreviousFiscalPeriod = "PreviousFiscalPeriod";
    public static final String PreviousFiscalYear = "PreviousFiscalYear";
    /**
     * EMM_MaterialPeriod_Loader.orderBy translates field keys through this map. A key missing here
     * becomes a null column name for ordering.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowPostingToPrevious", AllowPostingToPrevious);
        key2ColumnNames.put("BeforeFiscalPeriod", BeforeFiscalPeriod);
        key2ColumnNames.put("BeforeFiscalYear", BeforeFiscalYear);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("InitializeFiscalYearPeriod", InitializeFiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PreviousFiscalPeriod", PreviousFiscalPeriod);
        key2ColumnNames.put("PreviousFiscalYear", PreviousFiscalYear);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as an int, not a boolean, so callers compare it with numeric values.
     */
    public int getAllowPostingToPrevious() throws Throwable {
        return value_Int(AllowPostingToPrevious);
    }
    
    public int getBeforeFiscalPeriod() throws Throwable {
        return value_Int(BeforeFiscalPeriod);
    }
    
    /**
     * Each period setter writes only its own column through valueByColumnName and returns this.
     * Setting BeforeFiscalPeriod does not touch BeforeFiscalYear, FiscalPeriod or
     * FiscalYearPeriod.
     */
    public EMM_MaterialPeriod setBeforeFiscalPeriod(int value) throws Throwable {
        valueByColumnName(BeforeFiscalPeriod, value);
        return this;
    }
    
    public int getBeforeFiscalYear() throws Throwable {
        return value_Int(BeforeFiscalYear);
    }
    
    public EMM_MaterialPeriod setBeforeFiscalYear(int value) throws Throwable {
        valueByColumnName(BeforeFiscalYear, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * FiscalYear, FiscalPeriod and FiscalYearPeriod are three independent int columns. Nothing
     * here derives one from the others, so callers that change one must set the rest themselves.
     */
    public EMM_MaterialPeriod setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EMM_MaterialPeriod setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EMM_MaterialPeriod setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * InitializeFiscalYearPeriod is an int column with both a getter and a setter, just like the
     * other period fields.
     */
    public int getInitializeFiscalYearPeriod() throws Throwable {
        return value_Int(InitializeFiscalYearPeriod);
    }
    
    public EMM_MaterialPeriod setInitializeFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(InitializeFiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPreviousFiscalPeriod() throws Throwable {
        return value_Int(PreviousFiscalPeriod);
    }
    
    /**
     * PreviousFiscalPeriod and PreviousFiscalYear form a separate pair from BeforeFiscalPeriod and
     * BeforeFiscalYear. Each of the four columns is set on its own.
     */
    public EMM_MaterialPeriod setPreviousFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PreviousFiscalPeriod, value);
        return this;
    }
    
    public int getPreviousFiscalYear() throws Throwable {
        return value_Int(PreviousFiscalYear);
    }
    
    public EMM_MaterialPeriod setPreviousFiscalYear(int value) throws Throwable {
        valueByColumnName(PreviousFiscalYear, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the wrapped row.
        return getOID();
    }
    
    /**
     * Query entry point, typically loader(ctx).CompanyCodeID(id), optionally followed by orderBy,
     * then a load call.
     */
    public static EMM_MaterialPeriod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MaterialPeriod_Loader(context);
    }
}
