/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_PurchaseRequisition(MM_PurchaseRequisition)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseRequisition extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument or parseEntity, which bind the document before
     * returning; every table cache below starts empty and is filled on first use.
     */
    protected MM_PurchaseRequisition() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form, and that
     * the loader returned by loader() receives.
     */
    public static final String MM_PurchaseRequisition = "MM_PurchaseRequisition";
    /**
     * Field keys handed to value_Long, value_BigDecimal, value_String and setValue below; a key
     * affects the document only through those calls.
     */
    public static final String AgreementID = "AgreementID";
    public static final String AgreementItem = "AgreementItem";
    public static final String AssistFixedVendorID = "AssistFixedVendorID";
    public static final String BillID = "BillID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String FixedVendorID = "FixedVendorID";
    public static final String InfoRecordID = "InfoRecordID";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsManuallyCreated = "IsManuallyCreated";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String RfqIdentifying = "RfqIdentifying";
    public static final String SOID = "SOID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    /**
     * Each detail table keeps four fields: the cached entity list, a list of entities queued for
     * removal, a map from oid to entity over the same rows, and a flag that becomes true only
     * after the full load of that table has succeeded.
     */
    private List<EMM_ComponentBill> emm_componentBills;
    private List<EMM_ComponentBill> emm_componentBill_tmp;
    private Map<Long, EMM_ComponentBill> emm_componentBillMap;
    /**
     * While this flag is false, the list and map may be null or may hold only rows reached by a
     * single-id lookup or created by newEMM_ComponentBill; the full load replaces both
     * collections.
     */
    private boolean emm_componentBill_init;
    private List<EMM_PR_AccountAssignDtl> emm_pR_AccountAssignDtls;
    private List<EMM_PR_AccountAssignDtl> emm_pR_AccountAssignDtl_tmp;
    private Map<Long, EMM_PR_AccountAssignDtl> emm_pR_AccountAssignDtlMap;
    private boolean emm_pR_AccountAssignDtl_init;
    private List<EMM_PR_LimitAssignDtl> emm_pR_LimitAssignDtls;
    private List<EMM_PR_LimitAssignDtl> emm_pR_LimitAssignDtl_tmp;
    private Map<Long, EMM_PR_LimitAssignDtl> emm_pR_LimitAssignDtlMap;
    private boolean emm_pR_LimitAssignDtl_init;
    private List<EMM_PR_ServicesDtl> emm_pR_ServicesDtls;
    private List<EMM_PR_ServicesDtl> emm_pR_ServicesDtl_tmp;
    private Map<Long, EMM_PR_ServicesDtl> emm_pR_ServicesDtlMap;
    private boolean emm_pR_ServicesDtl_init;
    private List<EMM_PR_ServicesDtl_AssignDtl> emm_pR_ServicesDtl_AssignDtls;
    private List<EMM_PR_ServicesDtl_AssignDtl> emm_pR_ServicesDtl_AssignDtl_tmp;
    private Map<Long, EMM_PR_ServicesDtl_AssignDtl> emm_pR_ServicesDtl_AssignDtlMap;
    private boolean emm_pR_ServicesDtl_AssignDtl_init;
    private List<EMM_PR_SourceDtl> emm_pR_SourceDtls;
    private List<EMM_PR_SourceDtl> emm_pR_SourceDtl_tmp;
    private Map<Long, EMM_PR_SourceDtl> emm_pR_SourceDtlMap;
    private boolean emm_pR_SourceDtl_init;
    private List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls;
    private List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtl_tmp;
    private Map<Long, EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtlMap;
    private boolean emm_purchaseRequisitionDtl_init;
    /**
     * Held as one entity rather than a list; null means either not yet loaded or that the header
     * table had no row on the last attempt.
     */
    private EMM_PurchaseRequisitionHead emm_purchaseRequisitionHead;
    
    /**
     * Loads every component bill row once through getTableEntities, which fills the fresh map. The
     * flag is set only after that call returns, so a load that throws is retried on the next call.
     * Any partial list or map built earlier by emm_componentBill(Long) or newEMM_ComponentBill is
     * replaced, because the flag was still false when they were built.
     */
    public void initEMM_ComponentBills() throws Throwable {
        if (emm_componentBill_init) {
            return;
        }
        emm_componentBillMap = new HashMap<>();
        emm_componentBills = EMM_ComponentBill.getTableEntities(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, EMM_ComponentBill.class, emm_componentBillMap);
        emm_componentBill_init = true;
    }
    
    /**
     * Full load of the account-assignment rows; the list and map are reassigned together, so they
     * always come from the same load.
     */
    public void initEMM_PR_AccountAssignDtls() throws Throwable {
        if (emm_pR_AccountAssignDtl_init) {
            return;
        }
        emm_pR_AccountAssignDtlMap = new HashMap<>();
        emm_pR_AccountAssignDtls = EMM_PR_AccountAssignDtl.getTableEntities(this.document.getContext(), this, EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl, EMM_PR_AccountAssignDtl.class, emm_pR_AccountAssignDtlMap);
        emm_pR_AccountAssignDtl_init = true;
    }
    
    /**
     * Full load of the limit-assignment rows. Because this table has no single-id lookup, new-row
     * or delete method here, this load is the only thing that ever fills its list and map.
     */
    public void initEMM_PR_LimitAssignDtls() throws Throwable {
        if (emm_pR_LimitAssignDtl_init) {
            return;
        }
        emm_pR_LimitAssignDtlMap = new HashMap<>();
        emm_pR_LimitAssignDtls = EMM_PR_LimitAssignDtl.getTableEntities(this.document.getContext(), this, EMM_PR_LimitAssignDtl.EMM_PR_LimitAssignDtl, EMM_PR_LimitAssignDtl.class, emm_pR_LimitAssignDtlMap);
        emm_pR_LimitAssignDtl_init = true;
    }
    
    /**
     * Full load of the service rows, run at most once while it succeeds; later calls return at
     * once even if rows were added to the document by other means.
     */
    public void initEMM_PR_ServicesDtls() throws Throwable {
        if (emm_pR_ServicesDtl_init) {
            return;
        }
        emm_pR_ServicesDtlMap = new HashMap<>();
        emm_pR_ServicesDtls = EMM_PR_ServicesDtl.getTableEntities(this.document.getContext(), this, EMM_PR_ServicesDtl.EMM_PR_ServicesDtl, EMM_PR_ServicesDtl.class, emm_pR_ServicesDtlMap);
        emm_pR_ServicesDtl_init = true;
    }
    
    /**
     * Full load of the service assignment rows, with the same once-only flag and retry on failure
     * as the other init methods.
     */
    public void initEMM_PR_ServicesDtl_AssignDtls() throws Throwable {
        if (emm_pR_ServicesDtl_AssignDtl_init) {
            return;
        }
        emm_pR_ServicesDtl_AssignDtlMap = new HashMap<>();
        emm_pR_ServicesDtl_AssignDtls = EMM_PR_ServicesDtl_AssignDtl.getTableEntities(this.document.getContext(), this, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl, EMM_PR_ServicesDtl_AssignDtl.class, emm_pR_ServicesDtl_AssignDtlMap);
        emm_pR_ServicesDtl_AssignDtl_init = true;
    }
    
    /**
     * Full load of the source rows; emm_pR_SourceDtls, the filtered overload and tableEntities all
     * reach this table only through this method.
     */
    public void initEMM_PR_SourceDtls() throws Throwable {
        if (emm_pR_SourceDtl_init) {
            return;
        }
        emm_pR_SourceDtlMap = new HashMap<>();
        emm_pR_SourceDtls = EMM_PR_SourceDtl.getTableEntities(this.document.getContext(), this, EMM_PR_SourceDtl.EMM_PR_SourceDtl, EMM_PR_SourceDtl.class, emm_pR_SourceDtlMap);
        emm_pR_SourceDtl_init = true;
    }
    
    /**
     * Full load of the requisition detail rows, replacing any partial list left by a single-id
     * lookup or a new row created before the load.
     */
    public void initEMM_PurchaseRequisitionDtls() throws Throwable {
        if (emm_purchaseRequisitionDtl_init) {
            return;
        }
        emm_purchaseRequisitionDtlMap = new HashMap<>();
        emm_purchaseRequisitionDtls = EMM_PurchaseRequisitionDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, EMM_PurchaseRequisitionDtl.class, emm_purchaseRequisitionDtlMap);
        emm_purchaseRequisitionDtl_init = true;
    }
    
    /**
     * Loads the header once it is found. If the header table has no row, the field stays null and
     * the next call reads the table again. Otherwise, the first row is wrapped using its own OID
     * and row index 0.
     */
    private void initEMM_PurchaseRequisitionHead() throws Throwable {
        if (emm_purchaseRequisitionHead != null) {
            return;
        }
        // get_impl returns the document's data table for the header key. first() both moves to the
        // first row and reports whether one exists.
        DataTable rst = document.get_impl(EMM_PurchaseRequisitionHead.EMM_PurchaseRequisitionHead);
        if (rst.first()) {
            emm_purchaseRequisitionHead = new EMM_PurchaseRequisitionHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_PurchaseRequisitionHead.EMM_PurchaseRequisitionHead);
        }
    }
    
    /**
     * Takes the document held by the context and validates it through parseDocument, so a context
     * whose document belongs to another form fails in the same way.
     */
    public static MM_PurchaseRequisition parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseRequisition result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException unless the source key of the document's form is exactly
     * MM_PurchaseRequisition; a purchase order document, for example, is rejected. The new entity
     * only holds the document and reads nothing yet.
     */
    public static MM_PurchaseRequisition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseRequisition)) {
            throw new RuntimeException("数据对象不是MM_PurchaseRequisition(MM_PurchaseRequisition)的数据对象,无法生成MM_PurchaseRequisition(MM_PurchaseRequisition)实体.");
        }
        MM_PurchaseRequisition result = new MM_PurchaseRequisition();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals and runs at the start of every list accessor, single-id lookup and
     * new-row method, so those calls never see a deleted entity. For example, deleting the rows
     * with oids 11 and 12 queues both. The next emm_componentBills() removes both from the list
     * with removeAll, then clears the queue and sets it to null. A table whose list is still null
     * keeps its queue until a list exists.
     */
    private void deleteALLTmp() {
        if (emm_componentBills != null && emm_componentBill_tmp != null && emm_componentBill_tmp.size() > 0) {
            emm_componentBills.removeAll(emm_componentBill_tmp);
            emm_componentBill_tmp.clear();
            emm_componentBill_tmp = null;
        }
        if (emm_pR_AccountAssignDtls != null && emm_pR_AccountAssignDtl_tmp != null && emm_pR_AccountAssignDtl_tmp.size() > 0) {
            emm_pR_AccountAssignDtls.removeAll(emm_pR_AccountAssignDtl_tmp);
            emm_pR_AccountAssignDtl_tmp.clear();
            emm_pR_AccountAssignDtl_tmp = null;
        }
        if (emm_pR_LimitAssignDtls != null && emm_pR_LimitAssignDtl_tmp != null && emm_pR_LimitAssignDtl_tmp.size() > 0) {
            emm_pR_LimitAssignDtls.removeAll(emm_pR_LimitAssignDtl_tmp);
            emm_pR_LimitAssignDtl_tmp.clear();
            emm_pR_LimitAssignDtl_tmp = null;
        }
        if (emm_pR_ServicesDtls != null && emm_pR_ServicesDtl_tmp != null && emm_pR_ServicesDtl_tmp.size() > 0) {
            emm_pR_ServicesDtls.removeAll(emm_pR_ServicesDtl_tmp);
            emm_pR_ServicesDtl_tmp.clear();
            emm_pR_ServicesDtl_tmp = null;
        }
        if (emm_pR_ServicesDtl_AssignDtls != null && emm_pR_ServicesDtl_AssignDtl_tmp != null && emm_pR_ServicesDtl_AssignDtl_tmp.size() > 0) {
            emm_pR_ServicesDtl_AssignDtls.removeAll(emm_pR_ServicesDtl_AssignDtl_tmp);
            emm_pR_ServicesDtl_AssignDtl_tmp.clear();
            emm_pR_ServicesDtl_AssignDtl_tmp = null;
        }
        if (emm_pR_SourceDtls != null && emm_pR_SourceDtl_tmp != null && emm_pR_SourceDtl_tmp.size() > 0) {
            emm_pR_SourceDtls.removeAll(emm_pR_SourceDtl_tmp);
            emm_pR_SourceDtl_tmp.clear();
            emm_pR_SourceDtl_tmp = null;
        }
        if (emm_purchaseRequisitionDtls != null && emm_purchaseRequisitionDtl_tmp != null && emm_purchaseRequisitionDtl_tmp.size() > 0) {
            emm_purchaseRequisitionDtls.removeAll(emm_purchaseRequisitionDtl_tmp);
            emm_purchaseRequisitionDtl_tmp.clear();
            emm_purchaseRequisitionDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads the table on first use and returns a shallow copy. Adding to
     * or removing from the returned list leaves the cache unchanged.
     */
    public List<EMM_ComponentBill> emm_componentBills() throws Throwable {
        deleteALLTmp();
        initEMM_ComponentBills();
        return new ArrayList<EMM_ComponentBill>(emm_componentBills);
    }
    
    /**
     * Finds one component bill by oid. It uses the map as a cache and fetches a missing row
     * through getTableEntitie.
     */
    public EMM_ComponentBill emm_componentBill(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Ids of zero or below return null without touching the caches. A null id throws
        // NullPointerException here when it is unboxed, after deleteALLTmp has already run.
        if (primaryValue <= 0) {
            return null;
        }

        // After the full load the map is the cache. A hit returns the cached entity. On a miss the
        // row is fetched and whatever comes back, null included, is stored in the map but not
        // added to the list.
        if (emm_componentBill_init) {
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            } else {
                EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
                emm_componentBillMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before the full load, the first lookup creates an empty partial list and map. Later
        // lookups check that map before fetching.
        if (emm_componentBills == null) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        } else {
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            }
        }
        
        // Only a non-null row is cached, in both the list and the map. For example, looking up oid
        // 42 before any load leaves a one-element list. A later emm_componentBills() still runs
        // the full load, because the flag is false, and that load replaces the one-element list.
        EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_componentBills.add(dtl);
        emm_componentBillMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the field key to its column through key2ColumnNames and filters a fresh copy from
     * emm_componentBills(). Queued removals and the first-use load happen before filtering.
     */
    public List<EMM_ComponentBill> emm_componentBills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ComponentBill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_componentBills(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's component bill table, passing runValueChanged through. It
     * reads the OID stored at the returned row index and wraps that row in a new entity.
     */
    public EMM_ComponentBill newEMM_ComponentBill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ComponentBill.EMM_ComponentBill, runValueChanged);
        DataTable rst = document.get_impl(EMM_ComponentBill.EMM_ComponentBill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ComponentBill dtl = new EMM_ComponentBill(this.document.getContext(), this, rst, oid, rowIndex, EMM_ComponentBill.EMM_ComponentBill);
        // If the full load has not run, the list and map are replaced by fresh ones that hold only
        // this new row, which drops rows cached by earlier single-id lookups. The flag stays
        // false, so the next list access runs the full load and replaces them again. After the
        // full load, the new row is simply appended to the loaded list and map.
        if (!emm_componentBill_init) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        }
        emm_componentBills.add(dtl);
        emm_componentBillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity for removal from the list, drops it from the map at once, and deletes its
     * document row by oid. The entity stays in the cached list until deleteALLTmp runs at the next
     * accessor, lookup or new-row call.
     */
    public void deleteEMM_ComponentBill(EMM_ComponentBill dtl) throws Throwable {
        if (emm_componentBill_tmp == null) {
            emm_componentBill_tmp = new ArrayList<>();
        }
        emm_componentBill_tmp.add(dtl);

        // initAll is called only when the list is an EntityArrayList. The partial lists created in
        // this class are plain ArrayLists and skip it, as does a list that is still null.
        if (emm_componentBills instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ComponentBill>)emm_componentBills).initAll();
        }
        if (emm_componentBillMap != null) {
            emm_componentBillMap.remove(dtl.oid);
        }
        // The document row is deleted as the last step, after the queue and the map have been
        // updated.
        document.deleteDetail(EMM_ComponentBill.EMM_ComponentBill, dtl.oid);
    }
    
    /**
     * Same copy-returning accessor for account-assignment rows, after queued removals are applied
     * and the table is loaded on first use.
     */
    public List<EMM_PR_AccountAssignDtl> emm_pR_AccountAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PR_AccountAssignDtls();
        return new ArrayList<EMM_PR_AccountAssignDtl>(emm_pR_AccountAssignDtls);
    }
    
    /**
     * Single-id lookup for account-assignment rows. It uses the same two cache modes as
     * emm_componentBill: the map alone after the full load, a partial list and map before it.
     */
    public EMM_PR_AccountAssignDtl emm_pR_AccountAssignDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Non-positive ids return null. A null id throws NullPointerException when it is unboxed.
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_pR_AccountAssignDtl_init) {
            if (emm_pR_AccountAssignDtlMap.containsKey(primaryValue)) {
                return emm_pR_AccountAssignDtlMap.get(primaryValue);
            } else {
                // After the full load, a fetched row is stored in the map only, even when it is
                // null. A later lookup of the same id then returns that cached value without
                // fetching again.
                EMM_PR_AccountAssignDtl dtl = EMM_PR_AccountAssignDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl, primaryValue);
                emm_pR_AccountAssignDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_pR_AccountAssignDtls == null) {
            emm_pR_AccountAssignDtls = new ArrayList<>();
            emm_pR_AccountAssignDtlMap = new HashMap<>();
        } else {
            if (emm_pR_AccountAssignDtlMap.containsKey(primaryValue)) {
                return emm_pR_AccountAssignDtlMap.get(primaryValue);
            }
        }
        
        // A null fetch leaves the partial caches untouched, so the same id is fetched again on the
        // next lookup.
        EMM_PR_AccountAssignDtl dtl = EMM_PR_AccountAssignDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_pR_AccountAssignDtls.add(dtl);
        emm_pR_AccountAssignDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of the account-assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PR_AccountAssignDtl> emm_pR_AccountAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PR_AccountAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pR_AccountAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends an account-assignment row to the document and wraps it by the OID found at the new
     * row index.
     */
    public EMM_PR_AccountAssignDtl newEMM_PR_AccountAssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PR_AccountAssignDtl dtl = new EMM_PR_AccountAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl);
        // Before the full load, the new row replaces the partial caches, so earlier single-id
        // results are no longer cached.
        if (!emm_pR_AccountAssignDtl_init) {
            emm_pR_AccountAssignDtls = new ArrayList<>();
            emm_pR_AccountAssignDtlMap = new HashMap<>();
        }
        emm_pR_AccountAssignDtls.add(dtl);
        emm_pR_AccountAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list, removes it from the map if one exists, then
     * deletes the document row by oid.
     */
    public void deleteEMM_PR_AccountAssignDtl(EMM_PR_AccountAssignDtl dtl) throws Throwable {
        if (emm_pR_AccountAssignDtl_tmp == null) {
            emm_pR_AccountAssignDtl_tmp = new ArrayList<>();
        }
        emm_pR_AccountAssignDtl_tmp.add(dtl);

        if (emm_pR_AccountAssignDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PR_AccountAssignDtl>)emm_pR_AccountAssignDtls).initAll();
        }
        if (emm_pR_AccountAssignDtlMap != null) {
            emm_pR_AccountAssignDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PR_AccountAssignDtl.EMM_PR_AccountAssignDtl, dtl.oid);
    }
    
    /**
     * Read-only access to limit-assignment rows. This class has no single-id lookup, new-row or
     * delete method for them, and newTableEntity and deleteTableEntity reject them.
     */
    public List<EMM_PR_LimitAssignDtl> emm_pR_LimitAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PR_LimitAssignDtls();
        return new ArrayList<EMM_PR_LimitAssignDtl>(emm_pR_LimitAssignDtls);
    }
    
    /**
     * Filters a fresh copy of the limit-assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PR_LimitAssignDtl> emm_pR_LimitAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PR_LimitAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pR_LimitAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Copy of the service rows, after queued removals are applied and the table is loaded on first
     * use.
     */
    public List<EMM_PR_ServicesDtl> emm_pR_ServicesDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PR_ServicesDtls();
        return new ArrayList<EMM_PR_ServicesDtl>(emm_pR_ServicesDtls);
    }
    
    /**
     * Single-id lookup for service rows, built the same way as the other lookups: non-positive ids
     * give null, then either the full-load map or the partial caches are used.
     */
    public EMM_PR_ServicesDtl emm_pR_ServicesDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_pR_ServicesDtl_init) {
            if (emm_pR_ServicesDtlMap.containsKey(primaryValue)) {
                return emm_pR_ServicesDtlMap.get(primaryValue);
            } else {
                // After the full load, a missed id is fetched and stored in the map only, so the
                // list copy returned by emm_pR_ServicesDtls does not gain it.
                EMM_PR_ServicesDtl dtl = EMM_PR_ServicesDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_ServicesDtl.EMM_PR_ServicesDtl, primaryValue);
                emm_pR_ServicesDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_pR_ServicesDtls == null) {
            emm_pR_ServicesDtls = new ArrayList<>();
            emm_pR_ServicesDtlMap = new HashMap<>();
        } else {
            if (emm_pR_ServicesDtlMap.containsKey(primaryValue)) {
                return emm_pR_ServicesDtlMap.get(primaryValue);
            }
        }
        
        // Before the full load, a found row goes into both the partial list and the map. A null
        // result caches nothing.
        EMM_PR_ServicesDtl dtl = EMM_PR_ServicesDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_ServicesDtl.EMM_PR_ServicesDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_pR_ServicesDtls.add(dtl);
        emm_pR_ServicesDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of the service rows by the column mapped from filterKey.
     */
    public List<EMM_PR_ServicesDtl> emm_pR_ServicesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PR_ServicesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pR_ServicesDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a service row to the document and wraps it using the OID found at the returned
     * index.
     */
    public EMM_PR_ServicesDtl newEMM_PR_ServicesDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PR_ServicesDtl.EMM_PR_ServicesDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PR_ServicesDtl.EMM_PR_ServicesDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PR_ServicesDtl dtl = new EMM_PR_ServicesDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PR_ServicesDtl.EMM_PR_ServicesDtl);
        // Without a full load, the caches restart with only this row; with one, the row joins the
        // loaded list and map.
        if (!emm_pR_ServicesDtl_init) {
            emm_pR_ServicesDtls = new ArrayList<>();
            emm_pR_ServicesDtlMap = new HashMap<>();
        }
        emm_pR_ServicesDtls.add(dtl);
        emm_pR_ServicesDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the service row for removal, drops it from the map and deletes its document row. The
     * list still holds it until the next call that runs deleteALLTmp.
     */
    public void deleteEMM_PR_ServicesDtl(EMM_PR_ServicesDtl dtl) throws Throwable {
        if (emm_pR_ServicesDtl_tmp == null) {
            emm_pR_ServicesDtl_tmp = new ArrayList<>();
        }
        emm_pR_ServicesDtl_tmp.add(dtl);

        if (emm_pR_ServicesDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PR_ServicesDtl>)emm_pR_ServicesDtls).initAll();
        }
        if (emm_pR_ServicesDtlMap != null) {
            emm_pR_ServicesDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PR_ServicesDtl.EMM_PR_ServicesDtl, dtl.oid);
    }
    
    /**
     * Copy of the service assignment rows, after queued removals are applied and the table is
     * loaded on first use.
     */
    public List<EMM_PR_ServicesDtl_AssignDtl> emm_pR_ServicesDtl_AssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PR_ServicesDtl_AssignDtls();
        return new ArrayList<EMM_PR_ServicesDtl_AssignDtl>(emm_pR_ServicesDtl_AssignDtls);
    }
    
    /**
     * Single-id lookup for service assignment rows. It follows the same path as the other lookups,
     * including the NullPointerException on a null id.
     */
    public EMM_PR_ServicesDtl_AssignDtl emm_pR_ServicesDtl_AssignDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_pR_ServicesDtl_AssignDtl_init) {
            if (emm_pR_ServicesDtl_AssignDtlMap.containsKey(primaryValue)) {
                return emm_pR_ServicesDtl_AssignDtlMap.get(primaryValue);
            } else {
                // After the full load, a missed id is fetched and stored in the map, null
                // included, without touching the list.
                EMM_PR_ServicesDtl_AssignDtl dtl = EMM_PR_ServicesDtl_AssignDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl, primaryValue);
                emm_pR_ServicesDtl_AssignDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_pR_ServicesDtl_AssignDtls == null) {
            emm_pR_ServicesDtl_AssignDtls = new ArrayList<>();
            emm_pR_ServicesDtl_AssignDtlMap = new HashMap<>();
        } else {
            if (emm_pR_ServicesDtl_AssignDtlMap.containsKey(primaryValue)) {
                return emm_pR_ServicesDtl_AssignDtlMap.get(primaryValue);
            }
        }
        
        // Before the full load, only a non-null fetch is cached, in both the partial list and the
        // map.
        EMM_PR_ServicesDtl_AssignDtl dtl = EMM_PR_ServicesDtl_AssignDtl.getTableEntitie(this.document.getContext(), this, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_pR_ServicesDtl_AssignDtls.add(dtl);
        emm_pR_ServicesDtl_AssignDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of the service assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PR_ServicesDtl_AssignDtl> emm_pR_ServicesDtl_AssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PR_ServicesDtl_AssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pR_ServicesDtl_AssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a service assignment row to the document and wraps it by the OID found at the new
     * row index.
     */
    public EMM_PR_ServicesDtl_AssignDtl newEMM_PR_ServicesDtl_AssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PR_ServicesDtl_AssignDtl dtl = new EMM_PR_ServicesDtl_AssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl);
        // Before the full load, the partial caches are replaced by ones that hold only this row.
        if (!emm_pR_ServicesDtl_AssignDtl_init) {
            emm_pR_ServicesDtl_AssignDtls = new ArrayList<>();
            emm_pR_ServicesDtl_AssignDtlMap = new HashMap<>();
        }
        emm_pR_ServicesDtl_AssignDtls.add(dtl);
        emm_pR_ServicesDtl_AssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list, removes it from the map, then deletes the document
     * row by oid.
     */
    public void deleteEMM_PR_ServicesDtl_AssignDtl(EMM_PR_ServicesDtl_AssignDtl dtl) throws Throwable {
        if (emm_pR_ServicesDtl_AssignDtl_tmp == null) {
            emm_pR_ServicesDtl_AssignDtl_tmp = new ArrayList<>();
        }
        emm_pR_ServicesDtl_AssignDtl_tmp.add(dtl);

        if (emm_pR_ServicesDtl_AssignDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PR_ServicesDtl_AssignDtl>)emm_pR_ServicesDtl_AssignDtls).initAll();
        }
        if (emm_pR_ServicesDtl_AssignDtlMap != null) {
            emm_pR_ServicesDtl_AssignDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl, dtl.oid);
    }
    
    /**
     * Copy of the source rows. This table has new-row and delete methods but no single-id lookup.
     */
    public List<EMM_PR_SourceDtl> emm_pR_SourceDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PR_SourceDtls();
        return new ArrayList<EMM_PR_SourceDtl>(emm_pR_SourceDtls);
    }
    
    /**
     * Filters a fresh copy of the source rows by the column mapped from filterKey.
     */
    public List<EMM_PR_SourceDtl> emm_pR_SourceDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PR_SourceDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pR_SourceDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a source row to the document and wraps it using the OID at the new row index.
     */
    public EMM_PR_SourceDtl newEMM_PR_SourceDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PR_SourceDtl.EMM_PR_SourceDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PR_SourceDtl dtl = new EMM_PR_SourceDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        // Because source rows have no single-id lookup, the list can be non-null before the full
        // load only through this method or tableEntities. Here it is replaced with a list holding
        // just the new row.
        if (!emm_pR_SourceDtl_init) {
            emm_pR_SourceDtls = new ArrayList<>();
            emm_pR_SourceDtlMap = new HashMap<>();
        }
        emm_pR_SourceDtls.add(dtl);
        emm_pR_SourceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the source row for removal from the list, removes it from the map, and deletes the
     * document row by oid.
     */
    public void deleteEMM_PR_SourceDtl(EMM_PR_SourceDtl dtl) throws Throwable {
        if (emm_pR_SourceDtl_tmp == null) {
            emm_pR_SourceDtl_tmp = new ArrayList<>();
        }
        emm_pR_SourceDtl_tmp.add(dtl);

        if (emm_pR_SourceDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PR_SourceDtl>)emm_pR_SourceDtls).initAll();
        }
        if (emm_pR_SourceDtlMap != null) {
            emm_pR_SourceDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PR_SourceDtl.EMM_PR_SourceDtl, dtl.oid);
    }
    
    /**
     * Copy of the requisition detail rows, after queued removals are applied and the table is
     * loaded on first use.
     */
    public List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseRequisitionDtls();
        return new ArrayList<EMM_PurchaseRequisitionDtl>(emm_purchaseRequisitionDtls);
    }
    
    /**
     * Single-id lookup for requisition detail rows. Ids of zero or below give null; otherwise the
     * full-load map or the partial caches are used.
     */
    public EMM_PurchaseRequisitionDtl emm_purchaseRequisitionDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_purchaseRequisitionDtl_init) {
            if (emm_purchaseRequisitionDtlMap.containsKey(primaryValue)) {
                return emm_purchaseRequisitionDtlMap.get(primaryValue);
            } else {
                // After the full load, a missed id is fetched and stored in the map even when the
                // fetch returns null.
                EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.getTableEntitie(this.document.getContext(), this, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, primaryValue);
                emm_purchaseRequisitionDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_purchaseRequisitionDtls == null) {
            emm_purchaseRequisitionDtls = new ArrayList<>();
            emm_purchaseRequisitionDtlMap = new HashMap<>();
        } else {
            if (emm_purchaseRequisitionDtlMap.containsKey(primaryValue)) {
                return emm_purchaseRequisitionDtlMap.get(primaryValue);
            }
        }
        
        // Before the full load, a found row is added to the partial list and map. A later full
        // load still replaces both.
        EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.getTableEntitie(this.document.getContext(), this, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_purchaseRequisitionDtls.add(dtl);
        emm_purchaseRequisitionDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of the requisition detail rows by the column mapped from filterKey.
     */
    public List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseRequisitionDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseRequisitionDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a requisition detail row to the document and wraps it by the OID found at the
     * returned row index.
     */
    public EMM_PurchaseRequisitionDtl newEMM_PurchaseRequisitionDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseRequisitionDtl dtl = new EMM_PurchaseRequisitionDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl);
        // Before the full load, the caches restart with only the new row; after it, the row is
        // appended to the loaded list and map.
        if (!emm_purchaseRequisitionDtl_init) {
            emm_purchaseRequisitionDtls = new ArrayList<>();
            emm_purchaseRequisitionDtlMap = new HashMap<>();
        }
        emm_purchaseRequisitionDtls.add(dtl);
        emm_purchaseRequisitionDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the detail row for removal from the list, drops it from the map, then deletes its
     * document row by oid.
     */
    public void deleteEMM_PurchaseRequisitionDtl(EMM_PurchaseRequisitionDtl dtl) throws Throwable {
        if (emm_purchaseRequisitionDtl_tmp == null) {
            emm_purchaseRequisitionDtl_tmp = new ArrayList<>();
        }
        emm_purchaseRequisitionDtl_tmp.add(dtl);

        if (emm_purchaseRequisitionDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseRequisitionDtl>)emm_purchaseRequisitionDtls).initAll();
        }
        if (emm_purchaseRequisitionDtlMap != null) {
            emm_purchaseRequisitionDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, dtl.oid);
    }
    
    /**
     * Returns the cached header, loading it first if needed. It can return null when the header
     * table has no row. It does not run deleteALLTmp, since the header is never queued for
     * removal.
     */
    public EMM_PurchaseRequisitionHead emm_purchaseRequisitionHead() throws Throwable {
        initEMM_PurchaseRequisitionHead();
        return emm_purchaseRequisitionHead;
    }
    
    /**
     * Setters that take an oid write the value for the row with that oid and return this, so
     * several setters can be chained.
     */
    public MM_PurchaseRequisition setAgreementID(Long oid, Long value) throws Throwable {
        setValue(AgreementID, oid, value);
        return this;
    }
    
    /**
     * AgreementItem is written as an int for the row named by oid, unlike the Long-valued id
     * setters around it.
     */
    public MM_PurchaseRequisition setAgreementItem(Long oid, int value) throws Throwable {
        setValue(AgreementItem, oid, value);
        return this;
    }
    
    public MM_PurchaseRequisition setAssistFixedVendorID(Long oid, Long value) throws Throwable {
        setValue(AssistFixedVendorID, oid, value);
        return this;
    }
    
    /**
     * BillID is read without an oid; the result is a Long that may be null.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Reads the quantity of the row named by oid as a BigDecimal.
     */
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * ClientID has both a getter and this setter, and neither takes an oid.
     */
    public MM_PurchaseRequisition setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID(Long oid) throws Throwable {
        return value_Long(CompanyCodeID, oid);
    }
    
    /**
     * DeliveryDate is read and written per row as a Long, not as a date type.
     */
    public Long getDeliveryDate(Long oid) throws Throwable {
        return value_Long(DeliveryDate, oid);
    }
    
    public MM_PurchaseRequisition setDeliveryDate(Long oid, Long value) throws Throwable {
        setValue(DeliveryDate, oid, value);
        return this;
    }
    
    /**
     * DocumentDate is read and written without an oid and is also held as a Long.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_PurchaseRequisition setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes the document number without an oid and returns this for chaining.
     */
    public MM_PurchaseRequisition setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public MM_PurchaseRequisition setDocumentTypeID(Long value) throws Throwable {
        setValue(DocumentTypeID, value);
        return this;
    }
    
    public MM_PurchaseRequisition setFixedVendorID(Long oid, Long value) throws Throwable {
        setValue(FixedVendorID, oid, value);
        return this;
    }
    
    public MM_PurchaseRequisition setInfoRecordID(Long oid, Long value) throws Throwable {
        setValue(InfoRecordID, oid, value);
        return this;
    }
    
    /**
     * IsDeleted is written as an int rather than a boolean.
     */
    public MM_PurchaseRequisition setIsDeleted(int value) throws Throwable {
        setValue(IsDeleted, value);
        return this;
    }
    
    /**
     * IsManuallyCreated is also an int-valued field written without an oid.
     */
    public MM_PurchaseRequisition setIsManuallyCreated(int value) throws Throwable {
        setValue(IsManuallyCreated, value);
        return this;
    }
    
    /**
     * Reads MaterialBillDtlID for the row named by oid.
     */
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    public MM_PurchaseRequisition setOrderUnitID(Long oid, Long value) throws Throwable {
        setValue(OrderUnitID, oid, value);
        return this;
    }
    
    public MM_PurchaseRequisition setPurchasingOrganizationID(Long oid, Long value) throws Throwable {
        setValue(PurchasingOrganizationID, oid, value);
        return this;
    }
    
    /**
     * RfqIdentifying is an int-valued field written per row.
     */
    public MM_PurchaseRequisition setRfqIdentifying(Long oid, int value) throws Throwable {
        setValue(RfqIdentifying, oid, value);
        return this;
    }
    
    /**
     * SOID is read without an oid and returned as a Long.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * Reads SrcDemandOrderBillID for the row named by oid.
     */
    public Long getSrcDemandOrderBillID(Long oid) throws Throwable {
        return value_Long(SrcDemandOrderBillID, oid);
    }
    
    /**
     * Returns the live cached list, not a copy, after loading the table on first use. Unlike the
     * public accessors, it does not run deleteALLTmp, so entities queued by a delete method may
     * still be in the list. Any class outside the eight listed throws RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ComponentBill.class) {
            initEMM_ComponentBills();
            return (List<T>)emm_componentBills;
        }
        if (tableEntityClass == EMM_PR_AccountAssignDtl.class) {
            initEMM_PR_AccountAssignDtls();
            return (List<T>)emm_pR_AccountAssignDtls;
        }
        if (tableEntityClass == EMM_PR_LimitAssignDtl.class) {
            initEMM_PR_LimitAssignDtls();
            return (List<T>)emm_pR_LimitAssignDtls;
        }
        if (tableEntityClass == EMM_PR_ServicesDtl.class) {
            initEMM_PR_ServicesDtls();
            return (List<T>)emm_pR_ServicesDtls;
        }
        if (tableEntityClass == EMM_PR_ServicesDtl_AssignDtl.class) {
            initEMM_PR_ServicesDtl_AssignDtls();
            return (List<T>)emm_pR_ServicesDtl_AssignDtls;
        }
        if (tableEntityClass == EMM_PR_SourceDtl.class) {
            initEMM_PR_SourceDtls();
            return (List<T>)emm_pR_SourceDtls;
        }
        if (tableEntityClass == EMM_PurchaseRequisitionDtl.class) {
            initEMM_PurchaseRequisitionDtls();
            return (List<T>)emm_purchaseRequisitionDtls;
        }
        // The header is wrapped in a new one-element list on each call. That element is null when
        // the header table has no row.
        if (tableEntityClass == EMM_PurchaseRequisitionHead.class) {
            initEMM_PurchaseRequisitionHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_purchaseRequisitionHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Sends creation to the matching new-row method. Limit-assignment rows and the header cannot
     * be created, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ComponentBill.class) {
            return (T)this.newEMM_ComponentBill();
        }
        if (tableEntityClass == EMM_PR_AccountAssignDtl.class) {
            return (T)this.newEMM_PR_AccountAssignDtl();
        }
        // Limit-assignment rows are refused with the same message that unknown types receive.
        if (tableEntityClass == EMM_PR_LimitAssignDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PR_ServicesDtl.class) {
            return (T)this.newEMM_PR_ServicesDtl();
        }
        if (tableEntityClass == EMM_PR_ServicesDtl_AssignDtl.class) {
            return (T)this.newEMM_PR_ServicesDtl_AssignDtl();
        }
        if (tableEntityClass == EMM_PR_SourceDtl.class) {
            return (T)this.newEMM_PR_SourceDtl();
        }
        if (tableEntityClass == EMM_PurchaseRequisitionDtl.class) {
            return (T)this.newEMM_PurchaseRequisitionDtl();
        }
        // The header is refused with its own message, separate from unknown types.
        if (tableEntityClass == EMM_PurchaseRequisitionHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches by instanceof in the same order as the classes are listed, and sends each match to
     * the delete method for that table. Limit-assignment rows and the header cannot be deleted.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ComponentBill) {
            this.deleteEMM_ComponentBill((EMM_ComponentBill)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PR_AccountAssignDtl) {
            this.deleteEMM_PR_AccountAssignDtl((EMM_PR_AccountAssignDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PR_LimitAssignDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PR_ServicesDtl) {
            this.deleteEMM_PR_ServicesDtl((EMM_PR_ServicesDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PR_ServicesDtl_AssignDtl) {
            this.deleteEMM_PR_ServicesDtl_AssignDtl((EMM_PR_ServicesDtl_AssignDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PR_SourceDtl) {
            this.deleteEMM_PR_SourceDtl((EMM_PR_SourceDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseRequisitionDtl) {
            this.deleteEMM_PurchaseRequisitionDtl((EMM_PurchaseRequisitionDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseRequisitionHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all eight table classes, including the limit-assignment table and the header,
        // which newTableEntity and deleteTableEntity refuse. The initial capacity matches that
        // count.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(8);
        result.add((Class<T>)EMM_ComponentBill.class);
        result.add((Class<T>)EMM_PR_AccountAssignDtl.class);
        result.add((Class<T>)EMM_PR_LimitAssignDtl.class);
        result.add((Class<T>)EMM_PR_ServicesDtl.class);
        result.add((Class<T>)EMM_PR_ServicesDtl_AssignDtl.class);
        result.add((Class<T>)EMM_PR_SourceDtl.class);
        result.add((Class<T>)EMM_PurchaseRequisitionDtl.class);
        result.add((Class<T>)EMM_PurchaseRequisitionHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the given context, so conditions set on one loader
     * do not carry over to the next.
     */
    public static MM_PurchaseRequisition_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_PurchaseRequisition_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader, which reports a missing bill as an error instead
     * of returning null.
     */
    public static MM_PurchaseRequisition load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_PurchaseRequisition_Loader(context).load(primaryValue);
    }
    
}
