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
 * DMS_DocumentVoucher(DMS_DocumentVoucher)<br>
 * 
 * @author 示例团队
 */
public class DMS_DocumentVoucher extends AbstractBillEntity {
    /**
     * The constructor is not public: instances are built by parseDocument, which attaches the rich
     * document that every accessor and setter works on.
     */
    protected DMS_DocumentVoucher() {}

    /**
     * Source key that parseDocument compares with the form and that the loader receives. The
     * constants after it are field keys read by value_String, value_Long and value_Int and written
     * by setValue.
     */
    public static final String DMS_DocumentVoucher = "DMS_DocumentVoucher";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentPart = "DocumentPart";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String DocumentVersion = "DocumentVersion";
    public static final String Head_CategoryTypeID = "Head_CategoryTypeID";
    public static final String IsDeletion = "IsDeletion";
    public static final String IsEnableCategoryType = "IsEnableCategoryType";
    public static final String IsHierarchicalStructure = "IsHierarchicalStructure";
    public static final String Notes = "Notes";
    public static final String SuperiorDocumentVoucherID = "SuperiorDocumentVoucherID";
    public static final String VersionStatus = "VersionStatus";
    /**
     * Each of the five detail tables has the same four fields: the cached entity list, a list of
     * entities deleted but not yet dropped from that cache, a map from OID to entity, and a flag
     * set once the list has been loaded from the document.
     */
    private List<EDMS_DocumentVoucherLink> edms_documentVoucherLinks;
    private List<EDMS_DocumentVoucherLink> edms_documentVoucherLink_tmp;
    private Map<Long, EDMS_DocumentVoucherLink> edms_documentVoucherLinkMap;
    private boolean edms_documentVoucherLink_init;
    private List<EDMS_ObjectLinks> edms_objectLinkss;
    private List<EDMS_ObjectLinks> edms_objectLinks_tmp;
    private Map<Long, EDMS_ObjectLinks> edms_objectLinksMap;
    private boolean edms_objectLinks_init;
    private List<EDMS_Script> edms_scripts;
    private List<EDMS_Script> edms_script_tmp;
    private Map<Long, EDMS_Script> edms_scriptMap;
    private boolean edms_script_init;
    private List<EGS_Object_Characteristic> egs_object_Characteristics;
    private List<EGS_Object_Characteristic> egs_object_Characteristic_tmp;
    private Map<Long, EGS_Object_Characteristic> egs_object_CharacteristicMap;
    private boolean egs_object_Characteristic_init;
    private List<EGS_Object_Classification> egs_object_Classifications;
    private List<EGS_Object_Classification> egs_object_Classification_tmp;
    private Map<Long, EGS_Object_Classification> egs_object_ClassificationMap;
    private boolean egs_object_Classification_init;
    
    /**
     * Loads the rows once per instance; later calls stop at the flag. A new empty map is given to
     * getTableEntities, and that map and the returned list replace whatever the fields held
     * before, including entries that newEDMS_DocumentVoucherLink added before the flag was set.
     */
    public void initEDMS_DocumentVoucherLinks() throws Throwable {
        if (edms_documentVoucherLink_init) {
            return;
        }
        edms_documentVoucherLinkMap = new HashMap<>();
        edms_documentVoucherLinks = EDMS_DocumentVoucherLink.getTableEntities(this.document.getContext(), this, EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink, EDMS_DocumentVoucherLink.class, edms_documentVoucherLinkMap);
        edms_documentVoucherLink_init = true;
    }
    
    /**
     * Uses the same one-time load as the link table. The next three init methods do the same, each
     * with its own flag, list and map.
     */
    public void initEDMS_ObjectLinkss() throws Throwable {
        if (edms_objectLinks_init) {
            return;
        }
        edms_objectLinksMap = new HashMap<>();
        edms_objectLinkss = EDMS_ObjectLinks.getTableEntities(this.document.getContext(), this, EDMS_ObjectLinks.EDMS_ObjectLinks, EDMS_ObjectLinks.class, edms_objectLinksMap);
        edms_objectLinks_init = true;
    }
    
    public void initEDMS_Scripts() throws Throwable {
        if (edms_script_init) {
            return;
        }
        edms_scriptMap = new HashMap<>();
        edms_scripts = EDMS_Script.getTableEntities(this.document.getContext(), this, EDMS_Script.EDMS_Script, EDMS_Script.class, edms_scriptMap);
        edms_script_init = true;
    }
    
