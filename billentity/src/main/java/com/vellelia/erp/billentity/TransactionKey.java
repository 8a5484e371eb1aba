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
 * TransactionKey(TransactionKey)<br>
 * 
 * @author 示例团队
 */
public class TransactionKey extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and subclasses obtains instances through
     * parseDocument, which binds the document.
     */
    protected TransactionKey() {}

    /**
     * Form key; it has the same name as the class and is both the value parseDocument checks and
     * the key TransactionKey_Loader passes to its base loader.
     */
    public static final String TransactionKey = "TransactionKey";
    /**
     * Field keys that the getters below read through value_String, value_Long and value_Int.
     */
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String IsDeternimationAccount = "IsDeternimationAccount";
    public static final String PostMethod = "PostMethod";
    /**
     * Each detail table has four fields: the cached row list, a queue of rows waiting to be
     * removed from that list, a map from Long key to row, and a flag showing the list was loaded.
     */
    private List<EGS_IGTransactionKeyEx> egs_iGTransactionKeyExs;
    private List<EGS_IGTransactionKeyEx> egs_iGTransactionKeyEx_tmp;
    private Map<Long, EGS_IGTransactionKeyEx> egs_iGTransactionKeyExMap;
    private boolean egs_iGTransactionKeyEx_init;
    /**
     * The same four fields for the EGS_IGTransactionKeyExt table.
     */
    private List<EGS_IGTransactionKeyExt> egs_iGTransactionKeyExts;
    private List<EGS_IGTransactionKeyExt> egs_iGTransactionKeyExt_tmp;
    private Map<Long, EGS_IGTransactionKeyExt> egs_iGTransactionKeyExtMap;
    private boolean egs_iGTransactionKeyExt_init;
    
    /**
     * Loads the list only once; the flag makes later calls return at once. A new map is created
     * first and handed to getTableEntities along with this entity, the table key and the row
     * class.
     */
    public void initEGS_IGTransactionKeyExs() throws Throwable {
        if (egs_iGTransactionKeyEx_init) {
            return;
        }
        egs_iGTransactionKeyExMap = new HashMap<>();
        egs_iGTransactionKeyExs = EGS_IGTransactionKeyEx.getTableEntities(this.document.getContext(), this, EGS_IGTransactionKeyEx.EGS_IGTransactionKeyEx, EGS_IGTransactionKeyEx.class, egs_iGTransactionKeyExMap);
        egs_iGTransactionKeyEx_init = true;
    }
    
    /**
     * Same lazy load for the EGS_IGTransactionKeyExt table; each table loads on its own, and
     * loading one does not load the other.
     */
    public void initEGS_IGTransactionKeyExts() throws Throwable {
        if (egs_iGTransactionKeyExt_init) {
            return;
        }
        egs_iGTransactionKeyExtMap = new HashMap<>();
        egs_iGTransactionKeyExts = EGS_IGTransactionKeyExt.getTableEntities(this.document.getContext(), this, EGS_IGTransactionKeyExt.EGS_IGTransactionKeyExt, EGS_IGTransactionKeyExt.class, egs_iGTransactionKeyExtMap);
        egs_iGTransactionKeyExt_init = true;
    }
    
    /**
     * Wraps an existing RichDocument. The source key of the document's form must equal
     * TransactionKey; otherwise a RuntimeException is thrown and no entity is created.
     */
    public static TransactionKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(TransactionKey)) {
            throw new RuntimeException("数据对象不是TransactionKey(TransactionKey)的数据对象,无法生成TransactionKey(TransactionKey)实体.");
        }
        TransactionKey result = new TransactionKey();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals per table, but only when both the list and a non-empty queue exist.
     * The queued rows then leave the list and the queue is set to null. A queue for a list that
     * was never loaded stays in place.
     */
    private void deleteALLTmp() {
        if (egs_iGTransactionKeyExs != null && egs_iGTransactionKeyEx_tmp != null && egs_iGTransactionKeyEx_tmp.size() > 0) {
            egs_iGTransactionKeyExs.removeAll(egs_iGTransactionKeyEx_tmp);
            egs_iGTransactionKeyEx_tmp.clear();
            egs_iGTransactionKeyEx_tmp = null;
        }
        if (egs_iGTransactionKeyExts != null && egs_iGTransactionKeyExt_tmp != null && egs_iGTransactionKeyExt_tmp.size() > 0) {
            egs_iGTransactionKeyExts.removeAll(egs_iGTransactionKeyExt_tmp);
            egs_iGTransactionKeyExt_tmp.clear();
            egs_iGTransactionKeyExt_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp before loading, then returns a copy, so adding to or removing from the
     * result leaves the cached list unchanged.
     */
    public List<EGS_IGTransactionKeyEx> egs_iGTransactionKeyExs() throws Throwable {
        deleteALLTmp();
        initEGS_IGTransactionKeyExs();
        return new ArrayList<EGS_IGTransactionKeyEx>(egs_iGTransactionKeyExs);
    }
    
    public List<EGS_IGTransactionKeyExt> egs_iGTransactionKeyExts() throws Throwable {
        deleteALLTmp();
        initEGS_IGTransactionKeyExts();
        return new ArrayList<EGS_IGTransactionKeyExt>(egs_iGTransactionKeyExts);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsDeternimationAccount() throws Throwable {
        return value_Int(IsDeternimationAccount);
    }
    
    public String getPostMethod() throws Throwable {
        return value_String(PostMethod);
    }
    
    /**
     * Generic access by row class. Unlike the named getters, it does not run deleteALLTmp and does
     * not copy: the cached list itself is returned. Any other class gets a RuntimeException with
     * no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_IGTransactionKeyEx.class) {
            initEGS_IGTransactionKeyExs();
            return (List<T>)egs_iGTransactionKeyExs;
        }
        if (tableEntityClass == EGS_IGTransactionKeyExt.class) {
            initEGS_IGTransactionKeyExts();
            return (List<T>)egs_iGTransactionKeyExts;
        }
        throw new RuntimeException();
    }
    
    /**
     * No row of this entity can be created here: both known classes and any other class lead to a
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_IGTransactionKeyEx.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_IGTransactionKeyExt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise, any row passed in, of either known type or another type, makes this throw instead
     * of deleting.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_IGTransactionKeyEx) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_IGTransactionKeyExt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the row classes in a fixed order; the capacity hint of 2 matches the two adds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_IGTransactionKeyEx.class);
        result.add((Class<T>)EGS_IGTransactionKeyExt.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to context, ready for chained conditions such as Code.
     */
    public static TransactionKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new TransactionKey_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load through a fresh loader, so the not-found handling of
     * TransactionKey_Loader.load(Long) applies.
     */
    public static TransactionKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new TransactionKey_Loader(context).load(primaryValue);
    }
    
}
