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
 * EMM_IncomingInvoiceHead(EMM_IncomingInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_IncomingInvoiceHead extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor uses it as tableKey, and the static
     * load passes it to EntityContext as the table to read.
     */
    public static final String EMM_IncomingInvoiceHead = "EMM_IncomingInvoiceHead";
    /**
     * No-argument constructor that sets nothing itself; it is protected, so only subclasses and
     * this package can call it.
     */
    protected EMM_IncomingInvoiceHead() {
        super();
    }
    
    /**
     * Builds a row that belongs to a bill: billEntity is what getBillEntity later returns, and
     * tableKey is the caller's key, which may differ from EMM_IncomingInvoiceHead; getTableEntitie
     * builds rows this way.
     */
    public EMM_IncomingInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row, as the loaders and the static load do: billEntity is not assigned
     * here, and tableKey falls back to the table's own name.
     */
    public EMM_IncomingInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_IncomingInvoiceHead;
    }
    
    /**
     * Returns the bill passed to the six-argument constructor; for rows built by the four-argument
     * constructor it is whatever the field holds by default.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_IncomingInvoice's key as the owning bill key; the value is fixed and does not
     * depend on billEntity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_IncomingInvoice.MM_IncomingInvoice;
    }
    
    /**
     * Column key constants; each value equals its own name, and each one is also registered in
     * key2ColumnNames below.
     */
    public static final String BaseLineDate = "BaseLineDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String DueOn = "DueOn";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InvoiceReference = "InvoiceReference";
    public static final String IsParkInvoice = "IsParkInvoice";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String NetAmount = "NetAmount";
    public static final String OID = "OID";
    public static final String PaymentDictionaryID = "PaymentDictionaryID";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SOID = "SOID";
    public static final String SrcFiscalYear = "SrcFiscalYear";
    public static final String SrcIncomingInvoiceSOID = "SrcIncomingInvoiceSOID";
    public static final String SrcInvoiceBillID = "SrcInvoiceBillID";
    public static final String SrcInvoiceDocumentNo = "SrcInvoiceDocumentNo";
    public static final String TransactionHandle = "TransactionHandle";
    public static final String UnplDeliveryCosts = "UnplDeliveryCosts";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Lookup from key to column name, filled once when the class loads; in all thirty entries key
     * and value are the same string, so getColumnNameByKey returns its argument for known keys and
     * null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("DueOn", DueOn);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("InvoiceReference", InvoiceReference);
        key2ColumnNames.put("IsParkInvoice", IsParkInvoice);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("NetAmount", NetAmount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentDictionaryID", PaymentDictionaryID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ReversalReasonID", ReversalReasonID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcFiscalYear", SrcFiscalYear);
        key2ColumnNames.put("SrcIncomingInvoiceSOID", SrcIncomingInvoiceSOID);
        key2ColumnNames.put("SrcInvoiceBillID", SrcInvoiceBillID);
        key2ColumnNames.put("SrcInvoiceDocumentNo", SrcInvoiceDocumentNo);
        key2ColumnNames.put("TransactionHandle", TransactionHandle);
        key2ColumnNames.put("UnplDeliveryCosts", UnplDeliveryCosts);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * Uses HashMap.get, so an unknown or null key yields null rather than an exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setFiscalYear(y).setFiscalPeriod(p); dates such as BaseLineDate are Long values, while
     * CreateTime and ModifyTime take Timestamp.
     */
    public EMM_IncomingInvoiceHead setBaseLineDate(Long value) throws Throwable {
        valueByColumnName(BaseLineDate, value);
        return this;
    }
    
    /**
     * Getters read the row through the value_ helper that matches the declared Java type:
     * value_Long for IDs and dates, value_Int for int fields, value_BigDecimal for amounts and
     * rates, value_String for text.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_IncomingInvoiceHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_IncomingInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_IncomingInvoiceHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    /**
     * DueOn is set from a String, unlike the Long-typed date columns.
     */
    public EMM_IncomingInvoiceHead setDueOn(String value) throws Throwable {
        valueByColumnName(DueOn, value);
        return this;
    }
    
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public EMM_IncomingInvoiceHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * Returns a primitive int, so a null cannot reach the caller; how an empty cell maps to an int
     * is decided by value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EMM_IncomingInvoiceHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EMM_IncomingInvoiceHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead setInvoiceReference(String value) throws Throwable {
        valueByColumnName(InvoiceReference, value);
        return this;
    }
    
    /**
     * IsParkInvoice is read as an int, not a boolean, so callers compare it with a number.
     */
    public int getIsParkInvoice() throws Throwable {
        return value_Int(IsParkInvoice);
    }
    
    public EMM_IncomingInvoiceHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public BigDecimal getNetAmount() throws Throwable {
        return value_BigDecimal(NetAmount);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_IncomingInvoiceHead setPaymentDictionaryID(Long value) throws Throwable {
        valueByColumnName(PaymentDictionaryID, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EMM_IncomingInvoiceHead setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public EMM_IncomingInvoiceHead setReversalReasonID(Long value) throws Throwable {
        valueByColumnName(ReversalReasonID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead setSrcFiscalYear(int value) throws Throwable {
        valueByColumnName(SrcFiscalYear, value);
        return this;
    }
    
    public Long getSrcIncomingInvoiceSOID() throws Throwable {
        return value_Long(SrcIncomingInvoiceSOID);
    }
    
    /**
     * SrcInvoiceBillID has both getter and setter, while SrcIncomingInvoiceSOID can only be read
     * and SrcInvoiceDocumentNo only written here.
     */
    public Long getSrcInvoiceBillID() throws Throwable {
        return value_Long(SrcInvoiceBillID);
    }
    
    public EMM_IncomingInvoiceHead setSrcInvoiceBillID(Long value) throws Throwable {
        valueByColumnName(SrcInvoiceBillID, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead setSrcInvoiceDocumentNo(String value) throws Throwable {
        valueByColumnName(SrcInvoiceDocumentNo, value);
        return this;
    }
    
    public int getTransactionHandle() throws Throwable {
        return value_Int(TransactionHandle);
    }
    
    public BigDecimal getUnplDeliveryCosts() throws Throwable {
        return value_BigDecimal(UnplDeliveryCosts);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * The primary ID is read from the OID column of the row, not from the oid passed to the
     * constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a condition query on this table; the loader's constructor is protected, so this
     * factory is how callers outside the package get one.
     */
    public static EMM_IncomingInvoiceHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_IncomingInvoiceHead_Loader(context);
    }
    
    /**
     * Reads one row by primary value; a null or empty result goes to throwTableEntityNotNullError
     * with that value, and otherwise row 0 is wrapped with primaryValue itself as its oid.
     */
    public static EMM_IncomingInvoiceHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_IncomingInvoiceHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_IncomingInvoiceHead.class, primaryValue);
        }
        return new EMM_IncomingInvoiceHead(context, data, primaryValue, 0);
    }

    /**
     * Lists this table's rows in the parent bill's document: when the document has the table, the
     * result is an EntityArrayList tied to parent, tableKey, clz and map; when it does not, it is
     * a new small list from EntityUtil that is not tied to the document.
     */
    public static List<EMM_IncomingInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_IncomingInvoiceHead> clz, final Map<Long, EMM_IncomingInvoiceHead> map) throws Throwable {
        List<EMM_IncomingInvoiceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_IncomingInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table and returns null when the table is
     * absent or empty, or has no such row.
     */
    public static EMM_IncomingInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_IncomingInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used, so for
            // matches {4, 7} the entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor keeps parent and tableKey, so getBillEntity on the
            // result returns parent.
            result = new EMM_IncomingInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
