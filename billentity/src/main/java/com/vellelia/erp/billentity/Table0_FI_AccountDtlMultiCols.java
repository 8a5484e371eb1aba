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
 * Table0_FI_AccountDtlMultiCols(Table0_FI_AccountDtlMultiCols)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_FI_AccountDtlMultiCols extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor when no key is given; it shares its
     * name with the class, so inside the class the bare name refers to this string.
     */
    public static final String Table0_FI_AccountDtlMultiCols = "Table0_FI_AccountDtlMultiCols";
    /**
     * No-argument form for use by subclasses or framework code; it binds no context, table or row.
     */
    protected Table0_FI_AccountDtlMultiCols() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data under the given parent bill and table key.
     * getTableEntitie uses this form, passing the first row index whose OID matched. The
     * superclass receives context, data, oid and rowIndex; billEntity and tableKey are inherited
     * fields, assigned here after super returns.
     */
    public Table0_FI_AccountDtlMultiCols(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no parent bill: billEntity is not assigned here, and tableKey falls
     * back to the Table0_FI_AccountDtlMultiCols constant. Use the six-argument form when
     * getBillEntity must return the owner.
     */
    public Table0_FI_AccountDtlMultiCols(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_FI_AccountDtlMultiCols;
    }
    
    /**
     * Returns the inherited billEntity field exactly as the six-argument constructor stored it;
     * this class does no lookup or creation.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by returning the FI_AccountDtlMultiCols constant of that class rather
     * than a literal, so the key is written in one place.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AccountDtlMultiCols.FI_AccountDtlMultiCols;
    }
    
    /**
     * Column key constants: each string equals its own identifier, and the getters and setters
     * below pass them to the superclass's column access.
     */
    public static final String A_ClientMoney_Credit = "A_ClientMoney_Credit";
    public static final String A_ClientMoney_Debit = "A_ClientMoney_Debit";
    public static final String A_CompanyCodeMoney_Credit = "A_CompanyCodeMoney_Credit";
    public static final String A_CompanyCodeMoney_Debit = "A_CompanyCodeMoney_Debit";
    public static final String A_HardMoney_Credit = "A_HardMoney_Credit";
    public static final String A_HardMoney_Debit = "A_HardMoney_Debit";
    public static final String A_Money_Credit = "A_Money_Credit";
    public static final String A_Money_Debit = "A_Money_Debit";
    public static final String AccountID = "AccountID";
    public static final String ClientMoney = "ClientMoney";
    public static final String ClientMoney_Credit = "ClientMoney_Credit";
    public static final String ClientMoney_Debit = "ClientMoney_Debit";
    public static final String ClientMoney_E = "ClientMoney_E";
    public static final String CompanyCodeMoney = "CompanyCodeMoney";
    public static final String CompanyCodeMoney_Credit = "CompanyCodeMoney_Credit";
    public static final String CompanyCodeMoney_Debit = "CompanyCodeMoney_Debit";
    public static final String CompanyCodeMoney_E = "CompanyCodeMoney_E";
    public static final String Direction1 = "Direction1";
    public static final String HardMoney = "HardMoney";
    public static final String HardMoney_Credit = "HardMoney_Credit";
    public static final String HardMoney_Debit = "HardMoney_Debit";
    public static final String HardMoney_E = "HardMoney_E";
    public static final String ItemMoney = "ItemMoney";
    public static final String Money_Credit = "Money_Credit";
    public static final String Money_Debit = "Money_Debit";
    public static final String Money_E = "Money_E";
    public static final String OID = "OID";
    public static final String PeriodID = "PeriodID";
    public static final String SerialNo = "SerialNo";
    public static final String ShowClientMoney_E = "ShowClientMoney_E";
    public static final String ShowCompanyCodeMoney_E = "ShowCompanyCodeMoney_E";
    public static final String ShowHardMoney_E = "ShowHardMoney_E";
    public static final String ShowMoney_E = "ShowMoney_E";
    public static final String VDirection = "VDirection";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Public, static and mutable, so one map is shared by every instance and by any caller that
     * reaches it. The static block below fills it once when the class loads. Every entry maps a
     * key to the same string, so its job is to reject keys that are not columns, not to rename
     * them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("A_ClientMoney_Credit", A_ClientMoney_Credit);
        key2ColumnNames.put("A_ClientMoney_Debit", A_ClientMoney_Debit);
        key2ColumnNames.put("A_CompanyCodeMoney_Credit", A_CompanyCodeMoney_Credit);
        key2ColumnNames.put("A_CompanyCodeMoney_Debit", A_CompanyCodeMoney_Debit);
        key2ColumnNames.put("A_HardMoney_Credit", A_HardMoney_Credit);
        key2ColumnNames.put("A_HardMoney_Debit", A_HardMoney_Debit);
        key2ColumnNames.put("A_Money_Credit", A_Money_Credit);
        key2ColumnNames.put("A_Money_Debit", A_Money_Debit);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("ClientMoney", ClientMoney);
        key2ColumnNames.put("ClientMoney_Credit", ClientMoney_Credit);
        key2ColumnNames.put("ClientMoney_Debit", ClientMoney_Debit);
        key2ColumnNames.put("ClientMoney_E", ClientMoney_E);
        key2ColumnNames.put("CompanyCodeMoney", CompanyCodeMoney);
        key2ColumnNames.put("CompanyCodeMoney_Credit", CompanyCodeMoney_Credit);
        key2ColumnNames.put("CompanyCodeMoney_Debit", CompanyCodeMoney_Debit);
        key2ColumnNames.put("CompanyCodeMoney_E", CompanyCodeMoney_E);
        key2ColumnNames.put("Direction1", Direction1);
        key2ColumnNames.put("HardMoney", HardMoney);
        key2ColumnNames.put("HardMoney_Credit", HardMoney_Credit);
        key2ColumnNames.put("HardMoney_Debit", HardMoney_Debit);
        key2ColumnNames.put("HardMoney_E", HardMoney_E);
        key2ColumnNames.put("ItemMoney", ItemMoney);
        key2ColumnNames.put("Money_Credit", Money_Credit);
        key2ColumnNames.put("Money_Debit", Money_Debit);
        key2ColumnNames.put("Money_E", Money_E);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodID", PeriodID);
        key2ColumnNames.put("SerialNo", SerialNo);
        key2ColumnNames.put("ShowClientMoney_E", ShowClientMoney_E);
        key2ColumnNames.put("ShowCompanyCodeMoney_E", ShowCompanyCodeMoney_E);
        key2ColumnNames.put("ShowHardMoney_E", ShowHardMoney_E);
        key2ColumnNames.put("ShowMoney_E", ShowMoney_E);
        key2ColumnNames.put("VDirection", VDirection);
        key2ColumnNames.put("VoucherDate", VoucherDate);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * A plain map lookup, so it is case-sensitive and returns null for unknown keys. For example,
     * "Money_E" yields "Money_E", but "money_e" or "Foo" yields null. How the superclass handles
     * that null is up to the superclass.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every getter here follows one pattern: a typed value_ read of the named column on the bound
     * row. Every setter writes through valueByColumnName and returns this, so calls can be
     * chained, as in row.setMoney_Debit(a).setMoney_Credit(b).
     */
    public BigDecimal getA_ClientMoney_Credit() throws Throwable {
        return value_BigDecimal(A_ClientMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_ClientMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(A_ClientMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getA_ClientMoney_Debit() throws Throwable {
        return value_BigDecimal(A_ClientMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_ClientMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(A_ClientMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getA_CompanyCodeMoney_Credit() throws Throwable {
        return value_BigDecimal(A_CompanyCodeMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_CompanyCodeMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(A_CompanyCodeMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getA_CompanyCodeMoney_Debit() throws Throwable {
        return value_BigDecimal(A_CompanyCodeMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_CompanyCodeMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(A_CompanyCodeMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getA_HardMoney_Credit() throws Throwable {
        return value_BigDecimal(A_HardMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_HardMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(A_HardMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getA_HardMoney_Debit() throws Throwable {
        return value_BigDecimal(A_HardMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_HardMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(A_HardMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getA_Money_Credit() throws Throwable {
        return value_BigDecimal(A_Money_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_Money_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(A_Money_Credit, value);
        return this;
    }
    
    public BigDecimal getA_Money_Debit() throws Throwable {
        return value_BigDecimal(A_Money_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setA_Money_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(A_Money_Debit, value);
        return this;
    }
    
    /**
     * Reference columns such as AccountID, PeriodID and VoucherTypeID are read as Long through
     * value_Long, which makes the result a boxed object rather than a primitive.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Table0_FI_AccountDtlMultiCols setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    /**
     * This class declares no getter for ClientMoney, so it only writes that column. The same holds
     * for CompanyCodeMoney, HardMoney and ItemMoney below.
     */
    public Table0_FI_AccountDtlMultiCols setClientMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney, value);
        return this;
    }
    
    public BigDecimal getClientMoney_Credit() throws Throwable {
        return value_BigDecimal(ClientMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setClientMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getClientMoney_Debit() throws Throwable {
        return value_BigDecimal(ClientMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setClientMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getClientMoney_E() throws Throwable {
        return value_BigDecimal(ClientMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setClientMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_E, value);
        return this;
    }
    
    public Table0_FI_AccountDtlMultiCols setCompanyCodeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_Credit() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setCompanyCodeMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_Debit() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setCompanyCodeMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_E() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setCompanyCodeMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_E, value);
        return this;
    }
    
    /**
     * Direction1 is read through value_Int into a primitive int, so the result can never be null
     * here, unlike the Long getters.
     */
    public int getDirection1() throws Throwable {
        return value_Int(Direction1);
    }
    
    /**
     * Takes a primitive int, so a null cannot be written to Direction1 through this setter.
     */
    public Table0_FI_AccountDtlMultiCols setDirection1(int value) throws Throwable {
        valueByColumnName(Direction1, value);
        return this;
    }
    
    public Table0_FI_AccountDtlMultiCols setHardMoney(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney, value);
        return this;
    }
    
    public BigDecimal getHardMoney_Credit() throws Throwable {
        return value_BigDecimal(HardMoney_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setHardMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getHardMoney_Debit() throws Throwable {
        return value_BigDecimal(HardMoney_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setHardMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getHardMoney_E() throws Throwable {
        return value_BigDecimal(HardMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setHardMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_E, value);
        return this;
    }
    
    public Table0_FI_AccountDtlMultiCols setItemMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ItemMoney, value);
        return this;
    }
    
    public BigDecimal getMoney_Credit() throws Throwable {
        return value_BigDecimal(Money_Credit);
    }
    
    public Table0_FI_AccountDtlMultiCols setMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Credit, value);
        return this;
    }
    
    public BigDecimal getMoney_Debit() throws Throwable {
        return value_BigDecimal(Money_Debit);
    }
    
    public Table0_FI_AccountDtlMultiCols setMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Debit, value);
        return this;
    }
    
    public BigDecimal getMoney_E() throws Throwable {
        return value_BigDecimal(Money_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(Money_E, value);
        return this;
    }
    
    /**
     * The row's OID column. primaryID returns this value, so it is the identity that
     * getTableEntitie matches on through the system OID key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Changing OID also changes what primaryID reports for this row.
     */
    public Table0_FI_AccountDtlMultiCols setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public Long getPeriodID() throws Throwable {
        return value_Long(PeriodID);
    }
    
    public Table0_FI_AccountDtlMultiCols setPeriodID(Long value) throws Throwable {
        valueByColumnName(PeriodID, value);
        return this;
    }
    
    /**
     * SerialNo is read as a primitive int through value_Int, like Direction1.
     */
    public int getSerialNo() throws Throwable {
        return value_Int(SerialNo);
    }
    
    public Table0_FI_AccountDtlMultiCols setSerialNo(int value) throws Throwable {
        valueByColumnName(SerialNo, value);
        return this;
    }
    
    public BigDecimal getShowClientMoney_E() throws Throwable {
        return value_BigDecimal(ShowClientMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setShowClientMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ShowClientMoney_E, value);
        return this;
    }
    
    public BigDecimal getShowCompanyCodeMoney_E() throws Throwable {
        return value_BigDecimal(ShowCompanyCodeMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setShowCompanyCodeMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ShowCompanyCodeMoney_E, value);
        return this;
    }
    
    public BigDecimal getShowHardMoney_E() throws Throwable {
        return value_BigDecimal(ShowHardMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setShowHardMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ShowHardMoney_E, value);
        return this;
    }
    
    public BigDecimal getShowMoney_E() throws Throwable {
        return value_BigDecimal(ShowMoney_E);
    }
    
    public Table0_FI_AccountDtlMultiCols setShowMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ShowMoney_E, value);
        return this;
    }
    
    /**
     * VDirection is a separate int column from Direction1; the two getters read different columns.
     */
    public int getVDirection() throws Throwable {
        return value_Int(VDirection);
    }
    
    public Table0_FI_AccountDtlMultiCols setVDirection(int value) throws Throwable {
        valueByColumnName(VDirection, value);
        return this;
    }
    
    /**
     * VoucherDate is held and returned as a Long through value_Long, not as a date type.
     */
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public Table0_FI_AccountDtlMultiCols setVoucherDate(Long value) throws Throwable {
        valueByColumnName(VoucherDate, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public Table0_FI_AccountDtlMultiCols setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * Identity is delegated to the OID column, so primaryID matches whatever getOID currently
     * returns, including any value written by setOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the list of row entities for tableKey under parent. parent must be non-null, because
     * parent.document is dereferenced first. If the table exists, even with zero rows, an
     * EntityArrayList is returned, built from context, parent, tableKey, clz and map. The map is
     * handed to it unchanged.
     */
    public static List<Table0_FI_AccountDtlMultiCols> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_FI_AccountDtlMultiCols> clz, final Map<Long, Table0_FI_AccountDtlMultiCols> map) throws Throwable {
        // Starts as null, but both branches below assign it, so this method never returns null.
        List<Table0_FI_AccountDtlMultiCols> result = null;

        // A null from get_impl is treated as the table being absent from the parent's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_FI_AccountDtlMultiCols>(context, parent, tableKey, clz, map);
        } else {
            // With no table, the result comes from EntityUtil.newSmallArrayList instead of a
            // table-backed list, so callers still receive a list rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null when the table is absent,
     * when it has no rows, or when no row carries that OID. parent must be non-null, as in
     * getTableEntities.
     */
    public static Table0_FI_AccountDtlMultiCols getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_FI_AccountDtlMultiCols result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check sends an empty table straight to the null result without calling
        // fastFilter.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of the rows whose system OID field equals oid. Both
            // null and a zero-length array count as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used: if bks is {3, 7}, the entity is bound to row
            // 3 and row 7 is ignored. The six-argument constructor attaches parent and tableKey,
            // so getBillEntity returns parent.
            result = new Table0_FI_AccountDtlMultiCols(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
