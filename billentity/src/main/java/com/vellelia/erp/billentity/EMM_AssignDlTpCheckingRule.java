/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_AssignDlTpCheckingRule(EMM_AssignDlTpCheckingRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignDlTpCheckingRule extends AbstractTableEntity {
    /**
     * Table key passed to the loader's base class and stored as tableKey by the data constructor.
     */
    public static final String EMM_AssignDlTpCheckingRule = "EMM_AssignDlTpCheckingRule";
    protected EMM_AssignDlTpCheckingRule() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid. No bill entity is assigned here.
     */
    public EMM_AssignDlTpCheckingRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AssignDlTpCheckingRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not bound to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * DeliveryDocumentType1ID, DeliveryDocumentType2ID and DeliveryDocumentTypeID are three
     * separate columns, each with its own getter, so pick by exact key.
     */
    public static final String DeliveryDocumentType1ID = "DeliveryDocumentType1ID";
    public static final String DeliveryDocumentType2ID = "DeliveryDocumentType2ID";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DeliveryTypeID = "DeliveryTypeID";
    public static final String MM_CheckingRuleID = "MM_CheckingRuleID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * PurchaseDocumentTypeID and PurchasingDocumentTypeID are distinct columns with distinct
     * loader filters and no getters. PlantID and VoucherType are likewise used only as filters.
     */
    public static final String PurchaseDocumentTypeID = "PurchaseDocumentTypeID";
    public static final String PurchasingDocumentTypeID = "PurchasingDocumentTypeID";
    public static final String RStockDeliveryDocumentTypeID = "RStockDeliveryDocumentTypeID";
    /**
     * VoucherType is the one column filtered with a String value, while the other filter columns
     * take Long values.
     */
    public static final String VoucherType = "VoucherType";
    /**
     * Maps every key to a column name of the same text. getColumnNameByKey returns null for
     * anything not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DeliveryDocumentType1ID", DeliveryDocumentType1ID);
        key2ColumnNames.put("DeliveryDocumentType2ID", DeliveryDocumentType2ID);
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DeliveryTypeID", DeliveryTypeID);
        key2ColumnNames.put("MM_CheckingRuleID", MM_CheckingRuleID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchaseDocumentTypeID", PurchaseDocumentTypeID);
        key2ColumnNames.put("PurchasingDocumentTypeID", PurchasingDocumentTypeID);
        key2ColumnNames.put("RStockDeliveryDocumentTypeID", RStockDeliveryDocumentTypeID);
        key2ColumnNames.put("VoucherType", VoucherType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each Long getter reads its column from the bound row through value_Long, using the key
     * constant above.
     */
    public Long getDeliveryDocumentType1ID() throws Throwable {
        return value_Long(DeliveryDocumentType1ID);
    }
    
    public Long getDeliveryDocumentType2ID() throws Throwable {
        return value_Long(DeliveryDocumentType2ID);
    }
    
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    public Long getDeliveryTypeID() throws Throwable {
        return value_Long(DeliveryTypeID);
    }
    
    /**
     * Returns the MM_CheckingRuleID column of the matched row.
     */
    public Long getMM_CheckingRuleID() throws Throwable {
        return value_Long(MM_CheckingRuleID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read the same way as the other Long getters.
     */
    public Long getRStockDeliveryDocumentTypeID() throws Throwable {
        return value_Long(RStockDeliveryDocumentTypeID);
    }
    
    /**
     * The OID column serves as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call keeps filter chains independent of one another.
     */
    public static EMM_AssignDlTpCheckingRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_AssignDlTpCheckingRule_Loader(context);
    }
}
