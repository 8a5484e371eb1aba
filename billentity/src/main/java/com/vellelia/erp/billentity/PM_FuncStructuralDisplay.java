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
 * PM_FuncStructuralDisplay(PM_FuncStructuralDisplay)<br>
 * 
 * @author 示例团队
 */
public class PM_FuncStructuralDisplay extends AbstractBillEntity {
    protected PM_FuncStructuralDisplay() {}

    public static final String PM_FuncStructuralDisplay = "PM_FuncStructuralDisplay";
    public static final String BillKey = "BillKey";
    public static final String EquipID = "EquipID";
    public static final String FromDate = "FromDate";
    public static final String FunctionID = "FunctionID";
    /**
     * Cached detail rows, built on first access by initEPM_FunctionLocationDocs or started empty
     * by newEPM_FunctionLocationDoc.
     */
    private List<EPM_FunctionLocationDoc> epm_functionLocationDocs;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp empties and clears it.
     */
    private List<EPM_FunctionLocationDoc> epm_functionLocationDoc_tmp;
    /**
     * Detail rows keyed by OID, kept in step with the cached list whenever a row is added.
     */
    private Map<Long, EPM_FunctionLocationDoc> epm_functionLocationDocMap;
    /**
     * Set only after a full load from the table, never by adding rows, so it marks whether the
     * list reflects the whole table.
     */
    private boolean epm_functionLocationDoc_init;
    
    /**
     * Loads the detail rows at most once per entity. Later calls return at once, even if rows were
     * added or removed since.
     */
    public void initEPM_FunctionLocationDocs() throws Throwable {
        if (epm_functionLocationDoc_init) {
            return;
        }
        epm_functionLocationDocMap = new HashMap<>();
        // A fresh map is created just before this call and handed to getTableEntities together
        // with the list, so each load starts from an empty map.
        epm_functionLocationDocs = EPM_FunctionLocationDoc.getTableEntities(this.document.getContext(), this, EPM_FunctionLocationDoc.EPM_FunctionLocationDoc, EPM_FunctionLocationDoc.class, epm_functionLocationDocMap);
        epm_functionLocationDoc_init = true;
    }
    
    /**
     * Reads the rich document out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static PM_FuncStructuralDisplay parseEntity(RichDocumentContext _context) throws Throwable {
        PM_FuncStructuralDisplay result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_FuncStructuralDisplay parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected here, before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_FuncStructuralDisplay)) {
            throw new RuntimeException("数据对象不是PM_FuncStructuralDisplay(PM_FuncStructuralDisplay)的数据对象,无法生成PM_FuncStructuralDisplay(PM_FuncStructuralDisplay)实体.");
        }
        PM_FuncStructuralDisplay result = new PM_FuncStructuralDisplay();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and then drops the queue. Nothing happens when the
     * list was never built or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (epm_functionLocationDocs != null && epm_functionLocationDoc_tmp != null && epm_functionLocationDoc_tmp.size() > 0) {
            epm_functionLocationDocs.removeAll(epm_functionLocationDoc_tmp);
            epm_functionLocationDoc_tmp.clear();
            epm_functionLocationDoc_tmp = null;
        }
    }
    
    public EPM_FunctionLocationDoc newEPM_FunctionLocationDoc() throws Throwable {
        // Pending removals are applied first, so the cached list matches the table before the new
        // row is appended.
        deleteALLTmp();
        // appendDetail adds the row to the document's table and returns its index. runValueChanged
        // is passed through unchanged.
        int rowIndex = document.appendDetail(EPM_FunctionLocationDoc.EPM_FunctionLocationDoc, runValueChanged);
        DataTable rst = document.get_impl(EPM_FunctionLocationDoc.EPM_FunctionLocationDoc);
        // The new row's OID is read by index. It keys the map and ties the wrapper to that row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_FunctionLocationDoc dtl = new EPM_FunctionLocationDoc(this.document.getContext(), this, rst, oid, rowIndex, EPM_FunctionLocationDoc.EPM_FunctionLocationDoc);
        // If the table was never loaded, a new list and map are started that hold only the new
        // rows. Because the init flag stays false, a later initEPM_FunctionLocationDocs replaces
        // them with a fresh load from the table.
        if (!epm_functionLocationDoc_init) {
            epm_functionLocationDocs = new ArrayList<>();
            epm_functionLocationDocMap = new HashMap<>();
        }
        epm_functionLocationDocs.add(dtl);
        epm_functionLocationDocMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field through setValue under its key constant and returns
     * this, so calls can be chained.
     */
    public PM_FuncStructuralDisplay setBillKey(String value) throws Throwable {
        setValue(BillKey, value);
        return this;
    }
    
    public PM_FuncStructuralDisplay setEquipID(Long value) throws Throwable {
        setValue(EquipID, value);
        return this;
    }
    
    /**
     * FromDate is stored and passed as a Long, not as a date object.
     */
    public PM_FuncStructuralDisplay setFromDate(Long value) throws Throwable {
        setValue(FromDate, value);
        return this;
    }
    
    public PM_FuncStructuralDisplay setFunctionID(Long value) throws Throwable {
        setValue(FunctionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_FunctionLocationDoc.class) {
            initEPM_FunctionLocationDocs();
            // Returns the cached list itself rather than a copy, so changes the caller makes to
            // the list alter this entity's cache.
            return (List<T>)epm_functionLocationDocs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_FunctionLocationDoc.class) {
            // New detail rows go through newEPM_FunctionLocationDoc, so they are appended to the
            // document and registered in the list and the map.
            return (T)this.newEPM_FunctionLocationDoc();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no detail row can be deleted through this entity.
        if (tableEntity instanceof EPM_FunctionLocationDoc) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in the same form tableEntities and newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_FunctionLocationDoc.class);
        return result;
    }
    
}
