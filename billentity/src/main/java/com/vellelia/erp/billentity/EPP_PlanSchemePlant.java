/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_PlanSchemePlant(EPP_PlanSchemePlant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanSchemePlant extends AbstractTableEntity {
    /**
     * Table key constant. The row constructor copies it into tableKey, and the loader hands it to
     * its superclass, so it names the table that every lookup built here searches.
     */
    public static final String EPP_PlanSchemePlant = "EPP_PlanSchemePlant";
    protected EPP_PlanSchemePlant() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its identity. The loader passes row 0
     * from load and each index from loadList, and all of those entities share one DataTable.
     */
    public EPP_PlanSchemePlant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanSchemePlant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports no bill key for this table; EPP_PlanningProfileDtl is the only table here that names
     * one.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to the identical column string. Lookups for OID, PlantID and SOID
     * therefore return the key unchanged, and any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary ID is read again from the row's OID column through getOID. It is not taken from
     * the oid constructor argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call builds a new loader, so conditions added to one loader are never seen by another.
     */
    public static EPP_PlanSchemePlant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_PlanSchemePlant_Loader(context);
    }
}
