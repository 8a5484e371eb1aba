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
 * EQM_ControlIndicator(EQM_ControlIndicator)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_ControlIndicator extends AbstractTableEntity {
    /**
     * Table key given to tableKey by the constructor and to EntityContext by load.
     */
    public static final String EQM_ControlIndicator = "EQM_ControlIndicator";
    protected EQM_ControlIndicator() {
        super();
    }
    
    /**
     * Binds the entity to one row of data; no bill entity is attached, so the table stands on its
     * own.
     */
    public EQM_ControlIndicator(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_ControlIndicator;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which no constructor in this class sets.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table has no owning bill key.
        return null;
    }
    
    /**
     * Field keys for 13 int flags plus OID; several differ from the similar keys in
     * EQM_ControlIndicators, e.g. IsDestructiveInspection against IsDestructiveInsp and
     * IsOptionalCharacter against IsOptionalChar, so keys cannot be shared between the two
     * classes.
     */
    public static final String IsAdditiveSample = "IsAdditiveSample";
    public static final String IsCheckTargetValue = "IsCheckTargetValue";
    public static final String IsClassedRecording = "IsClassedRecording";
    public static final String IsDestructiveInspection = "IsDestructiveInspection";
    public static final String IsFixedScope = "IsFixedScope";
    public static final String IsLowerSpecifLimit = "IsLowerSpecifLimit";
    public static final String IsOptionalCharacter = "IsOptionalCharacter";
    public static final String IsRequiredCharacter = "IsRequiredCharacter";
    public static final String IsSamplingProcedure = "IsSamplingProcedure";
    public static final String IsScopeNotFixed = "IsScopeNotFixed";
    public static final String IsSingleResult = "IsSingleResult";
    public static final String IsSmallerScope = "IsSmallerScope";
    public static final String IsUpperSpecifLimit = "IsUpperSpecifLimit";
    public static final String OID = "OID";
    /**
     * Maps each of the 14 field keys to the identical column name; getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAdditiveSample", IsAdditiveSample);
        key2ColumnNames.put("IsCheckTargetValue", IsCheckTargetValue);
        key2ColumnNames.put("IsClassedRecording", IsClassedRecording);
        key2ColumnNames.put("IsDestructiveInspection", IsDestructiveInspection);
        key2ColumnNames.put("IsFixedScope", IsFixedScope);
        key2ColumnNames.put("IsLowerSpecifLimit", IsLowerSpecifLimit);
        key2ColumnNames.put("IsOptionalCharacter", IsOptionalCharacter);
        key2ColumnNames.put("IsRequiredCharacter", IsRequiredCharacter);
        key2ColumnNames.put("IsSamplingProcedure", IsSamplingProcedure);
        key2ColumnNames.put("IsScopeNotFixed", IsScopeNotFixed);
        key2ColumnNames.put("IsSingleResult", IsSingleResult);
        key2ColumnNames.put("IsSmallerScope", IsSmallerScope);
        key2ColumnNames.put("IsUpperSpecifLimit", IsUpperSpecifLimit);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks the key up in key2ColumnNames, so a column added without an entry there has no
        // name mapping.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each flag getter returns an int through value_Int, not a boolean, so callers compare it
     * against a number.
     */
    public int getIsAdditiveSample() throws Throwable {
        return value_Int(IsAdditiveSample);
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
    
    /**
     * The lower-limit and upper-limit flags live in separate columns and are read independently.
     */
    public int getIsLowerSpecifLimit() throws Throwable {
        return value_Int(IsLowerSpecifLimit);
    }
    
    public int getIsOptionalCharacter() throws Throwable {
        return value_Int(IsOptionalCharacter);
    }
    
    public int getIsRequiredCharacter() throws Throwable {
        return value_Int(IsRequiredCharacter);
    }
    
    public int getIsSamplingProcedure() throws Throwable {
        return value_Int(IsSamplingProcedure);
    }
    
    /**
     * IsFixedScope, IsScopeNotFixed and IsSmallerScope are three separate columns, each read on
     * its own; this class does not check them against each other.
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
    
    public int getIsUpperSpecifLimit() throws Throwable {
        return value_Int(IsUpperSpecifLimit);
    }
    
    /**
     * The OID column is returned as a Long and serves as primaryID below.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Static lookup by primary key; the only path in this class that fetches data without a ready
     * DataTable.
     */
    public static EQM_ControlIndicator load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_ControlIndicator, primaryValue);
        // An absent table and a table with no rows are treated the same, and both are reported
        // with the class and primaryValue.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_ControlIndicator.class, primaryValue);
        }
        // Row 0 of the result is wrapped, and primaryValue is passed as the oid.
        return new EQM_ControlIndicator(context, data, primaryValue, 0);
    }

}
