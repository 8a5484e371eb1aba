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
 * MM_Freight(MM_Freight)<br>
 * 
 * @author 示例团队
 */
public class MM_Freight extends AbstractBillEntity {
    /**
     * Protected; instances are created by parseDocument, which attaches the document.
     */
    protected MM_Freight() {}

    public static final String MM_Freight = "MM_Freight";
    /**
     * Row wrappers for the detail table. The list is null until initEMM_Freights or newEMM_Freight
     * creates it, and tableEntities hands it out directly.
     */
    private List<EMM_Freight> emm_freights;
    /**
     * Rows held in this list are removed from emm_freights by deleteALLTmp before a new row is
     * appended.
     */
    private List<EMM_Freight> emm_freight_tmp;
    /**
     * Index from row OID to wrapper, kept beside the list so the same wrapper can be found by key.
     */
    private Map<Long, EMM_Freight> emm_freightMap;
    /**
     * Set once rows have been read from the document; newEMM_Freight leaves it unchanged.
     */
    private boolean emm_freight_init;
    
    /**
     * Reads all detail rows once, filling a new OID map through getTableEntities. Later calls
     * return immediately, so the rows are not wrapped twice.
     */
    public void initEMM_Freights() throws Throwable {
        if (emm_freight_init) {
            return;
        }
        emm_freightMap = new HashMap<>();
        emm_freights = EMM_Freight.getTableEntities(this.document.getContext(), this, EMM_Freight.EMM_Freight, EMM_Freight.class, emm_freightMap);
        emm_freight_init = true;
    }
    
    public static MM_Freight parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Freight)) {
            throw new RuntimeException("数据对象不是MM_Freight(MM_Freight)的数据对象,无法生成MM_Freight(MM_Freight)实体.");
        }
        MM_Freight result = new MM_Freight();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the row list exists and the temporary list holds at least one row. It then
     * removes those rows from the list and drops the temporary list.
     */
    private void deleteALLTmp() {
        if (emm_freights != null && emm_freight_tmp != null && emm_freight_tmp.size() > 0) {
            emm_freights.removeAll(emm_freight_tmp);
            emm_freight_tmp.clear();
            emm_freight_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document and reads the new row's OID from the DataTable at the
     * returned index. It wraps the row and registers it in both the list and the map. If rows were
     * not loaded yet, the list and map are replaced by ones holding only the new row. Because
     * emm_freight_init stays false, a later initEMM_Freights rebuilds both from the document.
     */
    public EMM_Freight newEMM_Freight() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_Freight.EMM_Freight, runValueChanged);
        DataTable rst = document.get_impl(EMM_Freight.EMM_Freight);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_Freight dtl = new EMM_Freight(this.document.getContext(), this, rst, oid, rowIndex, EMM_Freight.EMM_Freight);
        if (!emm_freight_init) {
            emm_freights = new ArrayList<>();
            emm_freightMap = new HashMap<>();
        }
        emm_freights.add(dtl);
        emm_freightMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes made by the caller alter the entity's
     * cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_Freight.class) {
            initEMM_Freights();
            return (List<T>)emm_freights;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Routes generic creation to newEMM_Freight, so the document row, the list and the map are
        // all updated.
        if (tableEntityClass == EMM_Freight.class) {
            return (T)this.newEMM_Freight();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity.
        if (tableEntity instanceof EMM_Freight) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail-table class that tableEntities and newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_Freight.class);
        return result;
    }
    
}
