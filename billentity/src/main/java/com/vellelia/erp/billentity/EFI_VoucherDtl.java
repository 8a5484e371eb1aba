/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EFI_VoucherDtl(EFI_VoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl extends AbstractTableEntity {
    /**
     * This is the table key of this entity. The standalone constructor assigns it to tableKey, and
     * load and the loader use it to find rows. The bill-bound constructor may instead receive a
     * different key from its caller.
     */
    public static final String EFI_VoucherDtl = "EFI_VoucherDtl";
    /**
     * Holds the typed link to the owning bill. It is set only when the bill passed to the
     * bill-bound constructor is an FI_ActualVoucher. getBillEntity returns this field, so it is
     * null for standalone rows and for rows bound to any other bill type.
     */
    public FI_ActualVoucher fI_ActualVoucher;

    /**
     * The protected no-argument constructor leaves the bill link null and is given no row.
     */
    protected EFI_VoucherDtl() {
        super();
        fI_ActualVoucher = null;
    }
    
    /**
     * Binds a row to its owning bill. data, oid and rowIndex go to the base class, and tableKey
     * comes from the caller; getTableEntitie passes through the key of the document table it read.
     */
    public EFI_VoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // The instanceof test is false for null, so a null billEntity leaves fI_ActualVoucher
        // unset, while the line below still stores the null in billEntity.
        if (billEntity instanceof FI_ActualVoucher) {
            this.fI_ActualVoucher = (FI_ActualVoucher)billEntity;
        }
        // The generic billEntity field is stored even when the bill is not an FI_ActualVoucher,
        // although getBillEntity reads only the typed field.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Creates a standalone row with no owning bill. tableKey is fixed to the EFI_VoucherDtl
     * constant; parseRowset and the static load build rows through this constructor.
     */
    public EFI_VoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        fI_ActualVoucher = null;
        this.tableKey = EFI_VoucherDtl;
    }
    
    /**
     * Wraps one already-read row without any lookup. The caller supplies the OID and the row
     * index.
     */
    public static EFI_VoucherDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EFI_VoucherDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of a DataTable into an entity, and all of them share that one table.
     */
    public static List<EFI_VoucherDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        // A null table gives null, but a table with zero rows gives an empty list. The loadList
        // methods shown in the loaders return null in both cases, so callers must treat the two
        // kinds of result differently.
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EFI_VoucherDtl> result = new ArrayList<EFI_VoucherDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read row by row using the system OID key name. A two-row table therefore
            // yields entities at rows 0 and 1, each holding the OID found in its own row.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EFI_VoucherDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Passes a null context to the two-argument version, so entities built this way carry no
     * context.
     */
    public static List<EFI_VoucherDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the typed FI_ActualVoucher link, not the generic billEntity. A row bound to another
     * bill type therefore reports null here even though billEntity is set.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return fI_ActualVoucher;
    }
    
    /**
     * Names FI_ActualVoucher as the bill this table belongs to, whichever bill, if any, the
     * instance was built with.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_ActualVoucher.FI_ActualVoucher;
    }
    
    /**
     * These are the column key constants, one for each column the entity reads or writes. Each
     * value equals its own name. The getters and setters below pass them to the base value
     * accessors.
     */
    public static final String AccountID = "AccountID";
    public static final String AccountType = "AccountType";
    public static final String ActualPaymentTermID = "ActualPaymentTermID";
    public static final String AnalysisString = "AnalysisString";
    public static final String AssetID = "AssetID";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String BankCheckResultID = "BankCheckResultID";
    public static final String BankContraFlag = "BankContraFlag";
    public static final String BankHookDate = "BankHookDate";
    public static final String BankHookingDate = "BankHookingDate";
    public static final String BaseLineDate = "BaseLineDate";
    public static final String BillNumber = "BillNumber";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String ClearingDate = "ClearingDate";
    public static final String ClearingFiscalPeriod = "ClearingFiscalPeriod";
    public static final String ClearingFiscalYear = "ClearingFiscalYear";
    public static final String ClearingStatus = "ClearingStatus";
    public static final String ClearingTime = "ClearingTime";
    public static final String ClearingVoucherDtlID = "ClearingVoucherDtlID";
    public static final String ClearingVoucherDtlIDItemKey = "ClearingVoucherDtlIDItemKey";
    public static final String ClearingVoucherDtlOID = "ClearingVoucherDtlOID";
    public static final String ClearingVoucherID = "ClearingVoucherID";
    public static final String ClearingVoucherSOID = "ClearingVoucherSOID";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String CountryAccountID = "CountryAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String Direction = "Direction";
    public static final String DiscountDay1 = "DiscountDay1";
    public static final String DiscountDay2 = "DiscountDay2";
    public static final String DueDate = "DueDate";
    public static final String EntryBillDtlID = "EntryBillDtlID";
    public static final String EntryBillDtlIDItemKey = "EntryBillDtlIDItemKey";
    public static final String EntryItemNumber = "EntryItemNumber";
    public static final String FIVoucherEntryDtlOID = "FIVoucherEntryDtlOID";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String GLAccountID = "GLAccountID";
    public static final String HouseAccountID = "HouseAccountID";
    public static final String HouseBankID = "HouseBankID";
    public static final String IsChanged = "IsChanged";
    public static final String IsJoinCredit = "IsJoinCredit";
    public static final String IsOpenItemManagement = "IsOpenItemManagement";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String ItemFirstExchangeRate = "ItemFirstExchangeRate";
    public static final String ItemFirstLocalCurrencyID = "ItemFirstLocalCurrencyID";
    public static final String ItemSecondExchangeRate = "ItemSecondExchangeRate";
    public static final String ItemSecondLocalCurrencyID = "ItemSecondLocalCurrencyID";
    public static final String ItemText = "ItemText";
    public static final String ItemThirdExchangeRate = "ItemThirdExchangeRate";
    public static final String ItemThirdLocalCurrencyID = "ItemThirdLocalCurrencyID";
    public static final String ItemType = "ItemType";
    public static final String LeftFirstLocalCryMoney = "LeftFirstLocalCryMoney";
    public static final String LeftLocalMoney1 = "LeftLocalMoney1";
    public static final String LeftLocalMoney2 = "LeftLocalMoney2";
    public static final String LeftLocalMoney3 = "LeftLocalMoney3";
    public static final String LeftMoney = "LeftMoney";
    public static final String LeftSecondLocalCryMoney = "LeftSecondLocalCryMoney";
    public static final String LeftThirdLocalCryMoney = "LeftThirdLocalCryMoney";
    public static final String Money = "Money";
    public static final String NetPaymentDay = "NetPaymentDay";
    public static final String NetPaymentDays = "NetPaymentDays";
    public static final String NewCompanyCodeID = "NewCompanyCodeID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderIDItemKey = "OrderIDItemKey";
    public static final String OrginalVoucherDtlOID = "OrginalVoucherDtlOID";
    public static final String OrginalVoucherID = "OrginalVoucherID";
    public static final String OrginalVoucherSOID = "OrginalVoucherSOID";
    public static final String PartnerBusinessAreaID = "PartnerBusinessAreaID";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String PartnerSegmentID = "PartnerSegmentID";
    public static final String PaymentBlockReasonID = "PaymentBlockReasonID";
    public static final String PaymentBlockedID = "PaymentBlockedID";
    public static final String PaymentDictionaryID = "PaymentDictionaryID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentMethodSupplementID = "PaymentMethodSupplementID";
    public static final String PaymentTermID = "PaymentTermID";
    public static final String PostingKeyID = "PostingKeyID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String PurchaseOrderDtlOIDItemKey = "PurchaseOrderDtlOIDItemKey";
    public static final String Quantity = "Quantity";
    public static final String ReferenceBillDtlID = "ReferenceBillDtlID";
    public static final String ReferenceBillDtlIDItemKey = "ReferenceBillDtlIDItemKey";
    public static final String ReferenceBillID = "ReferenceBillID";
    public static final String ReferenceType = "ReferenceType";
    public static final String ReferenceVoucherDtlOID = "ReferenceVoucherDtlOID";
    public static final String ReferenceVoucherSOID = "ReferenceVoucherSOID";
    public static final String SOID = "SOID";
    public static final String SalesOrderDtlOIDItemKey = "SalesOrderDtlOIDItemKey";
    public static final String SalesOrderPlanDtlOIDItemKey = "SalesOrderPlanDtlOIDItemKey";
    public static final String SecondExchangeRate = "SecondExchangeRate";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SecondLocalCurrencyMoney = "SecondLocalCurrencyMoney";
    public static final String SegmentID = "SegmentID";
    public static final String Sequence = "Sequence";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    public static final String ThirdExchangeRate = "ThirdExchangeRate";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String ThirdLocalCurrencyMoney = "ThirdLocalCurrencyMoney";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String UpdateCurrencyID = "UpdateCurrencyID";
    public static final String VendorID = "VendorID";
    /**
     * Built from the constants above, with every entry mapping a name to an identical string. It
     * therefore works as a check that a key is known, and an unknown key returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("ActualPaymentTermID", ActualPaymentTermID);
        key2ColumnNames.put("AnalysisString", AnalysisString);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("BankAccountSOID", BankAccountSOID);
        key2ColumnNames.put("BankCheckResultID", BankCheckResultID);
        key2ColumnNames.put("BankContraFlag", BankContraFlag);
        key2ColumnNames.put("BankHookDate", BankHookDate);
        key2ColumnNames.put("BankHookingDate", BankHookingDate);
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("BillNumber", BillNumber);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CashFlowItemID", CashFlowItemID);
        key2ColumnNames.put("ClearingDate", ClearingDate);
        key2ColumnNames.put("ClearingFiscalPeriod", ClearingFiscalPeriod);
        key2ColumnNames.put("ClearingFiscalYear", ClearingFiscalYear);
        key2ColumnNames.put("ClearingStatus", ClearingStatus);
        key2ColumnNames.put("ClearingTime", ClearingTime);
        key2ColumnNames.put("ClearingVoucherDtlID", ClearingVoucherDtlID);
        key2ColumnNames.put("ClearingVoucherDtlIDItemKey", ClearingVoucherDtlIDItemKey);
        key2ColumnNames.put("ClearingVoucherDtlOID", ClearingVoucherDtlOID);
        key2ColumnNames.put("ClearingVoucherID", ClearingVoucherID);
        key2ColumnNames.put("ClearingVoucherSOID", ClearingVoucherSOID);
        key2ColumnNames.put("CommercialDraftSOID", CommercialDraftSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CountryAccountID", CountryAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DiscountDay1", DiscountDay1);
        key2ColumnNames.put("DiscountDay2", DiscountDay2);
        key2ColumnNames.put("DueDate", DueDate);
        key2ColumnNames.put("EntryBillDtlID", EntryBillDtlID);
        key2ColumnNames.put("EntryBillDtlIDItemKey", EntryBillDtlIDItemKey);
        key2ColumnNames.put("EntryItemNumber", EntryItemNumber);
        key2ColumnNames.put("FIVoucherEntryDtlOID", FIVoucherEntryDtlOID);
        key2ColumnNames.put("FirstExchangeRate", FirstExchangeRate);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("HouseAccountID", HouseAccountID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("IsChanged", IsChanged);
        key2ColumnNames.put("IsJoinCredit", IsJoinCredit);
        key2ColumnNames.put("IsOpenItemManagement", IsOpenItemManagement);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemCurrencyID", ItemCurrencyID);
        key2ColumnNames.put("ItemFirstExchangeRate", ItemFirstExchangeRate);
        key2ColumnNames.put("ItemFirstLocalCurrencyID", ItemFirstLocalCurrencyID);
        key2ColumnNames.put("ItemSecondExchangeRate", ItemSecondExchangeRate);
        key2ColumnNames.put("ItemSecondLocalCurrencyID", ItemSecondLocalCurrencyID);
        key2ColumnNames.put("ItemText", ItemText);
        key2ColumnNames.put("ItemThirdExchangeRate", ItemThirdExchangeRate);
        key2ColumnNames.put("ItemThirdLocalCurrencyID", ItemThirdLocalCurrencyID);
        key2ColumnNames.put("ItemType", ItemType);
        key2ColumnNames.put("LeftFirstLocalCryMoney", LeftFirstLocalCryMoney);
        key2ColumnNames.put("LeftLocalMoney1", LeftLocalMoney1);
        key2ColumnNames.put("LeftLocalMoney2", LeftLocalMoney2);
        key2ColumnNames.put("LeftLocalMoney3", LeftLocalMoney3);
        key2ColumnNames.put("LeftMoney", LeftMoney);
        key2ColumnNames.put("LeftSecondLocalCryMoney", LeftSecondLocalCryMoney);
        key2ColumnNames.put("LeftThirdLocalCryMoney", LeftThirdLocalCryMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("NetPaymentDay", NetPaymentDay);
        key2ColumnNames.put("NetPaymentDays", NetPaymentDays);
        key2ColumnNames.put("NewCompanyCodeID", NewCompanyCodeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderIDItemKey", OrderIDItemKey);
        key2ColumnNames.put("OrginalVoucherDtlOID", OrginalVoucherDtlOID);
        key2ColumnNames.put("OrginalVoucherID", OrginalVoucherID);
        key2ColumnNames.put("OrginalVoucherSOID", OrginalVoucherSOID);
        key2ColumnNames.put("PartnerBusinessAreaID", PartnerBusinessAreaID);
        key2ColumnNames.put("PartnerProfitCenterID", PartnerProfitCenterID);
        key2ColumnNames.put("PartnerSegmentID", PartnerSegmentID);
        key2ColumnNames.put("PaymentBlockReasonID", PaymentBlockReasonID);
        key2ColumnNames.put("PaymentBlockedID", PaymentBlockedID);
        key2ColumnNames.put("PaymentDictionaryID", PaymentDictionaryID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("PaymentMethodSupplementID", PaymentMethodSupplementID);
        key2ColumnNames.put("PaymentTermID", PaymentTermID);
        key2ColumnNames.put("PostingKeyID", PostingKeyID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("PurchaseOrderDtlOIDItemKey", PurchaseOrderDtlOIDItemKey);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferenceBillDtlID", ReferenceBillDtlID);
        key2ColumnNames.put("ReferenceBillDtlIDItemKey", ReferenceBillDtlIDItemKey);
        key2ColumnNames.put("ReferenceBillID", ReferenceBillID);
        key2ColumnNames.put("ReferenceType", ReferenceType);
        key2ColumnNames.put("ReferenceVoucherDtlOID", ReferenceVoucherDtlOID);
        key2ColumnNames.put("ReferenceVoucherSOID", ReferenceVoucherSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SalesOrderDtlOIDItemKey", SalesOrderDtlOIDItemKey);
        key2ColumnNames.put("SalesOrderPlanDtlOIDItemKey", SalesOrderPlanDtlOIDItemKey);
        key2ColumnNames.put("SecondExchangeRate", SecondExchangeRate);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SecondLocalCurrencyMoney", SecondLocalCurrencyMoney);
        key2ColumnNames.put("SegmentID", SegmentID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
        key2ColumnNames.put("ThirdExchangeRate", ThirdExchangeRate);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
        key2ColumnNames.put("ThirdLocalCurrencyMoney", ThirdLocalCurrencyMoney);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
        key2ColumnNames.put("UpdateCurrencyID", UpdateCurrencyID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * This instance hook for the base class reads the same static map as columnNameByKey.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * This is the static twin of getColumnNameByKey, for callers that have no instance. It returns
     * null for keys not listed in the map.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    /**
     * Each getter reads its column through the typed base accessor that matches the declared type
     * (value_Long, value_String, value_Int or value_BigDecimal). Each setter passes its own key
     * and the value to valueByColumnName and returns this, so calls chain, as in
     * setAccountID(a).setAccountType(t).
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public EFI_VoucherDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    /**
     * AccountType is read and written as a String, unlike the Long ID columns around it.
     */
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    public EFI_VoucherDtl setAccountType(String value) throws Throwable {
        valueByColumnName(AccountType, value);
        return this;
    }
    
    /**
     * Some columns have only a getter or only a setter in this class. ActualPaymentTermID can only
     * be read here, and BankCheckResultID below can only be written.
     */
    public Long getActualPaymentTermID() throws Throwable {
        return value_Long(ActualPaymentTermID);
    }
    
    public String getAnalysisString() throws Throwable {
        return value_String(AnalysisString);
    }
    
    public Long getBankAccountSOID() throws Throwable {
        return value_Long(BankAccountSOID);
    }
    
    public EFI_VoucherDtl setBankAccountSOID(Long value) throws Throwable {
        valueByColumnName(BankAccountSOID, value);
        return this;
    }
    
    /**
     * No getter for BankCheckResultID is declared in this class, so the value cannot be read back
     * through a typed method here.
     */
    public EFI_VoucherDtl setBankCheckResultID(Long value) throws Throwable {
        valueByColumnName(BankCheckResultID, value);
        return this;
    }
    
    /**
     * BankContraFlag is a primitive int, so its setter cannot take null, unlike the Long setters
     * around it.
     */
    public int getBankContraFlag() throws Throwable {
        return value_Int(BankContraFlag);
    }
    
    public EFI_VoucherDtl setBankContraFlag(int value) throws Throwable {
        valueByColumnName(BankContraFlag, value);
        return this;
    }
    
    /**
     * BankHookDate and BankHookingDate are separate columns and are both written as Long, not
     * Timestamp. ClearingTime further down is the only Timestamp column.
     */
    public EFI_VoucherDtl setBankHookDate(Long value) throws Throwable {
        valueByColumnName(BankHookDate, value);
        return this;
    }
    
    public EFI_VoucherDtl setBankHookingDate(Long value) throws Throwable {
        valueByColumnName(BankHookingDate, value);
        return this;
    }
    
    /**
     * BaseLineDate is typed Long, like DueDate and ClearingDate in this class.
     */
    public Long getBaseLineDate() throws Throwable {
        return value_Long(BaseLineDate);
    }
    
    public String getBillNumber() throws Throwable {
        return value_String(BillNumber);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    /**
     * Date, fiscal period and year, status, time, and the clearing voucher and detail references
     * each have their own setter. Each setter passes only its own column key, so a caller must
     * call every setter for the columns it wants changed.
     */
    public EFI_VoucherDtl setClearingDate(Long value) throws Throwable {
        valueByColumnName(ClearingDate, value);
        return this;
    }
    
    /**
     * Fiscal period and fiscal year are primitive ints, so null cannot be passed for them.
     */
    public EFI_VoucherDtl setClearingFiscalPeriod(int value) throws Throwable {
        valueByColumnName(ClearingFiscalPeriod, value);
        return this;
    }
    
    public EFI_VoucherDtl setClearingFiscalYear(int value) throws Throwable {
        valueByColumnName(ClearingFiscalYear, value);
        return this;
    }
    
    /**
     * ClearingStatus has both a getter and a setter, so a status written here can be read back
     * from the same entity.
     */
    public int getClearingStatus() throws Throwable {
        return value_Int(ClearingStatus);
    }
    
    public EFI_VoucherDtl setClearingStatus(int value) throws Throwable {
        valueByColumnName(ClearingStatus, value);
        return this;
    }
    
    /**
     * ClearingTime is the only Timestamp column in this class.
     */
    public EFI_VoucherDtl setClearingTime(Timestamp value) throws Throwable {
        valueByColumnName(ClearingTime, value);
        return this;
    }
    
    /**
     * ClearingVoucherDtlID can only be written here. Its companion ClearingVoucherDtlIDItemKey
     * below has both a String getter and a setter, so callers that keep the two in step must set
     * each one.
     */
    public EFI_VoucherDtl setClearingVoucherDtlID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherDtlID, value);
        return this;
    }
    
    public String getClearingVoucherDtlIDItemKey() throws Throwable {
        return value_String(ClearingVoucherDtlIDItemKey);
    }
    
    public EFI_VoucherDtl setClearingVoucherDtlIDItemKey(String value) throws Throwable {
        valueByColumnName(ClearingVoucherDtlIDItemKey, value);
        return this;
    }
    
    /**
     * ClearingVoucherDtlOID and ClearingVoucherSOID are Long columns separate from
     * ClearingVoucherDtlID and ClearingVoucherID, and each has its own accessors.
     */
    public Long getClearingVoucherDtlOID() throws Throwable {
        return value_Long(ClearingVoucherDtlOID);
    }
    
    public EFI_VoucherDtl setClearingVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherDtlOID, value);
        return this;
    }
    
    /**
     * ClearingVoucherID has a setter but no getter in this class.
     */
    public EFI_VoucherDtl setClearingVoucherID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherID, value);
        return this;
    }
    
    public Long getClearingVoucherSOID() throws Throwable {
        return value_Long(ClearingVoucherSOID);
    }
    
    public EFI_VoucherDtl setClearingVoucherSOID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherSOID, value);
        return this;
    }
    
    /**
     * CompanyCodeID can only be read here. NewCompanyCodeID further down is a separate column with
     * both accessors.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    /**
     * ControllingAreaID has both a getter and a setter.
     */
    public EFI_VoucherDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * CountryAccountID can only be written in this class.
     */
    public EFI_VoucherDtl setCountryAccountID(Long value) throws Throwable {
        valueByColumnName(CountryAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    /**
     * CurrencyID and CustomerID can only be read. CurrencyID is a different column from
     * ItemCurrencyID and UpdateCurrencyID.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Direction is a primitive int with both a getter and a setter.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EFI_VoucherDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DiscountDay1 and DiscountDay2 are int columns that can only be read.
     */
    public int getDiscountDay1() throws Throwable {
        return value_Int(DiscountDay1);
    }
    
    public int getDiscountDay2() throws Throwable {
        return value_Int(DiscountDay2);
    }
    
    /**
     * DueDate is typed Long for both reading and writing.
     */
    public Long getDueDate() throws Throwable {
        return value_Long(DueDate);
    }
    
    public EFI_VoucherDtl setDueDate(Long value) throws Throwable {
        valueByColumnName(DueDate, value);
        return this;
    }
    
    /**
     * EntryBillDtlID and its String item key are separate columns, each with its own getter and
     * setter.
     */
    public Long getEntryBillDtlID() throws Throwable {
        return value_Long(EntryBillDtlID);
    }
    
    public EFI_VoucherDtl setEntryBillDtlID(Long value) throws Throwable {
        valueByColumnName(EntryBillDtlID, value);
        return this;
    }
    
    public String getEntryBillDtlIDItemKey() throws Throwable {
        return value_String(EntryBillDtlIDItemKey);
    }
    
    public EFI_VoucherDtl setEntryBillDtlIDItemKey(String value) throws Throwable {
        valueByColumnName(EntryBillDtlIDItemKey, value);
        return this;
    }
    
    /**
     * EntryItemNumber is a primitive int with both accessors.
     */
    public int getEntryItemNumber() throws Throwable {
        return value_Int(EntryItemNumber);
    }
    
    public EFI_VoucherDtl setEntryItemNumber(int value) throws Throwable {
        valueByColumnName(EntryItemNumber, value);
        return this;
    }
    
    /**
     * FIVoucherEntryDtlOID is a Long with both a getter and a setter.
     */
    public Long getFIVoucherEntryDtlOID() throws Throwable {
        return value_Long(FIVoucherEntryDtlOID);
    }
    
    public EFI_VoucherDtl setFIVoucherEntryDtlOID(Long value) throws Throwable {
        valueByColumnName(FIVoucherEntryDtlOID, value);
        return this;
    }
    
    /**
     * The First, Second and Third exchange rates and local amounts can only be read here as
     * BigDecimal. The item-level rates further down, such as ItemFirstExchangeRate, also have
     * setters.
     */
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    /**
     * FirstLocalCryMoney and FirstLocalCurrencyMoney are two distinct columns with separate
     * getters; reading one does not read the other.
     */
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    public Long getFirstLocalCurrencyID() throws Throwable {
        return value_Long(FirstLocalCurrencyID);
    }
    
    public BigDecimal getFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCurrencyMoney);
    }
    
    /**
     * GLAccountID has only a setter, while AccountID at the top has both accessors.
     */
    public EFI_VoucherDtl setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * HouseAccountID is a String column, although HouseBankID next to it is a Long.
     */
    public String getHouseAccountID() throws Throwable {
        return value_String(HouseAccountID);
    }
    
    public EFI_VoucherDtl setHouseAccountID(String value) throws Throwable {
        valueByColumnName(HouseAccountID, value);
        return this;
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public EFI_VoucherDtl setHouseBankID(Long value) throws Throwable {
        valueByColumnName(HouseBankID, value);
        return this;
    }
    
    /**
     * IsChanged, IsJoinCredit and IsOpenItemManagement are int flags. IsChanged can be read and
     * written, IsJoinCredit only written, and IsOpenItemManagement only read.
     */
    public int getIsChanged() throws Throwable {
        return value_Int(IsChanged);
    }
    
    public EFI_VoucherDtl setIsChanged(int value) throws Throwable {
        valueByColumnName(IsChanged, value);
        return this;
    }
    
    public EFI_VoucherDtl setIsJoinCredit(int value) throws Throwable {
        valueByColumnName(IsJoinCredit, value);
        return this;
    }
    
    public int getIsOpenItemManagement() throws Throwable {
        return value_Int(IsOpenItemManagement);
    }
    
    /**
     * ItemCategoryID is a Long with both a getter and a setter.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EFI_VoucherDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * The item currency, the three item-level exchange rates and their local currency IDs can all
     * be written, each through its own setter. The BigDecimal rates are handed to
     * valueByColumnName as given.
     */
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public EFI_VoucherDtl setItemCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCurrencyID, value);
        return this;
    }
    
    public BigDecimal getItemFirstExchangeRate() throws Throwable {
        return value_BigDecimal(ItemFirstExchangeRate);
    }
    
    public EFI_VoucherDtl setItemFirstExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemFirstExchangeRate, value);
        return this;
    }
    
    public Long getItemFirstLocalCurrencyID() throws Throwable {
        return value_Long(ItemFirstLocalCurrencyID);
    }
    
    public EFI_VoucherDtl setItemFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemFirstLocalCurrencyID, value);
        return this;
    }
    
    public BigDecimal getItemSecondExchangeRate() throws Throwable {
        return value_BigDecimal(ItemSecondExchangeRate);
    }
    
    public EFI_VoucherDtl setItemSecondExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemSecondExchangeRate, value);
        return this;
    }
    
    public Long getItemSecondLocalCurrencyID() throws Throwable {
        return value_Long(ItemSecondLocalCurrencyID);
    }
    
    public EFI_VoucherDtl setItemSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemSecondLocalCurrencyID, value);
        return this;
    }
    
    /**
     * ItemText can only be read. ItemType, declared just below, is a String that can only be
     * written.
     */
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    public BigDecimal getItemThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ItemThirdExchangeRate);
    }
    
    public EFI_VoucherDtl setItemThirdExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemThirdExchangeRate, value);
        return this;
    }
    
    public Long getItemThirdLocalCurrencyID() throws Throwable {
        return value_Long(ItemThirdLocalCurrencyID);
    }
    
    public EFI_VoucherDtl setItemThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemThirdLocalCurrencyID, value);
        return this;
    }
    
    /**
     * No getItemType is declared in this class.
     */
    public EFI_VoucherDtl setItemType(String value) throws Throwable {
        valueByColumnName(ItemType, value);
        return this;
    }
    
    /**
     * Each Left amount is a BigDecimal with a getter and a setter. LeftFirstLocalCryMoney and
     * LeftLocalMoney1 are separate columns, as are the Second/2 and Third/3 pairs, so setting one
     * does not change its counterpart.
     */
    public BigDecimal getLeftFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(LeftFirstLocalCryMoney);
    }
    
    public EFI_VoucherDtl setLeftFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeftFirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getLeftLocalMoney1() throws Throwable {
        return value_BigDecimal(LeftLocalMoney1);
    }
    
    public EFI_VoucherDtl setLeftLocalMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(LeftLocalMoney1, value);
        return this;
    }
    
    public BigDecimal getLeftLocalMoney2() throws Throwable {
        return value_BigDecimal(LeftLocalMoney2);
    }
    
    public EFI_VoucherDtl setLeftLocalMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(LeftLocalMoney2, value);
        return this;
    }
    
    public BigDecimal getLeftLocalMoney3() throws Throwable {
        return value_BigDecimal(LeftLocalMoney3);
    }
    
    public EFI_VoucherDtl setLeftLocalMoney3(BigDecimal value) throws Throwable {
        valueByColumnName(LeftLocalMoney3, value);
        return this;
    }
    
    /**
     * LeftMoney is another BigDecimal column with its own accessors, separate from the Left local
     * amounts above.
     */
    public BigDecimal getLeftMoney() throws Throwable {
        return value_BigDecimal(LeftMoney);
    }
    
    public EFI_VoucherDtl setLeftMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeftMoney, value);
        return this;
    }
    
    public BigDecimal getLeftSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(LeftSecondLocalCryMoney);
    }
    
    public EFI_VoucherDtl setLeftSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeftSecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getLeftThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(LeftThirdLocalCryMoney);
    }
    
    public EFI_VoucherDtl setLeftThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeftThirdLocalCryMoney, value);
        return this;
    }
    
    /**
     * Money is a BigDecimal that can only be read.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * NetPaymentDay and NetPaymentDays are two different int columns, and both can only be read.
     */
    public int getNetPaymentDay() throws Throwable {
        return value_Int(NetPaymentDay);
    }
    
    public int getNetPaymentDays() throws Throwable {
        return value_Int(NetPaymentDays);
    }
    
    /**
     * NewCompanyCodeID is a separate column from CompanyCodeID, with both accessors.
     */
    public Long getNewCompanyCodeID() throws Throwable {
        return value_Long(NewCompanyCodeID);
    }
    
    public EFI_VoucherDtl setNewCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(NewCompanyCodeID, value);
        return this;
    }
    
    /**
     * Notes is a String column with both a getter and a setter.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EFI_VoucherDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * getOID supplies primaryID below, and setOID writes the same OID column.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_VoucherDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * OrderCategory is read and written as a String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EFI_VoucherDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderIDItemKey can only be written; no getter is declared here.
     */
    public EFI_VoucherDtl setOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(OrderIDItemKey, value);
        return this;
    }
    
    /**
     * The three Orginal columns are Long values that can only be read here.
     */
    public Long getOrginalVoucherDtlOID() throws Throwable {
        return value_Long(OrginalVoucherDtlOID);
    }
    
    public Long getOrginalVoucherID() throws Throwable {
        return value_Long(OrginalVoucherID);
    }
    
    public Long getOrginalVoucherSOID() throws Throwable {
        return value_Long(OrginalVoucherSOID);
    }
    
    /**
     * The partner business area, profit center and segment IDs can only be read.
     */
    public Long getPartnerBusinessAreaID() throws Throwable {
        return value_Long(PartnerBusinessAreaID);
    }
    
    public Long getPartnerProfitCenterID() throws Throwable {
        return value_Long(PartnerProfitCenterID);
    }
    
    public Long getPartnerSegmentID() throws Throwable {
        return value_Long(PartnerSegmentID);
    }
    
    /**
     * PaymentBlockReasonID can only be read, while PaymentBlockedID also has a setter.
     */
    public Long getPaymentBlockReasonID() throws Throwable {
        return value_Long(PaymentBlockReasonID);
    }
    
    public Long getPaymentBlockedID() throws Throwable {
        return value_Long(PaymentBlockedID);
    }
    
    public EFI_VoucherDtl setPaymentBlockedID(Long value) throws Throwable {
        valueByColumnName(PaymentBlockedID, value);
        return this;
    }
    
    /**
     * PaymentDictionaryID can only be read. PaymentMethodID and PaymentMethodSupplementID below
     * can be both read and written.
     */
    public Long getPaymentDictionaryID() throws Throwable {
        return value_Long(PaymentDictionaryID);
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public EFI_VoucherDtl setPaymentMethodID(Long value) throws Throwable {
        valueByColumnName(PaymentMethodID, value);
        return this;
    }
    
    public Long getPaymentMethodSupplementID() throws Throwable {
        return value_Long(PaymentMethodSupplementID);
    }
    
    public EFI_VoucherDtl setPaymentMethodSupplementID(Long value) throws Throwable {
        valueByColumnName(PaymentMethodSupplementID, value);
        return this;
    }
    
    /**
     * PaymentTermID, ActualPaymentTermID and TermOfPaymentID are three separate read-only columns.
     */
    public Long getPaymentTermID() throws Throwable {
        return value_Long(PaymentTermID);
    }
    
    /**
     * PostingKeyID has both a getter and a setter.
     */
    public Long getPostingKeyID() throws Throwable {
        return value_Long(PostingKeyID);
    }
    
    public EFI_VoucherDtl setPostingKeyID(Long value) throws Throwable {
        valueByColumnName(PostingKeyID, value);
        return this;
    }
    
    /**
     * ProfitCenterID can only be read, separate from PartnerProfitCenterID above.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * PurchaseOrderDtlOIDItemKey is a String with both accessors.
     */
    public String getPurchaseOrderDtlOIDItemKey() throws Throwable {
        return value_String(PurchaseOrderDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl setPurchaseOrderDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOIDItemKey, value);
        return this;
    }
    
    /**
     * The Reference columns are the bill, the bill detail with its item key, the type, the voucher
     * detail OID and the voucher SOID. Each has a getter and a setter, so a caller copying a
     * reference must set every column it needs.
     */
    public Long getReferenceBillDtlID() throws Throwable {
        return value_Long(ReferenceBillDtlID);
    }
    
    public EFI_VoucherDtl setReferenceBillDtlID(Long value) throws Throwable {
        valueByColumnName(ReferenceBillDtlID, value);
        return this;
    }
    
    public String getReferenceBillDtlIDItemKey() throws Throwable {
        return value_String(ReferenceBillDtlIDItemKey);
    }
    
    public EFI_VoucherDtl setReferenceBillDtlIDItemKey(String value) throws Throwable {
        valueByColumnName(ReferenceBillDtlIDItemKey, value);
        return this;
    }
    
    public Long getReferenceBillID() throws Throwable {
        return value_Long(ReferenceBillID);
    }
    
    public EFI_VoucherDtl setReferenceBillID(Long value) throws Throwable {
        valueByColumnName(ReferenceBillID, value);
        return this;
    }
    
    public String getReferenceType() throws Throwable {
        return value_String(ReferenceType);
    }
    
    public EFI_VoucherDtl setReferenceType(String value) throws Throwable {
        valueByColumnName(ReferenceType, value);
        return this;
    }
    
    public Long getReferenceVoucherDtlOID() throws Throwable {
        return value_Long(ReferenceVoucherDtlOID);
    }
    
    public EFI_VoucherDtl setReferenceVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(ReferenceVoucherDtlOID, value);
        return this;
    }
    
    public Long getReferenceVoucherSOID() throws Throwable {
        return value_Long(ReferenceVoucherSOID);
    }
    
    public EFI_VoucherDtl setReferenceVoucherSOID(Long value) throws Throwable {
        valueByColumnName(ReferenceVoucherSOID, value);
        return this;
    }
    
    /**
     * SOID has only a setter here; no getSOID is declared.
     */
    public EFI_VoucherDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * The sales order detail and plan detail item keys are Strings with both accessors.
     */
    public String getSalesOrderDtlOIDItemKey() throws Throwable {
        return value_String(SalesOrderDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl setSalesOrderDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(SalesOrderDtlOIDItemKey, value);
        return this;
    }
    
    public String getSalesOrderPlanDtlOIDItemKey() throws Throwable {
        return value_String(SalesOrderPlanDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl setSalesOrderPlanDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(SalesOrderPlanDtlOIDItemKey, value);
        return this;
    }
    
    /**
     * The Second rate and amounts can only be read, matching the First group.
     */
    public BigDecimal getSecondExchangeRate() throws Throwable {
        return value_BigDecimal(SecondExchangeRate);
    }
    
    public BigDecimal getSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCryMoney);
    }
    
    public Long getSecondLocalCurrencyID() throws Throwable {
        return value_Long(SecondLocalCurrencyID);
    }
    
    public BigDecimal getSecondLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCurrencyMoney);
    }
    
    /**
     * SegmentID can only be read, separate from PartnerSegmentID above.
     */
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    /**
     * Sequence is a primitive int with both accessors.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EFI_VoucherDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * SpecialGLID can only be read.
     */
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    /**
     * The Src columns can only be read: the bill and form keys as Strings, and the OID and SOID as
     * Longs.
     */
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    /**
     * TaxCodeID and TermOfPaymentID are Long columns that can only be read.
     */
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    /**
     * The Third rate and amounts can only be read, matching the First and Second groups.
     */
    public BigDecimal getThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ThirdExchangeRate);
    }
    
    public BigDecimal getThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCryMoney);
    }
    
    public Long getThirdLocalCurrencyID() throws Throwable {
        return value_Long(ThirdLocalCurrencyID);
    }
    
    public BigDecimal getThirdLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCurrencyMoney);
    }
    
    /**
     * UpdateCurrencyID can only be written.
     */
    public EFI_VoucherDtl setUpdateCurrencyID(Long value) throws Throwable {
        valueByColumnName(UpdateCurrencyID, value);
        return this;
    }
    
    /**
     * VendorID can only be read.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EFI_VoucherDtl_Loader bound to the given context on every call.
     */
    public static EFI_VoucherDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherDtl_Loader(context);
    }
    
    /**
     * Asks EntityContext for this table's data for primaryValue and wraps row 0 of what comes
     * back.
     */
    public static EFI_VoucherDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_VoucherDtl, primaryValue);
        // A null table and an empty table both go to throwTableEntityNotNullError, which also
        // receives the requested primary value.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_VoucherDtl.class, primaryValue);
        }
        // The entity's OID is the primaryValue argument, not a value read back from the table. The
        // entity is also built standalone, so its getBillEntity returns null.
        return new EFI_VoucherDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the list of detail entities for one table in a parent bill's document. parent must
     * not be null, because its document is read straight away.
     */
    public static List<EFI_VoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherDtl> clz, final Map<Long, EFI_VoucherDtl> map) throws Throwable {
        List<EFI_VoucherDtl> result = null;

        // A null from get_impl means the parent document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, an EntityArrayList is built from the context, parent,
            // tableKey, entity class and map; the DataTable itself is not passed in.
            result = new EntityArrayList<EFI_VoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            // When there is no table, the result is a small list from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the detail row whose OID matches in the parent's table and wraps it bound to parent.
     */
    public static EFI_VoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            // The int array from fastFilter is used as row indexes. Null or empty means no row
            // matched, and null is returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter gave {4, 7}, the entity wraps row 4. It
            // goes through the bill-bound constructor, so getBillEntity returns parent when parent
            // is an FI_ActualVoucher.
            result = new EFI_VoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
