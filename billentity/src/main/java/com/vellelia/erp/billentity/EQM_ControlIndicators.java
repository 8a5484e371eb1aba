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
 * EQM_ControlIndicators(EQM_ControlIndicators)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_ControlIndicators extends AbstractTableEntity {
    /**
     * Table key set as tableKey by the constructor and used by load for the lookup.
     */
    public static final String EQM_ControlIndicators = "EQM_ControlIndicators";
    protected EQM_ControlIndicators() {
        super();
    }
    
    /**
     * Binds one row of data at rowIndex with no owning bill.
     */
    public EQM_ControlIndicators(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_ControlIndicators;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which is not assigned by any constructor of this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: the table is read standalone.
        return null;
    }
    
    /**
     * Field keys for 19 int flags plus OID; names such as IsDestructiveInsp, IsOptionalChar and
     * IsRequiredChar are shortened forms that are not the same keys as the longer names in
     * EQM_ControlIndicator.
     */
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsCharacAttribute = "IsCharacAttribute";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsDestructiveInsp = "IsDestructiveInsp";
    public static final String IsFixedInd = "IsFixedInd";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsLowerSpecifLimit = "IsLowerSpecifLimit";
    public static final String IsNoCharacRec = "IsNoCharacRec";
    public static final String IsOptionalChar = "IsOptionalChar";
    public static final String IsQuanCharac = "IsQuanCharac";
    public static final String IsRecordMeasuredvals = "IsRecordMeasuredvals";
    public static final String IsRequiredChar = "IsRequiredChar";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScope = "IsSmallerScope";
    public static final String IsSummRecording = "IsSummRecording";
    public static final String IsUpperSpecifLimit = "IsUpperSpecifLimit";
    public static final String OID = "OID";
    /**
     * Each of the 20 field keys maps to itself; a key missing here gives a null column name from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAdditiveSample", IsAdditiveSample);
        key2ColumnNames.put("IsCharacAttribute", IsCharacAttribute);
        key2ColumnNames.put("IsCheckTargetValue", IsCheckTargetValue);
        key2ColumnNames.put("IsClassedRecording", IsClassedRecording);
        key2ColumnNames.put("IsDestructiveInsp", IsDestructiveInsp);
        key2ColumnNames.put("IsFixedInd", IsFixedInd);
        key2ColumnNames.put("IsFixedScope", IsFixedScope);
        key2ColumnNames.put("IsLowerSpecifLimit", IsLowerSpecifLimit);
        key2ColumnNames.put("IsNoCharacRec", IsNoCharacRec);
        key2ColumnNames.put("IsOptionalChar", IsOptionalChar);
        key2ColumnNames.put("IsQuanCharac", IsQuanCharac);
        key2ColumnNames.put("IsRecordMeasuredvals", IsRecordMeasuredvals);
        key2ColumnNames.put("IsRequiredChar", IsRequiredChar);
        key2ColumnNames.put("IsSamplingProcedure", IsSamplingProcedure);
        key2ColumnNames.put("IsScopeNotFixed", IsScopeNotFixed);
        key2ColumnNames.put("IsSingleResult", IsSingleResult);
        key2ColumnNames.put("IsSmallerScope", IsSmallerScope);
        key2ColumnNames.put("IsSummRecording", IsSummRecording);
        key2ColumnNames.put("IsUpperSpecifLimit", IsUpperSpecifLimit);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Plain HashMap lookup, so the key must match exactly, including case; "OID" works and
        // "oid" does not.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every flag getter reads an int column with value_Int and hands the raw int back unchanged.
     */
    public int getIsAdditiveSample() throws Throwable {
        return value_Int(IsAdditiveSample);
    }
    
    public int getIsCharacAttribute() throws Throwable {
        return value_Int(IsCharacAttribute);
    }
    
    public int getIsCheckTargetValue() throws Throwable {
        return value_Int(IsCheckTargetValue);
    }
    
    public int getIsClassedRecording() throws Throwable {
        return value_Int(IsClassedRecording);
    }
    
    public int getIsDestructiveInsp() throws Throwable {
        return value_Int(IsDestructiveInsp);
    }
    
    public int getIsFixedInd() throws Throwable {
        return value_Int(IsFixedInd);
    }
    
    public int getIsFixedScope() throws Throwable {
        return value_Int(IsFixedScope);
    }
    
    public int getIsLowerSpecifLimit() throws Throwable {
        return value_Int(IsLowerSpecifLimit);
    }
    
    public int getIsNoCharacRec() throws Throwable {
        return value_Int(IsNoCharacRec);
    }
    
    public int getIsOptionalChar() throws Throwable {
        return value_Int(IsOptionalChar);
    }
    
    /**
     * IsQuanCharac and IsCharacAttribute are separate columns with no cross-check in this class.
     */
    public int getIsQuanCharac() throws Throwable {
        return value_Int(IsQuanCharac);
    }
    
    /**
     * IsRecordMeasuredvals keeps the lower-case "vals" in both the constant and the column name,
     * so the spelling must be matched exactly.
     */
    public int getIsRecordMeasuredvals() throws Throwable {
        return value_Int(IsRecordMeasuredvals);
    }
    
    public int getIsRequiredChar() throws Throwable {
        return value_Int(IsRequiredChar);
    }
    
    public int getIsSamplingProcedure() throws Throwable {
        return value_Int(IsSamplingProcedure);
    }
    
    /**
     * IsFixedScope, IsScopeNotFixed and IsSmallerScope are read as three independent ints, and
     * nothing here requires exactly one of them to be set.
     */
    public int getIsScopeNotFixed() throws Throwable {
        return value_Int(IsScopeNotFixed);
    }
    
    public int getIsSingleResult() throws Throwable {
        return value_Int(IsSingleResult);
    }
    
    public int getIsSmallerScope() throws Throwable {
        return value_Int(IsSmallerScope);
    }
    
    /**
     * IsSummRecording and IsClassedRecording are separate columns that each getter reads on its
     * own.
     */
    public int getIsSummRecording() throws Throwable {
        return value_Int(IsSummRecording);
    }
    
    public int getIsUpperSpecifLimit() throws Throwable {
        return value_Int(IsUpperSpecifLimit);
    }
    
    /**
     * Returns OID as a Long, which is also the primary id.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity comes from the OID column of the bound row.
        return getOID();
    }
    
    
    /**
     * Static load by primary key, with no loader conditions.
     */
    public static EQM_ControlIndicators load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_ControlIndicators, primaryValue);
        // Both a null DataTable and zero rows count as not found and are reported with the class
        // and primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_ControlIndicators.class, primaryValue);
        }
        // Builds the entity on row 0 and uses the requested primaryValue as its oid.
        return new EQM_ControlIndicators(context, data, primaryValue, 0);
    }

}
