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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MLActualCostComposition_Rpt(CO_MLActualCostComposition_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MLActualCostComposition_Rpt extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances here, and it attaches the document the row methods work
     * on.
     */
    protected CO_MLActualCostComposition_Rpt() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form metadata.
     */
    public static final String CO_MLActualCostComposition_Rpt = "CO_MLActualCostComposition_Rpt";
    /**
     * Cached row wrappers, null until loaded or until a row is added.
     */
    private List<ECO_MLActualCostComposition_Rpt> eco_mLActualCostComposition_Rpts;
    /**
     * Pending-removal list that deleteALLTmp purges from the cached list and then resets to null.
     */
    private List<ECO_MLActualCostComposition_Rpt> eco_mLActualCostComposition_Rpt_tmp;
    /**
     * Wrappers keyed by row OID, filled by the load or by each add.
     */
    private Map<Long, ECO_MLActualCostComposition_Rpt> eco_mLActualCostComposition_RptMap;
    /**
     * True only after a full load from the document succeeds.
     */
    private boolean eco_mLActualCostComposition_Rpt_init;
    
    /**
     * Loads the wrappers once through getTableEntities, which fills the map passed in; later calls
     * return early.
     */
    public void initECO_MLActualCostComposition_Rpts() throws Throwable {
        if (eco_mLActualCostComposition_Rpt_init) {
            return;
        }
        eco_mLActualCostComposition_RptMap = new HashMap<>();
        eco_mLActualCostComposition_Rpts = ECO_MLActualCostComposition_Rpt.getTableEntities(this.document.getContext(), this, ECO_MLActualCostComposition_Rpt.ECO_MLActualCostComposition_Rpt, ECO_MLActualCostComposition_Rpt.class, eco_mLActualCostComposition_RptMap);
        // Set after the load, so an exception leaves the flag false and the next call retries.
        eco_mLActualCostComposition_Rpt_init = true;
    }
    
    public static CO_MLActualCostComposition_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLActualCostComposition_Rpt)) {
            throw new RuntimeException("数据对象不是CO_MLActualCostComposition_Rpt(CO_MLActualCostComposition_Rpt)的数据对象,无法生成CO_MLActualCostComposition_Rpt(CO_MLActualCostComposition_Rpt)实体.");
        }
        CO_MLActualCostComposition_Rpt result = new CO_MLActualCostComposition_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending wrappers, e.g. [A,B,C] with pending [B] becomes [A,C]; does nothing when the
     * list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (eco_mLActualCostComposition_Rpts != null && eco_mLActualCostComposition_Rpt_tmp != null && eco_mLActualCostComposition_Rpt_tmp.size() > 0) {
            eco_mLActualCostComposition_Rpts.removeAll(eco_mLActualCostComposition_Rpt_tmp);
            eco_mLActualCostComposition_Rpt_tmp.clear();
            eco_mLActualCostComposition_Rpt_tmp = null;
        }
    }
    
    /**
     * Unlike tableEntities, this purges pending removals and returns a new ArrayList, so adding to
     * or removing from the result leaves the cache alone; the wrappers inside are the same
     * objects.
     */
    public List<ECO_MLActualCostComposition_Rpt> eco_mLActualCostComposition_Rpts() throws Throwable {
        // Runs before the load; on a first call the list is still null and the purge does nothing.
        deleteALLTmp();
        initECO_MLActualCostComposition_Rpts();
        return new ArrayList<ECO_MLActualCostComposition_Rpt>(eco_mLActualCostComposition_Rpts);
    }
    
    public ECO_MLActualCostComposition_Rpt newECO_MLActualCostComposition_Rpt() throws Throwable {
        // Purges pending removals before the new wrapper joins the list.
        deleteALLTmp();
        // Appends a document row, passing the inherited runValueChanged setting, and gets its
        // index back.
        int rowIndex = document.appendDetail(ECO_MLActualCostComposition_Rpt.ECO_MLActualCostComposition_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLActualCostComposition_Rpt.ECO_MLActualCostComposition_Rpt);
        // The row's OID is read from the table and becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLActualCostComposition_Rpt dtl = new ECO_MLActualCostComposition_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLActualCostComposition_Rpt.ECO_MLActualCostComposition_Rpt);
        // Before a load, fresh containers take the new rows, but the flag stays false and a later
        // load replaces them.
        if (!eco_mLActualCostComposition_Rpt_init) {
            eco_mLActualCostComposition_Rpts = new ArrayList<>();
            eco_mLActualCostComposition_RptMap = new HashMap<>();
        }
        eco_mLActualCostComposition_Rpts.add(dtl);
        eco_mLActualCostComposition_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class match only; returns the live cached list, not a copy.
        if (tableEntityClass == ECO_MLActualCostComposition_Rpt.class) {
            initECO_MLActualCostComposition_Rpts();
            return (List<T>)eco_mLActualCostComposition_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLActualCostComposition_Rpt.class) {
            return (T)this.newECO_MLActualCostComposition_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of this form cannot be deleted through the entity: both branches throw.
        if (tableEntity instanceof ECO_MLActualCostComposition_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail row type of this form.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLActualCostComposition_Rpt.class);
        return result;
    }
    
}
