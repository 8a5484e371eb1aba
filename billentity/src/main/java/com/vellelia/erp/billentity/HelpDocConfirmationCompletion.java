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
 * HelpDocConfirmationCompletion(HelpDocConfirmationCompletion)<br>
 * 
 * @author 示例团队
 */
public class HelpDocConfirmationCompletion extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is HelpDocConfirmationCompletion and exposes its
     * EGS_HelpDocumentHead rows for reading. parseDocument is the entry point: it checks the key
     * and stores the document, and the lazy loader needs that document because it reads
     * this.document. The rows are fetched once into a list and an OID map, guarded by a flag.
     * egs_helpDocumentHeads() hands out copies, while tableEntities returns the shared list.
     * Creating or deleting rows through the table API throws an exception for every input.
     */
    protected HelpDocConfirmationCompletion() {}

    public static final String HelpDocConfirmationCompletion = "HelpDocConfirmationCompletion";
    private List<EGS_HelpDocumentHead> egs_helpDocumentHeads;
    private List<EGS_HelpDocumentHead> egs_helpDocumentHead_tmp;
    private Map<Long, EGS_HelpDocumentHead> egs_helpDocumentHeadMap;
    /**
     * The flag is set only after getTableEntities returns, so if loading throws, the next call
     * tries again.
     */
    private boolean egs_helpDocumentHead_init;
    
    public void initEGS_HelpDocumentHeads() throws Throwable {
        if (egs_helpDocumentHead_init) {
            return;
        }
        egs_helpDocumentHeadMap = new HashMap<>();
        egs_helpDocumentHeads = EGS_HelpDocumentHead.getTableEntities(this.document.getContext(), this, EGS_HelpDocumentHead.EGS_HelpDocumentHead, EGS_HelpDocumentHead.class, egs_helpDocumentHeadMap);
        egs_helpDocumentHead_init = true;
    }
    
    public static HelpDocConfirmationCompletion parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(HelpDocConfirmationCompletion)) {
            throw new RuntimeException("数据对象不是HelpDocConfirmationCompletion(HelpDocConfirmationCompletion)的数据对象,无法生成HelpDocConfirmationCompletion(HelpDocConfirmationCompletion)实体.");
        }
        HelpDocConfirmationCompletion result = new HelpDocConfirmationCompletion();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three conditions must hold, so nothing happens before the rows are loaded or when no
        // rows are pending. When they do hold, the pending rows are removed from the list and the
        // pending list is discarded.
        if (egs_helpDocumentHeads != null && egs_helpDocumentHead_tmp != null && egs_helpDocumentHead_tmp.size() > 0) {
            egs_helpDocumentHeads.removeAll(egs_helpDocumentHead_tmp);
            egs_helpDocumentHead_tmp.clear();
            egs_helpDocumentHead_tmp = null;
        }
    }
    
    public List<EGS_HelpDocumentHead> egs_helpDocumentHeads() throws Throwable {
        deleteALLTmp();
        initEGS_HelpDocumentHeads();
        // Returns a fresh ArrayList, so callers can add or remove items without touching the
        // cache; the row objects themselves are shared.
        return new ArrayList<EGS_HelpDocumentHead>(egs_helpDocumentHeads);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares Class objects by identity, so only EGS_HelpDocumentHead.class itself matches.
        // Any other class, including a subclass, ends in the bare RuntimeException.
        if (tableEntityClass == EGS_HelpDocumentHead.class) {
            initEGS_HelpDocumentHeads();
            return (List<T>)egs_helpDocumentHeads;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HelpDocumentHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_HelpDocumentHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The argument 1 matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_HelpDocumentHead.class);
        return result;
    }
    
}
