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
 * ECO_ResultAnalysis_Rpt(ECO_ResultAnalysis_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysis_Rpt extends AbstractTableEntity {
    /**
     * Table key assigned by the four-argument constructor; the six-argument constructor takes its
     * key from the caller instead.
     */
    public static final String ECO_ResultAnalysis_Rpt = "ECO_ResultAnalysis_Rpt";
    /**
     * Runs only the superclass no-argument constructor.
     */
    protected ECO_ResultAnalysis_Rpt() {
        super();
    }
    
    /**
     * Binds a row owned by a parent bill: billEntity is stored so getBillEntity returns it, and
     * tableKey comes from the caller, matching the key getTableEntitie used to find the DataTable.
     */
    public ECO_ResultAnalysis_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding with tableKey fixed to ECO_ResultAnalysis_Rpt; billEntity is not assigned
     * here, so getBillEntity returns whatever the superclass holds.
     */
    public ECO_ResultAnalysis_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysis_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the CO_ResultAnalysis_Rpt bill by returning that bill's key
        // constant.
        return CO_ResultAnalysis_Rpt.CO_ResultAnalysis_Rpt;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DiffExpenses = "DiffExpenses";
    public static final String IsPosting = "IsPosting";
    public static final String OID = "OID";
    public static final String PeriodMoney = "PeriodMoney";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String TotalMoney = "TotalMoney";
    public static final String WIPRowMarkCode = "WIPRowMarkCode";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Every entry maps a key to the identical string, so getColumnNameByKey returns the listed
     * name or null for unknown keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DiffExpenses", DiffExpenses);
        key2ColumnNames.put("IsPosting", IsPosting);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodMoney", PeriodMoney);
        key2ColumnNames.put("ResultAnalysisCategory", ResultAnalysisCategory);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("WIPRowMarkCode", WIPRowMarkCode);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a row can be filled in one
     * chain, e.g. row.setCurrencyID(c).setPeriodMoney(p).setTotalMoney(t).
     */
    public ECO_ResultAnalysis_Rpt setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setCostElementCode(String value) throws Throwable {
        valueByColumnName(CostElementCode, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DiffExpenses is written as a String, while PeriodMoney and TotalMoney take BigDecimal.
     */
    public ECO_ResultAnalysis_Rpt setDiffExpenses(String value) throws Throwable {
        valueByColumnName(DiffExpenses, value);
        return this;
    }
    
    /**
     * IsPosting is stored through an int value.
     */
    public ECO_ResultAnalysis_Rpt setIsPosting(int value) throws Throwable {
        valueByColumnName(IsPosting, value);
        return this;
    }
    
    /**
     * Only reader in this class; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ResultAnalysis_Rpt setPeriodMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PeriodMoney, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setResultAnalysisCategory(String value) throws Throwable {
        valueByColumnName(ResultAnalysisCategory, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setWIPRowMarkCode(String value) throws Throwable {
        valueByColumnName(WIPRowMarkCode, value);
        return this;
    }
    
    public ECO_ResultAnalysis_Rpt setWIPRowMarkID(Long value) throws Throwable {
        valueByColumnName(WIPRowMarkID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ECO_ResultAnalysis_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultAnalysis_Rpt> clz, final Map<Long, ECO_ResultAnalysis_Rpt> map) throws Throwable {
        List<ECO_ResultAnalysis_Rpt> result = null;

        // The parent's document is asked for a DataTable under tableKey; whether it exists decides
        // which list is built.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the result is an EntityArrayList tied to the context, parent,
            // tableKey, class and map passed in.
            result = new EntityArrayList<ECO_ResultAnalysis_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // Without the table an empty small list from EntityUtil is returned, so callers
            // receive a list, never null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_ResultAnalysis_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultAnalysis_Rpt result = null;

        // Looks up the parent's table under tableKey; a missing or empty table leaves result null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid; a null or empty answer
            // returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With several matches only the first index is used, e.g. indexes {4, 9} bind the
            // entity to row 4 with the parent and tableKey attached.
            result = new ECO_ResultAnalysis_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
