/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_BudgetImplementation_Rpt(PS_BudgetImplementation_Rpt)<br>
 * 
 * @author 示例团队
 */
public class PS_BudgetImplementation_Rpt extends AbstractBillEntity {
    protected PS_BudgetImplementation_Rpt() {}

    /**
     * Key of this report bill; parseDocument accepts only forms whose source key equals it.
     */
    public static final String PS_BudgetImplementation_Rpt = "PS_BudgetImplementation_Rpt";
    /**
     * Cached EPS_BudgetImplementation_Rpt wrappers, built on first use by
     * initEPS_BudgetImplementation_Rpts.
     */
    private List<EPS_BudgetImplementation_Rpt> eps_budgetImplementation_Rpts;
    /**
     * Rows passed to deleteEPS_BudgetImplementation_Rpt that the cache still lists until
     * deleteALLTmp runs.
     */
    private List<EPS_BudgetImplementation_Rpt> eps_budgetImplementation_Rpt_tmp;
    /**
     * The same rows keyed by OID; delete removes an entry here at once.
     */
    private Map<Long, EPS_BudgetImplementation_Rpt> eps_budgetImplementation_RptMap;
    private boolean eps_budgetImplementation_Rpt_init;
    
    /**
     * Loads the cache once; the flag makes later calls return without rebuilding.
     */
    public void initEPS_BudgetImplementation_Rpts() throws Throwable {
        if (eps_budgetImplementation_Rpt_init) {
            return;
        }
        eps_budgetImplementation_RptMap = new HashMap<>();
        eps_budgetImplementation_Rpts = EPS_BudgetImplementation_Rpt.getTableEntities(this.document.getContext(), this, EPS_BudgetImplementation_Rpt.EPS_BudgetImplementation_Rpt, EPS_BudgetImplementation_Rpt.class, eps_budgetImplementation_RptMap);
        eps_budgetImplementation_Rpt_init = true;
    }
    
    /**
     * Wraps the given document; a form with a different source key raises RuntimeException.
     */
    public static PS_BudgetImplementation_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_BudgetImplementation_Rpt)) {
            throw new RuntimeException("数据对象不是PS_BudgetImplementation_Rpt(PS_BudgetImplementation_Rpt)的数据对象,无法生成PS_BudgetImplementation_Rpt(PS_BudgetImplementation_Rpt)实体.");
        }
        PS_BudgetImplementation_Rpt result = new PS_BudgetImplementation_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges only when the cache exists and the queue is non-empty, then nulls the queue.
     */
    private void deleteALLTmp() {
        if (eps_budgetImplementation_Rpts != null && eps_budgetImplementation_Rpt_tmp != null && eps_budgetImplementation_Rpt_tmp.size() > 0) {
            eps_budgetImplementation_Rpts.removeAll(eps_budgetImplementation_Rpt_tmp);
            eps_budgetImplementation_Rpt_tmp.clear();
            eps_budgetImplementation_Rpt_tmp = null;
        }
    }
    
    /**
     * Purge, load, copy: for cache [A,B,C] with B queued, this returns [A,C] and the cache becomes
     * [A,C].
     */
    public List<EPS_BudgetImplementation_Rpt> eps_budgetImplementation_Rpts() throws Throwable {
        deleteALLTmp();
        initEPS_BudgetImplementation_Rpts();
        return new ArrayList<EPS_BudgetImplementation_Rpt>(eps_budgetImplementation_Rpts);
    }
    
    /**
     * Deletion is deferred for the list but immediate for the map and the document; the row leaves
     * the list only at the next deleteALLTmp.
     */
    public void deleteEPS_BudgetImplementation_Rpt(EPS_BudgetImplementation_Rpt dtl) throws Throwable {
        if (eps_budgetImplementation_Rpt_tmp == null) {
            eps_budgetImplementation_Rpt_tmp = new ArrayList<>();
        }
        eps_budgetImplementation_Rpt_tmp.add(dtl);

        // Calls initAll when the list is an EntityArrayList, before the map and the document row
        // are touched.
        if (eps_budgetImplementation_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EPS_BudgetImplementation_Rpt>)eps_budgetImplementation_Rpts).initAll();
        }
        if (eps_budgetImplementation_RptMap != null) {
            eps_budgetImplementation_RptMap.remove(dtl.oid);
        }
        // Removes the row from the document table by the wrapper's OID.
        document.deleteDetail(EPS_BudgetImplementation_Rpt.EPS_BudgetImplementation_Rpt, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cache without purging, so rows queued for deletion can still appear in
        // it.
        if (tableEntityClass == EPS_BudgetImplementation_Rpt.class) {
            initEPS_BudgetImplementation_Rpts();
            return (List<T>)eps_budgetImplementation_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Every input throws, so this report gains no rows through the generic entry point.
        if (tableEntityClass == EPS_BudgetImplementation_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Routes the generic delete to deleteEPS_BudgetImplementation_Rpt; any other type throws.
        if (tableEntity instanceof EPS_BudgetImplementation_Rpt) {
            this.deleteEPS_BudgetImplementation_Rpt((EPS_BudgetImplementation_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail type this bill carries.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_BudgetImplementation_Rpt.class);
        return result;
    }
    
}
