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
 * BK_ControllingArea(BK_ControllingArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_ControllingArea extends AbstractTableEntity {
    /**
     * This table key string is also passed by the loader to its base constructor and by the static
     * load to EntityContext.findTableEntityData.
     */
    public static final String BK_ControllingArea = "BK_ControllingArea";
    /**
     * The no-argument constructor leaves context, data and row unset. It is protected, so only
     * this package and subclasses can use it.
     */
    protected BK_ControllingArea() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. tableKey is assigned only after the base constructor has
     * returned, so that constructor runs before tableKey holds this table's key.
     */
    public BK_ControllingArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_ControllingArea;
    }
    
    /**
     * Returns the inherited billEntity field as it is.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is supplied for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String Code = "Code";
    public static final String CurrencyID = "CurrencyID";
    public static final String DummyProfitCenterID = "DummyProfitCenterID";
    public static final String IsStoreCurrency = "IsStoreCurrency";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PeriodTypeID = "PeriodTypeID";
    public static final String ProfitCurrencyID = "ProfitCurrencyID";
    public static final String SOID = "SOID";
    /**
     * Maps each key to a column name with the same text. getColumnNameByKey reads from this map,
     * so an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DummyProfitCenterID", DummyProfitCenterID);
        key2ColumnNames.put("IsStoreCurrency", IsStoreCurrency);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodTypeID", PeriodTypeID);
        key2ColumnNames.put("ProfitCurrencyID", ProfitCurrencyID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads the wrapped row by column key through the typed value_ helper of the base
     * class.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDummyProfitCenterID() throws Throwable {
        return value_Long(DummyProfitCenterID);
    }
    
    /**
     * IsStoreCurrency is read through value_Int and returned as an int, not a boolean.
     */
    public int getIsStoreCurrency() throws Throwable {
        return value_Int(IsStoreCurrency);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodTypeID() throws Throwable {
        return value_Long(PeriodTypeID);
    }
    
    public Long getProfitCurrencyID() throws Throwable {
        return value_Long(ProfitCurrencyID);
    }
    
    /**
     * The primary id is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for the query builder, needed because the loader's constructor is protected.
     */
    public static BK_ControllingArea_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_ControllingArea_Loader(context);
    }
    
    /**
     * Fetches by primary key. Null or zero-row data is passed with the key to
     * throwTableEntityNotNullError. The entity is built at row 0 with primaryValue as its oid, not
     * an OID read from the data.
     */
    public static BK_ControllingArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_ControllingArea, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_ControllingArea.class, primaryValue);
        }
        return new BK_ControllingArea(context, data, primaryValue, 0);
    }

}
