/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EFI_Account_CpyCodeDtl(EFI_Account_CpyCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Account_CpyCodeDtl extends AbstractTableEntity {
    /**
     * Table key for this table. The loader and the four-argument constructor use it; the
     * six-argument constructor takes its key from the caller instead.
     */
    public static final String EFI_Account_CpyCodeDtl = "EFI_Account_CpyCodeDtl";
    protected EFI_Account_CpyCodeDtl() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill's document. It stores the owning bill entity and the
     * table key passed in, which need not equal EFI_Account_CpyCodeDtl. getTableEntitie builds
     * rows this way.
     */
    public EFI_Account_CpyCodeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows fetched on their own by the loader. The table key is fixed to this
     * table, and billEntity is not assigned here.
     */
    public EFI_Account_CpyCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Account_CpyCodeDtl;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. The four-argument constructor does
     * not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to V_Account's bill key, unlike the stand-alone tables in this package,
     * which return null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Account.V_Account;
    }
    
    public static final String AccountCurrencyID = "AccountCurrencyID";
    public static final String AccountToleranceGroupID = "AccountToleranceGroupID";
    public static final String AssignmentRuleID = "AssignmentRuleID";
    public static final String BalanceDirection = "BalanceDirection";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryAccountID = "CountryAccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String ExtRateDiffKey = "ExtRateDiffKey";
    public static final String FieldStatusGroupID = "FieldStatusGroupID";
    public static final String IsControlDirection = "IsControlDirection";
    public static final String IsOnlyCpyCodeCurrencyPosting = "IsOnlyCpyCodeCurrencyPosting";
    public static final String IsOpenItemManagement = "IsOpenItemManagement";
    public static final String IsPostBlockForCompanyCode = "IsPostBlockForCompanyCode";
    public static final String IsPostingWithoutTaxCode = "IsPostingWithoutTaxCode";
    public static final String IsRelateCashFlow = "IsRelateCashFlow";
    public static final String IsUnClearMgt = "IsUnClearMgt";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ReconAccountType = "ReconAccountType";
    public static final String SOID = "SOID";
    public static final String Status = "Status";
    public static final String Status_CompanyCode = "Status_CompanyCode";
    public static final String TaxCategory = "TaxCategory";
    /**
     * Maps each key to a column name with the same text. Both getColumnNameByKey and the static
     * columnNameByKey read it, and a key that is not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCurrencyID", AccountCurrencyID);
        key2ColumnNames.put("AccountToleranceGroupID", AccountToleranceGroupID);
        key2ColumnNames.put("AssignmentRuleID", AssignmentRuleID);
        key2ColumnNames.put("BalanceDirection", BalanceDirection);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CountryAccountID", CountryAccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("ExtRateDiffKey", ExtRateDiffKey);
        key2ColumnNames.put("FieldStatusGroupID", FieldStatusGroupID);
        key2ColumnNames.put("IsControlDirection", IsControlDirection);
        key2ColumnNames.put("IsOnlyCpyCodeCurrencyPosting", IsOnlyCpyCodeCurrencyPosting);
        key2ColumnNames.put("IsOpenItemManagement", IsOpenItemManagement);
        key2ColumnNames.put("IsPostBlockForCompanyCode", IsPostBlockForCompanyCode);
        key2ColumnNames.put("IsPostingWithoutTaxCode", IsPostingWithoutTaxCode);
        key2ColumnNames.put("IsRelateCashFlow", IsRelateCashFlow);
        key2ColumnNames.put("IsUnClearMgt", IsUnClearMgt);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ReconAccountType", ReconAccountType);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("Status_CompanyCode", Status_CompanyCode);
        key2ColumnNames.put("TaxCategory", TaxCategory);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of getColumnNameByKey, for callers that have no entity instance.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    public Long getAccountCurrencyID() throws Throwable {
        return value_Long(AccountCurrencyID);
    }
    
    public Long getAccountToleranceGroupID() throws Throwable {
        return value_Long(AccountToleranceGroupID);
    }
    
    public Long getAssignmentRuleID() throws Throwable {
        return value_Long(AssignmentRuleID);
    }
    
    /**
     * BalanceDirection and the Is... flag columns are read as int rather than boolean.
     */
    public int getBalanceDirection() throws Throwable {
        return value_Int(BalanceDirection);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCountryAccountID() throws Throwable {
        return value_Long(CountryAccountID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * ExtRateDiffKey and ReconAccountType are read as strings.
     */
    public String getExtRateDiffKey() throws Throwable {
        return value_String(ExtRateDiffKey);
    }
    
    /**
     * Returns the field status group entity in one of two ways. An ID of 0 gives the object from
     * EFI_FieldStatusGroup.getInstance() without a lookup. Any other ID loads that group by key.
     * For example, 0 calls getInstance(), while 57 calls load(context, 57).
     */
    public EFI_FieldStatusGroup getFieldStatusGroup() throws Throwable {
        if (value_Long(FieldStatusGroupID).equals(0L)) {
            return EFI_FieldStatusGroup.getInstance();
        } else {
            // context is cast to RichDocumentContext because that is the type
            // EFI_FieldStatusGroup.load takes.
            return EFI_FieldStatusGroup.load((RichDocumentContext)context, value_Long(FieldStatusGroupID));
        }
    }
    
    public Long getFieldStatusGroupID() throws Throwable {
        return value_Long(FieldStatusGroupID);
    }
    
    public int getIsControlDirection() throws Throwable {
        return value_Int(IsControlDirection);
    }
    
    public int getIsOnlyCpyCodeCurrencyPosting() throws Throwable {
        return value_Int(IsOnlyCpyCodeCurrencyPosting);
    }
    
    public int getIsOpenItemManagement() throws Throwable {
        return value_Int(IsOpenItemManagement);
    }
    
    public int getIsPostBlockForCompanyCode() throws Throwable {
        return value_Int(IsPostBlockForCompanyCode);
    }
    
    public int getIsPostingWithoutTaxCode() throws Throwable {
        return value_Int(IsPostingWithoutTaxCode);
    }
    
    public int getIsRelateCashFlow() throws Throwable {
        return value_Int(IsRelateCashFlow);
    }
    
    public int getIsUnClearMgt() throws Throwable {
        return value_Int(IsUnClearMgt);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReconAccountType() throws Throwable {
        return value_String(ReconAccountType);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this so setters can chain. For
     * example: setReconAccountType(t).setStatus(1).
     */
    public EFI_Account_CpyCodeDtl setReconAccountType(String value) throws Throwable {
        valueByColumnName(ReconAccountType, value);
        return this;
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    /**
     * Status is written as an int, the same type getStatus reads.
     */
    public EFI_Account_CpyCodeDtl setStatus(int value) throws Throwable {
        valueByColumnName(Status, value);
        return this;
    }
    
    public String getTaxCategory() throws Throwable {
        return value_String(TaxCategory);
    }
    
    /**
     * The entity's primary ID is the OID column of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for each query.
     */
    public static EFI_Account_CpyCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_Account_CpyCodeDtl_Loader(context);
    }
    /**
     * Builds the list of rows for tableKey inside parent's document. If the document holds that
     * table, the result is an EntityArrayList over parent, tableKey, clz and map. Otherwise it is
     * the list from EntityUtil.newSmallArrayList(). The table is only checked for being present,
     * not for having rows.
     */
    public static List<EFI_Account_CpyCodeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_Account_CpyCodeDtl> clz, final Map<Long, EFI_Account_CpyCodeDtl> map) throws Throwable {
        List<EFI_Account_CpyCodeDtl> result = null;

        // get_impl reads the table straight from the parent's document. A null result means the
        // document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_Account_CpyCodeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of tableKey by OID. The table must exist and have rows, fastFilter returns the
     * indexes of matching rows, and the first match becomes the entity. A missing table, an empty
     * table or no match each give null.
     */
    public static EFI_Account_CpyCodeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_Account_CpyCodeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // bks holds row positions, not OIDs. If the OID occurs more than once, only bks[0] is
            // used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is linked back to parent and to tableKey, so its getBillEntity returns
            // parent.
            result = new EFI_Account_CpyCodeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
