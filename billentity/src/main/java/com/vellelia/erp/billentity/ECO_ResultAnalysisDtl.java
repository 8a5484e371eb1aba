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
 * ECO_ResultAnalysisDtl(ECO_ResultAnalysisDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisDtl extends AbstractTableEntity {
    /**
     * Table key for this entity. The standalone constructor uses it as tableKey.
     */
    public static final String ECO_ResultAnalysisDtl = "ECO_ResultAnalysisDtl";
    /**
     * The no-argument constructor is protected. Rows are normally reached through a parent bill
     * with getTableEntities or getTableEntitie, or built with the public constructors.
     */
    protected ECO_ResultAnalysisDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill, keeping the caller's
     * tableKey. getTableEntitie uses it with the first row index that fastFilter returns.
     */
    public ECO_ResultAnalysisDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It fixes tableKey to the ECO_ResultAnalysisDtl constant and does not set
     * billEntity here.
     */
    public ECO_ResultAnalysisDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysisDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Places this table under the CO_ResultAnalysisVoucher bill key, so bill-level metadata is
     * looked up under that key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ResultAnalysisVoucher.CO_ResultAnalysisVoucher;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String COACMoney = "COACMoney";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DCIndicator = "DCIndicator";
    public static final String DiffExpense = "DiffExpense";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String ObjectMoney = "ObjectMoney";
    public static final String ObjectNumber = "ObjectNumber";
    public static final String OrderCategory = "OrderCategory";
    public static final String Quantity = "Quantity";
    public static final String RecordType = "RecordType";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    public static final String RowMarkID = "RowMarkID";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each of the twenty-three field keys to a column name, and in every entry the two
     * strings are identical. getColumnNameByKey reads it and gets null for any unlisted key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("COACMoney", COACMoney);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DCIndicator", DCIndicator);
        key2ColumnNames.put("DiffExpense", DiffExpense);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectMoney", ObjectMoney);
        key2ColumnNames.put("ObjectNumber", ObjectNumber);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RecordType", RecordType);
        key2ColumnNames.put("ResultAnalysisCategory", ResultAnalysisCategory);
        key2ColumnNames.put("ResultAnalysisVersionID", ResultAnalysisVersionID);
        key2ColumnNames.put("RowMarkID", RowMarkID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The ID columns (BusinessTransactionID, ControllingAreaID, CostElementID, CurrencyID,
     * DynOrderID, ResultAnalysisVersionID, RowMarkID, UnitID, WBSElementID) are set from Long
     * values. Like every setter here, each returns this, so a row can be filled in one chain, e.g.
     * setCurrencyID(c).setMoney(m).setFiscalYear(y).
     */
    public ECO_ResultAnalysisDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    /**
     * COACMoney, Money and ObjectMoney are three separate BigDecimal columns, and each is written
     * independently. Setting one does not change the others in this class.
     */
    public ECO_ResultAnalysisDtl setCOACMoney(BigDecimal value) throws Throwable {
        valueByColumnName(COACMoney, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DCIndicator, DiffExpense, ObjectNumber, OrderCategory, RecordType and ResultAnalysisCategory
     * are stored as Strings passed through as given.
     */
    public ECO_ResultAnalysisDtl setDCIndicator(String value) throws Throwable {
        valueByColumnName(DCIndicator, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setDiffExpense(String value) throws Throwable {
        valueByColumnName(DiffExpense, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod take primitive ints, so none of them can be
     * set to null through these setters. All three are written separately.
     */
    public ECO_ResultAnalysisDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * getOID is the only getter in this class. Every other column here is write-only through its
     * setter, and primaryID relies on this one.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ResultAnalysisDtl setObjectMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ObjectMoney, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setObjectNumber(String value) throws Throwable {
        valueByColumnName(ObjectNumber, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    /**
     * Quantity is a BigDecimal kept beside the money columns. UnitID is set by its own setter.
     */
    public ECO_ResultAnalysisDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setRecordType(String value) throws Throwable {
        valueByColumnName(RecordType, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setResultAnalysisCategory(String value) throws Throwable {
        valueByColumnName(ResultAnalysisCategory, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setResultAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultAnalysisVersionID, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setRowMarkID(Long value) throws Throwable {
        valueByColumnName(RowMarkID, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public ECO_ResultAnalysisDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * The entity is identified by the value read from its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document has a table under tableKey, this returns an EntityArrayList over
     * it, built from the given context, parent, tableKey, clz and map. When it does not, the list
     * comes from EntityUtil.newSmallArrayList.
     */
    public static List<ECO_ResultAnalysisDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultAnalysisDtl> clz, final Map<Long, ECO_ResultAnalysisDtl> map) throws Throwable {
        List<ECO_ResultAnalysisDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ResultAnalysisDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row of the parent's tableKey table whose OID_SYS_KEY equals oid. It returns
     * null when the table is absent or empty, or when no row matches.
     */
    public static ECO_ResultAnalysisDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultAnalysisDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Several rows can match, and only bks[0] is used. For bks = {1, 6}, the entity wraps
            // row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ResultAnalysisDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
