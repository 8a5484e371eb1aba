/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_LocalCategory(EMM_LocalCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalCategory extends AbstractTableEntity {
    /**
     * Table key used by the data constructor and by the loader.
     */
    public static final String EMM_LocalCategory = "EMM_LocalCategory";
    /**
     * No-data constructor. It is protected, so it is reachable only from this package or from
     * subclasses.
     */
    protected EMM_LocalCategory() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with a caller-supplied OID. tableKey is fixed to
     * this table's constant.
     */
    public EMM_LocalCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_LocalCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String GlobalCategoryID = "GlobalCategoryID";
    public static final String IsAutoSetValuationType = "IsAutoSetValuationType";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Four keys, each mapped to an identical string. Any other key makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GlobalCategoryID", GlobalCategoryID);
        key2ColumnNames.put("IsAutoSetValuationType", IsAutoSetValuationType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The flag comes back as a primitive int through value_Int.
     */
    public int getIsAutoSetValuationType() throws Throwable {
        return value_Int(IsAutoSetValuationType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no filter values yet.
     */
    public static EMM_LocalCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_LocalCategory_Loader(context);
    }
}
