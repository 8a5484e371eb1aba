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
 * RoleAuthorityProfileRelation(RoleAuthorityProfileRelation)<br>
 * 
 * @author 示例团队
 */
public class RoleAuthorityProfileRelation extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument.
     */
    protected RoleAuthorityProfileRelation() {}

    /**
     * Form key that parseDocument checks the metadata source key against.
     */
    public static final String RoleAuthorityProfileRelation = "RoleAuthorityProfileRelation";
    /**
     * Cached EAU_RoleAuthorityProfile rows; null until loaded or until the first new row is added.
     */
    private List<EAU_RoleAuthorityProfile> eau_roleAuthorityProfiles;
    /**
     * Queue of rows to remove from the cache; deleteALLTmp drains it.
     */
    private List<EAU_RoleAuthorityProfile> eau_roleAuthorityProfile_tmp;
    /**
     * OID to row; kept in step with the list by newEAU_RoleAuthorityProfile.
     */
    private Map<Long, EAU_RoleAuthorityProfile> eau_roleAuthorityProfileMap;
    /**
     * Set once initEAU_RoleAuthorityProfiles has loaded the rows.
     */
    private boolean eau_roleAuthorityProfile_init;
    
    /**
     * Lazy load: the first call makes an empty map and asks
     * EAU_RoleAuthorityProfile.getTableEntities for this document's rows, passing the map to be
     * filled. Repeat calls do nothing.
     */
    public void initEAU_RoleAuthorityProfiles() throws Throwable {
        if (eau_roleAuthorityProfile_init) {
            return;
        }
        eau_roleAuthorityProfileMap = new HashMap<>();
        eau_roleAuthorityProfiles = EAU_RoleAuthorityProfile.getTableEntities(this.document.getContext(), this, EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile, EAU_RoleAuthorityProfile.class, eau_roleAuthorityProfileMap);
        eau_roleAuthorityProfile_init = true;
    }
    
    /**
     * Wraps the given document. A document from any other form is rejected.
     */
    public static RoleAuthorityProfileRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(RoleAuthorityProfileRelation)) {
            throw new RuntimeException("数据对象不是RoleAuthorityProfileRelation(RoleAuthorityProfileRelation)的数据对象,无法生成RoleAuthorityProfileRelation(RoleAuthorityProfileRelation)实体.");
        }
        RoleAuthorityProfileRelation result = new RoleAuthorityProfileRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cache and drops the queue. It is a no-op if the cache is null
     * or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (eau_roleAuthorityProfiles != null && eau_roleAuthorityProfile_tmp != null && eau_roleAuthorityProfile_tmp.size() > 0) {
            eau_roleAuthorityProfiles.removeAll(eau_roleAuthorityProfile_tmp);
            eau_roleAuthorityProfile_tmp.clear();
            eau_roleAuthorityProfile_tmp = null;
        }
    }
    
    /**
     * Appends a blank row to the document first, because the row's index and OID can only be read
     * once the row exists. It then wraps the row and caches it.
     */
    public EAU_RoleAuthorityProfile newEAU_RoleAuthorityProfile() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index and receives the inherited runValueChanged flag
        // unchanged.
        int rowIndex = document.appendDetail(EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile, runValueChanged);
        DataTable rst = document.get_impl(EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
        // The OID read from the new row keys the map entry below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The wrapper keeps the table, OID and row index, so it reads and writes that document row
        // directly.
        EAU_RoleAuthorityProfile dtl = new EAU_RoleAuthorityProfile(this.document.getContext(), this, rst, oid, rowIndex, EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
        // If the cache was never loaded, an empty list and map are made here so the new row has
        // somewhere to go.
        if (!eau_roleAuthorityProfile_init) {
            eau_roleAuthorityProfiles = new ArrayList<>();
            eau_roleAuthorityProfileMap = new HashMap<>();
        }
        eau_roleAuthorityProfiles.add(dtl);
        eau_roleAuthorityProfileMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity check, so only EAU_RoleAuthorityProfile.class matches. It returns the cached
        // list itself, not a copy.
        if (tableEntityClass == EAU_RoleAuthorityProfile.class) {
            initEAU_RoleAuthorityProfiles();
            return (List<T>)eau_roleAuthorityProfiles;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEAU_RoleAuthorityProfile, so the new row is appended to the document and
        // cached the same way.
        if (tableEntityClass == EAU_RoleAuthorityProfile.class) {
            return (T)this.newEAU_RoleAuthorityProfile();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity.
        if (tableEntity instanceof EAU_RoleAuthorityProfile) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail class this entity has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAU_RoleAuthorityProfile.class);
        return result;
    }
    
}
