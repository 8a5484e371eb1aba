/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_PlanIndependentRequire(EPP_PlanIndependentRequire)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanIndependentRequire extends AbstractTableEntity {
    /**
     * Table key used in three places: as the default tableKey of standalone rows, as the table
     * name given to EntityContext in load, and as the table the loader is bound to.
     */
    public static final String EPP_PlanIndependentRequire = "EPP_PlanIndependentRequire";
    /**
     * Calls only the base no-argument constructor and sets no context, data, row or table key
     * here.
     */
    protected EPP_PlanIndependentRequire() {
        super();
    }
    
    /**
     * Wraps a row that belongs to a bill entity. The caller's tableKey is stored instead of the
     * default; getTableEntitie does this with the key it was asked for, so getBillEntity then
     * returns that parent.
     */
    public EPP_PlanIndependentRequire(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no parent bill entity. tableKey falls back to the
     * EPP_PlanIndependentRequire constant, and billEntity is not set here.
     */
    public EPP_PlanIndependentRequire(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PlanIndependentRequire;
    }
    
    public static EPP_PlanIndependentRequire parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Wraps one existing row without copying it. The oid is taken as given and is not checked
        // against the row.
        return new EPP_PlanIndependentRequire(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, and an empty table gives an empty list. Otherwise there is one entity
     * per row, each reading its OID by the system key and sharing the same table, so a table of
     * three rows gives entities at rows 0, 1 and 2.
     */
    public static List<EPP_PlanIndependentRequire> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_PlanIndependentRequire> result = new ArrayList<EPP_PlanIndependentRequire>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_PlanIndependentRequire resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<EPP_PlanIndependentRequire> parseRowset(DataTable data) throws Throwable {
        // Passes a null context, so entities built this way carry no RichDocumentContext.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent set by the six-argument constructor. Rows built with the
        // four-argument constructor do not assign billEntity in this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the PP_PlannedIndependentRequirement key as the bill this table's metadata
        // belongs to.
        return PP_PlannedIndependentRequirement.PP_PlannedIndependentRequirement;
    }
    
    /**
     * Column keys. Each constant's text equals its own name, and the same strings serve as map
     * keys, as setter targets and as loader condition columns.
     */
    public static final String ClientID = "ClientID";
    public static final String ConsumeIdentify = "ConsumeIdentify";
    public static final String ConsumptionArea = "ConsumptionArea";
    public static final String DemandPlan = "DemandPlan";
    public static final String IsActive = "IsActive";
    public static final String IsHasData = "IsHasData";
    public static final String IsMRP = "IsMRP";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Period = "Period";
    public static final String PeriodDateValue = "PeriodDateValue";
    public static final String PlanIdentify = "PlanIdentify";
    public static final String PlanVersionID = "PlanVersionID";
    public static final String PlannedBaseQuantity = "PlannedBaseQuantity";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String PlanningPeriod = "PlanningPeriod";
    public static final String PlantID = "PlantID";
    public static final String RequireTypeID = "RequireTypeID";
    public static final String RequireVersionID = "RequireVersionID";
    public static final String RequirementDate = "RequirementDate";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String Status = "Status";
    public static final String UnitID = "UnitID";
    public static final String WithdrawalQuantity = "WithdrawalQuantity";
    /**
     * Shared by all instances. It is filled once by the static block when the class initialises,
     * and each key maps to an identical column-name string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ConsumeIdentify", ConsumeIdentify);
        key2ColumnNames.put("ConsumptionArea", ConsumptionArea);
        key2ColumnNames.put("DemandPlan", DemandPlan);
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("IsHasData", IsHasData);
        key2ColumnNames.put("IsMRP", IsMRP);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Period", Period);
        key2ColumnNames.put("PeriodDateValue", PeriodDateValue);
        key2ColumnNames.put("PlanIdentify", PlanIdentify);
        key2ColumnNames.put("PlanVersionID", PlanVersionID);
        key2ColumnNames.put("PlannedBaseQuantity", PlannedBaseQuantity);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("PlanningPeriod", PlanningPeriod);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("RequireTypeID", RequireTypeID);
        key2ColumnNames.put("RequireVersionID", RequireVersionID);
        key2ColumnNames.put("RequirementDate", RequirementDate);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WithdrawalQuantity", WithdrawalQuantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Exact, case-sensitive HashMap lookup: "PlantID" gives "PlantID", while "plantid" or any
        // key not put in the static block gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getClientID() throws Throwable {
        // Getters read the named column of this entity's row through the base value_ helpers. The
        // Java return type (Long, int, String or BigDecimal) fixes which helper is used.
        return value_Long(ClientID);
    }
    
    /**
     * Setters write by column name and return this, so calls can chain, for example
     * setPlantID(p).setUnitID(u).setPlannedQuantity(q).
     */
    public EPP_PlanIndependentRequire setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Flag- and code-like columns such as ConsumeIdentify, ConsumptionArea, IsActive and Period
     * are typed int, read with value_Int and written as int.
     */
    public int getConsumeIdentify() throws Throwable {
        return value_Int(ConsumeIdentify);
    }
    
    public EPP_PlanIndependentRequire setConsumeIdentify(int value) throws Throwable {
        valueByColumnName(ConsumeIdentify, value);
        return this;
    }
    
    public int getConsumptionArea() throws Throwable {
        return value_Int(ConsumptionArea);
    }
    
    public EPP_PlanIndependentRequire setConsumptionArea(int value) throws Throwable {
        valueByColumnName(ConsumptionArea, value);
        return this;
    }
    
    /**
     * DemandPlan, PeriodDateValue and PlanningPeriod are strings; the loader matches DemandPlan
     * and PlanningPeriod by the same String values.
     */
    public String getDemandPlan() throws Throwable {
        return value_String(DemandPlan);
    }
    
    public EPP_PlanIndependentRequire setDemandPlan(String value) throws Throwable {
        valueByColumnName(DemandPlan, value);
        return this;
    }
    
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public EPP_PlanIndependentRequire setIsActive(int value) throws Throwable {
        valueByColumnName(IsActive, value);
        return this;
    }
    
    public int getIsHasData() throws Throwable {
        return value_Int(IsHasData);
    }
    
    public EPP_PlanIndependentRequire setIsHasData(int value) throws Throwable {
        valueByColumnName(IsHasData, value);
        return this;
    }
    
    /**
     * ID columns such as MaterialID, PlantID and PlanVersionID are Long objects, so the setters
     * accept null as well as a value.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EPP_PlanIndependentRequire setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    public EPP_PlanIndependentRequire setPeriod(int value) throws Throwable {
        valueByColumnName(Period, value);
        return this;
    }
    
    public String getPeriodDateValue() throws Throwable {
        return value_String(PeriodDateValue);
    }
    
    public EPP_PlanIndependentRequire setPeriodDateValue(String value) throws Throwable {
        valueByColumnName(PeriodDateValue, value);
        return this;
    }
    
    public int getPlanIdentify() throws Throwable {
        return value_Int(PlanIdentify);
    }
    
    public EPP_PlanIndependentRequire setPlanIdentify(int value) throws Throwable {
        valueByColumnName(PlanIdentify, value);
        return this;
    }
    
    public Long getPlanVersionID() throws Throwable {
        return value_Long(PlanVersionID);
    }
    
    public EPP_PlanIndependentRequire setPlanVersionID(Long value) throws Throwable {
        valueByColumnName(PlanVersionID, value);
        return this;
    }
    
    /**
     * Quantities are BigDecimal in both getters and setters. PlannedBaseQuantity and
     * PlannedQuantity are separate columns, and neither setter derives one from the other.
     */
    public BigDecimal getPlannedBaseQuantity() throws Throwable {
        return value_BigDecimal(PlannedBaseQuantity);
    }
    
    public EPP_PlanIndependentRequire setPlannedBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    public EPP_PlanIndependentRequire setPlannedQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PlannedQuantity, value);
        return this;
    }
    
    public String getPlanningPeriod() throws Throwable {
        return value_String(PlanningPeriod);
    }
    
    public EPP_PlanIndependentRequire setPlanningPeriod(String value) throws Throwable {
        valueByColumnName(PlanningPeriod, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EPP_PlanIndependentRequire setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Writes RequireTypeID. This column differs from RequirementTypeID, which has its own getter
     * below and its own loader condition.
     */
    public EPP_PlanIndependentRequire setRequireTypeID(Long value) throws Throwable {
        valueByColumnName(RequireTypeID, value);
        return this;
    }
    
    public Long getRequireVersionID() throws Throwable {
        return value_Long(RequireVersionID);
    }
    
    /**
     * RequirementDate is stored and returned as a Long rather than a date type. The loader's
     * RequirementDate(operator, value) compares against the same Long form.
     */
    public Long getRequirementDate() throws Throwable {
        return value_Long(RequirementDate);
    }
    
    public EPP_PlanIndependentRequire setRequirementDate(Long value) throws Throwable {
        valueByColumnName(RequirementDate, value);
        return this;
    }
    
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_PlanIndependentRequire setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * WithdrawalQuantity is kept beside PlannedQuantity as its own BigDecimal column; nothing here
     * computes it from the planned amounts.
     */
    public BigDecimal getWithdrawalQuantity() throws Throwable {
        return value_BigDecimal(WithdrawalQuantity);
    }
    
    public EPP_PlanIndependentRequire setWithdrawalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(WithdrawalQuantity, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column of this entity's current row, read through getOID.
        return getOID();
    }
    
    public static EPP_PlanIndependentRequire_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call creates a new loader with no conditions; conditions added to it affect only
        // that loader instance.
        return new EPP_PlanIndependentRequire_Loader(context);
    }
    
    public static EPP_PlanIndependentRequire load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches by primary key. A null table or a table with zero rows is passed to
        // throwTableEntityNotNullError together with the key. The entity is built from row 0 using
        // the primaryValue passed in, not an OID read from the row.
        DataTable data = EntityContext.findTableEntityData(context, EPP_PlanIndependentRequire, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_PlanIndependentRequire.class, primaryValue);
        }
        return new EPP_PlanIndependentRequire(context, data, primaryValue, 0);
    }

    public static List<EPP_PlanIndependentRequire> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PlanIndependentRequire> clz, final Map<Long, EPP_PlanIndependentRequire> map) throws Throwable {
        List<EPP_PlanIndependentRequire> result = null;

        // Looks up the parent document's table for tableKey. If it exists, the result is an
        // EntityArrayList given the context, parent, key, class and map. If the bill has no such
        // table, a new list from EntityUtil.newSmallArrayList is returned instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PlanIndependentRequire>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_PlanIndependentRequire getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PlanIndependentRequire result = null;

        // Returns null when the table is missing or empty, or when fastFilter finds no row with
        // this OID.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if several rows share the OID, the first index fastFilter
            // returned is wrapped. The entity is bound to the parent and the given tableKey.
            result = new EPP_PlanIndependentRequire(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
