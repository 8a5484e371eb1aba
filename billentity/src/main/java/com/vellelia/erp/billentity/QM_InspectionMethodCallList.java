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
 * QM_InspectionMethodCallList(QM_InspectionMethodCallList)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionMethodCallList extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which attaches the document that the detail loading
     * needs.
     */
    protected QM_InspectionMethodCallList() {}

    /**
     * Form key that the source key of the document's form must equal exactly.
     */
    public static final String QM_InspectionMethodCallList = "QM_InspectionMethodCallList";
    /**
     * Detail rows kept after the first successful load; null until then.
     */
    private List<EQM_InspectionMethodCall> eqm_inspectionMethodCalls;
    /**
     * Rows waiting to be removed from the kept list on the next call to
     * eqm_inspectionMethodCalls().
     */
    private List<EQM_InspectionMethodCall> eqm_inspectionMethodCall_tmp;
    /**
     * Long-keyed map created again for each load attempt and passed to getTableEntities.
     */
    private Map<Long, EQM_InspectionMethodCall> eqm_inspectionMethodCallMap;
    /**
     * Set only after getTableEntities returns normally, so a thrown load is retried.
     */
    private boolean eqm_inspectionMethodCall_init;
    
    /**
     * Lazy one-time load that reads the context from document; later calls return at once.
     */
    public void initEQM_InspectionMethodCalls() throws Throwable {
        if (eqm_inspectionMethodCall_init) {
            return;
        }
        eqm_inspectionMethodCallMap = new HashMap<>();
        eqm_inspectionMethodCalls = EQM_InspectionMethodCall.getTableEntities(this.document.getContext(), this, EQM_InspectionMethodCall.EQM_InspectionMethodCall, EQM_InspectionMethodCall.class, eqm_inspectionMethodCallMap);
        eqm_inspectionMethodCall_init = true;
    }
    
    public static QM_InspectionMethodCallList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Case-sensitive comparison; a document from any other form throws here.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionMethodCallList)) {
            throw new RuntimeException("数据对象不是QM_InspectionMethodCallList(QM_InspectionMethodCallList)的数据对象,无法生成QM_InspectionMethodCallList(QM_InspectionMethodCallList)实体.");
        }
        QM_InspectionMethodCallList result = new QM_InspectionMethodCallList();
        result.document = doc;
        return result;
    }
    
    /**
     * Skips all work if the rows are not loaded yet or nothing is pending; otherwise removes every
     * matching row and then drops the pending list.
     */
    private void deleteALLTmp() {
        if (eqm_inspectionMethodCalls != null && eqm_inspectionMethodCall_tmp != null && eqm_inspectionMethodCall_tmp.size() > 0) {
            eqm_inspectionMethodCalls.removeAll(eqm_inspectionMethodCall_tmp);
            eqm_inspectionMethodCall_tmp.clear();
            eqm_inspectionMethodCall_tmp = null;
        }
    }
    
    /**
     * Order matters: pending rows are removed before the copy is taken, so they never appear in
     * the result.
     */
    public List<EQM_InspectionMethodCall> eqm_inspectionMethodCalls() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionMethodCalls();
        return new ArrayList<EQM_InspectionMethodCall>(eqm_inspectionMethodCalls);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands out the kept list itself and does not run deleteALLTmp, so changes to it change
        // this entity. Any other class throws a RuntimeException with no message.
        if (tableEntityClass == EQM_InspectionMethodCall.class) {
            initEQM_InspectionMethodCalls();
            return (List<T>)eqm_inspectionMethodCalls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows is rejected for the detail class and for every other class.
        if (tableEntityClass == EQM_InspectionMethodCall.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting is rejected for every row type.
        if (tableEntity instanceof EQM_InspectionMethodCall) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // New collection on each call, holding the one detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_InspectionMethodCall.class);
        return result;
    }
    
}
