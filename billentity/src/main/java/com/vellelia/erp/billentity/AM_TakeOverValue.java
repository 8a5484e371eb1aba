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
 * AM_TakeOverValue(AM_TakeOverValue)<br>
 * 
 * @author 示例团队
 */
public class AM_TakeOverValue extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of form AM_TakeOverValue and gives typed access to its single detail
     * table, EAM_TakeOverValue. Row entities are cached in a list and in a map keyed by OID.
     * initEAM_TakeOverValues loads them lazily, and newEAM_TakeOverValue appends a document row
     * and registers its entity in the same cache. Callers can read the rows either as a copy
     * through eam_takeOverValues or as the cached list itself through tableEntities.
     */
    protected AM_TakeOverValue() {}

    public static final String AM_TakeOverValue = "AM_TakeOverValue";
    /**
     * Cached row entities, in load order followed by append order. The field is null until the
     * first init or append.
     */
    private List<EAM_TakeOverValue> eam_takeOverValues;
    private List<EAM_TakeOverValue> eam_takeOverValue_tmp;
    /**
     * Entities keyed by row OID. Init fills it through getTableEntities, and each append adds one
     * entry.
     */
    private Map<Long, EAM_TakeOverValue> eam_takeOverValueMap;
    /**
     * Set only by init. It blocks reloading and tells an append whether to create its own
     * collections.
     */
    private boolean eam_takeOverValue_init;
    
    /**
     * After the first successful load this returns immediately. Otherwise it passes a new empty
     * map for getTableEntities to fill and keeps the returned list.
     */
    public void initEAM_TakeOverValues() throws Throwable {
        if (eam_takeOverValue_init) {
            return;
        }
        eam_takeOverValueMap = new HashMap<>();
        eam_takeOverValues = EAM_TakeOverValue.getTableEntities(this.document.getContext(), this, EAM_TakeOverValue.EAM_TakeOverValue, EAM_TakeOverValue.class, eam_takeOverValueMap);
        eam_takeOverValue_init = true;
    }
    
    public static AM_TakeOverValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TakeOverValue)) {
            throw new RuntimeException("数据对象不是AM_TakeOverValue(AM_TakeOverValue)的数据对象,无法生成AM_TakeOverValue(AM_TakeOverValue)实体.");
        }
        AM_TakeOverValue result = new AM_TakeOverValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the entries held in _tmp from the cached list and then nulls _tmp. It does nothing
     * if either list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (eam_takeOverValues != null && eam_takeOverValue_tmp != null && eam_takeOverValue_tmp.size() > 0) {
            eam_takeOverValues.removeAll(eam_takeOverValue_tmp);
            eam_takeOverValue_tmp.clear();
            eam_takeOverValue_tmp = null;
        }
    }
    
    /**
     * Tidies _tmp first and loads if needed, then returns a new ArrayList. Adding to or removing
     * from the result leaves the cache unchanged, though the entities inside are shared.
     */
    public List<EAM_TakeOverValue> eam_takeOverValues() throws Throwable {
        deleteALLTmp();
        initEAM_TakeOverValues();
        return new ArrayList<EAM_TakeOverValue>(eam_takeOverValues);
    }
    
    public EAM_TakeOverValue newEAM_TakeOverValue() throws Throwable {
        deleteALLTmp();
        // appendDetail gives the new row's index, which is used to read its OID and is stored in
        // the entity.
        int rowIndex = document.appendDetail(EAM_TakeOverValue.EAM_TakeOverValue, runValueChanged);
        DataTable rst = document.get_impl(EAM_TakeOverValue.EAM_TakeOverValue);
        // The key comes from the appended DataTable row, so the map and the document agree on the
        // OID.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_TakeOverValue dtl = new EAM_TakeOverValue(this.document.getContext(), this, rst, oid, rowIndex, EAM_TakeOverValue.EAM_TakeOverValue);
        // Without a prior init the collections are created here. The flag is not set, so a later
        // init reassigns both fields.
        if (!eam_takeOverValue_init) {
            eam_takeOverValues = new ArrayList<>();
            eam_takeOverValueMap = new HashMap<>();
        }
        eam_takeOverValues.add(dtl);
        eam_takeOverValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_TakeOverValue.class) {
            initEAM_TakeOverValues();
            // The cached list is returned directly, so a caller's edits change the cache.
            return (List<T>)eam_takeOverValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_TakeOverValue.class) {
            return (T)this.newEAM_TakeOverValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw the same exception, so no row is deleted here.
        if (tableEntity instanceof EAM_TakeOverValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_TakeOverValue.class);
        return result;
    }
    
}
