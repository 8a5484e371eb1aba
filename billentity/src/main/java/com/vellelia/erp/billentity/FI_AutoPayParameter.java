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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_AutoPayParameter(FI_AutoPayParameter)<br>
 * 
 * @author 示例团队
 */
public class FI_AutoPayParameter extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, and queries start from
     * loader(context).
     */
    protected FI_AutoPayParameter() {}

    /**
     * parseDocument checks the document's form source key against this form key.
     */
    public static final String FI_AutoPayParameter = "FI_AutoPayParameter";
    /**
     * These constants are header field keys. Each getter and setter below passes one of them to
     * value_Long, value_Int, value_String or setValue, so a key must match the form's field key
     * exactly.
     */
    public static final String AutoPayParaStatus = "AutoPayParaStatus";
    public static final String BillID = "BillID";
    public static final String CreatedNumber = "CreatedNumber";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EndPostingDate = "EndPostingDate";
    public static final String EndVendorID = "EndVendorID";
    public static final String EntryDeadlineDate = "EntryDeadlineDate";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    /**
     * The four run flags are stored as int and go through value_Int and setValue, not boolean
     * accessors.
     */
    public static final String IsProductionRunCarriedOut = "IsProductionRunCarriedOut";
    public static final String IsProposalRunCarriedOut = "IsProposalRunCarriedOut";
    public static final String IsProposalRunEdited = "IsProposalRunEdited";
    public static final String IsVoucherCreationStarted = "IsVoucherCreationStarted";
    public static final String PostingDate = "PostingDate";
    public static final String PostingNumber = "PostingNumber";
    public static final String RunDate = "RunDate";
    public static final String RunID = "RunID";
    public static final String SOID = "SOID";
    public static final String StartPostingDate = "StartPostingDate";
    public static final String StartVendorID = "StartVendorID";
    public static final String SumPaymentMoney = "SumPaymentMoney";
    public static final String VendorAccountGroupID = "VendorAccountGroupID";
    /**
     * Cached EFI_AutoPayParameterDtl rows. initEFI_AutoPayParameterDtls loads them once, and
     * tableEntities returns the list as is.
     */
    private List<EFI_AutoPayParameterDtl> efi_autoPayParameterDtls;
    /**
     * deleteALLTmp removes these rows from efi_autoPayParameterDtls and then nulls this field.
     */
    private List<EFI_AutoPayParameterDtl> efi_autoPayParameterDtl_tmp;
    /**
     * Rows keyed by OID. The map is created anew just before the load and passed to
     * getTableEntities.
     */
    private Map<Long, EFI_AutoPayParameterDtl> efi_autoPayParameterDtlMap;
    /**
     * The flag becomes true only after a load that does not throw, so a failed load is attempted
     * again on the next access.
     */
    private boolean efi_autoPayParameterDtl_init;
    
    /**
     * A flag guards the load, so the rows are read from the document at most once successfully per
     * entity. Later changes reach this cache only through the list itself.
     */
    public void initEFI_AutoPayParameterDtls() throws Throwable {
        if (efi_autoPayParameterDtl_init) {
            return;
        }
        efi_autoPayParameterDtlMap = new HashMap<>();
        efi_autoPayParameterDtls = EFI_AutoPayParameterDtl.getTableEntities(this.document.getContext(), this, EFI_AutoPayParameterDtl.EFI_AutoPayParameterDtl, EFI_AutoPayParameterDtl.class, efi_autoPayParameterDtlMap);
        efi_autoPayParameterDtl_init = true;
    }
    
    public static FI_AutoPayParameter parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws unless the document's form source key is "FI_AutoPayParameter", so every getter
        // below reads a document of that form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AutoPayParameter)) {
            throw new RuntimeException("数据对象不是FI_AutoPayParameter(FI_AutoPayParameter)的数据对象,无法生成FI_AutoPayParameter(FI_AutoPayParameter)实体.");
        }
        FI_AutoPayParameter result = new FI_AutoPayParameter();
        // All value getters and setters work on this document, so it is attached before the entity
        // is returned.
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing when either list is null or the temporary list is empty. Otherwise it removes
     * those rows from the cache and nulls the temporary field.
     */
    private void deleteALLTmp() {
        if (efi_autoPayParameterDtls != null && efi_autoPayParameterDtl_tmp != null && efi_autoPayParameterDtl_tmp.size() > 0) {
            efi_autoPayParameterDtls.removeAll(efi_autoPayParameterDtl_tmp);
            efi_autoPayParameterDtl_tmp.clear();
            efi_autoPayParameterDtl_tmp = null;
        }
    }
    
    /**
     * Prunes first, then loads if needed, then copies. On the first call the cache is null, so
     * pruning does nothing and the copy holds exactly the loaded rows.
     */
    public List<EFI_AutoPayParameterDtl> efi_autoPayParameterDtls() throws Throwable {
        deleteALLTmp();
        initEFI_AutoPayParameterDtls();
        // The returned ArrayList is separate from the cache, so changing its contents leaves the
        // entity's rows list as it was.
        return new ArrayList<EFI_AutoPayParameterDtl>(efi_autoPayParameterDtls);
    }
    
    /**
     * Every setter returns this, so calls such as setCreatedNumber(3).setPostingNumber(2) can be
     * chained on one entity.
     */
    public FI_AutoPayParameter setAutoPayParaStatus(String value) throws Throwable {
        setValue(AutoPayParaStatus, value);
        return this;
    }
    
    /**
     * The ID and date getters read through value_Long, so each result is a boxed Long, not a
     * primitive.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * The number and flag getters read through value_Int and return a primitive int.
     */
    public int getCreatedNumber() throws Throwable {
        return value_Int(CreatedNumber);
    }
    
    public FI_AutoPayParameter setCreatedNumber(int value) throws Throwable {
        setValue(CreatedNumber, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * EndPostingDate, EntryDeadlineDate, PostingDate and StartPostingDate are all read as Long,
     * not as a date type.
     */
    public Long getEndPostingDate() throws Throwable {
        return value_Long(EndPostingDate);
    }
    
    public Long getEndVendorID() throws Throwable {
        return value_Long(EndVendorID);
    }
    
    public Long getEntryDeadlineDate() throws Throwable {
        return value_Long(EntryDeadlineDate);
    }
    
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    /**
     * The value is returned as the raw int the field holds. The caller interprets it.
     */
    public int getIsProductionRunCarriedOut() throws Throwable {
        return value_Int(IsProductionRunCarriedOut);
    }
    
    /**
     * Writes the int directly through setValue, with no range check here, so any int reaches the
     * field.
     */
    public FI_AutoPayParameter setIsProductionRunCarriedOut(int value) throws Throwable {
        setValue(IsProductionRunCarriedOut, value);
        return this;
    }
    
    public int getIsProposalRunCarriedOut() throws Throwable {
        return value_Int(IsProposalRunCarriedOut);
    }
    
    public FI_AutoPayParameter setIsProposalRunCarriedOut(int value) throws Throwable {
        setValue(IsProposalRunCarriedOut, value);
        return this;
    }
    
    public int getIsProposalRunEdited() throws Throwable {
        return value_Int(IsProposalRunEdited);
    }
    
    public FI_AutoPayParameter setIsProposalRunEdited(int value) throws Throwable {
        setValue(IsProposalRunEdited, value);
        return this;
    }
    
    public int getIsVoucherCreationStarted() throws Throwable {
        return value_Int(IsVoucherCreationStarted);
    }
    
    public FI_AutoPayParameter setIsVoucherCreationStarted(int value) throws Throwable {
        setValue(IsVoucherCreationStarted, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public int getPostingNumber() throws Throwable {
        return value_Int(PostingNumber);
    }
    
    public FI_AutoPayParameter setPostingNumber(int value) throws Throwable {
        setValue(PostingNumber, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getStartPostingDate() throws Throwable {
        return value_Long(StartPostingDate);
    }
    
    public Long getStartVendorID() throws Throwable {
        return value_Long(StartVendorID);
    }
    
    /**
     * Takes a BigDecimal and stores it through setValue without any rounding or scale change here.
     */
    public FI_AutoPayParameter setSumPaymentMoney(BigDecimal value) throws Throwable {
        setValue(SumPaymentMoney, value);
        return this;
    }
    
    /**
     * Like the other ID getters, this reads the field through value_Long.
     */
    public Long getVendorAccountGroupID() throws Throwable {
        return value_Long(VendorAccountGroupID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_AutoPayParameterDtl.class) {
            initEFI_AutoPayParameterDtls();
            // Returns the cached list itself, without the pruning and copying done by
            // efi_autoPayParameterDtls().
            return (List<T>)efi_autoPayParameterDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row can be created through this entity.
        if (tableEntityClass == EFI_AutoPayParameterDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity.
        if (tableEntity instanceof EFI_AutoPayParameterDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one, for the single detail type added on the next line.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_AutoPayParameterDtl.class);
        return result;
    }
    
    /**
     * Each call builds a new loader bound to the given context, so conditions set on one loader
     * are not shared with another.
     */
    public static FI_AutoPayParameter_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_AutoPayParameter_Loader(context);
    }
    
}
