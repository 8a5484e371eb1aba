/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_PeriodTypeDtl(BK_PeriodTypeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_PeriodTypeDtl extends AbstractTableEntity {
    /**
     * Table key string, assigned as tableKey by the constructor and used by the loader.
     */
    public static final String BK_PeriodTypeDtl = "BK_PeriodTypeDtl";
    protected BK_PeriodTypeDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data; tableKey is always BK_PeriodTypeDtl and no parent bill is set.
     */
    public BK_PeriodTypeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_PeriodTypeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key, so these rows are not attached to any bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DateValue = "DateValue";
    public static final String DayValue = "DayValue";
    public static final String FiscalYear = "FiscalYear";
    public static final String MonthValue = "MonthValue";
    public static final String OID = "OID";
    public static final String PeriodIndex = "PeriodIndex";
    public static final String SOID = "SOID";
    public static final String YearShift = "YearShift";
    public static final String YearValue = "YearValue";
    /**
     * Maps each of the nine field keys to an identical column name; the loader's orderBy resolves
     * its argument through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DateValue", DateValue);
        key2ColumnNames.put("DayValue", DayValue);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("MonthValue", MonthValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodIndex", PeriodIndex);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("YearShift", YearShift);
        key2ColumnNames.put("YearValue", YearValue);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DateValue is read as a Long, while the other date parts below are read as ints.
     */
    public Long getDateValue() throws Throwable {
        return value_Long(DateValue);
    }
    
    /**
     * DayValue, FiscalYear and MonthValue are int reads from the bound row through value_Int.
     */
    public int getDayValue() throws Throwable {
        return value_Int(DayValue);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getMonthValue() throws Throwable {
        return value_Int(MonthValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPeriodIndex() throws Throwable {
        return value_Int(PeriodIndex);
    }
    
    /**
     * YearShift and YearValue are int reads through value_Int; how a null cell converts is decided
     * by the superclass.
     */
    public int getYearShift() throws Throwable {
        return value_Int(YearShift);
    }
    
    public int getYearValue() throws Throwable {
        return value_Int(YearValue);
    }
    
    /**
     * The primary ID is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so each query starts with no conditions and no ordering.
     */
    public static BK_PeriodTypeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_PeriodTypeDtl_Loader(context);
    }
}
