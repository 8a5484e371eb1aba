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
 * AM_AssetsDepValue(AM_AssetsDepValue)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsDepValue extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument with the document already attached.
     */
    protected AM_AssetsDepValue() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String AM_AssetsDepValue = "AM_AssetsDepValue";
    /**
     * Cached rows of the EAM_AssetsDepValue table; filled by the lazy init or, if that has not yet
     * run, started empty by newEAM_AssetsDepValue.
     */
    private List<EAM_AssetsDepValue> eam_assetsDepValues;
    private List<EAM_AssetsDepValue> eam_assetsDepValue_tmp;
    private Map<Long, EAM_AssetsDepValue> eam_assetsDepValueMap;
    /**
     * Marks that the cache came from getTableEntities; newEAM_AssetsDepValue does not set it.
     */
    private boolean eam_assetsDepValue_init;
    
    /**
     * Builds the list and an OID map on the first call and does nothing after that; a new map is
     * made first so that the loader fills an empty one.
     */
    public void initEAM_AssetsDepValues() throws Throwable {
        if (eam_assetsDepValue_init) {
            return;
        }
        eam_assetsDepValueMap = new HashMap<>();
        eam_assetsDepValues = EAM_AssetsDepValue.getTableEntities(this.document.getContext(), this, EAM_AssetsDepValue.EAM_AssetsDepValue, EAM_AssetsDepValue.class, eam_assetsDepValueMap);
        eam_assetsDepValue_init = true;
    }
    
    /**
     * Rejects a document whose form source key differs from AM_AssetsDepValue with a
     * RuntimeException; otherwise it wraps the document.
     */
    public static AM_AssetsDepValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetsDepValue)) {
            throw new RuntimeException("数据对象不是AM_AssetsDepValue(AM_AssetsDepValue)的数据对象,无法生成AM_AssetsDepValue(AM_AssetsDepValue)实体.");
        }
        AM_AssetsDepValue result = new AM_AssetsDepValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes tmp rows from the cache and sets tmp to null, but only when both lists exist and tmp
     * is not empty.
     */
    private void deleteALLTmp() {
        if (eam_assetsDepValues != null && eam_assetsDepValue_tmp != null && eam_assetsDepValue_tmp.size() > 0) {
            eam_assetsDepValues.removeAll(eam_assetsDepValue_tmp);
            eam_assetsDepValue_tmp.clear();
            eam_assetsDepValue_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, then wraps that row and adds it to the cache.
     */
    public EAM_AssetsDepValue newEAM_AssetsDepValue() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetsDepValue.EAM_AssetsDepValue, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsDepValue.EAM_AssetsDepValue);
        // The new row's OID becomes the map key, so the row can be found by OID as well as through
        // the list.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsDepValue dtl = new EAM_AssetsDepValue(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsDepValue.EAM_AssetsDepValue);
        // Without a prior load, the row goes into a new list and map; the flag stays false, so a
        // later init call replaces both with what getTableEntities builds.
        if (!eam_assetsDepValue_init) {
            eam_assetsDepValues = new ArrayList<>();
            eam_assetsDepValueMap = new HashMap<>();
        }
        eam_assetsDepValues.add(dtl);
        eam_assetsDepValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cache, not a copy, after loading it if needed.
        if (tableEntityClass == EAM_AssetsDepValue.class) {
            initEAM_AssetsDepValues();
            return (List<T>)eam_assetsDepValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The only class that can be created here; it runs newEAM_AssetsDepValue, so the row is
        // added to both the document and the cache.
        if (tableEntityClass == EAM_AssetsDepValue.class) {
            return (T)this.newEAM_AssetsDepValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AssetsDepValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AssetsDepValue.class);
        return result;
    }
    
}
