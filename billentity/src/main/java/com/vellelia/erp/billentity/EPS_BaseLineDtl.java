/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_BaseLineDtl(EPS_BaseLineDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_BaseLineDtl extends AbstractTableEntity {
    /**
     * Table key of baseline detail rows, used by the constructor and by EPS_BaseLineDtl_Loader.
     */
    public static final String EPS_BaseLineDtl = "EPS_BaseLineDtl";
    /**
     * Protected so that an instance without row data can only come from subclasses or code in this
     * package.
     */
    protected EPS_BaseLineDtl() {
        super();
    }
    
    /**
     * The only public constructor: it binds to row rowIndex under the fixed key and leaves
     * billEntity as the base class has it.
     */
    public EPS_BaseLineDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_BaseLineDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No owning bill key is reported for this table.
        return null;
    }
    
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String BaseLineEndDate = "BaseLineEndDate";
    public static final String BaselineStartDate = "BaselineStartDate";
    public static final String OID = "OID";
    public static final String PlanDevelopmentDtlID = "PlanDevelopmentDtlID";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    /**
     * SOID and TaskType have no getters here, but they are still in key2ColumnNames;
     * EPS_BaseLineDtl_Loader filters on both.
     */
    public static final String SOID = "SOID";
    public static final String TaskType = "TaskType";
    public static final String UseCode = "UseCode";
    /**
     * Maps each of the twelve field keys to a column of the same name; other keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("BaseLineEndDate", BaseLineEndDate);
        key2ColumnNames.put("BaselineStartDate", BaselineStartDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanDevelopmentDtlID", PlanDevelopmentDtlID);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TaskType", TaskType);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getActualEndDate() throws Throwable {
        // Date columns (actual, baseline and plan start and end) are all read as Long values
        // rather than date objects.
        return value_Long(ActualEndDate);
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public Long getBaseLineEndDate() throws Throwable {
        return value_Long(BaseLineEndDate);
    }
    
    public Long getBaselineStartDate() throws Throwable {
        return value_Long(BaselineStartDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanDevelopmentDtlID() throws Throwable {
        return value_Long(PlanDevelopmentDtlID);
    }
    
    public int getPlanDurationDays() throws Throwable {
        // The duration is read as an int, unlike the Long-typed dates around it.
        return value_Int(PlanDurationDays);
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public String getUseCode() throws Throwable {
        // The use code is read as a String.
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is taken as the primary identity.
        return getOID();
    }
    
    public static EPS_BaseLineDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Starts a new, condition-free loader over the EPS_BaseLineDtl table.
        return new EPS_BaseLineDtl_Loader(context);
    }
}