    public void initEGS_Object_Characteristics() throws Throwable {
        if (egs_object_Characteristic_init) {
            return;
        }
        egs_object_CharacteristicMap = new HashMap<>();
        egs_object_Characteristics = EGS_Object_Characteristic.getTableEntities(this.document.getContext(), this, EGS_Object_Characteristic.EGS_Object_Characteristic, EGS_Object_Characteristic.class, egs_object_CharacteristicMap);
        egs_object_Characteristic_init = true;
    }
    
    public void initEGS_Object_Classifications() throws Throwable {
        if (egs_object_Classification_init) {
            return;
        }
        egs_object_ClassificationMap = new HashMap<>();
        egs_object_Classifications = EGS_Object_Classification.getTableEntities(this.document.getContext(), this, EGS_Object_Classification.EGS_Object_Classification, EGS_Object_Classification.class, egs_object_ClassificationMap);
        egs_object_Classification_init = true;
    }
    
    /**
     * Builds the entity from the document held by the context; the form check is done in
     * parseDocument.
     */
    public static DMS_DocumentVoucher parseEntity(RichDocumentContext _context) throws Throwable {
        DMS_DocumentVoucher result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a document whose form source key equals DMS_DocumentVoucher. Any other form
     * raises a RuntimeException before an entity is created.
     */
    public static DMS_DocumentVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_DocumentVoucher)) {
            throw new RuntimeException("数据对象不是DMS_DocumentVoucher(DMS_DocumentVoucher)的数据对象,无法生成DMS_DocumentVoucher(DMS_DocumentVoucher)实体.");
        }
        // The entity holds a reference to the document it was given, so setters and detail changes
        // write into that document.
        DMS_DocumentVoucher result = new DMS_DocumentVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes deletions recorded by the delete methods. For each table whose cached list exists
     * and whose pending list has entries, those entities are removed from the list and the pending
     * list is reset to null. Example: with rows A and B cached, deleting B leaves both in the list
     * until the next accessor or new call runs this, which leaves only A. A pending list for a
     * table that was never loaded is kept for a later run.
     */
    private void deleteALLTmp() {
        if (edms_documentVoucherLinks != null && edms_documentVoucherLink_tmp != null && edms_documentVoucherLink_tmp.size() > 0) {
            edms_documentVoucherLinks.removeAll(edms_documentVoucherLink_tmp);
            edms_documentVoucherLink_tmp.clear();
            edms_documentVoucherLink_tmp = null;
        }
        if (edms_objectLinkss != null && edms_objectLinks_tmp != null && edms_objectLinks_tmp.size() > 0) {
            edms_objectLinkss.removeAll(edms_objectLinks_tmp);
            edms_objectLinks_tmp.clear();
            edms_objectLinks_tmp = null;
        }
        if (edms_scripts != null && edms_script_tmp != null && edms_script_tmp.size() > 0) {
            edms_scripts.removeAll(edms_script_tmp);
            edms_script_tmp.clear();
            edms_script_tmp = null;
        }
        if (egs_object_Characteristics != null && egs_object_Characteristic_tmp != null && egs_object_Characteristic_tmp.size() > 0) {
            egs_object_Characteristics.removeAll(egs_object_Characteristic_tmp);
            egs_object_Characteristic_tmp.clear();
            egs_object_Characteristic_tmp = null;
        }
        if (egs_object_Classifications != null && egs_object_Classification_tmp != null && egs_object_Classification_tmp.size() > 0) {
            egs_object_Classifications.removeAll(egs_object_Classification_tmp);
            egs_object_Classification_tmp.clear();
            egs_object_Classification_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions for all five tables first, then loads if needed. It returns a new
     * ArrayList, so callers can add or remove items without changing the cache; the entities
     * inside are the cached ones.
     */
    public List<EDMS_DocumentVoucherLink> edms_documentVoucherLinks() throws Throwable {
        deleteALLTmp();
        initEDMS_DocumentVoucherLinks();
        return new ArrayList<EDMS_DocumentVoucherLink>(edms_documentVoucherLinks);
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID from that same table,
     * and wraps the table, OID and row index in an entity tied to this bill.
     */
    public EDMS_DocumentVoucherLink newEDMS_DocumentVoucherLink() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink, runValueChanged);
        DataTable rst = document.get_impl(EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_DocumentVoucherLink dtl = new EDMS_DocumentVoucherLink(this.document.getContext(), this, rst, oid, rowIndex, EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink);
        // If the table was never loaded, the list and map are created empty but the init flag
        // stays false, so a later initEDMS_DocumentVoucherLinks call loads from the document and
        // replaces both.
        if (!edms_documentVoucherLink_init) {
            edms_documentVoucherLinks = new ArrayList<>();
            edms_documentVoucherLinkMap = new HashMap<>();
        }
        edms_documentVoucherLinks.add(dtl);
        edms_documentVoucherLinkMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in two steps. The entity leaves the OID map and the document row at once,
     * but it stays in the cached list, waiting in the pending list until deleteALLTmp runs.
     */
    public void deleteEDMS_DocumentVoucherLink(EDMS_DocumentVoucherLink dtl) throws Throwable {
        if (edms_documentVoucherLink_tmp == null) {
            edms_documentVoucherLink_tmp = new ArrayList<>();
        }
        edms_documentVoucherLink_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll runs on it before the row is deleted from
        // the document.
        if (edms_documentVoucherLinks instanceof EntityArrayList) {
            ((EntityArrayList<EDMS_DocumentVoucherLink>)edms_documentVoucherLinks).initAll();
        }
        if (edms_documentVoucherLinkMap != null) {
            edms_documentVoucherLinkMap.remove(dtl.oid);
        }
        document.deleteDetail(EDMS_DocumentVoucherLink.EDMS_DocumentVoucherLink, dtl.oid);
    }
    
    public List<EDMS_ObjectLinks> edms_objectLinkss() throws Throwable {
        deleteALLTmp();
        initEDMS_ObjectLinkss();
        return new ArrayList<EDMS_ObjectLinks>(edms_objectLinkss);
    }
    
    /**
     * Maps the filter key to a column name through EDMS_ObjectLinks.key2ColumnNames, then filters
     * a new copy from edms_objectLinkss(). Pending deletions are therefore flushed first, and the
     * cache itself is left unchanged.
     */
    public List<EDMS_ObjectLinks> edms_objectLinkss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EDMS_ObjectLinks.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(edms_objectLinkss(), columnName, filterValue);
    }
    
    /**
     * Uses the same two-step deletion as deleteEDMS_DocumentVoucherLink, on the object link table.
     */
    public void deleteEDMS_ObjectLinks(EDMS_ObjectLinks dtl) throws Throwable {
        if (edms_objectLinks_tmp == null) {
            edms_objectLinks_tmp = new ArrayList<>();
        }
        edms_objectLinks_tmp.add(dtl);

        if (edms_objectLinkss instanceof EntityArrayList) {
            ((EntityArrayList<EDMS_ObjectLinks>)edms_objectLinkss).initAll();
        }
        if (edms_objectLinksMap != null) {
            edms_objectLinksMap.remove(dtl.oid);
        }
        document.deleteDetail(EDMS_ObjectLinks.EDMS_ObjectLinks, dtl.oid);
    }
    
    /**
     * Follows the same append-and-wrap steps as newEDMS_DocumentVoucherLink. Here too the init
     * flag is left false when the empty list and map are created.
     */
    public EDMS_Script newEDMS_Script() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_Script.EDMS_Script, runValueChanged);
        DataTable rst = document.get_impl(EDMS_Script.EDMS_Script);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_Script dtl = new EDMS_Script(this.document.getContext(), this, rst, oid, rowIndex, EDMS_Script.EDMS_Script);
        if (!edms_script_init) {
            edms_scripts = new ArrayList<>();
            edms_scriptMap = new HashMap<>();
        }
        edms_scripts.add(dtl);
        edms_scriptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for characteristics, with the same flush and lazy load as
     * edms_documentVoucherLinks().
     */
    public List<EGS_Object_Characteristic> egs_object_Characteristics() throws Throwable {
        deleteALLTmp();
        initEGS_Object_Characteristics();
        return new ArrayList<EGS_Object_Characteristic>(egs_object_Characteristics);
    }
    
    public EGS_Object_Classification newEGS_Object_Classification() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Object_Classification.EGS_Object_Classification, runValueChanged);
        DataTable rst = document.get_impl(EGS_Object_Classification.EGS_Object_Classification);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Object_Classification dtl = new EGS_Object_Classification(this.document.getContext(), this, rst, oid, rowIndex, EGS_Object_Classification.EGS_Object_Classification);
        if (!egs_object_Classification_init) {
            egs_object_Classifications = new ArrayList<>();
            egs_object_ClassificationMap = new HashMap<>();
        }
        egs_object_Classifications.add(dtl);
        egs_object_ClassificationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Head fields are read and written by key through the base class. Each setter returns this, so
     * calls can be chained, as in setDocumentNumber(n).setDocumentPart(p).
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public DMS_DocumentVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getDocumentPart() throws Throwable {
        return value_String(DocumentPart);
    }
    
    public DMS_DocumentVoucher setDocumentPart(String value) throws Throwable {
        setValue(DocumentPart, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public DMS_DocumentVoucher setDocumentTypeID(Long value) throws Throwable {
        setValue(DocumentTypeID, value);
        return this;
    }
    
    public String getDocumentVersion() throws Throwable {
        return value_String(DocumentVersion);
    }
    
    public DMS_DocumentVoucher setDocumentVersion(String value) throws Throwable {
        setValue(DocumentVersion, value);
        return this;
    }
    
    public DMS_DocumentVoucher setHead_CategoryTypeID(Long value) throws Throwable {
        setValue(Head_CategoryTypeID, value);
        return this;
    }
    
    /**
     * IsDeletion is held as an int and read with value_Int; the other Is flags below are also set
     * as ints.
     */
    public int getIsDeletion() throws Throwable {
        return value_Int(IsDeletion);
    }
    
    public DMS_DocumentVoucher setIsDeletion(int value) throws Throwable {
        setValue(IsDeletion, value);
        return this;
    }
    
    public DMS_DocumentVoucher setIsEnableCategoryType(int value) throws Throwable {
        setValue(IsEnableCategoryType, value);
        return this;
    }
    
    public DMS_DocumentVoucher setIsHierarchicalStructure(int value) throws Throwable {
        setValue(IsHierarchicalStructure, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getSuperiorDocumentVoucherID() throws Throwable {
        return value_Long(SuperiorDocumentVoucherID);
    }
    
    public DMS_DocumentVoucher setVersionStatus(int value) throws Throwable {
        setValue(VersionStatus, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, after a lazy load. Unlike the named accessors it
     * does not flush pending deletions, so entities deleted since the last flush can still appear.
     * Any class not listed gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_DocumentVoucherLink.class) {
            initEDMS_DocumentVoucherLinks();
            return (List<T>)edms_documentVoucherLinks;
        }
        if (tableEntityClass == EDMS_ObjectLinks.class) {
            initEDMS_ObjectLinkss();
            return (List<T>)edms_objectLinkss;
        }
        if (tableEntityClass == EDMS_Script.class) {
            initEDMS_Scripts();
            return (List<T>)edms_scripts;
        }
        if (tableEntityClass == EGS_Object_Characteristic.class) {
            initEGS_Object_Characteristics();
            return (List<T>)egs_object_Characteristics;
        }
        if (tableEntityClass == EGS_Object_Classification.class) {
            initEGS_Object_Classifications();
            return (List<T>)egs_object_Classifications;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only link, script and classification rows can be created through this method. Object links
     * and characteristics throw, and so does any other class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDMS_DocumentVoucherLink.class) {
            return (T)this.newEDMS_DocumentVoucherLink();
        }
        if (tableEntityClass == EDMS_ObjectLinks.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EDMS_Script.class) {
            return (T)this.newEDMS_Script();
        }
        if (tableEntityClass == EGS_Object_Characteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_Object_Classification.class) {
            return (T)this.newEGS_Object_Classification();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only link and object link entities can be deleted through this method; script,
     * characteristic, classification and any other type throw. The checks use instanceof, so a
     * subclass of a listed type takes the same route.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EDMS_DocumentVoucherLink) {
            this.deleteEDMS_DocumentVoucherLink((EDMS_DocumentVoucherLink)tableEntity);
            return;
        }
        if (tableEntity instanceof EDMS_ObjectLinks) {
            this.deleteEDMS_ObjectLinks((EDMS_ObjectLinks)tableEntity);
            return;
        }
        if (tableEntity instanceof EDMS_Script) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Object_Characteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Object_Classification) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all five detail entity classes in a fixed order, in a list sized for five.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EDMS_DocumentVoucherLink.class);
        result.add((Class<T>)EDMS_ObjectLinks.class);
        result.add((Class<T>)EDMS_Script.class);
        result.add((Class<T>)EGS_Object_Characteristic.class);
        result.add((Class<T>)EGS_Object_Classification.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new DMS_DocumentVoucher_Loader, so that loader's null
     * handling applies.
     */
    public static DMS_DocumentVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new DMS_DocumentVoucher_Loader(context).load(primaryValue);
    }
    
}
