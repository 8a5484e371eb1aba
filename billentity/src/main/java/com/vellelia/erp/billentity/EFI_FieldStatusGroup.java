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
 * EFI_FieldStatusGroup(EFI_FieldStatusGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_FieldStatusGroup extends AbstractTableEntity {
    /**
     * load passes this table key to EntityContext.findTableEntityData, and the four-argument
     * constructor stores it as tableKey.
     */
    public static final String EFI_FieldStatusGroup = "EFI_FieldStatusGroup";
    /**
     * Holder idiom: the JVM initialises LazyHolder, and so builds INSTANCE, only when getInstance
     * first reads it. Class initialisation makes that happen once.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so this shared instance is given no context,
         * data table or row.
         */
        private static final EFI_FieldStatusGroup INSTANCE = new EFI_FieldStatusGroup();
    }

    /**
     * Returns the same object on every call.
     */
    public static EFI_FieldStatusGroup getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EFI_FieldStatusGroup() {
        super();
    }
    
    /**
     * Binds a row read on its own. tableKey is fixed to EFI_FieldStatusGroup.
     */
    public EFI_FieldStatusGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_FieldStatusGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means no owning bill key is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Holds four keys, each mapped to an identical column name. getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Enable is read as an int through value_Int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up a row by primary value. A null or empty result is passed to
     * throwTableEntityNotNullError with the class and key. Otherwise the entity is bound to row 0.
     */
    public static EFI_FieldStatusGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_FieldStatusGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_FieldStatusGroup.class, primaryValue);
        }
        return new EFI_FieldStatusGroup(context, data, primaryValue, 0);
    }

}
