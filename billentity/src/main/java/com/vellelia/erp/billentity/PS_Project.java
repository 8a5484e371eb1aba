/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PS_Project(PS_Project)<br>
 * 
 * @author 示例团队
 */
public class PS_Project extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which assigns the document that every accessor
     * reads.
     */
    protected PS_Project() {}

    /**
     * Form key checked by parseDocument and passed to PS_Project_Loader.
     */
    public static final String PS_Project = "PS_Project";
    public static final String AssistStatusParaFileID = "AssistStatusParaFileID";
    public static final String BaseSystemStatus = "BaseSystemStatus";
    public static final String BudgetProfileID = "BudgetProfileID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CodeRuleID = "CodeRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DataDate = "DataDate";
    public static final String Enable = "Enable";
    public static final String FinishDate = "FinishDate";
    public static final String ID = "ID";
    public static final String IsActivateAvailableControl = "IsActivateAvailableControl";
    public static final String IsDealCode = "IsDealCode";
    public static final String IsEPMProject = "IsEPMProject";
    public static final String Name = "Name";
    public static final String PlanningProfileID = "PlanningProfileID";
    public static final String ProjectCodeRule = "ProjectCodeRule";
    public static final String ProjectProfileID = "ProjectProfileID";
    public static final String StartDate = "StartDate";
    public static final String SystemStatus = "SystemStatus";
    public static final String UserStatus = "UserStatus";
    public static final String WBSStatusProfileID = "WBSStatusProfileID";
    /**
     * Like the other bill entities, each of the two detail tables keeps a cached list, a _tmp list
     * drained by deleteALLTmp, a map from OID to entity, and an _init flag set after a full load.
     */
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatuss;
    private List<EGS_ObjectSystemStatus> egs_objectSystemStatus_tmp;
    private Map<Long, EGS_ObjectSystemStatus> egs_objectSystemStatusMap;
    private boolean egs_objectSystemStatus_init;
    /**
     * Header entity built lazily; null until a first row is found.
     */
    private EPS_Project eps_project;
    private List<EPS_ProjectWarning> eps_projectWarnings;
    private List<EPS_ProjectWarning> eps_projectWarning_tmp;
    private Map<Long, EPS_ProjectWarning> eps_projectWarningMap;
    private boolean eps_projectWarning_init;
    
    /**
     * Loads the table once. The map is passed into getTableEntities, and the flag is set only
     * after success, so a failed load is retried. It replaces any list built earlier by
     * newEGS_ObjectSystemStatus.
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
     * When rst.first() returns true, binds the header entity to row 0 with that row's OID; with an
     * empty table it stays null and is retried next time.
     */
    private void initEPS_Project() throws Throwable {
        if (eps_project != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_Project.EPS_Project);
        if (rst.first()) {
            eps_project = new EPS_Project(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_Project.EPS_Project);
        }
    }
    
    /**
     * Same load-once pattern, for EPS_ProjectWarning.
     */
    public void initEPS_ProjectWarnings() throws Throwable {
        if (eps_projectWarning_init) {
            return;
        }
        eps_projectWarningMap = new HashMap<>();
        eps_projectWarnings = EPS_ProjectWarning.getTableEntities(this.document.getContext(), this, EPS_ProjectWarning.EPS_ProjectWarning, EPS_ProjectWarning.class, eps_projectWarningMap);
        eps_projectWarning_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not PS_Project; each call returns a new wrapper
     * with its own caches.
     */
    public static PS_Project parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Project)) {
            throw new RuntimeException("数据对象不是PS_Project(PS_Project)的数据对象,无法生成PS_Project(PS_Project)实体.");
        }
        PS_Project result = new PS_Project();
        result.document = doc;
        return result;
    }
    
    /**
     * For a table whose list exists and whose _tmp list is non-empty, removes the queued entities
     * from the list, then clears and nulls _tmp. When the list is still null, _tmp is kept.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatuss != null && egs_objectSystemStatus_tmp != null && egs_objectSystemStatus_tmp.size() > 0) {
            egs_objectSystemStatuss.removeAll(egs_objectSystemStatus_tmp);
            egs_objectSystemStatus_tmp.clear();
            egs_objectSystemStatus_tmp = null;
        }
        if (eps_projectWarnings != null && eps_projectWarning_tmp != null && eps_projectWarning_tmp.size() > 0) {
            eps_projectWarnings.removeAll(eps_projectWarning_tmp);
            eps_projectWarning_tmp.clear();
            eps_projectWarning_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, ensures the full load, then returns a copy so callers cannot
     * change the cache.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatuss();
        return new ArrayList<EGS_ObjectSystemStatus>(egs_objectSystemStatuss);
    }
    
    /**
     * Maps the entity key to a column through key2ColumnNames and filters a fresh copy.
     */
    public List<EGS_ObjectSystemStatus> egs_objectSystemStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatuss(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row, reads its OID at the returned row index, and wraps it. Before a full
     * load it starts a new list and map holding only this entity, which
     * initEGS_ObjectSystemStatuss later replaces.
     */
    public EGS_ObjectSystemStatus newEGS_ObjectSystemStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus dtl = new EGS_ObjectSystemStatus(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus.EGS_ObjectSystemStatus);
        if (!egs_objectSystemStatus_init) {
            egs_objectSystemStatuss = new ArrayList<>();
            egs_objectSystemStatusMap = new HashMap<>();
        }
        egs_objectSystemStatuss.add(dtl);
        egs_objectSystemStatusMap.put(oid, dtl);
        return dtl;
    }
    
    public EPS_Project eps_project() throws Throwable {
        initEPS_Project();
        return eps_project;
    }
    
    /**
     * Applies pending removals and ensures the full load, then returns a copy of the cached list.
     */
    public List<EPS_ProjectWarning> eps_projectWarnings() throws Throwable {
        deleteALLTmp();
        initEPS_ProjectWarnings();
        return new ArrayList<EPS_ProjectWarning>(eps_projectWarnings);
    }
    
    /**
     * Looks up a warning row by OID. A key of zero or less gives null, and a null key throws when
     * it is unboxed. After a full load, a map miss fetches the row and stores the result in the
     * map only, null included, so a second request for the same OID returns the stored value
     * without a fetch.
     */
    public EPS_ProjectWarning eps_projectWarning(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eps_projectWarning_init) {
            if (eps_projectWarningMap.containsKey(primaryValue)) {
                return eps_projectWarningMap.get(primaryValue);
            } else {
                EPS_ProjectWarning dtl = EPS_ProjectWarning.getTableEntitie(this.document.getContext(), this, EPS_ProjectWarning.EPS_ProjectWarning, primaryValue);
                eps_projectWarningMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map hold only rows fetched here or created by
        // newEPS_ProjectWarning.
        if (eps_projectWarnings == null) {
            eps_projectWarnings = new ArrayList<>();
            eps_projectWarningMap = new HashMap<>();
        } else {
            if (eps_projectWarningMap.containsKey(primaryValue)) {
                return eps_projectWarningMap.get(primaryValue);
            }
        }
        
        EPS_ProjectWarning dtl = EPS_ProjectWarning.getTableEntitie(this.document.getContext(), this, EPS_ProjectWarning.EPS_ProjectWarning, primaryValue);
        // A missing row is not cached on this path, so asking again repeats the fetch.
        if (dtl == null) {
            return null;
        }

        eps_projectWarnings.add(dtl);
        eps_projectWarningMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh, fully loaded copy by the column that key2ColumnNames gives for the key.
     */
    public List<EPS_ProjectWarning> eps_projectWarnings(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_ProjectWarning.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_projectWarnings(), columnName, filterValue);
    }
    
    /**
     * Same append-and-wrap steps as newEGS_ObjectSystemStatus, for EPS_ProjectWarning.
     */
    public EPS_ProjectWarning newEPS_ProjectWarning() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_ProjectWarning.EPS_ProjectWarning, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProjectWarning.EPS_ProjectWarning);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProjectWarning dtl = new EPS_ProjectWarning(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProjectWarning.EPS_ProjectWarning);
        if (!eps_projectWarning_init) {
            eps_projectWarnings = new ArrayList<>();
            eps_projectWarningMap = new HashMap<>();
        }
        eps_projectWarnings.add(dtl);
        eps_projectWarningMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getAssistStatusParaFileID() throws Throwable {
        return value_Long(AssistStatusParaFileID);
    }
    
    public PS_Project setAssistStatusParaFileID(Long value) throws Throwable {
        setValue(AssistStatusParaFileID, value);
        return this;
    }
    
    /**
     * Header status field, read and written as an int.
     */
    public int getBaseSystemStatus() throws Throwable {
        return value_Int(BaseSystemStatus);
    }
    
    public PS_Project setBaseSystemStatus(int value) throws Throwable {
        setValue(BaseSystemStatus, value);
        return this;
    }
    
    public Long getBudgetProfileID() throws Throwable {
        return value_Long(BudgetProfileID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_Project setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Long getCodeRuleID() throws Throwable {
        return value_Long(CodeRuleID);
    }
    
    public PS_Project setCodeRuleID(Long value) throws Throwable {
        setValue(CodeRuleID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Written as a Long, the same type the getStartDate and getFinishDate getters return.
     */
    public PS_Project setDataDate(Long value) throws Throwable {
        setValue(DataDate, value);
        return this;
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public PS_Project setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getFinishDate() throws Throwable {
        return value_Long(FinishDate);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsActivateAvailableControl() throws Throwable {
        return value_Int(IsActivateAvailableControl);
    }
    
    public PS_Project setIsActivateAvailableControl(int value) throws Throwable {
        setValue(IsActivateAvailableControl, value);
        return this;
    }
    
    public int getIsDealCode() throws Throwable {
        return value_Int(IsDealCode);
    }
    
    public PS_Project setIsDealCode(int value) throws Throwable {
        setValue(IsDealCode, value);
        return this;
    }
    
    public int getIsEPMProject() throws Throwable {
        return value_Int(IsEPMProject);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_Project setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * A PlanningProfileID of 0 gives the shared EPS_PlanningProfile.getInstance(); any other id
     * loads that profile through the document's context. value_Long is read once for the test and
     * once more for the load.
     */
    public EPS_PlanningProfile getPlanningProfile() throws Throwable {
        if (value_Long(PlanningProfileID) == 0L) {
            return EPS_PlanningProfile.getInstance();
        } else {
            return EPS_PlanningProfile.load(this.document.getContext(), value_Long(PlanningProfileID));
        }
    }
    
    public PS_Project setProjectCodeRule(String value) throws Throwable {
        setValue(ProjectCodeRule, value);
        return this;
    }
    
    public Long getProjectProfileID() throws Throwable {
        return value_Long(ProjectProfileID);
    }
    
    public Long getStartDate() throws Throwable {
        return value_Long(StartDate);
    }
    
    public PS_Project setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public String getUserStatus() throws Throwable {
        return value_String(UserStatus);
    }
    
    public Long getWBSStatusProfileID() throws Throwable {
        return value_Long(WBSStatusProfileID);
    }
    
    /**
     * Returns the live cached lists for the two detail tables, not copies, without applying
     * pending removals. For the header it returns a new one-element list, whose element is null if
     * the header table is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            initEGS_ObjectSystemStatuss();
            return (List<T>)egs_objectSystemStatuss;
        }
        if (tableEntityClass == EPS_Project.class) {
            initEPS_Project();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_project);
            return result;
        }
        if (tableEntityClass == EPS_ProjectWarning.class) {
            initEPS_ProjectWarnings();
            return (List<T>)eps_projectWarnings;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches by exact class identity. The header throws "头表不能新增", the two detail tables go to
     * their new methods, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus.class) {
            return (T)this.newEGS_ObjectSystemStatus();
        }
        if (tableEntityClass == EPS_Project.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPS_ProjectWarning.class) {
            return (T)this.newEPS_ProjectWarning();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No table here accepts deletion through this method: the header throws "头表不能删除", and every
     * other branch throws "不存在的表类型".
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_Project) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPS_ProjectWarning) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail classes and the header class in a fixed order.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EGS_ObjectSystemStatus.class);
        result.add((Class<T>)EPS_Project.class);
        result.add((Class<T>)EPS_ProjectWarning.class);
        return result;
    }
    
    /**
     * Returns a new loader for chaining conditions; each call starts empty.
     */
    public static PS_Project_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_Project_Loader(context);
    }
    
    /**
     * Delegates to a new loader's primary-key load, which throws instead of returning null when
     * the record is missing.
     */
    public static PS_Project load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_Project_Loader(context).load(primaryValue);
    }
    
}
