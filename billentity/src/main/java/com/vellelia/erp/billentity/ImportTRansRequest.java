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
 * ImportTRansRequest(ImportTRansRequest)<br>
 * 
 * @author 示例团队
 */
public class ImportTRansRequest extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and its subclasses gets an
     * instance from parseDocument or load. parseDocument binds the instance to a document whose
     * form source key matches, and load goes through the loader.
     */
    protected ImportTRansRequest() {}

    /**
     * parseDocument compares this bill key with the form's source key, and load passes it to the
     * loader as the bill to query. The constants below are the header field keys that the setters
     * and getIsTest hand to setValue and value_Int.
     */
    public static final String ImportTRansRequest = "ImportTRansRequest";
    public static final String ImpClientCode = "ImpClientCode";
    public static final String ImpMessage = "ImpMessage";
    public static final String ImpNotes = "ImpNotes";
    public static final String IsTest = "IsTest";
    public static final String TROID = "TROID";
    public static final String TRSystem = "TRSystem";
    /**
     * Each of the four detail tables keeps the same four fields: a cached entity list, a list of
     * entities that were deleted but are not yet purged from that cache, a map from row OID to
     * entity, and a flag telling whether the cache was loaded from the document. The list and map
     * stay null until an init or new method runs.
     */
    private List<EGS_ImportTRDataItemNotFound> egs_importTRDataItemNotFounds;
    private List<EGS_ImportTRDataItemNotFound> egs_importTRDataItemNotFound_tmp;
    private Map<Long, EGS_ImportTRDataItemNotFound> egs_importTRDataItemNotFoundMap;
    private boolean egs_importTRDataItemNotFound_init;
    private List<EGS_ImportTRDetail> egs_importTRDetails;
    private List<EGS_ImportTRDetail> egs_importTRDetail_tmp;
    private Map<Long, EGS_ImportTRDetail> egs_importTRDetailMap;
    private boolean egs_importTRDetail_init;
    private List<EGS_ImportTRFiles> egs_importTRFiless;
    private List<EGS_ImportTRFiles> egs_importTRFiles_tmp;
    private Map<Long, EGS_ImportTRFiles> egs_importTRFilesMap;
    private boolean egs_importTRFiles_init;
    private List<ImportTRDataItemNotFound> importTRDataItemNotFounds;
    private List<ImportTRDataItemNotFound> importTRDataItemNotFound_tmp;
    private Map<Long, ImportTRDataItemNotFound> importTRDataItemNotFoundMap;
    private boolean importTRDataItemNotFound_init;
    
    /**
     * Loads this table's entities once per bill entity. A fresh map is passed to getTableEntities
     * together with the table key and entity class. The flag is set only after that call returns,
     * so if it throws, the next call tries again from scratch. The other three init methods follow
     * the same steps for their own tables.
     */
    public void initEGS_ImportTRDataItemNotFounds() throws Throwable {
        if (egs_importTRDataItemNotFound_init) {
            return;
        }
        egs_importTRDataItemNotFoundMap = new HashMap<>();
        egs_importTRDataItemNotFounds = EGS_ImportTRDataItemNotFound.getTableEntities(this.document.getContext(), this, EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound, EGS_ImportTRDataItemNotFound.class, egs_importTRDataItemNotFoundMap);
        egs_importTRDataItemNotFound_init = true;
    }
    
    public void initEGS_ImportTRDetails() throws Throwable {
        if (egs_importTRDetail_init) {
            return;
        }
        egs_importTRDetailMap = new HashMap<>();
        egs_importTRDetails = EGS_ImportTRDetail.getTableEntities(this.document.getContext(), this, EGS_ImportTRDetail.EGS_ImportTRDetail, EGS_ImportTRDetail.class, egs_importTRDetailMap);
        egs_importTRDetail_init = true;
    }
    
    public void initEGS_ImportTRFiless() throws Throwable {
        if (egs_importTRFiles_init) {
            return;
        }
        egs_importTRFilesMap = new HashMap<>();
        egs_importTRFiless = EGS_ImportTRFiles.getTableEntities(this.document.getContext(), this, EGS_ImportTRFiles.EGS_ImportTRFiles, EGS_ImportTRFiles.class, egs_importTRFilesMap);
        egs_importTRFiles_init = true;
    }
    
    public void initImportTRDataItemNotFounds() throws Throwable {
        if (importTRDataItemNotFound_init) {
            return;
        }
        importTRDataItemNotFoundMap = new HashMap<>();
        importTRDataItemNotFounds = ImportTRDataItemNotFound.getTableEntities(this.document.getContext(), this, ImportTRDataItemNotFound.ImportTRDataItemNotFound, ImportTRDataItemNotFound.class, importTRDataItemNotFoundMap);
        importTRDataItemNotFound_init = true;
    }
    
    /**
     * Wraps an existing RichDocument. The form's source key must equal ImportTRansRequest, or a
     * RuntimeException is thrown before any entity is made. The result holds the document object
     * itself, so later setters and detail calls write straight into it.
     */
    public static ImportTRansRequest parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ImportTRansRequest)) {
            throw new RuntimeException("数据对象不是ImportTRansRequest(ImportTRansRequest)的数据对象,无法生成ImportTRansRequest(ImportTRansRequest)实体.");
        }
        ImportTRansRequest result = new ImportTRansRequest();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges deferred deletions. A delete method only records the entity in the matching _tmp
     * list, and the cached list still holds the entity until this runs at the start of the next
     * getter or new call. For each table the purge happens only when the cached list exists and
     * the pending list is non-empty. The pending entries are then removed by equality, and the
     * pending list is cleared and set back to null. If a table's list was never loaded, its
     * pending entries stay until a later call finds the list loaded.
     */
    private void deleteALLTmp() {
        if (egs_importTRDataItemNotFounds != null && egs_importTRDataItemNotFound_tmp != null && egs_importTRDataItemNotFound_tmp.size() > 0) {
            egs_importTRDataItemNotFounds.removeAll(egs_importTRDataItemNotFound_tmp);
            egs_importTRDataItemNotFound_tmp.clear();
            egs_importTRDataItemNotFound_tmp = null;
        }
        if (egs_importTRDetails != null && egs_importTRDetail_tmp != null && egs_importTRDetail_tmp.size() > 0) {
            egs_importTRDetails.removeAll(egs_importTRDetail_tmp);
            egs_importTRDetail_tmp.clear();
            egs_importTRDetail_tmp = null;
        }
        if (egs_importTRFiless != null && egs_importTRFiles_tmp != null && egs_importTRFiles_tmp.size() > 0) {
            egs_importTRFiless.removeAll(egs_importTRFiles_tmp);
            egs_importTRFiles_tmp.clear();
            egs_importTRFiles_tmp = null;
        }
        if (importTRDataItemNotFounds != null && importTRDataItemNotFound_tmp != null && importTRDataItemNotFound_tmp.size() > 0) {
            importTRDataItemNotFounds.removeAll(importTRDataItemNotFound_tmp);
            importTRDataItemNotFound_tmp.clear();
            importTRDataItemNotFound_tmp = null;
        }
    }
    
    /**
     * Purges pending deletions before loading, then returns a new ArrayList. Adding to or removing
     * from the result does not change the cached list, though the entities inside are the same
     * objects. The getters for the other tables work the same way.
     */
    public List<EGS_ImportTRDataItemNotFound> egs_importTRDataItemNotFounds() throws Throwable {
        deleteALLTmp();
        initEGS_ImportTRDataItemNotFounds();
        return new ArrayList<EGS_ImportTRDataItemNotFound>(egs_importTRDataItemNotFounds);
    }
    
    /**
     * Looks up the column name for filterKey in key2ColumnNames and passes it with filterValue to
     * EntityUtil.filter. The filter runs over the purged copy returned by the getter above, so
     * pending deletions never reach it.
     */
    public List<EGS_ImportTRDataItemNotFound> egs_importTRDataItemNotFounds(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ImportTRDataItemNotFound.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_importTRDataItemNotFounds(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's table first, passing runValueChanged to appendDetail. It
     * then reads that row's OID from the DataTable at the returned index and builds the entity on
     * that row. If the table was not loaded yet, an empty list and map are created to hold just
     * this entity while the init flag stays false. A later init call then replaces both with what
     * getTableEntities returns for the document. The other new methods repeat these steps for
     * their tables.
     */
    public EGS_ImportTRDataItemNotFound newEGS_ImportTRDataItemNotFound() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound, runValueChanged);
        DataTable rst = document.get_impl(EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ImportTRDataItemNotFound dtl = new EGS_ImportTRDataItemNotFound(this.document.getContext(), this, rst, oid, rowIndex, EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound);
        if (!egs_importTRDataItemNotFound_init) {
            egs_importTRDataItemNotFounds = new ArrayList<>();
            egs_importTRDataItemNotFoundMap = new HashMap<>();
        }
        egs_importTRDataItemNotFounds.add(dtl);
        egs_importTRDataItemNotFoundMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion runs in this order: the entity goes into the pending list, an EntityArrayList cache
     * gets initAll, the OID is dropped from the map if the map exists, and the row is removed from
     * the document by OID. The entity stays in the cached list until deleteALLTmp runs. Deleting
     * the same entity twice adds it to the pending list twice and calls deleteDetail twice.
     */
    public void deleteEGS_ImportTRDataItemNotFound(EGS_ImportTRDataItemNotFound dtl) throws Throwable {
        if (egs_importTRDataItemNotFound_tmp == null) {
            egs_importTRDataItemNotFound_tmp = new ArrayList<>();
        }
        egs_importTRDataItemNotFound_tmp.add(dtl);

        // initAll is reached only when the cached list is an EntityArrayList. A plain ArrayList
        // made by the new method, or a null list, skips it.
        if (egs_importTRDataItemNotFounds instanceof EntityArrayList) {
            ((EntityArrayList<EGS_ImportTRDataItemNotFound>)egs_importTRDataItemNotFounds).initAll();
        }
        if (egs_importTRDataItemNotFoundMap != null) {
            egs_importTRDataItemNotFoundMap.remove(dtl.oid);
        }
        document.deleteDetail(EGS_ImportTRDataItemNotFound.EGS_ImportTRDataItemNotFound, dtl.oid);
    }
    
    public List<EGS_ImportTRDetail> egs_importTRDetails() throws Throwable {
        deleteALLTmp();
        initEGS_ImportTRDetails();
        return new ArrayList<EGS_ImportTRDetail>(egs_importTRDetails);
    }
    
    public List<EGS_ImportTRDetail> egs_importTRDetails(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ImportTRDetail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_importTRDetails(), columnName, filterValue);
    }
    
    /**
     * EGS_ImportTRDetail has a new method but no delete method, and deleteTableEntity throws for
     * this type.
     */
    public EGS_ImportTRDetail newEGS_ImportTRDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ImportTRDetail.EGS_ImportTRDetail, runValueChanged);
        DataTable rst = document.get_impl(EGS_ImportTRDetail.EGS_ImportTRDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ImportTRDetail dtl = new EGS_ImportTRDetail(this.document.getContext(), this, rst, oid, rowIndex, EGS_ImportTRDetail.EGS_ImportTRDetail);
        if (!egs_importTRDetail_init) {
            egs_importTRDetails = new ArrayList<>();
            egs_importTRDetailMap = new HashMap<>();
        }
        egs_importTRDetails.add(dtl);
        egs_importTRDetailMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EGS_ImportTRFiles> egs_importTRFiless() throws Throwable {
        deleteALLTmp();
        initEGS_ImportTRFiless();
        return new ArrayList<EGS_ImportTRFiles>(egs_importTRFiless);
    }
    
    public EGS_ImportTRFiles newEGS_ImportTRFiles() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ImportTRFiles.EGS_ImportTRFiles, runValueChanged);
        DataTable rst = document.get_impl(EGS_ImportTRFiles.EGS_ImportTRFiles);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ImportTRFiles dtl = new EGS_ImportTRFiles(this.document.getContext(), this, rst, oid, rowIndex, EGS_ImportTRFiles.EGS_ImportTRFiles);
        if (!egs_importTRFiles_init) {
            egs_importTRFiless = new ArrayList<>();
            egs_importTRFilesMap = new HashMap<>();
        }
        egs_importTRFiless.add(dtl);
        egs_importTRFilesMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEGS_ImportTRFiles(EGS_ImportTRFiles dtl) throws Throwable {
        if (egs_importTRFiles_tmp == null) {
            egs_importTRFiles_tmp = new ArrayList<>();
        }
        egs_importTRFiles_tmp.add(dtl);

        if (egs_importTRFiless instanceof EntityArrayList) {
            ((EntityArrayList<EGS_ImportTRFiles>)egs_importTRFiless).initAll();
        }
        if (egs_importTRFilesMap != null) {
            egs_importTRFilesMap.remove(dtl.oid);
        }
        document.deleteDetail(EGS_ImportTRFiles.EGS_ImportTRFiles, dtl.oid);
    }
    
    public List<ImportTRDataItemNotFound> importTRDataItemNotFounds() throws Throwable {
        deleteALLTmp();
        initImportTRDataItemNotFounds();
        return new ArrayList<ImportTRDataItemNotFound>(importTRDataItemNotFounds);
    }
    
    public ImportTRDataItemNotFound newImportTRDataItemNotFound() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ImportTRDataItemNotFound.ImportTRDataItemNotFound, runValueChanged);
        DataTable rst = document.get_impl(ImportTRDataItemNotFound.ImportTRDataItemNotFound);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ImportTRDataItemNotFound dtl = new ImportTRDataItemNotFound(this.document.getContext(), this, rst, oid, rowIndex, ImportTRDataItemNotFound.ImportTRDataItemNotFound);
        if (!importTRDataItemNotFound_init) {
            importTRDataItemNotFounds = new ArrayList<>();
            importTRDataItemNotFoundMap = new HashMap<>();
        }
        importTRDataItemNotFounds.add(dtl);
        importTRDataItemNotFoundMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteImportTRDataItemNotFound(ImportTRDataItemNotFound dtl) throws Throwable {
        if (importTRDataItemNotFound_tmp == null) {
            importTRDataItemNotFound_tmp = new ArrayList<>();
        }
        importTRDataItemNotFound_tmp.add(dtl);

        if (importTRDataItemNotFounds instanceof EntityArrayList) {
            ((EntityArrayList<ImportTRDataItemNotFound>)importTRDataItemNotFounds).initAll();
        }
        if (importTRDataItemNotFoundMap != null) {
            importTRDataItemNotFoundMap.remove(dtl.oid);
        }
        document.deleteDetail(ImportTRDataItemNotFound.ImportTRDataItemNotFound, dtl.oid);
    }
    
    /**
     * Each setter writes through setValue under the matching key constant and returns this, so
     * calls can be chained, as in setImpClientCode(a).setImpMessage(b).
     */
    public ImportTRansRequest setImpClientCode(String value) throws Throwable {
        setValue(ImpClientCode, value);
        return this;
    }
    
    public ImportTRansRequest setImpMessage(String value) throws Throwable {
        setValue(ImpMessage, value);
        return this;
    }
    
    public ImportTRansRequest setImpNotes(String value) throws Throwable {
        setValue(ImpNotes, value);
        return this;
    }
    
    /**
     * Reads IsTest as an int through value_Int. It is the only getter here; this class only writes
     * the other header fields.
     */
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    public ImportTRansRequest setTROID(Long value) throws Throwable {
        setValue(TROID, value);
        return this;
    }
    
    public ImportTRansRequest setTRSystem(String value) throws Throwable {
        setValue(TRSystem, value);
        return this;
    }
    
    /**
     * Dispatches on exact class identity, so a subclass of a listed entity type falls through to
     * the RuntimeException, which carries no message. Unlike the named getters, it returns the
     * cached list itself rather than a copy and does not run deleteALLTmp first. Changes to the
     * returned list therefore change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ImportTRDataItemNotFound.class) {
            initEGS_ImportTRDataItemNotFounds();
            return (List<T>)egs_importTRDataItemNotFounds;
        }
        if (tableEntityClass == EGS_ImportTRDetail.class) {
            initEGS_ImportTRDetails();
            return (List<T>)egs_importTRDetails;
        }
        if (tableEntityClass == EGS_ImportTRFiles.class) {
            initEGS_ImportTRFiless();
            return (List<T>)egs_importTRFiless;
        }
        if (tableEntityClass == ImportTRDataItemNotFound.class) {
            initImportTRDataItemNotFounds();
            return (List<T>)importTRDataItemNotFounds;
        }
        throw new RuntimeException();
    }
    
    /**
     * Maps each of the four entity classes to its new method with the same exact-class check, and
     * any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ImportTRDataItemNotFound.class) {
            return (T)this.newEGS_ImportTRDataItemNotFound();
        }
        if (tableEntityClass == EGS_ImportTRDetail.class) {
            return (T)this.newEGS_ImportTRDetail();
        }
        if (tableEntityClass == EGS_ImportTRFiles.class) {
            return (T)this.newEGS_ImportTRFiles();
        }
        if (tableEntityClass == ImportTRDataItemNotFound.class) {
            return (T)this.newImportTRDataItemNotFound();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Uses instanceof rather than class identity. EGS_ImportTRDetail rows are refused with the
     * same exception as an unknown type, so only the other three tables support deletion here.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ImportTRDataItemNotFound) {
            this.deleteEGS_ImportTRDataItemNotFound((EGS_ImportTRDataItemNotFound)tableEntity);
            return;
        }
        if (tableEntity instanceof EGS_ImportTRDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_ImportTRFiles) {
            this.deleteEGS_ImportTRFiles((EGS_ImportTRFiles)tableEntity);
            return;
        }
        if (tableEntity instanceof ImportTRDataItemNotFound) {
            this.deleteImportTRDataItemNotFound((ImportTRDataItemNotFound)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a fresh list of the four detail classes on each call, in the same order the dispatch
     * methods check them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EGS_ImportTRDataItemNotFound.class);
        result.add((Class<T>)EGS_ImportTRDetail.class);
        result.add((Class<T>)EGS_ImportTRFiles.class);
        result.add((Class<T>)ImportTRDataItemNotFound.class);
        return result;
    }
    
    /**
     * Creates a loader for the context and loads by primary key. The loader refuses a primary-key
     * load once conditions are set, and a new loader has none.
     */
    public static ImportTRansRequest load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ImportTRansRequest_Loader(context).load(primaryValue);
    }
    
}
