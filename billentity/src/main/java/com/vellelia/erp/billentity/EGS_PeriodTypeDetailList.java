/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_PeriodTypeDetailList(EGS_PeriodTypeDetailList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_PeriodTypeDetailList extends AbstractTableEntity {
    /**
     * Table key, which the four-argument constructor assigns as tableKey.
     */
    public static final String EGS_PeriodTypeDetailList = "EGS_PeriodTypeDetailList";
    protected EGS_PeriodTypeDetailList() {
        super();
    }
    
    /**
     * Wraps one row by index and OID; billEntity is not assigned here.
     */
    public EGS_PeriodTypeDetailList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_PeriodTypeDetailList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    public static final String EndDate = "EndDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String PeriodTypeID = "PeriodTypeID";
    public static final String StartDate = "StartDate";
    /**
     * All seven keys map to identical column names. PeriodTypeID has no getter here and is used by
     * the loader only as a filter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndDate", EndDate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodTypeID", PeriodTypeID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * EndDate and StartDate are stored and read as Long, not as a date type; the loader's date
     * filters take Long values as well.
     */
    public Long getEndDate() throws Throwable {
        return value_Long(EndDate);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are read as int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column identifies the row.
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters from one query are not shared with another.
     */
    public static EGS_PeriodTypeDetailList_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_PeriodTypeDetailList_Loader(context);
    }
}
