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
 * ECO_IO_MakeBudgetDtl(ECO_IO_MakeBudgetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_MakeBudgetDtl extends AbstractTableEntity {
    /**
     * Default table key: the four-argument constructor and the loader use it, while the bill-bound
     * constructor takes its key as a parameter instead.
     */
    public static final String ECO_IO_MakeBudgetDtl = "ECO_IO_MakeBudgetDtl";
    /**
     * Protected no-argument constructor; it sets neither billEntity nor tableKey.
     */
    protected ECO_IO_MakeBudgetDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor used by getTableEntitie: it records the owning bill entity, so
     * getBillEntity returns it, and takes tableKey from the caller instead of the constant.
     */
    public ECO_IO_MakeBudgetDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone constructor used by the loader: billEntity is not assigned here, and tableKey is
     * fixed to ECO_IO_MakeBudgetDtl.
     */
    public ECO_IO_MakeBudgetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IO_MakeBudgetDtl;
    }
    
    /**
     * Returns the parent passed to the bill-bound constructor, or the superclass default for
     * loader-built entities.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the CO_IO_MakeBudget bill key, shared with ECO_IO_MakeBudgetHead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_IO_MakeBudget.CO_IO_MakeBudget;
    }
    
    /**
     * SOID has a key but no getter or setter here; the loader uses it only as a filter column.
     */
    public static final String BackMoney = "BackMoney";
    public static final String Budget = "Budget";
    public static final String CurrencyBudget = "CurrencyBudget";
    public static final String CurrencyID = "CurrencyID";
    public static final String DisplayFiscalYear = "DisplayFiscalYear";
    public static final String FiscalYear = "FiscalYear";
    public static final String InputBackMoney = "InputBackMoney";
    public static final String InputSupplementMoney = "InputSupplementMoney";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String SupplementMoney = "SupplementMoney";
    /**
     * Identity map from key to column name, filled once in the static block; an unknown key gives
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BackMoney", BackMoney);
        key2ColumnNames.put("Budget", Budget);
        key2ColumnNames.put("CurrencyBudget", CurrencyBudget);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DisplayFiscalYear", DisplayFiscalYear);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("InputBackMoney", InputBackMoney);
        key2ColumnNames.put("InputSupplementMoney", InputSupplementMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SupplementMoney", SupplementMoney);
    }

    /**
     * Plain lookup in key2ColumnNames; returns null for keys not mapped above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getBackMoney() throws Throwable {
        return value_BigDecimal(BackMoney);
    }
    
    /**
     * Each setter writes through valueByColumnName under the column constant and returns this, so
     * updates chain, e.g. dtl.setBudget(a).setCurrencyBudget(b).
     */
    public ECO_IO_MakeBudgetDtl setBackMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BackMoney, value);
        return this;
    }
    
    public BigDecimal getBudget() throws Throwable {
        return value_BigDecimal(Budget);
    }
    
    /**
     * Budget and CurrencyBudget are separate columns with separate setters, so setting one does
     * not change the other.
     */
    public ECO_IO_MakeBudgetDtl setBudget(BigDecimal value) throws Throwable {
        valueByColumnName(Budget, value);
        return this;
    }
    
    public BigDecimal getCurrencyBudget() throws Throwable {
        return value_BigDecimal(CurrencyBudget);
    }
    
    public ECO_IO_MakeBudgetDtl setCurrencyBudget(BigDecimal value) throws Throwable {
        valueByColumnName(CurrencyBudget, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * CurrencyID is written as a Long id.
     */
    public ECO_IO_MakeBudgetDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public String getDisplayFiscalYear() throws Throwable {
        return value_String(DisplayFiscalYear);
    }
    
    /**
     * DisplayFiscalYear is a String column kept apart from the int FiscalYear, so setting either
     * one leaves the other as it was.
     */
    public ECO_IO_MakeBudgetDtl setDisplayFiscalYear(String value) throws Throwable {
        valueByColumnName(DisplayFiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYear is read through value_Int as a primitive int, the same type the loader's
     * FiscalYear filter takes.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_IO_MakeBudgetDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public BigDecimal getInputBackMoney() throws Throwable {
        return value_BigDecimal(InputBackMoney);
    }
    
    /**
     * InputBackMoney and BackMoney are distinct columns, and each setter changes only its own.
     */
    public ECO_IO_MakeBudgetDtl setInputBackMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InputBackMoney, value);
        return this;
    }
    
    public BigDecimal getInputSupplementMoney() throws Throwable {
        return value_BigDecimal(InputSupplementMoney);
    }
    
    /**
     * InputSupplementMoney and SupplementMoney are likewise independent columns.
     */
    public ECO_IO_MakeBudgetDtl setInputSupplementMoney(BigDecimal value) throws Throwable {
        valueByColumnName(InputSupplementMoney, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getSupplementMoney() throws Throwable {
        return value_BigDecimal(SupplementMoney);
    }
    
    public ECO_IO_MakeBudgetDtl setSupplementMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SupplementMoney, value);
        return this;
    }
    
    /**
     * Primary id is the OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader on each call; chain FiscalYear and SOID on it, then load.
     */
    public static ECO_IO_MakeBudgetDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_IO_MakeBudgetDtl_Loader(context);
    }
    /**
     * Builds the list of detail entities for a bill. When the parent's document holds a table
     * under tableKey, it returns an EntityArrayList built from context, parent, tableKey, clz and
     * map. Otherwise it returns a small empty list from EntityUtil. The result is never null.
     */
    public static List<ECO_IO_MakeBudgetDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_IO_MakeBudgetDtl> clz, final Map<Long, ECO_IO_MakeBudgetDtl> map) throws Throwable {
        List<ECO_IO_MakeBudgetDtl> result = null;

        // Looks the table up in the parent bill's document by the given key, not by the class
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_IO_MakeBudgetDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID inside the parent bill's document. It returns null when the
     * table is missing, has no rows, or holds no row with that OID.
     */
    public static ECO_IO_MakeBudgetDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_IO_MakeBudgetDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, and result stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Both a null array and an empty one mean no match, and null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the first match only: for indexes {4, 7} the entity is bound to row 4, with the
            // parent and tableKey passed through.
            result = new ECO_IO_MakeBudgetDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
