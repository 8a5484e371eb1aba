/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_PlanFormulation(PS_PlanFormulation)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanFormulation extends AbstractBillEntity {
    protected PS_PlanFormulation() {}

    /**
     * Form key that parseDocument compares with IDLookup.getSourceKey of the document's form; any
     * other key is rejected.
     */
    public static final String PS_PlanFormulation = "PS_PlanFormulation";
    /**
     * Field keys handed to the inherited setValue and value_Long helpers; the setters that take an
     * oid pass that id along with the key, while the header getters use the one-argument
     * value_Long.
     */
    public static final String Dtl_ProjectPlanID = "Dtl_ProjectPlanID";
    public static final String HeadPlanID_NODB4Other = "HeadPlanID_NODB4Other";
    public static final String ParentTreeID = "ParentTreeID";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    public static final String RowSOID_NODB4Other = "RowSOID_NODB4Other";
    public static final String TaskNameDescription = "TaskNameDescription";
    /**
     * Each detail table keeps a cached entity list, a _tmp list of entities waiting to leave that
     * list, a map from OID to entity, and an _init flag that turns true only after the full list
     * has been loaded.
     */
    private List<EPS_PlanFormulationDtl> eps_planFormulationDtls;
    private List<EPS_PlanFormulationDtl> eps_planFormulationDtl_tmp;
    private Map<Long, EPS_PlanFormulationDtl> eps_planFormulationDtlMap;
    private boolean eps_planFormulationDtl_init;
    private List<EPS_TaskAfterDtl> eps_taskAfterDtls;
    /**
     * Filled by deleteEPS_TaskAfterDtl and emptied by deleteALLTmp, so removal from
     * eps_taskAfterDtls is deferred until the next public accessor runs.
     */
    private List<EPS_TaskAfterDtl> eps_taskAfterDtl_tmp;
    private Map<Long, EPS_TaskAfterDtl> eps_taskAfterDtlMap;
    private boolean eps_taskAfterDtl_init;
    private List<EPS_TaskBeforeDtl> eps_taskBeforeDtls;
    private List<EPS_TaskBeforeDtl> eps_taskBeforeDtl_tmp;
    private Map<Long, EPS_TaskBeforeDtl> eps_taskBeforeDtlMap;
    private boolean eps_taskBeforeDtl_init;
    
    /**
     * Loads the whole detail table once; the map is created first because getTableEntities
     * receives it as an argument, and the flag is set only after the call returns, so a load that
     * throws is retried on the next call. Running it replaces any list or map that
     * eps_planFormulationDtl or newEPS_PlanFormulationDtl built earlier.
     */
    public void initEPS_PlanFormulationDtls() throws Throwable {
        if (eps_planFormulationDtl_init) {
            return;
        }
        eps_planFormulationDtlMap = new HashMap<>();
        eps_planFormulationDtls = EPS_PlanFormulationDtl.getTableEntities(this.document.getContext(), this, EPS_PlanFormulationDtl.EPS_PlanFormulationDtl, EPS_PlanFormulationDtl.class, eps_planFormulationDtlMap);
        eps_planFormulationDtl_init = true;
    }
    
    /**
     * Same load-once pattern as initEPS_PlanFormulationDtls, for the EPS_TaskAfterDtl table.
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
     * Same load-once pattern, for the EPS_TaskBeforeDtl table.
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
     * Wraps a document only when its form's source key equals PS_PlanFormulation; for example, a
     * document of form PS_Project gets a RuntimeException. Each call returns a new wrapper around
     * the same document, so the cached lists and maps belong to that wrapper alone.
     */
    public static PS_PlanFormulation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanFormulation)) {
            throw new RuntimeException("数据对象不是PS_PlanFormulation(PS_PlanFormulation)的数据对象,无法生成PS_PlanFormulation(PS_PlanFormulation)实体.");
        }
        PS_PlanFormulation result = new PS_PlanFormulation();
        // Every accessor reads document, so the wrapper is usable only after this assignment.
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions: for each table whose list exists and whose _tmp list is
     * non-empty, it removes those entities from the list, then clears and nulls _tmp so the next
     * delete starts a new one. When the list is still null, _tmp is left as it is. tableEntities
     * does not call this method, so the list it returns can still hold entities that were passed
     * to a delete method.
     */
    private void deleteALLTmp() {
        if (eps_planFormulationDtls != null && eps_planFormulationDtl_tmp != null && eps_planFormulationDtl_tmp.size() > 0) {
            eps_planFormulationDtls.removeAll(eps_planFormulationDtl_tmp);
            eps_planFormulationDtl_tmp.clear();
            eps_planFormulationDtl_tmp = null;
        }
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
    }
    
    /**
     * A single static cache shared by every instance and every context.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form through the context's meta factory; later calls return the
     * cached form and ignore their argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PS_PlanFormulation");
        }
        return metaForm;
    }
    
    /**
     * Applies pending deletions and ensures the full load, then returns a copy, so adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<EPS_PlanFormulationDtl> eps_planFormulationDtls() throws Throwable {
        deleteALLTmp();
        initEPS_PlanFormulationDtls();
        return new ArrayList<EPS_PlanFormulationDtl>(eps_planFormulationDtls);
    }
    
    /**
     * Looks up one row by OID. A key of zero or less returns null, and a null key throws
     * NullPointerException when it is unboxed for that comparison. Once the table is fully loaded,
     * a map miss fetches the single row and caches it only in the map, null results included. For
     * example, asking for 42 twice makes one fetch, and the second call returns the stored value,
     * even if that value is null.
     */
    public EPS_PlanFormulationDtl eps_planFormulationDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eps_planFormulationDtl_init) {
            if (eps_planFormulationDtlMap.containsKey(primaryValue)) {
                return eps_planFormulationDtlMap.get(primaryValue);
            } else {
                EPS_PlanFormulationDtl dtl = EPS_PlanFormulationDtl.getTableEntitie(this.document.getContext(), this, EPS_PlanFormulationDtl.EPS_PlanFormulationDtl, primaryValue);
                eps_planFormulationDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Not fully loaded: the list and map hold only rows fetched one by one here or created by
        // newEPS_PlanFormulationDtl.
        if (eps_planFormulationDtls == null) {
            eps_planFormulationDtls = new ArrayList<>();
            eps_planFormulationDtlMap = new HashMap<>();
        } else {
            if (eps_planFormulationDtlMap.containsKey(primaryValue)) {
                return eps_planFormulationDtlMap.get(primaryValue);
            }
        }
        
        EPS_PlanFormulationDtl dtl = EPS_PlanFormulationDtl.getTableEntitie(this.document.getContext(), this, EPS_PlanFormulationDtl.EPS_PlanFormulationDtl, primaryValue);
        // A missing row is returned as null and is not cached on this path, so a later call
        // fetches it again.
        if (dtl == null) {
            return null;
        }

        eps_planFormulationDtls.add(dtl);
        eps_planFormulationDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document's detail table, reads that row's OID at the returned index
     * (row 3 gives the OID in row 3), and binds a new entity to the table, OID and index.
     */
    public EPS_PlanFormulationDtl newEPS_PlanFormulationDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_PlanFormulationDtl.EPS_PlanFormulationDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_PlanFormulationDtl.EPS_PlanFormulationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_PlanFormulationDtl dtl = new EPS_PlanFormulationDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_PlanFormulationDtl.EPS_PlanFormulationDtl);
        // Before a full load, this starts a new list and map that hold only this entity. A later
        // initEPS_PlanFormulationDtls replaces both.
        if (!eps_planFormulationDtl_init) {
            eps_planFormulationDtls = new ArrayList<>();
            eps_planFormulationDtlMap = new HashMap<>();
        }
        eps_planFormulationDtls.add(dtl);
        eps_planFormulationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPS_TaskAfterDtl> eps_taskAfterDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskAfterDtls();
        return new ArrayList<EPS_TaskAfterDtl>(eps_taskAfterDtls);
    }
    
    /**
     * Translates the entity key to a column name through key2ColumnNames, then filters a fresh
     * copy from eps_taskAfterDtls(), so pending deletions are applied first.
     */
    public List<EPS_TaskAfterDtl> eps_taskAfterDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskAfterDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskAfterDtls(), columnName, filterValue);
    }
    
    /**
     * Same append-and-wrap steps as newEPS_PlanFormulationDtl, for the EPS_TaskAfterDtl table.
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
    
    /**
     * Queues the entity in _tmp instead of removing it from the list straight away, and drops it
     * from the map so OID lookups miss at once. initAll runs on an EntityArrayList before
     * deleteDetail, while the row is still in the document, and deleteDetail then removes the row
     * by the entity's oid.
     */
    public void deleteEPS_TaskAfterDtl(EPS_TaskAfterDtl dtl) throws Throwable {
        if (eps_taskAfterDtl_tmp == null) {
            eps_taskAfterDtl_tmp = new ArrayList<>();
        }
        eps_taskAfterDtl_tmp.add(dtl);

        if (eps_taskAfterDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_TaskAfterDtl>)eps_taskAfterDtls).initAll();
        }
        if (eps_taskAfterDtlMap != null) {
            eps_taskAfterDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_TaskAfterDtl.EPS_TaskAfterDtl, dtl.oid);
    }
    
    public List<EPS_TaskBeforeDtl> eps_taskBeforeDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskBeforeDtls();
        return new ArrayList<EPS_TaskBeforeDtl>(eps_taskBeforeDtls);
    }
    
    /**
     * Same key-to-column filtering as the EPS_TaskAfterDtl variant, over a copy with pending
     * deletions applied.
     */
    public List<EPS_TaskBeforeDtl> eps_taskBeforeDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskBeforeDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskBeforeDtls(), columnName, filterValue);
    }
    
    /**
     * Same append-and-wrap steps as newEPS_PlanFormulationDtl, for the EPS_TaskBeforeDtl table.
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
    
    /**
     * Same deferred deletion as deleteEPS_TaskAfterDtl: queue in _tmp, call initAll if it is an
     * EntityArrayList, drop from the map, then delete the row from the document.
     */
    public void deleteEPS_TaskBeforeDtl(EPS_TaskBeforeDtl dtl) throws Throwable {
        if (eps_taskBeforeDtl_tmp == null) {
            eps_taskBeforeDtl_tmp = new ArrayList<>();
        }
        eps_taskBeforeDtl_tmp.add(dtl);

        if (eps_taskBeforeDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_TaskBeforeDtl>)eps_taskBeforeDtls).initAll();
        }
        if (eps_taskBeforeDtlMap != null) {
            eps_taskBeforeDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_TaskBeforeDtl.EPS_TaskBeforeDtl, dtl.oid);
    }
    
    /**
     * Passes the oid with the value to setValue; returns this so calls can be chained.
     */
    public PS_PlanFormulation setDtl_ProjectPlanID(Long oid, Long value) throws Throwable {
        setValue(Dtl_ProjectPlanID, oid, value);
        return this;
    }
    
    public Long getHeadPlanID_NODB4Other() throws Throwable {
        return value_Long(HeadPlanID_NODB4Other);
    }
    
    /**
     * Header field, written through the one-argument setValue; returns this for chaining.
     */
    public PS_PlanFormulation setHeadPlanID_NODB4Other(Long value) throws Throwable {
        setValue(HeadPlanID_NODB4Other, value);
        return this;
    }
    
    public PS_PlanFormulation setParentTreeID(Long oid, Long value) throws Throwable {
        setValue(ParentTreeID, oid, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    public Long getRowSOID_NODB4Other() throws Throwable {
        return value_Long(RowSOID_NODB4Other);
    }
    
    public PS_PlanFormulation setTaskNameDescription(Long oid, String value) throws Throwable {
        setValue(TaskNameDescription, oid, value);
        return this;
    }
    
    /**
     * Returns the live cached list, not a copy, after ensuring it is loaded; pending deletions are
     * not applied here. Matching uses class identity, and an unlisted class gets a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanFormulationDtl.class) {
            initEPS_PlanFormulationDtls();
            return (List<T>)eps_planFormulationDtls;
        }
        if (tableEntityClass == EPS_TaskAfterDtl.class) {
            initEPS_TaskAfterDtls();
            return (List<T>)eps_taskAfterDtls;
        }
        if (tableEntityClass == EPS_TaskBeforeDtl.class) {
            initEPS_TaskBeforeDtls();
            return (List<T>)eps_taskBeforeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches by exact class identity to the matching new method, so a subclass of a listed
     * entity class falls through to the exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanFormulationDtl.class) {
            return (T)this.newEPS_PlanFormulationDtl();
        }
        if (tableEntityClass == EPS_TaskAfterDtl.class) {
            return (T)this.newEPS_TaskAfterDtl();
        }
        if (tableEntityClass == EPS_TaskBeforeDtl.class) {
            return (T)this.newEPS_TaskBeforeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches with instanceof. An EPS_PlanFormulationDtl always throws, the two task tables go to
     * their deferred-delete methods, and anything else throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanFormulationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_TaskAfterDtl) {
            this.deleteEPS_TaskAfterDtl((EPS_TaskAfterDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPS_TaskBeforeDtl) {
            this.deleteEPS_TaskBeforeDtl((EPS_TaskBeforeDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three detail classes in a fixed order, in a small list sized for three.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPS_PlanFormulationDtl.class);
        result.add((Class<T>)EPS_TaskAfterDtl.class);
        result.add((Class<T>)EPS_TaskBeforeDtl.class);
        return result;
    }
    
}
