/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_Material_SD(EGS_Material_SD)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_SD extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor uses it as tableKey, and
     * EGS_Material_SD_Loader uses it to pick the table it queries.
     */
    public static final String EGS_Material_SD = "EGS_Material_SD";
    protected EGS_Material_SD() {
        super();
    }
    
    /**
     * Wraps one row of data: rowIndex selects the row and oid is its identifier, and both go to
     * the base constructor. tableKey is then fixed to EGS_Material_SD. No constructor here assigns
     * billEntity.
     */
    public EGS_Material_SD(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_SD;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field as is. Neither constructor here sets it, so it
        // holds whatever the base class leaves there.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table. EGS_Material_Unit and
        // EGS_Material_UnitPerPro return V_Material.V_Material instead.
        return null;
    }
    
    public static final String DeliveringPlantID = "DeliveringPlantID";
    public static final String DeliveryUnitID = "DeliveryUnitID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String ItemCategoryGroupID = "ItemCategoryGroupID";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String MaterialAccAssGroupID = "MaterialAccAssGroupID";
    public static final String MaterialAccountAssGroupID = "MaterialAccountAssGroupID";
    public static final String OID = "OID";
    public static final String ProductHierasID = "ProductHierasID";
    public static final String SOID = "SOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SpecificSaleStatusID = "SpecificSaleStatusID";
    public static final String SpecificValidStartDate = "SpecificValidStartDate";
    /**
     * Filled once by the static block below. Each of the thirteen entries maps a key to the
     * identical string, for example "SOID" to "SOID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveringPlantID", DeliveringPlantID);
        key2ColumnNames.put("DeliveryUnitID", DeliveryUnitID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("ItemCategoryGroupID", ItemCategoryGroupID);
        key2ColumnNames.put("ItemCategoryGroupsID", ItemCategoryGroupsID);
        key2ColumnNames.put("MaterialAccAssGroupID", MaterialAccAssGroupID);
        key2ColumnNames.put("MaterialAccountAssGroupID", MaterialAccountAssGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductHierasID", ProductHierasID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SpecificSaleStatusID", SpecificSaleStatusID);
        key2ColumnNames.put("SpecificValidStartDate", SpecificValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key outside the thirteen entries of key2ColumnNames gives null, because HashMap.get
        // returns null for an absent key.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like every getter here, this reads the column through the inherited value_Long using the
     * column-name constant, on the row chosen at construction.
     */
    public Long getDeliveringPlantID() throws Throwable {
        return value_Long(DeliveringPlantID);
    }
    
    public Long getDeliveryUnitID() throws Throwable {
        return value_Long(DeliveryUnitID);
    }
    
    /**
     * Setters write through valueByColumnName and return this so calls can be chained. Only
     * DeliveryUnitID, ItemCategoryGroupID and MaterialAccAssGroupID have setters in this class.
     */
    public EGS_Material_SD setDeliveryUnitID(Long value) throws Throwable {
        valueByColumnName(DeliveryUnitID, value);
        return this;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getItemCategoryGroupID() throws Throwable {
        return value_Long(ItemCategoryGroupID);
    }
    
    public EGS_Material_SD setItemCategoryGroupID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryGroupID, value);
        return this;
    }
    
    public Long getItemCategoryGroupsID() throws Throwable {
        return value_Long(ItemCategoryGroupsID);
    }
    
    public Long getMaterialAccAssGroupID() throws Throwable {
        return value_Long(MaterialAccAssGroupID);
    }
    
    public EGS_Material_SD setMaterialAccAssGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialAccAssGroupID, value);
        return this;
    }
    
    public Long getMaterialAccountAssGroupID() throws Throwable {
        return value_Long(MaterialAccountAssGroupID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProductHierasID() throws Throwable {
        return value_Long(ProductHierasID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSpecificSaleStatusID() throws Throwable {
        return value_Long(SpecificSaleStatusID);
    }
    
    /**
     * SpecificValidStartDate is read with value_Long, the same as the ID columns, so it comes back
     * as a Long.
     */
    public Long getSpecificValidStartDate() throws Throwable {
        return value_Long(SpecificValidStartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is read from the OID column through getOID.
        return getOID();
    }
    
    /**
     * Entry point for queries on this table. It returns a new EGS_Material_SD_Loader, whose
     * constructor is protected.
     */
    public static EGS_Material_SD_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_SD_Loader(context);
    }
}
