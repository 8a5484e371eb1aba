/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * MM_PhysicalInventory(MM_PhysicalInventory)<br>
 * 
 * @author 示例团队
 */
public class MM_PhysicalInventory extends AbstractBillEntity {
    /**
     * Protected; in the shown code instances come only from parseDocument, which parseEntity also
     * calls.
     */
    protected MM_PhysicalInventory() {}

    /**
     * Form key checked in parseDocument; the constants after it are header field keys passed to
     * setValue and the value_ getters, with the date fields held as Long values.
     */
    public static final String MM_PhysicalInventory = "MM_PhysicalInventory";
    public static final String ActualInventoryDate = "ActualInventoryDate";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DeleteCount = "DeleteCount";
    public static final String DeleteStatus = "DeleteStatus";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadIdentityID = "HeadIdentityID";
    public static final String HeadPlantID = "HeadPlantID";
    public static final String HeadSpecialIdentity = "HeadSpecialIdentity";
    public static final String HeadStorageLocationID = "HeadStorageLocationID";
    public static final String ID = "ID";
    public static final String InventoryCount = "InventoryCount";
    public static final String InventoryOperatorID = "InventoryOperatorID";
    public static final String InventoryRefer = "InventoryRefer";
    public static final String InventoryStatus = "InventoryStatus";
    public static final String IsAccountBlock = "IsAccountBlock";
    public static final String IsBlockAccountQuantity = "IsBlockAccountQuantity";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsReversed = "IsReversed";
    public static final String ItemCount = "ItemCount";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String Notes = "Notes";
    public static final String OpenCount = "OpenCount";
    public static final String PlanInventoryDate = "PlanInventoryDate";
    public static final String PostCount = "PostCount";
    public static final String PostStatus = "PostStatus";
    public static final String PostingDate = "PostingDate";
    public static final String ReInventoryCount = "ReInventoryCount";
    /**
     * Each of the three detail tables has the same four fields: the loaded row list, a list of
     * rows waiting for removal, an OID-to-row map and a loaded flag.
     */
    private List<EMM_PhysicalInventoryDtl> emm_physicalInventoryDtls;
    /**
     * Rows already removed from the document by deleteEMM_PhysicalInventoryDtl but still present
     * in the list; deleteALLTmp takes them out.
     */
    private List<EMM_PhysicalInventoryDtl> emm_physicalInventoryDtl_tmp;
    /**
     * Maps row OID to row entity; new rows are put in, and deleted rows are taken out at once,
     * unlike the list.
     */
    private Map<Long, EMM_PhysicalInventoryDtl> emm_physicalInventoryDtlMap;
    private boolean emm_physicalInventoryDtl_init;
    /**
     * Same four-field layout for the EMM_PhysicalInventorySNDtl detail table.
     */
    private List<EMM_PhysicalInventorySNDtl> emm_physicalInventorySNDtls;
    private List<EMM_PhysicalInventorySNDtl> emm_physicalInventorySNDtl_tmp;
    private Map<Long, EMM_PhysicalInventorySNDtl> emm_physicalInventorySNDtlMap;
    private boolean emm_physicalInventorySNDtl_init;
    /**
     * Same layout for EMM_SNNumberInput; the shown code only reads these rows, it never adds or
     * deletes them.
     */
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    
    /**
     * Loads the detail rows only on the first call, giving getTableEntities a fresh map to fill;
     * once the flag is true, later calls change nothing.
     */
    public void initEMM_PhysicalInventoryDtls() throws Throwable {
        if (emm_physicalInventoryDtl_init) {
            return;
        }
        emm_physicalInventoryDtlMap = new HashMap<>();
        emm_physicalInventoryDtls = EMM_PhysicalInventoryDtl.getTableEntities(this.document.getContext(), this, EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl, EMM_PhysicalInventoryDtl.class, emm_physicalInventoryDtlMap);
        emm_physicalInventoryDtl_init = true;
    }
    
    /**
     * Same lazy, one-time load for the EMM_PhysicalInventorySNDtl rows.
     */
    public void initEMM_PhysicalInventorySNDtls() throws Throwable {
        if (emm_physicalInventorySNDtl_init) {
            return;
        }
        emm_physicalInventorySNDtlMap = new HashMap<>();
        emm_physicalInventorySNDtls = EMM_PhysicalInventorySNDtl.getTableEntities(this.document.getContext(), this, EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl, EMM_PhysicalInventorySNDtl.class, emm_physicalInventorySNDtlMap);
        emm_physicalInventorySNDtl_init = true;
    }
    
