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
 * ECO_ActivityTypeActualPrice(ECO_ActivityTypeActualPrice)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypeActualPrice extends AbstractTableEntity {
    /**
     * The default table key. The data constructor assigns it, while the bill constructor takes its
     * key from the caller.
     */
    public static final String ECO_ActivityTypeActualPrice = "ECO_ActivityTypeActualPrice";
    protected ECO_ActivityTypeActualPrice() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill document. It records the owning billEntity and the
     * caller's tableKey, which can differ from ECO_ActivityTypeActualPrice; getTableEntitie
     * creates entities this way.
     */
    public ECO_ActivityTypeActualPrice(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for a standalone row. No bill entity is set, and the table key is fixed
     * to ECO_ActivityTypeActualPrice.
     */
    public ECO_ActivityTypeActualPrice(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActivityTypeActualPrice;
    }
    
    /**
     * Returns whatever bill entity the constructor assigned. Entities built through the
     * four-argument constructor do not have one assigned there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_ActivityTypeActualPrice as the bill key for this table, unlike the standalone
     * tables that return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ActivityTypeActualPrice.CO_ActivityTypeActualPrice;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeUnitID = "ActivityTypeUnitID";
    public static final String ActualPrice = "ActualPrice";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String COAreaCrcyActualPrice = "COAreaCrcyActualPrice";
    public static final String COAreaCurrencyID = "COAreaCurrencyID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnit = "PriceUnit";
    public static final String Quantity = "Quantity";
    public static final String VersionID = "VersionID";
    /**
     * Maps all nineteen column keys to column names, each to an identical string.
     * getColumnNameByKey reads from it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeUnitID", ActivityTypeUnitID);
        key2ColumnNames.put("ActualPrice", ActualPrice);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("COAreaCrcyActualPrice", COAreaCrcyActualPrice);
        key2ColumnNames.put("COAreaCurrencyID", COAreaCurrencyID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Returns the column name for a key, or null when key2ColumnNames has no entry.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its value under its column name through valueByColumnName and returns
     * this, so several fields can be set in one chained expression.
     */
    public ECO_ActivityTypeActualPrice setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setActivityTypeUnitID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeUnitID, value);
        return this;
    }
    
    /**
     * ActualPrice is read as a BigDecimal, which keeps decimal scale exact for amounts.
     */
    public BigDecimal getActualPrice() throws Throwable {
        return value_BigDecimal(ActualPrice);
    }
    
    public ECO_ActivityTypeActualPrice setActualPrice(BigDecimal value) throws Throwable {
        valueByColumnName(ActualPrice, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setCOAreaCrcyActualPrice(BigDecimal value) throws Throwable {
        valueByColumnName(COAreaCrcyActualPrice, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setCOAreaCurrencyID(Long value) throws Throwable {
        valueByColumnName(COAreaCurrencyID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod take a primitive int, so a caller cannot pass
     * null to them.
     */
    public ECO_ActivityTypeActualPrice setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is stored as its own int column, separate from FiscalYear and FiscalPeriod;
     * nothing here derives it from them, so the caller must set all three.
     */
    public ECO_ActivityTypeActualPrice setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Money, like the price and quantity columns, is written as a BigDecimal.
     */
    public ECO_ActivityTypeActualPrice setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ActivityTypeActualPrice setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * PriceQuantity and PriceUnit each have a getter and a setter, so callers can read and update
     * them on the same entity.
     */
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public ECO_ActivityTypeActualPrice setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public BigDecimal getPriceUnit() throws Throwable {
        return value_BigDecimal(PriceUnit);
    }
    
    public ECO_ActivityTypeActualPrice setPriceUnit(BigDecimal value) throws Throwable {
        valueByColumnName(PriceUnit, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ECO_ActivityTypeActualPrice setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context for querying this table by condition.
     */
    public static ECO_ActivityTypeActualPrice_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActivityTypeActualPrice_Loader(context);
    }
    /**
     * Builds the entity list for one table of a parent bill. If the parent's document holds that
     * table, the list is an EntityArrayList tied to context, parent, tableKey, clz and map; if it
     * does not, the list comes from EntityUtil.newSmallArrayList. The method therefore never
     * returns null.
     */
    public static List<ECO_ActivityTypeActualPrice> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ActivityTypeActualPrice> clz, final Map<Long, ECO_ActivityTypeActualPrice> map) throws Throwable {
        List<ECO_ActivityTypeActualPrice> result = null;

        // The table is read from the parent's document by tableKey, so a parent whose document
        // lacks this table takes the small-list branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ActivityTypeActualPrice>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table named tableKey and wraps it as a
     * bill-owned entity. The result is null if the table is missing, empty or has no such row.
     */
    public static ECO_ActivityTypeActualPrice getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ActivityTypeActualPrice result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking size() > 0 skips the filter for an empty table, and result stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID column equals oid. Only the first
            // index is used, so a duplicated OID resolves to its first row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity uses the full bill constructor, so it carries parent as its bill entity
            // and the caller's tableKey.
            result = new ECO_ActivityTypeActualPrice(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
