/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EPS_WBSElement(EPS_WBSElement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSElement extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns and that the loader and the static load
     * pass to EntityContext.
     */
    public static final String EPS_WBSElement = "EPS_WBSElement";
    /**
     * Holder idiom: the JVM builds INSTANCE only when getInstance first touches LazyHolder, and
     * class initialization makes that creation happen once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final EPS_WBSElement INSTANCE = new EPS_WBSElement();
    }

    /**
     * Returns one shared instance made by the no-argument constructor, so it is bound to no data
     * row; the getProject methods of other entities hand out such instances when their ID column
     * is 0.
     */
    public static EPS_WBSElement getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Protected no-argument form, used by LazyHolder to build the shared instance.
     */
    protected EPS_WBSElement() {
        super();
    }
    
    /**
     * Owned-row form: keeps the bill and the caller's table key; getTableEntitie uses it for rows
     * inside a bill document.
     */
    public EPS_WBSElement(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the static load and by EPS_WBSElement_Loader; the key falls back to
     * EPS_WBSElement and billEntity is not assigned here.
     */
    public EPS_WBSElement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_WBSElement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PS_WBSElement bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_WBSElement.PS_WBSElement;
    }
    
    /**
     * Column keys; both ActuallyPostingCostCenter and ActuallyPostingCostCenterID exist as
     * separate columns, as do the ProfitCenter, BusinessArea and FunctionalArea pairs.
     */
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ActuallyPostingCostCenter = "ActuallyPostingCostCenter";
    public static final String ActuallyPostingCostCenterID = "ActuallyPostingCostCenterID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BusinessArea = "BusinessArea";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CalendarID = "CalendarID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CodeRuleID = "CodeRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingArea = "ControllingArea";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String Currency = "Currency";
    public static final String Enable = "Enable";
    public static final String FunctionalArea = "FunctionalArea";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String Hierarchy = "Hierarchy";
    public static final String IsAccountAssignmentElement = "IsAccountAssignmentElement";
    public static final String IsBillingElement = "IsBillingElement";
    public static final String IsGroupingWBSElement = "IsGroupingWBSElement";
    public static final String IsPlanningElement = "IsPlanningElement";
    public static final String IsStatistical = "IsStatistical";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ObjectClass = "ObjectClass";
    public static final String OverheadKeyID = "OverheadKeyID";
    public static final String ParentID = "ParentID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenter = "ProfitCenter";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectID = "ProjectID";
    public static final String ResponsibleCostCenterID = "ResponsibleCostCenterID";
    public static final String SOID = "SOID";
    public static final String SystemStatus = "SystemStatus";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String UseCode = "UseCode";
    /**
     * Every key maps to the identical column name; EPS_WBSElement_Loader.orderBy also reads this
     * map to turn field keys into column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualEndDate", ActualEndDate);
        key2ColumnNames.put("ActualStartDate", ActualStartDate);
        key2ColumnNames.put("ActuallyPostingCostCenter", ActuallyPostingCostCenter);
        key2ColumnNames.put("ActuallyPostingCostCenterID", ActuallyPostingCostCenterID);
        key2ColumnNames.put("BaseSystemStatus", BaseSystemStatus);
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BusinessArea", BusinessArea);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CalendarID", CalendarID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CodeRuleID", CodeRuleID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingArea", ControllingArea);
        key2ColumnNames.put("CostingSheetID", CostingSheetID);
        key2ColumnNames.put("Currency", Currency);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("FunctionalArea", FunctionalArea);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("Hierarchy", Hierarchy);
        key2ColumnNames.put("IsAccountAssignmentElement", IsAccountAssignmentElement);
        key2ColumnNames.put("IsBillingElement", IsBillingElement);
        key2ColumnNames.put("IsGroupingWBSElement", IsGroupingWBSElement);
        key2ColumnNames.put("IsPlanningElement", IsPlanningElement);
        key2ColumnNames.put("IsStatistical", IsStatistical);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectClass", ObjectClass);
        key2ColumnNames.put("OverheadKeyID", OverheadKeyID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenter", ProfitCenter);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("ResponsibleCostCenterID", ResponsibleCostCenterID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SystemStatus", SystemStatus);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Plain map lookup, so a key not among the entries yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The four date columns are read as Long values through value_Long, not as date objects.
     */
    public Long getActualEndDate() throws Throwable {
        return value_Long(ActualEndDate);
    }
    
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    /**
     * Each of the paired columns has its own getter and is read independently of its ID twin.
     */
    public Long getActuallyPostingCostCenter() throws Throwable {
        return value_Long(ActuallyPostingCostCenter);
    }
    
    public Long getActuallyPostingCostCenterID() throws Throwable {
        return value_Long(ActuallyPostingCostCenterID);
    }
    
    /**
     * Status, Enable, Hierarchy and the Is* flags are read as primitive int via value_Int.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public Long getBusinessArea() throws Throwable {
        return value_Long(BusinessArea);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    /**
     * Code, Name, ObjectClass, SystemStatus and UseCode are the only columns read as String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingArea() throws Throwable {
        return value_Long(ControllingArea);
    }
    
    public Long getCostingSheetID() throws Throwable {
        return value_Long(CostingSheetID);
    }
    
    public Long getCurrency() throws Throwable {
        return value_Long(Currency);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public Long getFunctionalArea() throws Throwable {
        return value_Long(FunctionalArea);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public int getHierarchy() throws Throwable {
        return value_Int(Hierarchy);
    }
    
    public int getIsAccountAssignmentElement() throws Throwable {
        return value_Int(IsAccountAssignmentElement);
    }
    
    public int getIsBillingElement() throws Throwable {
        return value_Int(IsBillingElement);
    }
    
    public int getIsGroupingWBSElement() throws Throwable {
        return value_Int(IsGroupingWBSElement);
    }
    
    /**
     * The only setter here; it writes through valueByColumnName into the bound row and returns
     * this for chaining.
     */
    public EPS_WBSElement setIsGroupingWBSElement(int value) throws Throwable {
        valueByColumnName(IsGroupingWBSElement, value);
        return this;
    }
    
    public int getIsPlanningElement() throws Throwable {
        return value_Int(IsPlanningElement);
    }
    
    public int getIsStatistical() throws Throwable {
        return value_Int(IsStatistical);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getObjectClass() throws Throwable {
        return value_String(ObjectClass);
    }
    
    public Long getOverheadKeyID() throws Throwable {
        return value_Long(OverheadKeyID);
    }
    
    /**
     * ParentID is the one column read here that refers to another row of the same table;
     * EPS_WBSElement_Loader can filter on it.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public Long getProfitCenter() throws Throwable {
        return value_Long(ProfitCenter);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Reads ProjectID on each call: 0 gives the shared EPS_Project.getInstance() with no lookup,
     * any other value loads that project through EPS_Project.load, with context cast to
     * RichDocumentContext.
     */
    public EPS_Project getProject() throws Throwable {
        if (value_Long(ProjectID).equals(0L)) {
            return EPS_Project.getInstance();
        } else {
            return EPS_Project.load((RichDocumentContext)context, value_Long(ProjectID));
        }
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getResponsibleCostCenterID() throws Throwable {
        return value_Long(ResponsibleCostCenterID);
    }
    
    public String getSystemStatus() throws Throwable {
        return value_String(SystemStatus);
    }
    
    /**
     * TLeft and TRight are read as primitive int, like Hierarchy.
     */
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The OID column serves as the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh EPS_WBSElement_Loader bound to context; conditions are chained on it before a
     * load call.
     */
    public static EPS_WBSElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_WBSElement_Loader(context);
    }
    
    /**
     * Looks the row up by primary value directly through EntityContext, without building a loader.
     */
    public static EPS_WBSElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_WBSElement, primaryValue);
        // A null or empty result is reported through throwTableEntityNotNullError with the
        // requested key, before row 0 is wrapped.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_WBSElement.class, primaryValue);
        }
        // The requested primaryValue, not a value read back from the table, becomes the entity's
        // OID.
        return new EPS_WBSElement(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table named tableKey, or EntityUtil's small
     * list when the document lacks that table; an existing but empty table still gets an
     * EntityArrayList.
     */
    public static List<EPS_WBSElement> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_WBSElement> clz, final Map<Long, EPS_WBSElement> map) throws Throwable {
        List<EPS_WBSElement> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_WBSElement>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Wraps the row whose system OID equals oid, or returns null when the table is missing, empty
     * or has no match.
     */
    public static EPS_WBSElement getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_WBSElement result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // With duplicate OIDs only bks[0], the first index fastFilter returns, is wrapped.
            result = new EPS_WBSElement(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