    /**
     * Same lazy, one-time load for the EMM_SNNumberInput rows.
     */
    public void initEMM_SNNumberInputs() throws Throwable {
        if (emm_sNNumberInput_init) {
            return;
        }
        emm_sNNumberInputMap = new HashMap<>();
        emm_sNNumberInputs = EMM_SNNumberInput.getTableEntities(this.document.getContext(), this, EMM_SNNumberInput.EMM_SNNumberInput, EMM_SNNumberInput.class, emm_sNNumberInputMap);
        emm_sNNumberInput_init = true;
    }
    
    public static MM_PhysicalInventory parseEntity(RichDocumentContext _context) throws Throwable {
        // Wraps the document held by the given context; the form check in parseDocument still
        // applies.
        MM_PhysicalInventory result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_PhysicalInventory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not MM_PhysicalInventory is rejected with a
        // RuntimeException before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PhysicalInventory)) {
            throw new RuntimeException("数据对象不是MM_PhysicalInventory(MM_PhysicalInventory)的数据对象,无法生成MM_PhysicalInventory(MM_PhysicalInventory)实体.");
        }
        MM_PhysicalInventory result = new MM_PhysicalInventory();
        // The entity keeps only the document reference; the detail lists stay unloaded until first
        // use.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // For each table, pending rows are removed from the loaded list and the pending list is
        // reset to null. If the list was never loaded, the pending rows are kept, and they are
        // flushed by a later call once the list exists.
        if (emm_physicalInventoryDtls != null && emm_physicalInventoryDtl_tmp != null && emm_physicalInventoryDtl_tmp.size() > 0) {
            emm_physicalInventoryDtls.removeAll(emm_physicalInventoryDtl_tmp);
            emm_physicalInventoryDtl_tmp.clear();
            emm_physicalInventoryDtl_tmp = null;
        }
        if (emm_physicalInventorySNDtls != null && emm_physicalInventorySNDtl_tmp != null && emm_physicalInventorySNDtl_tmp.size() > 0) {
            emm_physicalInventorySNDtls.removeAll(emm_physicalInventorySNDtl_tmp);
            emm_physicalInventorySNDtl_tmp.clear();
            emm_physicalInventorySNDtl_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
    }
    
    public List<EMM_PhysicalInventoryDtl> emm_physicalInventoryDtls() throws Throwable {
        deleteALLTmp();
        // The order matters: pending deletions are flushed before the lazy load, and a copy is
        // returned, so callers never see a row that was deleted earlier.
        initEMM_PhysicalInventoryDtls();
        return new ArrayList<EMM_PhysicalInventoryDtl>(emm_physicalInventoryDtls);
    }
    
