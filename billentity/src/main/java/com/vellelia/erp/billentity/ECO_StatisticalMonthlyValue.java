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
 * ECO_StatisticalMonthlyValue(ECO_StatisticalMonthlyValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalMonthlyValue extends AbstractTableEntity {
    /**
     * Key of the table these rows belong to. The constructor and the loader both pass it.
     */
    public static final String ECO_StatisticalMonthlyValue = "ECO_StatisticalMonthlyValue";
    /**
     * Protected no-argument constructor. Outside the package and subclasses, rows are built
     * through the public constructor or the loader.
     */
    protected ECO_StatisticalMonthlyValue() {
        super();
    }
    
    /**
     * Fixes tableKey to this table's own key and leaves billEntity as the base class holds it.
     * rowIndex is the row's position inside data.
     */
    public ECO_StatisticalMonthlyValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticalMonthlyValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, as ECO_StatisticalKeyValuePlan does.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String Quantity = "Quantity";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps fourteen column keys to equal column names, including DynOrderID, WBSElementID and
     * FiscalYearPeriod, which the other two entities do not have.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * An unlisted key yields null, since HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName under its column constant and returns this,
     * allowing calls such as row.setFiscalYear(y).setFiscalPeriod(p).setQuantity(q).
     */
    public ECO_StatisticalMonthlyValue setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * DynOrderID and WBSElementID are separate Long columns, and each setter writes only its own
     * column.
     */
    public ECO_StatisticalMonthlyValue setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * Unlike the other two entities, this one exposes FiscalPeriod and FiscalYear as int getters,
     * read through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_StatisticalMonthlyValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_StatisticalMonthlyValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is its own column. setFiscalYear and setFiscalPeriod never touch it, so a
     * caller that changes the year or period must set it separately to keep the three values
     * consistent.
     */
    public ECO_StatisticalMonthlyValue setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is stored as a String, passed straight to valueByColumnName.
     */
    public ECO_StatisticalMonthlyValue setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * Quantity is read and written as a BigDecimal, with no rounding in these accessors.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ECO_StatisticalMonthlyValue setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    public ECO_StatisticalMonthlyValue setStatisticalKeyID(Long value) throws Throwable {
        valueByColumnName(StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column value read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context, so a query can chain filters and then load.
     */
    public static ECO_StatisticalMonthlyValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_StatisticalMonthlyValue_Loader(context);
    }
}
