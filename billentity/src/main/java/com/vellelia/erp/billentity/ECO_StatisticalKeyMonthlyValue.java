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
 * ECO_StatisticalKeyMonthlyValue(ECO_StatisticalKeyMonthlyValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalKeyMonthlyValue extends AbstractTableEntity {
    /**
     * Key of the table these rows belong to. The four-argument constructor and the loader both use
     * this key, while the two static lookups at the end take their table key from the caller
     * instead.
     */
    public static final String ECO_StatisticalKeyMonthlyValue = "ECO_StatisticalKeyMonthlyValue";
    /**
     * Protected no-argument constructor. Code outside the package and subclasses obtains rows
     * through the public constructors, the loader or the static lookups.
     */
    protected ECO_StatisticalKeyMonthlyValue() {
        super();
    }
    
    /**
     * Ties a row to an owning bill entity and an explicit table key, with rowIndex giving the
     * row's position inside data. getTableEntitie uses this form, so the row it returns reports
     * the parent through getBillEntity and keeps the key it was found under.
     */
    public ECO_StatisticalKeyMonthlyValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor, used by the loader. tableKey is fixed to this table's own key,
     * and billEntity is not assigned here, so getBillEntity returns whatever the base class holds.
     */
    public ECO_StatisticalKeyMonthlyValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticalKeyMonthlyValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from the CO_StatisticalKeyMonthlyValue constant. The other two
     * entities in this package return null here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_StatisticalKeyMonthlyValue.CO_StatisticalKeyMonthlyValue;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String Quantity = "Quantity";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each of the twelve column keys to its column name. Every entry maps a key to an equal
     * string, so the map acts as the set of column names this entity recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Looks the key up in key2ColumnNames. A key that is not listed yields null, because
     * HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through the inherited valueByColumnName under its column constant and
     * returns this, so calls can be chained, e.g.
     * row.setCostCenterID(c).setFiscalYear(y).setFiscalPeriod(p).
     */
    public ECO_StatisticalKeyMonthlyValue setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take a primitive int, so these two columns cannot be set to null
     * through their setters, unlike the Long id columns.
     */
    public ECO_StatisticalKeyMonthlyValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Reads the system OID column as a Long. primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_StatisticalKeyMonthlyValue setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    /**
     * Quantity is read and written as a BigDecimal. These accessors apply no rounding or scale
     * change of their own.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ECO_StatisticalKeyMonthlyValue setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    public ECO_StatisticalKeyMonthlyValue setStatisticalKeyID(Long value) throws Throwable {
        valueByColumnName(StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary identifier is simply the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries. It returns a new loader bound to context; chain its filter methods,
     * then call load or loadList.
     */
    public static ECO_StatisticalKeyMonthlyValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_StatisticalKeyMonthlyValue_Loader(context);
    }
    /**
     * Builds the row list for tableKey from the parent's document. When get_impl finds that table,
     * the result is an EntityArrayList over it, with clz and map passed along. When get_impl
     * returns null, the result is a new list from EntityUtil.newSmallArrayList. parent must be
     * non-null, since parent.document is read directly.
     */
    public static List<ECO_StatisticalKeyMonthlyValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_StatisticalKeyMonthlyValue> clz, final Map<Long, ECO_StatisticalKeyMonthlyValue> map) throws Throwable {
        List<ECO_StatisticalKeyMonthlyValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_StatisticalKeyMonthlyValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_StatisticalKeyMonthlyValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_StatisticalKeyMonthlyValue result = null;

        // If the table is absent or has no rows, the method returns null without filtering.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match returns null. If duplicate OIDs occur, e.g. fastFilter returns {4, 9}, only
            // row 4 becomes the entity.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_StatisticalKeyMonthlyValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
