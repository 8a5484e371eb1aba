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
 * PS_ProjectCodeRules(PS_ProjectCodeRules)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectCodeRules extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument is the way in and sets the bound document.
     */
    protected PS_ProjectCodeRules() {}

    /**
     * Source key parseDocument requires of the document's MetaForm.
     */
    public static final String PS_ProjectCodeRules = "PS_ProjectCodeRules";
    /**
     * Cached code-rule rows, null until initEPS_ProjectCodeRuless loads them.
     */
    private List<EPS_ProjectCodeRules> eps_projectCodeRuless;
    /**
     * Queue of rows to drop from the cached list at the next deleteALLTmp.
     */
    private List<EPS_ProjectCodeRules> eps_projectCodeRules_tmp;
    /**
     * Rows keyed by OID; created empty on each load and passed to getTableEntities.
     */
    private Map<Long, EPS_ProjectCodeRules> eps_projectCodeRulesMap;
    /**
     * Lazy-load guard; after a successful load the rows are not read from the document again by
     * this entity.
     */
    private boolean eps_projectCodeRules_init;
    
    public void initEPS_ProjectCodeRuless() throws Throwable {
        if (eps_projectCodeRules_init) {
            return;
        }
        eps_projectCodeRulesMap = new HashMap<>();
        eps_projectCodeRuless = EPS_ProjectCodeRules.getTableEntities(this.document.getContext(), this, EPS_ProjectCodeRules.EPS_ProjectCodeRules, EPS_ProjectCodeRules.class, eps_projectCodeRulesMap);
        // Set only after the load succeeds, so a load that throws is retried on the next call.
        eps_projectCodeRules_init = true;
    }
    
    public static PS_ProjectCodeRules parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectCodeRules)) {
            throw new RuntimeException("数据对象不是PS_ProjectCodeRules(PS_ProjectCodeRules)的数据对象,无法生成PS_ProjectCodeRules(PS_ProjectCodeRules)实体.");
        }
        PS_ProjectCodeRules result = new PS_ProjectCodeRules();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Needs a loaded list and a non-empty queue; otherwise nothing changes.
        if (eps_projectCodeRuless != null && eps_projectCodeRules_tmp != null && eps_projectCodeRules_tmp.size() > 0) {
            eps_projectCodeRuless.removeAll(eps_projectCodeRules_tmp);
            eps_projectCodeRules_tmp.clear();
            // Resetting to null lets the next queued row start a new list.
            eps_projectCodeRules_tmp = null;
        }
    }
    
    public List<EPS_ProjectCodeRules> eps_projectCodeRuless() throws Throwable {
        // Queued removals are applied first, then the rows are loaded if needed.
        deleteALLTmp();
        initEPS_ProjectCodeRuless();
        // Returns a copy, so callers can change it without touching the cache.
        return new ArrayList<EPS_ProjectCodeRules>(eps_projectCodeRuless);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison: only EPS_ProjectCodeRules.class itself is accepted; other classes
        // fall through to the exception.
        if (tableEntityClass == EPS_ProjectCodeRules.class) {
            initEPS_ProjectCodeRuless();
            // Hands out the cached list itself, without first applying queued removals.
            return (List<T>)eps_projectCodeRuless;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectCodeRules.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectCodeRules) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single code-rule table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectCodeRules.class);
        return result;
    }
    
}
