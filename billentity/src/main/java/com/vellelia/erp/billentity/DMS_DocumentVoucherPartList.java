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
 * DMS_DocumentVoucherPartList(DMS_DocumentVoucherPartList)<br>
 * 
 * @author 示例团队
 */
public class DMS_DocumentVoucherPartList extends AbstractBillEntity {
    /**
     * The constructor is not public: instances come only from parseDocument, which attaches the
     * document that the setter and detail methods use.
     */
    protected DMS_DocumentVoucherPartList() {}

    /**
     * Source key checked by parseDocument; DocumentInfo is the only head field key, and it is
     * written by setDocumentInfo.
     */
    public static final String DMS_DocumentVoucherPartList = "DMS_DocumentVoucherPartList";
    public static final String DocumentInfo = "DocumentInfo";
    /**
     * The single detail table has a cached entity list, a list of entities awaiting removal from
     * it, a map from OID to entity, and a flag set after the first load.
     */
    private List<EDMS_DocumentVoucherPart> edms_documentVoucherParts;
    private List<EDMS_DocumentVoucherPart> edms_documentVoucherPart_tmp;
    private Map<Long, EDMS_DocumentVoucherPart> edms_documentVoucherPartMap;
    private boolean edms_documentVoucherPart_init;
    
    /**
     * Loads the part rows from the document once. A new map is given to getTableEntities along
     * with the returned list, and the flag stops repeat loads.
     */
    public void initEDMS_DocumentVoucherParts() throws Throwable {
        if (edms_documentVoucherPart_init) {
            return;
        }
        edms_documentVoucherPartMap = new HashMap<>();
        edms_documentVoucherParts = EDMS_DocumentVoucherPart.getTableEntities(this.document.getContext(), this, EDMS_DocumentVoucherPart.EDMS_DocumentVoucherPart, EDMS_DocumentVoucherPart.class, edms_documentVoucherPartMap);
        edms_documentVoucherPart_init = true;
    }
    
    /**
     * Throws a RuntimeException for any document whose form source key is not
     * DMS_DocumentVoucherPartList; otherwise the new entity holds a reference to that document.
     */
    public static DMS_DocumentVoucherPartList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_DocumentVoucherPartList)) {
            throw new RuntimeException("数据对象不是DMS_DocumentVoucherPartList(DMS_DocumentVoucherPartList)的数据对象,无法生成DMS_DocumentVoucherPartList(DMS_DocumentVoucherPartList)实体.");
        }
        DMS_DocumentVoucherPartList result = new DMS_DocumentVoucherPartList();
        result.document = doc;
        return result;
    }
    
    /**
     * Once the cached list exists and the pending list has entries, removes those entities from
     * the cache, then resets the pending list to null. If the list was never loaded, the pending
     * entries are kept.
     */
    private void deleteALLTmp() {
        if (edms_documentVoucherParts != null && edms_documentVoucherPart_tmp != null && edms_documentVoucherPart_tmp.size() > 0) {
            edms_documentVoucherParts.removeAll(edms_documentVoucherPart_tmp);
            edms_documentVoucherPart_tmp.clear();
            edms_documentVoucherPart_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, appends a detail row, reads that row's OID from the table, and
     * wraps the table, OID and row index in a new part entity.
     */
    public EDMS_DocumentVoucherPart newEDMS_DocumentVoucherPart() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_DocumentVoucherPart.EDMS_DocumentVoucherPart, runValueChanged);
        DataTable rst = document.get_impl(EDMS_DocumentVoucherPart.EDMS_DocumentVoucherPart);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_DocumentVoucherPart dtl = new EDMS_DocumentVoucherPart(this.document.getContext(), this, rst, oid, rowIndex, EDMS_DocumentVoucherPart.EDMS_DocumentVoucherPart);
        // If the table was never loaded, the list and map start empty but the flag stays false, so
        // a later initEDMS_DocumentVoucherParts call replaces them with what the document returns.
        if (!edms_documentVoucherPart_init) {
            edms_documentVoucherParts = new ArrayList<>();
            edms_documentVoucherPartMap = new HashMap<>();
        }
        edms_documentVoucherParts.add(dtl);
        edms_documentVoucherPartMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the head field by key and returns this for chaining.
     */
    public DMS_DocumentVoucherPartList setDocumentInfo(String value) throws Throwable {
        setValue(DocumentInfo, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself after a lazy load, not a copy. Any other class gets a
        // RuntimeException with no message.
        if (tableEntityClass == EDMS_DocumentVoucherPart.class) {
            initEDMS_DocumentVoucherParts();
            return (List<T>)edms_documentVoucherParts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Part rows are the only type this bill can create through this method; any other class
        // throws.
        if (tableEntityClass == EDMS_DocumentVoucherPart.class) {
            return (T)this.newEDMS_DocumentVoucherPart();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every call throws: part rows cannot be deleted through this method, and neither can any
        // other type.
        if (tableEntity instanceof EDMS_DocumentVoucherPart) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDMS_DocumentVoucherPart.class);
        return result;
    }
    
}
