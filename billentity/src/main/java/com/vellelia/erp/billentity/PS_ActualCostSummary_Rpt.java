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
 * PS_ActualCostSummary_Rpt(PS_ActualCostSummary_Rpt)<br>
 * 
 * @author 示例团队
 */
public class PS_ActualCostSummary_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document.
     */
    protected PS_ActualCostSummary_Rpt() {}

    /**
     * This form key is compared with the source key of the document's form in parseDocument.
     */
    public static final String PS_ActualCostSummary_Rpt = "PS_ActualCostSummary_Rpt";
    /**
     * This caches the report rows and stays null until initEPS_ActualCostSummary_Rpts runs.
     */
    private List<EPS_ActualCostSummary_Rpt> eps_actualCostSummary_Rpts;
    /**
     * Rows deleted through deleteEPS_ActualCostSummary_Rpt are held here until deleteALLTmp takes
     * them out of the cached list.
     */
    private List<EPS_ActualCostSummary_Rpt> eps_actualCostSummary_Rpt_tmp;
    /**
     * This indexes cached rows by OID, and deleteEPS_ActualCostSummary_Rpt removes entries from it
     * at once.
     */
    private Map<Long, EPS_ActualCostSummary_Rpt> eps_actualCostSummary_RptMap;
    /**
     * The flag is set only after a successful load, so a failed load is retried on the next call.
     */
    private boolean eps_actualCostSummary_Rpt_init;
    
    /**
     * The rows are loaded once; later calls return immediately.
     */
    public void initEPS_ActualCostSummary_Rpts() throws Throwable {
        if (eps_actualCostSummary_Rpt_init) {
            return;
        }
        eps_actualCostSummary_RptMap = new HashMap<>();
        eps_actualCostSummary_Rpts = EPS_ActualCostSummary_Rpt.getTableEntities(this.document.getContext(), this, EPS_ActualCostSummary_Rpt.EPS_ActualCostSummary_Rpt, EPS_ActualCostSummary_Rpt.class, eps_actualCostSummary_RptMap);
        eps_actualCostSummary_Rpt_init = true;
    }
    
    /**
     * Documents whose form source key is not PS_ActualCostSummary_Rpt throw before any entity is
     * created.
     */
    public static PS_ActualCostSummary_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ActualCostSummary_Rpt)) {
            throw new RuntimeException("数据对象不是PS_ActualCostSummary_Rpt(PS_ActualCostSummary_Rpt)的数据对象,无法生成PS_ActualCostSummary_Rpt(PS_ActualCostSummary_Rpt)实体.");
        }
        PS_ActualCostSummary_Rpt result = new PS_ActualCostSummary_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removal happens only when both lists exist and rows are pending, after which the pending
     * list is reset to null.
     */
    private void deleteALLTmp() {
        if (eps_actualCostSummary_Rpts != null && eps_actualCostSummary_Rpt_tmp != null && eps_actualCostSummary_Rpt_tmp.size() > 0) {
            eps_actualCostSummary_Rpts.removeAll(eps_actualCostSummary_Rpt_tmp);
            eps_actualCostSummary_Rpt_tmp.clear();
            eps_actualCostSummary_Rpt_tmp = null;
        }
    }
    
    /**
     * Pending deletions are applied before the copy is made. For example, with rows A and B
     * cached, deleting A leaves the list as [A, B]; the next call here removes A and returns [B].
     */
    public List<EPS_ActualCostSummary_Rpt> eps_actualCostSummary_Rpts() throws Throwable {
        deleteALLTmp();
        initEPS_ActualCostSummary_Rpts();
        return new ArrayList<EPS_ActualCostSummary_Rpt>(eps_actualCostSummary_Rpts);
    }
    
    /**
     * The row leaves the map and the document at once, but it leaves the cached list only on the
     * next call to eps_actualCostSummary_Rpts().
     */
    public void deleteEPS_ActualCostSummary_Rpt(EPS_ActualCostSummary_Rpt dtl) throws Throwable {
        if (eps_actualCostSummary_Rpt_tmp == null) {
            eps_actualCostSummary_Rpt_tmp = new ArrayList<>();
        }
        eps_actualCostSummary_Rpt_tmp.add(dtl);

        // initAll runs before deleteDetail, while the document row still exists.
        if (eps_actualCostSummary_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EPS_ActualCostSummary_Rpt>)eps_actualCostSummary_Rpts).initAll();
        }
        // The map is null if rows were never loaded, so this check avoids a NullPointerException.
        if (eps_actualCostSummary_RptMap != null) {
            eps_actualCostSummary_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_ActualCostSummary_Rpt.EPS_ActualCostSummary_Rpt, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the cached list itself, without deleteALLTmp, so deleted rows still appear
        // here until the copying accessor runs.
        if (tableEntityClass == EPS_ActualCostSummary_Rpt.class) {
            initEPS_ActualCostSummary_Rpts();
            return (List<T>)eps_actualCostSummary_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no report row can be added through this entity.
        if (tableEntityClass == EPS_ActualCostSummary_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is routed to deleteEPS_ActualCostSummary_Rpt, so the pending list, the map and
        // the document are all updated.
        if (tableEntity instanceof EPS_ActualCostSummary_Rpt) {
            this.deleteEPS_ActualCostSummary_Rpt((EPS_ActualCostSummary_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Only one class is returned, the report row table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ActualCostSummary_Rpt.class);
        return result;
    }
    
}
