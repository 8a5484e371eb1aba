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
 * DMS_SelectCopyLinks(DMS_SelectCopyLinks)<br>
 * 
 * @author 示例团队
 */
public class DMS_SelectCopyLinks extends AbstractBillEntity {
    /**
     * Protected, so instances normally come from parseDocument, which also sets the document that
     * every other method reads.
     */
    protected DMS_SelectCopyLinks() {}

    /**
     * Form key: parseDocument accepts a document only when its form's source key equals this
     * string exactly.
     */
    public static final String DMS_SelectCopyLinks = "DMS_SelectCopyLinks";
    /**
     * Cached entities for the EDMS_SelectCopyLinks detail table, in table order. It stays null
     * until initEDMS_SelectCopyLinkss or newEDMS_SelectCopyLinks first runs.
     */
    private List<EDMS_SelectCopyLinks> edms_selectCopyLinkss;
    /**
     * Entities that deleteALLTmp strips out of the cached list before each read or append. It is
     * reset to null once it has been applied.
     */
    private List<EDMS_SelectCopyLinks> edms_selectCopyLinks_tmp;
    /**
     * The same entities keyed by OID, filled alongside the list so that both always hold the same
     * rows.
     */
    private Map<Long, EDMS_SelectCopyLinks> edms_selectCopyLinksMap;
    /**
     * True only after a full load from the document. newEDMS_SelectCopyLinks builds its own list
     * without setting it.
     */
    private boolean edms_selectCopyLinks_init;
    
    /**
     * Loads the cache at most once. The flag is set only after getTableEntities returns, so if
     * that call throws, the flag stays false and the next call retries with a fresh map.
     */
    public void initEDMS_SelectCopyLinkss() throws Throwable {
        if (edms_selectCopyLinks_init) {
            return;
        }
        edms_selectCopyLinksMap = new HashMap<>();
        edms_selectCopyLinkss = EDMS_SelectCopyLinks.getTableEntities(this.document.getContext(), this, EDMS_SelectCopyLinks.EDMS_SelectCopyLinks, EDMS_SelectCopyLinks.class, edms_selectCopyLinksMap);
        edms_selectCopyLinks_init = true;
    }
    
    /**
     * Wraps the given document without loading any rows. A form with any other source key raises a
     * RuntimeException instead of returning an entity.
     */
    public static DMS_SelectCopyLinks parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_SelectCopyLinks)) {
            throw new RuntimeException("数据对象不是DMS_SelectCopyLinks(DMS_SelectCopyLinks)的数据对象,无法生成DMS_SelectCopyLinks(DMS_SelectCopyLinks)实体.");
        }
        DMS_SelectCopyLinks result = new DMS_SelectCopyLinks();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes each entity held in the tmp list from the cached list, then clears and drops the tmp
     * list. It does nothing when either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (edms_selectCopyLinkss != null && edms_selectCopyLinks_tmp != null && edms_selectCopyLinks_tmp.size() > 0) {
            edms_selectCopyLinkss.removeAll(edms_selectCopyLinks_tmp);
            edms_selectCopyLinks_tmp.clear();
            edms_selectCopyLinks_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so adding to or removing from the result leaves the cache
     * untouched. The entity objects inside are still the ones the cache holds.
     */
    public List<EDMS_SelectCopyLinks> edms_selectCopyLinkss() throws Throwable {
        deleteALLTmp();
        initEDMS_SelectCopyLinkss();
        return new ArrayList<EDMS_SelectCopyLinks>(edms_selectCopyLinkss);
    }
    
    /**
     * The row is appended to the document table before the entity is built, because the OID is
     * read from that new row index.
     */
    public EDMS_SelectCopyLinks newEDMS_SelectCopyLinks() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_SelectCopyLinks.EDMS_SelectCopyLinks, runValueChanged);
        DataTable rst = document.get_impl(EDMS_SelectCopyLinks.EDMS_SelectCopyLinks);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_SelectCopyLinks dtl = new EDMS_SelectCopyLinks(this.document.getContext(), this, rst, oid, rowIndex, EDMS_SelectCopyLinks.EDMS_SelectCopyLinks);
        // With no prior load, this starts an empty list and map but leaves the flag false. A later
        // initEDMS_SelectCopyLinkss call therefore still runs and replaces both.
        if (!edms_selectCopyLinks_init) {
            edms_selectCopyLinkss = new ArrayList<>();
            edms_selectCopyLinksMap = new HashMap<>();
        }
        edms_selectCopyLinkss.add(dtl);
        edms_selectCopyLinksMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Unlike edms_selectCopyLinkss(), this returns the cached list itself, so changes made through
     * it alter the cache. Any other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_SelectCopyLinks.class) {
            initEDMS_SelectCopyLinkss();
            return (List<T>)edms_selectCopyLinkss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EDMS_SelectCopyLinks can be created, through newEDMS_SelectCopyLinks; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_SelectCopyLinks.class) {
            return (T)this.newEDMS_SelectCopyLinks();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is not supported: an EDMS_SelectCopyLinks argument and any other argument both
     * throw the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDMS_SelectCopyLinks) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds the one table class this entity handles, the same class that tableEntities and
     * newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDMS_SelectCopyLinks.class);
        return result;
    }
    
}
