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
 * DocTemplateUseList(DocTemplateUseList)<br>
 * 
 * @author 示例团队
 */
public class DocTemplateUseList extends AbstractBillEntity {
    /**
     * Built only through parseDocument, which attaches the document afterwards.
     */
    protected DocTemplateUseList() {}

    public static final String DocTemplateUseList = "DocTemplateUseList";
    /**
     * Row entities of EGS_DocTemplateUseList, read lazily from the document or started empty when
     * a row is added first.
     */
    private List<EGS_DocTemplateUseList> egs_docTemplateUseLists;
    /**
     * Rows already deleted from the document but still present in egs_docTemplateUseLists until
     * deleteALLTmp runs.
     */
    private List<EGS_DocTemplateUseList> egs_docTemplateUseList_tmp;
    /**
     * The cached rows indexed by OID; deletions remove entries from it immediately.
     */
    private Map<Long, EGS_DocTemplateUseList> egs_docTemplateUseListMap;
    /**
     * True only after a full read, making initEGS_DocTemplateUseLists a no-op from then on.
     */
    private boolean egs_docTemplateUseList_init;
    
    public void initEGS_DocTemplateUseLists() throws Throwable {
        if (egs_docTemplateUseList_init) {
            return;
        }
        egs_docTemplateUseListMap = new HashMap<>();
        // The map is passed in and filled by getTableEntities while it builds the list, which is
        // why it is created just before.
        egs_docTemplateUseLists = EGS_DocTemplateUseList.getTableEntities(this.document.getContext(), this, EGS_DocTemplateUseList.EGS_DocTemplateUseList, EGS_DocTemplateUseList.class, egs_docTemplateUseListMap);
        egs_docTemplateUseList_init = true;
    }
    
    public static DocTemplateUseList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Accepts only documents whose metaform source key is DocTemplateUseList.
        if (!IDLookup.getSourceKey(metaForm).equals(DocTemplateUseList)) {
            throw new RuntimeException("数据对象不是DocTemplateUseList(DocTemplateUseList)的数据对象,无法生成DocTemplateUseList(DocTemplateUseList)实体.");
        }
        DocTemplateUseList result = new DocTemplateUseList();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Skips the work unless the list exists and the queue has entries; the queue is then
        // cleared and set to null.
        if (egs_docTemplateUseLists != null && egs_docTemplateUseList_tmp != null && egs_docTemplateUseList_tmp.size() > 0) {
            egs_docTemplateUseLists.removeAll(egs_docTemplateUseList_tmp);
            egs_docTemplateUseList_tmp.clear();
            egs_docTemplateUseList_tmp = null;
        }
    }
    
    public List<EGS_DocTemplateUseList> egs_docTemplateUseLists() throws Throwable {
        // The flush runs before the lazy read, so a copy taken after deletions never contains the
        // deleted rows.
        deleteALLTmp();
        initEGS_DocTemplateUseLists();
        // Returns a fresh ArrayList, so callers may change it without affecting the cache.
        return new ArrayList<EGS_DocTemplateUseList>(egs_docTemplateUseLists);
    }
    
    public EGS_DocTemplateUseList newEGS_DocTemplateUseList() throws Throwable {
        // Clears queued deletions from the list before the new row joins it.
        deleteALLTmp();
        // The returned row index locates the new row in the table, and its OID becomes the
        // entity's key.
        int rowIndex = document.appendDetail(EGS_DocTemplateUseList.EGS_DocTemplateUseList, runValueChanged);
        DataTable rst = document.get_impl(EGS_DocTemplateUseList.EGS_DocTemplateUseList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_DocTemplateUseList dtl = new EGS_DocTemplateUseList(this.document.getContext(), this, rst, oid, rowIndex, EGS_DocTemplateUseList.EGS_DocTemplateUseList);
        // When no full read has happened, fresh collections hold only the added rows; since the
        // flag stays false, a later initEGS_DocTemplateUseLists discards them and reads every row
        // from the document.
        if (!egs_docTemplateUseList_init) {
            egs_docTemplateUseLists = new ArrayList<>();
            egs_docTemplateUseListMap = new HashMap<>();
        }
        egs_docTemplateUseLists.add(dtl);
        egs_docTemplateUseListMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEGS_DocTemplateUseList(EGS_DocTemplateUseList dtl) throws Throwable {
        // The row is queued for list removal, removed from the map at once, and then deleted from
        // the document by OID, in that order.
        if (egs_docTemplateUseList_tmp == null) {
            egs_docTemplateUseList_tmp = new ArrayList<>();
        }
        egs_docTemplateUseList_tmp.add(dtl);

        // An EntityArrayList cache has initAll called before the document row is removed.
        if (egs_docTemplateUseLists instanceof EntityArrayList) {
            ((EntityArrayList<EGS_DocTemplateUseList>)egs_docTemplateUseLists).initAll();
        }
        if (egs_docTemplateUseListMap != null) {
            egs_docTemplateUseListMap.remove(dtl.oid);
        }
        document.deleteDetail(EGS_DocTemplateUseList.EGS_DocTemplateUseList, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself rather than a copy, without flushing queued deletions.
        if (tableEntityClass == EGS_DocTemplateUseList.class) {
            initEGS_DocTemplateUseLists();
            return (List<T>)egs_docTemplateUseLists;
        }
        // Any other class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_DocTemplateUseList.class) {
            // Goes through newEGS_DocTemplateUseList, so the row is appended to the document and
            // cached together.
            return (T)this.newEGS_DocTemplateUseList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_DocTemplateUseList) {
            // Routes to deleteEGS_DocTemplateUseList; any other entity type throws.
            this.deleteEGS_DocTemplateUseList((EGS_DocTemplateUseList)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The one table class of this bill, the same one tableEntities and newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_DocTemplateUseList.class);
        return result;
    }
    
}
