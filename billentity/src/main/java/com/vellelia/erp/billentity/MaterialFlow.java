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
 * MaterialFlow(MaterialFlow)<br>
 * 
 * @author 示例团队
 */
public class MaterialFlow extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only through
     * parseDocument.
     */
    protected MaterialFlow() {}

    public static final String MaterialFlow = "MaterialFlow";
    /**
     * Cached wrappers for the EGS_MaterialFlow rows. tableEntities hands out this list directly,
     * while egs_materialFlows() hands out a copy.
     */
    private List<EGS_MaterialFlow> egs_materialFlows;
    /**
     * Entries here are removed from egs_materialFlows by deleteALLTmp, and then the field is reset
     * to null.
     */
    private List<EGS_MaterialFlow> egs_materialFlow_tmp;
    /**
     * Wrappers keyed by row OID, filled together with the list on load and on append.
     */
    private Map<Long, EGS_MaterialFlow> egs_materialFlowMap;
    /**
     * Becomes true only after a full load, so an append done before any load does not count as
     * loaded.
     */
    private boolean egs_materialFlow_init;
    
    /**
     * Loads once. The map is created before getTableEntities so the call can fill it alongside the
     * list, and the flag then keeps later calls on the cache.
     */
    public void initEGS_MaterialFlows() throws Throwable {
        if (egs_materialFlow_init) {
            return;
        }
        egs_materialFlowMap = new HashMap<>();
        egs_materialFlows = EGS_MaterialFlow.getTableEntities(this.document.getContext(), this, EGS_MaterialFlow.EGS_MaterialFlow, EGS_MaterialFlow.class, egs_materialFlowMap);
        egs_materialFlow_init = true;
    }
    
    /**
     * Builds the entity only when the form's source key equals "MaterialFlow"; any other form
     * raises a RuntimeException.
     */
    public static MaterialFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialFlow)) {
            throw new RuntimeException("数据对象不是MaterialFlow(MaterialFlow)的数据对象,无法生成MaterialFlow(MaterialFlow)实体.");
        }
        MaterialFlow result = new MaterialFlow();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both lists exist and the temporary list has entries. For example, 4 cached
     * rows with 1 in the temporary list leave 3, and the temporary list becomes null.
     */
    private void deleteALLTmp() {
        if (egs_materialFlows != null && egs_materialFlow_tmp != null && egs_materialFlow_tmp.size() > 0) {
            egs_materialFlows.removeAll(egs_materialFlow_tmp);
            egs_materialFlow_tmp.clear();
            egs_materialFlow_tmp = null;
        }
    }
    
    /**
     * Drops temporary entries, loads if needed, and returns a new ArrayList. Adding to or removing
     * from the result leaves the cache unchanged, unlike the list from tableEntities; the wrappers
     * inside are still shared.
     */
    public List<EGS_MaterialFlow> egs_materialFlows() throws Throwable {
        deleteALLTmp();
        initEGS_MaterialFlows();
        return new ArrayList<EGS_MaterialFlow>(egs_materialFlows);
    }
    
    /**
     * Appends a row to the EGS_MaterialFlow table, takes its OID from the returned row index, and
     * wraps that row.
     */
    public EGS_MaterialFlow newEGS_MaterialFlow() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_MaterialFlow.EGS_MaterialFlow, runValueChanged);
        DataTable rst = document.get_impl(EGS_MaterialFlow.EGS_MaterialFlow);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_MaterialFlow dtl = new EGS_MaterialFlow(this.document.getContext(), this, rst, oid, rowIndex, EGS_MaterialFlow.EGS_MaterialFlow);
        // With no prior load, the cache is started empty and holds only this row. The init flag is
        // left false, so a later initEGS_MaterialFlows call replaces the list and map with ones
        // built from the table.
        if (!egs_materialFlow_init) {
            egs_materialFlows = new ArrayList<>();
            egs_materialFlowMap = new HashMap<>();
        }
        egs_materialFlows.add(dtl);
        egs_materialFlowMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact EGS_MaterialFlow class matches, because the check compares identity.
        if (tableEntityClass == EGS_MaterialFlow.class) {
            initEGS_MaterialFlows();
            return (List<T>)egs_materialFlows;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEGS_MaterialFlow, so rows made through this generic path also land in
        // the cache.
        if (tableEntityClass == EGS_MaterialFlow.class) {
            return (T)this.newEGS_MaterialFlow();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_MaterialFlow) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A single table class, in step with the branches in tableEntities and newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_MaterialFlow.class);
        return result;
    }
    
}
