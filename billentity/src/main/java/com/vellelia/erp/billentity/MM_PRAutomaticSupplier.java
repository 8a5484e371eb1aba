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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_PRAutomaticSupplier(MM_PRAutomaticSupplier)<br>
 * 
 * @author 示例团队
 */
public class MM_PRAutomaticSupplier extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseEntity or parseDocument.
     */
    protected MM_PRAutomaticSupplier() {}

    public static final String MM_PRAutomaticSupplier = "MM_PRAutomaticSupplier";
    /**
     * Head row entity. It stays null until initEMM_PRAAutoHead finds a first row in the head
     * table.
     */
    private EMM_PRAAutoHead emm_pRAAutoHead;
    /**
     * Cached source detail rows. They are filled by initEMM_PR_SourceDtls, or started empty by
     * newEMM_PR_SourceDtl when not yet loaded.
     */
    private List<EMM_PR_SourceDtl> emm_pR_SourceDtls;
    private List<EMM_PR_SourceDtl> emm_pR_SourceDtl_tmp;
    private Map<Long, EMM_PR_SourceDtl> emm_pR_SourceDtlMap;
    /**
     * True only after a full load from the document. newEMM_PR_SourceDtl does not set it.
     */
    private boolean emm_pR_SourceDtl_init;
    
    /**
     * Uses null as the not-loaded marker. If the head table has no first row, the field stays null
     * and every later call re-reads the table.
     */
    private void initEMM_PRAAutoHead() throws Throwable {
        if (emm_pRAAutoHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_PRAAutoHead.EMM_PRAAutoHead);
        if (rst.first()) {
            // Builds the head from the first row's OID with row index 0, matching the row that
            // first() positioned on.
            emm_pRAAutoHead = new EMM_PRAAutoHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_PRAAutoHead.EMM_PRAAutoHead);
        }
    }
    
    /**
     * Loads once. It replaces the map and fills list and map from the document's detail table; the
     * flag is set only after success.
     */
    public void initEMM_PR_SourceDtls() throws Throwable {
        if (emm_pR_SourceDtl_init) {
            return;
        }
        emm_pR_SourceDtlMap = new HashMap<>();
        emm_pR_SourceDtls = EMM_PR_SourceDtl.getTableEntities(this.document.getContext(), this, EMM_PR_SourceDtl.EMM_PR_SourceDtl, EMM_PR_SourceDtl.class, emm_pR_SourceDtlMap);
        emm_pR_SourceDtl_init = true;
    }
    
    /**
     * Reads the context's current rich document and applies the same form check as parseDocument.
     */
    public static MM_PRAutomaticSupplier parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PRAutomaticSupplier result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only documents whose form's source key is MM_PRAutomaticSupplier. The entity wraps
     * the document, and head and rows load on demand.
     */
    public static MM_PRAutomaticSupplier parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PRAutomaticSupplier)) {
            throw new RuntimeException("数据对象不是MM_PRAutomaticSupplier(MM_PRAutomaticSupplier)的数据对象,无法生成MM_PRAutomaticSupplier(MM_PRAutomaticSupplier)实体.");
        }
        MM_PRAutomaticSupplier result = new MM_PRAutomaticSupplier();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the detail list exists and the temporary list holds rows. It removes them and
     * then resets the temporary list to null.
     */
    private void deleteALLTmp() {
        if (emm_pR_SourceDtls != null && emm_pR_SourceDtl_tmp != null && emm_pR_SourceDtl_tmp.size() > 0) {
            emm_pR_SourceDtls.removeAll(emm_pR_SourceDtl_tmp);
            emm_pR_SourceDtl_tmp.clear();
            emm_pR_SourceDtl_tmp = null;
        }
    }
    
    /**
     * May return null when the head table has no rows.
     */
    public EMM_PRAAutoHead emm_pRAAutoHead() throws Throwable {
        initEMM_PRAAutoHead();
        return emm_pRAAutoHead;
    }
    
    /**
     * Appends a row to the document's detail table, passing runValueChanged along, then reads the
     * new row's OID at the returned index and wraps that row. If the details were never loaded, it
     * starts an empty list and map instead of loading them. The flag stays false, so a later
     * initEMM_PR_SourceDtls call rebuilds both from the document table, which by then contains the
     * appended row.
     */
    public EMM_PR_SourceDtl newEMM_PR_SourceDtl() throws Throwable {
        // Runs first so temporary rows are gone before the new row is added to the list.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PR_SourceDtl.EMM_PR_SourceDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PR_SourceDtl dtl = new EMM_PR_SourceDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        if (!emm_pR_SourceDtl_init) {
            emm_pR_SourceDtls = new ArrayList<>();
            emm_pR_SourceDtlMap = new HashMap<>();
        }
        emm_pR_SourceDtls.add(dtl);
        emm_pR_SourceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Wraps the head in a one-element list. The element is null when the head table has no
        // rows.
        if (tableEntityClass == EMM_PRAAutoHead.class) {
            initEMM_PRAAutoHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_pRAAutoHead);
            return result;
        }
        if (tableEntityClass == EMM_PR_SourceDtl.class) {
            // For the detail class it returns the cached list itself, so caller changes affect
            // this entity. Other classes throw.
            initEMM_PR_SourceDtls();
            return (List<T>)emm_pR_SourceDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // A head cannot be created; detail requests are routed to newEMM_PR_SourceDtl, which
        // appends a document row.
        if (tableEntityClass == EMM_PRAAutoHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_PR_SourceDtl.class) {
            return (T)this.newEMM_PR_SourceDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for the head, for detail rows and for anything else.
        if (tableEntity instanceof EMM_PRAAutoHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_PR_SourceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the head class before the detail class, in a list sized for two.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_PRAAutoHead.class);
        result.add((Class<T>)EMM_PR_SourceDtl.class);
        return result;
    }
    
}
