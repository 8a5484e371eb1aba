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
 * AM_BalanceSheetRev(AM_BalanceSheetRev)<br>
 * 
 * @author 示例团队
 */
public class AM_BalanceSheetRev extends AbstractBillEntity {
    /**
     * Only parseDocument calls this constructor. parseDocument attaches the RichDocument right
     * after construction, and every getter and detail method reads through that document.
     */
    protected AM_BalanceSheetRev() {}

    /**
     * Form key that parseDocument requires the document's MetaForm source key to match exactly.
     */
    public static final String AM_BalanceSheetRev = "AM_BalanceSheetRev";
    /**
     * These field keys are passed to value_Long to read header values from the attached document.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String PostingDate = "PostingDate";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Cache of detail rows. It stays null until initEAM_BalanceSheetRevDetls fills it.
     */
    private List<EAM_BalanceSheetRevDetl> eam_balanceSheetRevDetls;
    /**
     * Rows waiting to be removed from the cache. deleteALLTmp applies the removal and then resets
     * this field to null.
     */
    private List<EAM_BalanceSheetRevDetl> eam_balanceSheetRevDetl_tmp;
    /**
     * Index of the cached detail rows by OID. getTableEntities fills it together with the list.
     */
    private Map<Long, EAM_BalanceSheetRevDetl> eam_balanceSheetRevDetlMap;
    /**
     * Set only after getTableEntities returns, so later calls reuse the cache. If that call
     * throws, the flag stays false and the next call tries the load again.
     */
    private boolean eam_balanceSheetRevDetl_init;
    
    /**
     * Loads detail rows at most once per entity. It creates a fresh map, lets getTableEntities
     * fill that map while building the list, and then marks the cache as loaded. It depends on
     * document being set, which parseDocument does.
     */
    public void initEAM_BalanceSheetRevDetls() throws Throwable {
        if (eam_balanceSheetRevDetl_init) {
            return;
        }
        eam_balanceSheetRevDetlMap = new HashMap<>();
        eam_balanceSheetRevDetls = EAM_BalanceSheetRevDetl.getTableEntities(this.document.getContext(), this, EAM_BalanceSheetRevDetl.EAM_BalanceSheetRevDetl, EAM_BalanceSheetRevDetl.class, eam_balanceSheetRevDetlMap);
        eam_balanceSheetRevDetl_init = true;
    }
    
    /**
     * Wraps doc and copies no values; the getters read through to the document. The document is
     * accepted only when IDLookup.getSourceKey(metaForm) equals AM_BalanceSheetRev. For example, a
     * document whose form key is AM_ChangeDetail makes this method throw a RuntimeException.
     */
    public static AM_BalanceSheetRev parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_BalanceSheetRev)) {
            throw new RuntimeException("数据对象不是AM_BalanceSheetRev(AM_BalanceSheetRev)的数据对象,无法生成AM_BalanceSheetRev(AM_BalanceSheetRev)实体.");
        }
        AM_BalanceSheetRev result = new AM_BalanceSheetRev();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every pending row from the cache and then sets the pending list to null. It does
     * nothing when the cache is null, when the pending list is null, or when the pending list is
     * empty, so it can run before the cache is loaded.
     */
    private void deleteALLTmp() {
        if (eam_balanceSheetRevDetls != null && eam_balanceSheetRevDetl_tmp != null && eam_balanceSheetRevDetl_tmp.size() > 0) {
            eam_balanceSheetRevDetls.removeAll(eam_balanceSheetRevDetl_tmp);
            eam_balanceSheetRevDetl_tmp.clear();
            eam_balanceSheetRevDetl_tmp = null;
        }
    }
    
    /**
     * The order of steps matters. Pending removals are applied first, then the cache is loaded if
     * needed, and finally a new ArrayList is returned. Adding to or removing from the result
     * therefore leaves the cache unchanged.
     */
    public List<EAM_BalanceSheetRevDetl> eam_balanceSheetRevDetls() throws Throwable {
        deleteALLTmp();
        initEAM_BalanceSheetRevDetls();
        return new ArrayList<EAM_BalanceSheetRevDetl>(eam_balanceSheetRevDetls);
    }
    
    /**
     * Each getter reads its key as a Long through value_Long. Date fields such as AssetValueDate
     * and PostingDate also come back as Long.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes made by the caller reach the cache.
     * Unlike eam_balanceSheetRevDetls(), it does not apply pending removals. Any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_BalanceSheetRevDetl.class) {
            initEAM_BalanceSheetRevDetls();
            return (List<T>)eam_balanceSheetRevDetls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every argument ends in a RuntimeException, EAM_BalanceSheetRevDetl included, so no detail
     * row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_BalanceSheetRevDetl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument throws here too, whatever the row's type, so no row can be removed through
     * this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_BalanceSheetRevDetl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail table class in a list sized for one element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_BalanceSheetRevDetl.class);
        return result;
    }
    
}
