/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PushDataStyleSetting(EMM_PushDataStyleSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PushDataStyleSetting extends AbstractTableEntity {
    /**
     * Table key for this entity; both the four-argument constructor and the loader use it.
     */
    public static final String EMM_PushDataStyleSetting = "EMM_PushDataStyleSetting";
    protected EMM_PushDataStyleSetting() {
        super();
    }
    
    /**
     * Wraps one row of a loaded table and fixes tableKey to this class's table. billEntity is not
     * set here, so getBillEntity returns whatever the superclass field holds.
     */
    public EMM_PushDataStyleSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PushDataStyleSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means no bill key is tied to this table.
        return null;
    }
    
    public static final String FunctionPoint = "FunctionPoint";
    public static final String OID = "OID";
    public static final String PushDataStyle = "PushDataStyle";
    /**
     * Lookup from key to column name. Each entry maps a name to itself, and all are filled once by
     * the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FunctionPoint", FunctionPoint);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PushDataStyle", PushDataStyle);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for any key not present in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPushDataStyle() throws Throwable {
        // Returned as a primitive int through value_Int.
        return value_Int(PushDataStyle);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is simply the OID column of the wrapped row.
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is the way outside code starts a
     * query on this table.
     */
    public static EMM_PushDataStyleSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PushDataStyleSetting_Loader(context);
    }
}
