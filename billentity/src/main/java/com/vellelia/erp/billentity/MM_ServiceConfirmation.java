/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * MM_ServiceConfirmation(MM_ServiceConfirmation)<br>
 * 
 * @author 示例团队
 */
public class MM_ServiceConfirmation extends AbstractBillEntity {
    /**
     * Protected so instances are made through parseDocument, which binds the document before any
     * field or table is read.
     */
    protected MM_ServiceConfirmation() {}

    /**
     * Form key checked in parseDocument; the constants after it are header field keys passed by
     * name to value_Long and setValue.
     */
    public static final String MM_ServiceConfirmation = "MM_ServiceConfirmation";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String HeadTCodeID = "HeadTCodeID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    /**
     * Each of the six detail tables below keeps four fields: the cached row list, a queue of
     * deleted rows still to be taken out of that list, a map from primary key to row, and a flag
     * set only after the full table was loaded.
     */
    private List<EMM_EntrySheetDtl> emm_entrySheetDtls;
    private List<EMM_EntrySheetDtl> emm_entrySheetDtl_tmp;
    private Map<Long, EMM_EntrySheetDtl> emm_entrySheetDtlMap;
    private boolean emm_entrySheetDtl_init;
    private List<EMM_EntrySheetsDtl> emm_entrySheetsDtls;
    private List<EMM_EntrySheetsDtl> emm_entrySheetsDtl_tmp;
    private Map<Long, EMM_EntrySheetsDtl> emm_entrySheetsDtlMap;
    private boolean emm_entrySheetsDtl_init;
    private List<EMM_ServiceAccountAssignDtl> emm_serviceAccountAssignDtls;
    private List<EMM_ServiceAccountAssignDtl> emm_serviceAccountAssignDtl_tmp;
    private Map<Long, EMM_ServiceAccountAssignDtl> emm_serviceAccountAssignDtlMap;
    private boolean emm_serviceAccountAssignDtl_init;
    private List<EMM_ServiceAssignDtl> emm_serviceAssignDtls;
    private List<EMM_ServiceAssignDtl> emm_serviceAssignDtl_tmp;
    private Map<Long, EMM_ServiceAssignDtl> emm_serviceAssignDtlMap;
    private boolean emm_serviceAssignDtl_init;
    private List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtls;
    private List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtl_tmp;
    private Map<Long, EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtlMap;
    private boolean emm_serviceConfirmationDtl_init;
    private List<EMM_ServiceConfirmationDtls> emm_serviceConfirmationDtlss;
    private List<EMM_ServiceConfirmationDtls> emm_serviceConfirmationDtls_tmp;
    private Map<Long, EMM_ServiceConfirmationDtls> emm_serviceConfirmationDtlsMap;
    private boolean emm_serviceConfirmationDtls_init;
    /**
     * The single head row, null until initEMM_ServiceConfirmationHead finds one.
     */
    private EMM_ServiceConfirmationHead emm_serviceConfirmationHead;
    
    /**
     * Loads the whole table once; the flag makes later calls no-ops, while lists built earlier by
     * a single-row lookup or by a newEMM_ method are replaced because the flag was still false;
     * the next five init methods follow the same steps for their own tables.
     */
    public void initEMM_EntrySheetDtls() throws Throwable {
        if (emm_entrySheetDtl_init) {
            return;
        }
        emm_entrySheetDtlMap = new HashMap<>();
        // The fresh map is handed to getTableEntities to be filled alongside the list it returns.
        emm_entrySheetDtls = EMM_EntrySheetDtl.getTableEntities(this.document.getContext(), this, EMM_EntrySheetDtl.EMM_EntrySheetDtl, EMM_EntrySheetDtl.class, emm_entrySheetDtlMap);
        emm_entrySheetDtl_init = true;
    }
    
