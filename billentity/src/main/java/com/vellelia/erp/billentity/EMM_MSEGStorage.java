/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MSEGStorage(EMM_MSEGStorage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGStorage extends AbstractTableEntity {
    /**
     * Table key string, used as tableKey by the constructor and as the query target by
     * EMM_MSEGStorage_Loader.
     */
    public static final String EMM_MSEGStorage = "EMM_MSEGStorage";
    protected EMM_MSEGStorage() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with tableKey fixed to the table-name constant. No
     * constructor here assigns billEntity.
     */
    public EMM_MSEGStorage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MSEGStorage;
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
    public static final String ExistPurchaseOrder = "ExistPurchaseOrder";
    public static final String GroupInValue = "GroupInValue";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    /**
     * Each of the six keys maps to an equal column name; getColumnNameByKey returns null for
     * anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("ExistPurchaseOrder", ExistPurchaseOrder);
        key2ColumnNames.put("GroupInValue", GroupInValue);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads GroupInValue of the bound row as an int through value_Int.
     */
    public int getGroupInValue() throws Throwable {
        return value_Int(GroupInValue);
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
     * Returns a new loader on each call, so conditions such as Direction or MoveTypeID stay with
     * that one query.
     */
    public static EMM_MSEGStorage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MSEGStorage_Loader(context);
    }
}
