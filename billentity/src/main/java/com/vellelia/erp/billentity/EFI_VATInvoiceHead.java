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
 * EFI_VATInvoiceHead(EFI_VATInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VATInvoiceHead extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it in tableKey.
     */
    public static final String EFI_VATInvoiceHead = "EFI_VATInvoiceHead";
    protected EFI_VATInvoiceHead() {
        super();
    }
    
    /**
     * For rows that belong to a loaded bill: keeps the parent bill entity and the caller's
     * tableKey as given, so the same class can wrap a table stored under another key.
     */
    public EFI_VATInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EFI_VATInvoiceHead and billEntity is not assigned by
     * this constructor.
     */
    public EFI_VATInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VATInvoiceHead;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; after the four-argument one
     * it is whatever the field already held.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties the head table to the FI_VATInvoice bill key, the same key EFI_VATInvoiceDtl returns,
     * so one head and its detail rows belong to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VATInvoice.FI_VATInvoice;
    }
    
    /**
     * Forty-nine column keys follow, OID among them; each constant's value is the same text as its
     * name, and each also appears in the static block below.
     */
    public static final String Barcode = "Barcode";
    public static final String BuyerAddrTel = "BuyerAddrTel";
    public static final String BuyerBankAaccount = "BuyerBankAaccount";
    public static final String BuyerName = "BuyerName";
    public static final String BuyerTaxNumber = "BuyerTaxNumber";
    public static final String CheckCode = "CheckCode";
    public static final String CheckCodeCandidate = "CheckCodeCandidate";
    public static final String CheckCodeLastSix = "CheckCodeLastSix";
    public static final String CipherText = "CipherText";
    public static final String City = "City";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FormName = "FormName";
    public static final String FormType = "FormType";
    public static final String IdentificationID = "IdentificationID";
    public static final String InvoiceCode = "InvoiceCode";
    public static final String InvoiceConsumeType = "InvoiceConsumeType";
    public static final String InvoiceDate = "InvoiceDate";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String InvoiceVersion = "InvoiceVersion";
    public static final String IsAcquisitionMark = "IsAcquisitionMark";
    public static final String IsAgentMark = "IsAgentMark";
    public static final String IsBlockChainMark = "IsBlockChainMark";
    public static final String IsCompanySealMark = "IsCompanySealMark";
    public static final String IsElectronicMark = "IsElectronicMark";
    public static final String IsOilMark = "IsOilMark";
    public static final String IsTransitMark = "IsTransitMark";
    public static final String Issuer = "Issuer";
    public static final String MachineCode = "MachineCode";
    public static final String NumberOrderError = "NumberOrderError";
    public static final String OID = "OID";
    public static final String Orientation = "Orientation";
    public static final String PreTaxMoney = "PreTaxMoney";
    public static final String Province = "Province";
    public static final String Qrcode = "Qrcode";
    public static final String Receiptor = "Receiptor";
    public static final String Region = "Region";
    public static final String Remark = "Remark";
    public static final String Reviewer = "Reviewer";
    public static final String SellerAddrTel = "SellerAddrTel";
    public static final String SellerBankAccount = "SellerBankAccount";
    public static final String SellerName = "SellerName";
    public static final String SellerTaxNumber = "SellerTaxNumber";
    public static final String TaxMoney = "TaxMoney";
    public static final String TimeCost = "TimeCost";
    public static final String TotalMoney = "TotalMoney";
    public static final String TravelTax = "TravelTax";
    public static final String UniqueImgKey = "UniqueImgKey";
    /**
     * Maps each of the forty-nine keys to an identical column name; for example "InvoiceCode"
     * gives "InvoiceCode", and a key never put here gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Barcode", Barcode);
        key2ColumnNames.put("BuyerAddrTel", BuyerAddrTel);
        key2ColumnNames.put("BuyerBankAaccount", BuyerBankAaccount);
        key2ColumnNames.put("BuyerName", BuyerName);
        key2ColumnNames.put("BuyerTaxNumber", BuyerTaxNumber);
        key2ColumnNames.put("CheckCode", CheckCode);
        key2ColumnNames.put("CheckCodeCandidate", CheckCodeCandidate);
        key2ColumnNames.put("CheckCodeLastSix", CheckCodeLastSix);
        key2ColumnNames.put("CipherText", CipherText);
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FormName", FormName);
        key2ColumnNames.put("FormType", FormType);
        key2ColumnNames.put("IdentificationID", IdentificationID);
        key2ColumnNames.put("InvoiceCode", InvoiceCode);
        key2ColumnNames.put("InvoiceConsumeType", InvoiceConsumeType);
        key2ColumnNames.put("InvoiceDate", InvoiceDate);
        key2ColumnNames.put("InvoiceNumber", InvoiceNumber);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("InvoiceVersion", InvoiceVersion);
        key2ColumnNames.put("IsAcquisitionMark", IsAcquisitionMark);
        key2ColumnNames.put("IsAgentMark", IsAgentMark);
        key2ColumnNames.put("IsBlockChainMark", IsBlockChainMark);
        key2ColumnNames.put("IsCompanySealMark", IsCompanySealMark);
        key2ColumnNames.put("IsElectronicMark", IsElectronicMark);
        key2ColumnNames.put("IsOilMark", IsOilMark);
        key2ColumnNames.put("IsTransitMark", IsTransitMark);
        key2ColumnNames.put("Issuer", Issuer);
        key2ColumnNames.put("MachineCode", MachineCode);
        key2ColumnNames.put("NumberOrderError", NumberOrderError);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Orientation", Orientation);
        key2ColumnNames.put("PreTaxMoney", PreTaxMoney);
        key2ColumnNames.put("Province", Province);
        key2ColumnNames.put("Qrcode", Qrcode);
        key2ColumnNames.put("Receiptor", Receiptor);
        key2ColumnNames.put("Region", Region);
        key2ColumnNames.put("Remark", Remark);
        key2ColumnNames.put("Reviewer", Reviewer);
        key2ColumnNames.put("SellerAddrTel", SellerAddrTel);
        key2ColumnNames.put("SellerBankAccount", SellerBankAccount);
        key2ColumnNames.put("SellerName", SellerName);
        key2ColumnNames.put("SellerTaxNumber", SellerTaxNumber);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("TimeCost", TimeCost);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TravelTax", TravelTax);
        key2ColumnNames.put("UniqueImgKey", UniqueImgKey);
    }

    /**
     * Resolves a key through key2ColumnNames; only keys put in the static block resolve, anything
     * else returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row through valueByColumnName and returns this,
     * so an invoice head can be filled in one chain of calls; apart from getOID this class has no
     * getters, so values set here cannot be read back through it.
     */
    public EFI_VATInvoiceHead setBarcode(String value) throws Throwable {
        valueByColumnName(Barcode, value);
        return this;
    }
    
    /**
     * The buyer's address and phone, bank account, name and tax number are four separate String
     * columns; setting one leaves the others as they were.
     */
    public EFI_VATInvoiceHead setBuyerAddrTel(String value) throws Throwable {
        valueByColumnName(BuyerAddrTel, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setBuyerBankAaccount(String value) throws Throwable {
        valueByColumnName(BuyerBankAaccount, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setBuyerName(String value) throws Throwable {
        valueByColumnName(BuyerName, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setBuyerTaxNumber(String value) throws Throwable {
        valueByColumnName(BuyerTaxNumber, value);
        return this;
    }
    
    /**
     * CheckCode, CheckCodeCandidate and CheckCodeLastSix are three separate columns; writing one
     * of them does not update the others.
     */
    public EFI_VATInvoiceHead setCheckCode(String value) throws Throwable {
        valueByColumnName(CheckCode, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setCheckCodeCandidate(String value) throws Throwable {
        valueByColumnName(CheckCodeCandidate, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setCheckCodeLastSix(String value) throws Throwable {
        valueByColumnName(CheckCodeLastSix, value);
        return this;
    }
    
    /**
     * CipherText is stored as a String like the other text columns; this setter does nothing to
     * its content beyond passing it to valueByColumnName.
     */
    public EFI_VATInvoiceHead setCipherText(String value) throws Throwable {
        valueByColumnName(CipherText, value);
        return this;
    }
    
    /**
     * City, Province and Region are separate String columns, each set by its own setter.
     */
    public EFI_VATInvoiceHead setCity(String value) throws Throwable {
        valueByColumnName(City, value);
        return this;
    }
    
    /**
     * CurrencyID takes a String here, while InvoiceTypeID below takes a Long, so callers pass
     * different value kinds to these two ID columns.
     */
    public EFI_VATInvoiceHead setCurrencyID(String value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DocumentDate and InvoiceDate are passed as Long values, as is TimeCost; this class fixes no
     * unit for them.
     */
    public EFI_VATInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setFormName(String value) throws Throwable {
        valueByColumnName(FormName, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setFormType(String value) throws Throwable {
        valueByColumnName(FormType, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIdentificationID(String value) throws Throwable {
        valueByColumnName(IdentificationID, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setInvoiceCode(String value) throws Throwable {
        valueByColumnName(InvoiceCode, value);
        return this;
    }
    
    /**
     * InvoiceConsumeType takes a primitive int, so it cannot be set to null through this setter.
     */
    public EFI_VATInvoiceHead setInvoiceConsumeType(int value) throws Throwable {
        valueByColumnName(InvoiceConsumeType, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setInvoiceDate(Long value) throws Throwable {
        valueByColumnName(InvoiceDate, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setInvoiceNumber(String value) throws Throwable {
        valueByColumnName(InvoiceNumber, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setInvoiceTypeID(Long value) throws Throwable {
        valueByColumnName(InvoiceTypeID, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setInvoiceVersion(String value) throws Throwable {
        valueByColumnName(InvoiceVersion, value);
        return this;
    }
    
    /**
     * All seven Is...Mark setters take a primitive int, so none of these flags can be cleared to
     * null through them.
     */
    public EFI_VATInvoiceHead setIsAcquisitionMark(int value) throws Throwable {
        valueByColumnName(IsAcquisitionMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsAgentMark(int value) throws Throwable {
        valueByColumnName(IsAgentMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsBlockChainMark(int value) throws Throwable {
        valueByColumnName(IsBlockChainMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsCompanySealMark(int value) throws Throwable {
        valueByColumnName(IsCompanySealMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsElectronicMark(int value) throws Throwable {
        valueByColumnName(IsElectronicMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsOilMark(int value) throws Throwable {
        valueByColumnName(IsOilMark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setIsTransitMark(int value) throws Throwable {
        valueByColumnName(IsTransitMark, value);
        return this;
    }
    
    /**
     * Issuer, Receiptor and Reviewer are three separate String columns.
     */
    public EFI_VATInvoiceHead setIssuer(String value) throws Throwable {
        valueByColumnName(Issuer, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setMachineCode(String value) throws Throwable {
        valueByColumnName(MachineCode, value);
        return this;
    }
    
    /**
     * NumberOrderError is written as a String, not as a flag like the Is...Mark columns.
     */
    public EFI_VATInvoiceHead setNumberOrderError(String value) throws Throwable {
        valueByColumnName(NumberOrderError, value);
        return this;
    }
    
    /**
     * getOID is the only reader in this class; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Orientation takes a BigDecimal, unlike the int Is...Mark flags.
     */
    public EFI_VATInvoiceHead setOrientation(BigDecimal value) throws Throwable {
        valueByColumnName(Orientation, value);
        return this;
    }
    
    /**
     * PreTaxMoney, TaxMoney, TotalMoney and TravelTax are BigDecimal columns written
     * independently, so any relation between them, such as a total, must be kept by the caller.
     */
    public EFI_VATInvoiceHead setPreTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PreTaxMoney, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setProvince(String value) throws Throwable {
        valueByColumnName(Province, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setQrcode(String value) throws Throwable {
        valueByColumnName(Qrcode, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setReceiptor(String value) throws Throwable {
        valueByColumnName(Receiptor, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setRegion(String value) throws Throwable {
        valueByColumnName(Region, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setRemark(String value) throws Throwable {
        valueByColumnName(Remark, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setReviewer(String value) throws Throwable {
        valueByColumnName(Reviewer, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setSellerAddrTel(String value) throws Throwable {
        valueByColumnName(SellerAddrTel, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setSellerBankAccount(String value) throws Throwable {
        valueByColumnName(SellerBankAccount, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setSellerName(String value) throws Throwable {
        valueByColumnName(SellerName, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setSellerTaxNumber(String value) throws Throwable {
        valueByColumnName(SellerTaxNumber, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setTaxMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxMoney, value);
        return this;
    }
    
    /**
     * TimeCost is a Long, set like the date columns.
     */
    public EFI_VATInvoiceHead setTimeCost(Long value) throws Throwable {
        valueByColumnName(TimeCost, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EFI_VATInvoiceHead setTravelTax(BigDecimal value) throws Throwable {
        valueByColumnName(TravelTax, value);
        return this;
    }
    
    /**
     * UniqueImgKey is the last of the forty-nine columns and, like the others, is written as
     * given.
     */
    public EFI_VATInvoiceHead setUniqueImgKey(String value) throws Throwable {
        valueByColumnName(UniqueImgKey, value);
        return this;
    }
    
    /**
     * The primary id is the OID of the bound head row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, built with the
     * entity class and the caller's oid-to-entity map; when the document has no such table the
     * result comes from EntityUtil.newSmallArrayList instead.
     */
    public static List<EFI_VATInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VATInvoiceHead> clz, final Map<Long, EFI_VATInvoiceHead> map) throws Throwable {
        List<EFI_VATInvoiceHead> result = null;

        // A null from get_impl selects the else branch below.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VATInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the head row with the given oid in the parent document; returns null when the table is
     * missing, has no rows, or has no row with that oid.
     */
    public static EFI_VATInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VATInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid; only the first is
            // used, so a result of [2, 5] binds the entity to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_VATInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
