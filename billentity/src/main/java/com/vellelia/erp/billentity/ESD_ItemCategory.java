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
 * ESD_ItemCategory(ESD_ItemCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ItemCategory extends AbstractTableEntity {
    /**
     * Table key string, passed as the table to search by load and by ESD_ItemCategory_Loader.
     */
    public static final String ESD_ItemCategory = "ESD_ItemCategory";
    protected ESD_ItemCategory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid, with tableKey set to this class's constant.
     */
    public ESD_ItemCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ItemCategory;
    }
    
    /**
     * This class never sets billEntity, so the value returned is whatever the superclass holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, since no owning bill is named.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsBillingDeliveryPost = "IsBillingDeliveryPost";
    public static final String IsDetermineCost = "IsDetermineCost";
    public static final String IsRelevant4PickOrPutaway = "IsRelevant4PickOrPutaway";
    public static final String OID = "OID";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    /**
     * Five field keys mapped to identical column names. getColumnNameByKey("OID") returns "OID",
     * and any other string returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsBillingDeliveryPost", IsBillingDeliveryPost);
        key2ColumnNames.put("IsDetermineCost", IsDetermineCost);
        key2ColumnNames.put("IsRelevant4PickOrPutaway", IsRelevant4PickOrPutaway);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerSchemaID", PartnerSchemaID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The three Is* columns are read as int through value_Int, not as boolean.
     */
    public int getIsBillingDeliveryPost() throws Throwable {
        return value_Int(IsBillingDeliveryPost);
    }
    
    public int getIsDetermineCost() throws Throwable {
        return value_Int(IsDetermineCost);
    }
    
    public int getIsRelevant4PickOrPutaway() throws Throwable {
        return value_Int(IsRelevant4PickOrPutaway);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PartnerSchemaID is read as a Long through value_Long.
     */
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader for this table; its only filter method is OID.
     */
    public static ESD_ItemCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_ItemCategory_Loader(context);
    }
    
    /**
     * Looks up the row by primary value. A null or empty result leads to
     * throwTableEntityNotNullError with the class and the value.
     */
    public static ESD_ItemCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_ItemCategory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_ItemCategory.class, primaryValue);
        }
        // Wraps row 0 and uses the requested primaryValue as the oid.
        return new ESD_ItemCategory(context, data, primaryValue, 0);
    }

}
