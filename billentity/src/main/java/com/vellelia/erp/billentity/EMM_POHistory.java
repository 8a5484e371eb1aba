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
 * EMM_POHistory(EMM_POHistory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_POHistory extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as the default tableKey and
     * load queries with it. Inside this class the bare name EMM_POHistory in an expression
     * resolves to this String field, because Java prefers a variable over a type of the same name.
     * EMM_POHistory.class still names the type.
     */
    public static final String EMM_POHistory = "EMM_POHistory";
    /**
     * Creates an entity with no context, table or row bound; every factory in this class uses one
     * of the row-bound constructors below instead.
     */
    protected EMM_POHistory() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside an owning bill. billEntity and tableKey are
     * assigned after the superclass has bound context, data, oid and row. getTableEntitie uses
     * this form to pass its parent and the key it searched under.
     */
    public EMM_POHistory(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no owning bill, as load and the loader do for query results. tableKey falls
     * back to the EMM_POHistory table key, and billEntity is not assigned here.
     */
    public EMM_POHistory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_POHistory;
    }
    
    /**
     * Same as the four-argument constructor, with a null context.
     */
    public EMM_POHistory(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    /**
     * Static factory equal to the four-argument constructor, for callers that turn a row of a
     * DataTable into an entity.
     */
    public static EMM_POHistory parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_POHistory(context, data, oid, rowIndex);
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the other constructors do not assign
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PurchaseOrder's key as the bill that owns this table, so table metadata is resolved
     * under the purchase order bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    /**
     * Column-name constants. Each string equals its field name, and the accessors below and the
     * filter methods of EMM_POHistory_Loader pass them to pick the column.
     */
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BillType = "BillType";
    public static final String BillofLadingNo = "BillofLadingNo";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ConditionRecordID = "ConditionRecordID";
    public static final String CostsQuantity4OrderUnit = "CostsQuantity4OrderUnit";
    public static final String CurrencyAmount = "CurrencyAmount";
    public static final String CurrencyCodeID = "CurrencyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DeliveryCostQuantity = "DeliveryCostQuantity";
    public static final String DeliveryCostsQuantity = "DeliveryCostsQuantity";
    public static final String Direction = "Direction";
    public static final String GRIRLocalMoney = "GRIRLocalMoney";
    public static final String GRIRMoney = "GRIRMoney";
    public static final String GRIRPOCurrencyMoney = "GRIRPOCurrencyMoney";
    public static final String ItemRow = "ItemRow";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String LocalCurrencyID = "LocalCurrencyID";
    public static final String MaterialDocument = "MaterialDocument";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String OrderPriceUnit = "OrderPriceUnit";
    public static final String OrderPriceUnitID = "OrderPriceUnitID";
    public static final String OrderUnitCostQuantity = "OrderUnitCostQuantity";
    public static final String OrderUnitQuantity = "OrderUnitQuantity";
    public static final String POCurrencyMoney = "POCurrencyMoney";
    public static final String POID = "POID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String ReferenceDocument = "ReferenceDocument";
    public static final String ReferenceDocumentOID = "ReferenceDocumentOID";
    public static final String ReferenceDocumentSOID = "ReferenceDocumentSOID";
    public static final String ReferenceID = "ReferenceID";
    public static final String ReferenceType = "ReferenceType";
    public static final String SOID = "SOID";
    public static final String ShortText = "ShortText";
    public static final String SourceFormKey = "SourceFormKey";
    public static final String SourceOID = "SourceOID";
    public static final String SourceSOID = "SourceSOID";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    public static final String VoucherCurrencyMoney = "VoucherCurrencyMoney";
    /**
     * Filled once by the static block when the class loads. Every entry maps a key to an identical
     * string, so a lookup returns the key itself for the 45 listed keys and null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BillType", BillType);
        key2ColumnNames.put("BillofLadingNo", BillofLadingNo);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ConditionRecordID", ConditionRecordID);
        key2ColumnNames.put("CostsQuantity4OrderUnit", CostsQuantity4OrderUnit);
        key2ColumnNames.put("CurrencyAmount", CurrencyAmount);
        key2ColumnNames.put("CurrencyCodeID", CurrencyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DeliveryCostQuantity", DeliveryCostQuantity);
        key2ColumnNames.put("DeliveryCostsQuantity", DeliveryCostsQuantity);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("GRIRLocalMoney", GRIRLocalMoney);
        key2ColumnNames.put("GRIRMoney", GRIRMoney);
        key2ColumnNames.put("GRIRPOCurrencyMoney", GRIRPOCurrencyMoney);
        key2ColumnNames.put("ItemRow", ItemRow);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("LocalCurrencyID", LocalCurrencyID);
        key2ColumnNames.put("MaterialDocument", MaterialDocument);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderPriceUnit", OrderPriceUnit);
        key2ColumnNames.put("OrderPriceUnitID", OrderPriceUnitID);
        key2ColumnNames.put("OrderUnitCostQuantity", OrderUnitCostQuantity);
        key2ColumnNames.put("OrderUnitQuantity", OrderUnitQuantity);
        key2ColumnNames.put("POCurrencyMoney", POCurrencyMoney);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferenceDocument", ReferenceDocument);
        key2ColumnNames.put("ReferenceDocumentOID", ReferenceDocumentOID);
        key2ColumnNames.put("ReferenceDocumentSOID", ReferenceDocumentSOID);
        key2ColumnNames.put("ReferenceID", ReferenceID);
        key2ColumnNames.put("ReferenceType", ReferenceType);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SourceFormKey", SourceFormKey);
        key2ColumnNames.put("SourceOID", SourceOID);
        key2ColumnNames.put("SourceSOID", SourceSOID);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("VoucherCurrencyMoney", VoucherCurrencyMoney);
    }

    /**
     * Resolves a key through key2ColumnNames, whatever the parameter is called. A key not in the
     * map, or null, yields null, since HashMap.get returns null when no entry exists.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the value under the BaseQuantity column through valueByColumnName and returns this,
     * so setters chain, e.g. setQuantity(q).setBaseQuantity(b). Every setter in this class follows
     * the same pattern with its own column.
     */
    public EMM_POHistory setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * Reads BillType as a String through value_String; each getter uses the value_ helper that
     * matches its return type.
     */
    public String getBillType() throws Throwable {
        return value_String(BillType);
    }
    
    public EMM_POHistory setBillType(String value) throws Throwable {
        valueByColumnName(BillType, value);
        return this;
    }
    
    public EMM_POHistory setBillofLadingNo(String value) throws Throwable {
        valueByColumnName(BillofLadingNo, value);
        return this;
    }
    
    public EMM_POHistory setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * ConditionRecordID is read as a Long; the loader can also filter on this column with an
     * explicit operator.
     */
    public Long getConditionRecordID() throws Throwable {
        return value_Long(ConditionRecordID);
    }
    
    public EMM_POHistory setConditionRecordID(Long value) throws Throwable {
        valueByColumnName(ConditionRecordID, value);
        return this;
    }
    
    public EMM_POHistory setCostsQuantity4OrderUnit(BigDecimal value) throws Throwable {
        valueByColumnName(CostsQuantity4OrderUnit, value);
        return this;
    }
    
    /**
     * CurrencyAmount is a BigDecimal column, separate from CurrencyID and CurrencyCodeID, which
     * are written as Long.
     */
    public BigDecimal getCurrencyAmount() throws Throwable {
        return value_BigDecimal(CurrencyAmount);
    }
    
    public EMM_POHistory setCurrencyAmount(BigDecimal value) throws Throwable {
        valueByColumnName(CurrencyAmount, value);
        return this;
    }
    
    public EMM_POHistory setCurrencyCodeID(Long value) throws Throwable {
        valueByColumnName(CurrencyCodeID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_POHistory setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DeliveryCostQuantity and DeliveryCostsQuantity are two distinct columns that differ by one
     * letter. Each accessor pair touches only its own column.
     */
    public BigDecimal getDeliveryCostQuantity() throws Throwable {
        return value_BigDecimal(DeliveryCostQuantity);
    }
    
    public EMM_POHistory setDeliveryCostQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveryCostQuantity, value);
        return this;
    }
    
    public BigDecimal getDeliveryCostsQuantity() throws Throwable {
        return value_BigDecimal(DeliveryCostsQuantity);
    }
    
    public EMM_POHistory setDeliveryCostsQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DeliveryCostsQuantity, value);
        return this;
    }
    
    /**
     * Direction is read through value_Int into a primitive int, so this getter's return type
     * admits no null.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Takes a primitive int, so unlike the Long and BigDecimal setters it cannot be passed null;
     * setItemRow and setReferenceType are the same.
     */
    public EMM_POHistory setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * GRIRLocalMoney, GRIRMoney and GRIRPOCurrencyMoney are three separate BigDecimal columns;
     * setting one does not change the others.
     */
    public BigDecimal getGRIRLocalMoney() throws Throwable {
        return value_BigDecimal(GRIRLocalMoney);
    }
    
    public EMM_POHistory setGRIRLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRLocalMoney, value);
        return this;
    }
    
    public BigDecimal getGRIRMoney() throws Throwable {
        return value_BigDecimal(GRIRMoney);
    }
    
    public EMM_POHistory setGRIRMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRMoney, value);
        return this;
    }
    
    public BigDecimal getGRIRPOCurrencyMoney() throws Throwable {
        return value_BigDecimal(GRIRPOCurrencyMoney);
    }
    
    public EMM_POHistory setGRIRPOCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GRIRPOCurrencyMoney, value);
        return this;
    }
    
    /**
     * ItemRow has only a setter in this class; no getter reads it back.
     */
    public EMM_POHistory setItemRow(int value) throws Throwable {
        valueByColumnName(ItemRow, value);
        return this;
    }
    
    /**
     * LocalCryMoney is its own BigDecimal column, separate from LocalCurrencyID, which
     * setLocalCurrencyID writes as a Long.
     */
    public BigDecimal getLocalCryMoney() throws Throwable {
        return value_BigDecimal(LocalCryMoney);
    }
    
    public EMM_POHistory setLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney, value);
        return this;
    }
    
    public EMM_POHistory setLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(LocalCurrencyID, value);
        return this;
    }
    
    public EMM_POHistory setMaterialDocument(String value) throws Throwable {
        valueByColumnName(MaterialDocument, value);
        return this;
    }
    
    public EMM_POHistory setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID returns this value as the entity's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderPriceUnit is stored as a Long and is a separate column from OrderPriceUnitID, which
     * setOrderPriceUnitID writes.
     */
    public Long getOrderPriceUnit() throws Throwable {
        return value_Long(OrderPriceUnit);
    }
    
    public EMM_POHistory setOrderPriceUnit(Long value) throws Throwable {
        valueByColumnName(OrderPriceUnit, value);
        return this;
    }
    
    public EMM_POHistory setOrderPriceUnitID(Long value) throws Throwable {
        valueByColumnName(OrderPriceUnitID, value);
        return this;
    }
    
    public EMM_POHistory setOrderUnitCostQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderUnitCostQuantity, value);
        return this;
    }
    
    public BigDecimal getOrderUnitQuantity() throws Throwable {
        return value_BigDecimal(OrderUnitQuantity);
    }
    
    public EMM_POHistory setOrderUnitQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(OrderUnitQuantity, value);
        return this;
    }
    
    public BigDecimal getPOCurrencyMoney() throws Throwable {
        return value_BigDecimal(POCurrencyMoney);
    }
    
    public EMM_POHistory setPOCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(POCurrencyMoney, value);
        return this;
    }
    
    public EMM_POHistory setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PostingDate is written as a Long, not as a date type.
     */
    public EMM_POHistory setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * Quantity is separate from BaseQuantity and OrderUnitQuantity; each has its own accessor and
     * column.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_POHistory setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EMM_POHistory setReferenceDocument(String value) throws Throwable {
        valueByColumnName(ReferenceDocument, value);
        return this;
    }
    
    /**
     * ReferenceDocumentOID and ReferenceDocumentSOID are Long columns kept apart from the String
     * ReferenceDocument column.
     */
    public EMM_POHistory setReferenceDocumentOID(Long value) throws Throwable {
        valueByColumnName(ReferenceDocumentOID, value);
        return this;
    }
    
    public EMM_POHistory setReferenceDocumentSOID(Long value) throws Throwable {
        valueByColumnName(ReferenceDocumentSOID, value);
        return this;
    }
    
    public EMM_POHistory setReferenceID(Long value) throws Throwable {
        valueByColumnName(ReferenceID, value);
        return this;
    }
    
    public EMM_POHistory setReferenceType(int value) throws Throwable {
        valueByColumnName(ReferenceType, value);
        return this;
    }
    
    public EMM_POHistory setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_POHistory setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public EMM_POHistory setSourceFormKey(String value) throws Throwable {
        valueByColumnName(SourceFormKey, value);
        return this;
    }
    
    /**
     * SourceOID is the only one of the Source columns with a getter here.
     */
    public Long getSourceOID() throws Throwable {
        return value_Long(SourceOID);
    }
    
    public EMM_POHistory setSourceOID(Long value) throws Throwable {
        valueByColumnName(SourceOID, value);
        return this;
    }
    
    public EMM_POHistory setSourceSOID(Long value) throws Throwable {
        valueByColumnName(SourceSOID, value);
        return this;
    }
    
    /**
     * SrcBillKey, SrcOID and SrcSOID are separate columns from SourceFormKey, SourceOID and
     * SourceSOID. Each setter writes only its own column.
     */
    public EMM_POHistory setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public EMM_POHistory setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EMM_POHistory setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_POHistory setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EMM_POHistory setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    public EMM_POHistory setVoucherCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(VoucherCurrencyMoney, value);
        return this;
    }
    
    /**
     * Delegates to getOID, so the entity's primary id is the OID column of its bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters added to one loader do not carry over to the
     * next.
     */
    public static EMM_POHistory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_POHistory_Loader(context);
    }
    
    /**
     * Queries the table by primary key through EntityContext.findTableEntityData. A null or empty
     * result is passed to throwTableEntityNotNullError together with the class and the key.
     */
    public static EMM_POHistory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_POHistory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_POHistory.class, primaryValue);
        }
        // Binds to row 0 of the lookup result and uses primaryValue as the oid as given, not
        // reading it back from the row.
        return new EMM_POHistory(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, even an empty one, returns an
     * EntityArrayList built from context, parent, tableKey, clz and map. When it holds none,
     * returns a list from EntityUtil.newSmallArrayList.
     */
    public static List<EMM_POHistory> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_POHistory> clz, final Map<Long, EMM_POHistory> map) throws Throwable {
        List<EMM_POHistory> result = null;

        // parent is dereferenced at once, so a null parent throws NullPointerException here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_POHistory>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the rows whose system OID field equals oid through fastFilter and binds an entity to
     * the first index returned, bks[0], with parent and tableKey. Returns null when the table is
     * absent, has no rows, or has no row with that oid.
     */
    public static EMM_POHistory getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_POHistory result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table; the method then falls through to
        // return null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_POHistory(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
