/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_PricingProcedureTosaleOrg(ESD_PricingProcedureTosaleOrg)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_PricingProcedureTosaleOrg extends AbstractTableEntity {
    /**
     * Wraps one row of the pricing-procedure-to-sales-organization table as a standalone entity
     * with no bill key. Rows are found through loader, which filters on the organization, channel,
     * division and pricing-key columns. This class reads back ConditionTypeID, ProcedureID and
     * OID, and OID also serves as primaryID.
     */
    public static final String ESD_PricingProcedureTosaleOrg = "ESD_PricingProcedureTosaleOrg";
    protected ESD_PricingProcedureTosaleOrg() {
        super();
    }
    
    /**
     * This constructor fixes tableKey to the table's own name and does not assign billEntity, so
     * getBillEntity returns the inherited field as it stands.
     */
    public ESD_PricingProcedureTosaleOrg(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_PricingProcedureTosaleOrg;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returning null marks the table as tied to no bill key.
        return null;
    }
    
    public static final String BillTypePricingKeyID = "BillTypePricingKeyID";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String CustomerPricingKeyID = "CustomerPricingKeyID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String OID = "OID";
    public static final String ProcedureID = "ProcedureID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    /**
     * Every key maps to an identical column name. Because getColumnNameByKey is a plain HashMap
     * lookup, it gives null for unknown keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillTypePricingKeyID", BillTypePricingKeyID);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("CustomerPricingKeyID", CustomerPricingKeyID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcedureID", ProcedureID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConditionTypeID and ProcedureID are only read here; the class offers no setter for either.
     */
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProcedureID() throws Throwable {
        return value_Long(ProcedureID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filter values never leak between queries run in the same
     * context.
     */
    public static ESD_PricingProcedureTosaleOrg_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_PricingProcedureTosaleOrg_Loader(context);
    }
}