    public void initEMM_EntrySheetsDtls() throws Throwable {
        if (emm_entrySheetsDtl_init) {
            return;
        }
        emm_entrySheetsDtlMap = new HashMap<>();
        emm_entrySheetsDtls = EMM_EntrySheetsDtl.getTableEntities(this.document.getContext(), this, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl, EMM_EntrySheetsDtl.class, emm_entrySheetsDtlMap);
        emm_entrySheetsDtl_init = true;
    }
    
    public void initEMM_ServiceAccountAssignDtls() throws Throwable {
        if (emm_serviceAccountAssignDtl_init) {
            return;
        }
        emm_serviceAccountAssignDtlMap = new HashMap<>();
        emm_serviceAccountAssignDtls = EMM_ServiceAccountAssignDtl.getTableEntities(this.document.getContext(), this, EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl, EMM_ServiceAccountAssignDtl.class, emm_serviceAccountAssignDtlMap);
        emm_serviceAccountAssignDtl_init = true;
    }
    
    public void initEMM_ServiceAssignDtls() throws Throwable {
        if (emm_serviceAssignDtl_init) {
            return;
        }
        emm_serviceAssignDtlMap = new HashMap<>();
        emm_serviceAssignDtls = EMM_ServiceAssignDtl.getTableEntities(this.document.getContext(), this, EMM_ServiceAssignDtl.EMM_ServiceAssignDtl, EMM_ServiceAssignDtl.class, emm_serviceAssignDtlMap);
        emm_serviceAssignDtl_init = true;
    }
    
    public void initEMM_ServiceConfirmationDtls() throws Throwable {
        if (emm_serviceConfirmationDtl_init) {
            return;
        }
        emm_serviceConfirmationDtlMap = new HashMap<>();
        emm_serviceConfirmationDtls = EMM_ServiceConfirmationDtl.getTableEntities(this.document.getContext(), this, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl, EMM_ServiceConfirmationDtl.class, emm_serviceConfirmationDtlMap);
        emm_serviceConfirmationDtl_init = true;
    }
    
    public void initEMM_ServiceConfirmationDtlss() throws Throwable {
        if (emm_serviceConfirmationDtls_init) {
            return;
        }
        emm_serviceConfirmationDtlsMap = new HashMap<>();
        emm_serviceConfirmationDtlss = EMM_ServiceConfirmationDtls.getTableEntities(this.document.getContext(), this, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls, EMM_ServiceConfirmationDtls.class, emm_serviceConfirmationDtlsMap);
        emm_serviceConfirmationDtls_init = true;
    }
    
