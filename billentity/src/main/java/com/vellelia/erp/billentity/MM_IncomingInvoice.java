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
 * MM_IncomingInvoice(MM_IncomingInvoice)<br>
 * 
 * @author 示例团队
 */
public class MM_IncomingInvoice extends AbstractBillEntity {
    /**
     * Protected: entities come from parseDocument, parseEntity or the loader, which attach the
     * backing document.
     */
    protected MM_IncomingInvoice() {}

    /**
     * Form key, checked by parseDocument and passed to the loader.
     */
    public static final String MM_IncomingInvoice = "MM_IncomingInvoice";
    /**
     * Field keys for the inherited value_ and setValue calls. NetAmount, Quantity, T_Amount and
     * T_Quantity are accessed with a row oid; every other key is passed alone. Amounts, rates and
     * balances are BigDecimal, flags and types are int, and IDs and dates are Long.
     */
    public static final String Balance = "Balance";
    public static final String BaseLineDate = "BaseLineDate";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DeliveryBillingType = "DeliveryBillingType";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DueOn = "DueOn";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadNetAmount = "HeadNetAmount";
    public static final String HeadSrcSOID = "HeadSrcSOID";
    public static final String Head_DocumentNumber = "Head_DocumentNumber";
    public static final String InboundID_btn = "InboundID_btn";
    public static final String Indicator = "Indicator";
    public static final String InvoiceReference = "InvoiceReference";
    public static final String InvoicingPartyID = "InvoicingPartyID";
    public static final String InvoicingPartyVendorID = "InvoicingPartyVendorID";
    public static final String IsAutoBlocked = "IsAutoBlocked";
    public static final String IsCalculateTax = "IsCalculateTax";
    public static final String IsChangeAssignment = "IsChangeAssignment";
    public static final String IsExchangeRateFixed = "IsExchangeRateFixed";
    public static final String IsFixedExchangeRate = "IsFixedExchangeRate";
    public static final String IsManualBlocked = "IsManualBlocked";
    public static final String IsParkInvoice = "IsParkInvoice";
    public static final String IsRefPurchaseOrder = "IsRefPurchaseOrder";
    public static final String IsShowMigoDetail = "IsShowMigoDetail";
    public static final String IsZeroisDisplay = "IsZeroisDisplay";
    public static final String ItemNumberOfSearch_NODB4Other = "ItemNumberOfSearch_NODB4Other";
    public static final String MaterialDocumentOID = "MaterialDocumentOID";
    public static final String NetAmount = "NetAmount";
    public static final String NetMoney = "NetMoney";
    public static final String POExchangeRate = "POExchangeRate";
    public static final String PaymentBlockedID = "PaymentBlockedID";
    public static final String PaymentDictionaryID = "PaymentDictionaryID";
    public static final String PoPlantID = "PoPlantID";
    public static final String PostingDate = "PostingDate";
    public static final String Quantity = "Quantity";
    public static final String ReferenceType = "ReferenceType";
    public static final String ReturnGoodsBillingType = "ReturnGoodsBillingType";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SearchItemNumber = "SearchItemNumber";
    public static final String SearchNo = "SearchNo";
    public static final String SearchPurchaseOrderSOID = "SearchPurchaseOrderSOID";
    public static final String SearchVendorID = "SearchVendorID";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SrcDtlOID = "SrcDtlOID";
    public static final String SrcFiscalYear = "SrcFiscalYear";
    public static final String SrcIncomingInvoiceSOID = "SrcIncomingInvoiceSOID";
    public static final String SrcInvoiceBillID = "SrcInvoiceBillID";
    public static final String T_Amount = "T_Amount";
    public static final String T_Quantity = "T_Quantity";
    public static final String TaxCodeID = "TaxCodeID";
    public static final String TaxCodeID_Head = "TaxCodeID_Head";
    public static final String ToInvoiceBillID = "ToInvoiceBillID";
    public static final String ToInvoiceDocumentNo = "ToInvoiceDocumentNo";
    public static final String TotalTaxAmount = "TotalTaxAmount";
    public static final String TransactionHandle = "TransactionHandle";
    public static final String TransactionHandle_Head = "TransactionHandle_Head";
    public static final String UnPlanDeliveryCostMoney = "UnPlanDeliveryCostMoney";
    public static final String UnplDeliveryCosts = "UnplDeliveryCosts";
    /**
     * Each detail table has four members: the cached list, a queue of deleted rows still to be
     * pruned from it, an oid-to-entity map, and a flag marking a full load.
     */
    private List<EMM_GeneralAccountInvoice> emm_generalAccountInvoices;
    private List<EMM_GeneralAccountInvoice> emm_generalAccountInvoice_tmp;
    private Map<Long, EMM_GeneralAccountInvoice> emm_generalAccountInvoiceMap;
    private boolean emm_generalAccountInvoice_init;
    private List<EMM_GoldenTaxInvoice> emm_goldenTaxInvoices;
    private List<EMM_GoldenTaxInvoice> emm_goldenTaxInvoice_tmp;
    private Map<Long, EMM_GoldenTaxInvoice> emm_goldenTaxInvoiceMap;
    private boolean emm_goldenTaxInvoice_init;
    private List<EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtls;
    private List<EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtl_tmp;
    private Map<Long, EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtlMap;
    private boolean emm_incomingInvoiceDtl_init;
    /**
     * The head entity is cached alone; null means it is not loaded yet or the head table had no
     * row.
     */
    private EMM_IncomingInvoiceHead emm_incomingInvoiceHead;
    private List<EMM_IncomingInvoiceTax> emm_incomingInvoiceTaxs;
    private List<EMM_IncomingInvoiceTax> emm_incomingInvoiceTax_tmp;
    private Map<Long, EMM_IncomingInvoiceTax> emm_incomingInvoiceTaxMap;
    private boolean emm_incomingInvoiceTax_init;
    private List<EMM_InvoiceAccountAssignDtl> emm_invoiceAccountAssignDtls;
    private List<EMM_InvoiceAccountAssignDtl> emm_invoiceAccountAssignDtl_tmp;
    private Map<Long, EMM_InvoiceAccountAssignDtl> emm_invoiceAccountAssignDtlMap;
    private boolean emm_invoiceAccountAssignDtl_init;
    private List<EMM_MaterialInvoice> emm_materialInvoices;
    private List<EMM_MaterialInvoice> emm_materialInvoice_tmp;
    private Map<Long, EMM_MaterialInvoice> emm_materialInvoiceMap;
    private boolean emm_materialInvoice_init;
    private List<EMM_PaymentConfigDtl> emm_paymentConfigDtls;
    private List<EMM_PaymentConfigDtl> emm_paymentConfigDtl_tmp;
    private Map<Long, EMM_PaymentConfigDtl> emm_paymentConfigDtlMap;
    private boolean emm_paymentConfigDtl_init;
    private List<EMM_PaymentConfigSubDtl> emm_paymentConfigSubDtls;
    private List<EMM_PaymentConfigSubDtl> emm_paymentConfigSubDtl_tmp;
    private Map<Long, EMM_PaymentConfigSubDtl> emm_paymentConfigSubDtlMap;
    private boolean emm_paymentConfigSubDtl_init;
    
