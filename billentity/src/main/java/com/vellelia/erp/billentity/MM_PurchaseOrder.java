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
 * MM_PurchaseOrder(MM_PurchaseOrder)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseOrder extends AbstractBillEntity {
    /**
     * Protected so instances are built by parseDocument or parseEntity, which attach the document
     * that every getter, setter and table accessor reads.
     */
    protected MM_PurchaseOrder() {}

    /**
     * Form key checked by parseDocument against the document's source key; metaForm looks the form
     * up by the same literal.
     */
    public static final String MM_PurchaseOrder = "MM_PurchaseOrder";
    /**
     * Field keys for head and detail columns; getters and setters pass them to the base value_*
     * and setValue methods, and the keys whose getters take an oid are read from the detail row
     * with that OID.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String BillID = "BillID";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String CheckingRuleID = "CheckingRuleID";
    public static final String City = "City";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Creator = "Creator";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FirstDeliveryDate = "FirstDeliveryDate";
    public static final String IsNoLimit = "IsNoLimit";
    public static final String IsReturnToVendor = "IsReturnToVendor";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialID = "MaterialID";
    public static final String OverallLimitMoney = "OverallLimitMoney";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PaymentTermID = "PaymentTermID";
    public static final String PostalCode = "PostalCode";
    public static final String Price = "Price";
    public static final String PricingProcedureID = "PricingProcedureID";
    public static final String PurOrganizationID = "PurOrganizationID";
    public static final String PurchaseContractSOID = "PurchaseContractSOID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    public static final String STOType = "STOType";
    public static final String S_BaseQuantity = "S_BaseQuantity";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    public static final String Telephone = "Telephone";
    public static final String VendorID = "VendorID";
    /**
     * Each detail table keeps four fields: the cached row list, a tmp list of rows already deleted
     * from the document but still in that list, an OID-to-row map, and a flag that only the
     * table's init method sets after a full load.
     */
    private List<EGS_ConditionRecord> egs_conditionRecords;
    private List<EGS_ConditionRecord> egs_conditionRecord_tmp;
    private Map<Long, EGS_ConditionRecord> egs_conditionRecordMap;
    private boolean egs_conditionRecord_init;
    private List<EMM_ComponentBill> emm_componentBills;
    private List<EMM_ComponentBill> emm_componentBill_tmp;
    private Map<Long, EMM_ComponentBill> emm_componentBillMap;
    private boolean emm_componentBill_init;
    private List<EMM_POHistory> emm_pOHistorys;
    private List<EMM_POHistory> emm_pOHistory_tmp;
    private Map<Long, EMM_POHistory> emm_pOHistoryMap;
    private boolean emm_pOHistory_init;
    private List<EMM_POSNNumberDtl> emm_pOSNNumberDtls;
    private List<EMM_POSNNumberDtl> emm_pOSNNumberDtl_tmp;
    private Map<Long, EMM_POSNNumberDtl> emm_pOSNNumberDtlMap;
    private boolean emm_pOSNNumberDtl_init;
    private List<EMM_PO_AccountAssignDtl> emm_pO_AccountAssignDtls;
    private List<EMM_PO_AccountAssignDtl> emm_pO_AccountAssignDtl_tmp;
    private Map<Long, EMM_PO_AccountAssignDtl> emm_pO_AccountAssignDtlMap;
    private boolean emm_pO_AccountAssignDtl_init;
    private List<EMM_PO_DeliveryScheduleDtl> emm_pO_DeliveryScheduleDtls;
    private List<EMM_PO_DeliveryScheduleDtl> emm_pO_DeliveryScheduleDtl_tmp;
    private Map<Long, EMM_PO_DeliveryScheduleDtl> emm_pO_DeliveryScheduleDtlMap;
    private boolean emm_pO_DeliveryScheduleDtl_init;
    private List<EMM_PO_LimitAssignDtl> emm_pO_LimitAssignDtls;
    private List<EMM_PO_LimitAssignDtl> emm_pO_LimitAssignDtl_tmp;
    private Map<Long, EMM_PO_LimitAssignDtl> emm_pO_LimitAssignDtlMap;
    private boolean emm_pO_LimitAssignDtl_init;
    private List<EMM_PO_ServicesDtl> emm_pO_ServicesDtls;
    private List<EMM_PO_ServicesDtl> emm_pO_ServicesDtl_tmp;
    private Map<Long, EMM_PO_ServicesDtl> emm_pO_ServicesDtlMap;
    private boolean emm_pO_ServicesDtl_init;
    private List<EMM_PO_ServicesDtl_AssignDtl> emm_pO_ServicesDtl_AssignDtls;
    private List<EMM_PO_ServicesDtl_AssignDtl> emm_pO_ServicesDtl_AssignDtl_tmp;
    private Map<Long, EMM_PO_ServicesDtl_AssignDtl> emm_pO_ServicesDtl_AssignDtlMap;
    private boolean emm_pO_ServicesDtl_AssignDtl_init;
    private List<EMM_PurchaseOrderConfirm> emm_purchaseOrderConfirms;
    private List<EMM_PurchaseOrderConfirm> emm_purchaseOrderConfirm_tmp;
    private Map<Long, EMM_PurchaseOrderConfirm> emm_purchaseOrderConfirmMap;
    private boolean emm_purchaseOrderConfirm_init;
    private List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls;
    private List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtl_tmp;
    private Map<Long, EMM_PurchaseOrderDtl> emm_purchaseOrderDtlMap;
    private boolean emm_purchaseOrderDtl_init;
    /**
     * The head row is cached by itself with no flag; null means it has not been loaded yet or the
     * head table had no row.
     */
    private EMM_PurchaseOrderHead emm_purchaseOrderHead;
    private List<EMM_PurchasePartners> emm_purchasePartnerss;
    private List<EMM_PurchasePartners> emm_purchasePartners_tmp;
    private Map<Long, EMM_PurchasePartners> emm_purchasePartnersMap;
    private boolean emm_purchasePartners_init;
    
    /**
     * Loads every condition-record row on the first call and marks the table loaded; later calls
     * return at once, so the cached list is reused and not read again from the document.
     */
    public void initEGS_ConditionRecords() throws Throwable {
        if (egs_conditionRecord_init) {
            return;
        }
        egs_conditionRecordMap = new HashMap<>();
        // getTableEntities receives this entity as owner, the table key and a new empty map, and
        // the list it returns becomes the cached list that the accessors copy.
        egs_conditionRecords = EGS_ConditionRecord.getTableEntities(this.document.getContext(), this, EGS_ConditionRecord.EGS_ConditionRecord, EGS_ConditionRecord.class, egs_conditionRecordMap);
        egs_conditionRecord_init = true;
    }
    
    /**
     * Once-only load of component-bill rows; it replaces any list and map that emm_componentBill
     * or newEMM_ComponentBill built earlier, because those leave the flag false.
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
     * Once-only load of history rows, which this entity can delete but cannot create.
     */
    public void initEMM_POHistorys() throws Throwable {
        if (emm_pOHistory_init) {
            return;
        }
        emm_pOHistoryMap = new HashMap<>();
        emm_pOHistorys = EMM_POHistory.getTableEntities(this.document.getContext(), this, EMM_POHistory.EMM_POHistory, EMM_POHistory.class, emm_pOHistoryMap);
        emm_pOHistory_init = true;
    }
    
    /**
     * Once-only load of serial-number rows; they can be appended through newEMM_POSNNumberDtl, but
     * deleteTableEntity throws for them.
     */
    public void initEMM_POSNNumberDtls() throws Throwable {
        if (emm_pOSNNumberDtl_init) {
            return;
        }
        emm_pOSNNumberDtlMap = new HashMap<>();
        emm_pOSNNumberDtls = EMM_POSNNumberDtl.getTableEntities(this.document.getContext(), this, EMM_POSNNumberDtl.EMM_POSNNumberDtl, EMM_POSNNumberDtl.class, emm_pOSNNumberDtlMap);
        emm_pOSNNumberDtl_init = true;
    }
    
    /**
     * Once-only load of account-assignment rows; a full load replaces any partial list that
     * newEMM_PO_AccountAssignDtl started while the flag was still false.
     */
    public void initEMM_PO_AccountAssignDtls() throws Throwable {
        if (emm_pO_AccountAssignDtl_init) {
            return;
        }
        emm_pO_AccountAssignDtlMap = new HashMap<>();
        emm_pO_AccountAssignDtls = EMM_PO_AccountAssignDtl.getTableEntities(this.document.getContext(), this, EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl, EMM_PO_AccountAssignDtl.class, emm_pO_AccountAssignDtlMap);
        emm_pO_AccountAssignDtl_init = true;
    }
    
    /**
     * Once-only load of delivery-schedule rows; once this flag is set, emm_pO_DeliveryScheduleDtl
     * caches the rows it fetches in the map only instead of in both list and map.
     */
    public void initEMM_PO_DeliveryScheduleDtls() throws Throwable {
        if (emm_pO_DeliveryScheduleDtl_init) {
            return;
        }
        emm_pO_DeliveryScheduleDtlMap = new HashMap<>();
        emm_pO_DeliveryScheduleDtls = EMM_PO_DeliveryScheduleDtl.getTableEntities(this.document.getContext(), this, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl, EMM_PO_DeliveryScheduleDtl.class, emm_pO_DeliveryScheduleDtlMap);
        emm_pO_DeliveryScheduleDtl_init = true;
    }
    
    /**
     * Once-only load of limit-assignment rows, which this entity only reads: newTableEntity and
     * deleteTableEntity both throw for them.
     */
    public void initEMM_PO_LimitAssignDtls() throws Throwable {
        if (emm_pO_LimitAssignDtl_init) {
            return;
        }
        emm_pO_LimitAssignDtlMap = new HashMap<>();
        emm_pO_LimitAssignDtls = EMM_PO_LimitAssignDtl.getTableEntities(this.document.getContext(), this, EMM_PO_LimitAssignDtl.EMM_PO_LimitAssignDtl, EMM_PO_LimitAssignDtl.class, emm_pO_LimitAssignDtlMap);
        emm_pO_LimitAssignDtl_init = true;
    }
    
    /**
     * Once-only load of service rows, which can also be fetched one at a time through
     * emm_pO_ServicesDtl before any full load.
     */
    public void initEMM_PO_ServicesDtls() throws Throwable {
        if (emm_pO_ServicesDtl_init) {
            return;
        }
        emm_pO_ServicesDtlMap = new HashMap<>();
        emm_pO_ServicesDtls = EMM_PO_ServicesDtl.getTableEntities(this.document.getContext(), this, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl, EMM_PO_ServicesDtl.class, emm_pO_ServicesDtlMap);
        emm_pO_ServicesDtl_init = true;
    }
    
    /**
     * Once-only load of service assignment rows, which can be appended but not deleted through
     * this entity.
     */
    public void initEMM_PO_ServicesDtl_AssignDtls() throws Throwable {
        if (emm_pO_ServicesDtl_AssignDtl_init) {
            return;
        }
        emm_pO_ServicesDtl_AssignDtlMap = new HashMap<>();
        emm_pO_ServicesDtl_AssignDtls = EMM_PO_ServicesDtl_AssignDtl.getTableEntities(this.document.getContext(), this, EMM_PO_ServicesDtl_AssignDtl.EMM_PO_ServicesDtl_AssignDtl, EMM_PO_ServicesDtl_AssignDtl.class, emm_pO_ServicesDtl_AssignDtlMap);
        emm_pO_ServicesDtl_AssignDtl_init = true;
    }
    
    /**
     * Once-only load of order confirmations, the table that has a by-key lookup, a create method
     * and a delete method.
     */
    public void initEMM_PurchaseOrderConfirms() throws Throwable {
        if (emm_purchaseOrderConfirm_init) {
            return;
        }
        emm_purchaseOrderConfirmMap = new HashMap<>();
        emm_purchaseOrderConfirms = EMM_PurchaseOrderConfirm.getTableEntities(this.document.getContext(), this, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm, EMM_PurchaseOrderConfirm.class, emm_purchaseOrderConfirmMap);
        emm_purchaseOrderConfirm_init = true;
    }
    
    /**
     * Once-only load of order lines; the same flag decides how emm_purchaseOrderDtl caches single
     * rows and whether newEMM_PurchaseOrderDtl starts a fresh list.
     */
    public void initEMM_PurchaseOrderDtls() throws Throwable {
        if (emm_purchaseOrderDtl_init) {
            return;
        }
        emm_purchaseOrderDtlMap = new HashMap<>();
        emm_purchaseOrderDtls = EMM_PurchaseOrderDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, EMM_PurchaseOrderDtl.class, emm_purchaseOrderDtlMap);
        emm_purchaseOrderDtl_init = true;
    }
    
    /**
     * Builds the head entity from the first row of the head table. It returns early only once a
     * head exists, so while the table is empty every call reads it again and the head stays null.
     */
    private void initEMM_PurchaseOrderHead() throws Throwable {
        if (emm_purchaseOrderHead != null) {
            return;
        }
        // The head table is fetched from the document by its key each time this point is reached.
        DataTable rst = document.get_impl(EMM_PurchaseOrderHead.EMM_PurchaseOrderHead);
        // The head is built only when rst.first() succeeds, and it is bound at row index 0 with
        // the OID read from the system key column.
        if (rst.first()) {
            emm_purchaseOrderHead = new EMM_PurchaseOrderHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_PurchaseOrderHead.EMM_PurchaseOrderHead);
        }
    }
    
    /**
     * Once-only load of partner rows; the generic create and delete methods throw for this class.
     */
    public void initEMM_PurchasePartnerss() throws Throwable {
        if (emm_purchasePartners_init) {
            return;
        }
        emm_purchasePartnersMap = new HashMap<>();
        emm_purchasePartnerss = EMM_PurchasePartners.getTableEntities(this.document.getContext(), this, EMM_PurchasePartners.EMM_PurchasePartners, EMM_PurchasePartners.class, emm_purchasePartnersMap);
        emm_purchasePartners_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context, with the same form check as
     * parseDocument.
     */
    public static MM_PurchaseOrder parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts a document only when its meta form's source key equals MM_PurchaseOrder and throws a
     * RuntimeException otherwise; the new entity only holds the document, and each table is read
     * on first access.
     */
    public static MM_PurchaseOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseOrder)) {
            throw new RuntimeException("数据对象不是MM_PurchaseOrder(MM_PurchaseOrder)的数据对象,无法生成MM_PurchaseOrder(MM_PurchaseOrder)实体.");
        }
        MM_PurchaseOrder result = new MM_PurchaseOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions for all twelve list-backed tables: each tmp list is removed from
     * its cached list and then set to null. A table is skipped while its list is null, so its
     * queue stays until the list exists. Example: order lines [L1, L2, L3] with L2 queued become
     * [L1, L3], and the queue becomes null.
     */
    private void deleteALLTmp() {
        if (egs_conditionRecords != null && egs_conditionRecord_tmp != null && egs_conditionRecord_tmp.size() > 0) {
            egs_conditionRecords.removeAll(egs_conditionRecord_tmp);
            egs_conditionRecord_tmp.clear();
            egs_conditionRecord_tmp = null;
        }
        if (emm_componentBills != null && emm_componentBill_tmp != null && emm_componentBill_tmp.size() > 0) {
            emm_componentBills.removeAll(emm_componentBill_tmp);
            emm_componentBill_tmp.clear();
            emm_componentBill_tmp = null;
        }
        if (emm_pOHistorys != null && emm_pOHistory_tmp != null && emm_pOHistory_tmp.size() > 0) {
            emm_pOHistorys.removeAll(emm_pOHistory_tmp);
            emm_pOHistory_tmp.clear();
            emm_pOHistory_tmp = null;
        }
        if (emm_pOSNNumberDtls != null && emm_pOSNNumberDtl_tmp != null && emm_pOSNNumberDtl_tmp.size() > 0) {
            emm_pOSNNumberDtls.removeAll(emm_pOSNNumberDtl_tmp);
            emm_pOSNNumberDtl_tmp.clear();
            emm_pOSNNumberDtl_tmp = null;
        }
        if (emm_pO_AccountAssignDtls != null && emm_pO_AccountAssignDtl_tmp != null && emm_pO_AccountAssignDtl_tmp.size() > 0) {
            emm_pO_AccountAssignDtls.removeAll(emm_pO_AccountAssignDtl_tmp);
            emm_pO_AccountAssignDtl_tmp.clear();
            emm_pO_AccountAssignDtl_tmp = null;
        }
        if (emm_pO_DeliveryScheduleDtls != null && emm_pO_DeliveryScheduleDtl_tmp != null && emm_pO_DeliveryScheduleDtl_tmp.size() > 0) {
            emm_pO_DeliveryScheduleDtls.removeAll(emm_pO_DeliveryScheduleDtl_tmp);
            emm_pO_DeliveryScheduleDtl_tmp.clear();
            emm_pO_DeliveryScheduleDtl_tmp = null;
        }
        if (emm_pO_LimitAssignDtls != null && emm_pO_LimitAssignDtl_tmp != null && emm_pO_LimitAssignDtl_tmp.size() > 0) {
            emm_pO_LimitAssignDtls.removeAll(emm_pO_LimitAssignDtl_tmp);
            emm_pO_LimitAssignDtl_tmp.clear();
            emm_pO_LimitAssignDtl_tmp = null;
        }
        if (emm_pO_ServicesDtls != null && emm_pO_ServicesDtl_tmp != null && emm_pO_ServicesDtl_tmp.size() > 0) {
            emm_pO_ServicesDtls.removeAll(emm_pO_ServicesDtl_tmp);
            emm_pO_ServicesDtl_tmp.clear();
            emm_pO_ServicesDtl_tmp = null;
        }
        if (emm_pO_ServicesDtl_AssignDtls != null && emm_pO_ServicesDtl_AssignDtl_tmp != null && emm_pO_ServicesDtl_AssignDtl_tmp.size() > 0) {
            emm_pO_ServicesDtl_AssignDtls.removeAll(emm_pO_ServicesDtl_AssignDtl_tmp);
            emm_pO_ServicesDtl_AssignDtl_tmp.clear();
            emm_pO_ServicesDtl_AssignDtl_tmp = null;
        }
        if (emm_purchaseOrderConfirms != null && emm_purchaseOrderConfirm_tmp != null && emm_purchaseOrderConfirm_tmp.size() > 0) {
            emm_purchaseOrderConfirms.removeAll(emm_purchaseOrderConfirm_tmp);
            emm_purchaseOrderConfirm_tmp.clear();
            emm_purchaseOrderConfirm_tmp = null;
        }
        if (emm_purchaseOrderDtls != null && emm_purchaseOrderDtl_tmp != null && emm_purchaseOrderDtl_tmp.size() > 0) {
            emm_purchaseOrderDtls.removeAll(emm_purchaseOrderDtl_tmp);
            emm_purchaseOrderDtl_tmp.clear();
            emm_purchaseOrderDtl_tmp = null;
        }
        if (emm_purchasePartnerss != null && emm_purchasePartners_tmp != null && emm_purchasePartners_tmp.size() > 0) {
            emm_purchasePartnerss.removeAll(emm_purchasePartners_tmp);
            emm_purchasePartners_tmp.clear();
            emm_purchasePartners_tmp = null;
        }
    }
    
    /**
     * Meta form shared by every instance and every context of this class; it is filled by the
     * first call to metaForm and never refreshed.
     */
    private static MetaForm metaForm;
    
    /**
     * Returns the cached form and asks the given context's meta factory only while the static
     * field is null, so later calls ignore their context argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("MM_PurchaseOrder");
        }
        return metaForm;
    }
    
    /**
     * Applies queued deletions, loads the table if needed and returns a copy, so adding to or
     * removing from the result leaves the cached list unchanged.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords() throws Throwable {
        deleteALLTmp();
        initEGS_ConditionRecords();
        return new ArrayList<EGS_ConditionRecord>(egs_conditionRecords);
    }
    
    /**
     * Maps filterKey to a column name through key2ColumnNames and filters a fresh copy from
     * egs_conditionRecords, so queued deletions are applied first.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ConditionRecord.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_conditionRecords(), columnName, filterValue);
    }
    
    /**
     * Copy-returning accessor for component bills; it replaces any partial list built by
     * emm_componentBill or newEMM_ComponentBill, because those leave the load flag false.
     */
    public List<EMM_ComponentBill> emm_componentBills() throws Throwable {
        deleteALLTmp();
        initEMM_ComponentBills();
        return new ArrayList<EMM_ComponentBill>(emm_componentBills);
    }
    
    /**
     * Finds one component-bill row by OID and caches what it fetches, so a second call with the
     * same key returns the same object.
     */
    public EMM_ComponentBill emm_componentBill(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A key of zero or below returns null before the document is consulted; for example,
        // emm_componentBill(0L) gives null.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key missing from the map is fetched with getTableEntitie and the
        // result is stored in the map only, not added to the list.
        if (emm_componentBill_init) {
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            } else {
                EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
                emm_componentBillMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map are created empty on first use, so they hold only
        // the rows fetched one at a time until initEMM_ComponentBills replaces them.
        if (emm_componentBills == null) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        } else {
            // A row fetched earlier by key is served from the map without a second fetch.
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            }
        }
        
        EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
        // In this branch a missing row is returned as null and not cached, so the next call with
        // that key fetches again.
        if (dtl == null) {
            return null;
        }

        // Both list and map receive the row; for example, two calls with key 7 fetch once, and the
        // second call is answered from the map.
        emm_componentBills.add(dtl);
        emm_componentBillMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of all component-bill rows by the column that filterKey maps to in
     * key2ColumnNames.
     */
    public List<EMM_ComponentBill> emm_componentBills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ComponentBill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_componentBills(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document and wraps it as an entity, applying queued deletions
     * first.
     */
    public EMM_ComponentBill newEMM_ComponentBill() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row, and the OID is read from that row's
        // system key column, so the wrapper and the map key both match the document row; the
        // entity's runValueChanged setting is passed through.
        int rowIndex = document.appendDetail(EMM_ComponentBill.EMM_ComponentBill, runValueChanged);
        DataTable rst = document.get_impl(EMM_ComponentBill.EMM_ComponentBill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ComponentBill dtl = new EMM_ComponentBill(this.document.getContext(), this, rst, oid, rowIndex, EMM_ComponentBill.EMM_ComponentBill);
        // Without a full load the list and map are restarted holding only this row; the flag stays
        // false, so a later full load replaces both with the document's rows.
        if (!emm_componentBill_init) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        }
        // The new row goes into both list and map, so it appears in copies and in by-key lookups
        // at once.
        emm_componentBills.add(dtl);
        emm_componentBillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a component-bill row from the document at once but leaves it in the cached list,
     * queued in the tmp list until the next accessor call runs deleteALLTmp.
     */
    public void deleteEMM_ComponentBill(EMM_ComponentBill dtl) throws Throwable {
        // The queue is created on the first deletion and set back to null once deleteALLTmp has
        // applied it.
        if (emm_componentBill_tmp == null) {
            emm_componentBill_tmp = new ArrayList<>();
        }
        emm_componentBill_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row's map
        // entry and document row are removed.
        if (emm_componentBills instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ComponentBill>)emm_componentBills).initAll();
        }
        // The map is null until a load, lookup or append has created it, so this check lets a
        // deletion run before any of those.
        if (emm_componentBillMap != null) {
            emm_componentBillMap.remove(dtl.oid);
        }
        // The document row is removed by the entity's OID after the map entry is gone, so by-key
        // lookups no longer return the cached object.
        document.deleteDetail(EMM_ComponentBill.EMM_ComponentBill, dtl.oid);
    }
    
    /**
     * Copy-returning accessor for purchase-order history rows; queued deletions are applied first.
     */
    public List<EMM_POHistory> emm_pOHistorys() throws Throwable {
        deleteALLTmp();
        initEMM_POHistorys();
        return new ArrayList<EMM_POHistory>(emm_pOHistorys);
    }
    
    /**
     * Filters a copy of the history rows by the column that filterKey maps to.
     */
    public List<EMM_POHistory> emm_pOHistorys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_POHistory.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pOHistorys(), columnName, filterValue);
    }
    
    /**
     * Queues a history row for removal from the cached list, drops its map entry and deletes it
     * from the document; the list shrinks on the next accessor call.
     */
    public void deleteEMM_POHistory(EMM_POHistory dtl) throws Throwable {
        if (emm_pOHistory_tmp == null) {
            emm_pOHistory_tmp = new ArrayList<>();
        }
        emm_pOHistory_tmp.add(dtl);

        if (emm_pOHistorys instanceof EntityArrayList) {
            ((EntityArrayList<EMM_POHistory>)emm_pOHistorys).initAll();
        }
        if (emm_pOHistoryMap != null) {
            emm_pOHistoryMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_POHistory.EMM_POHistory, dtl.oid);
    }
    
    /**
     * Copy-returning accessor for serial-number rows, loading them once on first use.
     */
    public List<EMM_POSNNumberDtl> emm_pOSNNumberDtls() throws Throwable {
        deleteALLTmp();
        initEMM_POSNNumberDtls();
        return new ArrayList<EMM_POSNNumberDtl>(emm_pOSNNumberDtls);
    }
    
    /**
     * Filters a copy of the serial-number rows by the column mapped from filterKey.
     */
    public List<EMM_POSNNumberDtl> emm_pOSNNumberDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_POSNNumberDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pOSNNumberDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a serial-number row and indexes it by the OID read from the appended row; this table
     * has no delete method, and deleteTableEntity throws for it.
     */
    public EMM_POSNNumberDtl newEMM_POSNNumberDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_POSNNumberDtl.EMM_POSNNumberDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_POSNNumberDtl.EMM_POSNNumberDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_POSNNumberDtl dtl = new EMM_POSNNumberDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_POSNNumberDtl.EMM_POSNNumberDtl);
        if (!emm_pOSNNumberDtl_init) {
            emm_pOSNNumberDtls = new ArrayList<>();
            emm_pOSNNumberDtlMap = new HashMap<>();
        }
        emm_pOSNNumberDtls.add(dtl);
        emm_pOSNNumberDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for account-assignment rows.
     */
    public List<EMM_PO_AccountAssignDtl> emm_pO_AccountAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PO_AccountAssignDtls();
        return new ArrayList<EMM_PO_AccountAssignDtl>(emm_pO_AccountAssignDtls);
    }
    
    /**
     * Filters a copy of the account-assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PO_AccountAssignDtl> emm_pO_AccountAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PO_AccountAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pO_AccountAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends an account-assignment row; when the table was not fully loaded, the list and map
     * restart with just this row.
     */
    public EMM_PO_AccountAssignDtl newEMM_PO_AccountAssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PO_AccountAssignDtl dtl = new EMM_PO_AccountAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl);
        if (!emm_pO_AccountAssignDtl_init) {
            emm_pO_AccountAssignDtls = new ArrayList<>();
            emm_pO_AccountAssignDtlMap = new HashMap<>();
        }
        emm_pO_AccountAssignDtls.add(dtl);
        emm_pO_AccountAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes an account-assignment row from the document now and from the cached list later, when
     * deleteALLTmp next runs.
     */
    public void deleteEMM_PO_AccountAssignDtl(EMM_PO_AccountAssignDtl dtl) throws Throwable {
        if (emm_pO_AccountAssignDtl_tmp == null) {
            emm_pO_AccountAssignDtl_tmp = new ArrayList<>();
        }
        emm_pO_AccountAssignDtl_tmp.add(dtl);

        if (emm_pO_AccountAssignDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PO_AccountAssignDtl>)emm_pO_AccountAssignDtls).initAll();
        }
        if (emm_pO_AccountAssignDtlMap != null) {
            emm_pO_AccountAssignDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PO_AccountAssignDtl.EMM_PO_AccountAssignDtl, dtl.oid);
    }
    
    /**
     * Copy-returning accessor for delivery-schedule rows.
     */
    public List<EMM_PO_DeliveryScheduleDtl> emm_pO_DeliveryScheduleDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PO_DeliveryScheduleDtls();
        return new ArrayList<EMM_PO_DeliveryScheduleDtl>(emm_pO_DeliveryScheduleDtls);
    }
    
    /**
     * Lookup by OID for delivery-schedule rows under the same rules as emm_componentBill: null for
     * keys of zero or below, map-only caching after a full load, and list-plus-map caching before
     * one.
     */
    public EMM_PO_DeliveryScheduleDtl emm_pO_DeliveryScheduleDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_pO_DeliveryScheduleDtl_init) {
            if (emm_pO_DeliveryScheduleDtlMap.containsKey(primaryValue)) {
                return emm_pO_DeliveryScheduleDtlMap.get(primaryValue);
            } else {
                EMM_PO_DeliveryScheduleDtl dtl = EMM_PO_DeliveryScheduleDtl.getTableEntitie(this.document.getContext(), this, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl, primaryValue);
                emm_pO_DeliveryScheduleDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_pO_DeliveryScheduleDtls == null) {
            emm_pO_DeliveryScheduleDtls = new ArrayList<>();
            emm_pO_DeliveryScheduleDtlMap = new HashMap<>();
        } else {
            if (emm_pO_DeliveryScheduleDtlMap.containsKey(primaryValue)) {
                return emm_pO_DeliveryScheduleDtlMap.get(primaryValue);
            }
        }
        
        EMM_PO_DeliveryScheduleDtl dtl = EMM_PO_DeliveryScheduleDtl.getTableEntitie(this.document.getContext(), this, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_pO_DeliveryScheduleDtls.add(dtl);
        emm_pO_DeliveryScheduleDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of the delivery-schedule rows by the column mapped from filterKey.
     */
    public List<EMM_PO_DeliveryScheduleDtl> emm_pO_DeliveryScheduleDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PO_DeliveryScheduleDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pO_DeliveryScheduleDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a delivery-schedule row; rows added this way cannot be removed through
     * deleteTableEntity, which throws for this class.
     */
    public EMM_PO_DeliveryScheduleDtl newEMM_PO_DeliveryScheduleDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PO_DeliveryScheduleDtl dtl = new EMM_PO_DeliveryScheduleDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl);
        if (!emm_pO_DeliveryScheduleDtl_init) {
            emm_pO_DeliveryScheduleDtls = new ArrayList<>();
            emm_pO_DeliveryScheduleDtlMap = new HashMap<>();
        }
        emm_pO_DeliveryScheduleDtls.add(dtl);
        emm_pO_DeliveryScheduleDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for limit-assignment rows; no create, delete or by-key method exists
     * for this table here.
     */
    public List<EMM_PO_LimitAssignDtl> emm_pO_LimitAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PO_LimitAssignDtls();
        return new ArrayList<EMM_PO_LimitAssignDtl>(emm_pO_LimitAssignDtls);
    }
    
    /**
     * Filters a copy of the limit-assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PO_LimitAssignDtl> emm_pO_LimitAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PO_LimitAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pO_LimitAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Copy-returning accessor for service rows.
     */
    public List<EMM_PO_ServicesDtl> emm_pO_ServicesDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PO_ServicesDtls();
        return new ArrayList<EMM_PO_ServicesDtl>(emm_pO_ServicesDtls);
    }
    
    /**
     * Lookup by OID for service rows, with the same key check and the same two caching modes as
     * emm_componentBill.
     */
    public EMM_PO_ServicesDtl emm_pO_ServicesDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_pO_ServicesDtl_init) {
            if (emm_pO_ServicesDtlMap.containsKey(primaryValue)) {
                return emm_pO_ServicesDtlMap.get(primaryValue);
            } else {
                EMM_PO_ServicesDtl dtl = EMM_PO_ServicesDtl.getTableEntitie(this.document.getContext(), this, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl, primaryValue);
                emm_pO_ServicesDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_pO_ServicesDtls == null) {
            emm_pO_ServicesDtls = new ArrayList<>();
            emm_pO_ServicesDtlMap = new HashMap<>();
        } else {
            if (emm_pO_ServicesDtlMap.containsKey(primaryValue)) {
                return emm_pO_ServicesDtlMap.get(primaryValue);
            }
        }
        
        EMM_PO_ServicesDtl dtl = EMM_PO_ServicesDtl.getTableEntitie(this.document.getContext(), this, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_pO_ServicesDtls.add(dtl);
        emm_pO_ServicesDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of the service rows by the column mapped from filterKey.
     */
    public List<EMM_PO_ServicesDtl> emm_pO_ServicesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PO_ServicesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pO_ServicesDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a service row and indexes it by the OID read from the appended row.
     */
    public EMM_PO_ServicesDtl newEMM_PO_ServicesDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PO_ServicesDtl.EMM_PO_ServicesDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PO_ServicesDtl.EMM_PO_ServicesDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PO_ServicesDtl dtl = new EMM_PO_ServicesDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PO_ServicesDtl.EMM_PO_ServicesDtl);
        if (!emm_pO_ServicesDtl_init) {
            emm_pO_ServicesDtls = new ArrayList<>();
            emm_pO_ServicesDtlMap = new HashMap<>();
        }
        emm_pO_ServicesDtls.add(dtl);
        emm_pO_ServicesDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for service assignment rows.
     */
    public List<EMM_PO_ServicesDtl_AssignDtl> emm_pO_ServicesDtl_AssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PO_ServicesDtl_AssignDtls();
        return new ArrayList<EMM_PO_ServicesDtl_AssignDtl>(emm_pO_ServicesDtl_AssignDtls);
    }
    
    /**
     * Filters a copy of the service assignment rows by the column mapped from filterKey.
     */
    public List<EMM_PO_ServicesDtl_AssignDtl> emm_pO_ServicesDtl_AssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PO_ServicesDtl_AssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pO_ServicesDtl_AssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a service assignment row under the same list and map rules as the other new methods.
     */
    public EMM_PO_ServicesDtl_AssignDtl newEMM_PO_ServicesDtl_AssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PO_ServicesDtl_AssignDtl.EMM_PO_ServicesDtl_AssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PO_ServicesDtl_AssignDtl.EMM_PO_ServicesDtl_AssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PO_ServicesDtl_AssignDtl dtl = new EMM_PO_ServicesDtl_AssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PO_ServicesDtl_AssignDtl.EMM_PO_ServicesDtl_AssignDtl);
        if (!emm_pO_ServicesDtl_AssignDtl_init) {
            emm_pO_ServicesDtl_AssignDtls = new ArrayList<>();
            emm_pO_ServicesDtl_AssignDtlMap = new HashMap<>();
        }
        emm_pO_ServicesDtl_AssignDtls.add(dtl);
        emm_pO_ServicesDtl_AssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for order confirmations.
     */
    public List<EMM_PurchaseOrderConfirm> emm_purchaseOrderConfirms() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseOrderConfirms();
        return new ArrayList<EMM_PurchaseOrderConfirm>(emm_purchaseOrderConfirms);
    }
    
    /**
     * Lookup by OID for confirmations; for example, a negative key returns null at once, and a key
     * already in the map is returned without reading the document.
     */
    public EMM_PurchaseOrderConfirm emm_purchaseOrderConfirm(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_purchaseOrderConfirm_init) {
            if (emm_purchaseOrderConfirmMap.containsKey(primaryValue)) {
                return emm_purchaseOrderConfirmMap.get(primaryValue);
            } else {
                EMM_PurchaseOrderConfirm dtl = EMM_PurchaseOrderConfirm.getTableEntitie(this.document.getContext(), this, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm, primaryValue);
                emm_purchaseOrderConfirmMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_purchaseOrderConfirms == null) {
            emm_purchaseOrderConfirms = new ArrayList<>();
            emm_purchaseOrderConfirmMap = new HashMap<>();
        } else {
            if (emm_purchaseOrderConfirmMap.containsKey(primaryValue)) {
                return emm_purchaseOrderConfirmMap.get(primaryValue);
            }
        }
        
        EMM_PurchaseOrderConfirm dtl = EMM_PurchaseOrderConfirm.getTableEntitie(this.document.getContext(), this, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_purchaseOrderConfirms.add(dtl);
        emm_purchaseOrderConfirmMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of the confirmations by the column mapped from filterKey.
     */
    public List<EMM_PurchaseOrderConfirm> emm_purchaseOrderConfirms(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseOrderConfirm.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseOrderConfirms(), columnName, filterValue);
    }
    
    /**
     * Appends a confirmation row; before a full load the cached list and map restart with only
     * this row.
     */
    public EMM_PurchaseOrderConfirm newEMM_PurchaseOrderConfirm() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseOrderConfirm dtl = new EMM_PurchaseOrderConfirm(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm);
        if (!emm_purchaseOrderConfirm_init) {
            emm_purchaseOrderConfirms = new ArrayList<>();
            emm_purchaseOrderConfirmMap = new HashMap<>();
        }
        emm_purchaseOrderConfirms.add(dtl);
        emm_purchaseOrderConfirmMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes a confirmation from the document at once and queues it, so the cached list drops it
     * only when the next accessor runs deleteALLTmp.
     */
    public void deleteEMM_PurchaseOrderConfirm(EMM_PurchaseOrderConfirm dtl) throws Throwable {
        if (emm_purchaseOrderConfirm_tmp == null) {
            emm_purchaseOrderConfirm_tmp = new ArrayList<>();
        }
        emm_purchaseOrderConfirm_tmp.add(dtl);

        if (emm_purchaseOrderConfirms instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseOrderConfirm>)emm_purchaseOrderConfirms).initAll();
        }
        if (emm_purchaseOrderConfirmMap != null) {
            emm_purchaseOrderConfirmMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm, dtl.oid);
    }
    
    /**
     * Copy-returning accessor for order lines, applying queued deletions before the copy is made.
     */
    public List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseOrderDtls();
        return new ArrayList<EMM_PurchaseOrderDtl>(emm_purchaseOrderDtls);
    }
    
    /**
     * Lookup by OID for order lines; keys of zero or below give null, and fetched rows are cached
     * as in emm_componentBill.
     */
    public EMM_PurchaseOrderDtl emm_purchaseOrderDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_purchaseOrderDtl_init) {
            if (emm_purchaseOrderDtlMap.containsKey(primaryValue)) {
                return emm_purchaseOrderDtlMap.get(primaryValue);
            } else {
                EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.getTableEntitie(this.document.getContext(), this, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, primaryValue);
                emm_purchaseOrderDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_purchaseOrderDtls == null) {
            emm_purchaseOrderDtls = new ArrayList<>();
            emm_purchaseOrderDtlMap = new HashMap<>();
        } else {
            if (emm_purchaseOrderDtlMap.containsKey(primaryValue)) {
                return emm_purchaseOrderDtlMap.get(primaryValue);
            }
        }
        
        EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.getTableEntitie(this.document.getContext(), this, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_purchaseOrderDtls.add(dtl);
        emm_purchaseOrderDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of the order lines by the column mapped from filterKey.
     */
    public List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseOrderDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseOrderDtls(), columnName, filterValue);
    }
    
    /**
     * Appends an order line; its OID from the new row index keys it in the map for later
     * emm_purchaseOrderDtl calls.
     */
    public EMM_PurchaseOrderDtl newEMM_PurchaseOrderDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseOrderDtl dtl = new EMM_PurchaseOrderDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl);
        if (!emm_purchaseOrderDtl_init) {
            emm_purchaseOrderDtls = new ArrayList<>();
            emm_purchaseOrderDtlMap = new HashMap<>();
        }
        emm_purchaseOrderDtls.add(dtl);
        emm_purchaseOrderDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes an order line from the document, drops its map entry and queues it for removal from
     * the cached list.
     */
    public void deleteEMM_PurchaseOrderDtl(EMM_PurchaseOrderDtl dtl) throws Throwable {
        if (emm_purchaseOrderDtl_tmp == null) {
            emm_purchaseOrderDtl_tmp = new ArrayList<>();
        }
        emm_purchaseOrderDtl_tmp.add(dtl);

        if (emm_purchaseOrderDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseOrderDtl>)emm_purchaseOrderDtls).initAll();
        }
        if (emm_purchaseOrderDtlMap != null) {
            emm_purchaseOrderDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, dtl.oid);
    }
    
    /**
     * Returns the cached head and loads it on first use; the result is null when the head table
     * has no row.
     */
    public EMM_PurchaseOrderHead emm_purchaseOrderHead() throws Throwable {
        initEMM_PurchaseOrderHead();
        return emm_purchaseOrderHead;
    }
    
    /**
     * Copy-returning accessor for partner rows.
     */
    public List<EMM_PurchasePartners> emm_purchasePartnerss() throws Throwable {
        deleteALLTmp();
        initEMM_PurchasePartnerss();
        return new ArrayList<EMM_PurchasePartners>(emm_purchasePartnerss);
    }
    
    /**
     * Filters a copy of the partner rows by the column mapped from filterKey.
     */
    public List<EMM_PurchasePartners> emm_purchasePartnerss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchasePartners.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchasePartnerss(), columnName, filterValue);
    }
    
    /**
     * Reads the value from the detail row whose OID is given, not from the head.
     */
    public Long getAccountAssignmentCategoryID(Long oid) throws Throwable {
        return value_Long(AccountAssignmentCategoryID, oid);
    }
    
    /**
     * Read without a row OID, unlike the per-row getters in this class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Writes the value through setValue and returns this entity, so setter calls can be chained.
     */
    public MM_PurchaseOrder setBulletinBoardID(Long value) throws Throwable {
        setValue(BulletinBoardID, value);
        return this;
    }
    
    public Long getCheckingRuleID() throws Throwable {
        return value_Long(CheckingRuleID);
    }
    
    public String getCity() throws Throwable {
        return value_String(City);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public MM_PurchaseOrder setDocumentTypeID(Long value) throws Throwable {
        setValue(DocumentTypeID, value);
        return this;
    }
    
    /**
     * The exchange rate comes back as a BigDecimal, which keeps its decimal digits exact.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public MM_PurchaseOrder setFirstDeliveryDate(Long value) throws Throwable {
        setValue(FirstDeliveryDate, value);
        return this;
    }
    
    /**
     * Per-row flag, read as an int for the row with the given OID.
     */
    public int getIsNoLimit(Long oid) throws Throwable {
        return value_Int(IsNoLimit, oid);
    }
    
    /**
     * Stores the return-to-vendor flag as an int and returns this entity for chaining.
     */
    public MM_PurchaseOrder setIsReturnToVendor(int value) throws Throwable {
        setValue(IsReturnToVendor, value);
        return this;
    }
    
    public Long getItemCategoryID(Long oid) throws Throwable {
        return value_Long(ItemCategoryID, oid);
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    /**
     * Per-row amount, read as a BigDecimal for the row with the given OID.
     */
    public BigDecimal getOverallLimitMoney(Long oid) throws Throwable {
        return value_BigDecimal(OverallLimitMoney, oid);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    public Long getPaymentTermID() throws Throwable {
        return value_Long(PaymentTermID);
    }
    
    public String getPostalCode() throws Throwable {
        return value_String(PostalCode);
    }
    
    /**
     * Per-row price, read as a BigDecimal for the row with the given OID.
     */
    public BigDecimal getPrice(Long oid) throws Throwable {
        return value_BigDecimal(Price, oid);
    }
    
    public Long getPricingProcedureID() throws Throwable {
        return value_Long(PricingProcedureID);
    }
    
    public Long getPurOrganizationID() throws Throwable {
        return value_Long(PurOrganizationID);
    }
    
    public Long getPurchaseContractSOID() throws Throwable {
        return value_Long(PurchaseContractSOID);
    }
    
    public MM_PurchaseOrder setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public MM_PurchaseOrder setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * Read as an int, not as a Long.
     */
    public int getSTOType() throws Throwable {
        return value_Int(STOType);
    }
    
    /**
     * Per-row base quantity, read as a BigDecimal for the row with the given OID.
     */
    public BigDecimal getS_BaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(S_BaseQuantity, oid);
    }
    
    /**
     * Resolves the supplying plant: an ID of 0 gives BK_Plant.getInstance() instead of a load, and
     * any other ID loads that plant through the document's context; the field is read once for the
     * test and once more for the load.
     */
    public BK_Plant getSupplyingPlant() throws Throwable {
        if (value_Long(SupplyingPlantID) == 0L) {
            return BK_Plant.getInstance();
        } else {
            return BK_Plant.load(this.document.getContext(), value_Long(SupplyingPlantID));
        }
    }
    
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    public String getTelephone() throws Throwable {
        return value_String(Telephone);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Writes the vendor through setValue and returns this entity for chaining.
     */
    public MM_PurchaseOrder setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * Generic access to a table's rows by class: each branch runs the matching init method and
     * returns the cached list itself rather than a copy. Unlike the named accessors it does not
     * run deleteALLTmp, so rows already queued for deletion can still appear in the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            initEGS_ConditionRecords();
            return (List<T>)egs_conditionRecords;
        }
        if (tableEntityClass == EMM_ComponentBill.class) {
            initEMM_ComponentBills();
            return (List<T>)emm_componentBills;
        }
        if (tableEntityClass == EMM_POHistory.class) {
            initEMM_POHistorys();
            return (List<T>)emm_pOHistorys;
        }
        if (tableEntityClass == EMM_POSNNumberDtl.class) {
            initEMM_POSNNumberDtls();
            return (List<T>)emm_pOSNNumberDtls;
        }
        if (tableEntityClass == EMM_PO_AccountAssignDtl.class) {
            initEMM_PO_AccountAssignDtls();
            return (List<T>)emm_pO_AccountAssignDtls;
        }
        if (tableEntityClass == EMM_PO_DeliveryScheduleDtl.class) {
            initEMM_PO_DeliveryScheduleDtls();
            return (List<T>)emm_pO_DeliveryScheduleDtls;
        }
        if (tableEntityClass == EMM_PO_LimitAssignDtl.class) {
            initEMM_PO_LimitAssignDtls();
            return (List<T>)emm_pO_LimitAssignDtls;
        }
        if (tableEntityClass == EMM_PO_ServicesDtl.class) {
            initEMM_PO_ServicesDtls();
            return (List<T>)emm_pO_ServicesDtls;
        }
        if (tableEntityClass == EMM_PO_ServicesDtl_AssignDtl.class) {
            initEMM_PO_ServicesDtl_AssignDtls();
            return (List<T>)emm_pO_ServicesDtl_AssignDtls;
        }
        if (tableEntityClass == EMM_PurchaseOrderConfirm.class) {
            initEMM_PurchaseOrderConfirms();
            return (List<T>)emm_purchaseOrderConfirms;
        }
        if (tableEntityClass == EMM_PurchaseOrderDtl.class) {
            initEMM_PurchaseOrderDtls();
            return (List<T>)emm_purchaseOrderDtls;
        }
        // The head is wrapped in a new one-element list, which holds null when the head table has
        // no row.
        if (tableEntityClass == EMM_PurchaseOrderHead.class) {
            initEMM_PurchaseOrderHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_purchaseOrderHead);
            return result;
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            initEMM_PurchasePartnerss();
            return (List<T>)emm_purchasePartnerss;
        }
        // Any class outside the thirteen listed in allTableEntitieClasss reaches this
        // RuntimeException, which carries no message.
        throw new RuntimeException();
    }
    
    /**
     * Creates a row by class: eight detail classes delegate to their new methods, while condition
     * records, history, limit assignments and partners throw, and the head throws with its own
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_ComponentBill.class) {
            return (T)this.newEMM_ComponentBill();
        }
        if (tableEntityClass == EMM_POHistory.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_POSNNumberDtl.class) {
            return (T)this.newEMM_POSNNumberDtl();
        }
        if (tableEntityClass == EMM_PO_AccountAssignDtl.class) {
            return (T)this.newEMM_PO_AccountAssignDtl();
        }
        if (tableEntityClass == EMM_PO_DeliveryScheduleDtl.class) {
            return (T)this.newEMM_PO_DeliveryScheduleDtl();
        }
        if (tableEntityClass == EMM_PO_LimitAssignDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PO_ServicesDtl.class) {
            return (T)this.newEMM_PO_ServicesDtl();
        }
        if (tableEntityClass == EMM_PO_ServicesDtl_AssignDtl.class) {
            return (T)this.newEMM_PO_ServicesDtl_AssignDtl();
        }
        if (tableEntityClass == EMM_PurchaseOrderConfirm.class) {
            return (T)this.newEMM_PurchaseOrderConfirm();
        }
        if (tableEntityClass == EMM_PurchaseOrderDtl.class) {
            return (T)this.newEMM_PurchaseOrderDtl();
        }
        if (tableEntityClass == EMM_PurchaseOrderHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletes a row by its runtime type; only component bills, history, account assignments,
     * confirmations and order lines have delete methods, every other listed type throws, and the
     * head has its own message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // instanceof is used rather than class equality, so an instance of a subclass takes the
        // first branch whose type it matches.
        if (tableEntity instanceof EGS_ConditionRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ComponentBill) {
            // Each supported type is cast and passed to its delete method, and the return keeps
            // the call from reaching the final throw.
            this.deleteEMM_ComponentBill((EMM_ComponentBill)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_POHistory) {
            this.deleteEMM_POHistory((EMM_POHistory)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_POSNNumberDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PO_AccountAssignDtl) {
            this.deleteEMM_PO_AccountAssignDtl((EMM_PO_AccountAssignDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PO_DeliveryScheduleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PO_LimitAssignDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PO_ServicesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PO_ServicesDtl_AssignDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchaseOrderConfirm) {
            this.deleteEMM_PurchaseOrderConfirm((EMM_PurchaseOrderConfirm)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseOrderDtl) {
            this.deleteEMM_PurchaseOrderDtl((EMM_PurchaseOrderDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseOrderHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_PurchasePartners) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the thirteen table classes in the same order as the branches of tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(13);
        result.add((Class<T>)EGS_ConditionRecord.class);
        result.add((Class<T>)EMM_ComponentBill.class);
        result.add((Class<T>)EMM_POHistory.class);
        result.add((Class<T>)EMM_POSNNumberDtl.class);
        result.add((Class<T>)EMM_PO_AccountAssignDtl.class);
        result.add((Class<T>)EMM_PO_DeliveryScheduleDtl.class);
        result.add((Class<T>)EMM_PO_LimitAssignDtl.class);
        result.add((Class<T>)EMM_PO_ServicesDtl.class);
        result.add((Class<T>)EMM_PO_ServicesDtl_AssignDtl.class);
        result.add((Class<T>)EMM_PurchaseOrderConfirm.class);
        result.add((Class<T>)EMM_PurchaseOrderDtl.class);
        result.add((Class<T>)EMM_PurchaseOrderHead.class);
        result.add((Class<T>)EMM_PurchasePartners.class);
        return result;
    }
    
    /**
     * Starts a query builder bound to the given context.
     */
    public static MM_PurchaseOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_PurchaseOrder_Loader(context);
    }
    
    /**
     * Builds a loader for the context and loads the order with the given primary key.
     */
    public static MM_PurchaseOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_PurchaseOrder_Loader(context).load(primaryValue);
    }
    
}
