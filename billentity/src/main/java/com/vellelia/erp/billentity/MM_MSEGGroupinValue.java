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
 * MM_MSEGGroupinValue(MM_MSEGGroupinValue)<br>
 * 
 * @author 示例团队
 */
public class MM_MSEGGroupinValue extends AbstractBillEntity {
    /**
     * Protected constructor; callers get instances from parseDocument, which attaches the
     * document.
     */
    protected MM_MSEGGroupinValue() {}

    public static final String MM_MSEGGroupinValue = "MM_MSEGGroupinValue";
    /**
     * Cached row entities of the EMM_MSEGGroupInValue table, filled lazily by
     * initEMM_MSEGGroupInValues or started by newEMM_MSEGGroupInValue.
     */
    private List<EMM_MSEGGroupInValue> emm_mSEGGroupInValues;
    private List<EMM_MSEGGroupInValue> emm_mSEGGroupInValue_tmp;
    /**
     * Indexes the same row entities by their OID, kept in step with the list whenever a row is
     * added.
     */
    private Map<Long, EMM_MSEGGroupInValue> emm_mSEGGroupInValueMap;
    /**
     * Set once the list and map have been loaded from the document, so later calls reuse the cache
     * instead of reloading.
     */
    private boolean emm_mSEGGroupInValue_init;
    
    /**
     * Loads the row entities only on the first call; the map is created first because
     * getTableEntities receives it and fills it alongside the returned list.
     */
    public void initEMM_MSEGGroupInValues() throws Throwable {
        if (emm_mSEGGroupInValue_init) {
            return;
        }
        emm_mSEGGroupInValueMap = new HashMap<>();
        emm_mSEGGroupInValues = EMM_MSEGGroupInValue.getTableEntities(this.document.getContext(), this, EMM_MSEGGroupInValue.EMM_MSEGGroupInValue, EMM_MSEGGroupInValue.class, emm_mSEGGroupInValueMap);
        emm_mSEGGroupInValue_init = true;
    }
    
    /**
     * Wraps a RichDocument only when its form's source key equals MM_MSEGGroupinValue, otherwise
     * throws, so this entity never sits on another form's data.
     */
    public static MM_MSEGGroupinValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MSEGGroupinValue)) {
            throw new RuntimeException("数据对象不是MM_MSEGGroupinValue(MM_MSEGGroupinValue)的数据对象,无法生成MM_MSEGGroupinValue(MM_MSEGGroupinValue)实体.");
        }
        MM_MSEGGroupinValue result = new MM_MSEGGroupinValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the entries held in the temporary list from the cached list, then clears and drops
     * the temporary list; does nothing when either list is null or the temporary one is empty.
     */
    private void deleteALLTmp() {
        if (emm_mSEGGroupInValues != null && emm_mSEGGroupInValue_tmp != null && emm_mSEGGroupInValue_tmp.size() > 0) {
            emm_mSEGGroupInValues.removeAll(emm_mSEGGroupInValue_tmp);
            emm_mSEGGroupInValue_tmp.clear();
            emm_mSEGGroupInValue_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, reads that row's system OID from the table, and wraps
     * the row in a new entity that is added to both the list and the OID map.
     */
    public EMM_MSEGGroupInValue newEMM_MSEGGroupInValue() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_MSEGGroupInValue.EMM_MSEGGroupInValue, runValueChanged);
        DataTable rst = document.get_impl(EMM_MSEGGroupInValue.EMM_MSEGGroupInValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_MSEGGroupInValue dtl = new EMM_MSEGGroupInValue(this.document.getContext(), this, rst, oid, rowIndex, EMM_MSEGGroupInValue.EMM_MSEGGroupInValue);
        // When the cache was never loaded, starts an empty list and map here so the new row can
        // still be recorded.
        if (!emm_mSEGGroupInValue_init) {
            emm_mSEGGroupInValues = new ArrayList<>();
            emm_mSEGGroupInValueMap = new HashMap<>();
        }
        emm_mSEGGroupInValues.add(dtl);
        emm_mSEGGroupInValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // EMM_MSEGGroupInValue is the only table class this bill answers for; any other class
        // throws.
        if (tableEntityClass == EMM_MSEGGroupInValue.class) {
            initEMM_MSEGGroupInValues();
            return (List<T>)emm_mSEGGroupInValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MSEGGroupInValue.class) {
            return (T)this.newEMM_MSEGGroupInValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_MSEGGroupInValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table entity class this bill holds, in a list sized for a single
        // element.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_MSEGGroupInValue.class);
        return result;
    }
    
}
