/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EFI_PaymentAdviceDtl(EFI_PaymentAdviceDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentAdviceDtl extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor and the static load both use it, load as the
     * table name to query and the constructor as the tableKey it stamps.
     */
    public static final String EFI_PaymentAdviceDtl = "EFI_PaymentAdviceDtl";
    protected EFI_PaymentAdviceDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data to a parent bill entity; getTableEntitie passes the index found
     * for oid, and tableKey comes from the caller so the parent document's table name is kept.
     */
    public EFI_PaymentAdviceDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view used by the static load: only tableKey is assigned, fixed to
     * EFI_PaymentAdviceDtl, and billEntity is not set by this constructor.
     */
    public EFI_PaymentAdviceDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentAdviceDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports FI_PaymentAdvice's key as the bill that owns this detail table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_PaymentAdvice.FI_PaymentAdvice;
    }
    
    /**
     * Column keys: each constant's value equals its name, so one string serves both as the key in
     * key2ColumnNames and as the column name handed to value_* and valueByColumnName.
     */
    public static final String ClearingCurrencyLeftMoney = "ClearingCurrencyLeftMoney";
    public static final String ClearingCurrencyMoney = "ClearingCurrencyMoney";
    public static final String ClearingMoney = "ClearingMoney";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DueDate = "DueDate";
    public static final String FirstDifference = "FirstDifference";
    public static final String FirstDifferenceMoney = "FirstDifferenceMoney";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String LeftMoney = "LeftMoney";
    public static final String Money = "Money";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String PartnerBusinessAreaID = "PartnerBusinessAreaID";
    public static final String PartnerProfitCenterID = "PartnerProfitCenterID";
    public static final String PartnerSegmentID = "PartnerSegmentID";
    public static final String PayingFirstLocalMoney = "PayingFirstLocalMoney";
    public static final String PayingSecondLocalMoney = "PayingSecondLocalMoney";
    public static final String PayingThirdLocalMoney = "PayingThirdLocalMoney";
    public static final String PayingVoucherDtlID = "PayingVoucherDtlID";
    public static final String PayingVoucherID = "PayingVoucherID";
    public static final String PaymentBlockReasonID = "PaymentBlockReasonID";
    public static final String PaymentBlockedID = "PaymentBlockedID";
    public static final String PaymentFirstLocalCryMoney = "PaymentFirstLocalCryMoney";
    public static final String PaymentSecondLocalCryMoney = "PaymentSecondLocalCryMoney";
    public static final String PaymentThirdLocalCryMoney = "PaymentThirdLocalCryMoney";
    public static final String PaymentVoucherDtlOID = "PaymentVoucherDtlOID";
    public static final String PaymentVoucherSOID = "PaymentVoucherSOID";
    public static final String PostingDate = "PostingDate";
    public static final String PostingKeyID = "PostingKeyID";
    public static final String SOID = "SOID";
    public static final String SecondDifference = "SecondDifference";
    public static final String SecondDifferenceMoney = "SecondDifferenceMoney";
    public static final String SelectField = "SelectField";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String ThirdDifference = "ThirdDifference";
    public static final String ThirdDifferenceMoney = "ThirdDifferenceMoney";
    public static final String VchDocumentNumber = "VchDocumentNumber";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Key-to-column lookup with identical keys and values; lookups are case-sensitive, so "Money"
     * maps to "Money" while "money" gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearingCurrencyLeftMoney", ClearingCurrencyLeftMoney);
        key2ColumnNames.put("ClearingCurrencyMoney", ClearingCurrencyMoney);
        key2ColumnNames.put("ClearingMoney", ClearingMoney);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DueDate", DueDate);
        key2ColumnNames.put("FirstDifference", FirstDifference);
        key2ColumnNames.put("FirstDifferenceMoney", FirstDifferenceMoney);
        key2ColumnNames.put("FirstExchangeRate", FirstExchangeRate);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("LeftMoney", LeftMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerBusinessAreaID", PartnerBusinessAreaID);
        key2ColumnNames.put("PartnerProfitCenterID", PartnerProfitCenterID);
        key2ColumnNames.put("PartnerSegmentID", PartnerSegmentID);
        key2ColumnNames.put("PayingFirstLocalMoney", PayingFirstLocalMoney);
        key2ColumnNames.put("PayingSecondLocalMoney", PayingSecondLocalMoney);
        key2ColumnNames.put("PayingThirdLocalMoney", PayingThirdLocalMoney);
        key2ColumnNames.put("PayingVoucherDtlID", PayingVoucherDtlID);
        key2ColumnNames.put("PayingVoucherID", PayingVoucherID);
        key2ColumnNames.put("PaymentBlockReasonID", PaymentBlockReasonID);
        key2ColumnNames.put("PaymentBlockedID", PaymentBlockedID);
        key2ColumnNames.put("PaymentFirstLocalCryMoney", PaymentFirstLocalCryMoney);
        key2ColumnNames.put("PaymentSecondLocalCryMoney", PaymentSecondLocalCryMoney);
        key2ColumnNames.put("PaymentThirdLocalCryMoney", PaymentThirdLocalCryMoney);
        key2ColumnNames.put("PaymentVoucherDtlOID", PaymentVoucherDtlOID);
        key2ColumnNames.put("PaymentVoucherSOID", PaymentVoucherSOID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PostingKeyID", PostingKeyID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SecondDifference", SecondDifference);
        key2ColumnNames.put("SecondDifferenceMoney", SecondDifferenceMoney);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("ThirdDifference", ThirdDifference);
        key2ColumnNames.put("ThirdDifferenceMoney", ThirdDifferenceMoney);
        key2ColumnNames.put("VchDocumentNumber", VchDocumentNumber);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * The argument is used as a key into key2ColumnNames; since keys equal values, every
     * registered name comes back unchanged, and an unregistered one returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money-type columns are read through value_BigDecimal and written as BigDecimal, so amounts
     * keep decimal scale rather than passing through double.
     */
    public BigDecimal getClearingCurrencyLeftMoney() throws Throwable {
        return value_BigDecimal(ClearingCurrencyLeftMoney);
    }
    
    /**
     * Each setter writes through valueByColumnName into the shared DataTable row and returns this,
     * so updates chain, e.g. dtl.setClearingMoney(a).setClearingCurrencyLeftMoney(b).
     */
    public EFI_PaymentAdviceDtl setClearingCurrencyLeftMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingCurrencyLeftMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setClearingCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingCurrencyMoney, value);
        return this;
    }
    
    /**
     * ClearingMoney and ClearingCurrencyMoney are separate columns; setting one does not change
     * the other.
     */
    public BigDecimal getClearingMoney() throws Throwable {
        return value_BigDecimal(ClearingMoney);
    }
    
    public EFI_PaymentAdviceDtl setClearingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingMoney, value);
        return this;
    }
    
    /**
     * Direction is read as a primitive int through value_Int; this class attaches no meaning to
     * its values.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public EFI_PaymentAdviceDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * Date columns here (DocumentDate, DueDate, PostingDate) are typed Long, so callers pass and
     * receive the numeric form rather than a date object.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EFI_PaymentAdviceDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setDueDate(Long value) throws Throwable {
        valueByColumnName(DueDate, value);
        return this;
    }
    
    /**
     * FirstDifference, SecondDifference and ThirdDifference each sit beside a matching
     * DifferenceMoney column; all six are BigDecimal, and this class derives none of them from
     * another.
     */
    public BigDecimal getFirstDifference() throws Throwable {
        return value_BigDecimal(FirstDifference);
    }
    
    public EFI_PaymentAdviceDtl setFirstDifference(BigDecimal value) throws Throwable {
        valueByColumnName(FirstDifference, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setFirstDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstDifferenceMoney, value);
        return this;
    }
    
    /**
     * FirstExchangeRate is stored as given; this setter does not recompute any money column from
     * it.
     */
    public EFI_PaymentAdviceDtl setFirstExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(FirstExchangeRate, value);
        return this;
    }
    
    /**
     * FirstLocalCryMoney and FirstLocalCurrencyMoney are distinct columns with different names and
     * are written independently.
     */
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    public EFI_PaymentAdviceDtl setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * ID-typed columns such as currency, partner areas, posting key, special GL and voucher type
     * are Longs written as given; a null argument is passed to valueByColumnName unchanged.
     */
    public EFI_PaymentAdviceDtl setFirstLocalCurrencyID(Long value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setLeftMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LeftMoney, value);
        return this;
    }
    
    /**
     * Money and LeftMoney are written by separate setters, so a caller that changes one must set
     * the other itself if both are to move together.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_PaymentAdviceDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Notes and VchDocumentNumber are the two String-typed columns in this class.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EFI_PaymentAdviceDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * OID is read through value_Long and is the value primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_PaymentAdviceDtl setPartnerBusinessAreaID(Long value) throws Throwable {
        valueByColumnName(PartnerBusinessAreaID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPartnerProfitCenterID(Long value) throws Throwable {
        valueByColumnName(PartnerProfitCenterID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPartnerSegmentID(Long value) throws Throwable {
        valueByColumnName(PartnerSegmentID, value);
        return this;
    }
    
    /**
     * PayingFirstLocalMoney, PayingSecondLocalMoney and PayingThirdLocalMoney are three parallel
     * BigDecimal columns, each with its own getter and setter and no link between them here.
     */
    public BigDecimal getPayingFirstLocalMoney() throws Throwable {
        return value_BigDecimal(PayingFirstLocalMoney);
    }
    
    public EFI_PaymentAdviceDtl setPayingFirstLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PayingFirstLocalMoney, value);
        return this;
    }
    
    public BigDecimal getPayingSecondLocalMoney() throws Throwable {
        return value_BigDecimal(PayingSecondLocalMoney);
    }
    
    public EFI_PaymentAdviceDtl setPayingSecondLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PayingSecondLocalMoney, value);
        return this;
    }
    
    public BigDecimal getPayingThirdLocalMoney() throws Throwable {
        return value_BigDecimal(PayingThirdLocalMoney);
    }
    
    public EFI_PaymentAdviceDtl setPayingThirdLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PayingThirdLocalMoney, value);
        return this;
    }
    
    /**
     * PayingVoucherDtlID and PayingVoucherID are Long references written separately; nothing here
     * checks that the detail ID belongs to the voucher ID.
     */
    public Long getPayingVoucherDtlID() throws Throwable {
        return value_Long(PayingVoucherDtlID);
    }
    
    public EFI_PaymentAdviceDtl setPayingVoucherDtlID(Long value) throws Throwable {
        valueByColumnName(PayingVoucherDtlID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPayingVoucherID(Long value) throws Throwable {
        valueByColumnName(PayingVoucherID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPaymentBlockReasonID(Long value) throws Throwable {
        valueByColumnName(PaymentBlockReasonID, value);
        return this;
    }
    
    /**
     * PaymentBlockedID and PaymentBlockReasonID are separate Long columns; setting one leaves the
     * other as it was.
     */
    public Long getPaymentBlockedID() throws Throwable {
        return value_Long(PaymentBlockedID);
    }
    
    public EFI_PaymentAdviceDtl setPaymentBlockedID(Long value) throws Throwable {
        valueByColumnName(PaymentBlockedID, value);
        return this;
    }
    
    /**
     * PaymentFirstLocalCryMoney, PaymentSecondLocalCryMoney and PaymentThirdLocalCryMoney form a
     * second parallel triple of BigDecimal columns, kept apart from the Paying...LocalMoney
     * triple.
     */
    public BigDecimal getPaymentFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(PaymentFirstLocalCryMoney);
    }
    
    public EFI_PaymentAdviceDtl setPaymentFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentFirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getPaymentSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(PaymentSecondLocalCryMoney);
    }
    
    public EFI_PaymentAdviceDtl setPaymentSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentSecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getPaymentThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(PaymentThirdLocalCryMoney);
    }
    
    public EFI_PaymentAdviceDtl setPaymentThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentThirdLocalCryMoney, value);
        return this;
    }
    
    /**
     * PaymentVoucherDtlOID and PaymentVoucherSOID are Long columns read and written as plain
     * values; no lookup of the referenced rows happens here.
     */
    public Long getPaymentVoucherDtlOID() throws Throwable {
        return value_Long(PaymentVoucherDtlOID);
    }
    
    public EFI_PaymentAdviceDtl setPaymentVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(PaymentVoucherDtlOID, value);
        return this;
    }
    
    public Long getPaymentVoucherSOID() throws Throwable {
        return value_Long(PaymentVoucherSOID);
    }
    
    public EFI_PaymentAdviceDtl setPaymentVoucherSOID(Long value) throws Throwable {
        valueByColumnName(PaymentVoucherSOID, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setPostingKeyID(Long value) throws Throwable {
        valueByColumnName(PostingKeyID, value);
        return this;
    }
    
    /**
     * SecondDifference follows the same pattern as FirstDifference: a BigDecimal with its own
     * getter and setter.
     */
    public BigDecimal getSecondDifference() throws Throwable {
        return value_BigDecimal(SecondDifference);
    }
    
    public EFI_PaymentAdviceDtl setSecondDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SecondDifference, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setSecondDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondDifferenceMoney, value);
        return this;
    }
    
    /**
     * SelectField is read as a primitive int through value_Int.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public EFI_PaymentAdviceDtl setSpecialGLID(Long value) throws Throwable {
        valueByColumnName(SpecialGLID, value);
        return this;
    }
    
    /**
     * ThirdDifference completes the difference triple and is stored independently of
     * ThirdDifferenceMoney.
     */
    public BigDecimal getThirdDifference() throws Throwable {
        return value_BigDecimal(ThirdDifference);
    }
    
    public EFI_PaymentAdviceDtl setThirdDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdDifference, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setThirdDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdDifferenceMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setVchDocumentNumber(String value) throws Throwable {
        valueByColumnName(VchDocumentNumber, value);
        return this;
    }
    
    public EFI_PaymentAdviceDtl setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column, the same value getOID returns.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to the given context, so no loader state is shared
     * between calls.
     */
    public static EFI_PaymentAdviceDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentAdviceDtl_Loader(context);
    }
    
    /**
     * Fetches this table by primary key through EntityContext; when the result is null or empty,
     * it reports a not-null error with the key. Otherwise it wraps row 0 and takes the OID from
     * primaryValue, without reading it back from the row.
     */
    public static EFI_PaymentAdviceDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentAdviceDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentAdviceDtl.class, primaryValue);
        }
        return new EFI_PaymentAdviceDtl(context, data, primaryValue, 0);
    }

    /**
     * Gives an EntityArrayList over the parent document's table under tableKey when that table
     * exists, and otherwise a new small list from EntityUtil instead of null; clz and map are
     * handed to the list unchanged.
     */
    public static List<EFI_PaymentAdviceDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PaymentAdviceDtl> clz, final Map<Long, EFI_PaymentAdviceDtl> map) throws Throwable {
        List<EFI_PaymentAdviceDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PaymentAdviceDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table and returns null when the table is absent or
     * empty or no row matches; if fastFilter returns several indexes, only the first is wrapped,
     * e.g. {1, 3} gives row 1.
     */
    public static EFI_PaymentAdviceDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PaymentAdviceDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFI_PaymentAdviceDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
