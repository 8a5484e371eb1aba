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
 * FI_MoreAnadicBalanceCond(FI_MoreAnadicBalanceCond)<br>
 * 
 * @author 示例团队
 */
public class FI_MoreAnadicBalanceCond extends AbstractBillEntity {
    /**
     * Wraps a rich document whose form source key is FI_MoreAnadicBalanceCond and exposes its one
     * detail table, EFI_MoreAnadicBalanceCond, as typed row entities. parseDocument is the
     * factory: it checks the form key and stores the document, and nothing else is loaded at that
     * point. Rows are built lazily from the document on first request and cached in a list plus an
     * OID-keyed map, both filled by getTableEntities. Rows can be read through this class, but
     * every call to newTableEntity or deleteTableEntity throws, so none can be added or removed
     * here.
     */
    protected FI_MoreAnadicBalanceCond() {}

    public static final String FI_MoreAnadicBalanceCond = "FI_MoreAnadicBalanceCond";
    /**
     * Cached row entities in load order; null until initEFI_MoreAnadicBalanceConds has run.
     */
    private List<EFI_MoreAnadicBalanceCond> efi_moreAnadicBalanceConds;
    /**
     * Rows waiting to be dropped from the cached list; deleteALLTmp removes them before the list
     * is handed out again.
     */
    private List<EFI_MoreAnadicBalanceCond> efi_moreAnadicBalanceCond_tmp;
    /**
     * OID-to-row index that getTableEntities fills while it builds the list, so both describe the
     * same rows.
     */
    private Map<Long, EFI_MoreAnadicBalanceCond> efi_moreAnadicBalanceCondMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean efi_moreAnadicBalanceCond_init;
    
    /**
     * Loads at most once per entity instance; later calls keep the cached list even if the
     * document's table has changed since.
     */
    public void initEFI_MoreAnadicBalanceConds() throws Throwable {
        if (efi_moreAnadicBalanceCond_init) {
            return;
        }
        // A new map is passed in so getTableEntities can fill it with the rows it builds.
        efi_moreAnadicBalanceCondMap = new HashMap<>();
        efi_moreAnadicBalanceConds = EFI_MoreAnadicBalanceCond.getTableEntities(this.document.getContext(), this, EFI_MoreAnadicBalanceCond.EFI_MoreAnadicBalanceCond, EFI_MoreAnadicBalanceCond.class, efi_moreAnadicBalanceCondMap);
        efi_moreAnadicBalanceCond_init = true;
    }
    
    public static FI_MoreAnadicBalanceCond parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document from another form is rejected before an entity is created, so every
        // instance wraps a matching document.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_MoreAnadicBalanceCond)) {
            throw new RuntimeException("数据对象不是FI_MoreAnadicBalanceCond(FI_MoreAnadicBalanceCond)的数据对象,无法生成FI_MoreAnadicBalanceCond(FI_MoreAnadicBalanceCond)实体.");
        }
        FI_MoreAnadicBalanceCond result = new FI_MoreAnadicBalanceCond();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the cached list exists and at least one row is pending; the pending list
        // is then emptied and set to null so the next call skips this block.
        if (efi_moreAnadicBalanceConds != null && efi_moreAnadicBalanceCond_tmp != null && efi_moreAnadicBalanceCond_tmp.size() > 0) {
            efi_moreAnadicBalanceConds.removeAll(efi_moreAnadicBalanceCond_tmp);
            efi_moreAnadicBalanceCond_tmp.clear();
            efi_moreAnadicBalanceCond_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed, then returns a copy, so adding to or removing from the
     * result leaves the cached list unchanged.
     */
    public List<EFI_MoreAnadicBalanceCond> efi_moreAnadicBalanceConds() throws Throwable {
        deleteALLTmp();
        initEFI_MoreAnadicBalanceConds();
        return new ArrayList<EFI_MoreAnadicBalanceCond>(efi_moreAnadicBalanceConds);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_MoreAnadicBalanceCond.class) {
            initEFI_MoreAnadicBalanceConds();
            // Returns the cached list itself, not a copy as efi_moreAnadicBalanceConds() does, and
            // skips the pending-row purge.
            return (List<T>)efi_moreAnadicBalanceConds;
        }
        // Any other class is not a table of this bill; the exception carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The known row class throws just as an unknown class does, so no row can be created
        // through this entity.
        if (tableEntityClass == EFI_MoreAnadicBalanceCond.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_MoreAnadicBalanceCond) {
            // Deletion likewise throws for the known row type and for any other.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_MoreAnadicBalanceCond.class);
        return result;
    }
    
}
