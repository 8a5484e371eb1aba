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
 * EFI_VoucherDtl_Entry(EFI_VoucherDtl_Entry)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_Entry extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor uses it as the default tableKey,
     * and load passes it to EntityContext.findTableEntityData. Inside this class the bare name
     * EFI_VoucherDtl_Entry in an expression resolves to this String field, while
     * EFI_VoucherDtl_Entry.class names the type. The two uses in load are therefore not
     * interchangeable.
     */
    public static final String EFI_VoucherDtl_Entry = "EFI_VoucherDtl_Entry";
    /**
     * Typed reference to the owning voucher. Only the six-argument constructor fills it, and only
     * when the parent it receives is an FI_Voucher; every other path leaves it null. getBillEntity
     * returns this field rather than the inherited billEntity. A row built with a parent of
     * another type therefore reports null from getBillEntity, while billEntity still holds that
     * parent.
     */
    public FI_Voucher fI_Voucher;

    /**
     * Constructor with no arguments that binds no context, table or row. Value accessors can only
     * work once the superclass state has been set up by other means. fI_Voucher is cleared
     * explicitly, although a reference field already starts as null.
     */
    protected EFI_VoucherDtl_Entry() {
        super();
        fI_Voucher = null;
    }
    
    /**
     * Builds a row view tied to a parent bill: data is the table holding the row, rowIndex is its
     * position in that table and oid is its identifier. getTableEntitie uses this form once it has
     * found the row by OID. tableKey is stored as given rather than defaulting to the constant, so
     * the same class can view a detail table registered under another key.
     */
    public EFI_VoucherDtl_Entry(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        // instanceof is false for a null reference. A null billEntity therefore leaves fI_Voucher
        // null and is still copied into billEntity on the next step.
        if (billEntity instanceof FI_Voucher) {
            this.fI_Voucher = (FI_Voucher)billEntity;
        }
        // billEntity and tableKey are inherited fields. They are assigned after super returns
        // because the superclass constructor called here takes neither of them.
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view with no parent bill; load builds its result this way. tableKey falls
     * back to the table-name constant, and getBillEntity returns null for an instance made here.
     */
    public EFI_VoucherDtl_Entry(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        fI_Voucher = null;
        this.tableKey = EFI_VoucherDtl_Entry;
    }
    
    /**
     * Returns only the typed voucher parent. It is null for rows made by load, by the
     * four-argument constructor, or with a parent that is not an FI_Voucher.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return fI_Voucher;
    }
    
    /**
     * Reports the bill key of FI_Voucher for every instance, whichever constructor built it and
     * whatever parent it was given. Metadata the superclass looks up through this hook is
     * therefore always resolved against that one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_Voucher.FI_Voucher;
    }
    
    /**
     * Column-name constants, each spelled exactly like its identifier. Every accessor below passes
     * a constant rather than a literal, so these values decide which column a getter or setter
     * touches. Changing a value here redirects the matching accessors and also the value that
     * key2ColumnNames returns for the unchanged literal key.
     */
    public static final String AccountCode = "AccountCode";
    public static final String AccountID = "AccountID";
    public static final String AccountType = "AccountType";
    public static final String ActivityID = "ActivityID";
    public static final String ActualPaymentTermID = "ActualPaymentTermID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssignmentNumber = "AssignmentNumber";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String BankCodeID = "BankCodeID";
    public static final String BaseLineDate = "BaseLineDate";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillNumber = "BillNumber";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String CNAccountID = "CNAccountID";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CheckStatus = "CheckStatus";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String CommitItemID = "CommitItemID";
    public static final String CommitmentItemID = "CommitmentItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementID = "CostElementID";
    public static final String CountryAccountID = "CountryAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String Direction = "Direction";
    public static final String DiscountDay1 = "DiscountDay1";
    public static final String DiscountDay2 = "DiscountDay2";
    public static final String DiscountPercentage1 = "DiscountPercentage1";
    public static final String DiscountPercentage2 = "DiscountPercentage2";
    public static final String DueDate = "DueDate";
    public static final String DynOrderID = "DynOrderID";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String FixedPaymentTerms = "FixedPaymentTerms";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GLAccountID = "GLAccountID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String HouseAccountID = "HouseAccountID";
    public static final String HouseBankID = "HouseBankID";
    public static final String IsAuto = "IsAuto";
    public static final String IsJoinCredit = "IsJoinCredit";
    public static final String IsOpenItemManagement = "IsOpenItemManagement";
    public static final String IsSplitCashFlowItem = "IsSplitCashFlowItem";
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
    /**
     * Column literally named Key, read as a Long by getKey. It is a data column, distinct from the
     * tableKey string and from the primary id reported by primaryID.
     */
    public static final String Key = "Key";
    public static final String LeaseContractSOID = "LeaseContractSOID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetPaymentDay = "NetPaymentDay";
    public static final String NetPaymentDays = "NetPaymentDays";
    public static final String NetworkID = "NetworkID";
    public static final String NewAccountID = "NewAccountID";
    public static final String NewCompanyCodeID = "NewCompanyCodeID";
    public static final String Notes = "Notes";
    /**
     * The column that getOID, setOID and primaryID use. getTableEntitie locates rows by filtering
     * on SystemField.OID_SYS_KEY, not on this constant.
     */
    public static final String OID = "OID";
    /**
     * OrderCategory is a String column, while OrderID next to it is a Long. Their accessors take
     * and return those different types.
     */
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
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
    public static final String PlantID = "PlantID";
    public static final String PostingKeyID = "PostingKeyID";
    public static final String ProductionOrderBOMOID = "ProductionOrderBOMOID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String PurchaseOrderAccountDtlOID = "PurchaseOrderAccountDtlOID";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderDtlOIDItemKey = "PurchaseOrderDtlOIDItemKey";
    public static final String PurchaseOrderID = "PurchaseOrderID";
    public static final String PurchaseOrderSOID = "PurchaseOrderSOID";
    public static final String Quantity = "Quantity";
    public static final String ReferenceBillDtlID = "ReferenceBillDtlID";
    public static final String ReferenceBillID = "ReferenceBillID";
    public static final String ReferenceVoucherDtlOID = "ReferenceVoucherDtlOID";
    public static final String ReferenceVoucherSOID = "ReferenceVoucherSOID";
    /**
     * SOID is written by setSOID, and no getter for it is declared in this class. Reading it back
     * has to go through the superclass.
     */
    public static final String SOID = "SOID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SaleOrderScheduleLineDtlOID = "SaleOrderScheduleLineDtlOID";
    public static final String SalesOrderDtlOID = "SalesOrderDtlOID";
    public static final String SalesOrderDtlOIDItemKey = "SalesOrderDtlOIDItemKey";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderPlanDtlOID = "SalesOrderPlanDtlOID";
    public static final String SalesOrderPlanDtlOIDItemKey = "SalesOrderPlanDtlOIDItemKey";
    public static final String SecondExchangeRate = "SecondExchangeRate";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SecondLocalCurrencyMoney = "SecondLocalCurrencyMoney";
    public static final String SegmentID = "SegmentID";
    public static final String Sequence = "Sequence";
    public static final String SpecialGLAssignmentNumber = "SpecialGLAssignmentNumber";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SplitSortNo = "SplitSortNo";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String TaxBaseFirstLocalCryMoney = "TaxBaseFirstLocalCryMoney";
    public static final String TaxBaseLocalMoney = "TaxBaseLocalMoney";
    public static final String TaxBaseMoney = "TaxBaseMoney";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxSrcBillDtlID = "TaxSrcBillDtlID";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    public static final String ThirdExchangeRate = "ThirdExchangeRate";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String ThirdLocalCurrencyMoney = "ThirdLocalCurrencyMoney";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String TransactionKeyID = "TransactionKeyID";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValueDate = "ValueDate";
    public static final String ValueStringDtlOID = "ValueStringDtlOID";
    public static final String ValueStringID = "ValueStringID";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Lookup from column key to column name, filled once by the static initializer below when the
     * class is initialized. Every entry maps a key to an equal string; for example, the key
     * "Money" maps to the constant Money, whose value is "Money". A constant that is added without
     * a matching put cannot be found through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Keys are string literals and values are the constants. If a constant's value ever
        // changed, the literal key would stay the same, and the lookup would return the new value
        // for the old key.
        key2ColumnNames.put("AccountCode", AccountCode);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("ActualPaymentTermID", ActualPaymentTermID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetID", AssetID);
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("AssignmentNumber", AssignmentNumber);
        key2ColumnNames.put("BankAccountSOID", BankAccountSOID);
        key2ColumnNames.put("BankCodeID", BankCodeID);
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BillNumber", BillNumber);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("CNAccountID", CNAccountID);
        key2ColumnNames.put("CashFlowItemID", CashFlowItemID);
        key2ColumnNames.put("CheckStatus", CheckStatus);
        key2ColumnNames.put("CommercialDraftSOID", CommercialDraftSOID);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CommitmentItemID", CommitmentItemID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CountryAccountID", CountryAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DiscountDay1", DiscountDay1);
        key2ColumnNames.put("DiscountDay2", DiscountDay2);
        key2ColumnNames.put("DiscountPercentage1", DiscountPercentage1);
        key2ColumnNames.put("DiscountPercentage2", DiscountPercentage2);
        key2ColumnNames.put("DueDate", DueDate);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FirstExchangeRate", FirstExchangeRate);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("FixedPaymentTerms", FixedPaymentTerms);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("HouseAccountID", HouseAccountID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("IsAuto", IsAuto);
        key2ColumnNames.put("IsJoinCredit", IsJoinCredit);
        key2ColumnNames.put("IsOpenItemManagement", IsOpenItemManagement);
        key2ColumnNames.put("IsSplitCashFlowItem", IsSplitCashFlowItem);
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
        key2ColumnNames.put("Key", Key);
        key2ColumnNames.put("LeaseContractSOID", LeaseContractSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("NetPaymentDay", NetPaymentDay);
        key2ColumnNames.put("NetPaymentDays", NetPaymentDays);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("NewAccountID", NewAccountID);
        key2ColumnNames.put("NewCompanyCodeID", NewCompanyCodeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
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
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingKeyID", PostingKeyID);
        key2ColumnNames.put("ProductionOrderBOMOID", ProductionOrderBOMOID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("PurchaseOrderAccountDtlOID", PurchaseOrderAccountDtlOID);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderDtlOIDItemKey", PurchaseOrderDtlOIDItemKey);
        key2ColumnNames.put("PurchaseOrderID", PurchaseOrderID);
        key2ColumnNames.put("PurchaseOrderSOID", PurchaseOrderSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReferenceBillDtlID", ReferenceBillDtlID);
        key2ColumnNames.put("ReferenceBillID", ReferenceBillID);
        key2ColumnNames.put("ReferenceVoucherDtlOID", ReferenceVoucherDtlOID);
        key2ColumnNames.put("ReferenceVoucherSOID", ReferenceVoucherSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SaleOrderScheduleLineDtlOID", SaleOrderScheduleLineDtlOID);
        key2ColumnNames.put("SalesOrderDtlOID", SalesOrderDtlOID);
        key2ColumnNames.put("SalesOrderDtlOIDItemKey", SalesOrderDtlOIDItemKey);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderPlanDtlOID", SalesOrderPlanDtlOID);
        key2ColumnNames.put("SalesOrderPlanDtlOIDItemKey", SalesOrderPlanDtlOIDItemKey);
        key2ColumnNames.put("SecondExchangeRate", SecondExchangeRate);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SecondLocalCurrencyMoney", SecondLocalCurrencyMoney);
        key2ColumnNames.put("SegmentID", SegmentID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SpecialGLAssignmentNumber", SpecialGLAssignmentNumber);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("SplitSortNo", SplitSortNo);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TaxBaseFirstLocalCryMoney", TaxBaseFirstLocalCryMoney);
        key2ColumnNames.put("TaxBaseLocalMoney", TaxBaseLocalMoney);
        key2ColumnNames.put("TaxBaseMoney", TaxBaseMoney);
        key2ColumnNames.put("TaxCodeID", TaxCodeID);
        key2ColumnNames.put("TaxSrcBillDtlID", TaxSrcBillDtlID);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
        key2ColumnNames.put("ThirdExchangeRate", ThirdExchangeRate);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
        key2ColumnNames.put("ThirdLocalCurrencyMoney", ThirdLocalCurrencyMoney);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("ValueDate", ValueDate);
        key2ColumnNames.put("ValueStringDtlOID", ValueStringDtlOID);
        key2ColumnNames.put("ValueStringID", ValueStringID);
        key2ColumnNames.put("VendorID", VendorID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Override the superclass calls to turn a key into a physical column name. It is a plain
     * HashMap.get, so a key with no entry yields null. The match is case-sensitive: "AccountCode"
     * is found, but "accountcode" is not.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter delegates to the typed superclass reader that matches the column: value_String,
     * value_Long, value_Int or value_BigDecimal. The declared return type follows the column type.
     * For example, AccountCode is read as a String, while AccountID just below is read as a Long.
     */
    public String getAccountCode() throws Throwable {
        return value_String(AccountCode);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain on one row.
     * For example, entry.setAccountID(a).setAccountType(t) writes both columns of the same row
     * before the expression ends. No setter here checks or changes its argument, so any rule about
     * ranges or nulls lies with valueByColumnName and the caller.
     */
    public EFI_VoucherDtl_Entry setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    public EFI_VoucherDtl_Entry setAccountType(String value) throws Throwable {
        valueByColumnName(AccountType, value);
        return this;
    }
    
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public EFI_VoucherDtl_Entry setActivityID(Long value) throws Throwable {
        valueByColumnName(ActivityID, value);
        return this;
    }
    
    /**
     * ActualPaymentTermID, PaymentTermID and TermOfPaymentID are three separate columns, each with
     * its own setter. Writing one of them leaves the other two unchanged.
     */
    public EFI_VoucherDtl_Entry setActualPaymentTermID(Long value) throws Throwable {
        valueByColumnName(ActualPaymentTermID, value);
        return this;
    }
    
    /**
     * AssetCardSOID and AssetID are independent Long columns, and setting one does not fill the
     * other. Code that links a row to an asset has to write whichever of the two it relies on.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EFI_VoucherDtl_Entry setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public EFI_VoucherDtl_Entry setAssetID(Long value) throws Throwable {
        valueByColumnName(AssetID, value);
        return this;
    }
    
    /**
     * Date-named columns are typed Long here, not as a date class: AssetValueDate, BaseLineDate,
     * DueDate and ValueDate. Callers pass and receive whatever numeric form the table holds, and
     * this class does no conversion.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public EFI_VoucherDtl_Entry setAssetValueDate(Long value) throws Throwable {
        valueByColumnName(AssetValueDate, value);
        return this;
    }
    
    /**
     * AssignmentNumber and SpecialGLAssignmentNumber are separate String columns with their own
     * getters and setters. Nothing here copies a value from one to the other.
     */
    public String getAssignmentNumber() throws Throwable {
        return value_String(AssignmentNumber);
    }
    
    public EFI_VoucherDtl_Entry setAssignmentNumber(String value) throws Throwable {
        valueByColumnName(AssignmentNumber, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setBankAccountSOID(Long value) throws Throwable {
        valueByColumnName(BankAccountSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setBankCodeID(Long value) throws Throwable {
        valueByColumnName(BankCodeID, value);
        return this;
    }
    
    public Long getBaseLineDate() throws Throwable {
        return value_Long(BaseLineDate);
    }
    
    public EFI_VoucherDtl_Entry setBaseLineDate(Long value) throws Throwable {
        valueByColumnName(BaseLineDate, value);
        return this;
    }
    
    /**
     * BaseQuantity and Quantity are independent BigDecimal columns, and BaseUnitID is stored on
     * its own. Setting one quantity does not recompute the other, and no link between the unit and
     * the quantities is enforced in this class.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EFI_VoucherDtl_Entry setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EFI_VoucherDtl_Entry setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setBillNumber(String value) throws Throwable {
        valueByColumnName(BillNumber, value);
        return this;
    }
    
    /**
     * BusinessAreaID and PartnerBusinessAreaID are different columns. Code that fills one side of
     * a row has to call the setter for the exact column it means.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EFI_VoucherDtl_Entry setBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(BusinessAreaID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    /**
     * AccountID, CNAccountID, CountryAccountID, GLAccountID and NewAccountID are five distinct
     * Long columns. No accessor copies a value between them.
     */
    public Long getCNAccountID() throws Throwable {
        return value_Long(CNAccountID);
    }
    
    public EFI_VoucherDtl_Entry setCNAccountID(Long value) throws Throwable {
        valueByColumnName(CNAccountID, value);
        return this;
    }
    
    /**
     * CashFlowItemID holds a Long id. The int column IsSplitCashFlowItem is stored separately, and
     * this class offers only read access to it.
     */
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public EFI_VoucherDtl_Entry setCashFlowItemID(Long value) throws Throwable {
        valueByColumnName(CashFlowItemID, value);
        return this;
    }
    
    /**
     * CheckStatus is written as a Long.
     */
    public EFI_VoucherDtl_Entry setCheckStatus(Long value) throws Throwable {
        valueByColumnName(CheckStatus, value);
        return this;
    }
    
    /**
     * CommercialDraftSOID is a Long column with a getter and a setter, independent of the other
     * SOID-style columns such as AssetCardSOID or BankAccountSOID.
     */
    public Long getCommercialDraftSOID() throws Throwable {
        return value_Long(CommercialDraftSOID);
    }
    
    public EFI_VoucherDtl_Entry setCommercialDraftSOID(Long value) throws Throwable {
        valueByColumnName(CommercialDraftSOID, value);
        return this;
    }
    
    /**
     * CommitItemID and CommitmentItemID are two distinct columns, and writing one does not fill
     * the other. Only CommitItemID can be read through this class; CommitmentItemID has just a
     * setter.
     */
    public Long getCommitItemID() throws Throwable {
        return value_Long(CommitItemID);
    }
    
    public EFI_VoucherDtl_Entry setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setCommitmentItemID(Long value) throws Throwable {
        valueByColumnName(CommitmentItemID, value);
        return this;
    }
    
    /**
     * CompanyCodeID and NewCompanyCodeID are separate Long columns, as are AccountID and
     * NewAccountID. Each pair is updated by two separate calls.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EFI_VoucherDtl_Entry setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * ControllingAreaID and CreditControlAreaID are separate Long columns whose names differ only
     * by a prefix. Pick the accessor carefully, because each touches only its own column.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EFI_VoucherDtl_Entry setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * CostCenterID and CostElementID are independent Long columns, each with its own getter and
     * setter pair.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public EFI_VoucherDtl_Entry setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EFI_VoucherDtl_Entry setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCountryAccountID() throws Throwable {
        return value_Long(CountryAccountID);
    }
    
    public EFI_VoucherDtl_Entry setCountryAccountID(Long value) throws Throwable {
        valueByColumnName(CountryAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public EFI_VoucherDtl_Entry setCreditControlAreaID(Long value) throws Throwable {
        valueByColumnName(CreditControlAreaID, value);
        return this;
    }
    
    /**
     * CurrencyID and ItemCurrencyID are different columns, and neither setter updates the other.
     * The same holds for the First, Second and Third local currency ids and their Item variants.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * CustomerID and VendorID are separate Long columns. This class does not require that only one
     * of them be set on a row.
     */
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public EFI_VoucherDtl_Entry setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * Int getters such as this one return the primitive produced by value_Int, so callers always
     * receive an int, never a wrapper. What an empty cell turns into is decided in the superclass.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * The int argument is boxed when it is passed to valueByColumnName. No range of values is
     * checked here.
     */
    public EFI_VoucherDtl_Entry setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Each discount tier keeps its day count as an int column (DiscountDay1, DiscountDay2) and its
     * percentage as a BigDecimal column (DiscountPercentage1, DiscountPercentage2). Updating a
     * tier therefore takes two calls. The percentages can only be written through this class.
     */
    public int getDiscountDay1() throws Throwable {
        return value_Int(DiscountDay1);
    }
    
    public EFI_VoucherDtl_Entry setDiscountDay1(int value) throws Throwable {
        valueByColumnName(DiscountDay1, value);
        return this;
    }
    
    public int getDiscountDay2() throws Throwable {
        return value_Int(DiscountDay2);
    }
    
    public EFI_VoucherDtl_Entry setDiscountDay2(int value) throws Throwable {
        valueByColumnName(DiscountDay2, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setDiscountPercentage1(BigDecimal value) throws Throwable {
        valueByColumnName(DiscountPercentage1, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setDiscountPercentage2(BigDecimal value) throws Throwable {
        valueByColumnName(DiscountPercentage2, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setDueDate(Long value) throws Throwable {
        valueByColumnName(DueDate, value);
        return this;
    }
    
    /**
     * DynOrderID and OrderID are independent Long columns. Setting one does not clear or fill the
     * other.
     */
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public EFI_VoucherDtl_Entry setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * The header rates FirstExchangeRate, SecondExchangeRate and ThirdExchangeRate are separate
     * from ItemFirstExchangeRate and the other item rates. Setting a rate writes only that column.
     * It does not recompute any amount, such as FirstLocalCurrencyMoney, so callers must keep
     * rates and amounts consistent themselves.
     */
    public EFI_VoucherDtl_Entry setFirstExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(FirstExchangeRate, value);
        return this;
    }
    
    /**
     * FirstLocalCryMoney and FirstLocalCurrencyMoney are two different columns, and the same split
     * exists for Second and Third. Each of the pair needs its own set call, and reading one never
     * returns the other.
     */
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    public EFI_VoucherDtl_Entry setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * FirstLocalCurrencyID is read and written as a Long, and its amount columns are set
     * separately. This class does not tie the currency id to the amount in any way.
     */
    public Long getFirstLocalCurrencyID() throws Throwable {
        return value_Long(FirstLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyID, value);
        return this;
    }
    
    public BigDecimal getFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_Entry setFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * FixedPaymentTerms is typed int, with a getter and a setter that take the primitive.
     */
    public int getFixedPaymentTerms() throws Throwable {
        return value_Int(FixedPaymentTerms);
    }
    
    public EFI_VoucherDtl_Entry setFixedPaymentTerms(int value) throws Throwable {
        valueByColumnName(FixedPaymentTerms, value);
        return this;
    }
    
    /**
     * FunctionScopeID and FunctionalAreaID are separate Long columns, each with its own getter and
     * setter.
     */
    public Long getFunctionScopeID() throws Throwable {
        return value_Long(FunctionScopeID);
    }
    
    public EFI_VoucherDtl_Entry setFunctionScopeID(Long value) throws Throwable {
        valueByColumnName(FunctionScopeID, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public EFI_VoucherDtl_Entry setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * FundCenterID and FundID are independent columns. A caller that needs both must set each one.
     */
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public EFI_VoucherDtl_Entry setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public Long getFundID() throws Throwable {
        return value_Long(FundID);
    }
    
    public EFI_VoucherDtl_Entry setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    public EFI_VoucherDtl_Entry setGLAccountID(Long value) throws Throwable {
        valueByColumnName(GLAccountID, value);
        return this;
    }
    
    /**
     * GlobalValuationTypeID can only be written here, while ValuationTypeID further down can be
     * both read and written. They are different columns.
     */
    public EFI_VoucherDtl_Entry setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * HouseAccountID is a String column, while HouseBankID just below is a Long. Their setters
     * take those different argument types.
     */
    public EFI_VoucherDtl_Entry setHouseAccountID(String value) throws Throwable {
        valueByColumnName(HouseAccountID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setHouseBankID(Long value) throws Throwable {
        valueByColumnName(HouseBankID, value);
        return this;
    }
    
    /**
     * The Is-prefixed flags are int columns, not boolean. Their setters accept any int, and this
     * class imposes no limit on the value.
     */
    public EFI_VoucherDtl_Entry setIsAuto(int value) throws Throwable {
        valueByColumnName(IsAuto, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setIsJoinCredit(int value) throws Throwable {
        valueByColumnName(IsJoinCredit, value);
        return this;
    }
    
    public int getIsOpenItemManagement() throws Throwable {
        return value_Int(IsOpenItemManagement);
    }
    
    public EFI_VoucherDtl_Entry setIsOpenItemManagement(int value) throws Throwable {
        valueByColumnName(IsOpenItemManagement, value);
        return this;
    }
    
    /**
     * IsSplitCashFlowItem has a getter only, so this class can read the column but not write it.
     */
    public int getIsSplitCashFlowItem() throws Throwable {
        return value_Int(IsSplitCashFlowItem);
    }
    
    /**
     * ItemCategoryID is a Long column, while ItemType is a String column. Both are read and
     * written through separate accessors.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EFI_VoucherDtl_Entry setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setItemCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCurrencyID, value);
        return this;
    }
    
    /**
     * The item-level exchange rates and currency ids (ItemFirst, ItemSecond, ItemThird) parallel
     * the header columns of the same names without the Item prefix. Each column is read and
     * written on its own.
     */
    public BigDecimal getItemFirstExchangeRate() throws Throwable {
        return value_BigDecimal(ItemFirstExchangeRate);
    }
    
    public EFI_VoucherDtl_Entry setItemFirstExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemFirstExchangeRate, value);
        return this;
    }
    
    public Long getItemFirstLocalCurrencyID() throws Throwable {
        return value_Long(ItemFirstLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setItemFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemFirstLocalCurrencyID, value);
        return this;
    }
    
    public BigDecimal getItemSecondExchangeRate() throws Throwable {
        return value_BigDecimal(ItemSecondExchangeRate);
    }
    
    public EFI_VoucherDtl_Entry setItemSecondExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemSecondExchangeRate, value);
        return this;
    }
    
    public Long getItemSecondLocalCurrencyID() throws Throwable {
        return value_Long(ItemSecondLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setItemSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemSecondLocalCurrencyID, value);
        return this;
    }
    
    public String getItemText() throws Throwable {
        return value_String(ItemText);
    }
    
    public EFI_VoucherDtl_Entry setItemText(String value) throws Throwable {
        valueByColumnName(ItemText, value);
        return this;
    }
    
    public BigDecimal getItemThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ItemThirdExchangeRate);
    }
    
    public EFI_VoucherDtl_Entry setItemThirdExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ItemThirdExchangeRate, value);
        return this;
    }
    
    public Long getItemThirdLocalCurrencyID() throws Throwable {
        return value_Long(ItemThirdLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setItemThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemThirdLocalCurrencyID, value);
        return this;
    }
    
    /**
     * ItemType and AccountType are String columns, read through value_String. Their setters store
     * the given text as it is.
     */
    public String getItemType() throws Throwable {
        return value_String(ItemType);
    }
    
    public EFI_VoucherDtl_Entry setItemType(String value) throws Throwable {
        valueByColumnName(ItemType, value);
        return this;
    }
    
    /**
     * Returns the column named Key as a Long. It is a data value, not the primary id that
     * primaryID reports.
     */
    public Long getKey() throws Throwable {
        return value_Long(Key);
    }
    
    public EFI_VoucherDtl_Entry setLeaseContractSOID(Long value) throws Throwable {
        valueByColumnName(LeaseContractSOID, value);
        return this;
    }
    
    /**
     * MaterialID and PlantID are independent Long columns, each with its own getter and setter.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EFI_VoucherDtl_Entry setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Money is a BigDecimal column of its own. No local-currency amount is derived from it in this
     * class; FirstLocalCurrencyMoney and the others are set separately.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_VoucherDtl_Entry setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * NetPaymentDay and NetPaymentDays are separate int columns. Only NetPaymentDays can be read
     * back through this class.
     */
    public EFI_VoucherDtl_Entry setNetPaymentDay(int value) throws Throwable {
        valueByColumnName(NetPaymentDay, value);
        return this;
    }
    
    public int getNetPaymentDays() throws Throwable {
        return value_Int(NetPaymentDays);
    }
    
    public EFI_VoucherDtl_Entry setNetPaymentDays(int value) throws Throwable {
        valueByColumnName(NetPaymentDays, value);
        return this;
    }
    
    /**
     * NetworkID and WBSElementID are independent Long columns.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public EFI_VoucherDtl_Entry setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getNewAccountID() throws Throwable {
        return value_Long(NewAccountID);
    }
    
    public EFI_VoucherDtl_Entry setNewAccountID(Long value) throws Throwable {
        valueByColumnName(NewAccountID, value);
        return this;
    }
    
    public Long getNewCompanyCodeID() throws Throwable {
        return value_Long(NewCompanyCodeID);
    }
    
    public EFI_VoucherDtl_Entry setNewCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(NewCompanyCodeID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * getOID reads the column that primaryID returns. A later setOID therefore changes what
     * primaryID reports for this row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_VoucherDtl_Entry setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EFI_VoucherDtl_Entry setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public EFI_VoucherDtl_Entry setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    /**
     * OrderIDItemKey is a String column stored next to the Long OrderID, and the pair is written
     * by two calls. PurchaseOrderDtlOID, SalesOrderDtlOID and SalesOrderPlanDtlOID follow the same
     * two-column pattern with their ItemKey companions.
     */
    public String getOrderIDItemKey() throws Throwable {
        return value_String(OrderIDItemKey);
    }
    
    public EFI_VoucherDtl_Entry setOrderIDItemKey(String value) throws Throwable {
        valueByColumnName(OrderIDItemKey, value);
        return this;
    }
    
    /**
     * Three related columns (OrginalVoucherDtlOID, OrginalVoucherID and OrginalVoucherSOID) are
     * written separately, and this class declares no getter for them.
     */
    public EFI_VoucherDtl_Entry setOrginalVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(OrginalVoucherDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setOrginalVoucherID(Long value) throws Throwable {
        valueByColumnName(OrginalVoucherID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setOrginalVoucherSOID(Long value) throws Throwable {
        valueByColumnName(OrginalVoucherSOID, value);
        return this;
    }
    
    /**
     * The Partner* columns are distinct from BusinessAreaID, ProfitCenterID and SegmentID. Writing
     * a partner column does not affect its counterpart.
     */
    public Long getPartnerBusinessAreaID() throws Throwable {
        return value_Long(PartnerBusinessAreaID);
    }
    
    public EFI_VoucherDtl_Entry setPartnerBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(PartnerBusinessAreaID, value);
        return this;
    }
    
    public Long getPartnerProfitCenterID() throws Throwable {
        return value_Long(PartnerProfitCenterID);
    }
    
    public EFI_VoucherDtl_Entry setPartnerProfitCenterID(Long value) throws Throwable {
        valueByColumnName(PartnerProfitCenterID, value);
        return this;
    }
    
    public Long getPartnerSegmentID() throws Throwable {
        return value_Long(PartnerSegmentID);
    }
    
    public EFI_VoucherDtl_Entry setPartnerSegmentID(Long value) throws Throwable {
        valueByColumnName(PartnerSegmentID, value);
        return this;
    }
    
    /**
     * PaymentBlockReasonID can be read and written, but PaymentBlockedID just below has only a
     * setter. They are different columns.
     */
    public Long getPaymentBlockReasonID() throws Throwable {
        return value_Long(PaymentBlockReasonID);
    }
    
    public EFI_VoucherDtl_Entry setPaymentBlockReasonID(Long value) throws Throwable {
        valueByColumnName(PaymentBlockReasonID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPaymentBlockedID(Long value) throws Throwable {
        valueByColumnName(PaymentBlockedID, value);
        return this;
    }
    
    /**
     * PaymentDictionaryID is a Long column separate from PaymentMethodID and
     * PaymentMethodSupplementID, which can only be written here.
     */
    public Long getPaymentDictionaryID() throws Throwable {
        return value_Long(PaymentDictionaryID);
    }
    
    public EFI_VoucherDtl_Entry setPaymentDictionaryID(Long value) throws Throwable {
        valueByColumnName(PaymentDictionaryID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPaymentMethodID(Long value) throws Throwable {
        valueByColumnName(PaymentMethodID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPaymentMethodSupplementID(Long value) throws Throwable {
        valueByColumnName(PaymentMethodSupplementID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPaymentTermID(Long value) throws Throwable {
        valueByColumnName(PaymentTermID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EFI_VoucherDtl_Entry setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingKeyID is read and written as a Long, and no other column is updated with it.
     */
    public Long getPostingKeyID() throws Throwable {
        return value_Long(PostingKeyID);
    }
    
    public EFI_VoucherDtl_Entry setPostingKeyID(Long value) throws Throwable {
        valueByColumnName(PostingKeyID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setProductionOrderBOMOID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderBOMOID, value);
        return this;
    }
    
    /**
     * ProfitCenterID and ProfitSegmentSOID are separate Long columns. Setting the profit center
     * does not fill the segment reference, or the reverse.
     */
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public EFI_VoucherDtl_Entry setProfitCenterID(Long value) throws Throwable {
        valueByColumnName(ProfitCenterID, value);
        return this;
    }
    
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    public EFI_VoucherDtl_Entry setProfitSegmentSOID(Long value) throws Throwable {
        valueByColumnName(ProfitSegmentSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPurchaseOrderAccountDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderAccountDtlOID, value);
        return this;
    }
    
    /**
     * PurchaseOrderDtlOID has both a getter and a setter. PurchaseOrderID, PurchaseOrderSOID and
     * PurchaseOrderAccountDtlOID can only be written through this class.
     */
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public EFI_VoucherDtl_Entry setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    public String getPurchaseOrderDtlOIDItemKey() throws Throwable {
        return value_String(PurchaseOrderDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl_Entry setPurchaseOrderDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOIDItemKey, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPurchaseOrderID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal column independent of BaseQuantity. A caller that changes one and
     * needs the other to match has to set both.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EFI_VoucherDtl_Entry setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * ReferenceBillDtlID, ReferenceBillID, ReferenceVoucherDtlOID and ReferenceVoucherSOID are
     * four write-only columns in this class, each set by its own call.
     */
    public EFI_VoucherDtl_Entry setReferenceBillDtlID(Long value) throws Throwable {
        valueByColumnName(ReferenceBillDtlID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setReferenceBillID(Long value) throws Throwable {
        valueByColumnName(ReferenceBillID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setReferenceVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(ReferenceVoucherDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setReferenceVoucherSOID(Long value) throws Throwable {
        valueByColumnName(ReferenceVoucherSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID and SaleOrderSOID form one set of columns, while SalesOrderDtlOID and
     * SalesOrderID form another. Each accessor targets only its own column, so callers must choose
     * the exact name.
     */
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public EFI_VoucherDtl_Entry setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public EFI_VoucherDtl_Entry setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setSaleOrderScheduleLineDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderScheduleLineDtlOID, value);
        return this;
    }
    
    public Long getSalesOrderDtlOID() throws Throwable {
        return value_Long(SalesOrderDtlOID);
    }
    
    public EFI_VoucherDtl_Entry setSalesOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlOID, value);
        return this;
    }
    
    public String getSalesOrderDtlOIDItemKey() throws Throwable {
        return value_String(SalesOrderDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl_Entry setSalesOrderDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(SalesOrderDtlOIDItemKey, value);
        return this;
    }
    
    public Long getSalesOrderID() throws Throwable {
        return value_Long(SalesOrderID);
    }
    
    public EFI_VoucherDtl_Entry setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setSalesOrderPlanDtlOID(Long value) throws Throwable {
        valueByColumnName(SalesOrderPlanDtlOID, value);
        return this;
    }
    
    /**
     * SalesOrderPlanDtlOIDItemKey can be read and written, but its Long companion
     * SalesOrderPlanDtlOID can only be written here.
     */
    public String getSalesOrderPlanDtlOIDItemKey() throws Throwable {
        return value_String(SalesOrderPlanDtlOIDItemKey);
    }
    
    public EFI_VoucherDtl_Entry setSalesOrderPlanDtlOIDItemKey(String value) throws Throwable {
        valueByColumnName(SalesOrderPlanDtlOIDItemKey, value);
        return this;
    }
    
    /**
     * Header rates, ids and amounts for the Second and Third local currencies mirror the First
     * ones: separate columns, each with its own accessors and no derivation between them.
     */
    public BigDecimal getSecondExchangeRate() throws Throwable {
        return value_BigDecimal(SecondExchangeRate);
    }
    
    public EFI_VoucherDtl_Entry setSecondExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(SecondExchangeRate, value);
        return this;
    }
    
    public BigDecimal getSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCryMoney);
    }
    
    public EFI_VoucherDtl_Entry setSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCryMoney, value);
        return this;
    }
    
    public Long getSecondLocalCurrencyID() throws Throwable {
        return value_Long(SecondLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyID, value);
        return this;
    }
    
    public BigDecimal getSecondLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_Entry setSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * SegmentID and PartnerSegmentID are different Long columns.
     */
    public Long getSegmentID() throws Throwable {
        return value_Long(SegmentID);
    }
    
    public EFI_VoucherDtl_Entry setSegmentID(Long value) throws Throwable {
        valueByColumnName(SegmentID, value);
        return this;
    }
    
    /**
     * Sequence and SplitSortNo are int columns. Neither getter sorts anything; ordering rows by
     * them is left to callers.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EFI_VoucherDtl_Entry setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSpecialGLAssignmentNumber() throws Throwable {
        return value_String(SpecialGLAssignmentNumber);
    }
    
    public EFI_VoucherDtl_Entry setSpecialGLAssignmentNumber(String value) throws Throwable {
        valueByColumnName(SpecialGLAssignmentNumber, value);
        return this;
    }
    
    /**
     * SpecialGLID holds a Long id, and SpecialGLAssignmentNumber holds related text in a separate
     * column.
     */
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public EFI_VoucherDtl_Entry setSpecialGLID(Long value) throws Throwable {
        valueByColumnName(SpecialGLID, value);
        return this;
    }
    
    public int getSplitSortNo() throws Throwable {
        return value_Int(SplitSortNo);
    }
    
    public EFI_VoucherDtl_Entry setSplitSortNo(int value) throws Throwable {
        valueByColumnName(SplitSortNo, value);
        return this;
    }
    
    /**
     * SrcBillKey and SrcFormKey are String columns, while SrcOID and SrcSOID are Long columns. All
     * four are independent, so a reference to a source record may need up to four setter calls.
     */
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    public EFI_VoucherDtl_Entry setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public EFI_VoucherDtl_Entry setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public EFI_VoucherDtl_Entry setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EFI_VoucherDtl_Entry setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * The tax base is kept in three BigDecimal columns: TaxBaseFirstLocalCryMoney,
     * TaxBaseLocalMoney and TaxBaseMoney. No setter recomputes the others.
     */
    public BigDecimal getTaxBaseFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(TaxBaseFirstLocalCryMoney);
    }
    
    public EFI_VoucherDtl_Entry setTaxBaseFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxBaseFirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getTaxBaseLocalMoney() throws Throwable {
        return value_BigDecimal(TaxBaseLocalMoney);
    }
    
    public EFI_VoucherDtl_Entry setTaxBaseLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxBaseLocalMoney, value);
        return this;
    }
    
    public BigDecimal getTaxBaseMoney() throws Throwable {
        return value_BigDecimal(TaxBaseMoney);
    }
    
    public EFI_VoucherDtl_Entry setTaxBaseMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TaxBaseMoney, value);
        return this;
    }
    
    /**
     * TaxCodeID can be read and written. TaxSrcBillDtlID is a separate Long column that can only
     * be written here.
     */
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public EFI_VoucherDtl_Entry setTaxCodeID(Long value) throws Throwable {
        valueByColumnName(TaxCodeID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry setTaxSrcBillDtlID(Long value) throws Throwable {
        valueByColumnName(TaxSrcBillDtlID, value);
        return this;
    }
    
    /**
     * TermOfPaymentID is the one payment-term column that this class can read. PaymentTermID and
     * ActualPaymentTermID have setters only.
     */
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    public EFI_VoucherDtl_Entry setTermOfPaymentID(Long value) throws Throwable {
        valueByColumnName(TermOfPaymentID, value);
        return this;
    }
    
    public BigDecimal getThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ThirdExchangeRate);
    }
    
    public EFI_VoucherDtl_Entry setThirdExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdExchangeRate, value);
        return this;
    }
    
    public BigDecimal getThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCryMoney);
    }
    
    public EFI_VoucherDtl_Entry setThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCryMoney, value);
        return this;
    }
    
    public Long getThirdLocalCurrencyID() throws Throwable {
        return value_Long(ThirdLocalCurrencyID);
    }
    
    public EFI_VoucherDtl_Entry setThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyID, value);
        return this;
    }
    
    public BigDecimal getThirdLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_Entry setThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * TradePartnerID is a Long column with no tie to CustomerID or VendorID in this class.
     */
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public EFI_VoucherDtl_Entry setTradePartnerID(Long value) throws Throwable {
        valueByColumnName(TradePartnerID, value);
        return this;
    }
    
    /**
     * TransactionKeyID, TransactionTypeID and BusinessTransactionID are three distinct columns.
     * Only the first two can be read here.
     */
    public Long getTransactionKeyID() throws Throwable {
        return value_Long(TransactionKeyID);
    }
    
    public EFI_VoucherDtl_Entry setTransactionKeyID(Long value) throws Throwable {
        valueByColumnName(TransactionKeyID, value);
        return this;
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public EFI_VoucherDtl_Entry setTransactionTypeID(Long value) throws Throwable {
        valueByColumnName(TransactionTypeID, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public EFI_VoucherDtl_Entry setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public Long getValueDate() throws Throwable {
        return value_Long(ValueDate);
    }
    
    public EFI_VoucherDtl_Entry setValueDate(Long value) throws Throwable {
        valueByColumnName(ValueDate, value);
        return this;
    }
    
    /**
     * ValueStringDtlOID and ValueStringID are independent Long columns, each with a getter and a
     * setter.
     */
    public Long getValueStringDtlOID() throws Throwable {
        return value_Long(ValueStringDtlOID);
    }
    
    public EFI_VoucherDtl_Entry setValueStringDtlOID(Long value) throws Throwable {
        valueByColumnName(ValueStringDtlOID, value);
        return this;
    }
    
    public Long getValueStringID() throws Throwable {
        return value_Long(ValueStringID);
    }
    
    public EFI_VoucherDtl_Entry setValueStringID(Long value) throws Throwable {
        valueByColumnName(ValueStringID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EFI_VoucherDtl_Entry setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EFI_VoucherDtl_Entry setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The primary id is read from the OID column through getOID, not from the oid argument given
     * to a constructor, so it follows whatever that column holds.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader bound to the given context on every call; nothing is cached in this
     * class.
     */
    public static EFI_VoucherDtl_Entry_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherDtl_Entry_Loader(context);
    }
    
    /**
     * Loads one row by its primary value, with no parent bill. getBillEntity on the result
     * therefore returns null, and tableKey is the table-name constant.
     */
    public static EFI_VoucherDtl_Entry load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_VoucherDtl_Entry, primaryValue);
        // A null result and an empty table are handled alike. Both go to
        // throwTableEntityNotNullError with the class and the key that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_VoucherDtl_Entry.class, primaryValue);
        }
        // Wraps row 0 of the returned table. If several rows come back, only the first becomes the
        // entity.
        return new EFI_VoucherDtl_Entry(context, data, primaryValue, 0);
    }

    /**
     * Builds a list view over the parent's table stored under tableKey. If that table exists, even
     * with zero rows, the result is an EntityArrayList tied to the context, parent, key, class and
     * the caller's map. Otherwise the result comes from EntityUtil.newSmallArrayList and is linked
     * to no table. The map is passed through unchanged.
     */
    public static List<EFI_VoucherDtl_Entry> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherDtl_Entry> clz, final Map<Long, EFI_VoucherDtl_Entry> map) throws Throwable {
        List<EFI_VoucherDtl_Entry> result = null;

        // parent is dereferenced directly, so a null parent raises NullPointerException before any
        // lookup.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherDtl_Entry>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is absent, has no
     * rows, or has no matching row. If several rows match, only the first index is used. For
     * example, if fastFilter returns {3, 7}, the entity wraps row 3.
     */
    public static EFI_VoucherDtl_Entry getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherDtl_Entry result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table with zero rows is skipped and null is returned. getTableEntities differs here:
        // it still wraps an existing empty table.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose SystemField.OID_SYS_KEY column equals
            // oid. Both a null array and an empty array mean no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The parent is passed along, so if it is an FI_Voucher, getBillEntity on the result
            // returns it. The row position is the first matching index.
            result = new EFI_VoucherDtl_Entry(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
