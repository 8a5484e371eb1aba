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
 * SD_RebateCreditDoc(SD_RebateCreditDoc)<br>
 * 
 * @author 示例团队
 */
public class SD_RebateCreditDoc extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package gets instances from parseDocument
     * or parseEntity, which attach the rich document this entity reads and writes.
     */
    protected SD_RebateCreditDoc() {}

    /**
     * Form key that parseDocument compares with the source key of the document's meta form. The
     * next two constants are field keys passed to setValue.
     */
    public static final String SD_RebateCreditDoc = "SD_RebateCreditDoc";
    public static final String DocumentType = "DocumentType";
    public static final String RebateAgreementID = "RebateAgreementID";
    /**
     * Cached detail entities. This stays null until initESD_RebateCreditDocs or
     * newESD_RebateCreditDoc fills it.
     */
    private List<ESD_RebateCreditDoc> esd_rebateCreditDocs;
    /**
     * Rows waiting to be removed from the cached list. deleteALLTmp removes them from the list and
     * then sets this field to null.
     */
    private List<ESD_RebateCreditDoc> esd_rebateCreditDoc_tmp;
    /**
     * The same detail entities, keyed by row OID. getTableEntities fills it while it builds the
     * list, and newESD_RebateCreditDoc adds each new row.
     */
    private Map<Long, ESD_RebateCreditDoc> esd_rebateCreditDocMap;
    /**
     * Set to true once the list has been loaded from the document, so initESD_RebateCreditDocs
     * does not load it again.
     */
    private boolean esd_rebateCreditDoc_init;
    
    public void initESD_RebateCreditDocs() throws Throwable {
        // The load happens only once, so later calls keep whatever has been added to the cached
        // collections since then.
        if (esd_rebateCreditDoc_init) {
            return;
        }
        esd_rebateCreditDocMap = new HashMap<>();
        esd_rebateCreditDocs = ESD_RebateCreditDoc.getTableEntities(this.document.getContext(), this, ESD_RebateCreditDoc.ESD_RebateCreditDoc, ESD_RebateCreditDoc.class, esd_rebateCreditDocMap);
        esd_rebateCreditDoc_init = true;
    }
    
    public static SD_RebateCreditDoc parseEntity(RichDocumentContext _context) throws Throwable {
        SD_RebateCreditDoc result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_RebateCreditDoc parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document must belong to the SD_RebateCreditDoc form. Any other form key throws
        // before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_RebateCreditDoc)) {
            throw new RuntimeException("数据对象不是SD_RebateCreditDoc(SD_RebateCreditDoc)的数据对象,无法生成SD_RebateCreditDoc(SD_RebateCreditDoc)实体.");
        }
        SD_RebateCreditDoc result = new SD_RebateCreditDoc();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when a cached list exists and at least one row is waiting. A null or empty
        // queue leaves everything unchanged.
        if (esd_rebateCreditDocs != null && esd_rebateCreditDoc_tmp != null && esd_rebateCreditDoc_tmp.size() > 0) {
            esd_rebateCreditDocs.removeAll(esd_rebateCreditDoc_tmp);
            esd_rebateCreditDoc_tmp.clear();
            esd_rebateCreditDoc_tmp = null;
        }
    }
    
    public ESD_RebateCreditDoc newESD_RebateCreditDoc() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first. Its OID is then read from the same table at
        // the returned row index, so the wrapper points at that row. runValueChanged is passed
        // through to appendDetail.
        int rowIndex = document.appendDetail(ESD_RebateCreditDoc.ESD_RebateCreditDoc, runValueChanged);
        DataTable rst = document.get_impl(ESD_RebateCreditDoc.ESD_RebateCreditDoc);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_RebateCreditDoc dtl = new ESD_RebateCreditDoc(this.document.getContext(), this, rst, oid, rowIndex, ESD_RebateCreditDoc.ESD_RebateCreditDoc);
        // If the list was never loaded, new collections are created but the flag stays false. A
        // later initESD_RebateCreditDocs call then replaces both with a load from the document.
        if (!esd_rebateCreditDoc_init) {
            esd_rebateCreditDocs = new ArrayList<>();
            esd_rebateCreditDocMap = new HashMap<>();
        }
        esd_rebateCreditDocs.add(dtl);
        esd_rebateCreditDocMap.put(oid, dtl);
        return dtl;
    }
    
    public SD_RebateCreditDoc setDocumentType(String value) throws Throwable {
        setValue(DocumentType, value);
        return this;
    }
    
    public SD_RebateCreditDoc setRebateAgreementID(Long value) throws Throwable {
        setValue(RebateAgreementID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches on Class identity and returns the cached list itself, not a copy, so a caller's
        // changes alter this entity's cache. Any other class throws.
        if (tableEntityClass == ESD_RebateCreditDoc.class) {
            initESD_RebateCreditDocs();
            return (List<T>)esd_rebateCreditDocs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_RebateCreditDoc.class) {
            return (T)this.newESD_RebateCreditDoc();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No detail type can be deleted through this method: both branches throw the same
        // exception.
        if (tableEntity instanceof ESD_RebateCreditDoc) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class this bill exposes, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_RebateCreditDoc.class);
        return result;
    }
    
}
