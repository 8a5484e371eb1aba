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
 * FI_BankFieldRelation(FI_BankFieldRelation)<br>
 * 
 * @author 示例团队
 */
public class FI_BankFieldRelation extends AbstractBillEntity {
    /**
     * Protected, so parseDocument is the shown way to get an instance with its document set.
     */
    protected FI_BankFieldRelation() {}

    /**
     * The form key is checked by parseDocument. Head_ItemPostingDateFormat_NODB4Other is the
     * header field key read by its getter.
     */
    public static final String FI_BankFieldRelation = "FI_BankFieldRelation";
    public static final String Head_ItemPostingDateFormat_NODB4Other = "Head_ItemPostingDateFormat_NODB4Other";
    /**
     * Cache of relation rows. It stays null until initEFI_BankFieldRelations runs, and no method
     * shown here adds rows to it.
     */
    private List<EFI_BankFieldRelation> efi_bankFieldRelations;
    /**
     * deleteALLTmp strips these rows from the cached list before efi_bankFieldRelations reads it.
     */
    private List<EFI_BankFieldRelation> efi_bankFieldRelation_tmp;
    private Map<Long, EFI_BankFieldRelation> efi_bankFieldRelationMap;
    /**
     * Set only after a full load has finished.
     */
    private boolean efi_bankFieldRelation_init;
    
    /**
     * Loads the rows at most once. A fresh map is handed to getTableEntities and both fields are
     * reassigned. Because the flag is set only after the call returns, a failed load is retried on
     * the next call.
     */
    public void initEFI_BankFieldRelations() throws Throwable {
        if (efi_bankFieldRelation_init) {
            return;
        }
        efi_bankFieldRelationMap = new HashMap<>();
        efi_bankFieldRelations = EFI_BankFieldRelation.getTableEntities(this.document.getContext(), this, EFI_BankFieldRelation.EFI_BankFieldRelation, EFI_BankFieldRelation.class, efi_bankFieldRelationMap);
        efi_bankFieldRelation_init = true;
    }
    
    /**
     * Builds an entity only when the document's form source key equals FI_BankFieldRelation, and
     * throws a RuntimeException otherwise. The entity shares doc by reference.
     */
    public static FI_BankFieldRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BankFieldRelation)) {
            throw new RuntimeException("数据对象不是FI_BankFieldRelation(FI_BankFieldRelation)的数据对象,无法生成FI_BankFieldRelation(FI_BankFieldRelation)实体.");
        }
        FI_BankFieldRelation result = new FI_BankFieldRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and tmp has entries. It removes those entries from the list,
     * then clears and nulls tmp.
     */
    private void deleteALLTmp() {
        if (efi_bankFieldRelations != null && efi_bankFieldRelation_tmp != null && efi_bankFieldRelation_tmp.size() > 0) {
            efi_bankFieldRelations.removeAll(efi_bankFieldRelation_tmp);
            efi_bankFieldRelation_tmp.clear();
            efi_bankFieldRelation_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp before loading, then returns a new ArrayList. Callers may change the copy
     * without touching the cache.
     */
    public List<EFI_BankFieldRelation> efi_bankFieldRelations() throws Throwable {
        deleteALLTmp();
        initEFI_BankFieldRelations();
        return new ArrayList<EFI_BankFieldRelation>(efi_bankFieldRelations);
    }
    
    /**
     * Reads the header value through value_String and returns it as is.
     */
    public String getHead_ItemPostingDateFormat_NODB4Other() throws Throwable {
        return value_String(Head_ItemPostingDateFormat_NODB4Other);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EFI_BankFieldRelation.class matches, by identity. Unlike efi_bankFieldRelations(),
        // this returns the cached list itself, without running deleteALLTmp.
        if (tableEntityClass == EFI_BankFieldRelation.class) {
            initEFI_BankFieldRelations();
            return (List<T>)efi_bankFieldRelations;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No row can be created through this entity: both branches throw the same
        // RuntimeException.
        if (tableEntityClass == EFI_BankFieldRelation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws the same RuntimeException for every argument.
        if (tableEntity instanceof EFI_BankFieldRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for the one table class this form exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_BankFieldRelation.class);
        return result;
    }
    
}
