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
 * FI_NewTypePayment(FI_NewTypePayment)<br>
 * 
 * @author 示例团队
 */
public class FI_NewTypePayment extends AbstractBillEntity {
    /**
     * Wraps a rich document whose form source key is FI_NewTypePayment and gives typed access to
     * its head table EFI_Payment, its detail table EFI_OpenItemSelectDtl, and head fields read and
     * written by column key. parseEntity and parseDocument are the factories; both end in the
     * form-key check and store the document, and no table is read at that point. The head entity
     * and the detail rows are each loaded lazily on first request and cached on this instance,
     * with details also indexed by OID. Most fields are read-only here; a few status and link
     * fields have chained setters. Every call to newTableEntity or deleteTableEntity throws, so
     * tables cannot be grown or shrunk through this class.
     */
    protected FI_NewTypePayment() {}

    public static final String FI_NewTypePayment = "FI_NewTypePayment";
    /**
     * Each constant is the column key passed to value_* and setValue by the accessors below, and
     * its string equals its own name.
     */
    public static final String BankAccountID = "BankAccountID";
    public static final String BankAssignmentNumber = "BankAssignmentNumber";
    public static final String BankBusinessAreaID = "BankBusinessAreaID";
    public static final String BankCashFlowItemID = "BankCashFlowItemID";
    public static final String BankDirection = "BankDirection";
    public static final String BankItemText = "BankItemText";
    public static final String BankMoney = "BankMoney";
    public static final String BankProfitCenterID = "BankProfitCenterID";
    public static final String BankValueDate = "BankValueDate";
    public static final String BillTypeCode = "BillTypeCode";
    public static final String BillVestKey = "BillVestKey";
    public static final String ClearingStatus = "ClearingStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CrossCpyCodeDocumentNumber = "CrossCpyCodeDocumentNumber";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeaderText = "HeaderText";
    public static final String IsPartialPayment = "IsPartialPayment";
    public static final String IsResidualItem = "IsResidualItem";
    public static final String IsStandard = "IsStandard";
    public static final String OpenItemAccountID = "OpenItemAccountID";
    public static final String OpenItemAccountType = "OpenItemAccountType";
    public static final String OpenItemCustomerID = "OpenItemCustomerID";
    public static final String OpenItemVendorID = "OpenItemVendorID";
    public static final String PageNumber = "PageNumber";
    public static final String PostingDate = "PostingDate";
    public static final String ReferenceNumber = "ReferenceNumber";
    public static final String RelationVoucherDtlID = "RelationVoucherDtlID";
    public static final String RelationVoucherID = "RelationVoucherID";
    public static final String TranslationDate = "TranslationDate";
    public static final String VestKey = "VestKey";
    public static final String VoucherStatus = "VoucherStatus";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached detail rows in load order; null until initEFI_OpenItemSelectDtls runs.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls;
    /**
     * Detail rows waiting to be removed from the cached list by deleteALLTmp.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtl_tmp;
    /**
     * OID-to-row index filled by getTableEntities along with the list.
     */
    private Map<Long, EFI_OpenItemSelectDtl> efi_openItemSelectDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load is retried on the next call.
     */
    private boolean efi_openItemSelectDtl_init;
    /**
     * Cached head entity; stays null while the head table has no first row, in which case each
     * request reads the table again.
     */
    private EFI_Payment efi_payment;
    
    /**
     * Loads the detail rows at most once per instance; later calls return without touching the
     * document.
     */
    public void initEFI_OpenItemSelectDtls() throws Throwable {
        if (efi_openItemSelectDtl_init) {
            return;
        }
        // A fresh map is handed to getTableEntities so it is filled with the rows being built.
        efi_openItemSelectDtlMap = new HashMap<>();
        efi_openItemSelectDtls = EFI_OpenItemSelectDtl.getTableEntities(this.document.getContext(), this, EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl, EFI_OpenItemSelectDtl.class, efi_openItemSelectDtlMap);
        efi_openItemSelectDtl_init = true;
    }
    
    /**
     * Caching depends on the entity being non-null rather than on a flag, so an empty head table
     * is checked again on every call.
     */
    private void initEFI_Payment() throws Throwable {
        if (efi_payment != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_Payment.EFI_Payment);
        // The head entity is built only when the table has a first row, and it is bound to row
        // index 0 with the OID read from that row.
        if (rst.first()) {
            efi_payment = new EFI_Payment(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_Payment.EFI_Payment);
        }
    }
    
