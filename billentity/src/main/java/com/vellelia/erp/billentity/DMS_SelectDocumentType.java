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
 * DMS_SelectDocumentType(DMS_SelectDocumentType)<br>
 * 
 * @author 示例团队
 */
public class DMS_SelectDocumentType extends AbstractBillEntity {
    /**
     * Protected, so callers go through parseDocument, which sets the document that the table
     * methods depend on.
     */
    protected DMS_SelectDocumentType() {}

    /**
     * Source key that parseDocument compares against the form of the document it is given.
     */
    public static final String DMS_SelectDocumentType = "DMS_SelectDocumentType";
    /**
     * Cached EDMS_SelectDocumentType entities. It is null until loaded or until the first append
     * creates it.
     */
    private List<EDMS_SelectDocumentType> edms_selectDocumentTypes;
    /**
     * Entities to be removed from the cached list by deleteALLTmp; null whenever no such removal
     * is pending.
     */
    private List<EDMS_SelectDocumentType> edms_selectDocumentType_tmp;
    /**
     * OID-to-entity index kept in step with the list. Each append adds exactly one entry under the
     * new row's OID.
     */
    private Map<Long, EDMS_SelectDocumentType> edms_selectDocumentTypeMap;
    /**
     * Marks that the list and map came from a full read of the document table, not just from
     * appends.
     */
    private boolean edms_selectDocumentType_init;
    
    /**
     * A no-op once loaded. The map is created first because getTableEntities receives it to fill,
     * while the list is its return value.
     */
    public void initEDMS_SelectDocumentTypes() throws Throwable {
        if (edms_selectDocumentType_init) {
            return;
        }
        edms_selectDocumentTypeMap = new HashMap<>();
        edms_selectDocumentTypes = EDMS_SelectDocumentType.getTableEntities(this.document.getContext(), this, EDMS_SelectDocumentType.EDMS_SelectDocumentType, EDMS_SelectDocumentType.class, edms_selectDocumentTypeMap);
        edms_selectDocumentType_init = true;
    }
    
    /**
     * Check the form first: a document whose source key differs is rejected with a
     * RuntimeException, and no entity is created.
     */
    public static DMS_SelectDocumentType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_SelectDocumentType)) {
            throw new RuntimeException("数据对象不是DMS_SelectDocumentType(DMS_SelectDocumentType)的数据对象,无法生成DMS_SelectDocumentType(DMS_SelectDocumentType)实体.");
        }
        DMS_SelectDocumentType result = new DMS_SelectDocumentType();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies and then discards any pending removals. It runs only when the cached list exists and
     * the tmp list holds at least one entity.
     */
    private void deleteALLTmp() {
        if (edms_selectDocumentTypes != null && edms_selectDocumentType_tmp != null && edms_selectDocumentType_tmp.size() > 0) {
            edms_selectDocumentTypes.removeAll(edms_selectDocumentType_tmp);
            edms_selectDocumentType_tmp.clear();
            edms_selectDocumentType_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before the lazy load, and the caller gets a copy. For example,
     * three cached rows give a new three-element list that the caller may change freely.
     */
    public List<EDMS_SelectDocumentType> edms_selectDocumentTypes() throws Throwable {
        deleteALLTmp();
        initEDMS_SelectDocumentTypes();
        return new ArrayList<EDMS_SelectDocumentType>(edms_selectDocumentTypes);
    }
    
    /**
     * Appends a detail row, reads its OID, and wraps the row. For example, with two cached
     * entities, one call leaves three in the list and one more entry in the map.
     */
    public EDMS_SelectDocumentType newEDMS_SelectDocumentType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_SelectDocumentType.EDMS_SelectDocumentType, runValueChanged);
        DataTable rst = document.get_impl(EDMS_SelectDocumentType.EDMS_SelectDocumentType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_SelectDocumentType dtl = new EDMS_SelectDocumentType(this.document.getContext(), this, rst, oid, rowIndex, EDMS_SelectDocumentType.EDMS_SelectDocumentType);
        // Without a prior load, only empty collections are created here. The flag stays false, so
        // a later load still replaces them.
        if (!edms_selectDocumentType_init) {
            edms_selectDocumentTypes = new ArrayList<>();
            edms_selectDocumentTypeMap = new HashMap<>();
        }
        edms_selectDocumentTypes.add(dtl);
        edms_selectDocumentTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Lazily loads and returns the live cached list, not a copy. Any class other than
     * EDMS_SelectDocumentType throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_SelectDocumentType.class) {
            initEDMS_SelectDocumentTypes();
            return (List<T>)edms_selectDocumentTypes;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes EDMS_SelectDocumentType to newEDMS_SelectDocumentType; every other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_SelectDocumentType.class) {
            return (T)this.newEDMS_SelectDocumentType();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in the same RuntimeException, whether or not it is an
     * EDMS_SelectDocumentType.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDMS_SelectDocumentType) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element collection naming the only table class handled here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDMS_SelectDocumentType.class);
        return result;
    }
    
}
