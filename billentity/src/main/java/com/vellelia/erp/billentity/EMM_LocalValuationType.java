/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_LocalValuationType(EMM_LocalValuationType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalValuationType extends AbstractTableEntity {
    /**
     * Table key used by the data constructor and by the loader.
     */
    public static final String EMM_LocalValuationType = "EMM_LocalValuationType";
    /**
     * No-data constructor. It is protected, so it is reachable only from this package or from
     * subclasses.
     */
    protected EMM_LocalValuationType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with a caller-supplied OID. tableKey is fixed to
     * this table's constant.
     */
    public EMM_LocalValuationType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_LocalValuationType;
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
    
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Four keys, each mapped to an identical string. Any other key makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCategoryRefID", AccountCategoryRefID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getAccountCategoryRefID() throws Throwable {
        return value_Long(AccountCategoryRefID);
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
    public static EMM_LocalValuationType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_LocalValuationType_Loader(context);
    }
}
