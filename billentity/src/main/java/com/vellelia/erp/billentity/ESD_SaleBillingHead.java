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
 * ESD_SaleBillingHead(ESD_SaleBillingHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleBillingHead extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the four-argument constructor and as the table name for the
     * primary-key load and the loader.
     */
    public static final String ESD_SaleBillingHead = "ESD_SaleBillingHead";
    protected ESD_SaleBillingHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the given oid and sets tableKey after the super call. This
     * constructor does not set billEntity, so getBillEntity returns whatever the inherited field
     * holds.
     */
    public ESD_SaleBillingHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleBillingHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this entity names no bill key. ESD_SaleContractDtl and ESD_SaleContractHead
     * return SD_SaleContract.SD_SaleContract instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Field keys; each constant's value is the same text as its name and serves as the column name
     * in the getters and setters.
     */
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CustomerAccountAssignGroupID = "CustomerAccountAssignGroupID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GoldenTaxBillingDocNo = "GoldenTaxBillingDocNo";
    public static final String GoldenTaxVoucherDocNo = "GoldenTaxVoucherDocNo";
    public static final String OID = "OID";
    public static final String PayerID = "PayerID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SrcBillingType = "SrcBillingType";
    /**
     * Static map from field key to column name, filled once in the static block. Every entry maps
     * a name to the identical string, so in effect it decides which keys are known.
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CustomerAccountAssignGroupID", CustomerAccountAssignGroupID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("GoldenTaxBillingDocNo", GoldenTaxBillingDocNo);
        key2ColumnNames.put("GoldenTaxVoucherDocNo", GoldenTaxVoucherDocNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SrcBillingType", SrcBillingType);
    }

    /**
     * The parameter is named columnName, but it is looked up as a field key; an unlisted key gives
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The billing date is read through value_Long, so callers get a Long rather than a date
     * object.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCustomerAccountAssignGroupID() throws Throwable {
        return value_Long(CustomerAccountAssignGroupID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getGoldenTaxBillingDocNo() throws Throwable {
        return value_String(GoldenTaxBillingDocNo);
    }
    
    /**
     * Writes the value by column name and returns this entity, so
     * setGoldenTaxBillingDocNo(x).setGoldenTaxVoucherDocNo(y) updates both fields in one chain.
     */
    public ESD_SaleBillingHead setGoldenTaxBillingDocNo(String value) throws Throwable {
        valueByColumnName(GoldenTaxBillingDocNo, value);
        return this;
    }
    
    public String getGoldenTaxVoucherDocNo() throws Throwable {
        return value_String(GoldenTaxVoucherDocNo);
    }
    
    public ESD_SaleBillingHead setGoldenTaxVoucherDocNo(String value) throws Throwable {
        valueByColumnName(GoldenTaxVoucherDocNo, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * Read through value_Int, so the result is a primitive int.
     */
    public int getSrcBillingType() throws Throwable {
        return value_Int(SrcBillingType);
    }
    
    /**
     * The primary ID is the OID column read from this entity's row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for the condition-based loader. The loader's constructor is protected, so code
     * outside the package starts here.
     */
    public static ESD_SaleBillingHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleBillingHead_Loader(context);
    }
    
    /**
     * Looks up one row by primary key. A null or zero-row result is passed to
     * throwTableEntityNotNullError with the class and key. The entity wraps row 0 using
     * primaryValue as its oid rather than reading the OID back from the row.
     */
    public static ESD_SaleBillingHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleBillingHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleBillingHead.class, primaryValue);
        }
        return new ESD_SaleBillingHead(context, data, primaryValue, 0);
    }

}
