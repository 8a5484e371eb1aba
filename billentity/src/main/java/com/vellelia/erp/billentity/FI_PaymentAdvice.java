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
 * FI_PaymentAdvice(FI_PaymentAdvice)<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentAdvice extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which sets the inherited document field before returning;
     * every accessor below reads and writes through that document.
     */
    protected FI_PaymentAdvice() {}

    /**
     * Source key of this bill. parseDocument compares the form's source key against it, and
     * FI_PaymentAdvice_Loader passes it to its superclass, so it has to match the key in the form
     * metadata exactly.
     */
    public static final String FI_PaymentAdvice = "FI_PaymentAdvice";
    /**
     * Each field-key constant is the string that the matching getter or setter passes to
     * value_Long, value_String, value_BigDecimal, value_Int or setValue. A key that differs from
     * the metadata field key would read or write the wrong field. SOID is also used by the
     * loader's SOID condition.
     */
    public static final String AutoPayParameterSOID = "AutoPayParameterSOID";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String BankCodeID = "BankCodeID";
    public static final String BankGLAccountID = "BankGLAccountID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String ClearingCryLeftSumMoney = "ClearingCryLeftSumMoney";
    public static final String ClientID = "ClientID";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DraftGLAccountID = "DraftGLAccountID";
    public static final String DraftMoney = "DraftMoney";
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftNumberID = "DraftNumberID";
    public static final String DraftNumberIDItemKey = "DraftNumberIDItemKey";
    public static final String DraftSpecialGLID = "DraftSpecialGLID";
    public static final String DueDate = "DueDate";
    public static final String EndorserID = "EndorserID";
    public static final String FirstLocalCrySumMoney = "FirstLocalCrySumMoney";
    public static final String HeadCashFlowItemID = "HeadCashFlowItemID";
    public static final String HouseAccountID = "HouseAccountID";
    public static final String HouseBankID = "HouseBankID";
    public static final String Notes = "Notes";
    public static final String ParameterID = "ParameterID";
    public static final String PayingCompanyCodeID = "PayingCompanyCodeID";
    public static final String PaymentAdviceStatus = "PaymentAdviceStatus";
    public static final String PaymentCompanyCodeID = "PaymentCompanyCodeID";
    public static final String PaymentDocumentNumber = "PaymentDocumentNumber";
    public static final String PaymentFirstLocalCryMoney = "PaymentFirstLocalCryMoney";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentMethodSupplementID = "PaymentMethodSupplementID";
    public static final String PaymentMethodsID = "PaymentMethodsID";
    public static final String PaymentMoney = "PaymentMoney";
    public static final String PaymentPostingDate = "PaymentPostingDate";
    public static final String PaymentSecondLocalCryMoney = "PaymentSecondLocalCryMoney";
    public static final String PaymentText = "PaymentText";
    public static final String PaymentThirdLocalCryMoney = "PaymentThirdLocalCryMoney";
    public static final String PaymentVoucherTypeID = "PaymentVoucherTypeID";
    public static final String PostingDate = "PostingDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String RunDate = "RunDate";
    public static final String RunID = "RunID";
    public static final String SOID = "SOID";
    public static final String SegmentID = "SegmentID";
    public static final String SenderCompanyCodeID = "SenderCompanyCodeID";
    public static final String SortAssistFieldKey = "SortAssistFieldKey";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SumFirstLocalMoney = "SumFirstLocalMoney";
    public static final String SumMoney = "SumMoney";
    public static final String SumSecondLocalMoney = "SumSecondLocalMoney";
    public static final String SumThirdLocalMoney = "SumThirdLocalMoney";
    public static final String VendorID = "VendorID";
    public static final String VoucherDtlID = "VoucherDtlID";
    public static final String VoucherDtlOID = "VoucherDtlOID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached detail entities. This stays null until initEFI_PaymentAdviceDtls or
     * newEFI_PaymentAdviceDtl fills it. Rows passed to deleteEFI_PaymentAdviceDtl stay in it until
     * deleteALLTmp removes them.
     */
    private List<EFI_PaymentAdviceDtl> efi_paymentAdviceDtls;
    /**
     * Queue of detail rows deleted since the last purge. It is created on the first delete, and
     * deleteALLTmp clears it and sets it back to null.
     */
    private List<EFI_PaymentAdviceDtl> efi_paymentAdviceDtl_tmp;
    /**
     * Index from row OID to detail entity, kept beside the list. newEFI_PaymentAdviceDtl puts into
     * it, and deleteEFI_PaymentAdviceDtl removes from it straight away rather than through the
     * queue.
     */
    private Map<Long, EFI_PaymentAdviceDtl> efi_paymentAdviceDtlMap;
    /**
     * Becomes true only in initEFI_PaymentAdviceDtls. While it is false, newEFI_PaymentAdviceDtl
     * starts its own list and map instead of loading rows.
     */
    private boolean efi_paymentAdviceDtl_init;
    /**
     * The single head entity, built on first access. It stays null while the document's head table
     * has no row.
     */
    private EFI_PaymentAdviceHead efi_paymentAdviceHead;
    
    /**
     * Builds the detail list and OID map from the document's detail table on the first call, and
     * the flag turns later calls into no-ops. newEFI_PaymentAdviceDtl does not set the flag, so a
     * call here after it rebuilds both list and map from the document table.
     */
    public void initEFI_PaymentAdviceDtls() throws Throwable {
        if (efi_paymentAdviceDtl_init) {
            return;
        }
        efi_paymentAdviceDtlMap = new HashMap<>();
        // The new map is handed to getTableEntities together with this bill and the detail table
        // key. The returned list becomes the cache.
        efi_paymentAdviceDtls = EFI_PaymentAdviceDtl.getTableEntities(this.document.getContext(), this, EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl, EFI_PaymentAdviceDtl.class, efi_paymentAdviceDtlMap);
        efi_paymentAdviceDtl_init = true;
    }
    
    /**
     * Wraps the first row of the head table, using that row's OID and row index 0. A non-null
     * cache returns at once. An empty table leaves the field null, so the next call reads the
     * table again.
     */
    private void initEFI_PaymentAdviceHead() throws Throwable {
        if (efi_paymentAdviceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_PaymentAdviceHead.EFI_PaymentAdviceHead);
        if (rst.first()) {
            // The entity gets the same context and parent bill as the detail rows, so the head and
            // the details share one document.
            efi_paymentAdviceHead = new EFI_PaymentAdviceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_PaymentAdviceHead.EFI_PaymentAdviceHead);
        }
    }
    
    /**
     * Wraps an existing RichDocument by assigning the reference; nothing is loaded here. A form
     * whose source key is not FI_PaymentAdvice is rejected with a RuntimeException. The head and
     * detail caches stay empty until they are first used.
     */
    public static FI_PaymentAdvice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PaymentAdvice)) {
            throw new RuntimeException("数据对象不是FI_PaymentAdvice(FI_PaymentAdvice)的数据对象,无法生成FI_PaymentAdvice(FI_PaymentAdvice)实体.");
        }
        FI_PaymentAdvice result = new FI_PaymentAdvice();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows queued by deleteEFI_PaymentAdviceDtl from the cached list, then drops the
     * queue. It acts only when the list exists and the queue is non-empty. If the list has not
     * been loaded yet, the queue is kept for a later call. For example, after two deletes, the
     * next efi_paymentAdviceDtls() drops both rows before copying the list.
     */
    private void deleteALLTmp() {
        if (efi_paymentAdviceDtls != null && efi_paymentAdviceDtl_tmp != null && efi_paymentAdviceDtl_tmp.size() > 0) {
            efi_paymentAdviceDtls.removeAll(efi_paymentAdviceDtl_tmp);
            efi_paymentAdviceDtl_tmp.clear();
            efi_paymentAdviceDtl_tmp = null;
        }
    }
    
    /**
     * Returns a snapshot. Pending deletions are purged, rows are loaded if needed, and a new
     * ArrayList is handed back, so adding to or removing from it leaves the cache and the document
     * untouched. To change rows, use newEFI_PaymentAdviceDtl and deleteEFI_PaymentAdviceDtl.
     */
    public List<EFI_PaymentAdviceDtl> efi_paymentAdviceDtls() throws Throwable {
        deleteALLTmp();
        initEFI_PaymentAdviceDtls();
        return new ArrayList<EFI_PaymentAdviceDtl>(efi_paymentAdviceDtls);
    }
    
    /**
     * Appends a row to the document's detail table and returns its entity. The row index returned
     * by appendDetail locates the new row's OID, which keys the map. runValueChanged is the
     * inherited flag, passed straight to the document.
     */
    public EFI_PaymentAdviceDtl newEFI_PaymentAdviceDtl() throws Throwable {
        // Purging first means the new row is added to a list that no longer holds rows already
        // deleted.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl);
        // The OID is read from the freshly appended row by its index, so it must be fetched after
        // appendDetail and before any other row change shifts indexes.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_PaymentAdviceDtl dtl = new EFI_PaymentAdviceDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl);
        // Without this, a list that was never loaded is null and add would throw a
        // NullPointerException. The flag stays false, so a later initEFI_PaymentAdviceDtls
        // replaces this list and map.
        if (!efi_paymentAdviceDtl_init) {
            efi_paymentAdviceDtls = new ArrayList<>();
            efi_paymentAdviceDtlMap = new HashMap<>();
        }
        efi_paymentAdviceDtls.add(dtl);
        efi_paymentAdviceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a row in three places. It is queued for lazy removal from the cached list, removed
     * from the OID map at once, and deleted from the document's detail table by OID. The list
     * keeps the row until the next call that runs deleteALLTmp.
     */
    public void deleteEFI_PaymentAdviceDtl(EFI_PaymentAdviceDtl dtl) throws Throwable {
        if (efi_paymentAdviceDtl_tmp == null) {
            efi_paymentAdviceDtl_tmp = new ArrayList<>();
        }
        efi_paymentAdviceDtl_tmp.add(dtl);

        // initAll is called on an EntityArrayList before deleteDetail, so it runs while the
        // document still holds the row.
        if (efi_paymentAdviceDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_PaymentAdviceDtl>)efi_paymentAdviceDtls).initAll();
        }
        if (efi_paymentAdviceDtlMap != null) {
            efi_paymentAdviceDtlMap.remove(dtl.oid);
        }
        // The document row is removed by OID rather than by index, so the entity's stored row
        // index is not used here.
        document.deleteDetail(EFI_PaymentAdviceDtl.EFI_PaymentAdviceDtl, dtl.oid);
    }
    
    /**
     * Returns the head entity, building it on first use. It returns null when the document's head
     * table has no row.
     */
    public EFI_PaymentAdviceHead efi_paymentAdviceHead() throws Throwable {
        initEFI_PaymentAdviceHead();
        return efi_paymentAdviceHead;
    }
    
    /**
     * The getters and setters read and write single header values by field key through the
     * inherited value_* and setValue helpers. Each setter returns this so calls can be chained,
     * for example setCurrencyID(c).setPostingDate(d).
     */
    public Long getAutoPayParameterSOID() throws Throwable {
        return value_Long(AutoPayParameterSOID);
    }
    
    public FI_PaymentAdvice setAutoPayParameterSOID(Long value) throws Throwable {
        setValue(AutoPayParameterSOID, value);
        return this;
    }
    
    public Long getBankAccountSOID() throws Throwable {
        return value_Long(BankAccountSOID);
    }
    
    public FI_PaymentAdvice setBankAccountSOID(Long value) throws Throwable {
        setValue(BankAccountSOID, value);
        return this;
    }
    
    public Long getBankCodeID() throws Throwable {
        return value_Long(BankCodeID);
    }
    
    public Long getBankGLAccountID() throws Throwable {
        return value_Long(BankGLAccountID);
    }
    
    public FI_PaymentAdvice setBankGLAccountID(Long value) throws Throwable {
        setValue(BankGLAccountID, value);
        return this;
    }
    
    public FI_PaymentAdvice setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public FI_PaymentAdvice setCashFlowItemID(Long value) throws Throwable {
        setValue(CashFlowItemID, value);
        return this;
    }
    
    /**
     * Money fields take BigDecimal and are stored as given; no rounding or scaling is applied
     * here.
     */
    public FI_PaymentAdvice setClearingCryLeftSumMoney(BigDecimal value) throws Throwable {
        setValue(ClearingCryLeftSumMoney, value);
        return this;
    }
    
    public FI_PaymentAdvice setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCommercialDraftSOID() throws Throwable {
        return value_Long(CommercialDraftSOID);
    }
    
    public FI_PaymentAdvice setCommercialDraftSOID(Long value) throws Throwable {
        setValue(CommercialDraftSOID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public FI_PaymentAdvice setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public FI_PaymentAdvice setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    /**
     * DocumentNumber is held as a String, not a numeric ID.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public FI_PaymentAdvice setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getDraftGLAccountID() throws Throwable {
        return value_Long(DraftGLAccountID);
    }
    
    public FI_PaymentAdvice setDraftGLAccountID(Long value) throws Throwable {
        setValue(DraftGLAccountID, value);
        return this;
    }
    
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    public FI_PaymentAdvice setDraftMoney(BigDecimal value) throws Throwable {
        setValue(DraftMoney, value);
        return this;
    }
    
    public String getDraftNumber() throws Throwable {
        return value_String(DraftNumber);
    }
    
    public FI_PaymentAdvice setDraftNumber(String value) throws Throwable {
        setValue(DraftNumber, value);
        return this;
    }
    
    public Long getDraftNumberID() throws Throwable {
        return value_Long(DraftNumberID);
    }
    
    public FI_PaymentAdvice setDraftNumberID(Long value) throws Throwable {
        setValue(DraftNumberID, value);
        return this;
    }
    
    /**
     * Kept as a String paired with DraftNumberID. The two are read and set separately, and neither
     * updates the other.
     */
    public String getDraftNumberIDItemKey() throws Throwable {
        return value_String(DraftNumberIDItemKey);
    }
    
    public FI_PaymentAdvice setDraftNumberIDItemKey(String value) throws Throwable {
        setValue(DraftNumberIDItemKey, value);
        return this;
    }
    
    public Long getDraftSpecialGLID() throws Throwable {
        return value_Long(DraftSpecialGLID);
    }
    
    public FI_PaymentAdvice setDraftSpecialGLID(Long value) throws Throwable {
        setValue(DraftSpecialGLID, value);
        return this;
    }
    
    /**
     * Dates such as DueDate, PaymentPostingDate, PostingDate and RunDate are read and written as
     * Long values here.
     */
    public Long getDueDate() throws Throwable {
        return value_Long(DueDate);
    }
    
    public FI_PaymentAdvice setDueDate(Long value) throws Throwable {
        setValue(DueDate, value);
        return this;
    }
    
    public Long getEndorserID() throws Throwable {
        return value_Long(EndorserID);
    }
    
    public FI_PaymentAdvice setEndorserID(Long value) throws Throwable {
        setValue(EndorserID, value);
        return this;
    }
    
    public FI_PaymentAdvice setFirstLocalCrySumMoney(BigDecimal value) throws Throwable {
        setValue(FirstLocalCrySumMoney, value);
        return this;
    }
    
    public FI_PaymentAdvice setHeadCashFlowItemID(Long value) throws Throwable {
        setValue(HeadCashFlowItemID, value);
        return this;
    }
    
    /**
     * HouseAccountID is read and written as a String, unlike the Long-typed HouseBankID next to
     * it.
     */
    public String getHouseAccountID() throws Throwable {
        return value_String(HouseAccountID);
    }
    
    public FI_PaymentAdvice setHouseAccountID(String value) throws Throwable {
        setValue(HouseAccountID, value);
        return this;
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public FI_PaymentAdvice setHouseBankID(Long value) throws Throwable {
        setValue(HouseBankID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public FI_PaymentAdvice setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public FI_PaymentAdvice setParameterID(Long value) throws Throwable {
        setValue(ParameterID, value);
        return this;
    }
    
    public Long getPayingCompanyCodeID() throws Throwable {
        return value_Long(PayingCompanyCodeID);
    }
    
    public FI_PaymentAdvice setPayingCompanyCodeID(Long value) throws Throwable {
        setValue(PayingCompanyCodeID, value);
        return this;
    }
    
    /**
     * The status is a plain int read through value_Int. No status constants are defined in this
     * class.
     */
    public int getPaymentAdviceStatus() throws Throwable {
        return value_Int(PaymentAdviceStatus);
    }
    
    public FI_PaymentAdvice setPaymentAdviceStatus(int value) throws Throwable {
        setValue(PaymentAdviceStatus, value);
        return this;
    }
    
    public Long getPaymentCompanyCodeID() throws Throwable {
        return value_Long(PaymentCompanyCodeID);
    }
    
    public FI_PaymentAdvice setPaymentCompanyCodeID(Long value) throws Throwable {
        setValue(PaymentCompanyCodeID, value);
        return this;
    }
    
    public FI_PaymentAdvice setPaymentDocumentNumber(String value) throws Throwable {
        setValue(PaymentDocumentNumber, value);
        return this;
    }
    
    /**
     * The first, second and third local-currency payment amounts are separate fields; setting one
     * does not touch the others or PaymentMoney.
     */
    public FI_PaymentAdvice setPaymentFirstLocalCryMoney(BigDecimal value) throws Throwable {
        setValue(PaymentFirstLocalCryMoney, value);
        return this;
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public FI_PaymentAdvice setPaymentMethodID(Long value) throws Throwable {
        setValue(PaymentMethodID, value);
        return this;
    }
    
    public Long getPaymentMethodSupplementID() throws Throwable {
        return value_Long(PaymentMethodSupplementID);
    }
    
    public FI_PaymentAdvice setPaymentMethodSupplementID(Long value) throws Throwable {
        setValue(PaymentMethodSupplementID, value);
        return this;
    }
    
    public Long getPaymentMethodsID() throws Throwable {
        return value_Long(PaymentMethodsID);
    }
    
    public FI_PaymentAdvice setPaymentMethodsID(Long value) throws Throwable {
        setValue(PaymentMethodsID, value);
        return this;
    }
    
    public BigDecimal getPaymentMoney() throws Throwable {
        return value_BigDecimal(PaymentMoney);
    }
    
    public FI_PaymentAdvice setPaymentMoney(BigDecimal value) throws Throwable {
        setValue(PaymentMoney, value);
        return this;
    }
    
    public Long getPaymentPostingDate() throws Throwable {
        return value_Long(PaymentPostingDate);
    }
    
    public FI_PaymentAdvice setPaymentPostingDate(Long value) throws Throwable {
        setValue(PaymentPostingDate, value);
        return this;
    }
    
    public FI_PaymentAdvice setPaymentSecondLocalCryMoney(BigDecimal value) throws Throwable {
        setValue(PaymentSecondLocalCryMoney, value);
        return this;
    }
    
    public String getPaymentText() throws Throwable {
        return value_String(PaymentText);
    }
    
    public FI_PaymentAdvice setPaymentText(String value) throws Throwable {
        setValue(PaymentText, value);
        return this;
    }
    
    public FI_PaymentAdvice setPaymentThirdLocalCryMoney(BigDecimal value) throws Throwable {
        setValue(PaymentThirdLocalCryMoney, value);
        return this;
    }
    
    public Long getPaymentVoucherTypeID() throws Throwable {
        return value_Long(PaymentVoucherTypeID);
    }
    
    public FI_PaymentAdvice setPaymentVoucherTypeID(Long value) throws Throwable {
        setValue(PaymentVoucherTypeID, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public FI_PaymentAdvice setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public FI_PaymentAdvice setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    public FI_PaymentAdvice setRunDate(Long value) throws Throwable {
        setValue(RunDate, value);
        return this;
    }
    
    /**
     * RunID takes a String, while RunDate takes a Long.
     */
    public FI_PaymentAdvice setRunID(String value) throws Throwable {
        setValue(RunID, value);
        return this;
    }
    
    public FI_PaymentAdvice setSegmentID(Long value) throws Throwable {
        setValue(SegmentID, value);
        return this;
    }
    
    public Long getSenderCompanyCodeID() throws Throwable {
        return value_Long(SenderCompanyCodeID);
    }
    
    public FI_PaymentAdvice setSenderCompanyCodeID(Long value) throws Throwable {
        setValue(SenderCompanyCodeID, value);
        return this;
    }
    
    public String getSortAssistFieldKey() throws Throwable {
        return value_String(SortAssistFieldKey);
    }
    
    public FI_PaymentAdvice setSortAssistFieldKey(String value) throws Throwable {
        setValue(SortAssistFieldKey, value);
        return this;
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public FI_PaymentAdvice setSpecialGLID(Long value) throws Throwable {
        setValue(SpecialGLID, value);
        return this;
    }
    
    /**
     * SumMoney and the three local-currency sums are stored values. Nothing here derives them from
     * the detail rows, so they change only through these setters or the document.
     */
    public BigDecimal getSumFirstLocalMoney() throws Throwable {
        return value_BigDecimal(SumFirstLocalMoney);
    }
    
    public FI_PaymentAdvice setSumFirstLocalMoney(BigDecimal value) throws Throwable {
        setValue(SumFirstLocalMoney, value);
        return this;
    }
    
    public BigDecimal getSumMoney() throws Throwable {
        return value_BigDecimal(SumMoney);
    }
    
    public FI_PaymentAdvice setSumMoney(BigDecimal value) throws Throwable {
        setValue(SumMoney, value);
        return this;
    }
    
    public BigDecimal getSumSecondLocalMoney() throws Throwable {
        return value_BigDecimal(SumSecondLocalMoney);
    }
    
    public FI_PaymentAdvice setSumSecondLocalMoney(BigDecimal value) throws Throwable {
        setValue(SumSecondLocalMoney, value);
        return this;
    }
    
    public BigDecimal getSumThirdLocalMoney() throws Throwable {
        return value_BigDecimal(SumThirdLocalMoney);
    }
    
    public FI_PaymentAdvice setSumThirdLocalMoney(BigDecimal value) throws Throwable {
        setValue(SumThirdLocalMoney, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public FI_PaymentAdvice setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    public FI_PaymentAdvice setVoucherDtlID(Long value) throws Throwable {
        setValue(VoucherDtlID, value);
        return this;
    }
    
    public FI_PaymentAdvice setVoucherDtlOID(Long value) throws Throwable {
        setValue(VoucherDtlOID, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public FI_PaymentAdvice setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached detail list itself, not a copy. Unlike efi_paymentAdviceDtls(), it
        // does not purge the deletion queue first, so callers share the live cache.
        if (tableEntityClass == EFI_PaymentAdviceDtl.class) {
            initEFI_PaymentAdviceDtls();
            return (List<T>)efi_paymentAdviceDtls;
        }
        if (tableEntityClass == EFI_PaymentAdviceHead.class) {
            initEFI_PaymentAdviceHead();
            // A fresh one-element list is built on each call. Its element is null when the head
            // table has no row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_paymentAdviceHead);
            return result;
        }
        // Any class other than the two table classes is rejected.
        throw new RuntimeException();
    }
    
    /**
     * Generic counterpart of newEFI_PaymentAdviceDtl. Only detail rows can be created; the head
     * class and unknown classes throw RuntimeException with different messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_PaymentAdviceDtl.class) {
            return (T)this.newEFI_PaymentAdviceDtl();
        }
        if (tableEntityClass == EFI_PaymentAdviceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches on runtime type to deleteEFI_PaymentAdviceDtl. A head entity cannot be deleted,
     * and any other entity is rejected.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_PaymentAdviceDtl) {
            this.deleteEFI_PaymentAdviceDtl((EFI_PaymentAdviceDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_PaymentAdviceHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 2 matches the two classes added, detail first and then head.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_PaymentAdviceDtl.class);
        result.add((Class<T>)EFI_PaymentAdviceHead.class);
        return result;
    }
    
    /**
     * Returns a new loader for condition-based lookups, for example loader(ctx).SOID(id).load().
     */
    public static FI_PaymentAdvice_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_PaymentAdvice_Loader(context);
    }
    
    /**
     * Shortcut for loading by primary key on a new loader. A missing bill is reported through
     * throwBillEntityNotNullError.
     */
    public static FI_PaymentAdvice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_PaymentAdvice_Loader(context).load(primaryValue);
    }
    
}
