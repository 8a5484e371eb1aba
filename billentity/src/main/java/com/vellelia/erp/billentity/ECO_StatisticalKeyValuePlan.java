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
 * ECO_StatisticalKeyValuePlan(ECO_StatisticalKeyValuePlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalKeyValuePlan extends AbstractTableEntity {
    /**
     * Key of the table these rows belong to. The constructor and the loader both pass it on.
     */
    public static final String ECO_StatisticalKeyValuePlan = "ECO_StatisticalKeyValuePlan";
    /**
     * Protected no-argument constructor. Outside the package and subclasses, rows come from the
     * public constructor or the loader.
     */
    protected ECO_StatisticalKeyValuePlan() {
        super();
    }
    
    /**
     * The only public constructor. It stores this table's own key as tableKey and leaves
     * billEntity as the base class has it, so this code links no bill to the row.
     */
    public ECO_StatisticalKeyValuePlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticalKeyValuePlan;
    }
    
    /**
     * Returns the inherited billEntity field. The shown constructor never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, unlike ECO_StatisticalKeyMonthlyValue, which names a bill
     * here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String StatisKeyQuantity = "StatisKeyQuantity";
    public static final String StatisMaxQuantity = "StatisMaxQuantity";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each of the ten column keys to an equal column name, so it acts as the set of names
     * this entity recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StatisKeyQuantity", StatisKeyQuantity);
        key2ColumnNames.put("StatisMaxQuantity", StatisMaxQuantity);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * An unlisted key gives null, as HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName under their column constant and return this, so
     * several columns can be set in one chained expression.
     */
    public ECO_StatisticalKeyValuePlan setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * The fiscal period and year setters take a primitive int and cannot clear the column to null.
     */
    public ECO_StatisticalKeyValuePlan setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Reads the system OID column as a Long. primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StatisKeyQuantity and StatisMaxQuantity are independent BigDecimal columns. Nothing here
     * compares them, so a key quantity above the max quantity is stored exactly as given.
     */
    public BigDecimal getStatisKeyQuantity() throws Throwable {
        return value_BigDecimal(StatisKeyQuantity);
    }
    
    public ECO_StatisticalKeyValuePlan setStatisKeyQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StatisKeyQuantity, value);
        return this;
    }
    
    public BigDecimal getStatisMaxQuantity() throws Throwable {
        return value_BigDecimal(StatisMaxQuantity);
    }
    
    public ECO_StatisticalKeyValuePlan setStatisMaxQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StatisMaxQuantity, value);
        return this;
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    public ECO_StatisticalKeyValuePlan setStatisticalKeyID(Long value) throws Throwable {
        valueByColumnName(StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context, for filtering this table before load or loadList.
     */
    public static ECO_StatisticalKeyValuePlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_StatisticalKeyValuePlan_Loader(context);
    }
}