    /**
     * Loads the table once; later calls return at once, and a throw before the flag is set lets
     * the next call retry.
     */
    public void initEMM_GeneralAccountInvoices() throws Throwable {
        if (emm_generalAccountInvoice_init) {
            return;
        }
        // A fresh map is created and passed along with the load request, replacing any map left by
        // earlier calls.
        emm_generalAccountInvoiceMap = new HashMap<>();
        emm_generalAccountInvoices = EMM_GeneralAccountInvoice.getTableEntities(this.document.getContext(), this, EMM_GeneralAccountInvoice.EMM_GeneralAccountInvoice, EMM_GeneralAccountInvoice.class, emm_generalAccountInvoiceMap);
        emm_generalAccountInvoice_init = true;
    }
    
    public void initEMM_GoldenTaxInvoices() throws Throwable {
        if (emm_goldenTaxInvoice_init) {
            return;
        }
        emm_goldenTaxInvoiceMap = new HashMap<>();
        emm_goldenTaxInvoices = EMM_GoldenTaxInvoice.getTableEntities(this.document.getContext(), this, EMM_GoldenTaxInvoice.EMM_GoldenTaxInvoice, EMM_GoldenTaxInvoice.class, emm_goldenTaxInvoiceMap);
        emm_goldenTaxInvoice_init = true;
    }
    
    /**
     * Full load of the detail rows, once per entity; emm_incomingInvoiceDtls() and tableEntities
     * both go through here.
     */
    public void initEMM_IncomingInvoiceDtls() throws Throwable {
        if (emm_incomingInvoiceDtl_init) {
            return;
        }
        emm_incomingInvoiceDtlMap = new HashMap<>();
        emm_incomingInvoiceDtls = EMM_IncomingInvoiceDtl.getTableEntities(this.document.getContext(), this, EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl, EMM_IncomingInvoiceDtl.class, emm_incomingInvoiceDtlMap);
        emm_incomingInvoiceDtl_init = true;
    }
    
