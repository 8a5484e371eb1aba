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
 * ECO_PPOrderResultsAnalysis(ECO_PPOrderResultsAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderResultsAnalysis extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey and
     * ECO_PPOrderResultsAnalysis_Loader passes it to its base loader, so both refer to the same
     * table.
     */
    public static final String ECO_PPOrderResultsAnalysis = "ECO_PPOrderResultsAnalysis";
    /**
     * Only calls the base constructor; neither billEntity nor tableKey is assigned here.
     */
    protected ECO_PPOrderResultsAnalysis() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as an entity that belongs to a bill; getTableEntitie calls it
     * with the first row whose OID matches, keeps the parent so getBillEntity can return it, and
     * keeps the caller's tableKey, which need not equal the constant above.
     */
    public ECO_PPOrderResultsAnalysis(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read outside any bill; billEntity is not assigned here and
     * tableKey is always the table constant.
     */
    public ECO_PPOrderResultsAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_PPOrderResultsAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key from CO_PPOrderResultsAnalysis's constant, not this table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderResultsAnalysis.CO_PPOrderResultsAnalysis;
    }
    
    /**
     * Column key constants; each value equals its own name, and the accessors below pass them to
     * the base class's typed read and write helpers.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DiffChangeMoney = "DiffChangeMoney";
    public static final String DiffMoney = "DiffMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderDiffMoney = "OrderDiffMoney";
    public static final String ProductDiffMoney = "ProductDiffMoney";
    public static final String ProductMoney = "ProductMoney";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderIDItemKey = "ProductionOrderIDItemKey";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    public static final String TranCode = "TranCode";
    public static final String ValueType = "ValueType";
    /**
     * Static lookup filled once when the class is initialised; every entry maps a key to an
     * identical string, so only these fifteen keys resolve.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DiffChangeMoney", DiffChangeMoney);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderDiffMoney", OrderDiffMoney);
        key2ColumnNames.put("ProductDiffMoney", ProductDiffMoney);
        key2ColumnNames.put("ProductMoney", ProductMoney);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ProductionOrderIDItemKey", ProductionOrderIDItemKey);
        key2ColumnNames.put("ResultsAnalysisVersionID", ResultsAnalysisVersionID);
        key2ColumnNames.put("TranCode", TranCode);
        key2ColumnNames.put("ValueType", ValueType);
    }

    /**
     * Returns null for any key not in key2ColumnNames, for example "OrderItemID", which only the
     * detail table ECO_PPOrderResultsAnalysisD knows.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through the base typed helpers, and setters write through valueByColumnName and
     * return this so calls chain, e.g. setFiscalYear(y).setFiscalPeriod(p).setValueType(v).
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_PPOrderResultsAnalysis setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public BigDecimal getDiffChangeMoney() throws Throwable {
        return value_BigDecimal(DiffChangeMoney);
    }
    
    public ECO_PPOrderResultsAnalysis setDiffChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffChangeMoney, value);
        return this;
    }
    
    public BigDecimal getDiffMoney() throws Throwable {
        return value_BigDecimal(DiffMoney);
    }
    
    public ECO_PPOrderResultsAnalysis setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are exposed as primitive int, so the getters cannot return null.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_PPOrderResultsAnalysis setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_PPOrderResultsAnalysis setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * primaryID delegates here, so the OID column value is what identifies the row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory, ProductMoney, ProductionOrderID, ProductionOrderIDItemKey, TranCode and
     * ValueType have setters only; to read them, pass the key constant to the base helpers.
     */
    public ECO_PPOrderResultsAnalysis setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public BigDecimal getOrderDiffMoney() throws Throwable {
        return value_BigDecimal(OrderDiffMoney);
    }
    
    public ECO_PPOrderResultsAnalysis setOrderDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrderDiffMoney, value);
        return this;
    }
    
    public BigDecimal getProductDiffMoney() throws Throwable {
        return value_BigDecimal(ProductDiffMoney);
    }
    
    public ECO_PPOrderResultsAnalysis setProductDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProductDiffMoney, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis setProductMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProductMoney, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis setProductionOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(ProductionOrderIDItemKey, value);
        return this;
    }
    
    public Long getResultsAnalysisVersionID() throws Throwable {
        return value_Long(ResultsAnalysisVersionID);
    }
    
    public ECO_PPOrderResultsAnalysis setResultsAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultsAnalysisVersionID, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis setTranCode(String value) throws Throwable {
        valueByColumnName(TranCode, value);
        return this;
    }
    
    /**
     * ValueType is written as an int; ECO_PPOrderResultsAnalysis_Loader.ValueType filters on the
     * same column with an int.
     */
    public ECO_PPOrderResultsAnalysis setValueType(int value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: chain the loader's filter methods, then call load, loadNotNull,
     * loadList or loadListNotNull.
     */
    public static ECO_PPOrderResultsAnalysis_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_PPOrderResultsAnalysis_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList over it,
     * with clz and map passed through; otherwise returns an empty small list and ignores clz and
     * map.
     */
    public static List<ECO_PPOrderResultsAnalysis> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_PPOrderResultsAnalysis> clz, final Map<Long, ECO_PPOrderResultsAnalysis> map) throws Throwable {
        List<ECO_PPOrderResultsAnalysis> result = null;

        // A null from get_impl is read as "the document has no such table"; parent and
        // parent.document must be non-null here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_PPOrderResultsAnalysis>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with this OID; when
     * several rows match, the first index wins, e.g. matches {3, 7} wrap row 3.
     */
    public static ECO_PPOrderResultsAnalysis getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_PPOrderResultsAnalysis result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Null and an empty array from fastFilter are both treated as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_PPOrderResultsAnalysis(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
