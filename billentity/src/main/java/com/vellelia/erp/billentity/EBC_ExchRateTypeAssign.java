/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ExchRateTypeAssign(EBC_ExchRateTypeAssign)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ExchRateTypeAssign extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor stores it as tableKey, and
     * EBC_ExchRateTypeAssign_Loader passes it as the table to query.
     */
    public static final String EBC_ExchRateTypeAssign = "EBC_ExchRateTypeAssign";
    protected EBC_ExchRateTypeAssign() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid. Entities built from the same DataTable share it and
     * differ only by row index.
     */
    public EBC_ExchRateTypeAssign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ExchRateTypeAssign;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null here means this table has no owning bill key.
        return null;
    }
    
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    /**
     * Maps field keys to column names for the four fields. EBC_ExchRateTypeAssign_Loader.orderBy
     * also reads it to turn a field key into a column, and a key not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExchangeRateTypeID", ExchangeRateTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ExchangeRateTypeID is read from the wrapped row as a Long.
     */
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to context. Set conditions with its chained methods
     * before calling load, loadList or loadFirst.
     */
    public static EBC_ExchRateTypeAssign_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ExchRateTypeAssign_Loader(context);
    }
}
