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
 * EDMS_DocumentVoucherPart(EDMS_DocumentVoucherPart)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherPart extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor fixes tableKey to it.
     */
    public static final String EDMS_DocumentVoucherPart = "EDMS_DocumentVoucherPart";
    protected EDMS_DocumentVoucherPart() {
        super();
    }
    
    /**
     * Binds the row to a parent bill under the caller's tableKey; getTableEntitie builds entities
     * this way.
     */
    public EDMS_DocumentVoucherPart(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row without a parent bill, keyed by the constant table key.
     */
    public EDMS_DocumentVoucherPart(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DocumentVoucherPart;
    }
    
    /**
     * Returns the parent assigned by the six-argument constructor. The four-argument constructor
     * leaves the inherited field untouched.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key declared on DMS_DocumentVoucherPartList, whereas the link
     * table uses DMS_DocumentVoucher.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentVoucherPartList.DMS_DocumentVoucherPartList;
    }
    
    /**
     * Eight field keys, each equal to its column name. Apart from OID, which is only read, each of
     * these fields is only written, through the setters here.
     */
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String VersionStatus = "VersionStatus";
    public static final String VoucherDocumentNumber = "VoucherDocumentNumber";
    public static final String VoucherID = "VoucherID";
    public static final String VoucherPart = "VoucherPart";
    public static final String VoucherVersion = "VoucherVersion";
    /**
     * Identity map from key to column name, read by getColumnNameByKey; an unregistered key gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionStatus", VersionStatus);
        key2ColumnNames.put("VoucherDocumentNumber", VoucherDocumentNumber);
        key2ColumnNames.put("VoucherID", VoucherID);
        key2ColumnNames.put("VoucherPart", VoucherPart);
        key2ColumnNames.put("VoucherVersion", VoucherVersion);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row and returns this, so a caller can fill a row
     * in one chain, for example setVoucherID(id).setVoucherPart(p).setVersionStatus(s).
     */
    public EDMS_DocumentVoucherPart setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherPart setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * VersionStatus is stored as an int.
     */
    public EDMS_DocumentVoucherPart setVersionStatus(int value) throws Throwable {
        valueByColumnName(VersionStatus, value);
        return this;
    }
    
    public EDMS_DocumentVoucherPart setVoucherDocumentNumber(String value) throws Throwable {
        valueByColumnName(VoucherDocumentNumber, value);
        return this;
    }
    
    public EDMS_DocumentVoucherPart setVoucherID(Long value) throws Throwable {
        valueByColumnName(VoucherID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherPart setVoucherPart(String value) throws Throwable {
        valueByColumnName(VoucherPart, value);
        return this;
    }
    
    public EDMS_DocumentVoucherPart setVoucherVersion(String value) throws Throwable {
        valueByColumnName(VoucherVersion, value);
        return this;
    }
    
    /**
     * The OID column of the bound row serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Lists come from the parent document rather than from a query. A table that exists, even an
     * empty one, yields an EntityArrayList over context, parent, tableKey, clz and map; a missing
     * table yields EntityUtil.newSmallArrayList().
     */
    public static List<EDMS_DocumentVoucherPart> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_DocumentVoucherPart> clz, final Map<Long, EDMS_DocumentVoucherPart> map) throws Throwable {
        List<EDMS_DocumentVoucherPart> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_DocumentVoucherPart>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid. Returns null if the table is missing, is empty,
     * or has no match; otherwise wraps the first match from fastFilter, for example a result of
     * {2} wraps row 2.
     */
    public static EDMS_DocumentVoucherPart getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_DocumentVoucherPart result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_DocumentVoucherPart(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
