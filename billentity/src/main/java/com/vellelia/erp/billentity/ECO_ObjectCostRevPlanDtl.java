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
 * ECO_ObjectCostRevPlanDtl(ECO_ObjectCostRevPlanDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ObjectCostRevPlanDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor.
     */
    public static final String ECO_ObjectCostRevPlanDtl = "ECO_ObjectCostRevPlanDtl";
    /**
     * Protected no-argument constructor; it sets nothing beyond what the superclass does.
     */
    protected ECO_ObjectCostRevPlanDtl() {
        super();
    }
    
    /**
     * Bill-bound constructor used by getTableEntitie. The superclass records context, table, OID
     * and row index, then the owning bill and the caller's tableKey are kept. getBillEntity and
     * the entity's key then refer to the table the row came from.
     */
    public ECO_ObjectCostRevPlanDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: tableKey is the class constant and billEntity is not assigned here.
     */
    public ECO_ObjectCostRevPlanDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ObjectCostRevPlanDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This detail table belongs to the bill named by PS_WBSCostRevPlan's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSCostRevPlan.PS_WBSCostRevPlan;
    }
    
    /**
     * Column keys; several, such as SOID and WBSElementCode, have no typed accessor in this class.
     */
    public static final String ActivityInputsPlanMoney = "ActivityInputsPlanMoney";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementPlanMoney = "CostElementPlanMoney";
    public static final String CostIncomePlanMoney = "CostIncomePlanMoney";
    public static final String CumulativeMoney = "CumulativeMoney";
    public static final String DistributablePlanMoney = "DistributablePlanMoney";
    public static final String DistributedPlanMoney = "DistributedPlanMoney";
    public static final String FiscalYear = "FiscalYear";
    /**
     * Stored like any other column key; setIsCanInput_NODB writes an int under it.
     */
    public static final String IsCanInput_NODB = "IsCanInput_NODB";
    public static final String NetworkPlanMoney = "NetworkPlanMoney";
    public static final String OID = "OID";
    /**
     * ParentTreeRowIndex, TreeRowIndex, TreeLevel, WBSParentID, WBSTLeft and WBSTRight are plain
     * columns. This class stores and returns them without checking them against each other.
     */
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PlanCategory = "PlanCategory";
    public static final String PlanType = "PlanType";
    public static final String PlannedTotalMoney = "PlannedTotalMoney";
    public static final String PreviousYearMoney = "PreviousYearMoney";
    public static final String PrimaryCostElementPlanMoney = "PrimaryCostElementPlanMoney";
    public static final String SOID = "SOID";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String TreeLevel = "TreeLevel";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String UnitCostingMoney = "UnitCostingMoney";
    public static final String VersionID = "VersionID";
    public static final String WBSElementCode = "WBSElementCode";
    public static final String WBSElementID = "WBSElementID";
    public static final String WBSParentID = "WBSParentID";
    public static final String WBSTLeft = "WBSTLeft";
    public static final String WBSTRight = "WBSTRight";
    /**
     * Identity map of all column keys, built in the static block. getColumnNameByKey returns null
     * for anything not put here, so a new constant needs a matching put.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityInputsPlanMoney", ActivityInputsPlanMoney);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementPlanMoney", CostElementPlanMoney);
        key2ColumnNames.put("CostIncomePlanMoney", CostIncomePlanMoney);
        key2ColumnNames.put("CumulativeMoney", CumulativeMoney);
        key2ColumnNames.put("DistributablePlanMoney", DistributablePlanMoney);
        key2ColumnNames.put("DistributedPlanMoney", DistributedPlanMoney);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsCanInput_NODB", IsCanInput_NODB);
        key2ColumnNames.put("NetworkPlanMoney", NetworkPlanMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PlanCategory", PlanCategory);
        key2ColumnNames.put("PlanType", PlanType);
        key2ColumnNames.put("PlannedTotalMoney", PlannedTotalMoney);
        key2ColumnNames.put("PreviousYearMoney", PreviousYearMoney);
        key2ColumnNames.put("PrimaryCostElementPlanMoney", PrimaryCostElementPlanMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TransactionCurrencyID", TransactionCurrencyID);
        key2ColumnNames.put("TreeLevel", TreeLevel);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("UnitCostingMoney", UnitCostingMoney);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementCode", WBSElementCode);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WBSParentID", WBSParentID);
        key2ColumnNames.put("WBSTLeft", WBSTLeft);
        key2ColumnNames.put("WBSTRight", WBSTRight);
    }

    /**
     * Key-to-column lookup through key2ColumnNames; unknown keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Money columns are read with value_BigDecimal and written as BigDecimal; this class itself
     * does no rounding or arithmetic on them.
     */
    public BigDecimal getActivityInputsPlanMoney() throws Throwable {
        return value_BigDecimal(ActivityInputsPlanMoney);
    }
    
    /**
     * Each setter writes the current row through valueByColumnName and returns this, so calls
     * chain, e.g. setFiscalYear(y).setVersionID(v). Failures propagate as Throwable.
     */
    public ECO_ObjectCostRevPlanDtl setActivityInputsPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ActivityInputsPlanMoney, value);
        return this;
    }
    
    /**
     * ID columns are read and written as Long.
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public ECO_ObjectCostRevPlanDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public ECO_ObjectCostRevPlanDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public BigDecimal getCostElementPlanMoney() throws Throwable {
        return value_BigDecimal(CostElementPlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setCostElementPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CostElementPlanMoney, value);
        return this;
    }
    
    public BigDecimal getCostIncomePlanMoney() throws Throwable {
        return value_BigDecimal(CostIncomePlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setCostIncomePlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CostIncomePlanMoney, value);
        return this;
    }
    
    /**
     * CumulativeMoney can only be written through this class; there is no getter for it here.
     */
    public ECO_ObjectCostRevPlanDtl setCumulativeMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CumulativeMoney, value);
        return this;
    }
    
    public BigDecimal getDistributablePlanMoney() throws Throwable {
        return value_BigDecimal(DistributablePlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setDistributablePlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DistributablePlanMoney, value);
        return this;
    }
    
    public BigDecimal getDistributedPlanMoney() throws Throwable {
        return value_BigDecimal(DistributedPlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setDistributedPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DistributedPlanMoney, value);
        return this;
    }
    
    /**
     * Fiscal year is an int both ways.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public ECO_ObjectCostRevPlanDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * Write-only flag stored as an int; no getter exists here.
     */
    public ECO_ObjectCostRevPlanDtl setIsCanInput_NODB(int value) throws Throwable {
        valueByColumnName(IsCanInput_NODB, value);
        return this;
    }
    
    public BigDecimal getNetworkPlanMoney() throws Throwable {
        return value_BigDecimal(NetworkPlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setNetworkPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(NetworkPlanMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Tree row indices are ints read with value_Int and written as int.
     */
    public int getParentTreeRowIndex() throws Throwable {
        return value_Int(ParentTreeRowIndex);
    }
    
    public ECO_ObjectCostRevPlanDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    /**
     * PlanCategory is write-only here, while PlanType has both accessors; both are Strings.
     */
    public ECO_ObjectCostRevPlanDtl setPlanCategory(String value) throws Throwable {
        valueByColumnName(PlanCategory, value);
        return this;
    }
    
    public String getPlanType() throws Throwable {
        return value_String(PlanType);
    }
    
    public ECO_ObjectCostRevPlanDtl setPlanType(String value) throws Throwable {
        valueByColumnName(PlanType, value);
        return this;
    }
    
    public BigDecimal getPlannedTotalMoney() throws Throwable {
        return value_BigDecimal(PlannedTotalMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setPlannedTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedTotalMoney, value);
        return this;
    }
    
    /**
     * No getter for PreviousYearMoney exists in this class.
     */
    public ECO_ObjectCostRevPlanDtl setPreviousYearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PreviousYearMoney, value);
        return this;
    }
    
    public BigDecimal getPrimaryCostElementPlanMoney() throws Throwable {
        return value_BigDecimal(PrimaryCostElementPlanMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setPrimaryCostElementPlanMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PrimaryCostElementPlanMoney, value);
        return this;
    }
    
    public Long getTransactionCurrencyID() throws Throwable {
        return value_Long(TransactionCurrencyID);
    }
    
    public ECO_ObjectCostRevPlanDtl setTransactionCurrencyID(Long value) throws Throwable {
        valueByColumnName(TransactionCurrencyID, value);
        return this;
    }
    
    /**
     * TreeLevel is a String column, unlike the int TreeRowIndex and ParentTreeRowIndex.
     */
    public String getTreeLevel() throws Throwable {
        return value_String(TreeLevel);
    }
    
    public ECO_ObjectCostRevPlanDtl setTreeLevel(String value) throws Throwable {
        valueByColumnName(TreeLevel, value);
        return this;
    }
    
    public int getTreeRowIndex() throws Throwable {
        return value_Int(TreeRowIndex);
    }
    
    public ECO_ObjectCostRevPlanDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public BigDecimal getUnitCostingMoney() throws Throwable {
        return value_BigDecimal(UnitCostingMoney);
    }
    
    public ECO_ObjectCostRevPlanDtl setUnitCostingMoney(BigDecimal value) throws Throwable {
        valueByColumnName(UnitCostingMoney, value);
        return this;
    }
    
    /**
     * VersionID is read and written as a Long.
     */
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public ECO_ObjectCostRevPlanDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * Resolves the referenced WBS element. An ID of 0 yields EPS_WBSElement.getInstance() without
     * loading. Any other ID, e.g. 42, is passed to EPS_WBSElement.load with this entity's context.
     * The column is read twice, once for the test and once for the load.
     */
    public EPS_WBSElement getWBSElement() throws Throwable {
        if (value_Long(WBSElementID).equals(0L)) {
            return EPS_WBSElement.getInstance();
        } else {
            return EPS_WBSElement.load((RichDocumentContext)context, value_Long(WBSElementID));
        }
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_ObjectCostRevPlanDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * WBSParentID is a Long ID column, separate from the int ParentTreeRowIndex.
     */
    public Long getWBSParentID() throws Throwable {
        return value_Long(WBSParentID);
    }
    
    public ECO_ObjectCostRevPlanDtl setWBSParentID(Long value) throws Throwable {
        valueByColumnName(WBSParentID, value);
        return this;
    }
    
    /**
     * WBSTLeft and WBSTRight are int columns read and written as stored, with no ordering check
     * between them.
     */
    public int getWBSTLeft() throws Throwable {
        return value_Int(WBSTLeft);
    }
    
    public ECO_ObjectCostRevPlanDtl setWBSTLeft(int value) throws Throwable {
        valueByColumnName(WBSTLeft, value);
        return this;
    }
    
    public int getWBSTRight() throws Throwable {
        return value_Int(WBSTRight);
    }
    
    public ECO_ObjectCostRevPlanDtl setWBSTRight(int value) throws Throwable {
        valueByColumnName(WBSTRight, value);
        return this;
    }
    
    /**
     * Primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new ECO_ObjectCostRevPlanDtl_Loader bound to context on each call.
     */
    public static ECO_ObjectCostRevPlanDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ObjectCostRevPlanDtl_Loader(context);
    }
    /**
     * Builds a table-backed EntityArrayList over parent.document's tableKey table, handing clz and
     * map through. If the document has no such table, a list from EntityUtil.newSmallArrayList is
     * returned instead. parent must not be null since parent.document is read.
     */
    public static List<ECO_ObjectCostRevPlanDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ObjectCostRevPlanDtl> clz, final Map<Long, ECO_ObjectCostRevPlanDtl> map) throws Throwable {
        List<ECO_ObjectCostRevPlanDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ObjectCostRevPlanDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose system OID equals oid, or null if the table is
     * absent, empty or has no match. For example, a match list of {2, 5} wraps row 2 with this
     * oid, parent and tableKey.
     */
    public static ECO_ObjectCostRevPlanDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ObjectCostRevPlanDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ObjectCostRevPlanDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
