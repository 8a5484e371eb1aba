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
 * EFI_PaymentGLAccountDtl(EFI_PaymentGLAccountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentGLAccountDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. It is also the fixed tableKey when an entity is built without a
     * parent bill.
     */
    public static final String EFI_PaymentGLAccountDtl = "EFI_PaymentGLAccountDtl";
    protected EFI_PaymentGLAccountDtl() {
        super();
    }
    
    /**
     * Used for a row that belongs to a loaded bill document. It keeps the parent bill, which
     * getBillEntity returns, and the table key the row was found under, which can differ from the
     * class constant.
     */
    public EFI_PaymentGLAccountDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form with no parent bill: billEntity is not set here, and tableKey is fixed to
     * EFI_PaymentGLAccountDtl.
     */
    public EFI_PaymentGLAccountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentGLAccountDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this detail table to the FI_PaymentOrder bill key, whereas the payment-method
        // tables in this package return null here.
        return FI_PaymentOrder.FI_PaymentOrder;
    }
    
    public static final String OID = "OID";
    public static final String SrcExpenseReimbursementDtlOID = "SrcExpenseReimbursementDtlOID";
    /**
     * Maps field keys to column names for getColumnNameByKey. Each key equals its column name
     * here, and a key that is not in the map resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcExpenseReimbursementDtlOID", SrcExpenseReimbursementDtlOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the OID column of this entity's row. primaryID reuses this value as the entity's
     * identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the source-row OID column as a Long. The value stays null-capable, because value_Long
     * returns a boxed Long.
     */
    public Long getSrcExpenseReimbursementDtlOID() throws Throwable {
        return value_Long(SrcExpenseReimbursementDtlOID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the child list from the parent bill's document. If the document holds a table under
     * tableKey, the result is an EntityArrayList built from the parent, tableKey, clz and the
     * caller's map. Otherwise it is the list from EntityUtil.newSmallArrayList.
     */
    public static List<EFI_PaymentGLAccountDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PaymentGLAccountDtl> clz, final Map<Long, EFI_PaymentGLAccountDtl> map) throws Throwable {
        List<EFI_PaymentGLAccountDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PaymentGLAccountDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of the parent document's table by OID. It returns null when the table is
     * absent, has no rows, or has no row with that OID.
     */
    public static EFI_PaymentGLAccountDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PaymentGLAccountDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid. Only the first
            // returned index is wrapped, so with duplicate OIDs the other matches are not used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and tableKey through the bill-aware constructor, so it
            // reports the same bill it was looked up from.
            result = new EFI_PaymentGLAccountDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
