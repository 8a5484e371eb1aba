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
 * CO_PPOrderResultsAnalysisD(CO_PPOrderResultsAnalysisD)<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderResultsAnalysisD extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are made by parseDocument, which attaches the
     * document that the table load reads.
     */
    protected CO_PPOrderResultsAnalysisD() {}

    /**
     * parseDocument compares this form key with the source key of the document's form.
     */
    public static final String CO_PPOrderResultsAnalysisD = "CO_PPOrderResultsAnalysisD";
    /**
     * Cached entities for the single ECO_PPOrderResultsAnalysisD table. The field stays null until
     * it is loaded or a row is added.
     */
    private List<ECO_PPOrderResultsAnalysisD> eco_pPOrderResultsAnalysisDs;
    /**
     * Holds entities waiting to be removed from the cached list. deleteALLTmp clears it and sets
     * it back to null.
     */
    private List<ECO_PPOrderResultsAnalysisD> eco_pPOrderResultsAnalysisD_tmp;
    /**
     * Maps each OID to its entity. Both the load and each new row add entries.
     */
    private Map<Long, ECO_PPOrderResultsAnalysisD> eco_pPOrderResultsAnalysisDMap;
    /**
     * Becomes true only through initECO_PPOrderResultsAnalysisDs. Adding a row does not change it.
     */
    private boolean eco_pPOrderResultsAnalysisD_init;
    
    /**
     * Reads the table at most once. getTableEntities fills the list and the freshly made map from
     * the document, and the flag then short-circuits later calls.
     */
    public void initECO_PPOrderResultsAnalysisDs() throws Throwable {
        if (eco_pPOrderResultsAnalysisD_init) {
            return;
        }
        eco_pPOrderResultsAnalysisDMap = new HashMap<>();
        eco_pPOrderResultsAnalysisDs = ECO_PPOrderResultsAnalysisD.getTableEntities(this.document.getContext(), this, ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD, ECO_PPOrderResultsAnalysisD.class, eco_pPOrderResultsAnalysisDMap);
        eco_pPOrderResultsAnalysisD_init = true;
    }
    
    /**
     * The document's form must have the source key CO_PPOrderResultsAnalysisD; otherwise a
     * RuntimeException is thrown. No table data is read here.
     */
    public static CO_PPOrderResultsAnalysisD parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PPOrderResultsAnalysisD)) {
            throw new RuntimeException("数据对象不是CO_PPOrderResultsAnalysisD(CO_PPOrderResultsAnalysisD)的数据对象,无法生成CO_PPOrderResultsAnalysisD(CO_PPOrderResultsAnalysisD)实体.");
        }
        CO_PPOrderResultsAnalysisD result = new CO_PPOrderResultsAnalysisD();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending entities from the loaded list and discards the pending list. It skips the
     * work while the list is null or the pending list is missing or empty.
     */
    private void deleteALLTmp() {
        if (eco_pPOrderResultsAnalysisDs != null && eco_pPOrderResultsAnalysisD_tmp != null && eco_pPOrderResultsAnalysisD_tmp.size() > 0) {
            eco_pPOrderResultsAnalysisDs.removeAll(eco_pPOrderResultsAnalysisD_tmp);
            eco_pPOrderResultsAnalysisD_tmp.clear();
            eco_pPOrderResultsAnalysisD_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document before the entity exists, and its OID is read back from
     * that row, so the entity and the row carry the same key.
     */
    public ECO_PPOrderResultsAnalysisD newECO_PPOrderResultsAnalysisD() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD, runValueChanged);
        DataTable rst = document.get_impl(ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PPOrderResultsAnalysisD dtl = new ECO_PPOrderResultsAnalysisD(this.document.getContext(), this, rst, oid, rowIndex, ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD);
        // When nothing was loaded yet, the list and map start empty. Because the flag stays false,
        // the next load replaces them with what the document table holds.
        if (!eco_pPOrderResultsAnalysisD_init) {
            eco_pPOrderResultsAnalysisDs = new ArrayList<>();
            eco_pPOrderResultsAnalysisDMap = new HashMap<>();
        }
        eco_pPOrderResultsAnalysisDs.add(dtl);
        eco_pPOrderResultsAnalysisDMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Hands back the cached list itself, not a copy, after loading it if needed. Any other class
     * gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderResultsAnalysisD.class) {
            initECO_PPOrderResultsAnalysisDs();
            return (List<T>)eco_pPOrderResultsAnalysisDs;
        }
        throw new RuntimeException();
    }
    
    /**
     * New rows are allowed only for ECO_PPOrderResultsAnalysisD; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderResultsAnalysisD.class) {
            return (T)this.newECO_PPOrderResultsAnalysisD();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PPOrderResultsAnalysisD) {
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
        result.add((Class<T>)ECO_PPOrderResultsAnalysisD.class);
        return result;
    }
    
}
