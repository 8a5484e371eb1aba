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
 * ESD_CreateGoldTaxVoucher_Query(ESD_CreateGoldTaxVoucher_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CreateGoldTaxVoucher_Query extends AbstractTableEntity {
    public static final String ESD_CreateGoldTaxVoucher_Query = "ESD_CreateGoldTaxVoucher_Query";
    /**
     * Typed parent reference. It is filled only when the parent passed to the six-argument
     * constructor is an SD_CreateGoldTaxVoucher_Query, and getBillEntity returns it.
     */
    public SD_CreateGoldTaxVoucher_Query sD_CreateGoldTaxVoucher_Query;

    protected ESD_CreateGoldTaxVoucher_Query() {
        super();
        // Starts with no typed parent. getBillEntity therefore returns null for an entity made
        // this way until the field is assigned.
        sD_CreateGoldTaxVoucher_Query = null;
    }
    
    public ESD_CreateGoldTaxVoucher_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // The instanceof check decides the typed field. Any other parent is still kept in
        // billEntity, but getBillEntity will return null for it.
        if (billEntity instanceof SD_CreateGoldTaxVoucher_Query) {
            this.sD_CreateGoldTaxVoucher_Query = (SD_CreateGoldTaxVoucher_Query)billEntity;
        }
        this.billEntity = billEntity;
        // tableKey comes from the caller, so it matches the table in the parent document that the
        // row was read from.
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless constructor. It clears the typed parent and sets tableKey to the constant, so
     * getBillEntity yields null.
     */
    public ESD_CreateGoldTaxVoucher_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        sD_CreateGoldTaxVoucher_Query = null;
        this.tableKey = ESD_CreateGoldTaxVoucher_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the typed field rather than billEntity. A parent of another type, although
        // stored in billEntity, is not returned here.
        return sD_CreateGoldTaxVoucher_Query;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the bill key of SD_CreateGoldTaxVoucher_Query.
        return SD_CreateGoldTaxVoucher_Query.SD_CreateGoldTaxVoucher_Query;
    }
    
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DefaultMergeID = "DefaultMergeID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String MaterialID = "MaterialID";
    public static final String MergeCode = "MergeCode";
    public static final String Money = "Money";
    public static final String NetMoney = "NetMoney";
    public static final String NetPrice = "NetPrice";
    public static final String OID = "OID";
    public static final String Price = "Price";
    public static final String Quantity = "Quantity";
    public static final String ReceiveBillingID = "ReceiveBillingID";
    public static final String ReferenceDocNo = "ReferenceDocNo";
    public static final String SaleBillingDtlOID = "SaleBillingDtlOID";
    public static final String SaleBillingSOID = "SaleBillingSOID";
    public static final String SelectField = "SelectField";
    public static final String Sequence = "Sequence";
    public static final String SortFactor = "SortFactor";
    public static final String SplitCount = "SplitCount";
    public static final String SrcSaleBillingDtlOID = "SrcSaleBillingDtlOID";
    public static final String SrcSaleBillingSOID = "SrcSaleBillingSOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderSOID = "SrcSaleOrderSOID";
    public static final String TaxMoney = "TaxMoney";
    public static final String TaxRate = "TaxRate";
    public static final String UnitID = "UnitID";
    /**
     * Maps each of the 29 column keys to the identical name. It is filled once in the static block
     * below, and getColumnNameByKey gives null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DefaultMergeID", DefaultMergeID);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MergeCode", MergeCode);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReceiveBillingID", ReceiveBillingID);
        key2ColumnNames.put("ReferenceDocNo", ReferenceDocNo);
        key2ColumnNames.put("SaleBillingDtlOID", SaleBillingDtlOID);
        key2ColumnNames.put("SaleBillingSOID", SaleBillingSOID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SortFactor", SortFactor);
        key2ColumnNames.put("SplitCount", SplitCount);
        key2ColumnNames.put("SrcSaleBillingDtlOID", SrcSaleBillingDtlOID);
        key2ColumnNames.put("SrcSaleBillingSOID", SrcSaleBillingSOID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("SrcSaleOrderSOID", SrcSaleOrderSOID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Resolves a key through key2ColumnNames. An unknown key gives null instead of throwing.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BillingDate is held as a Long, not as a date type, and is read through value_Long.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    /**
     * Writes BillingDate as a Long and returns this, so several setters can be chained on one row.
     */
    public ESD_CreateGoldTaxVoucher_Query setBillingDate(Long value) throws Throwable {
        valueByColumnName(BillingDate, value);
        return this;
    }
    
    public ESD_BillingDocumentType getBillingDocumentType() throws Throwable {
        // The value 0 selects the type's getInstance() result instead of a database load. Any
        // other ID is loaded with this entity's context. The ID is read twice, once here and once
        // in the else branch.
        if (value_Long(BillingDocumentTypeID).equals(0L)) {
            return ESD_BillingDocumentType.getInstance();
        } else {
            return ESD_BillingDocumentType.load((RichDocumentContext)context, value_Long(BillingDocumentTypeID));
        }
    }
    
    /**
     * Raw ID behind getBillingDocumentType, with no load performed.
     */
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    /**
     * Changes the ID that getBillingDocumentType resolves on its next call.
     */
    public ESD_CreateGoldTaxVoucher_Query setBillingDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(BillingDocumentTypeID, value);
        return this;
    }
    
    public BK_CompanyCode getCompanyCode() throws Throwable {
        // Same rule as getBillingDocumentType: ID 0 gives BK_CompanyCode.getInstance(), and any
        // other value is loaded by ID with the entity's context.
        if (value_Long(CompanyCodeID).equals(0L)) {
            return BK_CompanyCode.getInstance();
        } else {
            return BK_CompanyCode.load((RichDocumentContext)context, value_Long(CompanyCodeID));
        }
    }
    
    /**
     * Returns the stored company code ID without loading the company code.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Sets the ID that getCompanyCode resolves, and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * DefaultMergeID is readable only; no setter for it exists in this class.
     */
    public Long getDefaultMergeID() throws Throwable {
        return value_Long(DefaultMergeID);
    }
    
    /**
     * IsReversalDocument is read as an int through value_Int, and no setter for it is present
     * here.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    /**
     * IsReversed is also a read-only int column in this class.
     */
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    /**
     * Raw material ID. Unlike the type, company code and unit columns, it has no getter that loads
     * an entity.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * Writes MaterialID and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MergeCode is read and written as a String.
     */
    public String getMergeCode() throws Throwable {
        return value_String(MergeCode);
    }
    
    public ESD_CreateGoldTaxVoucher_Query setMergeCode(String value) throws Throwable {
        valueByColumnName(MergeCode, value);
        return this;
    }
    
    /**
     * Money and the amount columns below are all read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * Stores Money as given; no rounding or scale change is applied here.
     */
    public ESD_CreateGoldTaxVoucher_Query setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * NetMoney is kept as its own column; nothing here computes it from other values.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    /**
     * Writes NetMoney directly, independent of Money and TaxMoney.
     */
    public ESD_CreateGoldTaxVoucher_Query setNetMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetMoney, value);
        return this;
    }
    
    /**
     * NetPrice is read as BigDecimal, separately from Price.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    /**
     * Sets NetPrice and returns this; Price is not changed.
     */
    public ESD_CreateGoldTaxVoucher_Query setNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NetPrice, value);
        return this;
    }
    
    /**
     * OID has a getter only, and primaryID uses it as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Price is read as BigDecimal.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    /**
     * Stores Price as given and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal, so fractional quantities are kept without conversion.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * Sets Quantity and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * ReceiveBillingID is held as a raw Long ID.
     */
    public Long getReceiveBillingID() throws Throwable {
        return value_Long(ReceiveBillingID);
    }
    
    /**
     * Writes ReceiveBillingID and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setReceiveBillingID(Long value) throws Throwable {
        valueByColumnName(ReceiveBillingID, value);
        return this;
    }
    
    /**
     * ReferenceDocNo is a String column.
     */
    public String getReferenceDocNo() throws Throwable {
        return value_String(ReferenceDocNo);
    }
    
    /**
     * Sets ReferenceDocNo and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setReferenceDocNo(String value) throws Throwable {
        valueByColumnName(ReferenceDocNo, value);
        return this;
    }
    
    /**
     * SaleBillingDtlOID and SaleBillingSOID hold raw Long IDs; no related entity is loaded from
     * them here.
     */
    public Long getSaleBillingDtlOID() throws Throwable {
        return value_Long(SaleBillingDtlOID);
    }
    
    /**
     * Writes SaleBillingDtlOID and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSaleBillingDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleBillingDtlOID, value);
        return this;
    }
    
    /**
     * Reads the SaleBillingSOID ID stored on this row.
     */
    public Long getSaleBillingSOID() throws Throwable {
        return value_Long(SaleBillingSOID);
    }
    
    /**
     * Writes SaleBillingSOID and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSaleBillingSOID(Long value) throws Throwable {
        valueByColumnName(SaleBillingSOID, value);
        return this;
    }
    
    /**
     * SelectField has only a setter here. It takes an int, and there is no matching getter in this
     * class.
     */
    public ESD_CreateGoldTaxVoucher_Query setSelectField(int value) throws Throwable {
        valueByColumnName(SelectField, value);
        return this;
    }
    
    /**
     * Sequence is read as an int through value_Int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Sets Sequence and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SortFactor is stored as a String, not a number.
     */
    public String getSortFactor() throws Throwable {
        return value_String(SortFactor);
    }
    
    /**
     * Writes SortFactor and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSortFactor(String value) throws Throwable {
        valueByColumnName(SortFactor, value);
        return this;
    }
    
    /**
     * SplitCount is read as an int.
     */
    public int getSplitCount() throws Throwable {
        return value_Int(SplitCount);
    }
    
    /**
     * Sets SplitCount and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSplitCount(int value) throws Throwable {
        valueByColumnName(SplitCount, value);
        return this;
    }
    
    /**
     * The Src columns keep the IDs of the source rows as plain Long values.
     */
    public Long getSrcSaleBillingDtlOID() throws Throwable {
        return value_Long(SrcSaleBillingDtlOID);
    }
    
    /**
     * Writes SrcSaleBillingDtlOID and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSrcSaleBillingDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcSaleBillingDtlOID, value);
        return this;
    }
    
    /**
     * Reads the SrcSaleBillingSOID value.
     */
    public Long getSrcSaleBillingSOID() throws Throwable {
        return value_Long(SrcSaleBillingSOID);
    }
    
    /**
     * Writes SrcSaleBillingSOID and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSrcSaleBillingSOID(Long value) throws Throwable {
        valueByColumnName(SrcSaleBillingSOID, value);
        return this;
    }
    
    /**
     * Reads the SrcSaleOrderDtlOID value.
     */
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    /**
     * Writes SrcSaleOrderDtlOID and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setSrcSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * Reads the SrcSaleOrderSOID value.
     */
    public Long getSrcSaleOrderSOID() throws Throwable {
        return value_Long(SrcSaleOrderSOID);
    }
    
    /**
     * Writes SrcSaleOrderSOID and returns this for chaining.
     */
    public ESD_CreateGoldTaxVoucher_Query setSrcSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderSOID, value);
        return this;
    }
    
    /**
     * TaxMoney is its own BigDecimal column; it is not derived from TaxRate here.
     */
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    /**
     * Stores TaxMoney as given and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * TaxRate is read as BigDecimal.
     */
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    /**
     * Sets TaxRate and returns this. TaxMoney is left unchanged.
     */
    public ESD_CreateGoldTaxVoucher_Query setTaxRate(BigDecimal value) throws Throwable {
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    public BK_Unit getUnit() throws Throwable {
        // Unit ID 0 returns BK_Unit.getInstance(); any other ID is loaded with this entity's
        // context, following the same rule as the other two resolving getters.
        if (value_Long(UnitID).equals(0L)) {
            return BK_Unit.getInstance();
        } else {
            return BK_Unit.load((RichDocumentContext)context, value_Long(UnitID));
        }
    }
    
    /**
     * Raw unit ID, read without loading the unit.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Sets the unit ID that getUnit resolves, and returns this.
     */
    public ESD_CreateGoldTaxVoucher_Query setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document holds the table, this returns an EntityArrayList over it with clz
     * and map passed through. When it does not, the result is an empty small list, so it is never
     * null.
     */
    public static List<ESD_CreateGoldTaxVoucher_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CreateGoldTaxVoucher_Query> clz, final Map<Long, ESD_CreateGoldTaxVoucher_Query> map) throws Throwable {
        List<ESD_CreateGoldTaxVoucher_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CreateGoldTaxVoucher_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is missing or empty, or when no row has this OID.
     */
    public static ESD_CreateGoldTaxVoucher_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CreateGoldTaxVoucher_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns matching row indexes. Only the first one is used, so a result of
            // [0, 3] picks row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the parent constructor, so the typed parent field is set when the parent is an
            // SD_CreateGoldTaxVoucher_Query.
            result = new ESD_CreateGoldTaxVoucher_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
