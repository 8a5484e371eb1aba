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
 * Table0_FI_AccountBalance(Table0_FI_AccountBalance)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_FI_AccountBalance extends AbstractTableEntity {
    /**
     * Table key, used as the tableKey by the four-argument constructor.
     */
    public static final String Table0_FI_AccountBalance = "Table0_FI_AccountBalance";
    /**
     * A no-argument form that leaves all row state to the base class.
     */
    protected Table0_FI_AccountBalance() {
        super();
    }
    
    /**
     * Used by getTableEntitie. The row is tied to its parent bill and to the key it was found
     * under, so writes through the setters go to that row of that table.
     */
    public Table0_FI_AccountBalance(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. The tableKey is set to this class's constant and billEntity is not assigned
     * by this constructor.
     */
    public Table0_FI_AccountBalance(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_FI_AccountBalance;
    }
    
    /**
     * Returns the parent bill from the six-argument constructor. The four-argument constructor
     * leaves it unset.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports FI_AccountBalance as the owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_AccountBalance.FI_AccountBalance;
    }
    
    /**
     * Account fields: AccountCode and AccountName are written through setters only, while
     * AccountID and AccountLevel are read through getters only.
     */
    public static final String AccountCode = "AccountCode";
    public static final String AccountID = "AccountID";
    public static final String AccountLevel = "AccountLevel";
    public static final String AccountName = "AccountName";
    /**
     * ClientMoney columns. Each has a BigDecimal getter and a chainable setter, split into _C and
     * _E values, Credit and Debit amounts, their YearSum totals, and _Credit_Dis and _Debit_Dis
     * variants.
     */
    public static final String ClientMoney_C = "ClientMoney_C";
    public static final String ClientMoney_C_Credit_Dis = "ClientMoney_C_Credit_Dis";
    public static final String ClientMoney_C_Debit_Dis = "ClientMoney_C_Debit_Dis";
    public static final String ClientMoney_Credit = "ClientMoney_Credit";
    public static final String ClientMoney_Credit_YearSum = "ClientMoney_Credit_YearSum";
    public static final String ClientMoney_Debit = "ClientMoney_Debit";
    public static final String ClientMoney_Debit_YearSum = "ClientMoney_Debit_YearSum";
    public static final String ClientMoney_E = "ClientMoney_E";
    public static final String ClientMoney_E_Credit_Dis = "ClientMoney_E_Credit_Dis";
    public static final String ClientMoney_E_Debit_Dis = "ClientMoney_E_Debit_Dis";
    /**
     * CompanyCodeID has a getter only. No setter exists in this class.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * The CompanyCodeMoney group follows the same pattern as ClientMoney, with a getter and a
     * setter for each column.
     */
    public static final String CompanyCodeMoney_C = "CompanyCodeMoney_C";
    public static final String CompanyCodeMoney_C_Credit_Dis = "CompanyCodeMoney_C_Credit_Dis";
    public static final String CompanyCodeMoney_C_Debit_Dis = "CompanyCodeMoney_C_Debit_Dis";
    public static final String CompanyCodeMoney_Credit = "CompanyCodeMoney_Credit";
    /**
     * This key ends in _YSum, unlike the _YearSum spelling of every other yearly credit total.
     * Filters and lookups must use this exact string.
     */
    public static final String CompanyCodeMoney_Credit_YSum = "CompanyCodeMoney_Credit_YSum";
    public static final String CompanyCodeMoney_Debit = "CompanyCodeMoney_Debit";
    public static final String CompanyCodeMoney_Debit_YearSum = "CompanyCodeMoney_Debit_YearSum";
    public static final String CompanyCodeMoney_E = "CompanyCodeMoney_E";
    public static final String CompanyCodeMoney_E_Credit_Dis = "CompanyCodeMoney_E_Credit_Dis";
    public static final String CompanyCodeMoney_E_Debit_Dis = "CompanyCodeMoney_E_Debit_Dis";
    /**
     * CorpTree has a String setter and no getter.
     */
    public static final String CorpTree = "CorpTree";
    /**
     * The HardMoney group repeats the same set of columns and accessors as ClientMoney.
     */
    public static final String HardMoney_C = "HardMoney_C";
    public static final String HardMoney_C_Credit_Dis = "HardMoney_C_Credit_Dis";
    public static final String HardMoney_C_Debit_Dis = "HardMoney_C_Debit_Dis";
    public static final String HardMoney_Credit = "HardMoney_Credit";
    public static final String HardMoney_Credit_YearSum = "HardMoney_Credit_YearSum";
    public static final String HardMoney_Debit = "HardMoney_Debit";
    public static final String HardMoney_Debit_YearSum = "HardMoney_Debit_YearSum";
    public static final String HardMoney_E = "HardMoney_E";
    public static final String HardMoney_E_Credit_Dis = "HardMoney_E_Credit_Dis";
    public static final String HardMoney_E_Debit_Dis = "HardMoney_E_Debit_Dis";
    /**
     * Money columns without a prefix, with the same set of _C, _E, Credit, Debit, YearSum and _Dis
     * variants as the other money groups.
     */
    public static final String Money_C = "Money_C";
    public static final String Money_C_Credit_Dis = "Money_C_Credit_Dis";
    public static final String Money_C_Debit_Dis = "Money_C_Debit_Dis";
    public static final String Money_Credit = "Money_Credit";
    public static final String Money_Credit_YearSum = "Money_Credit_YearSum";
    public static final String Money_Debit = "Money_Debit";
    public static final String Money_Debit_YearSum = "Money_Debit_YearSum";
    public static final String Money_E = "Money_E";
    public static final String Money_E_Credit_Dis = "Money_E_Credit_Dis";
    public static final String Money_E_Debit_Dis = "Money_E_Debit_Dis";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name, one entry per constant above. Each key maps to the
     * identical string, so keys and column names are interchangeable here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCode", AccountCode);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AccountLevel", AccountLevel);
        key2ColumnNames.put("AccountName", AccountName);
        key2ColumnNames.put("ClientMoney_C", ClientMoney_C);
        key2ColumnNames.put("ClientMoney_C_Credit_Dis", ClientMoney_C_Credit_Dis);
        key2ColumnNames.put("ClientMoney_C_Debit_Dis", ClientMoney_C_Debit_Dis);
        key2ColumnNames.put("ClientMoney_Credit", ClientMoney_Credit);
        key2ColumnNames.put("ClientMoney_Credit_YearSum", ClientMoney_Credit_YearSum);
        key2ColumnNames.put("ClientMoney_Debit", ClientMoney_Debit);
        key2ColumnNames.put("ClientMoney_Debit_YearSum", ClientMoney_Debit_YearSum);
        key2ColumnNames.put("ClientMoney_E", ClientMoney_E);
        key2ColumnNames.put("ClientMoney_E_Credit_Dis", ClientMoney_E_Credit_Dis);
        key2ColumnNames.put("ClientMoney_E_Debit_Dis", ClientMoney_E_Debit_Dis);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CompanyCodeMoney_C", CompanyCodeMoney_C);
        key2ColumnNames.put("CompanyCodeMoney_C_Credit_Dis", CompanyCodeMoney_C_Credit_Dis);
        key2ColumnNames.put("CompanyCodeMoney_C_Debit_Dis", CompanyCodeMoney_C_Debit_Dis);
        key2ColumnNames.put("CompanyCodeMoney_Credit", CompanyCodeMoney_Credit);
        key2ColumnNames.put("CompanyCodeMoney_Credit_YSum", CompanyCodeMoney_Credit_YSum);
        key2ColumnNames.put("CompanyCodeMoney_Debit", CompanyCodeMoney_Debit);
        key2ColumnNames.put("CompanyCodeMoney_Debit_YearSum", CompanyCodeMoney_Debit_YearSum);
        key2ColumnNames.put("CompanyCodeMoney_E", CompanyCodeMoney_E);
        key2ColumnNames.put("CompanyCodeMoney_E_Credit_Dis", CompanyCodeMoney_E_Credit_Dis);
        key2ColumnNames.put("CompanyCodeMoney_E_Debit_Dis", CompanyCodeMoney_E_Debit_Dis);
        key2ColumnNames.put("CorpTree", CorpTree);
        key2ColumnNames.put("HardMoney_C", HardMoney_C);
        key2ColumnNames.put("HardMoney_C_Credit_Dis", HardMoney_C_Credit_Dis);
        key2ColumnNames.put("HardMoney_C_Debit_Dis", HardMoney_C_Debit_Dis);
        key2ColumnNames.put("HardMoney_Credit", HardMoney_Credit);
        key2ColumnNames.put("HardMoney_Credit_YearSum", HardMoney_Credit_YearSum);
        key2ColumnNames.put("HardMoney_Debit", HardMoney_Debit);
        key2ColumnNames.put("HardMoney_Debit_YearSum", HardMoney_Debit_YearSum);
        key2ColumnNames.put("HardMoney_E", HardMoney_E);
        key2ColumnNames.put("HardMoney_E_Credit_Dis", HardMoney_E_Credit_Dis);
        key2ColumnNames.put("HardMoney_E_Debit_Dis", HardMoney_E_Debit_Dis);
        key2ColumnNames.put("Money_C", Money_C);
        key2ColumnNames.put("Money_C_Credit_Dis", Money_C_Credit_Dis);
        key2ColumnNames.put("Money_C_Debit_Dis", Money_C_Debit_Dis);
        key2ColumnNames.put("Money_Credit", Money_Credit);
        key2ColumnNames.put("Money_Credit_YearSum", Money_Credit_YearSum);
        key2ColumnNames.put("Money_Debit", Money_Debit);
        key2ColumnNames.put("Money_Debit_YearSum", Money_Debit_YearSum);
        key2ColumnNames.put("Money_E", Money_E);
        key2ColumnNames.put("Money_E_Credit_Dis", Money_E_Credit_Dis);
        key2ColumnNames.put("Money_E_Debit_Dis", Money_E_Debit_Dis);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key through key2ColumnNames. A misspelt key, such as
     * CompanyCodeMoney_Credit_YearSum in place of the _YSum key, gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the AccountCode column by its column name and returns this row, so setters can be
     * chained.
     */
    public Table0_FI_AccountBalance setAccountCode(String value) throws Throwable {
        valueByColumnName(AccountCode, value);
        return this;
    }
    
    /**
     * Reads AccountID as a Long.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Reads AccountLevel as an int through value_Int.
     */
    public int getAccountLevel() throws Throwable {
        return value_Int(AccountLevel);
    }
    
    /**
     * Writes AccountName as a String and returns this row for chaining.
     */
    public Table0_FI_AccountBalance setAccountName(String value) throws Throwable {
        valueByColumnName(AccountName, value);
        return this;
    }
    
    /**
     * Money getters read their column through value_BigDecimal.
     */
    public BigDecimal getClientMoney_C() throws Throwable {
        return value_BigDecimal(ClientMoney_C);
    }
    
    /**
     * Money setters write through valueByColumnName with the column constant and return this row.
     * For example, row.setClientMoney_C(a).setClientMoney_E(b) sets two columns of the same row.
     */
    public Table0_FI_AccountBalance setClientMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_C, value);
        return this;
    }
    
    /**
     * Reads the _C credit _Dis column of the ClientMoney group.
     */
    public BigDecimal getClientMoney_C_Credit_Dis() throws Throwable {
        return value_BigDecimal(ClientMoney_C_Credit_Dis);
    }
    
    /**
     * Writes the _C credit _Dis column of the ClientMoney group, and returns this row.
     */
    public Table0_FI_AccountBalance setClientMoney_C_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_C_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getClientMoney_C_Debit_Dis() throws Throwable {
        return value_BigDecimal(ClientMoney_C_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setClientMoney_C_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_C_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the ClientMoney credit amount for the row.
     */
    public BigDecimal getClientMoney_Credit() throws Throwable {
        return value_BigDecimal(ClientMoney_Credit);
    }
    
    /**
     * Writes the ClientMoney credit amount, and returns this row so further setters can follow.
     */
    public Table0_FI_AccountBalance setClientMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Credit, value);
        return this;
    }
    
    /**
     * Reads the ClientMoney yearly credit total, held in its own column next to the
     * ClientMoney_Credit column.
     */
    public BigDecimal getClientMoney_Credit_YearSum() throws Throwable {
        return value_BigDecimal(ClientMoney_Credit_YearSum);
    }
    
    /**
     * Writes the yearly credit total. No setter here derives it from ClientMoney_Credit.
     */
    public Table0_FI_AccountBalance setClientMoney_Credit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Credit_YearSum, value);
        return this;
    }
    
    /**
     * Reads the ClientMoney debit amount.
     */
    public BigDecimal getClientMoney_Debit() throws Throwable {
        return value_BigDecimal(ClientMoney_Debit);
    }
    
    public Table0_FI_AccountBalance setClientMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Debit, value);
        return this;
    }
    
    /**
     * Reads the ClientMoney yearly debit total.
     */
    public BigDecimal getClientMoney_Debit_YearSum() throws Throwable {
        return value_BigDecimal(ClientMoney_Debit_YearSum);
    }
    
    public Table0_FI_AccountBalance setClientMoney_Debit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_Debit_YearSum, value);
        return this;
    }
    
    /**
     * Reads the _E column of the ClientMoney group, which is separate from the _C column.
     */
    public BigDecimal getClientMoney_E() throws Throwable {
        return value_BigDecimal(ClientMoney_E);
    }
    
    public Table0_FI_AccountBalance setClientMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_E, value);
        return this;
    }
    
    /**
     * Reads the _E credit _Dis variant of the ClientMoney group.
     */
    public BigDecimal getClientMoney_E_Credit_Dis() throws Throwable {
        return value_BigDecimal(ClientMoney_E_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setClientMoney_E_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_E_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getClientMoney_E_Debit_Dis() throws Throwable {
        return value_BigDecimal(ClientMoney_E_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setClientMoney_E_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(ClientMoney_E_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads CompanyCodeID as a Long. This class gives no way to write it.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Reads CompanyCodeMoney_C through value_BigDecimal.
     */
    public BigDecimal getCompanyCodeMoney_C() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_C);
    }
    
    /**
     * Writes CompanyCodeMoney_C and returns this row.
     */
    public Table0_FI_AccountBalance setCompanyCodeMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_C, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_C_Credit_Dis() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_C_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_C_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_C_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_C_Debit_Dis() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_C_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_C_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_C_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the CompanyCodeMoney credit amount.
     */
    public BigDecimal getCompanyCodeMoney_Credit() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Credit);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Credit, value);
        return this;
    }
    
    /**
     * The getter keeps the _YSum spelling of its column constant, so its name does not match the
     * other YearSum accessors.
     */
    public BigDecimal getCompanyCodeMoney_Credit_YSum() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Credit_YSum);
    }
    
    /**
     * Writes the _YSum column and returns this row for chaining.
     */
    public Table0_FI_AccountBalance setCompanyCodeMoney_Credit_YSum(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Credit_YSum, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_Debit() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Debit);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Debit, value);
        return this;
    }
    
    /**
     * Reads the CompanyCodeMoney yearly debit total. This one uses the _YearSum spelling.
     */
    public BigDecimal getCompanyCodeMoney_Debit_YearSum() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_Debit_YearSum);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_Debit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_Debit_YearSum, value);
        return this;
    }
    
    /**
     * Reads the _E column of the CompanyCodeMoney group.
     */
    public BigDecimal getCompanyCodeMoney_E() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_E);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_E, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_E_Credit_Dis() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_E_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_E_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_E_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getCompanyCodeMoney_E_Debit_Dis() throws Throwable {
        return value_BigDecimal(CompanyCodeMoney_E_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setCompanyCodeMoney_E_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(CompanyCodeMoney_E_Debit_Dis, value);
        return this;
    }
    
    /**
     * Writes CorpTree as a String and returns this row. No getter exists in this class.
     */
    public Table0_FI_AccountBalance setCorpTree(String value) throws Throwable {
        valueByColumnName(CorpTree, value);
        return this;
    }
    
    /**
     * Reads HardMoney_C through value_BigDecimal.
     */
    public BigDecimal getHardMoney_C() throws Throwable {
        return value_BigDecimal(HardMoney_C);
    }
    
    /**
     * Writes HardMoney_C and returns this row.
     */
    public Table0_FI_AccountBalance setHardMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_C, value);
        return this;
    }
    
    public BigDecimal getHardMoney_C_Credit_Dis() throws Throwable {
        return value_BigDecimal(HardMoney_C_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setHardMoney_C_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_C_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getHardMoney_C_Debit_Dis() throws Throwable {
        return value_BigDecimal(HardMoney_C_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setHardMoney_C_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_C_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the HardMoney credit amount.
     */
    public BigDecimal getHardMoney_Credit() throws Throwable {
        return value_BigDecimal(HardMoney_Credit);
    }
    
    public Table0_FI_AccountBalance setHardMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Credit, value);
        return this;
    }
    
    /**
     * Reads the HardMoney yearly credit total.
     */
    public BigDecimal getHardMoney_Credit_YearSum() throws Throwable {
        return value_BigDecimal(HardMoney_Credit_YearSum);
    }
    
    public Table0_FI_AccountBalance setHardMoney_Credit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Credit_YearSum, value);
        return this;
    }
    
    public BigDecimal getHardMoney_Debit() throws Throwable {
        return value_BigDecimal(HardMoney_Debit);
    }
    
    public Table0_FI_AccountBalance setHardMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Debit, value);
        return this;
    }
    
    /**
     * Reads the HardMoney yearly debit total.
     */
    public BigDecimal getHardMoney_Debit_YearSum() throws Throwable {
        return value_BigDecimal(HardMoney_Debit_YearSum);
    }
    
    public Table0_FI_AccountBalance setHardMoney_Debit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_Debit_YearSum, value);
        return this;
    }
    
    /**
     * Reads the _E column of the HardMoney group.
     */
    public BigDecimal getHardMoney_E() throws Throwable {
        return value_BigDecimal(HardMoney_E);
    }
    
    public Table0_FI_AccountBalance setHardMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_E, value);
        return this;
    }
    
    public BigDecimal getHardMoney_E_Credit_Dis() throws Throwable {
        return value_BigDecimal(HardMoney_E_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setHardMoney_E_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_E_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getHardMoney_E_Debit_Dis() throws Throwable {
        return value_BigDecimal(HardMoney_E_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setHardMoney_E_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(HardMoney_E_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the prefix-less Money_C column.
     */
    public BigDecimal getMoney_C() throws Throwable {
        return value_BigDecimal(Money_C);
    }
    
    /**
     * Writes Money_C and returns this row so more setters can be chained.
     */
    public Table0_FI_AccountBalance setMoney_C(BigDecimal value) throws Throwable {
        valueByColumnName(Money_C, value);
        return this;
    }
    
    public BigDecimal getMoney_C_Credit_Dis() throws Throwable {
        return value_BigDecimal(Money_C_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setMoney_C_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(Money_C_Credit_Dis, value);
        return this;
    }
    
    public BigDecimal getMoney_C_Debit_Dis() throws Throwable {
        return value_BigDecimal(Money_C_Debit_Dis);
    }
    
    public Table0_FI_AccountBalance setMoney_C_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(Money_C_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the prefix-less credit amount.
     */
    public BigDecimal getMoney_Credit() throws Throwable {
        return value_BigDecimal(Money_Credit);
    }
    
    public Table0_FI_AccountBalance setMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Credit, value);
        return this;
    }
    
    /**
     * Reads the prefix-less yearly credit total.
     */
    public BigDecimal getMoney_Credit_YearSum() throws Throwable {
        return value_BigDecimal(Money_Credit_YearSum);
    }
    
    public Table0_FI_AccountBalance setMoney_Credit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Credit_YearSum, value);
        return this;
    }
    
    public BigDecimal getMoney_Debit() throws Throwable {
        return value_BigDecimal(Money_Debit);
    }
    
    public Table0_FI_AccountBalance setMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Debit, value);
        return this;
    }
    
    /**
     * Reads the prefix-less yearly debit total.
     */
    public BigDecimal getMoney_Debit_YearSum() throws Throwable {
        return value_BigDecimal(Money_Debit_YearSum);
    }
    
    public Table0_FI_AccountBalance setMoney_Debit_YearSum(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Debit_YearSum, value);
        return this;
    }
    
    /**
     * Reads the prefix-less _E column.
     */
    public BigDecimal getMoney_E() throws Throwable {
        return value_BigDecimal(Money_E);
    }
    
    public Table0_FI_AccountBalance setMoney_E(BigDecimal value) throws Throwable {
        valueByColumnName(Money_E, value);
        return this;
    }
    
    public BigDecimal getMoney_E_Credit_Dis() throws Throwable {
        return value_BigDecimal(Money_E_Credit_Dis);
    }
    
    public Table0_FI_AccountBalance setMoney_E_Credit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(Money_E_Credit_Dis, value);
        return this;
    }
    
    /**
     * Reads the last _E debit _Dis column of the Money group.
     */
    public BigDecimal getMoney_E_Debit_Dis() throws Throwable {
        return value_BigDecimal(Money_E_Debit_Dis);
    }
    
    /**
     * Writes the last _E debit _Dis column and returns this row.
     */
    public Table0_FI_AccountBalance setMoney_E_Debit_Dis(BigDecimal value) throws Throwable {
        valueByColumnName(Money_E_Debit_Dis, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's primary ID is its OID value, the same value getTableEntitie matches against.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey in the parent bill's document. The map passed in goes to
     * EntityArrayList together with the context, parent, key and class.
     */
    public static List<Table0_FI_AccountBalance> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_FI_AccountBalance> clz, final Map<Long, Table0_FI_AccountBalance> map) throws Throwable {
        List<Table0_FI_AccountBalance> result = null;

        // The table is looked up in the parent's document. Whether it is present decides the kind
        // of list returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table is present, an EntityArrayList is returned. When it is absent, a small
        // empty list from EntityUtil is returned, so callers never receive null.
        if (curRst != null) {
            result = new EntityArrayList<Table0_FI_AccountBalance>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. It returns null when the table is absent or empty, or when no row
     * has that OID.
     */
    public static Table0_FI_AccountBalance getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_FI_AccountBalance result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose system OID column equals oid. Both null
            // and an empty array count as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching index is wrapped, tied to the parent bill and to the table key
            // passed in. Any further matches are not used.
            result = new Table0_FI_AccountBalance(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
