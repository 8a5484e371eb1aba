/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_CostAssign_Head(EPP_CostAssign_Head)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CostAssign_Head extends AbstractTableEntity {
    /**
     * Table key, used by the loader constructor and assigned to tableKey when an entity is built.
     */
    public static final String EPP_CostAssign_Head = "EPP_CostAssign_Head";
    /**
     * Leaves tableKey unset, unlike the public constructor.
     */
    protected EPP_CostAssign_Head() {
        super();
    }
    
    /**
     * Wraps one row of a shared DataTable. tableKey is assigned only after the superclass
     * constructor has run.
     */
    public EPP_CostAssign_Head(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CostAssign_Head;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field unchanged.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Always returns null for the bill key.
        return null;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Each key maps to an identical column name, so "PlantID" resolves to "PlantID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys return null, since the lookup is a plain HashMap.get on the three mapped
        // keys.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column, read through value_Long.
        return getOID();
    }
    
    /**
     * Gives callers outside the package a loader, because the loader's constructor is protected.
     */
    public static EPP_CostAssign_Head_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_CostAssign_Head_Loader(context);
    }
}
