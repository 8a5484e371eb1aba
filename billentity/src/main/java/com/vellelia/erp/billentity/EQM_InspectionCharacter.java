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
 * EQM_InspectionCharacter(EQM_InspectionCharacter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionCharacter extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey by the row constructor and used by the static load
     * method to query this table.
     */
    public static final String EQM_InspectionCharacter = "EQM_InspectionCharacter";
    /**
     * No-argument constructor that only calls the superclass; no context, data or row is attached
     * to the instance.
     */
    protected EQM_InspectionCharacter() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable; only this constructor form exists for this class, so tableKey
     * is always the class constant and no bill entity is set here.
     */
    public EQM_InspectionCharacter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_InspectionCharacter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field; neither constructor in this class assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key, unlike the catalog and sample
        // relation tables that name their bills.
        return null;
    }
    
    /**
     * Column name constants; each getter below reads the column whose constant it passes, and
     * key2ColumnNames repeats the same strings.
     */
    public static final String CharacteristicWeightingID = "CharacteristicWeightingID";
    public static final String ClassCharacteristicID = "ClassCharacteristicID";
    public static final String ClassMidpoint = "ClassMidpoint";
    public static final String ClassWidth = "ClassWidth";
    public static final String ClassesNo = "ClassesNo";
    public static final String CopyModel = "CopyModel";
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsCharacterAttribution = "IsCharacterAttribution";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsDestructiveInspection = "IsDestructiveInspection";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsLargerScope = "IsLargerScope";
    public static final String IsOptionalCharacter = "IsOptionalCharacter";
    public static final String IsQualitativeCharacter = "IsQualitativeCharacter";
    public static final String IsQuantitativeCharacter = "IsQuantitativeCharacter";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String IsRequiredCharacter = "IsRequiredCharacter";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScope = "IsSmallerScope";
    public static final String IsSummerRecording = "IsSummerRecording";
    public static final String Name = "Name";
    public static final String NoCharacRec = "NoCharacRec";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String UseCode = "UseCode";
    /**
     * Identity map from field key to column name covering every constant above; a key not present
     * yields null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicWeightingID", CharacteristicWeightingID);
        key2ColumnNames.put("ClassCharacteristicID", ClassCharacteristicID);
        key2ColumnNames.put("ClassMidpoint", ClassMidpoint);
        key2ColumnNames.put("ClassWidth", ClassWidth);
        key2ColumnNames.put("ClassesNo", ClassesNo);
        key2ColumnNames.put("CopyModel", CopyModel);
        key2ColumnNames.put("IsAdditiveSample", IsAdditiveSample);
        key2ColumnNames.put("IsCharacterAttribution", IsCharacterAttribution);
        key2ColumnNames.put("IsCheckTargetValue", IsCheckTargetValue);
        key2ColumnNames.put("IsClassedRecording", IsClassedRecording);
        key2ColumnNames.put("IsDestructiveInspection", IsDestructiveInspection);
        key2ColumnNames.put("IsFixedScope", IsFixedScope);
        key2ColumnNames.put("IsLargerScope", IsLargerScope);
        key2ColumnNames.put("IsOptionalCharacter", IsOptionalCharacter);
        key2ColumnNames.put("IsQualitativeCharacter", IsQualitativeCharacter);
        key2ColumnNames.put("IsQuantitativeCharacter", IsQuantitativeCharacter);
        key2ColumnNames.put("IsRecordMeasuredvals", IsRecordMeasuredvals);
        key2ColumnNames.put("IsRequiredCharacter", IsRequiredCharacter);
        key2ColumnNames.put("IsSamplingProcedure", IsSamplingProcedure);
        key2ColumnNames.put("IsScopeNotFixed", IsScopeNotFixed);
        key2ColumnNames.put("IsSingleResult", IsSingleResult);
        key2ColumnNames.put("IsSmallerScope", IsSmallerScope);
        key2ColumnNames.put("IsSummerRecording", IsSummerRecording);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NoCharacRec", NoCharacRec);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Id columns such as this one are read as Long through value_Long.
     */
    public Long getCharacteristicWeightingID() throws Throwable {
        return value_Long(CharacteristicWeightingID);
    }
    
    public Long getClassCharacteristicID() throws Throwable {
        return value_Long(ClassCharacteristicID);
    }
    
    /**
     * ClassMidpoint, ClassWidth and ClassesNo are read as Strings through value_String, not as
     * numbers, so callers must convert them if they need arithmetic.
     */
    public String getClassMidpoint() throws Throwable {
        return value_String(ClassMidpoint);
    }
    
    public String getClassWidth() throws Throwable {
        return value_String(ClassWidth);
    }
    
    public String getClassesNo() throws Throwable {
        return value_String(ClassesNo);
    }
    
    public String getCopyModel() throws Throwable {
        return value_String(CopyModel);
    }
    
    /**
     * The Is-prefixed columns are read as int through value_Int rather than as boolean; callers
     * compare the int themselves.
     */
    public int getIsAdditiveSample() throws Throwable {
        return value_Int(IsAdditiveSample);
    }
    
    public int getIsCharacterAttribution() throws Throwable {
        return value_Int(IsCharacterAttribution);
    }
    
    public int getIsCheckTargetValue() throws Throwable {
        return value_Int(IsCheckTargetValue);
    }
    
    public int getIsClassedRecording() throws Throwable {
        return value_Int(IsClassedRecording);
    }
    
    public int getIsDestructiveInspection() throws Throwable {
        return value_Int(IsDestructiveInspection);
    }
    
    public int getIsFixedScope() throws Throwable {
        return value_Int(IsFixedScope);
    }
    
    public int getIsLargerScope() throws Throwable {
        return value_Int(IsLargerScope);
    }
    
    public int getIsOptionalCharacter() throws Throwable {
        return value_Int(IsOptionalCharacter);
    }
    
    public int getIsQualitativeCharacter() throws Throwable {
        return value_Int(IsQualitativeCharacter);
    }
    
    public int getIsQuantitativeCharacter() throws Throwable {
        return value_Int(IsQuantitativeCharacter);
    }
    
    public int getIsRecordMeasuredvals() throws Throwable {
        return value_Int(IsRecordMeasuredvals);
    }
    
    public int getIsRequiredCharacter() throws Throwable {
        return value_Int(IsRequiredCharacter);
    }
    
    public int getIsSamplingProcedure() throws Throwable {
        return value_Int(IsSamplingProcedure);
    }
    
    public int getIsScopeNotFixed() throws Throwable {
        return value_Int(IsScopeNotFixed);
    }
    
    public int getIsSingleResult() throws Throwable {
        return value_Int(IsSingleResult);
    }
    
    public int getIsSmallerScope() throws Throwable {
        return value_Int(IsSmallerScope);
    }
    
    public int getIsSummerRecording() throws Throwable {
        return value_Int(IsSummerRecording);
    }
    
    /**
     * Name and UseCode are the remaining String columns read here.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * NoCharacRec has no Is prefix but is still read as an int, like the flag columns.
     */
    public int getNoCharacRec() throws Throwable {
        return value_Int(NoCharacRec);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlantID is read as a Long id like the other id columns.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is how callers obtain a loader for
     * this table.
     */
    public static EQM_InspectionCharacter_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_InspectionCharacter_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary value instead of through a loader; callers must supply
     * the id they want.
     */
    public static EQM_InspectionCharacter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_InspectionCharacter, primaryValue);
        // A null table and a table with zero rows both go to throwTableEntityNotNullError, which
        // also receives the id that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_InspectionCharacter.class, primaryValue);
        }
        // The entity is built on row 0 with primaryValue as its oid, rather than reading the OID
        // back from the row as the loaders do.
        return new EQM_InspectionCharacter(context, data, primaryValue, 0);
    }

}
