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
 * CO_ResultsAnalysis(CO_ResultsAnalysis)<br>
 * 
 * @author 示例团队
 */
public class CO_ResultsAnalysis extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is CO_ResultsAnalysis and exposes its one detail
     * table, ECO_ResultsAnalysis, as lazily loaded row entities. parseDocument checks the key and
     * attaches the document. The first tableEntities call then loads the rows into a cached list
     * and an OID-keyed map. newECO_ResultsAnalysis appends a document row and registers its entity
     * in that same list and map.
     */
    protected CO_ResultsAnalysis() {}

    /**
     * In expressions in this class, the bare name CO_ResultsAnalysis means this string field;
     * after new it means the class.
     */
    public static final String CO_ResultsAnalysis = "CO_ResultsAnalysis";
    private List<ECO_ResultsAnalysis> eco_resultsAnalysiss;
    private List<ECO_ResultsAnalysis> eco_resultsAnalysis_tmp;
    /**
     * Row entities keyed by OID, e.g. a row with OID 5001 sits under key 5001.
     */
    private Map<Long, ECO_ResultsAnalysis> eco_resultsAnalysisMap;
    /**
     * Set only after getTableEntities returns, so a load that throws is retried on the next call.
     */
    private boolean eco_resultsAnalysis_init;
    
    public void initECO_ResultsAnalysiss() throws Throwable {
        if (eco_resultsAnalysis_init) {
            return;
        }
        eco_resultsAnalysisMap = new HashMap<>();
        eco_resultsAnalysiss = ECO_ResultsAnalysis.getTableEntities(this.document.getContext(), this, ECO_ResultsAnalysis.ECO_ResultsAnalysis, ECO_ResultsAnalysis.class, eco_resultsAnalysisMap);
        eco_resultsAnalysis_init = true;
    }
    
    public static CO_ResultsAnalysis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are rejected, and no rows are read here.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ResultsAnalysis)) {
            throw new RuntimeException("数据对象不是CO_ResultsAnalysis(CO_ResultsAnalysis)的数据对象,无法生成CO_ResultsAnalysis(CO_ResultsAnalysis)实体.");
        }
        CO_ResultsAnalysis result = new CO_ResultsAnalysis();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the cache exists and the temporary list is non-empty; it then strips
        // those rows from the cache and drops the list.
        if (eco_resultsAnalysiss != null && eco_resultsAnalysis_tmp != null && eco_resultsAnalysis_tmp.size() > 0) {
            eco_resultsAnalysiss.removeAll(eco_resultsAnalysis_tmp);
            eco_resultsAnalysis_tmp.clear();
            eco_resultsAnalysis_tmp = null;
        }
    }
    
    public ECO_ResultsAnalysis newECO_ResultsAnalysis() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index; runValueChanged is inherited and passed
        // straight through.
        int rowIndex = document.appendDetail(ECO_ResultsAnalysis.ECO_ResultsAnalysis, runValueChanged);
        DataTable rst = document.get_impl(ECO_ResultsAnalysis.ECO_ResultsAnalysis);
        // The OID at that index becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ResultsAnalysis dtl = new ECO_ResultsAnalysis(this.document.getContext(), this, rst, oid, rowIndex, ECO_ResultsAnalysis.ECO_ResultsAnalysis);
        // With no prior load, a new list and map hold just this row, and the init flag stays
        // false.
        if (!eco_resultsAnalysis_init) {
            eco_resultsAnalysiss = new ArrayList<>();
            eco_resultsAnalysisMap = new HashMap<>();
        }
        eco_resultsAnalysiss.add(dtl);
        eco_resultsAnalysisMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class identity is required, so subclasses do not match; the cached list itself is
        // returned, not a copy.
        if (tableEntityClass == ECO_ResultsAnalysis.class) {
            initECO_ResultsAnalysiss();
            return (List<T>)eco_resultsAnalysiss;
        }
        // Any other class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultsAnalysis.class) {
            return (T)this.newECO_ResultsAnalysis();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ResultsAnalysis) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ResultsAnalysis.class);
        return result;
    }
    
}
