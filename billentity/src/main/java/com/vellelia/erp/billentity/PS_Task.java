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
 * PS_Task(PS_Task)<br>
 * 
 * @author 示例团队
 */
public class PS_Task extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is PS_Task as a typed bill entity. parseDocument
     * checks the key and stores the document, and nothing is read until an accessor runs. The
     * header row is exposed as one EPS_Task, and three detail tables as lists of EPS_TaskAfterDtl,
     * EPS_TaskBeforeDtl and EPS_TaskListItemDtl; each is loaded lazily on first use and kept in a
     * list plus an OID-keyed map. Detail accessors first call deleteALLTmp and then the matching
     * init method. New detail rows are appended to the document before being wrapped and
     * registered in that list and map, while header fields go through the inherited value_* and
     * setValue helpers by key.
     */
    protected PS_Task() {}

    /**
     * Form source key that parseDocument compares against. Because the field shares the class's
     * name, a bare PS_Task in an expression, as in that equals call, resolves to this string. In a
     * type position, such as new PS_Task(), the name still means the class.
     */
    public static final String PS_Task = "PS_Task";
    /**
     * Header field keys passed to setValue and to the value_Long, value_String and value_Int
     * readers; each key's string equals its own name.
     */
    public static final String ActualDurationDays = "ActualDurationDays";
    public static final String ActualEndDate = "ActualEndDate";
    public static final String ActualStartDate = "ActualStartDate";
    public static final String ApproveComplete = "ApproveComplete";
    public static final String AskFinishPCT = "AskFinishPCT";
    public static final String Code = "Code";
    public static final String DataDate = "DataDate";
    public static final String Enable = "Enable";
    public static final String EndDate = "EndDate";
    public static final String EstEndDate = "EstEndDate";
    public static final String FinishDurationDays = "FinishDurationDays";
    public static final String FinishPCT = "FinishPCT";
    public static final String PlanDurationDays = "PlanDurationDays";
    public static final String PlanEndDate = "PlanEndDate";
    public static final String PlanStartDate = "PlanStartDate";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String RemandDurationDays = "RemandDurationDays";
    public static final String RemandEndDate = "RemandEndDate";
    public static final String RemandStartDate = "RemandStartDate";
    public static final String ReportDate = "ReportDate";
    public static final String StartDate = "StartDate";
    public static final String TaskStatus = "TaskStatus";
    /**
     * Cached header entity. It is null until initEPS_Task finds a first row, and it stays null if
     * the header table is empty.
     */
    private EPS_Task eps_task;
    /**
     * Working list of after-detail entities, filled by initEPS_TaskAfterDtls or started empty by
     * newEPS_TaskAfterDtl. The getter hands out copies, while tableEntities returns this list
     * itself. The same four-field pattern repeats for the before-detail and list-item tables
     * below.
     */
    private List<EPS_TaskAfterDtl> eps_taskAfterDtls;
    /**
     * Entities held here are removed from the working list by the next deleteALLTmp call, which
     * then resets this field to null.
     */
    private List<EPS_TaskAfterDtl> eps_taskAfterDtl_tmp;
    /**
     * The same entities keyed by their OID, filled by getTableEntities and by newEPS_TaskAfterDtl.
     */
    private Map<Long, EPS_TaskAfterDtl> eps_taskAfterDtlMap;
    /**
     * Set only after a full load. newEPS_TaskAfterDtl leaves it false, so a later accessor still
     * runs the load and replaces both list and map.
     */
    private boolean eps_taskAfterDtl_init;
    private List<EPS_TaskBeforeDtl> eps_taskBeforeDtls;
    private List<EPS_TaskBeforeDtl> eps_taskBeforeDtl_tmp;
    private Map<Long, EPS_TaskBeforeDtl> eps_taskBeforeDtlMap;
    private boolean eps_taskBeforeDtl_init;
    private List<EPS_TaskListItemDtl> eps_taskListItemDtls;
    private List<EPS_TaskListItemDtl> eps_taskListItemDtl_tmp;
    private Map<Long, EPS_TaskListItemDtl> eps_taskListItemDtlMap;
    private boolean eps_taskListItemDtl_init;
    
    /**
     * The null check makes later calls return at once after the header is found; until then each
     * call reads the header table again. The entity is bound to row 0, with the OID read after
     * first() has succeeded.
     */
    private void initEPS_Task() throws Throwable {
        if (eps_task != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_Task.EPS_Task);
        if (rst.first()) {
            eps_task = new EPS_Task(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_Task.EPS_Task);
        }
    }
    
    /**
     * Loads every after-detail row once. A fresh map is handed to getTableEntities to fill
     * alongside the returned list, and the flag is set only after the call returns, so a load that
     * throws is run again on the next call.
     */
    public void initEPS_TaskAfterDtls() throws Throwable {
        if (eps_taskAfterDtl_init) {
            return;
        }
        eps_taskAfterDtlMap = new HashMap<>();
        eps_taskAfterDtls = EPS_TaskAfterDtl.getTableEntities(this.document.getContext(), this, EPS_TaskAfterDtl.EPS_TaskAfterDtl, EPS_TaskAfterDtl.class, eps_taskAfterDtlMap);
        eps_taskAfterDtl_init = true;
    }
    
    /**
     * Same one-time load as initEPS_TaskAfterDtls, for the before-detail table.
     */
    public void initEPS_TaskBeforeDtls() throws Throwable {
        if (eps_taskBeforeDtl_init) {
            return;
        }
        eps_taskBeforeDtlMap = new HashMap<>();
        eps_taskBeforeDtls = EPS_TaskBeforeDtl.getTableEntities(this.document.getContext(), this, EPS_TaskBeforeDtl.EPS_TaskBeforeDtl, EPS_TaskBeforeDtl.class, eps_taskBeforeDtlMap);
        eps_taskBeforeDtl_init = true;
    }
    
    /**
     * Same one-time load, for the list-item table. eps_taskListItemDtl checks this flag to decide
     * between a map lookup and a single-row fetch.
     */
    public void initEPS_TaskListItemDtls() throws Throwable {
        if (eps_taskListItemDtl_init) {
            return;
        }
        eps_taskListItemDtlMap = new HashMap<>();
        eps_taskListItemDtls = EPS_TaskListItemDtl.getTableEntities(this.document.getContext(), this, EPS_TaskListItemDtl.EPS_TaskListItemDtl, EPS_TaskListItemDtl.class, eps_taskListItemDtlMap);
        eps_taskListItemDtl_init = true;
    }
    
    /**
     * Builds an instance from an existing document, the only way here apart from the loader, since
     * the constructor is protected. A form source key other than PS_Task raises a
     * RuntimeException. No table is read here; every entity is built lazily from the stored
     * document later.
     */
    public static PS_Task parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Task)) {
            throw new RuntimeException("数据对象不是PS_Task(PS_Task)的数据对象,无法生成PS_Task(PS_Task)实体.");
        }
        PS_Task result = new PS_Task();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops from each working list the entities held in its tmp list, then discards that tmp list.
     * A table is skipped when its working list or tmp list is null, or the tmp list is empty.
     * Every detail accessor and creator calls this first, so tmp entries are gone before any list
     * is returned or extended.
     */
    private void deleteALLTmp() {
        if (eps_taskAfterDtls != null && eps_taskAfterDtl_tmp != null && eps_taskAfterDtl_tmp.size() > 0) {
            eps_taskAfterDtls.removeAll(eps_taskAfterDtl_tmp);
            eps_taskAfterDtl_tmp.clear();
            eps_taskAfterDtl_tmp = null;
        }
        if (eps_taskBeforeDtls != null && eps_taskBeforeDtl_tmp != null && eps_taskBeforeDtl_tmp.size() > 0) {
            eps_taskBeforeDtls.removeAll(eps_taskBeforeDtl_tmp);
            eps_taskBeforeDtl_tmp.clear();
            eps_taskBeforeDtl_tmp = null;
        }
        if (eps_taskListItemDtls != null && eps_taskListItemDtl_tmp != null && eps_taskListItemDtl_tmp.size() > 0) {
            eps_taskListItemDtls.removeAll(eps_taskListItemDtl_tmp);
            eps_taskListItemDtl_tmp.clear();
            eps_taskListItemDtl_tmp = null;
        }
    }
    
    /**
     * Returns the header entity, or null when the header table has no rows.
     */
    public EPS_Task eps_task() throws Throwable {
        initEPS_Task();
        return eps_task;
    }
    
    /**
     * Returns a new ArrayList each time, so callers can add to or remove from the result without
     * changing the cached list; the entities in it are shared.
     */
    public List<EPS_TaskAfterDtl> eps_taskAfterDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskAfterDtls();
        return new ArrayList<EPS_TaskAfterDtl>(eps_taskAfterDtls);
    }
    
    /**
     * The filter key is mapped to a column name through key2ColumnNames and applied to a fresh
     * copy from the plain getter, so the tmp cleanup and lazy load run here too.
     */
    public List<EPS_TaskAfterDtl> eps_taskAfterDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskAfterDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskAfterDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the after-detail table in the document first, passing the inherited
     * runValueChanged flag, then reads that row's OID by the returned index and wraps it. For
     * example, if appendDetail returns 3, the entity is bound to row 3 and mapped under the OID
     * stored there. If the table was not loaded yet, list and map start empty instead of being
     * loaded.
     */
    public EPS_TaskAfterDtl newEPS_TaskAfterDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_TaskAfterDtl.EPS_TaskAfterDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_TaskAfterDtl.EPS_TaskAfterDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_TaskAfterDtl dtl = new EPS_TaskAfterDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_TaskAfterDtl.EPS_TaskAfterDtl);
        if (!eps_taskAfterDtl_init) {
            eps_taskAfterDtls = new ArrayList<>();
            eps_taskAfterDtlMap = new HashMap<>();
        }
        eps_taskAfterDtls.add(dtl);
        eps_taskAfterDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPS_TaskBeforeDtl> eps_taskBeforeDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskBeforeDtls();
        return new ArrayList<EPS_TaskBeforeDtl>(eps_taskBeforeDtls);
    }
    
    public List<EPS_TaskBeforeDtl> eps_taskBeforeDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskBeforeDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskBeforeDtls(), columnName, filterValue);
    }
    
    /**
     * Same append, wrap and register steps as newEPS_TaskAfterDtl, for the before-detail table.
     */
    public EPS_TaskBeforeDtl newEPS_TaskBeforeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_TaskBeforeDtl.EPS_TaskBeforeDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_TaskBeforeDtl.EPS_TaskBeforeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_TaskBeforeDtl dtl = new EPS_TaskBeforeDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_TaskBeforeDtl.EPS_TaskBeforeDtl);
        if (!eps_taskBeforeDtl_init) {
            eps_taskBeforeDtls = new ArrayList<>();
            eps_taskBeforeDtlMap = new HashMap<>();
        }
        eps_taskBeforeDtls.add(dtl);
        eps_taskBeforeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPS_TaskListItemDtl> eps_taskListItemDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskListItemDtls();
        return new ArrayList<EPS_TaskListItemDtl>(eps_taskListItemDtls);
    }
    
    /**
     * Looks up one list-item row by OID and returns null for any value of zero or below. After a
     * full load, a map miss fetches the single row with getTableEntitie and caches whatever it
     * returns, null included, in the map only, not in the list. Before a full load, found rows go
     * into both list and map, and a null fetch is returned without caching.
     */
    public EPS_TaskListItemDtl eps_taskListItemDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eps_taskListItemDtl_init) {
            if (eps_taskListItemDtlMap.containsKey(primaryValue)) {
                return eps_taskListItemDtlMap.get(primaryValue);
            } else {
                EPS_TaskListItemDtl dtl = EPS_TaskListItemDtl.getTableEntitie(this.document.getContext(), this, EPS_TaskListItemDtl.EPS_TaskListItemDtl, primaryValue);
                eps_taskListItemDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the list and map are created on demand and grow one fetched row at
        // a time. The flag stays false, so a later eps_taskListItemDtls() call replaces them with
        // a full load.
        if (eps_taskListItemDtls == null) {
            eps_taskListItemDtls = new ArrayList<>();
            eps_taskListItemDtlMap = new HashMap<>();
        } else {
            if (eps_taskListItemDtlMap.containsKey(primaryValue)) {
                return eps_taskListItemDtlMap.get(primaryValue);
            }
        }
        
        EPS_TaskListItemDtl dtl = EPS_TaskListItemDtl.getTableEntitie(this.document.getContext(), this, EPS_TaskListItemDtl.EPS_TaskListItemDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eps_taskListItemDtls.add(dtl);
        eps_taskListItemDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EPS_TaskListItemDtl> eps_taskListItemDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskListItemDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskListItemDtls(), columnName, filterValue);
    }
    
    /**
     * Setters write the header field by key and return this, so calls can be chained. The int
     * setters take primitives, while the Long and BigDecimal setters accept a null argument.
     */
    public PS_Task setActualDurationDays(int value) throws Throwable {
        setValue(ActualDurationDays, value);
        return this;
    }
    
    public PS_Task setActualEndDate(Long value) throws Throwable {
        setValue(ActualEndDate, value);
        return this;
    }
    
    /**
     * Getters read with the same key constants through value_Long, value_String or value_Int; the
     * fields whose names end in Date are carried as Long values here.
     */
    public Long getActualStartDate() throws Throwable {
        return value_Long(ActualStartDate);
    }
    
    public PS_Task setActualStartDate(Long value) throws Throwable {
        setValue(ActualStartDate, value);
        return this;
    }
    
    public PS_Task setApproveComplete(BigDecimal value) throws Throwable {
        setValue(ApproveComplete, value);
        return this;
    }
    
    public PS_Task setAskFinishPCT(BigDecimal value) throws Throwable {
        setValue(AskFinishPCT, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public PS_Task setDataDate(Long value) throws Throwable {
        setValue(DataDate, value);
        return this;
    }
    
    public PS_Task setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public PS_Task setEndDate(Long value) throws Throwable {
        setValue(EndDate, value);
        return this;
    }
    
    public PS_Task setEstEndDate(Long value) throws Throwable {
        setValue(EstEndDate, value);
        return this;
    }
    
    public PS_Task setFinishDurationDays(int value) throws Throwable {
        setValue(FinishDurationDays, value);
        return this;
    }
    
    public PS_Task setFinishPCT(BigDecimal value) throws Throwable {
        setValue(FinishPCT, value);
        return this;
    }
    
    public PS_Task setPlanDurationDays(int value) throws Throwable {
        setValue(PlanDurationDays, value);
        return this;
    }
    
    public PS_Task setPlanEndDate(Long value) throws Throwable {
        setValue(PlanEndDate, value);
        return this;
    }
    
    public PS_Task setPlanStartDate(Long value) throws Throwable {
        setValue(PlanStartDate, value);
        return this;
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public PS_Task setRemandDurationDays(int value) throws Throwable {
        setValue(RemandDurationDays, value);
        return this;
    }
    
    public PS_Task setRemandEndDate(Long value) throws Throwable {
        setValue(RemandEndDate, value);
        return this;
    }
    
    public PS_Task setRemandStartDate(Long value) throws Throwable {
        setValue(RemandStartDate, value);
        return this;
    }
    
    public PS_Task setReportDate(Long value) throws Throwable {
        setValue(ReportDate, value);
        return this;
    }
    
    public PS_Task setStartDate(Long value) throws Throwable {
        setValue(StartDate, value);
        return this;
    }
    
    public int getTaskStatus() throws Throwable {
        return value_Int(TaskStatus);
    }
    
    public PS_Task setTaskStatus(int value) throws Throwable {
        setValue(TaskStatus, value);
        return this;
    }
    
    /**
     * Generic access through the AbstractBillEntity contract. The header comes back as a new
     * one-element list, which holds null when there is no header row. Each detail class gets the
     * cached working list itself, not a copy, so changes to it change this entity's state. Any
     * other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_Task.class) {
            initEPS_Task();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_task);
            return result;
        }
        if (tableEntityClass == EPS_TaskAfterDtl.class) {
            initEPS_TaskAfterDtls();
            return (List<T>)eps_taskAfterDtls;
        }
        if (tableEntityClass == EPS_TaskBeforeDtl.class) {
            initEPS_TaskBeforeDtls();
            return (List<T>)eps_taskBeforeDtls;
        }
        if (tableEntityClass == EPS_TaskListItemDtl.class) {
            initEPS_TaskListItemDtls();
            return (List<T>)eps_taskListItemDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_TaskAfterDtl and EPS_TaskBeforeDtl can be created this way, by delegating to their
     * new methods. The header class throws with a header-cannot-be-added message, and
     * EPS_TaskListItemDtl and unknown classes get the nonexistent-table-type message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_Task.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPS_TaskAfterDtl.class) {
            return (T)this.newEPS_TaskAfterDtl();
        }
        if (tableEntityClass == EPS_TaskBeforeDtl.class) {
            return (T)this.newEPS_TaskBeforeDtl();
        }
        if (tableEntityClass == EPS_TaskListItemDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row can be removed through this entity. The header class gets a
     * cannot-be-deleted message, and all others get the nonexistent-table-type message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_Task) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPS_TaskAfterDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_TaskBeforeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_TaskListItemDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table entity classes, header first, in a small list sized for those four
     * entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EPS_Task.class);
        result.add((Class<T>)EPS_TaskAfterDtl.class);
        result.add((Class<T>)EPS_TaskBeforeDtl.class);
        result.add((Class<T>)EPS_TaskListItemDtl.class);
        return result;
    }
    
    /**
     * Both static factories delegate to PS_Task_Loader with the given context. load builds a
     * loader and loads the bill for the given primary value in one call.
     */
    public static PS_Task_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_Task_Loader(context);
    }
    
    public static PS_Task load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_Task_Loader(context).load(primaryValue);
    }
    
}
