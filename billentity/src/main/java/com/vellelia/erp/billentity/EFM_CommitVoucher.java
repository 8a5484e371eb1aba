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
 * EFM_CommitVoucher(EFM_CommitVoucher)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_CommitVoucher extends AbstractTableEntity {
    /**
     * Table key of this entity; the constructor without a bill entity takes it as tableKey, and
     * EFM_CommitVoucher_Loader passes it both to its superclass and to EntityContext.
     */
    public static final String EFM_CommitVoucher = "EFM_CommitVoucher";
    protected EFM_CommitVoucher() {
        super();
    }
    
    /**
     * For a row inside a bill document: stores the owning bill entity returned by getBillEntity
     * and the key of the table holding the row, which may differ from EFM_CommitVoucher.
     */
    public EFM_CommitVoucher(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For a row loaded on its own, as EFM_CommitVoucher_Loader builds them: sets no bill entity
     * and uses EFM_CommitVoucher as tableKey.
     */
    public EFM_CommitVoucher(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_CommitVoucher;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FM_CommitVoucher.FM_CommitVoucher;
    }
    
    /**
     * Column keys, each equal to its column name; the getters and setters below pass these
     * constants straight to value_BigDecimal, value_Long and valueByColumnName, while
     * key2ColumnNames uses string literals as its keys, so changing a constant's value changes the
     * column written but not the key it is looked up by.
     */
    public static final String AmountPeriod = "AmountPeriod";
    public static final String AmountType = "AmountType";
    public static final String BussCurrAmount = "BussCurrAmount";
    public static final String BussMaterCode = "BussMaterCode";
    public static final String BussObjCode = "BussObjCode";
    public static final String CommitItemID = "CommitItemID";
    public static final String CompanyCode = "CompanyCode";
    public static final String Currency = "Currency";
    public static final String Direction = "Direction";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FMACAmount = "FMACAmount";
    public static final String FMAreaID = "FMAreaID";
    public static final String FMPostingDate = "FMPostingDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromDocNumber = "FromDocNumber";
    public static final String FromDocObjCode = "FromDocObjCode";
    public static final String FromDocType = "FromDocType";
    public static final String FunctionScope = "FunctionScope";
    public static final String FundCenterID = "FundCenterID";
    public static final String FundID = "FundID";
    public static final String Ledger = "Ledger";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String PreDocNumber = "PreDocNumber";
    public static final String PreDocType = "PreDocType";
    public static final String PreItem = "PreItem";
    public static final String PreObjCode = "PreObjCode";
    public static final String PreReferTrade = "PreReferTrade";
    public static final String ReferItem = "ReferItem";
    public static final String ReferTrade = "ReferTrade";
    public static final String SrcBillID = "SrcBillID";
    public static final String SubSettingNumber = "SubSettingNumber";
    public static final String Text = "Text";
    public static final String TotalPeriod = "TotalPeriod";
    public static final String ValueType = "ValueType";
    public static final String Vendor = "Vendor";
    /**
     * Static lookup from column key to column name, filled once when the class is loaded; each of
     * its 37 entries maps a key to an equal string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AmountPeriod", AmountPeriod);
        key2ColumnNames.put("AmountType", AmountType);
        key2ColumnNames.put("BussCurrAmount", BussCurrAmount);
        key2ColumnNames.put("BussMaterCode", BussMaterCode);
        key2ColumnNames.put("BussObjCode", BussObjCode);
        key2ColumnNames.put("CommitItemID", CommitItemID);
        key2ColumnNames.put("CompanyCode", CompanyCode);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FMACAmount", FMACAmount);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FMPostingDate", FMPostingDate);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FromDocNumber", FromDocNumber);
        key2ColumnNames.put("FromDocObjCode", FromDocObjCode);
        key2ColumnNames.put("FromDocType", FromDocType);
        key2ColumnNames.put("FunctionScope", FunctionScope);
        key2ColumnNames.put("FundCenterID", FundCenterID);
        key2ColumnNames.put("FundID", FundID);
        key2ColumnNames.put("Ledger", Ledger);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PreDocNumber", PreDocNumber);
        key2ColumnNames.put("PreDocType", PreDocType);
        key2ColumnNames.put("PreItem", PreItem);
        key2ColumnNames.put("PreObjCode", PreObjCode);
        key2ColumnNames.put("PreReferTrade", PreReferTrade);
        key2ColumnNames.put("ReferItem", ReferItem);
        key2ColumnNames.put("ReferTrade", ReferTrade);
        key2ColumnNames.put("SrcBillID", SrcBillID);
        key2ColumnNames.put("SubSettingNumber", SubSettingNumber);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("TotalPeriod", TotalPeriod);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("Vendor", Vendor);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes one column of this entity's row through valueByColumnName and returns
     * this, so calls chain, e.g. setAmountPeriod(3).setTotalPeriod(12).setDirection(1).
     */
    public EFM_CommitVoucher setAmountPeriod(int value) throws Throwable {
        valueByColumnName(AmountPeriod, value);
        return this;
    }
    
    /**
     * AmountType is written as a String; EFM_CommitVoucher_Loader offers a criterion on the same
     * column through its AmountType method.
     */
    public EFM_CommitVoucher setAmountType(String value) throws Throwable {
        valueByColumnName(AmountType, value);
        return this;
    }
    
    /**
     * Amount columns are read and written as BigDecimal; this getter and setBussCurrAmount both go
     * through the BussCurrAmount column.
     */
    public BigDecimal getBussCurrAmount() throws Throwable {
        return value_BigDecimal(BussCurrAmount);
    }
    
    public EFM_CommitVoucher setBussCurrAmount(BigDecimal value) throws Throwable {
        valueByColumnName(BussCurrAmount, value);
        return this;
    }
    
    /**
     * BussMaterCode and BussObjCode take free String values; nothing here checks their length or
     * content before the write.
     */
    public EFM_CommitVoucher setBussMaterCode(String value) throws Throwable {
        valueByColumnName(BussMaterCode, value);
        return this;
    }
    
    public EFM_CommitVoucher setBussObjCode(String value) throws Throwable {
        valueByColumnName(BussObjCode, value);
        return this;
    }
    
    /**
     * Identifier columns such as CommitItemID, CompanyCode, Currency, FMAreaID, FunctionScope,
     * FundCenterID, FundID, SrcBillID and Vendor take a Long, while code and document number
     * columns take a String.
     */
    public EFM_CommitVoucher setCommitItemID(Long value) throws Throwable {
        valueByColumnName(CommitItemID, value);
        return this;
    }
    
    public EFM_CommitVoucher setCompanyCode(Long value) throws Throwable {
        valueByColumnName(CompanyCode, value);
        return this;
    }
    
    public EFM_CommitVoucher setCurrency(Long value) throws Throwable {
        valueByColumnName(Currency, value);
        return this;
    }
    
    /**
     * Direction takes an int and writes it as given; no range is checked here.
     */
    public EFM_CommitVoucher setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DocumentDate is stored as a Long, as are FMPostingDate and PostingDate; the setters do no
     * conversion of the value passed in.
     */
    public EFM_CommitVoucher setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFM_CommitVoucher setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * Reads FMACAmount from this entity's row as a BigDecimal; setFMACAmount writes the same
     * column.
     */
    public BigDecimal getFMACAmount() throws Throwable {
        return value_BigDecimal(FMACAmount);
    }
    
    public EFM_CommitVoucher setFMACAmount(BigDecimal value) throws Throwable {
        valueByColumnName(FMACAmount, value);
        return this;
    }
    
    public EFM_CommitVoucher setFMAreaID(Long value) throws Throwable {
        valueByColumnName(FMAreaID, value);
        return this;
    }
    
    public EFM_CommitVoucher setFMPostingDate(Long value) throws Throwable {
        valueByColumnName(FMPostingDate, value);
        return this;
    }
    
    /**
     * FiscalYear, AmountPeriod, TotalPeriod, PreItem, ReferItem and SubSettingNumber setters take
     * a primitive int, so a null cannot be passed to them.
     */
    public EFM_CommitVoucher setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * The From* setters, FromDocNumber, FromDocObjCode and FromDocType, each take a String;
     * FromDocNumber is also a loader criterion.
     */
    public EFM_CommitVoucher setFromDocNumber(String value) throws Throwable {
        valueByColumnName(FromDocNumber, value);
        return this;
    }
    
    public EFM_CommitVoucher setFromDocObjCode(String value) throws Throwable {
        valueByColumnName(FromDocObjCode, value);
        return this;
    }
    
    public EFM_CommitVoucher setFromDocType(String value) throws Throwable {
        valueByColumnName(FromDocType, value);
        return this;
    }
    
    public EFM_CommitVoucher setFunctionScope(Long value) throws Throwable {
        valueByColumnName(FunctionScope, value);
        return this;
    }
    
    public EFM_CommitVoucher setFundCenterID(Long value) throws Throwable {
        valueByColumnName(FundCenterID, value);
        return this;
    }
    
    public EFM_CommitVoucher setFundID(Long value) throws Throwable {
        valueByColumnName(FundID, value);
        return this;
    }
    
    public EFM_CommitVoucher setLedger(String value) throws Throwable {
        valueByColumnName(Ledger, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter in this class; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFM_CommitVoucher setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * The Pre* setters write String columns except PreItem, which takes an int.
     */
    public EFM_CommitVoucher setPreDocNumber(String value) throws Throwable {
        valueByColumnName(PreDocNumber, value);
        return this;
    }
    
    public EFM_CommitVoucher setPreDocType(String value) throws Throwable {
        valueByColumnName(PreDocType, value);
        return this;
    }
    
    public EFM_CommitVoucher setPreItem(int value) throws Throwable {
        valueByColumnName(PreItem, value);
        return this;
    }
    
    public EFM_CommitVoucher setPreObjCode(String value) throws Throwable {
        valueByColumnName(PreObjCode, value);
        return this;
    }
    
    public EFM_CommitVoucher setPreReferTrade(String value) throws Throwable {
        valueByColumnName(PreReferTrade, value);
        return this;
    }
    
    /**
     * ReferItem and SubSettingNumber are also criteria on EFM_CommitVoucher_Loader, next to
     * AmountType, CompanyCode and FromDocNumber.
     */
    public EFM_CommitVoucher setReferItem(int value) throws Throwable {
        valueByColumnName(ReferItem, value);
        return this;
    }
    
    public EFM_CommitVoucher setReferTrade(String value) throws Throwable {
        valueByColumnName(ReferTrade, value);
        return this;
    }
    
    public EFM_CommitVoucher setSrcBillID(Long value) throws Throwable {
        valueByColumnName(SrcBillID, value);
        return this;
    }
    
    public EFM_CommitVoucher setSubSettingNumber(int value) throws Throwable {
        valueByColumnName(SubSettingNumber, value);
        return this;
    }
    
    public EFM_CommitVoucher setText(String value) throws Throwable {
        valueByColumnName(Text, value);
        return this;
    }
    
    public EFM_CommitVoucher setTotalPeriod(int value) throws Throwable {
        valueByColumnName(TotalPeriod, value);
        return this;
    }
    
    public EFM_CommitVoucher setValueType(String value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    public EFM_CommitVoucher setVendor(Long value) throws Throwable {
        valueByColumnName(Vendor, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query: set criteria on the returned loader, then call load, loadList or their
     * NotNull forms; each call makes a new loader, so criteria are not shared between queries.
     */
    public static EFM_CommitVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_CommitVoucher_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table tableKey, passing clz and map
     * through; when the document lacks that table, a new list from EntityUtil.newSmallArrayList is
     * returned.
     */
    public static List<EFM_CommitVoucher> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_CommitVoucher> clz, final Map<Long, EFM_CommitVoucher> map) throws Throwable {
        List<EFM_CommitVoucher> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_CommitVoucher>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Yields null when the table is missing or empty or no row has this OID; with several matches
     * only the first index from fastFilter is used, e.g. {2, 5} binds row 2.
     */
    public static EFM_CommitVoucher getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_CommitVoucher result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EFM_CommitVoucher(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
