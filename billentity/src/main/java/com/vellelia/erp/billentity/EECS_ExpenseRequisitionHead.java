/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EECS_ExpenseRequisitionHead(EECS_ExpenseRequisitionHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseRequisitionHead extends AbstractTableEntity {
    /**
     * Default table key, used for standalone entities and for EntityContext lookups by key.
     */
    public static final String EECS_ExpenseRequisitionHead = "EECS_ExpenseRequisitionHead";
    protected EECS_ExpenseRequisitionHead() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill's document. It stores the bill and the table key supplied
     * by the caller.
     */
    public EECS_ExpenseRequisitionHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for standalone rows. tableKey becomes the default name and billEntity is left
     * unassigned.
     */
    public EECS_ExpenseRequisitionHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseRequisitionHead;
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
    
    public static final String BorrowBalance = "BorrowBalance";
    public static final String BorrowID = "BorrowID";
    public static final String BorrowMoney = "BorrowMoney";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HasRepaymentMoney = "HasRepaymentMoney";
    public static final String HasWriteOffMoney = "HasWriteOffMoney";
    public static final String IsBorrow = "IsBorrow";
    public static final String IsCostOrProject = "IsCostOrProject";
    public static final String OID = "OID";
    public static final String PaymentOrderSOID = "PaymentOrderSOID";
    public static final String SOID = "SOID";
    public static final String Status = "Status";
    /**
     * Maps each of the fourteen keys to an identical column name. Unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BorrowBalance", BorrowBalance);
        key2ColumnNames.put("BorrowID", BorrowID);
        key2ColumnNames.put("BorrowMoney", BorrowMoney);
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("HasRepaymentMoney", HasRepaymentMoney);
        key2ColumnNames.put("HasWriteOffMoney", HasWriteOffMoney);
        key2ColumnNames.put("IsBorrow", IsBorrow);
        key2ColumnNames.put("IsCostOrProject", IsCostOrProject);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentOrderSOID", PaymentOrderSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Status", Status);
    }

    /**
     * HashMap lookup, so an unmapped key yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money columns are read as BigDecimal.
     */
    public BigDecimal getBorrowBalance() throws Throwable {
        return value_BigDecimal(BorrowBalance);
    }
    
    /**
     * Setters write by column name and return this, so e.g.
     * setBorrowBalance(b).setHasRepaymentMoney(r) chains.
     */
    public EECS_ExpenseRequisitionHead setBorrowBalance(BigDecimal value) throws Throwable {
        valueByColumnName(BorrowBalance, value);
        return this;
    }
    
    public BigDecimal getBorrowMoney() throws Throwable {
        return value_BigDecimal(BorrowMoney);
    }
    
    /**
     * Writes an int status. No getter for it exists in this class.
     */
    public EECS_ExpenseRequisitionHead setBusinessStatus(int value) throws Throwable {
        valueByColumnName(BusinessStatus, value);
        return this;
    }
    
    /**
     * Read through value_String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Returns the HasRepaymentMoney column as a BigDecimal.
     */
    public BigDecimal getHasRepaymentMoney() throws Throwable {
        return value_BigDecimal(HasRepaymentMoney);
    }
    
    /**
     * Writes the repayment amount by column name and returns this.
     */
    public EECS_ExpenseRequisitionHead setHasRepaymentMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HasRepaymentMoney, value);
        return this;
    }
    
    /**
     * Returns the HasWriteOffMoney column as a BigDecimal.
     */
    public BigDecimal getHasWriteOffMoney() throws Throwable {
        return value_BigDecimal(HasWriteOffMoney);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getIsCostOrProject() throws Throwable {
        return value_Int(IsCostOrProject);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the Long by column name and returns this.
     */
    public EECS_ExpenseRequisitionHead setPaymentOrderSOID(Long value) throws Throwable {
        valueByColumnName(PaymentOrderSOID, value);
        return this;
    }
    
    /**
     * Primary key is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EECS_ExpenseRequisitionHead_Loader. Conditions are added on it before loading.
     */
    public static EECS_ExpenseRequisitionHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseRequisitionHead_Loader(context);
    }
    
    /**
     * Direct load by primary key, bypassing any loader conditions.
     */
    public static EECS_ExpenseRequisitionHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EECS_ExpenseRequisitionHead, primaryValue);
        // Both a null and an empty table mean not found. The not-null error helper receives the
        // class and the key asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EECS_ExpenseRequisitionHead.class, primaryValue);
        }
        // The entity is built on row 0 with the requested key as its OID, not one read from the
        // row.
        return new EECS_ExpenseRequisitionHead(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table when it exists, or a new list from
     * EntityUtil.newSmallArrayList when the document has no such table.
     */
    public static List<EECS_ExpenseRequisitionHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseRequisitionHead> clz, final Map<Long, EECS_ExpenseRequisitionHead> map) throws Throwable {
        List<EECS_ExpenseRequisitionHead> result = null;

        // The table is found by the caller's tableKey in the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseRequisitionHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID in the parent's table. Returns null when the table is missing
     * or empty or the OID is not present.
     */
    public static EECS_ExpenseRequisitionHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseRequisitionHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used, so {1, 5} gives the entity at row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps a link to the parent bill and the caller's tableKey.
            result = new EECS_ExpenseRequisitionHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
