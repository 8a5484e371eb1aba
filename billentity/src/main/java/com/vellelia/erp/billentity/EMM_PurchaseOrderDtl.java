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
 * EMM_PurchaseOrderDtl(EMM_PurchaseOrderDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderDtl extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor stores it as tableKey, and load
     * uses it to look up a row by primary key.
     */
    public static final String EMM_PurchaseOrderDtl = "EMM_PurchaseOrderDtl";
    /**
     * Protected no-argument constructor; it assigns no data, row, billEntity or tableKey itself,
     * leaving them to AbstractTableEntity's no-argument constructor.
     */
    protected EMM_PurchaseOrderDtl() {
        super();
    }
    
    /**
     * Form for a row inside a loaded bill: binds to row rowIndex of data, remembers the owning
     * bill entity and keeps the caller's tableKey. getTableEntitie relies on it so the entity
     * reports the key it was looked up under.
     */
    public EMM_PurchaseOrderDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form for rows read on their own, used by parseRowset and load; billEntity is not assigned
     * here and tableKey is always the EMM_PurchaseOrderDtl constant.
     */
    public EMM_PurchaseOrderDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseOrderDtl;
    }
    
    /**
     * Wraps a single row; the oid passed in is stored as given, with no check that it matches the
     * row's OID column.
     */
    public static EMM_PurchaseOrderDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_PurchaseOrderDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Gives one entity per row, in row order, all sharing one DataTable and each taking its OID
     * from that row's OID_SYS_KEY column. A null table yields null and an empty table yields an
     * empty list; for a table of five rows the list holds entities at rowIndex 0 through 4.
     */
    public static List<EMM_PurchaseOrderDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_PurchaseOrderDtl> result = new ArrayList<EMM_PurchaseOrderDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_PurchaseOrderDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Delegates with a null context, so entities from this overload carry no RichDocumentContext;
     * getAccountAssignmentCategory and getItemCategory then pass that null context on when they
     * load by ID.
     */
    public static List<EMM_PurchaseOrderDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the bill set by the six-argument constructor; the four-argument constructor does not
     * assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_PurchaseOrder as the owning bill key, the same one EMM_PurchaseOrderConfirm
     * reports, so both detail tables belong to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column keys; each constant's value equals its own name, so these strings serve both as keys
     * passed to value_* and valueByColumnName and as column names.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String AccountAssignmentMean = "AccountAssignmentMean";
    public static final String AccountAssignmentMeans = "AccountAssignmentMeans";
    public static final String ActualValue = "ActualValue";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeSOID = "BatchCodeSOID";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConditionPrice = "ConditionPrice";
    public static final String ConfirmationControlID = "ConfirmationControlID";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DeliveryCustomerID = "DeliveryCustomerID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DeliveryTypeID = "DeliveryTypeID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DistributionIdentity = "DistributionIdentity";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EffectivePrice = "EffectivePrice";
    public static final String FundObjectCode = "FundObjectCode";
    public static final String GRVendorID = "GRVendorID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String InfoRecordType = "InfoRecordType";
    public static final String InvoiceAssignment = "InvoiceAssignment";
    public static final String IsActiveQM = "IsActiveQM";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String IsDeliveryUnlimited = "IsDeliveryUnlimited";
    public static final String IsEstimatedPrice = "IsEstimatedPrice";
    public static final String IsFMActive = "IsFMActive";
    public static final String IsFinalDelivery = "IsFinalDelivery";
    public static final String IsFree = "IsFree";
    public static final String IsGRInvoiceVerification = "IsGRInvoiceVerification";
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String IsInfoUpdate = "IsInfoUpdate";
    public static final String IsNoLimit = "IsNoLimit";
    public static final String IsOriginAcceptance = "IsOriginAcceptance";
    public static final String IsReturnItem = "IsReturnItem";
    public static final String IsReturnToVendor = "IsReturnToVendor";
    public static final String IsServiceInvoiceVerification = "IsServiceInvoiceVerification";
    public static final String IsSubcontractVendor = "IsSubcontractVendor";
    public static final String ItemCategoryCode = "ItemCategoryCode";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String NetAmount = "NetAmount";
    public static final String NetMoney = "NetMoney";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderAmount = "OrderAmount";
    public static final String OverGIQuantity1 = "OverGIQuantity1";
    public static final String OverGIQuantity2 = "OverGIQuantity2";
    public static final String OverGIQuantity3 = "OverGIQuantity3";
    public static final String OverGIQuantity4 = "OverGIQuantity4";
    public static final String OverInboundDeliveryQuantity = "OverInboundDeliveryQuantity";
    public static final String OverPushGRQuantity = "OverPushGRQuantity";
    public static final String OverPushGRQuantity103 = "OverPushGRQuantity103";
    public static final String OverPushGRQuantity105 = "OverPushGRQuantity105";
    public static final String OverPushGRQuantity107 = "OverPushGRQuantity107";
    public static final String OverPushGRQuantity109 = "OverPushGRQuantity109";
    public static final String OverPushGRQuantity124 = "OverPushGRQuantity124";
    public static final String OverPushGRQuantity351 = "OverPushGRQuantity351";
    public static final String OverPushSTOPostingQuantity = "OverPushSTOPostingQuantity";
    public static final String OverPushSTOQuantity = "OverPushSTOQuantity";
    public static final String OverallLimit = "OverallLimit";
    public static final String OverallLimitMoney = "OverallLimitMoney";
    public static final String OverdeliveryLimit = "OverdeliveryLimit";
    public static final String PartDelivery = "PartDelivery";
    public static final String PlanDeliveryDays = "PlanDeliveryDays";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceCurrency = "PriceCurrency";
    public static final String PriceCurrencyID = "PriceCurrencyID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchaseReservationSOID = "PurchaseReservationSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String PushedGIQuantity1 = "PushedGIQuantity1";
    public static final String PushedGIQuantity2 = "PushedGIQuantity2";
    public static final String PushedGIQuantity3 = "PushedGIQuantity3";
    public static final String PushedGIQuantity4 = "PushedGIQuantity4";
    public static final String PushedGRBaseQuantity = "PushedGRBaseQuantity";
    public static final String PushedGRBaseQuantity103 = "PushedGRBaseQuantity103";
    public static final String PushedGRBaseQuantity105 = "PushedGRBaseQuantity105";
    public static final String PushedGRBaseQuantity107 = "PushedGRBaseQuantity107";
    public static final String PushedGRBaseQuantity109 = "PushedGRBaseQuantity109";
    public static final String PushedGRBaseQuantity124 = "PushedGRBaseQuantity124";
    public static final String PushedGRBaseQuantity351 = "PushedGRBaseQuantity351";
    public static final String PushedGRQuantity = "PushedGRQuantity";
    public static final String PushedGRQuantity103 = "PushedGRQuantity103";
    public static final String PushedGRQuantity105 = "PushedGRQuantity105";
    public static final String PushedGRQuantity107 = "PushedGRQuantity107";
    public static final String PushedGRQuantity109 = "PushedGRQuantity109";
    public static final String PushedGRQuantity124 = "PushedGRQuantity124";
    public static final String PushedGRQuantity351 = "PushedGRQuantity351";
    public static final String PushedSTOPostingQuantity = "PushedSTOPostingQuantity";
    public static final String PushedSTOQuantity = "PushedSTOQuantity";
    public static final String QMControlKeyID = "QMControlKeyID";
    public static final String Quantity = "Quantity";
    public static final String ReceiptProcessDays = "ReceiptProcessDays";
    public static final String ReservationOID = "ReservationOID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SOID = "SOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SelectField = "SelectField";
    public static final String Sequence = "Sequence";
    public static final String SetConfirmationControlID = "SetConfirmationControlID";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String ShortText = "ShortText";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcCMPurchaseContractDtlOID = "SrcCMPurchaseContractDtlOID";
    public static final String SrcContractBillID = "SrcContractBillID";
    public static final String SrcContractOID = "SrcContractOID";
    public static final String SrcContractSOID = "SrcContractSOID";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderOID = "SrcDemandOrderOID";
    public static final String SrcDemandOrderSOID = "SrcDemandOrderSOID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPurchaseRequisitionDtlSOID = "SrcPurchaseRequisitionDtlSOID";
    public static final String SrcPurchaseRequisitionSOID = "SrcPurchaseRequisitionSOID";
    public static final String SrcRequisitionBillDtlID = "SrcRequisitionBillDtlID";
    public static final String SrcRequisitionBillID = "SrcRequisitionBillID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String StatusItem = "StatusItem";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SumAssessAmount_NODB = "SumAssessAmount_NODB";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TotalMoney = "TotalMoney";
    public static final String UnderdeliveryLimit = "UnderdeliveryLimit";
    public static final String UnitID = "UnitID";
    public static final String UnplanMoney = "UnplanMoney";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each column key to its column name, always to an identical string; getColumnNameByKey
     * returns null for any key not put into this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("AccountAssignmentMean", AccountAssignmentMean);
        key2ColumnNames.put("AccountAssignmentMeans", AccountAssignmentMeans);
        key2ColumnNames.put("ActualValue", ActualValue);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchCodeSOID", BatchCodeSOID);
        key2ColumnNames.put("BulletinBoardID", BulletinBoardID);
        key2ColumnNames.put("CheckingGroupID", CheckingGroupID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConditionPrice", ConditionPrice);
        key2ColumnNames.put("ConfirmationControlID", ConfirmationControlID);
        key2ColumnNames.put("ControlCycleID", ControlCycleID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DeliveryCustomerID", DeliveryCustomerID);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DeliveryTypeID", DeliveryTypeID);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DistributionIdentity", DistributionIdentity);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("EffectivePrice", EffectivePrice);
        key2ColumnNames.put("FundObjectCode", FundObjectCode);
        key2ColumnNames.put("GRVendorID", GRVendorID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("InfoRecordType", InfoRecordType);
        key2ColumnNames.put("InvoiceAssignment", InvoiceAssignment);
        key2ColumnNames.put("IsActiveQM", IsActiveQM);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("IsDeliveryUnlimited", IsDeliveryUnlimited);
        key2ColumnNames.put("IsEstimatedPrice", IsEstimatedPrice);
        key2ColumnNames.put("IsFMActive", IsFMActive);
        key2ColumnNames.put("IsFinalDelivery", IsFinalDelivery);
        key2ColumnNames.put("IsFree", IsFree);
        key2ColumnNames.put("IsGRInvoiceVerification", IsGRInvoiceVerification);
        key2ColumnNames.put("IsGoodsReceipt", IsGoodsReceipt);
        key2ColumnNames.put("IsInfoUpdate", IsInfoUpdate);
        key2ColumnNames.put("IsNoLimit", IsNoLimit);
        key2ColumnNames.put("IsOriginAcceptance", IsOriginAcceptance);
        key2ColumnNames.put("IsReturnItem", IsReturnItem);
        key2ColumnNames.put("IsReturnToVendor", IsReturnToVendor);
        key2ColumnNames.put("IsServiceInvoiceVerification", IsServiceInvoiceVerification);
        key2ColumnNames.put("IsSubcontractVendor", IsSubcontractVendor);
        key2ColumnNames.put("ItemCategoryCode", ItemCategoryCode);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderAmount", OrderAmount);
        key2ColumnNames.put("OverGIQuantity1", OverGIQuantity1);
        key2ColumnNames.put("OverGIQuantity2", OverGIQuantity2);
        key2ColumnNames.put("OverGIQuantity3", OverGIQuantity3);
        key2ColumnNames.put("OverGIQuantity4", OverGIQuantity4);
        key2ColumnNames.put("OverInboundDeliveryQuantity", OverInboundDeliveryQuantity);
        key2ColumnNames.put("OverPushGRQuantity", OverPushGRQuantity);
        key2ColumnNames.put("OverPushGRQuantity103", OverPushGRQuantity103);
        key2ColumnNames.put("OverPushGRQuantity105", OverPushGRQuantity105);
        key2ColumnNames.put("OverPushGRQuantity107", OverPushGRQuantity107);
        key2ColumnNames.put("OverPushGRQuantity109", OverPushGRQuantity109);
        key2ColumnNames.put("OverPushGRQuantity124", OverPushGRQuantity124);
        key2ColumnNames.put("OverPushGRQuantity351", OverPushGRQuantity351);
        key2ColumnNames.put("OverPushSTOPostingQuantity", OverPushSTOPostingQuantity);
        key2ColumnNames.put("OverPushSTOQuantity", OverPushSTOQuantity);
        key2ColumnNames.put("OverallLimit", OverallLimit);
        key2ColumnNames.put("OverallLimitMoney", OverallLimitMoney);
        key2ColumnNames.put("OverdeliveryLimit", OverdeliveryLimit);
        key2ColumnNames.put("PartDelivery", PartDelivery);
        key2ColumnNames.put("PlanDeliveryDays", PlanDeliveryDays);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceCurrency", PriceCurrency);
        key2ColumnNames.put("PriceCurrencyID", PriceCurrencyID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchaseReservationSOID", PurchaseReservationSOID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("PushedGIQuantity1", PushedGIQuantity1);
        key2ColumnNames.put("PushedGIQuantity2", PushedGIQuantity2);
        key2ColumnNames.put("PushedGIQuantity3", PushedGIQuantity3);
        key2ColumnNames.put("PushedGIQuantity4", PushedGIQuantity4);
        key2ColumnNames.put("PushedGRBaseQuantity", PushedGRBaseQuantity);
        key2ColumnNames.put("PushedGRBaseQuantity103", PushedGRBaseQuantity103);
        key2ColumnNames.put("PushedGRBaseQuantity105", PushedGRBaseQuantity105);
        key2ColumnNames.put("PushedGRBaseQuantity107", PushedGRBaseQuantity107);
        key2ColumnNames.put("PushedGRBaseQuantity109", PushedGRBaseQuantity109);
        key2ColumnNames.put("PushedGRBaseQuantity124", PushedGRBaseQuantity124);
        key2ColumnNames.put("PushedGRBaseQuantity351", PushedGRBaseQuantity351);
        key2ColumnNames.put("PushedGRQuantity", PushedGRQuantity);
        key2ColumnNames.put("PushedGRQuantity103", PushedGRQuantity103);
        key2ColumnNames.put("PushedGRQuantity105", PushedGRQuantity105);
        key2ColumnNames.put("PushedGRQuantity107", PushedGRQuantity107);
        key2ColumnNames.put("PushedGRQuantity109", PushedGRQuantity109);
        key2ColumnNames.put("PushedGRQuantity124", PushedGRQuantity124);
        key2ColumnNames.put("PushedGRQuantity351", PushedGRQuantity351);
        key2ColumnNames.put("PushedSTOPostingQuantity", PushedSTOPostingQuantity);
        key2ColumnNames.put("PushedSTOQuantity", PushedSTOQuantity);
        key2ColumnNames.put("QMControlKeyID", QMControlKeyID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReceiptProcessDays", ReceiptProcessDays);
        key2ColumnNames.put("ReservationOID", ReservationOID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SetConfirmationControlID", SetConfirmationControlID);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcCMPurchaseContractDtlOID", SrcCMPurchaseContractDtlOID);
        key2ColumnNames.put("SrcContractBillID", SrcContractBillID);
        key2ColumnNames.put("SrcContractOID", SrcContractOID);
        key2ColumnNames.put("SrcContractSOID", SrcContractSOID);
        key2ColumnNames.put("SrcDemandOrderBillDtlID", SrcDemandOrderBillDtlID);
        key2ColumnNames.put("SrcDemandOrderBillID", SrcDemandOrderBillID);
        key2ColumnNames.put("SrcDemandOrderOID", SrcDemandOrderOID);
        key2ColumnNames.put("SrcDemandOrderSOID", SrcDemandOrderSOID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcMRPElementID", SrcMRPElementID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPurchaseRequisitionDtlSOID", SrcPurchaseRequisitionDtlSOID);
        key2ColumnNames.put("SrcPurchaseRequisitionSOID", SrcPurchaseRequisitionSOID);
        key2ColumnNames.put("SrcRequisitionBillDtlID", SrcRequisitionBillDtlID);
        key2ColumnNames.put("SrcRequisitionBillID", SrcRequisitionBillID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("StatusItem", StatusItem);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("SumAssessAmount_NODB", SumAssessAmount_NODB);
        key2ColumnNames.put("SupplyingPlantID", SupplyingPlantID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("UnderdeliveryLimit", UnderdeliveryLimit);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UnplanMoney", UnplanMoney);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a key through key2ColumnNames, so a key missing from the static block yields null
     * rather than a name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Resolves the category row behind AccountAssignmentCategoryID. An ID of 0 returns
     * EGS_AccountAssignCategory.getInstance() without a query; any other ID, e.g. 1001, is loaded
     * by that ID. The ID is read twice, once for the zero test and once for the load, and context
     * is cast because load takes a RichDocumentContext, so a context of another type would fail
     * the cast.
     */
    public EGS_AccountAssignCategory getAccountAssignmentCategory() throws Throwable {
        if (value_Long(AccountAssignmentCategoryID).equals(0L)) {
            return EGS_AccountAssignCategory.getInstance();
        } else {
            return EGS_AccountAssignCategory.load((RichDocumentContext)context, value_Long(AccountAssignmentCategoryID));
        }
    }
    
    /**
     * The raw ID behind getAccountAssignmentCategory; 0 here is what makes that method skip the
     * load.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * Changing this ID changes which category a later getAccountAssignmentCategory call loads,
     * since that method reads the column each time.
     */
    public EMM_PurchaseOrderDtl setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    /**
     * AccountAssignmentMean and AccountAssignmentMeans are separate int columns; only
     * AccountAssignmentMean has a setter in this class.
     */
    public int getAccountAssignmentMean() throws Throwable {
        return value_Int(AccountAssignmentMean);
    }
    
    public EMM_PurchaseOrderDtl setAccountAssignmentMean(int value) throws Throwable {
        valueByColumnName(AccountAssignmentMean, value);
        return this;
    }
    
    /**
     * Read as a primitive int through value_Int, and read-only here, unlike AccountAssignmentMean
     * just above.
     */
    public int getAccountAssignmentMeans() throws Throwable {
        return value_Int(AccountAssignmentMeans);
    }
    
    /**
     * ActualValue is a BigDecimal column that can be both read and written here.
     */
    public BigDecimal getActualValue() throws Throwable {
        return value_BigDecimal(ActualValue);
    }
    
    public EMM_PurchaseOrderDtl setActualValue(BigDecimal value) throws Throwable {
        valueByColumnName(ActualValue, value);
        return this;
    }
    
    /**
     * BaseQuantity is stored as its own column with its own setter; nothing in this class derives
     * it from Quantity or the unit columns.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_PurchaseOrderDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitDenominator and BaseUnitNumerator are read as int and have no setters; BaseUnitID
     * sits between them as a Long.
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
     * BatchCode is read as a String here, while EMM_PurchaseOrderConfirm only writes its own
     * BatchCode column; BatchCodeSOID is a separate Long column.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBatchCodeSOID() throws Throwable {
        return value_Long(BatchCodeSOID);
    }
    
    /**
     * BulletinBoardID can only be written through this class; there is no matching getter.
     */
    public EMM_PurchaseOrderDtl setBulletinBoardID(Long value) throws Throwable {
        valueByColumnName(BulletinBoardID, value);
        return this;
    }
    
    /**
     * CheckingGroupID and CompanyCodeID are Long identifier columns with getters only.
     */
    public Long getCheckingGroupID() throws Throwable {
        return value_Long(CheckingGroupID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * ConditionPrice is a read-only BigDecimal, separate from Price and from the write-only
     * EffectivePrice.
     */
    public BigDecimal getConditionPrice() throws Throwable {
        return value_BigDecimal(ConditionPrice);
    }
    
    /**
     * ConfirmationControlID and SetConfirmationControlID are distinct columns, both read as Long
     * and neither writable here.
     */
    public Long getConfirmationControlID() throws Throwable {
        return value_Long(ConfirmationControlID);
    }
    
    /**
     * ControlCycleID can only be written through this class.
     */
    public EMM_PurchaseOrderDtl setControlCycleID(Long value) throws Throwable {
        valueByColumnName(ControlCycleID, value);
        return this;
    }
    
    /**
     * CurrencyID is read-only here and is a separate column from PriceCurrencyID and
     * PriceCurrency.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * CustomerID can only be read here, while DeliveryCustomerID below can only be written.
     */
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Write-only; it stores a separate column from CustomerID.
     */
    public EMM_PurchaseOrderDtl setDeliveryCustomerID(Long value) throws Throwable {
        valueByColumnName(DeliveryCustomerID, value);
        return this;
    }
    
    /**
     * DeliveryDate is a Long value rather than a date object, and this class offers no setter for
     * it.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    /**
     * DeliveryDocumentTypeID and DeliveryTypeID are separate read-only Long columns.
     */
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    public Long getDeliveryTypeID() throws Throwable {
        return value_Long(DeliveryTypeID);
    }
    
    /**
     * DistributionChannelID and DivisionID are read-only Long identifiers.
     */
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    /**
     * DistributionIdentity is an int, while SpecialIdentity further down is read as a String.
     */
    public int getDistributionIdentity() throws Throwable {
        return value_Int(DistributionIdentity);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * DocumentDate, like DeliveryDate, is held as a Long.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * DocumentNumber is a String column with both getter and setter; SrcDocumentNumber is a
     * separate read-only column.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_PurchaseOrderDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * EffectivePrice can only be written here; Price and ConditionPrice can only be read.
     */
    public EMM_PurchaseOrderDtl setEffectivePrice(BigDecimal value) throws Throwable {
        valueByColumnName(EffectivePrice, value);
        return this;
    }
    
    /**
     * FundObjectCode is a String column that can be read and written.
     */
    public String getFundObjectCode() throws Throwable {
        return value_String(FundObjectCode);
    }
    
    public EMM_PurchaseOrderDtl setFundObjectCode(String value) throws Throwable {
        valueByColumnName(FundObjectCode, value);
        return this;
    }
    
    /**
     * GRVendorID is a separate column from VendorID; both are read-only Long values.
     */
    public Long getGRVendorID() throws Throwable {
        return value_Long(GRVendorID);
    }
    
    /**
     * GlobalValuationTypeID is read-only, while ValuationTypeID near the end has a setter.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * InfoRecordType is an int code column with no setter.
     */
    public int getInfoRecordType() throws Throwable {
        return value_Int(InfoRecordType);
    }
    
    /**
     * InvoiceAssignment is read as int and cannot be written through this class.
     */
    public int getInvoiceAssignment() throws Throwable {
        return value_Int(InvoiceAssignment);
    }
    
    /**
     * The Is* flag columns are read as int through value_Int rather than as boolean, so callers
     * compare them with numbers; of these, only IsDeliveryCompleted, IsFinalDelivery and
     * IsGRInvoiceVerification have setters here.
     */
    public int getIsActiveQM() throws Throwable {
        return value_Int(IsActiveQM);
    }
    
    public int getIsDeliveryCompleted() throws Throwable {
        return value_Int(IsDeliveryCompleted);
    }
    
    /**
     * One of the three Is* flags writable through this class; it takes an int.
     */
    public EMM_PurchaseOrderDtl setIsDeliveryCompleted(int value) throws Throwable {
        valueByColumnName(IsDeliveryCompleted, value);
        return this;
    }
    
    /**
     * IsDeliveryUnlimited, IsEstimatedPrice and IsFMActive are read-only int flags.
     */
    public int getIsDeliveryUnlimited() throws Throwable {
        return value_Int(IsDeliveryUnlimited);
    }
    
    public int getIsEstimatedPrice() throws Throwable {
        return value_Int(IsEstimatedPrice);
    }
    
    public int getIsFMActive() throws Throwable {
        return value_Int(IsFMActive);
    }
    
    /**
     * IsFinalDelivery can be read and written, unlike most Is* flags here.
     */
    public int getIsFinalDelivery() throws Throwable {
        return value_Int(IsFinalDelivery);
    }
    
    public EMM_PurchaseOrderDtl setIsFinalDelivery(int value) throws Throwable {
        valueByColumnName(IsFinalDelivery, value);
        return this;
    }
    
    /**
     * IsFree is a read-only int flag.
     */
    public int getIsFree() throws Throwable {
        return value_Int(IsFree);
    }
    
    /**
     * IsGRInvoiceVerification is paired with a setter, while IsServiceInvoiceVerification below is
     * read-only.
     */
    public int getIsGRInvoiceVerification() throws Throwable {
        return value_Int(IsGRInvoiceVerification);
    }
    
    public EMM_PurchaseOrderDtl setIsGRInvoiceVerification(int value) throws Throwable {
        valueByColumnName(IsGRInvoiceVerification, value);
        return this;
    }
    
    /**
     * IsGoodsReceipt, IsInfoUpdate, IsNoLimit and IsOriginAcceptance are all read-only int flags.
     */
    public int getIsGoodsReceipt() throws Throwable {
        return value_Int(IsGoodsReceipt);
    }
    
    public int getIsInfoUpdate() throws Throwable {
        return value_Int(IsInfoUpdate);
    }
    
    public int getIsNoLimit() throws Throwable {
        return value_Int(IsNoLimit);
    }
    
    public int getIsOriginAcceptance() throws Throwable {
        return value_Int(IsOriginAcceptance);
    }
    
    /**
     * IsReturnItem and IsReturnToVendor are separate read-only int flags.
     */
    public int getIsReturnItem() throws Throwable {
        return value_Int(IsReturnItem);
    }
    
    public int getIsReturnToVendor() throws Throwable {
        return value_Int(IsReturnToVendor);
    }
    
    /**
     * IsServiceInvoiceVerification and IsSubcontractVendor are read-only int flags.
     */
    public int getIsServiceInvoiceVerification() throws Throwable {
        return value_Int(IsServiceInvoiceVerification);
    }
    
    public int getIsSubcontractVendor() throws Throwable {
        return value_Int(IsSubcontractVendor);
    }
    
    /**
     * Resolves the item category behind ItemCategoryID in the same way as
     * getAccountAssignmentCategory: ID 0 returns EMM_ItemCategory.getInstance() with no query, any
     * other ID is loaded by value. The column is read twice and context is cast to
     * RichDocumentContext for the load call.
     */
    public EMM_ItemCategory getItemCategory() throws Throwable {
        if (value_Long(ItemCategoryID).equals(0L)) {
            return EMM_ItemCategory.getInstance();
        } else {
            return EMM_ItemCategory.load((RichDocumentContext)context, value_Long(ItemCategoryID));
        }
    }
    
    /**
     * The raw ID behind getItemCategory; 0 selects the getInstance branch there.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * Changing this ID changes what the next getItemCategory call returns, since that method reads
     * the column on each call.
     */
    public EMM_PurchaseOrderDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * MaterialGroupID is read-only, while MaterialID can be read and written.
     */
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_PurchaseOrderDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * NetAmount and NetMoney are separate read-only BigDecimal columns.
     */
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    /**
     * Reads the OID column of the bound row; primaryID depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as int and have no setters, like the
     * BaseUnit pair.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    /**
     * OrderAmount is a read-only BigDecimal.
     */
    public BigDecimal getOrderAmount() throws Throwable {
        return value_BigDecimal(OrderAmount);
    }
    
    /**
     * OverGIQuantity1 to OverGIQuantity4 each have a getter and a setter, while PushedGIQuantity1
     * to PushedGIQuantity4 further down are read-only.
     */
    public BigDecimal getOverGIQuantity1() throws Throwable {
        return value_BigDecimal(OverGIQuantity1);
    }
    
    public EMM_PurchaseOrderDtl setOverGIQuantity1(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity1, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity2() throws Throwable {
        return value_BigDecimal(OverGIQuantity2);
    }
    
    public EMM_PurchaseOrderDtl setOverGIQuantity2(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity2, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity3() throws Throwable {
        return value_BigDecimal(OverGIQuantity3);
    }
    
    public EMM_PurchaseOrderDtl setOverGIQuantity3(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity3, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity4() throws Throwable {
        return value_BigDecimal(OverGIQuantity4);
    }
    
    public EMM_PurchaseOrderDtl setOverGIQuantity4(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity4, value);
        return this;
    }
    
    /**
     * OverInboundDeliveryQuantity is a BigDecimal column that can be read and written.
     */
    public BigDecimal getOverInboundDeliveryQuantity() throws Throwable {
        return value_BigDecimal(OverInboundDeliveryQuantity);
    }
    
    public EMM_PurchaseOrderDtl setOverInboundDeliveryQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverInboundDeliveryQuantity, value);
        return this;
    }
    
    /**
     * OverPushGRQuantity and each suffixed variant (103, 105, 107, 109, 124, 351) have both getter
     * and setter; the numeric suffix is simply part of the column name, and the PushedGRQuantity
     * and PushedGRBaseQuantity columns with the same suffixes are read-only.
     */
    public BigDecimal getOverPushGRQuantity() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity, value);
        return this;
    }
    
    /**
     * Setters in this run each write their own column only; setting one suffixed variant leaves
     * OverPushGRQuantity and the other variants unchanged.
     */
    public BigDecimal getOverPushGRQuantity103() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity103);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity103(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity103, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity105() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity105);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity105(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity105, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity107() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity107);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity107(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity107, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity109() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity109);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity109(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity109, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity124() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity124);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity124(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity124, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity351() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity351);
    }
    
    public EMM_PurchaseOrderDtl setOverPushGRQuantity351(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity351, value);
        return this;
    }
    
    /**
     * OverPushSTOPostingQuantity and OverPushSTOQuantity are writable, while
     * PushedSTOPostingQuantity and PushedSTOQuantity are read-only.
     */
    public BigDecimal getOverPushSTOPostingQuantity() throws Throwable {
        return value_BigDecimal(OverPushSTOPostingQuantity);
    }
    
    public EMM_PurchaseOrderDtl setOverPushSTOPostingQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushSTOPostingQuantity, value);
        return this;
    }
    
    public BigDecimal getOverPushSTOQuantity() throws Throwable {
        return value_BigDecimal(OverPushSTOQuantity);
    }
    
    public EMM_PurchaseOrderDtl setOverPushSTOQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushSTOQuantity, value);
        return this;
    }
    
    /**
     * OverallLimit, OverallLimitMoney and OverdeliveryLimit are read-only BigDecimal columns;
     * UnderdeliveryLimit near the end is read the same way.
     */
    public BigDecimal getOverallLimit() throws Throwable {
        return value_BigDecimal(OverallLimit);
    }
    
    public BigDecimal getOverallLimitMoney() throws Throwable {
        return value_BigDecimal(OverallLimitMoney);
    }
    
    public BigDecimal getOverdeliveryLimit() throws Throwable {
        return value_BigDecimal(OverdeliveryLimit);
    }
    
    /**
     * PartDelivery and PlanDeliveryDays are int columns with getters only.
     */
    public int getPartDelivery() throws Throwable {
        return value_Int(PartDelivery);
    }
    
    public int getPlanDeliveryDays() throws Throwable {
        return value_Int(PlanDeliveryDays);
    }
    
    /**
     * PlantID can be read and written, unlike SupplyingPlantID, which is read-only.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_PurchaseOrderDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price is a read-only BigDecimal, separate from ConditionPrice and EffectivePrice.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    /**
     * PriceCurrency is read as a Long, just like PriceCurrencyID, although the two are separate
     * columns.
     */
    public Long getPriceCurrency() throws Throwable {
        return value_Long(PriceCurrency);
    }
    
    public Long getPriceCurrencyID() throws Throwable {
        return value_Long(PriceCurrencyID);
    }
    
    /**
     * PriceQuantity is a BigDecimal and PriceUnitID a Long; neither has a setter.
     */
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    /**
     * PurchaseInfoRecordID can be read and written; InfoRecordType is the only other info-record
     * column shown.
     */
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public EMM_PurchaseOrderDtl setPurchaseInfoRecordID(Long value) throws Throwable {
        valueByColumnName(PurchaseInfoRecordID, value);
        return this;
    }
    
    /**
     * PurchaseReservationSOID is a separate column from ReservationSOID and ReservationOID.
     */
    public Long getPurchaseReservationSOID() throws Throwable {
        return value_Long(PurchaseReservationSOID);
    }
    
    /**
     * PurchasingGroupID and PurchasingOrganizationID are read-only Long identifiers.
     */
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * PushedGIQuantity1 to PushedGIQuantity4 have no setters here, unlike the OverGIQuantity
     * columns with the same numbers.
     */
    public BigDecimal getPushedGIQuantity1() throws Throwable {
        return value_BigDecimal(PushedGIQuantity1);
    }
    
    public BigDecimal getPushedGIQuantity2() throws Throwable {
        return value_BigDecimal(PushedGIQuantity2);
    }
    
    public BigDecimal getPushedGIQuantity3() throws Throwable {
        return value_BigDecimal(PushedGIQuantity3);
    }
    
    public BigDecimal getPushedGIQuantity4() throws Throwable {
        return value_BigDecimal(PushedGIQuantity4);
    }
    
    /**
     * PushedGRBaseQuantity and its suffixed variants are read-only BigDecimal columns kept apart
     * from the PushedGRQuantity series.
     */
    public BigDecimal getPushedGRBaseQuantity() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity);
    }
    
    public BigDecimal getPushedGRBaseQuantity103() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity103);
    }
    
    public BigDecimal getPushedGRBaseQuantity105() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity105);
    }
    
    public BigDecimal getPushedGRBaseQuantity107() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity107);
    }
    
    public BigDecimal getPushedGRBaseQuantity109() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity109);
    }
    
    public BigDecimal getPushedGRBaseQuantity124() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity124);
    }
    
    public BigDecimal getPushedGRBaseQuantity351() throws Throwable {
        return value_BigDecimal(PushedGRBaseQuantity351);
    }
    
    /**
     * PushedGRQuantity and its suffixed variants are read-only BigDecimal columns.
     */
    public BigDecimal getPushedGRQuantity() throws Throwable {
        return value_BigDecimal(PushedGRQuantity);
    }
    
    public BigDecimal getPushedGRQuantity103() throws Throwable {
        return value_BigDecimal(PushedGRQuantity103);
    }
    
    public BigDecimal getPushedGRQuantity105() throws Throwable {
        return value_BigDecimal(PushedGRQuantity105);
    }
    
    public BigDecimal getPushedGRQuantity107() throws Throwable {
        return value_BigDecimal(PushedGRQuantity107);
    }
    
    public BigDecimal getPushedGRQuantity109() throws Throwable {
        return value_BigDecimal(PushedGRQuantity109);
    }
    
    public BigDecimal getPushedGRQuantity124() throws Throwable {
        return value_BigDecimal(PushedGRQuantity124);
    }
    
    public BigDecimal getPushedGRQuantity351() throws Throwable {
        return value_BigDecimal(PushedGRQuantity351);
    }
    
    /**
     * PushedSTOPostingQuantity and PushedSTOQuantity are read-only BigDecimal columns.
     */
    public BigDecimal getPushedSTOPostingQuantity() throws Throwable {
        return value_BigDecimal(PushedSTOPostingQuantity);
    }
    
    public BigDecimal getPushedSTOQuantity() throws Throwable {
        return value_BigDecimal(PushedSTOQuantity);
    }
    
    /**
     * QMControlKeyID is a read-only Long identifier.
     */
    public Long getQMControlKeyID() throws Throwable {
        return value_Long(QMControlKeyID);
    }
    
    /**
     * Quantity is read as BigDecimal; writing it through setQuantity does not touch BaseQuantity,
     * which has its own setter.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PurchaseOrderDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * ReceiptProcessDays is an int with no setter, like PlanDeliveryDays.
     */
    public int getReceiptProcessDays() throws Throwable {
        return value_Int(ReceiptProcessDays);
    }
    
    /**
     * ReservationOID is read-only, while ReservationSOID next to it has a setter.
     */
    public Long getReservationOID() throws Throwable {
        return value_Long(ReservationOID);
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    /**
     * Writes only ReservationSOID; ReservationOID and PurchaseReservationSOID are separate columns
     * and stay as they are.
     */
    public EMM_PurchaseOrderDtl setReservationSOID(Long value) throws Throwable {
        valueByColumnName(ReservationSOID, value);
        return this;
    }
    
    /**
     * SaleOrganizationID is a read-only Long identifier.
     */
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * SelectField is an int column with both getter and setter.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EMM_PurchaseOrderDtl setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * Sequence is read as int and cannot be set through this class.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Read-only, and a different column from ConfirmationControlID.
     */
    public Long getSetConfirmationControlID() throws Throwable {
        return value_Long(SetConfirmationControlID);
    }
    
    /**
     * ShippingPointID is a read-only Long identifier.
     */
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    /**
     * ShortText is a String column that can be read and written.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_PurchaseOrderDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * SpecialIdentity is read as a String, not an int as DistributionIdentity is.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * SrcBillKey is a String read-only column, separate from SrcFormKey, which has a setter.
     */
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    /**
     * SrcCMPurchaseContractDtlOID is a read-only Long, as are the three SrcContract columns after
     * it.
     */
    public Long getSrcCMPurchaseContractDtlOID() throws Throwable {
        return value_Long(SrcCMPurchaseContractDtlOID);
    }
    
    public Long getSrcContractBillID() throws Throwable {
        return value_Long(SrcContractBillID);
    }
    
    public Long getSrcContractOID() throws Throwable {
        return value_Long(SrcContractOID);
    }
    
    public Long getSrcContractSOID() throws Throwable {
        return value_Long(SrcContractSOID);
    }
    
    /**
     * SrcDemandOrderBillDtlID, SrcDemandOrderBillID, SrcDemandOrderOID and SrcDemandOrderSOID are
     * four separate read-only Long columns.
     */
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public Long getSrcDemandOrderOID() throws Throwable {
        return value_Long(SrcDemandOrderOID);
    }
    
    public Long getSrcDemandOrderSOID() throws Throwable {
        return value_Long(SrcDemandOrderSOID);
    }
    
    /**
     * SrcDocumentNumber is read as a String and, unlike DocumentNumber, has no setter.
     */
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    /**
     * SrcFormKey is a String column with both getter and setter.
     */
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public EMM_PurchaseOrderDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    /**
     * SrcMRPElementID is a read-only Long identifier.
     */
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    /**
     * SrcOID and SrcSOID are the only Src identifier columns with setters in this class.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EMM_PurchaseOrderDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    /**
     * SrcPurchaseRequisitionDtlSOID, SrcPurchaseRequisitionSOID, SrcRequisitionBillDtlID and
     * SrcRequisitionBillID are read-only Long columns.
     */
    public Long getSrcPurchaseRequisitionDtlSOID() throws Throwable {
        return value_Long(SrcPurchaseRequisitionDtlSOID);
    }
    
    public Long getSrcPurchaseRequisitionSOID() throws Throwable {
        return value_Long(SrcPurchaseRequisitionSOID);
    }
    
    public Long getSrcRequisitionBillDtlID() throws Throwable {
        return value_Long(SrcRequisitionBillDtlID);
    }
    
    public Long getSrcRequisitionBillID() throws Throwable {
        return value_Long(SrcRequisitionBillID);
    }
    
    /**
     * SrcSOID can be read and written, like SrcOID above.
     */
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EMM_PurchaseOrderDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * SrcSaleOrderSOID is the only SrcSaleOrder column with an accessor here, and it is read-only.
     */
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    /**
     * StatusItem is an int column with both getter and setter.
     */
    public int getStatusItem() throws Throwable {
        return value_Int(StatusItem);
    }
    
    public EMM_PurchaseOrderDtl setStatusItem(int value) throws Throwable {
        valueByColumnName(StatusItem, value);
        return this;
    }
    
    /**
     * StockType is read as int and has no setter.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    /**
     * StorageLocationID can be read and written, while StoragePointID is read-only.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_PurchaseOrderDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    /**
     * SumAssessAmount_NODB is read through the same value_BigDecimal call as stored columns and is
     * registered in key2ColumnNames like them.
     */
    public BigDecimal getSumAssessAmount_NODB() throws Throwable {
        return value_BigDecimal(SumAssessAmount_NODB);
    }
    
    /**
     * SupplyingPlantID and TaxCodeID are read-only Long identifiers.
     */
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    /**
     * TotalMoney is a read-only BigDecimal, separate from NetMoney and UnplanMoney.
     */
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    /**
     * UnderdeliveryLimit is read as BigDecimal like OverdeliveryLimit, and neither has a setter.
     */
    public BigDecimal getUnderdeliveryLimit() throws Throwable {
        return value_BigDecimal(UnderdeliveryLimit);
    }
    
    /**
     * UnitID can be read and written, unlike BaseUnitID and PriceUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_PurchaseOrderDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * UnplanMoney is a read-only BigDecimal.
     */
    public BigDecimal getUnplanMoney() throws Throwable {
        return value_BigDecimal(UnplanMoney);
    }
    
    /**
     * ValuationTypeID has both getter and setter, while GlobalValuationTypeID is read-only.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_PurchaseOrderDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * VendorID is read-only and a separate column from GRVendorID.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary ID is the OID column of the bound row, read through getOID on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder bound to context; conditions are set on the returned loader before a
     * load method runs.
     */
    public static EMM_PurchaseOrderDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseOrderDtl_Loader(context);
    }
    
    /**
     * Looks up a row by primary key. When nothing comes back, throwTableEntityNotNullError is
     * called with the class and primaryValue; otherwise the entity wraps row 0, and its OID is the
     * requested primaryValue rather than a value read from the row.
     */
    public static EMM_PurchaseOrderDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseOrderDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseOrderDtl.class, primaryValue);
        }
        return new EMM_PurchaseOrderDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns the parent document's tableKey rows as a list. If the table exists, the list is an
     * EntityArrayList built from context, parent, tableKey, clz and map, and that list does the
     * row wrapping; if the table is absent, a new small list from EntityUtil is returned instead
     * of null.
     */
    public static List<EMM_PurchaseOrderDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseOrderDtl> clz, final Map<Long, EMM_PurchaseOrderDtl> map) throws Throwable {
        List<EMM_PurchaseOrderDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseOrderDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with OID equal to oid in the parent's tableKey table and wraps it with the
     * six-argument constructor. It returns null when the table is missing, empty or has no match;
     * if fastFilter finds several rows, e.g. {2, 9}, row 2 is used.
     */
    public static EMM_PurchaseOrderDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseOrderDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseOrderDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
