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
 * EMM_PushPaymentRequestDtl(EMM_PushPaymentRequestDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PushPaymentRequestDtl extends AbstractTableEntity {
    /**
     * Default table key, used when an entity is built without a caller-supplied key.
     */
    public static final String EMM_PushPaymentRequestDtl = "EMM_PushPaymentRequestDtl";
    protected EMM_PushPaymentRequestDtl() {
        super();
    }
    
    /**
     * Used by getTableEntitie for a row inside a parent bill's document. It stores both the parent
     * bill and the caller's tableKey, which can differ from the class constant.
     */
    public EMM_PushPaymentRequestDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: sets tableKey to the class constant and leaves billEntity unset, so
     * getBillEntity returns whatever the superclass holds.
     */
    public EMM_PushPaymentRequestDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PushPaymentRequestDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Gives the parent bill only when the six-argument constructor supplied one.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the MM_PushPaymentRequestQuery bill key.
        return MM_PushPaymentRequestQuery.MM_PushPaymentRequestQuery;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentType = "DocumentType";
    public static final String IsPrepayment = "IsPrepayment";
    public static final String OID = "OID";
    public static final String PurchaserID = "PurchaserID";
    public static final String Select_NODB = "Select_NODB";
    public static final String VendorID = "VendorID";
    /**
     * Key-to-column lookup, filled once in the static block. Every one of the seven entries maps a
     * name to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentType", DocumentType);
        key2ColumnNames.put("IsPrepayment", IsPrepayment);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaserID", PurchaserID);
        key2ColumnNames.put("Select_NODB", Select_NODB);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for a key not present in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DocumentType, IsPrepayment and Select_NODB are all read as primitive ints through value_Int.
     */
    public int getDocumentType() throws Throwable {
        return value_Int(DocumentType);
    }
    
    public int getIsPrepayment() throws Throwable {
        return value_Int(IsPrepayment);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchaserID() throws Throwable {
        return value_Long(PurchaserID);
    }
    
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value.
        return getOID();
    }
    
    /**
     * Builds the detail list for a parent bill. If the parent document has a table under tableKey,
     * the result is an EntityArrayList over it, using clz and map. Otherwise result gets
     * EntityUtil's small list instead of staying null.
     */
    public static List<EMM_PushPaymentRequestDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PushPaymentRequestDtl> clz, final Map<Long, EMM_PushPaymentRequestDtl> map) throws Throwable {
        List<EMM_PushPaymentRequestDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PushPaymentRequestDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It gives null when the table is missing or
     * empty, or when no row matches.
     */
    public static EMM_PushPaymentRequestDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PushPaymentRequestDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system column equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. If fastFilter returned {4, 9}, the entity wraps row 4.
            // The given oid is stored as-is rather than read back from the row.
            result = new EMM_PushPaymentRequestDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
