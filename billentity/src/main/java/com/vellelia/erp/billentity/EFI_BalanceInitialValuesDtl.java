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
 * EFI_BalanceInitialValuesDtl(EFI_BalanceInitialValuesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BalanceInitialValuesDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey.
     */
    public static final String EFI_BalanceInitialValuesDtl = "EFI_BalanceInitialValuesDtl";
    /**
     * The no-argument constructor sets no context, data or tableKey of its own.
     */
    protected EFI_BalanceInitialValuesDtl() {
        super();
    }
    
    /**
     * Constructor for rows owned by a bill; keeps the parent bill entity and the tableKey given by
     * the caller, which getTableEntitie passes through unchanged.
     */
    public EFI_BalanceInitialValuesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor without a bill entity; tableKey is fixed to
     * EFI_BalanceInitialValuesDtl.
     */
    public EFI_BalanceInitialValuesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BalanceInitialValuesDtl;
    }
    
    /**
     * Returns the bill entity set only by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names FI_BalanceInitialValues as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BalanceInitialValues.FI_BalanceInitialValues;
    }
    
    public static final String AccountID = "AccountID";
    public static final String AnalysisString = "AnalysisString";
    public static final String CountryAccountID = "CountryAccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String RecordType = "RecordType";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SecondLocalCurrencyMoney = "SecondLocalCurrencyMoney";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String ThirdLocalCurrencyMoney = "ThirdLocalCurrencyMoney";
    /**
     * Field key to column name map, each key mapping to an identical string; getColumnNameByKey
     * returns null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("AnalysisString", AnalysisString);
        key2ColumnNames.put("CountryAccountID", CountryAccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("SecondLocalCurrencyID", SecondLocalCurrencyID);
        key2ColumnNames.put("SecondLocalCurrencyMoney", SecondLocalCurrencyMoney);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("ThirdLocalCurrencyID", ThirdLocalCurrencyID);
        key2ColumnNames.put("ThirdLocalCurrencyMoney", ThirdLocalCurrencyMoney);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this for chaining; ID
     * columns such as AccountID, CountryAccountID and SpecialGLID take Long values.
     */
    public EFI_BalanceInitialValuesDtl setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setAnalysisString(String value) throws Throwable {
        valueByColumnName(AnalysisString, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setCountryAccountID(Long value) throws Throwable {
        valueByColumnName(CountryAccountID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction and RecordType are primitive ints, so they always receive a value and can't be
     * cleared to null through these setters.
     */
    public EFI_BalanceInitialValuesDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * The three local currency slots each pair an ID setter with a BigDecimal money setter;
     * nothing here links the two, so keeping each ID and its amount consistent is up to the
     * caller.
     */
    public EFI_BalanceInitialValuesDtl setFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyID, value);
        return this;
    }
    
    /**
     * The amount is handed to valueByColumnName as given; this method applies no scale or
     * rounding.
     */
    public EFI_BalanceInitialValuesDtl setFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * Money sits beside CurrencyID and the three local currency amounts; each one is set
     * separately, and none is derived from another here.
     */
    public EFI_BalanceInitialValuesDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * The OID is read as a Long; this entity exposes no OID setter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_BalanceInitialValuesDtl setRecordType(int value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setSecondLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyMoney, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setSpecialGLID(Long value) throws Throwable {
        valueByColumnName(SpecialGLID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setThirdLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyID, value);
        return this;
    }
    
    public EFI_BalanceInitialValuesDtl setThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * The primary ID is the OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over tableKey when the parent's document has that table, and a
     * list from EntityUtil.newSmallArrayList when it does not, so callers can iterate without a
     * null check.
     */
    public static List<EFI_BalanceInitialValuesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BalanceInitialValuesDtl> clz, final Map<Long, EFI_BalanceInitialValuesDtl> map) throws Throwable {
        List<EFI_BalanceInitialValuesDtl> result = null;

        // The document lookup uses the tableKey passed in, not the EFI_BalanceInitialValuesDtl
        // constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_BalanceInitialValuesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID; yields null when the table is missing or empty or when no row
     * matches.
     */
    public static EFI_BalanceInitialValuesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BalanceInitialValuesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Uses only the first matching index; e.g. bks = {0, 7} builds the entity on row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_BalanceInitialValuesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
