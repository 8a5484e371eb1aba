/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ConditionTechCalStructure(EGS_ConditionTechCalStructure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionTechCalStructure extends AbstractTableEntity {
    public static final String EGS_ConditionTechCalStructure = "EGS_ConditionTechCalStructure";
    /**
     * Leaves all setup to the base class. Unlike the row-bound constructor, it does not assign
     * tableKey, so an instance built this way carries whatever tableKey the base class gives it.
     * Being protected, only subclasses and code in this package can call it.
     */
    protected EGS_ConditionTechCalStructure() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of the given DataTable, together with oid and the document
     * context. Every getter and setter below reads or writes that row through the inherited value
     * helpers. tableKey is set after super returns, so it holds this table's key only once
     * construction finishes.
     */
    public EGS_ConditionTechCalStructure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Copies the EGS_ConditionTechCalStructure constant into the inherited tableKey field, so
        // the base class sees the same text as the class name.
        this.tableKey = EGS_ConditionTechCalStructure;
    }
    
    /**
     * Static factory that only forwards to the public constructor, with no checks or caching. Each
     * call builds a new wrapper, even for a row and index already wrapped.
     */
    public static EGS_ConditionTechCalStructure parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_ConditionTechCalStructure(context, data, oid, rowIndex);
    }
    
    /**
     * Overload for callers with no document context: it passes null as the context and otherwise
     * behaves exactly like the four-argument factory.
     */
    public static EGS_ConditionTechCalStructure parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * Returns the inherited billEntity field as it is. Nothing in this class loads or assigns it,
     * so the result is whatever the base class or a caller stored there.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key through this hook of the base class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column-name constants follow. Each one holds exactly its own identifier as text, and the
     * accessors pass them to valueByColumnName or the value_ helpers. Changing a constant's text
     * changes which column is read or written.
     */
    public static final String BONBA = "BONBA";
    public static final String BRTRR = "BRTRR";
    /**
     * BillingDocumentTypeID and SD_BillingDocumentTypeID are separate constants with different
     * text. They name two columns, and each has its own getter.
     */
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String BusinessBaseQuantity = "BusinessBaseQuantity";
    public static final String BusinessBillDtlID = "BusinessBillDtlID";
    public static final String BusinessCryCashDiscount = "BusinessCryCashDiscount";
    public static final String BusinessCryDiscountOrSubcharge = "BusinessCryDiscountOrSubcharge";
    public static final String BusinessCryMoney = "BusinessCryMoney";
    public static final String BusinessCryNetMoney = "BusinessCryNetMoney";
    public static final String BusinessCryPrUnitNetPrice = "BusinessCryPrUnitNetPrice";
    public static final String BusinessCryTaxMoney = "BusinessCryTaxMoney";
    public static final String BusinessCurrencyID = "BusinessCurrencyID";
    public static final String BusinessOID = "BusinessOID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessQuantity4PriceUnitID = "BusinessQuantity4PriceUnitID";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CMPRE = "CMPRE";
    public static final String CMPurchaseContractDtlOID = "CMPurchaseContractDtlOID";
    public static final String CMPurchaseContractSOID = "CMPurchaseContractSOID";
    public static final String CalTaxBaseMoney = "CalTaxBaseMoney";
    public static final String CompanyCodeCurrencyID = "CompanyCodeCurrencyID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConditionPercentage = "ConditionPercentage";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionTypeValue = "ConditionTypeValue";
    public static final String ConditionValue = "ConditionValue";
    public static final String CustomerID = "CustomerID";
    public static final String CustomerTaxClassificationID = "CustomerTaxClassificationID";
    public static final String Denominator = "Denominator";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    public static final String GKWRT = "GKWRT";
    /**
     * InfoType and the Is* columns are read and written as int in this class, not as Long or
     * BigDecimal.
     */
    public static final String InfoType = "InfoType";
    public static final String IsDetermineCost = "IsDetermineCost";
    public static final String IsReversal = "IsReversal";
    public static final String IsTaxBaseMoneyUnIncludeTax = "IsTaxBaseMoneyUnIncludeTax";
    public static final String KZWI1 = "KZWI1";
    public static final String KZWI2 = "KZWI2";
    public static final String KZWI3 = "KZWI3";
    public static final String KZWI4 = "KZWI4";
    public static final String KZWI5 = "KZWI5";
    public static final String KZWI6 = "KZWI6";
    public static final String MMItemCategoryID = "MMItemCategoryID";
    public static final String MM_ServicePrice = "MM_ServicePrice";
    public static final String MM_SrcRequisitionBillDtlID = "MM_SrcRequisitionBillDtlID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String Mm_DeliveryDate = "Mm_DeliveryDate";
    public static final String Mm_OrderDate = "Mm_OrderDate";
    public static final String Numerator = "Numerator";
    /**
     * OID is the column that primaryID reads at the end of the class.
     */
    public static final String OID = "OID";
    public static final String PREVA = "PREVA";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceCurrencyID = "PriceCurrencyID";
    public static final String PriceDate = "PriceDate";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PriceUnitQuantity = "PriceUnitQuantity";
    public static final String PricingMark = "PricingMark";
    public static final String ProcedureID = "ProcedureID";
    public static final String PurchaseDeliveryDate = "PurchaseDeliveryDate";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseOrderDate = "PurchaseOrderDate";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderSOID = "PurchaseOrderSOID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SD_BillingDocumentTypeID = "SD_BillingDocumentTypeID";
    public static final String SD_ItemCategoriesID = "SD_ItemCategoriesID";
    public static final String SD_RebateAgreementID = "SD_RebateAgreementID";
    public static final String SD_SpecialIdentity = "SD_SpecialIdentity";
    public static final String SD_SrcOutboundDryBillDtlID = "SD_SrcOutboundDryBillDtlID";
    public static final String SD_SrcSaleInvoiceBillDtlID = "SD_SrcSaleInvoiceBillDtlID";
    public static final String SD_SrcSaleOrderBillDtlID = "SD_SrcSaleOrderBillDtlID";
    public static final String SD_SrcSaleOrderBillID = "SD_SrcSaleOrderBillID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SourceFormKey = "SourceFormKey";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxRate = "TaxRate";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    public static final String WAVWR = "WAVWR";
    public static final String WXORKG = "WXORKG";
    public static final String XWORKD = "XWORKD";
    public static final String XWORKE = "XWORKE";
    public static final String XWORKF = "XWORKF";
    public static final String XWORKH = "XWORKH";
    public static final String XWORKI = "XWORKI";
    public static final String XWORKJ = "XWORKJ";
    public static final String XWORKK = "XWORKK";
    public static final String XWORKL = "XWORKL";
    public static final String XWORKM = "XWORKM";
    /**
     * Maps a key to its column name. Because every constant's text equals its key, each entry maps
     * a string to itself, for example "TaxRate" to "TaxRate". The static block below fills it once
     * at class initialization, and getColumnNameByKey looks keys up in it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Puts ninety-eight entries, one for each constant above and in the same order. A column
        // added as a constant but not put here would make getColumnNameByKey return null for its
        // key.
        key2ColumnNames.put("BONBA", BONBA);
        key2ColumnNames.put("BRTRR", BRTRR);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("BusinessBaseQuantity", BusinessBaseQuantity);
        key2ColumnNames.put("BusinessBillDtlID", BusinessBillDtlID);
        key2ColumnNames.put("BusinessCryCashDiscount", BusinessCryCashDiscount);
        key2ColumnNames.put("BusinessCryDiscountOrSubcharge", BusinessCryDiscountOrSubcharge);
        key2ColumnNames.put("BusinessCryMoney", BusinessCryMoney);
        key2ColumnNames.put("BusinessCryNetMoney", BusinessCryNetMoney);
        key2ColumnNames.put("BusinessCryPrUnitNetPrice", BusinessCryPrUnitNetPrice);
        key2ColumnNames.put("BusinessCryTaxMoney", BusinessCryTaxMoney);
        key2ColumnNames.put("BusinessCurrencyID", BusinessCurrencyID);
        key2ColumnNames.put("BusinessOID", BusinessOID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessQuantity4PriceUnitID", BusinessQuantity4PriceUnitID);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CMPRE", CMPRE);
        key2ColumnNames.put("CMPurchaseContractDtlOID", CMPurchaseContractDtlOID);
        key2ColumnNames.put("CMPurchaseContractSOID", CMPurchaseContractSOID);
        key2ColumnNames.put("CalTaxBaseMoney", CalTaxBaseMoney);
        key2ColumnNames.put("CompanyCodeCurrencyID", CompanyCodeCurrencyID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConditionPercentage", ConditionPercentage);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionTypeValue", ConditionTypeValue);
        key2ColumnNames.put("ConditionValue", ConditionValue);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("CustomerTaxClassificationID", CustomerTaxClassificationID);
        key2ColumnNames.put("Denominator", Denominator);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("ExchangeRateTypeID", ExchangeRateTypeID);
        key2ColumnNames.put("GKWRT", GKWRT);
        key2ColumnNames.put("InfoType", InfoType);
        key2ColumnNames.put("IsDetermineCost", IsDetermineCost);
        key2ColumnNames.put("IsReversal", IsReversal);
        key2ColumnNames.put("IsTaxBaseMoneyUnIncludeTax", IsTaxBaseMoneyUnIncludeTax);
        key2ColumnNames.put("KZWI1", KZWI1);
        key2ColumnNames.put("KZWI2", KZWI2);
        key2ColumnNames.put("KZWI3", KZWI3);
        key2ColumnNames.put("KZWI4", KZWI4);
        key2ColumnNames.put("KZWI5", KZWI5);
        key2ColumnNames.put("KZWI6", KZWI6);
        key2ColumnNames.put("MMItemCategoryID", MMItemCategoryID);
        key2ColumnNames.put("MM_ServicePrice", MM_ServicePrice);
        key2ColumnNames.put("MM_SrcRequisitionBillDtlID", MM_SrcRequisitionBillDtlID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Mm_DeliveryDate", Mm_DeliveryDate);
        key2ColumnNames.put("Mm_OrderDate", Mm_OrderDate);
        key2ColumnNames.put("Numerator", Numerator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PREVA", PREVA);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceCurrencyID", PriceCurrencyID);
        key2ColumnNames.put("PriceDate", PriceDate);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PriceUnitQuantity", PriceUnitQuantity);
        key2ColumnNames.put("PricingMark", PricingMark);
        key2ColumnNames.put("ProcedureID", ProcedureID);
        key2ColumnNames.put("PurchaseDeliveryDate", PurchaseDeliveryDate);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseOrderDate", PurchaseOrderDate);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderSOID", PurchaseOrderSOID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SD_BillingDocumentTypeID", SD_BillingDocumentTypeID);
        key2ColumnNames.put("SD_ItemCategoriesID", SD_ItemCategoriesID);
        key2ColumnNames.put("SD_RebateAgreementID", SD_RebateAgreementID);
        key2ColumnNames.put("SD_SpecialIdentity", SD_SpecialIdentity);
        key2ColumnNames.put("SD_SrcOutboundDryBillDtlID", SD_SrcOutboundDryBillDtlID);
        key2ColumnNames.put("SD_SrcSaleInvoiceBillDtlID", SD_SrcSaleInvoiceBillDtlID);
        key2ColumnNames.put("SD_SrcSaleOrderBillDtlID", SD_SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SD_SrcSaleOrderBillID", SD_SrcSaleOrderBillID);
        key2ColumnNames.put("SaleDocumentTypeID", SaleDocumentTypeID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
        key2ColumnNames.put("SourceFormKey", SourceFormKey);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SupplyingPlantID", SupplyingPlantID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WAVWR", WAVWR);
        key2ColumnNames.put("WXORKG", WXORKG);
        key2ColumnNames.put("XWORKD", XWORKD);
        key2ColumnNames.put("XWORKE", XWORKE);
        key2ColumnNames.put("XWORKF", XWORKF);
        key2ColumnNames.put("XWORKH", XWORKH);
        key2ColumnNames.put("XWORKI", XWORKI);
        key2ColumnNames.put("XWORKJ", XWORKJ);
        key2ColumnNames.put("XWORKK", XWORKK);
        key2ColumnNames.put("XWORKL", XWORKL);
        key2ColumnNames.put("XWORKM", XWORKM);
    }

    /**
     * Looks the argument up in key2ColumnNames. HashMap matching is exact and case-sensitive, so
     * "OID" yields "OID", while "oid" or any unlisted key yields null. The argument is a key,
     * despite its parameter name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column on the bound row through valueByColumnName and returns this,
     * so calls can be chained. For example, setBONBA(a).setBRTRR(b) writes both columns of the
     * same row in that order.
     */
    public EGS_ConditionTechCalStructure setBONBA(BigDecimal value) throws Throwable {
        valueByColumnName(BONBA, value);
        return this;
    }
    
    /**
     * Writes the BRTRR column of the bound row with the given BigDecimal and returns the same
     * entity for further chained calls.
     */
    public EGS_ConditionTechCalStructure setBRTRR(BigDecimal value) throws Throwable {
        valueByColumnName(BRTRR, value);
        return this;
    }
    
    /**
     * Getters read through the typed base helpers, keyed by the column constant. ID columns such
     * as this one come back as Long. The throws Throwable clause lets any failure from the helper
     * reach the caller unchanged, so callers must catch or declare Throwable.
     */
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    /**
     * Read as a BigDecimal, so the stored quantity keeps its decimal scale rather than passing
     * through a floating-point double.
     */
    public BigDecimal getBusinessBaseQuantity() throws Throwable {
        return value_BigDecimal(BusinessBaseQuantity);
    }
    
    /**
     * Returns the BusinessBillDtlID column of the bound row as a Long, using the same value_Long
     * path as the other ID getters.
     */
    public Long getBusinessBillDtlID() throws Throwable {
        return value_Long(BusinessBillDtlID);
    }
    
    /**
     * Getter and setter for the same column. A value written with setBusinessCryCashDiscount is
     * read back here from the same row of the same DataTable.
     */
    public BigDecimal getBusinessCryCashDiscount() throws Throwable {
        return value_BigDecimal(BusinessCryCashDiscount);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryCashDiscount(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryCashDiscount, value);
        return this;
    }
    
    /**
     * BusinessCryDiscountOrSubcharge goes through value_BigDecimal. The setter below takes a
     * BigDecimal, so both directions use one numeric type.
     */
    public BigDecimal getBusinessCryDiscountOrSubcharge() throws Throwable {
        return value_BigDecimal(BusinessCryDiscountOrSubcharge);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryDiscountOrSubcharge(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryDiscountOrSubcharge, value);
        return this;
    }
    
    /**
     * BusinessCryMoney has both a getter and a setter. Callers can read it, derive a new amount
     * and write it back to the same row.
     */
    public BigDecimal getBusinessCryMoney() throws Throwable {
        return value_BigDecimal(BusinessCryMoney);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryMoney, value);
        return this;
    }
    
    /**
     * Read and write pair for BusinessCryNetMoney. Both go through the BusinessCryNetMoney
     * constant, so the two sides cannot address different columns.
     */
    public BigDecimal getBusinessCryNetMoney() throws Throwable {
        return value_BigDecimal(BusinessCryNetMoney);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryNetMoney, value);
        return this;
    }
    
    /**
     * BusinessCryPrUnitNetPrice is read with value_BigDecimal and written with valueByColumnName,
     * both keyed by the same constant.
     */
    public BigDecimal getBusinessCryPrUnitNetPrice() throws Throwable {
        return value_BigDecimal(BusinessCryPrUnitNetPrice);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryPrUnitNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryPrUnitNetPrice, value);
        return this;
    }
    
    /**
     * BusinessCryTaxMoney is stored as a BigDecimal. The matching setter returns this for
     * chaining.
     */
    public BigDecimal getBusinessCryTaxMoney() throws Throwable {
        return value_BigDecimal(BusinessCryTaxMoney);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCryTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessCryTaxMoney, value);
        return this;
    }
    
    /**
     * BusinessCurrencyID is an ID column read as a Long. The setter below takes a Long, so it
     * keeps the same type.
     */
    public Long getBusinessCurrencyID() throws Throwable {
        return value_Long(BusinessCurrencyID);
    }
    
    public EGS_ConditionTechCalStructure setBusinessCurrencyID(Long value) throws Throwable {
        valueByColumnName(BusinessCurrencyID, value);
        return this;
    }
    
    /**
     * BusinessOID is read only in this class. It comes back through value_Long like every other ID
     * column here.
     */
    public Long getBusinessOID() throws Throwable {
        return value_Long(BusinessOID);
    }
    
    /**
     * BusinessQuantity is a decimal quantity. The getter and setter both use BigDecimal, so no
     * precision is lost to a double.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EGS_ConditionTechCalStructure setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * BusinessQuantity4PriceUnitID is handled as a BigDecimal, not as a Long, despite the ID in
     * its name. Callers must pass and expect BigDecimal.
     */
    public BigDecimal getBusinessQuantity4PriceUnitID() throws Throwable {
        return value_BigDecimal(BusinessQuantity4PriceUnitID);
    }
    
    public EGS_ConditionTechCalStructure setBusinessQuantity4PriceUnitID(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity4PriceUnitID, value);
        return this;
    }
    
    /**
     * BusinessUnitID is read as a Long and written as a Long through the pair of methods here.
     */
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EGS_ConditionTechCalStructure setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * Writes the CMPRE column of the bound row with a BigDecimal and returns this.
     */
    public EGS_ConditionTechCalStructure setCMPRE(BigDecimal value) throws Throwable {
        valueByColumnName(CMPRE, value);
        return this;
    }
    
    /**
     * CMPurchaseContractDtlOID and CMPurchaseContractSOID are two separate Long columns, each read
     * with its own constant.
     */
    public Long getCMPurchaseContractDtlOID() throws Throwable {
        return value_Long(CMPurchaseContractDtlOID);
    }
    
    public Long getCMPurchaseContractSOID() throws Throwable {
        return value_Long(CMPurchaseContractSOID);
    }
    
    /**
     * CalTaxBaseMoney is read as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getCalTaxBaseMoney() throws Throwable {
        return value_BigDecimal(CalTaxBaseMoney);
    }
    
    /**
     * CompanyCodeCurrencyID has a Long getter and a Long setter.
     */
    public Long getCompanyCodeCurrencyID() throws Throwable {
        return value_Long(CompanyCodeCurrencyID);
    }
    
    public EGS_ConditionTechCalStructure setCompanyCodeCurrencyID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeCurrencyID, value);
        return this;
    }
    
    /**
     * CompanyCodeID is read as a Long from the bound row.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * ConditionPercentage is read and written as a BigDecimal, so a fractional percentage keeps
     * its scale.
     */
    public BigDecimal getConditionPercentage() throws Throwable {
        return value_BigDecimal(ConditionPercentage);
    }
    
    public EGS_ConditionTechCalStructure setConditionPercentage(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionPercentage, value);
        return this;
    }
    
    /**
     * ConditionTypeID comes back as a Long through value_Long.
     */
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    /**
     * ConditionTypeValue and ConditionValue are distinct columns. This pair covers
     * ConditionTypeValue, and the getter after it reads ConditionValue.
     */
    public BigDecimal getConditionTypeValue() throws Throwable {
        return value_BigDecimal(ConditionTypeValue);
    }
    
    public EGS_ConditionTechCalStructure setConditionTypeValue(BigDecimal value) throws Throwable {
        valueByColumnName(ConditionTypeValue, value);
        return this;
    }
    
    /**
     * Reads the ConditionValue column as a BigDecimal. In this class it is read only.
     */
    public BigDecimal getConditionValue() throws Throwable {
        return value_BigDecimal(ConditionValue);
    }
    
    /**
     * CustomerID and CustomerTaxClassificationID are both read as Long IDs from the same row.
     */
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public Long getCustomerTaxClassificationID() throws Throwable {
        return value_Long(CustomerTaxClassificationID);
    }
    
    /**
     * Denominator and Numerator each have a BigDecimal getter and setter. They are stored as two
     * separate columns, and nothing in this class relates one to the other.
     */
    public BigDecimal getDenominator() throws Throwable {
        return value_BigDecimal(Denominator);
    }
    
    public EGS_ConditionTechCalStructure setDenominator(BigDecimal value) throws Throwable {
        valueByColumnName(Denominator, value);
        return this;
    }
    
    /**
     * DistributionChannelID and DivisionID come back as Long values from the bound row.
     */
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * ExchangeRate is held as a BigDecimal, so a rate with many decimal places keeps its full
     * scale when written and read back.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public EGS_ConditionTechCalStructure setExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ExchangeRate, value);
        return this;
    }
    
    /**
     * ExchangeRateTypeID has a Long getter and a Long setter, kept apart from the ExchangeRate
     * column itself.
     */
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    public EGS_ConditionTechCalStructure setExchangeRateTypeID(Long value) throws Throwable {
        valueByColumnName(ExchangeRateTypeID, value);
        return this;
    }
    
    /**
     * Writes the GKWRT column of the bound row with a BigDecimal and returns this.
     */
    public EGS_ConditionTechCalStructure setGKWRT(BigDecimal value) throws Throwable {
        valueByColumnName(GKWRT, value);
        return this;
    }
    
    /**
     * Returns a primitive int through value_Int. Unlike the Long and BigDecimal return types used
     * elsewhere in this class, a primitive int cannot be null.
     */
    public int getInfoType() throws Throwable {
        return value_Int(InfoType);
    }
    
    /**
     * Takes a primitive int and stores it in InfoType through valueByColumnName. It returns this
     * so further setters can follow.
     */
    public EGS_ConditionTechCalStructure setInfoType(int value) throws Throwable {
        valueByColumnName(InfoType, value);
        return this;
    }
    
    /**
     * IsDetermineCost is read and written as an int through value_Int and valueByColumnName.
     */
    public int getIsDetermineCost() throws Throwable {
        return value_Int(IsDetermineCost);
    }
    
    public EGS_ConditionTechCalStructure setIsDetermineCost(int value) throws Throwable {
        valueByColumnName(IsDetermineCost, value);
        return this;
    }
    
    /**
     * IsReversal is written as an int and returns this for chaining.
     */
    public EGS_ConditionTechCalStructure setIsReversal(int value) throws Throwable {
        valueByColumnName(IsReversal, value);
        return this;
    }
    
    /**
     * IsTaxBaseMoneyUnIncludeTax is read as an int through value_Int and written back as an int
     * with the matching setter.
     */
    public int getIsTaxBaseMoneyUnIncludeTax() throws Throwable {
        return value_Int(IsTaxBaseMoneyUnIncludeTax);
    }
    
    public EGS_ConditionTechCalStructure setIsTaxBaseMoneyUnIncludeTax(int value) throws Throwable {
        valueByColumnName(IsTaxBaseMoneyUnIncludeTax, value);
        return this;
    }
    
    /**
     * KZWI1 has both a getter and a setter. KZWI2 to KZWI6 below only have setters, each writing
     * its own column as a BigDecimal.
     */
    public BigDecimal getKZWI1() throws Throwable {
        return value_BigDecimal(KZWI1);
    }
    
    public EGS_ConditionTechCalStructure setKZWI1(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI1, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setKZWI2(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI2, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setKZWI3(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI3, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setKZWI4(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI4, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setKZWI5(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI5, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setKZWI6(BigDecimal value) throws Throwable {
        valueByColumnName(KZWI6, value);
        return this;
    }
    
    /**
     * MMItemCategoryID is read as a Long through value_Long.
     */
    public Long getMMItemCategoryID() throws Throwable {
        return value_Long(MMItemCategoryID);
    }
    
    /**
     * MM_ServicePrice is read as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getMM_ServicePrice() throws Throwable {
        return value_BigDecimal(MM_ServicePrice);
    }
    
    /**
     * MM_SrcRequisitionBillDtlID and MaterialGroupID are read as Long IDs from the bound row.
     */
    public Long getMM_SrcRequisitionBillDtlID() throws Throwable {
        return value_Long(MM_SrcRequisitionBillDtlID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    /**
     * MaterialID has a Long getter and a Long setter. Both address the same MaterialID column.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EGS_ConditionTechCalStructure setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Mm_DeliveryDate is read and written as a Long, not as a date object, so callers must use the
     * same Long form on both sides.
     */
    public Long getMm_DeliveryDate() throws Throwable {
        return value_Long(Mm_DeliveryDate);
    }
    
    public EGS_ConditionTechCalStructure setMm_DeliveryDate(Long value) throws Throwable {
        valueByColumnName(Mm_DeliveryDate, value);
        return this;
    }
    
    /**
     * Mm_OrderDate uses the same Long form as Mm_DeliveryDate for both reading and writing.
     */
    public Long getMm_OrderDate() throws Throwable {
        return value_Long(Mm_OrderDate);
    }
    
    public EGS_ConditionTechCalStructure setMm_OrderDate(Long value) throws Throwable {
        valueByColumnName(Mm_OrderDate, value);
        return this;
    }
    
    public BigDecimal getNumerator() throws Throwable {
        return value_BigDecimal(Numerator);
    }
    
    public EGS_ConditionTechCalStructure setNumerator(BigDecimal value) throws Throwable {
        valueByColumnName(Numerator, value);
        return this;
    }
    
    /**
     * Returns the OID column as a Long. primaryID at the end of the class goes through this
     * method.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the PREVA column with a BigDecimal and returns this.
     */
    public EGS_ConditionTechCalStructure setPREVA(BigDecimal value) throws Throwable {
        valueByColumnName(PREVA, value);
        return this;
    }
    
    /**
     * PlantID has a Long getter and setter. SupplyingPlantID below is a separate column that is
     * read only.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EGS_ConditionTechCalStructure setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price is read and written as a BigDecimal. PriceCurrencyID, PriceUnitID and
     * PriceUnitQuantity below are stored in their own columns.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EGS_ConditionTechCalStructure setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * PriceCurrencyID is an ID column with a Long getter and a Long setter.
     */
    public Long getPriceCurrencyID() throws Throwable {
        return value_Long(PriceCurrencyID);
    }
    
    public EGS_ConditionTechCalStructure setPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(PriceCurrencyID, value);
        return this;
    }
    
    /**
     * PriceDate is read and written as a Long, in the same way as the other date-named columns in
     * this class.
     */
    public Long getPriceDate() throws Throwable {
        return value_Long(PriceDate);
    }
    
    public EGS_ConditionTechCalStructure setPriceDate(Long value) throws Throwable {
        valueByColumnName(PriceDate, value);
        return this;
    }
    
    /**
     * PriceUnitID is read and written as a Long. PriceUnitQuantity below is a separate BigDecimal
     * column.
     */
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public EGS_ConditionTechCalStructure setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    /**
     * PriceUnitQuantity has a BigDecimal getter and setter on the bound row.
     */
    public BigDecimal getPriceUnitQuantity() throws Throwable {
        return value_BigDecimal(PriceUnitQuantity);
    }
    
    public EGS_ConditionTechCalStructure setPriceUnitQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceUnitQuantity, value);
        return this;
    }
    
    /**
     * PricingMark is text and goes through value_String. The setter takes a String.
     */
    public String getPricingMark() throws Throwable {
        return value_String(PricingMark);
    }
    
    public EGS_ConditionTechCalStructure setPricingMark(String value) throws Throwable {
        valueByColumnName(PricingMark, value);
        return this;
    }
    
    /**
     * ProcedureID is read and written as a Long.
     */
    public Long getProcedureID() throws Throwable {
        return value_Long(ProcedureID);
    }
    
    public EGS_ConditionTechCalStructure setProcedureID(Long value) throws Throwable {
        valueByColumnName(ProcedureID, value);
        return this;
    }
    
    /**
     * PurchaseDeliveryDate and PurchaseOrderDate only have setters here, taking Long values like
     * the other date-named columns.
     */
    public EGS_ConditionTechCalStructure setPurchaseDeliveryDate(Long value) throws Throwable {
        valueByColumnName(PurchaseDeliveryDate, value);
        return this;
    }
    
    /**
     * PurchaseInfoRecordID has a Long getter and a Long setter.
     */
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public EGS_ConditionTechCalStructure setPurchaseInfoRecordID(Long value) throws Throwable {
        valueByColumnName(PurchaseInfoRecordID, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setPurchaseOrderDate(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDate, value);
        return this;
    }
    
    /**
     * PurchaseOrderDtlOID and PurchaseOrderSOID are read as two separate Long columns.
     */
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public Long getPurchaseOrderSOID() throws Throwable {
        return value_Long(PurchaseOrderSOID);
    }
    
    /**
     * PurchasingOrganizationID has a Long getter and a Long setter.
     */
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EGS_ConditionTechCalStructure setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Reads SD_BillingDocumentTypeID as a Long. This is a different column from
     * BillingDocumentTypeID above.
     */
    public Long getSD_BillingDocumentTypeID() throws Throwable {
        return value_Long(SD_BillingDocumentTypeID);
    }
    
    /**
     * SD_ItemCategoriesID is read as a Long through value_Long.
     */
    public Long getSD_ItemCategoriesID() throws Throwable {
        return value_Long(SD_ItemCategoriesID);
    }
    
    public int getSD_RebateAgreementID() throws Throwable {
        return value_Int(SD_RebateAgreementID);
    }
    
    /**
     * SD_SpecialIdentity is text: the getter uses value_String and the setter takes a String.
     */
    public String getSD_SpecialIdentity() throws Throwable {
        return value_String(SD_SpecialIdentity);
    }
    
    public EGS_ConditionTechCalStructure setSD_SpecialIdentity(String value) throws Throwable {
        valueByColumnName(SD_SpecialIdentity, value);
        return this;
    }
    
    /**
     * SD_SrcOutboundDryBillDtlID, SD_SrcSaleInvoiceBillDtlID, SD_SrcSaleOrderBillDtlID and
     * SD_SrcSaleOrderBillID are all read as Long values, each from its own column.
     */
    public Long getSD_SrcOutboundDryBillDtlID() throws Throwable {
        return value_Long(SD_SrcOutboundDryBillDtlID);
    }
    
    public Long getSD_SrcSaleInvoiceBillDtlID() throws Throwable {
        return value_Long(SD_SrcSaleInvoiceBillDtlID);
    }
    
    public Long getSD_SrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SD_SrcSaleOrderBillDtlID);
    }
    
    public Long getSD_SrcSaleOrderBillID() throws Throwable {
        return value_Long(SD_SrcSaleOrderBillID);
    }
    
    /**
     * SaleDocumentTypeID and SalesDocumentTypesID are distinct constants with different text, so
     * they name two separate columns. Each is read as a Long.
     */
    public Long getSaleDocumentTypeID() throws Throwable {
        return value_Long(SaleDocumentTypeID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    /**
     * SourceFormKey is text and is read with value_String.
     */
    public String getSourceFormKey() throws Throwable {
        return value_String(SourceFormKey);
    }
    
    /**
     * SrcPOBillDtlID and SrcPOBillID are read as Long values from two separate columns.
     */
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    /**
     * TaxCodeID only has a setter here. It takes a Long and returns this.
     */
    public EGS_ConditionTechCalStructure setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    /**
     * TaxRate has a BigDecimal getter and setter, so fractional rates keep their scale.
     */
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    public EGS_ConditionTechCalStructure setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    /**
     * ValuationTypeID is read as a Long.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * VendorID has a Long getter and a Long setter on the bound row.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EGS_ConditionTechCalStructure setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * WAVWR, WXORKG and the XWORK columns below only have setters. Each writes a BigDecimal to its
     * own column and returns this.
     */
    public EGS_ConditionTechCalStructure setWAVWR(BigDecimal value) throws Throwable {
        valueByColumnName(WAVWR, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setWXORKG(BigDecimal value) throws Throwable {
        valueByColumnName(WXORKG, value);
        return this;
    }
    
    /**
     * XWORKD to XWORKM are separate columns. Each setter writes only the column named by its own
     * constant.
     */
    public EGS_ConditionTechCalStructure setXWORKD(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKD, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKE(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKE, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKF(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKF, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKH(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKH, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKI(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKI, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKJ(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKJ, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKK(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKK, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKL(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKL, value);
        return this;
    }
    
    public EGS_ConditionTechCalStructure setXWORKM(BigDecimal value) throws Throwable {
        valueByColumnName(XWORKM, value);
        return this;
    }
    
    /**
     * Reports the row's primary ID as the OID column, going through getOID. It returns the same
     * Long as getOID and passes on any Throwable from value_Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
