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
 * IntegrationMerge(IntegrationMerge)<br>
 * 
 * @author 示例团队
 */
public class IntegrationMerge extends AbstractBillEntity {
    protected IntegrationMerge() {}

    public static final String IntegrationMerge = "IntegrationMerge";
    /**
     * The bill has one detail table, EGS_IntegrationMergeDtl, with a cached list, a
     * pending-deletion list, an OID map and a loaded flag. The list and map stay null until init
     * runs.
     */
    private List<EGS_IntegrationMergeDtl> egs_integrationMergeDtls;
    private List<EGS_IntegrationMergeDtl> egs_integrationMergeDtl_tmp;
    private Map<Long, EGS_IntegrationMergeDtl> egs_integrationMergeDtlMap;
    private boolean egs_integrationMergeDtl_init;
    
    /**
     * Loads the table once: a new map, the table key and the class are passed to getTableEntities.
     * The flag is set only after that call returns, so a failed load is retried on the next call.
     */
    public void initEGS_IntegrationMergeDtls() throws Throwable {
        if (egs_integrationMergeDtl_init) {
            return;
        }
        egs_integrationMergeDtlMap = new HashMap<>();
        egs_integrationMergeDtls = EGS_IntegrationMergeDtl.getTableEntities(this.document.getContext(), this, EGS_IntegrationMergeDtl.EGS_IntegrationMergeDtl, EGS_IntegrationMergeDtl.class, egs_integrationMergeDtlMap);
        egs_integrationMergeDtl_init = true;
    }
    
    /**
     * Accepts the document only when its form's source key equals IntegrationMerge and throws
     * otherwise. The entity keeps the document object itself.
     */
    public static IntegrationMerge parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(IntegrationMerge)) {
            throw new RuntimeException("数据对象不是IntegrationMerge(IntegrationMerge)的数据对象,无法生成IntegrationMerge(IntegrationMerge)实体.");
        }
        IntegrationMerge result = new IntegrationMerge();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending entries from the cached list when both lists exist and the pending list
     * is non-empty, then clears the pending list and sets it back to null.
     */
    private void deleteALLTmp() {
        if (egs_integrationMergeDtls != null && egs_integrationMergeDtl_tmp != null && egs_integrationMergeDtl_tmp.size() > 0) {
            egs_integrationMergeDtls.removeAll(egs_integrationMergeDtl_tmp);
            egs_integrationMergeDtl_tmp.clear();
            egs_integrationMergeDtl_tmp = null;
        }
    }
    
    /**
     * Runs the purge, loads if needed and returns a copy, so changes to the returned list leave
     * the cache alone.
     */
    public List<EGS_IntegrationMergeDtl> egs_integrationMergeDtls() throws Throwable {
        deleteALLTmp();
        initEGS_IntegrationMergeDtls();
        return new ArrayList<EGS_IntegrationMergeDtl>(egs_integrationMergeDtls);
    }
    
    /**
     * Matches on exact class identity and returns the cached list itself, not a copy, without
     * running the purge. Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_IntegrationMergeDtl.class) {
            initEGS_IntegrationMergeDtls();
            return (List<T>)egs_integrationMergeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows of this table cannot be created through this entity: the known class and any other
     * class both throw the same exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_IntegrationMergeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused the same way for every entity, whatever its type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_IntegrationMergeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a single-entry list naming the one detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_IntegrationMergeDtl.class);
        return result;
    }
    
}
