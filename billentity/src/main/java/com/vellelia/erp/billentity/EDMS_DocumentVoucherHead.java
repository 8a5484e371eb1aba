/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDMS_DocumentVoucherHead(EDMS_DocumentVoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentVoucherHead extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, and load passes it
     * to the lookup, so it must name the table that the lookup reads.
     */
    public static final String EDMS_DocumentVoucherHead = "EDMS_DocumentVoucherHead";
    /**
     * Leaves context, data and row to whatever the superclass no-argument constructor sets.
     */
    protected EDMS_DocumentVoucherHead() {
        super();
    }
    
    /**
     * Wraps one row of data. rowIndex picks the row, oid is recorded as its primary value, and
     * tableKey is fixed to this table. Several entities can share one DataTable at different row
     * indexes, as the loader's loadList does.
     */
    public EDMS_DocumentVoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_DocumentVoucherHead;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key, unlike the link table, which returns the
     * key declared on DMS_DocumentVoucher.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each field key is also the column name: every constant's value is the same text as its name.
     * The getters and setters below pass these keys straight to the superclass accessors.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentPart = "DocumentPart";
    public static final String DocumentTypeCode = "DocumentTypeCode";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String DocumentVersion = "DocumentVersion";
    public static final String IsDeletion = "IsDeletion";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String SuperiorDocumentPart = "SuperiorDocumentPart";
    public static final String SuperiorDocumentVersion = "SuperiorDocumentVersion";
    public static final String SuperiorDocumentVoucherID = "SuperiorDocumentVoucherID";
    public static final String VersionStatus = "VersionStatus";
    /**
     * Maps each of the twelve field keys to its column name; every entry is an identity pair, for
     * example "Notes" maps to "Notes". The loader's orderBy reads this map, so a key that is not
     * registered here yields a null column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentPart", DocumentPart);
        key2ColumnNames.put("DocumentTypeCode", DocumentTypeCode);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("DocumentVersion", DocumentVersion);
        key2ColumnNames.put("IsDeletion", IsDeletion);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SuperiorDocumentPart", SuperiorDocumentPart);
        key2ColumnNames.put("SuperiorDocumentVersion", SuperiorDocumentVersion);
        key2ColumnNames.put("SuperiorDocumentVoucherID", SuperiorDocumentVoucherID);
        key2ColumnNames.put("VersionStatus", VersionStatus);
    }

    /**
     * Returns null for any key that is not among the twelve registered above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getDocumentPart() throws Throwable {
        return value_String(DocumentPart);
    }
    
    public String getDocumentTypeCode() throws Throwable {
        return value_String(DocumentTypeCode);
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public String getDocumentVersion() throws Throwable {
        return value_String(DocumentVersion);
    }
    
    /**
     * IsDeletion is read as an int through value_Int rather than as a boolean.
     */
    public int getIsDeletion() throws Throwable {
        return value_Int(IsDeletion);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSuperiorDocumentVoucherID() throws Throwable {
        return value_Long(SuperiorDocumentVoucherID);
    }
    
    public int getVersionStatus() throws Throwable {
        return value_Int(VersionStatus);
    }
    
    /**
     * Writes VersionStatus into the bound row and returns this, so setter calls can be chained.
     */
    public EDMS_DocumentVoucherHead setVersionStatus(int value) throws Throwable {
        valueByColumnName(VersionStatus, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the row this entity points at.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder bound to this context. Callers add filters on the returned loader and
     * then call one of its load methods.
     */
    public static EDMS_DocumentVoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDMS_DocumentVoucherHead_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value is primaryValue. A null or zero-row result is passed,
     * with the class and the key, to throwTableEntityNotNullError before row 0 of data is wrapped.
     */
    public static EDMS_DocumentVoucherHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EDMS_DocumentVoucherHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EDMS_DocumentVoucherHead.class, primaryValue);
        }
        return new EDMS_DocumentVoucherHead(context, data, primaryValue, 0);
    }

}
