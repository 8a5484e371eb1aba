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
 * EMM_PaymentRequestDetail(EMM_PaymentRequestDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PaymentRequestDetail extends AbstractTableEntity {
    /**
     * Default table key, stored by the four-argument constructor and used by the static load.
     */
    public static final String EMM_PaymentRequestDetail = "EMM_PaymentRequestDetail";
    protected EMM_PaymentRequestDetail() {
        super();
    }
    
    /**
     * Builds a row inside a bill document, keeping the parent bill and the caller's tableKey.
     * getTableEntitie builds entities this way.
     */
    public EMM_PaymentRequestDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row read directly, as in the static load. tableKey becomes EMM_PaymentRequestDetail
     * and billEntity is left unassigned.
     */
    public EMM_PaymentRequestDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PaymentRequestDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Holds a parent only when the six-argument constructor set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names MM_PaymentRequest as the owning bill key, unlike the payment config tables, which
        // name MM_IncomingInvoice.
        return MM_PaymentRequest.MM_PaymentRequest;
    }
    
    public static final String AppMoney = "AppMoney";
    public static final String DocumentType = "DocumentType";
    public static final String InvoiceSubDtlOID = "InvoiceSubDtlOID";
    public static final String OID = "OID";
    public static final String SrcSOID = "SrcSOID";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    /**
     * Column key to column name map with identical strings on both sides. getColumnNameByKey
     * returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AppMoney", AppMoney);
        key2ColumnNames.put("DocumentType", DocumentType);
        key2ColumnNames.put("InvoiceSubDtlOID", InvoiceSubDtlOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getAppMoney() throws Throwable {
        return value_BigDecimal(AppMoney);
    }
    
    /**
     * DocumentType is read as an int through value_Int. The meaning of its values is not set here.
     */
    public int getDocumentType() throws Throwable {
        return value_Int(DocumentType);
    }
    
    /**
     * InvoiceSubDtlOID and SrcSOID are Long IDs read from this row.
     */
    public Long getInvoiceSubDtlOID() throws Throwable {
        return value_Long(InvoiceSubDtlOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    public static EMM_PaymentRequestDetail load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // A null or empty lookup result goes to throwTableEntityNotNullError with primaryValue.
        DataTable data = EntityContext.findTableEntityData(context, EMM_PaymentRequestDetail, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PaymentRequestDetail.class, primaryValue);
        }
        // The entity is built on row 0, with primaryValue taken as its oid.
        return new EMM_PaymentRequestDetail(context, data, primaryValue, 0);
    }

    public static List<EMM_PaymentRequestDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PaymentRequestDetail> clz, final Map<Long, EMM_PaymentRequestDetail> map) throws Throwable {
        List<EMM_PaymentRequestDetail> result = null;

        // Looks up the table by tableKey in the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // An existing table yields an EntityArrayList bound to parent, tableKey, clz and map.
            result = new EntityArrayList<EMM_PaymentRequestDetail>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields the list from EntityUtil.newSmallArrayList instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, when it has no rows, or when no row has this oid.
     */
    public static EMM_PaymentRequestDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PaymentRequestDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses only the first matching index, so a duplicate OID on a later row is never
            // reached.
            result = new EMM_PaymentRequestDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
