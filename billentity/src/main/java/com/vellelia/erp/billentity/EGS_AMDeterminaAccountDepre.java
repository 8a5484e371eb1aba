/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_AMDeterminaAccountDepre(EGS_AMDeterminaAccountDepre)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountDepre extends AbstractTableEntity {
    /**
     * Table key that the public constructor assigns as tableKey.
     */
    public static final String EGS_AMDeterminaAccountDepre = "EGS_AMDeterminaAccountDepre";
    protected EGS_AMDeterminaAccountDepre() {
        super();
    }
    
    /**
     * Binds one row of the DataTable, with its OID and row index, to this entity; no bill entity
     * is stored.
     */
    public EGS_AMDeterminaAccountDepre(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AMDeterminaAccountDepre;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity, which this class's constructors never set.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null bill key: this table is not tied to a bill here.
        return null;
    }
    
    /**
     * The 18 non-key columns form nine pairs of a plain column and an AccountID column, e.g.
     * ExpenseAccount4SpecialDep and Expen4SpecialDepAccountID; both halves are read independently,
     * and nothing here keeps a pair in step.
     */
    public static final String AccumlaDep4OrdDepAccountID = "AccumlaDep4OrdDepAccountID";
    public static final String AccumlaDep4UnplDepAccountID = "AccumlaDep4UnplDepAccountID";
    /**
     * AccumladDep4SpeDepAccountID spells its prefix differently from the other two Accumla
     * AccountID constants; the string value matches the constant name exactly, so keep that
     * spelling.
     */
    public static final String AccumladDep4SpeDepAccountID = "AccumladDep4SpeDepAccountID";
    public static final String AccumlatedDepAccount4SpecDep = "AccumlatedDepAccount4SpecDep";
    public static final String AccumlatedDepAccount4UnplDep = "AccumlatedDepAccount4UnplDep";
    public static final String AccumulatDepAccnt4OrdinaryDep = "AccumulatDepAccnt4OrdinaryDep";
    public static final String Expen4OrdDepBZeroAccountID = "Expen4OrdDepBZeroAccountID";
    public static final String Expen4OrdinaryDepAccountID = "Expen4OrdinaryDepAccountID";
    /**
     * Expen4SpecDepZeroAccountID lacks the B that Expen4OrdDepBZeroAccountID and
     * Expen4UnpDepBZeroAccountID carry, so copy the exact spelling when referring to it.
     */
    public static final String Expen4SpecDepZeroAccountID = "Expen4SpecDepZeroAccountID";
    public static final String Expen4SpecialDepAccountID = "Expen4SpecialDepAccountID";
    public static final String Expen4UnpDepBZeroAccountID = "Expen4UnpDepBZeroAccountID";
    public static final String Expense4UnplDepAccountID = "Expense4UnplDepAccountID";
    public static final String ExpenseAccnt4OrdDepBelowZero = "ExpenseAccnt4OrdDepBelowZero";
    public static final String ExpenseAccnt4SpecDepBelowZero = "ExpenseAccnt4SpecDepBelowZero";
    public static final String ExpenseAccnt4UnplDepBelowZero = "ExpenseAccnt4UnplDepBelowZero";
    public static final String ExpenseAccount4OrdinaryDep = "ExpenseAccount4OrdinaryDep";
    public static final String ExpenseAccount4SpecialDep = "ExpenseAccount4SpecialDep";
    public static final String ExpenseAccount4UnplDep = "ExpenseAccount4UnplDep";
    public static final String OID = "OID";
    /**
     * SOID is mapped but has no getter in this class.
     */
    public static final String SOID = "SOID";
    /**
     * Keys map to identical column names, so getColumnNameByKey returns its argument for the 20
     * listed keys and null for any other, e.g. "SOID" gives "SOID" but "Soid" gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccumlaDep4OrdDepAccountID", AccumlaDep4OrdDepAccountID);
        key2ColumnNames.put("AccumlaDep4UnplDepAccountID", AccumlaDep4UnplDepAccountID);
        key2ColumnNames.put("AccumladDep4SpeDepAccountID", AccumladDep4SpeDepAccountID);
        key2ColumnNames.put("AccumlatedDepAccount4SpecDep", AccumlatedDepAccount4SpecDep);
        key2ColumnNames.put("AccumlatedDepAccount4UnplDep", AccumlatedDepAccount4UnplDep);
        key2ColumnNames.put("AccumulatDepAccnt4OrdinaryDep", AccumulatDepAccnt4OrdinaryDep);
        key2ColumnNames.put("Expen4OrdDepBZeroAccountID", Expen4OrdDepBZeroAccountID);
        key2ColumnNames.put("Expen4OrdinaryDepAccountID", Expen4OrdinaryDepAccountID);
        key2ColumnNames.put("Expen4SpecDepZeroAccountID", Expen4SpecDepZeroAccountID);
        key2ColumnNames.put("Expen4SpecialDepAccountID", Expen4SpecialDepAccountID);
        key2ColumnNames.put("Expen4UnpDepBZeroAccountID", Expen4UnpDepBZeroAccountID);
        key2ColumnNames.put("Expense4UnplDepAccountID", Expense4UnplDepAccountID);
        key2ColumnNames.put("ExpenseAccnt4OrdDepBelowZero", ExpenseAccnt4OrdDepBelowZero);
        key2ColumnNames.put("ExpenseAccnt4SpecDepBelowZero", ExpenseAccnt4SpecDepBelowZero);
        key2ColumnNames.put("ExpenseAccnt4UnplDepBelowZero", ExpenseAccnt4UnplDepBelowZero);
        key2ColumnNames.put("ExpenseAccount4OrdinaryDep", ExpenseAccount4OrdinaryDep);
        key2ColumnNames.put("ExpenseAccount4SpecialDep", ExpenseAccount4SpecialDep);
        key2ColumnNames.put("ExpenseAccount4UnplDep", ExpenseAccount4UnplDep);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads its column through value_Long, so every column here comes back as Long;
     * this class has no setters.
     */
    public Long getAccumlaDep4OrdDepAccountID() throws Throwable {
        return value_Long(AccumlaDep4OrdDepAccountID);
    }
    
    public Long getAccumlaDep4UnplDepAccountID() throws Throwable {
        return value_Long(AccumlaDep4UnplDepAccountID);
    }
    
    public Long getAccumladDep4SpeDepAccountID() throws Throwable {
        return value_Long(AccumladDep4SpeDepAccountID);
    }
    
    /**
     * Pairs with AccumladDep4SpeDepAccountID.
     */
    public Long getAccumlatedDepAccount4SpecDep() throws Throwable {
        return value_Long(AccumlatedDepAccount4SpecDep);
    }
    
    /**
     * Pairs with AccumlaDep4UnplDepAccountID.
     */
    public Long getAccumlatedDepAccount4UnplDep() throws Throwable {
        return value_Long(AccumlatedDepAccount4UnplDep);
    }
    
    /**
     * Pairs with AccumlaDep4OrdDepAccountID.
     */
    public Long getAccumulatDepAccnt4OrdinaryDep() throws Throwable {
        return value_Long(AccumulatDepAccnt4OrdinaryDep);
    }
    
    public Long getExpen4OrdDepBZeroAccountID() throws Throwable {
        return value_Long(Expen4OrdDepBZeroAccountID);
    }
    
    public Long getExpen4OrdinaryDepAccountID() throws Throwable {
        return value_Long(Expen4OrdinaryDepAccountID);
    }
    
    public Long getExpen4SpecDepZeroAccountID() throws Throwable {
        return value_Long(Expen4SpecDepZeroAccountID);
    }
    
    public Long getExpen4SpecialDepAccountID() throws Throwable {
        return value_Long(Expen4SpecialDepAccountID);
    }
    
    public Long getExpen4UnpDepBZeroAccountID() throws Throwable {
        return value_Long(Expen4UnpDepBZeroAccountID);
    }
    
    public Long getExpense4UnplDepAccountID() throws Throwable {
        return value_Long(Expense4UnplDepAccountID);
    }
    
    /**
     * Pairs with Expen4OrdDepBZeroAccountID; the BelowZero pairs are read from columns distinct
     * from the plain expense pairs.
     */
    public Long getExpenseAccnt4OrdDepBelowZero() throws Throwable {
        return value_Long(ExpenseAccnt4OrdDepBelowZero);
    }
    
    public Long getExpenseAccnt4SpecDepBelowZero() throws Throwable {
        return value_Long(ExpenseAccnt4SpecDepBelowZero);
    }
    
    public Long getExpenseAccnt4UnplDepBelowZero() throws Throwable {
        return value_Long(ExpenseAccnt4UnplDepBelowZero);
    }
    
    /**
     * Pairs with Expen4OrdinaryDepAccountID.
     */
    public Long getExpenseAccount4OrdinaryDep() throws Throwable {
        return value_Long(ExpenseAccount4OrdinaryDep);
    }
    
    public Long getExpenseAccount4SpecialDep() throws Throwable {
        return value_Long(ExpenseAccount4SpecialDep);
    }
    
    /**
     * Pairs with Expense4UnplDepAccountID, whose prefix is spelled Expense rather than Expen.
     */
    public Long getExpenseAccount4UnplDep() throws Throwable {
        return value_Long(ExpenseAccount4UnplDep);
    }
    
    /**
     * OID is the row identity that primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity is taken from OID, not from SOID.
        return getOID();
    }
    
    public static EGS_AMDeterminaAccountDepre_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call builds a fresh loader from the given context.
        return new EGS_AMDeterminaAccountDepre_Loader(context);
    }
}
