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
 * EGS_SystemObjectType(EGS_SystemObjectType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemObjectType extends AbstractTableEntity {
    /**
     * This table key is set as tableKey in the data constructor. It is also the key that
     * EGS_SystemObjectType_Loader queries against.
     */
    public static final String EGS_SystemObjectType = "EGS_SystemObjectType";
    protected EGS_SystemObjectType() {
        super();
    }
    
    /**
     * Wraps one row of an existing DataTable. Only this constructor sets tableKey in this class;
     * the no-argument constructor just calls super().
     */
    public EGS_SystemObjectType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_SystemObjectType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BillTableKey = "BillTableKey";
    public static final String FormKey = "FormKey";
    public static final String FormTableKey = "FormTableKey";
    public static final String OID = "OID";
    /**
     * Maps each column key to an identical column name, with four entries. BillTableKey has no
     * getter here but is used as a loader filter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillTableKey", BillTableKey);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("FormTableKey", FormTableKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getFormTableKey() throws Throwable {
        return value_String(FormTableKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_SystemObjectType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_SystemObjectType_Loader(context);
    }
    
    /**
     * Loads by primary key. A null or zero-row table leads to throwTableEntityNotNullError with
     * that key. Otherwise the entity is built on row 0, using the passed primaryValue as its oid
     * instead of reading it back from the row.
     */
    public static EGS_SystemObjectType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_SystemObjectType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_SystemObjectType.class, primaryValue);
        }
        return new EGS_SystemObjectType(context, data, primaryValue, 0);
    }

}
