/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_WBSElement(PS_WBSElement)<br>
 * 
 * @author 示例团队
 */
public class PS_WBSElement extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package and its subclasses gets an
     * instance through parseDocument, load or loader.
     */
    protected PS_WBSElement() {}

    /**
     * Form key of this bill, checked by parseDocument and passed to the loader. Every constant
     * after it is a header field key used by the value getters and setValue.
     */
    public static final String PS_WBSElement = "PS_WBSElement";
    public static final String ActuallyPostingCostCenterID = "ActuallyPostingCostCenterID";
    public static final String ApplicantID = "ApplicantID";
    public static final String AssistStatusParaFileID = "AssistStatusParaFileID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CBSID = "CBSID";
    public static final String CalendarID = "CalendarID";
    public static final String ChangeNumber = "ChangeNumber";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CodeRuleID = "CodeRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Enable = "Enable";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String Hierarchy = "Hierarchy";
    public static final String ID = "ID";
    public static final String IsAccountAssignmentElement = "IsAccountAssignmentElement";
    public static final String IsBillingElement = "IsBillingElement";
    public static final String IsDealCode = "IsDealCode";
    public static final String IsPlanningElement = "IsPlanningElement";
    public static final String LocationID = "LocationID";
    public static final String Name = "Name";
    public static final String ObjectClass = "ObjectClass";
    public static final String OverheadKeyID = "OverheadKeyID";
    public static final String ParentID = "ParentID";
    public static final String PlantID = "PlantID";
    public static final String Priority = "Priority";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProjectCodeRule = "ProjectCodeRule";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectTypeID = "ProjectTypeID";
    public static final String RequestingCompanyCodeID = "RequestingCompanyCodeID";
    public static final String RequestingCostCenterID = "RequestingCostCenterID";
    public static final String ResponsibleCostCenterID = "ResponsibleCostCenterID";
    public static final String ResponsiblePersonID = "ResponsiblePersonID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    public static final String SystemStatus = "SystemStatus";
    public static final String UseCode = "UseCode";
    public static final String UserStatus = "UserStatus";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached system status detail entities. tableEntities returns this list itself, while
     * egs_objectSystemStatuss() returns a copy.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatuss;
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatus_tmp;
    /**
     * Index from a detail row's OID to its entity, filled by the full load and by each append.
     */
    private Map<Long, EGS_ObjectSystemStatus> egs_objectSystemStatusMap;
    /**
     * True only after initEGS_ObjectSystemStatuss has run. Appends leave it false, so a later full
     * load replaces what they cached.
     */
    private boolean egs_objectSystemStatus_init;
    /**
     * Head entity, built lazily. It stays null while the head table has no first row, and each
     * access then tries the read again.
     */
    private EPS_WBSElement eps_wBSElement;
    
    /**
     * Loads every system status row once. The map exists before getTableEntities runs because it
     * is handed over to be filled, and the flag is set only after the list is built, so later
     * calls return at once. Nothing in this class resets the flag.
     */
    public void initEGS_ObjectSystemStatuss() throws Throwable {
        if (egs_objectSystemStatus_init) {
            return;
        }
        egs_objectSystemStatusMap = new HashMap<>();
        egs_objectSystemStatuss = EGS_ObjectSystemStatus.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, EGS_ObjectSystemStatus.class, egs_objectSystemStatusMap);
        egs_objectSystemStatus_init = true;
    }
    
    /**
     * Wraps the first row of the head table at row index 0 with that row's OID. Only the first row
     * is used.
     */
    private void initEPS_WBSElement() throws Throwable {
        if (eps_wBSElement != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_WBSElement.EPS_WBSElement);
        if (rst.first()) {
            eps_wBSElement = new EPS_WBSElement(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_WBSElement.EPS_WBSElement);
        }
    }
    
    /**
     * Keeps a reference to the given document without copying it. The form's source key must equal
     * PS_WBSElement; otherwise a RuntimeException is thrown and no entity is made.
     */
    public static PS_WBSElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_WBSElement)) {
            throw new RuntimeException("数据对象不是PS_WBSElement(PS_WBSElement)的数据对象,无法生成PS_WBSElement(PS_WBSElement)实体.");
        }
        PS_WBSElement result = new PS_WBSElement();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (egs_objectSystemStatuss != null && egs_objectSystemStatus_tmp != null && egs_objectSystemStatus_tmp.size() > 0) {
            egs_objectSystemStatuss.removeAll(egs_objectSystemStatus_tmp);
            egs_objectSystemStatus_tmp.clear();
            egs_objectSystemStatus_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed and returns a new ArrayList, so changes made by the caller do not
     * touch the cache.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatuss();
        return new ArrayList<EGS_ObjectSystemStatus>(egs_objectSystemStatuss);
    }
    
    /**
     * Resolves the field key to a column name through key2ColumnNames and filters the copy
     * returned by egs_objectSystemStatuss(), so loading happens before filtering.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatuss(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the system status table in the document with runValueChanged, reads the new
     * row's OID at the returned index and wraps the row.
     */
    public EGS_ObjectSystemStatus newEGS_ObjectSystemStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus dtl = new EGS_ObjectSystemStatus(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        // Before a full load, each call replaces the list and map with ones holding only this row.
        // Two appends in a row without a full load therefore leave only the second entity cached
        // until initEGS_ObjectSystemStatuss rebuilds the cache from the document.
        if (!egs_objectSystemStatus_init) {
            egs_objectSystemStatuss = new ArrayList<>();
            egs_objectSystemStatusMap = new HashMap<>();
        }
        egs_objectSystemStatuss.add(dtl);
        egs_objectSystemStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the head table has no first row.
     */
    public EPS_WBSElement eps_wBSElement() throws Throwable {
        initEPS_WBSElement();
        return eps_wBSElement;
    }
    
    /**
     * Setters write through setValue under their field key and return this, so several can chain,
     * as in setCode(c).setName(n). Several fields, such as ActuallyPostingCostCenterID and
     * ApplicantID, have a setter but no getter in this class.
     */
    public PS_WBSElement setActuallyPostingCostCenterID(Long value) throws Throwable {
        setValue(ActuallyPostingCostCenterID, value);
        return this;
    }
    
    public PS_WBSElement setApplicantID(Long value) throws Throwable {
        setValue(ApplicantID, value);
        return this;
    }
    
    public Long getAssistStatusParaFileID() throws Throwable {
        return value_Long(AssistStatusParaFileID);
    }
    
    public PS_WBSElement setAssistStatusParaFileID(Long value) throws Throwable {
        setValue(AssistStatusParaFileID, value);
        return this;
    }
    
    /**
     * BaseSystemStatus is held as an int, apart from the String field SystemStatus, and each has
     * its own accessors.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public PS_WBSElement setBaseSystemStatus(int value) throws Throwable {
        setValue(BaseSystemStatus, value);
        return this;
    }
    
    /**
     * Both basic dates are read as Long values through value_Long, and this class offers no setter
     * for either.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public PS_WBSElement setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    /**
     * CBSID is read-only here and returned as the Long from value_Long.
     */
    public Long getCBSID() throws Throwable {
        return value_Long(CBSID);
    }
    
    public PS_WBSElement setCalendarID(Long value) throws Throwable {
        setValue(CalendarID, value);
        return this;
    }
    
    /**
     * ChangeNumber is written as a BigDecimal, the only decimal field set by this class, and it
     * has no getter here.
     */
    public PS_WBSElement setChangeNumber(BigDecimal value) throws Throwable {
        setValue(ChangeNumber, value);
        return this;
    }
    
    /**
     * ClientID is only read in this class.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code is a plain String field with a getter and a setter. UseCode and CodeRuleID are separate
     * fields with their own accessors.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_WBSElement setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public PS_WBSElement setCodeRuleID(Long value) throws Throwable {
        setValue(CodeRuleID, value);
        return this;
    }
    
    public PS_WBSElement setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public PS_WBSElement setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public PS_WBSElement setCostingSheetID(Long value) throws Throwable {
        setValue(CostingSheetID, value);
        return this;
    }
    
    public PS_WBSElement setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * Enable is read and written as an int.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public PS_WBSElement setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public PS_WBSElement setFunctionalAreaID(Long value) throws Throwable {
        setValue(FunctionalAreaID, value);
        return this;
    }
    
    public PS_WBSElement setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    /**
     * Hierarchy is an int read and written through value_Int and setValue.
     */
    public int getHierarchy() throws Throwable {
        return value_Int(Hierarchy);
    }
    
    public PS_WBSElement setHierarchy(int value) throws Throwable {
        setValue(Hierarchy, value);
        return this;
    }
    
    /**
     * ID is only read in this class, as a Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The Is-prefixed fields take int values, not boolean. IsAccountAssignmentElement has only a
     * setter here, while the other three also have getters.
     */
    public PS_WBSElement setIsAccountAssignmentElement(int value) throws Throwable {
        setValue(IsAccountAssignmentElement, value);
        return this;
    }
    
    public int getIsBillingElement() throws Throwable {
        return value_Int(IsBillingElement);
    }
    
    public PS_WBSElement setIsBillingElement(int value) throws Throwable {
        setValue(IsBillingElement, value);
        return this;
    }
    
    public int getIsDealCode() throws Throwable {
        return value_Int(IsDealCode);
    }
    
    public PS_WBSElement setIsDealCode(int value) throws Throwable {
        setValue(IsDealCode, value);
        return this;
    }
    
    public int getIsPlanningElement() throws Throwable {
        return value_Int(IsPlanningElement);
    }
    
    public PS_WBSElement setIsPlanningElement(int value) throws Throwable {
        setValue(IsPlanningElement, value);
        return this;
    }
    
    public PS_WBSElement setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    /**
     * Name is read with value_String and written with setValue.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_WBSElement setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public PS_WBSElement setObjectClass(String value) throws Throwable {
        setValue(ObjectClass, value);
        return this;
    }
    
    public PS_WBSElement setOverheadKeyID(Long value) throws Throwable {
        setValue(OverheadKeyID, value);
        return this;
    }
    
    /**
     * ParentID is handled as a plain Long id. Unlike getProject, no parent entity is loaded from
     * it.
     */
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public PS_WBSElement setParentID(Long value) throws Throwable {
        setValue(ParentID, value);
        return this;
    }
    
    public PS_WBSElement setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * Priority is written as an int and has no getter here.
     */
    public PS_WBSElement setPriority(int value) throws Throwable {
        setValue(Priority, value);
        return this;
    }
    
    public PS_WBSElement setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    /**
     * A ProjectID of zero returns EPS_Project.getInstance() without a load. Any other id loads the
     * project through this document's context, and the field is read twice, once for the test and
     * once for the load.
     */
    public EPS_Project getProject() throws Throwable {
        if (value_Long(ProjectID) == 0L) {
            return EPS_Project.getInstance();
        } else {
            return EPS_Project.load(this.document.getContext(), value_Long(ProjectID));
        }
    }
    
    /**
     * ProjectCodeRule is a String field, separate from the Long CodeRuleID.
     */
    public PS_WBSElement setProjectCodeRule(String value) throws Throwable {
        setValue(ProjectCodeRule, value);
        return this;
    }
    
    /**
     * Returns the raw Long that getProject tests against zero.
     */
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_WBSElement setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_WBSElement setProjectTypeID(Long value) throws Throwable {
        setValue(ProjectTypeID, value);
        return this;
    }
    
    public PS_WBSElement setRequestingCompanyCodeID(Long value) throws Throwable {
        setValue(RequestingCompanyCodeID, value);
        return this;
    }
    
    public PS_WBSElement setRequestingCostCenterID(Long value) throws Throwable {
        setValue(RequestingCostCenterID, value);
        return this;
    }
    
    public PS_WBSElement setResponsibleCostCenterID(Long value) throws Throwable {
        setValue(ResponsibleCostCenterID, value);
        return this;
    }
    
    public PS_WBSElement setResponsiblePersonID(Long value) throws Throwable {
        setValue(ResponsiblePersonID, value);
        return this;
    }
    
    public Long getResultAnalysisKeyID() throws Throwable {
        return value_Long(ResultAnalysisKeyID);
    }
    
    public PS_WBSElement setResultAnalysisKeyID(Long value) throws Throwable {
        setValue(ResultAnalysisKeyID, value);
        return this;
    }
    
    /**
     * SystemStatus is the String status field, kept apart from the int BaseSystemStatus.
     */
    public String getSystemStatus() throws Throwable {
        return value_String(SystemStatus);
    }
    
    public PS_WBSElement setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    /**
     * UseCode is read and written as a String.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public PS_WBSElement setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * UserStatus is only read here, as a String.
     */
    public String getUserStatus() throws Throwable {
        return value_String(UserStatus);
    }
    
    /**
     * WBSElementID is only written here, as a Long.
     */
    public PS_WBSElement setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * The detail branch returns the cached list itself, not a copy, so changes made by the caller
     * reach the cache. The head branch returns a one-element list whose element is null when no
     * head row exists. Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            initEGS_ObjectSystemStatuss();
            return (List<T>)egs_objectSystemStatuss;
        }
        if (tableEntityClass == EPS_WBSElement.class) {
            initEPS_WBSElement();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_wBSElement);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only system status rows can be created. The head class and unknown classes raise
     * RuntimeExceptions with different messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            return (T)this.newEGS_ObjectSystemStatus();
        }
        if (tableEntityClass == EPS_WBSElement.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no table entity can be deleted through this entity. Only the head
     * case carries its own message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_WBSElement) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the system status class first and the head class second, in a list created for two
     * entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_ObjectSystemStatus.class);
        result.add((Class<T>)EPS_WBSElement.class);
        return result;
    }
    
    /**
     * Each call returns a new loader, so conditions set on one loader do not carry over to the
     * next.
     */
    public static PS_WBSElement_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_WBSElement_Loader(context);
    }
    
    /**
     * Shortcut for a key load through a new loader's load(Long).
     */
    public static PS_WBSElement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_WBSElement_Loader(context).load(primaryValue);
    }
    
}
