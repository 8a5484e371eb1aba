/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_GlobalSetting(EBC_GlobalSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_GlobalSetting extends AbstractTableEntity {
    /**
     * Table key string; the constructor stores it as tableKey and the loader passes it to
     * EntityContext.
     */
    public static final String EBC_GlobalSetting = "EBC_GlobalSetting";
    protected EBC_GlobalSetting() {
        super();
    }
    
    /**
     * Wraps one row of an already loaded DataTable; unlike the detail tables, no parent bill
     * entity is set here, so billEntity keeps whatever the superclass left in it.
     */
    public EBC_GlobalSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_GlobalSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null here means the table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String IsActStatusManage = "IsActStatusManage";
    public static final String IsDisplayStaticItem = "IsDisplayStaticItem";
    public static final String IsOpenPeriod = "IsOpenPeriod";
    public static final String OID = "OID";
    /**
     * Maps each column key to the column name used by getColumnNameByKey; every entry maps a key
     * to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("IsActStatusManage", IsActStatusManage);
        key2ColumnNames.put("IsDisplayStaticItem", IsDisplayStaticItem);
        key2ColumnNames.put("IsOpenPeriod", IsOpenPeriod);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns null for any key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Flag columns are read as int through value_Int, as are the two getters below.
     */
    public int getIsActStatusManage() throws Throwable {
        return value_Int(IsActStatusManage);
    }
    
    public int getIsDisplayStaticItem() throws Throwable {
        return value_Int(IsDisplayStaticItem);
    }
    
    public int getIsOpenPeriod() throws Throwable {
        return value_Int(IsOpenPeriod);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key of a row is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a fresh EBC_GlobalSetting_Loader bound to the context, on
     * which conditions such as ClientID are set before load.
     */
    public static EBC_GlobalSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_GlobalSetting_Loader(context);
    }
}
