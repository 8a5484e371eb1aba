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
 * MM_QuantitySplitting(MM_QuantitySplitting)<br>
 * 
 * @author 示例团队
 */
public class MM_QuantitySplitting extends AbstractBillEntity {
    /**
     * Instances come only through parseDocument's source-key check, which also binds the document
     * the loaders need.
     */
    protected MM_QuantitySplitting() {}

    /**
     * Key that parseDocument compares with the form's source key.
     */
    public static final String MM_QuantitySplitting = "MM_QuantitySplitting";
    /**
     * Cached wrappers for the EMM_QuantitySplitting table. The field stays null until
     * initEMM_QuantitySplittings runs.
     */
    private List<EMM_QuantitySplitting> emm_quantitySplittings;
    private List<EMM_QuantitySplitting> emm_quantitySplitting_tmp;
    /**
     * OID index that getTableEntities receives together with the list load.
     */
    private Map<Long, EMM_QuantitySplitting> emm_quantitySplittingMap;
    private boolean emm_quantitySplitting_init;
    
    /**
     * Loads the table once and then sets the flag, so any repeat call does nothing.
     */
    public void initEMM_QuantitySplittings() throws Throwable {
        if (emm_quantitySplitting_init) {
            return;
        }
        emm_quantitySplittingMap = new HashMap<>();
        emm_quantitySplittings = EMM_QuantitySplitting.getTableEntities(this.document.getContext(), this, EMM_QuantitySplitting.EMM_QuantitySplitting, EMM_QuantitySplitting.class, emm_quantitySplittingMap);
        emm_quantitySplitting_init = true;
    }
    
    /**
     * Rejects a document from any other form. Otherwise it returns an entity bound to doc, with no
     * rows read yet.
     */
    public static MM_QuantitySplitting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QuantitySplitting)) {
            throw new RuntimeException("数据对象不是MM_QuantitySplitting(MM_QuantitySplitting)的数据对象,无法生成MM_QuantitySplitting(MM_QuantitySplitting)实体.");
        }
        MM_QuantitySplitting result = new MM_QuantitySplitting();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued wrappers from the cached list and nulls the queue. It does nothing when the
     * list was never loaded or the queue is empty.
     */
    private void deleteALLTmp() {
        if (emm_quantitySplittings != null && emm_quantitySplitting_tmp != null && emm_quantitySplitting_tmp.size() > 0) {
            emm_quantitySplittings.removeAll(emm_quantitySplitting_tmp);
            emm_quantitySplitting_tmp.clear();
            emm_quantitySplitting_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the loaded rows, so changes to the returned list leave the cache
     * unchanged.
     */
    public List<EMM_QuantitySplitting> emm_quantitySplittings() throws Throwable {
        deleteALLTmp();
        initEMM_QuantitySplittings();
        return new ArrayList<EMM_QuantitySplitting>(emm_quantitySplittings);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QuantitySplitting.class) {
            initEMM_QuantitySplittings();
            return (List<T>)emm_quantitySplittings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both the known table class and any other class throw the same exception, so rows can't
        // be created through this entity.
        if (tableEntityClass == EMM_QuantitySplitting.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused the same way for every entity type, including EMM_QuantitySplitting.
        if (tableEntity instanceof EMM_QuantitySplitting) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_QuantitySplitting.class);
        return result;
    }
    
}
