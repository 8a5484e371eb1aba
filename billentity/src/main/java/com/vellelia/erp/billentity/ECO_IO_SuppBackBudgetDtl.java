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
 * ECO_IO_SuppBackBudgetDtl(ECO_IO_SuppBackBudgetDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_SuppBackBudgetDtl extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it as tableKey, and callers pass it
     * when they ask a document for this table.
     */
    public static final String ECO_IO_SuppBackBudgetDtl = "ECO_IO_SuppBackBudgetDtl";
    /**
     * Leaves context, data and row unset; only the base class's no-argument constructor runs.
     */
    protected ECO_IO_SuppBackBudgetDtl() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill document: it keeps the owning bill entity and the
     * caller's table key, which need not equal the class constant.
     */
    public ECO_IO_SuppBackBudgetDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is set to the class constant, but billEntity is not assigned here,
     * so getBillEntity returns whatever the base class holds.
     */
    public ECO_IO_SuppBackBudgetDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_IO_SuppBackBudgetDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names CO_IO_SupplementBackBudget as the bill this table belongs to;
        // ECO_IO_SuppBackBudgetHead returns the same key, so the two tables share one bill.
        return CO_IO_SupplementBackBudget.CO_IO_SupplementBackBudget;
    }
    
    public static final String BudgetMoney = "BudgetMoney";
    public static final String BudgetType = "BudgetType";
    public static final String CostOrderID = "CostOrderID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DisplayFiscalYear = "DisplayFiscalYear";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    /**
     * Maps each field key to its column name; every entry maps a key to an identical string, and
     * getColumnNameByKey reads only this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetMoney", BudgetMoney);
        key2ColumnNames.put("BudgetType", BudgetType);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DisplayFiscalYear", DisplayFiscalYear);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys not in the map give null, because HashMap.get returns null for an absent key.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter hands the column name and value to valueByColumnName and returns this, so
     * several columns can be set in one chained expression.
     */
    public ECO_IO_SuppBackBudgetDtl setBudgetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BudgetMoney, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetDtl setBudgetType(String value) throws Throwable {
        valueByColumnName(BudgetType, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetDtl setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public ECO_IO_SuppBackBudgetDtl setDisplayFiscalYear(String value) throws Throwable {
        valueByColumnName(DisplayFiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYear takes a primitive int, so a null year cannot be passed through this setter;
     * Sequence below works the same way.
     */
    public ECO_IO_SuppBackBudgetDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_IO_SuppBackBudgetDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is whatever the OID column holds for this row, read through getOID.
        return getOID();
    }
    
    public static List<ECO_IO_SuppBackBudgetDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_IO_SuppBackBudgetDtl> clz, final Map<Long, ECO_IO_SuppBackBudgetDtl> map) throws Throwable {
        List<ECO_IO_SuppBackBudgetDtl> result = null;

        // The parent's document is asked for the table under tableKey; when it has none, a small
        // empty list from EntityUtil is returned instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The list is bound to the parent, table key, class and the caller's map, so the
            // entities it exposes come from that document table.
            result = new EntityArrayList<ECO_IO_SuppBackBudgetDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_IO_SuppBackBudgetDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_IO_SuppBackBudgetDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is missing, has no rows, or has no row whose OID equals oid.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches; only bks[0] is used, so with
            // bks = {4, 7} the entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_IO_SuppBackBudgetDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
