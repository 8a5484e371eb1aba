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
 * BK_MaterialGroup(BK_MaterialGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialGroup extends AbstractTableEntity {
    /**
     * Table key used by the row constructor, the static load and BK_MaterialGroup_Loader.
     */
    public static final String BK_MaterialGroup = "BK_MaterialGroup";
    /**
     * Holder idiom: the single data-less instance is created on the first getInstance call, and
     * class initialisation ensures it is created once.
     */
    private static class LazyHolder {
        private static final BK_MaterialGroup INSTANCE = new BK_MaterialGroup();
    }

    public static BK_MaterialGroup getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_MaterialGroup() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex, keyed by oid, and fixes tableKey to BK_MaterialGroup. No bill
     * entity is assigned here.
     */
    public BK_MaterialGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_MaterialGroup;
    }
    
    /**
     * Returns the inherited billEntity, which this class never sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is tied to this table entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column constants whose values equal their names, so the same string works as a key and as a
     * column name.
     */
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String SOID = "SOID";
    /**
     * Key-to-column map consulted by getColumnNameByKey; a key not listed here maps to null. SOID
     * is listed here even though no getter reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads ParentID as a Long, the ID of another row as stored in this column.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh BK_MaterialGroup_Loader. Its constructor is protected, so outside the
     * package this factory is the way to get one.
     */
    public static BK_MaterialGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_MaterialGroup_Loader(context);
    }
    
    /**
     * Loads the row for primaryValue. A null or empty table leads to throwTableEntityNotNullError,
     * and otherwise the entity is built at row 0 with primaryValue as its oid.
     */
    public static BK_MaterialGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_MaterialGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_MaterialGroup.class, primaryValue);
        }
        return new BK_MaterialGroup(context, data, primaryValue, 0);
    }

}
