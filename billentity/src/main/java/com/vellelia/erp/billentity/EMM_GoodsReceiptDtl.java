/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_GoodsReceiptDtl(EMM_GoodsReceiptDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_GoodsReceiptDtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey. The six-argument
     * constructor lets callers bind under a different key.
     */
    public static final String EMM_GoodsReceiptDtl = "EMM_GoodsReceiptDtl";
    /**
     * Creates an entity bound to no row. It is protected, so only subclasses and classes in this
     * package can call it.
     */
    protected EMM_GoodsReceiptDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a DataTable owned by billEntity and keeps the caller's
     * tableKey, which may differ from EMM_GoodsReceiptDtl. getTableEntitie builds entities this
     * way from the parent document's table.
     */
    public EMM_GoodsReceiptDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: binds to row rowIndex under primary key oid and fixes tableKey to
     * EMM_GoodsReceiptDtl, but never assigns billEntity.
     */
    public EMM_GoodsReceiptDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_GoodsReceiptDtl;
    }
    
    /**
     * Returns the owner set by the six-argument constructor. An entity built with the
     * four-argument constructor keeps whatever value the superclass left.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key constant declared on MM_GoodsReceipt as the bill that owns this detail
     * table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_GoodsReceipt.MM_GoodsReceipt;
    }
    
    /**
     * The value of each column constant equals its name. The same string is both the key in
     * key2ColumnNames and the column name passed to value_Long, value_Int, value_String,
     * value_BigDecimal and valueByColumnName, so changing a value here changes the column that
     * every matching accessor reads or writes.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ActivityID = "ActivityID";
    public static final String AssetID = "AssetID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    public static final String BatchCodeType = "BatchCodeType";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String Direction = "Direction";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GLAccountID = "GLAccountID";
    public static final String GRBlockedStock = "GRBlockedStock";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IdentityID = "IdentityID";
    public static final String IsDeliveryCompleted = "IsDeliveryCompleted";
    public static final String IsEstimatedPrice = "IsEstimatedPrice";
    public static final String IsReturnItem = "IsReturnItem";
    public static final String IsReversalMoveType = "IsReversalMoveType";
    public static final String MapKey = "MapKey";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String MovementReasonID = "MovementReasonID";
    public static final String NetworkID = "NetworkID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo = "OrderNo";
    public static final String OverWriteoffQuantity102 = "OverWriteoffQuantity102";
    public static final String POValuationTypeID = "POValuationTypeID";
    public static final String PlantID = "PlantID";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PriceUnitQuantity = "PriceUnitQuantity";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String PurchaseOrderQuantity = "PurchaseOrderQuantity";
    public static final String PurchaseOrderUnitID = "PurchaseOrderUnitID";
    public static final String Quantity = "Quantity";
    public static final String Reason = "Reason";
    public static final String ReceivedQuantity = "ReceivedQuantity";
    public static final String Requester = "Requester";
    public static final String Sequence = "Sequence";
    public static final String ShelfLifeDate = "ShelfLifeDate";
    public static final String ShortText = "ShortText";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcInboundDeliveryBillDtlID = "SrcInboundDeliveryBillDtlID";
    public static final String SrcInboundDeliveryBillID = "SrcInboundDeliveryBillID";
    public static final String SrcLRPBillDtlID = "SrcLRPBillDtlID";
    public static final String SrcLRPBillID = "SrcLRPBillID";
    public static final String SrcMSEGBillDtlID = "SrcMSEGBillDtlID";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcOutboundDeliveryBillDtlID = "SrcOutboundDeliveryBillDtlID";
    public static final String SrcOutboundDeliveryBillID = "SrcOutboundDeliveryBillID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPOConfirmBillDtlID = "SrcPOConfirmBillDtlID";
    public static final String SrcPOItemNo = "SrcPOItemNo";
    public static final String SrcPOOrderNo = "SrcPOOrderNo";
    public static final String SrcPOSubBillDtlID = "SrcPOSubBillDtlID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSaleOrderItemNo = "SrcSaleOrderItemNo";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SubParentBillDtlID = "SubParentBillDtlID";
    public static final String Tree = "Tree";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Holds one identity entry per column constant, for example "MaterialID" to "MaterialID". The
     * static block below fills it once at class load, all instances share it, and
     * getColumnNameByKey reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Entries are added one at a time. A constant left out of this block would make
        // getColumnNameByKey return null for its key, although that column's accessors would still
        // pass the constant directly.
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchCodeBillID", BatchCodeBillID);
        key2ColumnNames.put("BatchCodeType", BatchCodeType);
        key2ColumnNames.put("BulletinBoardID", BulletinBoardID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControlCycleID", ControlCycleID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DateOfManufacture", DateOfManufacture);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GRBlockedStock", GRBlockedStock);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("IsDeliveryCompleted", IsDeliveryCompleted);
        key2ColumnNames.put("IsEstimatedPrice", IsEstimatedPrice);
        key2ColumnNames.put("IsReturnItem", IsReturnItem);
        key2ColumnNames.put("IsReversalMoveType", IsReversalMoveType);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("MovementReasonID", MovementReasonID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OverWriteoffQuantity102", OverWriteoffQuantity102);
        key2ColumnNames.put("POValuationTypeID", POValuationTypeID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PriceUnitQuantity", PriceUnitQuantity);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("PurchaseOrderQuantity", PurchaseOrderQuantity);
        key2ColumnNames.put("PurchaseOrderUnitID", PurchaseOrderUnitID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Reason", Reason);
        key2ColumnNames.put("ReceivedQuantity", ReceivedQuantity);
        key2ColumnNames.put("Requester", Requester);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShelfLifeDate", ShelfLifeDate);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcInboundDeliveryBillDtlID", SrcInboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcInboundDeliveryBillID", SrcInboundDeliveryBillID);
        key2ColumnNames.put("SrcLRPBillDtlID", SrcLRPBillDtlID);
        key2ColumnNames.put("SrcLRPBillID", SrcLRPBillID);
        key2ColumnNames.put("SrcMSEGBillDtlID", SrcMSEGBillDtlID);
        key2ColumnNames.put("SrcMSEGBillID", SrcMSEGBillID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcOutboundDeliveryBillDtlID", SrcOutboundDeliveryBillDtlID);
        key2ColumnNames.put("SrcOutboundDeliveryBillID", SrcOutboundDeliveryBillID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPOConfirmBillDtlID", SrcPOConfirmBillDtlID);
        key2ColumnNames.put("SrcPOItemNo", SrcPOItemNo);
        key2ColumnNames.put("SrcPOOrderNo", SrcPOOrderNo);
        key2ColumnNames.put("SrcPOSubBillDtlID", SrcPOSubBillDtlID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSaleOrderItemNo", SrcSaleOrderItemNo);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("SubParentBillDtlID", SubParentBillDtlID);
        key2ColumnNames.put("Tree", Tree);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Translates a key through key2ColumnNames. An unlisted key yields null, as HashMap.get
     * returns for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads one column of the bound row through a typed helper, so a getter's Java
     * type follows the helper it calls, not the column name. AccountAssignmentCategoryID, for
     * example, is read as a Long.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * Each setter passes its own column constant and the value to valueByColumnName, then returns
     * this so that writes chain, for example dtl.setMaterialID(m).setPlantID(p).setQuantity(q).
     */
    public EMM_GoodsReceiptDtl setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public EMM_GoodsReceiptDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public EMM_GoodsReceiptDtl setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    /**
     * BaseQuantity is typed as BigDecimal rather than a floating-point type, both when read and
     * when written.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_GoodsReceiptDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * The base unit denominator and numerator are read as two separate int columns. This class
     * provides getters for them and no setters.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    /**
     * BaseUnitID is a Long reference column with both a getter and a setter.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_GoodsReceiptDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    /**
     * BatchCode is a String, BatchCodeBillID a Long and BatchCodeType an int. Each is its own
     * column with its own accessor, and only BatchCode can be written through this class.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public EMM_GoodsReceiptDtl setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public int getBatchCodeType() throws Throwable {
        return value_Int(BatchCodeType);
    }
    
    /**
     * BulletinBoardID can only be written through this class.
     */
    public EMM_GoodsReceiptDtl setBulletinBoardID(Long value) throws Throwable {
        valueByColumnName(BulletinBoardID, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EMM_GoodsReceiptDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    /**
     * BusinessQuantity, BaseQuantity and Quantity are three separate BigDecimal columns, and each
     * setter passes only its own column name.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_GoodsReceiptDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_GoodsReceiptDtl setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CompanyCodeID can be read through this class but not set.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * ControlCycleID can be set through this class but not read.
     */
    public EMM_GoodsReceiptDtl setControlCycleID(Long value) throws Throwable {
        valueByColumnName(ControlCycleID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EMM_GoodsReceiptDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_GoodsReceiptDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * The manufacture date column is read as a Long through value_Long, not as a date object.
     */
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    /**
     * Direction is an int column that this class only reads.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three independent int columns. This class
     * reads each one and never derives one from the others.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EMM_GoodsReceiptDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * GRBlockedStock is read as a String, not as an int or a flag.
     */
    public String getGRBlockedStock() throws Throwable {
        return value_String(GRBlockedStock);
    }
    
    /**
     * GlobalValuationTypeID can only be set here. It has its own column, separate from
     * ValuationTypeID and POValuationTypeID.
     */
    public EMM_GoodsReceiptDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public EMM_GoodsReceiptDtl setIdentityID(Long value) throws Throwable {
        valueByColumnName(IdentityID, value);
        return this;
    }
    
    /**
     * Flag-like columns such as IsDeliveryCompleted, IsReturnItem and IsEstimatedPrice are ints,
     * so their setters take an int rather than a boolean.
     */
    public int getIsDeliveryCompleted() throws Throwable {
        return value_Int(IsDeliveryCompleted);
    }
    
    public EMM_GoodsReceiptDtl setIsDeliveryCompleted(int value) throws Throwable {
        valueByColumnName(IsDeliveryCompleted, value);
        return this;
    }
    
    /**
     * IsEstimatedPrice can only be written through this class.
     */
    public EMM_GoodsReceiptDtl setIsEstimatedPrice(int value) throws Throwable {
        valueByColumnName(IsEstimatedPrice, value);
        return this;
    }
    
    public int getIsReturnItem() throws Throwable {
        return value_Int(IsReturnItem);
    }
    
    public EMM_GoodsReceiptDtl setIsReturnItem(int value) throws Throwable {
        valueByColumnName(IsReturnItem, value);
        return this;
    }
    
    /**
     * IsReversalMoveType is an int column that this class only reads.
     */
    public int getIsReversalMoveType() throws Throwable {
        return value_Int(IsReversalMoveType);
    }
    
    /**
     * MapKey is an ordinary String column with a getter and a setter.
     */
    public String getMapKey() throws Throwable {
        return value_String(MapKey);
    }
    
    public EMM_GoodsReceiptDtl setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    /**
     * MaterialGroupID can only be set through this class, while MaterialID has both accessors.
     */
    public EMM_GoodsReceiptDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_GoodsReceiptDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public EMM_GoodsReceiptDtl setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getMovementReasonID() throws Throwable {
        return value_Long(MovementReasonID);
    }
    
    public EMM_GoodsReceiptDtl setMovementReasonID(Long value) throws Throwable {
        valueByColumnName(MovementReasonID, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EMM_GoodsReceiptDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EMM_GoodsReceiptDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are two separate int columns. Each setter
     * writes only its own column, so a caller changing the pair makes two calls.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EMM_GoodsReceiptDtl setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EMM_GoodsReceiptDtl setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    /**
     * OrderCategory is a String column, while OrderNo below is read and written as a Long.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EMM_GoodsReceiptDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderNo() throws Throwable {
        return value_Long(OrderNo);
    }
    
    public EMM_GoodsReceiptDtl setOrderNo(Long value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    /**
     * OverWriteoffQuantity102 is a BigDecimal column that this class only writes.
     */
    public EMM_GoodsReceiptDtl setOverWriteoffQuantity102(BigDecimal value) throws Throwable {
        valueByColumnName(OverWriteoffQuantity102, value);
        return this;
    }
    
    /**
     * POValuationTypeID can only be set through this class.
     */
    public EMM_GoodsReceiptDtl setPOValuationTypeID(Long value) throws Throwable {
        valueByColumnName(POValuationTypeID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_GoodsReceiptDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PriceUnitID is write-only here, while PriceUnitQuantity below is a BigDecimal that this
     * class only reads.
     */
    public EMM_GoodsReceiptDtl setPriceUnitID(Long value) throws Throwable {
        valueByColumnName(PriceUnitID, value);
        return this;
    }
    
    public BigDecimal getPriceUnitQuantity() throws Throwable {
        return value_BigDecimal(PriceUnitQuantity);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EMM_GoodsReceiptDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * PurchaseOrderQuantity is a BigDecimal that this class only writes. PurchaseOrderUnitID, a
     * Long, has both accessors.
     */
    public EMM_GoodsReceiptDtl setPurchaseOrderQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PurchaseOrderQuantity, value);
        return this;
    }
    
    public Long getPurchaseOrderUnitID() throws Throwable {
        return value_Long(PurchaseOrderUnitID);
    }
    
    public EMM_GoodsReceiptDtl setPurchaseOrderUnitID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderUnitID, value);
        return this;
    }
    
    /**
     * Quantity is read and written as a BigDecimal.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_GoodsReceiptDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Reason and Requester are String columns, and ReceivedQuantity a BigDecimal column, that this
     * class only writes.
     */
    public EMM_GoodsReceiptDtl setReason(String value) throws Throwable {
        valueByColumnName(Reason, value);
        return this;
    }
    
    public EMM_GoodsReceiptDtl setReceivedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ReceivedQuantity, value);
        return this;
    }
    
    public EMM_GoodsReceiptDtl setRequester(String value) throws Throwable {
        valueByColumnName(Requester, value);
        return this;
    }
    
    /**
     * Sequence is an int column with a getter and a setter.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_GoodsReceiptDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * ShelfLifeDate is read as a Long through value_Long and cannot be set through this class.
     */
    public Long getShelfLifeDate() throws Throwable {
        return value_Long(ShelfLifeDate);
    }
    
    /**
     * ShortText and SpecialIdentity are String columns with both accessors.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_GoodsReceiptDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_GoodsReceiptDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * Each Src* column holds its own Long reference. Pairs such as SrcInboundDeliveryBillID and
     * SrcInboundDeliveryBillDtlID are set by separate calls, and each setter passes only its own
     * column name.
     */
    public Long getSrcInboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcInboundDeliveryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcInboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcInboundDeliveryBillID() throws Throwable {
        return value_Long(SrcInboundDeliveryBillID);
    }
    
    public EMM_GoodsReceiptDtl setSrcInboundDeliveryBillID(Long value) throws Throwable {
        valueByColumnName(SrcInboundDeliveryBillID, value);
        return this;
    }
    
    /**
     * SrcLRPBillDtlID and SrcLRPBillID are Long columns that this class only reads.
     */
    public Long getSrcLRPBillDtlID() throws Throwable {
        return value_Long(SrcLRPBillDtlID);
    }
    
    public Long getSrcLRPBillID() throws Throwable {
        return value_Long(SrcLRPBillID);
    }
    
    /**
     * SrcMSEGBillDtlID and SrcMSEGBillID each have a getter and a setter, written one column at a
     * time.
     */
    public Long getSrcMSEGBillDtlID() throws Throwable {
        return value_Long(SrcMSEGBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcMSEGBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGBillDtlID, value);
        return this;
    }
    
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public EMM_GoodsReceiptDtl setSrcMSEGBillID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGBillID, value);
        return this;
    }
    
    /**
     * SrcOID is a Long column with both accessors.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EMM_GoodsReceiptDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    /**
     * The outbound delivery references follow the same pattern as the inbound ones: two Long
     * columns, each with its own getter and setter.
     */
    public Long getSrcOutboundDeliveryBillDtlID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcOutboundDeliveryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcOutboundDeliveryBillDtlID, value);
        return this;
    }
    
    public Long getSrcOutboundDeliveryBillID() throws Throwable {
        return value_Long(SrcOutboundDeliveryBillID);
    }
    
    public EMM_GoodsReceiptDtl setSrcOutboundDeliveryBillID(Long value) throws Throwable {
        valueByColumnName(SrcOutboundDeliveryBillID, value);
        return this;
    }
    
    /**
     * SrcPOBillDtlID, SrcPOBillID, SrcPOConfirmBillDtlID and SrcPOSubBillDtlID are independent
     * Long columns.
     */
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOBillID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillID, value);
        return this;
    }
    
    public Long getSrcPOConfirmBillDtlID() throws Throwable {
        return value_Long(SrcPOConfirmBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOConfirmBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOConfirmBillDtlID, value);
        return this;
    }
    
    /**
     * SrcPOItemNo is an int, SrcPOOrderNo a String and SrcSaleOrderItemNo a Long. Similar-looking
     * item numbers therefore need different Java types in calls.
     */
    public int getSrcPOItemNo() throws Throwable {
        return value_Int(SrcPOItemNo);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOItemNo(int value) throws Throwable {
        valueByColumnName(SrcPOItemNo, value);
        return this;
    }
    
    public String getSrcPOOrderNo() throws Throwable {
        return value_String(SrcPOOrderNo);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOOrderNo(String value) throws Throwable {
        valueByColumnName(SrcPOOrderNo, value);
        return this;
    }
    
    public Long getSrcPOSubBillDtlID() throws Throwable {
        return value_Long(SrcPOSubBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSrcPOSubBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOSubBillDtlID, value);
        return this;
    }
    
    /**
     * SrcSOID is a Long column with both accessors.
     */
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EMM_GoodsReceiptDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getSrcSaleOrderItemNo() throws Throwable {
        return value_Long(SrcSaleOrderItemNo);
    }
    
    public EMM_GoodsReceiptDtl setSrcSaleOrderItemNo(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderItemNo, value);
        return this;
    }
    
    /**
     * StockType is an int column with a getter and a setter.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public EMM_GoodsReceiptDtl setStockType(int value) throws Throwable {
        valueByColumnName(StockType, value);
        return this;
    }
    
    /**
     * StorageLocationID and StoragePointID are separate Long columns.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_GoodsReceiptDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public EMM_GoodsReceiptDtl setStoragePointID(Long value) throws Throwable {
        valueByColumnName(StoragePointID, value);
        return this;
    }
    
    /**
     * SubParentBillDtlID is a Long column with both accessors.
     */
    public Long getSubParentBillDtlID() throws Throwable {
        return value_Long(SubParentBillDtlID);
    }
    
    public EMM_GoodsReceiptDtl setSubParentBillDtlID(Long value) throws Throwable {
        valueByColumnName(SubParentBillDtlID, value);
        return this;
    }
    
    /**
     * Tree is stored as a String.
     */
    public String getTree() throws Throwable {
        return value_String(Tree);
    }
    
    public EMM_GoodsReceiptDtl setTree(String value) throws Throwable {
        valueByColumnName(Tree, value);
        return this;
    }
    
    /**
     * ValuationTypeID, VendorID and WBSElementID are Long reference columns, each with a getter
     * and a setter.
     */
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EMM_GoodsReceiptDtl setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_GoodsReceiptDtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EMM_GoodsReceiptDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary key is read from the OID column of the bound row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Fetches the parent document's DataTable for tableKey. If the table exists, the result is an
     * EntityArrayList built over that key, class and map. If not, the result is a new small list
     * from EntityUtil, so callers never receive null.
     */
    public static List<EMM_GoodsReceiptDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_GoodsReceiptDtl> clz, final Map<Long, EMM_GoodsReceiptDtl> map) throws Throwable {
        List<EMM_GoodsReceiptDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_GoodsReceiptDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table for tableKey is missing, empty, or has no row whose OID equals
     * oid.
     */
    public static EMM_GoodsReceiptDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_GoodsReceiptDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID column equals oid, for
            // example [5] for a single match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so with duplicate OIDs such as [5, 9] the entity wraps
            // row 5. The entity is owned by parent and keeps the caller's tableKey.
            result = new EMM_GoodsReceiptDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
