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
 * PS_AssignSettlementToProject(PS_AssignSettlementToProject)<br>
 * 
 * @author 示例团队
 */
public class PS_AssignSettlementToProject extends AbstractBillEntity {
    /**
     * Instances are built by parseDocument, which attaches the document that every accessor below
     * reads.
     */
    protected PS_AssignSettlementToProject() {}

    /**
     * Form key. parseDocument compares the form's source key against it, and the loader passes it
     * to its base class.
     */
    public static final String PS_AssignSettlementToProject = "PS_AssignSettlementToProject";
    public static final String IsSyncSave = "IsSyncSave";
    public static final String ProjectProfileID = "ProjectProfileID";
    /**
     * Cached detail entities. It stays null until initEPS_AssignSettlementToProjects or
     * newEPS_AssignSettlementToProject fills it.
     */
    private List<EPS_AssignSettlementToProject> eps_assignSettlementToProjects;
    /**
     * Entities passed to deleteEPS_AssignSettlementToProject that are still in the cached list.
     * deleteALLTmp strips them out on the next read or append.
     */
    private List<EPS_AssignSettlementToProject> eps_assignSettlementToProject_tmp;
    /**
     * Detail entities keyed by OID, kept next to the list. Appends add to it and deletes remove
     * from it.
     */
    private Map<Long, EPS_AssignSettlementToProject> eps_assignSettlementToProjectMap;
    /**
     * Set only after a full load from the document. Appends do not set it.
     */
    private boolean eps_assignSettlementToProject_init;
    
    /**
     * Loads the details once. It builds a fresh map, hands it to getTableEntities with the detail
     * table key, and keeps the returned list. Later calls return at once, so it is cheap to call
     * before every read.
     */
    public void initEPS_AssignSettlementToProjects() throws Throwable {
        if (eps_assignSettlementToProject_init) {
            return;
        }
        eps_assignSettlementToProjectMap = new HashMap<>();
        eps_assignSettlementToProjects = EPS_AssignSettlementToProject.getTableEntities(this.document.getContext(), this, EPS_AssignSettlementToProject.EPS_AssignSettlementToProject, EPS_AssignSettlementToProject.class, eps_assignSettlementToProjectMap);
        eps_assignSettlementToProject_init = true;
    }
    
    /**
     * Wraps an existing document without loading anything, so the detail list stays lazy. A
     * document whose form source key differs gets a RuntimeException.
     */
    public static PS_AssignSettlementToProject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_AssignSettlementToProject)) {
            throw new RuntimeException("数据对象不是PS_AssignSettlementToProject(PS_AssignSettlementToProject)的数据对象,无法生成PS_AssignSettlementToProject(PS_AssignSettlementToProject)实体.");
        }
        PS_AssignSettlementToProject result = new PS_AssignSettlementToProject();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletes to the cached list. It does nothing unless the list exists and at
     * least one delete is pending. Afterwards the pending list is reset to null, so the next
     * delete starts a new one.
     */
    private void deleteALLTmp() {
        if (eps_assignSettlementToProjects != null && eps_assignSettlementToProject_tmp != null && eps_assignSettlementToProject_tmp.size() > 0) {
            eps_assignSettlementToProjects.removeAll(eps_assignSettlementToProject_tmp);
            eps_assignSettlementToProject_tmp.clear();
            eps_assignSettlementToProject_tmp = null;
        }
    }
    
    /**
     * Purges pending deletes, loads if needed and returns a copy, so changes to the result leave
     * the cache untouched.
     */
    public List<EPS_AssignSettlementToProject> eps_assignSettlementToProjects() throws Throwable {
        deleteALLTmp();
        initEPS_AssignSettlementToProjects();
        return new ArrayList<EPS_AssignSettlementToProject>(eps_assignSettlementToProjects);
    }
    
    public EPS_AssignSettlementToProject newEPS_AssignSettlementToProject() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index. The new row's OID is
        // read back from that index to key the entity.
        int rowIndex = document.appendDetail(EPS_AssignSettlementToProject.EPS_AssignSettlementToProject, runValueChanged);
        DataTable rst = document.get_impl(EPS_AssignSettlementToProject.EPS_AssignSettlementToProject);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_AssignSettlementToProject dtl = new EPS_AssignSettlementToProject(this.document.getContext(), this, rst, oid, rowIndex, EPS_AssignSettlementToProject.EPS_AssignSettlementToProject);
        // Without a prior load, the list and map start empty here and the flag stays false. A
        // later init call therefore replaces them with lists rebuilt from the document's detail
        // table.
        if (!eps_assignSettlementToProject_init) {
            eps_assignSettlementToProjects = new ArrayList<>();
            eps_assignSettlementToProjectMap = new HashMap<>();
        }
        eps_assignSettlementToProjects.add(dtl);
        eps_assignSettlementToProjectMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEPS_AssignSettlementToProject(EPS_AssignSettlementToProject dtl) throws Throwable {
        // The entity is queued for deleteALLTmp, and the cached list keeps it until then.
        if (eps_assignSettlementToProject_tmp == null) {
            eps_assignSettlementToProject_tmp = new ArrayList<>();
        }
        eps_assignSettlementToProject_tmp.add(dtl);

        if (eps_assignSettlementToProjects instanceof EntityArrayList) {
            ((EntityArrayList<EPS_AssignSettlementToProject>)eps_assignSettlementToProjects).initAll();
        }
        // The map can be null if neither a load nor an append has happened. The document row is
        // deleted by OID in every case.
        if (eps_assignSettlementToProjectMap != null) {
            eps_assignSettlementToProjectMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_AssignSettlementToProject.EPS_AssignSettlementToProject, dtl.oid);
    }
    
    public int getIsSyncSave() throws Throwable {
        return value_Int(IsSyncSave);
    }
    
    /**
     * Returns this entity so that setters can be chained.
     */
    public PS_AssignSettlementToProject setIsSyncSave(int value) throws Throwable {
        setValue(IsSyncSave, value);
        return this;
    }
    
    /**
     * Hands out the cached list itself, not a copy, and skips deleteALLTmp, so queued deletions
     * can still be in it. Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_AssignSettlementToProject.class) {
            initEPS_AssignSettlementToProjects();
            return (List<T>)eps_assignSettlementToProjects;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Dispatches to the typed factory. Other classes get a RuntimeException.
        if (tableEntityClass == EPS_AssignSettlementToProject.class) {
            return (T)this.newEPS_AssignSettlementToProject();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Dispatches to the typed delete. Other entity types get a RuntimeException.
        if (tableEntity instanceof EPS_AssignSettlementToProject) {
            this.deleteEPS_AssignSettlementToProject((EPS_AssignSettlementToProject)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class this bill owns, in a list sized for exactly one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_AssignSettlementToProject.class);
        return result;
    }
    
    /**
     * Starts a new query loader bound to the given context.
     */
    public static PS_AssignSettlementToProject_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_AssignSettlementToProject_Loader(context);
    }
    
}
