/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EPS_Project(EPS_Project)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_Project extends AbstractTableEntity {
    /**
     * Table name. It serves as the default tableKey and as the table name that load passes to
     * EntityContext when looking a record up.
     */
    public static final String EPS_Project = "EPS_Project";
    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches LazyHolder. Class
     * initialization in the JVM runs once, so concurrent first calls still share a single
     * instance.
     */
    private static class LazyHolder {
        /**
         * Built with the protected no-argument constructor, so this shared instance has no
         * context, data or row and is bound to no record.
         */
        private static final EPS_Project INSTANCE = new EPS_Project();
    }

    /**
     * Every call returns the same object, and no data is loaded into it here.
     */
    public static EPS_Project getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Used by LazyHolder. It leaves billEntity and tableKey unassigned and binds no row.
     */
    protected EPS_Project() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data within a bill. Keeping billEntity and tableKey lets
     * getBillEntity return that bill and preserves the key the bill used for this table.
     * getTableEntitie builds its results this way.
     */
    public EPS_Project(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row without a bill and fixes tableKey to EPS_Project. load uses this constructor
     * with row 0; billEntity is not assigned here.
     */
    public EPS_Project(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_Project;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; the other constructors leave it as
     * inherited.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the superclass the key constant of PS_Project as the bill key, linking this table to
     * that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_Project.PS_Project;
    }
    
    /**
     * Column keys. Each value equals the constant's own name and is used directly as the column
     * name by the getters and setters below.
     */
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualPCT = "ActualPCT";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String AddQuantity = "AddQuantity";
    public static final String ApprovalDate = "ApprovalDate";
    public static final String BudgetProfile = "BudgetProfile";
    public static final String BudgetProfileID = "BudgetProfileID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CalculateDate = "CalculateDate";
    public static final String CalendarID = "CalendarID";
    public static final String Code = "Code";
    public static final String CodeRuleID = "CodeRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingArea = "ControllingArea";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DataDate = "DataDate";
    public static final String DefaultTaskDurationDays = "DefaultTaskDurationDays";
    public static final String DigitNumber = "DigitNumber";
    public static final String DurationUnit = "DurationUnit";
    public static final String EmployeeID = "EmployeeID";
    public static final String Enable = "Enable";
    public static final String ExpectEndDate = "ExpectEndDate";
    public static final String ExpectStartDate = "ExpectStartDate";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String IsActivateAvailableControl = "IsActivateAvailableControl";
    public static final String IsAutomaticRequirementGrouping = "IsAutomaticRequirementGrouping";
    public static final String IsNoProjectStock = "IsNoProjectStock";
    public static final String IsNotExceedParent = "IsNotExceedParent";
    public static final String IsNotExceedProj = "IsNotExceedProj";
    public static final String IsValuatedStock = "IsValuatedStock";
    public static final String Name = "Name";
    public static final String OBSID = "OBSID";
    public static final String OID = "OID";
    public static final String PCType = "PCType";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String PlanningProfile = "PlanningProfile";
    public static final String PlanningProfileID = "PlanningProfileID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectCurrency = "ProjectCurrency";
    public static final String ProjectCurrencyID = "ProjectCurrencyID";
    public static final String ProjectProfile = "ProjectProfile";
    public static final String ProjectProfileID = "ProjectProfileID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String TaskCodePre = "TaskCodePre";
    public static final String TaskCodeSuf = "TaskCodeSuf";
    public static final String TaskType = "TaskType";
    public static final String WBSStatusProfile = "WBSStatusProfile";
    public static final String WBSStatusProfileID = "WBSStatusProfileID";
    /**
     * Key-to-column lookup, filled once when the class is initialized. Keys and values are
     * identical strings, so it acts as the list of recognized columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // A column added to this class needs both a constant and a put here; without the put,
        // getColumnNameByKey returns null for that key.
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualPCT", ActualPCT);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("AddQuantity", AddQuantity);
        key2ColumnNames.put("ApprovalDate", ApprovalDate);
        key2ColumnNames.put("BudgetProfile", BudgetProfile);
        key2ColumnNames.put("BudgetProfileID", BudgetProfileID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CalculateDate", CalculateDate);
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeRuleID", CodeRuleID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingArea", ControllingArea);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DataDate", DataDate);
        key2ColumnNames.put("DefaultTaskDurationDays", DefaultTaskDurationDays);
        key2ColumnNames.put("DigitNumber", DigitNumber);
        key2ColumnNames.put("DurationUnit", DurationUnit);
        key2ColumnNames.put("EmployeeID", EmployeeID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("ExpectEndDate", ExpectEndDate);
        key2ColumnNames.put("ExpectStartDate", ExpectStartDate);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("IsActivateAvailableControl", IsActivateAvailableControl);
        key2ColumnNames.put("IsAutomaticRequirementGrouping", IsAutomaticRequirementGrouping);
        key2ColumnNames.put("IsNoProjectStock", IsNoProjectStock);
        key2ColumnNames.put("IsNotExceedParent", IsNotExceedParent);
        key2ColumnNames.put("IsNotExceedProj", IsNotExceedProj);
        key2ColumnNames.put("IsValuatedStock", IsValuatedStock);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OBSID", OBSID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PCType", PCType);
        key2ColumnNames.put("PlanDurationDays", PlanDurationDays);
        key2ColumnNames.put("PlanEndDate", PlanEndDate);
        key2ColumnNames.put("PlanStartDate", PlanStartDate);
        key2ColumnNames.put("PlanningProfile", PlanningProfile);
        key2ColumnNames.put("PlanningProfileID", PlanningProfileID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProjectCurrency", ProjectCurrency);
        key2ColumnNames.put("ProjectCurrencyID", ProjectCurrencyID);
        key2ColumnNames.put("ProjectProfile", ProjectProfile);
        key2ColumnNames.put("ProjectProfileID", ProjectProfileID);
        key2ColumnNames.put("RemandDurationDays", RemandDurationDays);
        key2ColumnNames.put("TaskCodePre", TaskCodePre);
        key2ColumnNames.put("TaskCodeSuf", TaskCodeSuf);
        key2ColumnNames.put("TaskType", TaskType);
        key2ColumnNames.put("WBSStatusProfile", WBSStatusProfile);
        key2ColumnNames.put("WBSStatusProfileID", WBSStatusProfileID);
    }

    /**
     * Exact-match lookup in key2ColumnNames. An unknown key, or one that differs in case, returns
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the typed value_ helpers of the superclass. Date columns
     * such as this one come back as Long and are not converted here.
     */
    public Long getActualEndDate() throws Throwable {
        return value_Long(ActualEndDate);
    }
    
    /**
     * Setters write only their own column through valueByColumnName and return this for chaining.
     * No related column, such as a duration, is recalculated.
     */
    public EPS_Project setActualEndDate(Long value) throws Throwable {
        valueByColumnName(ActualEndDate, value);
        return this;
    }
    
    /**
     * ActualPCT is read and written as BigDecimal with no range or scale check in this class, so a
     * value such as 150 is stored as given.
     */
    public BigDecimal getActualPCT() throws Throwable {
        return value_BigDecimal(ActualPCT);
    }
    
    public EPS_Project setActualPCT(BigDecimal value) throws Throwable {
        valueByColumnName(ActualPCT, value);
        return this;
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public EPS_Project setActualStartDate(Long value) throws Throwable {
        valueByColumnName(ActualStartDate, value);
        return this;
    }
    
    /**
     * value_Int returns a primitive int, so what an empty cell reads as is decided by the
     * superclass helper, not by this getter.
     */
    public int getAddQuantity() throws Throwable {
        return value_Int(AddQuantity);
    }
    
    /**
     * ApprovalDate and CalculateDate have setters but no getters in this class.
     */
    public EPS_Project setApprovalDate(Long value) throws Throwable {
        valueByColumnName(ApprovalDate, value);
        return this;
    }
    
    /**
     * BudgetProfile and BudgetProfileID are separate columns read independently. The same holds
     * for ControllingArea, PlanningProfile, ProjectCurrency, ProjectProfile and WBSStatusProfile
     * with their ID columns; nothing here keeps a pair in step.
     */
    public Long getBudgetProfile() throws Throwable {
        return value_Long(BudgetProfile);
    }
    
    public Long getBudgetProfileID() throws Throwable {
        return value_Long(BudgetProfileID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public EPS_Project setCalculateDate(Long value) throws Throwable {
        valueByColumnName(CalculateDate, value);
        return this;
    }
    
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    /**
     * Code is the one String column here with both a getter and a setter.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Writes the Code column as given; this class checks neither uniqueness nor format.
     */
    public EPS_Project setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingArea() throws Throwable {
        return value_Long(ControllingArea);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * DataDate has a getter only, so this class offers no way to change it.
     */
    public Long getDataDate() throws Throwable {
        return value_Long(DataDate);
    }
    
    /**
     * Read as a primitive int, like the other day counts in this class.
     */
    public int getDefaultTaskDurationDays() throws Throwable {
        return value_Int(DefaultTaskDurationDays);
    }
    
    public int getDigitNumber() throws Throwable {
        return value_Int(DigitNumber);
    }
    
    /**
     * DurationUnit is returned as stored, with no check against a set of allowed units.
     */
    public String getDurationUnit() throws Throwable {
        return value_String(DurationUnit);
    }
    
    public Long getEmployeeID() throws Throwable {
        return value_Long(EmployeeID);
    }
    
    /**
     * Enable is read as an int; this class attaches no meaning to particular values.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public Long getExpectEndDate() throws Throwable {
        return value_Long(ExpectEndDate);
    }
    
    /**
     * ExpectEndDate and ExpectStartDate are set independently; nothing here checks that the start
     * comes before the end.
     */
    public EPS_Project setExpectEndDate(Long value) throws Throwable {
        valueByColumnName(ExpectEndDate, value);
        return this;
    }
    
    public Long getExpectStartDate() throws Throwable {
        return value_Long(ExpectStartDate);
    }
    
    public EPS_Project setExpectStartDate(Long value) throws Throwable {
        valueByColumnName(ExpectStartDate, value);
        return this;
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    /**
     * Of the Is-prefixed flag columns, only IsActivateAvailableControl has a setter here; the
     * others are read-only through this class.
     */
    public int getIsActivateAvailableControl() throws Throwable {
        return value_Int(IsActivateAvailableControl);
    }
    
    public EPS_Project setIsActivateAvailableControl(int value) throws Throwable {
        valueByColumnName(IsActivateAvailableControl, value);
        return this;
    }
    
    public int getIsAutomaticRequirementGrouping() throws Throwable {
        return value_Int(IsAutomaticRequirementGrouping);
    }
    
    public int getIsNoProjectStock() throws Throwable {
        return value_Int(IsNoProjectStock);
    }
    
    public int getIsNotExceedParent() throws Throwable {
        return value_Int(IsNotExceedParent);
    }
    
    public int getIsNotExceedProj() throws Throwable {
        return value_Int(IsNotExceedProj);
    }
    
    public int getIsValuatedStock() throws Throwable {
        return value_Int(IsValuatedStock);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOBSID() throws Throwable {
        return value_Long(OBSID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PCType is returned as a raw int code.
     */
    public int getPCType() throws Throwable {
        return value_Int(PCType);
    }
    
    /**
     * PlanDurationDays, PlanStartDate and PlanEndDate each have their own setter. Changing one
     * leaves the other two untouched, so a caller must keep them consistent.
     */
    public int getPlanDurationDays() throws Throwable {
        return value_Int(PlanDurationDays);
    }
    
    public EPS_Project setPlanDurationDays(int value) throws Throwable {
        valueByColumnName(PlanDurationDays, value);
        return this;
    }
    
    public Long getPlanEndDate() throws Throwable {
        return value_Long(PlanEndDate);
    }
    
    public EPS_Project setPlanEndDate(Long value) throws Throwable {
        valueByColumnName(PlanEndDate, value);
        return this;
    }
    
    public Long getPlanStartDate() throws Throwable {
        return value_Long(PlanStartDate);
    }
    
    public EPS_Project setPlanStartDate(Long value) throws Throwable {
        valueByColumnName(PlanStartDate, value);
        return this;
    }
    
    public Long getPlanningProfile() throws Throwable {
        return value_Long(PlanningProfile);
    }
    
    public Long getPlanningProfileID() throws Throwable {
        return value_Long(PlanningProfileID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public Long getProjectCurrency() throws Throwable {
        return value_Long(ProjectCurrency);
    }
    
    public Long getProjectCurrencyID() throws Throwable {
        return value_Long(ProjectCurrencyID);
    }
    
    public Long getProjectProfile() throws Throwable {
        return value_Long(ProjectProfile);
    }
    
    public Long getProjectProfileID() throws Throwable {
        return value_Long(ProjectProfileID);
    }
    
    /**
     * ProjectProfileID is the only ID column in its pairs with a setter. Writing it leaves the
     * ProjectProfile column as it was.
     */
    public EPS_Project setProjectProfileID(Long value) throws Throwable {
        valueByColumnName(ProjectProfileID, value);
        return this;
    }
    
    /**
     * RemandDurationDays can only be read here.
     */
    public int getRemandDurationDays() throws Throwable {
        return value_Int(RemandDurationDays);
    }
    
    /**
     * TaskCodePre and TaskCodeSuf are read as plain strings and are not combined in this class.
     */
    public String getTaskCodePre() throws Throwable {
        return value_String(TaskCodePre);
    }
    
    public String getTaskCodeSuf() throws Throwable {
        return value_String(TaskCodeSuf);
    }
    
    public int getTaskType() throws Throwable {
        return value_Int(TaskType);
    }
    
    public Long getWBSStatusProfile() throws Throwable {
        return value_Long(WBSStatusProfile);
    }
    
    public Long getWBSStatusProfileID() throws Throwable {
        return value_Long(WBSStatusProfileID);
    }
    
    /**
     * The primary ID is the bound row's current OID column, read again on each call.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new EPS_Project_Loader bound to context; loaders obtained this way share
     * no state through this method.
     */
    public static EPS_Project_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_Project_Loader(context);
    }
    
    /**
     * Looks up the record for primaryValue by table name and wraps it. The entity uses
     * primaryValue as its oid, not a value read from the returned data.
     */
    public static EPS_Project load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_Project, primaryValue);
        // A null or empty result means no record exists for primaryValue. The error helper
        // receives the class and the key, so both can be reported.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_Project.class, primaryValue);
        }
        // Row 0 is used because the lookup returns data for the one requested key. No bill entity
        // is attached.
        return new EPS_Project(context, data, primaryValue, 0);
    }

    /**
     * Returns a list backed by parent's table under tableKey when that table exists, even if it
     * has no rows. Otherwise it returns a new small list from EntityUtil. clz and map pass through
     * unchanged.
     */
    public static List<EPS_Project> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_Project> clz, final Map<Long, EPS_Project> map) throws Throwable {
        List<EPS_Project> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_Project>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row's OID system field equals
     * oid.
     */
    public static EPS_Project getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_Project result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used; for example, matches at {2, 5} yield an
            // entity on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor keeps parent and the caller's tableKey on the result.
            result = new EPS_Project(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
