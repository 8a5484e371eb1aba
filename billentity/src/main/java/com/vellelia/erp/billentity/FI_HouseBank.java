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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_HouseBank(FI_HouseBank)<br>
 * 
 * @author 示例团队
 */
public class FI_HouseBank extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseDocument or from the
     * static load method.
     */
    protected FI_HouseBank() {}

    /**
     * This form key is checked by parseDocument and also passed to the loader's constructor to
     * select this form.
     */
    public static final String FI_HouseBank = "FI_HouseBank";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * The account rows are cached here after the first call to initEFI_HouseBankAccounts.
     */
    private List<EFI_HouseBankAccount> efi_houseBankAccounts;
    /**
     * Rows held here are removed from the cached accounts by deleteALLTmp before the next read
     * through efi_houseBankAccounts().
     */
    private List<EFI_HouseBankAccount> efi_houseBankAccount_tmp;
    private Map<Long, EFI_HouseBankAccount> efi_houseBankAccountMap;
    private boolean efi_houseBankAccount_init;
    
    /**
     * Loads the account rows from the document once, filling the new map through getTableEntities.
     * Later calls return immediately.
     */
    public void initEFI_HouseBankAccounts() throws Throwable {
        if (efi_houseBankAccount_init) {
            return;
        }
        efi_houseBankAccountMap = new HashMap<>();
        efi_houseBankAccounts = EFI_HouseBankAccount.getTableEntities(this.document.getContext(), this, EFI_HouseBankAccount.EFI_HouseBankAccount, EFI_HouseBankAccount.class, efi_houseBankAccountMap);
        // The flag is set after the load, so if the load throws, the next call repeats it.
        efi_houseBankAccount_init = true;
    }
    
    public static FI_HouseBank parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_HouseBank)) {
            throw new RuntimeException("数据对象不是FI_HouseBank(FI_HouseBank)的数据对象,无法生成FI_HouseBank(FI_HouseBank)实体.");
        }
        FI_HouseBank result = new FI_HouseBank();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both the cached list and a non-empty pending list exist. It removes those
     * rows, then clears the pending list and sets it to null.
     */
    private void deleteALLTmp() {
        if (efi_houseBankAccounts != null && efi_houseBankAccount_tmp != null && efi_houseBankAccount_tmp.size() > 0) {
            efi_houseBankAccounts.removeAll(efi_houseBankAccount_tmp);
            efi_houseBankAccount_tmp.clear();
            efi_houseBankAccount_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the rows if needed, and returns a copy, so callers cannot
     * change the cache through it.
     */
    public List<EFI_HouseBankAccount> efi_houseBankAccounts() throws Throwable {
        deleteALLTmp();
        initEFI_HouseBankAccounts();
        return new ArrayList<EFI_HouseBankAccount>(efi_houseBankAccounts);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, skipping deleteALLTmp, so pending rows are still
        // included. Any other class throws.
        if (tableEntityClass == EFI_HouseBankAccount.class) {
            initEFI_HouseBankAccounts();
            return (List<T>)efi_houseBankAccounts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating an account row throws, as does any other class.
        if (tableEntityClass == EFI_HouseBankAccount.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for every argument.
        if (tableEntity instanceof EFI_HouseBankAccount) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The result holds one class, EFI_HouseBankAccount.class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_HouseBankAccount.class);
        return result;
    }
    
    /**
     * Builds a loader for the given context and fetches by primary key. A missing record raises
     * the loader's not-found error instead of returning null.
     */
    public static FI_HouseBank load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_HouseBank_Loader(context).load(primaryValue);
    }
    
}
