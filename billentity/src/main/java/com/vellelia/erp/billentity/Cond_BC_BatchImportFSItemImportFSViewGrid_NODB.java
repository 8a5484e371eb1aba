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
 * Cond_BC_BatchImportFSItemImportFSViewGrid_NODB(Cond_BC_BatchImportFSItemImportFSViewGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class Cond_BC_BatchImportFSItemImportFSViewGrid_NODB extends AbstractTableEntity {
    /**
     * Table key constant. Because it shares the class name, the bare identifier
     * Cond_BC_BatchImportFSItemImportFSViewGrid_NODB inside this class means this String. The
     * four-argument constructor stores it as the default tableKey.
     */
    public static final String Cond_BC_BatchImportFSItemImportFSViewGrid_NODB = "Cond_BC_BatchImportFSItemImportFSViewGrid_NODB";
    /**
     * The protected no-argument constructor binds no context, row or owning bill; those stay at
     * whatever the superclass leaves them.
     */
    protected Cond_BC_BatchImportFSItemImportFSViewGrid_NODB() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill. It also records the
     * table key the row was looked up under, which getTableEntitie passes through exactly as the
     * caller gave it.
     */
    public Cond_BC_BatchImportFSItemImportFSViewGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without an owning bill, tableKey falls back to this class's own table name, and billEntity
     * is not assigned here.
     */
    public Cond_BC_BatchImportFSItemImportFSViewGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Cond_BC_BatchImportFSItemImportFSViewGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Row metadata is resolved against the Cond_BC_BatchImportFSItem bill key, not against this
     * table's own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return Cond_BC_BatchImportFSItem.Cond_BC_BatchImportFSItem;
    }
    
    public static final String FSItemID = "FSItemID";
    public static final String OID = "OID";
    /**
     * Each key maps to a column of identical text, for example "OID" to "OID". The static block
     * below fills the map once, when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * This is a plain HashMap lookup, so any key other than FSItemID or OID returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary identifier is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document holds a table under tableKey, returns a table-backed
     * EntityArrayList; clz and map are handed straight to that list.
     */
    public static List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> clz, final Map<Long, Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> map) throws Throwable {
        List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            // If no such table exists, the method returns the list from
            // EntityUtil.newSmallArrayList() instead of building a table-backed one.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID equals oid. It returns null when the table is absent, when it
     * has no rows, or when no row matches.
     */
    public static Cond_BC_BatchImportFSItemImportFSViewGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Cond_BC_BatchImportFSItemImportFSViewGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips filtering an empty table, so result stays null in that case.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array from fastFilter means no row carries this oid, so null
            // is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows carry the same oid, only the first index, bks[0], is used.
            result = new Cond_BC_BatchImportFSItemImportFSViewGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
