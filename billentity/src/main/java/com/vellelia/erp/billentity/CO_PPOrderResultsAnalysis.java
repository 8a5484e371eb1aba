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
 * CO_PPOrderResultsAnalysis(CO_PPOrderResultsAnalysis)<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderResultsAnalysis extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document
     * that the lazy table load reads.
     */
    protected CO_PPOrderResultsAnalysis() {}

    /**
     * parseDocument requires this form key as the source key of the document's form.
     */
    public static final String CO_PPOrderResultsAnalysis = "CO_PPOrderResultsAnalysis";
    /**
     * Cached entities for the single ECO_PPOrderResultsAnalysis table. The field is null until the
     * first load or the first new row.
     */
    private List<ECO_PPOrderResultsAnalysis> eco_pPOrderResultsAnalysiss;
    /**
     * Entities waiting to be removed from the cached list. deleteALLTmp empties it and resets it
     * to null.
     */
    private List<ECO_PPOrderResultsAnalysis> eco_pPOrderResultsAnalysis_tmp;
    /**
     * Lookup by OID for the same entities as the list. It is filled by the load and by each new
     * row.
     */
    private Map<Long, ECO_PPOrderResultsAnalysis> eco_pPOrderResultsAnalysisMap;
    /**
     * Set only by a full load. newECO_PPOrderResultsAnalysis leaves it false.
     */
    private boolean eco_pPOrderResultsAnalysis_init;
    
    /**
     * Loads once. It builds the map, lets getTableEntities fill the list and the map from the
     * document, and sets the flag so repeat calls return immediately.
     */
    public void initECO_PPOrderResultsAnalysiss() throws Throwable {
        if (eco_pPOrderResultsAnalysis_init) {
            return;
        }
        eco_pPOrderResultsAnalysisMap = new HashMap<>();
        eco_pPOrderResultsAnalysiss = ECO_PPOrderResultsAnalysis.getTableEntities(this.document.getContext(), this, ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis, ECO_PPOrderResultsAnalysis.class, eco_pPOrderResultsAnalysisMap);
        eco_pPOrderResultsAnalysis_init = true;
    }
    
    /**
     * A document whose form source key is not CO_PPOrderResultsAnalysis gets a RuntimeException.
     * The table is read later, on demand.
     */
    public static CO_PPOrderResultsAnalysis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PPOrderResultsAnalysis)) {
            throw new RuntimeException("数据对象不是CO_PPOrderResultsAnalysis(CO_PPOrderResultsAnalysis)的数据对象,无法生成CO_PPOrderResultsAnalysis(CO_PPOrderResultsAnalysis)实体.");
        }
        CO_PPOrderResultsAnalysis result = new CO_PPOrderResultsAnalysis();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending entities from the loaded list and drops the pending list. It does nothing
     * while the list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (eco_pPOrderResultsAnalysiss != null && eco_pPOrderResultsAnalysis_tmp != null && eco_pPOrderResultsAnalysis_tmp.size() > 0) {
            eco_pPOrderResultsAnalysiss.removeAll(eco_pPOrderResultsAnalysis_tmp);
            eco_pPOrderResultsAnalysis_tmp.clear();
            eco_pPOrderResultsAnalysis_tmp = null;
        }
    }
    
    /**
     * Appends a document row, reads its OID back from the table and wraps that row, so the entity
     * and the row share the OID.
     */
    public ECO_PPOrderResultsAnalysis newECO_PPOrderResultsAnalysis() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis, runValueChanged);
        DataTable rst = document.get_impl(ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PPOrderResultsAnalysis dtl = new ECO_PPOrderResultsAnalysis(this.document.getContext(), this, rst, oid, rowIndex, ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis);
        // With no prior load, this starts an empty list and map. The flag stays false, so a later
        // load rebuilds both from the document.
        if (!eco_pPOrderResultsAnalysis_init) {
            eco_pPOrderResultsAnalysiss = new ArrayList<>();
            eco_pPOrderResultsAnalysisMap = new HashMap<>();
        }
        eco_pPOrderResultsAnalysiss.add(dtl);
        eco_pPOrderResultsAnalysisMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, loading it first if needed. Any other class gets
     * a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderResultsAnalysis.class) {
            initECO_PPOrderResultsAnalysiss();
            return (List<T>)eco_pPOrderResultsAnalysiss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only ECO_PPOrderResultsAnalysis can get a new row; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderResultsAnalysis.class) {
            return (T)this.newECO_PPOrderResultsAnalysis();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PPOrderResultsAnalysis) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single table class. The 1 is only the initial capacity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_PPOrderResultsAnalysis.class);
        return result;
    }
    
}
