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
 * EPP_CapacityEvaluation(EPP_CapacityEvaluation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CapacityEvaluation extends AbstractTableEntity {
    /**
     * Table key passed to the base class by the constructor.
     */
    public static final String EPP_CapacityEvaluation = "EPP_CapacityEvaluation";
    protected EPP_CapacityEvaluation() {
        super();
    }
    
    /**
     * Wraps one row. Only this stand-alone form exists, so billEntity is not assigned by any
     * constructor here.
     */
    public EPP_CapacityEvaluation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CapacityEvaluation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not attached to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    public static final String OID = "OID";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String PlantID = "PlantID";
    public static final String RestCapacityRequire = "RestCapacityRequire";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Map read by getColumnNameByKey. Each key names the identical column, and unlisted keys give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RestCapacityRequire", RestCapacityRequire);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column and returns this, so a row can be filled in one chained
     * expression. Values pass through unchecked.
     */
    public EPP_CapacityEvaluation setCapacityCategoriesID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoriesID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The planning period is stored as a String in this table.
     */
    public EPP_CapacityEvaluation setPlanningPeriod(String value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * The remaining capacity requirement is written as a BigDecimal, keeping the exact decimal
     * value.
     */
    public EPP_CapacityEvaluation setRestCapacityRequire(BigDecimal value) throws Throwable {
        valueByColumnName(RestCapacityRequire, value);
        return this;
    }
    
    public EPP_CapacityEvaluation setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    /**
     * The primary ID is the row's OID, the only column this class reads.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
