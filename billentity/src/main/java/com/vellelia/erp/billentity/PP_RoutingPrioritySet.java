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
 * PP_RoutingPrioritySet(PP_RoutingPrioritySet)<br>
 * 
 * @author 示例团队
 */
public class PP_RoutingPrioritySet extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances only from
     * parseDocument or load.
     */
    protected PP_RoutingPrioritySet() {}

    public static final String PP_RoutingPrioritySet = "PP_RoutingPrioritySet";
    /**
     * Cached detail rows; this stays null until initEPP_RoutingPrioritySetDtls runs.
     */
    private List<EPP_RoutingPrioritySetDtl> epp_routingPrioritySetDtls;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp empties it and then sets it back
     * to null.
     */
    private List<EPP_RoutingPrioritySetDtl> epp_routingPrioritySetDtl_tmp;
    /**
     * Detail rows keyed by OID, created together with the cached list.
     */
    private Map<Long, EPP_RoutingPrioritySetDtl> epp_routingPrioritySetDtlMap;
    /**
     * Guards the lazy load so the rows are fetched from the document context at most once per
     * entity.
     */
    private boolean epp_routingPrioritySetDtl_init;
    
    /**
     * Returns at once after the first successful call. Otherwise it creates an empty map and
     * passes it, with this entity, the table key and the row class, to
     * EPP_RoutingPrioritySetDtl.getTableEntities, whose list becomes the cache. The flag is set
     * only after that call returns, so if the call throws, the next call tries again.
     */
    public void initEPP_RoutingPrioritySetDtls() throws Throwable {
        if (epp_routingPrioritySetDtl_init) {
            return;
        }
        epp_routingPrioritySetDtlMap = new HashMap<>();
        epp_routingPrioritySetDtls = EPP_RoutingPrioritySetDtl.getTableEntities(this.document.getContext(), this, EPP_RoutingPrioritySetDtl.EPP_RoutingPrioritySetDtl, EPP_RoutingPrioritySetDtl.class, epp_routingPrioritySetDtlMap);
        epp_routingPrioritySetDtl_init = true;
    }
    
    public static PP_RoutingPrioritySet parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RoutingPrioritySet)) {
            throw new RuntimeException("数据对象不是PP_RoutingPrioritySet(PP_RoutingPrioritySet)的数据对象,无法生成PP_RoutingPrioritySet(PP_RoutingPrioritySet)实体.");
        }
        PP_RoutingPrioritySet result = new PP_RoutingPrioritySet();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops queued rows from the cached list. For example, a list [A, B, C] with tmp [B] ends as
     * [A, C], and tmp becomes null. It does nothing while the list is unloaded or tmp is null or
     * empty.
     */
    private void deleteALLTmp() {
        if (epp_routingPrioritySetDtls != null && epp_routingPrioritySetDtl_tmp != null && epp_routingPrioritySetDtl_tmp.size() > 0) {
            epp_routingPrioritySetDtls.removeAll(epp_routingPrioritySetDtl_tmp);
            epp_routingPrioritySetDtl_tmp.clear();
            epp_routingPrioritySetDtl_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals, loads if needed and returns a copy. Adding to or removing from the
     * result leaves the cache unchanged, whereas tableEntities hands out the cached list itself.
     */
    public List<EPP_RoutingPrioritySetDtl> epp_routingPrioritySetDtls() throws Throwable {
        deleteALLTmp();
        initEPP_RoutingPrioritySetDtls();
        return new ArrayList<EPP_RoutingPrioritySetDtl>(epp_routingPrioritySetDtls);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares Class objects by identity, so any other class, even a subclass, gets a
        // RuntimeException with no message.
        if (tableEntityClass == EPP_RoutingPrioritySetDtl.class) {
            initEPP_RoutingPrioritySetDtls();
            return (List<T>)epp_routingPrioritySetDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw the same "nonexistent table type" exception, so no detail row can be
        // created through this entity; deleteTableEntity below refuses removal in the same way.
        if (tableEntityClass == EPP_RoutingPrioritySetDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_RoutingPrioritySetDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists EPP_RoutingPrioritySetDtl as the only detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_RoutingPrioritySetDtl.class);
        return result;
    }
    
    /**
     * Shortcut for a primary-key load; see PP_RoutingPrioritySet_Loader.load(Long) for what
     * happens when conditions were already set or no bill is found.
     */
    public static PP_RoutingPrioritySet load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_RoutingPrioritySet_Loader(context).load(primaryValue);
    }
    
}
