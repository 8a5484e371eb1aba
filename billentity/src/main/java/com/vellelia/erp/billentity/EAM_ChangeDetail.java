/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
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
 * EAM_ChangeDetail(EAM_ChangeDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_ChangeDetail extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and the loader, and as the default for rows
     * parsed through parseRowset.
     */
    public static final String EAM_ChangeDetail = "EAM_ChangeDetail";
    /**
     * No-arg constructor that leaves the context, data and row unset.
     */
    protected EAM_ChangeDetail() {
        super();
    }
    
    /**
     * Constructor for a row inside a bill document, used by getTableEntitie. It keeps the owning
     * bill for getBillEntity and keeps the caller's tableKey, which may differ from the default
     * key.
     */
    public EAM_ChangeDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a standalone row, used by parseRowset and the loader. The tableKey is fixed
     * to the default key, and billEntity is not assigned here.
     */
    public EAM_ChangeDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_ChangeDetail;
    }
    
    /**
     * Wraps one row as given. Neither rowIndex nor oid is checked against the table here, so the
     * caller must pass a row that exists and its matching OID.
     */
    public static EAM_ChangeDetail parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_ChangeDetail(context, data, oid, rowIndex);
    }
    
    /**
     * Returns null for a null table but an empty list for a table with no rows. This differs from
     * the loaders, which return null in both cases.
     */
    public static List<EAM_ChangeDetail> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        // The list is sized to the row count up front, so a three-row table gives a three-element
        // list in row order 0, 1, 2.
        List<EAM_ChangeDetail> result = new ArrayList<EAM_ChangeDetail>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by the system key column name. All resulting entities share
            // the same DataTable and differ only in rowIndex.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_ChangeDetail resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Passes a null context, so entities parsed this way carry no context. Any superclass
     * operation that needs one is not usable on them.
     */
    public static List<EAM_ChangeDetail> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_ChangeDetail.AM_ChangeDetail;
    }
    
    /**
     * Each column constant's value equals its name. The constant serves both as the key in
     * key2ColumnNames and as the column name the accessors pass to value_* and valueByColumnName.
     */
    public static final String AMVoucherDocNo = "AMVoucherDocNo";
    public static final String APCBusinessMoney = "APCBusinessMoney";
    public static final String AcquistitionValueMoney = "AcquistitionValueMoney";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetUnitID = "AssetUnitID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String AssignmentNumber = "AssignmentNumber";
    public static final String BusinessDocumentDtlOID = "BusinessDocumentDtlOID";
    public static final String BusinessDocumentFormKey = "BusinessDocumentFormKey";
    public static final String BusinessDocumentSOID = "BusinessDocumentSOID";
    public static final String BusinessTypeID = "BusinessTypeID";
    public static final String ChangeBillDtlID = "ChangeBillDtlID";
    public static final String ChangeBillID = "ChangeBillID";
    public static final String ChangeBillKey = "ChangeBillKey";
    public static final String ChangeFiscalPeriod = "ChangeFiscalPeriod";
    public static final String ChangeFiscalYear = "ChangeFiscalYear";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CompletelyScrappedSign = "CompletelyScrappedSign";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CurrencyID = "CurrencyID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String NetBookValueMoney = "NetBookValueMoney";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OffsetAccountID = "OffsetAccountID";
    public static final String OrdinaryDepMoney = "OrdinaryDepMoney";
    public static final String PostingDate = "PostingDate";
    public static final String ProAccOrdDepPastYearMoney = "ProAccOrdDepPastYearMoney";
    public static final String ProAccSpecDepPastYearMoney = "ProAccSpecDepPastYearMoney";
    public static final String ProAccUnplDepPastYearMoney = "ProAccUnplDepPastYearMoney";
    public static final String ProOrdDepCurrentYearMoney = "ProOrdDepCurrentYearMoney";
    public static final String ProRevCurrentYearMoney = "ProRevCurrentYearMoney";
    public static final String ProRevPastYearMoney = "ProRevPastYearMoney";
    public static final String ProSpecDepCurrentYearMoney = "ProSpecDepCurrentYearMoney";
    public static final String ProUnplDepCurrentYearMoney = "ProUnplDepCurrentYearMoney";
    public static final String ProportionalAccOrdDepPastYear = "ProportionalAccOrdDepPastYear";
    public static final String ProportionalAccSpecDepPastYear = "ProportionalAccSpecDepPastYear";
    public static final String ProportionalAccUnplDepPastYear = "ProportionalAccUnplDepPastYear";
    public static final String ProportionalOrdDepCurrentYear = "ProportionalOrdDepCurrentYear";
    public static final String ProportionalRevCurrentYear = "ProportionalRevCurrentYear";
    public static final String ProportionalRevPastYear = "ProportionalRevPastYear";
    public static final String ProportionalSpecDepCurrentYear = "ProportionalSpecDepCurrentYear";
    public static final String ProportionalUnplDepCurrentYear = "ProportionalUnplDepCurrentYear";
    public static final String RetmtRev = "RetmtRev";
    public static final String RevaluedAmount = "RevaluedAmount";
    public static final String RevaluedAmountMoney = "RevaluedAmountMoney";
    public static final String ReversalDetailID = "ReversalDetailID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String ReversalSign = "ReversalSign";
    public static final String SOID = "SOID";
    public static final String SpecialDepMoney = "SpecialDepMoney";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String TransactionsSign = "TransactionsSign";
    public static final String UnPlannedDepMoney = "UnPlannedDepMoney";
    public static final String UndistributedMoney = "UndistributedMoney";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps every one of the column constants above to itself, so a lookup either returns the same
     * string or null for an unlisted key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AMVoucherDocNo", AMVoucherDocNo);
        key2ColumnNames.put("APCBusinessMoney", APCBusinessMoney);
        key2ColumnNames.put("AcquistitionValueMoney", AcquistitionValueMoney);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetQuantity", AssetQuantity);
        key2ColumnNames.put("AssetUnitID", AssetUnitID);
        key2ColumnNames.put("AssetValueDate", AssetValueDate);
        key2ColumnNames.put("AssetsCardID", AssetsCardID);
        key2ColumnNames.put("AssignmentNumber", AssignmentNumber);
        key2ColumnNames.put("BusinessDocumentDtlOID", BusinessDocumentDtlOID);
        key2ColumnNames.put("BusinessDocumentFormKey", BusinessDocumentFormKey);
        key2ColumnNames.put("BusinessDocumentSOID", BusinessDocumentSOID);
        key2ColumnNames.put("BusinessTypeID", BusinessTypeID);
        key2ColumnNames.put("ChangeBillDtlID", ChangeBillDtlID);
        key2ColumnNames.put("ChangeBillID", ChangeBillID);
        key2ColumnNames.put("ChangeBillKey", ChangeBillKey);
        key2ColumnNames.put("ChangeFiscalPeriod", ChangeFiscalPeriod);
        key2ColumnNames.put("ChangeFiscalYear", ChangeFiscalYear);
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CompletelyScrappedSign", CompletelyScrappedSign);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DepreciationAreaID", DepreciationAreaID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("NetBookValueMoney", NetBookValueMoney);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OffsetAccountID", OffsetAccountID);
        key2ColumnNames.put("OrdinaryDepMoney", OrdinaryDepMoney);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProAccOrdDepPastYearMoney", ProAccOrdDepPastYearMoney);
        key2ColumnNames.put("ProAccSpecDepPastYearMoney", ProAccSpecDepPastYearMoney);
        key2ColumnNames.put("ProAccUnplDepPastYearMoney", ProAccUnplDepPastYearMoney);
        key2ColumnNames.put("ProOrdDepCurrentYearMoney", ProOrdDepCurrentYearMoney);
        key2ColumnNames.put("ProRevCurrentYearMoney", ProRevCurrentYearMoney);
        key2ColumnNames.put("ProRevPastYearMoney", ProRevPastYearMoney);
        key2ColumnNames.put("ProSpecDepCurrentYearMoney", ProSpecDepCurrentYearMoney);
        key2ColumnNames.put("ProUnplDepCurrentYearMoney", ProUnplDepCurrentYearMoney);
        key2ColumnNames.put("ProportionalAccOrdDepPastYear", ProportionalAccOrdDepPastYear);
        key2ColumnNames.put("ProportionalAccSpecDepPastYear", ProportionalAccSpecDepPastYear);
        key2ColumnNames.put("ProportionalAccUnplDepPastYear", ProportionalAccUnplDepPastYear);
        key2ColumnNames.put("ProportionalOrdDepCurrentYear", ProportionalOrdDepCurrentYear);
        key2ColumnNames.put("ProportionalRevCurrentYear", ProportionalRevCurrentYear);
        key2ColumnNames.put("ProportionalRevPastYear", ProportionalRevPastYear);
        key2ColumnNames.put("ProportionalSpecDepCurrentYear", ProportionalSpecDepCurrentYear);
        key2ColumnNames.put("ProportionalUnplDepCurrentYear", ProportionalUnplDepCurrentYear);
        key2ColumnNames.put("RetmtRev", RetmtRev);
        key2ColumnNames.put("RevaluedAmount", RevaluedAmount);
        key2ColumnNames.put("RevaluedAmountMoney", RevaluedAmountMoney);
        key2ColumnNames.put("ReversalDetailID", ReversalDetailID);
        key2ColumnNames.put("ReversalReasonID", ReversalReasonID);
        key2ColumnNames.put("ReversalSign", ReversalSign);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SpecialDepMoney", SpecialDepMoney);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
        key2ColumnNames.put("TransactionsSign", TransactionsSign);
        key2ColumnNames.put("UnPlannedDepMoney", UnPlannedDepMoney);
        key2ColumnNames.put("UndistributedMoney", UndistributedMoney);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String columns such as AMVoucherDocNo, AssignmentNumber, ChangeBillKey and Notes are read
     * with value_String and written unchanged through valueByColumnName.
     */
    public String getAMVoucherDocNo() throws Throwable {
        return value_String(AMVoucherDocNo);
    }
    
    /**
     * Setters return this, so updates can chain, as in
     * detail.setAMVoucherDocNo(no).setNotes(text).setFiscalYear(y).
     */
    public EAM_ChangeDetail setAMVoucherDocNo(String value) throws Throwable {
        valueByColumnName(AMVoucherDocNo, value);
        return this;
    }
    
    /**
     * APCBusinessMoney, AcquistitionValueMoney and the other money columns are independent
     * BigDecimal columns. No setter here recomputes another column.
     */
    public BigDecimal getAPCBusinessMoney() throws Throwable {
        return value_BigDecimal(APCBusinessMoney);
    }
    
    public EAM_ChangeDetail setAPCBusinessMoney(BigDecimal value) throws Throwable {
        valueByColumnName(APCBusinessMoney, value);
        return this;
    }
    
    public BigDecimal getAcquistitionValueMoney() throws Throwable {
        return value_BigDecimal(AcquistitionValueMoney);
    }
    
    public EAM_ChangeDetail setAcquistitionValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(AcquistitionValueMoney, value);
        return this;
    }
    
    /**
     * AssetCardSOID and AssetsCardID are two separate Long columns. Setting one leaves the other
     * unchanged.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_ChangeDetail setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    /**
     * AssetQuantity is a BigDecimal here, while the batch-transfer detail exposes its
     * AssetsQuantity as an int. Moving a value between them means converting, and a value such as
     * 2.5 has no int form.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public EAM_ChangeDetail setAssetQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(AssetQuantity, value);
        return this;
    }
    
    /**
     * AssetUnitID is a Long column set on its own, independent of AssetQuantity.
     */
    public Long getAssetUnitID() throws Throwable {
        return value_Long(AssetUnitID);
    }
    
    public EAM_ChangeDetail setAssetUnitID(Long value) throws Throwable {
        valueByColumnName(AssetUnitID, value);
        return this;
    }
    
    /**
     * AssetValueDate is stored and passed as a Long, not a Timestamp. Callers must supply the same
     * Long form that DocumentDate and PostingDate use.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public EAM_ChangeDetail setAssetValueDate(Long value) throws Throwable {
        valueByColumnName(AssetValueDate, value);
        return this;
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public EAM_ChangeDetail setAssetsCardID(Long value) throws Throwable {
        valueByColumnName(AssetsCardID, value);
        return this;
    }
    
    /**
     * AssignmentNumber is free text read with value_String, with no format check in this class.
     */
    public String getAssignmentNumber() throws Throwable {
        return value_String(AssignmentNumber);
    }
    
    public EAM_ChangeDetail setAssignmentNumber(String value) throws Throwable {
        valueByColumnName(AssignmentNumber, value);
        return this;
    }
    
    /**
     * BusinessDocumentDtlOID, BusinessDocumentFormKey and BusinessDocumentSOID are three separate
     * columns. Each setter writes only its own column, so callers must set all three together to
     * keep them consistent.
     */
    public Long getBusinessDocumentDtlOID() throws Throwable {
        return value_Long(BusinessDocumentDtlOID);
    }
    
    public EAM_ChangeDetail setBusinessDocumentDtlOID(Long value) throws Throwable {
        valueByColumnName(BusinessDocumentDtlOID, value);
        return this;
    }
    
    public String getBusinessDocumentFormKey() throws Throwable {
        return value_String(BusinessDocumentFormKey);
    }
    
    public EAM_ChangeDetail setBusinessDocumentFormKey(String value) throws Throwable {
        valueByColumnName(BusinessDocumentFormKey, value);
        return this;
    }
    
    public Long getBusinessDocumentSOID() throws Throwable {
        return value_Long(BusinessDocumentSOID);
    }
    
    public EAM_ChangeDetail setBusinessDocumentSOID(Long value) throws Throwable {
        valueByColumnName(BusinessDocumentSOID, value);
        return this;
    }
    
    /**
     * BusinessTypeID is a Long column with a plain read and write pair.
     */
    public Long getBusinessTypeID() throws Throwable {
        return value_Long(BusinessTypeID);
    }
    
    public EAM_ChangeDetail setBusinessTypeID(Long value) throws Throwable {
        valueByColumnName(BusinessTypeID, value);
        return this;
    }
    
    /**
     * ChangeBillDtlID is written through valueByColumnName like the other columns.
     */
    public EAM_ChangeDetail setChangeBillDtlID(Long value) throws Throwable {
        valueByColumnName(ChangeBillDtlID, value);
        return this;
    }
    
    /**
     * ChangeBillID and ChangeBillKey are stored independently. Setting the ID does not fill in the
     * key.
     */
    public Long getChangeBillID() throws Throwable {
        return value_Long(ChangeBillID);
    }
    
    public EAM_ChangeDetail setChangeBillID(Long value) throws Throwable {
        valueByColumnName(ChangeBillID, value);
        return this;
    }
    
    public String getChangeBillKey() throws Throwable {
        return value_String(ChangeBillKey);
    }
    
    public EAM_ChangeDetail setChangeBillKey(String value) throws Throwable {
        valueByColumnName(ChangeBillKey, value);
        return this;
    }
    
    /**
     * ChangeFiscalPeriod and ChangeFiscalYear return a primitive int, so these getters never hand
     * back a null. They either yield a number or throw.
     */
    public int getChangeFiscalPeriod() throws Throwable {
        return value_Int(ChangeFiscalPeriod);
    }
    
    public EAM_ChangeDetail setChangeFiscalPeriod(int value) throws Throwable {
        valueByColumnName(ChangeFiscalPeriod, value);
        return this;
    }
    
    public int getChangeFiscalYear() throws Throwable {
        return value_Int(ChangeFiscalYear);
    }
    
    public EAM_ChangeDetail setChangeFiscalYear(int value) throws Throwable {
        valueByColumnName(ChangeFiscalYear, value);
        return this;
    }
    
    /**
     * ChangeMoney is a BigDecimal written as passed. No sign or scale is applied in this class.
     */
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public EAM_ChangeDetail setChangeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ChangeMoney, value);
        return this;
    }
    
    /**
     * ClientID and CompanyCodeID are plain Long columns with read and write pairs.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EAM_ChangeDetail setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EAM_ChangeDetail setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * CompletelyScrappedSign is kept as an int rather than a boolean, so any int value the caller
     * passes is stored.
     */
    public int getCompletelyScrappedSign() throws Throwable {
        return value_Int(CompletelyScrappedSign);
    }
    
    public EAM_ChangeDetail setCompletelyScrappedSign(int value) throws Throwable {
        valueByColumnName(CompletelyScrappedSign, value);
        return this;
    }
    
    /**
     * CreateTime is the only column in this class read as a Timestamp. The date-like columns use
     * Long.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public EAM_ChangeDetail setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    /**
     * Creator is written through valueByColumnName like the other columns.
     */
    public EAM_ChangeDetail setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * CurrencyID is a Long column. The money columns here are written without reference to it.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EAM_ChangeDetail setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DepreciationAreaID is a Long column, written independently of the depreciation money
     * columns.
     */
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    public EAM_ChangeDetail setDepreciationAreaID(Long value) throws Throwable {
        valueByColumnName(DepreciationAreaID, value);
        return this;
    }
    
    /**
     * DocumentDate uses the same Long form as PostingDate and AssetValueDate.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EAM_ChangeDetail setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are three separate int columns. Setting the
     * year or the period does not update FiscalYearPeriod, so callers must keep them consistent.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public EAM_ChangeDetail setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EAM_ChangeDetail setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EAM_ChangeDetail setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * NetBookValueMoney is stored as given and is not derived here from the acquisition or
     * depreciation columns.
     */
    public BigDecimal getNetBookValueMoney() throws Throwable {
        return value_BigDecimal(NetBookValueMoney);
    }
    
    public EAM_ChangeDetail setNetBookValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetBookValueMoney, value);
        return this;
    }
    
    /**
     * Notes is free text, read and written as a String.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EAM_ChangeDetail setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * OID is read through value_Long, and primaryID returns it as this row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OffsetAccountID is a plain Long column with a read and write pair.
     */
    public Long getOffsetAccountID() throws Throwable {
        return value_Long(OffsetAccountID);
    }
    
    public EAM_ChangeDetail setOffsetAccountID(Long value) throws Throwable {
        valueByColumnName(OffsetAccountID, value);
        return this;
    }
    
    /**
     * OrdinaryDepMoney, SpecialDepMoney and UnPlannedDepMoney are independent BigDecimal columns.
     * Each is read and written on its own.
     */
    public BigDecimal getOrdinaryDepMoney() throws Throwable {
        return value_BigDecimal(OrdinaryDepMoney);
    }
    
    public EAM_ChangeDetail setOrdinaryDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(OrdinaryDepMoney, value);
        return this;
    }
    
    /**
     * PostingDate is a Long, written independently of the fiscal year and period columns, so
     * nothing here keeps them in step.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EAM_ChangeDetail setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * The Pro...Money columns and the matching Proportional... columns, such as
     * ProAccOrdDepPastYearMoney and ProportionalAccOrdDepPastYear, are separate BigDecimal
     * columns. Neither is computed from the other here.
     */
    public BigDecimal getProAccOrdDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccOrdDepPastYearMoney);
    }
    
    public EAM_ChangeDetail setProAccOrdDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccOrdDepPastYearMoney, value);
        return this;
    }
    
    public BigDecimal getProAccSpecDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccSpecDepPastYearMoney);
    }
    
    public EAM_ChangeDetail setProAccSpecDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccSpecDepPastYearMoney, value);
        return this;
    }
    
    public BigDecimal getProAccUnplDepPastYearMoney() throws Throwable {
        return value_BigDecimal(ProAccUnplDepPastYearMoney);
    }
    
    public EAM_ChangeDetail setProAccUnplDepPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProAccUnplDepPastYearMoney, value);
        return this;
    }
    
    /**
     * The current-year columns ProOrdDepCurrentYearMoney, ProSpecDepCurrentYearMoney and
     * ProUnplDepCurrentYearMoney are set one by one. No total is kept in this class.
     */
    public BigDecimal getProOrdDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProOrdDepCurrentYearMoney);
    }
    
    public EAM_ChangeDetail setProOrdDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProOrdDepCurrentYearMoney, value);
        return this;
    }
    
    /**
     * ProRevCurrentYearMoney and ProRevPastYearMoney are separate columns, each with its own read
     * and write pair.
     */
    public BigDecimal getProRevCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProRevCurrentYearMoney);
    }
    
    public EAM_ChangeDetail setProRevCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProRevCurrentYearMoney, value);
        return this;
    }
    
    public BigDecimal getProRevPastYearMoney() throws Throwable {
        return value_BigDecimal(ProRevPastYearMoney);
    }
    
    public EAM_ChangeDetail setProRevPastYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProRevPastYearMoney, value);
        return this;
    }
    
    public BigDecimal getProSpecDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProSpecDepCurrentYearMoney);
    }
    
    public EAM_ChangeDetail setProSpecDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProSpecDepCurrentYearMoney, value);
        return this;
    }
    
    public BigDecimal getProUnplDepCurrentYearMoney() throws Throwable {
        return value_BigDecimal(ProUnplDepCurrentYearMoney);
    }
    
    public EAM_ChangeDetail setProUnplDepCurrentYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ProUnplDepCurrentYearMoney, value);
        return this;
    }
    
    /**
     * The Proportional... getters read BigDecimal columns through value_BigDecimal, like the money
     * columns.
     */
    public BigDecimal getProportionalAccOrdDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccOrdDepPastYear);
    }
    
    public EAM_ChangeDetail setProportionalAccOrdDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccOrdDepPastYear, value);
        return this;
    }
    
    public BigDecimal getProportionalAccSpecDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccSpecDepPastYear);
    }
    
    public EAM_ChangeDetail setProportionalAccSpecDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccSpecDepPastYear, value);
        return this;
    }
    
    public BigDecimal getProportionalAccUnplDepPastYear() throws Throwable {
        return value_BigDecimal(ProportionalAccUnplDepPastYear);
    }
    
    public EAM_ChangeDetail setProportionalAccUnplDepPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalAccUnplDepPastYear, value);
        return this;
    }
    
    public BigDecimal getProportionalOrdDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalOrdDepCurrentYear);
    }
    
    public EAM_ChangeDetail setProportionalOrdDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalOrdDepCurrentYear, value);
        return this;
    }
    
    public BigDecimal getProportionalRevCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalRevCurrentYear);
    }
    
    public EAM_ChangeDetail setProportionalRevCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalRevCurrentYear, value);
        return this;
    }
    
    public BigDecimal getProportionalRevPastYear() throws Throwable {
        return value_BigDecimal(ProportionalRevPastYear);
    }
    
    public EAM_ChangeDetail setProportionalRevPastYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalRevPastYear, value);
        return this;
    }
    
    public BigDecimal getProportionalSpecDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalSpecDepCurrentYear);
    }
    
    public EAM_ChangeDetail setProportionalSpecDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalSpecDepCurrentYear, value);
        return this;
    }
    
    public BigDecimal getProportionalUnplDepCurrentYear() throws Throwable {
        return value_BigDecimal(ProportionalUnplDepCurrentYear);
    }
    
    public EAM_ChangeDetail setProportionalUnplDepCurrentYear(BigDecimal value) throws Throwable {
        valueByColumnName(ProportionalUnplDepCurrentYear, value);
        return this;
    }
    
    /**
     * RetmtRev is a BigDecimal column with a plain read and write pair.
     */
    public BigDecimal getRetmtRev() throws Throwable {
        return value_BigDecimal(RetmtRev);
    }
    
    public EAM_ChangeDetail setRetmtRev(BigDecimal value) throws Throwable {
        valueByColumnName(RetmtRev, value);
        return this;
    }
    
    /**
     * RevaluedAmount and RevaluedAmountMoney are two distinct columns. Writing one does not change
     * the other.
     */
    public BigDecimal getRevaluedAmount() throws Throwable {
        return value_BigDecimal(RevaluedAmount);
    }
    
    public EAM_ChangeDetail setRevaluedAmount(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedAmount, value);
        return this;
    }
    
    public BigDecimal getRevaluedAmountMoney() throws Throwable {
        return value_BigDecimal(RevaluedAmountMoney);
    }
    
    public EAM_ChangeDetail setRevaluedAmountMoney(BigDecimal value) throws Throwable {
        valueByColumnName(RevaluedAmountMoney, value);
        return this;
    }
    
    /**
     * ReversalDetailID and ReversalReasonID are Long columns that are set separately from
     * ReversalSign.
     */
    public Long getReversalDetailID() throws Throwable {
        return value_Long(ReversalDetailID);
    }
    
    public EAM_ChangeDetail setReversalDetailID(Long value) throws Throwable {
        valueByColumnName(ReversalDetailID, value);
        return this;
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public EAM_ChangeDetail setReversalReasonID(Long value) throws Throwable {
        valueByColumnName(ReversalReasonID, value);
        return this;
    }
    
    /**
     * ReversalSign is an int, so any int value passed in is stored. No range check happens in this
     * class.
     */
    public int getReversalSign() throws Throwable {
        return value_Int(ReversalSign);
    }
    
    public EAM_ChangeDetail setReversalSign(int value) throws Throwable {
        valueByColumnName(ReversalSign, value);
        return this;
    }
    
    public BigDecimal getSpecialDepMoney() throws Throwable {
        return value_BigDecimal(SpecialDepMoney);
    }
    
    public EAM_ChangeDetail setSpecialDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SpecialDepMoney, value);
        return this;
    }
    
    /**
     * TradePartnerID and TransactionTypeID are plain Long columns with read and write pairs.
     */
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public EAM_ChangeDetail setTradePartnerID(Long value) throws Throwable {
        valueByColumnName(TradePartnerID, value);
        return this;
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public EAM_ChangeDetail setTransactionTypeID(Long value) throws Throwable {
        valueByColumnName(TransactionTypeID, value);
        return this;
    }
    
    /**
     * TransactionsSign is written as a raw int, like ReversalSign.
     */
    public EAM_ChangeDetail setTransactionsSign(int value) throws Throwable {
        valueByColumnName(TransactionsSign, value);
        return this;
    }
    
    public BigDecimal getUnPlannedDepMoney() throws Throwable {
        return value_BigDecimal(UnPlannedDepMoney);
    }
    
    public EAM_ChangeDetail setUnPlannedDepMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlannedDepMoney, value);
        return this;
    }
    
    /**
     * UndistributedMoney is stored as given and is not derived from ChangeMoney here.
     */
    public BigDecimal getUndistributedMoney() throws Throwable {
        return value_BigDecimal(UndistributedMoney);
    }
    
    public EAM_ChangeDetail setUndistributedMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UndistributedMoney, value);
        return this;
    }
    
    /**
     * VoucherTypeID is a plain Long column with a read and write pair.
     */
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public EAM_ChangeDetail setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the context, which is the entry point for filtered reads of
     * this table.
     */
    public static EAM_ChangeDetail_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_ChangeDetail_Loader(context);
    }
    public static List<EAM_ChangeDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_ChangeDetail> clz, final Map<Long, EAM_ChangeDetail> map) throws Throwable {
        List<EAM_ChangeDetail> result = null;

        // Reads the table for tableKey from the parent bill's document.
        DataTable curRst = parent.document.get_impl(tableKey);
        // When the document has no such table, callers get a fresh empty list instead of null, so
        // they can iterate without a check. Otherwise an EntityArrayList wraps the table, with the
        // class and the map passed through.
        if (curRst != null) {
            result = new EntityArrayList<EAM_ChangeDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_ChangeDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_ChangeDetail result = null;

        // Returns null when the table is absent, has no rows, or has no row with the given OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If the OID matches more than one row, the first index is used. For example, matches
            // at rows [2, 9] produce an entity for row 2, bound to the parent bill and the given
            // tableKey.
            result = new EAM_ChangeDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
