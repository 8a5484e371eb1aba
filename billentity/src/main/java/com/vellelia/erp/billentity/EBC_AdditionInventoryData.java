/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_AdditionInventoryData(EBC_AdditionInventoryData)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AdditionInventoryData extends AbstractTableEntity {
    /**
     * Table key. The constructor stores it as tableKey, and the loader passes it to its superclass
     * and to EntityContext as the table to read.
     */
    public static final String EBC_AdditionInventoryData = "EBC_AdditionInventoryData";
    /**
     * Kept protected so only subclasses and same-package code can create an entity that is not
     * bound to a row.
     */
    protected EBC_AdditionInventoryData() {
        super();
    }
    
    /**
     * The only public constructor. It binds the entity to row rowIndex of data under the given oid
     * and this class's own table key. billEntity is not assigned here.
     */
    public EBC_AdditionInventoryData(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AdditionInventoryData;
    }
    
    /**
     * Returns the inherited billEntity field, which nothing in this class sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null. Unlike the detail tables in this package, which name a bill here, this table
     * is not tied to one.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. Each constant's value is the same text as its own name.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String BookValueMoney = "BookValueMoney";
    public static final String ConsUnitCode = "ConsUnitCode";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String PartnerConsUnitCode = "PartnerConsUnitCode";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ProductGroupCode = "ProductGroupCode";
    public static final String ProductGroupID = "ProductGroupID";
    public static final String VersionID = "VersionID";
    /**
     * Static lookup of the sixteen column keys, each mapped to itself. The loader's orderBy also
     * reads it to turn a field key into a column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("BookValueMoney", BookValueMoney);
        key2ColumnNames.put("ConsUnitCode", ConsUnitCode);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerConsUnitCode", PartnerConsUnitCode);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("ProductGroupCode", ProductGroupCode);
        key2ColumnNames.put("ProductGroupID", ProductGroupID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Any key not put in key2ColumnNames yields null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through inherited typed accessors. Long, String and BigDecimal
     * results are objects and may be null, whereas the int getters return primitives.
     */
    public BigDecimal getBookValueMoney() throws Throwable {
        return value_BigDecimal(BookValueMoney);
    }
    
    public String getConsUnitCode() throws Throwable {
        return value_String(ConsUnitCode);
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are each read from their own int column. This
     * class never derives one from the others.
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
    
    /**
     * OID is the row identity and is also what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPartnerConsUnitCode() throws Throwable {
        return value_String(PartnerConsUnitCode);
    }
    
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    public String getProductGroupCode() throws Throwable {
        return value_String(ProductGroupCode);
    }
    
    public Long getProductGroupID() throws Throwable {
        return value_Long(ProductGroupID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table. Each call creates a new loader, so filters added to
     * one loader do not affect another.
     */
    public static EBC_AdditionInventoryData_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_AdditionInventoryData_Loader(context);
    }
}
