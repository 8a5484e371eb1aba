/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_SchedulingParameters(EPP_SchedulingParameters)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingParameters extends AbstractTableEntity {
    /**
     * Table key handed to loaders and stored in tableKey by the row constructor.
     */
    public static final String EPP_SchedulingParameters = "EPP_SchedulingParameters";
    protected EPP_SchedulingParameters() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data with the given oid; tableKey is assigned after super
     * returns, so during the base constructor it does not yet hold this table key.
     */
    public EPP_SchedulingParameters(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SchedulingParameters;
    }
    
    /**
     * Returns the inherited billEntity field, which neither constructor here sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is given for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlanOrderParameterSetID = "PlanOrderParameterSetID";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String SchedulingParasOrderType = "SchedulingParasOrderType";
    public static final String SchedulingTypeID = "SchedulingTypeID";
    /**
     * Maps each column key to a column name with identical text, e.g. "PlantID" to "PlantID"; the
     * static block fills it once when the class is loaded.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanOrderParameterSetID", PlanOrderParameterSetID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductionSchedulerID", ProductionSchedulerID);
        key2ColumnNames.put("SchedulingParasOrderType", SchedulingParasOrderType);
        key2ColumnNames.put("SchedulingTypeID", SchedulingTypeID);
    }

    /**
     * Plain HashMap lookup, so any key not put in the static block, such as a misspelled one,
     * yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSchedulingTypeID() throws Throwable {
        return value_Long(SchedulingTypeID);
    }
    
    /**
     * The primary id is the OID value read from this entity's row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside this package obtains a loader for
     * this table through this factory.
     */
    public static EPP_SchedulingParameters_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_SchedulingParameters_Loader(context);
    }
}
