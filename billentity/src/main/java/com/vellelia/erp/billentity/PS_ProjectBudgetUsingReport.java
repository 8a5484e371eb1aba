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
 * PS_ProjectBudgetUsingReport(PS_ProjectBudgetUsingReport)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectBudgetUsingReport extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates the instance and binds it to a
     * RichDocument.
     */
    protected PS_ProjectBudgetUsingReport() {}

    /**
     * Source key that parseDocument requires of the document's MetaForm.
     */
    public static final String PS_ProjectBudgetUsingReport = "PS_ProjectBudgetUsingReport";
    /**
     * Header field key read by getHeadFiscalYear.
     */
    public static final String HeadFiscalYear = "HeadFiscalYear";
    /**
     * Cached report rows, null until first loaded.
     */
    private List<EPS_ProjectBudgetUsing_Rpt> eps_projectBudgetUsing_Rpts;
    /**
     * Rows passed to deleteEPS_ProjectBudgetUsing_Rpt that are still in the cached list;
     * deleteALLTmp removes them on the next list read.
     */
    private List<EPS_ProjectBudgetUsing_Rpt> eps_projectBudgetUsing_Rpt_tmp;
    /**
     * Report rows keyed by OID; deleting a row removes its entry at once.
     */
    private Map<Long, EPS_ProjectBudgetUsing_Rpt> eps_projectBudgetUsing_RptMap;
    /**
     * Load guard; after the first successful load the cached list is reused rather than read
     * again.
     */
    private boolean eps_projectBudgetUsing_Rpt_init;
    
    public void initEPS_ProjectBudgetUsing_Rpts() throws Throwable {
        if (eps_projectBudgetUsing_Rpt_init) {
            return;
        }
        eps_projectBudgetUsing_RptMap = new HashMap<>();
        eps_projectBudgetUsing_Rpts = EPS_ProjectBudgetUsing_Rpt.getTableEntities(this.document.getContext(), this, EPS_ProjectBudgetUsing_Rpt.EPS_ProjectBudgetUsing_Rpt, EPS_ProjectBudgetUsing_Rpt.class, eps_projectBudgetUsing_RptMap);
        // Set only after getTableEntities returns, so a failed load is retried on the next call.
        eps_projectBudgetUsing_Rpt_init = true;
    }
    
    public static PS_ProjectBudgetUsingReport parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form is refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectBudgetUsingReport)) {
            throw new RuntimeException("数据对象不是PS_ProjectBudgetUsingReport(PS_ProjectBudgetUsingReport)的数据对象,无法生成PS_ProjectBudgetUsingReport(PS_ProjectBudgetUsingReport)实体.");
        }
        PS_ProjectBudgetUsingReport result = new PS_ProjectBudgetUsingReport();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Nothing happens until a row was queued by deleteEPS_ProjectBudgetUsing_Rpt and the list
        // was loaded.
        if (eps_projectBudgetUsing_Rpts != null && eps_projectBudgetUsing_Rpt_tmp != null && eps_projectBudgetUsing_Rpt_tmp.size() > 0) {
            eps_projectBudgetUsing_Rpts.removeAll(eps_projectBudgetUsing_Rpt_tmp);
            eps_projectBudgetUsing_Rpt_tmp.clear();
            // Clearing and then nulling the queue means the next deletion starts a fresh list.
            eps_projectBudgetUsing_Rpt_tmp = null;
        }
    }
    
    public List<EPS_ProjectBudgetUsing_Rpt> eps_projectBudgetUsing_Rpts() throws Throwable {
        // Rows deleted since the last read are dropped before the copy is made, so the copy
        // reflects deletions.
        deleteALLTmp();
        initEPS_ProjectBudgetUsing_Rpts();
        return new ArrayList<EPS_ProjectBudgetUsing_Rpt>(eps_projectBudgetUsing_Rpts);
    }
    
    /**
     * Deletion is split: the map entry and the document row go at once, while the entity stays in
     * the cached list until deleteALLTmp runs. For example, deleting one of three loaded rows
     * leaves three entities in the cached list until the next eps_projectBudgetUsing_Rpts() call,
     * which prunes the cache and returns two.
     */
    public void deleteEPS_ProjectBudgetUsing_Rpt(EPS_ProjectBudgetUsing_Rpt dtl) throws Throwable {
        if (eps_projectBudgetUsing_Rpt_tmp == null) {
            eps_projectBudgetUsing_Rpt_tmp = new ArrayList<>();
        }
        eps_projectBudgetUsing_Rpt_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList; a null list or a
        // plain ArrayList skips it.
        if (eps_projectBudgetUsing_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EPS_ProjectBudgetUsing_Rpt>)eps_projectBudgetUsing_Rpts).initAll();
        }
        // The map is still null if the rows were never loaded, hence the check.
        if (eps_projectBudgetUsing_RptMap != null) {
            eps_projectBudgetUsing_RptMap.remove(dtl.oid);
        }
        // The row is deleted from the document by its OID whether or not the list was loaded.
        document.deleteDetail(EPS_ProjectBudgetUsing_Rpt.EPS_ProjectBudgetUsing_Rpt, dtl.oid);
    }
    
    public int getHeadFiscalYear() throws Throwable {
        // Reads the header fiscal year as an int through value_Int.
        return value_Int(HeadFiscalYear);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectBudgetUsing_Rpt.class) {
            initEPS_ProjectBudgetUsing_Rpts();
            // Returns the cached list itself and skips deleteALLTmp, so rows queued for deletion
            // can still be in it.
            return (List<T>)eps_projectBudgetUsing_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectBudgetUsing_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectBudgetUsing_Rpt) {
            // Row entities are routed to deleteEPS_ProjectBudgetUsing_Rpt; other types throw.
            this.deleteEPS_ProjectBudgetUsing_Rpt((EPS_ProjectBudgetUsing_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the one report table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectBudgetUsing_Rpt.class);
        return result;
    }
    
}