    /**
     * Convenience factory that pulls the document from the context and applies the same form-key
     * check as parseDocument.
     */
    public static FI_NewTypePayment parseEntity(RichDocumentContext _context) throws Throwable {
        FI_NewTypePayment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_NewTypePayment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_NewTypePayment)) {
            throw new RuntimeException("数据对象不是FI_NewTypePayment(FI_NewTypePayment)的数据对象,无法生成FI_NewTypePayment(FI_NewTypePayment)实体.");
        }
        FI_NewTypePayment result = new FI_NewTypePayment();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only if the cached list exists and at least one row is pending; the pending list is
        // then cleared and set to null.
        if (efi_openItemSelectDtls != null && efi_openItemSelectDtl_tmp != null && efi_openItemSelectDtl_tmp.size() > 0) {
            efi_openItemSelectDtls.removeAll(efi_openItemSelectDtl_tmp);
            efi_openItemSelectDtl_tmp.clear();
            efi_openItemSelectDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed and returns a copy, so changes to the result do not
     * alter the cached list.
     */
    public List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls() throws Throwable {
        deleteALLTmp();
        initEFI_OpenItemSelectDtls();
        return new ArrayList<EFI_OpenItemSelectDtl>(efi_openItemSelectDtls);
    }
    
    /**
     * May return null when the head table has no rows.
     */
    public EFI_Payment efi_payment() throws Throwable {
        initEFI_Payment();
        return efi_payment;
    }
    
    /**
     * Head values are read by column key through value_Long, value_String, value_Int and
     * value_BigDecimal, so each getter's return type follows the helper it calls.
     */
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public String getBankAssignmentNumber() throws Throwable {
        return value_String(BankAssignmentNumber);
    }
    
    public Long getBankBusinessAreaID() throws Throwable {
        return value_Long(BankBusinessAreaID);
    }
    
    public Long getBankCashFlowItemID() throws Throwable {
        return value_Long(BankCashFlowItemID);
    }
    
    /**
     * The direction comes back as an int code, not an enum.
     */
    public int getBankDirection() throws Throwable {
        return value_Int(BankDirection);
    }
    
    public String getBankItemText() throws Throwable {
        return value_String(BankItemText);
    }
    
    /**
     * Money and rates use BigDecimal, which keeps decimal amounts exact.
     */
    public BigDecimal getBankMoney() throws Throwable {
        return value_BigDecimal(BankMoney);
    }
    
    public Long getBankProfitCenterID() throws Throwable {
        return value_Long(BankProfitCenterID);
    }
    
    /**
     * Date fields such as BankValueDate, DocumentDate, PostingDate and TranslationDate are read as
     * Long, not as date objects.
     */
    public Long getBankValueDate() throws Throwable {
        return value_Long(BankValueDate);
    }
    
    public String getBillTypeCode() throws Throwable {
        return value_String(BillTypeCode);
    }
    
    public String getBillVestKey() throws Throwable {
        return value_String(BillVestKey);
    }
    
    public String getClearingStatus() throws Throwable {
        return value_String(ClearingStatus);
    }
    
    /**
     * Writes through setValue and returns this, so setters can be chained, as in
     * setRelationVoucherID(id).setRelationVoucherDtlID(dtlId).
     */
    public FI_NewTypePayment setClearingStatus(String value) throws Throwable {
        setValue(ClearingStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public String getCrossCpyCodeDocumentNumber() throws Throwable {
        return value_String(CrossCpyCodeDocumentNumber);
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
    
    public FI_NewTypePayment setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    /**
     * Fiscal period and year are plain ints and are returned unboxed.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    /**
     * Flags such as IsPartialPayment, IsResidualItem and IsStandard are returned as int, not
     * boolean.
     */
    public int getIsPartialPayment() throws Throwable {
        return value_Int(IsPartialPayment);
    }
    
    public int getIsResidualItem() throws Throwable {
        return value_Int(IsResidualItem);
    }
    
    public int getIsStandard() throws Throwable {
        return value_Int(IsStandard);
    }
    
    public Long getOpenItemAccountID() throws Throwable {
        return value_Long(OpenItemAccountID);
    }
    
    public String getOpenItemAccountType() throws Throwable {
        return value_String(OpenItemAccountType);
    }
    
    public Long getOpenItemCustomerID() throws Throwable {
        return value_Long(OpenItemCustomerID);
    }
    
    public Long getOpenItemVendorID() throws Throwable {
        return value_Long(OpenItemVendorID);
    }
    
    public String getPageNumber() throws Throwable {
        return value_String(PageNumber);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public String getReferenceNumber() throws Throwable {
        return value_String(ReferenceNumber);
    }
    
    public Long getRelationVoucherDtlID() throws Throwable {
        return value_Long(RelationVoucherDtlID);
    }
    
    /**
     * Holds a reference to a voucher line and is usually set together with RelationVoucherID by
     * chaining.
     */
    public FI_NewTypePayment setRelationVoucherDtlID(Long value) throws Throwable {
        setValue(RelationVoucherDtlID, value);
        return this;
    }
    
    public Long getRelationVoucherID() throws Throwable {
        return value_Long(RelationVoucherID);
    }
    
    public FI_NewTypePayment setRelationVoucherID(Long value) throws Throwable {
        setValue(RelationVoucherID, value);
        return this;
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    public String getVestKey() throws Throwable {
        return value_String(VestKey);
    }
    
    /**
     * Status comes back as an int code, unlike ClearingStatus, which is a String.
     */
    public int getVoucherStatus() throws Throwable {
        return value_Int(VoucherStatus);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            // Returns the cached detail list itself, not a copy, and skips the pending-row purge
            // that efi_openItemSelectDtls() does.
            initEFI_OpenItemSelectDtls();
            return (List<T>)efi_openItemSelectDtls;
        }
        if (tableEntityClass == EFI_Payment.class) {
            initEFI_Payment();
            // The head is wrapped in a new one-element list; if the head table has no first row,
            // that one element is null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_payment);
            return result;
        }
        // Any other class is rejected with a RuntimeException that carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            // Neither the detail table nor the head can be created through this entity; every
            // branch throws.
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_Payment.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for both table types and for any other entity, with a separate message
        // for the head.
        if (tableEntity instanceof EFI_OpenItemSelectDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_Payment) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 2 matches the detail and head classes added below, in that order.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_OpenItemSelectDtl.class);
        result.add((Class<T>)EFI_Payment.class);
        return result;
    }
    
}
