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
 * EPS_ProjectBudgetDocumentDtl(EPS_ProjectBudgetDocumentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectBudgetDocumentDtl extends AbstractTableEntity {
    /**
     * Table name; the four-argument constructor uses it as the default tableKey.
     */
    public static final String EPS_ProjectBudgetDocumentDtl = "EPS_ProjectBudgetDocumentDtl";
    /**
     * Creates an entity with no context, data or row, and assigns neither billEntity nor tableKey.
     */
    protected EPS_ProjectBudgetDocumentDtl() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data within a bill and keeps the bill and the key it used.
     * getTableEntitie builds its results this way.
     */
    public EPS_ProjectBudgetDocumentDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row with no owning bill. billEntity is not assigned here, and tableKey is fixed
     * to this table's name.
     */
    public EPS_ProjectBudgetDocumentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectBudgetDocumentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the superclass the key constant of PS_ProjectBudgetDocument as the bill key, tying
     * these detail rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_ProjectBudgetDocument.PS_ProjectBudgetDocument;
    }
    
    /**
     * Column keys. Each value equals the constant's own name and is passed directly to the typed
     * getter and the setters.
     */
    public static final String Amount = "Amount";
    public static final String BudgetType = "BudgetType";
    public static final String BudgetYear = "BudgetYear";
    public static final String CostCategoryID = "CostCategoryID";
    public static final String CostOrderID = "CostOrderID";
    public static final String Currency = "Currency";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalYear = "FiscalYear";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String ValueType = "ValueType";
    public static final String WBSElement = "WBSElement";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Key-to-column lookup, filled once at class initialization with identical keys and values. A
     * column missing from it makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Amount", Amount);
        key2ColumnNames.put("BudgetType", BudgetType);
        key2ColumnNames.put("BudgetYear", BudgetYear);
        key2ColumnNames.put("CostCategoryID", CostCategoryID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("WBSElement", WBSElement);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Exact-match HashMap lookup, so an unknown or differently cased key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Amount is the only column here that can be read as well as written, apart from OID.
     */
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    /**
     * Setters write a single column through valueByColumnName and return this, so a row can be
     * filled in one chain.
     */
    public EPS_ProjectBudgetDocumentDtl setAmount(BigDecimal value) throws Throwable {
        valueByColumnName(Amount, value);
        return this;
    }
    
    /**
     * BudgetType, BudgetYear, FiscalYear and ValueType take a primitive int, which is boxed on the
     * way, so these setters cannot store null.
     */
    public EPS_ProjectBudgetDocumentDtl setBudgetType(int value) throws Throwable {
        valueByColumnName(BudgetType, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setBudgetYear(int value) throws Throwable {
        valueByColumnName(BudgetYear, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setCostCategoryID(Long value) throws Throwable {
        valueByColumnName(CostCategoryID, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    /**
     * Currency and CurrencyID are separate Long columns, as are WBSElement and WBSElementID. Each
     * setter writes only its own column.
     */
    public EPS_ProjectBudgetDocumentDtl setCurrency(Long value) throws Throwable {
        valueByColumnName(Currency, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Money and Amount are separate BigDecimal columns. Setting one leaves the other unchanged,
     * and no scale or rounding is applied here.
     */
    public EPS_ProjectBudgetDocumentDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Read by primaryID, so the OID column is always taken as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_ProjectBudgetDocumentDtl setValueType(int value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setWBSElement(Long value) throws Throwable {
        valueByColumnName(WBSElement, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary ID is the current OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EPS_ProjectBudgetDocumentDtl_Loader bound to context.
     */
    public static EPS_ProjectBudgetDocumentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectBudgetDocumentDtl_Loader(context);
    }
    /**
     * Returns a list backed by the table under tableKey when parent.document holds one, even if it
     * is empty. Otherwise it returns a new small list from EntityUtil. clz and map pass through
     * unchanged.
     */
    public static List<EPS_ProjectBudgetDocumentDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectBudgetDocumentDtl> clz, final Map<Long, EPS_ProjectBudgetDocumentDtl> map) throws Throwable {
        List<EPS_ProjectBudgetDocumentDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectBudgetDocumentDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row's OID system field equals
     * oid.
     */
    public static EPS_ProjectBudgetDocumentDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectBudgetDocumentDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Duplicate OIDs resolve to the first matching index; for example, {0, 3} gives row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_ProjectBudgetDocumentDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
