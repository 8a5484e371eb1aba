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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_GenBOMDataToMRP(PP_GenBOMDataToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_GenBOMDataToMRP extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, which
     * attach the document.
     */
    protected PP_GenBOMDataToMRP() {}

    public static final String PP_GenBOMDataToMRP = "PP_GenBOMDataToMRP";
    /**
     * Cached rows of EPP_GenBOMDataToMRP. The field stays null until initEPP_GenBOMDataToMRPs
     * loads the full table.
     */
    private List<EPP_GenBOMDataToMRP> epp_genBOMDataToMRPs;
    /**
     * Queue of header rows awaiting removal from the cached list by deleteALLTmp.
     */
    private List<EPP_GenBOMDataToMRP> epp_genBOMDataToMRP_tmp;
    /**
     * OID-to-row index for the header table, created fresh on each full load.
     */
    private Map<Long, EPP_GenBOMDataToMRP> epp_genBOMDataToMRPMap;
    /**
     * Set after the full header list has loaded; later init calls then return at once without
     * reloading.
     */
    private boolean epp_genBOMDataToMRP_init;
    /**
     * Cached detail rows. This list holds either the full table after
     * initEPP_GenBOMDataToMRP_Dtls, or only the rows fetched one by one or created before that
     * load.
     */
    private List<EPP_GenBOMDataToMRP_Dtl> epp_genBOMDataToMRP_Dtls;
    /**
     * Detail rows already deleted from the document but still present in the cached list until
     * deleteALLTmp purges them.
     */
    private List<EPP_GenBOMDataToMRP_Dtl> epp_genBOMDataToMRP_Dtl_tmp;
    /**
     * OID-to-row index for details. It can also hold a null value for a key that was looked up but
     * not found once the full list is loaded.
     */
    private Map<Long, EPP_GenBOMDataToMRP_Dtl> epp_genBOMDataToMRP_DtlMap;
    /**
     * True only after a full load of the detail table. Single lookups and new rows never set it.
     */
    private boolean epp_genBOMDataToMRP_Dtl_init;
    
    /**
     * Loads all header rows once, passing a freshly created map to getTableEntities along with
     * this entity and the table key.
     */
    public void initEPP_GenBOMDataToMRPs() throws Throwable {
        if (epp_genBOMDataToMRP_init) {
            return;
        }
        epp_genBOMDataToMRPMap = new HashMap<>();
        epp_genBOMDataToMRPs = EPP_GenBOMDataToMRP.getTableEntities(this.document.getContext(), this, EPP_GenBOMDataToMRP.EPP_GenBOMDataToMRP, EPP_GenBOMDataToMRP.class, epp_genBOMDataToMRPMap);
        epp_genBOMDataToMRP_init = true;
    }
    
    /**
     * Loads all detail rows once and replaces any partial list and map built earlier by single
     * lookups or new rows.
     */
    public void initEPP_GenBOMDataToMRP_Dtls() throws Throwable {
        if (epp_genBOMDataToMRP_Dtl_init) {
            return;
        }
        epp_genBOMDataToMRP_DtlMap = new HashMap<>();
        epp_genBOMDataToMRP_Dtls = EPP_GenBOMDataToMRP_Dtl.getTableEntities(this.document.getContext(), this, EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl, EPP_GenBOMDataToMRP_Dtl.class, epp_genBOMDataToMRP_DtlMap);
        epp_genBOMDataToMRP_Dtl_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context, with the same form check as
     * parseDocument.
     */
    public static PP_GenBOMDataToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_GenBOMDataToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the meta form's source key is PP_GenBOMDataToMRP, then
     * attaches the document without copying it.
     */
    public static PP_GenBOMDataToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_GenBOMDataToMRP)) {
            throw new RuntimeException("数据对象不是PP_GenBOMDataToMRP(PP_GenBOMDataToMRP)的数据对象,无法生成PP_GenBOMDataToMRP(PP_GenBOMDataToMRP)实体.");
        }
        PP_GenBOMDataToMRP result = new PP_GenBOMDataToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * Deferred half of a delete. Each table is handled on its own: rows queued in its tmp list are
     * removed from its cached list, and the queue is dropped. The step is skipped when the list
     * was never created or the queue is empty. Every public accessor calls this first, so callers
     * never see deleted rows.
     */
    private void deleteALLTmp() {
        if (epp_genBOMDataToMRPs != null && epp_genBOMDataToMRP_tmp != null && epp_genBOMDataToMRP_tmp.size() > 0) {
            epp_genBOMDataToMRPs.removeAll(epp_genBOMDataToMRP_tmp);
            epp_genBOMDataToMRP_tmp.clear();
            epp_genBOMDataToMRP_tmp = null;
        }
        if (epp_genBOMDataToMRP_Dtls != null && epp_genBOMDataToMRP_Dtl_tmp != null && epp_genBOMDataToMRP_Dtl_tmp.size() > 0) {
            epp_genBOMDataToMRP_Dtls.removeAll(epp_genBOMDataToMRP_Dtl_tmp);
            epp_genBOMDataToMRP_Dtl_tmp.clear();
            epp_genBOMDataToMRP_Dtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so changes the caller makes to the returned list do not alter the cache.
     */
    public List<EPP_GenBOMDataToMRP> epp_genBOMDataToMRPs() throws Throwable {
        deleteALLTmp();
        initEPP_GenBOMDataToMRPs();
        return new ArrayList<EPP_GenBOMDataToMRP>(epp_genBOMDataToMRPs);
    }
    
    public List<EPP_GenBOMDataToMRP_Dtl> epp_genBOMDataToMRP_Dtls() throws Throwable {
        deleteALLTmp();
        initEPP_GenBOMDataToMRP_Dtls();
        return new ArrayList<EPP_GenBOMDataToMRP_Dtl>(epp_genBOMDataToMRP_Dtls);
    }
    
    /**
     * Finds one detail row by OID. A key of 0 or below returns null without any fetch. The key
     * must not be null, because the comparison unboxes it.
     */
    public EPP_GenBOMDataToMRP_Dtl epp_genBOMDataToMRP_Dtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key missing from the map is fetched singly and stored even if the
        // result is null. For example, fetching key 42 with no row caches 42→null, and the next
        // call returns null straight from the map.
        if (epp_genBOMDataToMRP_Dtl_init) {
            if (epp_genBOMDataToMRP_DtlMap.containsKey(primaryValue)) {
                return epp_genBOMDataToMRP_DtlMap.get(primaryValue);
            } else {
                EPP_GenBOMDataToMRP_Dtl dtl = EPP_GenBOMDataToMRP_Dtl.getTableEntitie(this.document.getContext(), this, EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl, primaryValue);
                epp_genBOMDataToMRP_DtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any full load, the first single lookup creates an empty list and map. Each later
        // lookup checks the map before fetching.
        if (epp_genBOMDataToMRP_Dtls == null) {
            epp_genBOMDataToMRP_Dtls = new ArrayList<>();
            epp_genBOMDataToMRP_DtlMap = new HashMap<>();
        } else {
            if (epp_genBOMDataToMRP_DtlMap.containsKey(primaryValue)) {
                return epp_genBOMDataToMRP_DtlMap.get(primaryValue);
            }
        }
        
        EPP_GenBOMDataToMRP_Dtl dtl = EPP_GenBOMDataToMRP_Dtl.getTableEntitie(this.document.getContext(), this, EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl, primaryValue);
        // On this path a missing row is neither added to the list nor cached, so the next lookup
        // of the same key fetches again.
        if (dtl == null) {
            return null;
        }

        epp_genBOMDataToMRP_Dtls.add(dtl);
        epp_genBOMDataToMRP_DtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the entity field key to its column name through key2ColumnNames, then filters a fresh
     * copy of all details, which also loads the full table.
     */
    public List<EPP_GenBOMDataToMRP_Dtl> epp_genBOMDataToMRP_Dtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_GenBOMDataToMRP_Dtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_genBOMDataToMRP_Dtls(), columnName, filterValue);
    }
    
    /**
     * Purges pending deletes first, then appends a detail row to the document, passing
     * runValueChanged to the append call. It then reads the new row's OID from the same row index
     * and wraps that row.
     */
    public EPP_GenBOMDataToMRP_Dtl newEPP_GenBOMDataToMRP_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_GenBOMDataToMRP_Dtl dtl = new EPP_GenBOMDataToMRP_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl);
        // Without a prior full load, the list and map are replaced here, so rows cached by earlier
        // single lookups are dropped from the cache. The init flag stays false.
        if (!epp_genBOMDataToMRP_Dtl_init) {
            epp_genBOMDataToMRP_Dtls = new ArrayList<>();
            epp_genBOMDataToMRP_DtlMap = new HashMap<>();
        }
        epp_genBOMDataToMRP_Dtls.add(dtl);
        epp_genBOMDataToMRP_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Two-phase delete. The row is removed from the map and from the document at once, but leaves
     * the cached list only when deleteALLTmp next runs.
     */
    public void deleteEPP_GenBOMDataToMRP_Dtl(EPP_GenBOMDataToMRP_Dtl dtl) throws Throwable {
        if (epp_genBOMDataToMRP_Dtl_tmp == null) {
            epp_genBOMDataToMRP_Dtl_tmp = new ArrayList<>();
        }
        epp_genBOMDataToMRP_Dtl_tmp.add(dtl);

        if (epp_genBOMDataToMRP_Dtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_GenBOMDataToMRP_Dtl>)epp_genBOMDataToMRP_Dtls).initAll();
        }
        if (epp_genBOMDataToMRP_DtlMap != null) {
            epp_genBOMDataToMRP_DtlMap.remove(dtl.oid);
        }
        // The document row is removed by OID, so the entity must carry the OID it was created
        // with.
        document.deleteDetail(EPP_GenBOMDataToMRP_Dtl.EPP_GenBOMDataToMRP_Dtl, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the public list accessors, this returns the live cached list without purging
        // queued deletions or making a copy.
        if (tableEntityClass == EPP_GenBOMDataToMRP.class) {
            initEPP_GenBOMDataToMRPs();
            return (List<T>)epp_genBOMDataToMRPs;
        }
        if (tableEntityClass == EPP_GenBOMDataToMRP_Dtl.class) {
            initEPP_GenBOMDataToMRP_Dtls();
            return (List<T>)epp_genBOMDataToMRP_Dtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Header rows cannot be created through this entity; only detail rows can.
        if (tableEntityClass == EPP_GenBOMDataToMRP.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_GenBOMDataToMRP_Dtl.class) {
            return (T)this.newEPP_GenBOMDataToMRP_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Header rows cannot be deleted here; detail rows go through the two-phase delete.
        if (tableEntity instanceof EPP_GenBOMDataToMRP) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_GenBOMDataToMRP_Dtl) {
            this.deleteEPP_GenBOMDataToMRP_Dtl((EPP_GenBOMDataToMRP_Dtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both table entity classes, the header table first and then the detail table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_GenBOMDataToMRP.class);
        result.add((Class<T>)EPP_GenBOMDataToMRP_Dtl.class);
        return result;
    }
    
}
