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
 * DeterminateAccount(DeterminateAccount)<br>
 * 
 * @author 示例团队
 */
public class DeterminateAccount extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with their document set; loader returns a
     * separate query object.
     */
    protected DeterminateAccount() {}

    /**
     * Source key that parseDocument requires on the document's form.
     */
    public static final String DeterminateAccount = "DeterminateAccount";
    /**
     * Header field keys. The int getters below pass them to value_Int.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String IsExchRateDifIndictor = "IsExchRateDifIndictor";
    public static final String IsGeneralModifiesIndictor = "IsGeneralModifiesIndictor";
    public static final String IsReasonCodeIndictor = "IsReasonCodeIndictor";
    public static final String IsReconAccount = "IsReconAccount";
    public static final String IsTaxCodeIndictor = "IsTaxCodeIndictor";
    public static final String IsValuationClassIndictor = "IsValuationClassIndictor";
    public static final String IsValuationGroupCodeIndictor = "IsValuationGroupCodeIndictor";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Cached EGS_TransactionKeyAccountDtl entities. Nothing here creates rows, so the list is only
     * ever filled by the lazy load.
     */
    private List<EGS_TransactionKeyAccountDtl> egs_transactionKeyAccountDtls;
    /**
     * Entities that deleteALLTmp removes from the cached list; null when no removal is pending.
     */
    private List<EGS_TransactionKeyAccountDtl> egs_transactionKeyAccountDtl_tmp;
    /**
     * OID index of the cached details, filled by getTableEntities.
     */
    private Map<Long, EGS_TransactionKeyAccountDtl> egs_transactionKeyAccountDtlMap;
    /**
     * Set only after a successful load, so a thrown load is retried on the next access.
     */
    private boolean egs_transactionKeyAccountDtl_init;
    
    /**
     * Reads the detail table once. The map is created before the call because getTableEntities
     * fills it.
     */
    public void initEGS_TransactionKeyAccountDtls() throws Throwable {
        if (egs_transactionKeyAccountDtl_init) {
            return;
        }
        egs_transactionKeyAccountDtlMap = new HashMap<>();
        egs_transactionKeyAccountDtls = EGS_TransactionKeyAccountDtl.getTableEntities(this.document.getContext(), this, EGS_TransactionKeyAccountDtl.EGS_TransactionKeyAccountDtl, EGS_TransactionKeyAccountDtl.class, egs_transactionKeyAccountDtlMap);
        egs_transactionKeyAccountDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException for a document whose form source key differs; otherwise it wraps
     * the document without loading any rows.
     */
    public static DeterminateAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DeterminateAccount)) {
            throw new RuntimeException("数据对象不是DeterminateAccount(DeterminateAccount)的数据对象,无法生成DeterminateAccount(DeterminateAccount)实体.");
        }
        DeterminateAccount result = new DeterminateAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips pending entities from the cached list and drops the tmp list. It skips the work when
     * there is no cache yet or nothing is pending.
     */
    private void deleteALLTmp() {
        if (egs_transactionKeyAccountDtls != null && egs_transactionKeyAccountDtl_tmp != null && egs_transactionKeyAccountDtl_tmp.size() > 0) {
            egs_transactionKeyAccountDtls.removeAll(egs_transactionKeyAccountDtl_tmp);
            egs_transactionKeyAccountDtl_tmp.clear();
            egs_transactionKeyAccountDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed, and returns a copy that the caller may change
     * without touching the cache.
     */
    public List<EGS_TransactionKeyAccountDtl> egs_transactionKeyAccountDtls() throws Throwable {
        deleteALLTmp();
        initEGS_TransactionKeyAccountDtls();
        return new ArrayList<EGS_TransactionKeyAccountDtl>(egs_transactionKeyAccountDtls);
    }
    
    /**
     * Reads the header field as an int through value_Int. The other indicator getters follow the
     * same pattern with their own keys.
     */
    public int getIsExchRateDifIndictor() throws Throwable {
        return value_Int(IsExchRateDifIndictor);
    }
    
    public int getIsGeneralModifiesIndictor() throws Throwable {
        return value_Int(IsGeneralModifiesIndictor);
    }
    
    public int getIsReasonCodeIndictor() throws Throwable {
        return value_Int(IsReasonCodeIndictor);
    }
    
    public int getIsReconAccount() throws Throwable {
        return value_Int(IsReconAccount);
    }
    
    public int getIsTaxCodeIndictor() throws Throwable {
        return value_Int(IsTaxCodeIndictor);
    }
    
    public int getIsValuationClassIndictor() throws Throwable {
        return value_Int(IsValuationClassIndictor);
    }
    
    public int getIsValuationGroupCodeIndictor() throws Throwable {
        return value_Int(IsValuationGroupCodeIndictor);
    }
    
    /**
     * Returns the live cached list after a lazy load. Only EGS_TransactionKeyAccountDtl is
     * accepted, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TransactionKeyAccountDtl.class) {
            initEGS_TransactionKeyAccountDtls();
            return (List<T>)egs_transactionKeyAccountDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * The detail class and every other class both throw, so no rows can be created through this
     * entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TransactionKeyAccountDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument throws the same RuntimeException, so nothing can be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_TransactionKeyAccountDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One entry naming the only class that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_TransactionKeyAccountDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader on every call, so conditions set on one loader never carry over to the
     * next.
     */
    public static DeterminateAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new DeterminateAccount_Loader(context);
    }
    
}
