/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_Customer_SaleOrgDtl(ESD_Customer_SaleOrgDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_Customer_SaleOrgDtl extends AbstractTableEntity {
    /**
     * Table key string; the standalone constructor stores it as tableKey and the loader passes it
     * as the table to query.
     */
    public static final String ESD_Customer_SaleOrgDtl = "ESD_Customer_SaleOrgDtl";
    protected ESD_Customer_SaleOrgDtl() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill's document: keeps the owning bill entity and the table
     * key the row was found under, both supplied by getTableEntitie.
     */
    public ESD_Customer_SaleOrgDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor used by the loader for rows read on their own: tableKey is fixed to this table's
     * key and billEntity is not assigned here, so getBillEntity returns whatever the base class
     * holds.
     */
    public ESD_Customer_SaleOrgDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_Customer_SaleOrgDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from V_Customer, so this table reports that bill as its owner
     * whichever constructor built it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Customer.V_Customer;
    }
    
    /**
     * Each constant's value equals its name; these strings are the column keys passed to
     * value_Long, value_Int, value_String and valueByColumnName below and to the loader's filter
     * methods.
     */
    public static final String BlockingBillingID = "BlockingBillingID";
    public static final String BlockingOrderID = "BlockingOrderID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CustomerAccountAsgGroupID = "CustomerAccountAsgGroupID";
    public static final String CustomerPricingKeyID = "CustomerPricingKeyID";
    public static final String DeliveringPlantID = "DeliveringPlantID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    public static final String FI_TermOfPaymentID = "FI_TermOfPaymentID";
    public static final String IsRebate = "IsRebate";
    public static final String IsRelevant4Pricing = "IsRelevant4Pricing";
    public static final String OID = "OID";
    /**
     * POID and SOID exist here only as keys, with no getters in this class;
     * ESD_Customer_SaleOrgDtl_Loader uses them as filter columns.
     */
    public static final String POID = "POID";
    public static final String PartialDeliveryAtItemLevel = "PartialDeliveryAtItemLevel";
    public static final String PayerID = "PayerID";
    public static final String Reason4BlockDeliveryID = "Reason4BlockDeliveryID";
    public static final String ReceiveInvoiceID = "ReceiveInvoiceID";
    /**
     * Relevant4Pricing is a column separate from IsRelevant4Pricing: the first is read as a
     * String, the second as an int.
     */
    public static final String Relevant4Pricing = "Relevant4Pricing";
    public static final String SOID = "SOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShippingConditionID = "ShippingConditionID";
    /**
     * Each key maps to the identical name, so the map only confirms that a key belongs to this
     * table.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BlockingBillingID", BlockingBillingID);
        key2ColumnNames.put("BlockingOrderID", BlockingOrderID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CustomerAccountAsgGroupID", CustomerAccountAsgGroupID);
        key2ColumnNames.put("CustomerPricingKeyID", CustomerPricingKeyID);
        key2ColumnNames.put("DeliveringPlantID", DeliveringPlantID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("ExchangeRateTypeID", ExchangeRateTypeID);
        key2ColumnNames.put("FI_TermOfPaymentID", FI_TermOfPaymentID);
        key2ColumnNames.put("IsRebate", IsRebate);
        key2ColumnNames.put("IsRelevant4Pricing", IsRelevant4Pricing);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PartialDeliveryAtItemLevel", PartialDeliveryAtItemLevel);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("Reason4BlockDeliveryID", Reason4BlockDeliveryID);
        key2ColumnNames.put("ReceiveInvoiceID", ReceiveInvoiceID);
        key2ColumnNames.put("Relevant4Pricing", Relevant4Pricing);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
        key2ColumnNames.put("ShippingConditionID", ShippingConditionID);
    }

    /**
     * Looks the key up in key2ColumnNames, so any key not put into the map yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBlockingBillingID() throws Throwable {
        return value_Long(BlockingBillingID);
    }
    
    /**
     * Writes through valueByColumnName and returns this for chaining; BlockingBillingID,
     * BlockingOrderID and Reason4BlockDeliveryID are the only columns with setters here.
     */
    public ESD_Customer_SaleOrgDtl setBlockingBillingID(Long value) throws Throwable {
        valueByColumnName(BlockingBillingID, value);
        return this;
    }
    
    public Long getBlockingOrderID() throws Throwable {
        return value_Long(BlockingOrderID);
    }
    
    public ESD_Customer_SaleOrgDtl setBlockingOrderID(Long value) throws Throwable {
        valueByColumnName(BlockingOrderID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCustomerAccountAsgGroupID() throws Throwable {
        return value_Long(CustomerAccountAsgGroupID);
    }
    
    public Long getCustomerPricingKeyID() throws Throwable {
        return value_Long(CustomerPricingKeyID);
    }
    
    public Long getDeliveringPlantID() throws Throwable {
        return value_Long(DeliveringPlantID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    public Long getFI_TermOfPaymentID() throws Throwable {
        return value_Long(FI_TermOfPaymentID);
    }
    
    /**
     * Read with value_Int, so IsRebate comes back as a primitive int and cannot be null, unlike
     * the Long getters.
     */
    public int getIsRebate() throws Throwable {
        return value_Int(IsRebate);
    }
    
    public int getIsRelevant4Pricing() throws Throwable {
        return value_Int(IsRelevant4Pricing);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PartialDeliveryAtItemLevel is read as a String, not as a Long ID like most columns here.
     */
    public String getPartialDeliveryAtItemLevel() throws Throwable {
        return value_String(PartialDeliveryAtItemLevel);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public Long getReason4BlockDeliveryID() throws Throwable {
        return value_Long(Reason4BlockDeliveryID);
    }
    
    public ESD_Customer_SaleOrgDtl setReason4BlockDeliveryID(Long value) throws Throwable {
        valueByColumnName(Reason4BlockDeliveryID, value);
        return this;
    }
    
    public Long getReceiveInvoiceID() throws Throwable {
        return value_Long(ReceiveInvoiceID);
    }
    
    public String getRelevant4Pricing() throws Throwable {
        return value_String(Relevant4Pricing);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public Long getShippingConditionID() throws Throwable {
        return value_Long(ShippingConditionID);
    }
    
    /**
     * The primary ID is the OID column's value, read through getOID, so it is whatever that row
     * holds, including null.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader on each call, so filters added for one query are not carried into the
     * next.
     */
    public static ESD_Customer_SaleOrgDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_Customer_SaleOrgDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when the parent document has a table
     * under tableKey, otherwise a new small list from EntityUtil; clz and map are passed through
     * unchanged.
     */
    public static List<ESD_Customer_SaleOrgDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_Customer_SaleOrgDtl> clz, final Map<Long, ESD_Customer_SaleOrgDtl> map) throws Throwable {
        List<ESD_Customer_SaleOrgDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_Customer_SaleOrgDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and returns null when the table is missing, has
     * no rows, or has no row with that OID.
     */
    public static ESD_Customer_SaleOrgDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_Customer_SaleOrgDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows; if it returns [2, 5], the entity is
            // bound to row 2, the first match, and row 5 is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_Customer_SaleOrgDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
