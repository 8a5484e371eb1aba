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
 * EPS_CostDifference_Rpt(EPS_CostDifference_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CostDifference_Rpt extends AbstractTableEntity {
    /**
     * Table key that the standalone constructor assigns as tableKey.
     */
    public static final String EPS_CostDifference_Rpt = "EPS_CostDifference_Rpt";
    protected EPS_CostDifference_Rpt() {
        super();
    }
    
    /**
     * Row view owned by a parent bill. The caller's tableKey lets the same class wrap a table
     * stored under another key in the parent's document.
     */
    public EPS_CostDifference_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view with tableKey fixed to EPS_CostDifference_Rpt; billEntity is not
     * assigned here.
     */
    public EPS_CostDifference_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CostDifference_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports PS_CostDiffReport as the bill key for every row, whichever constructor created it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_CostDiffReport.PS_CostDiffReport;
    }
    
    public static final String AbsoluteDiff = "AbsoluteDiff";
    public static final String ActualCost = "ActualCost";
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementID = "CostElementID";
    public static final String CostElementName = "CostElementName";
    public static final String OID = "OID";
    public static final String PercentageDiff = "PercentageDiff";
    public static final String PlanCost = "PlanCost";
    /**
     * Every entry maps a key to the same string, so getColumnNameByKey only separates listed keys
     * from unknown ones, which yield null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AbsoluteDiff", AbsoluteDiff);
        key2ColumnNames.put("ActualCost", ActualCost);
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostElementName", CostElementName);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PercentageDiff", PercentageDiff);
        key2ColumnNames.put("PlanCost", PlanCost);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AbsoluteDiff is the only figure with a getter. The other numeric columns can be set but not
     * read through this class.
     */
    public BigDecimal getAbsoluteDiff() throws Throwable {
        return value_BigDecimal(AbsoluteDiff);
    }
    
    /**
     * Setters store values exactly as given and return this for chaining. No difference is
     * computed in this class, so the caller must work out any AbsoluteDiff or PercentageDiff value
     * before setting it.
     */
    public EPS_CostDifference_Rpt setAbsoluteDiff(BigDecimal value) throws Throwable {
        valueByColumnName(AbsoluteDiff, value);
        return this;
    }
    
    public EPS_CostDifference_Rpt setActualCost(BigDecimal value) throws Throwable {
        valueByColumnName(ActualCost, value);
        return this;
    }
    
    public EPS_CostDifference_Rpt setCostElementCode(String value) throws Throwable {
        valueByColumnName(CostElementCode, value);
        return this;
    }
    
    /**
     * CostElementID, CostElementCode and CostElementName are each written by their own setter,
     * independently of one another.
     */
    public EPS_CostDifference_Rpt setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public EPS_CostDifference_Rpt setCostElementName(String value) throws Throwable {
        valueByColumnName(CostElementName, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_CostDifference_Rpt setPercentageDiff(BigDecimal value) throws Throwable {
        valueByColumnName(PercentageDiff, value);
        return this;
    }
    
    public EPS_CostDifference_Rpt setPlanCost(BigDecimal value) throws Throwable {
        valueByColumnName(PlanCost, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, passing clz and
     * map through. If the parent has no such table, it returns a separate list from EntityUtil
     * instead.
     */
    public static List<EPS_CostDifference_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_CostDifference_Rpt> clz, final Map<Long, EPS_CostDifference_Rpt> map) throws Throwable {
        List<EPS_CostDifference_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_CostDifference_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null if the table is absent, is
     * empty, or lacks the OID.
     */
    public static EPS_CostDifference_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_CostDifference_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows share the OID, the first index wins; for example, matches [2, 7]
            // bind the entity to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is tied to parent and tableKey, so its setters write into the parent
            // document's table.
            result = new EPS_CostDifference_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
