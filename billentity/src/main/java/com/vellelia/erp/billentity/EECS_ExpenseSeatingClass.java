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
 * EECS_ExpenseSeatingClass(EECS_ExpenseSeatingClass)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseSeatingClass extends AbstractTableEntity {
    /**
     * Table key constant, used both as the default tableKey of a standalone row and as the table
     * name in the static load lookup.
     */
    public static final String EECS_ExpenseSeatingClass = "EECS_ExpenseSeatingClass";
    /**
     * Initialization-on-demand holder: INSTANCE is built with the no-argument constructor the
     * first time getInstance runs, and JVM class initialization makes that creation happen once
     * even when several threads call at the same time.
     */
    private static class LazyHolder {
        private static final EECS_ExpenseSeatingClass INSTANCE = new EECS_ExpenseSeatingClass();
    }

    public static EECS_ExpenseSeatingClass getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Leaves the entity without any data, context or row; it is used for the shared instance
     * returned by getInstance.
     */
    protected EECS_ExpenseSeatingClass() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill document: it records the owning billEntity and the key
     * of the table inside that document, which can differ from the class's own table name.
     */
    public EECS_ExpenseSeatingClass(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no owning bill; tableKey is fixed to this class's table name and
     * billEntity is not set here.
     */
    public EECS_ExpenseSeatingClass(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseSeatingClass;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String StandardControl = "StandardControl";
    /**
     * Maps each field key to its column name, with key and value equal here; getColumnNameByKey
     * reads it, so a key not listed resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StandardControl", StandardControl);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStandardControl() throws Throwable {
        return value_String(StandardControl);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks a row up by primary value; a null or empty result raises throwTableEntityNotNullError
     * with that value, and the entity then wraps row 0 using primaryValue as its oid instead of
     * reading it back from the row.
     */
    public static EECS_ExpenseSeatingClass load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EECS_ExpenseSeatingClass, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EECS_ExpenseSeatingClass.class, primaryValue);
        }
        return new EECS_ExpenseSeatingClass(context, data, primaryValue, 0);
    }

    public static List<EECS_ExpenseSeatingClass> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_ExpenseSeatingClass> clz, final Map<Long, EECS_ExpenseSeatingClass> map) throws Throwable {
        List<EECS_ExpenseSeatingClass> result = null;

        // The table is looked up inside the parent's document under tableKey; when it exists, the
        // EntityArrayList is built from context, parent, tableKey, clz and the caller's map,
        // otherwise the list comes from EntityUtil.newSmallArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_ExpenseSeatingClass>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EECS_ExpenseSeatingClass getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_ExpenseSeatingClass result = null;

        // Returns null when the table is missing, empty, or has no row whose system OID column
        // equals oid.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, the first index bks[0] is used; passing parent
            // makes getBillEntity return it for this entity.
            result = new EECS_ExpenseSeatingClass(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
