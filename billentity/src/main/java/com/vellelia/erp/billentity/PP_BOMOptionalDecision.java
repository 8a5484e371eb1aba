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
 * PP_BOMOptionalDecision(PP_BOMOptionalDecision)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMOptionalDecision extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseEntity or parseDocument.
     */
    protected PP_BOMOptionalDecision() {}

    /**
     * Form key that the source key of the document's meta form must equal.
     */
    public static final String PP_BOMOptionalDecision = "PP_BOMOptionalDecision";
    /**
     * Cached row entities with an OID-keyed map. Both are filled only by
     * initEPP_BOMOptionalDecisions, because this entity has no method that appends rows.
     */
    private List<EPP_BOMOptionalDecision> epp_bOMOptionalDecisions;
    private List<EPP_BOMOptionalDecision> epp_bOMOptionalDecision_tmp;
    private Map<Long, EPP_BOMOptionalDecision> epp_bOMOptionalDecisionMap;
    /**
     * True after a successful load. A failed load leaves it false, so the next call retries.
     */
    private boolean epp_bOMOptionalDecision_init;
    
    /**
     * Loads the rows once per entity, handing a fresh map to getTableEntities together with the
     * list it returns.
     */
    public void initEPP_BOMOptionalDecisions() throws Throwable {
        if (epp_bOMOptionalDecision_init) {
            return;
        }
        epp_bOMOptionalDecisionMap = new HashMap<>();
        epp_bOMOptionalDecisions = EPP_BOMOptionalDecision.getTableEntities(this.document.getContext(), this, EPP_BOMOptionalDecision.EPP_BOMOptionalDecision, EPP_BOMOptionalDecision.class, epp_bOMOptionalDecisionMap);
        epp_bOMOptionalDecision_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies parseDocument's form-key check.
     */
    public static PP_BOMOptionalDecision parseEntity(RichDocumentContext _context) throws Throwable {
        PP_BOMOptionalDecision result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_BOMOptionalDecision parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses, with a RuntimeException, a document built from another form.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMOptionalDecision)) {
            throw new RuntimeException("数据对象不是PP_BOMOptionalDecision(PP_BOMOptionalDecision)的数据对象,无法生成PP_BOMOptionalDecision(PP_BOMOptionalDecision)实体.");
        }
        PP_BOMOptionalDecision result = new PP_BOMOptionalDecision();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the entities in the tmp list out of the cached list and drops the tmp list. Does
     * nothing if either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (epp_bOMOptionalDecisions != null && epp_bOMOptionalDecision_tmp != null && epp_bOMOptionalDecision_tmp.size() > 0) {
            epp_bOMOptionalDecisions.removeAll(epp_bOMOptionalDecision_tmp);
            epp_bOMOptionalDecision_tmp.clear();
            epp_bOMOptionalDecision_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp and the lazy load, then returns a new ArrayList. Changes to the returned
     * list do not reach the cache, but the entities inside are shared.
     */
    public List<EPP_BOMOptionalDecision> epp_bOMOptionalDecisions() throws Throwable {
        deleteALLTmp();
        initEPP_BOMOptionalDecisions();
        return new ArrayList<EPP_BOMOptionalDecision>(epp_bOMOptionalDecisions);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMOptionalDecision.class) {
            initEPP_BOMOptionalDecisions();
            return (List<T>)epp_bOMOptionalDecisions;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMOptionalDecision.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BOMOptionalDecision) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_BOMOptionalDecision.class);
        return result;
    }
    
}
