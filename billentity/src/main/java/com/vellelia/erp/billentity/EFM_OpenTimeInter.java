/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_OpenTimeInter(EFM_OpenTimeInter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_OpenTimeInter extends AbstractTableEntity {
    /**
     * Table key; standalone instances use it as their tableKey and the loader passes it as the
     * table to query.
     */
    public static final String EFM_OpenTimeInter = "EFM_OpenTimeInter";
    protected EFM_OpenTimeInter() {
        super();
    }
    
    /**
     * Binds a standalone row; billEntity is not assigned, and this class declares no constructor
     * that ties a row to a bill entity.
     */
    public EFM_OpenTimeInter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_OpenTimeInter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill, unlike the other entity classes here that
     * return a bill key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BudgetCategories = "BudgetCategories";
    public static final String CommitItemID = "CommitItemID";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FundCenterID = "FundCenterID";
    public static final String OID = "OID";
    public static final String PeriodFrom = "PeriodFrom";
    public static final String PeriodTo = "PeriodTo";
    public static final String SubjectSetting = "SubjectSetting";
    public static final String ValType = "ValType";
    /**
     * Identity map from key to column name for ten columns, built once statically;
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetCategories", BudgetCategories);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodFrom", PeriodFrom);
        key2ColumnNames.put("PeriodTo", PeriodTo);
        key2ColumnNames.put("SubjectSetting", SubjectSetting);
        key2ColumnNames.put("ValType", ValType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeriodFrom and PeriodTo are read as primitive ints through value_Int rather than as nullable
     * wrappers.
     */
    public int getPeriodFrom() throws Throwable {
        return value_Int(PeriodFrom);
    }
    
    public int getPeriodTo() throws Throwable {
        return value_Int(PeriodTo);
    }
    
    /**
     * The primary key is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder; conditions are added on the returned loader before one of its load
     * methods is called.
     */
    public static EFM_OpenTimeInter_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_OpenTimeInter_Loader(context);
    }
}
