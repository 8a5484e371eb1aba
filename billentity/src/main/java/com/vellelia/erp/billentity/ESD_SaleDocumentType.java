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
 * ESD_SaleDocumentType(ESD_SaleDocumentType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleDocumentType extends AbstractTableEntity {
    /**
     * Table key of sale document types. The four-argument constructor stores it as tableKey, and
     * the static load passes it to EntityContext.
     */
    public static final String ESD_SaleDocumentType = "ESD_SaleDocumentType";
    /**
     * Holder idiom: INSTANCE is created when LazyHolder is first initialised, which happens on the
     * first getInstance call. JVM class initialisation creates it exactly once.
     */
    private static class LazyHolder {
        private static final ESD_SaleDocumentType INSTANCE = new ESD_SaleDocumentType();
    }

    /**
     * Returns the shared instance built by the no-argument constructor. It has no data row behind
     * it.
     */
    public static ESD_SaleDocumentType getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Builds an instance with no backing row. LazyHolder uses it to build the shared instance.
     */
    protected ESD_SaleDocumentType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with the given OID. billEntity is not set here.
     */
    public ESD_SaleDocumentType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleDocumentType;
    }
    
    /**
     * Returns the billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants. Each string equals its constant's name and is passed to value_Long or
     * value_String by the getters.
     */
    public static final String BillTypePricingKeyID = "BillTypePricingKeyID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CustomerHierarchyTypeID = "CustomerHierarchyTypeID";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DocumentCategory = "DocumentCategory";
    public static final String ImmediateDelivery = "ImmediateDelivery";
    public static final String MandatoryReference = "MandatoryReference";
    public static final String OID = "OID";
    public static final String SaleDocumentBlock = "SaleDocumentBlock";
    /**
     * Maps each column key to an identical column name. For example, "Code" maps to "Code".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillTypePricingKeyID", BillTypePricingKeyID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerHierarchyTypeID", CustomerHierarchyTypeID);
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DocumentCategory", DocumentCategory);
        key2ColumnNames.put("ImmediateDelivery", ImmediateDelivery);
        key2ColumnNames.put("MandatoryReference", MandatoryReference);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SaleDocumentBlock", SaleDocumentBlock);
    }

    /**
     * Resolves a key through key2ColumnNames. Unregistered keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID columns are read as Long with value_Long.
     */
    public Long getBillTypePricingKeyID() throws Throwable {
        return value_Long(BillTypePricingKeyID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCustomerHierarchyTypeID() throws Throwable {
        return value_Long(CustomerHierarchyTypeID);
    }
    
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    /**
     * DocumentCategory, ImmediateDelivery, MandatoryReference and SaleDocumentBlock are read as
     * String values, so callers compare them as text.
     */
    public String getDocumentCategory() throws Throwable {
        return value_String(DocumentCategory);
    }
    
    public String getImmediateDelivery() throws Throwable {
        return value_String(ImmediateDelivery);
    }
    
    public String getMandatoryReference() throws Throwable {
        return value_String(MandatoryReference);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSaleDocumentBlock() throws Throwable {
        return value_String(SaleDocumentBlock);
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a new loader, so conditions added for one query do not carry over to the
     * next.
     */
    public static ESD_SaleDocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleDocumentType_Loader(context);
    }
    
    /**
     * Fetches one document type by primary key through EntityContext.
     */
    public static ESD_SaleDocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleDocumentType, primaryValue);
        // A null table or one with zero rows is reported, along with the requested key, through
        // throwTableEntityNotNullError.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleDocumentType.class, primaryValue);
        }
        // Row 0 is used, and the entity's OID is the requested primaryValue rather than a value
        // read back from the row.
        return new ESD_SaleDocumentType(context, data, primaryValue, 0);
    }

}
