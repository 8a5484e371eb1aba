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
 * QM_InspectionLotOrigin(QM_InspectionLotOrigin)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionLotOrigin extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which attaches the document, or from the load helpers at
     * the end of the class.
     */
    protected QM_InspectionLotOrigin() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base constructor.
     */
    public static final String QM_InspectionLotOrigin = "QM_InspectionLotOrigin";
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String TaskListStatusID = "TaskListStatusID";
    public static final String TaskListType = "TaskListType";
    /**
     * Detail rows kept after the first load; null until initEQM_InspectionLotOriginDtls finishes.
     */
    private List<EQM_InspectionLotOriginDtl> eqm_inspectionLotOriginDtls;
    /**
     * Rows waiting to be removed; deleteALLTmp removes them from the kept list and then sets this
     * field to null.
     */
    private List<EQM_InspectionLotOriginDtl> eqm_inspectionLotOriginDtl_tmp;
    /**
     * Fresh Long-keyed map for each load attempt, handed to getTableEntities.
     */
    private Map<Long, EQM_InspectionLotOriginDtl> eqm_inspectionLotOriginDtlMap;
    /**
     * Becomes true only after a load succeeds, so a failed load is tried again on the next call.
     */
    private boolean eqm_inspectionLotOriginDtl_init;
    
    /**
     * Loads the detail rows once and reads the context from document, so a document must be
     * attached first.
     */
    public void initEQM_InspectionLotOriginDtls() throws Throwable {
        if (eqm_inspectionLotOriginDtl_init) {
            return;
        }
        eqm_inspectionLotOriginDtlMap = new HashMap<>();
        eqm_inspectionLotOriginDtls = EQM_InspectionLotOriginDtl.getTableEntities(this.document.getContext(), this, EQM_InspectionLotOriginDtl.EQM_InspectionLotOriginDtl, EQM_InspectionLotOriginDtl.class, eqm_inspectionLotOriginDtlMap);
        eqm_inspectionLotOriginDtl_init = true;
    }
    
    public static QM_InspectionLotOrigin parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Exact string match on the form's source key; a mismatch throws before any entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionLotOrigin)) {
            throw new RuntimeException("数据对象不是QM_InspectionLotOrigin(QM_InspectionLotOrigin)的数据对象,无法生成QM_InspectionLotOrigin(QM_InspectionLotOrigin)实体.");
        }
        QM_InspectionLotOrigin result = new QM_InspectionLotOrigin();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless rows are loaded and the pending list has at least one entry; removeAll
     * drops every matching row.
     */
    private void deleteALLTmp() {
        if (eqm_inspectionLotOriginDtls != null && eqm_inspectionLotOriginDtl_tmp != null && eqm_inspectionLotOriginDtl_tmp.size() > 0) {
            eqm_inspectionLotOriginDtls.removeAll(eqm_inspectionLotOriginDtl_tmp);
            eqm_inspectionLotOriginDtl_tmp.clear();
            eqm_inspectionLotOriginDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new list on each call, so callers can add or remove entries without changing the
     * kept rows.
     */
    public List<EQM_InspectionLotOriginDtl> eqm_inspectionLotOriginDtls() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLotOriginDtls();
        return new ArrayList<EQM_InspectionLotOriginDtl>(eqm_inspectionLotOriginDtls);
    }
    
    /**
     * Maps filterKey to a column name through key2ColumnNames and filters the copy from
     * eqm_inspectionLotOriginDtls(). Pending rows are therefore removed and the rows loaded first,
     * and the kept list is never filtered in place.
     */
    public List<EQM_InspectionLotOriginDtl> eqm_inspectionLotOriginDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_InspectionLotOriginDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_inspectionLotOriginDtls(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Boxed Long, as returned by value_Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getTaskListStatusID() throws Throwable {
        return value_Long(TaskListStatusID);
    }
    
    public String getTaskListType() throws Throwable {
        return value_String(TaskListType);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the kept list itself without running deleteALLTmp, unlike
        // eqm_inspectionLotOriginDtls(), which returns a copy.
        if (tableEntityClass == EQM_InspectionLotOriginDtl.class) {
            initEQM_InspectionLotOriginDtls();
            return (List<T>)eqm_inspectionLotOriginDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows always fails, for the detail class as well as for any other class.
        if (tableEntityClass == EQM_InspectionLotOriginDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting fails for every row, whatever its type.
        if (tableEntity instanceof EQM_InspectionLotOriginDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A new one-element collection on each call, naming the detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_InspectionLotOriginDtl.class);
        return result;
    }
    
    /**
     * Gives a fresh loader for building a query with conditions; nothing is read until one of its
     * load methods runs.
     */
    public static QM_InspectionLotOrigin_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_InspectionLotOrigin_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key lookup; a missing entity is handled by the loader's load(Long).
     */
    public static QM_InspectionLotOrigin load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_InspectionLotOrigin_Loader(context).load(primaryValue);
    }
    
}
