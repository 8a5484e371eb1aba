/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_SupplyArea(EPP_SupplyArea)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SupplyArea extends AbstractTableEntity {
    /**
     * Table key that serves as the default tableKey for standalone entities and as the table name
     * used in load.
     */
    public static final String EPP_SupplyArea = "EPP_SupplyArea";
    /**
     * The holder class defers creating the shared instance until getInstance first reads INSTANCE,
     * and JVM class initialization creates it exactly once.
     */
    private static class LazyHolder {
        private static final EPP_SupplyArea INSTANCE = new EPP_SupplyArea();
    }

    /**
     * Returns the one LazyHolder instance, which is built with the no-argument constructor and not
     * from any DataTable row.
     */
    public static EPP_SupplyArea getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_SupplyArea() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a parent bill document's table under the caller's
     * tableKey. getTableEntitie uses this constructor after locating the row by OID.
     */
    public EPP_SupplyArea(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load: tableKey falls back to this table's own name, and billEntity
     * is not assigned here.
     */
    public EPP_SupplyArea(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SupplyArea;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Maps each of the four field keys to an identically named column. A key missing from this map
     * makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    /**
     * HashMap.get gives null for an unregistered key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row for primaryValue. If the result is null or has no rows, the not-found error
     * helper is called with the class and key. Otherwise row 0 is wrapped, and its OID is taken
     * from primaryValue rather than read from the data.
     */
    public static EPP_SupplyArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_SupplyArea, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_SupplyArea.class, primaryValue);
        }
        return new EPP_SupplyArea(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList tied to
     * the context, parent, tableKey, class and the caller's map. Otherwise returns a new
     * EntityUtil small list, so callers get a list either way.
     */
    public static List<EPP_SupplyArea> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_SupplyArea> clz, final Map<Long, EPP_SupplyArea> map) throws Throwable {
        List<EPP_SupplyArea> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_SupplyArea>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds rows whose system OID equals oid in the parent document's table under tableKey.
     * Returns null for a missing table, an empty table or no match. With duplicate matches, such
     * as bks {2, 5}, only row 2 is used.
     */
    public static EPP_SupplyArea getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_SupplyArea result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_SupplyArea(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
