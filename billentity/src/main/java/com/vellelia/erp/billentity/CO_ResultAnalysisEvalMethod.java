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
 * CO_ResultAnalysisEvalMethod(CO_ResultAnalysisEvalMethod)<br>
 * 
 * @author 示例团队
 */
public class CO_ResultAnalysisEvalMethod extends AbstractBillEntity {
    /**
     * The constructor is protected; parseEntity and parseDocument create the instances.
     */
    protected CO_ResultAnalysisEvalMethod() {}

    /**
     * The form's source key must equal this string for parseDocument to succeed.
     */
    public static final String CO_ResultAnalysisEvalMethod = "CO_ResultAnalysisEvalMethod";
    /**
     * The detail list stays null until initECO_ResultAnalysisMethods loads it. No method of this
     * class appends rows.
     */
    private List<ECO_ResultAnalysisMethod> eco_resultAnalysisMethods;
    /**
     * Entries in this list are removed from the detail list by deleteALLTmp before
     * eco_resultAnalysisMethods() reads it.
     */
    private List<ECO_ResultAnalysisMethod> eco_resultAnalysisMethod_tmp;
    private Map<Long, ECO_ResultAnalysisMethod> eco_resultAnalysisMethodMap;
    /**
     * The load flag lets repeated init calls return without reading the document again.
     */
    private boolean eco_resultAnalysisMethod_init;
    
    /**
     * After the early return, a new map is created and filled through getTableEntities together
     * with the list. The flag is set last, so a failed load is retried.
     */
    public void initECO_ResultAnalysisMethods() throws Throwable {
        if (eco_resultAnalysisMethod_init) {
            return;
        }
        eco_resultAnalysisMethodMap = new HashMap<>();
        eco_resultAnalysisMethods = ECO_ResultAnalysisMethod.getTableEntities(this.document.getContext(), this, ECO_ResultAnalysisMethod.ECO_ResultAnalysisMethod, ECO_ResultAnalysisMethod.class, eco_resultAnalysisMethodMap);
        eco_resultAnalysisMethod_init = true;
    }
    
    /**
     * The RichDocument is taken from the context and parseDocument is called, so the same
     * source-key check applies and a mismatch throws.
     */
    public static CO_ResultAnalysisEvalMethod parseEntity(RichDocumentContext _context) throws Throwable {
        CO_ResultAnalysisEvalMethod result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A RuntimeException is thrown when the source key differs from CO_ResultAnalysisEvalMethod;
     * otherwise the entity references the given document.
     */
    public static CO_ResultAnalysisEvalMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ResultAnalysisEvalMethod)) {
            throw new RuntimeException("数据对象不是CO_ResultAnalysisEvalMethod(CO_ResultAnalysisEvalMethod)的数据对象,无法生成CO_ResultAnalysisEvalMethod(CO_ResultAnalysisEvalMethod)实体.");
        }
        CO_ResultAnalysisEvalMethod result = new CO_ResultAnalysisEvalMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * Work is done only when the list exists and the temporary list holds entries. The temporary
     * entries are then removed, the temporary list is cleared, and its reference is dropped.
     */
    private void deleteALLTmp() {
        if (eco_resultAnalysisMethods != null && eco_resultAnalysisMethod_tmp != null && eco_resultAnalysisMethod_tmp.size() > 0) {
            eco_resultAnalysisMethods.removeAll(eco_resultAnalysisMethod_tmp);
            eco_resultAnalysisMethod_tmp.clear();
            eco_resultAnalysisMethod_tmp = null;
        }
    }
    
    /**
     * The result is a new ArrayList, so callers cannot change the cached list through it.
     */
    public List<ECO_ResultAnalysisMethod> eco_resultAnalysisMethods() throws Throwable {
        deleteALLTmp();
        initECO_ResultAnalysisMethods();
        return new ArrayList<ECO_ResultAnalysisMethod>(eco_resultAnalysisMethods);
    }
    
    /**
     * The cached list itself is returned, not a copy, and deleteALLTmp is not run. Any other class
     * throws a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisMethod.class) {
            initECO_ResultAnalysisMethods();
            return (List<T>)eco_resultAnalysisMethods;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw the same RuntimeException, so no row can be created through this entity,
     * not even for its own detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisMethod.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument, including the detail class, ends in the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ResultAnalysisMethod) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The list is sized 1 and holds only the detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ResultAnalysisMethod.class);
        return result;
    }
    
}
