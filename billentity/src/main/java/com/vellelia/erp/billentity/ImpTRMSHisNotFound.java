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
 * ImpTRMSHisNotFound(ImpTRMSHisNotFound)数据库表<br>
 * 
 * @author 示例团队
 */
public class ImpTRMSHisNotFound extends AbstractTableEntity {
    /**
     * This is the table key. The bill-less constructor also uses it as the row's table key.
     */
    public static final String ImpTRMSHisNotFound = "ImpTRMSHisNotFound";
    /**
     * The no-argument constructor only calls the superclass constructor.
     */
    protected ImpTRMSHisNotFound() {
        super();
    }
    
    /**
     * This binds the wrapper to its owning bill and to the table key it came from. rowIndex
     * locates the row in data, and oid is that row's identity.
     */
    public ImpTRMSHisNotFound(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This variant leaves billEntity untouched and fixes the table key to ImpTRMSHisNotFound, so
     * getBillEntity returns whatever the field already held.
     */
    public ImpTRMSHisNotFound(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ImpTRMSHisNotFound;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // This returns the bill given to the longer constructor.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning form is ImpTRQueueSystemHis, the bill class whose newImpTRMSHisNotFound
        // creates these rows.
        return ImpTRQueueSystemHis.ImpTRQueueSystemHis;
    }
    
    /**
     * These are column keys, with their case kept exactly. Several start in lower case, and their
     * setters keep that spelling, as in setfieldColumn.
     */
    public static final String CodeValue = "CodeValue";
    public static final String ItemKey = "ItemKey";
    public static final String OID = "OID";
    public static final String TableName = "TableName";
    public static final String fieldColumn = "fieldColumn";
    public static final String notFindFileName = "notFindFileName";
    public static final String primaryColumn = "primaryColumn";
    public static final String primaryValue = "primaryValue";
    /**
     * Each key maps to the identical column name, so a key missing here makes getColumnNameByKey
     * return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CodeValue", CodeValue);
        key2ColumnNames.put("ItemKey", ItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TableName", TableName);
        key2ColumnNames.put("fieldColumn", fieldColumn);
        key2ColumnNames.put("notFindFileName", notFindFileName);
        key2ColumnNames.put("primaryColumn", primaryColumn);
        key2ColumnNames.put("primaryValue", primaryValue);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its string through valueByColumnName and returns this for chaining.
     */
    public ImpTRMSHisNotFound setCodeValue(String value) throws Throwable {
        valueByColumnName(CodeValue, value);
        return this;
    }
    
    public ImpTRMSHisNotFound setItemKey(String value) throws Throwable {
        valueByColumnName(ItemKey, value);
        return this;
    }
    
    /**
     * OID is read as a Long and also serves as primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ImpTRMSHisNotFound setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    public ImpTRMSHisNotFound setfieldColumn(String value) throws Throwable {
        valueByColumnName(fieldColumn, value);
        return this;
    }
    
    public ImpTRMSHisNotFound setnotFindFileName(String value) throws Throwable {
        valueByColumnName(notFindFileName, value);
        return this;
    }
    
    public ImpTRMSHisNotFound setprimaryColumn(String value) throws Throwable {
        valueByColumnName(primaryColumn, value);
        return this;
    }
    
    /**
     * primaryValue is stored as a String, whatever type the value it records had.
     */
    public ImpTRMSHisNotFound setprimaryValue(String value) throws Throwable {
        valueByColumnName(primaryValue, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent document lacks a table under tableKey, the result is a list from
     * EntityUtil.newSmallArrayList with nothing added. Otherwise the result is an EntityArrayList
     * bound to the context, parent, key, class and map.
     */
    public static List<ImpTRMSHisNotFound> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ImpTRMSHisNotFound> clz, final Map<Long, ImpTRMSHisNotFound> map) throws Throwable {
        List<ImpTRMSHisNotFound> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ImpTRMSHisNotFound>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * This returns null if the table is missing or empty, or if no row carries this OID.
     */
    public static ImpTRMSHisNotFound getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ImpTRMSHisNotFound result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of the rows matching the OID, and the first one is
            // used. For example, {2, 6} wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ImpTRMSHisNotFound(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
