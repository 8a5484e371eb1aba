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
 * ESD_CustomerMaterialInfo(ESD_CustomerMaterialInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CustomerMaterialInfo extends AbstractTableEntity {
    /**
     * The table key serves both as this entity's tableKey and as the table name the loader and
     * load pass to EntityContext.
     */
    public static final String ESD_CustomerMaterialInfo = "ESD_CustomerMaterialInfo";
    /**
     * No-argument constructor; it sets no table key, data or row.
     */
    protected ESD_CustomerMaterialInfo() {
        super();
    }
    
    /**
     * Binds the entity to one row: oid is that row's key and rowIndex is its position in data.
     * Several entities can share the same DataTable, each at a different index.
     */
    public ESD_CustomerMaterialInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CustomerMaterialInfo;
    }
    
    /**
     * Neither constructor here assigns billEntity, so this returns whatever the inherited field
     * holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null; this entity names no owning bill key, unlike ESD_Customer_CreditArea and
     * ESD_Customer_Partner.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CustomerID = "CustomerID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String IsDefault = "IsDefault";
    public static final String IsUnLimitedTolerance = "IsUnLimitedTolerance";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OverDeliveryLimit = "OverDeliveryLimit";
    public static final String PartialDeliveryAtItemLevel = "PartialDeliveryAtItemLevel";
    public static final String PlantID = "PlantID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String UnderDeliveryLimit = "UnderDeliveryLimit";
    /**
     * Maps each field key to its column name. Every entry maps a name to itself, so a lookup
     * amounts to checking that the key is a listed column. The map is static and shared by all
     * instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("IsUnLimitedTolerance", IsUnLimitedTolerance);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverDeliveryLimit", OverDeliveryLimit);
        key2ColumnNames.put("PartialDeliveryAtItemLevel", PartialDeliveryAtItemLevel);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("UnderDeliveryLimit", UnderDeliveryLimit);
    }

    /**
     * Returns null for any key not entered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getIsUnLimitedTolerance() throws Throwable {
        return value_Int(IsUnLimitedTolerance);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OverDeliveryLimit and UnderDeliveryLimit are read as strings, not as numeric types.
     */
    public String getOverDeliveryLimit() throws Throwable {
        return value_String(OverDeliveryLimit);
    }
    
    public int getPartialDeliveryAtItemLevel() throws Throwable {
        return value_Int(PartialDeliveryAtItemLevel);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public String getUnderDeliveryLimit() throws Throwable {
        return value_String(UnderDeliveryLimit);
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_CustomerMaterialInfo_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CustomerMaterialInfo_Loader(context);
    }
    
    /**
     * Loads by primary key. If the result is null or has no rows, throwTableEntityNotNullError is
     * called with the class and the key. Otherwise the entity is built on row 0 with primaryValue
     * as its OID.
     */
    public static ESD_CustomerMaterialInfo load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_CustomerMaterialInfo, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_CustomerMaterialInfo.class, primaryValue);
        }
        return new ESD_CustomerMaterialInfo(context, data, primaryValue, 0);
    }

}
