/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EECS_ExpenseReimbursementAmountDtl(EECS_ExpenseReimbursementAmountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseReimbursementAmountDtl extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor; rows inside a bill take the
     * key passed by their caller.
     */
    public static final String EECS_ExpenseReimbursementAmountDtl = "EECS_ExpenseReimbursementAmountDtl";
    protected EECS_ExpenseReimbursementAmountDtl() {
        super();
    }
    
    /**
     * Builds an entity over a row of a parent bill's table: stores the parent for getBillEntity
     * and the caller's tableKey.
     */
    public EECS_ExpenseReimbursementAmountDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity under the default key with no parent assigned here.
     */
    public EECS_ExpenseReimbursementAmountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseReimbursementAmountDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ECS_ExpenseReimbursement as the owning bill, the same bill returned by
     * EECS_ExpenseReimbursementDtl.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ECS_ExpenseReimbursement.ECS_ExpenseReimbursement;
    }
    
    /**
     * Of these columns only DynInvoiceID, POID and SrcAttachmentOID have setters here; the rest
     * are read through getters, or not at all.
     */
    public static final String DynInvoiceID = "DynInvoiceID";
    public static final String IsSingle = "IsSingle";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ReturnSeatingClassID = "ReturnSeatingClassID";
    public static final String SeatingClassID = "SeatingClassID";
    public static final String SetOutDate = "SetOutDate";
    public static final String SrcAttachmentOID = "SrcAttachmentOID";
    public static final String StartDate = "StartDate";
    public static final String TotalMoney = "TotalMoney";
    /**
     * Ten keys, each mapping to an identical column name; any other key returns null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynInvoiceID", DynInvoiceID);
        key2ColumnNames.put("IsSingle", IsSingle);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ReturnSeatingClassID", ReturnSeatingClassID);
        key2ColumnNames.put("SeatingClassID", SeatingClassID);
        key2ColumnNames.put("SetOutDate", SetOutDate);
        key2ColumnNames.put("SrcAttachmentOID", SrcAttachmentOID);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("TotalMoney", TotalMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDynInvoiceID() throws Throwable {
        return value_Long(DynInvoiceID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * dtl.setPOID(p).setDynInvoiceID(i).setSrcAttachmentOID(a).
     */
    public EECS_ExpenseReimbursementAmountDtl setDynInvoiceID(Long value) throws Throwable {
        valueByColumnName(DynInvoiceID, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, not as a Boolean.
     */
    public int getIsSingle() throws Throwable {
        return value_Int(IsSingle);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * Writes the POID column and returns the same entity for chaining.
     */
    public EECS_ExpenseReimbursementAmountDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * A stored ID of 0 returns the shared empty EECS_ExpenseSeatingClass instance without any
     * lookup; any other ID, e.g. 1234, is loaded through EECS_ExpenseSeatingClass.load with that
     * ID.
     */
    public EECS_ExpenseSeatingClass getReturnSeatingClass() throws Throwable {
        if (value_Long(ReturnSeatingClassID).equals(0L)) {
            return EECS_ExpenseSeatingClass.getInstance();
        } else {
            // The column is read a second time here; the context field is cast to
            // RichDocumentContext because load takes that type.
            return EECS_ExpenseSeatingClass.load((RichDocumentContext)context, value_Long(ReturnSeatingClassID));
        }
    }
    
    public Long getReturnSeatingClassID() throws Throwable {
        return value_Long(ReturnSeatingClassID);
    }
    
    /**
     * Same rule as getReturnSeatingClass but on SeatingClassID: 0 gives the shared empty instance,
     * otherwise the row is loaded by ID.
     */
    public EECS_ExpenseSeatingClass getSeatingClass() throws Throwable {
        if (value_Long(SeatingClassID).equals(0L)) {
            return EECS_ExpenseSeatingClass.getInstance();
        } else {
            return EECS_ExpenseSeatingClass.load((RichDocumentContext)context, value_Long(SeatingClassID));
        }
    }
    
    public Long getSeatingClassID() throws Throwable {
        return value_Long(SeatingClassID);
    }
    
    /**
     * Sets the SrcAttachmentOID column and returns this; there is no matching getter here.
     */
    public EECS_ExpenseReimbursementAmountDtl setSrcAttachmentOID(Long value) throws Throwable {
        valueByColumnName(SrcAttachmentOID, value);
        return this;
    }
    
    /**
     * Primary ID is this row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList bound to
     * that parent, key, class and map; otherwise returns a new small list from EntityUtil.
     */
    public static List<EECS_ExpenseReimbursementAmountDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseReimbursementAmountDtl> clz, final Map<Long, EECS_ExpenseReimbursementAmountDtl> map) throws Throwable {
        List<EECS_ExpenseReimbursementAmountDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseReimbursementAmountDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty or no row carries the given OID; otherwise
     * builds an entity over the first matching row with the parent attached.
     */
    public static EECS_ExpenseReimbursementAmountDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseReimbursementAmountDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives matching row indexes by OID; only bks[0] is used, e.g. {2, 7}
            // builds the entity on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EECS_ExpenseReimbursementAmountDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
