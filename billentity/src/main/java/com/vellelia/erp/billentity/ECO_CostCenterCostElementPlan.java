/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_CostCenterCostElementPlan(ECO_CostCenterCostElementPlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCenterCostElementPlan extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey and the loader
     * queries the table by it.
     */
    public static final String ECO_CostCenterCostElementPlan = "ECO_CostCenterCostElementPlan";
    /**
     * Leaves context, data and row unset; protected, so only subclasses and code in this package
     * can make such an empty instance.
     */
    protected ECO_CostCenterCostElementPlan() {
        super();
    }
    
    /**
     * For rows that belong to a bill: the entity points at row rowIndex of data, keeps the owning
     * bill for getBillEntity and takes the tableKey it was read under, which need not equal the
     * class constant.
     */
    public ECO_CostCenterCostElementPlan(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read on their own, as the loader does; tableKey is fixed to this table's constant
     * and billEntity is not assigned here.
     */
    public ECO_CostCenterCostElementPlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostCenterCostElementPlan;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the four-argument constructor does
     * not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_CostCenterCostElementPlan as the bill key for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterCostElementPlan.CO_CostCenterCostElementPlan;
    }
    
    /**
     * Column keys; each constant's value equals its own name and is what the value_ helpers and
     * valueByColumnName look up.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String COAreaCurrencyID = "COAreaCurrencyID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String ControllingAreaVersionID = "ControllingAreaVersionID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String PlanFixedCost = "PlanFixedCost";
    public static final String PlanVariableCost = "PlanVariableCost";
    /**
     * Filled once when the class loads; every entry maps a key to the identical string, e.g.
     * "FiscalYear" to "FiscalYear".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("COAreaCurrencyID", COAreaCurrencyID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("ControllingAreaVersionID", ControllingAreaVersionID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("PlanFixedCost", PlanFixedCost);
        key2ColumnNames.put("PlanVariableCost", PlanVariableCost);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get gives null for any key not among the listed columns.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this entity's row through the value_ helper matching the column's type, here
     * Long.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Setters write into this row's column through valueByColumnName and return this, so calls
     * chain, e.g. setCostCenterID(c).setCostElementID(e).
     */
    public ECO_CostCenterCostElementPlan setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getCOAreaCurrencyID() throws Throwable {
        return value_Long(COAreaCurrencyID);
    }
    
    public ECO_CostCenterCostElementPlan setCOAreaCurrencyID(Long value) throws Throwable {
        valueByColumnName(COAreaCurrencyID, value);
        return this;
    }
    
    public ECO_CostCenterCostElementPlan setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_CostCenterCostElementPlan setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getControllingAreaVersionID() throws Throwable {
        return value_Long(ControllingAreaVersionID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_CostCenterCostElementPlan setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_CostCenterCostElementPlan setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public ECO_CostCenterCostElementPlan setExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ExchangeRate, value);
        return this;
    }
    
    /**
     * Fiscal period and year are read and written as primitive int, through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_CostCenterCostElementPlan setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_CostCenterCostElementPlan setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * OID is the row's system key and is what primaryID reports.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public ECO_CostCenterCostElementPlan setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * The two plan costs have getters only in this class and come back as BigDecimal.
     */
    public BigDecimal getPlanFixedCost() throws Throwable {
        return value_BigDecimal(PlanFixedCost);
    }
    
    public BigDecimal getPlanVariableCost() throws Throwable {
        return value_BigDecimal(PlanVariableCost);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on this table; add filters to the returned loader before calling load or
     * loadList.
     */
    public static ECO_CostCenterCostElementPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostCenterCostElementPlan_Loader(context);
    }
    /**
     * If the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * context, parent, that key, clz and map; otherwise returns a small list from EntityUtil.
     */
    public static List<ECO_CostCenterCostElementPlan> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostCenterCostElementPlan> clz, final Map<Long, ECO_CostCenterCostElementPlan> map) throws Throwable {
        List<ECO_CostCenterCostElementPlan> result = null;

        // The table is looked up under the caller's tableKey, not under this class's constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostCenterCostElementPlan>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the entity for one OID in the parent's table; returns null when the table is absent,
     * has no rows, or holds no row with that OID.
     */
    public static ECO_CostCenterCostElementPlan getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostCenterCostElementPlan result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; only the first is used, e.g.
            // a result of {3} yields the entity at row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostCenterCostElementPlan(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
