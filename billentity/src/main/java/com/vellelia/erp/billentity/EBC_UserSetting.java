/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_UserSetting(EBC_UserSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_UserSetting extends AbstractTableEntity {
    /**
     * Table key that the constructor stores and that EBC_UserSetting_Loader queries.
     */
    public static final String EBC_UserSetting = "EBC_UserSetting";
    protected EBC_UserSetting() {
        super();
    }
    
    /**
     * The only data-bearing constructor: it fixes tableKey to the class constant and assigns no
     * billEntity, so this entity is never bound to a parent bill here.
     */
    public EBC_UserSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_UserSetting;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, unlike the bill-bound entities that name a bill here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String OperatorID = "OperatorID";
    public static final String VersionID = "VersionID";
    /**
     * Key-to-column map with identical strings on both sides; getColumnNameByKey reads it and gets
     * null for an unknown key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatorID", OperatorID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Maps a key through key2ColumnNames, e.g. "LedgerID" gives "LedgerID".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * Reads FiscalPeriod as an int through value_Int; FiscalYear below is read the same way, while
     * the ID columns use value_Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * Uses the OID column as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a new EBC_UserSetting_Loader for the context, whose
     * protected constructor is reachable because both classes share this package.
     */
    public static EBC_UserSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_UserSetting_Loader(context);
    }
}
