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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * BC_TaskGroup(BC_TaskGroup)<br>
 * 
 * @author 示例团队
 */
public class BC_TaskGroup extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or load rather than direct construction.
     */
    protected BC_TaskGroup() {}

    /**
     * Source key checked by parseDocument; ClientID through UseCode are header field keys read by
     * value_String and written by setValue.
     */
    public static final String BC_TaskGroup = "BC_TaskGroup";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    /**
     * Each detail table keeps four pieces of state: the cached entity list, a list of entities
     * deleted but not yet taken out of it, a map from oid to entity, and a flag telling whether
     * the cache has been filled from the document.
     */
    private List<EBC_TaskGroup_AssignTask> ebc_taskGroup_AssignTasks;
    private List<EBC_TaskGroup_AssignTask> ebc_taskGroup_AssignTask_tmp;
    private Map<Long, EBC_TaskGroup_AssignTask> ebc_taskGroup_AssignTaskMap;
    private boolean ebc_taskGroup_AssignTask_init;
    private List<EBC_TaskGroup_PreTask> ebc_taskGroup_PreTasks;
    private List<EBC_TaskGroup_PreTask> ebc_taskGroup_PreTask_tmp;
    private Map<Long, EBC_TaskGroup_PreTask> ebc_taskGroup_PreTaskMap;
    private boolean ebc_taskGroup_PreTask_init;
    
    /**
     * Fills the AssignTask cache once, and later calls return at once. The map is created first
     * and passed to getTableEntities so it is filled alongside the list. The flag is set only
     * after that call returns, so a failing call leaves the cache to be built again next time.
     */
    public void initEBC_TaskGroup_AssignTasks() throws Throwable {
        if (ebc_taskGroup_AssignTask_init) {
            return;
        }
        ebc_taskGroup_AssignTaskMap = new HashMap<>();
        ebc_taskGroup_AssignTasks = EBC_TaskGroup_AssignTask.getTableEntities(this.document.getContext(), this, EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask, EBC_TaskGroup_AssignTask.class, ebc_taskGroup_AssignTaskMap);
        ebc_taskGroup_AssignTask_init = true;
    }
    
    /**
     * Same lazy fill for the PreTask table with its own map and flag, so loading one table never
     * loads the other.
     */
    public void initEBC_TaskGroup_PreTasks() throws Throwable {
        if (ebc_taskGroup_PreTask_init) {
            return;
        }
        ebc_taskGroup_PreTaskMap = new HashMap<>();
        ebc_taskGroup_PreTasks = EBC_TaskGroup_PreTask.getTableEntities(this.document.getContext(), this, EBC_TaskGroup_PreTask.EBC_TaskGroup_PreTask, EBC_TaskGroup_PreTask.class, ebc_taskGroup_PreTaskMap);
        ebc_taskGroup_PreTask_init = true;
    }
    
    /**
     * The form's source key must equal "BC_TaskGroup", or a RuntimeException is thrown; the
     * returned entity is bound to doc, and its detail caches start unloaded.
     */
    public static BC_TaskGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_TaskGroup)) {
            throw new RuntimeException("数据对象不是BC_TaskGroup(BC_TaskGroup)的数据对象,无法生成BC_TaskGroup(BC_TaskGroup)实体.");
        }
        BC_TaskGroup result = new BC_TaskGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions: entries collected by deleteEBC_TaskGroup_AssignTask are taken out
     * of the cached list, then the pending list is dropped. A table whose cache is still null is
     * skipped, so deletions made before loading stay pending until a later call finds a list.
     */
    private void deleteALLTmp() {
        if (ebc_taskGroup_AssignTasks != null && ebc_taskGroup_AssignTask_tmp != null && ebc_taskGroup_AssignTask_tmp.size() > 0) {
            ebc_taskGroup_AssignTasks.removeAll(ebc_taskGroup_AssignTask_tmp);
            ebc_taskGroup_AssignTask_tmp.clear();
            ebc_taskGroup_AssignTask_tmp = null;
        }
        if (ebc_taskGroup_PreTasks != null && ebc_taskGroup_PreTask_tmp != null && ebc_taskGroup_PreTask_tmp.size() > 0) {
            ebc_taskGroup_PreTasks.removeAll(ebc_taskGroup_PreTask_tmp);
            ebc_taskGroup_PreTask_tmp.clear();
            ebc_taskGroup_PreTask_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions before loading, then returns a copy, so callers can change the
     * returned list without touching the cache.
     */
    public List<EBC_TaskGroup_AssignTask> ebc_taskGroup_AssignTasks() throws Throwable {
        deleteALLTmp();
        initEBC_TaskGroup_AssignTasks();
        return new ArrayList<EBC_TaskGroup_AssignTask>(ebc_taskGroup_AssignTasks);
    }
    
    /**
     * Deletion happens in three places at different times. The oid leaves the map and the row is
     * deleted in the document now, but the entity leaves the cached list only when deleteALLTmp
     * next runs.
     */
    public void deleteEBC_TaskGroup_AssignTask(EBC_TaskGroup_AssignTask dtl) throws Throwable {
        if (ebc_taskGroup_AssignTask_tmp == null) {
            ebc_taskGroup_AssignTask_tmp = new ArrayList<>();
        }
        ebc_taskGroup_AssignTask_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll is called on it before the map and
        // document are updated.
        if (ebc_taskGroup_AssignTasks instanceof EntityArrayList) {
            ((EntityArrayList<EBC_TaskGroup_AssignTask>)ebc_taskGroup_AssignTasks).initAll();
        }
        // The map exists only after initEBC_TaskGroup_AssignTasks has run, so this step is skipped
        // while the table is unloaded.
        if (ebc_taskGroup_AssignTaskMap != null) {
            ebc_taskGroup_AssignTaskMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask, dtl.oid);
    }
    
    /**
     * Same flush-then-copy path as the AssignTask accessor. deleteALLTmp flushes both tables,
     * whichever accessor calls it.
     */
    public List<EBC_TaskGroup_PreTask> ebc_taskGroup_PreTasks() throws Throwable {
        deleteALLTmp();
        initEBC_TaskGroup_PreTasks();
        return new ArrayList<EBC_TaskGroup_PreTask>(ebc_taskGroup_PreTasks);
    }
    
    /**
     * The filter key is turned into a column name through key2ColumnNames. EntityUtil.filter then
     * runs over a fresh copy from ebc_taskGroup_PreTasks(), so pending deletions are already
     * applied and the cache is not altered.
     */
    public List<EBC_TaskGroup_PreTask> ebc_taskGroup_PreTasks(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_TaskGroup_PreTask.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_taskGroup_PreTasks(), columnName, filterValue);
    }
    
    public BC_TaskGroup setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Getters read through value_String with the field key; setters write through setValue and
     * return this for chaining.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public BC_TaskGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_TaskGroup setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable is taken as a primitive int.
     */
    public BC_TaskGroup setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_TaskGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_TaskGroup setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Loads the matching table if needed and returns the cached list itself, not a copy. It does
     * not flush pending deletions, so deleted AssignTask entries can still appear until an
     * accessor runs deleteALLTmp. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskGroup_AssignTask.class) {
            initEBC_TaskGroup_AssignTasks();
            return (List<T>)ebc_taskGroup_AssignTasks;
        }
        if (tableEntityClass == EBC_TaskGroup_PreTask.class) {
            initEBC_TaskGroup_PreTasks();
            return (List<T>)ebc_taskGroup_PreTasks;
        }
        throw new RuntimeException();
    }
    
    /**
     * Neither detail table can be created through this entry: both known classes and any other
     * class throw the same RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskGroup_AssignTask.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EBC_TaskGroup_PreTask.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only AssignTask entries can be deleted by type, through deleteEBC_TaskGroup_AssignTask; a
     * PreTask entry or any other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_TaskGroup_AssignTask) {
            this.deleteEBC_TaskGroup_AssignTask((EBC_TaskGroup_AssignTask)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_TaskGroup_PreTask) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail classes in order, AssignTask then PreTask, in a list sized for two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_TaskGroup_AssignTask.class);
        result.add((Class<T>)EBC_TaskGroup_PreTask.class);
        return result;
    }
    
    /**
     * Builds a fresh BC_TaskGroup_Loader on the context and loads by primary key, so a missing key
     * reaches that loader's not-found handling.
     */
    public static BC_TaskGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_TaskGroup_Loader(context).load(primaryValue);
    }
    
}