    public EMM_PhysicalInventoryDtl newEMM_PhysicalInventoryDtl() throws Throwable {
        // Flushing first keeps rows already deleted out of the list before the new row is added.
        deleteALLTmp();
        // Appends a row to the detail table in the document, passing the inherited runValueChanged
        // value through, and gets back the new row's index.
        int rowIndex = document.appendDetail(EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl);
        // The row's OID, read from the system key column, identifies it in the map and is later
        // used to delete it from the document.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // Builds the row entity around the document's data table, its OID and row index, with this
        // header as its owner.
        EMM_PhysicalInventoryDtl dtl = new EMM_PhysicalInventoryDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl);
        // If the list was never loaded, an empty list and map are started that hold only the new
        // row. The loaded flag stays false, so a later initEMM_PhysicalInventoryDtls call replaces
        // both with what getTableEntities returns.
        if (!emm_physicalInventoryDtl_init) {
            emm_physicalInventoryDtls = new ArrayList<>();
            emm_physicalInventoryDtlMap = new HashMap<>();
        }
        emm_physicalInventoryDtls.add(dtl);
        emm_physicalInventoryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split: the row leaves the map and the document at once, but leaves the list only
     * when deleteALLTmp next runs. For example, after deleting row A,
     * tableEntities(EMM_PhysicalInventoryDtl.class) still includes A, while
     * emm_physicalInventoryDtls() flushes and omits it.
     */
    public void deleteEMM_PhysicalInventoryDtl(EMM_PhysicalInventoryDtl dtl) throws Throwable {
        if (emm_physicalInventoryDtl_tmp == null) {
            emm_physicalInventoryDtl_tmp = new ArrayList<>();
        }
        emm_physicalInventoryDtl_tmp.add(dtl);

        // When the list is an EntityArrayList, initAll is called on it before the row is removed
        // from the document.
        if (emm_physicalInventoryDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PhysicalInventoryDtl>)emm_physicalInventoryDtls).initAll();
        }
        // The map may still be null if the list was never loaded or created, so the removal is
        // skipped in that case.
        if (emm_physicalInventoryDtlMap != null) {
            emm_physicalInventoryDtlMap.remove(dtl.oid);
        }
        // Removes the row from the document's detail table by its OID.
        document.deleteDetail(EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl, dtl.oid);
    }
    
    public List<EMM_PhysicalInventorySNDtl> emm_physicalInventorySNDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PhysicalInventorySNDtls();
        // Flushes pending removals, loads lazily and hands back a copy, so callers cannot alter
        // the entity's own list.
        return new ArrayList<EMM_PhysicalInventorySNDtl>(emm_physicalInventorySNDtls);
    }
    
    public List<EMM_PhysicalInventorySNDtl> emm_physicalInventorySNDtls(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key into a column name through key2ColumnNames; a key with no entry
        // gives a null column name, which is still passed on to EntityUtil.filter.
        String columnName = EMM_PhysicalInventorySNDtl.key2ColumnNames.get(filterKey);
        // Filters a fresh flushed copy, so the filtered result never includes rows that are
        // waiting for removal.
        return EntityUtil.filter(emm_physicalInventorySNDtls(), columnName, filterValue);
    }
    
    /**
     * Same flush, append, OID read and list and map registration as newEMM_PhysicalInventoryDtl,
     * but for the SN detail table.
     */
    public EMM_PhysicalInventorySNDtl newEMM_PhysicalInventorySNDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PhysicalInventorySNDtl dtl = new EMM_PhysicalInventorySNDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl);
        // An unloaded list is started empty with only the new row. Since the flag is not set here,
        // a later lazy load rebuilds the list from the document.
        if (!emm_physicalInventorySNDtl_init) {
            emm_physicalInventorySNDtls = new ArrayList<>();
            emm_physicalInventorySNDtlMap = new HashMap<>();
        }
        emm_physicalInventorySNDtls.add(dtl);
        emm_physicalInventorySNDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list, drops it from the map, then deletes it in the
     * document. The list keeps the row until the next flush.
     */
    public void deleteEMM_PhysicalInventorySNDtl(EMM_PhysicalInventorySNDtl dtl) throws Throwable {
        if (emm_physicalInventorySNDtl_tmp == null) {
            emm_physicalInventorySNDtl_tmp = new ArrayList<>();
        }
        emm_physicalInventorySNDtl_tmp.add(dtl);

        // initAll is called only when the list is an EntityArrayList; a plain list or null skips
        // it.
        if (emm_physicalInventorySNDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PhysicalInventorySNDtl>)emm_physicalInventorySNDtls).initAll();
        }
        // The null check covers a map that was never created because the SN rows were never loaded
        // or appended.
        if (emm_physicalInventorySNDtlMap != null) {
            emm_physicalInventorySNDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PhysicalInventorySNDtl.EMM_PhysicalInventorySNDtl, dtl.oid);
    }
    
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        // Flushes, loads lazily and returns a copy of the SN number input rows.
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        // Resolves the key through EMM_SNNumberInput.key2ColumnNames and filters a copy of the
        // rows by that column and value.
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Setters write the header field through setValue and return this, so calls can be chained;
     * date fields such as this one take Long values.
     */
    public MM_PhysicalInventory setActualInventoryDate(Long value) throws Throwable {
        setValue(ActualInventoryDate, value);
        return this;
    }
    
    public MM_PhysicalInventory setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public MM_PhysicalInventory setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public MM_PhysicalInventory setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public MM_PhysicalInventory setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    /**
     * Count and status fields are ints, written as given with no range check in this class.
     */
    public MM_PhysicalInventory setDeleteCount(int value) throws Throwable {
        setValue(DeleteCount, value);
        return this;
    }
    
    public MM_PhysicalInventory setDeleteStatus(int value) throws Throwable {
        setValue(DeleteStatus, value);
        return this;
    }
    
    /**
     * Dates are read back as Long, the same type the matching setters take.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_PhysicalInventory setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public MM_PhysicalInventory setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public MM_PhysicalInventory setHeadIdentityID(Long value) throws Throwable {
        setValue(HeadIdentityID, value);
        return this;
    }
    
    public MM_PhysicalInventory setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    public MM_PhysicalInventory setHeadSpecialIdentity(String value) throws Throwable {
        setValue(HeadSpecialIdentity, value);
        return this;
    }
    
    public MM_PhysicalInventory setHeadStorageLocationID(Long value) throws Throwable {
        setValue(HeadStorageLocationID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Count fields are written as plain ints; this class does not derive them from the detail
     * rows.
     */
    public MM_PhysicalInventory setInventoryCount(int value) throws Throwable {
        setValue(InventoryCount, value);
        return this;
    }
    
    public MM_PhysicalInventory setInventoryOperatorID(Long value) throws Throwable {
        setValue(InventoryOperatorID, value);
        return this;
    }
    
    public MM_PhysicalInventory setInventoryRefer(String value) throws Throwable {
        setValue(InventoryRefer, value);
        return this;
    }
    
    public MM_PhysicalInventory setInventoryStatus(int value) throws Throwable {
        setValue(InventoryStatus, value);
        return this;
    }
    
    /**
     * Flags such as IsAccountBlock are stored as int values, not booleans.
     */
    public MM_PhysicalInventory setIsAccountBlock(int value) throws Throwable {
        setValue(IsAccountBlock, value);
        return this;
    }
    
    public MM_PhysicalInventory setIsBlockAccountQuantity(int value) throws Throwable {
        setValue(IsBlockAccountQuantity, value);
        return this;
    }
    
    public MM_PhysicalInventory setIsFromReverse(int value) throws Throwable {
        setValue(IsFromReverse, value);
        return this;
    }
    
    public MM_PhysicalInventory setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public MM_PhysicalInventory setItemCount(int value) throws Throwable {
        setValue(ItemCount, value);
        return this;
    }
    
    public MM_PhysicalInventory setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public MM_PhysicalInventory setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * Notes has a getter but no setter in this class.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public MM_PhysicalInventory setOpenCount(int value) throws Throwable {
        setValue(OpenCount, value);
        return this;
    }
    
    public Long getPlanInventoryDate() throws Throwable {
        return value_Long(PlanInventoryDate);
    }
    
    public MM_PhysicalInventory setPlanInventoryDate(Long value) throws Throwable {
        setValue(PlanInventoryDate, value);
        return this;
    }
    
    public MM_PhysicalInventory setPostCount(int value) throws Throwable {
        setValue(PostCount, value);
        return this;
    }
    
    public MM_PhysicalInventory setPostStatus(int value) throws Throwable {
        setValue(PostStatus, value);
        return this;
    }
    
    /**
     * PostingDate can only be read here; no matching setter is declared.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public MM_PhysicalInventory setReInventoryCount(int value) throws Throwable {
        setValue(ReInventoryCount, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the entity's own lazily loaded list, not a copy, and does not flush pending
        // removals, so rows deleted since the last flush can still appear.
        if (tableEntityClass == EMM_PhysicalInventoryDtl.class) {
            initEMM_PhysicalInventoryDtls();
            return (List<T>)emm_physicalInventoryDtls;
        }
        if (tableEntityClass == EMM_PhysicalInventorySNDtl.class) {
            initEMM_PhysicalInventorySNDtls();
            return (List<T>)emm_physicalInventorySNDtls;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        // A class that is not one of the three detail tables ends in a RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PhysicalInventoryDtl.class) {
            // Creation is delegated to the typed new method, so pending removals are flushed and
            // the row is registered in the list and map.
            return (T)this.newEMM_PhysicalInventoryDtl();
        }
        if (tableEntityClass == EMM_PhysicalInventorySNDtl.class) {
            return (T)this.newEMM_PhysicalInventorySNDtl();
        }
        // EMM_SNNumberInput rows cannot be created here; this branch throws the same error as an
        // unknown class.
        if (tableEntityClass == EMM_SNNumberInput.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PhysicalInventoryDtl) {
            // Delegates to the typed delete, which queues the row and removes it from the map and
            // the document.
            this.deleteEMM_PhysicalInventoryDtl((EMM_PhysicalInventoryDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PhysicalInventorySNDtl) {
            this.deleteEMM_PhysicalInventorySNDtl((EMM_PhysicalInventorySNDtl)tableEntity);
            return;
        }
        // EMM_SNNumberInput rows cannot be deleted through this entity, and any other type throws
        // as well.
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three detail table classes in this order; all three can be read, but
        // EMM_SNNumberInput rows cannot be created or deleted through this entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_PhysicalInventoryDtl.class);
        result.add((Class<T>)EMM_PhysicalInventorySNDtl.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        return result;
    }
    
}
