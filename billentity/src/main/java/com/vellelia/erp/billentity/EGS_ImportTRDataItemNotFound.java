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
 * EGS_ImportTRDataItemNotFound(EGS_ImportTRDataItemNotFound)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRDataItemNotFound extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as the default tableKey,
     * and the loader hands it to its superclass as the table to query.
     */
    public static final String EGS_ImportTRDataItemNotFound = "EGS_ImportTRDataItemNotFound";
    /**
     * Leaves context, data and row unset; being protected, only subclasses and code in this
     * package can create such an empty instance.
     */
    protected EGS_ImportTRDataItemNotFound() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, a table owned by billEntity under tableKey;
     * getTableEntitie uses this form so the row keeps its link to the parent bill and to the key
     * it was found under.
     */
    public EGS_ImportTRDataItemNotFound(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader, where no parent bill is known: billEntity is not assigned here, and
     * tableKey is always this table's own key, whatever table data came from.
     */
    public EGS_ImportTRDataItemNotFound(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ImportTRDataItemNotFound;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key constant of ImportTRansRequest as the owning bill, so metadata for this
     * table is looked up under that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImportTRansRequest.ImportTRansRequest;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CodeValue = "CodeValue";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String FieldColumn = "FieldColumn";
    public static final String ItemKey = "ItemKey";
    public static final String NotFindFileName = "NotFindFileName";
    public static final String NotFindTRCode = "NotFindTRCode";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PrimaryColumn = "PrimaryColumn";
    public static final String PrimaryValue = "PrimaryValue";
    public static final String TableName = "TableName";
    /**
     * Field key to column name; every key maps to an equal string, so the map works as the set of
     * known fields, and any key not listed, such as "Foo", yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CodeValue", CodeValue);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("FieldColumn", FieldColumn);
        key2ColumnNames.put("ItemKey", ItemKey);
        key2ColumnNames.put("NotFindFileName", NotFindFileName);
        key2ColumnNames.put("NotFindTRCode", NotFindTRCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PrimaryColumn", PrimaryColumn);
        key2ColumnNames.put("PrimaryValue", PrimaryValue);
        key2ColumnNames.put("TableName", TableName);
    }

    /**
     * Answers from key2ColumnNames only, so an unknown key gives null rather than an error here.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setTableName(t).setPrimaryColumn(c).setPrimaryValue(v) fills three columns of the same row.
     */
    public EGS_ImportTRDataItemNotFound setClientID(String value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EGS_ImportTRDataItemNotFound setCodeValue(String value) throws Throwable {
        valueByColumnName(CodeValue, value);
        return this;
    }
    
    public EGS_ImportTRDataItemNotFound setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public String getFieldColumn() throws Throwable {
        return value_String(FieldColumn);
    }
    
    public EGS_ImportTRDataItemNotFound setFieldColumn(String value) throws Throwable {
        valueByColumnName(FieldColumn, value);
        return this;
    }
    
    public EGS_ImportTRDataItemNotFound setItemKey(String value) throws Throwable {
        valueByColumnName(ItemKey, value);
        return this;
    }
    
    public EGS_ImportTRDataItemNotFound setNotFindFileName(String value) throws Throwable {
        valueByColumnName(NotFindFileName, value);
        return this;
    }
    
    public String getNotFindTRCode() throws Throwable {
        return value_String(NotFindTRCode);
    }
    
    public EGS_ImportTRDataItemNotFound setNotFindTRCode(String value) throws Throwable {
        valueByColumnName(NotFindTRCode, value);
        return this;
    }
    
    /**
     * Read as a Long from the OID column; primaryID delegates here, so the row's identity is
     * exactly this column's value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_ImportTRDataItemNotFound setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public String getPrimaryColumn() throws Throwable {
        return value_String(PrimaryColumn);
    }
    
    public EGS_ImportTRDataItemNotFound setPrimaryColumn(String value) throws Throwable {
        valueByColumnName(PrimaryColumn, value);
        return this;
    }
    
    public String getPrimaryValue() throws Throwable {
        return value_String(PrimaryValue);
    }
    
    public EGS_ImportTRDataItemNotFound setPrimaryValue(String value) throws Throwable {
        valueByColumnName(PrimaryValue, value);
        return this;
    }
    
    public String getTableName() throws Throwable {
        return value_String(TableName);
    }
    
    public EGS_ImportTRDataItemNotFound setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds a fresh loader on each call, so conditions added to one loader never leak into
     * another.
     */
    public static EGS_ImportTRDataItemNotFound_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ImportTRDataItemNotFound_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it,
     * passing map through unchanged; when it does not, returns an empty small list instead of
     * null, so callers can always iterate the result.
     */
    public static List<EGS_ImportTRDataItemNotFound> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ImportTRDataItemNotFound> clz, final Map<Long, EGS_ImportTRDataItemNotFound> map) throws Throwable {
        List<EGS_ImportTRDataItemNotFound> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ImportTRDataItemNotFound>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or no row's OID system column equals
     * oid; when several rows match, only the first index from fastFilter is wrapped.
     */
    public static EGS_ImportTRDataItemNotFound getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ImportTRDataItemNotFound result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ImportTRDataItemNotFound(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
