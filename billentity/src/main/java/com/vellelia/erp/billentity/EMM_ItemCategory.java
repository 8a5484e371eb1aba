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
 * EMM_ItemCategory(EMM_ItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ItemCategory extends AbstractTableEntity {
    /**
     * Table key used by the data constructor, by the loader and by the lookup in load(). Inside
     * this class the bare name means this string, and EMM_ItemCategory.class means the type.
     */
    public static final String EMM_ItemCategory = "EMM_ItemCategory";
    /**
     * INSTANCE is created the first time getInstance touches LazyHolder. JVM class initialization
     * makes that happen once, even with concurrent callers. It is built with the no-argument
     * constructor, so it holds no context, data or row.
     */
    private static class LazyHolder {
        private static final EMM_ItemCategory INSTANCE = new EMM_ItemCategory();
    }

    public static EMM_ItemCategory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * No-data constructor, used for the shared INSTANCE. Being protected, it is reachable only
     * from this package or from subclasses.
     */
    protected EMM_ItemCategory() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data. The OID is supplied by the caller rather than read
     * from the row, and tableKey is fixed to this table's constant.
     */
    public EMM_ItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ItemCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key. The row classes that belong to a bill return
     * that bill's key constant instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String IsMaterial = "IsMaterial";
    public static final String OID = "OID";
    /**
     * Each of the four keys maps to an identical string. getColumnNameByKey therefore returns
     * these keys unchanged and returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The flag comes back as a primitive int through value_Int, not as a boolean.
     */
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filter values set on one loader never leak into another.
     */
    public static EMM_ItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ItemCategory_Loader(context);
    }
    
    /**
     * Primary-key lookup. A null or empty DataTable is passed with the class and key to
     * throwTableEntityNotNullError. Otherwise the entity is built on row 0 with the given key as
     * its OID.
     */
    public static EMM_ItemCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ItemCategory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ItemCategory.class, primaryValue);
        }
        return new EMM_ItemCategory(context, data, primaryValue, 0);
    }

}
