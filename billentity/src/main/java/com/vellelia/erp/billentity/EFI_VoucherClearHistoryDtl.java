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
 * EFI_VoucherClearHistoryDtl(EFI_VoucherClearHistoryDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherClearHistoryDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it as tableKey, so every row
     * built that way reports this key.
     */
    public static final String EFI_VoucherClearHistoryDtl = "EFI_VoucherClearHistoryDtl";
    /**
     * This protected form binds no context, table or row, and assigns neither billEntity nor
     * tableKey, so the getters have no row to read until the base class state is filled in some
     * other way.
     */
    protected EFI_VoucherClearHistoryDtl() {
        super();
    }
    
    /**
     * Row of a table that belongs to a parent bill. data must be that table and rowIndex a valid
     * index into it. tableKey is stored as given, so the same class can wrap a table registered
     * under a different key.
     */
    public EFI_VoucherClearHistoryDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row read without a parent bill. billEntity is not assigned here, and tableKey falls back to
     * the class constant EFI_VoucherClearHistoryDtl.
     */
    public EFI_VoucherClearHistoryDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherClearHistoryDtl;
    }
    
    /**
     * Returns the parent given to the six-argument constructor. For rows built with the
     * four-argument form, it returns whatever the base class holds, because that constructor never
     * assigns the field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the bill whose key is
     * FI_VoucherClearHistory.FI_VoucherClearHistory.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VoucherClearHistory.FI_VoucherClearHistory;
    }
    
    /**
     * Each column-key constant's value equals its own name. The same string serves as the map key,
     * the column read by the getters and the column written by the setters.
     */
    public static final String AccountID = "AccountID";
    public static final String ClearHistoryStatus = "ClearHistoryStatus";
    public static final String ClearingBillDtlID = "ClearingBillDtlID";
    public static final String ClearingCurrencyMoney = "ClearingCurrencyMoney";
    public static final String ClearingDtlOID = "ClearingDtlOID";
    public static final String ClearingEntryBillDtlID = "ClearingEntryBillDtlID";
    public static final String ClearingEntryDtlOID = "ClearingEntryDtlOID";
    public static final String ClearingFirstLocalCryMoney = "ClearingFirstLocalCryMoney";
    public static final String ClearingLocalMoney1 = "ClearingLocalMoney1";
    public static final String ClearingLocalMoney2 = "ClearingLocalMoney2";
    public static final String ClearingLocalMoney3 = "ClearingLocalMoney3";
    public static final String ClearingMoney = "ClearingMoney";
    public static final String ClearingSecondLocalCryMoney = "ClearingSecondLocalCryMoney";
    public static final String ClearingThirdLocalCryMoney = "ClearingThirdLocalCryMoney";
    public static final String ClearingType = "ClearingType";
    public static final String ClearingVoucherID = "ClearingVoucherID";
    public static final String ClearingVoucherSOID = "ClearingVoucherSOID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Difference = "Difference";
    public static final String DifferenceMoney = "DifferenceMoney";
    public static final String Direction = "Direction";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalDifference = "FirstLocalDifference";
    public static final String FirstLocalDifferenceMoney = "FirstLocalDifferenceMoney";
    public static final String FirstLocalMoney = "FirstLocalMoney";
    public static final String FirstRateDifference = "FirstRateDifference";
    public static final String FirstRateDifferenceMoney = "FirstRateDifferenceMoney";
    public static final String IsUpdateLeftMoney = "IsUpdateLeftMoney";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String RemainFirstLocalCryMoney = "RemainFirstLocalCryMoney";
    public static final String RemainLocalMoney1 = "RemainLocalMoney1";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalDifference = "SecondLocalDifference";
    public static final String SecondLocalDifferenceMoney = "SecondLocalDifferenceMoney";
    public static final String SecondLocalMoney = "SecondLocalMoney";
    public static final String SecondRateDifference = "SecondRateDifference";
    public static final String SecondRateDifferenceMoney = "SecondRateDifferenceMoney";
    public static final String SrcClearingFirstLocalCryMoney = "SrcClearingFirstLocalCryMoney";
    public static final String SrcClearingLocalMoney1 = "SrcClearingLocalMoney1";
    public static final String SrcClearingLocalMoney2 = "SrcClearingLocalMoney2";
    public static final String SrcClearingLocalMoney3 = "SrcClearingLocalMoney3";
    public static final String SrcClearingMoney = "SrcClearingMoney";
    public static final String SrcClearingSecondLocalCryMoney = "SrcClearingSecondLocalCryMoney";
    public static final String SrcClearingThirdLocalCryMoney = "SrcClearingThirdLocalCryMoney";
    public static final String SrcEntryBillDtlID = "SrcEntryBillDtlID";
    public static final String SrcEntryDtlOID = "SrcEntryDtlOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalDifference = "ThirdLocalDifference";
    public static final String ThirdLocalDifferenceMoney = "ThirdLocalDifferenceMoney";
    public static final String ThirdLocalMoney = "ThirdLocalMoney";
    public static final String ThirdRateDifference = "ThirdRateDifference";
    public static final String ThirdRateDifferenceMoney = "ThirdRateDifferenceMoney";
    /**
     * The static block below fills this map once with 56 entries, one per column constant, each
     * mapping a key to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("ClearHistoryStatus", ClearHistoryStatus);
        key2ColumnNames.put("ClearingBillDtlID", ClearingBillDtlID);
        key2ColumnNames.put("ClearingCurrencyMoney", ClearingCurrencyMoney);
        key2ColumnNames.put("ClearingDtlOID", ClearingDtlOID);
        key2ColumnNames.put("ClearingEntryBillDtlID", ClearingEntryBillDtlID);
        key2ColumnNames.put("ClearingEntryDtlOID", ClearingEntryDtlOID);
        key2ColumnNames.put("ClearingFirstLocalCryMoney", ClearingFirstLocalCryMoney);
        key2ColumnNames.put("ClearingLocalMoney1", ClearingLocalMoney1);
        key2ColumnNames.put("ClearingLocalMoney2", ClearingLocalMoney2);
        key2ColumnNames.put("ClearingLocalMoney3", ClearingLocalMoney3);
        key2ColumnNames.put("ClearingMoney", ClearingMoney);
        key2ColumnNames.put("ClearingSecondLocalCryMoney", ClearingSecondLocalCryMoney);
        key2ColumnNames.put("ClearingThirdLocalCryMoney", ClearingThirdLocalCryMoney);
        key2ColumnNames.put("ClearingType", ClearingType);
        key2ColumnNames.put("ClearingVoucherID", ClearingVoucherID);
        key2ColumnNames.put("ClearingVoucherSOID", ClearingVoucherSOID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Difference", Difference);
        key2ColumnNames.put("DifferenceMoney", DifferenceMoney);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalDifference", FirstLocalDifference);
        key2ColumnNames.put("FirstLocalDifferenceMoney", FirstLocalDifferenceMoney);
        key2ColumnNames.put("FirstLocalMoney", FirstLocalMoney);
        key2ColumnNames.put("FirstRateDifference", FirstRateDifference);
        key2ColumnNames.put("FirstRateDifferenceMoney", FirstRateDifferenceMoney);
        key2ColumnNames.put("IsUpdateLeftMoney", IsUpdateLeftMoney);
        key2ColumnNames.put("ItemCurrencyID", ItemCurrencyID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RemainFirstLocalCryMoney", RemainFirstLocalCryMoney);
        key2ColumnNames.put("RemainLocalMoney1", RemainLocalMoney1);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalDifference", SecondLocalDifference);
        key2ColumnNames.put("SecondLocalDifferenceMoney", SecondLocalDifferenceMoney);
        key2ColumnNames.put("SecondLocalMoney", SecondLocalMoney);
        key2ColumnNames.put("SecondRateDifference", SecondRateDifference);
        key2ColumnNames.put("SecondRateDifferenceMoney", SecondRateDifferenceMoney);
        key2ColumnNames.put("SrcClearingFirstLocalCryMoney", SrcClearingFirstLocalCryMoney);
        key2ColumnNames.put("SrcClearingLocalMoney1", SrcClearingLocalMoney1);
        key2ColumnNames.put("SrcClearingLocalMoney2", SrcClearingLocalMoney2);
        key2ColumnNames.put("SrcClearingLocalMoney3", SrcClearingLocalMoney3);
        key2ColumnNames.put("SrcClearingMoney", SrcClearingMoney);
        key2ColumnNames.put("SrcClearingSecondLocalCryMoney", SrcClearingSecondLocalCryMoney);
        key2ColumnNames.put("SrcClearingThirdLocalCryMoney", SrcClearingThirdLocalCryMoney);
        key2ColumnNames.put("SrcEntryBillDtlID", SrcEntryBillDtlID);
        key2ColumnNames.put("SrcEntryDtlOID", SrcEntryDtlOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalDifference", ThirdLocalDifference);
        key2ColumnNames.put("ThirdLocalDifferenceMoney", ThirdLocalDifferenceMoney);
        key2ColumnNames.put("ThirdLocalMoney", ThirdLocalMoney);
        key2ColumnNames.put("ThirdRateDifference", ThirdRateDifference);
        key2ColumnNames.put("ThirdRateDifferenceMoney", ThirdRateDifferenceMoney);
    }

    /**
     * Plain HashMap lookup. A key that is not in key2ColumnNames returns null rather than
     * throwing.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AccountID can only be read: the class declares a getter and no setter. ID columns are read
     * as boxed Long through value_Long.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    /**
     * Read as a primitive int through value_Int, as are ClearingType, Direction and
     * IsUpdateLeftMoney below.
     */
    public int getClearHistoryStatus() throws Throwable {
        return value_Int(ClearHistoryStatus);
    }
    
    /**
     * Every setter writes through valueByColumnName into the same row the getters read, then
     * returns this. This lets several columns be set in one chain, for example
     * setClearingType(t).setClearHistoryStatus(s).
     */
    public EFI_VoucherClearHistoryDtl setClearHistoryStatus(int value) throws Throwable {
        valueByColumnName(ClearHistoryStatus, value);
        return this;
    }
    
    public Long getClearingBillDtlID() throws Throwable {
        return value_Long(ClearingBillDtlID);
    }
    
    /**
     * Long setters take a boxed value, so null can be passed. What is stored for null is decided
     * by valueByColumnName, not by this class.
     */
    public EFI_VoucherClearHistoryDtl setClearingBillDtlID(Long value) throws Throwable {
        valueByColumnName(ClearingBillDtlID, value);
        return this;
    }
    
    /**
     * Money columns are read and written as BigDecimal exactly as given. This class applies no
     * scale, rounding or sign change.
     */
    public BigDecimal getClearingCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearingCurrencyMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingCurrencyMoney, value);
        return this;
    }
    
    /**
     * ClearingDtlOID, ClearingBillDtlID, ClearingEntryDtlOID and ClearingEntryBillDtlID are four
     * separate columns. Setting one leaves the other three unchanged.
     */
    public Long getClearingDtlOID() throws Throwable {
        return value_Long(ClearingDtlOID);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingDtlOID(Long value) throws Throwable {
        valueByColumnName(ClearingDtlOID, value);
        return this;
    }
    
    public Long getClearingEntryBillDtlID() throws Throwable {
        return value_Long(ClearingEntryBillDtlID);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingEntryBillDtlID(Long value) throws Throwable {
        valueByColumnName(ClearingEntryBillDtlID, value);
        return this;
    }
    
    public Long getClearingEntryDtlOID() throws Throwable {
        return value_Long(ClearingEntryDtlOID);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingEntryDtlOID(Long value) throws Throwable {
        valueByColumnName(ClearingEntryDtlOID, value);
        return this;
    }
    
    /**
     * Only a setter is declared for ClearingFirstLocalCryMoney. The same holds for the Second and
     * Third variants below, so this class offers no typed getter to read them back.
     */
    public EFI_VoucherClearHistoryDtl setClearingFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingFirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * ClearingLocalMoney1, 2 and 3 are independent columns, each with its own getter and setter.
     * Writing one does not recompute the others.
     */
    public BigDecimal getClearingLocalMoney1() throws Throwable {
        return value_BigDecimal(ClearingLocalMoney1);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingLocalMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingLocalMoney1, value);
        return this;
    }
    
    public BigDecimal getClearingLocalMoney2() throws Throwable {
        return value_BigDecimal(ClearingLocalMoney2);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingLocalMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingLocalMoney2, value);
        return this;
    }
    
    public BigDecimal getClearingLocalMoney3() throws Throwable {
        return value_BigDecimal(ClearingLocalMoney3);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingLocalMoney3(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingLocalMoney3, value);
        return this;
    }
    
    /**
     * ClearingMoney and ClearingCurrencyMoney are separate columns. Setting one leaves the other
     * as it was.
     */
    public BigDecimal getClearingMoney() throws Throwable {
        return value_BigDecimal(ClearingMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingMoney, value);
        return this;
    }
    
    /**
     * Write-only in this class, like ClearingFirstLocalCryMoney above.
     */
    public EFI_VoucherClearHistoryDtl setClearingSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingSecondLocalCryMoney, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setClearingThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearingThirdLocalCryMoney, value);
        return this;
    }
    
    /**
     * ClearingType can be both read and written as an int, and the value is passed through
     * unchecked.
     */
    public int getClearingType() throws Throwable {
        return value_Int(ClearingType);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingType(int value) throws Throwable {
        valueByColumnName(ClearingType, value);
        return this;
    }
    
    /**
     * ClearingVoucherID and ClearingVoucherSOID are two separate Long columns, each with a getter
     * and a setter.
     */
    public Long getClearingVoucherID() throws Throwable {
        return value_Long(ClearingVoucherID);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingVoucherID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherID, value);
        return this;
    }
    
    public Long getClearingVoucherSOID() throws Throwable {
        return value_Long(ClearingVoucherSOID);
    }
    
    public EFI_VoucherClearHistoryDtl setClearingVoucherSOID(Long value) throws Throwable {
        valueByColumnName(ClearingVoucherSOID, value);
        return this;
    }
    
    /**
     * CurrencyID has only a setter here. ItemCurrencyID further down is a different column and has
     * both a getter and a setter.
     */
    public EFI_VoucherClearHistoryDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Difference and DifferenceMoney are write-only in this class, with no getters declared.
     */
    public EFI_VoucherClearHistoryDtl setDifference(BigDecimal value) throws Throwable {
        valueByColumnName(Difference, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DifferenceMoney, value);
        return this;
    }
    
    /**
     * Direction can only be read: there is a getter and no setter. It comes back as an int from
     * value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * FirstLocalCryMoney has both a getter and a setter, unlike ClearingFirstLocalCryMoney, which
     * can only be written.
     */
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * FirstLocalDifference and FirstLocalDifferenceMoney have setters only. The Second and Third
     * groups below follow the same pattern.
     */
    public EFI_VoucherClearHistoryDtl setFirstLocalDifference(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalDifference, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setFirstLocalDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalDifferenceMoney, value);
        return this;
    }
    
    public BigDecimal getFirstLocalMoney() throws Throwable {
        return value_BigDecimal(FirstLocalMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setFirstLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalMoney, value);
        return this;
    }
    
    /**
     * FirstRateDifference and FirstRateDifferenceMoney have both getters and setters, unlike the
     * FirstLocalDifference pair above.
     */
    public BigDecimal getFirstRateDifference() throws Throwable {
        return value_BigDecimal(FirstRateDifference);
    }
    
    public EFI_VoucherClearHistoryDtl setFirstRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(FirstRateDifference, value);
        return this;
    }
    
    public BigDecimal getFirstRateDifferenceMoney() throws Throwable {
        return value_BigDecimal(FirstRateDifferenceMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setFirstRateDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstRateDifferenceMoney, value);
        return this;
    }
    
    /**
     * IsUpdateLeftMoney is stored as an int. The setter accepts any int value and passes it
     * through unchecked.
     */
    public int getIsUpdateLeftMoney() throws Throwable {
        return value_Int(IsUpdateLeftMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setIsUpdateLeftMoney(int value) throws Throwable {
        valueByColumnName(IsUpdateLeftMoney, value);
        return this;
    }
    
    public Long getItemCurrencyID() throws Throwable {
        return value_Long(ItemCurrencyID);
    }
    
    public EFI_VoucherClearHistoryDtl setItemCurrencyID(Long value) throws Throwable {
        valueByColumnName(ItemCurrencyID, value);
        return this;
    }
    
    /**
     * Money can be both read and written. It is a separate column from ClearingMoney and
     * SrcClearingMoney.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_VoucherClearHistoryDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Reads the OID column of this row. primaryID returns this same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RemainFirstLocalCryMoney and RemainLocalMoney1 are write-only here, with no getters
     * declared.
     */
    public EFI_VoucherClearHistoryDtl setRemainFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RemainFirstLocalCryMoney, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setRemainLocalMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(RemainLocalMoney1, value);
        return this;
    }
    
    /**
     * The Second group (LocalCryMoney, LocalDifference pair, LocalMoney, RateDifference pair)
     * mirrors the First group column for column, including which columns have getters.
     */
    public BigDecimal getSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCryMoney, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setSecondLocalDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalDifference, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setSecondLocalDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalDifferenceMoney, value);
        return this;
    }
    
    public BigDecimal getSecondLocalMoney() throws Throwable {
        return value_BigDecimal(SecondLocalMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSecondLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalMoney, value);
        return this;
    }
    
    /**
     * SecondRateDifference and SecondRateDifferenceMoney have both getters and setters, like their
     * First counterparts.
     */
    public BigDecimal getSecondRateDifference() throws Throwable {
        return value_BigDecimal(SecondRateDifference);
    }
    
    public EFI_VoucherClearHistoryDtl setSecondRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(SecondRateDifference, value);
        return this;
    }
    
    public BigDecimal getSecondRateDifferenceMoney() throws Throwable {
        return value_BigDecimal(SecondRateDifferenceMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSecondRateDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondRateDifferenceMoney, value);
        return this;
    }
    
    /**
     * The seven SrcClearing money columns each have a getter and a setter. They are stored apart
     * from their Clearing counterparts, so writing SrcClearingMoney does not change ClearingMoney.
     */
    public BigDecimal getSrcClearingFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(SrcClearingFirstLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingFirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getSrcClearingLocalMoney1() throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney1);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingLocalMoney1(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingLocalMoney1, value);
        return this;
    }
    
    public BigDecimal getSrcClearingLocalMoney2() throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney2);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingLocalMoney2(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingLocalMoney2, value);
        return this;
    }
    
    public BigDecimal getSrcClearingLocalMoney3() throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney3);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingLocalMoney3(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingLocalMoney3, value);
        return this;
    }
    
    /**
     * SrcClearingMoney is read and written as BigDecimal exactly as given.
     */
    public BigDecimal getSrcClearingMoney() throws Throwable {
        return value_BigDecimal(SrcClearingMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingMoney, value);
        return this;
    }
    
    public BigDecimal getSrcClearingSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(SrcClearingSecondLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingSecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getSrcClearingThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(SrcClearingThirdLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setSrcClearingThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SrcClearingThirdLocalCryMoney, value);
        return this;
    }
    
    /**
     * SrcEntryBillDtlID, SrcEntryDtlOID, SrcOID and SrcSOID can only be read, with getters and no
     * setters declared.
     */
    public Long getSrcEntryBillDtlID() throws Throwable {
        return value_Long(SrcEntryBillDtlID);
    }
    
    public Long getSrcEntryDtlOID() throws Throwable {
        return value_Long(SrcEntryDtlOID);
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    /**
     * The Third group mirrors the First and Second groups column for column.
     */
    public BigDecimal getThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCryMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCryMoney, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setThirdLocalDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalDifference, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl setThirdLocalDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalDifferenceMoney, value);
        return this;
    }
    
    public BigDecimal getThirdLocalMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setThirdLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalMoney, value);
        return this;
    }
    
    /**
     * ThirdRateDifference and ThirdRateDifferenceMoney have both getters and setters, like the
     * First and Second pairs.
     */
    public BigDecimal getThirdRateDifference() throws Throwable {
        return value_BigDecimal(ThirdRateDifference);
    }
    
    public EFI_VoucherClearHistoryDtl setThirdRateDifference(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdRateDifference, value);
        return this;
    }
    
    public BigDecimal getThirdRateDifferenceMoney() throws Throwable {
        return value_BigDecimal(ThirdRateDifferenceMoney);
    }
    
    public EFI_VoucherClearHistoryDtl setThirdRateDifferenceMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdRateDifferenceMoney, value);
        return this;
    }
    
    /**
     * Identity is the OID column value read from this row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader bound to context, so conditions added on one loader are not
     * shared with another.
     */
    public static EFI_VoucherClearHistoryDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherClearHistoryDtl_Loader(context);
    }
    /**
     * Builds the entity list for one child table of parent. If the document has no table under
     * tableKey, the result is whatever EntityUtil.newSmallArrayList() returns.
     */
    public static List<EFI_VoucherClearHistoryDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherClearHistoryDtl> clz, final Map<Long, EFI_VoucherClearHistoryDtl> map) throws Throwable {
        List<EFI_VoucherClearHistoryDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The map and class are handed to EntityArrayList unchanged, and the list is bound to
            // the same parent and tableKey.
            result = new EntityArrayList<EFI_VoucherClearHistoryDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid in the parent's table under tableKey.
     */
    public static EFI_VoucherClearHistoryDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherClearHistoryDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An absent table or a zero-row table skips the search, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No row with this OID also returns null, so callers must check for null before use.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used: if fastFilter returns {2, 5}, the entity
            // wraps row 2 and row 5 is ignored.
            result = new EFI_VoucherClearHistoryDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
