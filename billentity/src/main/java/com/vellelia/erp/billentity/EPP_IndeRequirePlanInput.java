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
 * EPP_IndeRequirePlanInput(EPP_IndeRequirePlanInput)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_IndeRequirePlanInput extends AbstractTableEntity {
    /**
     * Table key for this entity, used by the four-argument constructor as its tableKey.
     */
    public static final String EPP_IndeRequirePlanInput = "EPP_IndeRequirePlanInput";
    /**
     * Creates an entity holding no row data.
     */
    protected EPP_IndeRequirePlanInput() {
        super();
    }
    
    /**
     * Used by getTableEntitie to attach a row to its parent bill under the caller's table key.
     */
    public EPP_IndeRequirePlanInput(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Attaches a row with no owning bill entity; tableKey is set to the class constant.
     */
    public EPP_IndeRequirePlanInput(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_IndeRequirePlanInput;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the PP_PlannedIndependentRequirement constant, the same one
     * EPP_IndRequire_CharactRate reports.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_PlannedIndependentRequirement.PP_PlannedIndependentRequirement;
    }
    
    public static final String ClientID = "ClientID";
    public static final String DemandPlan = "DemandPlan";
    public static final String IsActive = "IsActive";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlanVersionID = "PlanVersionID";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String PlantID = "PlantID";
    public static final String RequirementDate = "RequirementDate";
    /**
     * Identity map from each of the ten field keys to its column name, populated by the static
     * block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("DemandPlan", DemandPlan);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlanVersionID", PlanVersionID);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys yield null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EPP_IndeRequirePlanInput setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public String getDemandPlan() throws Throwable {
        return value_String(DemandPlan);
    }
    
    public EPP_IndeRequirePlanInput setDemandPlan(String value) throws Throwable {
        valueByColumnName(DemandPlan, value);
        return this;
    }
    
    /**
     * IsActive is held as an int, not a boolean.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public EPP_IndeRequirePlanInput setIsActive(int value) throws Throwable {
        valueByColumnName(IsActive, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_IndeRequirePlanInput setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlanVersionID() throws Throwable {
        return value_Long(PlanVersionID);
    }
    
    public EPP_IndeRequirePlanInput setPlanVersionID(Long value) throws Throwable {
        valueByColumnName(PlanVersionID, value);
        return this;
    }
    
    /**
     * PlannedQuantity is a BigDecimal, so quantities keep their scale.
     */
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    public EPP_IndeRequirePlanInput setPlannedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedQuantity, value);
        return this;
    }
    
    /**
     * PlanningPeriod is stored as a String.
     */
    public String getPlanningPeriod() throws Throwable {
        return value_String(PlanningPeriod);
    }
    
    public EPP_IndeRequirePlanInput setPlanningPeriod(String value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_IndeRequirePlanInput setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * RequirementDate is read and written as an int, not as a date type.
     */
    public int getRequirementDate() throws Throwable {
        return value_Int(RequirementDate);
    }
    
    /**
     * Like the other setters, it writes the column through valueByColumnName and returns this for
     * chaining.
     */
    public EPP_IndeRequirePlanInput setRequirementDate(int value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    /**
     * Reports the OID column as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Chooses the list type by whether parent.document holds a table under tableKey. If it does,
     * the result is an EntityArrayList built from context, parent, tableKey, clz and map. If it
     * does not, the result is an empty small list from EntityUtil.
     */
    public static List<EPP_IndeRequirePlanInput> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_IndeRequirePlanInput> clz, final Map<Long, EPP_IndeRequirePlanInput> map) throws Throwable {
        List<EPP_IndeRequirePlanInput> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_IndeRequirePlanInput>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table. It returns null if the table is missing or
     * empty, or if no row carries that OID.
     */
    public static EPP_IndeRequirePlanInput getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_IndeRequirePlanInput result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With duplicate OIDs, only the first index returned by fastFilter is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_IndeRequirePlanInput(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
