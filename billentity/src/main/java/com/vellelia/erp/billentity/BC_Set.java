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
 * BC_Set(BC_Set)<br>
 * 
 * @author 示例团队
 */
public class BC_Set extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or load, and parseDocument sets the inherited
     * document right after construction.
     */
    protected BC_Set() {}

    /**
     * Form key checked by parseDocument and passed to the base constructor of BC_Set_Loader.
     */
    public static final String BC_Set = "BC_Set";
    public static final String DicKey = "DicKey";
    /**
     * Cached detail wrappers, filled lazily by initEBC_SetDtls; no method here appends rows to it.
     */
    private List<EBC_SetDtl> ebc_setDtls;
    /**
     * Rows listed here are removed from ebc_setDtls by deleteALLTmp before the list is read.
     */
    private List<EBC_SetDtl> ebc_setDtl_tmp;
    private Map<Long, EBC_SetDtl> ebc_setDtlMap;
    /**
     * Becomes true only after a load returns, so a load that throws is retried on the next call.
     */
    private boolean ebc_setDtl_init;
    
    /**
     * Builds the map first so getTableEntities can fill it by OID alongside the list it returns;
     * later calls reuse the cache.
     */
    public void initEBC_SetDtls() throws Throwable {
        if (ebc_setDtl_init) {
            return;
        }
        ebc_setDtlMap = new HashMap<>();
        ebc_setDtls = EBC_SetDtl.getTableEntities(this.document.getContext(), this, EBC_SetDtl.EBC_SetDtl, EBC_SetDtl.class, ebc_setDtlMap);
        ebc_setDtl_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals BC_Set, otherwise throws
     * RuntimeException. No data is loaded here.
     */
    public static BC_Set parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Set)) {
            throw new RuntimeException("数据对象不是BC_Set(BC_Set)的数据对象,无法生成BC_Set(BC_Set)实体.");
        }
        BC_Set result = new BC_Set();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list is loaded and tmp holds rows; afterwards tmp is null, so repeated
     * calls do nothing.
     */
    private void deleteALLTmp() {
        if (ebc_setDtls != null && ebc_setDtl_tmp != null && ebc_setDtl_tmp.size() > 0) {
            ebc_setDtls.removeAll(ebc_setDtl_tmp);
            ebc_setDtl_tmp.clear();
            ebc_setDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy; changes to the returned list do not reach the cache, whereas tableEntities
     * hands out the cached list itself.
     */
    public List<EBC_SetDtl> ebc_setDtls() throws Throwable {
        deleteALLTmp();
        initEBC_SetDtls();
        return new ArrayList<EBC_SetDtl>(ebc_setDtls);
    }
    
    /**
     * Reads the head DicKey field as a String through value_String.
     */
    public String getDicKey() throws Throwable {
        return value_String(DicKey);
    }
    
    /**
     * Returns the live list for EBC_SetDtl after loading it; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_SetDtl.class) {
            initEBC_SetDtls();
            return (List<T>)ebc_setDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws even for EBC_SetDtl, so new detail rows cannot be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_SetDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_SetDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports EBC_SetDtl as the one detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_SetDtl.class);
        return result;
    }
    
    /**
     * Builds a fresh loader and loads by primary key; a missing bill ends in
     * throwBillEntityNotNullError rather than a null result.
     */
    public static BC_Set load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_Set_Loader(context).load(primaryValue);
    }
    
}
