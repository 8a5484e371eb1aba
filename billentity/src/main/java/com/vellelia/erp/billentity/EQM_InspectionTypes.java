/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_InspectionTypes(EQM_InspectionTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionTypes extends AbstractTableEntity {
    /**
     * Table key, used as each instance's tableKey and as the table name in load.
     */
    public static final String EQM_InspectionTypes = "EQM_InspectionTypes";
    protected EQM_InspectionTypes() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, with tableKey fixed to this table.
     */
    public EQM_InspectionTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionTypes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is reported for this table, so it stands alone rather than as part of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants; each holds its own name as its value, and that string serves both as
     * key and as column name.
     */
    public static final String AverageInspectionDuration = "AverageInspectionDuration";
    public static final String Code = "Code";
    public static final String ControlInsLot = "ControlInsLot";
    public static final String ControlKeyID = "ControlKeyID";
    public static final String DynamicModificationRuleID = "DynamicModificationRuleID";
    public static final String InspectionPercentage = "InspectionPercentage";
    public static final String IsAllInspection = "IsAllInspection";
    public static final String IsAutoSpecifiAssign = "IsAutoSpecifiAssign";
    public static final String IsEnterSampleManually = "IsEnterSampleManually";
    public static final String IsPerInspLotOneQualityNotif = "IsPerInspLotOneQualityNotif";
    public static final String IsPosttoInspectionStock = "IsPosttoInspectionStock";
    public static final String IsRecordCharacResult = "IsRecordCharacResult";
    public static final String IsSelectedSetInSamePlant = "IsSelectedSetInSamePlant";
    public static final String IsSkipsAllowed = "IsSkipsAllowed";
    public static final String IsSpecificationInspect = "IsSpecificationInspect";
    public static final String IsTaskListInspection = "IsTaskListInspection";
    public static final String IsTrigSampCalcManually = "IsTrigSampCalcManually";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String OID = "OID";
    public static final String OperAct = "OperAct";
    public static final String Oprshorttext = "Oprshorttext";
    public static final String PhysicalSampleTypeID = "PhysicalSampleTypeID";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    public static final String UDSelectedset = "UDSelectedset";
    /**
     * All 24 constants above are registered here under their own names, so a constant added above
     * without a put here is unknown to getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AverageInspectionDuration", AverageInspectionDuration);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ControlInsLot", ControlInsLot);
        key2ColumnNames.put("ControlKeyID", ControlKeyID);
        key2ColumnNames.put("DynamicModificationRuleID", DynamicModificationRuleID);
        key2ColumnNames.put("InspectionPercentage", InspectionPercentage);
        key2ColumnNames.put("IsAllInspection", IsAllInspection);
        key2ColumnNames.put("IsAutoSpecifiAssign", IsAutoSpecifiAssign);
        key2ColumnNames.put("IsEnterSampleManually", IsEnterSampleManually);
        key2ColumnNames.put("IsPerInspLotOneQualityNotif", IsPerInspLotOneQualityNotif);
        key2ColumnNames.put("IsPosttoInspectionStock", IsPosttoInspectionStock);
        key2ColumnNames.put("IsRecordCharacResult", IsRecordCharacResult);
        key2ColumnNames.put("IsSelectedSetInSamePlant", IsSelectedSetInSamePlant);
        key2ColumnNames.put("IsSkipsAllowed", IsSkipsAllowed);
        key2ColumnNames.put("IsSpecificationInspect", IsSpecificationInspect);
        key2ColumnNames.put("IsTaskListInspection", IsTaskListInspection);
        key2ColumnNames.put("IsTrigSampCalcManually", IsTrigSampCalcManually);
        key2ColumnNames.put("NotificationTypeID", NotificationTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperAct", OperAct);
        key2ColumnNames.put("Oprshorttext", Oprshorttext);
        key2ColumnNames.put("PhysicalSampleTypeID", PhysicalSampleTypeID);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
        key2ColumnNames.put("UDSelectedset", UDSelectedset);
    }

    /**
     * The parameter is a key despite its name; keys missing from key2ColumnNames give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a String, not a number, so any arithmetic on the duration needs parsing by the
     * caller.
     */
    public String getAverageInspectionDuration() throws Throwable {
        return value_String(AverageInspectionDuration);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getControlInsLot() throws Throwable {
        return value_String(ControlInsLot);
    }
    
    /**
     * Columns ending in ID are read as Long through value_Long and returned boxed.
     */
    public Long getControlKeyID() throws Throwable {
        return value_Long(ControlKeyID);
    }
    
    public Long getDynamicModificationRuleID() throws Throwable {
        return value_Long(DynamicModificationRuleID);
    }
    
    /**
     * BigDecimal keeps the stored decimal scale of the percentage exactly, with no rounding
     * through double.
     */
    public BigDecimal getInspectionPercentage() throws Throwable {
        return value_BigDecimal(InspectionPercentage);
    }
    
    /**
     * The Is columns are read as a primitive int through value_Int, not as boolean, so callers
     * compare the flag with a number.
     */
    public int getIsAllInspection() throws Throwable {
        return value_Int(IsAllInspection);
    }
    
    public int getIsAutoSpecifiAssign() throws Throwable {
        return value_Int(IsAutoSpecifiAssign);
    }
    
    public int getIsEnterSampleManually() throws Throwable {
        return value_Int(IsEnterSampleManually);
    }
    
    public int getIsPerInspLotOneQualityNotif() throws Throwable {
        return value_Int(IsPerInspLotOneQualityNotif);
    }
    
    /**
     * Same int-flag reading as the other Is columns.
     */
    public int getIsPosttoInspectionStock() throws Throwable {
        return value_Int(IsPosttoInspectionStock);
    }
    
    public int getIsRecordCharacResult() throws Throwable {
        return value_Int(IsRecordCharacResult);
    }
    
    public int getIsSelectedSetInSamePlant() throws Throwable {
        return value_Int(IsSelectedSetInSamePlant);
    }
    
    public int getIsSkipsAllowed() throws Throwable {
        return value_Int(IsSkipsAllowed);
    }
    
    public int getIsSpecificationInspect() throws Throwable {
        return value_Int(IsSpecificationInspect);
    }
    
    public int getIsTaskListInspection() throws Throwable {
        return value_Int(IsTaskListInspection);
    }
    
    /**
     * Last of the int-flag getters; each reads only its own column of the bound row.
     */
    public int getIsTrigSampCalcManually() throws Throwable {
        return value_Int(IsTrigSampCalcManually);
    }
    
    public Long getNotificationTypeID() throws Throwable {
        return value_Long(NotificationTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OperAct and Oprshorttext are both plain String columns of the bound row.
     */
    public String getOperAct() throws Throwable {
        return value_String(OperAct);
    }
    
    public String getOprshorttext() throws Throwable {
        return value_String(Oprshorttext);
    }
    
    public Long getPhysicalSampleTypeID() throws Throwable {
        return value_Long(PhysicalSampleTypeID);
    }
    
    public Long getSamplingProcedureID() throws Throwable {
        return value_Long(SamplingProcedureID);
    }
    
    /**
     * Returned as a String, unlike the Long ID columns above it.
     */
    public String getUDSelectedset() throws Throwable {
        return value_String(UDSelectedset);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches by primary value; a null or empty table goes to the not-null error helper with
     * primaryValue, otherwise row 0 of the result is wrapped.
     */
    public static EQM_InspectionTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_InspectionTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_InspectionTypes.class, primaryValue);
        }
        return new EQM_InspectionTypes(context, data, primaryValue, 0);
    }

}
