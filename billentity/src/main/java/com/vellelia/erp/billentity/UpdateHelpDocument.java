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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * UpdateHelpDocument(UpdateHelpDocument)<br>
 * 
 * @author 示例团队
 */
public class UpdateHelpDocument extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and subclasses obtains instances through
     * parseDocument.
     */
    protected UpdateHelpDocument() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String UpdateHelpDocument = "UpdateHelpDocument";
    /**
     * Head table fields: cached list, queue of rows pending removal from that list, map from Long
     * key to row, and loaded flag.
     */
    private List<EGS_HelpDocumentHead> egs_helpDocumentHeads;
    private List<EGS_HelpDocumentHead> egs_helpDocumentHead_tmp;
    private Map<Long, EGS_HelpDocumentHead> egs_helpDocumentHeadMap;
    private boolean egs_helpDocumentHead_init;
    /**
     * The same four fields for the result table; in this class only result rows can be added and
     * deleted.
     */
    private List<EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRsts;
    private List<EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRst_tmp;
    private Map<Long, EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRstMap;
    private boolean egs_helpDocumentUpdateRst_init;
    
    /**
     * Loads the head rows once; the flag skips later loads. A fresh map is created and handed to
     * getTableEntities.
     */
    public void initEGS_HelpDocumentHeads() throws Throwable {
        if (egs_helpDocumentHead_init) {
            return;
        }
        egs_helpDocumentHeadMap = new HashMap<>();
        egs_helpDocumentHeads = EGS_HelpDocumentHead.getTableEntities(this.document.getContext(), this, EGS_HelpDocumentHead.EGS_HelpDocumentHead, EGS_HelpDocumentHead.class, egs_helpDocumentHeadMap);
        egs_helpDocumentHead_init = true;
    }
    
    /**
     * Lazy load for the result rows, independent of the head rows.
     */
    public void initEGS_HelpDocumentUpdateRsts() throws Throwable {
        if (egs_helpDocumentUpdateRst_init) {
            return;
        }
        egs_helpDocumentUpdateRstMap = new HashMap<>();
        egs_helpDocumentUpdateRsts = EGS_HelpDocumentUpdateRst.getTableEntities(this.document.getContext(), this, EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst, EGS_HelpDocumentUpdateRst.class, egs_helpDocumentUpdateRstMap);
        egs_helpDocumentUpdateRst_init = true;
    }
    
    /**
     * The source key of the document's form must equal UpdateHelpDocument; otherwise a
     * RuntimeException is thrown. On a match a new entity is bound to doc.
     */
    public static UpdateHelpDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(UpdateHelpDocument)) {
            throw new RuntimeException("数据对象不是UpdateHelpDocument(UpdateHelpDocument)的数据对象,无法生成UpdateHelpDocument(UpdateHelpDocument)实体.");
        }
        UpdateHelpDocument result = new UpdateHelpDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * In this class only the result queue is filled, by deleteEGS_HelpDocumentUpdateRst. Queued
     * rows leave the list only when both the list and a non-empty queue exist, and the queue is
     * then set to null.
     */
    private void deleteALLTmp() {
        if (egs_helpDocumentHeads != null && egs_helpDocumentHead_tmp != null && egs_helpDocumentHead_tmp.size() > 0) {
            egs_helpDocumentHeads.removeAll(egs_helpDocumentHead_tmp);
            egs_helpDocumentHead_tmp.clear();
            egs_helpDocumentHead_tmp = null;
        }
        if (egs_helpDocumentUpdateRsts != null && egs_helpDocumentUpdateRst_tmp != null && egs_helpDocumentUpdateRst_tmp.size() > 0) {
            egs_helpDocumentUpdateRsts.removeAll(egs_helpDocumentUpdateRst_tmp);
            egs_helpDocumentUpdateRst_tmp.clear();
            egs_helpDocumentUpdateRst_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed and returns a copy, so changes to the result do
     * not reach the cache.
     */
    public List<EGS_HelpDocumentHead> egs_helpDocumentHeads() throws Throwable {
        deleteALLTmp();
        initEGS_HelpDocumentHeads();
        return new ArrayList<EGS_HelpDocumentHead>(egs_helpDocumentHeads);
    }
    
    public List<EGS_HelpDocumentUpdateRst> egs_helpDocumentUpdateRsts() throws Throwable {
        deleteALLTmp();
        initEGS_HelpDocumentUpdateRsts();
        return new ArrayList<EGS_HelpDocumentUpdateRst>(egs_helpDocumentUpdateRsts);
    }
    
    /**
     * Pending removals are applied first, so the new row is added to an up-to-date list.
     */
    public EGS_HelpDocumentUpdateRst newEGS_HelpDocumentUpdateRst() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the document's result table and returns its index;
        // runValueChanged is an inherited field passed through unchanged.
        int rowIndex = document.appendDetail(EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst, runValueChanged);
        DataTable rst = document.get_impl(EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst);
        // The new row's OID is read from the table at the returned index; it becomes the map key
        // below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_HelpDocumentUpdateRst dtl = new EGS_HelpDocumentUpdateRst(this.document.getContext(), this, rst, oid, rowIndex, EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst);
        // If the list was never loaded, an empty list and map are created to hold the new row. The
        // flag stays false.
        if (!egs_helpDocumentUpdateRst_init) {
            egs_helpDocumentUpdateRsts = new ArrayList<>();
            egs_helpDocumentUpdateRstMap = new HashMap<>();
        }
        egs_helpDocumentUpdateRsts.add(dtl);
        egs_helpDocumentUpdateRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion has two phases. Here the row is queued, its map entry is dropped and its document
     * row is deleted at once. It leaves the cached list only when deleteALLTmp next runs, from a
     * list getter or newEGS_HelpDocumentUpdateRst.
     */
    public void deleteEGS_HelpDocumentUpdateRst(EGS_HelpDocumentUpdateRst dtl) throws Throwable {
        if (egs_helpDocumentUpdateRst_tmp == null) {
            egs_helpDocumentUpdateRst_tmp = new ArrayList<>();
        }
        egs_helpDocumentUpdateRst_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the document
        // row is deleted.
        if (egs_helpDocumentUpdateRsts instanceof EntityArrayList) {
            ((EntityArrayList<EGS_HelpDocumentUpdateRst>)egs_helpDocumentUpdateRsts).initAll();
        }
        // The map is null while the list has never been loaded or created, hence the check.
        if (egs_helpDocumentUpdateRstMap != null) {
            egs_helpDocumentUpdateRstMap.remove(dtl.oid);
        }
        // The document row is removed by the row's OID.
        document.deleteDetail(EGS_HelpDocumentUpdateRst.EGS_HelpDocumentUpdateRst, dtl.oid);
    }
    
    /**
     * Returns the cached list itself, without a copy and without running deleteALLTmp; any other
     * class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HelpDocumentHead.class) {
            initEGS_HelpDocumentHeads();
            return (List<T>)egs_helpDocumentHeads;
        }
        if (tableEntityClass == EGS_HelpDocumentUpdateRst.class) {
            initEGS_HelpDocumentUpdateRsts();
            return (List<T>)egs_helpDocumentUpdateRsts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Head rows cannot be created here; result rows go through newEGS_HelpDocumentUpdateRst; any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_HelpDocumentHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_HelpDocumentUpdateRst.class) {
            return (T)this.newEGS_HelpDocumentUpdateRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only result rows can be deleted, through the two-phase path; head rows and any other type
     * throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_HelpDocumentHead) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_HelpDocumentUpdateRst) {
            this.deleteEGS_HelpDocumentUpdateRst((EGS_HelpDocumentUpdateRst)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row classes in fixed order, head first; the capacity hint of 2 matches the adds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_HelpDocumentHead.class);
        result.add((Class<T>)EGS_HelpDocumentUpdateRst.class);
        return result;
    }
    
}
