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
 * EPS_WBSActivityPlanDtl(EPS_WBSActivityPlanDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSActivityPlanDtl extends AbstractTableEntity {
    /**
     * The table key of this entity. The four-argument constructor uses it as the default tableKey.
     */
    public static final String EPS_WBSActivityPlanDtl = "EPS_WBSActivityPlanDtl";
    protected EPS_WBSActivityPlanDtl() {
        super();
    }
    
    /**
     * Builds a row tied to a parent bill entity and the table key it was read from.
     * getTableEntitie uses this form.
     */
    public EPS_WBSActivityPlanDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row keyed EPS_WBSActivityPlanDtl. billEntity is not assigned here.
     */
    public EPS_WBSActivityPlanDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_WBSActivityPlanDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names PS_WBSActivityPlan as the bill that owns these rows.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSActivityPlan.PS_WBSActivityPlan;
    }
    
    public static final String CostElementID = "CostElementID";
    public static final String IsSave_NODB = "IsSave_NODB";
    public static final String OID = "OID";
    public static final String PlannedConQuantity = "PlannedConQuantity";
    public static final String PlannedCost = "PlannedCost";
    public static final String SenderActivityTypeID = "SenderActivityTypeID";
    public static final String SenderCostCenterID = "SenderCostCenterID";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each of the nine field keys to an identical column name. getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("IsSave_NODB", IsSave_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedConQuantity", PlannedConQuantity);
        key2ColumnNames.put("PlannedCost", PlannedCost);
        key2ColumnNames.put("SenderActivityTypeID", SenderActivityTypeID);
        key2ColumnNames.put("SenderCostCenterID", SenderCostCenterID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Resolves the cost element row. An ID equal to 0 returns ECO_CostElement.getInstance()
     * without loading anything. Any other ID, for example 42, is passed to ECO_CostElement.load
     * with this entity's context.
     */
    public ECO_CostElement getCostElement() throws Throwable {
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public int getIsSave_NODB() throws Throwable {
        return value_Int(IsSave_NODB);
    }
    
    /**
     * Writes the value into the IsSave_NODB column of this row through valueByColumnName and
     * returns this entity, so setters can be chained.
     */
    public EPS_WBSActivityPlanDtl setIsSave_NODB(int value) throws Throwable {
        valueByColumnName(IsSave_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The planned quantity is read as BigDecimal.
     */
    public BigDecimal getPlannedConQuantity() throws Throwable {
        return value_BigDecimal(PlannedConQuantity);
    }
    
    /**
     * Writes the planned cost into this row as a BigDecimal and returns this entity for chaining.
     */
    public EPS_WBSActivityPlanDtl setPlannedCost(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedCost, value);
        return this;
    }
    
    /**
     * Follows the same rule as getCostElement. An ID of 0 gives ECO_ActivityType.getInstance(),
     * and any other ID is loaded through ECO_ActivityType.load.
     */
    public ECO_ActivityType getSenderActivityType() throws Throwable {
        if (value_Long(SenderActivityTypeID).equals(0L)) {
            return ECO_ActivityType.getInstance();
        } else {
            return ECO_ActivityType.load((RichDocumentContext)context, value_Long(SenderActivityTypeID));
        }
    }
    
    public Long getSenderActivityTypeID() throws Throwable {
        return value_Long(SenderActivityTypeID);
    }
    
    /**
     * An ID of 0 returns BK_CostCenter.getInstance(). A non-zero ID loads that cost center with
     * the current context.
     */
    public BK_CostCenter getSenderCostCenter() throws Throwable {
        if (value_Long(SenderCostCenterID).equals(0L)) {
            return BK_CostCenter.getInstance();
        } else {
            return BK_CostCenter.load((RichDocumentContext)context, value_Long(SenderCostCenterID));
        }
    }
    
    public Long getSenderCostCenterID() throws Throwable {
        return value_Long(SenderCostCenterID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * An ID of 0 returns EPS_WBSElement.getInstance(). Otherwise the WBS element with that ID is
     * loaded.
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
    
    /**
     * The row's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Wraps the parent's table under tableKey in a list. An absent table gives an empty small list
     * instead of null.
     */
    public static List<EPS_WBSActivityPlanDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_WBSActivityPlanDtl> clz, final Map<Long, EPS_WBSActivityPlanDtl> map) throws Throwable {
        List<EPS_WBSActivityPlanDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_WBSActivityPlanDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has this OID.
     */
    public static EPS_WBSActivityPlanDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_WBSActivityPlanDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used. If fastFilter gives {4, 9}, the entity is
            // bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_WBSActivityPlanDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
