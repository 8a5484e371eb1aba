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
 * MM_SNNumberDiff(MM_SNNumberDiff)<br>
 * 
 * @author 示例团队
 */
public class MM_SNNumberDiff extends AbstractBillEntity {
    /**
     * The constructor is protected, so parseDocument is the way to get an instance, with its
     * document already set.
     */
    protected MM_SNNumberDiff() {}

    /**
     * This form key must match the source key of the document's form in parseDocument.
     */
    public static final String MM_SNNumberDiff = "MM_SNNumberDiff";
    /**
     * The diff detail table uses the same four-field scheme: cached list, removal queue, map by
     * OID, and loaded flag.
     */
    private List<EMM_SNNumberDiffDtl> emm_sNNumberDiffDtls;
    private List<EMM_SNNumberDiffDtl> emm_sNNumberDiffDtl_tmp;
    private Map<Long, EMM_SNNumberDiffDtl> emm_sNNumberDiffDtlMap;
    private boolean emm_sNNumberDiffDtl_init;
    
    /**
     * This runs only once per entity, guarded by the flag. A new map is created and passed into
     * getTableEntities along with this bill and the table key.
     */
    public void initEMM_SNNumberDiffDtls() throws Throwable {
        if (emm_sNNumberDiffDtl_init) {
            return;
        }
        emm_sNNumberDiffDtlMap = new HashMap<>();
        emm_sNNumberDiffDtls = EMM_SNNumberDiffDtl.getTableEntities(this.document.getContext(), this, EMM_SNNumberDiffDtl.EMM_SNNumberDiffDtl, EMM_SNNumberDiffDtl.class, emm_sNNumberDiffDtlMap);
        emm_sNNumberDiffDtl_init = true;
    }
    
    public static MM_SNNumberDiff parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // If the form key differs, this throws before an entity is created, so a diff entity only
        // ever wraps an MM_SNNumberDiff document.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SNNumberDiff)) {
            throw new RuntimeException("数据对象不是MM_SNNumberDiff(MM_SNNumberDiff)的数据对象,无法生成MM_SNNumberDiff(MM_SNNumberDiff)实体.");
        }
        MM_SNNumberDiff result = new MM_SNNumberDiff();
        result.document = doc;
        return result;
    }
    
    /**
     * This removes any queued entities from the cached list and discards the queue. It does
     * nothing when either is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (emm_sNNumberDiffDtls != null && emm_sNNumberDiffDtl_tmp != null && emm_sNNumberDiffDtl_tmp.size() > 0) {
            emm_sNNumberDiffDtls.removeAll(emm_sNNumberDiffDtl_tmp);
            emm_sNNumberDiffDtl_tmp.clear();
            emm_sNNumberDiffDtl_tmp = null;
        }
    }
    
    /**
     * The new row's index comes from appendDetail. The OID read at that index becomes both the
     * entity's id and its map key.
     */
    public EMM_SNNumberDiffDtl newEMM_SNNumberDiffDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberDiffDtl.EMM_SNNumberDiffDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberDiffDtl.EMM_SNNumberDiffDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberDiffDtl dtl = new EMM_SNNumberDiffDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberDiffDtl.EMM_SNNumberDiffDtl);
        // If the list was not loaded, empty containers are made without setting the flag. A later
        // initEMM_SNNumberDiffDtls call then rebuilds them from the document.
        if (!emm_sNNumberDiffDtl_init) {
            emm_sNNumberDiffDtls = new ArrayList<>();
            emm_sNNumberDiffDtlMap = new HashMap<>();
        }
        emm_sNNumberDiffDtls.add(dtl);
        emm_sNNumberDiffDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the cached list itself, loading it first if needed. Changes to it act on
        // the cache directly.
        if (tableEntityClass == EMM_SNNumberDiffDtl.class) {
            initEMM_SNNumberDiffDtls();
            return (List<T>)emm_sNNumberDiffDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the diff detail class can be created, and any other class is rejected.
        if (tableEntityClass == EMM_SNNumberDiffDtl.class) {
            return (T)this.newEMM_SNNumberDiffDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No entity can be deleted through this bill. Every argument, diff detail or not, is rejected.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SNNumberDiffDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * This returns one class, EMM_SNNumberDiffDtl, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SNNumberDiffDtl.class);
        return result;
    }
    
}
