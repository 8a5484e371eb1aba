/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PartnerDeterProcedureAss(ESD_PartnerDeterProcedureAss)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PartnerDeterProcedureAss extends AbstractTableEntity {
    /**
     * Wraps one row of the partner-determination-procedure assignment table as a standalone entity
     * with no bill key. Its public constructor fixes tableKey to the table's own name. Rows are
     * fetched through loader, which filters on the ID columns listed below. The wrapper reads back
     * the MM_PartnerSchemasID and OID columns, and primaryID reports the OID.
     */
    public static final String ESD_PartnerDeterProcedureAss = "ESD_PartnerDeterProcedureAss";
    protected ESD_PartnerDeterProcedureAss() {
        super();
    }
    
    /**
     * Loader results come in here with the shared DataTable and a row index. This class does not
     * assign billEntity, so getBillEntity returns whatever the inherited field holds.
     */
    public ESD_PartnerDeterProcedureAss(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PartnerDeterProcedureAss;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null marks the table as tied to no bill key, unlike child tables such as ESD_Pricing_Rpt
        // that return their bill's key.
        return null;
    }
    
    public static final String CustomerAccountGroupID = "CustomerAccountGroupID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String Item_SD_BillingDocumentTypeID = "Item_SD_BillingDocumentTypeID";
    public static final String MM_PartnerSchemasID = "MM_PartnerSchemasID";
    public static final String OID = "OID";
    public static final String SD_BillingDocumentTypeID = "SD_BillingDocumentTypeID";
    public static final String SD_ItemCategoriesID = "SD_ItemCategoriesID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    /**
     * Keys and column names are identical strings. getColumnNameByKey returns null for any other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CustomerAccountGroupID", CustomerAccountGroupID);
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("Item_SD_BillingDocumentTypeID", Item_SD_BillingDocumentTypeID);
        key2ColumnNames.put("MM_PartnerSchemasID", MM_PartnerSchemasID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SD_BillingDocumentTypeID", SD_BillingDocumentTypeID);
        key2ColumnNames.put("SD_ItemCategoriesID", SD_ItemCategoriesID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMM_PartnerSchemasID() throws Throwable {
        return value_Long(MM_PartnerSchemasID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Every call makes a fresh loader, so filters set on one query never carry over to the next.
     */
    public static ESD_PartnerDeterProcedureAss_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PartnerDeterProcedureAss_Loader(context);
    }
}
