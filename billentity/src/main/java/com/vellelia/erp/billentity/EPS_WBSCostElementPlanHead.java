/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPS_WBSCostElementPlanHead(EPS_WBSCostElementPlanHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSCostElementPlanHead extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns when the caller gives none.
     */
    public static final String EPS_WBSCostElementPlanHead = "EPS_WBSCostElementPlanHead";
    protected EPS_WBSCostElementPlanHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside an owning bill, keeping the caller's table
     * key; this is the form used by getTableEntitie, so getBillEntity can return the parent it was
     * built from.
     */
    public EPS_WBSCostElementPlanHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the key falls back to EPS_WBSCostElementPlanHead and this constructor
     * leaves billEntity unassigned.
     */
    public EPS_WBSCostElementPlanHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_WBSCostElementPlanHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_WBSCostElementPlan bill, read from that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSCostElementPlan.PS_WBSCostElementPlan;
    }
    
    public static final String FiscalPerioEnd = "FiscalPerioEnd";
    public static final String FiscalPerioStart = "FiscalPerioStart";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    /**
     * Field key to column name; every entry maps a key to the identical string, e.g. "FiscalYear"
     * to "FiscalYear".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPerioEnd", FiscalPerioEnd);
        key2ColumnNames.put("FiscalPerioStart", FiscalPerioStart);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Plain map lookup, so a key that is not among the six entries yields null rather than an
     * exception.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The period bounds and the year are all read as primitive int through value_Int.
     */
    public int getFiscalPerioEnd() throws Throwable {
        return value_Int(FiscalPerioEnd);
    }
    
    public int getFiscalPerioStart() throws Throwable {
        return value_Int(FiscalPerioStart);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * The OID column serves as the primary identifier of the row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table named tableKey, passing map on
     * to it; when the document has no such table it returns EntityUtil's small list instead, so
     * callers get a list rather than null. A table that exists but has zero rows still takes the
     * EntityArrayList path.
     */
    public static List<EPS_WBSCostElementPlanHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_WBSCostElementPlanHead> clz, final Map<Long, EPS_WBSCostElementPlanHead> map) throws Throwable {
        List<EPS_WBSCostElementPlanHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_WBSCostElementPlanHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it with the parent and tableKey; returns
     * null when the table is absent, empty or has no matching row.
     */
    public static EPS_WBSCostElementPlanHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_WBSCostElementPlanHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows carry the same OID, only bks[0], the first index fastFilter returns,
            // is wrapped.
            result = new EPS_WBSCostElementPlanHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
