/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_MRPGroup(EPP_MRPGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPGroup extends AbstractTableEntity {
    /**
     * Table key written into tableKey by the row constructor and used by the static load and the
     * loader.
     */
    public static final String EPP_MRPGroup = "EPP_MRPGroup";
    /**
     * Sets no context, row or table key here.
     */
    protected EPP_MRPGroup() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data with oid as its key and tableKey fixed to this table.
     */
    public EPP_MRPGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_MRPGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null means no bill key is linked to this table.
        return null;
    }
    
    public static final String IsRequirementGroup = "IsRequirementGroup";
    public static final String OID = "OID";
    public static final String PPStrategyGroupID = "PPStrategyGroupID";
    public static final String PlantID = "PlantID";
    public static final String ProcessOrderTypeID = "ProcessOrderTypeID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String StorageLocationSelect = "StorageLocationSelect";
    /**
     * Each key maps to the same-named column; getColumnNameByKey returns null for other keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsRequirementGroup", IsRequirementGroup);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PPStrategyGroupID", PPStrategyGroupID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessOrderTypeID", ProcessOrderTypeID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("StorageLocationSelect", StorageLocationSelect);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsRequirementGroup and StorageLocationSelect are read as int through value_Int; the three ID
     * getters read Long through value_Long, and PlantID has a column key but no getter.
     */
    public int getIsRequirementGroup() throws Throwable {
        return value_Int(IsRequirementGroup);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPPStrategyGroupID() throws Throwable {
        return value_Long(PPStrategyGroupID);
    }
    
    public Long getProcessOrderTypeID() throws Throwable {
        return value_Long(ProcessOrderTypeID);
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public int getStorageLocationSelect() throws Throwable {
        return value_Int(StorageLocationSelect);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column of the bound row.
        return getOID();
    }
    
    public static EPP_MRPGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_MRPGroup_Loader(context);
    }
    
    /**
     * Fetches by primary key through the framework; a null or empty table is handed to
     * throwTableEntityNotNullError with the key before the entity is built, and otherwise the
     * entity wraps row 0 with primaryValue as its OID rather than reading OID from the row.
     */
    public static EPP_MRPGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_MRPGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_MRPGroup.class, primaryValue);
        }
        return new EPP_MRPGroup(context, data, primaryValue, 0);
    }

}
