/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ActivityTypePricePlan(ECO_ActivityTypePricePlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypePricePlan extends AbstractTableEntity {
    /**
     * Table key of this entity. It is the default tableKey of the four-argument constructor, and
     * the static load passes it when it fetches by primary value.
     */
    public static final String ECO_ActivityTypePricePlan = "ECO_ActivityTypePricePlan";
    /**
     * Only calls super(). No context, data table or row index is bound here.
     */
    protected ECO_ActivityTypePricePlan() {
        super();
    }
    
    /**
     * Binds row rowIndex of data inside a bill. It keeps the owning bill for getBillEntity and the
     * key of the source table, which can differ from this table's own name.
     */
    public ECO_ActivityTypePricePlan(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding used by both loaders. It sets tableKey to this table's own name and does
     * not assign billEntity.
     */
    public ECO_ActivityTypePricePlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityTypePricePlan;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. The four-argument constructor
     * leaves this field unassigned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Table metadata for this entity is tied to the bill key held by
     * CO_ActivityTypeAmountAndPricePlan.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActivityTypeAmountAndPricePlan.CO_ActivityTypeAmountAndPricePlan;
    }
    
    /**
     * Each constant is both the key and the column name passed to the value_ readers and to
     * valueByColumnName. Filters in the loader and orderBy use the same constants.
     */
    public static final String ActivityTypeCapacity = "ActivityTypeCapacity";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeQuantity = "ActivityTypeQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String COAreaCrcyVariableUnitPrice = "COAreaCrcyVariableUnitPrice";
    public static final String COAreaCurrencyFixUnitPrice = "COAreaCurrencyFixUnitPrice";
    public static final String COAreaCurrencyID = "COAreaCurrencyID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DistributeCostElementID = "DistributeCostElementID";
    public static final String EquiNumber = "EquiNumber";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FixUnitPrice = "FixUnitPrice";
    public static final String OID = "OID";
    public static final String ObjectCOAreaCrcyExchangeRate = "ObjectCOAreaCrcyExchangeRate";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String PlanMoney = "PlanMoney";
    public static final String PlanPriceIndicator = "PlanPriceIndicator";
    public static final String PriceIndicator = "PriceIndicator";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnit = "PriceUnit";
    public static final String UnitID = "UnitID";
    public static final String VariableUnitPrice = "VariableUnitPrice";
    public static final String VersionID = "VersionID";
    /**
     * All 28 field constants above are put in this map, each mapped to an identical string. A key
     * outside these 28 resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeCapacity", ActivityTypeCapacity);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeQuantity", ActivityTypeQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("COAreaCrcyVariableUnitPrice", COAreaCrcyVariableUnitPrice);
        key2ColumnNames.put("COAreaCurrencyFixUnitPrice", COAreaCurrencyFixUnitPrice);
        key2ColumnNames.put("COAreaCurrencyID", COAreaCurrencyID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DistributeCostElementID", DistributeCostElementID);
        key2ColumnNames.put("EquiNumber", EquiNumber);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FixUnitPrice", FixUnitPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCOAreaCrcyExchangeRate", ObjectCOAreaCrcyExchangeRate);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("PlanMoney", PlanMoney);
        key2ColumnNames.put("PlanPriceIndicator", PlanPriceIndicator);
        key2ColumnNames.put("PriceIndicator", PriceIndicator);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VariableUnitPrice", VariableUnitPrice);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Resolves a key through key2ColumnNames. An unknown key gives null, because HashMap.get
     * returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActivityTypeCapacity is read as a String, while ActivityTypeQuantity is read as a
     * BigDecimal.
     */
    public String getActivityTypeCapacity() throws Throwable {
        return value_String(ActivityTypeCapacity);
    }
    
    /**
     * Every setter writes through valueByColumnName and returns this, so columns can be set in one
     * chain, such as setFiscalYear(y).setFiscalPeriod(p).setVersionID(v).
     */
    public ECO_ActivityTypePricePlan setActivityTypeCapacity(String value) throws Throwable {
        valueByColumnName(ActivityTypeCapacity, value);
        return this;
    }
    
    /**
     * ID columns here are read with value_Long, so they come back as boxed Long values.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_ActivityTypePricePlan setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Quantities, prices and rates are read with value_BigDecimal, which keeps them as exact
     * decimals rather than floating point.
     */
    public BigDecimal getActivityTypeQuantity() throws Throwable {
        return value_BigDecimal(ActivityTypeQuantity);
    }
    
    public ECO_ActivityTypePricePlan setActivityTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActivityTypeQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public ECO_ActivityTypePricePlan setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * Read as BigDecimal, like FixUnitPrice and VariableUnitPrice. The two amounts are separate
     * columns, and neither setter updates the other.
     */
    public BigDecimal getCOAreaCrcyVariableUnitPrice() throws Throwable {
        return value_BigDecimal(COAreaCrcyVariableUnitPrice);
    }
    
    public ECO_ActivityTypePricePlan setCOAreaCrcyVariableUnitPrice(BigDecimal value) throws Throwable {
        valueByColumnName(COAreaCrcyVariableUnitPrice, value);
        return this;
    }
    
    /**
     * COAreaCurrencyFixUnitPrice is a separate column from FixUnitPrice, and no code here derives
     * one from the other.
     */
    public BigDecimal getCOAreaCurrencyFixUnitPrice() throws Throwable {
        return value_BigDecimal(COAreaCurrencyFixUnitPrice);
    }
    
    public ECO_ActivityTypePricePlan setCOAreaCurrencyFixUnitPrice(BigDecimal value) throws Throwable {
        valueByColumnName(COAreaCurrencyFixUnitPrice, value);
        return this;
    }
    
    public Long getCOAreaCurrencyID() throws Throwable {
        return value_Long(COAreaCurrencyID);
    }
    
    public ECO_ActivityTypePricePlan setCOAreaCurrencyID(Long value) throws Throwable {
        valueByColumnName(COAreaCurrencyID, value);
        return this;
    }
    
    /**
     * ClientID has a setter but no getter in this class, so it can be written here but not read
     * back through a typed accessor.
     */
    public ECO_ActivityTypePricePlan setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_ActivityTypePricePlan setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_ActivityTypePricePlan setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * DistributeCostElementID is a Long reference, read and written like the other ID columns.
     */
    public Long getDistributeCostElementID() throws Throwable {
        return value_Long(DistributeCostElementID);
    }
    
    public ECO_ActivityTypePricePlan setDistributeCostElementID(Long value) throws Throwable {
        valueByColumnName(DistributeCostElementID, value);
        return this;
    }
    
    /**
     * EquiNumber is read as BigDecimal, so fractional values are kept.
     */
    public BigDecimal getEquiNumber() throws Throwable {
        return value_BigDecimal(EquiNumber);
    }
    
    public ECO_ActivityTypePricePlan setEquiNumber(BigDecimal value) throws Throwable {
        valueByColumnName(EquiNumber, value);
        return this;
    }
    
    /**
     * ExchangeRate and ObjectCOAreaCrcyExchangeRate are distinct columns, and setting one leaves
     * the other unchanged.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public ECO_ActivityTypePricePlan setExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ExchangeRate, value);
        return this;
    }
    
    /**
     * Returns a primitive int from value_Int. The value a null cell gives depends on value_Int,
     * and a caller cannot tell it apart from a stored number.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Takes a primitive int, so this setter cannot write a null.
     */
    public ECO_ActivityTypePricePlan setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ActivityTypePricePlan setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod has a setter but no getter. Nothing here derives it from setFiscalYear or
     * setFiscalPeriod, so it changes only when this setter is called.
     */
    public ECO_ActivityTypePricePlan setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public BigDecimal getFixUnitPrice() throws Throwable {
        return value_BigDecimal(FixUnitPrice);
    }
    
    public ECO_ActivityTypePricePlan setFixUnitPrice(BigDecimal value) throws Throwable {
        valueByColumnName(FixUnitPrice, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here. An entity keeps the OID of the row it was bound to.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getObjectCOAreaCrcyExchangeRate() throws Throwable {
        return value_BigDecimal(ObjectCOAreaCrcyExchangeRate);
    }
    
    public ECO_ActivityTypePricePlan setObjectCOAreaCrcyExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ObjectCOAreaCrcyExchangeRate, value);
        return this;
    }
    
    /**
     * ObjectCurrencyID can be set independently of COAreaCurrencyID, and neither setter touches
     * the other.
     */
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public ECO_ActivityTypePricePlan setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * PlanMoney has a setter but no getter in this class. No code here computes it from a quantity
     * and a price.
     */
    public ECO_ActivityTypePricePlan setPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlanMoney, value);
        return this;
    }
    
    /**
     * PlanPriceIndicator is read as BigDecimal, while PriceIndicator is read as int. They are
     * different columns with different types.
     */
    public BigDecimal getPlanPriceIndicator() throws Throwable {
        return value_BigDecimal(PlanPriceIndicator);
    }
    
    public ECO_ActivityTypePricePlan setPlanPriceIndicator(BigDecimal value) throws Throwable {
        valueByColumnName(PlanPriceIndicator, value);
        return this;
    }
    
    /**
     * PriceIndicator has a getter but no setter in this class.
     */
    public int getPriceIndicator() throws Throwable {
        return value_Int(PriceIndicator);
    }
    
    /**
     * PriceQuantity and PriceUnit are both BigDecimal columns and are set separately.
     */
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public ECO_ActivityTypePricePlan setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public BigDecimal getPriceUnit() throws Throwable {
        return value_BigDecimal(PriceUnit);
    }
    
    public ECO_ActivityTypePricePlan setPriceUnit(BigDecimal value) throws Throwable {
        valueByColumnName(PriceUnit, value);
        return this;
    }
    
    /**
     * UnitID has a setter only. BaseUnitID, by contrast, has both a getter and a setter.
     */
    public ECO_ActivityTypePricePlan setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public BigDecimal getVariableUnitPrice() throws Throwable {
        return value_BigDecimal(VariableUnitPrice);
    }
    
    public ECO_ActivityTypePricePlan setVariableUnitPrice(BigDecimal value) throws Throwable {
        valueByColumnName(VariableUnitPrice, value);
        return this;
    }
    
    /**
     * VersionID is one of the columns the loader can filter on.
     */
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public ECO_ActivityTypePricePlan setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The OID column is the primary key, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader, so filters from one query never carry over to the next.
     */
    public static ECO_ActivityTypePricePlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActivityTypePricePlan_Loader(context);
    }
    
    /**
     * Fetches this table's rows for primaryValue and binds row 0. When the data is null or empty,
     * AbstractTableLoader.throwTableEntityNotNullError is called with the class and the key. The
     * entity's OID is primaryValue as passed in; it is not read from the row.
     */
    public static ECO_ActivityTypePricePlan load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ActivityTypePricePlan, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ActivityTypePricePlan.class, primaryValue);
        }
        return new ECO_ActivityTypePricePlan(context, data, primaryValue, 0);
    }

    /**
     * When the parent bill's document holds the table tableKey, returns an EntityArrayList over
     * it, built with the class and map passed in. Otherwise returns a list from
     * EntityUtil.newSmallArrayList, so callers never get null.
     */
    public static List<ECO_ActivityTypePricePlan> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActivityTypePricePlan> clz, final Map<Long, ECO_ActivityTypePricePlan> map) throws Throwable {
        List<ECO_ActivityTypePricePlan> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActivityTypePricePlan>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. When
     * several rows match, the first index from fastFilter is used: matches {4, 7} bind row 4.
     */
    public static ECO_ActivityTypePricePlan getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActivityTypePricePlan result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ActivityTypePricePlan(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
