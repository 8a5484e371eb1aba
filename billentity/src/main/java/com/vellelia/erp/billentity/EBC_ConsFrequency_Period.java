/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ConsFrequency_Period(EBC_ConsFrequency_Period)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsFrequency_Period extends AbstractTableEntity {
    /**
     * Table key used by the constructor and by the loader. Inside this class the bare name refers
     * to this string.
     */
    public static final String EBC_ConsFrequency_Period = "EBC_ConsFrequency_Period";
    protected EBC_ConsFrequency_Period() {
        super();
    }
    
    /**
     * Binds the entity to one row. tableKey is set after the super call, which must come first.
     */
    public EBC_ConsFrequency_Period(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsFrequency_Period;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    /**
     * Maps the four field keys to equal column names. getColumnNameByKey returns null for other
     * keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * EndFiscalPeriod is read as an int through value_Int.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StartFiscalPeriod is read as an int. It is stored separately from EndFiscalPeriod, and
     * nothing here relates the two values.
     */
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    /**
     * The primary ID is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions.
     */
    public static EBC_ConsFrequency_Period_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsFrequency_Period_Loader(context);
    }
}
