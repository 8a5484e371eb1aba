/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_DynModRule_InspStage(EQM_DynModRule_InspStage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_DynModRule_InspStage extends AbstractTableEntity {
    /**
     * Table key used by the data constructor and by the loader's base constructor.
     */
    public static final String EQM_DynModRule_InspStage = "EQM_DynModRule_InspStage";
    protected EQM_DynModRule_InspStage() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and fixes tableKey to this table, so loader-built rows
     * all report this key.
     */
    public EQM_DynModRule_InspStage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_DynModRule_InspStage;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String InspectionSeverityID = "InspectionSeverityID";
    public static final String InspectionStage = "InspectionStage";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Key-to-column map; each key maps to the same string, so getColumnNameByKey returns the key
     * itself or null when the key is absent.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InspectionSeverityID", InspectionSeverityID);
        key2ColumnNames.put("InspectionStage", InspectionStage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getInspectionSeverityID() throws Throwable {
        return value_Long(InspectionSeverityID);
    }
    
    /**
     * The stage is stored as an int column, while the severity is a Long reference value.
     */
    public int getInspectionStage() throws Throwable {
        return value_Int(InspectionStage);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary ID comes from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a fresh loader, so filter conditions are never shared between callers.
     */
    public static EQM_DynModRule_InspStage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_DynModRule_InspStage_Loader(context);
    }
}
