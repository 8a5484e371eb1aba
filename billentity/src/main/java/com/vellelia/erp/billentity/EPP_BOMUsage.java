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
 * EPP_BOMUsage(EPP_BOMUsage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMUsage extends AbstractTableEntity {
    /**
     * Table key constant used by the constructor, the loader and the static load lookup.
     */
    public static final String EPP_BOMUsage = "EPP_BOMUsage";
    /**
     * Protected bare constructor with no table key.
     */
    protected EPP_BOMUsage() {
        super();
    }
    
    /**
     * Binds to a row without an owner; tableKey is always the EPP_BOMUsage constant.
     */
    public EPP_BOMUsage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BOMUsage;
    }
    
    /**
     * No constructor here assigns billEntity, so the inherited field's value is returned.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key: this table is not tied to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CostIndictor = "CostIndictor";
    public static final String EngIndicator = "EngIndicator";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantMaintenance = "PlantMaintenance";
    public static final String ProductIndictor = "ProductIndictor";
    public static final String SaleIndicator = "SaleIndicator";
    public static final String SparePartIndictor = "SparePartIndictor";
    /**
     * Maps nine column keys to identical column names; other keys are absent and look up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CostIndictor", CostIndictor);
        key2ColumnNames.put("EngIndicator", EngIndicator);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantMaintenance", PlantMaintenance);
        key2ColumnNames.put("ProductIndictor", ProductIndictor);
        key2ColumnNames.put("SaleIndicator", SaleIndicator);
        key2ColumnNames.put("SparePartIndictor", SparePartIndictor);
    }

    /**
     * Keys outside key2ColumnNames resolve to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code and Name are read as String through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The indicator columns, along with PlantMaintenance, are read as primitive int through
     * value_Int.
     */
    public int getCostIndictor() throws Throwable {
        return value_Int(CostIndictor);
    }
    
    public int getEngIndicator() throws Throwable {
        return value_Int(EngIndicator);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPlantMaintenance() throws Throwable {
        return value_Int(PlantMaintenance);
    }
    
    public int getProductIndictor() throws Throwable {
        return value_Int(ProductIndictor);
    }
    
    public int getSaleIndicator() throws Throwable {
        return value_Int(SaleIndicator);
    }
    
    public int getSparePartIndictor() throws Throwable {
        return value_Int(SparePartIndictor);
    }
    
    /**
     * Identity is taken from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh EPP_BOMUsage_Loader for building a filtered query.
     */
    public static EPP_BOMUsage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_BOMUsage_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary value rather than through a loader; then wraps row 0
     * and uses primaryValue itself as the oid instead of reading OID from the data.
     */
    public static EPP_BOMUsage load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_BOMUsage, primaryValue);
        // Both a null table and a table with zero rows are handed to
        // AbstractTableLoader.throwTableEntityNotNullError together with the class and the key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_BOMUsage.class, primaryValue);
        }
        return new EPP_BOMUsage(context, data, primaryValue, 0);
    }

}
