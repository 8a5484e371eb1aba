/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_SettingsOfCycleCounting(EMM_SettingsOfCycleCounting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SettingsOfCycleCounting extends AbstractTableEntity {
    /**
     * Table key, copied into tableKey by the four-argument constructor and passed by the loader to
     * its base constructor.
     */
    public static final String EMM_SettingsOfCycleCounting = "EMM_SettingsOfCycleCounting";
    protected EMM_SettingsOfCycleCounting() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with primary key oid and fixes tableKey to this
     * table.
     */
    public EMM_SettingsOfCycleCounting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SettingsOfCycleCounting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CCIdentityID = "CCIdentityID";
    public static final String IntervalDay = "IntervalDay";
    public static final String OID = "OID";
    public static final String Percentage = "Percentage";
    public static final String PlantID = "PlantID";
    /**
     * Identity map from field key to column name for the five columns listed below;
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CCIdentityID", CCIdentityID);
        key2ColumnNames.put("IntervalDay", IntervalDay);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Percentage", Percentage);
        key2ColumnNames.put("PlantID", PlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CCIdentityID as a Long through value_Long; the loader can filter on the same column.
     */
    public Long getCCIdentityID() throws Throwable {
        return value_Long(CCIdentityID);
    }
    
    /**
     * IntervalDay and Percentage are returned as ints through value_Int; no range is checked here,
     * so a percentage outside 0 to 100 passes through unchanged.
     */
    public int getIntervalDay() throws Throwable {
        return value_Int(IntervalDay);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPercentage() throws Throwable {
        return value_Int(Percentage);
    }
    
    /**
     * Primary identity is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on each call, so conditions never leak between queries.
     */
    public static EMM_SettingsOfCycleCounting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_SettingsOfCycleCounting_Loader(context);
    }
}
