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
 * DMS_DocumentVoucherVersionList(DMS_DocumentVoucherVersionList)<br>
 * 
 * @author 示例团队
 */
public class DMS_DocumentVoucherVersionList extends AbstractBillEntity {
    /**
     * The constructor is not public: instances come only from parseDocument, which attaches the
     * document that every setter and detail method writes to.
     */
    protected DMS_DocumentVoucherVersionList() {}

    /**
     * Source key checked by parseDocument. The three constants after it are head field keys
     * written by the setters below.
     */
    public static final String DMS_DocumentVoucherVersionList = "DMS_DocumentVoucherVersionList";
    public static final String DocumentInfo = "DocumentInfo";
    public static final String LatestDocumentInfo = "LatestDocumentInfo";
    public static final String NowDate = "NowDate";
    /**
     * The single detail table has a cached entity list, a list of entities awaiting removal from
     * it, a map from OID to entity, and a flag set after the first load.
     */
    private List<EDMS_DocumentVoucherVersion> edms_documentVoucherVersions;
    private List<EDMS_DocumentVoucherVersion> edms_documentVoucherVersion_tmp;
    private Map<Long, EDMS_DocumentVoucherVersion> edms_documentVoucherVersionMap;
    private boolean edms_documentVoucherVersion_init;
    
    /**
     * Loads the version rows from the document once. A new map is given to getTableEntities along
     * with the returned list, and the flag stops later calls from reloading.
     */
    public void initEDMS_DocumentVoucherVersions() throws Throwable {
        if (edms_documentVoucherVersion_init) {
            return;
        }
        edms_documentVoucherVersionMap = new HashMap<>();
        edms_documentVoucherVersions = EDMS_DocumentVoucherVersion.getTableEntities(this.document.getContext(), this, EDMS_DocumentVoucherVersion.EDMS_DocumentVoucherVersion, EDMS_DocumentVoucherVersion.class, edms_documentVoucherVersionMap);
        edms_documentVoucherVersion_init = true;
    }
    
    /**
     * Throws a RuntimeException for any document whose form source key is not
     * DMS_DocumentVoucherVersionList; otherwise the new entity holds a reference to that document.
     */
    public static DMS_DocumentVoucherVersionList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_DocumentVoucherVersionList)) {
            throw new RuntimeException("数据对象不是DMS_DocumentVoucherVersionList(DMS_DocumentVoucherVersionList)的数据对象,无法生成DMS_DocumentVoucherVersionList(DMS_DocumentVoucherVersionList)实体.");
        }
        DMS_DocumentVoucherVersionList result = new DMS_DocumentVoucherVersionList();
        result.document = doc;
        return result;
    }
    
    /**
     * Once the cached list exists and the pending list has entries, removes those entities from
     * the cache, then resets the pending list to null. Entries recorded before any load are kept
     * until a list exists.
     */
    private void deleteALLTmp() {
        if (edms_documentVoucherVersions != null && edms_documentVoucherVersion_tmp != null && edms_documentVoucherVersion_tmp.size() > 0) {
            edms_documentVoucherVersions.removeAll(edms_documentVoucherVersion_tmp);
            edms_documentVoucherVersion_tmp.clear();
            edms_documentVoucherVersion_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, appends a detail row, reads that row's OID from the same table,
     * and wraps the table, OID and row index in a new version entity tied to this bill.
     */
    public EDMS_DocumentVoucherVersion newEDMS_DocumentVoucherVersion() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_DocumentVoucherVersion.EDMS_DocumentVoucherVersion, runValueChanged);
        DataTable rst = document.get_impl(EDMS_DocumentVoucherVersion.EDMS_DocumentVoucherVersion);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_DocumentVoucherVersion dtl = new EDMS_DocumentVoucherVersion(this.document.getContext(), this, rst, oid, rowIndex, EDMS_DocumentVoucherVersion.EDMS_DocumentVoucherVersion);
        // If the table was never loaded, the list and map start empty but the flag stays false, so
        // a later initEDMS_DocumentVoucherVersions call replaces them, including this new entry,
        // with what the document returns.
        if (!edms_documentVoucherVersion_init) {
            edms_documentVoucherVersions = new ArrayList<>();
            edms_documentVoucherVersionMap = new HashMap<>();
        }
        edms_documentVoucherVersions.add(dtl);
        edms_documentVoucherVersionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each head setter writes by key and returns this, so
     * setDocumentInfo(a).setLatestDocumentInfo(b) can be chained.
     */
    public DMS_DocumentVoucherVersionList setDocumentInfo(String value) throws Throwable {
        setValue(DocumentInfo, value);
        return this;
    }
    
    public DMS_DocumentVoucherVersionList setLatestDocumentInfo(String value) throws Throwable {
        setValue(LatestDocumentInfo, value);
        return this;
    }
    
    /**
     * NowDate is written from a Long argument, not from a date type.
     */
    public DMS_DocumentVoucherVersionList setNowDate(Long value) throws Throwable {
        setValue(NowDate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself after a lazy load, not a copy, and does not flush pending
        // removals first. Any other class gets a RuntimeException with no message.
        if (tableEntityClass == EDMS_DocumentVoucherVersion.class) {
            initEDMS_DocumentVoucherVersions();
            return (List<T>)edms_documentVoucherVersions;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Version rows are the only type this bill can create through this method; any other class
        // throws.
        if (tableEntityClass == EDMS_DocumentVoucherVersion.class) {
            return (T)this.newEDMS_DocumentVoucherVersion();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every call throws: version rows cannot be deleted through this method, and neither can
        // any other type.
        if (tableEntity instanceof EDMS_DocumentVoucherVersion) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDMS_DocumentVoucherVersion.class);
        return result;
    }
    
}
