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
 * EFM_FundVoucherDtl(EFM_FundVoucherDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_FundVoucherDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey.
     */
    public static final String EFM_FundVoucherDtl = "EFM_FundVoucherDtl";
    protected EFM_FundVoucherDtl() {
        super();
    }
    
    /**
     * Binds a detail row to its parent bill entity and the table key it was found under.
     * getTableEntitie builds rows this way.
     */
    public EFM_FundVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form. billEntity is not set here and tableKey is the class constant.
     */
    public EFM_FundVoucherDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_FundVoucherDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the same FM_FundVoucher bill key as EFM_FundVoucher, which ties these detail
        // rows to that bill.
        return FM_FundVoucher.FM_FundVoucher;
    }
    
    public static final String AmountType = "AmountType";
    public static final String BusAmount = "BusAmount";
    public static final String BusiTranscation = "BusiTranscation";
    public static final String CashCompanyCodeID = "CashCompanyCodeID";
    public static final String CashDocNumber = "CashDocNumber";
    public static final String CashFiscalYear = "CashFiscalYear";
    public static final String CommitItemID = "CommitItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FIDocItem = "FIDocItem";
    public static final String FMAmount = "FMAmount";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromFIDoc = "FromFIDoc";
    public static final String FunctionScopeID = "FunctionScopeID";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String GeneraLedgerID = "GeneraLedgerID";
    public static final String Ledger = "Ledger";
    public static final String Number = "Number";
    public static final String OID = "OID";
    public static final String ObjCode = "ObjCode";
    public static final String Period = "Period";
    public static final String PostingDate = "PostingDate";
    public static final String PreDocNumber = "PreDocNumber";
    public static final String PreDocType = "PreDocType";
    public static final String PreItem = "PreItem";
    public static final String PreReferTrade = "PreReferTrade";
    public static final String ValueType = "ValueType";
    public static final String VendorID = "VendorID";
    /**
     * Field-key-to-column lookup for getColumnNameByKey. Each key maps to an identical string, and
     * it lists every column constant above, including OID.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmountType", AmountType);
        key2ColumnNames.put("BusAmount", BusAmount);
        key2ColumnNames.put("BusiTranscation", BusiTranscation);
        key2ColumnNames.put("CashCompanyCodeID", CashCompanyCodeID);
        key2ColumnNames.put("CashDocNumber", CashDocNumber);
        key2ColumnNames.put("CashFiscalYear", CashFiscalYear);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FIDocItem", FIDocItem);
        key2ColumnNames.put("FMAmount", FMAmount);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FromFIDoc", FromFIDoc);
        key2ColumnNames.put("FunctionScopeID", FunctionScopeID);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("GeneraLedgerID", GeneraLedgerID);
        key2ColumnNames.put("Ledger", Ledger);
        key2ColumnNames.put("Number", Number);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjCode", ObjCode);
        key2ColumnNames.put("Period", Period);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PreDocNumber", PreDocNumber);
        key2ColumnNames.put("PreDocType", PreDocType);
        key2ColumnNames.put("PreItem", PreItem);
        key2ColumnNames.put("PreReferTrade", PreReferTrade);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns the mapped column name, or null for a key not in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter in this class passes its value to valueByColumnName under the matching column
     * constant and returns this row. A line can therefore be filled in one chain, such as
     * setAmountType(t).setFMAmount(a).setDirection(d).
     */
    public EFM_FundVoucherDtl setAmountType(String value) throws Throwable {
        valueByColumnName(AmountType, value);
        return this;
    }
    
    /**
     * BusAmount takes a BigDecimal, so the amount keeps its exact decimal digits and is not
     * rounded as a double would be.
     */
    public EFM_FundVoucherDtl setBusAmount(BigDecimal value) throws Throwable {
        valueByColumnName(BusAmount, value);
        return this;
    }
    
    /**
     * BusiTranscation is used exactly as the column constant spells it. A setter with a different
     * spelling would write to no column listed in key2ColumnNames.
     */
    public EFM_FundVoucherDtl setBusiTranscation(String value) throws Throwable {
        valueByColumnName(BusiTranscation, value);
        return this;
    }
    
    /**
     * The Cash* setters fill their own company code, document number and fiscal year columns,
     * apart from CompanyCodeID, DocumentNumber and FiscalYear.
     */
    public EFM_FundVoucherDtl setCashCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CashCompanyCodeID, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setCashDocNumber(String value) throws Throwable {
        valueByColumnName(CashDocNumber, value);
        return this;
    }
    
    /**
     * Written as a primitive int, so null cannot be passed.
     */
    public EFM_FundVoucherDtl setCashFiscalYear(int value) throws Throwable {
        valueByColumnName(CashFiscalYear, value);
        return this;
    }
    
    /**
     * The commitment item is given as a Long ID, like the other *ID setters below.
     */
    public EFM_FundVoucherDtl setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Currency is passed as a Long ID, not as a code string.
     */
    public EFM_FundVoucherDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Direction is the only column besides OID that this class reads back. It comes out as an int
     * through value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Writes the same int that getDirection reads, so a set followed by a get on the same row
     * returns that value.
     */
    public EFM_FundVoucherDtl setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * The financial document item number is an int, unlike the text document numbers.
     */
    public EFM_FundVoucherDtl setFIDocItem(int value) throws Throwable {
        valueByColumnName(FIDocItem, value);
        return this;
    }
    
    /**
     * Like BusAmount, FMAmount is a BigDecimal. The two amounts go to separate columns and are not
     * derived from each other here.
     */
    public EFM_FundVoucherDtl setFMAmount(BigDecimal value) throws Throwable {
        valueByColumnName(FMAmount, value);
        return this;
    }
    
    /**
     * Takes the Long ID of a financial management area, the same kind of value
     * EFM_FinManagementArea gives as its primary ID.
     */
    public EFM_FundVoucherDtl setFMAreaID(Long value) throws Throwable {
        valueByColumnName(FMAreaID, value);
        return this;
    }
    
    /**
     * Fiscal year is a primitive int and cannot be passed as null.
     */
    public EFM_FundVoucherDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FromFIDoc is a text column, set apart from the int FIDocItem.
     */
    public EFM_FundVoucherDtl setFromFIDoc(String value) throws Throwable {
        valueByColumnName(FromFIDoc, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setFunctionScopeID(Long value) throws Throwable {
        valueByColumnName(FunctionScopeID, value);
        return this;
    }
    
    /**
     * Fund center, fund and general ledger are each identified by a Long ID.
     */
    public EFM_FundVoucherDtl setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    /**
     * GeneraLedgerID is spelled as the column constant is. Ledger, below, is a separate text
     * column.
     */
    public EFM_FundVoucherDtl setGeneraLedgerID(Long value) throws Throwable {
        valueByColumnName(GeneraLedgerID, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setLedger(String value) throws Throwable {
        valueByColumnName(Ledger, value);
        return this;
    }
    
    /**
     * Number takes a BigDecimal, so fractional quantities are kept exactly.
     */
    public EFM_FundVoucherDtl setNumber(BigDecimal value) throws Throwable {
        valueByColumnName(Number, value);
        return this;
    }
    
    /**
     * Reads the row's OID, which primaryID also returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ObjCode is stored as text.
     */
    public EFM_FundVoucherDtl setObjCode(String value) throws Throwable {
        valueByColumnName(ObjCode, value);
        return this;
    }
    
    /**
     * Period is an int, written next to FiscalYear and PostingDate.
     */
    public EFM_FundVoucherDtl setPeriod(int value) throws Throwable {
        valueByColumnName(Period, value);
        return this;
    }
    
    /**
     * Posting date is a Long, as in EFM_FundVoucher.
     */
    public EFM_FundVoucherDtl setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * The Pre* setters fill the preceding-document columns: number and type as text, item as int,
     * and reference trade as text.
     */
    public EFM_FundVoucherDtl setPreDocNumber(String value) throws Throwable {
        valueByColumnName(PreDocNumber, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setPreDocType(String value) throws Throwable {
        valueByColumnName(PreDocType, value);
        return this;
    }
    
    /**
     * PreItem is written as a primitive int.
     */
    public EFM_FundVoucherDtl setPreItem(int value) throws Throwable {
        valueByColumnName(PreItem, value);
        return this;
    }
    
    public EFM_FundVoucherDtl setPreReferTrade(String value) throws Throwable {
        valueByColumnName(PreReferTrade, value);
        return this;
    }
    
    /**
     * ValueType is stored as text.
     */
    public EFM_FundVoucherDtl setValueType(String value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    /**
     * Vendor is identified by a Long ID.
     */
    public EFM_FundVoucherDtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table named tableKey, given clz and
     * the Long-keyed map. If that table is absent, it uses EntityUtil.newSmallArrayList() instead.
     */
    public static List<EFM_FundVoucherDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_FundVoucherDtl> clz, final Map<Long, EFM_FundVoucherDtl> map) throws Throwable {
        List<EFM_FundVoucherDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_FundVoucherDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row by OID. Returns null when the table is missing or has zero rows, or
     * when no row carries that OID.
     */
    public static EFM_FundVoucherDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_FundVoucherDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid. Both a null result and a
            // zero-length array mean no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first reported index is wrapped. For {0, 3}, the entity is bound to row 0.
            result = new EFM_FundVoucherDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
