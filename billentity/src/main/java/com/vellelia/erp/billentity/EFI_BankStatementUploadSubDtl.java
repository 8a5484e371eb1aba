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
 * EFI_BankStatementUploadSubDtl(EFI_BankStatementUploadSubDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadSubDtl extends AbstractTableEntity {
    /**
     * This table key is the default tableKey for standalone rows, and the loader passes it when
     * querying this table.
     */
    public static final String EFI_BankStatementUploadSubDtl = "EFI_BankStatementUploadSubDtl";
    protected EFI_BankStatementUploadSubDtl() {
        super();
    }
    
    /**
     * This constructor is used when the row belongs to a bill document. It keeps the parent bill
     * entity and the caller's table key, which may differ from the default name. getTableEntitie
     * builds rows this way from the parent document's table.
     */
    public EFI_BankStatementUploadSubDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor is used for rows read on their own, as the loader does. It fixes tableKey
     * to the default table name and does not assign billEntity, so getBillEntity returns whatever
     * the superclass left in that field.
     */
    public EFI_BankStatementUploadSubDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankStatementUploadSubDtl;
    }
    
    /**
     * This returns the parent bill passed to the six-argument constructor. The four-argument
     * constructor never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This names FI_BankStatementUpload as the bill this detail table belongs to, for superclass
     * code that asks for the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BankStatementUpload.FI_BankStatementUpload;
    }
    
    public static final String BalanceMoney = "BalanceMoney";
    public static final String BankAccount = "BankAccount";
    public static final String BankCode = "BankCode";
    public static final String BankName = "BankName";
    public static final String BankStatementNumber = "BankStatementNumber";
    public static final String CreditMoney = "CreditMoney";
    public static final String Currency = "Currency";
    public static final String DebitMoney = "DebitMoney";
    public static final String Direction = "Direction";
    public static final String Money = "Money";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OpponentAccount = "OpponentAccount";
    public static final String OpponentAccountName = "OpponentAccountName";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String TransactionDate = "TransactionDate";
    /**
     * Each column key maps to an identical column name. getColumnNameByKey and the loader's
     * orderBy translate keys through this map, so a key missing from it resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BalanceMoney", BalanceMoney);
        key2ColumnNames.put("BankAccount", BankAccount);
        key2ColumnNames.put("BankCode", BankCode);
        key2ColumnNames.put("BankName", BankName);
        key2ColumnNames.put("BankStatementNumber", BankStatementNumber);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpponentAccount", OpponentAccount);
        key2ColumnNames.put("OpponentAccountName", OpponentAccountName);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransactionDate", TransactionDate);
    }

    /**
     * Lookups go through the static map, so only the keys registered above return a column name;
     * any other key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money columns are read through value_BigDecimal, so amounts keep their decimal scale instead
     * of passing through floating point.
     */
    public BigDecimal getBalanceMoney() throws Throwable {
        return value_BigDecimal(BalanceMoney);
    }
    
    /**
     * Setters write through valueByColumnName into the underlying row and return this. Several
     * fields can then be set in one chain, as in setDebitMoney(d).setCreditMoney(c).
     */
    public EFI_BankStatementUploadSubDtl setBalanceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(BalanceMoney, value);
        return this;
    }
    
    public String getBankAccount() throws Throwable {
        return value_String(BankAccount);
    }
    
    public EFI_BankStatementUploadSubDtl setBankAccount(String value) throws Throwable {
        valueByColumnName(BankAccount, value);
        return this;
    }
    
    public String getBankCode() throws Throwable {
        return value_String(BankCode);
    }
    
    public EFI_BankStatementUploadSubDtl setBankCode(String value) throws Throwable {
        valueByColumnName(BankCode, value);
        return this;
    }
    
    public String getBankName() throws Throwable {
        return value_String(BankName);
    }
    
    public EFI_BankStatementUploadSubDtl setBankName(String value) throws Throwable {
        valueByColumnName(BankName, value);
        return this;
    }
    
    public String getBankStatementNumber() throws Throwable {
        return value_String(BankStatementNumber);
    }
    
    public EFI_BankStatementUploadSubDtl setBankStatementNumber(String value) throws Throwable {
        valueByColumnName(BankStatementNumber, value);
        return this;
    }
    
    public BigDecimal getCreditMoney() throws Throwable {
        return value_BigDecimal(CreditMoney);
    }
    
    public EFI_BankStatementUploadSubDtl setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public String getCurrency() throws Throwable {
        return value_String(Currency);
    }
    
    public EFI_BankStatementUploadSubDtl setCurrency(String value) throws Throwable {
        valueByColumnName(Currency, value);
        return this;
    }
    
    public BigDecimal getDebitMoney() throws Throwable {
        return value_BigDecimal(DebitMoney);
    }
    
    public EFI_BankStatementUploadSubDtl setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    /**
     * Direction is stored and read as an int through value_Int, not as BigDecimal like the money
     * columns.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EFI_BankStatementUploadSubDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_BankStatementUploadSubDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EFI_BankStatementUploadSubDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * The OID column is what primaryID returns, and it is the value getTableEntitie matches rows
     * by.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_BankStatementUploadSubDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public String getOpponentAccount() throws Throwable {
        return value_String(OpponentAccount);
    }
    
    public EFI_BankStatementUploadSubDtl setOpponentAccount(String value) throws Throwable {
        valueByColumnName(OpponentAccount, value);
        return this;
    }
    
    public String getOpponentAccountName() throws Throwable {
        return value_String(OpponentAccountName);
    }
    
    public EFI_BankStatementUploadSubDtl setOpponentAccountName(String value) throws Throwable {
        valueByColumnName(OpponentAccountName, value);
        return this;
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EFI_BankStatementUploadSubDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * SOID can be written here, but this class has no matching getter.
     */
    public EFI_BankStatementUploadSubDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * The transaction date is held as a Long column value, not as a date object.
     */
    public Long getTransactionDate() throws Throwable {
        return value_Long(TransactionDate);
    }
    
    public EFI_BankStatementUploadSubDtl setTransactionDate(Long value) throws Throwable {
        valueByColumnName(TransactionDate, value);
        return this;
    }
    
    /**
     * The primary ID is taken straight from the OID column of the row this entity points at.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * This is the way to get a loader, since the loader's constructor is protected. Chain POID or
     * orderBy on the result before calling load or loadList.
     */
    public static EFI_BankStatementUploadSubDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankStatementUploadSubDtl_Loader(context);
    }
    /**
     * This gives the rows of one detail table inside a parent bill document. The table is looked
     * up in parent.document under tableKey, so the caller's key decides which table is read.
     */
    public static List<EFI_BankStatementUploadSubDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankStatementUploadSubDtl> clz, final Map<Long, EFI_BankStatementUploadSubDtl> map) throws Throwable {
        List<EFI_BankStatementUploadSubDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList tied to the parent, table key,
            // class and the caller's map. It wraps rows of that table in entities of type clz.
            result = new EntityArrayList<EFI_BankStatementUploadSubDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a list from EntityUtil.newSmallArrayList is
            // returned instead, so callers get a list object rather than the initial null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * This finds one row of the parent's table by OID. It returns null when the table is missing,
     * has no rows, or has no row with that OID.
     */
    public static EFI_BankStatementUploadSubDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankStatementUploadSubDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, which then falls through to the null
        // result.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose system OID equals oid. Those indexes are
            // used directly as row positions below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. For example, if OID 1001 matched rows [4, 7], the
            // entity would point at row 4.
            result = new EFI_BankStatementUploadSubDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
