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
 * EFI_VoucherHead(EFI_VoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherHead extends AbstractTableEntity {
    /**
     * Name of the voucher head table. The four-argument constructor stores it as tableKey, and
     * load passes it to EntityContext to find the row.
     */
    public static final String EFI_VoucherHead = "EFI_VoucherHead";
    /**
     * Only calls the base constructor, so no context, table or row is bound.
     */
    protected EFI_VoucherHead() {
        super();
    }
    
    /**
     * Used for a head row held inside a bill document. It wraps row rowIndex with the given oid
     * and records the owning bill entity and the caller's table key. getTableEntitie creates
     * entities this way.
     */
    public EFI_VoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a standalone head row, as built by load. tableKey is fixed to this class's table
     * name, and billEntity is not assigned here.
     */
    public EFI_VoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherHead;
    }
    
    /**
     * Returns the bill entity recorded by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is taken from the constant on FI_ActualVoucher, so this head table is tied to
     * that bill's metadata, not to its own table name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_ActualVoucher.FI_ActualVoucher;
    }
    
    /**
     * Each constant's text equals its field name. These are the column names handed to the typed
     * readers and to valueByColumnName.
     */
    public static final String BillVestKey = "BillVestKey";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String CrossCpyCodeDocumentNumber = "CrossCpyCodeDocumentNumber";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeaderText = "HeaderText";
    public static final String IsCalculateTax = "IsCalculateTax";
    public static final String IsGenByBusiness = "IsGenByBusiness";
    public static final String IsLedgerGroupVoucher = "IsLedgerGroupVoucher";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String PrintNumber = "PrintNumber";
    public static final String PrintVoucherTypeCode = "PrintVoucherTypeCode";
    public static final String PrintVoucherTypeID = "PrintVoucherTypeID";
    public static final String ReversalDocumentID = "ReversalDocumentID";
    public static final String ReversalDocumentSOID = "ReversalDocumentSOID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SOID = "SOID";
    public static final String SecondExchangeRate = "SecondExchangeRate";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    public static final String Status = "Status";
    public static final String SumCreditFirstLocalCryMoney = "SumCreditFirstLocalCryMoney";
    public static final String SumDebitFirstLocalCryMoney = "SumDebitFirstLocalCryMoney";
    public static final String ThirdExchangeRate = "ThirdExchangeRate";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String TotalNumber = "TotalNumber";
    public static final String TransactionCode = "TransactionCode";
    public static final String TypeNumber = "TypeNumber";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Every key maps to the same string. The map is filled once in the static block and is what
     * getColumnNameByKey consults.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillVestKey", BillVestKey);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CrossCpyCodeDocumentNumber", CrossCpyCodeDocumentNumber);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FirstExchangeRate", FirstExchangeRate);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("HeaderText", HeaderText);
        key2ColumnNames.put("IsCalculateTax", IsCalculateTax);
        key2ColumnNames.put("IsGenByBusiness", IsGenByBusiness);
        key2ColumnNames.put("IsLedgerGroupVoucher", IsLedgerGroupVoucher);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PrintNumber", PrintNumber);
        key2ColumnNames.put("PrintVoucherTypeCode", PrintVoucherTypeCode);
        key2ColumnNames.put("PrintVoucherTypeID", PrintVoucherTypeID);
        key2ColumnNames.put("ReversalDocumentID", ReversalDocumentID);
        key2ColumnNames.put("ReversalDocumentSOID", ReversalDocumentSOID);
        key2ColumnNames.put("ReversalReasonID", ReversalReasonID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SecondExchangeRate", SecondExchangeRate);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("SumCreditFirstLocalCryMoney", SumCreditFirstLocalCryMoney);
        key2ColumnNames.put("SumDebitFirstLocalCryMoney", SumDebitFirstLocalCryMoney);
        key2ColumnNames.put("ThirdExchangeRate", ThirdExchangeRate);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
        key2ColumnNames.put("TotalNumber", TotalNumber);
        key2ColumnNames.put("TransactionCode", TransactionCode);
        key2ColumnNames.put("TypeNumber", TypeNumber);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * A key listed in key2ColumnNames returns that same name, e.g. "LedgerID" returns "LedgerID".
     * Any other key gets null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BillVestKey is a read-only String here. This class declares no setter for it.
     */
    public String getBillVestKey() throws Throwable {
        return value_String(BillVestKey);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * CreateTime is read as a BigDecimal, while DocumentDate and PostingDate below are read as
     * Long. The Java type follows the base-class reader each getter calls.
     */
    public BigDecimal getCreateTime() throws Throwable {
        return value_BigDecimal(CreateTime);
    }
    
    public String getCrossCpyCodeDocumentNumber() throws Throwable {
        return value_String(CrossCpyCodeDocumentNumber);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * DocumentNumber and CrossCpyCodeDocumentNumber are separate String columns. Both are
     * read-only in this class.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public Long getFirstLocalCurrencyID() throws Throwable {
        return value_Long(FirstLocalCurrencyID);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are each read from their own int column. None
     * is computed from the others here.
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
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    /**
     * The Is… flag columns are read as int through value_Int, not as boolean. Only
     * IsReversalDocument and IsReversed also have setters.
     */
    public int getIsCalculateTax() throws Throwable {
        return value_Int(IsCalculateTax);
    }
    
    public int getIsGenByBusiness() throws Throwable {
        return value_Int(IsGenByBusiness);
    }
    
    public int getIsLedgerGroupVoucher() throws Throwable {
        return value_Int(IsLedgerGroupVoucher);
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    /**
     * Writes IsReversalDocument and returns this, so it can be chained with setIsReversed and the
     * other reversal setters.
     */
    public EFI_VoucherHead setIsReversalDocument(int value) throws Throwable {
        valueByColumnName(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    /**
     * Writes IsReversed as an int. Any integer is accepted, since no range is checked here.
     */
    public EFI_VoucherHead setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    /**
     * Reads the OID column. primaryID returns this value as the primary key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * PrintNumber can be read and written. The setter returns this for chaining.
     */
    public int getPrintNumber() throws Throwable {
        return value_Int(PrintNumber);
    }
    
    public EFI_VoucherHead setPrintNumber(int value) throws Throwable {
        valueByColumnName(PrintNumber, value);
        return this;
    }
    
    /**
     * PrintVoucherTypeCode is write-only here, while PrintVoucherTypeID, the next column, has both
     * a getter and a setter.
     */
    public EFI_VoucherHead setPrintVoucherTypeCode(String value) throws Throwable {
        valueByColumnName(PrintVoucherTypeCode, value);
        return this;
    }
    
    public Long getPrintVoucherTypeID() throws Throwable {
        return value_Long(PrintVoucherTypeID);
    }
    
    public EFI_VoucherHead setPrintVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(PrintVoucherTypeID, value);
        return this;
    }
    
    /**
     * ReversalDocumentID is write-only. ReversalDocumentSOID below can be read and written, and
     * ReversalReasonID is write-only.
     */
    public EFI_VoucherHead setReversalDocumentID(Long value) throws Throwable {
        valueByColumnName(ReversalDocumentID, value);
        return this;
    }
    
    public Long getReversalDocumentSOID() throws Throwable {
        return value_Long(ReversalDocumentSOID);
    }
    
    public EFI_VoucherHead setReversalDocumentSOID(Long value) throws Throwable {
        valueByColumnName(ReversalDocumentSOID, value);
        return this;
    }
    
    public EFI_VoucherHead setReversalReasonID(Long value) throws Throwable {
        valueByColumnName(ReversalReasonID, value);
        return this;
    }
    
    /**
     * The three exchange rates are read-only in this class, each read as a BigDecimal.
     */
    public BigDecimal getSecondExchangeRate() throws Throwable {
        return value_BigDecimal(SecondExchangeRate);
    }
    
    /**
     * The second and third local currency IDs are read as Long. Like FirstLocalCurrencyID, they
     * have no setter here.
     */
    public Long getSecondLocalCurrencyID() throws Throwable {
        return value_Long(SecondLocalCurrencyID);
    }
    
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    /**
     * Status is read as int and has no setter in this class.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public BigDecimal getThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ThirdExchangeRate);
    }
    
    public Long getThirdLocalCurrencyID() throws Throwable {
        return value_Long(ThirdLocalCurrencyID);
    }
    
    /**
     * TotalNumber and TypeNumber below can each be read and written as int.
     */
    public int getTotalNumber() throws Throwable {
        return value_Int(TotalNumber);
    }
    
    public EFI_VoucherHead setTotalNumber(int value) throws Throwable {
        valueByColumnName(TotalNumber, value);
        return this;
    }
    
    public String getTransactionCode() throws Throwable {
        return value_String(TransactionCode);
    }
    
    public int getTypeNumber() throws Throwable {
        return value_Int(TypeNumber);
    }
    
    public EFI_VoucherHead setTypeNumber(int value) throws Throwable {
        valueByColumnName(TypeNumber, value);
        return this;
    }
    
    /**
     * VoucherTypeID is read-only. It is the last column accessor before the lookup and loading
     * methods.
     */
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * The primary ID is the head row's OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new head loader bound to the context. Each call starts without conditions.
     */
    public static EFI_VoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherHead_Loader(context);
    }
    
    /**
     * Loads one head row by primary key. A null or empty result from findTableEntityData is passed
     * to throwTableEntityNotNullError with the class and key. Otherwise the entity wraps row 0 and
     * uses primaryValue as its OID.
     */
    public static EFI_VoucherHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_VoucherHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_VoucherHead.class, primaryValue);
        }
        return new EFI_VoucherHead(context, data, primaryValue, 0);
    }

    /**
     * Builds the head row list for a bill. If the parent's document has a table under tableKey,
     * the result is an EntityArrayList over it. If the table is absent, it is a small list from
     * EntityUtil, so the result is never null. An existing but empty table still gets an
     * EntityArrayList.
     */
    public static List<EFI_VoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherHead> clz, final Map<Long, EFI_VoucherHead> map) throws Throwable {
        List<EFI_VoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a head row by OID in the parent document's table. It returns null if the table is
     * absent or empty, or if fastFilter finds no row with that OID.
     */
    public static EFI_VoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, if the matches are {0, 2}, the
            // entity wraps row 0.
            result = new EFI_VoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
