/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_StandardServiceCatalog(MM_StandardServiceCatalog)<br>
 * 
 * @author 示例团队
 */
public class MM_StandardServiceCatalog extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, parseEntity or load.
     */
    protected MM_StandardServiceCatalog() {}

    /**
     * This form key is checked by parseDocument and also passed to the loader's superclass.
     */
    public static final String MM_StandardServiceCatalog = "MM_StandardServiceCatalog";
    /**
     * Cached service catalog detail rows. The list is null until initEMM_ServiceCatalogDtls or a
     * single-row lookup creates it.
     */
    private List<EMM_ServiceCatalogDtl> emm_serviceCatalogDtls;
    /**
     * Rows queued by deleteEMM_ServiceCatalogDtl. They stay in the main list until the next
     * accessor calls deleteALLTmp.
     */
    private List<EMM_ServiceCatalogDtl> emm_serviceCatalogDtl_tmp;
    /**
     * Index from oid to row for single-row lookups. Deletion removes the row from this map
     * straight away.
     */
    private Map<Long, EMM_ServiceCatalogDtl> emm_serviceCatalogDtlMap;
    private boolean emm_serviceCatalogDtl_init;
    /**
     * Cached service type structure rows. They have no single-row lookup and no delete path here.
     */
    private List<EMM_ServiceTypeStructure> emm_serviceTypeStructures;
    private List<EMM_ServiceTypeStructure> emm_serviceTypeStructure_tmp;
    private Map<Long, EMM_ServiceTypeStructure> emm_serviceTypeStructureMap;
    private boolean emm_serviceTypeStructure_init;
    
    /**
     * Loads the whole detail table once. The flag stops later calls from reloading, so rows
     * removed through the delete queue stay removed.
     */
    public void initEMM_ServiceCatalogDtls() throws Throwable {
        if (emm_serviceCatalogDtl_init) {
            return;
        }
        emm_serviceCatalogDtlMap = new HashMap<>();
        emm_serviceCatalogDtls = EMM_ServiceCatalogDtl.getTableEntities(this.document.getContext(), this, EMM_ServiceCatalogDtl.EMM_ServiceCatalogDtl, EMM_ServiceCatalogDtl.class, emm_serviceCatalogDtlMap);
        emm_serviceCatalogDtl_init = true;
    }
    
    /**
     * Loads the service type structure rows once under the same flag pattern.
     */
    public void initEMM_ServiceTypeStructures() throws Throwable {
        if (emm_serviceTypeStructure_init) {
            return;
        }
        emm_serviceTypeStructureMap = new HashMap<>();
        emm_serviceTypeStructures = EMM_ServiceTypeStructure.getTableEntities(this.document.getContext(), this, EMM_ServiceTypeStructure.EMM_ServiceTypeStructure, EMM_ServiceTypeStructure.class, emm_serviceTypeStructureMap);
        emm_serviceTypeStructure_init = true;
    }
    
    /**
     * Passes the context's RichDocument to parseDocument.
     */
    public static MM_StandardServiceCatalog parseEntity(RichDocumentContext _context) throws Throwable {
        MM_StandardServiceCatalog result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document after checking that its MetaForm source key matches this form. It does
     * not read any rows.
     */
    public static MM_StandardServiceCatalog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_StandardServiceCatalog)) {
            throw new RuntimeException("数据对象不是MM_StandardServiceCatalog(MM_StandardServiceCatalog)的数据对象,无法生成MM_StandardServiceCatalog(MM_StandardServiceCatalog)实体.");
        }
        MM_StandardServiceCatalog result = new MM_StandardServiceCatalog();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to the main lists, then clears and nulls each queue. It runs at the
     * start of each row accessor.
     */
    private void deleteALLTmp() {
        if (emm_serviceCatalogDtls != null && emm_serviceCatalogDtl_tmp != null && emm_serviceCatalogDtl_tmp.size() > 0) {
            emm_serviceCatalogDtls.removeAll(emm_serviceCatalogDtl_tmp);
            emm_serviceCatalogDtl_tmp.clear();
            emm_serviceCatalogDtl_tmp = null;
        }
        if (emm_serviceTypeStructures != null && emm_serviceTypeStructure_tmp != null && emm_serviceTypeStructure_tmp.size() > 0) {
            emm_serviceTypeStructures.removeAll(emm_serviceTypeStructure_tmp);
            emm_serviceTypeStructure_tmp.clear();
            emm_serviceTypeStructure_tmp = null;
        }
    }
    
    /**
     * Purges deleted rows, loads the table if needed and returns a copy, so a row passed to
     * deleteEMM_ServiceCatalogDtl is absent from the result.
     */
    public List<EMM_ServiceCatalogDtl> emm_serviceCatalogDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceCatalogDtls();
        return new ArrayList<EMM_ServiceCatalogDtl>(emm_serviceCatalogDtls);
    }
    
    /**
     * Keys of 0 or less return null. After a full load, misses are cached in the map only,
     * including null results. Before a full load, found rows join both the list and the map.
     */
    public EMM_ServiceCatalogDtl emm_serviceCatalogDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_serviceCatalogDtl_init) {
            if (emm_serviceCatalogDtlMap.containsKey(primaryValue)) {
                return emm_serviceCatalogDtlMap.get(primaryValue);
            } else {
                EMM_ServiceCatalogDtl dtl = EMM_ServiceCatalogDtl.getTableEntitie(this.document.getContext(), this, EMM_ServiceCatalogDtl.EMM_ServiceCatalogDtl, primaryValue);
                emm_serviceCatalogDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_serviceCatalogDtls == null) {
            emm_serviceCatalogDtls = new ArrayList<>();
            emm_serviceCatalogDtlMap = new HashMap<>();
        } else {
            if (emm_serviceCatalogDtlMap.containsKey(primaryValue)) {
                return emm_serviceCatalogDtlMap.get(primaryValue);
            }
        }
        
        EMM_ServiceCatalogDtl dtl = EMM_ServiceCatalogDtl.getTableEntitie(this.document.getContext(), this, EMM_ServiceCatalogDtl.EMM_ServiceCatalogDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_serviceCatalogDtls.add(dtl);
        emm_serviceCatalogDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the purged full copy by the column mapped from filterKey.
     */
    public List<EMM_ServiceCatalogDtl> emm_serviceCatalogDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ServiceCatalogDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_serviceCatalogDtls(), columnName, filterValue);
    }
    
    /**
     * Deletion happens in three steps. The row is queued so the list drops it on the next accessor
     * call, it is removed from the oid map at once, and the document is told to delete the detail
     * by oid. For example, after deleting the row with oid 12, emm_serviceCatalogDtl(12L) no
     * longer finds it in the map, and emm_serviceCatalogDtls() omits it.
     */
    public void deleteEMM_ServiceCatalogDtl(EMM_ServiceCatalogDtl dtl) throws Throwable {
        if (emm_serviceCatalogDtl_tmp == null) {
            emm_serviceCatalogDtl_tmp = new ArrayList<>();
        }
        emm_serviceCatalogDtl_tmp.add(dtl);

        // initAll is called on the cached list only when that list is an EntityArrayList, before
        // the row is removed from the map and the document.
        if (emm_serviceCatalogDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ServiceCatalogDtl>)emm_serviceCatalogDtls).initAll();
        }
        // The map is null if no load or lookup has happened yet, so this guard avoids touching it
        // in that case.
        if (emm_serviceCatalogDtlMap != null) {
            emm_serviceCatalogDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_ServiceCatalogDtl.EMM_ServiceCatalogDtl, dtl.oid);
    }
    
    /**
     * Returns a copy of the service type structure rows after the purge and the one-time load.
     */
    public List<EMM_ServiceTypeStructure> emm_serviceTypeStructures() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceTypeStructures();
        return new ArrayList<EMM_ServiceTypeStructure>(emm_serviceTypeStructures);
    }
    
    /**
     * Returns the live lists without purging. A row deleted since the last accessor call can still
     * appear here. Any other class throws a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ServiceCatalogDtl.class) {
            initEMM_ServiceCatalogDtls();
            return (List<T>)emm_serviceCatalogDtls;
        }
        if (tableEntityClass == EMM_ServiceTypeStructure.class) {
            initEMM_ServiceTypeStructures();
            return (List<T>)emm_serviceTypeStructures;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so this entity cannot create new rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ServiceCatalogDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_ServiceTypeStructure.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only catalog detail rows can be deleted through this method, and they are routed to
     * deleteEMM_ServiceCatalogDtl. Structure rows and any other type throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ServiceCatalogDtl) {
            this.deleteEMM_ServiceCatalogDtl((EMM_ServiceCatalogDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_ServiceTypeStructure) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_ServiceCatalogDtl.class);
        result.add((Class<T>)EMM_ServiceTypeStructure.class);
        return result;
    }
    
    /**
     * Creates a loader for this form and loads the bill by primary key, so a missing bill goes
     * through the loader's not-found handling.
     */
    public static MM_StandardServiceCatalog load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_StandardServiceCatalog_Loader(context).load(primaryValue);
    }
    
}
