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
 * EDMS_DocumentVoucherLink(EDMS_DocumentVoucherLink)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherLink extends AbstractTableEntity {
    /**
     * Table key constant used by the standalone constructor and by the loader.
     */
    public static final String EDMS_DocumentVoucherLink = "EDMS_DocumentVoucherLink";
    protected EDMS_DocumentVoucherLink() {
        super();
    }
    
    /**
     * Builds a row bound to a parent bill, as getTableEntitie does. tableKey here is the caller's
     * key rather than the constant.
     */
    public EDMS_DocumentVoucherLink(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row, as the loader does. No bill entity is assigned, and tableKey is
     * fixed to the constant.
     */
    public EDMS_DocumentVoucherLink(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DocumentVoucherLink;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; otherwise it returns whatever the
     * inherited field holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key declared on DMS_DocumentVoucher.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentVoucher.DMS_DocumentVoucher;
    }
    
    /**
     * Key constants equal their column names. SOID is registered in the map but has no accessor in
     * this class; the loader can only filter on it.
     */
    public static final String DocumentPart = "DocumentPart";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String DocumentVersion = "DocumentVersion";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String VoucherDocumentNumber = "VoucherDocumentNumber";
    public static final String VoucherID = "VoucherID";
    /**
     * Identity map from the seven field keys to column names, read by getColumnNameByKey, which
     * returns null for an unregistered key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentPart", DocumentPart);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("DocumentVersion", DocumentVersion);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VoucherDocumentNumber", VoucherDocumentNumber);
        key2ColumnNames.put("VoucherID", VoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row and returns this, so a row can be filled in
     * one chain.
     */
    public EDMS_DocumentVoucherLink setDocumentPart(String value) throws Throwable {
        valueByColumnName(DocumentPart, value);
        return this;
    }
    
    public EDMS_DocumentVoucherLink setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherLink setDocumentVersion(String value) throws Throwable {
        valueByColumnName(DocumentVersion, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EDMS_DocumentVoucherLink setVoucherDocumentNumber(String value) throws Throwable {
        valueByColumnName(VoucherDocumentNumber, value);
        return this;
    }
    
    public Long getVoucherID() throws Throwable {
        return value_Long(VoucherID);
    }
    
    public EDMS_DocumentVoucherLink setVoucherID(Long value) throws Throwable {
        valueByColumnName(VoucherID, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context; the filters are defined on
     * EDMS_DocumentVoucherLink_Loader.
     */
    public static EDMS_DocumentVoucherLink_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDMS_DocumentVoucherLink_Loader(context);
    }
    /**
     * Looks up tableKey in the parent's document. If the table exists, even with zero rows, it
     * returns an EntityArrayList bound to context, parent, tableKey, clz and map. If the table is
     * absent, it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<EDMS_DocumentVoucherLink> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_DocumentVoucherLink> clz, final Map<Long, EDMS_DocumentVoucherLink> map) throws Throwable {
        List<EDMS_DocumentVoucherLink> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_DocumentVoucherLink>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's document lacks the table, the table has no rows, or
     * fastFilter finds no row whose system OID equals oid. Otherwise it wraps the first matching
     * row: if fastFilter returned {3, 7}, the entity points at row 3.
     */
    public static EDMS_DocumentVoucherLink getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_DocumentVoucherLink result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_DocumentVoucherLink(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
