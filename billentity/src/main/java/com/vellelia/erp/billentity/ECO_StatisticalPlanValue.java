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
 * ECO_StatisticalPlanValue(ECO_StatisticalPlanValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalPlanValue extends AbstractTableEntity {
    /**
     * Table name of this entity. The four-argument constructor stores it as tableKey, and
     * ECO_StatisticalPlanValue_Loader passes it to its superclass as the table to query.
     */
    public static final String ECO_StatisticalPlanValue = "ECO_StatisticalPlanValue";
    protected ECO_StatisticalPlanValue() {
        super();
    }
    
    /**
     * Binds the row to a parent bill and to the caller's table key, so a row found inside a bill
     * document keeps the key under which that document holds it. rowIndex picks the row inside
     * data, and oid is that row's identity.
     */
    public ECO_StatisticalPlanValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. tableKey becomes this class's own table name, and
     * billEntity is not assigned here, so it keeps whatever the superclass constructor left.
     */
    public ECO_StatisticalPlanValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticalPlanValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent set by the six-argument constructor. Rows built by the loader get the
        // field as the superclass left it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the CO_StatisticalKeyValuePlan bill as the bill key this table's metadata is tied
        // to.
        return CO_StatisticalKeyValuePlan.CO_StatisticalKeyValuePlan;
    }
    
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String StatisKeyQuantity = "StatisKeyQuantity";
    public static final String StatisMaxQuantity = "StatisMaxQuantity";
    public static final String StatiscalKeyCategory = "StatiscalKeyCategory";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    public static final String VersionID = "VersionID";
    /**
     * Maps each field key to its column name. Every one of the eleven entries maps a key to the
     * identical string, so a listed key comes back unchanged.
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
        key2ColumnNames.put("StatiscalKeyCategory", StatiscalKeyCategory);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks the key up in key2ColumnNames. Any key not listed there, such as "Foo", yields
        // null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and then returns this, so updates chain, for
     * example setFiscalYear(2024).setFiscalPeriod(3).setVersionID(id).
     */
    public ECO_StatisticalPlanValue setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * The int is boxed on its way into valueByColumnName. FiscalYear below works the same way.
     */
    public ECO_StatisticalPlanValue setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long. primaryID uses it as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getStatisKeyQuantity() throws Throwable {
        return value_BigDecimal(StatisKeyQuantity);
    }
    
    public ECO_StatisticalPlanValue setStatisKeyQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StatisKeyQuantity, value);
        return this;
    }
    
    public BigDecimal getStatisMaxQuantity() throws Throwable {
        return value_BigDecimal(StatisMaxQuantity);
    }
    
    public ECO_StatisticalPlanValue setStatisMaxQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(StatisMaxQuantity, value);
        return this;
    }
    
    /**
     * The key is spelled StatiscalKeyCategory, the same as the constant and the map entry, so all
     * three stay in step.
     */
    public String getStatiscalKeyCategory() throws Throwable {
        return value_String(StatiscalKeyCategory);
    }
    
    public ECO_StatisticalPlanValue setStatiscalKeyCategory(String value) throws Throwable {
        valueByColumnName(StatiscalKeyCategory, value);
        return this;
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    public ECO_StatisticalPlanValue setStatisticalKeyID(Long value) throws Throwable {
        valueByColumnName(StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalPlanValue setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's primary identity is its OID column value.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no filter values, so conditions from an earlier query do
     * not carry over.
     */
    public static ECO_StatisticalPlanValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_StatisticalPlanValue_Loader(context);
    }
    /**
     * Lists the rows that the parent bill's document holds under tableKey. If the document has no
     * such table, the result is a list from EntityUtil.newSmallArrayList() rather than null.
     * Otherwise context, parent, key, class and map are all handed to EntityArrayList.
     */
    public static List<ECO_StatisticalPlanValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_StatisticalPlanValue> clz, final Map<Long, ECO_StatisticalPlanValue> map) throws Throwable {
        List<ECO_StatisticalPlanValue> result = null;

        // Reads the table directly from the parent's document. A null result means that document
        // has no table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_StatisticalPlanValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the one row whose OID equals oid. Returns null when the table is absent, has no rows,
     * or has no matching row.
     */
    public static ECO_StatisticalPlanValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_StatisticalPlanValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of the rows whose system OID column equals oid. A null or empty
            // result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first match. If bks is {4, 7}, the entity wraps row 4 and is bound to
            // parent and tableKey.
            result = new ECO_StatisticalPlanValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
