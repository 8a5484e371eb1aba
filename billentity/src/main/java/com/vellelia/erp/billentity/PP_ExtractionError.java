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
 * PP_ExtractionError(PP_ExtractionError)<br>
 * 
 * @author 示例团队
 */
public class PP_ExtractionError extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument. The init and new methods
     * depend on the document that parseDocument assigns.
     */
    protected PP_ExtractionError() {}

    /**
     * This form key is compared with the metadata source key in parseDocument.
     */
    public static final String PP_ExtractionError = "PP_ExtractionError";
    /**
     * The single detail table keeps a cached list, a removal queue, an oid-to-row map and a loaded
     * flag.
     */
    private List<EPP_ExtractionError> epp_extractionErrors;
    private List<EPP_ExtractionError> epp_extractionError_tmp;
    private Map<Long, EPP_ExtractionError> epp_extractionErrorMap;
    private boolean epp_extractionError_init;
    
    public void initEPP_ExtractionErrors() throws Throwable {
        // The load happens at most once; later calls keep the existing list and map.
        if (epp_extractionError_init) {
            return;
        }
        // A new map is created for each load and passed to getTableEntities together with the list
        // it produces.
        epp_extractionErrorMap = new HashMap<>();
        epp_extractionErrors = EPP_ExtractionError.getTableEntities(this.document.getContext(), this, EPP_ExtractionError.EPP_ExtractionError, EPP_ExtractionError.class, epp_extractionErrorMap);
        epp_extractionError_init = true;
    }
    
    public static PP_ExtractionError parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key differs is refused before an entity is created, so an entity
        // of this class only wraps a document of its own form.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ExtractionError)) {
            throw new RuntimeException("数据对象不是PP_ExtractionError(PP_ExtractionError)的数据对象,无法生成PP_ExtractionError(PP_ExtractionError)实体.");
        }
        PP_ExtractionError result = new PP_ExtractionError();
        // The document is assigned directly to the field, not passed through the constructor.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Queued rows are taken out of the cached list only when a list exists and the queue is
        // not empty. The queue is then dropped.
        if (epp_extractionErrors != null && epp_extractionError_tmp != null && epp_extractionError_tmp.size() > 0) {
            epp_extractionErrors.removeAll(epp_extractionError_tmp);
            epp_extractionError_tmp.clear();
            epp_extractionError_tmp = null;
        }
    }
    
    /**
     * Queued removals are purged first. The row is then appended to the document, and the
     * inherited runValueChanged setting is passed on to appendDetail.
     */
    public EPP_ExtractionError newEPP_ExtractionError() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ExtractionError.EPP_ExtractionError, runValueChanged);
        DataTable rst = document.get_impl(EPP_ExtractionError.EPP_ExtractionError);
        // The oid comes from the newly appended row, and the same oid keys the map entry below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ExtractionError dtl = new EPP_ExtractionError(this.document.getContext(), this, rst, oid, rowIndex, EPP_ExtractionError.EPP_ExtractionError);
        // Without an earlier load, the new list and map hold only this row. The flag stays false,
        // so initEPP_ExtractionErrors later loads the table from the document.
        if (!epp_extractionError_init) {
            epp_extractionErrors = new ArrayList<>();
            epp_extractionErrorMap = new HashMap<>();
        }
        epp_extractionErrors.add(dtl);
        epp_extractionErrorMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The live cached list is returned, not a copy, and queued removals are not purged first.
        // Any other class, including a subclass, throws.
        if (tableEntityClass == EPP_ExtractionError.class) {
            initEPP_ExtractionErrors();
            return (List<T>)epp_extractionErrors;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ExtractionError.class) {
            // Creation goes through newEPP_ExtractionError, so the list and map stay in step with
            // the document.
            return (T)this.newEPP_ExtractionError();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of this table cannot be deleted through the entity; both paths throw.
        if (tableEntity instanceof EPP_ExtractionError) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The result holds exactly one class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ExtractionError.class);
        return result;
    }
    
}
