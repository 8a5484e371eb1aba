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
 * PS_PlanAnalysis(PS_PlanAnalysis)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanAnalysis extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which supplies the document read
     * by initEPS_PlanAnalysiss.
     */
    protected PS_PlanAnalysis() {}

    /**
     * The form key that parseDocument compares with the document's source key.
     */
    public static final String PS_PlanAnalysis = "PS_PlanAnalysis";
    /**
     * The cached analysis rows in row order. The map holds the same wrappers keyed by OID, and the
     * flag marks that both were loaded from the document.
     */
    private List<EPS_PlanAnalysis> eps_planAnalysiss;
    /**
     * deleteALLTmp strips the entries listed here from the cached rows before the next append.
     */
    private List<EPS_PlanAnalysis> eps_planAnalysis_tmp;
    private Map<Long, EPS_PlanAnalysis> eps_planAnalysisMap;
    private boolean eps_planAnalysis_init;
    
    /**
     * Loads the analysis rows once per entity. The map is created before getTableEntities so that
     * it can be filled alongside the list, and the flag is set last.
     */
    public void initEPS_PlanAnalysiss() throws Throwable {
        if (eps_planAnalysis_init) {
            return;
        }
        eps_planAnalysisMap = new HashMap<>();
        eps_planAnalysiss = EPS_PlanAnalysis.getTableEntities(this.document.getContext(), this, EPS_PlanAnalysis.EPS_PlanAnalysis, EPS_PlanAnalysis.class, eps_planAnalysisMap);
        eps_planAnalysis_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not PS_PlanAnalysis; otherwise it wraps the
     * document without reading any rows.
     */
    public static PS_PlanAnalysis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanAnalysis)) {
            throw new RuntimeException("数据对象不是PS_PlanAnalysis(PS_PlanAnalysis)的数据对象,无法生成PS_PlanAnalysis(PS_PlanAnalysis)实体.");
        }
        PS_PlanAnalysis result = new PS_PlanAnalysis();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and tmp is non-empty: it removes those entries and
     * then discards tmp.
     */
    private void deleteALLTmp() {
        if (eps_planAnalysiss != null && eps_planAnalysis_tmp != null && eps_planAnalysis_tmp.size() > 0) {
            eps_planAnalysiss.removeAll(eps_planAnalysis_tmp);
            eps_planAnalysis_tmp.clear();
            eps_planAnalysis_tmp = null;
        }
    }
    
    /**
     * Adds a row through appendDetail, takes the OID at the returned row index and wraps that row.
     * The wrapper goes into both the list and the map under its OID.
     */
    public EPS_PlanAnalysis newEPS_PlanAnalysis() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_PlanAnalysis.EPS_PlanAnalysis, runValueChanged);
        DataTable rst = document.get_impl(EPS_PlanAnalysis.EPS_PlanAnalysis);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_PlanAnalysis dtl = new EPS_PlanAnalysis(this.document.getContext(), this, rst, oid, rowIndex, EPS_PlanAnalysis.EPS_PlanAnalysis);
        // If the rows were not loaded yet, a new list and map are started and the flag is left
        // unset.
        if (!eps_planAnalysis_init) {
            eps_planAnalysiss = new ArrayList<>();
            eps_planAnalysisMap = new HashMap<>();
        }
        eps_planAnalysiss.add(dtl);
        eps_planAnalysisMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes made by the caller reach this entity.
     * Any class other than EPS_PlanAnalysis throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanAnalysis.class) {
            initEPS_PlanAnalysiss();
            return (List<T>)eps_planAnalysiss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_PlanAnalysis rows can be created here, through newEPS_PlanAnalysis.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanAnalysis.class) {
            return (T)this.newEPS_PlanAnalysis();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw a RuntimeException, so no row is ever deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanAnalysis) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table type, which matches the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_PlanAnalysis.class);
        return result;
    }
    
}