    /**
     * Private: read through emm_incomingInvoiceHead() or tableEntities.
     */
    private void initEMM_IncomingInvoiceHead() throws Throwable {
        if (emm_incomingInvoiceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead);
        // An empty head table leaves the field null, so the next call reads the table again.
        if (rst.first()) {
            // The head is bound to row index 0 together with that row's system key oid.
            emm_incomingInvoiceHead = new EMM_IncomingInvoiceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead);
        }
    }
    
    public void initEMM_IncomingInvoiceTaxs() throws Throwable {
        if (emm_incomingInvoiceTax_init) {
            return;
        }
        emm_incomingInvoiceTaxMap = new HashMap<>();
        emm_incomingInvoiceTaxs = EMM_IncomingInvoiceTax.getTableEntities(this.document.getContext(), this, EMM_IncomingInvoiceTax.EMM_IncomingInvoiceTax, EMM_IncomingInvoiceTax.class, emm_incomingInvoiceTaxMap);
        emm_incomingInvoiceTax_init = true;
    }
    
    /**
     * Also called lazily by tableEntities and by emm_invoiceAccountAssignDtls().
     */
    public void initEMM_InvoiceAccountAssignDtls() throws Throwable {
        if (emm_invoiceAccountAssignDtl_init) {
            return;
        }
        emm_invoiceAccountAssignDtlMap = new HashMap<>();
        emm_invoiceAccountAssignDtls = EMM_InvoiceAccountAssignDtl.getTableEntities(this.document.getContext(), this, EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl, EMM_InvoiceAccountAssignDtl.class, emm_invoiceAccountAssignDtlMap);
        emm_invoiceAccountAssignDtl_init = true;
    }
    
    /**
     * Loads the material invoice rows once; after this, emm_materialInvoice(Long) treats the map
     * as the index.
     */
    public void initEMM_MaterialInvoices() throws Throwable {
        if (emm_materialInvoice_init) {
            return;
        }
        emm_materialInvoiceMap = new HashMap<>();
        emm_materialInvoices = EMM_MaterialInvoice.getTableEntities(this.document.getContext(), this, EMM_MaterialInvoice.EMM_MaterialInvoice, EMM_MaterialInvoice.class, emm_materialInvoiceMap);
        emm_materialInvoice_init = true;
    }
    
    /**
     * Loads once, like the others; newEMM_PaymentConfigDtl creates its own list when this has not
     * run.
     */
    public void initEMM_PaymentConfigDtls() throws Throwable {
        if (emm_paymentConfigDtl_init) {
            return;
        }
        emm_paymentConfigDtlMap = new HashMap<>();
        emm_paymentConfigDtls = EMM_PaymentConfigDtl.getTableEntities(this.document.getContext(), this, EMM_PaymentConfigDtl.EMM_PaymentConfigDtl, EMM_PaymentConfigDtl.class, emm_paymentConfigDtlMap);
        emm_paymentConfigDtl_init = true;
    }
    
    public void initEMM_PaymentConfigSubDtls() throws Throwable {
        if (emm_paymentConfigSubDtl_init) {
            return;
        }
        emm_paymentConfigSubDtlMap = new HashMap<>();
        emm_paymentConfigSubDtls = EMM_PaymentConfigSubDtl.getTableEntities(this.document.getContext(), this, EMM_PaymentConfigSubDtl.EMM_PaymentConfigSubDtl, EMM_PaymentConfigSubDtl.class, emm_paymentConfigSubDtlMap);
        emm_paymentConfigSubDtl_init = true;
    }
    
    /**
     * Wraps the document the context holds; fails like parseDocument if that document belongs to
     * another form.
     */
    public static MM_IncomingInvoice parseEntity(RichDocumentContext _context) throws Throwable {
        MM_IncomingInvoice result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_IncomingInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a form whose source key is exactly MM_IncomingInvoice is accepted; any other throws
        // with a message naming the expected form.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_IncomingInvoice)) {
            throw new RuntimeException("数据对象不是MM_IncomingInvoice(MM_IncomingInvoice)的数据对象,无法生成MM_IncomingInvoice(MM_IncomingInvoice)实体.");
        }
        MM_IncomingInvoice result = new MM_IncomingInvoice();
        // Only the document is set; all nine tables stay unloaded until first accessed.
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions for the eight detail tables; the head has no queue. Each list
     * accessor, oid lookup and new-row method calls this first.
     */
    private void deleteALLTmp() {
        // Each block runs only when its list was loaded and its queue is non-empty; a queue left
        // over then waits for a later call.
        if (emm_generalAccountInvoices != null && emm_generalAccountInvoice_tmp != null && emm_generalAccountInvoice_tmp.size() > 0) {
            emm_generalAccountInvoices.removeAll(emm_generalAccountInvoice_tmp);
            emm_generalAccountInvoice_tmp.clear();
            emm_generalAccountInvoice_tmp = null;
        }
        if (emm_goldenTaxInvoices != null && emm_goldenTaxInvoice_tmp != null && emm_goldenTaxInvoice_tmp.size() > 0) {
            emm_goldenTaxInvoices.removeAll(emm_goldenTaxInvoice_tmp);
            emm_goldenTaxInvoice_tmp.clear();
            emm_goldenTaxInvoice_tmp = null;
        }
        // Example: after deleteEMM_IncomingInvoiceDtl(d), the next emm_incomingInvoiceDtls() call
        // removes d from the cached list here before copying it.
        if (emm_incomingInvoiceDtls != null && emm_incomingInvoiceDtl_tmp != null && emm_incomingInvoiceDtl_tmp.size() > 0) {
            emm_incomingInvoiceDtls.removeAll(emm_incomingInvoiceDtl_tmp);
            emm_incomingInvoiceDtl_tmp.clear();
            emm_incomingInvoiceDtl_tmp = null;
        }
        if (emm_incomingInvoiceTaxs != null && emm_incomingInvoiceTax_tmp != null && emm_incomingInvoiceTax_tmp.size() > 0) {
            emm_incomingInvoiceTaxs.removeAll(emm_incomingInvoiceTax_tmp);
            emm_incomingInvoiceTax_tmp.clear();
            emm_incomingInvoiceTax_tmp = null;
        }
        if (emm_invoiceAccountAssignDtls != null && emm_invoiceAccountAssignDtl_tmp != null && emm_invoiceAccountAssignDtl_tmp.size() > 0) {
            emm_invoiceAccountAssignDtls.removeAll(emm_invoiceAccountAssignDtl_tmp);
            emm_invoiceAccountAssignDtl_tmp.clear();
            emm_invoiceAccountAssignDtl_tmp = null;
        }
        if (emm_materialInvoices != null && emm_materialInvoice_tmp != null && emm_materialInvoice_tmp.size() > 0) {
            emm_materialInvoices.removeAll(emm_materialInvoice_tmp);
            emm_materialInvoice_tmp.clear();
            emm_materialInvoice_tmp = null;
        }
        if (emm_paymentConfigDtls != null && emm_paymentConfigDtl_tmp != null && emm_paymentConfigDtl_tmp.size() > 0) {
            emm_paymentConfigDtls.removeAll(emm_paymentConfigDtl_tmp);
            emm_paymentConfigDtl_tmp.clear();
            emm_paymentConfigDtl_tmp = null;
        }
        if (emm_paymentConfigSubDtls != null && emm_paymentConfigSubDtl_tmp != null && emm_paymentConfigSubDtl_tmp.size() > 0) {
            emm_paymentConfigSubDtls.removeAll(emm_paymentConfigSubDtl_tmp);
            emm_paymentConfigSubDtl_tmp.clear();
            emm_paymentConfigSubDtl_tmp = null;
        }
    }
    
    /**
     * Prune, load once, return a copy that callers may change freely.
     */
    public List<EMM_GeneralAccountInvoice> emm_generalAccountInvoices() throws Throwable {
        deleteALLTmp();
        initEMM_GeneralAccountInvoices();
        return new ArrayList<EMM_GeneralAccountInvoice>(emm_generalAccountInvoices);
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_GoldenTaxInvoice> emm_goldenTaxInvoices() throws Throwable {
        deleteALLTmp();
        initEMM_GoldenTaxInvoices();
        return new ArrayList<EMM_GoldenTaxInvoice>(emm_goldenTaxInvoices);
    }
    
    /**
     * Returned as a copy; the cached list itself is only reachable through tableEntities.
     */
    public List<EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtls() throws Throwable {
        deleteALLTmp();
        initEMM_IncomingInvoiceDtls();
        return new ArrayList<EMM_IncomingInvoiceDtl>(emm_incomingInvoiceDtls);
    }
    
    public List<EMM_IncomingInvoiceDtl> emm_incomingInvoiceDtls(String filterKey, Object filterValue) throws Throwable {
        // The field key is translated to a column name; filtering works on the fresh copy, so the
        // cache is untouched.
        String columnName = EMM_IncomingInvoiceDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_incomingInvoiceDtls(), columnName, filterValue);
    }
    
    /**
     * Queues the entity instead of removing it from the cached list now; deleteALLTmp removes it
     * on the next accessor call.
     */
    public void deleteEMM_IncomingInvoiceDtl(EMM_IncomingInvoiceDtl dtl) throws Throwable {
        if (emm_incomingInvoiceDtl_tmp == null) {
            emm_incomingInvoiceDtl_tmp = new ArrayList<>();
        }
        emm_incomingInvoiceDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the row is deleted
        // from the document.
        if (emm_incomingInvoiceDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_IncomingInvoiceDtl>)emm_incomingInvoiceDtls).initAll();
        }
        // The map is null if the table was never loaded; otherwise the oid entry is removed so
        // lookups stop finding the row.
        if (emm_incomingInvoiceDtlMap != null) {
            emm_incomingInvoiceDtlMap.remove(dtl.oid);
        }
        // Deletes the row, by oid, from the document's detail table.
        document.deleteDetail(EMM_IncomingInvoiceDtl.EMM_IncomingInvoiceDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table holds no row.
     */
    public EMM_IncomingInvoiceHead emm_incomingInvoiceHead() throws Throwable {
        initEMM_IncomingInvoiceHead();
        return emm_incomingInvoiceHead;
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_IncomingInvoiceTax> emm_incomingInvoiceTaxs() throws Throwable {
        deleteALLTmp();
        initEMM_IncomingInvoiceTaxs();
        return new ArrayList<EMM_IncomingInvoiceTax>(emm_incomingInvoiceTaxs);
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_InvoiceAccountAssignDtl> emm_invoiceAccountAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_InvoiceAccountAssignDtls();
        return new ArrayList<EMM_InvoiceAccountAssignDtl>(emm_invoiceAccountAssignDtls);
    }
    
    public List<EMM_InvoiceAccountAssignDtl> emm_invoiceAccountAssignDtls(String filterKey, Object filterValue) throws Throwable {
        // Filters the pruned copy by the column that the field key maps to.
        String columnName = EMM_InvoiceAccountAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_invoiceAccountAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's table and wraps it as an entity.
     */
    public EMM_InvoiceAccountAssignDtl newEMM_InvoiceAccountAssignDtl() throws Throwable {
        deleteALLTmp();
        // The returned index points at the new row in the table fetched on the next line.
        int rowIndex = document.appendDetail(EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl);
        // The new row's oid, read from its system key column, keys the map entry below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_InvoiceAccountAssignDtl dtl = new EMM_InvoiceAccountAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl);
        // When the table was never fully loaded, a new list and map are created here, replacing
        // any set before, and the new row is their first entry.
        if (!emm_invoiceAccountAssignDtl_init) {
            emm_invoiceAccountAssignDtls = new ArrayList<>();
            emm_invoiceAccountAssignDtlMap = new HashMap<>();
        }
        // Registered in both list and map so later lookups and copies include it.
        emm_invoiceAccountAssignDtls.add(dtl);
        emm_invoiceAccountAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues, unlinks and deletes the row in the same three steps as deleteEMM_IncomingInvoiceDtl.
     */
    public void deleteEMM_InvoiceAccountAssignDtl(EMM_InvoiceAccountAssignDtl dtl) throws Throwable {
        if (emm_invoiceAccountAssignDtl_tmp == null) {
            emm_invoiceAccountAssignDtl_tmp = new ArrayList<>();
        }
        emm_invoiceAccountAssignDtl_tmp.add(dtl);

        if (emm_invoiceAccountAssignDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_InvoiceAccountAssignDtl>)emm_invoiceAccountAssignDtls).initAll();
        }
        if (emm_invoiceAccountAssignDtlMap != null) {
            emm_invoiceAccountAssignDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl, dtl.oid);
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_MaterialInvoice> emm_materialInvoices() throws Throwable {
        deleteALLTmp();
        initEMM_MaterialInvoices();
        return new ArrayList<EMM_MaterialInvoice>(emm_materialInvoices);
    }
    
    /**
     * Looks up one material invoice row by oid and caches what it finds.
     */
    public EMM_MaterialInvoice emm_materialInvoice(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Oids of zero or less return null before any lookup or fetch.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit is returned directly; a miss is fetched by oid and stored
        // in the map only, not in the list.
        if (emm_materialInvoice_init) {
            if (emm_materialInvoiceMap.containsKey(primaryValue)) {
                return emm_materialInvoiceMap.get(primaryValue);
            } else {
                EMM_MaterialInvoice dtl = EMM_MaterialInvoice.getTableEntitie(this.document.getContext(), this, EMM_MaterialInvoice.EMM_MaterialInvoice, primaryValue);
                emm_materialInvoiceMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first lookup starts an empty list and map for rows fetched one
        // at a time.
        if (emm_materialInvoices == null) {
            emm_materialInvoices = new ArrayList<>();
            emm_materialInvoiceMap = new HashMap<>();
        } else {
            // A row fetched earlier is served from the map. Example: oid 2002 fetched once is
            // returned from the map on the second call.
            if (emm_materialInvoiceMap.containsKey(primaryValue)) {
                return emm_materialInvoiceMap.get(primaryValue);
            }
        }
        
        EMM_MaterialInvoice dtl = EMM_MaterialInvoice.getTableEntitie(this.document.getContext(), this, EMM_MaterialInvoice.EMM_MaterialInvoice, primaryValue);
        // A row not found is left uncached, so the same oid is fetched again next time.
        if (dtl == null) {
            return null;
        }

        // The found row is added to both list and map, keeping them in step.
        emm_materialInvoices.add(dtl);
        emm_materialInvoiceMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_PaymentConfigDtl> emm_paymentConfigDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PaymentConfigDtls();
        return new ArrayList<EMM_PaymentConfigDtl>(emm_paymentConfigDtls);
    }
    
    /**
     * Same steps as newEMM_InvoiceAccountAssignDtl: append a row, read its oid, wrap it, register
     * it in list and map.
     */
    public EMM_PaymentConfigDtl newEMM_PaymentConfigDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PaymentConfigDtl.EMM_PaymentConfigDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PaymentConfigDtl.EMM_PaymentConfigDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PaymentConfigDtl dtl = new EMM_PaymentConfigDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PaymentConfigDtl.EMM_PaymentConfigDtl);
        if (!emm_paymentConfigDtl_init) {
            emm_paymentConfigDtls = new ArrayList<>();
            emm_paymentConfigDtlMap = new HashMap<>();
        }
        emm_paymentConfigDtls.add(dtl);
        emm_paymentConfigDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same steps as the other delete methods: queue the entity, drop its map entry, delete the row
     * from the document.
     */
    public void deleteEMM_PaymentConfigDtl(EMM_PaymentConfigDtl dtl) throws Throwable {
        if (emm_paymentConfigDtl_tmp == null) {
            emm_paymentConfigDtl_tmp = new ArrayList<>();
        }
        emm_paymentConfigDtl_tmp.add(dtl);

        if (emm_paymentConfigDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PaymentConfigDtl>)emm_paymentConfigDtls).initAll();
        }
        if (emm_paymentConfigDtlMap != null) {
            emm_paymentConfigDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PaymentConfigDtl.EMM_PaymentConfigDtl, dtl.oid);
    }
    
    /**
     * Prune, load once, return a copy; newTableEntity and deleteTableEntity reject this table's
     * rows.
     */
    public List<EMM_PaymentConfigSubDtl> emm_paymentConfigSubDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PaymentConfigSubDtls();
        return new ArrayList<EMM_PaymentConfigSubDtl>(emm_paymentConfigSubDtls);
    }
    
    /**
     * Head-level amount read as BigDecimal; the setter below writes it and returns this.
     */
    public BigDecimal getBalance() throws Throwable {
        return value_BigDecimal(Balance);
    }
    
    public MM_IncomingInvoice setBalance(BigDecimal value) throws Throwable {
        setValue(Balance, value);
        return this;
    }
    
    /**
     * Head-level Long reads.
     */
    public Long getBaseLineDate() throws Throwable {
        return value_Long(BaseLineDate);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Type and flag fields are read as int.
     */
    public int getDeliveryBillingType() throws Throwable {
        return value_Int(DeliveryBillingType);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Read as String.
     */
    public String getDueOn() throws Throwable {
        return value_String(DueOn);
    }
    
    /**
     * Rates and amounts are BigDecimal.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BigDecimal getHeadNetAmount() throws Throwable {
        return value_BigDecimal(HeadNetAmount);
    }
    
    public Long getHeadSrcSOID() throws Throwable {
        return value_Long(HeadSrcSOID);
    }
    
    public String getHead_DocumentNumber() throws Throwable {
        return value_String(Head_DocumentNumber);
    }
    
    public String getInboundID_btn() throws Throwable {
        return value_String(InboundID_btn);
    }
    
    public String getIndicator() throws Throwable {
        return value_String(Indicator);
    }
    
    public String getInvoiceReference() throws Throwable {
        return value_String(InvoiceReference);
    }
    
    public Long getInvoicingPartyID() throws Throwable {
        return value_Long(InvoicingPartyID);
    }
    
    public Long getInvoicingPartyVendorID() throws Throwable {
        return value_Long(InvoicingPartyVendorID);
    }
    
    /**
     * Writes an int flag and returns this for chaining.
     */
    public MM_IncomingInvoice setIsAutoBlocked(int value) throws Throwable {
        setValue(IsAutoBlocked, value);
        return this;
    }
    
    public int getIsCalculateTax() throws Throwable {
        return value_Int(IsCalculateTax);
    }
    
    public int getIsChangeAssignment() throws Throwable {
        return value_Int(IsChangeAssignment);
    }
    
    public int getIsExchangeRateFixed() throws Throwable {
        return value_Int(IsExchangeRateFixed);
    }
    
    public int getIsFixedExchangeRate() throws Throwable {
        return value_Int(IsFixedExchangeRate);
    }
    
    /**
     * Writes an int flag and returns this.
     */
    public MM_IncomingInvoice setIsManualBlocked(int value) throws Throwable {
        setValue(IsManualBlocked, value);
        return this;
    }
    
    /**
     * Head-level int flag reads.
     */
    public int getIsParkInvoice() throws Throwable {
        return value_Int(IsParkInvoice);
    }
    
    public int getIsRefPurchaseOrder() throws Throwable {
        return value_Int(IsRefPurchaseOrder);
    }
    
    public int getIsShowMigoDetail() throws Throwable {
        return value_Int(IsShowMigoDetail);
    }
    
    public int getIsZeroisDisplay() throws Throwable {
        return value_Int(IsZeroisDisplay);
    }
    
    public int getItemNumberOfSearch_NODB4Other() throws Throwable {
        return value_Int(ItemNumberOfSearch_NODB4Other);
    }
    
    public String getMaterialDocumentOID() throws Throwable {
        return value_String(MaterialDocumentOID);
    }
    
    /**
     * Row-level read: the oid selects which row's NetAmount is returned.
     */
    public BigDecimal getNetAmount(Long oid) throws Throwable {
        return value_BigDecimal(NetAmount, oid);
    }
    
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public BigDecimal getPOExchangeRate() throws Throwable {
        return value_BigDecimal(POExchangeRate);
    }
    
    public Long getPaymentBlockedID() throws Throwable {
        return value_Long(PaymentBlockedID);
    }
    
    /**
     * Head-level Long write; returns this.
     */
    public MM_IncomingInvoice setPaymentBlockedID(Long value) throws Throwable {
        setValue(PaymentBlockedID, value);
        return this;
    }
    
    public Long getPaymentDictionaryID() throws Throwable {
        return value_Long(PaymentDictionaryID);
    }
    
    /**
     * Read as String, not Long.
     */
    public String getPoPlantID() throws Throwable {
        return value_String(PoPlantID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * Row-level BigDecimal read for the given oid.
     */
    public BigDecimal getQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Quantity, oid);
    }
    
    public int getReferenceType() throws Throwable {
        return value_Int(ReferenceType);
    }
    
    public int getReturnGoodsBillingType() throws Throwable {
        return value_Int(ReturnGoodsBillingType);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public String getSearchItemNumber() throws Throwable {
        return value_String(SearchItemNumber);
    }
    
    public String getSearchNo() throws Throwable {
        return value_String(SearchNo);
    }
    
    public Long getSearchPurchaseOrderSOID() throws Throwable {
        return value_Long(SearchPurchaseOrderSOID);
    }
    
    public Long getSearchVendorID() throws Throwable {
        return value_Long(SearchVendorID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public String getSrcDtlOID() throws Throwable {
        return value_String(SrcDtlOID);
    }
    
    /**
     * Writes an int value; returns this.
     */
    public MM_IncomingInvoice setSrcFiscalYear(int value) throws Throwable {
        setValue(SrcFiscalYear, value);
        return this;
    }
    
    public Long getSrcIncomingInvoiceSOID() throws Throwable {
        return value_Long(SrcIncomingInvoiceSOID);
    }
    
    /**
     * Head-level Long write; returns this for chaining.
     */
    public MM_IncomingInvoice setSrcIncomingInvoiceSOID(Long value) throws Throwable {
        setValue(SrcIncomingInvoiceSOID, value);
        return this;
    }
    
    public Long getSrcInvoiceBillID() throws Throwable {
        return value_Long(SrcInvoiceBillID);
    }
    
    /**
     * Row-level writes: the oid selects the row that receives the value.
     */
    public MM_IncomingInvoice setT_Amount(Long oid, BigDecimal value) throws Throwable {
        setValue(T_Amount, oid, value);
        return this;
    }
    
    public MM_IncomingInvoice setT_Quantity(Long oid, BigDecimal value) throws Throwable {
        setValue(T_Quantity, oid, value);
        return this;
    }
    
    public Long getTaxCodeID() throws Throwable {
        return value_Long(TaxCodeID);
    }
    
    public Long getTaxCodeID_Head() throws Throwable {
        return value_Long(TaxCodeID_Head);
    }
    
    /**
     * Head-level writes that return this, so several can be chained in one expression.
     */
    public MM_IncomingInvoice setToInvoiceBillID(Long value) throws Throwable {
        setValue(ToInvoiceBillID, value);
        return this;
    }
    
    public MM_IncomingInvoice setToInvoiceDocumentNo(String value) throws Throwable {
        setValue(ToInvoiceDocumentNo, value);
        return this;
    }
    
    public BigDecimal getTotalTaxAmount() throws Throwable {
        return value_BigDecimal(TotalTaxAmount);
    }
    
    /**
     * Writes the total tax amount and returns this.
     */
    public MM_IncomingInvoice setTotalTaxAmount(BigDecimal value) throws Throwable {
        setValue(TotalTaxAmount, value);
        return this;
    }
    
    public int getTransactionHandle() throws Throwable {
        return value_Int(TransactionHandle);
    }
    
    public int getTransactionHandle_Head() throws Throwable {
        return value_Int(TransactionHandle_Head);
    }
    
    /**
     * Writes the int value and returns this.
     */
    public MM_IncomingInvoice setTransactionHandle_Head(int value) throws Throwable {
        setValue(TransactionHandle_Head, value);
        return this;
    }
    
    /**
     * Head-level BigDecimal reads.
     */
    public BigDecimal getUnPlanDeliveryCostMoney() throws Throwable {
        return value_BigDecimal(UnPlanDeliveryCostMoney);
    }
    
    public BigDecimal getUnplDeliveryCosts() throws Throwable {
        return value_BigDecimal(UnplDeliveryCosts);
    }
    
    /**
     * Returns the cached lists themselves, not copies, and skips pruning of queued deletions; each
     * table loads on its first request.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_GeneralAccountInvoice.class) {
            initEMM_GeneralAccountInvoices();
            return (List<T>)emm_generalAccountInvoices;
        }
        if (tableEntityClass == EMM_GoldenTaxInvoice.class) {
            initEMM_GoldenTaxInvoices();
            return (List<T>)emm_goldenTaxInvoices;
        }
        if (tableEntityClass == EMM_IncomingInvoiceDtl.class) {
            initEMM_IncomingInvoiceDtls();
            return (List<T>)emm_incomingInvoiceDtls;
        }
        // The head is returned as a one-element list; the element is null when the head table is
        // empty.
        if (tableEntityClass == EMM_IncomingInvoiceHead.class) {
            initEMM_IncomingInvoiceHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_incomingInvoiceHead);
            return result;
        }
        if (tableEntityClass == EMM_IncomingInvoiceTax.class) {
            initEMM_IncomingInvoiceTaxs();
            return (List<T>)emm_incomingInvoiceTaxs;
        }
        if (tableEntityClass == EMM_InvoiceAccountAssignDtl.class) {
            initEMM_InvoiceAccountAssignDtls();
            return (List<T>)emm_invoiceAccountAssignDtls;
        }
        if (tableEntityClass == EMM_MaterialInvoice.class) {
            initEMM_MaterialInvoices();
            return (List<T>)emm_materialInvoices;
        }
        if (tableEntityClass == EMM_PaymentConfigDtl.class) {
            initEMM_PaymentConfigDtls();
            return (List<T>)emm_paymentConfigDtls;
        }
        if (tableEntityClass == EMM_PaymentConfigSubDtl.class) {
            initEMM_PaymentConfigSubDtls();
            return (List<T>)emm_paymentConfigSubDtls;
        }
        // Any class not listed above throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Only EMM_InvoiceAccountAssignDtl and EMM_PaymentConfigDtl rows can be created generically;
     * the head and the other tables throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_GeneralAccountInvoice.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_GoldenTaxInvoice.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_IncomingInvoiceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_IncomingInvoiceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_IncomingInvoiceTax.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_InvoiceAccountAssignDtl.class) {
            return (T)this.newEMM_InvoiceAccountAssignDtl();
        }
        if (tableEntityClass == EMM_MaterialInvoice.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PaymentConfigDtl.class) {
            return (T)this.newEMM_PaymentConfigDtl();
        }
        if (tableEntityClass == EMM_PaymentConfigSubDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * EMM_IncomingInvoiceDtl, EMM_InvoiceAccountAssignDtl and EMM_PaymentConfigDtl rows are
     * deleted through their own methods; the head and the other tables throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_GeneralAccountInvoice) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_GoldenTaxInvoice) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_IncomingInvoiceDtl) {
            this.deleteEMM_IncomingInvoiceDtl((EMM_IncomingInvoiceDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_IncomingInvoiceHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_IncomingInvoiceTax) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_InvoiceAccountAssignDtl) {
            this.deleteEMM_InvoiceAccountAssignDtl((EMM_InvoiceAccountAssignDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_MaterialInvoice) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PaymentConfigDtl) {
            this.deleteEMM_PaymentConfigDtl((EMM_PaymentConfigDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PaymentConfigSubDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nine classes, in the same order as the branches of tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(9);
        result.add((Class<T>)EMM_GeneralAccountInvoice.class);
        result.add((Class<T>)EMM_GoldenTaxInvoice.class);
        result.add((Class<T>)EMM_IncomingInvoiceDtl.class);
        result.add((Class<T>)EMM_IncomingInvoiceHead.class);
        result.add((Class<T>)EMM_IncomingInvoiceTax.class);
        result.add((Class<T>)EMM_InvoiceAccountAssignDtl.class);
        result.add((Class<T>)EMM_MaterialInvoice.class);
        result.add((Class<T>)EMM_PaymentConfigDtl.class);
        result.add((Class<T>)EMM_PaymentConfigSubDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the context, for building conditions before loading.
     */
    public static MM_IncomingInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_IncomingInvoice_Loader(context);
    }
    
    /**
     * Delegates to the loader's load(primaryValue) for a key lookup.
     */
    public static MM_IncomingInvoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_IncomingInvoice_Loader(context).load(primaryValue);
    }
    
}
