/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * FI_Voucher(FI_Voucher)<br>
 * 
 * @author 示例团队
 */
public class FI_Voucher extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of the FI_Voucher form as a typed bill entity. Head values are read and
     * written by key through value_* and setValue. Four tables are exposed as entity objects:
     * three as lazily loaded row lists and EFI_VoucherHead as a single head row. Instances come
     * from parseDocument or parseEntity, which check the form key, or from load and loader, which
     * use FI_Voucher_Loader. Each accessor of the three row tables, and each new* method, first
     * runs deleteALLTmp so that removals queued by deleteEFI_VoucherDtl_Entry are applied before
     * rows are read or added.
     */
    protected FI_Voucher() {}

    /**
     * Form key matched by parseDocument. Inside this class the bare name FI_Voucher used as an
     * expression refers to this string, while new FI_Voucher() still names the class.
     */
    public static final String FI_Voucher = "FI_Voucher";
    /**
     * Each constant from here on is the key passed to value_* or setValue by the accessor of the
     * same name, and its string equals the constant's own name.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AuditDate = "AuditDate";
    public static final String AuditorID = "AuditorID";
    public static final String BillVestKey = "BillVestKey";
    public static final String BusinessTransaction = "BusinessTransaction";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String CheckDate = "CheckDate";
    public static final String CheckerID = "CheckerID";
    public static final String ClientID = "ClientID";
    public static final String CommitItemID = "CommitItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CopiedVoucherID = "CopiedVoucherID";
    public static final String CopiedVoucherSOID = "CopiedVoucherSOID";
    public static final String CountryAccountChartID = "CountryAccountChartID";
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CrossCpyCodeDocumentNumber = "CrossCpyCodeDocumentNumber";
    public static final String CurrencyID = "CurrencyID";
    public static final String DisplayStyle = "DisplayStyle";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String FirstExchRateTypeID = "FirstExchRateTypeID";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstExchangeRateTypeID = "FirstExchangeRateTypeID";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FundCenterID = "FundCenterID";
    public static final String HeaderText = "HeaderText";
    /**
     * ID and SOID are handled like any other head key: getID and getSOID read them with
     * value_Long, and only ID has a setter.
     */
    public static final String ID = "ID";
    public static final String IsAccountCarryForward = "IsAccountCarryForward";
    public static final String IsCalculateTax = "IsCalculateTax";
    public static final String IsCheckDateInSamePeriod = "IsCheckDateInSamePeriod";
    public static final String IsClearingDocument = "IsClearingDocument";
    public static final String IsGenByBusiness = "IsGenByBusiness";
    public static final String IsLedgerGroupVoucher = "IsLedgerGroupVoucher";
    public static final String IsNetEntry = "IsNetEntry";
    public static final String IsNewPayment = "IsNewPayment";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String LedgerGroupID = "LedgerGroupID";
    public static final String LedgerID = "LedgerID";
    public static final String Modifier = "Modifier";
    public static final String ModifyDate = "ModifyDate";
    public static final String ModifyTime = "ModifyTime";
    public static final String Notes = "Notes";
    public static final String PageNumber = "PageNumber";
    public static final String PostingDate = "PostingDate";
    public static final String ReferDocNo = "ReferDocNo";
    public static final String ReferenceNumber = "ReferenceNumber";
    public static final String ReversalDocumentID = "ReversalDocumentID";
    public static final String ReversalDocumentSOID = "ReversalDocumentSOID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SOID = "SOID";
    public static final String SecondExchRateTypeID = "SecondExchRateTypeID";
    public static final String SecondExchangeRate = "SecondExchangeRate";
    public static final String SecondExchangeRateTypeID = "SecondExchangeRateTypeID";
    public static final String SecondLocalCurrencyID = "SecondLocalCurrencyID";
    public static final String SrcCompanyCodeID = "SrcCompanyCodeID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    public static final String Status = "Status";
    public static final String SumCredit = "SumCredit";
    public static final String SumDebit = "SumDebit";
    public static final String SumLocalCredit1 = "SumLocalCredit1";
    public static final String SumLocalCredit2 = "SumLocalCredit2";
    public static final String SumLocalCredit3 = "SumLocalCredit3";
    public static final String SumLocalDebit1 = "SumLocalDebit1";
    public static final String SumLocalDebit2 = "SumLocalDebit2";
    public static final String SumLocalDebit3 = "SumLocalDebit3";
    public static final String ThirdExchRateTypeID = "ThirdExchRateTypeID";
    public static final String ThirdExchangeRate = "ThirdExchangeRate";
    public static final String ThirdExchangeRateTypeID = "ThirdExchangeRateTypeID";
    public static final String ThirdLocalCurrencyID = "ThirdLocalCurrencyID";
    public static final String TotalNumber = "TotalNumber";
    public static final String TransactionCode = "TransactionCode";
    public static final String TranslationDate = "TranslationDate";
    public static final String TypeNumber = "TypeNumber";
    public static final String VestKey = "VestKey";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Row list for EFI_CashFlowSubDtl, filled only by initEFI_CashFlowSubDtls. This class offers
     * no create or delete path for these rows.
     */
    private List<EFI_CashFlowSubDtl> efi_cashFlowSubDtls;
    private List<EFI_CashFlowSubDtl> efi_cashFlowSubDtl_tmp;
    /**
     * OID-keyed map, created anew just before each full load of the table.
     */
    private Map<Long, EFI_CashFlowSubDtl> efi_cashFlowSubDtlMap;
    /**
     * Set only after getTableEntities returns. If that call throws, the flag stays false and the
     * next access retries the load.
     */
    private boolean efi_cashFlowSubDtl_init;
    /**
     * Row list for EFI_ScrapWithCustomer. Besides the lazy load, newEFI_ScrapWithCustomer can
     * create it.
     */
    private List<EFI_ScrapWithCustomer> efi_scrapWithCustomers;
    private List<EFI_ScrapWithCustomer> efi_scrapWithCustomer_tmp;
    private Map<Long, EFI_ScrapWithCustomer> efi_scrapWithCustomerMap;
    private boolean efi_scrapWithCustomer_init;
    /**
     * Row list for EFI_VoucherDtl_Entry. It can be created by the full load, by
     * newEFI_VoucherDtl_Entry or by single-row lookups in efi_voucherDtl_Entry(Long). A non-null
     * list therefore does not mean the table was fully loaded; only the init flag says that.
     */
    private List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys;
    /**
     * Entries passed to deleteEFI_VoucherDtl_Entry. Their document rows are already deleted, but
     * they stay in efi_voucherDtl_Entrys until deleteALLTmp next runs.
     */
    private List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entry_tmp;
    private Map<Long, EFI_VoucherDtl_Entry> efi_voucherDtl_EntryMap;
    private boolean efi_voucherDtl_Entry_init;
    /**
     * Head row entity, cached once found. It stays null while the head table has no first row, so
     * each access then queries the table again.
     */
    private EFI_VoucherHead efi_voucherHead;
    
    /**
     * All three row tables follow the same load-once pattern. The flag guards the load, the map is
     * created fresh, and the list from getTableEntities replaces any list built earlier by a new*
     * call or a single-row lookup.
     */
    public void initEFI_CashFlowSubDtls() throws Throwable {
        if (efi_cashFlowSubDtl_init) {
            return;
        }
        efi_cashFlowSubDtlMap = new HashMap<>();
        efi_cashFlowSubDtls = EFI_CashFlowSubDtl.getTableEntities(this.document.getContext(), this, EFI_CashFlowSubDtl.EFI_CashFlowSubDtl, EFI_CashFlowSubDtl.class, efi_cashFlowSubDtlMap);
        efi_cashFlowSubDtl_init = true;
    }
    
    public void initEFI_ScrapWithCustomers() throws Throwable {
        if (efi_scrapWithCustomer_init) {
            return;
        }
        efi_scrapWithCustomerMap = new HashMap<>();
        efi_scrapWithCustomers = EFI_ScrapWithCustomer.getTableEntities(this.document.getContext(), this, EFI_ScrapWithCustomer.EFI_ScrapWithCustomer, EFI_ScrapWithCustomer.class, efi_scrapWithCustomerMap);
        efi_scrapWithCustomer_init = true;
    }
    
    public void initEFI_VoucherDtl_Entrys() throws Throwable {
        if (efi_voucherDtl_Entry_init) {
            return;
        }
        efi_voucherDtl_EntryMap = new HashMap<>();
        efi_voucherDtl_Entrys = EFI_VoucherDtl_Entry.getTableEntities(this.document.getContext(), this, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, EFI_VoucherDtl_Entry.class, efi_voucherDtl_EntryMap);
        efi_voucherDtl_Entry_init = true;
    }
    
    /**
     * Wraps the head table's first row with row index 0 and the OID read from that row. When
     * first() reports no row, nothing is cached and the method returns without error.
     */
    private void initEFI_VoucherHead() throws Throwable {
        if (efi_voucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_VoucherHead.EFI_VoucherHead);
        // getLong here takes no row index, unlike the detail code, and is reached only after
        // first() returned true.
        if (rst.first()) {
            efi_voucherHead = new EFI_VoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_VoucherHead.EFI_VoucherHead);
        }
    }
    
    /**
     * Takes the RichDocument out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static FI_Voucher parseEntity(RichDocumentContext _context) throws Throwable {
        FI_Voucher result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException for a document of any other form. The new entity holds only the
     * document, and no table is read until an accessor needs it.
     */
    public static FI_Voucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Voucher)) {
            throw new RuntimeException("数据对象不是FI_Voucher(FI_Voucher)的数据对象,无法生成FI_Voucher(FI_Voucher)实体.");
        }
        FI_Voucher result = new FI_Voucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Each table is handled only when its list exists and removals are queued. For example, with 5
     * cached entries and 2 queued, removeAll leaves 3 and the tmp list goes back to null, so later
     * calls skip this table until more deletions are queued.
     */
    private void deleteALLTmp() {
        if (efi_cashFlowSubDtls != null && efi_cashFlowSubDtl_tmp != null && efi_cashFlowSubDtl_tmp.size() > 0) {
            efi_cashFlowSubDtls.removeAll(efi_cashFlowSubDtl_tmp);
            efi_cashFlowSubDtl_tmp.clear();
            efi_cashFlowSubDtl_tmp = null;
        }
        if (efi_scrapWithCustomers != null && efi_scrapWithCustomer_tmp != null && efi_scrapWithCustomer_tmp.size() > 0) {
            efi_scrapWithCustomers.removeAll(efi_scrapWithCustomer_tmp);
            efi_scrapWithCustomer_tmp.clear();
            efi_scrapWithCustomer_tmp = null;
        }
        if (efi_voucherDtl_Entrys != null && efi_voucherDtl_Entry_tmp != null && efi_voucherDtl_Entry_tmp.size() > 0) {
            efi_voucherDtl_Entrys.removeAll(efi_voucherDtl_Entry_tmp);
            efi_voucherDtl_Entry_tmp.clear();
            efi_voucherDtl_Entry_tmp = null;
        }
    }
    
    /**
     * Form metadata shared by all instances of this class.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the FI_Voucher form from the context's meta factory on the first call only. Later
     * calls return the cached form whatever context they pass. A fetch that throws or yields null
     * leaves the field null, so the next call fetches again.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("FI_Voucher");
        }
        return metaForm;
    }
    
    /**
     * Purges queued removals, loads on first use and hands back a copy, so callers may change the
     * result without touching the entity's own list.
     */
    public List<EFI_CashFlowSubDtl> efi_cashFlowSubDtls() throws Throwable {
        deleteALLTmp();
        initEFI_CashFlowSubDtls();
        return new ArrayList<EFI_CashFlowSubDtl>(efi_cashFlowSubDtls);
    }
    
    /**
     * Maps the caller's key to a column name through EFI_CashFlowSubDtl.key2ColumnNames, then
     * filters a fresh copy of all rows. The filter therefore never sees rows queued for removal.
     */
    public List<EFI_CashFlowSubDtl> efi_cashFlowSubDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_CashFlowSubDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_cashFlowSubDtls(), columnName, filterValue);
    }
    
    /**
     * Selects rows by parent OID by passing SystemField.POID_SYS_KEY as the filter key. That key
     * goes through key2ColumnNames like any other.
     */
    public List<EFI_ScrapWithCustomer> efi_scrapWithCustomers(Long poid) throws Throwable {
        return efi_scrapWithCustomers(SystemField.POID_SYS_KEY, poid);
    }
    
    public List<EFI_ScrapWithCustomer> efi_scrapWithCustomers() throws Throwable {
        deleteALLTmp();
        initEFI_ScrapWithCustomers();
        return new ArrayList<EFI_ScrapWithCustomer>(efi_scrapWithCustomers);
    }
    
    public List<EFI_ScrapWithCustomer> efi_scrapWithCustomers(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_ScrapWithCustomer.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_scrapWithCustomers(), columnName, filterValue);
    }
    
    /**
     * Appends the document row before building the entity, so the entity wraps a row that already
     * exists at the index and OID the document assigned. If the table was never loaded, the entity
     * goes into a newly created list and map and the init flag stays false. A later full load then
     * rebuilds both from the document, which by then holds the appended row.
     */
    public EFI_ScrapWithCustomer newEFI_ScrapWithCustomer() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_ScrapWithCustomer.EFI_ScrapWithCustomer, runValueChanged);
        DataTable rst = document.get_impl(EFI_ScrapWithCustomer.EFI_ScrapWithCustomer);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_ScrapWithCustomer dtl = new EFI_ScrapWithCustomer(this.document.getContext(), this, rst, oid, rowIndex, EFI_ScrapWithCustomer.EFI_ScrapWithCustomer);
        if (!efi_scrapWithCustomer_init) {
            efi_scrapWithCustomers = new ArrayList<>();
            efi_scrapWithCustomerMap = new HashMap<>();
        }
        efi_scrapWithCustomers.add(dtl);
        efi_scrapWithCustomerMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the full entry list. If the init flag is still false, the full load here replaces
     * any list that single-row lookups or new rows had started.
     */
    public List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherDtl_Entrys();
        return new ArrayList<EFI_VoucherDtl_Entry>(efi_voucherDtl_Entrys);
    }
    
    /**
     * Returns one entry by OID and caches it along the way. primaryValue must not be null, because
     * the comparison unboxes it. Values of 0 or below return null without any lookup.
     */
    public EFI_VoucherDtl_Entry efi_voucherDtl_Entry(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit is returned directly. A miss fetches the row on its own and
        // records it in the map only, so the loaded list keeps its contents.
        if (efi_voucherDtl_Entry_init) {
            if (efi_voucherDtl_EntryMap.containsKey(primaryValue)) {
                return efi_voucherDtl_EntryMap.get(primaryValue);
            } else {
                EFI_VoucherDtl_Entry dtl = EFI_VoucherDtl_Entry.getTableEntitie(this.document.getContext(), this, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, primaryValue);
                efi_voucherDtl_EntryMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first single lookup creates an empty list and map, and later
        // lookups reuse them. For example, asking for OID 42 twice fetches once: the first call
        // adds the entry to both list and map, and the second returns it from the map.
        if (efi_voucherDtl_Entrys == null) {
            efi_voucherDtl_Entrys = new ArrayList<>();
            efi_voucherDtl_EntryMap = new HashMap<>();
        } else {
            if (efi_voucherDtl_EntryMap.containsKey(primaryValue)) {
                return efi_voucherDtl_EntryMap.get(primaryValue);
            }
        }
        
        EFI_VoucherDtl_Entry dtl = EFI_VoucherDtl_Entry.getTableEntitie(this.document.getContext(), this, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, primaryValue);
        // When no row matches, the method returns null here and leaves the list and map unchanged.
        if (dtl == null) {
            return null;
        }

        efi_voucherDtl_Entrys.add(dtl);
        efi_voucherDtl_EntryMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same key-to-column translation as the other filtered accessors, applied to a purged copy of
     * all entries.
     */
    public List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_VoucherDtl_Entry.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_voucherDtl_Entrys(), columnName, filterValue);
    }
    
    /**
     * Follows the same append-then-wrap order as newEFI_ScrapWithCustomer. The entity is
     * registered under the OID read back from the newly appended row.
     */
    public EFI_VoucherDtl_Entry newEFI_VoucherDtl_Entry() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherDtl_Entry dtl = new EFI_VoucherDtl_Entry(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry);
        if (!efi_voucherDtl_Entry_init) {
            efi_voucherDtl_Entrys = new ArrayList<>();
            efi_voucherDtl_EntryMap = new HashMap<>();
        }
        efi_voucherDtl_Entrys.add(dtl);
        efi_voucherDtl_EntryMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal happens in two stages. The document row and the map entry go now, but the entity
     * leaves efi_voucherDtl_Entrys only when deleteALLTmp next runs. The map check covers an
     * entity whose table was never loaded, leaving the map null.
     */
    public void deleteEFI_VoucherDtl_Entry(EFI_VoucherDtl_Entry dtl) throws Throwable {
        if (efi_voucherDtl_Entry_tmp == null) {
            efi_voucherDtl_Entry_tmp = new ArrayList<>();
        }
        efi_voucherDtl_Entry_tmp.add(dtl);

        // initAll is called on the cached list while the document row still exists, before
        // deleteDetail runs.
        if (efi_voucherDtl_Entrys instanceof EntityArrayList) {
            ((EntityArrayList<EFI_VoucherDtl_Entry>)efi_voucherDtl_Entrys).initAll();
        }
        if (efi_voucherDtl_EntryMap != null) {
            efi_voucherDtl_EntryMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, dtl.oid);
    }
    
    /**
     * Loads the head on demand and returns null when the head table has no row. Unlike the row
     * accessors, it does not run deleteALLTmp.
     */
    public EFI_VoucherHead efi_voucherHead() throws Throwable {
        initEFI_VoucherHead();
        return efi_voucherHead;
    }
    
    /**
     * From here on, each head getter reads one key through value_Long, value_String, value_Int or
     * value_BigDecimal. Each setter writes one key through setValue and returns this, so calls can
     * be chained, e.g. setFiscalYear(y).setFiscalPeriod(p).
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public FI_Voucher setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    /**
     * AuditDate, CheckDate, CreateDate and the other date keys are handled as Long values. Only
     * CreateTime and ModifyTime take a Timestamp.
     */
    public FI_Voucher setAuditDate(Long value) throws Throwable {
        setValue(AuditDate, value);
        return this;
    }
    
    public Long getAuditorID() throws Throwable {
        return value_Long(AuditorID);
    }
    
    public FI_Voucher setAuditorID(Long value) throws Throwable {
        setValue(AuditorID, value);
        return this;
    }
    
    public FI_Voucher setBillVestKey(String value) throws Throwable {
        setValue(BillVestKey, value);
        return this;
    }
    
    public String getBusinessTransaction() throws Throwable {
        return value_String(BusinessTransaction);
    }
    
    public FI_Voucher setBusinessTransaction(String value) throws Throwable {
        setValue(BusinessTransaction, value);
        return this;
    }
    
    public FI_Voucher setBusinessTransactionID(Long value) throws Throwable {
        setValue(BusinessTransactionID, value);
        return this;
    }
    
    public FI_Voucher setCheckDate(Long value) throws Throwable {
        setValue(CheckDate, value);
        return this;
    }
    
    public Long getCheckerID() throws Throwable {
        return value_Long(CheckerID);
    }
    
    public FI_Voucher setCheckerID(Long value) throws Throwable {
        setValue(CheckerID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public FI_Voucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Takes a row OID as well as the value and passes both to setValue, unlike the head setters,
     * which pass the value alone. setFundCenterID has the same form.
     */
    public FI_Voucher setCommitItemID(Long oid, Long value) throws Throwable {
        setValue(CommitItemID, oid, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public FI_Voucher setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getCopiedVoucherID() throws Throwable {
        return value_Long(CopiedVoucherID);
    }
    
    public FI_Voucher setCopiedVoucherID(Long value) throws Throwable {
        setValue(CopiedVoucherID, value);
        return this;
    }
    
    public FI_Voucher setCopiedVoucherSOID(Long value) throws Throwable {
        setValue(CopiedVoucherSOID, value);
        return this;
    }
    
    public FI_Voucher setCountryAccountChartID(Long value) throws Throwable {
        setValue(CountryAccountChartID, value);
        return this;
    }
    
    public Long getCreateDate() throws Throwable {
        return value_Long(CreateDate);
    }
    
    public FI_Voucher setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    public FI_Voucher setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public FI_Voucher setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getCrossCpyCodeDocumentNumber() throws Throwable {
        return value_String(CrossCpyCodeDocumentNumber);
    }
    
    public FI_Voucher setCrossCpyCodeDocumentNumber(String value) throws Throwable {
        setValue(CrossCpyCodeDocumentNumber, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public FI_Voucher setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public FI_Voucher setDisplayStyle(int value) throws Throwable {
        setValue(DisplayStyle, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public FI_Voucher setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public FI_Voucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
    public FI_Voucher setExchangeRateDate(Long value) throws Throwable {
        setValue(ExchangeRateDate, value);
        return this;
    }
    
    public Long getFirstExchRateTypeID() throws Throwable {
        return value_Long(FirstExchRateTypeID);
    }
    
    public FI_Voucher setFirstExchRateTypeID(Long value) throws Throwable {
        setValue(FirstExchRateTypeID, value);
        return this;
    }
    
    /**
     * There are three rate slots, First, Second and Third, each with a BigDecimal rate, a local
     * currency ID and two separate rate-type keys (…ExchRateTypeID and …ExchangeRateTypeID). No
     * setter here keeps any of these in step with another, so callers set each one.
     */
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public FI_Voucher setFirstExchangeRate(BigDecimal value) throws Throwable {
        setValue(FirstExchangeRate, value);
        return this;
    }
    
    public FI_Voucher setFirstExchangeRateTypeID(Long value) throws Throwable {
        setValue(FirstExchangeRateTypeID, value);
        return this;
    }
    
    public Long getFirstLocalCurrencyID() throws Throwable {
        return value_Long(FirstLocalCurrencyID);
    }
    
    public FI_Voucher setFirstLocalCurrencyID(Long value) throws Throwable {
        setValue(FirstLocalCurrencyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are independent int keys. Nothing here derives
     * one from the others.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public FI_Voucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public FI_Voucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public FI_Voucher setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public FI_Voucher setFundCenterID(Long oid, Long value) throws Throwable {
        setValue(FundCenterID, oid, value);
        return this;
    }
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    public FI_Voucher setHeaderText(String value) throws Throwable {
        setValue(HeaderText, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public FI_Voucher setID(Long value) throws Throwable {
        setValue(ID, value);
        return this;
    }
    
    /**
     * Is* flags are read and written as int, not boolean. Some have only a getter (IsCalculateTax,
     * IsCheckDateInSamePeriod, IsNetEntry) and IsNewPayment has only a setter.
     */
    public int getIsAccountCarryForward() throws Throwable {
        return value_Int(IsAccountCarryForward);
    }
    
    public FI_Voucher setIsAccountCarryForward(int value) throws Throwable {
        setValue(IsAccountCarryForward, value);
        return this;
    }
    
    public int getIsCalculateTax() throws Throwable {
        return value_Int(IsCalculateTax);
    }
    
    public int getIsCheckDateInSamePeriod() throws Throwable {
        return value_Int(IsCheckDateInSamePeriod);
    }
    
    public int getIsClearingDocument() throws Throwable {
        return value_Int(IsClearingDocument);
    }
    
    public FI_Voucher setIsClearingDocument(int value) throws Throwable {
        setValue(IsClearingDocument, value);
        return this;
    }
    
    public int getIsGenByBusiness() throws Throwable {
        return value_Int(IsGenByBusiness);
    }
    
    public FI_Voucher setIsGenByBusiness(int value) throws Throwable {
        setValue(IsGenByBusiness, value);
        return this;
    }
    
    public int getIsLedgerGroupVoucher() throws Throwable {
        return value_Int(IsLedgerGroupVoucher);
    }
    
    public FI_Voucher setIsLedgerGroupVoucher(int value) throws Throwable {
        setValue(IsLedgerGroupVoucher, value);
        return this;
    }
    
    public int getIsNetEntry() throws Throwable {
        return value_Int(IsNetEntry);
    }
    
    public FI_Voucher setIsNewPayment(int value) throws Throwable {
        setValue(IsNewPayment, value);
        return this;
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public FI_Voucher setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public FI_Voucher setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public Long getLedgerGroupID() throws Throwable {
        return value_Long(LedgerGroupID);
    }
    
    public FI_Voucher setLedgerGroupID(Long value) throws Throwable {
        setValue(LedgerGroupID, value);
        return this;
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public FI_Voucher setLedgerID(Long value) throws Throwable {
        setValue(LedgerID, value);
        return this;
    }
    
    public FI_Voucher setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public FI_Voucher setModifyDate(Long value) throws Throwable {
        setValue(ModifyDate, value);
        return this;
    }
    
    public FI_Voucher setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public FI_Voucher setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public String getPageNumber() throws Throwable {
        return value_String(PageNumber);
    }
    
    public FI_Voucher setPageNumber(String value) throws Throwable {
        setValue(PageNumber, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public FI_Voucher setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public FI_Voucher setReferDocNo(String value) throws Throwable {
        setValue(ReferDocNo, value);
        return this;
    }
    
    public String getReferenceNumber() throws Throwable {
        return value_String(ReferenceNumber);
    }
    
    public FI_Voucher setReferenceNumber(String value) throws Throwable {
        setValue(ReferenceNumber, value);
        return this;
    }
    
    public Long getReversalDocumentID() throws Throwable {
        return value_Long(ReversalDocumentID);
    }
    
    public FI_Voucher setReversalDocumentID(Long value) throws Throwable {
        setValue(ReversalDocumentID, value);
        return this;
    }
    
    public FI_Voucher setReversalDocumentSOID(Long value) throws Throwable {
        setValue(ReversalDocumentSOID, value);
        return this;
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public FI_Voucher setReversalReasonID(Long value) throws Throwable {
        setValue(ReversalReasonID, value);
        return this;
    }
    
    /**
     * SOID is readable but has no setter in this class.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public FI_Voucher setSecondExchRateTypeID(Long value) throws Throwable {
        setValue(SecondExchRateTypeID, value);
        return this;
    }
    
    public BigDecimal getSecondExchangeRate() throws Throwable {
        return value_BigDecimal(SecondExchangeRate);
    }
    
    public FI_Voucher setSecondExchangeRate(BigDecimal value) throws Throwable {
        setValue(SecondExchangeRate, value);
        return this;
    }
    
    public FI_Voucher setSecondExchangeRateTypeID(Long value) throws Throwable {
        setValue(SecondExchangeRateTypeID, value);
        return this;
    }
    
    public Long getSecondLocalCurrencyID() throws Throwable {
        return value_Long(SecondLocalCurrencyID);
    }
    
    public FI_Voucher setSecondLocalCurrencyID(Long value) throws Throwable {
        setValue(SecondLocalCurrencyID, value);
        return this;
    }
    
    public FI_Voucher setSrcCompanyCodeID(Long value) throws Throwable {
        setValue(SrcCompanyCodeID, value);
        return this;
    }
    
    public FI_Voucher setSrcFormKey(String value) throws Throwable {
        setValue(SrcFormKey, value);
        return this;
    }
    
    public FI_Voucher setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public FI_Voucher setStatus(int value) throws Throwable {
        setValue(Status, value);
        return this;
    }
    
    /**
     * The credit and debit sums are only written here, as BigDecimal. No getter reads them back,
     * and nothing in this class totals the entry rows to produce them.
     */
    public FI_Voucher setSumCredit(BigDecimal value) throws Throwable {
        setValue(SumCredit, value);
        return this;
    }
    
    public FI_Voucher setSumDebit(BigDecimal value) throws Throwable {
        setValue(SumDebit, value);
        return this;
    }
    
    public FI_Voucher setSumLocalCredit1(BigDecimal value) throws Throwable {
        setValue(SumLocalCredit1, value);
        return this;
    }
    
    public FI_Voucher setSumLocalCredit2(BigDecimal value) throws Throwable {
        setValue(SumLocalCredit2, value);
        return this;
    }
    
    public FI_Voucher setSumLocalCredit3(BigDecimal value) throws Throwable {
        setValue(SumLocalCredit3, value);
        return this;
    }
    
    public FI_Voucher setSumLocalDebit1(BigDecimal value) throws Throwable {
        setValue(SumLocalDebit1, value);
        return this;
    }
    
    public FI_Voucher setSumLocalDebit2(BigDecimal value) throws Throwable {
        setValue(SumLocalDebit2, value);
        return this;
    }
    
    public FI_Voucher setSumLocalDebit3(BigDecimal value) throws Throwable {
        setValue(SumLocalDebit3, value);
        return this;
    }
    
    public FI_Voucher setThirdExchRateTypeID(Long value) throws Throwable {
        setValue(ThirdExchRateTypeID, value);
        return this;
    }
    
    public BigDecimal getThirdExchangeRate() throws Throwable {
        return value_BigDecimal(ThirdExchangeRate);
    }
    
    public FI_Voucher setThirdExchangeRate(BigDecimal value) throws Throwable {
        setValue(ThirdExchangeRate, value);
        return this;
    }
    
    public FI_Voucher setThirdExchangeRateTypeID(Long value) throws Throwable {
        setValue(ThirdExchangeRateTypeID, value);
        return this;
    }
    
    public Long getThirdLocalCurrencyID() throws Throwable {
        return value_Long(ThirdLocalCurrencyID);
    }
    
    public FI_Voucher setThirdLocalCurrencyID(Long value) throws Throwable {
        setValue(ThirdLocalCurrencyID, value);
        return this;
    }
    
    public int getTotalNumber() throws Throwable {
        return value_Int(TotalNumber);
    }
    
    public FI_Voucher setTotalNumber(int value) throws Throwable {
        setValue(TotalNumber, value);
        return this;
    }
    
    public String getTransactionCode() throws Throwable {
        return value_String(TransactionCode);
    }
    
    public FI_Voucher setTransactionCode(String value) throws Throwable {
        setValue(TransactionCode, value);
        return this;
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    public FI_Voucher setTranslationDate(Long value) throws Throwable {
        setValue(TranslationDate, value);
        return this;
    }
    
    public int getTypeNumber() throws Throwable {
        return value_Int(TypeNumber);
    }
    
    public FI_Voucher setTypeNumber(int value) throws Throwable {
        setValue(TypeNumber, value);
        return this;
    }
    
    public FI_Voucher setVestKey(String value) throws Throwable {
        setValue(VestKey, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public FI_Voucher setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips deleteALLTmp, so entries queued by
     * deleteEFI_VoucherDtl_Entry can still be in it. Any class not tested here throws
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_CashFlowSubDtl.class) {
            initEFI_CashFlowSubDtls();
            return (List<T>)efi_cashFlowSubDtls;
        }
        if (tableEntityClass == EFI_ScrapWithCustomer.class) {
            initEFI_ScrapWithCustomers();
            return (List<T>)efi_scrapWithCustomers;
        }
        if (tableEntityClass == EFI_VoucherDtl_Entry.class) {
            initEFI_VoucherDtl_Entrys();
            return (List<T>)efi_voucherDtl_Entrys;
        }
        if (tableEntityClass == EFI_VoucherHead.class) {
            // The head is returned in a new one-element list, which holds null when the head table
            // has no row.
            initEFI_VoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_voucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only scrap and entry rows can be created here, by delegating to the typed new* methods.
     * Cash-flow rows are rejected and the head cannot be added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_CashFlowSubDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_ScrapWithCustomer.class) {
            return (T)this.newEFI_ScrapWithCustomer();
        }
        if (tableEntityClass == EFI_VoucherDtl_Entry.class) {
            return (T)this.newEFI_VoucherDtl_Entry();
        }
        if (tableEntityClass == EFI_VoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only entry rows can be removed through this hook, via the queued removal of
     * deleteEFI_VoucherDtl_Entry. Scrap and cash-flow rows and the head are rejected.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_CashFlowSubDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_ScrapWithCustomer) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VoucherDtl_Entry) {
            this.deleteEFI_VoucherDtl_Entry((EFI_VoucherDtl_Entry)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_VoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table classes in the order tableEntities tests them. The capacity hint of 4
     * matches the adds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EFI_CashFlowSubDtl.class);
        result.add((Class<T>)EFI_ScrapWithCustomer.class);
        result.add((Class<T>)EFI_VoucherDtl_Entry.class);
        result.add((Class<T>)EFI_VoucherHead.class);
        return result;
    }
    
    /**
     * Returns a FI_Voucher_Loader bound to the given context, for callers that need the loader
     * object itself.
     */
    public static FI_Voucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_Voucher_Loader(context);
    }
    
    /**
     * Builds a loader on the context and loads by primary value in one call.
     */
    public static FI_Voucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_Voucher_Loader(context).load(primaryValue);
    }
    
}
