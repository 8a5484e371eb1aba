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
 * MM_SlowInventoryMoveDtl_Query(MM_SlowInventoryMoveDtl_Query)<br>
 * 
 * @author 示例团队
 */
public class MM_SlowInventoryMoveDtl_Query extends AbstractBillEntity {
    /**
     * The constructor leaves document unset. parseDocument binds the document, and every row read
     * below goes through that document's context.
     */
    protected MM_SlowInventoryMoveDtl_Query() {}

    public static final String MM_SlowInventoryMoveDtl_Query = "MM_SlowInventoryMoveDtl_Query";
    /**
     * Cached detail rows. This stays null until initEMM_SlowInventoryMoveDtl_Querys loads them.
     */
    private List<EMM_SlowInventoryMoveDtl_Query> emm_slowInventoryMoveDtl_Querys;
    /**
     * Rows still held in the cached list but waiting to be dropped. deleteALLTmp removes them from
     * the list and resets this field to null.
     */
    private List<EMM_SlowInventoryMoveDtl_Query> emm_slowInventoryMoveDtl_Query_tmp;
    /**
     * Handed to getTableEntities along with the list so rows can be looked up by OID.
     */
    private Map<Long, EMM_SlowInventoryMoveDtl_Query> emm_slowInventoryMoveDtl_QueryMap;
    /**
     * Set only after getTableEntities returns. If that call throws, the next access tries the load
     * again.
     */
    private boolean emm_slowInventoryMoveDtl_Query_init;
    
    /**
     * Idempotent. The first call builds a new map and reads the detail table through the bound
     * document's context, and later calls return at once.
     */
    public void initEMM_SlowInventoryMoveDtl_Querys() throws Throwable {
        if (emm_slowInventoryMoveDtl_Query_init) {
            return;
        }
        emm_slowInventoryMoveDtl_QueryMap = new HashMap<>();
        emm_slowInventoryMoveDtl_Querys = EMM_SlowInventoryMoveDtl_Query.getTableEntities(this.document.getContext(), this, EMM_SlowInventoryMoveDtl_Query.EMM_SlowInventoryMoveDtl_Query, EMM_SlowInventoryMoveDtl_Query.class, emm_slowInventoryMoveDtl_QueryMap);
        emm_slowInventoryMoveDtl_Query_init = true;
    }
    
    public static MM_SlowInventoryMoveDtl_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document built from any other form by comparing the form's source key with
        // MM_SlowInventoryMoveDtl_Query.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SlowInventoryMoveDtl_Query)) {
            throw new RuntimeException("数据对象不是MM_SlowInventoryMoveDtl_Query(MM_SlowInventoryMoveDtl_Query)的数据对象,无法生成MM_SlowInventoryMoveDtl_Query(MM_SlowInventoryMoveDtl_Query)实体.");
        }
        MM_SlowInventoryMoveDtl_Query result = new MM_SlowInventoryMoveDtl_Query();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list exists and pending removals are non-empty. It drops those rows
        // from the list, then empties and nulls the pending list so the same rows are not removed
        // twice.
        if (emm_slowInventoryMoveDtl_Querys != null && emm_slowInventoryMoveDtl_Query_tmp != null && emm_slowInventoryMoveDtl_Query_tmp.size() > 0) {
            emm_slowInventoryMoveDtl_Querys.removeAll(emm_slowInventoryMoveDtl_Query_tmp);
            emm_slowInventoryMoveDtl_Query_tmp.clear();
            emm_slowInventoryMoveDtl_Query_tmp = null;
        }
    }
    
    /**
     * Pending removals are purged before the load, and the caller gets a copy, so editing or
     * reordering the result leaves the cache untouched.
     */
    public List<EMM_SlowInventoryMoveDtl_Query> emm_slowInventoryMoveDtl_Querys() throws Throwable {
        deleteALLTmp();
        initEMM_SlowInventoryMoveDtl_Querys();
        return new ArrayList<EMM_SlowInventoryMoveDtl_Query>(emm_slowInventoryMoveDtl_Querys);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SlowInventoryMoveDtl_Query.class) {
            initEMM_SlowInventoryMoveDtl_Querys();
            // Unlike emm_slowInventoryMoveDtl_Querys, this returns the cached list itself and does
            // not purge pending removals first.
            return (List<T>)emm_slowInventoryMoveDtl_Querys;
        }
        // Any other table class is rejected with an unchecked exception that carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so detail rows of this bill cannot be created through the generic
        // interface.
        if (tableEntityClass == EMM_SlowInventoryMoveDtl_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion through the generic interface is refused for every table entity, this bill's
        // detail type included.
        if (tableEntity instanceof EMM_SlowInventoryMoveDtl_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single detail table this bill declares.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SlowInventoryMoveDtl_Query.class);
        return result;
    }
    
}