    /**
     * Checks the field for null rather than a flag, so when the head table has no first row the
     * field stays null and each later call reads the table again.
     */
    private void initEMM_ServiceConfirmationHead() throws Throwable {
        if (emm_serviceConfirmationHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_ServiceConfirmationHead.EMM_ServiceConfirmationHead);
        if (rst.first()) {
            // The head wraps the first row of the head DataTable at row index 0, keyed by that
            // row's OID_SYS_KEY value.
            emm_serviceConfirmationHead = new EMM_ServiceConfirmationHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_ServiceConfirmationHead.EMM_ServiceConfirmationHead);
        }
    }
    
    public static MM_ServiceConfirmation parseEntity(RichDocumentContext _context) throws Throwable {
        MM_ServiceConfirmation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_ServiceConfirmation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects documents whose form source key is not MM_ServiceConfirmation, so detail and
        // head reads never run on another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ServiceConfirmation)) {
            throw new RuntimeException("数据对象不是MM_ServiceConfirmation(MM_ServiceConfirmation)的数据对象,无法生成MM_ServiceConfirmation(MM_ServiceConfirmation)实体.");
        }
        MM_ServiceConfirmation result = new MM_ServiceConfirmation();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies deletions lazily: each list accessor, keyed lookup and newEMM_ method calls this
     * first, so rows queued by the delete methods leave the cached lists before the lists are read
     * or grown. A table whose list is still null keeps its queue until the list exists.
     */
    private void deleteALLTmp() {
        if (emm_entrySheetDtls != null && emm_entrySheetDtl_tmp != null && emm_entrySheetDtl_tmp.size() > 0) {
            emm_entrySheetDtls.removeAll(emm_entrySheetDtl_tmp);
            emm_entrySheetDtl_tmp.clear();
            // Dropping the queue lets the next delete start a new one.
            emm_entrySheetDtl_tmp = null;
        }
        if (emm_entrySheetsDtls != null && emm_entrySheetsDtl_tmp != null && emm_entrySheetsDtl_tmp.size() > 0) {
            emm_entrySheetsDtls.removeAll(emm_entrySheetsDtl_tmp);
            emm_entrySheetsDtl_tmp.clear();
            emm_entrySheetsDtl_tmp = null;
        }
        if (emm_serviceAccountAssignDtls != null && emm_serviceAccountAssignDtl_tmp != null && emm_serviceAccountAssignDtl_tmp.size() > 0) {
            emm_serviceAccountAssignDtls.removeAll(emm_serviceAccountAssignDtl_tmp);
            emm_serviceAccountAssignDtl_tmp.clear();
            emm_serviceAccountAssignDtl_tmp = null;
        }
        if (emm_serviceAssignDtls != null && emm_serviceAssignDtl_tmp != null && emm_serviceAssignDtl_tmp.size() > 0) {
            emm_serviceAssignDtls.removeAll(emm_serviceAssignDtl_tmp);
            emm_serviceAssignDtl_tmp.clear();
            emm_serviceAssignDtl_tmp = null;
        }
        if (emm_serviceConfirmationDtls != null && emm_serviceConfirmationDtl_tmp != null && emm_serviceConfirmationDtl_tmp.size() > 0) {
            emm_serviceConfirmationDtls.removeAll(emm_serviceConfirmationDtl_tmp);
            emm_serviceConfirmationDtl_tmp.clear();
            emm_serviceConfirmationDtl_tmp = null;
        }
        if (emm_serviceConfirmationDtlss != null && emm_serviceConfirmationDtls_tmp != null && emm_serviceConfirmationDtls_tmp.size() > 0) {
            emm_serviceConfirmationDtlss.removeAll(emm_serviceConfirmationDtls_tmp);
            emm_serviceConfirmationDtls_tmp.clear();
            emm_serviceConfirmationDtls_tmp = null;
        }
    }
    
    public List<EMM_EntrySheetDtl> emm_entrySheetDtls() throws Throwable {
        deleteALLTmp();
        initEMM_EntrySheetDtls();
        // Returns a copy, so callers can change the result without touching the cache.
        return new ArrayList<EMM_EntrySheetDtl>(emm_entrySheetDtls);
    }
    
    /**
     * Deletion order: queue the row for later removal from the list, call initAll when the list is
     * an EntityArrayList before removeAll later runs on it, drop the row's key from the map, then
     * delete the row from the document. Deleting oid 7, for example, takes 7 out of the map at
     * once, but the cached list still holds it until the next accessor call runs deleteALLTmp.
     */
    public void deleteEMM_EntrySheetDtl(EMM_EntrySheetDtl dtl) throws Throwable {
        // The queue is created on first use and set to null again once drained.
        if (emm_entrySheetDtl_tmp == null) {
            emm_entrySheetDtl_tmp = new ArrayList<>();
        }
        emm_entrySheetDtl_tmp.add(dtl);

        if (emm_entrySheetDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_EntrySheetDtl>)emm_entrySheetDtls).initAll();
        }
        if (emm_entrySheetDtlMap != null) {
            emm_entrySheetDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_EntrySheetDtl.EMM_EntrySheetDtl, dtl.oid);
    }
    
    public List<EMM_EntrySheetsDtl> emm_entrySheetsDtls() throws Throwable {
        deleteALLTmp();
        initEMM_EntrySheetsDtls();
        return new ArrayList<EMM_EntrySheetsDtl>(emm_entrySheetsDtls);
    }
    
    /**
     * Single-row lookup: keys of zero or below give null, and a null key fails on unboxing in this
     * comparison.
     */
    public EMM_EntrySheetsDtl emm_entrySheetsDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load a map miss fetches the row and stores it in the map only; a null fetch
        // result is stored too, so repeat calls return null without another fetch.
        if (emm_entrySheetsDtl_init) {
            if (emm_entrySheetsDtlMap.containsKey(primaryValue)) {
                return emm_entrySheetsDtlMap.get(primaryValue);
            } else {
                EMM_EntrySheetsDtl dtl = EMM_EntrySheetsDtl.getTableEntitie(this.document.getContext(), this, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl, primaryValue);
                emm_entrySheetsDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first lookup starts a partial cache; a lookup of key 12, for
        // example, creates an empty list and map, fetches row 12 and adds it to both, and a second
        // lookup of 12 returns it from the map.
        if (emm_entrySheetsDtls == null) {
            emm_entrySheetsDtls = new ArrayList<>();
            emm_entrySheetsDtlMap = new HashMap<>();
        } else {
            if (emm_entrySheetsDtlMap.containsKey(primaryValue)) {
                return emm_entrySheetsDtlMap.get(primaryValue);
            }
        }
        
        EMM_EntrySheetsDtl dtl = EMM_EntrySheetsDtl.getTableEntitie(this.document.getContext(), this, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl, primaryValue);
        // A missing row is left out of the cache on this path, so it is fetched again next time.
        if (dtl == null) {
            return null;
        }

        emm_entrySheetsDtls.add(dtl);
        emm_entrySheetsDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a document row, passing runValueChanged on to appendDetail, then wraps the row at
     * the returned index.
     */
    public EMM_EntrySheetsDtl newEMM_EntrySheetsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_EntrySheetsDtl.EMM_EntrySheetsDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_EntrySheetsDtl.EMM_EntrySheetsDtl);
        // The new row's key is read back from the table at rowIndex rather than made here.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_EntrySheetsDtl dtl = new EMM_EntrySheetsDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl);
        // If the table was never fully loaded, the list and map are reset to hold only the new
        // row, discarding any partial cache from earlier lookups; the flag stays false, so a later
        // init replaces them with a full load.
        if (!emm_entrySheetsDtl_init) {
            emm_entrySheetsDtls = new ArrayList<>();
            emm_entrySheetsDtlMap = new HashMap<>();
        }
        emm_entrySheetsDtls.add(dtl);
        // Keyed by the new row's oid so emm_entrySheetsDtl(oid) finds it without a fetch.
        emm_entrySheetsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred-removal order as deleteEMM_EntrySheetDtl; when the list or map is still null,
     * the row is still queued and deleted from the document.
     */
    public void deleteEMM_EntrySheetsDtl(EMM_EntrySheetsDtl dtl) throws Throwable {
        if (emm_entrySheetsDtl_tmp == null) {
            emm_entrySheetsDtl_tmp = new ArrayList<>();
        }
        emm_entrySheetsDtl_tmp.add(dtl);

        if (emm_entrySheetsDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_EntrySheetsDtl>)emm_entrySheetsDtls).initAll();
        }
        if (emm_entrySheetsDtlMap != null) {
            emm_entrySheetsDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_EntrySheetsDtl.EMM_EntrySheetsDtl, dtl.oid);
    }
    
    public List<EMM_ServiceAccountAssignDtl> emm_serviceAccountAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceAccountAssignDtls();
        return new ArrayList<EMM_ServiceAccountAssignDtl>(emm_serviceAccountAssignDtls);
    }
    
    public List<EMM_ServiceAccountAssignDtl> emm_serviceAccountAssignDtls(String filterKey, Object filterValue) throws Throwable {
        // Maps the field key to its column through key2ColumnNames and filters a fresh copy of the
        // full table; an unknown key passes a null column to EntityUtil.filter.
        String columnName = EMM_ServiceAccountAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_serviceAccountAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Builds the row with the same append-and-wrap steps as newEMM_EntrySheetsDtl, including the
     * reset of an unloaded cache.
     */
    public EMM_ServiceAccountAssignDtl newEMM_ServiceAccountAssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ServiceAccountAssignDtl dtl = new EMM_ServiceAccountAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl);
        if (!emm_serviceAccountAssignDtl_init) {
            emm_serviceAccountAssignDtls = new ArrayList<>();
            emm_serviceAccountAssignDtlMap = new HashMap<>();
        }
        // After a full load the new row is added to the loaded list, so the list then holds the
        // loaded rows plus this one.
        emm_serviceAccountAssignDtls.add(dtl);
        emm_serviceAccountAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deferred removal as in the other delete methods: the cached list changes only on the next
     * deleteALLTmp.
     */
    public void deleteEMM_ServiceAccountAssignDtl(EMM_ServiceAccountAssignDtl dtl) throws Throwable {
        if (emm_serviceAccountAssignDtl_tmp == null) {
            emm_serviceAccountAssignDtl_tmp = new ArrayList<>();
        }
        emm_serviceAccountAssignDtl_tmp.add(dtl);

        if (emm_serviceAccountAssignDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ServiceAccountAssignDtl>)emm_serviceAccountAssignDtls).initAll();
        }
        if (emm_serviceAccountAssignDtlMap != null) {
            emm_serviceAccountAssignDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl, dtl.oid);
    }
    
    public List<EMM_ServiceAssignDtl> emm_serviceAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceAssignDtls();
        return new ArrayList<EMM_ServiceAssignDtl>(emm_serviceAssignDtls);
    }
    
    public List<EMM_ServiceAssignDtl> emm_serviceAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ServiceAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_serviceAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Same append-and-wrap steps; this table has no delete method here, and deleteTableEntity
     * refuses its rows.
     */
    public EMM_ServiceAssignDtl newEMM_ServiceAssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ServiceAssignDtl.EMM_ServiceAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ServiceAssignDtl.EMM_ServiceAssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ServiceAssignDtl dtl = new EMM_ServiceAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ServiceAssignDtl.EMM_ServiceAssignDtl);
        if (!emm_serviceAssignDtl_init) {
            emm_serviceAssignDtls = new ArrayList<>();
            emm_serviceAssignDtlMap = new HashMap<>();
        }
        emm_serviceAssignDtls.add(dtl);
        emm_serviceAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceConfirmationDtls();
        return new ArrayList<EMM_ServiceConfirmationDtl>(emm_serviceConfirmationDtls);
    }
    
    /**
     * Keyed lookup following the same partial-cache rules as emm_entrySheetsDtl.
     */
    public EMM_ServiceConfirmationDtl emm_serviceConfirmationDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_serviceConfirmationDtl_init) {
            if (emm_serviceConfirmationDtlMap.containsKey(primaryValue)) {
                return emm_serviceConfirmationDtlMap.get(primaryValue);
            } else {
                EMM_ServiceConfirmationDtl dtl = EMM_ServiceConfirmationDtl.getTableEntitie(this.document.getContext(), this, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl, primaryValue);
                emm_serviceConfirmationDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_serviceConfirmationDtls == null) {
            emm_serviceConfirmationDtls = new ArrayList<>();
            emm_serviceConfirmationDtlMap = new HashMap<>();
        } else {
            if (emm_serviceConfirmationDtlMap.containsKey(primaryValue)) {
                return emm_serviceConfirmationDtlMap.get(primaryValue);
            }
        }
        
        EMM_ServiceConfirmationDtl dtl = EMM_ServiceConfirmationDtl.getTableEntitie(this.document.getContext(), this, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_serviceConfirmationDtls.add(dtl);
        emm_serviceConfirmationDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_ServiceConfirmationDtl> emm_serviceConfirmationDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ServiceConfirmationDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_serviceConfirmationDtls(), columnName, filterValue);
    }
    
    /**
     * New row for the EMM_ServiceConfirmationDtl table, cached by its key read back from the
     * document.
     */
    public EMM_ServiceConfirmationDtl newEMM_ServiceConfirmationDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ServiceConfirmationDtl dtl = new EMM_ServiceConfirmationDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ServiceConfirmationDtl.EMM_ServiceConfirmationDtl);
        if (!emm_serviceConfirmationDtl_init) {
            emm_serviceConfirmationDtls = new ArrayList<>();
            emm_serviceConfirmationDtlMap = new HashMap<>();
        }
        emm_serviceConfirmationDtls.add(dtl);
        emm_serviceConfirmationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EMM_ServiceConfirmationDtls> emm_serviceConfirmationDtlss() throws Throwable {
        deleteALLTmp();
        initEMM_ServiceConfirmationDtlss();
        return new ArrayList<EMM_ServiceConfirmationDtls>(emm_serviceConfirmationDtlss);
    }
    
    /**
     * Keyed lookup on the EMM_ServiceConfirmationDtls table, which is kept apart from the
     * EMM_ServiceConfirmationDtl lookup above despite the close names; same caching rules.
     */
    public EMM_ServiceConfirmationDtls emm_serviceConfirmationDtls(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_serviceConfirmationDtls_init) {
            if (emm_serviceConfirmationDtlsMap.containsKey(primaryValue)) {
                return emm_serviceConfirmationDtlsMap.get(primaryValue);
            } else {
                EMM_ServiceConfirmationDtls dtl = EMM_ServiceConfirmationDtls.getTableEntitie(this.document.getContext(), this, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls, primaryValue);
                emm_serviceConfirmationDtlsMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_serviceConfirmationDtlss == null) {
            emm_serviceConfirmationDtlss = new ArrayList<>();
            emm_serviceConfirmationDtlsMap = new HashMap<>();
        } else {
            if (emm_serviceConfirmationDtlsMap.containsKey(primaryValue)) {
                return emm_serviceConfirmationDtlsMap.get(primaryValue);
            }
        }
        
        EMM_ServiceConfirmationDtls dtl = EMM_ServiceConfirmationDtls.getTableEntitie(this.document.getContext(), this, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_serviceConfirmationDtlss.add(dtl);
        emm_serviceConfirmationDtlsMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_ServiceConfirmationDtls> emm_serviceConfirmationDtlss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ServiceConfirmationDtls.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_serviceConfirmationDtlss(), columnName, filterValue);
    }
    
    /**
     * New row for the EMM_ServiceConfirmationDtls table, built and cached the same way.
     */
    public EMM_ServiceConfirmationDtls newEMM_ServiceConfirmationDtls() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls, runValueChanged);
        DataTable rst = document.get_impl(EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ServiceConfirmationDtls dtl = new EMM_ServiceConfirmationDtls(this.document.getContext(), this, rst, oid, rowIndex, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls);
        if (!emm_serviceConfirmationDtls_init) {
            emm_serviceConfirmationDtlss = new ArrayList<>();
            emm_serviceConfirmationDtlsMap = new HashMap<>();
        }
        emm_serviceConfirmationDtlss.add(dtl);
        emm_serviceConfirmationDtlsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Does not run deleteALLTmp, since the head has no deletion queue; returns null when the head
     * table has no row.
     */
    public EMM_ServiceConfirmationHead emm_serviceConfirmationHead() throws Throwable {
        initEMM_ServiceConfirmationHead();
        return emm_serviceConfirmationHead;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Header setters write by key and return this, so calls can be chained.
     */
    public MM_ServiceConfirmation setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public MM_ServiceConfirmation setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public MM_ServiceConfirmation setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getHeadTCodeID() throws Throwable {
        return value_Long(HeadTCodeID);
    }
    
    public MM_ServiceConfirmation setHeadTCodeID(Long value) throws Throwable {
        setValue(HeadTCodeID, value);
        return this;
    }
    
    public MM_ServiceConfirmation setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public MM_ServiceConfirmation setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * Returns the live cached lists, not copies, after loading the requested table; any class not
     * listed gets a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_EntrySheetDtl.class) {
            initEMM_EntrySheetDtls();
            return (List<T>)emm_entrySheetDtls;
        }
        if (tableEntityClass == EMM_EntrySheetsDtl.class) {
            initEMM_EntrySheetsDtls();
            return (List<T>)emm_entrySheetsDtls;
        }
        if (tableEntityClass == EMM_ServiceAccountAssignDtl.class) {
            initEMM_ServiceAccountAssignDtls();
            return (List<T>)emm_serviceAccountAssignDtls;
        }
        if (tableEntityClass == EMM_ServiceAssignDtl.class) {
            initEMM_ServiceAssignDtls();
            return (List<T>)emm_serviceAssignDtls;
        }
        if (tableEntityClass == EMM_ServiceConfirmationDtl.class) {
            initEMM_ServiceConfirmationDtls();
            return (List<T>)emm_serviceConfirmationDtls;
        }
        if (tableEntityClass == EMM_ServiceConfirmationDtls.class) {
            initEMM_ServiceConfirmationDtlss();
            return (List<T>)emm_serviceConfirmationDtlss;
        }
        // The head comes back as a one-element list, whose element is null when the head table has
        // no row.
        if (tableEntityClass == EMM_ServiceConfirmationHead.class) {
            initEMM_ServiceConfirmationHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_serviceConfirmationHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Matches on exact class; EMM_EntrySheetDtl rows can be deleted but not created here, and the
     * head can be neither created nor deleted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_EntrySheetDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_EntrySheetsDtl.class) {
            return (T)this.newEMM_EntrySheetsDtl();
        }
        if (tableEntityClass == EMM_ServiceAccountAssignDtl.class) {
            return (T)this.newEMM_ServiceAccountAssignDtl();
        }
        if (tableEntityClass == EMM_ServiceAssignDtl.class) {
            return (T)this.newEMM_ServiceAssignDtl();
        }
        if (tableEntityClass == EMM_ServiceConfirmationDtl.class) {
            return (T)this.newEMM_ServiceConfirmationDtl();
        }
        if (tableEntityClass == EMM_ServiceConfirmationDtls.class) {
            return (T)this.newEMM_ServiceConfirmationDtls();
        }
        if (tableEntityClass == EMM_ServiceConfirmationHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches with instanceof and hands only the entry-sheet and account-assignment rows to their
     * delete methods; the other three detail tables and the head throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_EntrySheetDtl) {
            this.deleteEMM_EntrySheetDtl((EMM_EntrySheetDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_EntrySheetsDtl) {
            this.deleteEMM_EntrySheetsDtl((EMM_EntrySheetsDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_ServiceAccountAssignDtl) {
            this.deleteEMM_ServiceAccountAssignDtl((EMM_ServiceAccountAssignDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_ServiceAssignDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ServiceConfirmationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ServiceConfirmationDtls) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ServiceConfirmationHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all seven table classes, the head included, in the same order as the checks in
     * tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EMM_EntrySheetDtl.class);
        result.add((Class<T>)EMM_EntrySheetsDtl.class);
        result.add((Class<T>)EMM_ServiceAccountAssignDtl.class);
        result.add((Class<T>)EMM_ServiceAssignDtl.class);
        result.add((Class<T>)EMM_ServiceConfirmationDtl.class);
        result.add((Class<T>)EMM_ServiceConfirmationDtls.class);
        result.add((Class<T>)EMM_ServiceConfirmationHead.class);
        return result;
    }
    
    /**
     * Shorthand for loading by primary key through a fresh MM_ServiceConfirmation_Loader with no
     * other conditions.
     */
    public static MM_ServiceConfirmation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_ServiceConfirmation_Loader(context).load(primaryValue);
    }
    
}
