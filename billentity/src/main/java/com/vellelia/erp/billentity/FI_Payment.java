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
 * FI_Payment(FI_Payment)<br>
 * 
 * @author 示例团队
 */
public class FI_Payment extends AbstractBillEntity {
    /**
     * Protected, so callers go through parseDocument or parseEntity, which set the document first.
     */
    protected FI_Payment() {}

    /**
     * Form key compared with the document's form source key in parseDocument.
     */
    public static final String FI_Payment = "FI_Payment";
    /**
     * Header field names; each getter passes its constant to the value accessor matching its
     * return type.
     */
    public static final String BankAccountID = "BankAccountID";
    public static final String BankDirection = "BankDirection";
    public static final String BankMoney = "BankMoney";
    public static final String BillTypeCode = "BillTypeCode";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    /**
     * Date fields here (document, exchange rate, posting and translation dates) are read as Long
     * values, not date objects.
     */
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentTypeCode = "DocumentTypeCode";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    /**
     * Flag-like fields such as IsPartialPayment, IsResidualItem and IsStandard are read as int
     * values through value_Int.
     */
    public static final String IsPartialPayment = "IsPartialPayment";
    public static final String IsResidualItem = "IsResidualItem";
    public static final String IsStandard = "IsStandard";
    public static final String OpenItemAccountType = "OpenItemAccountType";
    public static final String PostingDate = "PostingDate";
    public static final String TranslationDate = "TranslationDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached open item selection rows, null until loaded or until the first row is appended.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls;
    /**
     * Rows to remove lazily from the cached list. No delete method is declared here, so only
     * deleteALLTmp reads it.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtl_tmp;
    /**
     * Selection rows keyed by their OID.
     */
    private Map<Long, EFI_OpenItemSelectDtl> efi_openItemSelectDtlMap;
    /**
     * True only after getTableEntities has filled the cache; appending rows does not set it.
     */
    private boolean efi_openItemSelectDtl_init;
    
    /**
     * After the first successful load, later calls keep the cached rows and return at once.
     */
    public void initEFI_OpenItemSelectDtls() throws Throwable {
        if (efi_openItemSelectDtl_init) {
            return;
        }
        // A new map is created before each load so getTableEntities can fill it.
        efi_openItemSelectDtlMap = new HashMap<>();
        efi_openItemSelectDtls = EFI_OpenItemSelectDtl.getTableEntities(this.document.getContext(), this, EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl, EFI_OpenItemSelectDtl.class, efi_openItemSelectDtlMap);
        efi_openItemSelectDtl_init = true;
    }
    
    /**
     * Reads the rich document from the context and applies the same form check.
     */
    public static FI_Payment parseEntity(RichDocumentContext _context) throws Throwable {
        FI_Payment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_Payment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected with a RuntimeException, so the getters always
        // read this form's fields.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Payment)) {
            throw new RuntimeException("数据对象不是FI_Payment(FI_Payment)的数据对象,无法生成FI_Payment(FI_Payment)实体.");
        }
        FI_Payment result = new FI_Payment();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows by equals and resets the queue; skipped while the list is unloaded or
     * the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (efi_openItemSelectDtls != null && efi_openItemSelectDtl_tmp != null && efi_openItemSelectDtl_tmp.size() > 0) {
            efi_openItemSelectDtls.removeAll(efi_openItemSelectDtl_tmp);
            efi_openItemSelectDtl_tmp.clear();
            efi_openItemSelectDtl_tmp = null;
        }
    }
    
    /**
     * Flush, then load, then copy: the caller gets a snapshot that can be changed without touching
     * the cache.
     */
    public List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls() throws Throwable {
        deleteALLTmp();
        initEFI_OpenItemSelectDtls();
        return new ArrayList<EFI_OpenItemSelectDtl>(efi_openItemSelectDtls);
    }
    
    /**
     * Appends a document detail row, reads its OID at the returned index, wraps it, and stores it
     * in both the list and the map.
     */
    public EFI_OpenItemSelectDtl newEFI_OpenItemSelectDtl() throws Throwable {
        deleteALLTmp();
        // The returned row index locates the new row in the DataTable fetched on the next line.
        int rowIndex = document.appendDetail(EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OpenItemSelectDtl dtl = new EFI_OpenItemSelectDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl);
        // With no prior load, fresh collections hold the new row. The flag stays false, so a later
        // init call replaces them with what getTableEntities builds.
        if (!efi_openItemSelectDtl_init) {
            efi_openItemSelectDtls = new ArrayList<>();
            efi_openItemSelectDtlMap = new HashMap<>();
        }
        efi_openItemSelectDtls.add(dtl);
        efi_openItemSelectDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    /**
     * BankDirection is read as an int.
     */
    public int getBankDirection() throws Throwable {
        return value_Int(BankDirection);
    }
    
    /**
     * Money and exchange rate fields use value_BigDecimal.
     */
    public BigDecimal getBankMoney() throws Throwable {
        return value_BigDecimal(BankMoney);
    }
    
    public String getBillTypeCode() throws Throwable {
        return value_String(BillTypeCode);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentTypeCode() throws Throwable {
        return value_String(DocumentTypeCode);
    }
    
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    /**
     * Fiscal year and period are read as int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsPartialPayment() throws Throwable {
        return value_Int(IsPartialPayment);
    }
    
    public int getIsResidualItem() throws Throwable {
        return value_Int(IsResidualItem);
    }
    
    public int getIsStandard() throws Throwable {
        return value_Int(IsStandard);
    }
    
    /**
     * Code-like fields (bill type, document type, open item account type) are read as strings.
     */
    public String getOpenItemAccountType() throws Throwable {
        return value_String(OpenItemAccountType);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not flush queued removals; other
     * classes throw a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            initEFI_OpenItemSelectDtls();
            return (List<T>)efi_openItemSelectDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEFI_OpenItemSelectDtl for the selection row class; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            return (T)this.newEFI_OpenItemSelectDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OpenItemSelectDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list naming the selection row class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_OpenItemSelectDtl.class);
        return result;
    }
    
}
