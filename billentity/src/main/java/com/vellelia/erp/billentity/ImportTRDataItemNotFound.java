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
 * ImportTRDataItemNotFound(ImportTRDataItemNotFound)数据库表<br>
 * 
 * @author 示例团队
 */
public class ImportTRDataItemNotFound extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as the tableKey.
     */
    public static final String ImportTRDataItemNotFound = "ImportTRDataItemNotFound";
    /**
     * Protected no-argument constructor for an entity that is not bound to any row.
     */
    protected ImportTRDataItemNotFound() {
        super();
    }
    
    /**
     * Binds the entity to one row. The superclass receives the table, the OID and the row index,
     * while the owning bill and the table key are kept here for getBillEntity and lookups by key.
     */
    public ImportTRDataItemNotFound(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row with no owning bill. billEntity is not assigned here, and tableKey is
     * fixed to the class constant.
     */
    public ImportTRDataItemNotFound(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ImportTRDataItemNotFound;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill is ImportTRansRequest, not the table's own key. The parent bill therefore
     * has a different name from this detail table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImportTRansRequest.ImportTRansRequest;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CodeValue = "CodeValue";
    public static final String ItemKey = "ItemKey";
    public static final String OID = "OID";
    public static final String TableName = "TableName";
    public static final String fieldColumn = "fieldColumn";
    public static final String notFindFileName = "notFindFileName";
    public static final String notFindTRCode = "notFindTRCode";
    public static final String primaryColumn = "primaryColumn";
    public static final String primaryValue = "primaryValue";
    /**
     * Map of all ten column keys. Each key maps to the identical string. Lookups are
     * case-sensitive, so "FieldColumn" won't match the column "fieldColumn".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CodeValue", CodeValue);
        key2ColumnNames.put("ItemKey", ItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TableName", TableName);
        key2ColumnNames.put("fieldColumn", fieldColumn);
        key2ColumnNames.put("notFindFileName", notFindFileName);
        key2ColumnNames.put("notFindTRCode", notFindTRCode);
        key2ColumnNames.put("primaryColumn", primaryColumn);
        key2ColumnNames.put("primaryValue", primaryValue);
    }

    /**
     * Any key outside the map gives null, as HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls such as
     * setTableName(...).setfieldColumn(...) can be chained.
     */
    public ImportTRDataItemNotFound setClientID(String value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ImportTRDataItemNotFound setCodeValue(String value) throws Throwable {
        valueByColumnName(CodeValue, value);
        return this;
    }
    
    public ImportTRDataItemNotFound setItemKey(String value) throws Throwable {
        valueByColumnName(ItemKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read through value_String, so the column is treated as text.
     */
    public String getTableName() throws Throwable {
        return value_String(TableName);
    }
    
    public ImportTRDataItemNotFound setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    /**
     * Accessor names keep the lower-case column names as they stand. For example, getfieldColumn
     * reads the column fieldColumn.
     */
    public String getfieldColumn() throws Throwable {
        return value_String(fieldColumn);
    }
    
    public ImportTRDataItemNotFound setfieldColumn(String value) throws Throwable {
        valueByColumnName(fieldColumn, value);
        return this;
    }
    
    public ImportTRDataItemNotFound setnotFindFileName(String value) throws Throwable {
        valueByColumnName(notFindFileName, value);
        return this;
    }
    
    public ImportTRDataItemNotFound setnotFindTRCode(String value) throws Throwable {
        valueByColumnName(notFindTRCode, value);
        return this;
    }
    
    public String getprimaryColumn() throws Throwable {
        return value_String(primaryColumn);
    }
    
    public ImportTRDataItemNotFound setprimaryColumn(String value) throws Throwable {
        valueByColumnName(primaryColumn, value);
        return this;
    }
    
    /**
     * primaryValue is read and written as a String, whatever type the referenced key has.
     */
    public String getprimaryValue() throws Throwable {
        return value_String(primaryValue);
    }
    
    public ImportTRDataItemNotFound setprimaryValue(String value) throws Throwable {
        valueByColumnName(primaryValue, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over tableKey that shares map with the caller. When the parent's
     * document lacks the table, it returns a new small list from EntityUtil, never null.
     */
    public static List<ImportTRDataItemNotFound> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ImportTRDataItemNotFound> clz, final Map<Long, ImportTRDataItemNotFound> map) throws Throwable {
        List<ImportTRDataItemNotFound> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ImportTRDataItemNotFound>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID equals oid. Returns null when the table is missing or empty,
     * or when no row matches. If several rows match, only the first index in bks is used.
     */
    public static ImportTRDataItemNotFound getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ImportTRDataItemNotFound result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ImportTRDataItemNotFound(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
