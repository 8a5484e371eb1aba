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
 * PP_GenPlanIndeReqDataToMRP(PP_GenPlanIndeReqDataToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_GenPlanIndeReqDataToMRP extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, which set
     * the document.
     */
    protected PP_GenPlanIndeReqDataToMRP() {}

    public static final String PP_GenPlanIndeReqDataToMRP = "PP_GenPlanIndeReqDataToMRP";
    /**
     * Cached detail rows. The list holds either the full table after
     * initEPP_GenPlanIndeReqDataDtls, or only rows created before that load.
     */
    private List<EPP_GenPlanIndeReqDataDtl> epp_genPlanIndeReqDataDtls;
    /**
     * Detail rows already deleted from the document, kept until deleteALLTmp removes them from the
     * cached list.
     */
    private List<EPP_GenPlanIndeReqDataDtl> epp_genPlanIndeReqDataDtl_tmp;
    /**
     * OID-to-detail index, kept alongside the list by the init, create and delete paths.
     */
    private Map<Long, EPP_GenPlanIndeReqDataDtl> epp_genPlanIndeReqDataDtlMap;
    /**
     * True only after a full detail load. Creating a row does not set it.
     */
    private boolean epp_genPlanIndeReqDataDtl_init;
    /**
     * Cached rows of EPP_GenPlanIndeReqDataToMRP. This may be a partial list built by single-key
     * lookups before any full load.
     */
    private List<EPP_GenPlanIndeReqDataToMRP> epp_genPlanIndeReqDataToMRPs;
    /**
     * Queue for removing EPP_GenPlanIndeReqDataToMRP rows from the cached list on the next
     * deleteALLTmp.
     */
    private List<EPP_GenPlanIndeReqDataToMRP> epp_genPlanIndeReqDataToMRP_tmp;
    /**
     * OID index for EPP_GenPlanIndeReqDataToMRP rows. After a full load it can also hold null for
     * keys with no row.
     */
    private Map<Long, EPP_GenPlanIndeReqDataToMRP> epp_genPlanIndeReqDataToMRPMap;
    /**
     * Set only by a full load of EPP_GenPlanIndeReqDataToMRP rows.
     */
    private boolean epp_genPlanIndeReqDataToMRP_init;
    
    /**
     * Loads all detail rows once with a fresh map, replacing any list of newly created rows built
     * earlier.
     */
    public void initEPP_GenPlanIndeReqDataDtls() throws Throwable {
        if (epp_genPlanIndeReqDataDtl_init) {
            return;
        }
        epp_genPlanIndeReqDataDtlMap = new HashMap<>();
        epp_genPlanIndeReqDataDtls = EPP_GenPlanIndeReqDataDtl.getTableEntities(this.document.getContext(), this, EPP_GenPlanIndeReqDataDtl.EPP_GenPlanIndeReqDataDtl, EPP_GenPlanIndeReqDataDtl.class, epp_genPlanIndeReqDataDtlMap);
        epp_genPlanIndeReqDataDtl_init = true;
    }
    
    /**
     * Loads all EPP_GenPlanIndeReqDataToMRP rows once, replacing any partial cache from earlier
     * single lookups.
     */
    public void initEPP_GenPlanIndeReqDataToMRPs() throws Throwable {
        if (epp_genPlanIndeReqDataToMRP_init) {
            return;
        }
        epp_genPlanIndeReqDataToMRPMap = new HashMap<>();
        epp_genPlanIndeReqDataToMRPs = EPP_GenPlanIndeReqDataToMRP.getTableEntities(this.document.getContext(), this, EPP_GenPlanIndeReqDataToMRP.EPP_GenPlanIndeReqDataToMRP, EPP_GenPlanIndeReqDataToMRP.class, epp_genPlanIndeReqDataToMRPMap);
        epp_genPlanIndeReqDataToMRP_init = true;
    }
    
    /**
     * Builds the entity from the context's rich document with the same form check as
     * parseDocument.
     */
    public static PP_GenPlanIndeReqDataToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_GenPlanIndeReqDataToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the meta form's source key is PP_GenPlanIndeReqDataToMRP,
     * then attaches the document.
     */
    public static PP_GenPlanIndeReqDataToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_GenPlanIndeReqDataToMRP)) {
            throw new RuntimeException("数据对象不是PP_GenPlanIndeReqDataToMRP(PP_GenPlanIndeReqDataToMRP)的数据对象,无法生成PP_GenPlanIndeReqDataToMRP(PP_GenPlanIndeReqDataToMRP)实体.");
        }
        PP_GenPlanIndeReqDataToMRP result = new PP_GenPlanIndeReqDataToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges each table's queued rows from its cached list and drops that queue. A table is
     * skipped if its list was never created or its queue is empty. Every public accessor calls
     * this first.
     */
    private void deleteALLTmp() {
        if (epp_genPlanIndeReqDataDtls != null && epp_genPlanIndeReqDataDtl_tmp != null && epp_genPlanIndeReqDataDtl_tmp.size() > 0) {
            epp_genPlanIndeReqDataDtls.removeAll(epp_genPlanIndeReqDataDtl_tmp);
            epp_genPlanIndeReqDataDtl_tmp.clear();
            epp_genPlanIndeReqDataDtl_tmp = null;
        }
        if (epp_genPlanIndeReqDataToMRPs != null && epp_genPlanIndeReqDataToMRP_tmp != null && epp_genPlanIndeReqDataToMRP_tmp.size() > 0) {
            epp_genPlanIndeReqDataToMRPs.removeAll(epp_genPlanIndeReqDataToMRP_tmp);
            epp_genPlanIndeReqDataToMRP_tmp.clear();
            epp_genPlanIndeReqDataToMRP_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the detail rows, so callers cannot change the cache through it.
     */
    public List<EPP_GenPlanIndeReqDataDtl> epp_genPlanIndeReqDataDtls() throws Throwable {
        deleteALLTmp();
        initEPP_GenPlanIndeReqDataDtls();
        return new ArrayList<EPP_GenPlanIndeReqDataDtl>(epp_genPlanIndeReqDataDtls);
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames, then filters a copy of all
     * detail rows, loading them if needed.
     */
    public List<EPP_GenPlanIndeReqDataDtl> epp_genPlanIndeReqDataDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_GenPlanIndeReqDataDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_genPlanIndeReqDataDtls(), columnName, filterValue);
    }
    
    /**
     * Purges pending deletes, appends a detail row to the document with runValueChanged, then
     * reads the new row's OID at the returned index to build the wrapper.
     */
    public EPP_GenPlanIndeReqDataDtl newEPP_GenPlanIndeReqDataDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_GenPlanIndeReqDataDtl.EPP_GenPlanIndeReqDataDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_GenPlanIndeReqDataDtl.EPP_GenPlanIndeReqDataDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_GenPlanIndeReqDataDtl dtl = new EPP_GenPlanIndeReqDataDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_GenPlanIndeReqDataDtl.EPP_GenPlanIndeReqDataDtl);
        // Without a prior full load, the list and map are restarted here and will hold only rows
        // created from now on.
        if (!epp_genPlanIndeReqDataDtl_init) {
            epp_genPlanIndeReqDataDtls = new ArrayList<>();
            epp_genPlanIndeReqDataDtlMap = new HashMap<>();
        }
        epp_genPlanIndeReqDataDtls.add(dtl);
        epp_genPlanIndeReqDataDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Two-phase delete. The row leaves the map and the document immediately, and leaves the cached
     * list on the next deleteALLTmp.
     */
    public void deleteEPP_GenPlanIndeReqDataDtl(EPP_GenPlanIndeReqDataDtl dtl) throws Throwable {
        if (epp_genPlanIndeReqDataDtl_tmp == null) {
            epp_genPlanIndeReqDataDtl_tmp = new ArrayList<>();
        }
        epp_genPlanIndeReqDataDtl_tmp.add(dtl);

        if (epp_genPlanIndeReqDataDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_GenPlanIndeReqDataDtl>)epp_genPlanIndeReqDataDtls).initAll();
        }
        if (epp_genPlanIndeReqDataDtlMap != null) {
            epp_genPlanIndeReqDataDtlMap.remove(dtl.oid);
        }
        // The document row is deleted by the entity's OID.
        document.deleteDetail(EPP_GenPlanIndeReqDataDtl.EPP_GenPlanIndeReqDataDtl, dtl.oid);
    }
    
    /**
     * Returns a copy of the EPP_GenPlanIndeReqDataToMRP rows after purging queued deletions and
     * loading if needed.
     */
    public List<EPP_GenPlanIndeReqDataToMRP> epp_genPlanIndeReqDataToMRPs() throws Throwable {
        deleteALLTmp();
        initEPP_GenPlanIndeReqDataToMRPs();
        return new ArrayList<EPP_GenPlanIndeReqDataToMRP>(epp_genPlanIndeReqDataToMRPs);
    }
    
    /**
     * Finds one row by OID. A key of 0 or below yields null, and a null key fails when the
     * comparison unboxes it.
     */
    public EPP_GenPlanIndeReqDataToMRP epp_genPlanIndeReqDataToMRP(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a missing key is fetched singly and stored even when null. For
        // example, key 7 with no row caches 7→null, and later calls return null from the map.
        if (epp_genPlanIndeReqDataToMRP_init) {
            if (epp_genPlanIndeReqDataToMRPMap.containsKey(primaryValue)) {
                return epp_genPlanIndeReqDataToMRPMap.get(primaryValue);
            } else {
                EPP_GenPlanIndeReqDataToMRP dtl = EPP_GenPlanIndeReqDataToMRP.getTableEntitie(this.document.getContext(), this, EPP_GenPlanIndeReqDataToMRP.EPP_GenPlanIndeReqDataToMRP, primaryValue);
                epp_genPlanIndeReqDataToMRPMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates an empty list and map. Later lookups check
        // the map before fetching.
        if (epp_genPlanIndeReqDataToMRPs == null) {
            epp_genPlanIndeReqDataToMRPs = new ArrayList<>();
            epp_genPlanIndeReqDataToMRPMap = new HashMap<>();
        } else {
            if (epp_genPlanIndeReqDataToMRPMap.containsKey(primaryValue)) {
                return epp_genPlanIndeReqDataToMRPMap.get(primaryValue);
            }
        }
        
        EPP_GenPlanIndeReqDataToMRP dtl = EPP_GenPlanIndeReqDataToMRP.getTableEntitie(this.document.getContext(), this, EPP_GenPlanIndeReqDataToMRP.EPP_GenPlanIndeReqDataToMRP, primaryValue);
        // A missing row is not cached on this path, so each later lookup of the same key fetches
        // again.
        if (dtl == null) {
            return null;
        }

        epp_genPlanIndeReqDataToMRPs.add(dtl);
        epp_genPlanIndeReqDataToMRPMap.put(primaryValue, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list without copying or purging queued deletions.
        if (tableEntityClass == EPP_GenPlanIndeReqDataDtl.class) {
            initEPP_GenPlanIndeReqDataDtls();
            return (List<T>)epp_genPlanIndeReqDataDtls;
        }
        if (tableEntityClass == EPP_GenPlanIndeReqDataToMRP.class) {
            initEPP_GenPlanIndeReqDataToMRPs();
            return (List<T>)epp_genPlanIndeReqDataToMRPs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only detail rows can be created generically. The request goes through
        // newEPP_GenPlanIndeReqDataDtl so the caches stay in step.
        if (tableEntityClass == EPP_GenPlanIndeReqDataDtl.class) {
            return (T)this.newEPP_GenPlanIndeReqDataDtl();
        }
        // EPP_GenPlanIndeReqDataToMRP rows cannot be created through this entity.
        if (tableEntityClass == EPP_GenPlanIndeReqDataToMRP.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows go through the two-phase delete, while EPP_GenPlanIndeReqDataToMRP rows and
        // any other type are rejected.
        if (tableEntity instanceof EPP_GenPlanIndeReqDataDtl) {
            this.deleteEPP_GenPlanIndeReqDataDtl((EPP_GenPlanIndeReqDataDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_GenPlanIndeReqDataToMRP) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both table entity classes, the detail table first.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_GenPlanIndeReqDataDtl.class);
        result.add((Class<T>)EPP_GenPlanIndeReqDataToMRP.class);
        return result;
    }
    
}
