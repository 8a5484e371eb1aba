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
 * DataInterfaceAcceptFieldsSet(DataInterfaceAcceptFieldsSet)<br>
 * 
 * @author 示例团队
 */
public class DataInterfaceAcceptFieldsSet extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with their document already set.
     */
    protected DataInterfaceAcceptFieldsSet() {}

    /**
     * Key that a form's source key must equal for parseDocument to accept the document.
     */
    public static final String DataInterfaceAcceptFieldsSet = "DataInterfaceAcceptFieldsSet";
    /**
     * Cached EGS_DaInfaceAcptFldsSet entities. It is filled only by initEGS_DaInfaceAcptFldsSets,
     * since this class has no method for creating rows.
     */
    private List<EGS_DaInfaceAcptFldsSet> egs_daInfaceAcptFldsSets;
    /**
     * Entities for deleteALLTmp to strip from the cached list before a read; null when nothing is
     * pending.
     */
    private List<EGS_DaInfaceAcptFldsSet> egs_daInfaceAcptFldsSet_tmp;
    /**
     * OID index of the cached entities, filled by getTableEntities during the load.
     */
    private Map<Long, EGS_DaInfaceAcptFldsSet> egs_daInfaceAcptFldsSetMap;
    /**
     * Set after a successful load. A failed load leaves it false, so the next access retries.
     */
    private boolean egs_daInfaceAcptFldsSet_init;
    
    /**
     * Reads the whole table at most once per entity, creating the map before getTableEntities
     * fills it.
     */
    public void initEGS_DaInfaceAcptFldsSets() throws Throwable {
        if (egs_daInfaceAcptFldsSet_init) {
            return;
        }
        egs_daInfaceAcptFldsSetMap = new HashMap<>();
        egs_daInfaceAcptFldsSets = EGS_DaInfaceAcptFldsSet.getTableEntities(this.document.getContext(), this, EGS_DaInfaceAcptFldsSet.EGS_DaInfaceAcptFldsSet, EGS_DaInfaceAcptFldsSet.class, egs_daInfaceAcptFldsSetMap);
        egs_daInfaceAcptFldsSet_init = true;
    }
    
    /**
     * Wraps the document only when its form belongs to this bill, and throws a RuntimeException
     * otherwise.
     */
    public static DataInterfaceAcceptFieldsSet parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DataInterfaceAcceptFieldsSet)) {
            throw new RuntimeException("数据对象不是DataInterfaceAcceptFieldsSet(DataInterfaceAcceptFieldsSet)的数据对象,无法生成DataInterfaceAcceptFieldsSet(DataInterfaceAcceptFieldsSet)实体.");
        }
        DataInterfaceAcceptFieldsSet result = new DataInterfaceAcceptFieldsSet();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals to the cached list and then drops the tmp list. It skips the work
     * when there is no cache or nothing is pending.
     */
    private void deleteALLTmp() {
        if (egs_daInfaceAcptFldsSets != null && egs_daInfaceAcptFldsSet_tmp != null && egs_daInfaceAcptFldsSet_tmp.size() > 0) {
            egs_daInfaceAcptFldsSets.removeAll(egs_daInfaceAcptFldsSet_tmp);
            egs_daInfaceAcptFldsSet_tmp.clear();
            egs_daInfaceAcptFldsSet_tmp = null;
        }
    }
    
    /**
     * Returns a copy after any pending removals and the lazy load. Edits to the returned list do
     * not reach the cache.
     */
    public List<EGS_DaInfaceAcptFldsSet> egs_daInfaceAcptFldsSets() throws Throwable {
        deleteALLTmp();
        initEGS_DaInfaceAcptFldsSets();
        return new ArrayList<EGS_DaInfaceAcptFldsSet>(egs_daInfaceAcptFldsSets);
    }
    
    /**
     * Returns the cached list itself, loading it first if needed. Any class other than
     * EGS_DaInfaceAcptFldsSet throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_DaInfaceAcptFldsSet.class) {
            initEGS_DaInfaceAcptFldsSets();
            return (List<T>)egs_daInfaceAcptFldsSets;
        }
        throw new RuntimeException();
    }
    
    /**
     * No table rows can be created through this entity: the known class and any other class both
     * throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_DaInfaceAcptFldsSet.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is rejected for every argument with the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_DaInfaceAcptFldsSet) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the single table class that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_DaInfaceAcptFldsSet.class);
        return result;
    }
    
}
