/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FM_PostingAddress(FM_PostingAddress)<br>
 * 
 * @author 示例团队
 */
public class FM_PostingAddress extends AbstractBillEntity {
    /**
     * Protected, so entities come from parseDocument or from the loader, which attach the
     * document.
     */
    protected FM_PostingAddress() {}

    /**
     * Form key checked by parseDocument and passed by FM_PostingAddress_Loader to its base class.
     */
    public static final String FM_PostingAddress = "FM_PostingAddress";
    /**
     * Field key that has no getter in this class; FM_PostingAddress_Loader uses it as a condition
     * field, as it does FundCenterID.
     */
    public static final String CommitItemID = "CommitItemID";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FundCenterID = "FundCenterID";
    public static final String PostingLedger = "PostingLedger";
    /**
     * Detail entities, loaded once. Rows queued for deletion stay in this list until deleteALLTmp
     * takes them out.
     */
    private List<EFM_PostingAddressDtl> efm_postingAddressDtls;
    /**
     * Rows already deleted through deleteEFM_PostingAddressDtl but not yet removed from
     * efm_postingAddressDtls; null while nothing is pending.
     */
    private List<EFM_PostingAddressDtl> efm_postingAddressDtl_tmp;
    private Map<Long, EFM_PostingAddressDtl> efm_postingAddressDtlMap;
    private boolean efm_postingAddressDtl_init;
    
    /**
     * Builds the detail list and its OID map once, on first use; the flag makes every later call a
     * no-op.
     */
    public void initEFM_PostingAddressDtls() throws Throwable {
        if (efm_postingAddressDtl_init) {
            return;
        }
        efm_postingAddressDtlMap = new HashMap<>();
        efm_postingAddressDtls = EFM_PostingAddressDtl.getTableEntities(this.document.getContext(), this, EFM_PostingAddressDtl.EFM_PostingAddressDtl, EFM_PostingAddressDtl.class, efm_postingAddressDtlMap);
        efm_postingAddressDtl_init = true;
    }
    
    public static FM_PostingAddress parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_PostingAddress)) {
            throw new RuntimeException("数据对象不是FM_PostingAddress(FM_PostingAddress)的数据对象,无法生成FM_PostingAddress(FM_PostingAddress)实体.");
        }
        FM_PostingAddress result = new FM_PostingAddress();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending deletions from the detail list and resets the queue to null. While the list
     * has never been loaded it does nothing, and the queue waits for a later call.
     */
    private void deleteALLTmp() {
        if (efm_postingAddressDtls != null && efm_postingAddressDtl_tmp != null && efm_postingAddressDtl_tmp.size() > 0) {
            efm_postingAddressDtls.removeAll(efm_postingAddressDtl_tmp);
            efm_postingAddressDtl_tmp.clear();
            efm_postingAddressDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions before loading, so the copy it returns leaves out rows deleted
     * earlier. For example, with 3 rows loaded and 1 deleted, it returns 2.
     */
    public List<EFM_PostingAddressDtl> efm_postingAddressDtls() throws Throwable {
        deleteALLTmp();
        initEFM_PostingAddressDtls();
        return new ArrayList<EFM_PostingAddressDtl>(efm_postingAddressDtls);
    }
    
    /**
     * Records a deletion in three places: the pending queue, the OID map at once, and the
     * document's detail table through deleteDetail. The list itself is trimmed only at the next
     * flush.
     */
    public void deleteEFM_PostingAddressDtl(EFM_PostingAddressDtl dtl) throws Throwable {
        if (efm_postingAddressDtl_tmp == null) {
            efm_postingAddressDtl_tmp = new ArrayList<>();
        }
        efm_postingAddressDtl_tmp.add(dtl);

        // On an EntityArrayList, initAll runs before deleteDetail changes the document table.
        if (efm_postingAddressDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFM_PostingAddressDtl>)efm_postingAddressDtls).initAll();
        }
        // The map exists only after loading or appending, so this check covers a deletion made
        // before the details were ever loaded.
        if (efm_postingAddressDtlMap != null) {
            efm_postingAddressDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFM_PostingAddressDtl.EFM_PostingAddressDtl, dtl.oid);
    }
    
    public Long getFMAreaID() throws Throwable {
        return value_Long(FMAreaID);
    }
    
    /**
     * The fiscal year is read as a primitive int through value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getPostingLedger() throws Throwable {
        return value_String(PostingLedger);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the internal list without flushing pending deletions. Rows passed to
        // deleteEFM_PostingAddressDtl can still appear in it until a call that runs deleteALLTmp.
        if (tableEntityClass == EFM_PostingAddressDtl.class) {
            initEFM_PostingAddressDtls();
            return (List<T>)efm_postingAddressDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_PostingAddressDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The detail class is the only type deletion accepts, and it is routed through
        // deleteEFM_PostingAddressDtl.
        if (tableEntity instanceof EFM_PostingAddressDtl) {
            this.deleteEFM_PostingAddressDtl((EFM_PostingAddressDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_PostingAddressDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader on which field conditions are set before load or loadNotNull.
     */
    public static FM_PostingAddress_Loader loader(RichDocumentContext context) throws Throwable {
        return new FM_PostingAddress_Loader(context);
    }
    
}
