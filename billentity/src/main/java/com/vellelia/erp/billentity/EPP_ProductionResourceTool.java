/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProductionResourceTool(EPP_ProductionResourceTool)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionResourceTool extends AbstractTableEntity {
    /**
     * Table key assigned to tableKey by the data constructor; the class javadoc gives the same
     * string as the database table name.
     */
    public static final String EPP_ProductionResourceTool = "EPP_ProductionResourceTool";
    /**
     * This protected no-argument constructor sets nothing of its own, so context, data and
     * tableKey keep whatever the superclass leaves. Nothing shown here calls it.
     */
    protected EPP_ProductionResourceTool() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, with oid as that row's identity, and fixes tableKey to this
     * table, so the getters below read that one row. billEntity is not assigned here, so
     * getBillEntity returns whatever the superclass left in it.
     */
    public EPP_ProductionResourceTool(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionResourceTool;
    }
    
    /**
     * Returns the inherited billEntity field as it is; no code in this class ever assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returning null means this table names no owning bill key. The project-change tables instead
     * return PP_EngineeringChange here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each constant is used both as the field key and as the column name. The map below pairs
     * every key with an identical string.
     */
    public static final String ControlKeyForPRTID = "ControlKeyForPRTID";
    public static final String EndOffset = "EndOffset";
    public static final String EndOffsetUnitID = "EndOffsetUnitID";
    public static final String EndReference = "EndReference";
    public static final String FormulaKeyID = "FormulaKeyID";
    public static final String MeasuringPointSOID = "MeasuringPointSOID";
    public static final String OID = "OID";
    public static final String StandardTextKeyID = "StandardTextKeyID";
    public static final String StartOffset = "StartOffset";
    public static final String StartOffsetUnitID = "StartOffsetUnitID";
    public static final String StartReference = "StartReference";
    /**
     * Static key-to-column lookup, filled once by the static block when the class initializes and
     * shared by all instances. A key that is not listed gives null from get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControlKeyForPRTID", ControlKeyForPRTID);
        key2ColumnNames.put("EndOffset", EndOffset);
        key2ColumnNames.put("EndOffsetUnitID", EndOffsetUnitID);
        key2ColumnNames.put("EndReference", EndReference);
        key2ColumnNames.put("FormulaKeyID", FormulaKeyID);
        key2ColumnNames.put("MeasuringPointSOID", MeasuringPointSOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StandardTextKeyID", StandardTextKeyID);
        key2ColumnNames.put("StartOffset", StartOffset);
        key2ColumnNames.put("StartOffsetUnitID", StartOffsetUnitID);
        key2ColumnNames.put("StartReference", StartReference);
    }

    /**
     * The parameter is looked up as a field key in key2ColumnNames, so an unlisted key returns
     * null instead of a column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column through the inherited value_Long. Like every getter here it declares
     * Throwable, so callers must handle whatever that accessor raises.
     */
    public Long getControlKeyForPRTID() throws Throwable {
        return value_Long(ControlKeyForPRTID);
    }
    
    /**
     * Offsets are read through value_Int and returned as primitive int, while the ID columns come
     * back as Long.
     */
    public int getEndOffset() throws Throwable {
        return value_Int(EndOffset);
    }
    
    public Long getEndOffsetUnitID() throws Throwable {
        return value_Long(EndOffsetUnitID);
    }
    
    public String getEndReference() throws Throwable {
        return value_String(EndReference);
    }
    
    public Long getFormulaKeyID() throws Throwable {
        return value_Long(FormulaKeyID);
    }
    
    public Long getMeasuringPointSOID() throws Throwable {
        return value_Long(MeasuringPointSOID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getStandardTextKeyID() throws Throwable {
        return value_Long(StandardTextKeyID);
    }
    
    public int getStartOffset() throws Throwable {
        return value_Int(StartOffset);
    }
    
    public Long getStartOffsetUnitID() throws Throwable {
        return value_Long(StartOffsetUnitID);
    }
    
    public String getStartReference() throws Throwable {
        return value_String(StartReference);
    }
    
    /**
     * The primary identity is read from the OID column of the wrapped row through getOID, not
     * taken from the oid argument given to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
