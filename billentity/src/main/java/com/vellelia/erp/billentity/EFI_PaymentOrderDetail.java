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
 * EFI_PaymentOrderDetail(EFI_PaymentOrderDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentOrderDetail extends AbstractTableEntity {
    /**
     * Table key of this entity. It is also the fixed tableKey when an entity is built without a
     * parent bill.
     */
    public static final String EFI_PaymentOrderDetail = "EFI_PaymentOrderDetail";
    protected EFI_PaymentOrderDetail() {
        super();
    }
    
    /**
     * Bill-aware form: keeps the parent bill, which getBillEntity returns, and the table key under
     * which the row was found in that bill's document.
     */
    public EFI_PaymentOrderDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: billEntity is not set here, and tableKey is fixed to
     * EFI_PaymentOrderDetail.
     */
    public EFI_PaymentOrderDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentOrderDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Binds this detail table to the FI_PaymentOrder bill key, the same bill key that
        // EFI_PaymentGLAccountDtl returns.
        return FI_PaymentOrder.FI_PaymentOrder;
    }
    
    public static final String CurMoney = "CurMoney";
    public static final String ExpenseReimbursementSOID = "ExpenseReimbursementSOID";
    public static final String IsPrepayment = "IsPrepayment";
    public static final String IsWriteOff = "IsWriteOff";
    public static final String OID = "OID";
    public static final String PrepaymentMoney = "PrepaymentMoney";
    public static final String PurchaseOrderNo = "PurchaseOrderNo";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String VendorID = "VendorID";
    /**
     * Field-key to column-name map for getColumnNameByKey, with each key equal to its column name.
     * IsPrepayment and SpecialGLID are mapped here but have no getters in this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurMoney", CurMoney);
        key2ColumnNames.put("ExpenseReimbursementSOID", ExpenseReimbursementSOID);
        key2ColumnNames.put("IsPrepayment", IsPrepayment);
        key2ColumnNames.put("IsWriteOff", IsWriteOff);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PrepaymentMoney", PrepaymentMoney);
        key2ColumnNames.put("PurchaseOrderNo", PurchaseOrderNo);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both money getters return BigDecimal through value_BigDecimal, so amounts keep exact decimal
     * scale rather than double rounding.
     */
    public BigDecimal getCurMoney() throws Throwable {
        return value_BigDecimal(CurMoney);
    }
    
    public Long getExpenseReimbursementSOID() throws Throwable {
        return value_Long(ExpenseReimbursementSOID);
    }
    
    /**
     * The write-off flag is read as an int, so callers compare it with numbers.
     */
    public int getIsWriteOff() throws Throwable {
        return value_Int(IsWriteOff);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPrepaymentMoney() throws Throwable {
        return value_BigDecimal(PrepaymentMoney);
    }
    
    public String getPurchaseOrderNo() throws Throwable {
        return value_String(PurchaseOrderNo);
    }
    
    /**
     * SrcOID and SrcSOID are read as boxed Longs and can be null when the columns are empty.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    /**
     * Returns the VendorID column as a boxed Long.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EFI_PaymentOrderDetail_Loader bound to this context.
     */
    public static EFI_PaymentOrderDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentOrderDetail_Loader(context);
    }
    /**
     * Builds the detail list from the parent bill's document. If the document holds a table under
     * tableKey, the result is an EntityArrayList built from the parent, tableKey, clz and the
     * caller's map. Otherwise it is the list from EntityUtil.newSmallArrayList.
     */
    public static List<EFI_PaymentOrderDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PaymentOrderDetail> clz, final Map<Long, EFI_PaymentOrderDetail> map) throws Throwable {
        List<EFI_PaymentOrderDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PaymentOrderDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row of the parent document by OID. It returns null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static EFI_PaymentOrderDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PaymentOrderDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid. Only the first
            // returned index is used, so with duplicate OIDs the other rows are not returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the bill-aware constructor, so the entity reports the parent it was found
            // in and the same tableKey.
            result = new EFI_PaymentOrderDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
