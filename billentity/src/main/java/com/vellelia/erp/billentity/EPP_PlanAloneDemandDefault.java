/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_PlanAloneDemandDefault(EPP_PlanAloneDemandDefault)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanAloneDemandDefault extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the only row constructor and by the loader.
     */
    public static final String EPP_PlanAloneDemandDefault = "EPP_PlanAloneDemandDefault";
    protected EPP_PlanAloneDemandDefault() {
        super();
    }
    
    /**
     * Sets tableKey to the table constant; billEntity is never assigned in this class.
     */
    public EPP_PlanAloneDemandDefault(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanAloneDemandDefault;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys. PlanEndDate is handled as an int, not a date type, and PlanningPeriod as a
     * string.
     */
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanVersionID = "PlanVersionID";
    public static final String PlanningPeriod = "PlanningPeriod";
    /**
     * Identity lookup from field key to column name; unlisted keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanVersionID", PlanVersionID);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsActive is an int column read with value_Int, not a boolean.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a row can be updated in one
     * chain such as setIsActive(1).setPlanVersionID(v).
     */
    public EPP_PlanAloneDemandDefault setIsActive(int value) throws Throwable {
        valueByColumnName(IsActive, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlanEndDate is read and written as a plain int through value_Int and valueByColumnName.
     */
    public int getPlanEndDate() throws Throwable {
        return value_Int(PlanEndDate);
    }
    
    public EPP_PlanAloneDemandDefault setPlanEndDate(int value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public Long getPlanVersionID() throws Throwable {
        return value_Long(PlanVersionID);
    }
    
    public EPP_PlanAloneDemandDefault setPlanVersionID(Long value) throws Throwable {
        valueByColumnName(PlanVersionID, value);
        return this;
    }
    
    /**
     * PlanningPeriod is kept as a string value.
     */
    public String getPlanningPeriod() throws Throwable {
        return value_String(PlanningPeriod);
    }
    
    public EPP_PlanAloneDemandDefault setPlanningPeriod(String value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_PlanAloneDemandDefault_Loader on the given context.
     */
    public static EPP_PlanAloneDemandDefault_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_PlanAloneDemandDefault_Loader(context);
    }
}
