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
 * Table0_ImpDomainTRQueue(Table0_ImpDomainTRQueue)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_ImpDomainTRQueue extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor assigns it as tableKey when the caller
     * gives no key of its own.
     */
    public static final String Table0_ImpDomainTRQueue = "Table0_ImpDomainTRQueue";
    protected Table0_ImpDomainTRQueue() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the given oid, and records the owning bill
     * entity and the key of the table in that bill's document; getTableEntitie builds rows this
     * way.
     */
    public Table0_ImpDomainTRQueue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Variant without a bill entity: billEntity is not assigned here, and tableKey falls back to
     * the class constant rather than a caller-chosen key.
     */
    public Table0_ImpDomainTRQueue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_ImpDomainTRQueue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ImpDomainTRQueue's bill key as the bill that owns this row table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImpDomainTRQueue.ImpDomainTRQueue;
    }
    
    public static final String ClientCode = "ClientCode";
    public static final String IsSelect_NODB = "IsSelect_NODB";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String StatusItem = "StatusItem";
    public static final String TRCode = "TRCode";
    public static final String UserCode = "UserCode";
    /**
     * Maps each column key to its column name; every entry maps a key to the identical string, and
     * the map is static and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientCode", ClientCode);
        key2ColumnNames.put("IsSelect_NODB", IsSelect_NODB);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StatusItem", StatusItem);
        key2ColumnNames.put("TRCode", TRCode);
        key2ColumnNames.put("UserCode", UserCode);
    }

    /**
     * A key missing from key2ColumnNames yields null, because HashMap.get returns null for absent
     * keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getClientCode() throws Throwable {
        return value_String(ClientCode);
    }
    
    /**
     * The flag is read through value_Int, so callers get an int, not a boolean.
     */
    public int getIsSelect_NODB() throws Throwable {
        return value_Int(IsSelect_NODB);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes value into the StatusItem column of the bound row and returns this, so further
     * setters can be chained on the result.
     */
    public Table0_ImpDomainTRQueue setStatusItem(String value) throws Throwable {
        valueByColumnName(StatusItem, value);
        return this;
    }
    
    public String getTRCode() throws Throwable {
        return value_String(TRCode);
    }
    
    public String getUserCode() throws Throwable {
        return value_String(UserCode);
    }
    
    /**
     * The primary ID is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the bill's document holds a table under tableKey, returns an EntityArrayList over it
     * built from clz and map; otherwise returns a list from EntityUtil.newSmallArrayList, so
     * callers get a list, not null. parent must be non-null, since its document field is read
     * directly.
     */
    public static List<Table0_ImpDomainTRQueue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_ImpDomainTRQueue> clz, final Map<Long, Table0_ImpDomainTRQueue> map) throws Throwable {
        List<Table0_ImpDomainTRQueue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_ImpDomainTRQueue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row whose system OID field
     * equals oid; otherwise wraps the matching row.
     */
    public static Table0_ImpDomainTRQueue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_ImpDomainTRQueue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter returns the indexes of matching rows; null and an empty array both mean
            // no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if the filter returns {3, 7}, the entity is bound to
            // row 3 and row 7 is ignored.
            result = new Table0_ImpDomainTRQueue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
