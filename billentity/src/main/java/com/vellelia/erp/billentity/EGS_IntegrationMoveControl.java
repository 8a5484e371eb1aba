/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_IntegrationMoveControl(EGS_IntegrationMoveControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationMoveControl extends AbstractTableEntity {
    /**
     * Table key string, set as tableKey by the four-argument constructor and passed by the loader
     * to its superclass.
     */
    public static final String EGS_IntegrationMoveControl = "EGS_IntegrationMoveControl";
    protected EGS_IntegrationMoveControl() {
        super();
    }
    
    /**
     * Sets the default table key but no bill entity, so getBillEntity returns whatever billEntity
     * already holds.
     */
    public EGS_IntegrationMoveControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IntegrationMoveControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which no constructor in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is not tied to any bill key.
        return null;
    }
    
    public static final String FormKey = "FormKey";
    public static final String OID = "OID";
    /**
     * Identity map from column key to column name for FormKey and OID. Other keys map to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks up the key in key2ColumnNames, so unknown keys give null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Uses the OID column value as the primary ID.
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so each query starts with no conditions of its own.
     */
    public static EGS_IntegrationMoveControl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_IntegrationMoveControl_Loader(context);
    }
}
