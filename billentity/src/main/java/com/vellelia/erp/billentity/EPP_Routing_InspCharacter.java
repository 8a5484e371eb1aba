/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Routing_InspCharacter(EPP_Routing_InspCharacter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_InspCharacter extends AbstractTableEntity {
    /**
     * Table key for this entity, and the default tableKey when a row is wrapped without a bill.
     */
    public static final String EPP_Routing_InspCharacter = "EPP_Routing_InspCharacter";
    protected EPP_Routing_InspCharacter() {
        super();
    }
    
    /**
     * Constructor for rows belonging to a loaded bill. It attaches billEntity and takes the
     * caller's tableKey, which is how getTableEntitie binds a row of the parent's table.
     */
    public EPP_Routing_InspCharacter(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by the loader and by the static load: it does not assign billEntity and
     * fixes tableKey to EPP_Routing_InspCharacter.
     */
    public EPP_Routing_InspCharacter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_InspCharacter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PP_Routing as the owning bill key, so this table is tied to the same bill as
     * EPP_Routing_HeadDtl.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    public static final String CharacteristicWeightingID = "CharacteristicWeightingID";
    public static final String ClassCharacteristicID = "ClassCharacteristicID";
    public static final String ClassMidpoint = "ClassMidpoint";
    public static final String ClassWidth = "ClassWidth";
    public static final String ClassesNo = "ClassesNo";
    public static final String CopyModel = "CopyModel";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String DefectCode = "DefectCode";
    public static final String DefectCodeGroup = "DefectCodeGroup";
    public static final String DefectCodeText = "DefectCodeText";
    public static final String InspectionCharacteristicID = "InspectionCharacteristicID";
    public static final String InspectionMethodID = "InspectionMethodID";
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsCharacterAttribution = "IsCharacterAttribution";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsDestructiveInspection = "IsDestructiveInspection";
    public static final String IsFixedIndicator = "IsFixedIndicator";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsLargerScope = "IsLargerScope";
    public static final String IsLowerSpecificationLimit = "IsLowerSpecificationLimit";
    public static final String IsNoCharacterRecording = "IsNoCharacterRecording";
    public static final String IsOptionalCharacter = "IsOptionalCharacter";
    public static final String IsQualitativeCharacter = "IsQualitativeCharacter";
    public static final String IsQuantitativeCharacter = "IsQuantitativeCharacter";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String IsRequiredCharacter = "IsRequiredCharacter";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScop = "IsSmallerScop";
    public static final String IsSmallerScope = "IsSmallerScope";
    public static final String IsSummerRecording = "IsSummerRecording";
    public static final String IsUpperSpecificationLimit = "IsUpperSpecificationLimit";
    public static final String LowerLimitValue = "LowerLimitValue";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo_ItemNo = "ProcessNo_ItemNo";
    public static final String SelectSetPlantID = "SelectSetPlantID";
    public static final String SelectedSetsID = "SelectedSetsID";
    public static final String TargetValue = "TargetValue";
    public static final String UnitID = "UnitID";
    public static final String UpperLimitValue = "UpperLimitValue";
    /**
     * Filled once in the static block, with every key mapped to an identical column name.
     * IsSmallerScop and IsSmallerScope are two distinct entries, each mapping only to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicWeightingID", CharacteristicWeightingID);
        key2ColumnNames.put("ClassCharacteristicID", ClassCharacteristicID);
        key2ColumnNames.put("ClassMidpoint", ClassMidpoint);
        key2ColumnNames.put("ClassWidth", ClassWidth);
        key2ColumnNames.put("ClassesNo", ClassesNo);
        key2ColumnNames.put("CopyModel", CopyModel);
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("DefectCode", DefectCode);
        key2ColumnNames.put("DefectCodeGroup", DefectCodeGroup);
        key2ColumnNames.put("DefectCodeText", DefectCodeText);
        key2ColumnNames.put("InspectionCharacteristicID", InspectionCharacteristicID);
        key2ColumnNames.put("InspectionMethodID", InspectionMethodID);
        key2ColumnNames.put("IsAdditiveSample", IsAdditiveSample);
        key2ColumnNames.put("IsCharacterAttribution", IsCharacterAttribution);
        key2ColumnNames.put("IsCheckTargetValue", IsCheckTargetValue);
        key2ColumnNames.put("IsClassedRecording", IsClassedRecording);
        key2ColumnNames.put("IsDestructiveInspection", IsDestructiveInspection);
        key2ColumnNames.put("IsFixedIndicator", IsFixedIndicator);
        key2ColumnNames.put("IsFixedScope", IsFixedScope);
        key2ColumnNames.put("IsLargerScope", IsLargerScope);
        key2ColumnNames.put("IsLowerSpecificationLimit", IsLowerSpecificationLimit);
        key2ColumnNames.put("IsNoCharacterRecording", IsNoCharacterRecording);
        key2ColumnNames.put("IsOptionalCharacter", IsOptionalCharacter);
        key2ColumnNames.put("IsQualitativeCharacter", IsQualitativeCharacter);
        key2ColumnNames.put("IsQuantitativeCharacter", IsQuantitativeCharacter);
        key2ColumnNames.put("IsRecordMeasuredvals", IsRecordMeasuredvals);
        key2ColumnNames.put("IsRequiredCharacter", IsRequiredCharacter);
        key2ColumnNames.put("IsSamplingProcedure", IsSamplingProcedure);
        key2ColumnNames.put("IsScopeNotFixed", IsScopeNotFixed);
        key2ColumnNames.put("IsSingleResult", IsSingleResult);
        key2ColumnNames.put("IsSmallerScop", IsSmallerScop);
        key2ColumnNames.put("IsSmallerScope", IsSmallerScope);
        key2ColumnNames.put("IsSummerRecording", IsSummerRecording);
        key2ColumnNames.put("IsUpperSpecificationLimit", IsUpperSpecificationLimit);
        key2ColumnNames.put("LowerLimitValue", LowerLimitValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessNo_ItemNo", ProcessNo_ItemNo);
        key2ColumnNames.put("SelectSetPlantID", SelectSetPlantID);
        key2ColumnNames.put("SelectedSetsID", SelectedSetsID);
        key2ColumnNames.put("TargetValue", TargetValue);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UpperLimitValue", UpperLimitValue);
    }

    /**
     * Returns null for any key not present in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This class offers setters for most columns but getters only for CopyModel, OID and
     * ProcessNo_ItemNo. Every setter writes through valueByColumnName and returns this, so a row
     * can be filled in one chain, e.g. setPlantID(p).setUnitID(u).setTargetValue(t).
     */
    public EPP_Routing_InspCharacter setCharacteristicWeightingID(Long value) throws Throwable {
        valueByColumnName(CharacteristicWeightingID, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setClassCharacteristicID(Long value) throws Throwable {
        valueByColumnName(ClassCharacteristicID, value);
        return this;
    }
    
    /**
     * ClassMidpoint, ClassWidth and ClassesNo are taken as String. Any numeric formatting is left
     * to the caller, since this class parses nothing.
     */
    public EPP_Routing_InspCharacter setClassMidpoint(String value) throws Throwable {
        valueByColumnName(ClassMidpoint, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setClassWidth(String value) throws Throwable {
        valueByColumnName(ClassWidth, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setClassesNo(String value) throws Throwable {
        valueByColumnName(ClassesNo, value);
        return this;
    }
    
    /**
     * CopyModel is one of the few columns that can be read back through this class.
     */
    public String getCopyModel() throws Throwable {
        return value_String(CopyModel);
    }
    
    public EPP_Routing_InspCharacter setCopyModel(String value) throws Throwable {
        valueByColumnName(CopyModel, value);
        return this;
    }
    
    /**
     * DecimalPlaces is a primitive int, so null cannot be stored, and no range is enforced here.
     */
    public EPP_Routing_InspCharacter setDecimalPlaces(int value) throws Throwable {
        valueByColumnName(DecimalPlaces, value);
        return this;
    }
    
    /**
     * DefectCode, DefectCodeGroup and DefectCodeText are three separate string columns. Each is
     * set on its own, and this class does not keep them consistent with one another.
     */
    public EPP_Routing_InspCharacter setDefectCode(String value) throws Throwable {
        valueByColumnName(DefectCode, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setDefectCodeGroup(String value) throws Throwable {
        valueByColumnName(DefectCodeGroup, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setDefectCodeText(String value) throws Throwable {
        valueByColumnName(DefectCodeText, value);
        return this;
    }
    
    /**
     * InspectionMethodID is a Long reference column, so null can be passed through.
     */
    public EPP_Routing_InspCharacter setInspectionMethodID(Long value) throws Throwable {
        valueByColumnName(InspectionMethodID, value);
        return this;
    }
    
    /**
     * Every Is-prefixed setter takes a primitive int and stores it as given. This class defines no
     * allowed values for these flags.
     */
    public EPP_Routing_InspCharacter setIsAdditiveSample(int value) throws Throwable {
        valueByColumnName(IsAdditiveSample, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsCharacterAttribution(int value) throws Throwable {
        valueByColumnName(IsCharacterAttribution, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsCheckTargetValue(int value) throws Throwable {
        valueByColumnName(IsCheckTargetValue, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsClassedRecording(int value) throws Throwable {
        valueByColumnName(IsClassedRecording, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsDestructiveInspection(int value) throws Throwable {
        valueByColumnName(IsDestructiveInspection, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsFixedIndicator(int value) throws Throwable {
        valueByColumnName(IsFixedIndicator, value);
        return this;
    }
    
    /**
     * IsFixedScope, IsLargerScope, IsSmallerScope and IsScopeNotFixed are independent columns, and
     * setting one does not change the others.
     */
    public EPP_Routing_InspCharacter setIsFixedScope(int value) throws Throwable {
        valueByColumnName(IsFixedScope, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsLargerScope(int value) throws Throwable {
        valueByColumnName(IsLargerScope, value);
        return this;
    }
    
    /**
     * The spec-limit flags and the LowerLimitValue and UpperLimitValue columns are written
     * separately; nothing here links a flag to its value.
     */
    public EPP_Routing_InspCharacter setIsLowerSpecificationLimit(int value) throws Throwable {
        valueByColumnName(IsLowerSpecificationLimit, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsNoCharacterRecording(int value) throws Throwable {
        valueByColumnName(IsNoCharacterRecording, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsOptionalCharacter(int value) throws Throwable {
        valueByColumnName(IsOptionalCharacter, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsQualitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQualitativeCharacter, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsQuantitativeCharacter(int value) throws Throwable {
        valueByColumnName(IsQuantitativeCharacter, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsRecordMeasuredvals(int value) throws Throwable {
        valueByColumnName(IsRecordMeasuredvals, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsRequiredCharacter(int value) throws Throwable {
        valueByColumnName(IsRequiredCharacter, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsSamplingProcedure(int value) throws Throwable {
        valueByColumnName(IsSamplingProcedure, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsScopeNotFixed(int value) throws Throwable {
        valueByColumnName(IsScopeNotFixed, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsSingleResult(int value) throws Throwable {
        valueByColumnName(IsSingleResult, value);
        return this;
    }
    
    /**
     * IsSmallerScop is its own column, distinct from IsSmallerScope, and writing one leaves the
     * other unchanged.
     */
    public EPP_Routing_InspCharacter setIsSmallerScop(int value) throws Throwable {
        valueByColumnName(IsSmallerScop, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsSmallerScope(int value) throws Throwable {
        valueByColumnName(IsSmallerScope, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsSummerRecording(int value) throws Throwable {
        valueByColumnName(IsSummerRecording, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setIsUpperSpecificationLimit(int value) throws Throwable {
        valueByColumnName(IsUpperSpecificationLimit, value);
        return this;
    }
    
    /**
     * LowerLimitValue is stored as a String, like TargetValue and UpperLimitValue. No comparison
     * between the limits is made here.
     */
    public EPP_Routing_InspCharacter setLowerLimitValue(String value) throws Throwable {
        valueByColumnName(LowerLimitValue, value);
        return this;
    }
    
    /**
     * OID is read-only in this class and is what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_Routing_InspCharacter setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProcessNo_ItemNo can be read but has no setter here.
     */
    public String getProcessNo_ItemNo() throws Throwable {
        return value_String(ProcessNo_ItemNo);
    }
    
    /**
     * SelectSetPlantID and SelectedSetsID are separate Long columns, set independently.
     */
    public EPP_Routing_InspCharacter setSelectSetPlantID(Long value) throws Throwable {
        valueByColumnName(SelectSetPlantID, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setSelectedSetsID(Long value) throws Throwable {
        valueByColumnName(SelectedSetsID, value);
        return this;
    }
    
    /**
     * TargetValue is a String column, independent of the int flag written by
     * setIsCheckTargetValue.
     */
    public EPP_Routing_InspCharacter setTargetValue(String value) throws Throwable {
        valueByColumnName(TargetValue, value);
        return this;
    }
    
    public EPP_Routing_InspCharacter setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * UpperLimitValue is a String, matching LowerLimitValue.
     */
    public EPP_Routing_InspCharacter setUpperLimitValue(String value) throws Throwable {
        valueByColumnName(UpperLimitValue, value);
        return this;
    }
    
    /**
     * The row's OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a fresh loader with no conditions set.
     */
    public static EPP_Routing_InspCharacter_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Routing_InspCharacter_Loader(context);
    }
    
    /**
     * Looks a row up directly by primary key through EntityContext. Unlike a loader's load, which
     * returns null, a null or empty result is routed to throwTableEntityNotNullError along with
     * the requested key.
     */
    public static EPP_Routing_InspCharacter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_Routing_InspCharacter, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_Routing_InspCharacter.class, primaryValue);
        }
        // The entity takes primaryValue as its oid instead of reading the OID column, and wraps
        // row 0 of the returned table.
        return new EPP_Routing_InspCharacter(context, data, primaryValue, 0);
    }

    /**
     * Returns a list over the parent's document table when it exists, otherwise a new list from
     * EntityUtil.newSmallArrayList. Both branches assign a list object.
     */
    public static List<EPP_Routing_InspCharacter> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_InspCharacter> clz, final Map<Long, EPP_Routing_InspCharacter> map) throws Throwable {
        List<EPP_Routing_InspCharacter> result = null;

        // The lookup uses the caller's tableKey in parent.document, not the class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_InspCharacter>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is missing, has
     * no rows, or holds no row with that OID.
     */
    public static EPP_Routing_InspCharacter getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_InspCharacter result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows. Only the first is used, so among
            // rows sharing an OID the earliest wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds the entity to the parent, to curRst as returned by get_impl, to the matched
            // row index, and to the caller's tableKey.
            result = new EPP_Routing_InspCharacter(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
