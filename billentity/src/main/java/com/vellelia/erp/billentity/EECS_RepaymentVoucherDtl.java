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
 * EECS_RepaymentVoucherDtl(EECS_RepaymentVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_RepaymentVoucherDtl extends AbstractTableEntity {
    /**
     * Gives typed access to rows of the EECS_RepaymentVoucherDtl table, whose bill key is
     * ECS_RepaymentVoucher. It has the same money columns as EECS_ExpenseWriteOffDtl, but
     * RepaymentMoney stands where that table has WriteOffMoney. Entities come from the parent
     * bill's document through getTableEntities and getTableEntitie. Setters write through
     * valueByColumnName and return the entity for chaining. Getters read ExpenseRequisitionSOID,
     * OID and RepaymentMoney through value_Long and value_BigDecimal.
     */
    public static final String EECS_RepaymentVoucherDtl = "EECS_RepaymentVoucherDtl";
    protected EECS_RepaymentVoucherDtl() {
        super();
    }
    
    /**
     * Document-bound form. It keeps the parent bill and the caller's table key.
     */
    public EECS_RepaymentVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It assigns no bill entity, and tableKey is this table's own key.
     */
    public EECS_RepaymentVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_RepaymentVoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_RepaymentVoucher as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_RepaymentVoucher.ECS_RepaymentVoucher;
    }
    
    public static final String BorrowBalance = "BorrowBalance";
    public static final String BorrowMoney = "BorrowMoney";
    public static final String ExpenseRequisitionSOID = "ExpenseRequisitionSOID";
    public static final String HasRepaymentMoney = "HasRepaymentMoney";
    public static final String HasWriteOffMoney = "HasWriteOffMoney";
    public static final String OID = "OID";
    public static final String RefundMoney = "RefundMoney";
    public static final String RepaymentMoney = "RepaymentMoney";
    /**
     * Each of the eight keys maps to an identical column name. Unlisted keys resolve to null in
     * getColumnNameByKey.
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
        key2ColumnNames.put("RepaymentMoney", RepaymentMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes BorrowBalance in the bound row and returns this, so calls such as
     * setBorrowMoney(m).setBorrowBalance(b).setRefundMoney(r) fill the row in one chain.
     */
    public EECS_RepaymentVoucherDtl setBorrowBalance(BigDecimal value) throws Throwable {
        valueByColumnName(BorrowBalance, value);
        return this;
    }
    
    public EECS_RepaymentVoucherDtl setBorrowMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BorrowMoney, value);
        return this;
    }
    
    /**
     * ExpenseRequisitionSOID is only read here. EECS_ExpenseWriteOffDtl declares a setter for the
     * same column name.
     */
    public Long getExpenseRequisitionSOID() throws Throwable {
        return value_Long(ExpenseRequisitionSOID);
    }
    
    /**
     * HasRepaymentMoney and HasWriteOffMoney are write-only in this class.
     */
    public EECS_RepaymentVoucherDtl setHasRepaymentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HasRepaymentMoney, value);
        return this;
    }
    
    public EECS_RepaymentVoucherDtl setHasWriteOffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HasWriteOffMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RefundMoney is written here but has no getter. RepaymentMoney below is read but has no
     * setter.
     */
    public EECS_RepaymentVoucherDtl setRefundMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RefundMoney, value);
        return this;
    }
    
    /**
     * Returned as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getRepaymentMoney() throws Throwable {
        return value_BigDecimal(RepaymentMoney);
    }
    
    /**
     * Reads the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey. If the document
     * has no such table, returns EntityUtil.newSmallArrayList.
     */
    public static List<EECS_RepaymentVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_RepaymentVoucherDtl> clz, final Map<Long, EECS_RepaymentVoucherDtl> map) throws Throwable {
        List<EECS_RepaymentVoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_RepaymentVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row whose OID equals oid.
     * Otherwise the first matching index from fastFilter is used: for {3, 8}, row 3.
     */
    public static EECS_RepaymentVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_RepaymentVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EECS_RepaymentVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
