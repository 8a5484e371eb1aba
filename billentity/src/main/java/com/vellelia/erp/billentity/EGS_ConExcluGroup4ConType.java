/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ConExcluGroup4ConType(EGS_ConExcluGroup4ConType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ConExcluGroup4ConType extends AbstractTableEntity {
    /**
     * Represents one row of the EGS_ConExcluGroup4ConType table, read through getters for
     * ConditionTypeID and OID only. Application, ConExGroupID and ConditionUsage are held as keys
     * for the loader's conditions. The static loader method is the entry point for querying these
     * rows, and the data constructor stores this constant as tableKey.
     */
    public static final String EGS_ConExcluGroup4ConType = "EGS_ConExcluGroup4ConType";
    protected EGS_ConExcluGroup4ConType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the given OID and sets tableKey to this
     * table's name.
     */
    public EGS_ConExcluGroup4ConType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ConExcluGroup4ConType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table.
        return null;
    }
    
    public static final String Application = "Application";
    public static final String ConExGroupID = "ConExGroupID";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionUsage = "ConditionUsage";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("ConExGroupID", ConExGroupID);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionUsage", ConditionUsage);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for any key not among the five entries in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The entity's primary ID is its OID column value.
        return getOID();
    }
    
    public static EGS_ConExcluGroup4ConType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ConExcluGroup4ConType_Loader(context);
    }
}
