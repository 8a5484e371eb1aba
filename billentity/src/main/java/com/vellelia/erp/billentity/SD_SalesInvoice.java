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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * SD_SalesInvoice(SD_SalesInvoice)<br>
 * 
 * @author 示例团队
 */
public class SD_SalesInvoice extends AbstractBillEntity {
    /**
     * Protected. parseDocument is the factory shown here, and it binds the document right after
     * construction.
     */
    protected SD_SalesInvoice() {}

    /**
     * Form key compared in parseDocument. Within this class the bare name stands for this string.
     */
    public static final String SD_SalesInvoice = "SD_SalesInvoice";
    /**
     * Header field keys. Each getter below passes one of these to value_Long, value_String,
     * value_Int or value_BigDecimal, and the two setters pass theirs to setValue.
     */
    public static final String AccountGroupID = "AccountGroupID";
    public static final String BillID = "BillID";
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeHeadID = "BillingDocumentTypeHeadID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Creator = "Creator";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExchangeRateID = "ExchangeRateID";
    public static final String FIExchangeRate = "FIExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsCancelled = "IsCancelled";
    public static final String IsInterCompanyInvoice = "IsInterCompanyInvoice";
    public static final String IsReversed = "IsReversed";
    public static final String Notes = "Notes";
    public static final String PayerID = "PayerID";
    public static final String PostingStatus = "PostingStatus";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SrcInvoiceBillID = "SrcInvoiceBillID";
    public static final String SrcType = "SrcType";
    public static final String TCode = "TCode";
    /**
     * Condition-record rows, loaded only by initEGS_ConditionRecords. They share the list, queue,
     * map and flag pattern of the groups that follow.
     */
    private List<EGS_ConditionRecord> egs_conditionRecords;
    /**
     * Queued removals. deleteALLTmp takes them out of the main list before any copying accessor or
     * new-row method runs.
     */
    private List<EGS_ConditionRecord> egs_conditionRecord_tmp;
    /**
     * Rows keyed by Long id, filled by getTableEntities together with the list.
     */
    private Map<Long, EGS_ConditionRecord> egs_conditionRecordMap;
    /**
     * Set once the full list has been loaded. While it is true, the list and map are not rebuilt.
     */
    private boolean egs_conditionRecord_init;
    /**
     * Group for the ESD_GoldenTaxInvoice table, read-only through this entity.
     */
    private List<ESD_GoldenTaxInvoice> esd_goldenTaxInvoices;
    private List<ESD_GoldenTaxInvoice> esd_goldenTaxInvoice_tmp;
    private Map<Long, ESD_GoldenTaxInvoice> esd_goldenTaxInvoiceMap;
    private boolean esd_goldenTaxInvoice_init;
    /**
     * Group for the partner-head table. newESD_SalePartnersHead can add rows to it.
     */
    private List<ESD_SalePartnersHead> esd_salePartnersHeads;
    private List<ESD_SalePartnersHead> esd_salePartnersHead_tmp;
    private Map<Long, ESD_SalePartnersHead> esd_salePartnersHeadMap;
    private boolean esd_salePartnersHead_init;
    /**
     * Group for the partner-item table. newESD_SalePartnersItem can add rows to it.
     */
    private List<ESD_SalePartnersItem> esd_salePartnersItems;
    private List<ESD_SalePartnersItem> esd_salePartnersItem_tmp;
    private Map<Long, ESD_SalePartnersItem> esd_salePartnersItemMap;
    private boolean esd_salePartnersItem_init;
    /**
     * Detail rows. esd_salesInvoiceDtl(Long) can also fill the list one row at a time without
     * setting the flag.
     */
    private List<ESD_SalesInvoiceDtl> esd_salesInvoiceDtls;
    private List<ESD_SalesInvoiceDtl> esd_salesInvoiceDtl_tmp;
    private Map<Long, ESD_SalesInvoiceDtl> esd_salesInvoiceDtlMap;
    private boolean esd_salesInvoiceDtl_init;
    /**
     * Single header row. It has no init flag: null means not loaded yet, or that the header table
     * had no row at the last attempt.
     */
    private ESD_SalesInvoiceHead esd_salesInvoiceHead;
    
