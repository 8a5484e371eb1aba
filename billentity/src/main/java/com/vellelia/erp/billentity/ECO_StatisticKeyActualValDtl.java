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
 * ECO_StatisticKeyActualValDtl(ECO_StatisticKeyActualValDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticKeyActualValDtl extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor applies it, while the six-argument one
     * keeps the caller's key.
     */
    public static final String ECO_StatisticKeyActualValDtl = "ECO_StatisticKeyActualValDtl";
    protected ECO_StatisticKeyActualValDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the owning bill under the caller's table key. getTableEntitie
     * creates entities this way.
     */
    public ECO_StatisticKeyActualValDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Assigns no bill entity, and it fixes tableKey to this class's name.
     */
    public ECO_StatisticKeyActualValDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_StatisticKeyActualValDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_StatisticalKeyActualValue as the bill that owns this table.
        return CO_StatisticalKeyActualValue.CO_StatisticalKeyActualValue;
    }
    
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String ItemControllingAreaID = "ItemControllingAreaID";
    public static final String ItemFiscalPeriod = "ItemFiscalPeriod";
    public static final String ItemFiscalYear = "ItemFiscalYear";
    public static final String ItemVersionID = "ItemVersionID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String Quantity = "Quantity";
    public static final String StatisticalKeyCat = "StatisticalKeyCat";
    public static final String StatisticalKeyID = "StatisticalKeyID";
    /**
     * Identity map from the twelve keys to column names of the same spelling, built once in the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("ItemControllingAreaID", ItemControllingAreaID);
        key2ColumnNames.put("ItemFiscalPeriod", ItemFiscalPeriod);
        key2ColumnNames.put("ItemFiscalYear", ItemFiscalYear);
        key2ColumnNames.put("ItemVersionID", ItemVersionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StatisticalKeyCat", StatisticalKeyCat);
        key2ColumnNames.put("StatisticalKeyID", StatisticalKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the current row through the inherited typed accessors. IDs come back as
     * Long, the fiscal period, fiscal year and StatisticalKeyCat as primitive int, and
     * OrderCategory as a String.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getItemControllingAreaID() throws Throwable {
        return value_Long(ItemControllingAreaID);
    }
    
    /**
     * Returned as a primitive int, so callers receive a plain number and never a null reference.
     */
    public int getItemFiscalPeriod() throws Throwable {
        return value_Int(ItemFiscalPeriod);
    }
    
    public int getItemFiscalYear() throws Throwable {
        return value_Int(ItemFiscalYear);
    }
    
    public Long getItemVersionID() throws Throwable {
        return value_Long(ItemVersionID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    /**
     * Quantity is the only column this class both reads and writes.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Writes the quantity through valueByColumnName and returns this for chaining. For example,
     * setQuantity(q).getQuantity() reads back the column just written.
     */
    public ECO_StatisticKeyActualValDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Read as an int, while StatisticalKeyID is read as a Long.
     */
    public int getStatisticalKeyCat() throws Throwable {
        return value_Int(StatisticalKeyCat);
    }
    
    public Long getStatisticalKeyID() throws Throwable {
        return value_Long(StatisticalKeyID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the document's table under tableKey, with clz and map passed
     * through. When the table is absent, it falls back to EntityUtil.newSmallArrayList.
     */
    public static List<ECO_StatisticKeyActualValDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_StatisticKeyActualValDtl> clz, final Map<Long, ECO_StatisticKeyActualValDtl> map) throws Throwable {
        List<ECO_StatisticKeyActualValDtl> result = null;

        // get_impl returns null when the document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_StatisticKeyActualValDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid. It returns null for a missing or empty table, or
     * when no row matches.
     */
    public static ECO_StatisticKeyActualValDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_StatisticKeyActualValDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows matching oid on the system OID column.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match counts. For example, {1, 6} gives an entity on row 1.
            result = new ECO_StatisticKeyActualValDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
