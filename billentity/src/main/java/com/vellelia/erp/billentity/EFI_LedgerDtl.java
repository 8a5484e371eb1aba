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
 * EFI_LedgerDtl(EFI_LedgerDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerDtl extends AbstractTableEntity {
    /**
     * Table name of this entity. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EFI_LedgerDtl = "EFI_LedgerDtl";
    protected EFI_LedgerDtl() {
        super();
    }
    
    /**
     * Wraps one ledger detail row inside a bill. It keeps the owning bill and the caller's table
     * key, so getBillEntity returns that bill.
     */
    public EFI_LedgerDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a ledger detail row without setting an owning bill; the table key becomes this class's
     * own table name.
     */
    public EFI_LedgerDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_LedgerDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties these detail rows to the bill key constant of FI_Ledger.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_Ledger.FI_Ledger;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * Keys from here through FirstValuation form the first of three parallel groups. The Second
     * and Third groups below use the same eight suffixes: CurrencyID, CurrencyType,
     * ExchRateDateType, ExchRateTypeID, ExchangeRateTypeID, SourceCurrencyType,
     * TranslationDateType and Valuation.
     */
    public static final String FirstCurrencyID = "FirstCurrencyID";
    public static final String FirstCurrencyType = "FirstCurrencyType";
    public static final String FirstExchRateDateType = "FirstExchRateDateType";
    public static final String FirstExchRateTypeID = "FirstExchRateTypeID";
    /**
     * FirstExchRateTypeID and FirstExchangeRateTypeID are two separate keys, each with its own
     * getter and setter. Code must use the one it means. The Second and Third groups have the same
     * pair.
     */
    public static final String FirstExchangeRateTypeID = "FirstExchangeRateTypeID";
    public static final String FirstSourceCurrencyType = "FirstSourceCurrencyType";
    public static final String FirstTranslationDateType = "FirstTranslationDateType";
    public static final String FirstValuation = "FirstValuation";
    public static final String OID = "OID";
    public static final String PostPeriodTypeID = "PostPeriodTypeID";
    /**
     * SOID has a key in the map but no accessor in this class.
     */
    public static final String SOID = "SOID";
    public static final String SecondCurrencyID = "SecondCurrencyID";
    public static final String SecondCurrencyType = "SecondCurrencyType";
    public static final String SecondExchRateDateType = "SecondExchRateDateType";
    public static final String SecondExchRateTypeID = "SecondExchRateTypeID";
    public static final String SecondExchangeRateTypeID = "SecondExchangeRateTypeID";
    public static final String SecondSourceCurrencyType = "SecondSourceCurrencyType";
    public static final String SecondTranslationDateType = "SecondTranslationDateType";
    public static final String SecondValuation = "SecondValuation";
    public static final String Sequence = "Sequence";
    public static final String ThirdCurrencyID = "ThirdCurrencyID";
    public static final String ThirdCurrencyType = "ThirdCurrencyType";
    public static final String ThirdExchRateDateType = "ThirdExchRateDateType";
    public static final String ThirdExchRateTypeID = "ThirdExchRateTypeID";
    public static final String ThirdExchangeRateTypeID = "ThirdExchangeRateTypeID";
    public static final String ThirdSourceCurrencyType = "ThirdSourceCurrencyType";
    public static final String ThirdTranslationDateType = "ThirdTranslationDateType";
    public static final String ThirdValuation = "ThirdValuation";
    /**
     * Holds 29 entries: CompanyCodeID, OID, PostPeriodTypeID, SOID and Sequence, plus eight keys
     * for each of the three groups. Each key maps to the identical string, and getColumnNameByKey
     * gives null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FirstCurrencyID", FirstCurrencyID);
        key2ColumnNames.put("FirstCurrencyType", FirstCurrencyType);
        key2ColumnNames.put("FirstExchRateDateType", FirstExchRateDateType);
        key2ColumnNames.put("FirstExchRateTypeID", FirstExchRateTypeID);
        key2ColumnNames.put("FirstExchangeRateTypeID", FirstExchangeRateTypeID);
        key2ColumnNames.put("FirstSourceCurrencyType", FirstSourceCurrencyType);
        key2ColumnNames.put("FirstTranslationDateType", FirstTranslationDateType);
        key2ColumnNames.put("FirstValuation", FirstValuation);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostPeriodTypeID", PostPeriodTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SecondCurrencyID", SecondCurrencyID);
        key2ColumnNames.put("SecondCurrencyType", SecondCurrencyType);
        key2ColumnNames.put("SecondExchRateDateType", SecondExchRateDateType);
        key2ColumnNames.put("SecondExchRateTypeID", SecondExchRateTypeID);
        key2ColumnNames.put("SecondExchangeRateTypeID", SecondExchangeRateTypeID);
        key2ColumnNames.put("SecondSourceCurrencyType", SecondSourceCurrencyType);
        key2ColumnNames.put("SecondTranslationDateType", SecondTranslationDateType);
        key2ColumnNames.put("SecondValuation", SecondValuation);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ThirdCurrencyID", ThirdCurrencyID);
        key2ColumnNames.put("ThirdCurrencyType", ThirdCurrencyType);
        key2ColumnNames.put("ThirdExchRateDateType", ThirdExchRateDateType);
        key2ColumnNames.put("ThirdExchRateTypeID", ThirdExchRateTypeID);
        key2ColumnNames.put("ThirdExchangeRateTypeID", ThirdExchangeRateTypeID);
        key2ColumnNames.put("ThirdSourceCurrencyType", ThirdSourceCurrencyType);
        key2ColumnNames.put("ThirdTranslationDateType", ThirdTranslationDateType);
        key2ColumnNames.put("ThirdValuation", ThirdValuation);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Company code reference, read as a Long ID through the inherited accessor.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Setters write by column name and return this, so calls chain, for example
     * dtl.setCompanyCodeID(cc).setFirstCurrencyID(cur).setFirstCurrencyType(t).
     */
    public EFI_LedgerDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getFirstCurrencyID() throws Throwable {
        return value_Long(FirstCurrencyID);
    }
    
    public EFI_LedgerDtl setFirstCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstCurrencyID, value);
        return this;
    }
    
    /**
     * CurrencyType, ExchRateDateType, SourceCurrencyType, TranslationDateType and Valuation
     * columns are read as plain ints in all three groups. No meaning or range is given to those
     * numbers here.
     */
    public int getFirstCurrencyType() throws Throwable {
        return value_Int(FirstCurrencyType);
    }
    
    public EFI_LedgerDtl setFirstCurrencyType(int value) throws Throwable {
        valueByColumnName(FirstCurrencyType, value);
        return this;
    }
    
    /**
     * FirstExchRateDateType is the only column of the first group with a getter but no setter.
     */
    public int getFirstExchRateDateType() throws Throwable {
        return value_Int(FirstExchRateDateType);
    }
    
    public Long getFirstExchRateTypeID() throws Throwable {
        return value_Long(FirstExchRateTypeID);
    }
    
    public EFI_LedgerDtl setFirstExchRateTypeID(Long value) throws Throwable {
        valueByColumnName(FirstExchRateTypeID, value);
        return this;
    }
    
    public Long getFirstExchangeRateTypeID() throws Throwable {
        return value_Long(FirstExchangeRateTypeID);
    }
    
    public EFI_LedgerDtl setFirstExchangeRateTypeID(Long value) throws Throwable {
        valueByColumnName(FirstExchangeRateTypeID, value);
        return this;
    }
    
    public int getFirstSourceCurrencyType() throws Throwable {
        return value_Int(FirstSourceCurrencyType);
    }
    
    public EFI_LedgerDtl setFirstSourceCurrencyType(int value) throws Throwable {
        valueByColumnName(FirstSourceCurrencyType, value);
        return this;
    }
    
    public int getFirstTranslationDateType() throws Throwable {
        return value_Int(FirstTranslationDateType);
    }
    
    public EFI_LedgerDtl setFirstTranslationDateType(int value) throws Throwable {
        valueByColumnName(FirstTranslationDateType, value);
        return this;
    }
    
    public int getFirstValuation() throws Throwable {
        return value_Int(FirstValuation);
    }
    
    /**
     * Writes the given int unchecked, like every setter in this class.
     */
    public EFI_LedgerDtl setFirstValuation(int value) throws Throwable {
        valueByColumnName(FirstValuation, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PostPeriodTypeID can only be read here, and OID, above, likewise has no setter.
     */
    public Long getPostPeriodTypeID() throws Throwable {
        return value_Long(PostPeriodTypeID);
    }
    
    public Long getSecondCurrencyID() throws Throwable {
        return value_Long(SecondCurrencyID);
    }
    
    /**
     * SecondCurrencyID is the only column of the second group with a setter. The other seven
     * Second columns are read-only in this class.
     */
    public EFI_LedgerDtl setSecondCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondCurrencyID, value);
        return this;
    }
    
    public int getSecondCurrencyType() throws Throwable {
        return value_Int(SecondCurrencyType);
    }
    
    public int getSecondExchRateDateType() throws Throwable {
        return value_Int(SecondExchRateDateType);
    }
    
    public Long getSecondExchRateTypeID() throws Throwable {
        return value_Long(SecondExchRateTypeID);
    }
    
    public Long getSecondExchangeRateTypeID() throws Throwable {
        return value_Long(SecondExchangeRateTypeID);
    }
    
    public int getSecondSourceCurrencyType() throws Throwable {
        return value_Int(SecondSourceCurrencyType);
    }
    
    public int getSecondTranslationDateType() throws Throwable {
        return value_Int(SecondTranslationDateType);
    }
    
    public int getSecondValuation() throws Throwable {
        return value_Int(SecondValuation);
    }
    
    /**
     * Sequence is write-only here: it has a setter but no getter.
     */
    public EFI_LedgerDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getThirdCurrencyID() throws Throwable {
        return value_Long(ThirdCurrencyID);
    }
    
    /**
     * As in the second group, ThirdCurrencyID is the only Third column that can be set. The other
     * seven are read-only.
     */
    public EFI_LedgerDtl setThirdCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdCurrencyID, value);
        return this;
    }
    
    public int getThirdCurrencyType() throws Throwable {
        return value_Int(ThirdCurrencyType);
    }
    
    public int getThirdExchRateDateType() throws Throwable {
        return value_Int(ThirdExchRateDateType);
    }
    
    public Long getThirdExchRateTypeID() throws Throwable {
        return value_Long(ThirdExchRateTypeID);
    }
    
    public Long getThirdExchangeRateTypeID() throws Throwable {
        return value_Long(ThirdExchangeRateTypeID);
    }
    
    public int getThirdSourceCurrencyType() throws Throwable {
        return value_Int(ThirdSourceCurrencyType);
    }
    
    public int getThirdTranslationDateType() throws Throwable {
        return value_Int(ThirdTranslationDateType);
    }
    
    public int getThirdValuation() throws Throwable {
        return value_Int(ThirdValuation);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a new EFI_LedgerDtl_Loader for filtered lookups, one per call.
     */
    public static EFI_LedgerDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_LedgerDtl_Loader(context);
    }
    /**
     * Gives a list bound to the parent document's table named tableKey when that table exists,
     * passing clz and map to EntityArrayList unchanged. Otherwise it gives a list from
     * EntityUtil.newSmallArrayList that is not tied to any table.
     */
    public static List<EFI_LedgerDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_LedgerDtl> clz, final Map<Long, EFI_LedgerDtl> map) throws Throwable {
        List<EFI_LedgerDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_LedgerDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the detail row with the given OID in the parent document's table. It returns null when
     * the table is missing or empty or fastFilter finds no match. With several matches only the
     * first index is used, so [2, 5] gives an entity on row 2.
     */
    public static EFI_LedgerDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_LedgerDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_LedgerDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
