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
 * EDA_FIVoucherBalanceInitDtl(EDA_FIVoucherBalanceInitDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_FIVoucherBalanceInitDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor uses it as tableKey, and the six-argument
     * one lets the caller give a different key instead.
     */
    public static final String EDA_FIVoucherBalanceInitDtl = "EDA_FIVoucherBalanceInitDtl";
    /**
     * Protected no-argument constructor, so only subclasses and package code can make an instance
     * that has no backing row.
     */
    protected EDA_FIVoucherBalanceInitDtl() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data as a line of the parent bill billEntity. The
     * caller's tableKey is kept as given, so the same class can wrap a table the bill keeps under
     * another key.
     */
    public EDA_FIVoucherBalanceInitDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is assigned here, and tableKey falls back to
     * EDA_FIVoucherBalanceInitDtl.
     */
    public EDA_FIVoucherBalanceInitDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_FIVoucherBalanceInitDtl;
    }
    
    /**
     * Returns the parent stored by the six-argument constructor; the four-argument constructor
     * never assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill through the DA_FIVoucherBalanceInit key constant, tying this detail
     * table to that bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DA_FIVoucherBalanceInit.DA_FIVoucherBalanceInit;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountID = "AccountID";
    public static final String AnalysisString = "AnalysisString";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryAccountChartID = "CountryAccountChartID";
    public static final String CountryAccountID = "CountryAccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String LedgerID = "LedgerID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    /**
     * Lookup from field key to column name. Every key here maps to the identical string, so it
     * mainly acts as the set of columns this class knows.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AnalysisString", AnalysisString);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CountryAccountChartID", CountryAccountChartID);
        key2ColumnNames.put("CountryAccountID", CountryAccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
    }

    /**
     * Plain map lookup: a key outside the sixteen registered ones returns null rather than
     * throwing.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of the bound row through valueByColumnName and returns this,
     * so writes chain, e.g. setAccountID(a).setCurrencyID(c).setMoney(m).
     */
    public EDA_FIVoucherBalanceInitDtl setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setAnalysisString(String value) throws Throwable {
        valueByColumnName(AnalysisString, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setCountryAccountChartID(Long value) throws Throwable {
        valueByColumnName(CountryAccountChartID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setCountryAccountID(Long value) throws Throwable {
        valueByColumnName(CountryAccountID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction takes a primitive int, so unlike the Long and BigDecimal setters it cannot be
     * handed a null.
     */
    public EDA_FIVoucherBalanceInitDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * The amount setters take BigDecimal and pass the value as given to valueByColumnName; the
     * second and third amounts each have their own currency ID setter alongside.
     */
    public EDA_FIVoucherBalanceInitDtl setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Reads the bound row's OID column as a Long. This is the only getter here, and primaryID
     * depends on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EDA_FIVoucherBalanceInitDtl setSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCryMoney, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyID, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCryMoney, value);
        return this;
    }
    
    public EDA_FIVoucherBalanceInitDtl setThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyID, value);
        return this;
    }
    
    /**
     * The entity's identity is the value of its OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives callers a list that is never null. It is an EntityArrayList over the parent document's
     * table when that table exists, otherwise an empty small list from EntityUtil. clz and map are
     * passed straight to EntityArrayList.
     */
    public static List<EDA_FIVoucherBalanceInitDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_FIVoucherBalanceInitDtl> clz, final Map<Long, EDA_FIVoucherBalanceInitDtl> map) throws Throwable {
        List<EDA_FIVoucherBalanceInitDtl> result = null;

        // A null result from get_impl means the document holds no table under tableKey, which
        // selects the empty-list branch.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_FIVoucherBalanceInitDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of the parent's table by OID and wraps it. Returns null when the table is
     * missing, has no rows, or has no row with that OID.
     */
    public static EDA_FIVoucherBalanceInitDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_FIVoucherBalanceInitDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table; result then stays null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID key equals oid. Only bks[0]
            // is used, so if several rows match, the first one listed wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor so the entity is linked to parent and keeps the
            // caller's tableKey.
            result = new EDA_FIVoucherBalanceInitDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
