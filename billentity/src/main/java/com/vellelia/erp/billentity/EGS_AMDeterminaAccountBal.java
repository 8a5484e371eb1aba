/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_AMDeterminaAccountBal(EGS_AMDeterminaAccountBal)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountBal extends AbstractTableEntity {
    /**
     * Table key that the public constructor assigns as tableKey and that the loader passes when it
     * looks up rows.
     */
    public static final String EGS_AMDeterminaAccountBal = "EGS_AMDeterminaAccountBal";
    /**
     * The no-argument form leaves binding to the base class; the public constructor is the one
     * that attaches data, OID and row index.
     */
    protected EGS_AMDeterminaAccountBal() {
        super();
    }
    
    /**
     * Binds this entity to one row of the given DataTable; the loader calls it with row 0, or with
     * each row index in turn when building a list.
     */
    public EGS_AMDeterminaAccountBal(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AMDeterminaAccountBal;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Neither constructor here stores a bill entity, so this returns whatever the base class
        // holds in billEntity.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    /**
     * Most accounts come in pairs of a plain column and an AccountID column, e.g. AcquisFromComp
     * and AcquisFromCompAccountID; each half is a separate column read on its own, and nothing
     * here keeps a pair in step.
     */
    public static final String AcquisFromComp = "AcquisFromComp";
    public static final String AcquisFromCompAccountID = "AcquisFromCompAccountID";
    public static final String AssetBuildEleAccountID = "AssetBuildEleAccountID";
    public static final String AssetRetireLossAccountID = "AssetRetireLossAccountID";
    public static final String AssetsRetirementLoss = "AssetsRetirementLoss";
    public static final String AssetunderBuild2CostElement = "AssetunderBuild2CostElement";
    public static final String CapitGapNBusinIncAccountID = "CapitGapNBusinIncAccountID";
    public static final String CapitalGaporNonbusinessIncome = "CapitalGaporNonbusinessIncome";
    public static final String ContraAccount = "ContraAccount";
    public static final String ContraAccountID = "ContraAccountID";
    public static final String DepositAtBankAccountID = "DepositAtBankAccountID";
    public static final String ExpenAndPurCostAccountID = "ExpenAndPurCostAccountID";
    public static final String ExpenseAndPurchaseProductCostID = "ExpenseAndPurchaseProductCostID";
    public static final String FromCapitaliz = "FromCapitaliz";
    public static final String FromCapitalizAccountID = "FromCapitalizAccountID";
    /**
     * A few AccountID columns, such as InterestExpenseAccountID, DepositAtBankAccountID,
     * LeasePaymentsAccountID and UnrecFinancChargeAccountID, have no plain counterpart.
     */
    public static final String InterestExpenseAccountID = "InterestExpenseAccountID";
    public static final String InvestFundClearAccountID = "InvestFundClearAccountID";
    public static final String InvestFundPayAgainAccountID = "InvestFundPayAgainAccountID";
    public static final String InvestFundReturnsAccountID = "InvestFundReturnsAccountID";
    public static final String InvestmentFundClearingAccount = "InvestmentFundClearingAccount";
    public static final String InvestmentFundPayAgain = "InvestmentFundPayAgain";
    public static final String InvestmentFundReturns = "InvestmentFundReturns";
    public static final String LeasePaymentsAccountID = "LeasePaymentsAccountID";
    public static final String LossOnSaleOfAssetAccountID = "LossOnSaleOfAssetAccountID";
    public static final String LossOnSalesOfAssets = "LossOnSalesOfAssets";
    public static final String OID = "OID";
    public static final String PaymentAccountID = "PaymentAccountID";
    public static final String Payments = "Payments";
    public static final String PaymentsClearing = "PaymentsClearing";
    public static final String PaymentsClearingAccountID = "PaymentsClearingAccountID";
    public static final String ProductionCost = "ProductionCost";
    public static final String ProductionCostAccountID = "ProductionCostAccountID";
    public static final String ProfitOnSaleAssetAccountID = "ProfitOnSaleAssetAccountID";
    public static final String ProfitOnSalesOfAssets = "ProfitOnSalesOfAssets";
    public static final String ReverseAccountResetAPC = "ReverseAccountResetAPC";
    public static final String ReverseResetAPCAccountID = "ReverseResetAPCAccountID";
    /**
     * SOID is mapped here but has no getter in this class; the loader uses this constant as its
     * filter key.
     */
    public static final String SOID = "SOID";
    public static final String SaleRevenAffCompAccountID = "SaleRevenAffCompAccountID";
    public static final String SalesRevenueAccount = "SalesRevenueAccount";
    public static final String SalesRevenueAccountID = "SalesRevenueAccountID";
    public static final String SalesRevenueToAffilCompanies = "SalesRevenueToAffilCompanies";
    public static final String UnrecFinancChargeAccountID = "UnrecFinancChargeAccountID";
    /**
     * Every entry maps a key to the identical column name, so the map acts as a membership check:
     * a listed key comes back unchanged, and any other string, including a wrong-case one such as
     * "oid", gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AcquisFromComp", AcquisFromComp);
        key2ColumnNames.put("AcquisFromCompAccountID", AcquisFromCompAccountID);
        key2ColumnNames.put("AssetBuildEleAccountID", AssetBuildEleAccountID);
        key2ColumnNames.put("AssetRetireLossAccountID", AssetRetireLossAccountID);
        key2ColumnNames.put("AssetsRetirementLoss", AssetsRetirementLoss);
        key2ColumnNames.put("AssetunderBuild2CostElement", AssetunderBuild2CostElement);
        key2ColumnNames.put("CapitGapNBusinIncAccountID", CapitGapNBusinIncAccountID);
        key2ColumnNames.put("CapitalGaporNonbusinessIncome", CapitalGaporNonbusinessIncome);
        key2ColumnNames.put("ContraAccount", ContraAccount);
        key2ColumnNames.put("ContraAccountID", ContraAccountID);
        key2ColumnNames.put("DepositAtBankAccountID", DepositAtBankAccountID);
        key2ColumnNames.put("ExpenAndPurCostAccountID", ExpenAndPurCostAccountID);
        key2ColumnNames.put("ExpenseAndPurchaseProductCostID", ExpenseAndPurchaseProductCostID);
        key2ColumnNames.put("FromCapitaliz", FromCapitaliz);
        key2ColumnNames.put("FromCapitalizAccountID", FromCapitalizAccountID);
        key2ColumnNames.put("InterestExpenseAccountID", InterestExpenseAccountID);
        key2ColumnNames.put("InvestFundClearAccountID", InvestFundClearAccountID);
        key2ColumnNames.put("InvestFundPayAgainAccountID", InvestFundPayAgainAccountID);
        key2ColumnNames.put("InvestFundReturnsAccountID", InvestFundReturnsAccountID);
        key2ColumnNames.put("InvestmentFundClearingAccount", InvestmentFundClearingAccount);
        key2ColumnNames.put("InvestmentFundPayAgain", InvestmentFundPayAgain);
        key2ColumnNames.put("InvestmentFundReturns", InvestmentFundReturns);
        key2ColumnNames.put("LeasePaymentsAccountID", LeasePaymentsAccountID);
        key2ColumnNames.put("LossOnSaleOfAssetAccountID", LossOnSaleOfAssetAccountID);
        key2ColumnNames.put("LossOnSalesOfAssets", LossOnSalesOfAssets);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentAccountID", PaymentAccountID);
        key2ColumnNames.put("Payments", Payments);
        key2ColumnNames.put("PaymentsClearing", PaymentsClearing);
        key2ColumnNames.put("PaymentsClearingAccountID", PaymentsClearingAccountID);
        key2ColumnNames.put("ProductionCost", ProductionCost);
        key2ColumnNames.put("ProductionCostAccountID", ProductionCostAccountID);
        key2ColumnNames.put("ProfitOnSaleAssetAccountID", ProfitOnSaleAssetAccountID);
        key2ColumnNames.put("ProfitOnSalesOfAssets", ProfitOnSalesOfAssets);
        key2ColumnNames.put("ReverseAccountResetAPC", ReverseAccountResetAPC);
        key2ColumnNames.put("ReverseResetAPCAccountID", ReverseResetAPCAccountID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleRevenAffCompAccountID", SaleRevenAffCompAccountID);
        key2ColumnNames.put("SalesRevenueAccount", SalesRevenueAccount);
        key2ColumnNames.put("SalesRevenueAccountID", SalesRevenueAccountID);
        key2ColumnNames.put("SalesRevenueToAffilCompanies", SalesRevenueToAffilCompanies);
        key2ColumnNames.put("UnrecFinancChargeAccountID", UnrecFinancChargeAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys outside key2ColumnNames give null here rather than an error.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every getter reads through value_Long with its column constant, so all columns of this
     * table, account IDs included, come back as Long; the class has no setters.
     */
    public Long getAcquisFromComp() throws Throwable {
        return value_Long(AcquisFromComp);
    }
    
    /**
     * The AccountID half of the AcquisFromComp pair, read from its own column.
     */
    public Long getAcquisFromCompAccountID() throws Throwable {
        return value_Long(AcquisFromCompAccountID);
    }
    
    public Long getAssetBuildEleAccountID() throws Throwable {
        return value_Long(AssetBuildEleAccountID);
    }
    
    public Long getAssetRetireLossAccountID() throws Throwable {
        return value_Long(AssetRetireLossAccountID);
    }
    
    /**
     * AssetsRetirementLoss pairs with AssetRetireLossAccountID; the names differ in word order and
     * abbreviation, so a search by one name will not find the other.
     */
    public Long getAssetsRetirementLoss() throws Throwable {
        return value_Long(AssetsRetirementLoss);
    }
    
    /**
     * Pairs with AssetBuildEleAccountID, whose name shares little with this one.
     */
    public Long getAssetunderBuild2CostElement() throws Throwable {
        return value_Long(AssetunderBuild2CostElement);
    }
    
    public Long getCapitGapNBusinIncAccountID() throws Throwable {
        return value_Long(CapitGapNBusinIncAccountID);
    }
    
    /**
     * Pairs with CapitGapNBusinIncAccountID.
     */
    public Long getCapitalGaporNonbusinessIncome() throws Throwable {
        return value_Long(CapitalGaporNonbusinessIncome);
    }
    
    /**
     * ContraAccount and ContraAccountID are separate columns, read independently.
     */
    public Long getContraAccount() throws Throwable {
        return value_Long(ContraAccount);
    }
    
    public Long getContraAccountID() throws Throwable {
        return value_Long(ContraAccountID);
    }
    
    public Long getDepositAtBankAccountID() throws Throwable {
        return value_Long(DepositAtBankAccountID);
    }
    
    public Long getExpenAndPurCostAccountID() throws Throwable {
        return value_Long(ExpenAndPurCostAccountID);
    }
    
    /**
     * Pairs with ExpenAndPurCostAccountID; here the plain column is the one whose name ends in ID.
     */
    public Long getExpenseAndPurchaseProductCostID() throws Throwable {
        return value_Long(ExpenseAndPurchaseProductCostID);
    }
    
    /**
     * Pairs with FromCapitalizAccountID.
     */
    public Long getFromCapitaliz() throws Throwable {
        return value_Long(FromCapitaliz);
    }
    
    public Long getFromCapitalizAccountID() throws Throwable {
        return value_Long(FromCapitalizAccountID);
    }
    
    /**
     * InterestExpenseAccountID has no plain counterpart column in this table.
     */
    public Long getInterestExpenseAccountID() throws Throwable {
        return value_Long(InterestExpenseAccountID);
    }
    
    public Long getInvestFundClearAccountID() throws Throwable {
        return value_Long(InvestFundClearAccountID);
    }
    
    public Long getInvestFundPayAgainAccountID() throws Throwable {
        return value_Long(InvestFundPayAgainAccountID);
    }
    
    public Long getInvestFundReturnsAccountID() throws Throwable {
        return value_Long(InvestFundReturnsAccountID);
    }
    
    /**
     * InvestmentFundClearingAccount pairs with InvestFundClearAccountID, and the next two getters
     * pair in the same way with InvestFundPayAgainAccountID and InvestFundReturnsAccountID.
     */
    public Long getInvestmentFundClearingAccount() throws Throwable {
        return value_Long(InvestmentFundClearingAccount);
    }
    
    public Long getInvestmentFundPayAgain() throws Throwable {
        return value_Long(InvestmentFundPayAgain);
    }
    
    public Long getInvestmentFundReturns() throws Throwable {
        return value_Long(InvestmentFundReturns);
    }
    
    /**
     * LeasePaymentsAccountID stands alone, like InterestExpenseAccountID.
     */
    public Long getLeasePaymentsAccountID() throws Throwable {
        return value_Long(LeasePaymentsAccountID);
    }
    
    public Long getLossOnSaleOfAssetAccountID() throws Throwable {
        return value_Long(LossOnSaleOfAssetAccountID);
    }
    
    /**
     * LossOnSalesOfAssets pairs with LossOnSaleOfAssetAccountID, and ProfitOnSalesOfAssets with
     * ProfitOnSaleAssetAccountID.
     */
    public Long getLossOnSalesOfAssets() throws Throwable {
        return value_Long(LossOnSalesOfAssets);
    }
    
    /**
     * OID is the value primaryID returns for this row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPaymentAccountID() throws Throwable {
        return value_Long(PaymentAccountID);
    }
    
    /**
     * Payments pairs with PaymentAccountID, which is singular, and PaymentsClearing pairs with
     * PaymentsClearingAccountID.
     */
    public Long getPayments() throws Throwable {
        return value_Long(Payments);
    }
    
    public Long getPaymentsClearing() throws Throwable {
        return value_Long(PaymentsClearing);
    }
    
    public Long getPaymentsClearingAccountID() throws Throwable {
        return value_Long(PaymentsClearingAccountID);
    }
    
    /**
     * ProductionCost pairs with ProductionCostAccountID.
     */
    public Long getProductionCost() throws Throwable {
        return value_Long(ProductionCost);
    }
    
    public Long getProductionCostAccountID() throws Throwable {
        return value_Long(ProductionCostAccountID);
    }
    
    public Long getProfitOnSaleAssetAccountID() throws Throwable {
        return value_Long(ProfitOnSaleAssetAccountID);
    }
    
    public Long getProfitOnSalesOfAssets() throws Throwable {
        return value_Long(ProfitOnSalesOfAssets);
    }
    
    /**
     * ReverseAccountResetAPC pairs with ReverseResetAPCAccountID.
     */
    public Long getReverseAccountResetAPC() throws Throwable {
        return value_Long(ReverseAccountResetAPC);
    }
    
    public Long getReverseResetAPCAccountID() throws Throwable {
        return value_Long(ReverseResetAPCAccountID);
    }
    
    public Long getSaleRevenAffCompAccountID() throws Throwable {
        return value_Long(SaleRevenAffCompAccountID);
    }
    
    /**
     * SalesRevenueAccount pairs with SalesRevenueAccountID, and SalesRevenueToAffilCompanies pairs
     * with SaleRevenAffCompAccountID.
     */
    public Long getSalesRevenueAccount() throws Throwable {
        return value_Long(SalesRevenueAccount);
    }
    
    public Long getSalesRevenueAccountID() throws Throwable {
        return value_Long(SalesRevenueAccountID);
    }
    
    public Long getSalesRevenueToAffilCompanies() throws Throwable {
        return value_Long(SalesRevenueToAffilCompanies);
    }
    
    /**
     * UnrecFinancChargeAccountID has no plain counterpart.
     */
    public Long getUnrecFinancChargeAccountID() throws Throwable {
        return value_Long(UnrecFinancChargeAccountID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity comes from the OID column, not from SOID.
        return getOID();
    }
    
    public static EGS_AMDeterminaAccountBal_Loader loader(RichDocumentContext context) throws Throwable {
        // The loader's constructor is protected, so this public factory is how other callers get
        // one; each call builds a new loader, and SOID values added to one do not carry over to
        // the next.
        return new EGS_AMDeterminaAccountBal_Loader(context);
    }
}