    /**
     * Runs only once. It builds a new map and gets every condition-record row of this document's
     * context through getTableEntities. The document must already be bound.
     */
    public void initEGS_ConditionRecords() throws Throwable {
        if (egs_conditionRecord_init) {
            return;
        }
        egs_conditionRecordMap = new HashMap<>();
        egs_conditionRecords = EGS_ConditionRecord.getTableEntities(this.document.getContext(), this, EGS_ConditionRecord.EGS_ConditionRecord, EGS_ConditionRecord.class, egs_conditionRecordMap);
        egs_conditionRecord_init = true;
    }
    
    /**
     * Same one-time load for the ESD_GoldenTaxInvoice rows.
     */
    public void initESD_GoldenTaxInvoices() throws Throwable {
        if (esd_goldenTaxInvoice_init) {
            return;
        }
        esd_goldenTaxInvoiceMap = new HashMap<>();
        esd_goldenTaxInvoices = ESD_GoldenTaxInvoice.getTableEntities(this.document.getContext(), this, ESD_GoldenTaxInvoice.ESD_GoldenTaxInvoice, ESD_GoldenTaxInvoice.class, esd_goldenTaxInvoiceMap);
        esd_goldenTaxInvoice_init = true;
    }
    
    /**
     * One-time load of the partner-head rows. Whatever the list held before, for example rows
     * added by newESD_SalePartnersHead, the list and map are replaced with fresh ones.
     */
    public void initESD_SalePartnersHeads() throws Throwable {
        if (esd_salePartnersHead_init) {
            return;
        }
        esd_salePartnersHeadMap = new HashMap<>();
        esd_salePartnersHeads = ESD_SalePartnersHead.getTableEntities(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, ESD_SalePartnersHead.class, esd_salePartnersHeadMap);
        esd_salePartnersHead_init = true;
    }
    
    /**
     * One-time load of the partner-item rows. Any earlier list and map are replaced, just as for
     * the partner heads.
     */
    public void initESD_SalePartnersItems() throws Throwable {
        if (esd_salePartnersItem_init) {
            return;
        }
        esd_salePartnersItemMap = new HashMap<>();
        esd_salePartnersItems = ESD_SalePartnersItem.getTableEntities(this.document.getContext(), this, ESD_SalePartnersItem.ESD_SalePartnersItem, ESD_SalePartnersItem.class, esd_salePartnersItemMap);
        esd_salePartnersItem_init = true;
    }
    
    /**
     * One-time load of all detail rows. Any partial list built by esd_salesInvoiceDtl(Long) is
     * replaced, along with its map.
     */
    public void initESD_SalesInvoiceDtls() throws Throwable {
        if (esd_salesInvoiceDtl_init) {
            return;
        }
        esd_salesInvoiceDtlMap = new HashMap<>();
        esd_salesInvoiceDtls = ESD_SalesInvoiceDtl.getTableEntities(this.document.getContext(), this, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl, ESD_SalesInvoiceDtl.class, esd_salesInvoiceDtlMap);
        esd_salesInvoiceDtl_init = true;
    }
    
