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
 * EPM_OrderType(EPM_OrderType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderType extends AbstractTableEntity {
    /**
     * Table key string, stored by the constructor and passed by load to
     * EntityContext.findTableEntityData.
     */
    public static final String EPM_OrderType = "EPM_OrderType";
    protected EPM_OrderType() {
        super();
    }
    
    /**
     * The only public constructor: it sets tableKey to the class constant and does not assign
     * billEntity.
     */
    public EPM_OrderType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_OrderType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, unlike the confirmation tables, which return the PM_OrderConfirmation key, so
     * no bill key is attached to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String RefTimeItem = "RefTimeItem";
    public static final String SettlementProfileID = "SettlementProfileID";
    /**
     * Identity map for the six keys above; getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("RefTimeItem", RefTimeItem);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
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
     * ObjectClass is read as String, while RefTimeItem below comes from value_Int as a primitive
     * int.
     */
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public int getRefTimeItem() throws Throwable {
        return value_Int(RefTimeItem);
    }
    
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    /**
     * Reads the OID column of the current row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a fresh EPM_OrderType_Loader, so no conditions are shared between queries.
     */
    public static EPM_OrderType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_OrderType_Loader(context);
    }
    
    /**
     * Looks up one row by primary key. A null or empty table leads to throwTableEntityNotNullError
     * with that key; otherwise row 0 is wrapped, with primaryValue as the oid.
     */
    public static EPM_OrderType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPM_OrderType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPM_OrderType.class, primaryValue);
        }
        return new EPM_OrderType(context, data, primaryValue, 0);
    }

}
