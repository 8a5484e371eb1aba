/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ConditionControlLevel(EMM_ConditionControlLevel)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ConditionControlLevel extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the constructor and as the table the loader queries.
     */
    public static final String EMM_ConditionControlLevel = "EMM_ConditionControlLevel";
    protected EMM_ConditionControlLevel() {
        super();
    }
    
    /**
     * The only constructor that takes data. It wraps a standalone row, sets tableKey to the class
     * constant and leaves the bill entity unset.
     */
    public EMM_ConditionControlLevel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ConditionControlLevel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key, unlike the contract detail tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConditionsAtPlantLevel = "ConditionsAtPlantLevel";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Identity map from column key to column name. getColumnNameByKey returns null for any key not
     * listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionsAtPlantLevel", ConditionsAtPlantLevel);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ConditionsAtPlantLevel as a String through value_String.
     */
    public String getConditionsAtPlantLevel() throws Throwable {
        return value_String(ConditionsAtPlantLevel);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table. The loader's constructor is protected, and this
     * factory in the same package creates it.
     */
    public static EMM_ConditionControlLevel_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ConditionControlLevel_Loader(context);
    }
}