    /**
     * Private, because the header is reached only through esd_salesInvoiceHead() and
     * tableEntities.
     */
    private void initESD_SalesInvoiceHead() throws Throwable {
        if (esd_salesInvoiceHead != null) {
            return;
        }
        // Gets the header DataTable from the document, moves to its first row, and wraps that row
        // at index 0 with its OID as key.
        DataTable rst = document.get_impl(ESD_SalesInvoiceHead.ESD_SalesInvoiceHead);
        // When the table has no first row, the field stays null and the next call tries again.
        if (rst.first()) {
            esd_salesInvoiceHead = new ESD_SalesInvoiceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_SalesInvoiceHead.ESD_SalesInvoiceHead);
        }
    }
    
    /**
     * Takes the rich document out of the context and passes it to parseDocument.
     */
    public static SD_SalesInvoice parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SalesInvoice result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_SalesInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form causes a RuntimeException before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SalesInvoice)) {
            throw new RuntimeException("数据对象不是SD_SalesInvoice(SD_SalesInvoice)的数据对象,无法生成SD_SalesInvoice(SD_SalesInvoice)实体.");
        }
        SD_SalesInvoice result = new SD_SalesInvoice();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles each table group on its own. A queue is applied only when both its main list and a
     * non-empty queue exist, and is then set to null, so a repeat call removes nothing twice.
     */
    private void deleteALLTmp() {
        if (egs_conditionRecords != null && egs_conditionRecord_tmp != null && egs_conditionRecord_tmp.size() > 0) {
            egs_conditionRecords.removeAll(egs_conditionRecord_tmp);
            egs_conditionRecord_tmp.clear();
            egs_conditionRecord_tmp = null;
        }
        if (esd_goldenTaxInvoices != null && esd_goldenTaxInvoice_tmp != null && esd_goldenTaxInvoice_tmp.size() > 0) {
            esd_goldenTaxInvoices.removeAll(esd_goldenTaxInvoice_tmp);
            esd_goldenTaxInvoice_tmp.clear();
            esd_goldenTaxInvoice_tmp = null;
        }
        if (esd_salePartnersHeads != null && esd_salePartnersHead_tmp != null && esd_salePartnersHead_tmp.size() > 0) {
            esd_salePartnersHeads.removeAll(esd_salePartnersHead_tmp);
            esd_salePartnersHead_tmp.clear();
            esd_salePartnersHead_tmp = null;
        }
        if (esd_salePartnersItems != null && esd_salePartnersItem_tmp != null && esd_salePartnersItem_tmp.size() > 0) {
            esd_salePartnersItems.removeAll(esd_salePartnersItem_tmp);
            esd_salePartnersItem_tmp.clear();
            esd_salePartnersItem_tmp = null;
        }
        if (esd_salesInvoiceDtls != null && esd_salesInvoiceDtl_tmp != null && esd_salesInvoiceDtl_tmp.size() > 0) {
            esd_salesInvoiceDtls.removeAll(esd_salesInvoiceDtl_tmp);
            esd_salesInvoiceDtl_tmp.clear();
            esd_salesInvoiceDtl_tmp = null;
        }
    }
    
    /**
     * Flushes removals, loads if needed, and returns a shallow copy. Adding to or removing from
     * the copy leaves the cache unchanged, but the row objects are shared.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords() throws Throwable {
        deleteALLTmp();
        initEGS_ConditionRecords();
        return new ArrayList<EGS_ConditionRecord>(egs_conditionRecords);
    }
    
    /**
     * Maps the field key to a column name through key2ColumnNames, then filters a fresh copy of
     * all condition records on that column and value. A key missing from the map gives a null
     * column name.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ConditionRecord.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_conditionRecords(), columnName, filterValue);
    }
    
    /**
     * Copying accessor for the golden-tax rows, with the same flush, then load, then copy order.
     */
    public List<ESD_GoldenTaxInvoice> esd_goldenTaxInvoices() throws Throwable {
        deleteALLTmp();
        initESD_GoldenTaxInvoices();
        return new ArrayList<ESD_GoldenTaxInvoice>(esd_goldenTaxInvoices);
    }
    
    /**
     * Copying accessor for the partner-head rows.
     */
    public List<ESD_SalePartnersHead> esd_salePartnersHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersHeads();
        return new ArrayList<ESD_SalePartnersHead>(esd_salePartnersHeads);
    }
    
    /**
     * Appends a row to the partner-head table in the document, with runValueChanged passed
     * through. It then reads the new row's OID from the same row index and wraps the row in an
     * entity.
     */
    public ESD_SalePartnersHead newESD_SalePartnersHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnersHead.ESD_SalePartnersHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnersHead.ESD_SalePartnersHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnersHead dtl = new ESD_SalePartnersHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnersHead.ESD_SalePartnersHead);
        // Before the full load, a fresh list and map are started so the new row is tracked. The
        // flag stays false, so a later initESD_SalePartnersHeads replaces both.
        if (!esd_salePartnersHead_init) {
            esd_salePartnersHeads = new ArrayList<>();
            esd_salePartnersHeadMap = new HashMap<>();
        }
        esd_salePartnersHeads.add(dtl);
        // Keyed by the OID just read, so the new row can be found by id.
        esd_salePartnersHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Appends a partner-item row, following the same steps as newESD_SalePartnersHead.
     */
    public ESD_SalePartnersItem newESD_SalePartnersItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnersItem.ESD_SalePartnersItem, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnersItem.ESD_SalePartnersItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnersItem dtl = new ESD_SalePartnersItem(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnersItem.ESD_SalePartnersItem);
        // Before the full load, new collections are started for the row. Because the flag is not
        // set, initESD_SalePartnersItems later replaces them.
        if (!esd_salePartnersItem_init) {
            esd_salePartnersItems = new ArrayList<>();
            esd_salePartnersItemMap = new HashMap<>();
        }
        esd_salePartnersItems.add(dtl);
        esd_salePartnersItemMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copying accessor for the detail rows. Calling it sets the flag and replaces any partial list
     * built by esd_salesInvoiceDtl(Long).
     */
    public List<ESD_SalesInvoiceDtl> esd_salesInvoiceDtls() throws Throwable {
        deleteALLTmp();
        initESD_SalesInvoiceDtls();
        return new ArrayList<ESD_SalesInvoiceDtl>(esd_salesInvoiceDtls);
    }
    
    /**
     * Gets one detail row by id. primaryValue is unboxed for the comparison, so it must not be
     * null, and any value of zero or less returns null without a lookup.
     */
    public ESD_SalesInvoiceDtl esd_salesInvoiceDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, the map is checked first. A miss is fetched by id and stored in the
        // map under that key, so the next call with the same id is served from the map.
        if (esd_salesInvoiceDtl_init) {
            if (esd_salesInvoiceDtlMap.containsKey(primaryValue)) {
                return esd_salesInvoiceDtlMap.get(primaryValue);
            } else {
                ESD_SalesInvoiceDtl dtl = ESD_SalesInvoiceDtl.getTableEntitie(this.document.getContext(), this, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl, primaryValue);
                esd_salesInvoiceDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, this first call starts a partial list and map. Later calls look in
        // that map first.
        if (esd_salesInvoiceDtls == null) {
            esd_salesInvoiceDtls = new ArrayList<>();
            esd_salesInvoiceDtlMap = new HashMap<>();
        } else {
            if (esd_salesInvoiceDtlMap.containsKey(primaryValue)) {
                return esd_salesInvoiceDtlMap.get(primaryValue);
            }
        }
        
        // Fetches the single row by id. A null result is returned without being cached, so a later
        // call with the same id fetches again.
        ESD_SalesInvoiceDtl dtl = ESD_SalesInvoiceDtl.getTableEntitie(this.document.getContext(), this, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The row is kept in both the partial list and the map. The flag stays false, so
        // esd_salesInvoiceDtls() later loads every row and discards this partial cache.
        esd_salesInvoiceDtls.add(dtl);
        esd_salesInvoiceDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Returns the header entity, or null when the header table has no row.
     */
    public ESD_SalesInvoiceHead esd_salesInvoiceHead() throws Throwable {
        initESD_SalesInvoiceHead();
        return esd_salesInvoiceHead;
    }
    
    public Long getAccountGroupID() throws Throwable {
        return value_Long(AccountGroupID);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Billing and document dates are read as Long values, not as date objects.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public Long getBillingDocumentTypeHeadID() throws Throwable {
        return value_Long(BillingDocumentTypeHeadID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getExchangeRateID() throws Throwable {
        return value_Long(ExchangeRateID);
    }
    
    /**
     * Exchange rate read as a BigDecimal, keeping the stored scale rather than rounding to a
     * double.
     */
    public BigDecimal getFIExchangeRate() throws Throwable {
        return value_BigDecimal(FIExchangeRate);
    }
    
    /**
     * Period, year and the Is* fields are read as primitive int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsCancelled() throws Throwable {
        return value_Int(IsCancelled);
    }
    
    /**
     * Writes through setValue and returns this, so calls can be chained, for example
     * setIsCancelled(1).setPostingStatus(s).
     */
    public SD_SalesInvoice setIsCancelled(int value) throws Throwable {
        setValue(IsCancelled, value);
        return this;
    }
    
    public int getIsInterCompanyInvoice() throws Throwable {
        return value_Int(IsInterCompanyInvoice);
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public String getPostingStatus() throws Throwable {
        return value_String(PostingStatus);
    }
    
    /**
     * Stores the posting status as a String and returns this for chaining.
     */
    public SD_SalesInvoice setPostingStatus(String value) throws Throwable {
        setValue(PostingStatus, value);
        return this;
    }
    
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSrcInvoiceBillID() throws Throwable {
        return value_Long(SrcInvoiceBillID);
    }
    
    /**
     * SrcType is an int, whereas TCode below is read as a Long.
     */
    public int getSrcType() throws Throwable {
        return value_Int(SrcType);
    }
    
    public Long getTCode() throws Throwable {
        return value_Long(TCode);
    }
    
    /**
     * Each branch loads its table on demand and returns the cached list itself, not a copy, and
     * deleteALLTmp is not run. A class with no branch causes a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            initEGS_ConditionRecords();
            return (List<T>)egs_conditionRecords;
        }
        if (tableEntityClass == ESD_GoldenTaxInvoice.class) {
            initESD_GoldenTaxInvoices();
            return (List<T>)esd_goldenTaxInvoices;
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            initESD_SalePartnersHeads();
            return (List<T>)esd_salePartnersHeads;
        }
        if (tableEntityClass == ESD_SalePartnersItem.class) {
            initESD_SalePartnersItems();
            return (List<T>)esd_salePartnersItems;
        }
        if (tableEntityClass == ESD_SalesInvoiceDtl.class) {
            initESD_SalesInvoiceDtls();
            return (List<T>)esd_salesInvoiceDtls;
        }
        // The header is wrapped in a new one-element list. The element is null when the header
        // table has no row.
        if (tableEntityClass == ESD_SalesInvoiceHead.class) {
            initESD_SalesInvoiceHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_salesInvoiceHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the partner-head and partner-item types can be created, through their new methods. The
     * header gets its own message saying the header table cannot be added to, and every other type
     * gets the unknown-table-type error.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_GoldenTaxInvoice.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            return (T)this.newESD_SalePartnersHead();
        }
        if (tableEntityClass == ESD_SalePartnersItem.class) {
            return (T)this.newESD_SalePartnersItem();
        }
        if (tableEntityClass == ESD_SalesInvoiceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SalesInvoiceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion always throws. The header type gets a message saying the header table cannot be
     * deleted, and every other type gets the unknown-table-type message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ConditionRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_GoldenTaxInvoice) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnersHead) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnersItem) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalesInvoiceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalesInvoiceHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The six table classes, listed in the same order as the branches in tableEntities, in a list
     * sized for six.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EGS_ConditionRecord.class);
        result.add((Class<T>)ESD_GoldenTaxInvoice.class);
        result.add((Class<T>)ESD_SalePartnersHead.class);
        result.add((Class<T>)ESD_SalePartnersItem.class);
        result.add((Class<T>)ESD_SalesInvoiceDtl.class);
        result.add((Class<T>)ESD_SalesInvoiceHead.class);
        return result;
    }
    
    /**
     * Returns a fresh loader bound to the given context, for building a criteria query.
     */
    public static SD_SalesInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_SalesInvoice_Loader(context);
    }
    
    /**
     * Shortcut through the loader's primary-key load, so that method's checks also apply here.
     */
    public static SD_SalesInvoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_SalesInvoice_Loader(context).load(primaryValue);
    }
    
}
