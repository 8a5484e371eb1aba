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
 * FM_BussinessBdObject(FM_BussinessBdObject)<br>
 * 
 * @author 示例团队
 */
public class FM_BussinessBdObject extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with the document already attached.
     */
    protected FM_BussinessBdObject() {}

    /**
     * Form key that parseDocument requires as the source key of the document's MetaForm.
     */
    public static final String FM_BussinessBdObject = "FM_BussinessBdObject";
    /**
     * Cached detail entities, null until initEFM_BussinessBdObjects or newEFM_BussinessBdObject
     * sets it.
     */
    private List<EFM_BussinessBdObject> efm_bussinessBdObjects;
    /**
     * Queue read by deleteALLTmp: entities listed here are taken out of the cached list on the
     * next flush.
     */
    private List<EFM_BussinessBdObject> efm_bussinessBdObject_tmp;
    /**
     * Detail entities keyed by OID, filled by getTableEntities on load and extended by
     * newEFM_BussinessBdObject.
     */
    private Map<Long, EFM_BussinessBdObject> efm_bussinessBdObjectMap;
    /**
     * Set only by initEFM_BussinessBdObjects, so the load from the document happens at most once
     * per entity.
     */
    private boolean efm_bussinessBdObject_init;
    
    /**
     * Reads the detail rows once; getTableEntities fills the newly created map while it builds the
     * list.
     */
    public void initEFM_BussinessBdObjects() throws Throwable {
        if (efm_bussinessBdObject_init) {
            return;
        }
        efm_bussinessBdObjectMap = new HashMap<>();
        efm_bussinessBdObjects = EFM_BussinessBdObject.getTableEntities(this.document.getContext(), this, EFM_BussinessBdObject.EFM_BussinessBdObject, EFM_BussinessBdObject.class, efm_bussinessBdObjectMap);
        efm_bussinessBdObject_init = true;
    }
    
    /**
     * Wraps a loaded RichDocument; a document whose form source key differs is rejected with a
     * RuntimeException and no entity is built.
     */
    public static FM_BussinessBdObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BussinessBdObject)) {
            throw new RuntimeException("数据对象不是FM_BussinessBdObject(FM_BussinessBdObject)的数据对象,无法生成FM_BussinessBdObject(FM_BussinessBdObject)实体.");
        }
        FM_BussinessBdObject result = new FM_BussinessBdObject();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued entities from the cached list and then drops the queue; it acts only when
     * both lists exist and the queue holds at least one entity.
     */
    private void deleteALLTmp() {
        if (efm_bussinessBdObjects != null && efm_bussinessBdObject_tmp != null && efm_bussinessBdObject_tmp.size() > 0) {
            efm_bussinessBdObjects.removeAll(efm_bussinessBdObject_tmp);
            efm_bussinessBdObject_tmp.clear();
            efm_bussinessBdObject_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, reads the OID at the returned row index and wraps that
     * row; pending removals are flushed first so the list is current before the new entity joins
     * it.
     */
    public EFM_BussinessBdObject newEFM_BussinessBdObject() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFM_BussinessBdObject.EFM_BussinessBdObject, runValueChanged);
        DataTable rst = document.get_impl(EFM_BussinessBdObject.EFM_BussinessBdObject);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_BussinessBdObject dtl = new EFM_BussinessBdObject(this.document.getContext(), this, rst, oid, rowIndex, EFM_BussinessBdObject.EFM_BussinessBdObject);
        // Without an earlier load, a fresh list and map hold only the new entity; the flag stays
        // false, so a later initEFM_BussinessBdObjects call replaces them with a full load from
        // the document.
        if (!efm_bussinessBdObject_init) {
            efm_bussinessBdObjects = new ArrayList<>();
            efm_bussinessBdObjectMap = new HashMap<>();
        }
        efm_bussinessBdObjects.add(dtl);
        efm_bussinessBdObjectMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads on first use and returns the cached list itself, not a copy, so the caller's changes
     * reach the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BussinessBdObject.class) {
            initEFM_BussinessBdObjects();
            return (List<T>)efm_bussinessBdObjects;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes the detail class to newEFM_BussinessBdObject; every other class fails with
     * "nonexistent table type".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BussinessBdObject.class) {
            return (T)this.newEFM_BussinessBdObject();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_BussinessBdObject) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one detail table class of this form, the class tableEntities and newTableEntity
     * accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_BussinessBdObject.class);
        return result;
    }
    
}
