/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * BK_CompanyCode(BK_CompanyCode)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_CompanyCode extends AbstractTableEntity {
    /**
     * This is the default table key. The standalone constructor stores it, and load and the loader
     * query it.
     */
    public static final String BK_CompanyCode = "BK_CompanyCode";
    /**
     * Holder class whose static field is created only on the first getInstance call. JVM class
     * initialization runs this once, so every call returns the same object.
     */
    private static class LazyHolder {
        private static final BK_CompanyCode INSTANCE = new BK_CompanyCode();
    }

    /**
     * Returns the shared instance built by the no-arg constructor. That instance has no context or
     * row data, so it cannot be used to read column values.
     */
    public static BK_CompanyCode getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The no-arg constructor is protected and is used here only by LazyHolder.
     */
    protected BK_CompanyCode() {
        super();
    }
    
    /**
     * Used when the row lives in a bill entity's document. It keeps billEntity and the caller's
     * tableKey, which getTableEntitie passes in.
     */
    public BK_CompanyCode(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and the loader. It fixes tableKey to BK_CompanyCode and leaves
     * billEntity unset.
     */
    public BK_CompanyCode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_CompanyCode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the V_CompanyCode key, linking this table to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_CompanyCode.V_CompanyCode;
    }
    
    /**
     * Each constant names both a field key and its column. The same string serves as map key and
     * value, and also as the argument to value_Int, value_Long or value_String.
     */
    public static final String AADerivation = "AADerivation";
    public static final String AccountChartID = "AccountChartID";
    public static final String AutoPaymentCashFlowItemID = "AutoPaymentCashFlowItemID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCode = "CompanyCode";
    public static final String CompanyID = "CompanyID";
    public static final String CountryAccountChartID = "CountryAccountChartID";
    public static final String CountryID = "CountryID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FMAreaID = "FMAreaID";
    public static final String FieldStatusVariantID = "FieldStatusVariantID";
    public static final String IsActiveTreasuryandCash = "IsActiveTreasuryandCash";
    public static final String IsAllowDiscreteDocNo = "IsAllowDiscreteDocNo";
    public static final String IsGenCashFlowByCashAccount = "IsGenCashFlowByCashAccount";
    public static final String IsNoExchRateDiff = "IsNoExchRateDiff";
    public static final String IsPartialSameCurrencyNoVch = "IsPartialSameCurrencyNoVch";
    public static final String IsProfitCenterIndicator = "IsProfitCenterIndicator";
    public static final String IsSameOperatorPost = "IsSameOperatorPost";
    public static final String IsSegmentIndicator = "IsSegmentIndicator";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PeriodTypeID = "PeriodTypeID";
    public static final String PostPeriodTypeID = "PostPeriodTypeID";
    public static final String SOID = "SOID";
    public static final String ValuationCashFlowItemID = "ValuationCashFlowItemID";
    public static final String VoucherPrintSchemeID = "VoucherPrintSchemeID";
    /**
     * Holds all 28 keys, each mapped to itself. SOID is in the map although there is no getter for
     * it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AADerivation", AADerivation);
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AutoPaymentCashFlowItemID", AutoPaymentCashFlowItemID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCode", CompanyCode);
        key2ColumnNames.put("CompanyID", CompanyID);
        key2ColumnNames.put("CountryAccountChartID", CountryAccountChartID);
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FieldStatusVariantID", FieldStatusVariantID);
        key2ColumnNames.put("IsActiveTreasuryandCash", IsActiveTreasuryandCash);
        key2ColumnNames.put("IsAllowDiscreteDocNo", IsAllowDiscreteDocNo);
        key2ColumnNames.put("IsGenCashFlowByCashAccount", IsGenCashFlowByCashAccount);
        key2ColumnNames.put("IsNoExchRateDiff", IsNoExchRateDiff);
        key2ColumnNames.put("IsPartialSameCurrencyNoVch", IsPartialSameCurrencyNoVch);
        key2ColumnNames.put("IsProfitCenterIndicator", IsProfitCenterIndicator);
        key2ColumnNames.put("IsSameOperatorPost", IsSameOperatorPost);
        key2ColumnNames.put("IsSegmentIndicator", IsSegmentIndicator);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodTypeID", PeriodTypeID);
        key2ColumnNames.put("PostPeriodTypeID", PostPeriodTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValuationCashFlowItemID", ValuationCashFlowItemID);
        key2ColumnNames.put("VoucherPrintSchemeID", VoucherPrintSchemeID);
    }

    /**
     * Resolves a field key to its column name. Unknown or wrongly cased keys, e.g. "code", give
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AADerivation is read as an int.
     */
    public int getAADerivation() throws Throwable {
        return value_Int(AADerivation);
    }
    
    /**
     * Every field ending in ID is read as a Long through value_Long.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getAutoPaymentCashFlowItemID() throws Throwable {
        return value_Long(AutoPaymentCashFlowItemID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code, CompanyCode and Name are read as Strings.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getCompanyCode() throws Throwable {
        return value_String(CompanyCode);
    }
    
    public Long getCompanyID() throws Throwable {
        return value_Long(CompanyID);
    }
    
    public Long getCountryAccountChartID() throws Throwable {
        return value_Long(CountryAccountChartID);
    }
    
    public Long getCountryID() throws Throwable {
        return value_Long(CountryID);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getFMAreaID() throws Throwable {
        return value_Long(FMAreaID);
    }
    
    public Long getFieldStatusVariantID() throws Throwable {
        return value_Long(FieldStatusVariantID);
    }
    
    /**
     * The Is* fields are read as ints rather than booleans, so callers compare against numbers.
     */
    public int getIsActiveTreasuryandCash() throws Throwable {
        return value_Int(IsActiveTreasuryandCash);
    }
    
    public int getIsAllowDiscreteDocNo() throws Throwable {
        return value_Int(IsAllowDiscreteDocNo);
    }
    
    public int getIsGenCashFlowByCashAccount() throws Throwable {
        return value_Int(IsGenCashFlowByCashAccount);
    }
    
    public int getIsNoExchRateDiff() throws Throwable {
        return value_Int(IsNoExchRateDiff);
    }
    
    public int getIsPartialSameCurrencyNoVch() throws Throwable {
        return value_Int(IsPartialSameCurrencyNoVch);
    }
    
    public int getIsProfitCenterIndicator() throws Throwable {
        return value_Int(IsProfitCenterIndicator);
    }
    
    public int getIsSameOperatorPost() throws Throwable {
        return value_Int(IsSameOperatorPost);
    }
    
    public int getIsSegmentIndicator() throws Throwable {
        return value_Int(IsSegmentIndicator);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * OID is the row's key column, and primaryID returns it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodTypeID() throws Throwable {
        return value_Long(PeriodTypeID);
    }
    
    public Long getPostPeriodTypeID() throws Throwable {
        return value_Long(PostPeriodTypeID);
    }
    
    public Long getValuationCashFlowItemID() throws Throwable {
        return value_Long(ValuationCashFlowItemID);
    }
    
    public Long getVoucherPrintSchemeID() throws Throwable {
        return value_Long(VoucherPrintSchemeID);
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new BK_CompanyCode_Loader bound to the context, with no conditions set.
     */
    public static BK_CompanyCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_CompanyCode_Loader(context);
    }
    
    /**
     * Looks up by primary value and passes a null or empty table to throwTableEntityNotNullError.
     * Otherwise it wraps row 0 and uses primaryValue, not the stored OID, as the entity's oid.
     */
    public static BK_CompanyCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_CompanyCode, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_CompanyCode.class, primaryValue);
        }
        return new BK_CompanyCode(context, data, primaryValue, 0);
    }

    /**
     * Returns a list view of the parent document's rows for tableKey. If the document has that
     * table, an EntityArrayList is built with clz and map. If it does not, EntityUtil's small list
     * is returned.
     */
    public static List<BK_CompanyCode> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_CompanyCode> clz, final Map<Long, BK_CompanyCode> map) throws Throwable {
        List<BK_CompanyCode> result = null;

        // The table is read from the parent's document under the caller's key, so the same code
        // serves whatever key the parent uses.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_CompanyCode>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent document's table. It returns null when the
     * table is missing or empty, or when no row matches.
     */
    public static BK_CompanyCode getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_CompanyCode result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows. Only the first one is used, so
            // duplicate OIDs resolve to the earliest index returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity shares the parent's table and points at the matched row index under the
            // caller's tableKey.
            result = new BK_CompanyCode(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
