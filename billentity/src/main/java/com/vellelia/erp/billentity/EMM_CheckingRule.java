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
 * EMM_CheckingRule(EMM_CheckingRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CheckingRule extends AbstractTableEntity {
    /**
     * The table key, used both as the tableKey of every entity built here and as the table name
     * passed to EntityContext in load.
     */
    public static final String EMM_CheckingRule = "EMM_CheckingRule";
    /**
     * The no-argument form leaves all row state to the superclass defaults.
     */
    protected EMM_CheckingRule() {
        super();
    }
    
    /**
     * Wraps one row of an already loaded table with no owning bill attached. The tableKey is
     * always fixed to EMM_CheckingRule, whatever table the data came from.
     */
    public EMM_CheckingRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CheckingRule;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each column key to the identical string. getColumnNameByKey reads from it, and a key
     * that was never put here yields null from the HashMap.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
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
     * The primary ID is the OID column value read from this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches rows by primary value. A null or empty table raises the not-null error carrying that
     * value. Otherwise row 0 is wrapped, and the entity's oid is the requested primaryValue rather
     * than a value re-read from the row.
     */
    public static EMM_CheckingRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_CheckingRule, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_CheckingRule.class, primaryValue);
        }
        return new EMM_CheckingRule(context, data, primaryValue, 0);
    }

}
