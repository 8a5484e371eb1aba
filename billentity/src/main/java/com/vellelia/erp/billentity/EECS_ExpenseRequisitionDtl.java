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
 * EECS_ExpenseRequisitionDtl(EECS_ExpenseRequisitionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseRequisitionDtl extends AbstractTableEntity {
    /**
     * Default table key, applied by the four-argument constructor and passed by the loader.
     */
    public static final String EECS_ExpenseRequisitionDtl = "EECS_ExpenseRequisitionDtl";
    protected EECS_ExpenseRequisitionDtl() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill's document. It stores the owning bill and the given table
     * key.
     */
    public EECS_ExpenseRequisitionDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for standalone rows, such as those built by EECS_ExpenseRequisitionDtl_Loader.
     * tableKey is set to the default name.
     */
    public EECS_ExpenseRequisitionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseRequisitionDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_ExpenseRequisition as the owning bill of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseRequisition.ECS_ExpenseRequisition;
    }
    
    public static final String AccountID = "AccountID";
    public static final String CommitVoucherID = "CommitVoucherID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String CostOrderID = "CostOrderID";
    public static final String ExpenseCategoryID = "ExpenseCategoryID";
    public static final String ExpenseTypeID = "ExpenseTypeID";
    public static final String FundCenterID = "FundCenterID";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String TotalMoney = "TotalMoney";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Key-to-column map. All eleven keys map to identical strings, and unknown keys yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("CommitVoucherID", CommitVoucherID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("ExpenseCategoryID", ExpenseCategoryID);
        key2ColumnNames.put("ExpenseTypeID", ExpenseTypeID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * HashMap lookup, so an absent key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID getters return the raw stored Long, including 0 when no reference is set.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getCommitVoucherID() throws Throwable {
        return value_Long(CommitVoucherID);
    }
    
    /**
     * Writes by column name and returns this, so it chains with other setters.
     */
    public EECS_ExpenseRequisitionDtl setCommitVoucherID(Long value) throws Throwable {
        valueByColumnName(CommitVoucherID, value);
        return this;
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    /**
     * Raw category ID; the matching entity comes from getExpenseCategoryNotNull.
     */
    public Long getExpenseCategoryID() throws Throwable {
        return value_Long(ExpenseCategoryID);
    }
    
    /**
     * No zero check here. The stored ID, including 0, goes straight to ECS_ExpenseCategory.load,
     * unlike getExpenseType.
     */
    public ECS_ExpenseCategory getExpenseCategoryNotNull() throws Throwable {
        return ECS_ExpenseCategory.load((RichDocumentContext)context, value_Long(ExpenseCategoryID));
    }
    
    /**
     * Resolves the expense type ID to an entity.
     */
    public EECS_ExpenseType getExpenseType() throws Throwable {
        // ID 0 returns EECS_ExpenseType.getInstance() without a lookup. Any other ID, e.g. 73, is
        // loaded with load(context, 73).
        if (value_Long(ExpenseTypeID).equals(0L)) {
            return EECS_ExpenseType.getInstance();
        } else {
            return EECS_ExpenseType.load((RichDocumentContext)context, value_Long(ExpenseTypeID));
        }
    }
    
    public Long getExpenseTypeID() throws Throwable {
        return value_Long(ExpenseTypeID);
    }
    
    /**
     * Same as getExpenseType without the zero branch, so ID 0 is passed to EECS_ExpenseType.load.
     */
    public EECS_ExpenseType getExpenseTypeNotNull() throws Throwable {
        return EECS_ExpenseType.load((RichDocumentContext)context, value_Long(ExpenseTypeID));
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is read as an int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * TotalMoney is read as a BigDecimal.
     */
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * Primary key is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader. Conditions such as OID are added on it before one of its load
     * methods runs.
     */
    public static EECS_ExpenseRequisitionDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseRequisitionDtl_Loader(context);
    }
    /**
     * Wraps the parent's table under tableKey in an EntityArrayList. If the document has no such
     * table, a new list from EntityUtil.newSmallArrayList is returned.
     */
    public static List<EECS_ExpenseRequisitionDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseRequisitionDtl> clz, final Map<Long, EECS_ExpenseRequisitionDtl> map) throws Throwable {
        List<EECS_ExpenseRequisitionDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An existing but empty table still takes this branch.
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseRequisitionDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row with the given OID from the parent's table, or null if the table is missing
     * or empty or no row has that OID.
     */
    public static EECS_ExpenseRequisitionDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseRequisitionDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Of all rows whose system OID equals oid, only the first index is used. Returned
            // indexes {4, 9} give row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The result carries the parent bill and the caller's tableKey.
            result = new EECS_ExpenseRequisitionDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
