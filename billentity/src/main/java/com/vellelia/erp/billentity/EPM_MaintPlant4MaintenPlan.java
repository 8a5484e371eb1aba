/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MaintPlant4MaintenPlan(EPM_MaintPlant4MaintenPlan)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintPlant4MaintenPlan extends AbstractTableEntity {
    /**
     * Table key stored as this entity's tableKey and used by its loader.
     */
    public static final String EPM_MaintPlant4MaintenPlan = "EPM_MaintPlant4MaintenPlan";
    protected EPM_MaintPlant4MaintenPlan() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under the fixed table key; billEntity is not
     * assigned here.
     */
    public EPM_MaintPlant4MaintenPlan(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MaintPlant4MaintenPlan;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no bill key.
        return null;
    }
    
    public static final String MaintenancePlantID = "MaintenancePlantID";
    public static final String OID = "OID";
    public static final String PlanningPlantID = "PlanningPlantID";
    /**
     * Maps each of the three keys to the identical column name; getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaintenancePlantID", MaintenancePlantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanningPlantID", PlanningPlantID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the PlanningPlantID column of the bound row as a Long.
     */
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    /**
     * Creates a new loader on the given context; conditions such as MaintenancePlantID are added
     * to it before calling load or loadList.
     */
    public static EPM_MaintPlant4MaintenPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MaintPlant4MaintenPlan_Loader(context);
    }
}
