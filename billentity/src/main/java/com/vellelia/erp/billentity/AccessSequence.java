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
 * AccessSequence(AccessSequence)<br>
 * 
 * @author 示例团队
 */
public class AccessSequence extends AbstractBillEntity {
    protected AccessSequence() {}

    /**
     * This form key is checked by parseDocument and passed to AccessSequence_Loader.
     */
    public static final String AccessSequence = "AccessSequence";
    /**
     * This is the cached list of detail rows. It stays null until initEGS_AccessSequenceDtls runs.
     */
    private List<EGS_AccessSequenceDtl> egs_accessSequenceDtls;
    /**
     * This holds rows that deleteALLTmp removes from the cached list. A null or empty value means
     * there is nothing to remove.
     */
    private List<EGS_AccessSequenceDtl> egs_accessSequenceDtl_tmp;
    /**
     * This map is keyed by Long and is created fresh just before the rows are loaded. It is passed
     * to getTableEntities together with the list.
     */
    private Map<Long, EGS_AccessSequenceDtl> egs_accessSequenceDtlMap;
    /**
     * Once this flag is true, initEGS_AccessSequenceDtls returns at once, so the rows are loaded
     * only the first time.
     */
    private boolean egs_accessSequenceDtl_init;
    
    /**
     * On the first call this method builds the map and loads the rows from this entity's document
     * context; later calls do nothing. The map must exist before getTableEntities runs because it
     * is passed in.
     */
    public void initEGS_AccessSequenceDtls() throws Throwable {
        if (egs_accessSequenceDtl_init) {
            return;
        }
        egs_accessSequenceDtlMap = new HashMap<>();
        egs_accessSequenceDtls = EGS_AccessSequenceDtl.getTableEntities(this.document.getContext(), this, EGS_AccessSequenceDtl.EGS_AccessSequenceDtl, EGS_AccessSequenceDtl.class, egs_accessSequenceDtlMap);
        egs_accessSequenceDtl_init = true;
    }
    
    /**
     * Only a document whose MetaForm source key equals "AccessSequence" is accepted; any other
     * form throws a RuntimeException. The doc reference is stored as given.
     */
    public static AccessSequence parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AccessSequence)) {
            throw new RuntimeException("数据对象不是AccessSequence(AccessSequence)的数据对象,无法生成AccessSequence(AccessSequence)实体.");
        }
        AccessSequence result = new AccessSequence();
        result.document = doc;
        return result;
    }
    
    /**
     * This method removes every row found in the tmp list from the cached list, then clears tmp
     * and sets it to null. It does nothing if the rows are not loaded yet or tmp is null or empty.
     */
    private void deleteALLTmp() {
        if (egs_accessSequenceDtls != null && egs_accessSequenceDtl_tmp != null && egs_accessSequenceDtl_tmp.size() > 0) {
            egs_accessSequenceDtls.removeAll(egs_accessSequenceDtl_tmp);
            egs_accessSequenceDtl_tmp.clear();
            egs_accessSequenceDtl_tmp = null;
        }
    }
    
    /**
     * Pending tmp rows are removed before the lazy load, and a new ArrayList is returned. Adding
     * or removing entries in the returned list leaves the cache unchanged, but the row objects are
     * the same ones.
     */
    public List<EGS_AccessSequenceDtl> egs_accessSequenceDtls() throws Throwable {
        deleteALLTmp();
        initEGS_AccessSequenceDtls();
        return new ArrayList<EGS_AccessSequenceDtl>(egs_accessSequenceDtls);
    }
    
    /**
     * Unlike egs_accessSequenceDtls(), this returns the cached list itself and does not call
     * deleteALLTmp. As a result, edits to the returned list change the cache, and tmp rows may
     * still be present. Any class other than EGS_AccessSequenceDtl throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_AccessSequenceDtl.class) {
            initEGS_AccessSequenceDtls();
            return (List<T>)egs_accessSequenceDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * This method throws for every class, EGS_AccessSequenceDtl included, so rows cannot be
     * created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_AccessSequenceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every row passed in throws, whether or not it is an EGS_AccessSequenceDtl, so nothing is
     * deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_AccessSequenceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list has exactly one entry, matching its capacity of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_AccessSequenceDtl.class);
        return result;
    }
    
    /**
     * This factory returns a new loader per call because the loader constructor is protected.
     */
    public static AccessSequence_Loader loader(RichDocumentContext context) throws Throwable {
        return new AccessSequence_Loader(context);
    }
    
}
