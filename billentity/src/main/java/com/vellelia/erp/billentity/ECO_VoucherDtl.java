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
 * ECO_VoucherDtl(ECO_VoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherDtl extends AbstractTableEntity {
    /**
     * Table key, used as tableKey by the standalone constructor and passed by the loader to its
     * base. Rows inside a bill can instead carry a key supplied by the caller.
     */
    public static final String ECO_VoucherDtl = "ECO_VoucherDtl";
    protected ECO_VoucherDtl() {
        super();
    }
    
    /**
     * Wraps a row of a bill's document table. It keeps billEntity and the caller's tableKey, so
     * getBillEntity returns the owning bill; getTableEntitie builds rows this way.
     */
    public ECO_VoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row read on its own, as the loader does. tableKey becomes ECO_VoucherDtl and
     * billEntity is left unassigned.
     */
    public ECO_VoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_VoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names COVoucher as the owning bill for every instance, including those built without a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return COVoucher.COVoucher;
    }
    
    /**
     * Column-name constants. Getters, setters and key2ColumnNames all refer to these instead of
     * repeating string literals.
     */
    public static final String ActivityID = "ActivityID";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActivityTypeQuantity = "ActivityTypeQuantity";
    public static final String BusiObjectNumber = "BusiObjectNumber";
    public static final String BusiObjectType = "BusiObjectType";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessObjectNumber = "BusinessObjectNumber";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String DCIndicator = "DCIndicator";
    public static final String Direction = "Direction";
    public static final String ExchRateTypeID = "ExchRateTypeID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ItemCOACCurrencyID = "ItemCOACCurrencyID";
    public static final String ItemCOACExchRate = "ItemCOACExchRate";
    public static final String ItemCOACMoney = "ItemCOACMoney";
    public static final String ItemControllingAreaID = "ItemControllingAreaID";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String ItemFiscalPeriod = "ItemFiscalPeriod";
    public static final String ItemFiscalYear = "ItemFiscalYear";
    public static final String ItemFiscalYearPeriod = "ItemFiscalYearPeriod";
    public static final String ItemMoney = "ItemMoney";
    public static final String ItemObjectBillDtlID = "ItemObjectBillDtlID";
    public static final String ItemObjectBillID = "ItemObjectBillID";
    public static final String ItemObjectCurrencyExchRate = "ItemObjectCurrencyExchRate";
    public static final String ItemObjectCurrencyID = "ItemObjectCurrencyID";
    public static final String ItemObjectCurrencyMoney = "ItemObjectCurrencyMoney";
    public static final String ItemObjectKey = "ItemObjectKey";
    public static final String ItemPostingDate = "ItemPostingDate";
    public static final String ItemText = "ItemText";
    public static final String ItemVersionID = "ItemVersionID";
    public static final String ItemVoucherDate = "ItemVoucherDate";
    public static final String ItembusinessType = "ItembusinessType";
    public static final String MaterialID = "MaterialID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String ObjectNumber = "ObjectNumber";
    public static final String Offsettingaccounttype = "Offsettingaccounttype";
    public static final String OffsettingacctID = "OffsettingacctID";
    public static final String OffsettingacctIDItemKey = "OffsettingacctIDItemKey";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String OrderIDItemKey = "OrderIDItemKey";
    public static final String OrderItemID = "OrderItemID";
    public static final String OrderItemIDItemKey = "OrderItemIDItemKey";
    public static final String OriginalFormDtlOID = "OriginalFormDtlOID";
    public static final String OriginalFormKey = "OriginalFormKey";
    public static final String PartnerBusinessAreaID = "PartnerBusinessAreaID";
    public static final String PartnerFunctionalAreaID = "PartnerFunctionalAreaID";
    public static final String PartnerObjectClass = "PartnerObjectClass";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String PartnerSegmentID = "PartnerSegmentID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String RecordType = "RecordType";
    public static final String SegmentID = "SegmentID";
    public static final String Sequence = "Sequence";
    public static final String SrcOID = "SrcOID";
    public static final String SrcObjectNumber = "SrcObjectNumber";
    public static final String SrcSOID = "SrcSOID";
    public static final String TranslateDate = "TranslateDate";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps every field key to its identical column name; getColumnNameByKey answers from this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("ActivityTypeQuantity", ActivityTypeQuantity);
        key2ColumnNames.put("BusiObjectNumber", BusiObjectNumber);
        key2ColumnNames.put("BusiObjectType", BusiObjectType);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessObjectNumber", BusinessObjectNumber);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("DCIndicator", DCIndicator);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("ExchRateTypeID", ExchRateTypeID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("ItemCOACCurrencyID", ItemCOACCurrencyID);
        key2ColumnNames.put("ItemCOACExchRate", ItemCOACExchRate);
        key2ColumnNames.put("ItemCOACMoney", ItemCOACMoney);
        key2ColumnNames.put("ItemControllingAreaID", ItemControllingAreaID);
        key2ColumnNames.put("ItemCurrencyID", ItemCurrencyID);
        key2ColumnNames.put("ItemFiscalPeriod", ItemFiscalPeriod);
        key2ColumnNames.put("ItemFiscalYear", ItemFiscalYear);
        key2ColumnNames.put("ItemFiscalYearPeriod", ItemFiscalYearPeriod);
        key2ColumnNames.put("ItemMoney", ItemMoney);
        key2ColumnNames.put("ItemObjectBillDtlID", ItemObjectBillDtlID);
        key2ColumnNames.put("ItemObjectBillID", ItemObjectBillID);
        key2ColumnNames.put("ItemObjectCurrencyExchRate", ItemObjectCurrencyExchRate);
        key2ColumnNames.put("ItemObjectCurrencyID", ItemObjectCurrencyID);
        key2ColumnNames.put("ItemObjectCurrencyMoney", ItemObjectCurrencyMoney);
        key2ColumnNames.put("ItemObjectKey", ItemObjectKey);
        key2ColumnNames.put("ItemPostingDate", ItemPostingDate);
        key2ColumnNames.put("ItemText", ItemText);
        key2ColumnNames.put("ItemVersionID", ItemVersionID);
        key2ColumnNames.put("ItemVoucherDate", ItemVoucherDate);
        key2ColumnNames.put("ItembusinessType", ItembusinessType);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("ObjectNumber", ObjectNumber);
        key2ColumnNames.put("Offsettingaccounttype", Offsettingaccounttype);
        key2ColumnNames.put("OffsettingacctID", OffsettingacctID);
        key2ColumnNames.put("OffsettingacctIDItemKey", OffsettingacctIDItemKey);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("OrderIDItemKey", OrderIDItemKey);
        key2ColumnNames.put("OrderItemID", OrderItemID);
        key2ColumnNames.put("OrderItemIDItemKey", OrderItemIDItemKey);
        key2ColumnNames.put("OriginalFormDtlOID", OriginalFormDtlOID);
        key2ColumnNames.put("OriginalFormKey", OriginalFormKey);
        key2ColumnNames.put("PartnerBusinessAreaID", PartnerBusinessAreaID);
        key2ColumnNames.put("PartnerFunctionalAreaID", PartnerFunctionalAreaID);
        key2ColumnNames.put("PartnerObjectClass", PartnerObjectClass);
        key2ColumnNames.put("PartnerProfitCenterID", PartnerProfitCenterID);
        key2ColumnNames.put("PartnerSegmentID", PartnerSegmentID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("SegmentID", SegmentID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcObjectNumber", SrcObjectNumber);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TranslateDate", TranslateDate);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Returns null for any key not registered in the static block above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the base typed reader that matches the column: value_Long
     * for IDs and dates, value_BigDecimal for amounts and rates, value_Int for int columns, and
     * value_String for codes and text.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    /**
     * Setters write through valueByColumnName into this entity's row and return this. Several
     * fields can therefore be set in one chain, for example
     * setCostCenterID(c).setProfitCenterID(p).setItemMoney(m).
     */
    public ECO_VoucherDtl setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    public ECO_VoucherDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    /**
     * ActivityTypeQuantity is handled as BigDecimal, like Quantity and the money and exchange-rate
     * columns, so no floating-point type is involved.
     */
    public BigDecimal getActivityTypeQuantity() throws Throwable {
        return value_BigDecimal(ActivityTypeQuantity);
    }
    
    public ECO_VoucherDtl setActivityTypeQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(ActivityTypeQuantity, value);
        return this;
    }
    
    /**
     * BusiObjectNumber is a separate column from BusinessObjectNumber; setting one leaves the
     * other unchanged.
     */
    public String getBusiObjectNumber() throws Throwable {
        return value_String(BusiObjectNumber);
    }
    
    public ECO_VoucherDtl setBusiObjectNumber(String value) throws Throwable {
        valueByColumnName(BusiObjectNumber, value);
        return this;
    }
    
    /**
     * BusiObjectType and BusinessObjectNumber can only be written through this class; neither has
     * a getter here.
     */
    public ECO_VoucherDtl setBusiObjectType(String value) throws Throwable {
        valueByColumnName(BusiObjectType, value);
        return this;
    }
    
    /**
     * BusinessAreaID is independent of PartnerBusinessAreaID, which has only a setter further
     * down.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public ECO_VoucherDtl setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public ECO_VoucherDtl setBusinessObjectNumber(String value) throws Throwable {
        valueByColumnName(BusinessObjectNumber, value);
        return this;
    }
    
    
    /**
     * CompanyCodeID is a plain Long column; nothing here checks it against the controlling area or
     * the profit center.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_VoucherDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * CostCenterID and ProfitCenterID are set independently; neither setter touches the other
     * column.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_VoucherDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * Resolves the cost element for this row. A CostElementID equal to 0 returns
     * ECO_CostElement.getInstance() without any lookup; any other ID goes through
     * ECO_CostElement.load. For example, an ID of 0 never reaches load, while an ID of 42 is
     * loaded as element 42.
     */
    public ECO_CostElement getCostElement() throws Throwable {
        // equals(0L) compares the Long by value against a boxed zero, not by reference.
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            // The column is read a second time here. context is cast to RichDocumentContext
            // because load takes that type.
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    /**
     * Returns the raw ID, without the lookup that getCostElement performs.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_VoucherDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    
    
    /**
     * DCIndicator is a String column, while Direction below is an int. They are separate columns,
     * and neither setter updates the other.
     */
    public String getDCIndicator() throws Throwable {
        return value_String(DCIndicator);
    }
    
    public ECO_VoucherDtl setDCIndicator(String value) throws Throwable {
        valueByColumnName(DCIndicator, value);
        return this;
    }
    
    /**
     * Direction is read as a primitive int through value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public ECO_VoucherDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    
    
    
    
    /**
     * ExchRateTypeID is stored as a Long ID, next to the rate values set through
     * setItemCOACExchRate and setItemObjectCurrencyExchRate.
     */
    public Long getExchRateTypeID() throws Throwable {
        return value_Long(ExchRateTypeID);
    }
    
    public ECO_VoucherDtl setExchRateTypeID(Long value) throws Throwable {
        valueByColumnName(ExchRateTypeID, value);
        return this;
    }
    
    
    
    
    
    
    
    /**
     * FunctionalAreaID can be read and written; its partner counterpart, PartnerFunctionalAreaID,
     * can only be set.
     */
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public ECO_VoucherDtl setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * ItemCOACCurrencyID and ItemCOACExchRate have setters only in this class; ItemCOACMoney below
     * can be both read and set.
     */
    public ECO_VoucherDtl setItemCOACCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCOACCurrencyID, value);
        return this;
    }
    
    public ECO_VoucherDtl setItemCOACExchRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemCOACExchRate, value);
        return this;
    }
    
    /**
     * ItemCOACMoney is kept separate from ItemMoney and ItemObjectCurrencyMoney; no setter derives
     * one amount from another.
     */
    public BigDecimal getItemCOACMoney() throws Throwable {
        return value_BigDecimal(ItemCOACMoney);
    }
    
    public ECO_VoucherDtl setItemCOACMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemCOACMoney, value);
        return this;
    }
    
    /**
     * ItemControllingAreaID is a Long ID column.
     */
    public Long getItemControllingAreaID() throws Throwable {
        return value_Long(ItemControllingAreaID);
    }
    
    public ECO_VoucherDtl setItemControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ItemControllingAreaID, value);
        return this;
    }
    
    /**
     * ItemCurrencyID is distinct from ObjectCurrencyID, ItemObjectCurrencyID and
     * ItemCOACCurrencyID; each is its own column.
     */
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public ECO_VoucherDtl setItemCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCurrencyID, value);
        return this;
    }
    
    /**
     * ItemFiscalPeriod, ItemFiscalYear and ItemFiscalYearPeriod are three independent int columns.
     * Setting one does not recompute the others, so callers must keep them consistent.
     */
    public int getItemFiscalPeriod() throws Throwable {
        return value_Int(ItemFiscalPeriod);
    }
    
    public ECO_VoucherDtl setItemFiscalPeriod(int value) throws Throwable {
        valueByColumnName(ItemFiscalPeriod, value);
        return this;
    }
    
    public int getItemFiscalYear() throws Throwable {
        return value_Int(ItemFiscalYear);
    }
    
    public ECO_VoucherDtl setItemFiscalYear(int value) throws Throwable {
        valueByColumnName(ItemFiscalYear, value);
        return this;
    }
    
    public int getItemFiscalYearPeriod() throws Throwable {
        return value_Int(ItemFiscalYearPeriod);
    }
    
    public ECO_VoucherDtl setItemFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(ItemFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * ItemMoney is read and written as BigDecimal.
     */
    public BigDecimal getItemMoney() throws Throwable {
        return value_BigDecimal(ItemMoney);
    }
    
    public ECO_VoucherDtl setItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemMoney, value);
        return this;
    }
    
    /**
     * ItemObjectBillDtlID and ItemObjectBillID are separate Long columns; each is set on its own.
     */
    public Long getItemObjectBillDtlID() throws Throwable {
        return value_Long(ItemObjectBillDtlID);
    }
    
    public ECO_VoucherDtl setItemObjectBillDtlID(Long value) throws Throwable {
        valueByColumnName(ItemObjectBillDtlID, value);
        return this;
    }
    
    public Long getItemObjectBillID() throws Throwable {
        return value_Long(ItemObjectBillID);
    }
    
    public ECO_VoucherDtl setItemObjectBillID(Long value) throws Throwable {
        valueByColumnName(ItemObjectBillID, value);
        return this;
    }
    
    /**
     * ItemObjectCurrencyExchRate has a setter only, while ItemObjectCurrencyMoney below has both a
     * getter and a setter.
     */
    public ECO_VoucherDtl setItemObjectCurrencyExchRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemObjectCurrencyExchRate, value);
        return this;
    }
    
    public Long getItemObjectCurrencyID() throws Throwable {
        return value_Long(ItemObjectCurrencyID);
    }
    
    public ECO_VoucherDtl setItemObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemObjectCurrencyID, value);
        return this;
    }
    
    public BigDecimal getItemObjectCurrencyMoney() throws Throwable {
        return value_BigDecimal(ItemObjectCurrencyMoney);
    }
    
    public ECO_VoucherDtl setItemObjectCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemObjectCurrencyMoney, value);
        return this;
    }
    
    /**
     * ItemObjectKey is a String column.
     */
    public String getItemObjectKey() throws Throwable {
        return value_String(ItemObjectKey);
    }
    
    public ECO_VoucherDtl setItemObjectKey(String value) throws Throwable {
        valueByColumnName(ItemObjectKey, value);
        return this;
    }
    
    /**
     * ItemPostingDate, ItemVoucherDate and TranslateDate are stored and returned as Long values.
     */
    public Long getItemPostingDate() throws Throwable {
        return value_Long(ItemPostingDate);
    }
    
    public ECO_VoucherDtl setItemPostingDate(Long value) throws Throwable {
        valueByColumnName(ItemPostingDate, value);
        return this;
    }
    
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    public ECO_VoucherDtl setItemText(String value) throws Throwable {
        valueByColumnName(ItemText, value);
        return this;
    }
    
    /**
     * ItemVersionID is a Long ID column.
     */
    public Long getItemVersionID() throws Throwable {
        return value_Long(ItemVersionID);
    }
    
    public ECO_VoucherDtl setItemVersionID(Long value) throws Throwable {
        valueByColumnName(ItemVersionID, value);
        return this;
    }
    
    public Long getItemVoucherDate() throws Throwable {
        return value_Long(ItemVoucherDate);
    }
    
    public ECO_VoucherDtl setItemVoucherDate(Long value) throws Throwable {
        valueByColumnName(ItemVoucherDate, value);
        return this;
    }
    
    /**
     * ItembusinessType keeps a lowercase b, matching its column constant exactly.
     */
    public String getItembusinessType() throws Throwable {
        return value_String(ItembusinessType);
    }
    
    public ECO_VoucherDtl setItembusinessType(String value) throws Throwable {
        valueByColumnName(ItembusinessType, value);
        return this;
    }
    
    /**
     * MaterialID can be read but has no setter in this class.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    
    
    /**
     * NetworkID sits alongside OrderID and WBSElementID as separate Long columns.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public ECO_VoucherDtl setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    /**
     * OID has a getter and no setter; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ObjectClass is distinct from PartnerObjectClass, which can only be set.
     */
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public ECO_VoucherDtl setObjectClass(String value) throws Throwable {
        valueByColumnName(ObjectClass, value);
        return this;
    }
    
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public ECO_VoucherDtl setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    /**
     * ObjectNumber, SrcObjectNumber and BusiObjectNumber are separate String columns.
     */
    public String getObjectNumber() throws Throwable {
        return value_String(ObjectNumber);
    }
    
    public ECO_VoucherDtl setObjectNumber(String value) throws Throwable {
        valueByColumnName(ObjectNumber, value);
        return this;
    }
    
    /**
     * Offsettingaccounttype is a String column that is independent of OffsettingacctID.
     */
    public String getOffsettingaccounttype() throws Throwable {
        return value_String(Offsettingaccounttype);
    }
    
    public ECO_VoucherDtl setOffsettingaccounttype(String value) throws Throwable {
        valueByColumnName(Offsettingaccounttype, value);
        return this;
    }
    
    /**
     * OffsettingacctID has a companion String column, OffsettingacctIDItemKey, which is set
     * separately.
     */
    public Long getOffsettingacctID() throws Throwable {
        return value_Long(OffsettingacctID);
    }
    
    public ECO_VoucherDtl setOffsettingacctID(Long value) throws Throwable {
        valueByColumnName(OffsettingacctID, value);
        return this;
    }
    
    public String getOffsettingacctIDItemKey() throws Throwable {
        return value_String(OffsettingacctIDItemKey);
    }
    
    public ECO_VoucherDtl setOffsettingacctIDItemKey(String value) throws Throwable {
        valueByColumnName(OffsettingacctIDItemKey, value);
        return this;
    }
    
    /**
     * OrderCategory is a String column, independent of OrderID.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public ECO_VoucherDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderID is paired with OrderIDItemKey; both must be set separately.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public ECO_VoucherDtl setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public String getOrderIDItemKey() throws Throwable {
        return value_String(OrderIDItemKey);
    }
    
    public ECO_VoucherDtl setOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(OrderIDItemKey, value);
        return this;
    }
    
    /**
     * OrderItemID and OrderItemIDItemKey have setters only in this class.
     */
    public ECO_VoucherDtl setOrderItemID(Long value) throws Throwable {
        valueByColumnName(OrderItemID, value);
        return this;
    }
    
    public ECO_VoucherDtl setOrderItemIDItemKey(String value) throws Throwable {
        valueByColumnName(OrderItemIDItemKey, value);
        return this;
    }
    
    /**
     * OriginalFormDtlOID and OriginalFormKey can be read here but not set.
     */
    public Long getOriginalFormDtlOID() throws Throwable {
        return value_Long(OriginalFormDtlOID);
    }
    
    public String getOriginalFormKey() throws Throwable {
        return value_String(OriginalFormKey);
    }
    
    /**
     * The Partner columns (business area, functional area, object class, profit center, segment)
     * have setters only here.
     */
    public ECO_VoucherDtl setPartnerBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(PartnerBusinessAreaID, value);
        return this;
    }
    
    public ECO_VoucherDtl setPartnerFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(PartnerFunctionalAreaID, value);
        return this;
    }
    
    public ECO_VoucherDtl setPartnerObjectClass(String value) throws Throwable {
        valueByColumnName(PartnerObjectClass, value);
        return this;
    }
    
    public ECO_VoucherDtl setPartnerProfitCenterID(Long value) throws Throwable {
        valueByColumnName(PartnerProfitCenterID, value);
        return this;
    }
    
    public ECO_VoucherDtl setPartnerSegmentID(Long value) throws Throwable {
        valueByColumnName(PartnerSegmentID, value);
        return this;
    }
    
    /**
     * PlantID is a Long ID column.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_VoucherDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * ProfitCenterID is independent of PartnerProfitCenterID.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public ECO_VoucherDtl setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    /**
     * Quantity is a separate BigDecimal column from ActivityTypeQuantity.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public ECO_VoucherDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * RecordType is read and written as an int.
     */
    public int getRecordType() throws Throwable {
        return value_Int(RecordType);
    }
    
    public ECO_VoucherDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    /**
     * SegmentID has a getter only; PartnerSegmentID has a setter only.
     */
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    /**
     * Sequence can only be set, through an int value.
     */
    public ECO_VoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SrcOID and SrcSOID are separate Long columns, each read and written on its own.
     */
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public ECO_VoucherDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public String getSrcObjectNumber() throws Throwable {
        return value_String(SrcObjectNumber);
    }
    
    public ECO_VoucherDtl setSrcObjectNumber(String value) throws Throwable {
        valueByColumnName(SrcObjectNumber, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public ECO_VoucherDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getTranslateDate() throws Throwable {
        return value_Long(TranslateDate);
    }
    
    public ECO_VoucherDtl setTranslateDate(Long value) throws Throwable {
        valueByColumnName(TranslateDate, value);
        return this;
    }
    
    /**
     * UnitID is a Long ID column, independent of Quantity.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ECO_VoucherDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * WBSElementID is a Long ID column with a getter and a setter.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_VoucherDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ECO_VoucherDtl_Loader for a query on this table.
     */
    public static ECO_VoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_VoucherDtl_Loader(context);
    }
    /**
     * The table fetched by tableKey from the parent's document is only checked for presence. If it
     * exists, the result is an EntityArrayList built from context, parent, tableKey, the class and
     * the map; otherwise it is an EntityUtil small list.
     */
    public static List<ECO_VoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_VoucherDtl> clz, final Map<Long, ECO_VoucherDtl> map) throws Throwable {
        List<ECO_VoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_VoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent document has no such table, the table is empty, or no row has
     * the given OID.
     */
    public static ECO_VoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_VoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid. When several rows
            // match, only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The row is wrapped with the bill-bound constructor, so the entity keeps both parent
            // and tableKey.
            result = new ECO_VoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
