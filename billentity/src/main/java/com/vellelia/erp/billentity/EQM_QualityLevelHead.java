/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_QualityLevelHead(EQM_QualityLevelHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityLevelHead extends AbstractTableEntity {
    /**
     * Table key that the data constructor stores as tableKey and that EQM_QualityLevelHead_Loader
     * passes to its parent class.
     */
    public static final String EQM_QualityLevelHead = "EQM_QualityLevelHead";
    protected EQM_QualityLevelHead() {
        super();
    }
    
    /**
     * The only constructor that takes data. It takes no bill entity, so rows are built standalone,
     * as the loader does for row 0 or for each row of a list result.
     */
    public EQM_QualityLevelHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualityLevelHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so, unlike the detail table, this head table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CustomerID = "CustomerID";
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String GroupCounter = "GroupCounter";
    public static final String InspectionTypeID = "InspectionTypeID";
    public static final String LastInspectionDate = "LastInspectionDate";
    public static final String MaterialID = "MaterialID";
    public static final String NextStage = "NextStage";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ResetDate = "ResetDate";
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    public static final String VendorID = "VendorID";
    /**
     * Fourteen keys, each mapped to the same string. The loader uses several of these constants as
     * the column names for its filter values.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DynamicModifyLevel", DynamicModifyLevel);
        key2ColumnNames.put("DynamicModifyRuleID", DynamicModifyRuleID);
        key2ColumnNames.put("GroupCounter", GroupCounter);
        key2ColumnNames.put("InspectionTypeID", InspectionTypeID);
        key2ColumnNames.put("LastInspectionDate", LastInspectionDate);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NextStage", NextStage);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ResetDate", ResetDate);
        key2ColumnNames.put("TaskListGroup", TaskListGroup);
        key2ColumnNames.put("TaskListType", TaskListType);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Returns null for any key outside key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    /**
     * Dates are held as Long values here, just as the detail table holds LastInspectionDate and
     * ResetDate.
     */
    public Long getLastInspectionDate() throws Throwable {
        return value_Long(LastInspectionDate);
    }
    
    public int getNextStage() throws Throwable {
        return value_Int(NextStage);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getResetDate() throws Throwable {
        return value_Long(ResetDate);
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries. Each call builds a new loader through its protected
     * constructor.
     */
    public static EQM_QualityLevelHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_QualityLevelHead_Loader(context);
    }
}
