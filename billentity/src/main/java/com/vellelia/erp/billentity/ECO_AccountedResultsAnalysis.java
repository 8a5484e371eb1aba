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
 * ECO_AccountedResultsAnalysis(ECO_AccountedResultsAnalysis)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_AccountedResultsAnalysis extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey, and the loader
     * passes it to its superclass and to its EntityContext lookups.
     */
    public static final String ECO_AccountedResultsAnalysis = "ECO_AccountedResultsAnalysis";
    /**
     * Hands nothing to the superclass, so no context, table, OID or row index is bound by this
     * form.
     */
    protected ECO_AccountedResultsAnalysis() {
        super();
    }
    
    /**
     * Used for a row that sits in a parent bill's document. The parent is kept so getBillEntity
     * can return it, and tableKey may name whatever table of that document the row came from.
     */
    public ECO_AccountedResultsAnalysis(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read on their own, as the loader does. This form does not assign billEntity,
     * and it fixes tableKey to the entity's own table name.
     */
    public ECO_AccountedResultsAnalysis(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_AccountedResultsAnalysis;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table entity to the bill key constant declared on CO_AccountedResultsAnalysis.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_AccountedResultsAnalysis.CO_AccountedResultsAnalysis;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String DiffMoney = "DiffMoney";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ResultsAnalysisVersionID = "ResultsAnalysisVersionID";
    public static final String TranCode = "TranCode";
    public static final String ValueType = "ValueType";
    public static final String WIPRowMarkID = "WIPRowMarkID";
    /**
     * Every key maps to an equal string, so the map serves only to decide which column keys this
     * entity accepts.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProductionOrderID", ProductionOrderID);
        key2ColumnNames.put("ResultsAnalysisVersionID", ResultsAnalysisVersionID);
        key2ColumnNames.put("TranCode", TranCode);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("WIPRowMarkID", WIPRowMarkID);
    }

    /**
     * Plain HashMap lookup: "DiffMoney" yields "DiffMoney", while a key not put in the static
     * block yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its own column through valueByColumnName and returns this, so calls
     * chain, as in setFiscalYear(y).setFiscalPeriod(p).setValueType(t).
     */
    public ECO_AccountedResultsAnalysis setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot store a null period. The same holds for
     * setFiscalYear and setValueType.
     */
    public ECO_AccountedResultsAnalysis setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_AccountedResultsAnalysis setProductionOrderID(Long value) throws Throwable {
        valueByColumnName(ProductionOrderID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setResultsAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultsAnalysisVersionID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setTranCode(String value) throws Throwable {
        valueByColumnName(TranCode, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setValueType(int value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis setWIPRowMarkID(Long value) throws Throwable {
        valueByColumnName(WIPRowMarkID, value);
        return this;
    }
    
    /**
     * Identity the entity framework asks for. It goes through getOID, so it is whatever value_Long
     * yields for the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the query helper for this table. Its constructor is protected, so code outside the
     * package gets one through here.
     */
    public static ECO_AccountedResultsAnalysis_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_AccountedResultsAnalysis_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList over it,
     * handing clz and map on. Otherwise returns a list from EntityUtil.newSmallArrayList, so no
     * EntityArrayList is built for a missing table.
     */
    public static List<ECO_AccountedResultsAnalysis> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_AccountedResultsAnalysis> clz, final Map<Long, ECO_AccountedResultsAnalysis> map) throws Throwable {
        List<ECO_AccountedResultsAnalysis> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_AccountedResultsAnalysis>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it has no rows, or when no row's OID equals oid.
     */
    public static ECO_AccountedResultsAnalysis getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_AccountedResultsAnalysis result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID matches, and only the first is
            // wrapped: a result of {3, 7} binds the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_AccountedResultsAnalysis(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
