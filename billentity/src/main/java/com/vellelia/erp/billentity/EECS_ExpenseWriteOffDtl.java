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
 * EECS_ExpenseWriteOffDtl(EECS_ExpenseWriteOffDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseWriteOffDtl extends AbstractTableEntity {
    /**
     * Gives typed read and write access to rows of the EECS_ExpenseWriteOffDtl table, whose bill
     * key is ECS_ExpenseReimbursement. Entities are reached through the parent bill's document by
     * getTableEntities and getTableEntitie. Setters write through the inherited valueByColumnName
     * and return the entity, so several columns can be set in one chain. Getters read through
     * value_Long and value_BigDecimal. Money columns are BigDecimal, and ExpenseRequisitionSOID is
     * a Long column that can be both read and written.
     */
    public static final String EECS_ExpenseWriteOffDtl = "EECS_ExpenseWriteOffDtl";
    protected EECS_ExpenseWriteOffDtl() {
        super();
    }
    
    /**
     * Document-bound form. It keeps the parent bill and the caller's table key.
     */
    public EECS_ExpenseWriteOffDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It assigns no bill entity, and tableKey is fixed to this table's own key.
     */
    public EECS_ExpenseWriteOffDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseWriteOffDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_ExpenseReimbursement as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseReimbursement.ECS_ExpenseReimbursement;
    }
    
    public static final String BorrowBalance = "BorrowBalance";
    public static final String BorrowMoney = "BorrowMoney";
    public static final String ExpenseRequisitionSOID = "ExpenseRequisitionSOID";
    public static final String HasRepaymentMoney = "HasRepaymentMoney";
    public static final String HasWriteOffMoney = "HasWriteOffMoney";
    public static final String OID = "OID";
    public static final String RefundMoney = "RefundMoney";
    public static final String WriteOffMoney = "WriteOffMoney";
    /**
     * Each of the eight keys maps to an identical column name. Keys that are not listed resolve to
     * null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BorrowBalance", BorrowBalance);
        key2ColumnNames.put("BorrowMoney", BorrowMoney);
        key2ColumnNames.put("ExpenseRequisitionSOID", ExpenseRequisitionSOID);
        key2ColumnNames.put("HasRepaymentMoney", HasRepaymentMoney);
        key2ColumnNames.put("HasWriteOffMoney", HasWriteOffMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefundMoney", RefundMoney);
        key2ColumnNames.put("WriteOffMoney", WriteOffMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes into the bound row's BorrowBalance column. Because the setter returns this, chains
     * such as setBorrowMoney(m).setBorrowBalance(b).setHasWriteOffMoney(w) fill a row in one
     * expression.
     */
    public EECS_ExpenseWriteOffDtl setBorrowBalance(BigDecimal value) throws Throwable {
        valueByColumnName(BorrowBalance, value);
        return this;
    }
    
    public EECS_ExpenseWriteOffDtl setBorrowMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BorrowMoney, value);
        return this;
    }
    
    public Long getExpenseRequisitionSOID() throws Throwable {
        return value_Long(ExpenseRequisitionSOID);
    }
    
    /**
     * Unlike OID, which is only read here, this Long column can also be written.
     */
    public EECS_ExpenseWriteOffDtl setExpenseRequisitionSOID(Long value) throws Throwable {
        valueByColumnName(ExpenseRequisitionSOID, value);
        return this;
    }
    
    /**
     * HasRepaymentMoney and HasWriteOffMoney are write-only here. No getters are declared for
     * them.
     */
    public EECS_ExpenseWriteOffDtl setHasRepaymentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HasRepaymentMoney, value);
        return this;
    }
    
    public EECS_ExpenseWriteOffDtl setHasWriteOffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HasWriteOffMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RefundMoney can only be read here. WriteOffMoney below has both a getter and a setter.
     */
    public BigDecimal getRefundMoney() throws Throwable {
        return value_BigDecimal(RefundMoney);
    }
    
    public BigDecimal getWriteOffMoney() throws Throwable {
        return value_BigDecimal(WriteOffMoney);
    }
    
    public EECS_ExpenseWriteOffDtl setWriteOffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(WriteOffMoney, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row, not the constructor's oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey. If the document
     * has no such table, returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EECS_ExpenseWriteOffDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseWriteOffDtl> clz, final Map<Long, EECS_ExpenseWriteOffDtl> map) throws Throwable {
        List<EECS_ExpenseWriteOffDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseWriteOffDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with OID equal to oid.
     * Otherwise the entity is built on the first index that fastFilter returns: for matches {2, 6}
     * it binds row 2.
     */
    public static EECS_ExpenseWriteOffDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseWriteOffDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EECS_ExpenseWriteOffDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
