/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EMM_MaterialDocument(EMM_MaterialDocument)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialDocument extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor uses it as the default tableKey, load passes
     * it to EntityContext.findTableEntityData, and it also names the table whose rows this class
     * wraps by default.
     */
    public static final String EMM_MaterialDocument = "EMM_MaterialDocument";
    /**
     * Typed link to the parent bill, set only when the constructor's billEntity is an MM_MSEG;
     * getBillEntity returns this field, not the generic billEntity inherited field.
     */
    public MM_MSEG mM_MSEG;

    /**
     * Leaves row binding to the superclass defaults and clears the typed parent, so getBillEntity
     * returns null for an instance made this way.
     */
    protected EMM_MaterialDocument() {
        super();
        mM_MSEG = null;
    }
    
    /**
     * An MM_MSEG parent is stored twice, as mM_MSEG and as billEntity; any other parent type, null
     * included, is stored only in billEntity and leaves mM_MSEG null, so getBillEntity then
     * returns null even though billEntity is set.
     */
    public EMM_MaterialDocument(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        if (billEntity instanceof MM_MSEG) {
            this.mM_MSEG = (MM_MSEG)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, the form load uses: there is no parent, mM_MSEG is null and tableKey falls
     * back to the EMM_MaterialDocument table name.
     */
    public EMM_MaterialDocument(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        mM_MSEG = null;
        this.tableKey = EMM_MaterialDocument;
    }
    
    /**
     * Returns only the MM_MSEG-typed parent; example: built with a parent P that is not an
     * MM_MSEG, billEntity holds P while this method returns null.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return mM_MSEG;
    }
    
    /**
     * Declares MM_MSEG as the owning bill by returning its key constant, regardless of which
     * parent object the constructor was given.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_MSEG.MM_MSEG;
    }
    
    /**
     * Column name constants; each one's value is the same text as its identifier, and the static
     * block registers each under that text, so a getter, a setter and a key lookup all address one
     * column.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ActivityID = "ActivityID";
    public static final String Assessment = "Assessment";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String AutoCreate = "AutoCreate";
    public static final String BaseMoney = "BaseMoney";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    public static final String BatchCodeType = "BatchCodeType";
    public static final String BatchLastGRGITime = "BatchLastGRGITime";
    public static final String BillofLadingNo = "BillofLadingNo";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessTypeDtl = "BusinessTypeDtl";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    /**
     * CommitItemID and the next constant CommitmentItemID are two separate columns; this class
     * only writes the first and only reads the second.
     */
    public static final String CommitItemID = "CommitItemID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConsignmentPrice = "ConsignmentPrice";
    public static final String ConsumptionIndicator = "ConsumptionIndicator";
    public static final String ConsumptionPosting = "ConsumptionPosting";
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DataBillKey = "DataBillKey";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String DeliveryCost = "DeliveryCost";
    public static final String DeliveryNo = "DeliveryNo";
    public static final String Direction = "Direction";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String DynIdentityIDItemKey = "DynIdentityIDItemKey";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FromBatchCode = "FromBatchCode";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromStorageLocationID = "FromStorageLocationID";
    public static final String FromStoragePointID = "FromStoragePointID";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GLAccountID = "GLAccountID";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    /**
     * GoodsMovementIndicator_NODB is registered in key2ColumnNames like the other columns and is
     * read and written as an int by its accessors below.
     */
    public static final String GoodsMovementIndicator_NODB = "GoodsMovementIndicator_NODB";
    public static final String IdentityID = "IdentityID";
    public static final String IdentityIDItemKey = "IdentityIDItemKey";
    public static final String InspectionGenerateMsegType = "InspectionGenerateMsegType";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String InspectionLotPostingType = "InspectionLotPostingType";
    public static final String InspectionLotSOID = "InspectionLotSOID";
    public static final String IsAllowReverse = "IsAllowReverse";
    public static final String IsBatchRestricted = "IsBatchRestricted";
    public static final String IsCoProduct = "IsCoProduct";
    /**
     * IsDeemedSale and IsDeemedSales are distinct columns; the first has only a getter here, the
     * second both a getter and a setter.
     */
    public static final String IsDeemedSale = "IsDeemedSale";
    public static final String IsDeemedSales = "IsDeemedSales";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsFromMSEG = "IsFromMSEG";
    public static final String IsFromReservation = "IsFromReservation";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsMBSHideShow = "IsMBSHideShow";
    public static final String IsMBSTHide = "IsMBSTHide";
    public static final String IsMaintenanceOrder = "IsMaintenanceOrder";
    public static final String IsNoStock = "IsNoStock";
    public static final String IsOutsideThePlan = "IsOutsideThePlan";
    /**
     * IsQuantityUpdate is a different column from IsUpdateQuantity declared further down; each is
     * read separately, and only IsQuantityUpdate has a setter.
     */
    public static final String IsQuantityUpdate = "IsQuantityUpdate";
    public static final String IsReturnItem = "IsReturnItem";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String IsReverse4Migration = "IsReverse4Migration";
    public static final String IsReversed = "IsReversed";
    public static final String IsSettleK = "IsSettleK";
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String IsUpdateQuantity = "IsUpdateQuantity";
    public static final String IsUpdateTotalConsumption = "IsUpdateTotalConsumption";
    public static final String IsUpdateUnplanConsumption = "IsUpdateUnplanConsumption";
    public static final String IsValueUpdate = "IsValueUpdate";
    public static final String LocalDeliveryCost = "LocalDeliveryCost";
    public static final String LocalMoney = "LocalMoney";
    public static final String MapKey = "MapKey";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSlip = "MaterialSlip";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String Money = "Money";
    public static final String Money561 = "Money561";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementIndicator = "MovementIndicator";
    public static final String NetworkID = "NetworkID";
    public static final String Notes = "Notes";
    public static final String NotesDtl = "NotesDtl";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OrderNoItemKey = "OrderNoItemKey";
    public static final String OverGIQuantity1 = "OverGIQuantity1";
    public static final String OverGIQuantity2 = "OverGIQuantity2";
    public static final String OverGIQuantity3 = "OverGIQuantity3";
    public static final String OverGIQuantity4 = "OverGIQuantity4";
    public static final String OverPushGRQuantity105 = "OverPushGRQuantity105";
    public static final String OverPushGRQuantity109 = "OverPushGRQuantity109";
    public static final String OverPushGRQuantity122 = "OverPushGRQuantity122";
    public static final String OverPushGRQuantity124 = "OverPushGRQuantity124";
    public static final String OverWriteoffQuantity102 = "OverWriteoffQuantity102";
    public static final String PPOrderQuantity = "PPOrderQuantity";
    public static final String PartnerBusinessAreaID = "PartnerBusinessAreaID";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String PreMSEGBillDtlID = "PreMSEGBillDtlID";
    public static final String PreMSEGBillID = "PreMSEGBillID";
    public static final String PreviousStockQuantity = "PreviousStockQuantity";
    public static final String PreviousStockValue = "PreviousStockValue";
    public static final String ProductCostCollectorID = "ProductCostCollectorID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String Reason4MovementID = "Reason4MovementID";
    public static final String ReceiptIndicator = "ReceiptIndicator";
    public static final String ReferenceDocNo = "ReferenceDocNo";
    public static final String ReferenceID = "ReferenceID";
    public static final String ReturnedQuantity = "ReturnedQuantity";
    public static final String RevaluationDirection = "RevaluationDirection";
    public static final String RevaluationMoney = "RevaluationMoney";
    /**
     * SOID is registered in key2ColumnNames but no typed getter or setter for it is declared in
     * this class.
     */
    public static final String SOID = "SOID";
    public static final String SelectRow_NODB = "SelectRow_NODB";
    public static final String Sequence = "Sequence";
    public static final String ShelfLifeDate = "ShelfLifeDate";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShortText = "ShortText";
    public static final String SourceMaterialDocumentOID = "SourceMaterialDocumentOID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcAllocateBillDtlID = "SrcAllocateBillDtlID";
    public static final String SrcAllocateBillID = "SrcAllocateBillID";
    public static final String SrcAllocateDtlOID = "SrcAllocateDtlOID";
    public static final String SrcAllocateSOID = "SrcAllocateSOID";
    public static final String SrcBOMDtlOID = "SrcBOMDtlOID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcGRBillDtlID = "SrcGRBillDtlID";
    public static final String SrcGRBillID = "SrcGRBillID";
    public static final String SrcInboundDeliveryBillDtlID = "SrcInboundDeliveryBillDtlID";
    public static final String SrcInboundDeliveryBillID = "SrcInboundDeliveryBillID";
    public static final String SrcInboundDeliveryDtlOID = "SrcInboundDeliveryDtlOID";
    public static final String SrcInboundDeliverySOID = "SrcInboundDeliverySOID";
    public static final String SrcLRPBillDtlID = "SrcLRPBillDtlID";
    public static final String SrcLRPBillID = "SrcLRPBillID";
    public static final String SrcLRPOID = "SrcLRPOID";
    public static final String SrcMSEGBillDtlID = "SrcMSEGBillDtlID";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcMSEGSOID = "SrcMSEGSOID";
    public static final String SrcMaintenanceBillID = "SrcMaintenanceBillID";
    public static final String SrcMaintenanceBillIDtlID = "SrcMaintenanceBillIDtlID";
    public static final String SrcMaterialDocumentOID = "SrcMaterialDocumentOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcOutboundDeliveryBillDtlID = "SrcOutboundDeliveryBillDtlID";
    public static final String SrcOutboundDeliveryBillID = "SrcOutboundDeliveryBillID";
    public static final String SrcOutboundDeliveryDtlOID = "SrcOutboundDeliveryDtlOID";
    public static final String SrcOutboundDeliverySOID = "SrcOutboundDeliverySOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPOConfirmBillDtlID = "SrcPOConfirmBillDtlID";
    public static final String SrcPOItemNo = "SrcPOItemNo";
    public static final String SrcPOServiceDtlID = "SrcPOServiceDtlID";
    public static final String SrcPOSubBillDtlID = "SrcPOSubBillDtlID";
    public static final String SrcPOSubDtlOID = "SrcPOSubDtlOID";
    public static final String SrcPPOrderBOMBillDtlID = "SrcPPOrderBOMBillDtlID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcPPProcessConfirmBillID = "SrcPPProcessConfirmBillID";
    public static final String SrcPhysicalInventoryBillDtlID = "SrcPhysicalInventoryBillDtlID";
    public static final String SrcPhysicalInventoryBillID = "SrcPhysicalInventoryBillID";
    public static final String SrcPickingListBillDtlID = "SrcPickingListBillDtlID";
    public static final String SrcPickingListDtlOID = "SrcPickingListDtlOID";
    public static final String SrcProductionOrderBOMOID = "SrcProductionOrderBOMOID";
    public static final String SrcProductionOrderSOID = "SrcProductionOrderSOID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcPurchaseOrderNo = "SrcPurchaseOrderNo";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String SrcReservationBillDtlID = "SrcReservationBillDtlID";
    public static final String SrcReservationBillID = "SrcReservationBillID";
    public static final String SrcReservationDocumentNo = "SrcReservationDocumentNo";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderItemNo = "SrcSaleOrderItemNo";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String SrcSequence = "SrcSequence";
    public static final String SrcServiceAccountAssignOID = "SrcServiceAccountAssignOID";
    public static final String SrcServiceAssignDtlID = "SrcServiceAssignDtlID";
    public static final String SrcServiceAssignOID = "SrcServiceAssignOID";
    public static final String SrcServiceConfirmDtlID = "SrcServiceConfirmDtlID";
    public static final String SrcServiceConfirmSOID = "SrcServiceConfirmSOID";
    public static final String SrcUBBillID = "SrcUBBillID";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SubParentBillDtlID = "SubParentBillDtlID";
    public static final String SuperiorLineOID = "SuperiorLineOID";
    public static final String TCodeCode = "TCodeCode";
    public static final String TCodeID = "TCodeID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxMoney = "TaxMoney";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValueStringID = "ValueStringID";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    public static final String XAuto = "XAuto";
    /**
     * Public static map from key to column name, filled by the static block when the class is
     * loaded and read by getColumnNameByKey; each entry maps a name to the same text.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("Assessment", Assessment);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("AutoCreate", AutoCreate);
        key2ColumnNames.put("BaseMoney", BaseMoney);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchCodeBillID", BatchCodeBillID);
        key2ColumnNames.put("BatchCodeType", BatchCodeType);
        key2ColumnNames.put("BatchLastGRGITime", BatchLastGRGITime);
        key2ColumnNames.put("BillofLadingNo", BillofLadingNo);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessTypeDtl", BusinessTypeDtl);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConsignmentPrice", ConsignmentPrice);
        key2ColumnNames.put("ConsumptionIndicator", ConsumptionIndicator);
        key2ColumnNames.put("ConsumptionPosting", ConsumptionPosting);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DataBillKey", DataBillKey);
        key2ColumnNames.put("DateOfManufacture", DateOfManufacture);
        key2ColumnNames.put("DeliveryCost", DeliveryCost);
        key2ColumnNames.put("DeliveryNo", DeliveryNo);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("DynIdentityIDItemKey", DynIdentityIDItemKey);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FromBatchCode", FromBatchCode);
        key2ColumnNames.put("FromMaterialID", FromMaterialID);
        key2ColumnNames.put("FromPlantID", FromPlantID);
        key2ColumnNames.put("FromStorageLocationID", FromStorageLocationID);
        key2ColumnNames.put("FromStoragePointID", FromStoragePointID);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GRBlockedStock", GRBlockedStock);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("GoodsMovementIndicator_NODB", GoodsMovementIndicator_NODB);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IdentityIDItemKey", IdentityIDItemKey);
        key2ColumnNames.put("InspectionGenerateMsegType", InspectionGenerateMsegType);
        key2ColumnNames.put("InspectionLotID", InspectionLotID);
        key2ColumnNames.put("InspectionLotPostingType", InspectionLotPostingType);
        key2ColumnNames.put("InspectionLotSOID", InspectionLotSOID);
        key2ColumnNames.put("IsAllowReverse", IsAllowReverse);
        key2ColumnNames.put("IsBatchRestricted", IsBatchRestricted);
        key2ColumnNames.put("IsCoProduct", IsCoProduct);
        key2ColumnNames.put("IsDeemedSale", IsDeemedSale);
        key2ColumnNames.put("IsDeemedSales", IsDeemedSales);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("IsFinalIssue", IsFinalIssue);
        key2ColumnNames.put("IsFromMSEG", IsFromMSEG);
        key2ColumnNames.put("IsFromReservation", IsFromReservation);
        key2ColumnNames.put("IsFromReverse", IsFromReverse);
        key2ColumnNames.put("IsMBSHideShow", IsMBSHideShow);
        key2ColumnNames.put("IsMBSTHide", IsMBSTHide);
        key2ColumnNames.put("IsMaintenanceOrder", IsMaintenanceOrder);
        key2ColumnNames.put("IsNoStock", IsNoStock);
        key2ColumnNames.put("IsOutsideThePlan", IsOutsideThePlan);
        key2ColumnNames.put("IsQuantityUpdate", IsQuantityUpdate);
        key2ColumnNames.put("IsReturnItem", IsReturnItem);
        key2ColumnNames.put("IsReversalMoveType", IsReversalMoveType);
        key2ColumnNames.put("IsReverse4Migration", IsReverse4Migration);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("IsSettleK", IsSettleK);
        key2ColumnNames.put("IsSuggestZeroLines", IsSuggestZeroLines);
        key2ColumnNames.put("IsUpdateQuantity", IsUpdateQuantity);
        key2ColumnNames.put("IsUpdateTotalConsumption", IsUpdateTotalConsumption);
        key2ColumnNames.put("IsUpdateUnplanConsumption", IsUpdateUnplanConsumption);
        key2ColumnNames.put("IsValueUpdate", IsValueUpdate);
        key2ColumnNames.put("LocalDeliveryCost", LocalDeliveryCost);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSlip", MaterialSlip);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Money561", Money561);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovementIndicator", MovementIndicator);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("NotesDtl", NotesDtl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OrderNoItemKey", OrderNoItemKey);
        key2ColumnNames.put("OverGIQuantity1", OverGIQuantity1);
        key2ColumnNames.put("OverGIQuantity2", OverGIQuantity2);
        key2ColumnNames.put("OverGIQuantity3", OverGIQuantity3);
        key2ColumnNames.put("OverGIQuantity4", OverGIQuantity4);
        key2ColumnNames.put("OverPushGRQuantity105", OverPushGRQuantity105);
        key2ColumnNames.put("OverPushGRQuantity109", OverPushGRQuantity109);
        key2ColumnNames.put("OverPushGRQuantity122", OverPushGRQuantity122);
        key2ColumnNames.put("OverPushGRQuantity124", OverPushGRQuantity124);
        key2ColumnNames.put("OverWriteoffQuantity102", OverWriteoffQuantity102);
        key2ColumnNames.put("PPOrderQuantity", PPOrderQuantity);
        key2ColumnNames.put("PartnerBusinessAreaID", PartnerBusinessAreaID);
        key2ColumnNames.put("PartnerProfitCenterID", PartnerProfitCenterID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PreMSEGBillDtlID", PreMSEGBillDtlID);
        key2ColumnNames.put("PreMSEGBillID", PreMSEGBillID);
        key2ColumnNames.put("PreviousStockQuantity", PreviousStockQuantity);
        key2ColumnNames.put("PreviousStockValue", PreviousStockValue);
        key2ColumnNames.put("ProductCostCollectorID", ProductCostCollectorID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Reason4MovementID", Reason4MovementID);
        key2ColumnNames.put("ReceiptIndicator", ReceiptIndicator);
        key2ColumnNames.put("ReferenceDocNo", ReferenceDocNo);
        key2ColumnNames.put("ReferenceID", ReferenceID);
        key2ColumnNames.put("ReturnedQuantity", ReturnedQuantity);
        key2ColumnNames.put("RevaluationDirection", RevaluationDirection);
        key2ColumnNames.put("RevaluationMoney", RevaluationMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectRow_NODB", SelectRow_NODB);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShelfLifeDate", ShelfLifeDate);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SourceMaterialDocumentOID", SourceMaterialDocumentOID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcAllocateBillDtlID", SrcAllocateBillDtlID);
        key2ColumnNames.put("SrcAllocateBillID", SrcAllocateBillID);
        key2ColumnNames.put("SrcAllocateDtlOID", SrcAllocateDtlOID);
        key2ColumnNames.put("SrcAllocateSOID", SrcAllocateSOID);
        key2ColumnNames.put("SrcBOMDtlOID", SrcBOMDtlOID);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcGRBillDtlID", SrcGRBillDtlID);
        key2ColumnNames.put("SrcGRBillID", SrcGRBillID);
        key2ColumnNames.put("SrcInboundDeliveryBillDtlID", SrcInboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcInboundDeliveryBillID", SrcInboundDeliveryBillID);
        key2ColumnNames.put("SrcInboundDeliveryDtlOID", SrcInboundDeliveryDtlOID);
        key2ColumnNames.put("SrcInboundDeliverySOID", SrcInboundDeliverySOID);
        key2ColumnNames.put("SrcLRPBillDtlID", SrcLRPBillDtlID);
        key2ColumnNames.put("SrcLRPBillID", SrcLRPBillID);
        key2ColumnNames.put("SrcLRPOID", SrcLRPOID);
        key2ColumnNames.put("SrcMSEGBillDtlID", SrcMSEGBillDtlID);
        key2ColumnNames.put("SrcMSEGBillID", SrcMSEGBillID);
        key2ColumnNames.put("SrcMSEGSOID", SrcMSEGSOID);
        key2ColumnNames.put("SrcMaintenanceBillID", SrcMaintenanceBillID);
        key2ColumnNames.put("SrcMaintenanceBillIDtlID", SrcMaintenanceBillIDtlID);
        key2ColumnNames.put("SrcMaterialDocumentOID", SrcMaterialDocumentOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcOutboundDeliveryBillDtlID", SrcOutboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcOutboundDeliveryBillID", SrcOutboundDeliveryBillID);
        key2ColumnNames.put("SrcOutboundDeliveryDtlOID", SrcOutboundDeliveryDtlOID);
        key2ColumnNames.put("SrcOutboundDeliverySOID", SrcOutboundDeliverySOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPOConfirmBillDtlID", SrcPOConfirmBillDtlID);
        key2ColumnNames.put("SrcPOItemNo", SrcPOItemNo);
        key2ColumnNames.put("SrcPOServiceDtlID", SrcPOServiceDtlID);
        key2ColumnNames.put("SrcPOSubBillDtlID", SrcPOSubBillDtlID);
        key2ColumnNames.put("SrcPOSubDtlOID", SrcPOSubDtlOID);
        key2ColumnNames.put("SrcPPOrderBOMBillDtlID", SrcPPOrderBOMBillDtlID);
        key2ColumnNames.put("SrcPPOrderBillID", SrcPPOrderBillID);
        key2ColumnNames.put("SrcPPProcessConfirmBillID", SrcPPProcessConfirmBillID);
        key2ColumnNames.put("SrcPhysicalInventoryBillDtlID", SrcPhysicalInventoryBillDtlID);
        key2ColumnNames.put("SrcPhysicalInventoryBillID", SrcPhysicalInventoryBillID);
        key2ColumnNames.put("SrcPickingListBillDtlID", SrcPickingListBillDtlID);
        key2ColumnNames.put("SrcPickingListDtlOID", SrcPickingListDtlOID);
        key2ColumnNames.put("SrcProductionOrderBOMOID", SrcProductionOrderBOMOID);
        key2ColumnNames.put("SrcProductionOrderSOID", SrcProductionOrderSOID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderNo", SrcPurchaseOrderNo);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("SrcReservationBillDtlID", SrcReservationBillDtlID);
        key2ColumnNames.put("SrcReservationBillID", SrcReservationBillID);
        key2ColumnNames.put("SrcReservationDocumentNo", SrcReservationDocumentNo);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderItemNo", SrcSaleOrderItemNo);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("SrcSequence", SrcSequence);
        key2ColumnNames.put("SrcServiceAccountAssignOID", SrcServiceAccountAssignOID);
        key2ColumnNames.put("SrcServiceAssignDtlID", SrcServiceAssignDtlID);
        key2ColumnNames.put("SrcServiceAssignOID", SrcServiceAssignOID);
        key2ColumnNames.put("SrcServiceConfirmDtlID", SrcServiceConfirmDtlID);
        key2ColumnNames.put("SrcServiceConfirmSOID", SrcServiceConfirmSOID);
        key2ColumnNames.put("SrcUBBillID", SrcUBBillID);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("SubParentBillDtlID", SubParentBillDtlID);
        key2ColumnNames.put("SuperiorLineOID", SuperiorLineOID);
        key2ColumnNames.put("TCodeCode", TCodeCode);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("ValueStringID", ValueStringID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("XAuto", XAuto);
    }

    /**
     * Resolves a key through key2ColumnNames with an exact HashMap lookup; an unregistered key or
     * a key that differs only in letter case yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column as a Long through the inherited value_Long accessor; like every accessor
     * here it declares throws Throwable, so callers must catch or propagate it.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls chain, e.g.
     * doc.setAccountAssignmentCategoryID(a).setActivityID(b) updates two columns of the same row
     * in one expression.
     */
    public EMM_MaterialDocument setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Returns this after writing, so it can be chained with the other setters on the same bound
     * row.
     */
    public EMM_MaterialDocument setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * Read-only here: only a getter is declared for Assessment, and it is typed as a String.
     */
    public String getAssessment() throws Throwable {
        return value_String(Assessment);
    }
    
    /**
     * Read-only Long column; no setter is declared for AssetCardSOID, while AssetID below has both
     * accessors.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    /**
     * Writes AssetID only; AssetCardSOID is a separate column and is left unchanged.
     */
    public EMM_MaterialDocument setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    /**
     * Read-only int column; no setter is declared for AutoCreate in this class.
     */
    public int getAutoCreate() throws Throwable {
        return value_Int(AutoCreate);
    }
    
    /**
     * Read-only BigDecimal column; BaseMoney has no setter here, unlike Money and LocalMoney.
     */
    public BigDecimal getBaseMoney() throws Throwable {
        return value_BigDecimal(BaseMoney);
    }
    
    /**
     * BaseQuantity is its own BigDecimal column; nothing in this class derives it from Quantity or
     * BusinessQuantity, so each must be set separately.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * Writes only BaseQuantity; Quantity and BusinessQuantity keep their values.
     */
    public EMM_MaterialDocument setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitDenominator and BaseUnitNumerator are two independent int columns; no accessor here
     * computes with them or checks the denominator against zero.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    /**
     * Writes only the denominator; changing the numerator-to-denominator ratio takes a second call
     * to setBaseUnitNumerator.
     */
    public EMM_MaterialDocument setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Long column separate from UnitID; setting one leaves the other as it was.
     */
    public EMM_MaterialDocument setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    /**
     * Writes only the numerator column; pair it with setBaseUnitDenominator when both parts
     * change.
     */
    public EMM_MaterialDocument setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * BatchCode is a String column; FromBatchCode is a distinct column with its own accessors.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_MaterialDocument setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * Long column, separate from the String BatchCode; neither accessor updates the other.
     */
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public EMM_MaterialDocument setBatchCodeBillID(Long value) throws Throwable {
        valueByColumnName(BatchCodeBillID, value);
        return this;
    }
    
    /**
     * Write-only in this class: BatchCodeType takes an int and has no getter declared here.
     */
    public EMM_MaterialDocument setBatchCodeType(int value) throws Throwable {
        valueByColumnName(BatchCodeType, value);
        return this;
    }
    
    /**
     * The only accessor here typed as Timestamp; date-like columns such as PostingDate,
     * DocumentDate, ShelfLifeDate and DateOfManufacture are read as Long instead.
     */
    public Timestamp getBatchLastGRGITime() throws Throwable {
        return value_Timestamp(BatchLastGRGITime);
    }
    
    /**
     * String column with a matching setter below.
     */
    public String getBillofLadingNo() throws Throwable {
        return value_String(BillofLadingNo);
    }
    
    public EMM_MaterialDocument setBillofLadingNo(String value) throws Throwable {
        valueByColumnName(BillofLadingNo, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_MaterialDocument setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * BusinessQuantity is a BigDecimal column of its own, independent of Quantity and
     * BaseQuantity.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_MaterialDocument setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    /**
     * Read-only String column; no setter for BusinessTypeDtl is declared here.
     */
    public String getBusinessTypeDtl() throws Throwable {
        return value_String(BusinessTypeDtl);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_MaterialDocument setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * ClientID is read and written as a Long like the other ID columns.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EMM_MaterialDocument setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Writes CommitItemID, not CommitmentItemID; a value set here is not what getCommitmentItemID
     * returns, since that getter reads the other column.
     */
    public EMM_MaterialDocument setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    /**
     * Reads CommitmentItemID, for which no setter is declared; the similarly named setCommitItemID
     * writes a different column.
     */
    public Long getCommitmentItemID() throws Throwable {
        return value_Long(CommitmentItemID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_MaterialDocument setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Write-only BigDecimal column; no getter for ConsignmentPrice is declared here.
     */
    public EMM_MaterialDocument setConsignmentPrice(BigDecimal value) throws Throwable {
        valueByColumnName(ConsignmentPrice, value);
        return this;
    }
    
    /**
     * ConsumptionIndicator and ConsumptionPosting are separate String columns, each with its own
     * getter and setter.
     */
    public String getConsumptionIndicator() throws Throwable {
        return value_String(ConsumptionIndicator);
    }
    
    public EMM_MaterialDocument setConsumptionIndicator(String value) throws Throwable {
        valueByColumnName(ConsumptionIndicator, value);
        return this;
    }
    
    public String getConsumptionPosting() throws Throwable {
        return value_String(ConsumptionPosting);
    }
    
    public EMM_MaterialDocument setConsumptionPosting(String value) throws Throwable {
        valueByColumnName(ConsumptionPosting, value);
        return this;
    }
    
    /**
     * Long column with a matching setter; chained setters can fill it together with the other
     * account assignment IDs.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_MaterialDocument setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * CurrencyID is a Long column; the amount columns such as Money and LocalMoney are stored
     * separately and are not converted here.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_MaterialDocument setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public EMM_MaterialDocument setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * DataBillKey is a String column with getter and setter, distinct from SrcFormKey.
     */
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    public EMM_MaterialDocument setDataBillKey(String value) throws Throwable {
        valueByColumnName(DataBillKey, value);
        return this;
    }
    
    /**
     * Read as Long rather than as a Timestamp, matching the setter's Long parameter.
     */
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    public EMM_MaterialDocument setDateOfManufacture(Long value) throws Throwable {
        valueByColumnName(DateOfManufacture, value);
        return this;
    }
    
    /**
     * DeliveryCost and LocalDeliveryCost are independent BigDecimal columns; setting one leaves
     * the other unchanged.
     */
    public BigDecimal getDeliveryCost() throws Throwable {
        return value_BigDecimal(DeliveryCost);
    }
    
    public EMM_MaterialDocument setDeliveryCost(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveryCost, value);
        return this;
    }
    
    /**
     * DeliveryNo is a String column, unlike ReferenceDocNo and OrderNo, which are read as Long.
     */
    public String getDeliveryNo() throws Throwable {
        return value_String(DeliveryNo);
    }
    
    public EMM_MaterialDocument setDeliveryNo(String value) throws Throwable {
        valueByColumnName(DeliveryNo, value);
        return this;
    }
    
    /**
     * Direction is read as an int; RevaluationDirection is a separate int column.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EMM_MaterialDocument setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Read-only Long column; no setter for DivisionID is declared in this class.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * DocumentDate is held as a Long, the same type its setter accepts.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_MaterialDocument setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * DocumentNumber is a String column with a matching setter.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_MaterialDocument setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * DynIdentityID (Long) and DynIdentityIDItemKey (String) are separate columns, set by separate
     * calls.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public EMM_MaterialDocument setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    public String getDynIdentityIDItemKey() throws Throwable {
        return value_String(DynIdentityIDItemKey);
    }
    
    public EMM_MaterialDocument setDynIdentityIDItemKey(String value) throws Throwable {
        valueByColumnName(DynIdentityIDItemKey, value);
        return this;
    }
    
    /**
     * Long column with matching setter; it does not touch OrderNo or OrderCategory.
     */
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public EMM_MaterialDocument setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three independent int columns; setting
     * year and period does not fill FiscalYearPeriod, which needs its own call.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EMM_MaterialDocument setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Writes only FiscalYear; FiscalYearPeriod keeps its old value until setFiscalYearPeriod is
     * called.
     */
    public EMM_MaterialDocument setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    /**
     * Writes the combined column only; FiscalYear and FiscalPeriod are not split out of it here.
     */
    public EMM_MaterialDocument setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * FromBatchCode is separate from BatchCode; the From columns pair with their plain
     * counterparts but are read and written independently.
     */
    public String getFromBatchCode() throws Throwable {
        return value_String(FromBatchCode);
    }
    
    public EMM_MaterialDocument setFromBatchCode(String value) throws Throwable {
        valueByColumnName(FromBatchCode, value);
        return this;
    }
    
    /**
     * FromMaterialID is distinct from MaterialID; neither accessor copies into the other.
     */
    public Long getFromMaterialID() throws Throwable {
        return value_Long(FromMaterialID);
    }
    
    public EMM_MaterialDocument setFromMaterialID(Long value) throws Throwable {
        valueByColumnName(FromMaterialID, value);
        return this;
    }
    
    /**
     * FromPlantID is a separate Long column from PlantID.
     */
    public Long getFromPlantID() throws Throwable {
        return value_Long(FromPlantID);
    }
    
    public EMM_MaterialDocument setFromPlantID(Long value) throws Throwable {
        valueByColumnName(FromPlantID, value);
        return this;
    }
    
    /**
     * FromStorageLocationID is a separate Long column from StorageLocationID.
     */
    public Long getFromStorageLocationID() throws Throwable {
        return value_Long(FromStorageLocationID);
    }
    
    public EMM_MaterialDocument setFromStorageLocationID(Long value) throws Throwable {
        valueByColumnName(FromStorageLocationID, value);
        return this;
    }
    
    /**
     * FromStoragePointID is a separate Long column from StoragePointID.
     */
    public Long getFromStoragePointID() throws Throwable {
        return value_Long(FromStoragePointID);
    }
    
    public EMM_MaterialDocument setFromStoragePointID(Long value) throws Throwable {
        valueByColumnName(FromStoragePointID, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for FunctionScopeID is declared here.
     */
    public EMM_MaterialDocument setFunctionScopeID(Long value) throws Throwable {
        valueByColumnName(FunctionScopeID, value);
        return this;
    }
    
    /**
     * FundCenterID and FundID are separate Long columns with their own accessors.
     */
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public EMM_MaterialDocument setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public EMM_MaterialDocument setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    /**
     * GLAccountID is a Long column with a matching setter.
     */
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_MaterialDocument setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * Write-only column taking a String; no getter for GRBlockedStock is declared here.
     */
    public EMM_MaterialDocument setGRBlockedStock(String value) throws Throwable {
        valueByColumnName(GRBlockedStock, value);
        return this;
    }
    
    /**
     * Read-only; GlobalValuationTypeID is a different column from ValuationTypeID, which has both
     * accessors.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * Read as an int, the same type its setter takes.
     */
    public int getGoodsMovementIndicator_NODB() throws Throwable {
        return value_Int(GoodsMovementIndicator_NODB);
    }
    
    public EMM_MaterialDocument setGoodsMovementIndicator_NODB(int value) throws Throwable {
        valueByColumnName(GoodsMovementIndicator_NODB, value);
        return this;
    }
    
    /**
     * IdentityID (Long) and IdentityIDItemKey (String) are separate columns written by separate
     * setters.
     */
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_MaterialDocument setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    public String getIdentityIDItemKey() throws Throwable {
        return value_String(IdentityIDItemKey);
    }
    
    public EMM_MaterialDocument setIdentityIDItemKey(String value) throws Throwable {
        valueByColumnName(IdentityIDItemKey, value);
        return this;
    }
    
    /**
     * InspectionGenerateMsegType is a String column with a matching setter.
     */
    public String getInspectionGenerateMsegType() throws Throwable {
        return value_String(InspectionGenerateMsegType);
    }
    
    public EMM_MaterialDocument setInspectionGenerateMsegType(String value) throws Throwable {
        valueByColumnName(InspectionGenerateMsegType, value);
        return this;
    }
    
    /**
     * InspectionLotID has both accessors, while InspectionLotSOID further down is read-only.
     */
    public Long getInspectionLotID() throws Throwable {
        return value_Long(InspectionLotID);
    }
    
    public EMM_MaterialDocument setInspectionLotID(Long value) throws Throwable {
        valueByColumnName(InspectionLotID, value);
        return this;
    }
    
    /**
     * InspectionLotPostingType is a String column with getter and setter.
     */
    public String getInspectionLotPostingType() throws Throwable {
        return value_String(InspectionLotPostingType);
    }
    
    public EMM_MaterialDocument setInspectionLotPostingType(String value) throws Throwable {
        valueByColumnName(InspectionLotPostingType, value);
        return this;
    }
    
    /**
     * Read-only Long column; no setter for InspectionLotSOID is declared here.
     */
    public Long getInspectionLotSOID() throws Throwable {
        return value_Long(InspectionLotSOID);
    }
    
    /**
     * IsAllowReverse is read and written as an int.
     */
    public int getIsAllowReverse() throws Throwable {
        return value_Int(IsAllowReverse);
    }
    
    public EMM_MaterialDocument setIsAllowReverse(int value) throws Throwable {
        valueByColumnName(IsAllowReverse, value);
        return this;
    }
    
    /**
     * Write-only int column; no getter for IsBatchRestricted is declared here.
     */
    public EMM_MaterialDocument setIsBatchRestricted(int value) throws Throwable {
        valueByColumnName(IsBatchRestricted, value);
        return this;
    }
    
    /**
     * Read-only int column; no setter for IsCoProduct is declared in this class.
     */
    public int getIsCoProduct() throws Throwable {
        return value_Int(IsCoProduct);
    }
    
    /**
     * Reads IsDeemedSale; setIsDeemedSales below writes a different column, so a value set there
     * is not returned here.
     */
    public int getIsDeemedSale() throws Throwable {
        return value_Int(IsDeemedSale);
    }
    
    /**
     * Reads IsDeemedSales, the column that setIsDeemedSales writes.
     */
    public int getIsDeemedSales() throws Throwable {
        return value_Int(IsDeemedSales);
    }
    
    public EMM_MaterialDocument setIsDeemedSales(int value) throws Throwable {
        valueByColumnName(IsDeemedSales, value);
        return this;
    }
    
    /**
     * IsDeliveryCompleted is an int column with getter and setter.
     */
    public int getIsDeliveryCompleted() throws Throwable {
        return value_Int(IsDeliveryCompleted);
    }
    
    public EMM_MaterialDocument setIsDeliveryCompleted(int value) throws Throwable {
        valueByColumnName(IsDeliveryCompleted, value);
        return this;
    }
    
    /**
     * IsFinalIssue is an int column with getter and setter.
     */
    public int getIsFinalIssue() throws Throwable {
        return value_Int(IsFinalIssue);
    }
    
    public EMM_MaterialDocument setIsFinalIssue(int value) throws Throwable {
        valueByColumnName(IsFinalIssue, value);
        return this;
    }
    
    /**
     * IsFromMSEG is an int column with getter and setter.
     */
    public int getIsFromMSEG() throws Throwable {
        return value_Int(IsFromMSEG);
    }
    
    public EMM_MaterialDocument setIsFromMSEG(int value) throws Throwable {
        valueByColumnName(IsFromMSEG, value);
        return this;
    }
    
    /**
     * Write-only int column; no getter for IsFromReservation is declared here.
     */
    public EMM_MaterialDocument setIsFromReservation(int value) throws Throwable {
        valueByColumnName(IsFromReservation, value);
        return this;
    }
    
    /**
     * Read-only int column; no setter for IsFromReverse is declared here.
     */
    public int getIsFromReverse() throws Throwable {
        return value_Int(IsFromReverse);
    }
    
    /**
     * Read-only; IsMBSHideShow is a different column from IsMBSTHide, which has both accessors.
     */
    public int getIsMBSHideShow() throws Throwable {
        return value_Int(IsMBSHideShow);
    }
    
    /**
     * Reads IsMBSTHide, the column setIsMBSTHide writes.
     */
    public int getIsMBSTHide() throws Throwable {
        return value_Int(IsMBSTHide);
    }
    
    public EMM_MaterialDocument setIsMBSTHide(int value) throws Throwable {
        valueByColumnName(IsMBSTHide, value);
        return this;
    }
    
    /**
     * IsMaintenanceOrder is an int column with getter and setter.
     */
    public int getIsMaintenanceOrder() throws Throwable {
        return value_Int(IsMaintenanceOrder);
    }
    
    public EMM_MaterialDocument setIsMaintenanceOrder(int value) throws Throwable {
        valueByColumnName(IsMaintenanceOrder, value);
        return this;
    }
    
    /**
     * Write-only int column; no getter for IsNoStock is declared here.
     */
    public EMM_MaterialDocument setIsNoStock(int value) throws Throwable {
        valueByColumnName(IsNoStock, value);
        return this;
    }
    
    /**
     * Read-only int column; no setter for IsOutsideThePlan is declared here.
     */
    public int getIsOutsideThePlan() throws Throwable {
        return value_Int(IsOutsideThePlan);
    }
    
    /**
     * Reads IsQuantityUpdate; getIsUpdateQuantity further down reads a different column.
     */
    public int getIsQuantityUpdate() throws Throwable {
        return value_Int(IsQuantityUpdate);
    }
    
    public EMM_MaterialDocument setIsQuantityUpdate(int value) throws Throwable {
        valueByColumnName(IsQuantityUpdate, value);
        return this;
    }
    
    /**
     * IsReturnItem is an int column with getter and setter.
     */
    public int getIsReturnItem() throws Throwable {
        return value_Int(IsReturnItem);
    }
    
    public EMM_MaterialDocument setIsReturnItem(int value) throws Throwable {
        valueByColumnName(IsReturnItem, value);
        return this;
    }
    
    /**
     * Write-only int column; no getter for IsReversalMoveType is declared here.
     */
    public EMM_MaterialDocument setIsReversalMoveType(int value) throws Throwable {
        valueByColumnName(IsReversalMoveType, value);
        return this;
    }
    
    /**
     * IsReversed has both accessors, separate from IsFromReverse and IsReversalMoveType.
     */
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public EMM_MaterialDocument setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    /**
     * IsSettleK is an int column with getter and setter.
     */
    public int getIsSettleK() throws Throwable {
        return value_Int(IsSettleK);
    }
    
    public EMM_MaterialDocument setIsSettleK(int value) throws Throwable {
        valueByColumnName(IsSettleK, value);
        return this;
    }
    
    /**
     * Write-only int column; no getter for IsSuggestZeroLines is declared here.
     */
    public EMM_MaterialDocument setIsSuggestZeroLines(int value) throws Throwable {
        valueByColumnName(IsSuggestZeroLines, value);
        return this;
    }
    
    /**
     * Reads IsUpdateQuantity, which has no setter here; setIsQuantityUpdate writes a different
     * column.
     */
    public int getIsUpdateQuantity() throws Throwable {
        return value_Int(IsUpdateQuantity);
    }
    
    /**
     * Write-only; IsUpdateTotalConsumption and IsUpdateUnplanConsumption are separate columns with
     * separate setters.
     */
    public EMM_MaterialDocument setIsUpdateTotalConsumption(int value) throws Throwable {
        valueByColumnName(IsUpdateTotalConsumption, value);
        return this;
    }
    
    public EMM_MaterialDocument setIsUpdateUnplanConsumption(int value) throws Throwable {
        valueByColumnName(IsUpdateUnplanConsumption, value);
        return this;
    }
    
    /**
     * IsValueUpdate is an int column independent of IsQuantityUpdate.
     */
    public int getIsValueUpdate() throws Throwable {
        return value_Int(IsValueUpdate);
    }
    
    public EMM_MaterialDocument setIsValueUpdate(int value) throws Throwable {
        valueByColumnName(IsValueUpdate, value);
        return this;
    }
    
    /**
     * LocalDeliveryCost is stored apart from DeliveryCost; no conversion between them happens
     * here.
     */
    public BigDecimal getLocalDeliveryCost() throws Throwable {
        return value_BigDecimal(LocalDeliveryCost);
    }
    
    public EMM_MaterialDocument setLocalDeliveryCost(BigDecimal value) throws Throwable {
        valueByColumnName(LocalDeliveryCost, value);
        return this;
    }
    
    /**
     * LocalMoney and Money are separate BigDecimal columns; each must be written by its own
     * setter.
     */
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    public EMM_MaterialDocument setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    /**
     * MapKey is a String column with a matching setter.
     */
    public String getMapKey() throws Throwable {
        return value_String(MapKey);
    }
    
    public EMM_MaterialDocument setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    /**
     * MaterialID has both accessors and is distinct from FromMaterialID.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_MaterialDocument setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Write-only String column; no getter for MaterialSlip is declared here.
     */
    public EMM_MaterialDocument setMaterialSlip(String value) throws Throwable {
        valueByColumnName(MaterialSlip, value);
        return this;
    }
    
    /**
     * MaterialTypeID is a Long column with a matching setter.
     */
    public Long getMaterialTypeID() throws Throwable {
        return value_Long(MaterialTypeID);
    }
    
    public EMM_MaterialDocument setMaterialTypeID(Long value) throws Throwable {
        valueByColumnName(MaterialTypeID, value);
        return this;
    }
    
    /**
     * Money is one of several amount columns; BaseMoney, LocalMoney and Money561 are stored
     * separately.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_MaterialDocument setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Read-only BigDecimal column; no setter for Money561 is declared here.
     */
    public BigDecimal getMoney561() throws Throwable {
        return value_BigDecimal(Money561);
    }
    
    /**
     * MoveTypeID is a Long column with a matching setter.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EMM_MaterialDocument setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * MovementIndicator is a String column, independent of GoodsMovementIndicator_NODB, which is
     * an int.
     */
    public String getMovementIndicator() throws Throwable {
        return value_String(MovementIndicator);
    }
    
    public EMM_MaterialDocument setMovementIndicator(String value) throws Throwable {
        valueByColumnName(MovementIndicator, value);
        return this;
    }
    
    /**
     * NetworkID is a Long column with a matching setter.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_MaterialDocument setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * Write-only; Notes and NotesDtl are two separate String columns.
     */
    public EMM_MaterialDocument setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public EMM_MaterialDocument setNotesDtl(String value) throws Throwable {
        valueByColumnName(NotesDtl, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID delegates here, so this is the value the entity reports as
     * its primary key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column of the bound row; primaryID reads the same column through getOID.
     */
    public EMM_MaterialDocument setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are independent int columns; nothing here
     * derives one from the other or from the base unit pair.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EMM_MaterialDocument setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EMM_MaterialDocument setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OrderCategory is a String column with a matching setter.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_MaterialDocument setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderNo is read as a Long; the related OrderNoItemKey is a String with only a setter.
     */
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_MaterialDocument setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    /**
     * Write-only String column; no getter for OrderNoItemKey is declared here.
     */
    public EMM_MaterialDocument setOrderNoItemKey(String value) throws Throwable {
        valueByColumnName(OrderNoItemKey, value);
        return this;
    }
    
    /**
     * OverGIQuantity1 through OverGIQuantity4 are four separate BigDecimal columns, each with its
     * own getter and setter.
     */
    public BigDecimal getOverGIQuantity1() throws Throwable {
        return value_BigDecimal(OverGIQuantity1);
    }
    
    public EMM_MaterialDocument setOverGIQuantity1(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity1, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity2() throws Throwable {
        return value_BigDecimal(OverGIQuantity2);
    }
    
    public EMM_MaterialDocument setOverGIQuantity2(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity2, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity3() throws Throwable {
        return value_BigDecimal(OverGIQuantity3);
    }
    
    public EMM_MaterialDocument setOverGIQuantity3(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity3, value);
        return this;
    }
    
    public BigDecimal getOverGIQuantity4() throws Throwable {
        return value_BigDecimal(OverGIQuantity4);
    }
    
    public EMM_MaterialDocument setOverGIQuantity4(BigDecimal value) throws Throwable {
        valueByColumnName(OverGIQuantity4, value);
        return this;
    }
    
    /**
     * OverPushGRQuantity105, 109, 122 and 124 are four separate BigDecimal columns, each read and
     * written on its own.
     */
    public BigDecimal getOverPushGRQuantity105() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity105);
    }
    
    public EMM_MaterialDocument setOverPushGRQuantity105(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity105, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity109() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity109);
    }
    
    public EMM_MaterialDocument setOverPushGRQuantity109(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity109, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity122() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity122);
    }
    
    public EMM_MaterialDocument setOverPushGRQuantity122(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity122, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity124() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity124);
    }
    
    public EMM_MaterialDocument setOverPushGRQuantity124(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity124, value);
        return this;
    }
    
    /**
     * OverWriteoffQuantity102 is a BigDecimal column with getter and setter.
     */
    public BigDecimal getOverWriteoffQuantity102() throws Throwable {
        return value_BigDecimal(OverWriteoffQuantity102);
    }
    
    public EMM_MaterialDocument setOverWriteoffQuantity102(BigDecimal value) throws Throwable {
        valueByColumnName(OverWriteoffQuantity102, value);
        return this;
    }
    
    /**
     * Read-only BigDecimal column; no setter for PPOrderQuantity is declared here.
     */
    public BigDecimal getPPOrderQuantity() throws Throwable {
        return value_BigDecimal(PPOrderQuantity);
    }
    
    /**
     * PartnerBusinessAreaID is separate from BusinessAreaID, and PartnerProfitCenterID from
     * ProfitCenterID.
     */
    public Long getPartnerBusinessAreaID() throws Throwable {
        return value_Long(PartnerBusinessAreaID);
    }
    
    public EMM_MaterialDocument setPartnerBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(PartnerBusinessAreaID, value);
        return this;
    }
    
    public Long getPartnerProfitCenterID() throws Throwable {
        return value_Long(PartnerProfitCenterID);
    }
    
    public EMM_MaterialDocument setPartnerProfitCenterID(Long value) throws Throwable {
        valueByColumnName(PartnerProfitCenterID, value);
        return this;
    }
    
    /**
     * PlantID has both accessors and is distinct from FromPlantID.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_MaterialDocument setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is held as a Long, the type its setter takes.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EMM_MaterialDocument setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * PreMSEGBillDtlID and PreMSEGBillID are separate Long columns set by separate calls.
     */
    public Long getPreMSEGBillDtlID() throws Throwable {
        return value_Long(PreMSEGBillDtlID);
    }
    
    public EMM_MaterialDocument setPreMSEGBillDtlID(Long value) throws Throwable {
        valueByColumnName(PreMSEGBillDtlID, value);
        return this;
    }
    
    public Long getPreMSEGBillID() throws Throwable {
        return value_Long(PreMSEGBillID);
    }
    
    public EMM_MaterialDocument setPreMSEGBillID(Long value) throws Throwable {
        valueByColumnName(PreMSEGBillID, value);
        return this;
    }
    
    /**
     * Write-only; PreviousStockQuantity and PreviousStockValue are two separate BigDecimal columns
     * with no getters here.
     */
    public EMM_MaterialDocument setPreviousStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockQuantity, value);
        return this;
    }
    
    public EMM_MaterialDocument setPreviousStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockValue, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for ProductCostCollectorID is declared here.
     */
    public EMM_MaterialDocument setProductCostCollectorID(Long value) throws Throwable {
        valueByColumnName(ProductCostCollectorID, value);
        return this;
    }
    
    /**
     * ProfitCenterID is a Long column with a matching setter.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_MaterialDocument setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * ProfitSegmentSOID is a Long column with a matching setter.
     */
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    public EMM_MaterialDocument setProfitSegmentSOID(Long value) throws Throwable {
        valueByColumnName(ProfitSegmentSOID, value);
        return this;
    }
    
    /**
     * Quantity is stored apart from BaseQuantity and BusinessQuantity; setting it does not
     * recompute them.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_MaterialDocument setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for Reason4MovementID is declared here.
     */
    public EMM_MaterialDocument setReason4MovementID(Long value) throws Throwable {
        valueByColumnName(Reason4MovementID, value);
        return this;
    }
    
    /**
     * ReceiptIndicator is a String column with a matching setter.
     */
    public String getReceiptIndicator() throws Throwable {
        return value_String(ReceiptIndicator);
    }
    
    public EMM_MaterialDocument setReceiptIndicator(String value) throws Throwable {
        valueByColumnName(ReceiptIndicator, value);
        return this;
    }
    
    /**
     * ReferenceDocNo is read as a Long, unlike DeliveryNo and DocumentNumber, which are Strings.
     */
    public Long getReferenceDocNo() throws Throwable {
        return value_Long(ReferenceDocNo);
    }
    
    public EMM_MaterialDocument setReferenceDocNo(Long value) throws Throwable {
        valueByColumnName(ReferenceDocNo, value);
        return this;
    }
    
    /**
     * Read-only Long column; no setter for ReferenceID is declared here.
     */
    public Long getReferenceID() throws Throwable {
        return value_Long(ReferenceID);
    }
    
    /**
     * ReturnedQuantity is a BigDecimal column with a matching setter.
     */
    public BigDecimal getReturnedQuantity() throws Throwable {
        return value_BigDecimal(ReturnedQuantity);
    }
    
    public EMM_MaterialDocument setReturnedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReturnedQuantity, value);
        return this;
    }
    
    /**
     * RevaluationDirection is an int column separate from Direction; RevaluationMoney holds the
     * matching amount.
     */
    public int getRevaluationDirection() throws Throwable {
        return value_Int(RevaluationDirection);
    }
    
    public EMM_MaterialDocument setRevaluationDirection(int value) throws Throwable {
        valueByColumnName(RevaluationDirection, value);
        return this;
    }
    
    public BigDecimal getRevaluationMoney() throws Throwable {
        return value_BigDecimal(RevaluationMoney);
    }
    
    public EMM_MaterialDocument setRevaluationMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluationMoney, value);
        return this;
    }
    
    /**
     * Read-only int column; no setter for SelectRow_NODB is declared here.
     */
    public int getSelectRow_NODB() throws Throwable {
        return value_Int(SelectRow_NODB);
    }
    
    /**
     * Sequence is its own int column; SrcSequence is written separately by setSrcSequence.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_MaterialDocument setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * ShelfLifeDate is held as a Long, the type its setter takes.
     */
    public Long getShelfLifeDate() throws Throwable {
        return value_Long(ShelfLifeDate);
    }
    
    public EMM_MaterialDocument setShelfLifeDate(Long value) throws Throwable {
        valueByColumnName(ShelfLifeDate, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for ShipToPartyID is declared here.
     */
    public EMM_MaterialDocument setShipToPartyID(Long value) throws Throwable {
        valueByColumnName(ShipToPartyID, value);
        return this;
    }
    
    /**
     * ShortText is a String column with a matching setter.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_MaterialDocument setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * Read-only; SourceMaterialDocumentOID is a different column from SrcMaterialDocumentOID.
     */
    public Long getSourceMaterialDocumentOID() throws Throwable {
        return value_Long(SourceMaterialDocumentOID);
    }
    
    /**
     * SpecialIdentity is a String column with a matching setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_MaterialDocument setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * SrcAllocateBillDtlID and SrcAllocateBillID have both accessors; SrcAllocateDtlOID and
     * SrcAllocateSOID are read-only.
     */
    public Long getSrcAllocateBillDtlID() throws Throwable {
        return value_Long(SrcAllocateBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcAllocateBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcAllocateBillDtlID, value);
        return this;
    }
    
    public Long getSrcAllocateBillID() throws Throwable {
        return value_Long(SrcAllocateBillID);
    }
    
    public EMM_MaterialDocument setSrcAllocateBillID(Long value) throws Throwable {
        valueByColumnName(SrcAllocateBillID, value);
        return this;
    }
    
    public Long getSrcAllocateDtlOID() throws Throwable {
        return value_Long(SrcAllocateDtlOID);
    }
    
    public Long getSrcAllocateSOID() throws Throwable {
        return value_Long(SrcAllocateSOID);
    }
    
    /**
     * Read-only Long column; no setter for SrcBOMDtlOID is declared here.
     */
    public Long getSrcBOMDtlOID() throws Throwable {
        return value_Long(SrcBOMDtlOID);
    }
    
    /**
     * SrcFormKey is a String column with a matching setter, distinct from DataBillKey.
     */
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public EMM_MaterialDocument setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    /**
     * SrcGRBillDtlID and SrcGRBillID are separate Long columns, each with getter and setter.
     */
    public Long getSrcGRBillDtlID() throws Throwable {
        return value_Long(SrcGRBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcGRBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcGRBillDtlID, value);
        return this;
    }
    
    public Long getSrcGRBillID() throws Throwable {
        return value_Long(SrcGRBillID);
    }
    
    public EMM_MaterialDocument setSrcGRBillID(Long value) throws Throwable {
        valueByColumnName(SrcGRBillID, value);
        return this;
    }
    
    /**
     * SrcInboundDeliveryBillDtlID and SrcInboundDeliveryBillID can be set;
     * SrcInboundDeliveryDtlOID and SrcInboundDeliverySOID are read-only.
     */
    public Long getSrcInboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcInboundDeliveryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcInboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcInboundDeliveryBillID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillID);
    }
    
    public EMM_MaterialDocument setSrcInboundDeliveryBillID(Long value) throws Throwable {
        valueByColumnName(SrcInboundDeliveryBillID, value);
        return this;
    }
    
    public Long getSrcInboundDeliveryDtlOID() throws Throwable {
        return value_Long(SrcInboundDeliveryDtlOID);
    }
    
    public Long getSrcInboundDeliverySOID() throws Throwable {
        return value_Long(SrcInboundDeliverySOID);
    }
    
    /**
     * SrcLRPBillDtlID and SrcLRPBillID have setters; SrcLRPOID is read-only.
     */
    public Long getSrcLRPBillDtlID() throws Throwable {
        return value_Long(SrcLRPBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcLRPBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcLRPBillDtlID, value);
        return this;
    }
    
    public Long getSrcLRPBillID() throws Throwable {
        return value_Long(SrcLRPBillID);
    }
    
    public EMM_MaterialDocument setSrcLRPBillID(Long value) throws Throwable {
        valueByColumnName(SrcLRPBillID, value);
        return this;
    }
    
    public Long getSrcLRPOID() throws Throwable {
        return value_Long(SrcLRPOID);
    }
    
    /**
     * SrcMSEGBillDtlID, SrcMSEGBillID and SrcMSEGSOID have getters only in this class.
     */
    public Long getSrcMSEGBillDtlID() throws Throwable {
        return value_Long(SrcMSEGBillDtlID);
    }
    
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public Long getSrcMSEGSOID() throws Throwable {
        return value_Long(SrcMSEGSOID);
    }
    
    /**
     * SrcMaintenanceBillID and SrcMaintenanceBillIDtlID are separate Long columns with getters and
     * setters.
     */
    public Long getSrcMaintenanceBillID() throws Throwable {
        return value_Long(SrcMaintenanceBillID);
    }
    
    public EMM_MaterialDocument setSrcMaintenanceBillID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceBillID, value);
        return this;
    }
    
    public Long getSrcMaintenanceBillIDtlID() throws Throwable {
        return value_Long(SrcMaintenanceBillIDtlID);
    }
    
    public EMM_MaterialDocument setSrcMaintenanceBillIDtlID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceBillIDtlID, value);
        return this;
    }
    
    /**
     * Read-only; SrcMaterialDocumentOID is distinct from SourceMaterialDocumentOID.
     */
    public Long getSrcMaterialDocumentOID() throws Throwable {
        return value_Long(SrcMaterialDocumentOID);
    }
    
    /**
     * SrcOID is a Long column with getter and setter, separate from SrcSOID.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EMM_MaterialDocument setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    /**
     * SrcOutboundDeliveryBillDtlID and SrcOutboundDeliveryBillID can be set;
     * SrcOutboundDeliveryDtlOID and SrcOutboundDeliverySOID are read-only.
     */
    public Long getSrcOutboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcOutboundDeliveryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcOutboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryBillID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillID);
    }
    
    public EMM_MaterialDocument setSrcOutboundDeliveryBillID(Long value) throws Throwable {
        valueByColumnName(SrcOutboundDeliveryBillID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryDtlOID() throws Throwable {
        return value_Long(SrcOutboundDeliveryDtlOID);
    }
    
    public Long getSrcOutboundDeliverySOID() throws Throwable {
        return value_Long(SrcOutboundDeliverySOID);
    }
    
    /**
     * SrcPOBillDtlID and SrcPOBillID are separate Long columns with getters and setters.
     */
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcPOBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public EMM_MaterialDocument setSrcPOBillID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillID, value);
        return this;
    }
    
    /**
     * SrcPOConfirmBillDtlID is a Long column with getter and setter.
     */
    public Long getSrcPOConfirmBillDtlID() throws Throwable {
        return value_Long(SrcPOConfirmBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcPOConfirmBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOConfirmBillDtlID, value);
        return this;
    }
    
    /**
     * SrcPOItemNo is read and written as an int, whereas setSrcSaleOrderItemNo takes a Long.
     */
    public int getSrcPOItemNo() throws Throwable {
        return value_Int(SrcPOItemNo);
    }
    
    public EMM_MaterialDocument setSrcPOItemNo(int value) throws Throwable {
        valueByColumnName(SrcPOItemNo, value);
        return this;
    }
    
    /**
     * Read-only Long column; no setter for SrcPOServiceDtlID is declared here.
     */
    public Long getSrcPOServiceDtlID() throws Throwable {
        return value_Long(SrcPOServiceDtlID);
    }
    
    /**
     * SrcPOSubBillDtlID has both accessors, while SrcPOSubDtlOID is read-only.
     */
    public Long getSrcPOSubBillDtlID() throws Throwable {
        return value_Long(SrcPOSubBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcPOSubBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOSubBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOSubDtlOID() throws Throwable {
        return value_Long(SrcPOSubDtlOID);
    }
    
    /**
     * SrcPPOrderBOMBillDtlID and SrcPPOrderBillID are separate Long columns with getters and
     * setters.
     */
    public Long getSrcPPOrderBOMBillDtlID() throws Throwable {
        return value_Long(SrcPPOrderBOMBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcPPOrderBOMBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBOMBillDtlID, value);
        return this;
    }
    
    public Long getSrcPPOrderBillID() throws Throwable {
        return value_Long(SrcPPOrderBillID);
    }
    
    public EMM_MaterialDocument setSrcPPOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcPPOrderBillID, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for SrcPPProcessConfirmBillID is declared here.
     */
    public EMM_MaterialDocument setSrcPPProcessConfirmBillID(Long value) throws Throwable {
        valueByColumnName(SrcPPProcessConfirmBillID, value);
        return this;
    }
    
    /**
     * Write-only; SrcPhysicalInventoryBillDtlID and SrcPhysicalInventoryBillID are separate
     * columns without getters here.
     */
    public EMM_MaterialDocument setSrcPhysicalInventoryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPhysicalInventoryBillDtlID, value);
        return this;
    }
    
    public EMM_MaterialDocument setSrcPhysicalInventoryBillID(Long value) throws Throwable {
        valueByColumnName(SrcPhysicalInventoryBillID, value);
        return this;
    }
    
    /**
     * SrcPickingListBillDtlID has both accessors; SrcPickingListDtlOID is read-only.
     */
    public Long getSrcPickingListBillDtlID() throws Throwable {
        return value_Long(SrcPickingListBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcPickingListBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPickingListBillDtlID, value);
        return this;
    }
    
    public Long getSrcPickingListDtlOID() throws Throwable {
        return value_Long(SrcPickingListDtlOID);
    }
    
    /**
     * SrcProductionOrderBOMOID and SrcProductionOrderSOID are read-only Long columns.
     */
    public Long getSrcProductionOrderBOMOID() throws Throwable {
        return value_Long(SrcProductionOrderBOMOID);
    }
    
    public Long getSrcProductionOrderSOID() throws Throwable {
        return value_Long(SrcProductionOrderSOID);
    }
    
    /**
     * SrcPurchaseOrderDtlOID and SrcPurchaseOrderSOID are read-only; SrcPurchaseOrderNo is a
     * String with both accessors.
     */
    public Long getSrcPurchaseOrderDtlOID() throws Throwable {
        return value_Long(SrcPurchaseOrderDtlOID);
    }
    
    public String getSrcPurchaseOrderNo() throws Throwable {
        return value_String(SrcPurchaseOrderNo);
    }
    
    public EMM_MaterialDocument setSrcPurchaseOrderNo(String value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderNo, value);
        return this;
    }
    
    public Long getSrcPurchaseOrderSOID() throws Throwable {
        return value_Long(SrcPurchaseOrderSOID);
    }
    
    /**
     * SrcReservationBillDtlID has both accessors, while SrcReservationBillID has only a setter.
     */
    public Long getSrcReservationBillDtlID() throws Throwable {
        return value_Long(SrcReservationBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcReservationBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcReservationBillDtlID, value);
        return this;
    }
    
    /**
     * Write-only Long column; no getter for SrcReservationBillID is declared here.
     */
    public EMM_MaterialDocument setSrcReservationBillID(Long value) throws Throwable {
        valueByColumnName(SrcReservationBillID, value);
        return this;
    }
    
    /**
     * SrcReservationDocumentNo is a String column with a matching setter.
     */
    public String getSrcReservationDocumentNo() throws Throwable {
        return value_String(SrcReservationDocumentNo);
    }
    
    public EMM_MaterialDocument setSrcReservationDocumentNo(String value) throws Throwable {
        valueByColumnName(SrcReservationDocumentNo, value);
        return this;
    }
    
    /**
     * SrcSOID is a Long column separate from SrcOID and SOID.
     */
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EMM_MaterialDocument setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * SrcSaleOrderBillDtlID and SrcSaleOrderBillID are Long columns with getters and setters;
     * SrcSaleOrderDtlOID and SrcSaleOrderSOID are read-only.
     */
    public Long getSrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID);
    }
    
    public EMM_MaterialDocument setSrcSaleOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public EMM_MaterialDocument setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    /**
     * Write-only, and typed Long, unlike the int SrcPOItemNo.
     */
    public EMM_MaterialDocument setSrcSaleOrderItemNo(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderItemNo, value);
        return this;
    }
    
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    /**
     * Write-only int column; SrcSequence is separate from Sequence.
     */
    public EMM_MaterialDocument setSrcSequence(int value) throws Throwable {
        valueByColumnName(SrcSequence, value);
        return this;
    }
    
    /**
     * Read-only Long column; no setter for SrcServiceAccountAssignOID is declared here.
     */
    public Long getSrcServiceAccountAssignOID() throws Throwable {
        return value_Long(SrcServiceAccountAssignOID);
    }
    
    /**
     * SrcServiceAssignDtlID has both accessors; SrcServiceAssignOID is read-only.
     */
    public Long getSrcServiceAssignDtlID() throws Throwable {
        return value_Long(SrcServiceAssignDtlID);
    }
    
    public EMM_MaterialDocument setSrcServiceAssignDtlID(Long value) throws Throwable {
        valueByColumnName(SrcServiceAssignDtlID, value);
        return this;
    }
    
    public Long getSrcServiceAssignOID() throws Throwable {
        return value_Long(SrcServiceAssignOID);
    }
    
    /**
     * SrcServiceConfirmDtlID has both accessors; SrcServiceConfirmSOID is read-only.
     */
    public Long getSrcServiceConfirmDtlID() throws Throwable {
        return value_Long(SrcServiceConfirmDtlID);
    }
    
    public EMM_MaterialDocument setSrcServiceConfirmDtlID(Long value) throws Throwable {
        valueByColumnName(SrcServiceConfirmDtlID, value);
        return this;
    }
    
    public Long getSrcServiceConfirmSOID() throws Throwable {
        return value_Long(SrcServiceConfirmSOID);
    }
    
    /**
     * SrcUBBillID is a Long column with a matching setter.
     */
    public Long getSrcUBBillID() throws Throwable {
        return value_Long(SrcUBBillID);
    }
    
    public EMM_MaterialDocument setSrcUBBillID(Long value) throws Throwable {
        valueByColumnName(SrcUBBillID, value);
        return this;
    }
    
    /**
     * StockType is read and written as an int.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public EMM_MaterialDocument setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    /**
     * StorageLocationID is distinct from FromStorageLocationID; each has its own getter and
     * setter.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_MaterialDocument setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * StoragePointID is distinct from FromStoragePointID; each has its own getter and setter.
     */
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EMM_MaterialDocument setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * SubParentBillDtlID is a Long column with a matching setter.
     */
    public Long getSubParentBillDtlID() throws Throwable {
        return value_Long(SubParentBillDtlID);
    }
    
    public EMM_MaterialDocument setSubParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(SubParentBillDtlID, value);
        return this;
    }
    
    /**
     * SuperiorLineOID is a Long column with a matching setter.
     */
    public Long getSuperiorLineOID() throws Throwable {
        return value_Long(SuperiorLineOID);
    }
    
    public EMM_MaterialDocument setSuperiorLineOID(Long value) throws Throwable {
        valueByColumnName(SuperiorLineOID, value);
        return this;
    }
    
    /**
     * Read-only String column; setTCodeID writes only TCodeID and leaves TCodeCode unchanged.
     */
    public String getTCodeCode() throws Throwable {
        return value_String(TCodeCode);
    }
    
    /**
     * TCodeID is a Long column separate from the String TCodeCode.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public EMM_MaterialDocument setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * Write-only; TaxAmount and TaxMoney are separate BigDecimal columns set by separate calls.
     */
    public EMM_MaterialDocument setTaxAmount(BigDecimal value) throws Throwable {
        valueByColumnName(TaxAmount, value);
        return this;
    }
    
    /**
     * TaxCodeID is a Long column with a matching setter.
     */
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public EMM_MaterialDocument setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    public EMM_MaterialDocument setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * UnitID is separate from BaseUnitID; each has its own getter and setter.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_MaterialDocument setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * ValuationTypeID has both accessors and is distinct from the read-only GlobalValuationTypeID.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_MaterialDocument setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * ValueStringID is read and written as a Long.
     */
    public Long getValueStringID() throws Throwable {
        return value_Long(ValueStringID);
    }
    
    public EMM_MaterialDocument setValueStringID(Long value) throws Throwable {
        valueByColumnName(ValueStringID, value);
        return this;
    }
    
    /**
     * VendorID is a Long column with a matching setter.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_MaterialDocument setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * WBSElementID is a Long column with a matching setter.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_MaterialDocument setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * XAuto is read and written as an int.
     */
    public int getXAuto() throws Throwable {
        return value_Int(XAuto);
    }
    
    public EMM_MaterialDocument setXAuto(int value) throws Throwable {
        valueByColumnName(XAuto, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, obtained through getOID, so setOID changes what this
     * returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new EMM_MaterialDocument_Loader bound to the given context on each call; nothing
     * is cached here.
     */
    public static EMM_MaterialDocument_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MaterialDocument_Loader(context);
    }
    
    /**
     * Looks up the row by primary value; if the lookup returns null or an empty table,
     * throwTableEntityNotNullError is called with this class and the key before any entity is
     * built.
     */
    public static EMM_MaterialDocument load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_MaterialDocument, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_MaterialDocument.class, primaryValue);
        }
        // Wraps row 0 of the returned table with no parent, so getBillEntity is null for a row
        // obtained through load.
        return new EMM_MaterialDocument(context, data, primaryValue, 0);
    }

    /**
     * Returns a list over the parent document's table under tableKey when it exists; otherwise an
     * empty small list, so callers never receive null.
     */
    public static List<EMM_MaterialDocument> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MaterialDocument> clz, final Map<Long, EMM_MaterialDocument> map) throws Throwable {
        List<EMM_MaterialDocument> result = null;

        // Table presence decides the branch; an existing but empty table still yields an
        // EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MaterialDocument>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty or when no row carries this OID.
     */
    public static EMM_MaterialDocument getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MaterialDocument result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID system field equals oid; null and an
            // empty array both mean no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matching rows only the first index is used, and the parent is passed in
            // so mM_MSEG is set when it is an MM_MSEG.
            result = new EMM_MaterialDocument(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
