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
 * EFI_PushPaymentOrderDtl(EFI_PushPaymentOrderDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PushPaymentOrderDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor; the six-argument one takes its key
     * from the caller.
     */
    public static final String EFI_PushPaymentOrderDtl = "EFI_PushPaymentOrderDtl";
    protected EFI_PushPaymentOrderDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill: it records the parent bill entity and the caller's
     * table key, which the four-argument form leaves unset and fixed respectively.
     */
    public EFI_PushPaymentOrderDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EFI_PushPaymentOrderDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PushPaymentOrderDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the plain table entities, this reports the key held in
     * FI_PushPaymentOrderQuery.FI_PushPaymentOrderQuery.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_PushPaymentOrderQuery.FI_PushPaymentOrderQuery;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String VendorID = "VendorID";
    /**
     * Identity map from key to column name; unknown keys give null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The parent's document is asked for the table under tableKey; if present, an EntityArrayList
     * tied to the parent, key, class and caller's map is returned, else a list from
     * EntityUtil.newSmallArrayList. The DataTable itself is only tested, not passed on.
     */
    public static List<EFI_PushPaymentOrderDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PushPaymentOrderDtl> clz, final Map<Long, EFI_PushPaymentOrderDtl> map) throws Throwable {
        List<EFI_PushPaymentOrderDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PushPaymentOrderDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_PushPaymentOrderDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PushPaymentOrderDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and null is returned.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indices whose system OID equals oid; null or none returns
            // null, otherwise the first index is used, e.g. OIDs 5, 7, 9 with oid 7 give row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the six-argument constructor, so the entity keeps the parent as
            // billEntity and the caller's tableKey.
            result = new EFI_PushPaymentOrderDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
