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
 * ESD_DeliveryBillingType(ESD_DeliveryBillingType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_DeliveryBillingType extends AbstractTableEntity {
    /**
     * Table key passed to the finder by the static load and by the loader, and set as tableKey by
     * the row constructor.
     */
    public static final String ESD_DeliveryBillingType = "ESD_DeliveryBillingType";
    protected ESD_DeliveryBillingType() {
        super();
    }
    
    /**
     * The only constructor that binds a row; it does not set billEntity, and this class offers no
     * constructor taking a parent bill.
     */
    public ESD_DeliveryBillingType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_DeliveryBillingType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill, unlike the detail tables whose bill key
     * points at a bill class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AutomaticPacking = "AutomaticPacking";
    public static final String ConfirmRule = "ConfirmRule";
    public static final String DefaultSalesDocumentTypesID = "DefaultSalesDocumentTypesID";
    public static final String ImmediateInvoice = "ImmediateInvoice";
    public static final String InspectionLotOriginID = "InspectionLotOriginID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String OrderRequired = "OrderRequired";
    /**
     * Each key maps to the identical string; the eight entries are the only keys
     * getColumnNameByKey resolves.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutomaticPacking", AutomaticPacking);
        key2ColumnNames.put("ConfirmRule", ConfirmRule);
        key2ColumnNames.put("DefaultSalesDocumentTypesID", DefaultSalesDocumentTypesID);
        key2ColumnNames.put("ImmediateInvoice", ImmediateInvoice);
        key2ColumnNames.put("InspectionLotOriginID", InspectionLotOriginID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderRequired", OrderRequired);
    }

    /**
     * Null for any key outside the static block, since HashMap.get returns null for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as int through value_Int, whereas ImmediateInvoice and OrderRequired further down are
     * read as strings, so those two must be compared as text, not numbers.
     */
    public int getAutomaticPacking() throws Throwable {
        return value_Int(AutomaticPacking);
    }
    
    public int getConfirmRule() throws Throwable {
        return value_Int(ConfirmRule);
    }
    
    public Long getDefaultSalesDocumentTypesID() throws Throwable {
        return value_Long(DefaultSalesDocumentTypesID);
    }
    
    /**
     * String-typed column, unlike the int-typed AutomaticPacking and ConfirmRule.
     */
    public String getImmediateInvoice() throws Throwable {
        return value_String(ImmediateInvoice);
    }
    
    public Long getInspectionLotOriginID() throws Throwable {
        return value_Long(InspectionLotOriginID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderRequired() throws Throwable {
        return value_String(OrderRequired);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a filter builder; the loader offers only an OID filter.
     */
    public static ESD_DeliveryBillingType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_DeliveryBillingType_Loader(context);
    }
    
    /**
     * Looks up one row by primary value. A null or empty result goes to
     * throwTableEntityNotNullError together with the key; otherwise the entity is bound to row 0
     * and uses primaryValue as its OID instead of reading the OID column.
     */
    public static ESD_DeliveryBillingType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_DeliveryBillingType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_DeliveryBillingType.class, primaryValue);
        }
        return new ESD_DeliveryBillingType(context, data, primaryValue, 0);
    }

}
