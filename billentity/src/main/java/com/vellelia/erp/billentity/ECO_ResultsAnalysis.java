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
 * ECO_ResultsAnalysis(ECO_ResultsAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultsAnalysis extends AbstractTableEntity {
    /**
     * Table key for the four-argument constructor and the loader; the six-argument constructor
     * uses the caller's key.
     */
    public static final String ECO_ResultsAnalysis = "ECO_ResultsAnalysis";
    /**
     * Runs only the superclass no-argument constructor.
     */
    protected ECO_ResultsAnalysis() {
        super();
    }
    
    /**
     * Child-row binding: stores the parent bill entity for getBillEntity and takes tableKey from
     * the caller, as getTableEntitie does with the key it looked up.
     */
    public ECO_ResultsAnalysis(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding used by the loader's load and loadList; tableKey is fixed and billEntity
     * is not assigned here.
     */
    public ECO_ResultsAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultsAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the CO_ResultsAnalysis bill through that bill's key constant.
        return CO_ResultsAnalysis.CO_ResultsAnalysis;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String DiffChangeMoney = "DiffChangeMoney";
    public static final String DiffMoney = "DiffMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderIDItemKey = "ProductionOrderIDItemKey";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    public static final String TranCode = "TranCode";
    public static final String ValueType = "ValueType";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Identity map from key to column name; getColumnNameByKey answers null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("DiffChangeMoney", DiffChangeMoney);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ProductionOrderIDItemKey", ProductionOrderIDItemKey);
        key2ColumnNames.put("ResultsAnalysisVersionID", ResultsAnalysisVersionID);
        key2ColumnNames.put("TranCode", TranCode);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the typed value_ helpers, so Long columns return Long and
     * int columns return int.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining, e.g.
     * ra.setFiscalYear(y).setFiscalPeriod(p).setDiffMoney(d).
     */
    public ECO_ResultsAnalysis setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * DiffChangeMoney has a setter but no getter in this class.
     */
    public ECO_ResultsAnalysis setDiffChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffChangeMoney, value);
        return this;
    }
    
    /**
     * Read through value_BigDecimal, the same type the setter accepts.
     */
    public BigDecimal getDiffMoney() throws Throwable {
        return value_BigDecimal(DiffMoney);
    }
    
    public ECO_ResultsAnalysis setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are int columns and can also be used as loader conditions.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ECO_ResultsAnalysis setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ResultsAnalysis setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is written as a String and has no getter here.
     */
    public ECO_ResultsAnalysis setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getProductionOrderID() throws Throwable {
        return value_Long(ProductionOrderID);
    }
    
    public ECO_ResultsAnalysis setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    /**
     * Written as a String next to ProductionOrderID; this class offers no getter for it.
     */
    public ECO_ResultsAnalysis setProductionOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(ProductionOrderIDItemKey, value);
        return this;
    }
    
    public Long getResultsAnalysisVersionID() throws Throwable {
        return value_Long(ResultsAnalysisVersionID);
    }
    
    public ECO_ResultsAnalysis setResultsAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultsAnalysisVersionID, value);
        return this;
    }
    
    public String getTranCode() throws Throwable {
        return value_String(TranCode);
    }
    
    public ECO_ResultsAnalysis setTranCode(String value) throws Throwable {
        valueByColumnName(TranCode, value);
        return this;
    }
    
    /**
     * ValueType is an int column, also usable as a loader condition.
     */
    public int getValueType() throws Throwable {
        return value_Int(ValueType);
    }
    
    public ECO_ResultsAnalysis setValueType(int value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    public Long getWIPRowMarkID() throws Throwable {
        return value_Long(WIPRowMarkID);
    }
    
    public ECO_ResultsAnalysis setWIPRowMarkID(Long value) throws Throwable {
        valueByColumnName(WIPRowMarkID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identifier is the OID column of the bound row.
        return getOID();
    }
    
    /**
     * Returns a new loader with no conditions; filters such as FiscalYear and FiscalPeriod are
     * chained on before loading.
     */
    public static ECO_ResultsAnalysis_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ResultsAnalysis_Loader(context);
    }
    public static List<ECO_ResultsAnalysis> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultsAnalysis> clz, final Map<Long, ECO_ResultsAnalysis> map) throws Throwable {
        List<ECO_ResultsAnalysis> result = null;

        // The parent's document is checked for a DataTable under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // If present, the list is an EntityArrayList bound to the given arguments; otherwise
            // an empty small list is returned, never null.
            result = new EntityArrayList<ECO_ResultsAnalysis>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_ResultsAnalysis getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultsAnalysis result = null;

        // Returns null when the table is missing or has no rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Collects the row indexes whose OID equals oid; a null or empty answer returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is bound, e.g. indexes {2, 7} give an entity on row 2 with the
            // parent and tableKey attached.
            result = new ECO_ResultsAnalysis(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
