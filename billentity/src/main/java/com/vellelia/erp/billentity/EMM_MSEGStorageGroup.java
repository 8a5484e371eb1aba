/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MSEGStorageGroup(EMM_MSEGStorageGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGStorageGroup extends AbstractTableEntity {
    /**
     * Table key string, used as tableKey by the constructor and as the query target by
     * EMM_MSEGStorageGroup_Loader.
     */
    public static final String EMM_MSEGStorageGroup = "EMM_MSEGStorageGroup";
    protected EMM_MSEGStorageGroup() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and fixes tableKey to the table-name constant.
     * billEntity is not assigned by any constructor in this class.
     */
    public EMM_MSEGStorageGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MSEGStorageGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Direction = "Direction";
    public static final String GroupValue = "GroupValue";
    public static final String IsTransit = "IsTransit";
    public static final String OID = "OID";
    /**
     * Maps each of the four column keys to an equal name; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("GroupValue", GroupValue);
        key2ColumnNames.put("IsTransit", IsTransit);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Direction, GroupValue and IsTransit are all read from the bound row as int values through
     * value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public int getGroupValue() throws Throwable {
        return value_Int(GroupValue);
    }
    
    public int getIsTransit() throws Throwable {
        return value_Int(IsTransit);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Uses the OID column of the bound row as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call.
     */
    public static EMM_MSEGStorageGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MSEGStorageGroup_Loader(context);
    }
}
