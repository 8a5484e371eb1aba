/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * FI_BankCheckResult(FI_BankCheckResult)<br>
 * 
 * @author 示例团队
 */
public class FI_BankCheckResult extends AbstractBillEntity {
    /**
     * Protected, so parseDocument is the shown way to get an instance with its document set.
     */
    protected FI_BankCheckResult() {}

    /**
     * The form key is checked by parseDocument. BillID is read through getBillID, and the other
     * keys are written by their setters.
     */
    public static final String FI_BankCheckResult = "FI_BankCheckResult";
    public static final String BankAccountID = "BankAccountID";
    public static final String BankJournalID = "BankJournalID";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String HouseBankID = "HouseBankID";
    /**
     * Cache of result detail rows. It stays null until initEFI_BankCheckResultDtls loads it or
     * newEFI_BankCheckResultDtl starts it.
     */
    private List<EFI_BankCheckResultDtl> efi_bankCheckResultDtls;
    /**
     * deleteALLTmp strips these rows from the cached list before a new row is created.
     */
    private List<EFI_BankCheckResultDtl> efi_bankCheckResultDtl_tmp;
    /**
     * Rows indexed by the OID read from their data table row.
     */
    private Map<Long, EFI_BankCheckResultDtl> efi_bankCheckResultDtlMap;
    /**
     * True only after a full load from the document has finished. Row creation alone leaves it
     * false.
     */
    private boolean efi_bankCheckResultDtl_init;
    
    /**
     * Loads the rows at most once. Both cache fields are reassigned with the result of
     * getTableEntities, which receives the fresh map. The flag is set only after that call
     * returns, so a load that throws is retried on the next call.
     */
    public void initEFI_BankCheckResultDtls() throws Throwable {
        if (efi_bankCheckResultDtl_init) {
            return;
        }
        efi_bankCheckResultDtlMap = new HashMap<>();
        efi_bankCheckResultDtls = EFI_BankCheckResultDtl.getTableEntities(this.document.getContext(), this, EFI_BankCheckResultDtl.EFI_BankCheckResultDtl, EFI_BankCheckResultDtl.class, efi_bankCheckResultDtlMap);
        efi_bankCheckResultDtl_init = true;
    }
    
    /**
     * Builds an entity only when the document's form resolves, via IDLookup.getSourceKey, to
     * FI_BankCheckResult. Otherwise it throws a RuntimeException. The entity shares doc by
     * reference, so reads and writes through it use that document.
     */
    public static FI_BankCheckResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BankCheckResult)) {
            throw new RuntimeException("数据对象不是FI_BankCheckResult(FI_BankCheckResult)的数据对象,无法生成FI_BankCheckResult(FI_BankCheckResult)实体.");
        }
        FI_BankCheckResult result = new FI_BankCheckResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list exists and tmp holds entries. In that case it removes those
     * entries from the list and then clears and nulls tmp.
     */
    private void deleteALLTmp() {
        if (efi_bankCheckResultDtls != null && efi_bankCheckResultDtl_tmp != null && efi_bankCheckResultDtl_tmp.size() > 0) {
            efi_bankCheckResultDtls.removeAll(efi_bankCheckResultDtl_tmp);
            efi_bankCheckResultDtl_tmp.clear();
            efi_bankCheckResultDtl_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, reads that row's OID from the detail DataTable at the
     * returned index, and wraps table, OID and index in a new entity. The order matters, because
     * the OID exists only once the row is appended.
     */
    public EFI_BankCheckResultDtl newEFI_BankCheckResultDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_BankCheckResultDtl.EFI_BankCheckResultDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_BankCheckResultDtl.EFI_BankCheckResultDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_BankCheckResultDtl dtl = new EFI_BankCheckResultDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_BankCheckResultDtl.EFI_BankCheckResultDtl);
        // Before any full load, the list and map are created here. initEFI_BankCheckResultDtls
        // later reassigns both fields.
        if (!efi_bankCheckResultDtl_init) {
            efi_bankCheckResultDtls = new ArrayList<>();
            efi_bankCheckResultDtlMap = new HashMap<>();
        }
        efi_bankCheckResultDtls.add(dtl);
        efi_bankCheckResultDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes its key through setValue and returns this, so calls can be chained. The
     * Long IDs may be null.
     */
    public FI_BankCheckResult setBankAccountID(Long value) throws Throwable {
        setValue(BankAccountID, value);
        return this;
    }
    
    public FI_BankCheckResult setBankJournalID(Long value) throws Throwable {
        setValue(BankJournalID, value);
        return this;
    }
    
    /**
     * Reads BillID through value_Long, so the result is a boxed Long rather than a primitive.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public FI_BankCheckResult setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_BankCheckResult setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public FI_BankCheckResult setHouseBankID(Long value) throws Throwable {
        setValue(HouseBankID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the EFI_BankCheckResultDtl class matches, by identity. The cached list itself is
        // returned, loaded on demand, so edits to it are edits to the cache.
        if (tableEntityClass == EFI_BankCheckResultDtl.class) {
            initEFI_BankCheckResultDtls();
            return (List<T>)efi_bankCheckResultDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Routes to newEFI_BankCheckResultDtl, so the new row is appended to the document and
        // added to the list and map.
        if (tableEntityClass == EFI_BankCheckResultDtl.class) {
            return (T)this.newEFI_BankCheckResultDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw the same RuntimeException, so no table entity is deleted through
        // this method.
        if (tableEntity instanceof EFI_BankCheckResultDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for the single table class this form exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_BankCheckResultDtl.class);
        return result;
    }
    
}
