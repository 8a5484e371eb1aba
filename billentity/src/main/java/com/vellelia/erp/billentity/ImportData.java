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
 * ImportData(ImportData)<br>
 * 
 * @author 示例团队
 */
public class ImportData extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument.
     */
    protected ImportData() {}

    public static final String ImportData = "ImportData";
    public static final String Code_NODB4Other = "Code_NODB4Other";
    public static final String FailureTotal = "FailureTotal";
    public static final String FormKey = "FormKey";
    public static final String FormType = "FormType";
    public static final String ImportFile = "ImportFile";
    public static final String ImportTotal = "ImportTotal";
    public static final String IsJump = "IsJump";
    public static final String IsOnlyProLogs = "IsOnlyProLogs";
    public static final String IsOverWithEmpty = "IsOverWithEmpty";
    public static final String IsOverWithNotEmpty = "IsOverWithNotEmpty";
    public static final String ParaMenu_NODB = "ParaMenu_NODB";
    public static final String SuccessfulTotal = "SuccessfulTotal";
    public static final String TaskID = "TaskID";
    /**
     * Cached row entities of the ImportDataGrid_NODB table. The cache is filled on first use by
     * initImportDataGrid_NODBs or by newImportDataGrid_NODB.
     */
    private List<ImportDataGrid_NODB> importdatagrid_nODBs;
    /**
     * Entities that deleteALLTmp removes from the cached list.
     */
    private List<ImportDataGrid_NODB> importdatagrid_nODB_tmp;
    /**
     * Row entities keyed by OID. The map is shared with EntityArrayList and extended by
     * newImportDataGrid_NODB.
     */
    private Map<Long, ImportDataGrid_NODB> importdatagrid_nODBMap;
    /**
     * Set to true only by initImportDataGrid_NODBs. newImportDataGrid_NODB leaves it unchanged.
     */
    private boolean importdatagrid_nODB_init;
    
    /**
     * Builds the cached grid list only once. Later calls return at once, so callers keep getting
     * the same list and map objects.
     */
    public void initImportDataGrid_NODBs() throws Throwable {
        if (importdatagrid_nODB_init) {
            return;
        }
        // A new map is created before getTableEntities runs, so that EntityArrayList and this
        // entity share one map.
        importdatagrid_nODBMap = new HashMap<>();
        importdatagrid_nODBs = ImportDataGrid_NODB.getTableEntities(this.document.getContext(), this, ImportDataGrid_NODB.ImportDataGrid_NODB, ImportDataGrid_NODB.class, importdatagrid_nODBMap);
        importdatagrid_nODB_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and passes it to parseDocument, so the same form-key
     * check applies.
     */
    public static ImportData parseEntity(RichDocumentContext _context) throws Throwable {
        ImportData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is "ImportData". Otherwise the
     * returned entity reads and writes through doc.
     */
    public static ImportData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ImportData)) {
            throw new RuntimeException("数据对象不是ImportData(ImportData)的数据对象,无法生成ImportData(ImportData)实体.");
        }
        ImportData result = new ImportData();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the temporary entries from the cached grid list, then empties the temporary list and
     * drops it. Nothing happens when either list is null or the temporary list is empty.
     */
    private void deleteALLTmp() {
        if (importdatagrid_nODBs != null && importdatagrid_nODB_tmp != null && importdatagrid_nODB_tmp.size() > 0) {
            importdatagrid_nODBs.removeAll(importdatagrid_nODB_tmp);
            importdatagrid_nODB_tmp.clear();
            importdatagrid_nODB_tmp = null;
        }
    }
    
    /**
     * Appends a grid row to the document and returns an entity for it, also recording the entity
     * in the cached list and the map.
     */
    public ImportDataGrid_NODB newImportDataGrid_NODB() throws Throwable {
        // Runs first, so pending temporary entries leave the cached list before the new row joins
        // it.
        deleteALLTmp();
        // appendDetail returns the index of the new row. runValueChanged is passed straight
        // through.
        int rowIndex = document.appendDetail(ImportDataGrid_NODB.ImportDataGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(ImportDataGrid_NODB.ImportDataGrid_NODB);
        // The new row's OID is read back from the table and becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ImportDataGrid_NODB dtl = new ImportDataGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, ImportDataGrid_NODB.ImportDataGrid_NODB);
        // If the cache was never built, a fresh list and map hold only the rows created here. The
        // init flag stays false, so a later initImportDataGrid_NODBs replaces both with entities
        // for the whole table.
        if (!importdatagrid_nODB_init) {
            importdatagrid_nODBs = new ArrayList<>();
            importdatagrid_nODBMap = new HashMap<>();
        }
        importdatagrid_nODBs.add(dtl);
        importdatagrid_nODBMap.put(oid, dtl);
        return dtl;
    }
    
    public String getCode_NODB4Other() throws Throwable {
        return value_String(Code_NODB4Other);
    }
    
    public ImportData setCode_NODB4Other(String value) throws Throwable {
        setValue(Code_NODB4Other, value);
        return this;
    }
    
    public String getFailureTotal() throws Throwable {
        return value_String(FailureTotal);
    }
    
    public ImportData setFailureTotal(String value) throws Throwable {
        setValue(FailureTotal, value);
        return this;
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public ImportData setFormKey(String value) throws Throwable {
        setValue(FormKey, value);
        return this;
    }
    
    public ImportData setFormType(String value) throws Throwable {
        setValue(FormType, value);
        return this;
    }
    
    public String getImportFile() throws Throwable {
        return value_String(ImportFile);
    }
    
    public ImportData setImportFile(String value) throws Throwable {
        setValue(ImportFile, value);
        return this;
    }
    
    public ImportData setImportTotal(String value) throws Throwable {
        setValue(ImportTotal, value);
        return this;
    }
    
    /**
     * Flag fields are written as int values.
     */
    public ImportData setIsJump(int value) throws Throwable {
        setValue(IsJump, value);
        return this;
    }
    
    public int getIsOnlyProLogs() throws Throwable {
        return value_Int(IsOnlyProLogs);
    }
    
    public ImportData setIsOverWithEmpty(int value) throws Throwable {
        setValue(IsOverWithEmpty, value);
        return this;
    }
    
    public ImportData setIsOverWithNotEmpty(int value) throws Throwable {
        setValue(IsOverWithNotEmpty, value);
        return this;
    }
    
    public String getParaMenu_NODB() throws Throwable {
        return value_String(ParaMenu_NODB);
    }
    
    public ImportData setParaMenu_NODB(String value) throws Throwable {
        setValue(ParaMenu_NODB, value);
        return this;
    }
    
    public String getSuccessfulTotal() throws Throwable {
        return value_String(SuccessfulTotal);
    }
    
    public ImportData setSuccessfulTotal(String value) throws Throwable {
        setValue(SuccessfulTotal, value);
        return this;
    }
    
    public ImportData setTaskID(String value) throws Throwable {
        setValue(TaskID, value);
        return this;
    }
    
    /**
     * ImportDataGrid_NODB is the only table of this bill. Its list is built lazily and the cached
     * object is returned, so repeated calls see the same list. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ImportDataGrid_NODB.class) {
            initImportDataGrid_NODBs();
            return (List<T>)importdatagrid_nODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only ImportDataGrid_NODB can be created, and creation goes through newImportDataGrid_NODB.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ImportDataGrid_NODB.class) {
            return (T)this.newImportDataGrid_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call ends in a RuntimeException, whether or not the argument is an ImportDataGrid_NODB
     * row. Rows can't be deleted through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ImportDataGrid_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a list holding the single table class of this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ImportDataGrid_NODB.class);
        return result;
    }
    
}
