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
 * EQM_DynamicModRule(EQM_DynamicModRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DynamicModRule extends AbstractTableEntity {
    /**
     * Table key shared by the data constructor, the static load and the loader.
     */
    public static final String EQM_DynamicModRule = "EQM_DynamicModRule";
    protected EQM_DynamicModRule() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under oid and sets tableKey to this table's constant.
     */
    public EQM_DynamicModRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DynamicModRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsAtInspectionLot = "IsAtInspectionLot";
    public static final String IsForUsageDecision = "IsForUsageDecision";
    public static final String OID = "OID";
    public static final String ResetPeriod = "ResetPeriod";
    /**
     * Each key maps to an identical column name; unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsAtInspectionLot", IsAtInspectionLot);
        key2ColumnNames.put("IsForUsageDecision", IsForUsageDecision);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResetPeriod", ResetPeriod);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code is read as a String through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The two flag columns and ResetPeriod are read as int through value_Int.
     */
    public int getIsAtInspectionLot() throws Throwable {
        return value_Int(IsAtInspectionLot);
    }
    
    public int getIsForUsageDecision() throws Throwable {
        return value_Int(IsForUsageDecision);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ResetPeriod is an int column value; no unit is applied or converted here.
     */
    public int getResetPeriod() throws Throwable {
        return value_Int(ResetPeriod);
    }
    
    /**
     * The primary ID is the bound row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call, so conditions added by one caller do not leak into another.
     */
    public static EQM_DynamicModRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_DynamicModRule_Loader(context);
    }
    
    /**
     * Direct lookup by primary value, bypassing the loader's condition list.
     */
    public static EQM_DynamicModRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_DynamicModRule, primaryValue);
        // Null data and an empty table both count as missing and are reported through
        // throwTableEntityNotNullError with the class and key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_DynamicModRule.class, primaryValue);
        }
        // Built on row 0 with primaryValue as its oid rather than the OID read back from the row.
        return new EQM_DynamicModRule(context, data, primaryValue, 0);
    }

}
