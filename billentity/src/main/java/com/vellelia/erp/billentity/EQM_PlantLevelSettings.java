/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_PlantLevelSettings(EQM_PlantLevelSettings)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_PlantLevelSettings extends AbstractTableEntity {
    /**
     * Table key used by the data-bound constructor for tableKey and by
     * EQM_PlantLevelSettingsLoader when it queries.
     */
    public static final String EQM_PlantLevelSettings = "EQM_PlantLevelSettings";
    /**
     * Calls only the base no-argument constructor. No data is bound, and tableKey is not set.
     */
    protected EQM_PlantLevelSettings() {
        super();
    }
    
    public EQM_PlantLevelSettings(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // tableKey is set after the base class has received the DataTable, OID and row index, and
        // it names the same table the loader queried.
        this.tableKey = EQM_PlantLevelSettings;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each key constant is the same string as its column. InspectionPointSelectSetID and
     * SelectSetBillDtlID have no getter here, but EQM_PlantLevelSettingsLoader filters on them.
     */
    public static final String AdditionalDecimalPlaces = "AdditionalDecimalPlaces";
    public static final String CharacteristicWeightID = "CharacteristicWeightID";
    public static final String DefectClassID = "DefectClassID";
    public static final String FreelyInspectionPointsID = "FreelyInspectionPointsID";
    public static final String InspectionPointPlantID = "InspectionPointPlantID";
    public static final String InspectionPointSelectSetID = "InspectionPointSelectSetID";
    public static final String IsWithoutMatSpecBatchValuation = "IsWithoutMatSpecBatchValuation";
    public static final String LotInspectionID = "LotInspectionID";
    public static final String OID = "OID";
    public static final String OrderTypeCollSettlementID = "OrderTypeCollSettlementID";
    public static final String PlantMaintenanceID = "PlantMaintenanceID";
    public static final String SampleManagementID = "SampleManagementID";
    public static final String SelectSetBillDtlID = "SelectSetBillDtlID";
    /**
     * Filled once in the static block, with all thirteen keys each mapped to an identical string.
     * getColumnNameByKey resolves keys through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditionalDecimalPlaces", AdditionalDecimalPlaces);
        key2ColumnNames.put("CharacteristicWeightID", CharacteristicWeightID);
        key2ColumnNames.put("DefectClassID", DefectClassID);
        key2ColumnNames.put("FreelyInspectionPointsID", FreelyInspectionPointsID);
        key2ColumnNames.put("InspectionPointPlantID", InspectionPointPlantID);
        key2ColumnNames.put("InspectionPointSelectSetID", InspectionPointSelectSetID);
        key2ColumnNames.put("IsWithoutMatSpecBatchValuation", IsWithoutMatSpecBatchValuation);
        key2ColumnNames.put("LotInspectionID", LotInspectionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeCollSettlementID", OrderTypeCollSettlementID);
        key2ColumnNames.put("PlantMaintenanceID", PlantMaintenanceID);
        key2ColumnNames.put("SampleManagementID", SampleManagementID);
        key2ColumnNames.put("SelectSetBillDtlID", SelectSetBillDtlID);
    }

    /**
     * Looks up the key in key2ColumnNames. Only the thirteen keys put in the static block resolve,
     * and any other key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a primitive int through value_Int, so the decimal-place count is never null for the
     * caller.
     */
    public int getAdditionalDecimalPlaces() throws Throwable {
        return value_Int(AdditionalDecimalPlaces);
    }
    
    /**
     * The ID getters read their columns through value_Long, so they return boxed Long values.
     */
    public Long getCharacteristicWeightID() throws Throwable {
        return value_Long(CharacteristicWeightID);
    }
    
    public Long getDefectClassID() throws Throwable {
        return value_Long(DefectClassID);
    }
    
    public Long getFreelyInspectionPointsID() throws Throwable {
        return value_Long(FreelyInspectionPointsID);
    }
    
    public Long getInspectionPointPlantID() throws Throwable {
        return value_Long(InspectionPointPlantID);
    }
    
    /**
     * This flag-like column comes back as an int through value_Int, not as a boolean.
     */
    public int getIsWithoutMatSpecBatchValuation() throws Throwable {
        return value_Int(IsWithoutMatSpecBatchValuation);
    }
    
    public Long getLotInspectionID() throws Throwable {
        return value_Long(LotInspectionID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderTypeCollSettlementID() throws Throwable {
        return value_Long(OrderTypeCollSettlementID);
    }
    
    public Long getPlantMaintenanceID() throws Throwable {
        return value_Long(PlantMaintenanceID);
    }
    
    public Long getSampleManagementID() throws Throwable {
        return value_Long(SampleManagementID);
    }
    
    /**
     * The primary ID is the OID value of this entity's row, taken through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EQM_PlantLevelSettingsLoader on every call, so each lookup starts without
     * filters. The loader's protected constructor makes this the way in from other packages.
     */
    public static EQM_PlantLevelSettingsLoader loader(RichDocumentContext context) throws Throwable {
        return new EQM_PlantLevelSettingsLoader(context);
    }
}
