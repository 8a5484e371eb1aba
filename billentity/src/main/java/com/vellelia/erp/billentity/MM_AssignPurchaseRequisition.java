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
 * MM_AssignPurchaseRequisition(MM_AssignPurchaseRequisition)<br>
 * 
 * @author 示例团队
 */
public class MM_AssignPurchaseRequisition extends AbstractBillEntity {
    protected MM_AssignPurchaseRequisition() {}

    /**
     * Form key compared with the source key of the document's MetaForm in parseDocument; the
     * constant shares the class name.
     */
    public static final String MM_AssignPurchaseRequisition = "MM_AssignPurchaseRequisition";
    /**
     * Cached detail rows, loaded once by initEMM_AssignPRDtls or started empty by
     * newEMM_AssignPRDtl.
     */
    private List<EMM_AssignPRDtl> emm_assignPRDtls;
    /**
     * Rows passed to deleteEMM_AssignPRDtl that are still in the cached list; the next
     * deleteALLTmp call drops them from it and sets this back to null.
     */
    private List<EMM_AssignPRDtl> emm_assignPRDtl_tmp;
    /**
     * Detail rows keyed by OID; a deletion removes the key at once, unlike the list, which waits
     * for deleteALLTmp.
     */
    private Map<Long, EMM_AssignPRDtl> emm_assignPRDtlMap;
    /**
     * True only after initEMM_AssignPRDtls has loaded the table; newEMM_AssignPRDtl does not set
     * it.
     */
    private boolean emm_assignPRDtl_init;
    private EMM_AssignPRHead emm_assignPRHead;
    
    /**
     * Loads the detail table into the list and map at most once; the map is created first because
     * getTableEntities is handed it to fill.
     */
    public void initEMM_AssignPRDtls() throws Throwable {
        if (emm_assignPRDtl_init) {
            return;
        }
        emm_assignPRDtlMap = new HashMap<>();
        emm_assignPRDtls = EMM_AssignPRDtl.getTableEntities(this.document.getContext(), this, EMM_AssignPRDtl.EMM_AssignPRDtl, EMM_AssignPRDtl.class, emm_assignPRDtlMap);
        emm_assignPRDtl_init = true;
    }
    
    /**
     * Wraps the first row of the head table, using its OID and row index 0; if the table has no
     * row, the field stays null and each later call looks again.
     */
    private void initEMM_AssignPRHead() throws Throwable {
        if (emm_assignPRHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_AssignPRHead.EMM_AssignPRHead);
        if (rst.first()) {
            emm_assignPRHead = new EMM_AssignPRHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_AssignPRHead.EMM_AssignPRHead);
        }
    }
    
    public static MM_AssignPurchaseRequisition parseEntity(RichDocumentContext _context) throws Throwable {
        // Same result as parseDocument on the context's RichDocument.
        MM_AssignPurchaseRequisition result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_AssignPurchaseRequisition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects any document whose form source key is not MM_AssignPurchaseRequisition, so each
        // entity is bound to a document of this form.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_AssignPurchaseRequisition)) {
            throw new RuntimeException("数据对象不是MM_AssignPurchaseRequisition(MM_AssignPurchaseRequisition)的数据对象,无法生成MM_AssignPurchaseRequisition(MM_AssignPurchaseRequisition)实体.");
        }
        MM_AssignPurchaseRequisition result = new MM_AssignPurchaseRequisition();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Deferred removal: the queued rows leave the cached list only when both lists exist and
        // the queue is non-empty.
        if (emm_assignPRDtls != null && emm_assignPRDtl_tmp != null && emm_assignPRDtl_tmp.size() > 0) {
            emm_assignPRDtls.removeAll(emm_assignPRDtl_tmp);
            emm_assignPRDtl_tmp.clear();
            emm_assignPRDtl_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions, loads if needed, and returns a copy, so a caller changing the
     * result leaves the cache alone.
     */
    public List<EMM_AssignPRDtl> emm_assignPRDtls() throws Throwable {
        deleteALLTmp();
        initEMM_AssignPRDtls();
        return new ArrayList<EMM_AssignPRDtl>(emm_assignPRDtls);
    }
    
    public EMM_AssignPRDtl newEMM_AssignPRDtl() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document, then reads its OID at the returned row index to build the
        // entity.
        int rowIndex = document.appendDetail(EMM_AssignPRDtl.EMM_AssignPRDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_AssignPRDtl.EMM_AssignPRDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_AssignPRDtl dtl = new EMM_AssignPRDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_AssignPRDtl.EMM_AssignPRDtl);
        // Without a loaded list, start empty ones; the init flag stays false, so a later
        // initEMM_AssignPRDtls replaces these with the rows read from the table.
        if (!emm_assignPRDtl_init) {
            emm_assignPRDtls = new ArrayList<>();
            emm_assignPRDtlMap = new HashMap<>();
        }
        emm_assignPRDtls.add(dtl);
        emm_assignPRDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes the row from the document and the OID map at once, but only queues it for removal
     * from the cached list.
     */
    public void deleteEMM_AssignPRDtl(EMM_AssignPRDtl dtl) throws Throwable {
        if (emm_assignPRDtl_tmp == null) {
            emm_assignPRDtl_tmp = new ArrayList<>();
        }
        emm_assignPRDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row is
        // removed.
        if (emm_assignPRDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_AssignPRDtl>)emm_assignPRDtls).initAll();
        }
        if (emm_assignPRDtlMap != null) {
            emm_assignPRDtlMap.remove(dtl.oid);
        }
        // The document row is found by the entity's OID, not by its row index.
        document.deleteDetail(EMM_AssignPRDtl.EMM_AssignPRDtl, dtl.oid);
    }
    
    public EMM_AssignPRHead emm_assignPRHead() throws Throwable {
        initEMM_AssignPRHead();
        return emm_assignPRHead;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands back the cached list itself, not a copy, and does not flush queued deletions
        // first.
        if (tableEntityClass == EMM_AssignPRDtl.class) {
            initEMM_AssignPRDtls();
            return (List<T>)emm_assignPRDtls;
        }
        if (tableEntityClass == EMM_AssignPRHead.class) {
            initEMM_AssignPRHead();
            // The head comes back as a one-element list, which holds null when the head table has
            // no row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_assignPRHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only detail rows can be added; the head is a single row, and any other class throws.
        if (tableEntityClass == EMM_AssignPRDtl.class) {
            return (T)this.newEMM_AssignPRDtl();
        }
        if (tableEntityClass == EMM_AssignPRHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Only detail rows can be deleted; head entities and any other type throw.
        if (tableEntity instanceof EMM_AssignPRDtl) {
            this.deleteEMM_AssignPRDtl((EMM_AssignPRDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_AssignPRHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Both table classes, detail first.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_AssignPRDtl.class);
        result.add((Class<T>)EMM_AssignPRHead.class);
        return result;
    }
    
}
