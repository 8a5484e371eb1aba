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
 * PS_AssignPlanningToProject(PS_AssignPlanningToProject)<br>
 * 
 * @author 示例团队
 */
public class PS_AssignPlanningToProject extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document.
     */
    protected PS_AssignPlanningToProject() {}

    /**
     * This form key is checked in parseDocument and passed by the loader to its base class.
     */
    public static final String PS_AssignPlanningToProject = "PS_AssignPlanningToProject";
    /**
     * IsSyncSave has an int getter and setter below; ProjectProfileID is only declared here as a
     * key.
     */
    public static final String IsSyncSave = "IsSyncSave";
    public static final String ProjectProfileID = "ProjectProfileID";
    /**
     * This caches the assignment rows and stays null until initEPS_AssignPlanningToProjects or
     * newEPS_AssignPlanningToProject runs.
     */
    private List<EPS_AssignPlanningToProject> eps_assignPlanningToProjects;
    /**
     * Rows deleted through deleteEPS_AssignPlanningToProject are held here until deleteALLTmp
     * removes them from the cached list.
     */
    private List<EPS_AssignPlanningToProject> eps_assignPlanningToProject_tmp;
    /**
     * This indexes cached rows by OID; rows are added by newEPS_AssignPlanningToProject and
     * removed by deleteEPS_AssignPlanningToProject.
     */
    private Map<Long, EPS_AssignPlanningToProject> eps_assignPlanningToProjectMap;
    /**
     * The flag is set only after a successful load, so a failed load is retried on the next call.
     */
    private boolean eps_assignPlanningToProject_init;
    
    /**
     * The load runs once, and later calls return at once.
     */
    public void initEPS_AssignPlanningToProjects() throws Throwable {
        if (eps_assignPlanningToProject_init) {
            return;
        }
        // A new map is passed into the load, so the first load replaces any map created by
        // newEPS_AssignPlanningToProject.
        eps_assignPlanningToProjectMap = new HashMap<>();
        eps_assignPlanningToProjects = EPS_AssignPlanningToProject.getTableEntities(this.document.getContext(), this, EPS_AssignPlanningToProject.EPS_AssignPlanningToProject, EPS_AssignPlanningToProject.class, eps_assignPlanningToProjectMap);
        eps_assignPlanningToProject_init = true;
    }
    
    /**
     * Documents of any other form throw a RuntimeException before an entity is created.
     */
    public static PS_AssignPlanningToProject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_AssignPlanningToProject)) {
            throw new RuntimeException("数据对象不是PS_AssignPlanningToProject(PS_AssignPlanningToProject)的数据对象,无法生成PS_AssignPlanningToProject(PS_AssignPlanningToProject)实体.");
        }
        PS_AssignPlanningToProject result = new PS_AssignPlanningToProject();
        result.document = doc;
        return result;
    }
    
    /**
     * Removal runs only when both lists exist and rows are pending; afterwards the pending list is
     * null.
     */
    private void deleteALLTmp() {
        if (eps_assignPlanningToProjects != null && eps_assignPlanningToProject_tmp != null && eps_assignPlanningToProject_tmp.size() > 0) {
            eps_assignPlanningToProjects.removeAll(eps_assignPlanningToProject_tmp);
            eps_assignPlanningToProject_tmp.clear();
            eps_assignPlanningToProject_tmp = null;
        }
    }
    
    /**
     * Pending deletions are applied first, then a copy is returned, so changes to the result do
     * not reach the cached list.
     */
    public List<EPS_AssignPlanningToProject> eps_assignPlanningToProjects() throws Throwable {
        deleteALLTmp();
        initEPS_AssignPlanningToProjects();
        return new ArrayList<EPS_AssignPlanningToProject>(eps_assignPlanningToProjects);
    }
    
    /**
     * Pending deletions are applied first; the new row is then appended to the document and
     * wrapped with the OID read from its row index.
     */
    public EPS_AssignPlanningToProject newEPS_AssignPlanningToProject() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_AssignPlanningToProject.EPS_AssignPlanningToProject, runValueChanged);
        DataTable rst = document.get_impl(EPS_AssignPlanningToProject.EPS_AssignPlanningToProject);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_AssignPlanningToProject dtl = new EPS_AssignPlanningToProject(this.document.getContext(), this, rst, oid, rowIndex, EPS_AssignPlanningToProject.EPS_AssignPlanningToProject);
        // If rows were never loaded, the new collections hold only new rows; the init flag stays
        // false, so a later init replaces them with a full load.
        if (!eps_assignPlanningToProject_init) {
            eps_assignPlanningToProjects = new ArrayList<>();
            eps_assignPlanningToProjectMap = new HashMap<>();
        }
        eps_assignPlanningToProjects.add(dtl);
        eps_assignPlanningToProjectMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The row leaves the map and the document at once, but it stays in the cached list until the
     * next deleteALLTmp. For example, with rows A and B cached, deleting B and then calling
     * newEPS_AssignPlanningToProject with new row C leaves [A, C].
     */
    public void deleteEPS_AssignPlanningToProject(EPS_AssignPlanningToProject dtl) throws Throwable {
        if (eps_assignPlanningToProject_tmp == null) {
            eps_assignPlanningToProject_tmp = new ArrayList<>();
        }
        eps_assignPlanningToProject_tmp.add(dtl);

        // initAll runs before deleteDetail, while the document row still exists.
        if (eps_assignPlanningToProjects instanceof EntityArrayList) {
            ((EntityArrayList<EPS_AssignPlanningToProject>)eps_assignPlanningToProjects).initAll();
        }
        // The map is null if rows were never loaded or added, so this check avoids a
        // NullPointerException.
        if (eps_assignPlanningToProjectMap != null) {
            eps_assignPlanningToProjectMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_AssignPlanningToProject.EPS_AssignPlanningToProject, dtl.oid);
    }
    
    public int getIsSyncSave() throws Throwable {
        return value_Int(IsSyncSave);
    }
    
    /**
     * The setter returns this so calls can be chained.
     */
    public PS_AssignPlanningToProject setIsSyncSave(int value) throws Throwable {
        setValue(IsSyncSave, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the cached list itself rather than a copy, and it does not apply pending
        // deletions.
        if (tableEntityClass == EPS_AssignPlanningToProject.class) {
            initEPS_AssignPlanningToProjects();
            return (List<T>)eps_assignPlanningToProjects;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New rows go through newEPS_AssignPlanningToProject, which keeps the document, the list
        // and the map in step.
        if (tableEntityClass == EPS_AssignPlanningToProject.class) {
            return (T)this.newEPS_AssignPlanningToProject();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion goes through deleteEPS_AssignPlanningToProject, which updates the pending list,
        // the map and the document together.
        if (tableEntity instanceof EPS_AssignPlanningToProject) {
            this.deleteEPS_AssignPlanningToProject((EPS_AssignPlanningToProject)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Only one class is returned, the assignment row table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_AssignPlanningToProject.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the context, with no conditions set.
     */
    public static PS_AssignPlanningToProject_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_AssignPlanningToProject_Loader(context);
    }
    
}
