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
 * ECO_CostCenterCostElePlan(ECO_CostCenterCostElePlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCenterCostElePlan extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor; bill-bound rows may carry a
     * different key passed in.
     */
    public static final String ECO_CostCenterCostElePlan = "ECO_CostCenterCostElePlan";
    /**
     * Protected no-argument form; the constructors below are the ones that bind a row.
     */
    protected ECO_CostCenterCostElePlan() {
        super();
    }
    
    /**
     * Bill-bound form: the caller supplies the owning billEntity and the tableKey the row lives
     * under in that bill's document, so the same class can wrap rows stored under another key.
     * getTableEntitie builds rows this way.
     */
    public ECO_CostCenterCostElePlan(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: tableKey is fixed to ECO_CostCenterCostElePlan and billEntity is left
     * unassigned, so getBillEntity returns the inherited field as it is.
     */
    public ECO_CostCenterCostElePlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostCenterCostElePlan;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant of CO_CostCenterCostElementPlan as the bill this table belongs
     * to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostCenterCostElementPlan.CO_CostCenterCostElementPlan;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String COAreaCryPlanFixedMoney = "COAreaCryPlanFixedMoney";
    public static final String COAreaCryPlanVariableMoney = "COAreaCryPlanVariableMoney";
    public static final String COAreaCurrencyID = "COAreaCurrencyID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ObjectCOAreaCryExchangeRate = "ObjectCOAreaCryExchangeRate";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String PlanFixedConsume = "PlanFixedConsume";
    public static final String PlanFixedMoney = "PlanFixedMoney";
    public static final String PlanVariableConsume = "PlanVariableConsume";
    public static final String PlanVariableMoney = "PlanVariableMoney";
    public static final String VersionID = "VersionID";
    /**
     * Maps each key to an identical column name and is filled once in the static block at class
     * initialization. getColumnNameByKey looks keys up here, so a key missing from the map
     * resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("COAreaCryPlanFixedMoney", COAreaCryPlanFixedMoney);
        key2ColumnNames.put("COAreaCryPlanVariableMoney", COAreaCryPlanVariableMoney);
        key2ColumnNames.put("COAreaCurrencyID", COAreaCurrencyID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCOAreaCryExchangeRate", ObjectCOAreaCryExchangeRate);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("PlanFixedConsume", PlanFixedConsume);
        key2ColumnNames.put("PlanFixedMoney", PlanFixedMoney);
        key2ColumnNames.put("PlanVariableConsume", PlanVariableConsume);
        key2ColumnNames.put("PlanVariableMoney", PlanVariableMoney);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the typed value_ helpers, and setters write it through
     * valueByColumnName. Every setter returns this, so calls chain; for example,
     * setFiscalPeriod(3).setVersionID(v) writes two columns of the same row.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_CostCenterCostElePlan setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Money and exchange-rate columns are typed BigDecimal, so amounts keep their exact decimal
     * digits.
     */
    public BigDecimal getCOAreaCryPlanFixedMoney() throws Throwable {
        return value_BigDecimal(COAreaCryPlanFixedMoney);
    }
    
    public ECO_CostCenterCostElePlan setCOAreaCryPlanFixedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(COAreaCryPlanFixedMoney, value);
        return this;
    }
    
    public BigDecimal getCOAreaCryPlanVariableMoney() throws Throwable {
        return value_BigDecimal(COAreaCryPlanVariableMoney);
    }
    
    public ECO_CostCenterCostElePlan setCOAreaCryPlanVariableMoney(BigDecimal value) throws Throwable {
        valueByColumnName(COAreaCryPlanVariableMoney, value);
        return this;
    }
    
    public Long getCOAreaCurrencyID() throws Throwable {
        return value_Long(COAreaCurrencyID);
    }
    
    public ECO_CostCenterCostElePlan setCOAreaCurrencyID(Long value) throws Throwable {
        valueByColumnName(COAreaCurrencyID, value);
        return this;
    }
    
    /**
     * ClientID, ControllingAreaID, CostCenterID, FiscalPeriod, FiscalYear and VersionID have
     * setters but no getters in this class.
     */
    public ECO_CostCenterCostElePlan setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_CostCenterCostElePlan setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot write null into the period column; the same
     * holds for setFiscalYear.
     */
    public ECO_CostCenterCostElePlan setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getObjectCOAreaCryExchangeRate() throws Throwable {
        return value_BigDecimal(ObjectCOAreaCryExchangeRate);
    }
    
    public ECO_CostCenterCostElePlan setObjectCOAreaCryExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ObjectCOAreaCryExchangeRate, value);
        return this;
    }
    
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public ECO_CostCenterCostElePlan setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * PlanFixedConsume and PlanVariableConsume are typed String here, unlike the BigDecimal money
     * columns, so numeric use needs a conversion by the caller.
     */
    public String getPlanFixedConsume() throws Throwable {
        return value_String(PlanFixedConsume);
    }
    
    public ECO_CostCenterCostElePlan setPlanFixedConsume(String value) throws Throwable {
        valueByColumnName(PlanFixedConsume, value);
        return this;
    }
    
    public BigDecimal getPlanFixedMoney() throws Throwable {
        return value_BigDecimal(PlanFixedMoney);
    }
    
    public ECO_CostCenterCostElePlan setPlanFixedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanFixedMoney, value);
        return this;
    }
    
    public String getPlanVariableConsume() throws Throwable {
        return value_String(PlanVariableConsume);
    }
    
    public ECO_CostCenterCostElePlan setPlanVariableConsume(String value) throws Throwable {
        valueByColumnName(PlanVariableConsume, value);
        return this;
    }
    
    public BigDecimal getPlanVariableMoney() throws Throwable {
        return value_BigDecimal(PlanVariableMoney);
    }
    
    public ECO_CostCenterCostElePlan setPlanVariableMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanVariableMoney, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The row's primary id is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Public entry to the loader, whose constructor is protected; each call returns a new loader.
     */
    public static ECO_CostCenterCostElePlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostCenterCostElePlan_Loader(context);
    }
    /**
     * Gives a list view of this table inside a parent bill. parent is dereferenced for its
     * document, so it must not be null; context, tableKey, clz and map are passed straight through
     * to EntityArrayList.
     */
    public static List<ECO_CostCenterCostElePlan> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostCenterCostElePlan> clz, final Map<Long, ECO_CostCenterCostElePlan> map) throws Throwable {
        List<ECO_CostCenterCostElePlan> result = null;

        // get_impl looks the table up under tableKey in the parent's document; a null result takes
        // the else branch below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostCenterCostElePlan>(context, parent, tableKey, clz, map);
        } else {
            // Without a table, the caller gets a list from EntityUtil.newSmallArrayList rather
            // than the null the variable starts with.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the one row with a given OID in a bill's table, returning null when the table is
     * absent, has no rows, or holds no row with that OID.
     */
    public static ECO_CostCenterCostElePlan getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostCenterCostElePlan result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter for an empty table, which then falls through to the null
        // result.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID column returns the indexes of matching rows.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if bks is {4, 9}, the entity wraps row 4. It is built
            // with the bill-bound constructor, so it carries parent as billEntity and the given
            // tableKey.
            result = new ECO_CostCenterCostElePlan(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
