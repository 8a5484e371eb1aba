/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_SaleOrderDtl(ESD_SaleOrderDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrderDtl extends AbstractTableEntity {
    /**
     * Table key string whose value matches the class name; the four-argument constructor uses it
     * as the default tableKey, and load passes it to EntityContext as the table to search.
     */
    public static final String ESD_SaleOrderDtl = "ESD_SaleOrderDtl";
    /**
     * Protected no-argument constructor; in this class it assigns neither billEntity nor tableKey.
     */
    protected ESD_SaleOrderDtl() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data inside an owning bill under the given table key;
     * getTableEntitie calls it with the first row whose OID matches.
     */
    public ESD_SaleOrderDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by parseRowset and load: tableKey falls back to the ESD_SaleOrderDtl
     * constant and billEntity is not assigned here, so getBillEntity reads whatever the superclass
     * left in that field.
     */
    public ESD_SaleOrderDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleOrderDtl;
    }
    
    /**
     * Wraps one row without reading the table; the caller must pass the oid that belongs to
     * rowIndex, as the list form below does by reading it from the row.
     */
    public static ESD_SaleOrderDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ESD_SaleOrderDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table; otherwise one entity per row, in row order. A table of three
     * rows yields three entities bound to rows 0, 1 and 2, each carrying its own row's OID; an
     * empty table yields an empty list.
     */
    public static List<ESD_SaleOrderDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is presized to the row count, so adding one entity per row never grows it.
        List<ESD_SaleOrderDtl> result = new ArrayList<ESD_SaleOrderDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the row's own value in the SystemField.OID_SYS_KEY column, so each entity
            // carries the id of the row it wraps rather than a shared one.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ESD_SaleOrderDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so the entities it builds hold no
     * context.
     */
    public static List<ESD_SaleOrderDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the billEntity field, which only the six-argument constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant held by SD_SaleOrder, linking these detail rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleOrder.SD_SaleOrder;
    }
    
    /**
     * Each constant below is a column key whose string equals its own field name; getters pass
     * them to the value_ reads and setters to valueByColumnName, so renaming a string changes the
     * column being read or written.
     */
    public static final String AcctAssignmentCatID = "AcctAssignmentCatID";
    public static final String Assessment = "Assessment";
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BOMDtlOID = "BOMDtlOID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BeforeSubstituteMaterialID = "BeforeSubstituteMaterialID";
    public static final String BillingBlockID = "BillingBlockID";
    public static final String BillingBlockStatus = "BillingBlockStatus";
    public static final String BillingDate = "BillingDate";
    public static final String BillingStatus = "BillingStatus";
    public static final String BillingValue = "BillingValue";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String CMPRE = "CMPRE";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String CompleteBillingStatus = "CompleteBillingStatus";
    public static final String CompletePriceStatus = "CompletePriceStatus";
    public static final String ConditionPrice = "ConditionPrice";
    public static final String ConfirmedQuantity = "ConfirmedQuantity";
    public static final String CostOrderID = "CostOrderID";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String DeliveryBlockStatus = "DeliveryBlockStatus";
    public static final String DeliveryStauts = "DeliveryStauts";
    public static final String Direction = "Direction";
    public static final String Distribution = "Distribution";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FirstDeliveryDate = "FirstDeliveryDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GiveawayParentID = "GiveawayParentID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String GrossWeight = "GrossWeight";
    public static final String HigherLevelItemBOMStructure = "HigherLevelItemBOMStructure";
    public static final String HigherLevelItemBOMStructures = "HigherLevelItemBOMStructures";
    public static final String IVBillingStatus = "IVBillingStatus";
    public static final String InvociePercentage = "InvociePercentage";
    public static final String IsOrderCompose = "IsOrderCompose";
    public static final String IsPriceRelativePromotion = "IsPriceRelativePromotion";
    public static final String IsRelevantPOD = "IsRelevantPOD";
    public static final String IsUnLimitedTolerance = "IsUnLimitedTolerance";
    public static final String ItemCategoriesID = "ItemCategoriesID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String MaterialConfigProfileID = "MaterialConfigProfileID";
    public static final String MaterialID = "MaterialID";
    public static final String MixSaleParentID = "MixSaleParentID";
    public static final String NetAmount = "NetAmount";
    public static final String NetWeight = "NetWeight";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderBOMBillID = "OrderBOMBillID";
    public static final String OrderCurrencyID = "OrderCurrencyID";
    public static final String OverAllStatus = "OverAllStatus";
    public static final String OverPushIncQty = "OverPushIncQty";
    public static final String OverPushIncQtyReverse = "OverPushIncQtyReverse";
    public static final String OverPushInvoiceQty1InterSale = "OverPushInvoiceQty1InterSale";
    public static final String OverPushInvoiceQtyInterSale = "OverPushInvoiceQtyInterSale";
    public static final String OverPushInvoiceQuantityPosting = "OverPushInvoiceQuantityPosting";
    public static final String OverPushOutbdQty = "OverPushOutbdQty";
    public static final String OverPushOutbdQtyReverse = "OverPushOutbdQtyReverse";
    public static final String OverPushOutboundQuantityPost = "OverPushOutboundQuantityPost";
    public static final String OverdeliveryLimit = "OverdeliveryLimit";
    public static final String PartialDeliveryAtItemLevel = "PartialDeliveryAtItemLevel";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PlantCode = "PlantCode";
    public static final String PlantID = "PlantID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String Reason4BlockBillingID = "Reason4BlockBillingID";
    public static final String Reason4RejectionID = "Reason4RejectionID";
    public static final String ReasonForRejectionID = "ReasonForRejectionID";
    public static final String RelevantForBilling = "RelevantForBilling";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String RootMaterialSaleOrderBillDtlID = "RootMaterialSaleOrderBillDtlID";
    public static final String RootMaterialSaleOrderDtlOID = "RootMaterialSaleOrderDtlOID";
    public static final String SOID = "SOID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SchedulelineDate = "SchedulelineDate";
    public static final String Sequence = "Sequence";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String ShortText = "ShortText";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcBaseContractDtlID = "SrcBaseContractDtlID";
    public static final String SrcBaseContractID = "SrcBaseContractID";
    public static final String SrcCostContractDtlID = "SrcCostContractDtlID";
    public static final String SrcCostContractID = "SrcCostContractID";
    public static final String SrcCostContractNo = "SrcCostContractNo";
    public static final String SrcOutboundDeliveryBillDtlID = "SrcOutboundDeliveryBillDtlID";
    public static final String SrcPromotionDtlID = "SrcPromotionDtlID";
    public static final String SrcPromotionID = "SrcPromotionID";
    public static final String SrcPromotionNo = "SrcPromotionNo";
    public static final String SrcSaleBillingDtlOID = "SrcSaleBillingDtlOID";
    public static final String SrcSaleBillingSOID = "SrcSaleBillingSOID";
    public static final String SrcSaleContractBillDtlID = "SrcSaleContractBillDtlID";
    public static final String SrcSaleContractBillID = "SrcSaleContractBillID";
    public static final String SrcSaleContractDtlOID = "SrcSaleContractDtlOID";
    public static final String SrcSaleContractSOID = "SrcSaleContractSOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String SrcSalesInvoiceBillDtlID = "SrcSalesInvoiceBillDtlID";
    public static final String SrcSalesInvoiceBillID = "SrcSalesInvoiceBillID";
    public static final String SrcSalesOrderBillDtlID = "SrcSalesOrderBillDtlID";
    public static final String SrcSalesOrderBillID = "SrcSalesOrderBillID";
    public static final String SrcSpecialOfferDtlID = "SrcSpecialOfferDtlID";
    public static final String SrcSpecialOfferID = "SrcSpecialOfferID";
    public static final String SrcSpecialOfferNo = "SrcSpecialOfferNo";
    public static final String StartDate = "StartDate";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TPSPurOrderID = "TPSPurOrderID";
    public static final String TPSPurRequisitionID = "TPSPurRequisitionID";
    public static final String TPSPurchaseOrderSOID = "TPSPurchaseOrderSOID";
    public static final String TargetBaseQuantity = "TargetBaseQuantity";
    public static final String UnderdeliveryLimit = "UnderdeliveryLimit";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String Volume = "Volume";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * Maps column keys to column names; the static block below fills it once at class load, and
     * getColumnNameByKey reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Each key maps to the same string, so for any listed key the lookup returns its argument
        // unchanged.
        key2ColumnNames.put("AcctAssignmentCatID", AcctAssignmentCatID);
        key2ColumnNames.put("Assessment", Assessment);
        key2ColumnNames.put("BOMBillDtlID", BOMBillDtlID);
        key2ColumnNames.put("BOMDtlOID", BOMDtlOID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BeforeSubstituteMaterialID", BeforeSubstituteMaterialID);
        key2ColumnNames.put("BillingBlockID", BillingBlockID);
        key2ColumnNames.put("BillingBlockStatus", BillingBlockStatus);
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingStatus", BillingStatus);
        key2ColumnNames.put("BillingValue", BillingValue);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("CMPRE", CMPRE);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("CompleteBillingStatus", CompleteBillingStatus);
        key2ColumnNames.put("CompletePriceStatus", CompletePriceStatus);
        key2ColumnNames.put("ConditionPrice", ConditionPrice);
        key2ColumnNames.put("ConfirmedQuantity", ConfirmedQuantity);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("DeliveryBlockStatus", DeliveryBlockStatus);
        key2ColumnNames.put("DeliveryStauts", DeliveryStauts);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("Distribution", Distribution);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FirstDeliveryDate", FirstDeliveryDate);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GiveawayParentID", GiveawayParentID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("GrossWeight", GrossWeight);
        key2ColumnNames.put("HigherLevelItemBOMStructure", HigherLevelItemBOMStructure);
        key2ColumnNames.put("HigherLevelItemBOMStructures", HigherLevelItemBOMStructures);
        key2ColumnNames.put("IVBillingStatus", IVBillingStatus);
        key2ColumnNames.put("InvociePercentage", InvociePercentage);
        key2ColumnNames.put("IsOrderCompose", IsOrderCompose);
        key2ColumnNames.put("IsPriceRelativePromotion", IsPriceRelativePromotion);
        key2ColumnNames.put("IsRelevantPOD", IsRelevantPOD);
        key2ColumnNames.put("IsUnLimitedTolerance", IsUnLimitedTolerance);
        key2ColumnNames.put("ItemCategoriesID", ItemCategoriesID);
        key2ColumnNames.put("ItemCategoryHigherLevelItemID", ItemCategoryHigherLevelItemID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("MaterialConfigProfileID", MaterialConfigProfileID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MixSaleParentID", MixSaleParentID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("NetWeight", NetWeight);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderBOMBillID", OrderBOMBillID);
        key2ColumnNames.put("OrderCurrencyID", OrderCurrencyID);
        key2ColumnNames.put("OverAllStatus", OverAllStatus);
        key2ColumnNames.put("OverPushIncQty", OverPushIncQty);
        key2ColumnNames.put("OverPushIncQtyReverse", OverPushIncQtyReverse);
        key2ColumnNames.put("OverPushInvoiceQty1InterSale", OverPushInvoiceQty1InterSale);
        key2ColumnNames.put("OverPushInvoiceQtyInterSale", OverPushInvoiceQtyInterSale);
        key2ColumnNames.put("OverPushInvoiceQuantityPosting", OverPushInvoiceQuantityPosting);
        key2ColumnNames.put("OverPushOutbdQty", OverPushOutbdQty);
        key2ColumnNames.put("OverPushOutbdQtyReverse", OverPushOutbdQtyReverse);
        key2ColumnNames.put("OverPushOutboundQuantityPost", OverPushOutboundQuantityPost);
        key2ColumnNames.put("OverdeliveryLimit", OverdeliveryLimit);
        key2ColumnNames.put("PartialDeliveryAtItemLevel", PartialDeliveryAtItemLevel);
        key2ColumnNames.put("PartnerSchemaID", PartnerSchemaID);
        key2ColumnNames.put("PartnerSchemasID", PartnerSchemasID);
        key2ColumnNames.put("PlantCode", PlantCode);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Reason4BlockBillingID", Reason4BlockBillingID);
        key2ColumnNames.put("Reason4RejectionID", Reason4RejectionID);
        key2ColumnNames.put("ReasonForRejectionID", ReasonForRejectionID);
        key2ColumnNames.put("RelevantForBilling", RelevantForBilling);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
        key2ColumnNames.put("RootMaterialSaleOrderBillDtlID", RootMaterialSaleOrderBillDtlID);
        key2ColumnNames.put("RootMaterialSaleOrderDtlOID", RootMaterialSaleOrderDtlOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleDocumentTypeID", SaleDocumentTypeID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
        key2ColumnNames.put("SchedulelineDate", SchedulelineDate);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcBaseContractDtlID", SrcBaseContractDtlID);
        key2ColumnNames.put("SrcBaseContractID", SrcBaseContractID);
        key2ColumnNames.put("SrcCostContractDtlID", SrcCostContractDtlID);
        key2ColumnNames.put("SrcCostContractID", SrcCostContractID);
        key2ColumnNames.put("SrcCostContractNo", SrcCostContractNo);
        key2ColumnNames.put("SrcOutboundDeliveryBillDtlID", SrcOutboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcPromotionDtlID", SrcPromotionDtlID);
        key2ColumnNames.put("SrcPromotionID", SrcPromotionID);
        key2ColumnNames.put("SrcPromotionNo", SrcPromotionNo);
        key2ColumnNames.put("SrcSaleBillingDtlOID", SrcSaleBillingDtlOID);
        key2ColumnNames.put("SrcSaleBillingSOID", SrcSaleBillingSOID);
        key2ColumnNames.put("SrcSaleContractBillDtlID", SrcSaleContractBillDtlID);
        key2ColumnNames.put("SrcSaleContractBillID", SrcSaleContractBillID);
        key2ColumnNames.put("SrcSaleContractDtlOID", SrcSaleContractDtlOID);
        key2ColumnNames.put("SrcSaleContractSOID", SrcSaleContractSOID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("SrcSalesInvoiceBillDtlID", SrcSalesInvoiceBillDtlID);
        key2ColumnNames.put("SrcSalesInvoiceBillID", SrcSalesInvoiceBillID);
        key2ColumnNames.put("SrcSalesOrderBillDtlID", SrcSalesOrderBillDtlID);
        key2ColumnNames.put("SrcSalesOrderBillID", SrcSalesOrderBillID);
        key2ColumnNames.put("SrcSpecialOfferDtlID", SrcSpecialOfferDtlID);
        key2ColumnNames.put("SrcSpecialOfferID", SrcSpecialOfferID);
        key2ColumnNames.put("SrcSpecialOfferNo", SrcSpecialOfferNo);
        key2ColumnNames.put("StartDate", StartDate);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("TPSPurOrderID", TPSPurOrderID);
        key2ColumnNames.put("TPSPurRequisitionID", TPSPurRequisitionID);
        key2ColumnNames.put("TPSPurchaseOrderSOID", TPSPurchaseOrderSOID);
        key2ColumnNames.put("TargetBaseQuantity", TargetBaseQuantity);
        key2ColumnNames.put("UnderdeliveryLimit", UnderdeliveryLimit);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("Volume", Volume);
        key2ColumnNames.put("VolumeUnitID", VolumeUnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WeightUnitID", WeightUnitID);
    }

    /**
     * Keys not in key2ColumnNames give null, as HashMap.get does for a missing entry.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Id column read as a Long through value_Long; the other getters ending in ID below read the
     * same way.
     */
    public Long getAcctAssignmentCatID() throws Throwable {
        return value_Long(AcctAssignmentCatID);
    }
    
    /**
     * Text column read through value_String.
     */
    public String getAssessment() throws Throwable {
        return value_String(Assessment);
    }
    
    /**
     * BOMBillDtlID and BOMDtlOID are two separate columns, each read as a Long.
     */
    public Long getBOMBillDtlID() throws Throwable {
        return value_Long(BOMBillDtlID);
    }
    
    public Long getBOMDtlOID() throws Throwable {
        return value_Long(BOMDtlOID);
    }
    
    /**
     * Quantity column read as a BigDecimal; BaseQuantity, BusinessQuantity, Quantity and
     * TargetBaseQuantity are distinct columns.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * The base-unit denominator and numerator are read as int through value_Int, not as BigDecimal
     * like the quantity columns.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    /**
     * Batch code is read as a String, unlike the id columns.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBeforeSubstituteMaterialID() throws Throwable {
        return value_Long(BeforeSubstituteMaterialID);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters can be chained, for example
     * row.setBeforeSubstituteMaterialID(a).setMaterialID(b) writes two columns of the same row.
     */
    public ESD_SaleOrderDtl setBeforeSubstituteMaterialID(Long value) throws Throwable {
        valueByColumnName(BeforeSubstituteMaterialID, value);
        return this;
    }
    
    /**
     * BillingBlockID is read as a Long id, while BillingBlockStatus below is written as an int.
     */
    public Long getBillingBlockID() throws Throwable {
        return value_Long(BillingBlockID);
    }
    
    /**
     * BillingBlockStatus is written as an int; this class has no getter for it.
     */
    public ESD_SaleOrderDtl setBillingBlockStatus(int value) throws Throwable {
        valueByColumnName(BillingBlockStatus, value);
        return this;
    }
    
    /**
     * Read as a Long rather than a date type; FirstDeliveryDate, SchedulelineDate and StartDate
     * are read the same way.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    /**
     * BillingStatus is a String column, read here and written by the setter below under the same
     * key.
     */
    public String getBillingStatus() throws Throwable {
        return value_String(BillingStatus);
    }
    
    /**
     * Writes the String status through valueByColumnName and returns this for chaining.
     */
    public ESD_SaleOrderDtl setBillingStatus(String value) throws Throwable {
        valueByColumnName(BillingStatus, value);
        return this;
    }
    
    /**
     * BillingValue is written as a BigDecimal; this class has no getter for it.
     */
    public ESD_SaleOrderDtl setBillingValue(BigDecimal value) throws Throwable {
        valueByColumnName(BillingValue, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * BusinessQuantity is read as a BigDecimal from its own column, separate from Quantity and
     * BaseQuantity.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    /**
     * Read as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getCMPRE() throws Throwable {
        return value_BigDecimal(CMPRE);
    }
    
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    /**
     * CompleteBillingStatus and CompletePriceStatus are String columns with getters only in this
     * class.
     */
    public String getCompleteBillingStatus() throws Throwable {
        return value_String(CompleteBillingStatus);
    }
    
    public String getCompletePriceStatus() throws Throwable {
        return value_String(CompletePriceStatus);
    }
    
    /**
     * Price column read as a BigDecimal.
     */
    public BigDecimal getConditionPrice() throws Throwable {
        return value_BigDecimal(ConditionPrice);
    }
    
    /**
     * ConfirmedQuantity is read and written as a BigDecimal under the same key.
     */
    public BigDecimal getConfirmedQuantity() throws Throwable {
        return value_BigDecimal(ConfirmedQuantity);
    }
    
    public ESD_SaleOrderDtl setConfirmedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ConfirmedQuantity, value);
        return this;
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    /**
     * DeliveryBlockStatus is an int column, while the DeliveryStauts status below is a String.
     */
    public int getDeliveryBlockStatus() throws Throwable {
        return value_Int(DeliveryBlockStatus);
    }
    
    /**
     * Writes an int through valueByColumnName and returns this for chaining.
     */
    public ESD_SaleOrderDtl setDeliveryBlockStatus(int value) throws Throwable {
        valueByColumnName(DeliveryBlockStatus, value);
        return this;
    }
    
    /**
     * Read as a String under the DeliveryStauts key; the setter below writes the same key.
     */
    public String getDeliveryStauts() throws Throwable {
        return value_String(DeliveryStauts);
    }
    
    public ESD_SaleOrderDtl setDeliveryStauts(String value) throws Throwable {
        valueByColumnName(DeliveryStauts, value);
        return this;
    }
    
    /**
     * Direction is read as an int; this class has no setter for it.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Distribution is an int column, read here and written by the setter below.
     */
    public int getDistribution() throws Throwable {
        return value_Int(Distribution);
    }
    
    public ESD_SaleOrderDtl setDistribution(int value) throws Throwable {
        valueByColumnName(Distribution, value);
        return this;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * DocumentNumber is read as a String, not as a numeric id.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getFirstDeliveryDate() throws Throwable {
        return value_Long(FirstDeliveryDate);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    /**
     * GiveawayParentID and MixSaleParentID are separate Long columns, each read without a setter
     * here.
     */
    public Long getGiveawayParentID() throws Throwable {
        return value_Long(GiveawayParentID);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * GrossWeight and NetWeight are BigDecimal columns; WeightUnitID is read separately as a Long.
     */
    public BigDecimal getGrossWeight() throws Throwable {
        return value_BigDecimal(GrossWeight);
    }
    
    /**
     * HigherLevelItemBOMStructure is a Long column, distinct from the int column
     * HigherLevelItemBOMStructures below.
     */
    public Long getHigherLevelItemBOMStructure() throws Throwable {
        return value_Long(HigherLevelItemBOMStructure);
    }
    
    /**
     * Read as an int from its own column; only this plural form has a setter in this class.
     */
    public int getHigherLevelItemBOMStructures() throws Throwable {
        return value_Int(HigherLevelItemBOMStructures);
    }
    
    public ESD_SaleOrderDtl setHigherLevelItemBOMStructures(int value) throws Throwable {
        valueByColumnName(HigherLevelItemBOMStructures, value);
        return this;
    }
    
    /**
     * IVBillingStatus is a String column separate from BillingStatus, with its own setter below.
     */
    public String getIVBillingStatus() throws Throwable {
        return value_String(IVBillingStatus);
    }
    
    public ESD_SaleOrderDtl setIVBillingStatus(String value) throws Throwable {
        valueByColumnName(IVBillingStatus, value);
        return this;
    }
    
    /**
     * Read as a BigDecimal; the setter below writes the same column.
     */
    public BigDecimal getInvociePercentage() throws Throwable {
        return value_BigDecimal(InvociePercentage);
    }
    
    public ESD_SaleOrderDtl setInvociePercentage(BigDecimal value) throws Throwable {
        valueByColumnName(InvociePercentage, value);
        return this;
    }
    
    /**
     * IsOrderCompose, IsPriceRelativePromotion, IsRelevantPOD and IsUnLimitedTolerance are int
     * columns read through value_Int, with no setters here.
     */
    public int getIsOrderCompose() throws Throwable {
        return value_Int(IsOrderCompose);
    }
    
    public int getIsPriceRelativePromotion() throws Throwable {
        return value_Int(IsPriceRelativePromotion);
    }
    
    public int getIsRelevantPOD() throws Throwable {
        return value_Int(IsRelevantPOD);
    }
    
    public int getIsUnLimitedTolerance() throws Throwable {
        return value_Int(IsUnLimitedTolerance);
    }
    
    /**
     * ItemCategoriesID and ItemCategoryID are separate columns, each read as a Long.
     */
    public Long getItemCategoriesID() throws Throwable {
        return value_Long(ItemCategoriesID);
    }
    
    public Long getItemCategoryHigherLevelItemID() throws Throwable {
        return value_Long(ItemCategoryHigherLevelItemID);
    }
    
    /**
     * Writes the Long through valueByColumnName and returns this for chaining.
     */
    public ESD_SaleOrderDtl setItemCategoryHigherLevelItemID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryHigherLevelItemID, value);
        return this;
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getItemCategoryUsageID() throws Throwable {
        return value_Long(ItemCategoryUsageID);
    }
    
    public Long getMaterialConfigProfileID() throws Throwable {
        return value_Long(MaterialConfigProfileID);
    }
    
    /**
     * MaterialID is read as a Long; setMaterialID below writes the same column.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ESD_SaleOrderDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMixSaleParentID() throws Throwable {
        return value_Long(MixSaleParentID);
    }
    
    /**
     * NetAmount is read as a BigDecimal and has no setter in this class.
     */
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public BigDecimal getNetWeight() throws Throwable {
        return value_BigDecimal(NetWeight);
    }
    
    /**
     * Reads the OID column; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as int, like the base-unit pair
     * above.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    /**
     * OrderBOMBillID is read as a Long and written by the setter below.
     */
    public Long getOrderBOMBillID() throws Throwable {
        return value_Long(OrderBOMBillID);
    }
    
    public ESD_SaleOrderDtl setOrderBOMBillID(Long value) throws Throwable {
        valueByColumnName(OrderBOMBillID, value);
        return this;
    }
    
    public Long getOrderCurrencyID() throws Throwable {
        return value_Long(OrderCurrencyID);
    }
    
    /**
     * OverAllStatus is written as a String; this class has no getter for it.
     */
    public ESD_SaleOrderDtl setOverAllStatus(String value) throws Throwable {
        valueByColumnName(OverAllStatus, value);
        return this;
    }
    
    /**
     * The OverPush columns are read and written as BigDecimal, each getter paired with a setter on
     * the same key, except OverPushOutbdQtyReverse, which has only a getter here.
     */
    public BigDecimal getOverPushIncQty() throws Throwable {
        return value_BigDecimal(OverPushIncQty);
    }
    
    public ESD_SaleOrderDtl setOverPushIncQty(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQty, value);
        return this;
    }
    
    public BigDecimal getOverPushIncQtyReverse() throws Throwable {
        return value_BigDecimal(OverPushIncQtyReverse);
    }
    
    public ESD_SaleOrderDtl setOverPushIncQtyReverse(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQtyReverse, value);
        return this;
    }
    
    /**
     * OverPushInvoiceQty1InterSale and OverPushInvoiceQtyInterSale are two separate columns.
     */
    public BigDecimal getOverPushInvoiceQty1InterSale() throws Throwable {
        return value_BigDecimal(OverPushInvoiceQty1InterSale);
    }
    
    public ESD_SaleOrderDtl setOverPushInvoiceQty1InterSale(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushInvoiceQty1InterSale, value);
        return this;
    }
    
    public BigDecimal getOverPushInvoiceQtyInterSale() throws Throwable {
        return value_BigDecimal(OverPushInvoiceQtyInterSale);
    }
    
    public ESD_SaleOrderDtl setOverPushInvoiceQtyInterSale(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushInvoiceQtyInterSale, value);
        return this;
    }
    
    public BigDecimal getOverPushInvoiceQuantityPosting() throws Throwable {
        return value_BigDecimal(OverPushInvoiceQuantityPosting);
    }
    
    public ESD_SaleOrderDtl setOverPushInvoiceQuantityPosting(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushInvoiceQuantityPosting, value);
        return this;
    }
    
    public BigDecimal getOverPushOutbdQty() throws Throwable {
        return value_BigDecimal(OverPushOutbdQty);
    }
    
    public ESD_SaleOrderDtl setOverPushOutbdQty(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushOutbdQty, value);
        return this;
    }
    
    /**
     * Read as a BigDecimal; this class has no setter for this column.
     */
    public BigDecimal getOverPushOutbdQtyReverse() throws Throwable {
        return value_BigDecimal(OverPushOutbdQtyReverse);
    }
    
    public BigDecimal getOverPushOutboundQuantityPost() throws Throwable {
        return value_BigDecimal(OverPushOutboundQuantityPost);
    }
    
    public ESD_SaleOrderDtl setOverPushOutboundQuantityPost(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushOutboundQuantityPost, value);
        return this;
    }
    
    /**
     * OverdeliveryLimit is read as a BigDecimal; UnderdeliveryLimit below is read the same way,
     * and neither has a setter here.
     */
    public BigDecimal getOverdeliveryLimit() throws Throwable {
        return value_BigDecimal(OverdeliveryLimit);
    }
    
    /**
     * PartialDeliveryAtItemLevel is read as a String.
     */
    public String getPartialDeliveryAtItemLevel() throws Throwable {
        return value_String(PartialDeliveryAtItemLevel);
    }
    
    /**
     * PartnerSchemaID and PartnerSchemasID are separate columns, each read as a Long.
     */
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    /**
     * PlantCode is a String column, separate from the Long PlantID below.
     */
    public String getPlantCode() throws Throwable {
        return value_String(PlantCode);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Writes PlantID through valueByColumnName and returns this for chaining.
     */
    public ESD_SaleOrderDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceQuantity is a BigDecimal column separate from Quantity.
     */
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    /**
     * Quantity is read as a BigDecimal and has no setter in this class.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Reason4BlockBillingID, Reason4RejectionID and ReasonForRejectionID are three distinct Long
     * columns; only ReasonForRejectionID has a setter.
     */
    public Long getReason4BlockBillingID() throws Throwable {
        return value_Long(Reason4BlockBillingID);
    }
    
    public Long getReason4RejectionID() throws Throwable {
        return value_Long(Reason4RejectionID);
    }
    
    public Long getReasonForRejectionID() throws Throwable {
        return value_Long(ReasonForRejectionID);
    }
    
    public ESD_SaleOrderDtl setReasonForRejectionID(Long value) throws Throwable {
        valueByColumnName(ReasonForRejectionID, value);
        return this;
    }
    
    /**
     * RelevantForBilling is read as a String.
     */
    public String getRelevantForBilling() throws Throwable {
        return value_String(RelevantForBilling);
    }
    
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    /**
     * Writes RequirementTypeID and returns this for chaining.
     */
    public ESD_SaleOrderDtl setRequirementTypeID(Long value) throws Throwable {
        valueByColumnName(RequirementTypeID, value);
        return this;
    }
    
    /**
     * RootMaterialSaleOrderBillDtlID is read and written here; RootMaterialSaleOrderDtlOID is a
     * separate column with a getter only.
     */
    public Long getRootMaterialSaleOrderBillDtlID() throws Throwable {
        return value_Long(RootMaterialSaleOrderBillDtlID);
    }
    
    public ESD_SaleOrderDtl setRootMaterialSaleOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(RootMaterialSaleOrderBillDtlID, value);
        return this;
    }
    
    public Long getRootMaterialSaleOrderDtlOID() throws Throwable {
        return value_Long(RootMaterialSaleOrderDtlOID);
    }
    
    /**
     * When the SaleDocumentTypeID column holds 0, returns ESD_SaleDocumentType.getInstance()
     * without loading anything; any other id is loaded. For example, id 0 gives getInstance(),
     * while id 42 gives ESD_SaleDocumentType.load(context, 42).
     */
    public ESD_SaleDocumentType getSaleDocumentType() throws Throwable {
        if (value_Long(SaleDocumentTypeID).equals(0L)) {
            return ESD_SaleDocumentType.getInstance();
        } else {
            // The context field is cast to RichDocumentContext for load, and the id column is read
            // a second time here.
            return ESD_SaleDocumentType.load((RichDocumentContext)context, value_Long(SaleDocumentTypeID));
        }
    }
    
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
     * Read as a Long like the other date columns.
     */
    public Long getSchedulelineDate() throws Throwable {
        return value_Long(SchedulelineDate);
    }
    
    /**
     * Sequence is read as an int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    /**
     * SpecialIdentity is read as a String.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * The Src getters read source reference columns as Long ids, except SrcCostContractNo,
     * SrcPromotionNo and SrcSpecialOfferNo, which are read as Strings; none of them has a setter
     * here.
     */
    public Long getSrcBaseContractDtlID() throws Throwable {
        return value_Long(SrcBaseContractDtlID);
    }
    
    public Long getSrcBaseContractID() throws Throwable {
        return value_Long(SrcBaseContractID);
    }
    
    public Long getSrcCostContractDtlID() throws Throwable {
        return value_Long(SrcCostContractDtlID);
    }
    
    public Long getSrcCostContractID() throws Throwable {
        return value_Long(SrcCostContractID);
    }
    
    /**
     * Read as a String, unlike the Long ids around it.
     */
    public String getSrcCostContractNo() throws Throwable {
        return value_String(SrcCostContractNo);
    }
    
    public Long getSrcOutboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillDtlID);
    }
    
    public Long getSrcPromotionDtlID() throws Throwable {
        return value_Long(SrcPromotionDtlID);
    }
    
    public Long getSrcPromotionID() throws Throwable {
        return value_Long(SrcPromotionID);
    }
    
    public String getSrcPromotionNo() throws Throwable {
        return value_String(SrcPromotionNo);
    }
    
    /**
     * SrcSaleBillingDtlOID is read here, but SrcSaleBillingSOID has no getter in this class.
     */
    public Long getSrcSaleBillingDtlOID() throws Throwable {
        return value_Long(SrcSaleBillingDtlOID);
    }
    
    public Long getSrcSaleContractBillDtlID() throws Throwable {
        return value_Long(SrcSaleContractBillDtlID);
    }
    
    public Long getSrcSaleContractBillID() throws Throwable {
        return value_Long(SrcSaleContractBillID);
    }
    
    public Long getSrcSaleContractDtlOID() throws Throwable {
        return value_Long(SrcSaleContractDtlOID);
    }
    
    public Long getSrcSaleContractSOID() throws Throwable {
        return value_Long(SrcSaleContractSOID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    public Long getSrcSalesOrderBillDtlID() throws Throwable {
        return value_Long(SrcSalesOrderBillDtlID);
    }
    
    public Long getSrcSalesOrderBillID() throws Throwable {
        return value_Long(SrcSalesOrderBillID);
    }
    
    public Long getSrcSpecialOfferDtlID() throws Throwable {
        return value_Long(SrcSpecialOfferDtlID);
    }
    
    public Long getSrcSpecialOfferID() throws Throwable {
        return value_Long(SrcSpecialOfferID);
    }
    
    /**
     * Read as a String.
     */
    public String getSrcSpecialOfferNo() throws Throwable {
        return value_String(SrcSpecialOfferNo);
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getTPSPurOrderID() throws Throwable {
        return value_Long(TPSPurOrderID);
    }
    
    /**
     * TPSPurRequisitionID is written as a Long; this class has no getter for it.
     */
    public ESD_SaleOrderDtl setTPSPurRequisitionID(Long value) throws Throwable {
        valueByColumnName(TPSPurRequisitionID, value);
        return this;
    }
    
    /**
     * TPSPurchaseOrderSOID is read and written here under the same key, while TPSPurOrderID is a
     * separate column with a getter only.
     */
    public Long getTPSPurchaseOrderSOID() throws Throwable {
        return value_Long(TPSPurchaseOrderSOID);
    }
    
    public ESD_SaleOrderDtl setTPSPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(TPSPurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * TargetBaseQuantity is read as a BigDecimal.
     */
    public BigDecimal getTargetBaseQuantity() throws Throwable {
        return value_BigDecimal(TargetBaseQuantity);
    }
    
    public BigDecimal getUnderdeliveryLimit() throws Throwable {
        return value_BigDecimal(UnderdeliveryLimit);
    }
    
    /**
     * UnitID is read as a Long and written by the setter below, separately from BaseUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ESD_SaleOrderDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * Volume is read as a BigDecimal; its unit is the separate Long column VolumeUnitID.
     */
    public BigDecimal getVolume() throws Throwable {
        return value_BigDecimal(Volume);
    }
    
    public Long getVolumeUnitID() throws Throwable {
        return value_Long(VolumeUnitID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public Long getWeightUnitID() throws Throwable {
        return value_Long(WeightUnitID);
    }
    
    /**
     * The primary id is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new ESD_SaleOrderDtl_Loader bound to the given context.
     */
    public static ESD_SaleOrderDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleOrderDtl_Loader(context);
    }
    
    /**
     * Looks up rows by table key and primary value, then builds a standalone entity over them.
     */
    public static ESD_SaleOrderDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleOrderDtl, primaryValue);
        // A null result and an empty table are both treated as not found and passed to
        // AbstractTableLoader.throwTableEntityNotNullError with the class and the key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleOrderDtl.class, primaryValue);
        }
        // Binds the entity to row 0 with the requested value as its OID, so if several rows come
        // back, only the first is read.
        return new ESD_SaleOrderDtl(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document has a table named tableKey, returns an EntityArrayList over it,
     * passing the map through unchanged. Otherwise returns a list from
     * EntityUtil.newSmallArrayList, so callers never get null.
     */
    public static List<ESD_SaleOrderDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleOrderDtl> clz, final Map<Long, ESD_SaleOrderDtl> map) throws Throwable {
        List<ESD_SaleOrderDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleOrderDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row's OID equals oid.
     */
    public static ESD_SaleOrderDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleOrderDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID column equals oid; a null or
            // empty result means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows match, for example indexes {2, 5}, the entity is bound to row 2.
            result = new ESD_SaleOrderDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
