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
 * EPP_GenPlanIndeReqDataToMRP(EPP_GenPlanIndeReqDataToMRP)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_GenPlanIndeReqDataToMRP extends AbstractTableEntity {
    /**
     * Table key of this header entity and the default tableKey of the four-argument constructor.
     */
    public static final String EPP_GenPlanIndeReqDataToMRP = "EPP_GenPlanIndeReqDataToMRP";
    /**
     * Calls the inherited no-argument constructor; no data or row is bound here.
     */
    protected EPP_GenPlanIndeReqDataToMRP() {
        super();
    }
    
    /**
     * Binds the row at rowIndex of the given table and keeps the parent bill and the key the table
     * came from.
     */
    public EPP_GenPlanIndeReqDataToMRP(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row without setting billEntity, and the table key is always
     * EPP_GenPlanIndeReqDataToMRP.
     */
    public EPP_GenPlanIndeReqDataToMRP(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_GenPlanIndeReqDataToMRP;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Points at the same bill key constant as EPP_GenPlanIndeReqDataDtl, so header and detail rows
     * belong to one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_GenPlanIndeReqDataToMRP.PP_GenPlanIndeReqDataToMRP;
    }
    
    /**
     * Each constant's value equals its name and is used directly as the column key by the getters.
     */
    public static final String DemandPlan_Btn_NODB = "DemandPlan_Btn_NODB";
    public static final String IntervalTime_NODB = "IntervalTime_NODB";
    public static final String IsFillAddOldReq_NODB = "IsFillAddOldReq_NODB";
    public static final String MaterialCode_NODB = "MaterialCode_NODB";
    public static final String OID = "OID";
    public static final String PlanEndDate_NODB = "PlanEndDate_NODB";
    public static final String PlanStartDate_NODB = "PlanStartDate_NODB";
    public static final String PlannedQuantity_NODB = "PlannedQuantity_NODB";
    public static final String PlanningPeriod_NODB = "PlanningPeriod_NODB";
    public static final String PlantID_NODB = "PlantID_NODB";
    public static final String RequireVersionID_NODB = "RequireVersionID_NODB";
    public static final String RequirementTypeID_NODB = "RequirementTypeID_NODB";
    /**
     * Identity map from key to column name; lookups of unlisted keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DemandPlan_Btn_NODB", DemandPlan_Btn_NODB);
        key2ColumnNames.put("IntervalTime_NODB", IntervalTime_NODB);
        key2ColumnNames.put("IsFillAddOldReq_NODB", IsFillAddOldReq_NODB);
        key2ColumnNames.put("MaterialCode_NODB", MaterialCode_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanEndDate_NODB", PlanEndDate_NODB);
        key2ColumnNames.put("PlanStartDate_NODB", PlanStartDate_NODB);
        key2ColumnNames.put("PlannedQuantity_NODB", PlannedQuantity_NODB);
        key2ColumnNames.put("PlanningPeriod_NODB", PlanningPeriod_NODB);
        key2ColumnNames.put("PlantID_NODB", PlantID_NODB);
        key2ColumnNames.put("RequireVersionID_NODB", RequireVersionID_NODB);
        key2ColumnNames.put("RequirementTypeID_NODB", RequirementTypeID_NODB);
    }

    /**
     * Resolves keys through key2ColumnNames only, so a column absent from the static block cannot
     * be resolved.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The button column is read like any other value, as a String.
     */
    public String getDemandPlan_Btn_NODB() throws Throwable {
        return value_String(DemandPlan_Btn_NODB);
    }
    
    /**
     * Interval time is read as a primitive int, so the result cannot be null.
     */
    public int getIntervalTime_NODB() throws Throwable {
        return value_Int(IntervalTime_NODB);
    }
    
    /**
     * Flag read as int; the detail rows carry their own IsAddOldReq_NODB int flag.
     */
    public int getIsFillAddOldReq_NODB() throws Throwable {
        return value_Int(IsFillAddOldReq_NODB);
    }
    
    public String getMaterialCode_NODB() throws Throwable {
        return value_String(MaterialCode_NODB);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Start and end dates are read as Long; this class converts neither into a date type.
     */
    public Long getPlanEndDate_NODB() throws Throwable {
        return value_Long(PlanEndDate_NODB);
    }
    
    public Long getPlanStartDate_NODB() throws Throwable {
        return value_Long(PlanStartDate_NODB);
    }
    
    /**
     * Planned quantity is read as BigDecimal.
     */
    public BigDecimal getPlannedQuantity_NODB() throws Throwable {
        return value_BigDecimal(PlannedQuantity_NODB);
    }
    
    /**
     * The planning period is read as a String, not as a number.
     */
    public String getPlanningPeriod_NODB() throws Throwable {
        return value_String(PlanningPeriod_NODB);
    }
    
    /**
     * Plant, requirement version and requirement type are reference columns read as Long.
     */
    public Long getPlantID_NODB() throws Throwable {
        return value_Long(PlantID_NODB);
    }
    
    public Long getRequireVersionID_NODB() throws Throwable {
        return value_Long(RequireVersionID_NODB);
    }
    
    public Long getRequirementTypeID_NODB() throws Throwable {
        return value_Long(RequirementTypeID_NODB);
    }
    
    /**
     * The identity is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table under tableKey if it exists. Otherwise it
     * falls back to EntityUtil.newSmallArrayList rather than null.
     */
    public static List<EPP_GenPlanIndeReqDataToMRP> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_GenPlanIndeReqDataToMRP> clz, final Map<Long, EPP_GenPlanIndeReqDataToMRP> map) throws Throwable {
        List<EPP_GenPlanIndeReqDataToMRP> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_GenPlanIndeReqDataToMRP>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null is returned when the table is missing or empty or no row has this OID.
     */
    public static EPP_GenPlanIndeReqDataToMRP getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_GenPlanIndeReqDataToMRP result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds the first matching index only; later duplicates are ignored.
            result = new EPP_GenPlanIndeReqDataToMRP(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
