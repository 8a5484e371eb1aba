/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_PlanningProfile(EPS_PlanningProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanningProfile extends AbstractTableEntity {
    /**
     * Table key, used as tableKey and by the loader and by load.
     */
    public static final String EPS_PlanningProfile = "EPS_PlanningProfile";
    /**
     * Shared instance built lazily: the holder class, and so INSTANCE, is initialised only on the
     * first getInstance call, and only once, under the JVM's class-initialisation lock.
     */
    private static class LazyHolder {
        private static final EPS_PlanningProfile INSTANCE = new EPS_PlanningProfile();
    }

    /**
     * The shared instance comes from the argument-free constructor and has no context or row.
     */
    public static EPS_PlanningProfile getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_PlanningProfile() {
        super();
    }
    
    /**
     * The only constructor here that binds a row. It fixes the table key to EPS_PlanningProfile
     * and assigns no bill entity, since this class has no bill-document constructor.
     */
    public EPS_PlanningProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_PlanningProfile;
    }
    
    /**
     * No constructor in this class assigns billEntity, so this returns whatever the base class
     * holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to a bill key, unlike EPS_PlanWBS and
     * EPS_PlanProgress.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys, each identical to its column name in key2ColumnNames.
     */
    public static final String Code = "Code";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String IsAnnualValues = "IsAnnualValues";
    public static final String IsBottomupPlanning = "IsBottomupPlanning";
    public static final String IsPlanningElement = "IsPlanningElement";
    public static final String IsTotalValues = "IsTotalValues";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String RevenueElementForBillingPlan = "RevenueElementForBillingPlan";
    public static final String StartPlanningFromCurrentYear = "StartPlanningFromCurrentYear";
    public static final String TimeFrameAllowedInTheFuture = "TimeFrameAllowedInTheFuture";
    public static final String TimeFrameAllowedInThePast = "TimeFrameAllowedInThePast";
    /**
     * Filled once, in the static block below, when the class is initialised.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CostingVariantID", CostingVariantID);
        key2ColumnNames.put("IsAnnualValues", IsAnnualValues);
        key2ColumnNames.put("IsBottomupPlanning", IsBottomupPlanning);
        key2ColumnNames.put("IsPlanningElement", IsPlanningElement);
        key2ColumnNames.put("IsTotalValues", IsTotalValues);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RevenueElementForBillingPlan", RevenueElementForBillingPlan);
        key2ColumnNames.put("StartPlanningFromCurrentYear", StartPlanningFromCurrentYear);
        key2ColumnNames.put("TimeFrameAllowedInTheFuture", TimeFrameAllowedInTheFuture);
        key2ColumnNames.put("TimeFrameAllowedInThePast", TimeFrameAllowedInThePast);
    }

    /**
     * A key that is not in the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row's column through the inherited value_* helpers; this class
     * defines no setters.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CostingVariantID and RevenueElementForBillingPlan are read as Long values.
     */
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    /**
     * The Is* columns are read as int, not boolean, so callers compare them against numbers.
     */
    public int getIsAnnualValues() throws Throwable {
        return value_Int(IsAnnualValues);
    }
    
    public int getIsBottomupPlanning() throws Throwable {
        return value_Int(IsBottomupPlanning);
    }
    
    public int getIsPlanningElement() throws Throwable {
        return value_Int(IsPlanningElement);
    }
    
    public int getIsTotalValues() throws Throwable {
        return value_Int(IsTotalValues);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRevenueElementForBillingPlan() throws Throwable {
        return value_Long(RevenueElementForBillingPlan);
    }
    
    /**
     * StartPlanningFromCurrentYear and both TimeFrameAllowed columns are int values too.
     */
    public int getStartPlanningFromCurrentYear() throws Throwable {
        return value_Int(StartPlanningFromCurrentYear);
    }
    
    public int getTimeFrameAllowedInTheFuture() throws Throwable {
        return value_Int(TimeFrameAllowedInTheFuture);
    }
    
    public int getTimeFrameAllowedInThePast() throws Throwable {
        return value_Int(TimeFrameAllowedInThePast);
    }
    
    /**
     * primaryID is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader holding its own conditions.
     */
    public static EPS_PlanningProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_PlanningProfile_Loader(context);
    }
    
    /**
     * Primary-key read. Null or empty data is passed to throwTableEntityNotNullError with the key;
     * otherwise row 0 is wrapped and primaryValue itself becomes the OID.
     */
    public static EPS_PlanningProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_PlanningProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_PlanningProfile.class, primaryValue);
        }
        return new EPS_PlanningProfile(context, data, primaryValue, 0);
    }

}
