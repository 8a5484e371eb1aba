/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_IncomingInvoiceDtl(EMM_IncomingInvoiceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_IncomingInvoiceDtl extends AbstractTableEntity {
    /**
     * Table key constant; the standalone constructor uses it as the tableKey, and load queries by
     * it together with a primary value.
     */
    public static final String EMM_IncomingInvoiceDtl = "EMM_IncomingInvoiceDtl";
    /**
     * Typed link to the parent invoice bill; it stays null unless the six-argument constructor
     * receives an MM_IncomingInvoice, and getBillEntity returns this field.
     */
    public MM_IncomingInvoice mM_IncomingInvoice;

    /**
     * Protected no-argument form with the parent link cleared.
     */
    protected EMM_IncomingInvoiceDtl() {
        super();
        mM_IncomingInvoice = null;
    }
    
    /**
     * Binds the row to a parent and to the table key it was read from; billEntity is stored for
     * any parent type, while the typed link is set only for an MM_IncomingInvoice parent.
     */
    public EMM_IncomingInvoiceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // The instanceof test guards the cast, so a parent of another type leaves
        // mM_IncomingInvoice null instead of raising ClassCastException.
        if (billEntity instanceof MM_IncomingInvoice) {
            this.mM_IncomingInvoice = (MM_IncomingInvoice)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load: no parent is bound, and the table key falls back to the class
     * constant.
     */
    public EMM_IncomingInvoiceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        mM_IncomingInvoice = null;
        this.tableKey = EMM_IncomingInvoiceDtl;
    }
    
    /**
     * Reads the typed link rather than the inherited billEntity field, so a row built by the
     * standalone constructor, or under a parent of another type, reports null here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return mM_IncomingInvoice;
    }
    
    /**
     * The owning bill is named by the incoming invoice bill's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    /**
     * Each constant's value equals its name and is both field key and column name, so spellings
     * must stay exactly as written; AccountAssignmentCategoryID and AccounttAssignCategoryID are
     * two distinct keys.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String AccounttAssignCategoryID = "AccounttAssignCategoryID";
    public static final String ActivityID = "ActivityID";
    public static final String AssetID = "AssetID";
    public static final String AssistSubTotalPaymentAmount_NODB = "AssistSubTotalPaymentAmount_NODB";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillofLadingNo = "BillofLadingNo";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DCIndicator = "DCIndicator";
    public static final String DebitCreditIdentify = "DebitCreditIdentify";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DeliverySheetNo = "DeliverySheetNo";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String InvoiceConditionTypeID = "InvoiceConditionTypeID";
    public static final String InvoicePrice = "InvoicePrice";
    public static final String IsBlocked = "IsBlocked";
    public static final String IsBlockedByAmount = "IsBlockedByAmount";
    public static final String IsBlockedByDate = "IsBlockedByDate";
    public static final String IsBlockedByPrice = "IsBlockedByPrice";
    public static final String IsBlockedByQuality = "IsBlockedByQuality";
    public static final String IsBlockedByQuantity = "IsBlockedByQuantity";
    public static final String IsLaterDebitAndCredit = "IsLaterDebitAndCredit";
    public static final String IsReturnItem = "IsReturnItem";
    public static final String IsServiceInvoiceVerification = "IsServiceInvoiceVerification";
    public static final String IsServicesExpRow = "IsServicesExpRow";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String LocalMoney = "LocalMoney";
    public static final String MapKey = "MapKey";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String NetAmount = "NetAmount";
    public static final String NetMoney = "NetMoney";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PONetAmount = "PONetAmount";
    public static final String PlantID = "PlantID";
    public static final String PreviousLocalMoney = "PreviousLocalMoney";
    public static final String PreviousStockQuantity = "PreviousStockQuantity";
    public static final String PreviousStockValue = "PreviousStockValue";
    public static final String PricingProcedureID = "PricingProcedureID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String RevaluationMoney = "RevaluationMoney";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String Settled_NODB = "Settled_NODB";
    public static final String ShortText = "ShortText";
    public static final String SourceInvoiceItemFlag = "SourceInvoiceItemFlag";
    public static final String SrcCheckOrderBillDtlID = "SrcCheckOrderBillDtlID";
    public static final String SrcConditionBillDtlID = "SrcConditionBillDtlID";
    public static final String SrcConditionRecordOID = "SrcConditionRecordOID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcIncomingInvoiceBillDtlID = "SrcIncomingInvoiceBillDtlID";
    public static final String SrcIncomingInvoiceOID = "SrcIncomingInvoiceOID";
    public static final String SrcMSEGBillDtlID = "SrcMSEGBillDtlID";
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcMaterialDocumentOID = "SrcMaterialDocumentOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPOServiceDtlOID = "SrcPOServiceDtlOID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderItemNo = "SrcSaleOrderItemNo";
    public static final String SrcServiceConfirmSOID = "SrcServiceConfirmSOID";
    public static final String TaxAmount = "TaxAmount";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxRate = "TaxRate";
    public static final String TransactionHandle = "TransactionHandle";
    public static final String UnitID = "UnitID";
    public static final String UnplannedDeliveryCostMoney = "UnplannedDeliveryCostMoney";
    public static final String UnplannedDeliveryCosts = "UnplannedDeliveryCosts";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValutionAreaID = "ValutionAreaID";
    public static final String ValutionPlantID = "ValutionPlantID";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Static identity map from field key to column name, filled once when the class loads; a key
     * missing here maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("AccounttAssignCategoryID", AccounttAssignCategoryID);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("AssistSubTotalPaymentAmount_NODB", AssistSubTotalPaymentAmount_NODB);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BillofLadingNo", BillofLadingNo);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DCIndicator", DCIndicator);
        key2ColumnNames.put("DebitCreditIdentify", DebitCreditIdentify);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DeliverySheetNo", DeliverySheetNo);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("InvoiceConditionTypeID", InvoiceConditionTypeID);
        key2ColumnNames.put("InvoicePrice", InvoicePrice);
        key2ColumnNames.put("IsBlocked", IsBlocked);
        key2ColumnNames.put("IsBlockedByAmount", IsBlockedByAmount);
        key2ColumnNames.put("IsBlockedByDate", IsBlockedByDate);
        key2ColumnNames.put("IsBlockedByPrice", IsBlockedByPrice);
        key2ColumnNames.put("IsBlockedByQuality", IsBlockedByQuality);
        key2ColumnNames.put("IsBlockedByQuantity", IsBlockedByQuantity);
        key2ColumnNames.put("IsLaterDebitAndCredit", IsLaterDebitAndCredit);
        key2ColumnNames.put("IsReturnItem", IsReturnItem);
        key2ColumnNames.put("IsServiceInvoiceVerification", IsServiceInvoiceVerification);
        key2ColumnNames.put("IsServicesExpRow", IsServicesExpRow);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("LocalMoney", LocalMoney);
        key2ColumnNames.put("MapKey", MapKey);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("PONetAmount", PONetAmount);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PreviousLocalMoney", PreviousLocalMoney);
        key2ColumnNames.put("PreviousStockQuantity", PreviousStockQuantity);
        key2ColumnNames.put("PreviousStockValue", PreviousStockValue);
        key2ColumnNames.put("PricingProcedureID", PricingProcedureID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RevaluationMoney", RevaluationMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("Settled_NODB", Settled_NODB);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SourceInvoiceItemFlag", SourceInvoiceItemFlag);
        key2ColumnNames.put("SrcCheckOrderBillDtlID", SrcCheckOrderBillDtlID);
        key2ColumnNames.put("SrcConditionBillDtlID", SrcConditionBillDtlID);
        key2ColumnNames.put("SrcConditionRecordOID", SrcConditionRecordOID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcIncomingInvoiceBillDtlID", SrcIncomingInvoiceBillDtlID);
        key2ColumnNames.put("SrcIncomingInvoiceOID", SrcIncomingInvoiceOID);
        key2ColumnNames.put("SrcMSEGBillDtlID", SrcMSEGBillDtlID);
        key2ColumnNames.put("SrcMSEGBillID", SrcMSEGBillID);
        key2ColumnNames.put("SrcMaterialDocumentOID", SrcMaterialDocumentOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPOServiceDtlOID", SrcPOServiceDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderItemNo", SrcSaleOrderItemNo);
        key2ColumnNames.put("SrcServiceConfirmSOID", SrcServiceConfirmSOID);
        key2ColumnNames.put("TaxAmount", TaxAmount);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("TransactionHandle", TransactionHandle);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UnplannedDeliveryCostMoney", UnplannedDeliveryCostMoney);
        key2ColumnNames.put("UnplannedDeliveryCosts", UnplannedDeliveryCosts);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("ValutionAreaID", ValutionAreaID);
        key2ColumnNames.put("ValutionPlantID", ValutionPlantID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a field key through key2ColumnNames; despite the parameter's name, the argument is
     * a key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This getter and getAccounttAssignCategoryID read two different columns under two different
     * keys.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public Long getAccounttAssignCategoryID() throws Throwable {
        return value_Long(AccounttAssignCategoryID);
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * There is no matching getter for this column in this class, so it is only written here.
     */
    public EMM_IncomingInvoiceDtl setAssistSubTotalPaymentAmount_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(AssistSubTotalPaymentAmount_NODB, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBillofLadingNo() throws Throwable {
        return value_String(BillofLadingNo);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DCIndicator and DebitCreditIdentify are separate int columns, each with its own getter and
     * setter.
     */
    public int getDCIndicator() throws Throwable {
        return value_Int(DCIndicator);
    }
    
    public EMM_IncomingInvoiceDtl setDCIndicator(int value) throws Throwable {
        valueByColumnName(DCIndicator, value);
        return this;
    }
    
    public int getDebitCreditIdentify() throws Throwable {
        return value_Int(DebitCreditIdentify);
    }
    
    public EMM_IncomingInvoiceDtl setDebitCreditIdentify(int value) throws Throwable {
        valueByColumnName(DebitCreditIdentify, value);
        return this;
    }
    
    /**
     * The delivery date is read as a Long, not as a date type, so any conversion is left to the
     * caller.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public String getDeliverySheetNo() throws Throwable {
        return value_String(DeliverySheetNo);
    }
    
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * The fiscal year period is read as a single int value.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public Long getInvoiceConditionTypeID() throws Throwable {
        return value_Long(InvoiceConditionTypeID);
    }
    
    /**
     * Prices, amounts and quantities in this class are read and written as BigDecimal.
     */
    public BigDecimal getInvoicePrice() throws Throwable {
        return value_BigDecimal(InvoicePrice);
    }
    
    /**
     * All six IsBlocked setters take int values and have no getters in this class; each returns
     * this, so several can be chained in one statement.
     */
    public EMM_IncomingInvoiceDtl setIsBlocked(int value) throws Throwable {
        valueByColumnName(IsBlocked, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setIsBlockedByAmount(int value) throws Throwable {
        valueByColumnName(IsBlockedByAmount, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setIsBlockedByDate(int value) throws Throwable {
        valueByColumnName(IsBlockedByDate, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setIsBlockedByPrice(int value) throws Throwable {
        valueByColumnName(IsBlockedByPrice, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setIsBlockedByQuality(int value) throws Throwable {
        valueByColumnName(IsBlockedByQuality, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setIsBlockedByQuantity(int value) throws Throwable {
        valueByColumnName(IsBlockedByQuantity, value);
        return this;
    }
    
    /**
     * Flag columns here are read as primitive int.
     */
    public int getIsLaterDebitAndCredit() throws Throwable {
        return value_Int(IsLaterDebitAndCredit);
    }
    
    public int getIsReturnItem() throws Throwable {
        return value_Int(IsReturnItem);
    }
    
    /**
     * IsReturnItem has both a getter and a setter, unlike the IsBlocked flags above.
     */
    public EMM_IncomingInvoiceDtl setIsReturnItem(int value) throws Throwable {
        valueByColumnName(IsReturnItem, value);
        return this;
    }
    
    public int getIsServiceInvoiceVerification() throws Throwable {
        return value_Int(IsServiceInvoiceVerification);
    }
    
    public int getIsServicesExpRow() throws Throwable {
        return value_Int(IsServicesExpRow);
    }
    
    public EMM_IncomingInvoiceDtl setIsServicesExpRow(int value) throws Throwable {
        valueByColumnName(IsServicesExpRow, value);
        return this;
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * LocalMoney can be read and rewritten; its setter returns this, so it chains with setMoney or
     * setNetAmount.
     */
    public BigDecimal getLocalMoney() throws Throwable {
        return value_BigDecimal(LocalMoney);
    }
    
    public EMM_IncomingInvoiceDtl setLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalMoney, value);
        return this;
    }
    
    /**
     * MapKey is only written through this class; there is no getter for it.
     */
    public EMM_IncomingInvoiceDtl setMapKey(String value) throws Throwable {
        valueByColumnName(MapKey, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EMM_IncomingInvoiceDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public EMM_IncomingInvoiceDtl setNetAmount(BigDecimal value) throws Throwable {
        valueByColumnName(NetAmount, value);
        return this;
    }
    
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * Also the source of primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is a String column, not an int flag.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public BigDecimal getPONetAmount() throws Throwable {
        return value_BigDecimal(PONetAmount);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * PreviousLocalMoney can be read and written, whereas PreviousStockQuantity and
     * PreviousStockValue below have setters only.
     */
    public BigDecimal getPreviousLocalMoney() throws Throwable {
        return value_BigDecimal(PreviousLocalMoney);
    }
    
    public EMM_IncomingInvoiceDtl setPreviousLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousLocalMoney, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setPreviousStockQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockQuantity, value);
        return this;
    }
    
    public EMM_IncomingInvoiceDtl setPreviousStockValue(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousStockValue, value);
        return this;
    }
    
    public Long getPricingProcedureID() throws Throwable {
        return value_Long(PricingProcedureID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    /**
     * Quantity is read and written as BigDecimal; setQuantity returns this, so it chains with the
     * money setters.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_IncomingInvoiceDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public BigDecimal getRevaluationMoney() throws Throwable {
        return value_BigDecimal(RevaluationMoney);
    }
    
    /**
     * Sequence is read and written as int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_IncomingInvoiceDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * Settled_NODB is written as a BigDecimal and has no getter here.
     */
    public EMM_IncomingInvoiceDtl setSettled_NODB(BigDecimal value) throws Throwable {
        valueByColumnName(Settled_NODB, value);
        return this;
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public int getSourceInvoiceItemFlag() throws Throwable {
        return value_Int(SourceInvoiceItemFlag);
    }
    
    public Long getSrcCheckOrderBillDtlID() throws Throwable {
        return value_Long(SrcCheckOrderBillDtlID);
    }
    
    public Long getSrcConditionBillDtlID() throws Throwable {
        return value_Long(SrcConditionBillDtlID);
    }
    
    public Long getSrcConditionRecordOID() throws Throwable {
        return value_Long(SrcConditionRecordOID);
    }
    
    /**
     * SrcDocumentNumber is a String, unlike the Long source-id columns around it.
     */
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    /**
     * SrcIncomingInvoiceBillDtlID and SrcIncomingInvoiceOID are the only Src columns with setters
     * in this class; every other Src column has a getter only.
     */
    public Long getSrcIncomingInvoiceBillDtlID() throws Throwable {
        return value_Long(SrcIncomingInvoiceBillDtlID);
    }
    
    public EMM_IncomingInvoiceDtl setSrcIncomingInvoiceBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcIncomingInvoiceBillDtlID, value);
        return this;
    }
    
    public Long getSrcIncomingInvoiceOID() throws Throwable {
        return value_Long(SrcIncomingInvoiceOID);
    }
    
    public EMM_IncomingInvoiceDtl setSrcIncomingInvoiceOID(Long value) throws Throwable {
        valueByColumnName(SrcIncomingInvoiceOID, value);
        return this;
    }
    
    public Long getSrcMSEGBillDtlID() throws Throwable {
        return value_Long(SrcMSEGBillDtlID);
    }
    
    public Long getSrcMSEGBillID() throws Throwable {
        return value_Long(SrcMSEGBillID);
    }
    
    public Long getSrcMaterialDocumentOID() throws Throwable {
        return value_Long(SrcMaterialDocumentOID);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public Long getSrcPOServiceDtlOID() throws Throwable {
        return value_Long(SrcPOServiceDtlOID);
    }
    
    public Long getSrcPurchaseOrderDtlOID() throws Throwable {
        return value_Long(SrcPurchaseOrderDtlOID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    /**
     * SrcSaleOrderItemNo is read as a Long, like the id columns.
     */
    public Long getSrcSaleOrderItemNo() throws Throwable {
        return value_Long(SrcSaleOrderItemNo);
    }
    
    public Long getSrcServiceConfirmSOID() throws Throwable {
        return value_Long(SrcServiceConfirmSOID);
    }
    
    /**
     * Tax amount and tax rate are separate BigDecimal columns; this class derives neither one from
     * the other.
     */
    public BigDecimal getTaxAmount() throws Throwable {
        return value_BigDecimal(TaxAmount);
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * TransactionHandle is read and written as int.
     */
    public int getTransactionHandle() throws Throwable {
        return value_Int(TransactionHandle);
    }
    
    public EMM_IncomingInvoiceDtl setTransactionHandle(int value) throws Throwable {
        valueByColumnName(TransactionHandle, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * UnplannedDeliveryCostMoney has only a getter here, while UnplannedDeliveryCosts below has
     * both a getter and a setter.
     */
    public BigDecimal getUnplannedDeliveryCostMoney() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCostMoney);
    }
    
    public BigDecimal getUnplannedDeliveryCosts() throws Throwable {
        return value_BigDecimal(UnplannedDeliveryCosts);
    }
    
    public EMM_IncomingInvoiceDtl setUnplannedDeliveryCosts(BigDecimal value) throws Throwable {
        valueByColumnName(UnplannedDeliveryCosts, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public Long getValutionAreaID() throws Throwable {
        return value_Long(ValutionAreaID);
    }
    
    public Long getValutionPlantID() throws Throwable {
        return value_Long(ValutionPlantID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions and ordering set on an earlier loader are not
     * shared with it.
     */
    public static EMM_IncomingInvoiceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_IncomingInvoiceDtl_Loader(context);
    }
    
    /**
     * Unlike the loader's load, a miss does not return null: an absent or empty table goes to the
     * not-null error helper, and the entity wraps row 0 with the given primary value instead of an
     * OID read from the row.
     */
    public static EMM_IncomingInvoiceDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Queries by table key and primary value directly, without any loader conditions or
        // ordering.
        DataTable data = EntityContext.findTableEntityData(context, EMM_IncomingInvoiceDtl, primaryValue);
        // Null and zero rows are both treated as not found.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_IncomingInvoiceDtl.class, primaryValue);
        }
        return new EMM_IncomingInvoiceDtl(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document lacks a table under tableKey, an empty small list is returned
     * instead of null; otherwise an EntityArrayList is built over that key with the given class
     * and map.
     */
    public static List<EMM_IncomingInvoiceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_IncomingInvoiceDtl> clz, final Map<Long, EMM_IncomingInvoiceDtl> map) throws Throwable {
        List<EMM_IncomingInvoiceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_IncomingInvoiceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with this OID; if
     * fastFilter matches several rows, for example {2, 5}, the entity wraps row 2.
     */
    public static EMM_IncomingInvoiceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_IncomingInvoiceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_IncomingInvoiceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
