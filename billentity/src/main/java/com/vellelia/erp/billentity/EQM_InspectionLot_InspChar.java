/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_InspectionLot_InspChar(EQM_InspectionLot_InspChar)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot_InspChar extends AbstractTableEntity {
    public static final String EQM_InspectionLot_InspChar = "EQM_InspectionLot_InspChar";
    protected EQM_InspectionLot_InspChar() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the caller's table key, which may differ from
     * the table constant. getTableEntitie uses this form, with the row index it finds by filtering
     * the parent's table on OID.
     */
    public EQM_InspectionLot_InspChar(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset and by the loader. It sets tableKey to the table
     * constant and does not assign billEntity, so getBillEntity on such a row returns whatever
     * that inherited field already holds, not a parent passed in.
     */
    public EQM_InspectionLot_InspChar(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionLot_InspChar;
    }
    
    /**
     * Wraps the row of data at rowIndex. The caller supplies the oid, and this method does not
     * check it against the row's OID column.
     */
    public static EQM_InspectionLot_InspChar parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EQM_InspectionLot_InspChar(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of a table into an entity, in row order. A null table yields null, not an
     * empty list, while a table with zero rows yields an empty list, so callers must handle both.
     * Example: a table of three rows gives three entities with row indexes 0, 1 and 2, each
     * holding the OID read from its own row.
     */
    public static List<EQM_InspectionLot_InspChar> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The size is read once and also used as the list's initial capacity, so the list does not
        // grow during the loop.
        int length = data.size();
        List<EQM_InspectionLot_InspChar> result = new ArrayList<EQM_InspectionLot_InspChar>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID comes from the system key column of the same row, so each entity's oid
            // belongs to the row it wraps.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EQM_InspectionLot_InspChar resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form but with a null context, so the entities carry no document
     * context.
     */
    public static List<EQM_InspectionLot_InspChar> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the owning bill given to the six-argument constructor. For rows built by the other
     * constructors, this class does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key of QM_InspectionLot, which ties this row table to that bill's metadata
     * whichever constructor built the row.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_InspectionLot.QM_InspectionLot;
    }
    
    /**
     * Column keys. Each constant's value is the same text as its name, and the getters, setters,
     * loader filters and key2ColumnNames all refer to columns through these strings.
     */
    public static final String BaseSamplingQuantity = "BaseSamplingQuantity";
    public static final String CharacteristicWeightingID = "CharacteristicWeightingID";
    public static final String ClassCharacteristicID = "ClassCharacteristicID";
    public static final String ClassMidpoint = "ClassMidpoint";
    public static final String ClassWidth = "ClassWidth";
    public static final String ClassesNo = "ClassesNo";
    public static final String Code = "Code";
    public static final String CodeGroup = "CodeGroup";
    public static final String CopyModel = "CopyModel";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String DefectCode = "DefectCode";
    public static final String DefectCodeGroup = "DefectCodeGroup";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String IC_Inspect = "IC_Inspect";
    public static final String InspCharacterItemNo = "InspCharacterItemNo";
    public static final String Inspect = "Inspect";
    public static final String Inspected = "Inspected";
    public static final String InspectionCharacShortText = "InspectionCharacShortText";
    public static final String InspectionCharacteristicID = "InspectionCharacteristicID";
    public static final String InspectionPointsID = "InspectionPointsID";
    public static final String InspectionPointsText = "InspectionPointsText";
    public static final String InspectionPointsTimeID = "InspectionPointsTimeID";
    public static final String InspectionStage = "InspectionStage";
    public static final String InspectionStatus = "InspectionStatus";
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsAtInspectionLot = "IsAtInspectionLot";
    public static final String IsCharacterAttribution = "IsCharacterAttribution";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsDestructiveInspection = "IsDestructiveInspection";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsForUsageDecision = "IsForUsageDecision";
    public static final String IsLargerScope = "IsLargerScope";
    public static final String IsLowerSpecificationLimit = "IsLowerSpecificationLimit";
    public static final String IsMaterial = "IsMaterial";
    public static final String IsNoCharacterRecording = "IsNoCharacterRecording";
    public static final String IsNoInspectionStageChange = "IsNoInspectionStageChange";
    public static final String IsOptionalCharacter = "IsOptionalCharacter";
    public static final String IsQualitativeCharacter = "IsQualitativeCharacter";
    public static final String IsQuantitativeCharacter = "IsQuantitativeCharacter";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String IsReject = "IsReject";
    public static final String IsRequiredCharacter = "IsRequiredCharacter";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScop = "IsSmallerScop";
    public static final String IsSummerRecording = "IsSummerRecording";
    public static final String IsUpperSpecificationLimit = "IsUpperSpecificationLimit";
    public static final String IsVendor = "IsVendor";
    public static final String Keyword6Date = "Keyword6Date";
    public static final String Keyword7Time = "Keyword7Time";
    public static final String LowerLimitValue = "LowerLimitValue";
    public static final String MeanValue = "MeanValue";
    public static final String OID = "OID";
    public static final String PP_ProductionOrderID = "PP_ProductionOrderID";
    public static final String ParentProcessNo = "ParentProcessNo";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo_ItemNo = "ProcessNo_ItemNo";
    public static final String SOID = "SOID";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    public static final String SamplingUnitID = "SamplingUnitID";
    public static final String SelectedSetsID = "SelectedSetsID";
    public static final String Sequence = "Sequence";
    public static final String Specifications = "Specifications";
    public static final String TargetValue = "TargetValue";
    public static final String UnitID = "UnitID";
    public static final String UpperLimitValue = "UpperLimitValue";
    public static final String Valuation = "Valuation";
    /**
     * Lookup from column key to column name, used by getColumnNameByKey. Every entry maps a key to
     * the identical string, so the map mainly decides which keys this class knows. It includes OID
     * and SOID, though SOID has no getter or setter here and is reachable only as a loader filter.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Filled once when the class is initialised, before any constructor or lookup can run. A
        // new column needs both its constant and an entry here; without the entry,
        // getColumnNameByKey returns null for it.
        key2ColumnNames.put("BaseSamplingQuantity", BaseSamplingQuantity);
        key2ColumnNames.put("CharacteristicWeightingID", CharacteristicWeightingID);
        key2ColumnNames.put("ClassCharacteristicID", ClassCharacteristicID);
        key2ColumnNames.put("ClassMidpoint", ClassMidpoint);
        key2ColumnNames.put("ClassWidth", ClassWidth);
        key2ColumnNames.put("ClassesNo", ClassesNo);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeGroup", CodeGroup);
        key2ColumnNames.put("CopyModel", CopyModel);
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("DefectCode", DefectCode);
        key2ColumnNames.put("DefectCodeGroup", DefectCodeGroup);
        key2ColumnNames.put("DynamicModifyRuleID", DynamicModifyRuleID);
        key2ColumnNames.put("IC_Inspect", IC_Inspect);
        key2ColumnNames.put("InspCharacterItemNo", InspCharacterItemNo);
        key2ColumnNames.put("Inspect", Inspect);
        key2ColumnNames.put("Inspected", Inspected);
        key2ColumnNames.put("InspectionCharacShortText", InspectionCharacShortText);
        key2ColumnNames.put("InspectionCharacteristicID", InspectionCharacteristicID);
        key2ColumnNames.put("InspectionPointsID", InspectionPointsID);
        key2ColumnNames.put("InspectionPointsText", InspectionPointsText);
        key2ColumnNames.put("InspectionPointsTimeID", InspectionPointsTimeID);
        key2ColumnNames.put("InspectionStage", InspectionStage);
        key2ColumnNames.put("InspectionStatus", InspectionStatus);
        key2ColumnNames.put("IsAdditiveSample", IsAdditiveSample);
        key2ColumnNames.put("IsAtInspectionLot", IsAtInspectionLot);
        key2ColumnNames.put("IsCharacterAttribution", IsCharacterAttribution);
        key2ColumnNames.put("IsCheckTargetValue", IsCheckTargetValue);
        key2ColumnNames.put("IsClassedRecording", IsClassedRecording);
        key2ColumnNames.put("IsCustomer", IsCustomer);
        key2ColumnNames.put("IsDestructiveInspection", IsDestructiveInspection);
        key2ColumnNames.put("IsFixedScope", IsFixedScope);
        key2ColumnNames.put("IsForUsageDecision", IsForUsageDecision);
        key2ColumnNames.put("IsLargerScope", IsLargerScope);
        key2ColumnNames.put("IsLowerSpecificationLimit", IsLowerSpecificationLimit);
        key2ColumnNames.put("IsMaterial", IsMaterial);
        key2ColumnNames.put("IsNoCharacterRecording", IsNoCharacterRecording);
        key2ColumnNames.put("IsNoInspectionStageChange", IsNoInspectionStageChange);
        key2ColumnNames.put("IsOptionalCharacter", IsOptionalCharacter);
        key2ColumnNames.put("IsQualitativeCharacter", IsQualitativeCharacter);
        key2ColumnNames.put("IsQuantitativeCharacter", IsQuantitativeCharacter);
        key2ColumnNames.put("IsRecordMeasuredvals", IsRecordMeasuredvals);
        key2ColumnNames.put("IsReject", IsReject);
        key2ColumnNames.put("IsRequiredCharacter", IsRequiredCharacter);
        key2ColumnNames.put("IsSamplingProcedure", IsSamplingProcedure);
        key2ColumnNames.put("IsScopeNotFixed", IsScopeNotFixed);
        key2ColumnNames.put("IsSingleResult", IsSingleResult);
        key2ColumnNames.put("IsSmallerScop", IsSmallerScop);
        key2ColumnNames.put("IsSummerRecording", IsSummerRecording);
        key2ColumnNames.put("IsUpperSpecificationLimit", IsUpperSpecificationLimit);
        key2ColumnNames.put("IsVendor", IsVendor);
        key2ColumnNames.put("Keyword6Date", Keyword6Date);
        key2ColumnNames.put("Keyword7Time", Keyword7Time);
        key2ColumnNames.put("LowerLimitValue", LowerLimitValue);
        key2ColumnNames.put("MeanValue", MeanValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PP_ProductionOrderID", PP_ProductionOrderID);
        key2ColumnNames.put("ParentProcessNo", ParentProcessNo);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNo_ItemNo", ProcessNo_ItemNo);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
        key2ColumnNames.put("SamplingUnitID", SamplingUnitID);
        key2ColumnNames.put("SelectedSetsID", SelectedSetsID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Specifications", Specifications);
        key2ColumnNames.put("TargetValue", TargetValue);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UpperLimitValue", UpperLimitValue);
        key2ColumnNames.put("Valuation", Valuation);
    }

    /**
     * Resolves a key through key2ColumnNames, and HashMap.get returns null for any key not listed,
     * including null itself. For example, "PlantID" gives "PlantID", but "PlantId" (different
     * case) gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as a BigDecimal through the inherited value_BigDecimal. Inspect and
     * Inspected use the same typed read.
     */
    public BigDecimal getBaseSamplingQuantity() throws Throwable {
        return value_BigDecimal(BaseSamplingQuantity);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain. For example,
     * row.setBaseSamplingQuantity(q).setSamplingUnitID(u) writes both columns of the same row in
     * that order.
     */
    public EQM_InspectionLot_InspChar setBaseSamplingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseSamplingQuantity, value);
        return this;
    }
    
    /**
     * ID columns are read as boxed Long through value_Long, so the declared return type allows
     * null, while the int getters further down return a primitive.
     */
    public Long getCharacteristicWeightingID() throws Throwable {
        return value_Long(CharacteristicWeightingID);
    }
    
    public EQM_InspectionLot_InspChar setCharacteristicWeightingID(Long value) throws Throwable {
        valueByColumnName(CharacteristicWeightingID, value);
        return this;
    }
    
    public Long getClassCharacteristicID() throws Throwable {
        return value_Long(ClassCharacteristicID);
    }
    
    public EQM_InspectionLot_InspChar setClassCharacteristicID(Long value) throws Throwable {
        valueByColumnName(ClassCharacteristicID, value);
        return this;
    }
    
    /**
     * ClassMidpoint, ClassWidth and ClassesNo are typed as String in both getter and setter, so
     * any arithmetic on them needs the caller's own parsing.
     */
    public String getClassMidpoint() throws Throwable {
        return value_String(ClassMidpoint);
    }
    
    public EQM_InspectionLot_InspChar setClassMidpoint(String value) throws Throwable {
        valueByColumnName(ClassMidpoint, value);
        return this;
    }
    
    public String getClassWidth() throws Throwable {
        return value_String(ClassWidth);
    }
    
    public EQM_InspectionLot_InspChar setClassWidth(String value) throws Throwable {
        valueByColumnName(ClassWidth, value);
        return this;
    }
    
    public String getClassesNo() throws Throwable {
        return value_String(ClassesNo);
    }
    
    public EQM_InspectionLot_InspChar setClassesNo(String value) throws Throwable {
        valueByColumnName(ClassesNo, value);
        return this;
    }
    
    /**
     * Code and CodeGroup have getters only in this class, whereas DefectCode and DefectCodeGroup
     * below have both getter and setter.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCodeGroup() throws Throwable {
        return value_String(CodeGroup);
    }
    
    /**
     * CopyModel is write-only in this class: there is a setter but no getter.
     */
    public EQM_InspectionLot_InspChar setCopyModel(String value) throws Throwable {
        valueByColumnName(CopyModel, value);
        return this;
    }
    
    /**
     * DecimalPlaces is read as a primitive int via value_Int.
     */
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    /**
     * Takes a primitive int, so a null value cannot be passed through this setter; the same holds
     * for every int setter here.
     */
    public EQM_InspectionLot_InspChar setDecimalPlaces(int value) throws Throwable {
        valueByColumnName(DecimalPlaces, value);
        return this;
    }
    
    public String getDefectCode() throws Throwable {
        return value_String(DefectCode);
    }
    
    public EQM_InspectionLot_InspChar setDefectCode(String value) throws Throwable {
        valueByColumnName(DefectCode, value);
        return this;
    }
    
    public String getDefectCodeGroup() throws Throwable {
        return value_String(DefectCodeGroup);
    }
    
    public EQM_InspectionLot_InspChar setDefectCodeGroup(String value) throws Throwable {
        valueByColumnName(DefectCodeGroup, value);
        return this;
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public EQM_InspectionLot_InspChar setDynamicModifyRuleID(Long value) throws Throwable {
        valueByColumnName(DynamicModifyRuleID, value);
        return this;
    }
    
    /**
     * IC_Inspect is a String column, while Inspect and Inspected are BigDecimal columns.
     */
    public String getIC_Inspect() throws Throwable {
        return value_String(IC_Inspect);
    }
    
    public EQM_InspectionLot_InspChar setIC_Inspect(String value) throws Throwable {
        valueByColumnName(IC_Inspect, value);
        return this;
    }
    
    /**
     * InspCharacterItemNo can only be written here, as an int; this class has no getter for it.
     */
    public EQM_InspectionLot_InspChar setInspCharacterItemNo(int value) throws Throwable {
        valueByColumnName(InspCharacterItemNo, value);
        return this;
    }
    
    public BigDecimal getInspect() throws Throwable {
        return value_BigDecimal(Inspect);
    }
    
    public EQM_InspectionLot_InspChar setInspect(BigDecimal value) throws Throwable {
        valueByColumnName(Inspect, value);
        return this;
    }
    
    /**
     * Inspected has a getter but no setter in this class, unlike Inspect above.
     */
    public BigDecimal getInspected() throws Throwable {
        return value_BigDecimal(Inspected);
    }
    
    public String getInspectionCharacShortText() throws Throwable {
        return value_String(InspectionCharacShortText);
    }
    
    public EQM_InspectionLot_InspChar setInspectionCharacShortText(String value) throws Throwable {
        valueByColumnName(InspectionCharacShortText, value);
        return this;
    }
    
    /**
     * InspectionCharacteristicID is read and written as a Long, the same as the other ID columns.
     */
    public Long getInspectionCharacteristicID() throws Throwable {
        return value_Long(InspectionCharacteristicID);
    }
    
    public EQM_InspectionLot_InspChar setInspectionCharacteristicID(Long value) throws Throwable {
        valueByColumnName(InspectionCharacteristicID, value);
        return this;
    }
    
    /**
     * InspectionPointsID is write-only here. InspectionPointsText, by contrast, is read-only here
     * and is also one of the loader's filter columns.
     */
    public EQM_InspectionLot_InspChar setInspectionPointsID(Long value) throws Throwable {
        valueByColumnName(InspectionPointsID, value);
        return this;
    }
    
    public String getInspectionPointsText() throws Throwable {
        return value_String(InspectionPointsText);
    }
    
    public Long getInspectionPointsTimeID() throws Throwable {
        return value_Long(InspectionPointsTimeID);
    }
    
    public EQM_InspectionLot_InspChar setInspectionPointsTimeID(Long value) throws Throwable {
        valueByColumnName(InspectionPointsTimeID, value);
        return this;
    }
    
    /**
     * InspectionStage is an int column, while InspectionStatus below is a String column.
     */
    public int getInspectionStage() throws Throwable {
        return value_Int(InspectionStage);
    }
    
    public EQM_InspectionLot_InspChar setInspectionStage(int value) throws Throwable {
        valueByColumnName(InspectionStage, value);
        return this;
    }
    
    public String getInspectionStatus() throws Throwable {
        return value_String(InspectionStatus);
    }
    
    public EQM_InspectionLot_InspChar setInspectionStatus(String value) throws Throwable {
        valueByColumnName(InspectionStatus, value);
        return this;
    }
    
    /**
     * The Is columns are read and written as int through value_Int and valueByColumnName, not as
     * boolean, and this class places no limit on which int values are stored. IsAdditiveSample,
     * IsDestructiveInspection and IsSamplingProcedure have setters only.
     */
    public EQM_InspectionLot_InspChar setIsAdditiveSample(int value) throws Throwable {
        valueByColumnName(IsAdditiveSample, value);
        return this;
    }
    
    public int getIsAtInspectionLot() throws Throwable {
        return value_Int(IsAtInspectionLot);
    }
    
    public EQM_InspectionLot_InspChar setIsAtInspectionLot(int value) throws Throwable {
        valueByColumnName(IsAtInspectionLot, value);
        return this;
    }
    
    public int getIsCharacterAttribution() throws Throwable {
        return value_Int(IsCharacterAttribution);
    }
    
    public EQM_InspectionLot_InspChar setIsCharacterAttribution(int value) throws Throwable {
        valueByColumnName(IsCharacterAttribution, value);
        return this;
    }
    
    public int getIsCheckTargetValue() throws Throwable {
        return value_Int(IsCheckTargetValue);
    }
    
    public EQM_InspectionLot_InspChar setIsCheckTargetValue(int value) throws Throwable {
        valueByColumnName(IsCheckTargetValue, value);
        return this;
    }
    
    public int getIsClassedRecording() throws Throwable {
        return value_Int(IsClassedRecording);
    }
    
    public EQM_InspectionLot_InspChar setIsClassedRecording(int value) throws Throwable {
        valueByColumnName(IsClassedRecording, value);
        return this;
    }
    
    public int getIsCustomer() throws Throwable {
        return value_Int(IsCustomer);
    }
    
    public EQM_InspectionLot_InspChar setIsCustomer(int value) throws Throwable {
        valueByColumnName(IsCustomer, value);
        return this;
    }
    
    public EQM_InspectionLot_InspChar setIsDestructiveInspection(int value) throws Throwable {
        valueByColumnName(IsDestructiveInspection, value);
        return this;
    }
    
    public int getIsFixedScope() throws Throwable {
        return value_Int(IsFixedScope);
    }
    
    public EQM_InspectionLot_InspChar setIsFixedScope(int value) throws Throwable {
        valueByColumnName(IsFixedScope, value);
        return this;
    }
    
    public int getIsForUsageDecision() throws Throwable {
        return value_Int(IsForUsageDecision);
    }
    
    public EQM_InspectionLot_InspChar setIsForUsageDecision(int value) throws Throwable {
        valueByColumnName(IsForUsageDecision, value);
        return this;
    }
    
    public int getIsLargerScope() throws Throwable {
        return value_Int(IsLargerScope);
    }
    
    public EQM_InspectionLot_InspChar setIsLargerScope(int value) throws Throwable {
        valueByColumnName(IsLargerScope, value);
        return this;
    }
    
    public int getIsLowerSpecificationLimit() throws Throwable {
        return value_Int(IsLowerSpecificationLimit);
    }
    
    public EQM_InspectionLot_InspChar setIsLowerSpecificationLimit(int value) throws Throwable {
        valueByColumnName(IsLowerSpecificationLimit, value);
        return this;
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public EQM_InspectionLot_InspChar setIsMaterial(int value) throws Throwable {
        valueByColumnName(IsMaterial, value);
        return this;
    }
    
    public int getIsNoCharacterRecording() throws Throwable {
        return value_Int(IsNoCharacterRecording);
    }
    
    public EQM_InspectionLot_InspChar setIsNoCharacterRecording(int value) throws Throwable {
        valueByColumnName(IsNoCharacterRecording, value);
        return this;
    }
    
    public int getIsNoInspectionStageChange() throws Throwable {
        return value_Int(IsNoInspectionStageChange);
    }
    
    public EQM_InspectionLot_InspChar setIsNoInspectionStageChange(int value) throws Throwable {
        valueByColumnName(IsNoInspectionStageChange, value);
        return this;
    }
    
    public int getIsOptionalCharacter() throws Throwable {
        return value_Int(IsOptionalCharacter);
    }
    
    public EQM_InspectionLot_InspChar setIsOptionalCharacter(int value) throws Throwable {
        valueByColumnName(IsOptionalCharacter, value);
        return this;
    }
    
    public int getIsQualitativeCharacter() throws Throwable {
        return value_Int(IsQualitativeCharacter);
    }
    
    public EQM_InspectionLot_InspChar setIsQualitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQualitativeCharacter, value);
        return this;
    }
    
    public int getIsQuantitativeCharacter() throws Throwable {
        return value_Int(IsQuantitativeCharacter);
    }
    
    public EQM_InspectionLot_InspChar setIsQuantitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQuantitativeCharacter, value);
        return this;
    }
    
    public int getIsRecordMeasuredvals() throws Throwable {
        return value_Int(IsRecordMeasuredvals);
    }
    
    public EQM_InspectionLot_InspChar setIsRecordMeasuredvals(int value) throws Throwable {
        valueByColumnName(IsRecordMeasuredvals, value);
        return this;
    }
    
    /**
     * IsReject is read-only here: no setter in this class writes it.
     */
    public int getIsReject() throws Throwable {
        return value_Int(IsReject);
    }
    
    public int getIsRequiredCharacter() throws Throwable {
        return value_Int(IsRequiredCharacter);
    }
    
    public EQM_InspectionLot_InspChar setIsRequiredCharacter(int value) throws Throwable {
        valueByColumnName(IsRequiredCharacter, value);
        return this;
    }
    
    public EQM_InspectionLot_InspChar setIsSamplingProcedure(int value) throws Throwable {
        valueByColumnName(IsSamplingProcedure, value);
        return this;
    }
    
    public int getIsScopeNotFixed() throws Throwable {
        return value_Int(IsScopeNotFixed);
    }
    
    public EQM_InspectionLot_InspChar setIsScopeNotFixed(int value) throws Throwable {
        valueByColumnName(IsScopeNotFixed, value);
        return this;
    }
    
    public int getIsSingleResult() throws Throwable {
        return value_Int(IsSingleResult);
    }
    
    public EQM_InspectionLot_InspChar setIsSingleResult(int value) throws Throwable {
        valueByColumnName(IsSingleResult, value);
        return this;
    }
    
    public int getIsSmallerScop() throws Throwable {
        return value_Int(IsSmallerScop);
    }
    
    public EQM_InspectionLot_InspChar setIsSmallerScop(int value) throws Throwable {
        valueByColumnName(IsSmallerScop, value);
        return this;
    }
    
    public int getIsSummerRecording() throws Throwable {
        return value_Int(IsSummerRecording);
    }
    
    public EQM_InspectionLot_InspChar setIsSummerRecording(int value) throws Throwable {
        valueByColumnName(IsSummerRecording, value);
        return this;
    }
    
    public int getIsUpperSpecificationLimit() throws Throwable {
        return value_Int(IsUpperSpecificationLimit);
    }
    
    public EQM_InspectionLot_InspChar setIsUpperSpecificationLimit(int value) throws Throwable {
        valueByColumnName(IsUpperSpecificationLimit, value);
        return this;
    }
    
    public int getIsVendor() throws Throwable {
        return value_Int(IsVendor);
    }
    
    public EQM_InspectionLot_InspChar setIsVendor(int value) throws Throwable {
        valueByColumnName(IsVendor, value);
        return this;
    }
    
    /**
     * Keyword6Date is read as a Long and Keyword7Time as a String, and neither has a setter here.
     */
    public Long getKeyword6Date() throws Throwable {
        return value_Long(Keyword6Date);
    }
    
    public String getKeyword7Time() throws Throwable {
        return value_String(Keyword7Time);
    }
    
    /**
     * LowerLimitValue, UpperLimitValue, TargetValue and MeanValue are String columns, and
     * MeanValue has a getter only.
     */
    public String getLowerLimitValue() throws Throwable {
        return value_String(LowerLimitValue);
    }
    
    public EQM_InspectionLot_InspChar setLowerLimitValue(String value) throws Throwable {
        valueByColumnName(LowerLimitValue, value);
        return this;
    }
    
    public String getMeanValue() throws Throwable {
        return value_String(MeanValue);
    }
    
    /**
     * Reads the OID column by its key constant; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PP_ProductionOrderID and PlantID have setters only in this class.
     */
    public EQM_InspectionLot_InspChar setPP_ProductionOrderID(Long value) throws Throwable {
        valueByColumnName(PP_ProductionOrderID, value);
        return this;
    }
    
    /**
     * ParentProcessNo is a String column that can also serve as a loader filter.
     */
    public String getParentProcessNo() throws Throwable {
        return value_String(ParentProcessNo);
    }
    
    public EQM_InspectionLot_InspChar setParentProcessNo(String value) throws Throwable {
        valueByColumnName(ParentProcessNo, value);
        return this;
    }
    
    public EQM_InspectionLot_InspChar setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProcessNo_ItemNo is held as a single String column, read and written as is.
     */
    public String getProcessNo_ItemNo() throws Throwable {
        return value_String(ProcessNo_ItemNo);
    }
    
    public EQM_InspectionLot_InspChar setProcessNo_ItemNo(String value) throws Throwable {
        valueByColumnName(ProcessNo_ItemNo, value);
        return this;
    }
    
    public Long getSamplingProcedureID() throws Throwable {
        return value_Long(SamplingProcedureID);
    }
    
    public EQM_InspectionLot_InspChar setSamplingProcedureID(Long value) throws Throwable {
        valueByColumnName(SamplingProcedureID, value);
        return this;
    }
    
    public Long getSamplingUnitID() throws Throwable {
        return value_Long(SamplingUnitID);
    }
    
    public EQM_InspectionLot_InspChar setSamplingUnitID(Long value) throws Throwable {
        valueByColumnName(SamplingUnitID, value);
        return this;
    }
    
    public Long getSelectedSetsID() throws Throwable {
        return value_Long(SelectedSetsID);
    }
    
    public EQM_InspectionLot_InspChar setSelectedSetsID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsID, value);
        return this;
    }
    
    /**
     * Sequence is a primitive int column.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EQM_InspectionLot_InspChar setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSpecifications() throws Throwable {
        return value_String(Specifications);
    }
    
    public EQM_InspectionLot_InspChar setSpecifications(String value) throws Throwable {
        valueByColumnName(Specifications, value);
        return this;
    }
    
    public String getTargetValue() throws Throwable {
        return value_String(TargetValue);
    }
    
    public EQM_InspectionLot_InspChar setTargetValue(String value) throws Throwable {
        valueByColumnName(TargetValue, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EQM_InspectionLot_InspChar setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public String getUpperLimitValue() throws Throwable {
        return value_String(UpperLimitValue);
    }
    
    public EQM_InspectionLot_InspChar setUpperLimitValue(String value) throws Throwable {
        valueByColumnName(UpperLimitValue, value);
        return this;
    }
    
    /**
     * Valuation has a getter only here.
     */
    public String getValuation() throws Throwable {
        return value_String(Valuation);
    }
    
    /**
     * The row's primary id is its OID column value, as read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table: returns a new loader bound to the context, which
     * collects filters and then loads rows.
     */
    public static EQM_InspectionLot_InspChar_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionLot_InspChar_Loader(context);
    }
    /**
     * Builds the list view of this table inside a parent bill. If the parent's document holds a
     * table under tableKey, the result is an EntityArrayList given the context, parent, key,
     * entity class and the caller's map. Otherwise it is a new small list from EntityUtil, so the
     * result is never null. A table that exists but has zero rows still takes the EntityArrayList
     * branch.
     */
    public static List<EQM_InspectionLot_InspChar> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_InspectionLot_InspChar> clz, final Map<Long, EQM_InspectionLot_InspChar> map) throws Throwable {
        List<EQM_InspectionLot_InspChar> result = null;

        // parent is dereferenced without a check, so a null parent raises NullPointerException
        // here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_InspectionLot_InspChar>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table under tableKey. It returns null
     * when the table is missing, has zero rows, or has no matching row. The size check skips the
     * filter call on an empty table.
     */
    public static EQM_InspectionLot_InspChar getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_InspectionLot_InspChar result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system key equals oid, and both null and
            // an empty array are treated as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, so if two rows shared an OID the later one is
            // ignored. For example, indexes {3, 7} give the entity for row 3, bound to parent and
            // tableKey.
            result = new EQM_InspectionLot_InspChar(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
