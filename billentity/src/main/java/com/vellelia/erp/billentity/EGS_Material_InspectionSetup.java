/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_Material_InspectionSetup(EGS_Material_InspectionSetup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_InspectionSetup extends AbstractTableEntity {
    /**
     * Table key of this entity, stored as tableKey by the constructor below.
     */
    public static final String EGS_Material_InspectionSetup = "EGS_Material_InspectionSetup";
    protected EGS_Material_InspectionSetup() {
        super();
    }
    
    /**
     * Binds context, table, OID and row index in the base, then fixes tableKey; neither
     * constructor here assigns billEntity.
     */
    public EGS_Material_InspectionSetup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_InspectionSetup;
    }
    
    /**
     * Delegates with a null context, building a row view from a DataTable alone.
     */
    public EGS_Material_InspectionSetup(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the billEntity field, which nothing in this class assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: unlike EGS_Material_FI_H, this table names no bill key.
        return null;
    }
    
    /**
     * Each constant is both the field key and the column name passed to value_String, value_Int,
     * value_Long and valueByColumnName.
     */
    public static final String AverageInspectionDuration = "AverageInspectionDuration";
    public static final String ControlInspectionLotCreation = "ControlInspectionLotCreation";
    public static final String DynamicModificationRule = "DynamicModificationRule";
    public static final String InspectionPercentage = "InspectionPercentage";
    public static final String IsAllInspection = "IsAllInspection";
    public static final String IsAutoSpecificationAssignment = "IsAutoSpecificationAssignment";
    public static final String IsEnterSampleManually = "IsEnterSampleManually";
    public static final String IsInspectByCharacteristics = "IsInspectByCharacteristics";
    public static final String IsInspectWithMaterialSpec = "IsInspectWithMaterialSpec";
    public static final String IsInspectWithTaskList = "IsInspectWithTaskList";
    public static final String IsInspectionTypeActive = "IsInspectionTypeActive";
    public static final String IsPost2InspectionStock = "IsPost2InspectionStock";
    public static final String IsPreferredInspectionType = "IsPreferredInspectionType";
    public static final String IsSampleCalculationManually = "IsSampleCalculationManually";
    public static final String IsSkipsAllowed = "IsSkipsAllowed";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String QM_InspectionLotOriginCode = "QM_InspectionLotOriginCode";
    public static final String QM_InspectionTypesID = "QM_InspectionTypesID";
    public static final String SOID = "SOID";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    /**
     * Filled once with 21 entries whose key and value are the same string; getColumnNameByKey
     * reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AverageInspectionDuration", AverageInspectionDuration);
        key2ColumnNames.put("ControlInspectionLotCreation", ControlInspectionLotCreation);
        key2ColumnNames.put("DynamicModificationRule", DynamicModificationRule);
        key2ColumnNames.put("InspectionPercentage", InspectionPercentage);
        key2ColumnNames.put("IsAllInspection", IsAllInspection);
        key2ColumnNames.put("IsAutoSpecificationAssignment", IsAutoSpecificationAssignment);
        key2ColumnNames.put("IsEnterSampleManually", IsEnterSampleManually);
        key2ColumnNames.put("IsInspectByCharacteristics", IsInspectByCharacteristics);
        key2ColumnNames.put("IsInspectWithMaterialSpec", IsInspectWithMaterialSpec);
        key2ColumnNames.put("IsInspectWithTaskList", IsInspectWithTaskList);
        key2ColumnNames.put("IsInspectionTypeActive", IsInspectionTypeActive);
        key2ColumnNames.put("IsPost2InspectionStock", IsPost2InspectionStock);
        key2ColumnNames.put("IsPreferredInspectionType", IsPreferredInspectionType);
        key2ColumnNames.put("IsSampleCalculationManually", IsSampleCalculationManually);
        key2ColumnNames.put("IsSkipsAllowed", IsSkipsAllowed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QM_InspectionLotOriginCode", QM_InspectionLotOriginCode);
        key2ColumnNames.put("QM_InspectionTypesID", QM_InspectionTypesID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key missing from the map yields null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AverageInspectionDuration is written as a String, not as a number.
     */
    public EGS_Material_InspectionSetup setAverageInspectionDuration(String value) throws Throwable {
        valueByColumnName(AverageInspectionDuration, value);
        return this;
    }
    
    /**
     * Read as a String through value_String, matching the type its setter writes.
     */
    public String getControlInspectionLotCreation() throws Throwable {
        return value_String(ControlInspectionLotCreation);
    }
    
    public EGS_Material_InspectionSetup setControlInspectionLotCreation(String value) throws Throwable {
        valueByColumnName(ControlInspectionLotCreation, value);
        return this;
    }
    
    /**
     * DynamicModificationRule is written as a Long.
     */
    public EGS_Material_InspectionSetup setDynamicModificationRule(Long value) throws Throwable {
        valueByColumnName(DynamicModificationRule, value);
        return this;
    }
    
    /**
     * InspectionPercentage is written as a BigDecimal, so its decimal places are passed on as
     * given.
     */
    public EGS_Material_InspectionSetup setInspectionPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(InspectionPercentage, value);
        return this;
    }
    
    /**
     * The Is... flags are written as int values; of them, only IsPost2InspectionStock can be read
     * back in this class.
     */
    public EGS_Material_InspectionSetup setIsAllInspection(int value) throws Throwable {
        valueByColumnName(IsAllInspection, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsAutoSpecificationAssignment(int value) throws Throwable {
        valueByColumnName(IsAutoSpecificationAssignment, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsEnterSampleManually(int value) throws Throwable {
        valueByColumnName(IsEnterSampleManually, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsInspectByCharacteristics(int value) throws Throwable {
        valueByColumnName(IsInspectByCharacteristics, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsInspectWithMaterialSpec(int value) throws Throwable {
        valueByColumnName(IsInspectWithMaterialSpec, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsInspectWithTaskList(int value) throws Throwable {
        valueByColumnName(IsInspectWithTaskList, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsInspectionTypeActive(int value) throws Throwable {
        valueByColumnName(IsInspectionTypeActive, value);
        return this;
    }
    
    /**
     * Read through value_Int, so it pairs with setIsPost2InspectionStock to round-trip the flag.
     */
    public int getIsPost2InspectionStock() throws Throwable {
        return value_Int(IsPost2InspectionStock);
    }
    
    public EGS_Material_InspectionSetup setIsPost2InspectionStock(int value) throws Throwable {
        valueByColumnName(IsPost2InspectionStock, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsPreferredInspectionType(int value) throws Throwable {
        valueByColumnName(IsPreferredInspectionType, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsSampleCalculationManually(int value) throws Throwable {
        valueByColumnName(IsSampleCalculationManually, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setIsSkipsAllowed(int value) throws Throwable {
        valueByColumnName(IsSkipsAllowed, value);
        return this;
    }
    
    /**
     * The OID read here is also what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_Material_InspectionSetup setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * QM_InspectionLotOriginCode is written as a String code, while QM_InspectionTypesID is a Long
     * ID with both getter and setter.
     */
    public EGS_Material_InspectionSetup setQM_InspectionLotOriginCode(String value) throws Throwable {
        valueByColumnName(QM_InspectionLotOriginCode, value);
        return this;
    }
    
    public Long getQM_InspectionTypesID() throws Throwable {
        return value_Long(QM_InspectionTypesID);
    }
    
    public EGS_Material_InspectionSetup setQM_InspectionTypesID(Long value) throws Throwable {
        valueByColumnName(QM_InspectionTypesID, value);
        return this;
    }
    
    /**
     * SOID, like PlantID, has a setter but no getter in this class.
     */
    public EGS_Material_InspectionSetup setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup setSamplingProcedureID(Long value) throws Throwable {
        valueByColumnName(SamplingProcedureID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EGS_Material_InspectionSetup_Loader for the context on each call.
     */
    public static EGS_Material_InspectionSetup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_InspectionSetup_Loader(context);
    }
}
