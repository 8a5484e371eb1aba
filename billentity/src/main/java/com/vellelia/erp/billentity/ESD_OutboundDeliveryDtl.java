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
 * ESD_OutboundDeliveryDtl(ESD_OutboundDeliveryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_OutboundDeliveryDtl extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor and load use it, so standalone rows always carry
     * this key while bill-bound rows carry whatever key their caller passes.
     */
    public static final String ESD_OutboundDeliveryDtl = "ESD_OutboundDeliveryDtl";
    /**
     * Only calls the base no-argument constructor; no table, row or key is assigned.
     */
    protected ESD_OutboundDeliveryDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor: keeps the owning bill entity and the caller's table key;
     * getTableEntitie uses it so the entity points into the parent document's own table.
     */
    public ESD_OutboundDeliveryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by parseRowset and load; billEntity is left unassigned and
     * tableKey is this table's key.
     */
    public ESD_OutboundDeliveryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_OutboundDeliveryDtl;
    }
    
    /**
     * Wraps one given row; it reads nothing from data, so oid comes entirely from the caller and
     * nothing checks it against the row at rowIndex.
     */
    public static ESD_OutboundDeliveryDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new ESD_OutboundDeliveryDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Builds one entity per row, in row order, all sharing data. A null table returns null, while
     * a table with zero rows returns an empty list; for three rows the entities sit at rowIndex 0,
     * 1 and 2.
     */
    public static List<ESD_OutboundDeliveryDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<ESD_OutboundDeliveryDtl> result = new ArrayList<ESD_OutboundDeliveryDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID comes from the OID system column looked up by key on every row,
            // unlike ESD_MaterialProductCode_Loader.loadList, which resolves the column index
            // once.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            ESD_OutboundDeliveryDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form with a null context, so every entity built through this
     * overload holds no context.
     */
    public static List<ESD_OutboundDeliveryDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties these rows to the SD_OutboundDelivery bill by returning its key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_OutboundDelivery.SD_OutboundDelivery;
    }
    
    /**
     * Each constant is the column name spelled exactly as the constant itself, and serves both as
     * key and as column name in key2ColumnNames and in every accessor below.
     */
    public static final String ActivityID = "ActivityID";
    public static final String BaseDenominator = "BaseDenominator";
    public static final String BaseNumerator = "BaseNumerator";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    public static final String BillingStatus = "BillingStatus";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String DataBillKey = "DataBillKey";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DeliveryStatus = "DeliveryStatus";
    public static final String DeliveryUnlimited = "DeliveryUnlimited";
    public static final String DiffBaseQuantity = "DiffBaseQuantity";
    public static final String DifferenceReasonID = "DifferenceReasonID";
    public static final String Direction = "Direction";
    public static final String Distribution = "Distribution";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String FilterSign = "FilterSign";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GLAccountID = "GLAccountID";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String GrossWeight = "GrossWeight";
    public static final String GrossWeightUnitID = "GrossWeightUnitID";
    public static final String ICBillingStatus = "ICBillingStatus";
    public static final String IVBillingStatus = "IVBillingStatus";
    public static final String IdentityID = "IdentityID";
    public static final String IsNoGoodsMovement = "IsNoGoodsMovement";
    public static final String IsOverBatchSplitIndicator = "IsOverBatchSplitIndicator";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String ItemDataType = "ItemDataType";
    public static final String MaterialAvailabilityDate = "MaterialAvailabilityDate";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetWeight = "NetWeight";
    public static final String NetworkID = "NetworkID";
    public static final String NotesDtl = "NotesDtl";
    public static final String OID = "OID";
    public static final String OutstandingBusinessQuantity = "OutstandingBusinessQuantity";
    public static final String OverBatchSplitIndicator = "OverBatchSplitIndicator";
    public static final String OverPushGRQuantity = "OverPushGRQuantity";
    /**
     * The numbered OverPushGRQuantity columns and the unnumbered one are separate columns, each
     * read and written by its own accessor pair; writing one leaves the others as they were.
     */
    public static final String OverPushGRQuantity103 = "OverPushGRQuantity103";
    public static final String OverPushGRQuantity105 = "OverPushGRQuantity105";
    public static final String OverPushGRQuantity107 = "OverPushGRQuantity107";
    public static final String OverPushGRQuantity109 = "OverPushGRQuantity109";
    public static final String OverPushGRQuantity124 = "OverPushGRQuantity124";
    public static final String OverPushIncQty = "OverPushIncQty";
    public static final String OverPushIncQtyInter = "OverPushIncQtyInter";
    public static final String OverPushIncQtyInterReverse = "OverPushIncQtyInterReverse";
    public static final String OverPushIncQtyReverse = "OverPushIncQtyReverse";
    public static final String PODBusinessQuantity = "PODBusinessQuantity";
    public static final String PODStatus = "PODStatus";
    public static final String PackQuantity = "PackQuantity";
    public static final String PackageStatus = "PackageStatus";
    public static final String ParentMaterialBillDtlID = "ParentMaterialBillDtlID";
    public static final String ParentOutboundDeliveryDtlOID = "ParentOutboundDeliveryDtlOID";
    public static final String PickQuantity = "PickQuantity";
    public static final String PickStatus = "PickStatus";
    public static final String PickedQuantity = "PickedQuantity";
    public static final String PickingStatus = "PickingStatus";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String Reason4BlockBillingID = "Reason4BlockBillingID";
    public static final String ReferenceDocument = "ReferenceDocument";
    public static final String RelevantForBilling = "RelevantForBilling";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String SOID = "SOID";
    public static final String SaleOrderValuationTypeID = "SaleOrderValuationTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShortText = "ShortText";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcLRPBillDtlID = "SrcLRPBillDtlID";
    public static final String SrcLRPBillID = "SrcLRPBillID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String SrcSequence = "SrcSequence";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String TransPlanStatus = "TransPlanStatus";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String Volume = "Volume";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WMStatus = "WMStatus";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * One entry per constant above, filled once by the static block when the class is initialised;
     * each key maps to an identical name, e.g. "PlantID" to "PlantID".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("BaseDenominator", BaseDenominator);
        key2ColumnNames.put("BaseNumerator", BaseNumerator);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchCodeBillID", BatchCodeBillID);
        key2ColumnNames.put("BillingStatus", BillingStatus);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("DataBillKey", DataBillKey);
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DeliveryStatus", DeliveryStatus);
        key2ColumnNames.put("DeliveryUnlimited", DeliveryUnlimited);
        key2ColumnNames.put("DiffBaseQuantity", DiffBaseQuantity);
        key2ColumnNames.put("DifferenceReasonID", DifferenceReasonID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("Distribution", Distribution);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("FilterSign", FilterSign);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GRBlockedStock", GRBlockedStock);
        key2ColumnNames.put("GrossWeight", GrossWeight);
        key2ColumnNames.put("GrossWeightUnitID", GrossWeightUnitID);
        key2ColumnNames.put("ICBillingStatus", ICBillingStatus);
        key2ColumnNames.put("IVBillingStatus", IVBillingStatus);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsNoGoodsMovement", IsNoGoodsMovement);
        key2ColumnNames.put("IsOverBatchSplitIndicator", IsOverBatchSplitIndicator);
        key2ColumnNames.put("IsReversalMoveType", IsReversalMoveType);
        key2ColumnNames.put("ItemCategoryGroupsID", ItemCategoryGroupsID);
        key2ColumnNames.put("ItemCategoryHigherLevelItemID", ItemCategoryHigherLevelItemID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCategoryUsageID", ItemCategoryUsageID);
        key2ColumnNames.put("ItemDataType", ItemDataType);
        key2ColumnNames.put("MaterialAvailabilityDate", MaterialAvailabilityDate);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetWeight", NetWeight);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("NotesDtl", NotesDtl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OutstandingBusinessQuantity", OutstandingBusinessQuantity);
        key2ColumnNames.put("OverBatchSplitIndicator", OverBatchSplitIndicator);
        key2ColumnNames.put("OverPushGRQuantity", OverPushGRQuantity);
        key2ColumnNames.put("OverPushGRQuantity103", OverPushGRQuantity103);
        key2ColumnNames.put("OverPushGRQuantity105", OverPushGRQuantity105);
        key2ColumnNames.put("OverPushGRQuantity107", OverPushGRQuantity107);
        key2ColumnNames.put("OverPushGRQuantity109", OverPushGRQuantity109);
        key2ColumnNames.put("OverPushGRQuantity124", OverPushGRQuantity124);
        key2ColumnNames.put("OverPushIncQty", OverPushIncQty);
        key2ColumnNames.put("OverPushIncQtyInter", OverPushIncQtyInter);
        key2ColumnNames.put("OverPushIncQtyInterReverse", OverPushIncQtyInterReverse);
        key2ColumnNames.put("OverPushIncQtyReverse", OverPushIncQtyReverse);
        key2ColumnNames.put("PODBusinessQuantity", PODBusinessQuantity);
        key2ColumnNames.put("PODStatus", PODStatus);
        key2ColumnNames.put("PackQuantity", PackQuantity);
        key2ColumnNames.put("PackageStatus", PackageStatus);
        key2ColumnNames.put("ParentMaterialBillDtlID", ParentMaterialBillDtlID);
        key2ColumnNames.put("ParentOutboundDeliveryDtlOID", ParentOutboundDeliveryDtlOID);
        key2ColumnNames.put("PickQuantity", PickQuantity);
        key2ColumnNames.put("PickStatus", PickStatus);
        key2ColumnNames.put("PickedQuantity", PickedQuantity);
        key2ColumnNames.put("PickingStatus", PickingStatus);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Reason4BlockBillingID", Reason4BlockBillingID);
        key2ColumnNames.put("ReferenceDocument", ReferenceDocument);
        key2ColumnNames.put("RelevantForBilling", RelevantForBilling);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderValuationTypeID", SaleOrderValuationTypeID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcLRPBillDtlID", SrcLRPBillDtlID);
        key2ColumnNames.put("SrcLRPBillID", SrcLRPBillID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("SrcSequence", SrcSequence);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("TransPlanStatus", TransPlanStatus);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("Volume", Volume);
        key2ColumnNames.put("VolumeUnitID", VolumeUnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WMStatus", WMStatus);
        key2ColumnNames.put("WeightUnitID", WeightUnitID);
    }

    /**
     * Resolves a key through key2ColumnNames; HashMap.get gives null for any key not listed in the
     * static block.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes ActivityID through valueByColumnName and returns this; all setters below follow this
     * pattern, so calls can chain, e.g. setPlantID(p).setStorageLocationID(s).
     */
    public ESD_OutboundDeliveryDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * BaseDenominator and BaseNumerator are plain int columns read with value_Int; this class only
     * stores the pair and does no arithmetic with them.
     */
    public int getBaseDenominator() throws Throwable {
        return value_Int(BaseDenominator);
    }
    
    public ESD_OutboundDeliveryDtl setBaseDenominator(int value) throws Throwable {
        valueByColumnName(BaseDenominator, value);
        return this;
    }
    
    public int getBaseNumerator() throws Throwable {
        return value_Int(BaseNumerator);
    }
    
    public ESD_OutboundDeliveryDtl setBaseNumerator(int value) throws Throwable {
        valueByColumnName(BaseNumerator, value);
        return this;
    }
    
    /**
     * Quantity columns such as BaseQuantity, BusinessQuantity and Quantity are separate BigDecimal
     * columns; setting one never updates another through this class.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public ESD_OutboundDeliveryDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * ID columns such as BaseUnitID are read as Long through value_Long; this class returns the ID
     * only and does not load the record it names.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Text columns like BatchCode come back as String through value_String, unchanged.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public ESD_OutboundDeliveryDtl setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * BatchCodeBillID is a Long column separate from the String BatchCode; the two setters are
     * independent, so changing one leaves the other as it was.
     */
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public ESD_OutboundDeliveryDtl setBatchCodeBillID(Long value) throws Throwable {
        valueByColumnName(BatchCodeBillID, value);
        return this;
    }
    
    /**
     * Status columns in this class (BillingStatus, DeliveryStatus, PODStatus, PackageStatus,
     * WMStatus, TransPlanStatus and others) are held as String; no status value is checked or
     * converted here.
     */
    public String getBillingStatus() throws Throwable {
        return value_String(BillingStatus);
    }
    
    public ESD_OutboundDeliveryDtl setBillingStatus(String value) throws Throwable {
        valueByColumnName(BillingStatus, value);
        return this;
    }
    
    /**
     * BusinessAreaID is a Long column that this class only reads.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * BusinessQuantity is a BigDecimal column with its own setter, kept apart from BaseQuantity
     * and Quantity.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public ESD_OutboundDeliveryDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    /**
     * CompanyCodeID is read and written as a Long; the setter below writes only this column.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ESD_OutboundDeliveryDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * DataBillKey is stored per row as a String, read and written unchanged.
     */
    public String getDataBillKey() throws Throwable {
        return value_String(DataBillKey);
    }
    
    public ESD_OutboundDeliveryDtl setDataBillKey(String value) throws Throwable {
        valueByColumnName(DataBillKey, value);
        return this;
    }
    
    /**
     * DeliveryDocumentTypeID is a Long column that this class only reads.
     */
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    public String getDeliveryStatus() throws Throwable {
        return value_String(DeliveryStatus);
    }
    
    public ESD_OutboundDeliveryDtl setDeliveryStatus(String value) throws Throwable {
        valueByColumnName(DeliveryStatus, value);
        return this;
    }
    
    /**
     * DeliveryUnlimited is an int column; this class does no conversion to boolean on reading.
     */
    public int getDeliveryUnlimited() throws Throwable {
        return value_Int(DeliveryUnlimited);
    }
    
    /**
     * DiffBaseQuantity is its own BigDecimal column; this class reads it but never computes it
     * from BaseQuantity.
     */
    public BigDecimal getDiffBaseQuantity() throws Throwable {
        return value_BigDecimal(DiffBaseQuantity);
    }
    
    public Long getDifferenceReasonID() throws Throwable {
        return value_Long(DifferenceReasonID);
    }
    
    /**
     * Direction is an int column; this class attaches no meaning to its values and passes them
     * through unchanged in both directions.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public ESD_OutboundDeliveryDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Distribution is an int column, unlike DistributionChannelID below, which is a separate Long
     * column.
     */
    public int getDistribution() throws Throwable {
        return value_Int(Distribution);
    }
    
    public ESD_OutboundDeliveryDtl setDistribution(int value) throws Throwable {
        valueByColumnName(Distribution, value);
        return this;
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
    
    /**
     * DynIdentityID and IdentityID are separate Long columns, each with its own setter; writing
     * one leaves the other unchanged.
     */
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public ESD_OutboundDeliveryDtl setDynIdentityID(Long value) throws Throwable {
        valueByColumnName(DynIdentityID, value);
        return this;
    }
    
    /**
     * FilterSign is an int column that this class only reads.
     */
    public int getFilterSign() throws Throwable {
        return value_Int(FilterSign);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate int columns; setting the
     * year and period does not update FiscalYearPeriod here, so each has to be written on its own.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public ESD_OutboundDeliveryDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ESD_OutboundDeliveryDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public ESD_OutboundDeliveryDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    /**
     * GRBlockedStock is held as a String column, read and written unchanged.
     */
    public String getGRBlockedStock() throws Throwable {
        return value_String(GRBlockedStock);
    }
    
    public ESD_OutboundDeliveryDtl setGRBlockedStock(String value) throws Throwable {
        valueByColumnName(GRBlockedStock, value);
        return this;
    }
    
    /**
     * GrossWeight has a setter while NetWeight is only read here; each weight and its unit ID
     * (GrossWeightUnitID, WeightUnitID) are separate columns.
     */
    public BigDecimal getGrossWeight() throws Throwable {
        return value_BigDecimal(GrossWeight);
    }
    
    public ESD_OutboundDeliveryDtl setGrossWeight(BigDecimal value) throws Throwable {
        valueByColumnName(GrossWeight, value);
        return this;
    }
    
    public Long getGrossWeightUnitID() throws Throwable {
        return value_Long(GrossWeightUnitID);
    }
    
    /**
     * ICBillingStatus and IVBillingStatus are distinct String columns alongside BillingStatus;
     * only IVBillingStatus has a setter in this class.
     */
    public String getICBillingStatus() throws Throwable {
        return value_String(ICBillingStatus);
    }
    
    public String getIVBillingStatus() throws Throwable {
        return value_String(IVBillingStatus);
    }
    
    public ESD_OutboundDeliveryDtl setIVBillingStatus(String value) throws Throwable {
        valueByColumnName(IVBillingStatus, value);
        return this;
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public ESD_OutboundDeliveryDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * IsNoGoodsMovement, IsOverBatchSplitIndicator and IsReversalMoveType are int columns with
     * getters only in this class.
     */
    public int getIsNoGoodsMovement() throws Throwable {
        return value_Int(IsNoGoodsMovement);
    }
    
    public int getIsOverBatchSplitIndicator() throws Throwable {
        return value_Int(IsOverBatchSplitIndicator);
    }
    
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    public Long getItemCategoryGroupsID() throws Throwable {
        return value_Long(ItemCategoryGroupsID);
    }
    
    /**
     * ItemCategoryHigherLevelItemID is a separate Long column from ItemCategoryID; setting one
     * leaves the other unchanged.
     */
    public Long getItemCategoryHigherLevelItemID() throws Throwable {
        return value_Long(ItemCategoryHigherLevelItemID);
    }
    
    public ESD_OutboundDeliveryDtl setItemCategoryHigherLevelItemID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryHigherLevelItemID, value);
        return this;
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public ESD_OutboundDeliveryDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public Long getItemCategoryUsageID() throws Throwable {
        return value_Long(ItemCategoryUsageID);
    }
    
    public ESD_OutboundDeliveryDtl setItemCategoryUsageID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryUsageID, value);
        return this;
    }
    
    /**
     * ItemDataType is an int column with its own setter; values pass through without range checks.
     */
    public int getItemDataType() throws Throwable {
        return value_Int(ItemDataType);
    }
    
    public ESD_OutboundDeliveryDtl setItemDataType(int value) throws Throwable {
        valueByColumnName(ItemDataType, value);
        return this;
    }
    
    /**
     * MaterialAvailabilityDate is held as a Long, not a date type; the value passes through
     * unconverted in both directions.
     */
    public Long getMaterialAvailabilityDate() throws Throwable {
        return value_Long(MaterialAvailabilityDate);
    }
    
    public ESD_OutboundDeliveryDtl setMaterialAvailabilityDate(Long value) throws Throwable {
        valueByColumnName(MaterialAvailabilityDate, value);
        return this;
    }
    
    /**
     * MaterialID is a Long column, read and written directly.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ESD_OutboundDeliveryDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MoveTypeID is a Long column separate from the int IsReversalMoveType; setting one does not
     * change the other.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public ESD_OutboundDeliveryDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * NetWeight is read as BigDecimal with no unit attached; its unit lives in a separate column.
     */
    public BigDecimal getNetWeight() throws Throwable {
        return value_BigDecimal(NetWeight);
    }
    
    /**
     * Writes the NetworkID column as Long.
     */
    public ESD_OutboundDeliveryDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * NotesDtl is a String column that this class only reads.
     */
    public String getNotesDtl() throws Throwable {
        return value_String(NotesDtl);
    }
    
    /**
     * getOID reads the OID column, which primaryID also returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OID column, the same column getOID and therefore primaryID read, so a value set
     * here is what primaryID then reports for this row.
     */
    public ESD_OutboundDeliveryDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * OutstandingBusinessQuantity is written here as BigDecimal; it is a separate column from
     * BusinessQuantity and this class does not derive it.
     */
    public ESD_OutboundDeliveryDtl setOutstandingBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OutstandingBusinessQuantity, value);
        return this;
    }
    
    /**
     * OverBatchSplitIndicator is a separate int column from IsOverBatchSplitIndicator; its setter
     * writes only this one.
     */
    public int getOverBatchSplitIndicator() throws Throwable {
        return value_Int(OverBatchSplitIndicator);
    }
    
    public ESD_OutboundDeliveryDtl setOverBatchSplitIndicator(int value) throws Throwable {
        valueByColumnName(OverBatchSplitIndicator, value);
        return this;
    }
    
    /**
     * The unnumbered OverPushGRQuantity column is independent of the numbered variants that
     * follow.
     */
    public BigDecimal getOverPushGRQuantity() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity103() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity103);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity103(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity103, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity105() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity105);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity105(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity105, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity107() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity107);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity107(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity107, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity109() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity109);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity109(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity109, value);
        return this;
    }
    
    public BigDecimal getOverPushGRQuantity124() throws Throwable {
        return value_BigDecimal(OverPushGRQuantity124);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushGRQuantity124(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushGRQuantity124, value);
        return this;
    }
    
    /**
     * The four OverPushIncQty columns (plain, Inter, InterReverse, Reverse) are independent
     * BigDecimal columns, each with its own getter and setter.
     */
    public BigDecimal getOverPushIncQty() throws Throwable {
        return value_BigDecimal(OverPushIncQty);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushIncQty(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQty, value);
        return this;
    }
    
    public BigDecimal getOverPushIncQtyInter() throws Throwable {
        return value_BigDecimal(OverPushIncQtyInter);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushIncQtyInter(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQtyInter, value);
        return this;
    }
    
    public BigDecimal getOverPushIncQtyInterReverse() throws Throwable {
        return value_BigDecimal(OverPushIncQtyInterReverse);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushIncQtyInterReverse(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQtyInterReverse, value);
        return this;
    }
    
    public BigDecimal getOverPushIncQtyReverse() throws Throwable {
        return value_BigDecimal(OverPushIncQtyReverse);
    }
    
    public ESD_OutboundDeliveryDtl setOverPushIncQtyReverse(BigDecimal value) throws Throwable {
        valueByColumnName(OverPushIncQtyReverse, value);
        return this;
    }
    
    /**
     * PODBusinessQuantity is a BigDecimal column separate from BusinessQuantity, read only here.
     */
    public BigDecimal getPODBusinessQuantity() throws Throwable {
        return value_BigDecimal(PODBusinessQuantity);
    }
    
    /**
     * PODStatus is a String column, independent of the other status columns.
     */
    public String getPODStatus() throws Throwable {
        return value_String(PODStatus);
    }
    
    public ESD_OutboundDeliveryDtl setPODStatus(String value) throws Throwable {
        valueByColumnName(PODStatus, value);
        return this;
    }
    
    /**
     * PackQuantity is read as BigDecimal; this class has no setter for it.
     */
    public BigDecimal getPackQuantity() throws Throwable {
        return value_BigDecimal(PackQuantity);
    }
    
    public String getPackageStatus() throws Throwable {
        return value_String(PackageStatus);
    }
    
    public ESD_OutboundDeliveryDtl setPackageStatus(String value) throws Throwable {
        valueByColumnName(PackageStatus, value);
        return this;
    }
    
    /**
     * ParentMaterialBillDtlID and ParentOutboundDeliveryDtlOID are separate Long columns; only the
     * first has a setter in this class.
     */
    public Long getParentMaterialBillDtlID() throws Throwable {
        return value_Long(ParentMaterialBillDtlID);
    }
    
    public ESD_OutboundDeliveryDtl setParentMaterialBillDtlID(Long value) throws Throwable {
        valueByColumnName(ParentMaterialBillDtlID, value);
        return this;
    }
    
    public Long getParentOutboundDeliveryDtlOID() throws Throwable {
        return value_Long(ParentOutboundDeliveryDtlOID);
    }
    
    /**
     * PickQuantity and PickedQuantity are two distinct BigDecimal columns; writing one does not
     * touch the other.
     */
    public BigDecimal getPickQuantity() throws Throwable {
        return value_BigDecimal(PickQuantity);
    }
    
    public ESD_OutboundDeliveryDtl setPickQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickQuantity, value);
        return this;
    }
    
    /**
     * getPickStatus reads the PickStatus column, which is not the PickingStatus column written by
     * setPickingStatus below.
     */
    public String getPickStatus() throws Throwable {
        return value_String(PickStatus);
    }
    
    public BigDecimal getPickedQuantity() throws Throwable {
        return value_BigDecimal(PickedQuantity);
    }
    
    public ESD_OutboundDeliveryDtl setPickedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PickedQuantity, value);
        return this;
    }
    
    /**
     * Writes PickingStatus; a value set here is not what getPickStatus returns, since that method
     * reads PickStatus.
     */
    public ESD_OutboundDeliveryDtl setPickingStatus(String value) throws Throwable {
        valueByColumnName(PickingStatus, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ESD_OutboundDeliveryDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is a Long column passed through without conversion, like
     * MaterialAvailabilityDate.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public ESD_OutboundDeliveryDtl setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal column separate from BaseQuantity and BusinessQuantity.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ESD_OutboundDeliveryDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Reason4BlockBillingID is a Long column that this class only reads.
     */
    public Long getReason4BlockBillingID() throws Throwable {
        return value_Long(Reason4BlockBillingID);
    }
    
    public String getReferenceDocument() throws Throwable {
        return value_String(ReferenceDocument);
    }
    
    /**
     * RelevantForBilling is held as a String, not a boolean.
     */
    public String getRelevantForBilling() throws Throwable {
        return value_String(RelevantForBilling);
    }
    
    public ESD_OutboundDeliveryDtl setRelevantForBilling(String value) throws Throwable {
        valueByColumnName(RelevantForBilling, value);
        return this;
    }
    
    /**
     * RequirementTypeID is a Long column, read and written directly.
     */
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    public ESD_OutboundDeliveryDtl setRequirementTypeID(Long value) throws Throwable {
        valueByColumnName(RequirementTypeID, value);
        return this;
    }
    
    /**
     * SaleOrderValuationTypeID is a separate column from ValuationTypeID, and only ValuationTypeID
     * has a setter here.
     */
    public Long getSaleOrderValuationTypeID() throws Throwable {
        return value_Long(SaleOrderValuationTypeID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * Sequence is an int column written by setSequence; SrcSequence, read further down, is a
     * separate column.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ESD_OutboundDeliveryDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * ShipToPartyID and SoldToPartyID are separate Long columns, both read only here.
     */
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    /**
     * SpecialIdentity is a String column with its own setter.
     */
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public ESD_OutboundDeliveryDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * Writes SrcFormKey as a String, unchanged.
     */
    public ESD_OutboundDeliveryDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcLRPBillDtlID() throws Throwable {
        return value_Long(SrcLRPBillDtlID);
    }
    
    public Long getSrcLRPBillID() throws Throwable {
        return value_Long(SrcLRPBillID);
    }
    
    /**
     * The Src getters read independent Long columns; SrcOID and SrcSOID, SrcSaleOrderDtlOID and
     * SrcSaleOrderSOID, SrcPurchaseOrderDtlOID and SrcPurchaseOrderSOID are each separate pairs.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public ESD_OutboundDeliveryDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSrcPurchaseOrderDtlOID() throws Throwable {
        return value_Long(SrcPurchaseOrderDtlOID);
    }
    
    public Long getSrcPurchaseOrderSOID() throws Throwable {
        return value_Long(SrcPurchaseOrderSOID);
    }
    
    /**
     * Writes SrcSOID only; SrcSaleOrderSOID and SrcPurchaseOrderSOID are different columns and
     * stay unchanged.
     */
    public ESD_OutboundDeliveryDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillDtlID() throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID);
    }
    
    public Long getSrcSaleOrderBillID() throws Throwable {
        return value_Long(SrcSaleOrderBillID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    /**
     * SrcSequence is an int column separate from Sequence.
     */
    public int getSrcSequence() throws Throwable {
        return value_Int(SrcSequence);
    }
    
    /**
     * StockType is an int column; no range check is made on it here.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public ESD_OutboundDeliveryDtl setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are separate Long columns with separate setters.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public ESD_OutboundDeliveryDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public ESD_OutboundDeliveryDtl setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * Writes the TCodeID column as Long.
     */
    public ESD_OutboundDeliveryDtl setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    public String getTransPlanStatus() throws Throwable {
        return value_String(TransPlanStatus);
    }
    
    public ESD_OutboundDeliveryDtl setTransPlanStatus(String value) throws Throwable {
        valueByColumnName(TransPlanStatus, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public ESD_OutboundDeliveryDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    /**
     * Volume is a BigDecimal column; its unit is held separately in VolumeUnitID.
     */
    public BigDecimal getVolume() throws Throwable {
        return value_BigDecimal(Volume);
    }
    
    public ESD_OutboundDeliveryDtl setVolume(BigDecimal value) throws Throwable {
        valueByColumnName(Volume, value);
        return this;
    }
    
    public Long getVolumeUnitID() throws Throwable {
        return value_Long(VolumeUnitID);
    }
    
    /**
     * WBSElementID is a Long column, read and written directly.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ESD_OutboundDeliveryDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public String getWMStatus() throws Throwable {
        return value_String(WMStatus);
    }
    
    public ESD_OutboundDeliveryDtl setWMStatus(String value) throws Throwable {
        valueByColumnName(WMStatus, value);
        return this;
    }
    
    /**
     * WeightUnitID is a Long column distinct from GrossWeightUnitID.
     */
    public Long getWeightUnitID() throws Throwable {
        return value_Long(WeightUnitID);
    }
    
    /**
     * The primary key of this row is the OID column value, obtained through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new ESD_OutboundDeliveryDtl_Loader, so conditions added to one loader
     * stay with that instance.
     */
    public static ESD_OutboundDeliveryDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_OutboundDeliveryDtl_Loader(context);
    }
    
    /**
     * Fetches the rows for primaryValue; a null or empty result is handed to
     * throwTableEntityNotNullError, otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static ESD_OutboundDeliveryDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_OutboundDeliveryDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_OutboundDeliveryDtl.class, primaryValue);
        }
        return new ESD_OutboundDeliveryDtl(context, data, primaryValue, 0);
    }

    /**
     * Same pattern as ESD_MaterialProductCode.getTableEntities: an EntityArrayList over the parent
     * document's tableKey table when it exists, otherwise a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<ESD_OutboundDeliveryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_OutboundDeliveryDtl> clz, final Map<Long, ESD_OutboundDeliveryDtl> map) throws Throwable {
        List<ESD_OutboundDeliveryDtl> result = null;

        // get_impl returning null means the parent's document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_OutboundDeliveryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid and binds it to parent; returns null when
     * the table is absent, empty or holds no such row. fastFilter may return several indexes and
     * only bks[0] is used, e.g. {2, 5} gives row 2.
     */
    public static ESD_OutboundDeliveryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_OutboundDeliveryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_OutboundDeliveryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
