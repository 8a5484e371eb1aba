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
 * PP_BOMPlantBatchAllocate(PP_BOMPlantBatchAllocate)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMPlantBatchAllocate extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseDocument.
     */
    protected PP_BOMPlantBatchAllocate() {}

    /**
     * Form key that the document's meta form must carry as its source key.
     */
    public static final String PP_BOMPlantBatchAllocate = "PP_BOMPlantBatchAllocate";
    /**
     * Cache for the first detail table: the row list, the tmp list, an OID-keyed map and a loaded
     * flag. Nothing here appends rows, so only the init method fills the list and map.
     */
    private List<EPP_BOMPlantBatAllocate> epp_bOMPlantBatAllocates;
    private List<EPP_BOMPlantBatAllocate> epp_bOMPlantBatAllocate_tmp;
    private Map<Long, EPP_BOMPlantBatAllocate> epp_bOMPlantBatAllocateMap;
    private boolean epp_bOMPlantBatAllocate_init;
    /**
     * Matching cache for the second detail table. It is loaded and flagged separately from the
     * first.
     */
    private List<EPP_BOMPlantBatAllocateDtl> epp_bOMPlantBatAllocateDtls;
    private List<EPP_BOMPlantBatAllocateDtl> epp_bOMPlantBatAllocateDtl_tmp;
    private Map<Long, EPP_BOMPlantBatAllocateDtl> epp_bOMPlantBatAllocateDtlMap;
    private boolean epp_bOMPlantBatAllocateDtl_init;
    
    /**
     * Loads the first table once per entity. It passes a fresh map to getTableEntities and keeps
     * the list it returns. If the load throws, the flag stays false and the next call retries.
     */
    public void initEPP_BOMPlantBatAllocates() throws Throwable {
        if (epp_bOMPlantBatAllocate_init) {
            return;
        }
        epp_bOMPlantBatAllocateMap = new HashMap<>();
        epp_bOMPlantBatAllocates = EPP_BOMPlantBatAllocate.getTableEntities(this.document.getContext(), this, EPP_BOMPlantBatAllocate.EPP_BOMPlantBatAllocate, EPP_BOMPlantBatAllocate.class, epp_bOMPlantBatAllocateMap);
        epp_bOMPlantBatAllocate_init = true;
    }
    
    /**
     * Same one-time load for the second table, using its own flag and map.
     */
    public void initEPP_BOMPlantBatAllocateDtls() throws Throwable {
        if (epp_bOMPlantBatAllocateDtl_init) {
            return;
        }
        epp_bOMPlantBatAllocateDtlMap = new HashMap<>();
        epp_bOMPlantBatAllocateDtls = EPP_BOMPlantBatAllocateDtl.getTableEntities(this.document.getContext(), this, EPP_BOMPlantBatAllocateDtl.EPP_BOMPlantBatAllocateDtl, EPP_BOMPlantBatAllocateDtl.class, epp_bOMPlantBatAllocateDtlMap);
        epp_bOMPlantBatAllocateDtl_init = true;
    }
    
    public static PP_BOMPlantBatchAllocate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses, with a RuntimeException, a document whose meta form has another source key.
        // Otherwise the document is wrapped as it is.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMPlantBatchAllocate)) {
            throw new RuntimeException("数据对象不是PP_BOMPlantBatchAllocate(PP_BOMPlantBatchAllocate)的数据对象,无法生成PP_BOMPlantBatchAllocate(PP_BOMPlantBatchAllocate)实体.");
        }
        PP_BOMPlantBatchAllocate result = new PP_BOMPlantBatchAllocate();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both tables. Each row list loses the entities in its tmp list, and that tmp list is
     * then cleared and set to null. A table is skipped when its row list or tmp list is null or
     * the tmp list is empty. A call through either table's accessor cleans both.
     */
    private void deleteALLTmp() {
        if (epp_bOMPlantBatAllocates != null && epp_bOMPlantBatAllocate_tmp != null && epp_bOMPlantBatAllocate_tmp.size() > 0) {
            epp_bOMPlantBatAllocates.removeAll(epp_bOMPlantBatAllocate_tmp);
            epp_bOMPlantBatAllocate_tmp.clear();
            epp_bOMPlantBatAllocate_tmp = null;
        }
        if (epp_bOMPlantBatAllocateDtls != null && epp_bOMPlantBatAllocateDtl_tmp != null && epp_bOMPlantBatAllocateDtl_tmp.size() > 0) {
            epp_bOMPlantBatAllocateDtls.removeAll(epp_bOMPlantBatAllocateDtl_tmp);
            epp_bOMPlantBatAllocateDtl_tmp.clear();
            epp_bOMPlantBatAllocateDtl_tmp = null;
        }
    }
    
    /**
     * Cleans, loads on first use and returns a new ArrayList. Adding to or removing from the
     * result leaves the cache as it was, though the entities are shared.
     */
    public List<EPP_BOMPlantBatAllocate> epp_bOMPlantBatAllocates() throws Throwable {
        deleteALLTmp();
        initEPP_BOMPlantBatAllocates();
        return new ArrayList<EPP_BOMPlantBatAllocate>(epp_bOMPlantBatAllocates);
    }
    
    public List<EPP_BOMPlantBatAllocate> epp_bOMPlantBatAllocates(String filterKey, Object filterValue) throws Throwable {
        // The filter key becomes a column name via the first table's key2ColumnNames, and the full
        // copy returned by the accessor is filtered on it.
        String columnName = EPP_BOMPlantBatAllocate.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_bOMPlantBatAllocates(), columnName, filterValue);
    }
    
    /**
     * Copy-returning accessor for the second table. It runs the same cleanup before loading.
     */
    public List<EPP_BOMPlantBatAllocateDtl> epp_bOMPlantBatAllocateDtls() throws Throwable {
        deleteALLTmp();
        initEPP_BOMPlantBatAllocateDtls();
        return new ArrayList<EPP_BOMPlantBatAllocateDtl>(epp_bOMPlantBatAllocateDtls);
    }
    
    public List<EPP_BOMPlantBatAllocateDtl> epp_bOMPlantBatAllocateDtls(String filterKey, Object filterValue) throws Throwable {
        // Uses the second table's own key2ColumnNames, so a key must belong to that table for the
        // right column to be chosen.
        String columnName = EPP_BOMPlantBatAllocateDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_bOMPlantBatAllocateDtls(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMPlantBatAllocate.class) {
            initEPP_BOMPlantBatAllocates();
            return (List<T>)epp_bOMPlantBatAllocates;
        }
        if (tableEntityClass == EPP_BOMPlantBatAllocateDtl.class) {
            initEPP_BOMPlantBatAllocateDtls();
            return (List<T>)epp_bOMPlantBatAllocateDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMPlantBatAllocate.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_BOMPlantBatAllocateDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BOMPlantBatAllocate) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_BOMPlantBatAllocateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_BOMPlantBatAllocate.class);
        result.add((Class<T>)EPP_BOMPlantBatAllocateDtl.class);
        return result;
    }
    
}
