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
 * CO_AccountedResultsAnalysis(CO_AccountedResultsAnalysis)<br>
 * 
 * @author 示例团队
 */
public class CO_AccountedResultsAnalysis extends AbstractBillEntity {
    protected CO_AccountedResultsAnalysis() {}

    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document before any other member reads it.
     */
    public static final String CO_AccountedResultsAnalysis = "CO_AccountedResultsAnalysis";
    /**
     * Detail rows of the ECO_AccountedResultsAnalysis table, in load or append order; null until
     * initECO_AccountedResultsAnalysiss or newECO_AccountedResultsAnalysis first runs.
     */
    private List<ECO_AccountedResultsAnalysis> eco_accountedResultsAnalysiss;
    /**
     * Rows that deleteALLTmp strips from the main list before the next append; after stripping
     * them, it empties and nulls this field.
     */
    private List<ECO_AccountedResultsAnalysis> eco_accountedResultsAnalysis_tmp;
    /**
     * Index from each row's OID to its entity, filled alongside the list so both hold the same
     * rows.
     */
    private Map<Long, ECO_AccountedResultsAnalysis> eco_accountedResultsAnalysisMap;
    /**
     * Set once the rows have been read from the document; while false,
     * newECO_AccountedResultsAnalysis starts fresh collections instead of loading.
     */
    private boolean eco_accountedResultsAnalysis_init;
    
    /**
     * Builds the row list and OID map at most once per instance; later calls return at once, so
     * rows appended after loading are kept.
     */
    public void initECO_AccountedResultsAnalysiss() throws Throwable {
        if (eco_accountedResultsAnalysis_init) {
            return;
        }
        // The map is created first because it is handed to getTableEntities as its last argument.
        eco_accountedResultsAnalysisMap = new HashMap<>();
        eco_accountedResultsAnalysiss = ECO_AccountedResultsAnalysis.getTableEntities(this.document.getContext(), this, ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis, ECO_AccountedResultsAnalysis.class, eco_accountedResultsAnalysisMap);
        // The flag is set only after the load returns, so if getTableEntities throws, the next
        // call tries again.
        eco_accountedResultsAnalysis_init = true;
    }
    
    /**
     * Wraps the given document rather than building a new one, and throws a RuntimeException when
     * the form's source key names a different bill.
     */
    public static CO_AccountedResultsAnalysis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_AccountedResultsAnalysis)) {
            throw new RuntimeException("数据对象不是CO_AccountedResultsAnalysis(CO_AccountedResultsAnalysis)的数据对象,无法生成CO_AccountedResultsAnalysis(CO_AccountedResultsAnalysis)实体.");
        }
        CO_AccountedResultsAnalysis result = new CO_AccountedResultsAnalysis();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the tmp list has entries; otherwise removes those
     * entries from the main list, then clears and nulls the tmp list.
     */
    private void deleteALLTmp() {
        if (eco_accountedResultsAnalysiss != null && eco_accountedResultsAnalysis_tmp != null && eco_accountedResultsAnalysis_tmp.size() > 0) {
            eco_accountedResultsAnalysiss.removeAll(eco_accountedResultsAnalysis_tmp);
            eco_accountedResultsAnalysis_tmp.clear();
            eco_accountedResultsAnalysis_tmp = null;
        }
    }
    
    /**
     * Appends one row to the document's detail table and wraps it; the index returned by
     * appendDetail is used both to read the row's OID and to build the entity.
     */
    public ECO_AccountedResultsAnalysis newECO_AccountedResultsAnalysis() throws Throwable {
        // Pending tmp rows are dropped first so that the new row joins only the live rows.
        deleteALLTmp();
        // The inherited runValueChanged setting is passed through, so the bill decides whether
        // value-change handling runs for the new row.
        int rowIndex = document.appendDetail(ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis, runValueChanged);
        DataTable rst = document.get_impl(ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis);
        // The OID read back from the new row becomes the map key for the entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_AccountedResultsAnalysis dtl = new ECO_AccountedResultsAnalysis(this.document.getContext(), this, rst, oid, rowIndex, ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis);
        // If rows were never loaded, the collections start empty and hold only appended rows; the
        // flag stays false, so a later init call reloads from the document and replaces them.
        if (!eco_accountedResultsAnalysis_init) {
            eco_accountedResultsAnalysiss = new ArrayList<>();
            eco_accountedResultsAnalysisMap = new HashMap<>();
        }
        eco_accountedResultsAnalysiss.add(dtl);
        eco_accountedResultsAnalysisMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Hands out the internal list itself, not a copy, so changes to the returned list change this
     * bill's list; any class other than the detail type throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_AccountedResultsAnalysis.class) {
            initECO_AccountedResultsAnalysiss();
            return (List<T>)eco_accountedResultsAnalysiss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Matches by exact class identity, so a subclass of the detail type is rejected with the
     * message below.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_AccountedResultsAnalysis.class) {
            return (T)this.newECO_AccountedResultsAnalysis();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws a RuntimeException for every argument, including this bill's own detail type, so no
     * row can be removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_AccountedResultsAnalysis) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the bill's one table type in a list sized for exactly one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_AccountedResultsAnalysis.class);
        return result;
    }
    
}
