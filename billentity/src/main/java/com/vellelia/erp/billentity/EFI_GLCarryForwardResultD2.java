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
 * EFI_GLCarryForwardResultD2(EFI_GLCarryForwardResultD2)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_GLCarryForwardResultD2 extends AbstractTableEntity {
    /**
     * Default table key, used as tableKey by the four-argument constructor; getTableEntities and
     * getTableEntitie instead use whatever key the caller passes.
     */
    public static final String EFI_GLCarryForwardResultD2 = "EFI_GLCarryForwardResultD2";
    /**
     * Protected no-argument form that only calls the base no-argument constructor and sets neither
     * billEntity nor tableKey.
     */
    protected EFI_GLCarryForwardResultD2() {
        super();
    }
    
    /**
     * Binds a row to its owning bill: the row at rowIndex in data, identified by oid, with
     * billEntity and tableKey stored for later lookups; getTableEntitie uses this form with the
     * key it was asked for, so tableKey may differ from the default constant.
     */
    public EFI_GLCarryForwardResultD2(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for a row not reached through a bill; billEntity is left as the base leaves
     * it and tableKey is fixed to the default constant.
     */
    public EFI_GLCarryForwardResultD2(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_GLCarryForwardResultD2;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_GLCarryForwardResult as the bill this table belongs to, taken from that class's own
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_GLCarryForwardResult.FI_GLCarryForwardResult;
    }
    
    /**
     * Column keys; each string equals its own constant name, and every one of the 21 is entered in
     * key2ColumnNames below.
     */
    public static final String AccountCode = "AccountCode";
    public static final String AccountID = "AccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String IsBalanceSheetAccount = "IsBalanceSheetAccount";
    public static final String IsRetainedEarningAccount = "IsRetainedEarningAccount";
    public static final String IsTestRun = "IsTestRun";
    public static final String LedgerID = "LedgerID";
    public static final String MaterialID = "MaterialID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String PeriodYear = "PeriodYear";
    public static final String REAccountCode = "REAccountCode";
    public static final String RetainedEarningsAccountID = "RetainedEarningsAccountID";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SecondLocalCurrencyMoney = "SecondLocalCurrencyMoney";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String ThirdLocalCurrencyMoney = "ThirdLocalCurrencyMoney";
    /**
     * Filled once in the static block with 21 entries whose key and column name are the same
     * string, so the lookup passes known keys through unchanged.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCode", AccountCode);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("IsBalanceSheetAccount", IsBalanceSheetAccount);
        key2ColumnNames.put("IsRetainedEarningAccount", IsRetainedEarningAccount);
        key2ColumnNames.put("IsTestRun", IsTestRun);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodYear", PeriodYear);
        key2ColumnNames.put("REAccountCode", REAccountCode);
        key2ColumnNames.put("RetainedEarningsAccountID", RetainedEarningsAccountID);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SecondLocalCurrencyMoney", SecondLocalCurrencyMoney);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
        key2ColumnNames.put("ThirdLocalCurrencyMoney", ThirdLocalCurrencyMoney);
    }

    /**
     * A key not among the 21 registered ones gives null, since HashMap.get returns null for an
     * absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the current row through valueByColumnName and returns this,
     * so calls can be chained, e.g. setAccountID(a).setMoney(m).setDirection(d).
     */
    public EFI_GLCarryForwardResultD2 setAccountCode(String value) throws Throwable {
        valueByColumnName(AccountCode, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction is written as an int; the flag columns IsBalanceSheetAccount,
     * IsRetainedEarningAccount and IsTestRun, and PeriodYear, are written as int too.
     */
    public EFI_GLCarryForwardResultD2 setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyID, value);
        return this;
    }
    
    /**
     * Money and the three local-currency money columns take BigDecimal; each local amount has a
     * matching currency ID column that must be set by its own setter.
     */
    public EFI_GLCarryForwardResultD2 setFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyMoney, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setIsBalanceSheetAccount(int value) throws Throwable {
        valueByColumnName(IsBalanceSheetAccount, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setIsRetainedEarningAccount(int value) throws Throwable {
        valueByColumnName(IsRetainedEarningAccount, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setIsTestRun(int value) throws Throwable {
        valueByColumnName(IsTestRun, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * OID is the only column with a getter here; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_GLCarryForwardResultD2 setPeriodYear(int value) throws Throwable {
        valueByColumnName(PeriodYear, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setREAccountCode(String value) throws Throwable {
        valueByColumnName(REAccountCode, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setRetainedEarningsAccountID(Long value) throws Throwable {
        valueByColumnName(RetainedEarningsAccountID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyMoney, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyID, value);
        return this;
    }
    
    public EFI_GLCarryForwardResultD2 setThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the current row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: when the parent's document holds a table under tableKey the rows are
     * wrapped in an EntityArrayList built from context, parent, tableKey, clz and map, otherwise
     * an empty small list from EntityUtil comes back. parent must be non-null, since its document
     * is read directly.
     */
    public static List<EFI_GLCarryForwardResultD2> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_GLCarryForwardResultD2> clz, final Map<Long, EFI_GLCarryForwardResultD2> map) throws Throwable {
        List<EFI_GLCarryForwardResultD2> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_GLCarryForwardResultD2>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table under tableKey; returns null when that table is
     * absent, has no rows, or holds no row with that OID.
     */
    public static EFI_GLCarryForwardResultD2 getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_GLCarryForwardResultD2 result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of the rows whose OID system column equals oid; e.g.
            // rows with OIDs 11, 12, 13 and oid 12 give [1].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used, so any later row with the same OID is ignored; e.g.
            // [1] builds the entity on row 1.
            result = new EFI_GLCarryForwardResultD2(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
