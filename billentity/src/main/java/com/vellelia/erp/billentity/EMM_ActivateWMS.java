/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ActivateWMS(EMM_ActivateWMS)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ActivateWMS extends AbstractTableEntity {
    /**
     * Table key used by the data constructor and by EMM_ActivateWMS_Loader, both in its
     * constructor and in its lookups.
     */
    public static final String EMM_ActivateWMS = "EMM_ActivateWMS";
    protected EMM_ActivateWMS() {
        super();
    }
    
    /**
     * Binds the entity to one row of data; the parent bill is not set here, so getBillEntity gives
     * whatever billEntity already holds.
     */
    public EMM_ActivateWMS(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ActivateWMS;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is not attached to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsActivateWMS = "IsActivateWMS";
    public static final String OID = "OID";
    /**
     * Static map from column key to column name, with each key mapped to itself; a key missing
     * from the static block makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActivateWMS", IsActivateWMS);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The WMS activation flag is stored as an int and returned through value_Int.
     */
    public int getIsActivateWMS() throws Throwable {
        return value_Int(IsActivateWMS);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader each time, bound to the given context.
     */
    public static EMM_ActivateWMS_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ActivateWMS_Loader(context);
    }
}
