/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ShippingData4Plants(EMM_ShippingData4Plants)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ShippingData4Plants extends AbstractTableEntity {
    /**
     * Table key string; the data constructor stores it as tableKey, and the loader passes it to
     * its superclass and to the EntityContext lookups.
     */
    public static final String EMM_ShippingData4Plants = "EMM_ShippingData4Plants";
    /**
     * Sets no context, data or table key, so only subclasses or code in this package can create
     * such an empty instance.
     */
    protected EMM_ShippingData4Plants() {
        super();
    }
    
    /**
     * Wraps one row of data with the fixed table key; billEntity is not assigned here, so
     * getBillEntity returns whatever the inherited field already holds.
     */
    public EMM_ShippingData4Plants(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ShippingData4Plants;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no bill key, unlike the other table entities in this
        // package that return their bill's constant.
        return null;
    }
    
    public static final String CustomerNumberofPlantID = "CustomerNumberofPlantID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Each key maps to an identical column name string, for example "DivisionID" to "DivisionID";
     * the static block fills it once when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CustomerNumberofPlantID", CustomerNumberofPlantID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Any key that was not put into key2ColumnNames, such as a misspelled one, yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCustomerNumberofPlantID() throws Throwable {
        // Each getter reads the named column of this entity's row as a Long through value_Long.
        return value_Long(CustomerNumberofPlantID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the entity's primary id.
        return getOID();
    }
    
    public static EMM_ShippingData4Plants_Loader loader(RichDocumentContext context) throws Throwable {
        // Every call builds a new loader, so column values recorded on one loader never carry over
        // to another.
        return new EMM_ShippingData4Plants_Loader(context);
    }
}
