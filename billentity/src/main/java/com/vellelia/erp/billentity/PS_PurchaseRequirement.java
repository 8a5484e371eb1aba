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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_PurchaseRequirement(PS_PurchaseRequirement)<br>
 * 
 * @author 示例团队
 */
public class PS_PurchaseRequirement extends AbstractBillEntity {
    protected PS_PurchaseRequirement() {}

    /**
     * Form key compared in parseDocument; the next four constants are field keys used by the
     * getters and the setter below.
     */
    public static final String PS_PurchaseRequirement = "PS_PurchaseRequirement";
    public static final String IsUserSubmit = "IsUserSubmit";
    public static final String PlantID = "PlantID";
    public static final String ProjectID = "ProjectID";
    public static final String PurchaseReqSOID = "PurchaseReqSOID";
    /**
     * Each detail table has four fields: the cached row list, a pending list of rows to drop, a
     * map handed to the loader, and a flag marking that the list was loaded.
     */
    private List<EPS_PurRequirementSubmitDtl> eps_purRequirementSubmitDtls;
    private List<EPS_PurRequirementSubmitDtl> eps_purRequirementSubmitDtl_tmp;
    private Map<Long, EPS_PurRequirementSubmitDtl> eps_purRequirementSubmitDtlMap;
    private boolean eps_purRequirementSubmitDtl_init;
    private List<EPS_PurRequirementTaskDtl> eps_purRequirementTaskDtls;
    private List<EPS_PurRequirementTaskDtl> eps_purRequirementTaskDtl_tmp;
    private Map<Long, EPS_PurRequirementTaskDtl> eps_purRequirementTaskDtlMap;
    private boolean eps_purRequirementTaskDtl_init;
    
    /**
     * Loads the submit detail rows once per entity. A new map is created and passed to
     * getTableEntities with the document's context and this entity. The flag is set only after
     * that call returns, so if it throws, the entity stays unloaded and the next call tries again.
     */
    public void initEPS_PurRequirementSubmitDtls() throws Throwable {
        if (eps_purRequirementSubmitDtl_init) {
            return;
        }
        eps_purRequirementSubmitDtlMap = new HashMap<>();
        eps_purRequirementSubmitDtls = EPS_PurRequirementSubmitDtl.getTableEntities(this.document.getContext(), this, EPS_PurRequirementSubmitDtl.EPS_PurRequirementSubmitDtl, EPS_PurRequirementSubmitDtl.class, eps_purRequirementSubmitDtlMap);
        eps_purRequirementSubmitDtl_init = true;
    }
    
    /**
     * Same one-time load for the task detail rows, with its own map and flag, so loading one table
     * never loads the other.
     */
    public void initEPS_PurRequirementTaskDtls() throws Throwable {
        if (eps_purRequirementTaskDtl_init) {
            return;
        }
        eps_purRequirementTaskDtlMap = new HashMap<>();
        eps_purRequirementTaskDtls = EPS_PurRequirementTaskDtl.getTableEntities(this.document.getContext(), this, EPS_PurRequirementTaskDtl.EPS_PurRequirementTaskDtl, EPS_PurRequirementTaskDtl.class, eps_purRequirementTaskDtlMap);
        eps_purRequirementTaskDtl_init = true;
    }
    
    /**
     * Accepts the document only when its form's source key equals PS_PurchaseRequirement,
     * otherwise throws a RuntimeException; the detail lists stay unloaded until first requested.
     */
    public static PS_PurchaseRequirement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PurchaseRequirement)) {
            throw new RuntimeException("数据对象不是PS_PurchaseRequirement(PS_PurchaseRequirement)的数据对象,无法生成PS_PurchaseRequirement(PS_PurchaseRequirement)实体.");
        }
        PS_PurchaseRequirement result = new PS_PurchaseRequirement();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, when the row list is loaded and its pending list has entries, those rows are
     * removed from the list, then the pending list is cleared and set to null. If either list is
     * null or the pending list is empty, nothing changes, for example before the first load.
     */
    private void deleteALLTmp() {
        if (eps_purRequirementSubmitDtls != null && eps_purRequirementSubmitDtl_tmp != null && eps_purRequirementSubmitDtl_tmp.size() > 0) {
            eps_purRequirementSubmitDtls.removeAll(eps_purRequirementSubmitDtl_tmp);
            eps_purRequirementSubmitDtl_tmp.clear();
            eps_purRequirementSubmitDtl_tmp = null;
        }
        if (eps_purRequirementTaskDtls != null && eps_purRequirementTaskDtl_tmp != null && eps_purRequirementTaskDtl_tmp.size() > 0) {
            eps_purRequirementTaskDtls.removeAll(eps_purRequirementTaskDtl_tmp);
            eps_purRequirementTaskDtl_tmp.clear();
            eps_purRequirementTaskDtl_tmp = null;
        }
    }
    
    /**
     * Drops pending rows, loads the list if needed and returns a new ArrayList. Adding or removing
     * entries in the returned list therefore leaves the cached list unchanged, although the row
     * objects are shared.
     */
    public List<EPS_PurRequirementSubmitDtl> eps_purRequirementSubmitDtls() throws Throwable {
        deleteALLTmp();
        initEPS_PurRequirementSubmitDtls();
        return new ArrayList<EPS_PurRequirementSubmitDtl>(eps_purRequirementSubmitDtls);
    }
    
    /**
     * Same steps for the task detail rows; deleteALLTmp processes both tables even though only
     * this one is returned.
     */
    public List<EPS_PurRequirementTaskDtl> eps_purRequirementTaskDtls() throws Throwable {
        deleteALLTmp();
        initEPS_PurRequirementTaskDtls();
        return new ArrayList<EPS_PurRequirementTaskDtl>(eps_purRequirementTaskDtls);
    }
    
    /**
     * IsUserSubmit is read as an int through value_Int.
     */
    public int getIsUserSubmit() throws Throwable {
        return value_Int(IsUserSubmit);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getPurchaseReqSOID() throws Throwable {
        return value_Long(PurchaseReqSOID);
    }
    
    /**
     * PurchaseReqSOID is the only field with a setter; it returns this so calls can be chained.
     */
    public PS_PurchaseRequirement setPurchaseReqSOID(Long value) throws Throwable {
        setValue(PurchaseReqSOID, value);
        return this;
    }
    
    /**
     * Unlike the list accessors above, this returns the cached list itself, not a copy, and skips
     * deleteALLTmp, so pending rows are still included. Any class other than the two detail
     * classes raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PurRequirementSubmitDtl.class) {
            initEPS_PurRequirementSubmitDtls();
            return (List<T>)eps_purRequirementSubmitDtls;
        }
        if (tableEntityClass == EPS_PurRequirementTaskDtl.class) {
            initEPS_PurRequirementTaskDtls();
            return (List<T>)eps_purRequirementTaskDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both detail classes are recognised, but new rows are refused for them as for any other
     * class, so this bill's rows come only from loading.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PurRequirementSubmitDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPS_PurRequirementTaskDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting is refused in the same way, whether the row belongs to one of the two detail tables
     * or not.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PurRequirementSubmitDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_PurRequirementTaskDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail classes, submit details before task details, with the capacity sized to
     * that count.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_PurRequirementSubmitDtl.class);
        result.add((Class<T>)EPS_PurRequirementTaskDtl.class);
        return result;
    }
    
}
