/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_AssignCostCompStruct(ECO_AssignCostCompStruct)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignCostCompStruct extends AbstractTableEntity {
    /**
     * Table key; the constructor stores it as tableKey and ECO_AssignCostCompStruct_Loader passes
     * it to every query.
     */
    public static final String ECO_AssignCostCompStruct = "ECO_AssignCostCompStruct";
    protected ECO_AssignCostCompStruct() {
        super();
    }
    
    /**
     * One entity per DataTable row, chosen by rowIndex and keyed by oid. tableKey is assigned
     * after the superclass constructor has run.
     */
    public ECO_AssignCostCompStruct(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AssignCostCompStruct;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is reported for this table entity.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCompStructID = "CostCompStructID";
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StartDate = "StartDate";
    /**
     * Seven column keys, each mapped to the same column name.
     * ECO_AssignCostCompStruct_Loader.orderBy translates sort keys through this map, and
     * getColumnNameByKey reads it too, so an unlisted key gives null in both places.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCompStructID", CostCompStructID);
        key2ColumnNames.put("CostCompStructureID", CostCompStructureID);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StartDate", StartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CostCompStructID and CostCompStructureID are separate columns with their own getters; each
     * reads its Long from this entity's row.
     */
    public Long getCostCompStructID() throws Throwable {
        return value_Long(CostCompStructID);
    }
    
    public Long getCostCompStructureID() throws Throwable {
        return value_Long(CostCompStructureID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column, the same value the loader reads when it builds each
     * entity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader each call; its filters cover company code, plant, costing variant, structure
     * and StartDate, and it supports sorting.
     */
    public static ECO_AssignCostCompStruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_AssignCostCompStruct_Loader(context);
    }
}
