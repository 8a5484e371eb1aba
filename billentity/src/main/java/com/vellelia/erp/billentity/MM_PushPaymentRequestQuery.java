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
 * MM_PushPaymentRequestQuery(MM_PushPaymentRequestQuery)<br>
 * 
 * @author 示例团队
 */
public class MM_PushPaymentRequestQuery extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, which has no parseEntity
     * shortcut in this class.
     */
    protected MM_PushPaymentRequestQuery() {}

    /**
     * This is the form key that parseDocument requires as the metadata source key.
     */
    public static final String MM_PushPaymentRequestQuery = "MM_PushPaymentRequestQuery";
    /**
     * The detail row cache is null until initEMM_PushPaymentRequestDtls runs. tableEntities
     * returns it directly, and the accessor returns a copy.
     */
    private List<EMM_PushPaymentRequestDtl> emm_pushPaymentRequestDtls;
    /**
     * deleteALLTmp removes the rows listed here from the cache and then sets this list to null.
     */
    private List<EMM_PushPaymentRequestDtl> emm_pushPaymentRequestDtl_tmp;
    /**
     * A new map is created on each real load and passed to getTableEntities along with the list's
     * row class.
     */
    private Map<Long, EMM_PushPaymentRequestDtl> emm_pushPaymentRequestDtlMap;
    /**
     * The flag is set only after a successful load, so a load that throws is retried on the next
     * call.
     */
    private boolean emm_pushPaymentRequestDtl_init;
    
    /**
     * After the first successful call this returns at once. The same list object stays cached for
     * the life of the entity.
     */
    public void initEMM_PushPaymentRequestDtls() throws Throwable {
        if (emm_pushPaymentRequestDtl_init) {
            return;
        }
        emm_pushPaymentRequestDtlMap = new HashMap<>();
        emm_pushPaymentRequestDtls = EMM_PushPaymentRequestDtl.getTableEntities(this.document.getContext(), this, EMM_PushPaymentRequestDtl.EMM_PushPaymentRequestDtl, EMM_PushPaymentRequestDtl.class, emm_pushPaymentRequestDtlMap);
        emm_pushPaymentRequestDtl_init = true;
    }
    
    /**
     * A document with a different source key is rejected with a RuntimeException. No rows are read
     * here.
     */
    public static MM_PushPaymentRequestQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PushPaymentRequestQuery)) {
            throw new RuntimeException("数据对象不是MM_PushPaymentRequestQuery(MM_PushPaymentRequestQuery)的数据对象,无法生成MM_PushPaymentRequestQuery(MM_PushPaymentRequestQuery)实体.");
        }
        MM_PushPaymentRequestQuery result = new MM_PushPaymentRequestQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * The method acts only when both the cache and the temp list exist and the temp list is
     * non-empty. Before the first load the cache is null and nothing happens.
     */
    private void deleteALLTmp() {
        if (emm_pushPaymentRequestDtls != null && emm_pushPaymentRequestDtl_tmp != null && emm_pushPaymentRequestDtl_tmp.size() > 0) {
            emm_pushPaymentRequestDtls.removeAll(emm_pushPaymentRequestDtl_tmp);
            emm_pushPaymentRequestDtl_tmp.clear();
            emm_pushPaymentRequestDtl_tmp = null;
        }
    }
    
    /**
     * Temp rows are dropped before the lazy load, and the caller receives a copy. Changing the
     * copy's membership leaves the cache alone, but the row objects are shared.
     */
    public List<EMM_PushPaymentRequestDtl> emm_pushPaymentRequestDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PushPaymentRequestDtls();
        return new ArrayList<EMM_PushPaymentRequestDtl>(emm_pushPaymentRequestDtls);
    }
    
    /**
     * This returns the live cached list and skips deleteALLTmp, unlike the accessor. Any other
     * class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PushPaymentRequestDtl.class) {
            initEMM_PushPaymentRequestDtls();
            return (List<T>)emm_pushPaymentRequestDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no detail row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PushPaymentRequestDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PushPaymentRequestDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The collection holds the single detail class, with a size hint of 1 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PushPaymentRequestDtl.class);
        return result;
    }
    
}
