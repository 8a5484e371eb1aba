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
 * EDMS_SelectDocumentType(EDMS_SelectDocumentType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_SelectDocumentType extends AbstractTableEntity {
    /**
     * Wraps one row of a DataTable as a typed record for a selected document: type id and code,
     * notes, path, select flag, uploader, upload time and a workstation application id. Accessors
     * read and write named columns through the base class, which resolves keys to column names
     * with key2ColumnNames. The static finders locate the table under tableKey in a parent bill's
     * document. They wrap either every row of it as a list or the single row whose OID matches.
     * primaryID ties the entity's identity to the row's OID column.
     */
    public static final String EDMS_SelectDocumentType = "EDMS_SelectDocumentType";
    protected EDMS_SelectDocumentType() {
        super();
    }
    
    /**
     * Row-in-bill form: records the owning bill for getBillEntity and keeps the caller's tableKey,
     * which may differ from the class constant.
     */
    public EDMS_SelectDocumentType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: tableKey falls back to the class constant, and billEntity is not assigned
     * here.
     */
    public EDMS_SelectDocumentType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_SelectDocumentType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from the DMS_SelectDocumentType class rather than from this table's
     * name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_SelectDocumentType.DMS_SelectDocumentType;
    }
    
    public static final String DocumentTypeCode = "DocumentTypeCode";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Path = "Path";
    public static final String SelectField = "SelectField";
    public static final String UploadOperatorID = "UploadOperatorID";
    public static final String UploadTime = "UploadTime";
    public static final String WorkstationApplicationID = "WorkstationApplicationID";
    /**
     * Nine keys, each mapped to an equal column name, so any key outside this set resolves to null
     * in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentTypeCode", DocumentTypeCode);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Path", Path);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("UploadOperatorID", UploadOperatorID);
        key2ColumnNames.put("UploadTime", UploadTime);
        key2ColumnNames.put("WorkstationApplicationID", WorkstationApplicationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Only a setter exists for the type code, so nothing here reads it back.
     */
    public EDMS_SelectDocumentType setDocumentTypeCode(String value) throws Throwable {
        valueByColumnName(DocumentTypeCode, value);
        return this;
    }
    
    /**
     * The document type id is read as a Long; the setter below writes the same column.
     */
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public EDMS_SelectDocumentType setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public EDMS_SelectDocumentType setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Path is read through value_String; there is no setter for it here.
     */
    public String getPath() throws Throwable {
        return value_String(Path);
    }
    
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * The uploader id is read as a Long and has no setter here.
     */
    public Long getUploadOperatorID() throws Throwable {
        return value_Long(UploadOperatorID);
    }
    
    /**
     * UploadTime is read through value_String, so it comes back as a String rather than a date
     * type.
     */
    public String getUploadTime() throws Throwable {
        return value_String(UploadTime);
    }
    
    /**
     * The workstation application id is read as a Long and pairs with the setter that follows.
     */
    public Long getWorkstationApplicationID() throws Throwable {
        return value_Long(WorkstationApplicationID);
    }
    
    public EDMS_SelectDocumentType setWorkstationApplicationID(Long value) throws Throwable {
        valueByColumnName(WorkstationApplicationID, value);
        return this;
    }
    
    /**
     * The primary id comes from the row's OID column, not from the oid given at construction.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the document lacks the table, this returns an empty small list, not null. Otherwise it
     * returns an EntityArrayList built from the caller's class and map.
     */
    public static List<EDMS_SelectDocumentType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_SelectDocumentType> clz, final Map<Long, EDMS_SelectDocumentType> map) throws Throwable {
        List<EDMS_SelectDocumentType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_SelectDocumentType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EDMS_SelectDocumentType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_SelectDocumentType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The method returns null when the table is missing, has no rows, or has no row with this
        // OID.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter lists the indexes of rows whose system OID equals oid; the first index
            // wins, so {2, 5} wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDMS_SelectDocumentType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
