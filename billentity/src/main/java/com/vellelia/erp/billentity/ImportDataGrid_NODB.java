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
 * ImportDataGrid_NODB(ImportDataGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class ImportDataGrid_NODB extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as tableKey, and ImportData uses it to
     * reach this table in the document.
     */
    public static final String ImportDataGrid_NODB = "ImportDataGrid_NODB";
    /**
     * Protected no-argument constructor for an entity that is not bound to a row.
     */
    protected ImportDataGrid_NODB() {
        super();
    }
    
    /**
     * Binds the entity to one row. The superclass receives the table, the OID and the row index,
     * while the owning bill and the table key are kept here. ImportData.newImportDataGrid_NODB
     * creates row entities this way.
     */
    public ImportDataGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row with no owner. billEntity is not assigned here, and tableKey is the
     * class constant.
     */
    public ImportDataGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ImportDataGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the owning bill's key, ImportData, not this table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImportData.ImportData;
    }
    
    public static final String CauseError = "CauseError";
    public static final String ColumnData = "ColumnData";
    public static final String FileName = "FileName";
    public static final String MessageType = "MessageType";
    public static final String OID = "OID";
    public static final String SequenceNumber = "SequenceNumber";
    public static final String SheetName = "SheetName";
    /**
     * Column-key map with seven entries. Each key maps to the identical string, so a lookup only
     * accepts known keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CauseError", CauseError);
        key2ColumnNames.put("ColumnData", ColumnData);
        key2ColumnNames.put("FileName", FileName);
        key2ColumnNames.put("MessageType", MessageType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SequenceNumber", SequenceNumber);
        key2ColumnNames.put("SheetName", SheetName);
    }

    /**
     * Unknown keys give null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can be chained.
     */
    public ImportDataGrid_NODB setCauseError(String value) throws Throwable {
        valueByColumnName(CauseError, value);
        return this;
    }
    
    public ImportDataGrid_NODB setColumnData(String value) throws Throwable {
        valueByColumnName(ColumnData, value);
        return this;
    }
    
    public ImportDataGrid_NODB setFileName(String value) throws Throwable {
        valueByColumnName(FileName, value);
        return this;
    }
    
    public ImportDataGrid_NODB setMessageType(String value) throws Throwable {
        valueByColumnName(MessageType, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The sequence number is written as an int. The other settable columns here take strings.
     */
    public ImportDataGrid_NODB setSequenceNumber(int value) throws Throwable {
        valueByColumnName(SequenceNumber, value);
        return this;
    }
    
    public ImportDataGrid_NODB setSheetName(String value) throws Throwable {
        valueByColumnName(SheetName, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over tableKey that shares map with the caller. When the document
     * lacks the table, it returns a new small list from EntityUtil, so the result is never null.
     */
    public static List<ImportDataGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ImportDataGrid_NODB> clz, final Map<Long, ImportDataGrid_NODB> map) throws Throwable {
        List<ImportDataGrid_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ImportDataGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row with the given system OID. Returns null when the table is missing or empty, or
     * when no row matches. If several rows match, only the first index from fastFilter is used.
     */
    public static ImportDataGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ImportDataGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ImportDataGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
