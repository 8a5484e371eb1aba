/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_PlantLevelSetting(EQM_PlantLevelSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_PlantLevelSetting extends AbstractTableEntity {
    /**
     * Table key used by the data-bound constructor and by EQM_PlantLevelSetting_Loader to pick the
     * table it queries.
     */
    public static final String EQM_PlantLevelSetting = "EQM_PlantLevelSetting";
    /**
     * Calls only the base no-argument constructor. No DataTable or row is bound, and tableKey
     * stays unset.
     */
    protected EQM_PlantLevelSetting() {
        super();
    }
    
    public EQM_PlantLevelSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // The base class receives the DataTable, OID and row index before tableKey is set to this
        // table's name.
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_PlantLevelSetting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String InspectionPointPlantID = "InspectionPointPlantID";
    public static final String OID = "OID";
    public static final String OrderTypeCollSettlementID = "OrderTypeCollSettlementID";
    public static final String SelectedSetSOID = "SelectedSetSOID";
    /**
     * Filled once in the static block with four entries, each mapping a key to an identical
     * string. getColumnNameByKey resolves through it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InspectionPointPlantID", InspectionPointPlantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeCollSettlementID", OrderTypeCollSettlementID);
        key2ColumnNames.put("SelectedSetSOID", SelectedSetSOID);
    }

    /**
     * Returns the column name for a key listed in key2ColumnNames, and null for any other key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one Long column of this entity's row through value_Long, keyed by the
     * matching constant.
     */
    public Long getInspectionPointPlantID() throws Throwable {
        return value_Long(InspectionPointPlantID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOrderTypeCollSettlementID() throws Throwable {
        return value_Long(OrderTypeCollSettlementID);
    }
    
    public Long getSelectedSetSOID() throws Throwable {
        return value_Long(SelectedSetSOID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader per call, so filters never carry over between lookups. The loader's
     * constructor is protected, so this is the entry point from other packages.
     */
    public static EQM_PlantLevelSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_PlantLevelSetting_Loader(context);
    }
}
