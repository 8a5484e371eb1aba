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
 * EDMS_DocumentVoucherVersion(EDMS_DocumentVoucherVersion)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherVersion extends AbstractTableEntity {
    /**
     * Table key constant assigned as tableKey by the four-argument constructor.
     */
    public static final String EDMS_DocumentVoucherVersion = "EDMS_DocumentVoucherVersion";
    protected EDMS_DocumentVoucherVersion() {
        super();
    }
    
    /**
     * Creates a row owned by a parent bill entity under the key the caller supplies;
     * getTableEntitie uses this form with the row index it found.
     */
    public EDMS_DocumentVoucherVersion(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates a row with no parent bill, using the constant as tableKey.
     */
    public EDMS_DocumentVoucherVersion(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DocumentVoucherVersion;
    }
    
    /**
     * Gives the bill entity stored by the six-argument constructor, or the inherited default when
     * the four-argument constructor was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key declared on DMS_DocumentVoucherVersionList, distinct from the part
     * table's DMS_DocumentVoucherPartList.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentVoucherVersionList.DMS_DocumentVoucherVersionList;
    }
    
    /**
     * Same eight keys as the part table, each equal to its column name. OID has only a getter, and
     * each of the other seven has only a setter.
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
     * Key-to-column map in which every entry maps a name to itself; getColumnNameByKey returns
     * null for a key that is not in it.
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
     * Every setter here stores its value into the bound row and returns this, for example
     * setVoucherVersion(v).setNotes(n) writes two columns in one expression.
     */
    public EDMS_DocumentVoucherVersion setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherVersion setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * VersionStatus takes an int, matching the int getter and setter on the head table.
     */
    public EDMS_DocumentVoucherVersion setVersionStatus(int value) throws Throwable {
        valueByColumnName(VersionStatus, value);
        return this;
    }
    
    public EDMS_DocumentVoucherVersion setVoucherDocumentNumber(String value) throws Throwable {
        valueByColumnName(VoucherDocumentNumber, value);
        return this;
    }
    
    public EDMS_DocumentVoucherVersion setVoucherID(Long value) throws Throwable {
        valueByColumnName(VoucherID, value);
        return this;
    }
    
    public EDMS_DocumentVoucherVersion setVoucherPart(String value) throws Throwable {
        valueByColumnName(VoucherPart, value);
        return this;
    }
    
    public EDMS_DocumentVoucherVersion setVoucherVersion(String value) throws Throwable {
        valueByColumnName(VoucherVersion, value);
        return this;
    }
    
    /**
     * The primary ID is read from this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list from the parent's in-memory document instead of a database query. If
     * tableKey names an existing table, with or without rows, the result is an EntityArrayList
     * over context, parent, tableKey, clz and map; otherwise it is whatever
     * EntityUtil.newSmallArrayList() returns.
     */
    public static List<EDMS_DocumentVoucherVersion> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_DocumentVoucherVersion> clz, final Map<Long, EDMS_DocumentVoucherVersion> map) throws Throwable {
        List<EDMS_DocumentVoucherVersion> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_DocumentVoucherVersion>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Locates one row by system OID. A missing table, a table with zero rows, or an empty
     * fastFilter result gives null. With several matches, only bks[0] is used: a result of {4, 9}
     * yields an entity on row 4.
     */
    public static EDMS_DocumentVoucherVersion getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_DocumentVoucherVersion result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_DocumentVoucherVersion(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
