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
 * AM_Transactions(AM_Transactions)<br>
 * 
 * @author 示例团队
 */
public class AM_Transactions extends AbstractBillEntity {
    /**
     * Protected, so outside code obtains instances through parseDocument.
     */
    protected AM_Transactions() {}

    /**
     * Form key that parseDocument checks before wrapping a document.
     */
    public static final String AM_Transactions = "AM_Transactions";
    /**
     * Live row list. It is null until initEAM_Transactionss loads it, and tableEntities returns it
     * directly.
     */
    private List<EAM_Transactions> eam_transactionss;
    /**
     * Rows held here are removed from the live list by deleteALLTmp before eam_transactionss()
     * makes its copy.
     */
    private List<EAM_Transactions> eam_transactions_tmp;
    /**
     * Map passed to getTableEntities on each real load and created fresh just before it.
     */
    private Map<Long, EAM_Transactions> eam_transactionsMap;
    /**
     * Set only after getTableEntities returns, so a failed load is retried on the next access.
     */
    private boolean eam_transactions_init;
    
    /**
     * Loads the rows once per entity. It needs the attached document's context, so it can only run
     * after parseDocument has set the document.
     */
    public void initEAM_Transactionss() throws Throwable {
        if (eam_transactions_init) {
            return;
        }
        eam_transactionsMap = new HashMap<>();
        eam_transactionss = EAM_Transactions.getTableEntities(this.document.getContext(), this, EAM_Transactions.EAM_Transactions, EAM_Transactions.class, eam_transactionsMap);
        eam_transactions_init = true;
    }
    
    /**
     * Checks that the form's source key is AM_Transactions and throws a RuntimeException
     * otherwise. Rows are loaded lazily, not here.
     */
    public static AM_Transactions parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_Transactions)) {
            throw new RuntimeException("数据对象不是AM_Transactions(AM_Transactions)的数据对象,无法生成AM_Transactions(AM_Transactions)实体.");
        }
        AM_Transactions result = new AM_Transactions();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list is non-empty. It then removes the
     * matching rows, clears the temporary list and sets it to null.
     */
    private void deleteALLTmp() {
        if (eam_transactionss != null && eam_transactions_tmp != null && eam_transactions_tmp.size() > 0) {
            eam_transactionss.removeAll(eam_transactions_tmp);
            eam_transactions_tmp.clear();
            eam_transactions_tmp = null;
        }
    }
    
    /**
     * Cleans temporary rows, loads if needed, then returns a copy, so changes to the result do not
     * reach the entity.
     */
    public List<EAM_Transactions> eam_transactionss() throws Throwable {
        deleteALLTmp();
        initEAM_Transactionss();
        return new ArrayList<EAM_Transactions>(eam_transactionss);
    }
    
    /**
     * Only EAM_Transactions is accepted, and the live list is returned without the temporary-row
     * cleanup. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_Transactions.class) {
            initEAM_Transactionss();
            return (List<T>)eam_transactionss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so rows cannot be created through this entity.
        if (tableEntityClass == EAM_Transactions.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument leads to the same exception, so rows cannot be removed here.
        if (tableEntity instanceof EAM_Transactions) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // New one-element collection on each call, naming only EAM_Transactions.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_Transactions.class);
        return result;
    }
    
}
