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
 * EPS_WBSCostPlan_Rpt(EPS_WBSCostPlan_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSCostPlan_Rpt extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor when no key is supplied.
     */
    public static final String EPS_WBSCostPlan_Rpt = "EPS_WBSCostPlan_Rpt";
    protected EPS_WBSCostPlan_Rpt() {
        super();
    }
    
    /**
     * Owned-row form: keeps the bill and the caller's table key, as getTableEntitie does when it
     * wraps a matching row.
     */
    public EPS_WBSCostPlan_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the key falls back to EPS_WBSCostPlan_Rpt and billEntity is not assigned
     * here.
     */
    public EPS_WBSCostPlan_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_WBSCostPlan_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties these rows to the PS_WBSCostPlan_Rpt bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSCostPlan_Rpt.PS_WBSCostPlan_Rpt;
    }
    
    public static final String CostElementPlan = "CostElementPlan";
    public static final String Cumulative = "Cumulative";
    public static final String DistributablePlan = "DistributablePlan";
    public static final String FiscalYear = "FiscalYear";
    public static final String NetworkCost = "NetworkCost";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PlannedTotal = "PlannedTotal";
    public static final String PreviousYear = "PreviousYear";
    public static final String ProjectID = "ProjectID";
    public static final String UnitCosting = "UnitCosting";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSLevel = "WBSLevel";
    /**
     * Every key maps to the identical column name, e.g. "PlannedTotal" to "PlannedTotal".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementPlan", CostElementPlan);
        key2ColumnNames.put("Cumulative", Cumulative);
        key2ColumnNames.put("DistributablePlan", DistributablePlan);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("NetworkCost", NetworkCost);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedTotal", PlannedTotal);
        key2ColumnNames.put("PreviousYear", PreviousYear);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("UnitCosting", UnitCosting);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSLevel", WBSLevel);
    }

    /**
     * Unknown keys give null from the map rather than an error.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes into the bound row through valueByColumnName and returns this, so a
     * report row can be filled in one chain, e.g.
     * row.setProjectID(p).setVersionID(v).setFiscalYear(y).setPlannedTotal(t).
     */
    public EPS_WBSCostPlan_Rpt setCostElementPlan(BigDecimal value) throws Throwable {
        valueByColumnName(CostElementPlan, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setCumulative(BigDecimal value) throws Throwable {
        valueByColumnName(Cumulative, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setDistributablePlan(BigDecimal value) throws Throwable {
        valueByColumnName(DistributablePlan, value);
        return this;
    }
    
    /**
     * FiscalYear and WBSLevel take primitive int, amounts take BigDecimal, and the IDs take Long.
     */
    public EPS_WBSCostPlan_Rpt setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Reads NetworkID on every call: 0 yields the shared EPS_Network.getInstance() with no lookup,
     * any other value loads that network through EPS_Network.load, with context cast to
     * RichDocumentContext for the call.
     */
    public EPS_Network getNetwork() throws Throwable {
        if (value_Long(NetworkID).equals(0L)) {
            return EPS_Network.getInstance();
        } else {
            return EPS_Network.load((RichDocumentContext)context, value_Long(NetworkID));
        }
    }
    
    public EPS_WBSCostPlan_Rpt setNetworkCost(BigDecimal value) throws Throwable {
        valueByColumnName(NetworkCost, value);
        return this;
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * Because getNetwork rereads the column each time, setting NetworkID changes what the next
     * getNetwork call returns.
     */
    public EPS_WBSCostPlan_Rpt setNetworkID(Long value) throws Throwable {
        valueByColumnName(NetworkID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_WBSCostPlan_Rpt setPlannedTotal(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedTotal, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setPreviousYear(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousYear, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setUnitCosting(BigDecimal value) throws Throwable {
        valueByColumnName(UnitCosting, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public EPS_WBSCostPlan_Rpt setWBSLevel(int value) throws Throwable {
        valueByColumnName(WBSLevel, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary identifier of the report row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table named tableKey, or EntityUtil's small
     * list when the document lacks that table, so the result is never null; an existing but empty
     * table still gets an EntityArrayList.
     */
    public static List<EPS_WBSCostPlan_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_WBSCostPlan_Rpt> clz, final Map<Long, EPS_WBSCostPlan_Rpt> map) throws Throwable {
        List<EPS_WBSCostPlan_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_WBSCostPlan_Rpt>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID equals oid, or returns null if the table is missing, empty or
     * has no such row.
     */
    public static EPS_WBSCostPlan_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_WBSCostPlan_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With duplicate OIDs the first index from fastFilter, bks[0], is the one wrapped.
            result = new EPS_WBSCostPlan_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
