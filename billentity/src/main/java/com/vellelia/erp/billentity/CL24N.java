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
 * CL24N(CL24N)<br>
 * 
 * @author 示例团队
 */
public class CL24N extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument.
     */
    protected CL24N() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String CL24N = "CL24N";
    /**
     * Header field keys used by the getters and setters further down.
     */
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String IsEdit = "IsEdit";
    public static final String ObjectFormKey = "ObjectFormKey";
    public static final String ObjectIDItemKey = "ObjectIDItemKey";
    public static final String Operation = "Operation";
    /**
     * Cached characteristic rows. tableEntities returns this list itself, and
     * egs_object_Characteristics returns a copy.
     */
    private List<EGS_Object_Characteristic> egs_object_Characteristics;
    /**
     * Characteristic rows queued for removal, drained by deleteALLTmp.
     */
    private List<EGS_Object_Characteristic> egs_object_Characteristic_tmp;
    /**
     * Characteristic rows indexed by OID.
     */
    private Map<Long, EGS_Object_Characteristic> egs_object_CharacteristicMap;
    /**
     * Marks that the characteristic rows were loaded from the document.
     */
    private boolean egs_object_Characteristic_init;
    /**
     * Cached classification rows. A row deleted through deleteEGS_Object_Classification stays in
     * this list until deleteALLTmp next runs.
     */
    private List<EGS_Object_Classification> egs_object_Classifications;
    /**
     * Classification rows queued by deleteEGS_Object_Classification. deleteALLTmp later removes
     * them from the cached list, which defers the list change until the next access or insert.
     */
    private List<EGS_Object_Classification> egs_object_Classification_tmp;
    /**
     * Classification rows indexed by primary value. It also caches rows fetched one by one through
     * egs_object_Classification.
     */
    private Map<Long, EGS_Object_Classification> egs_object_ClassificationMap;
    /**
     * Marks that the full classification list was loaded, which changes how single-row lookups use
     * the map.
     */
    private boolean egs_object_Classification_init;
    
    /**
     * Builds the characteristic cache once, creating the map before getTableEntities fills it and
     * setting the flag only afterwards.
     */
    public void initEGS_Object_Characteristics() throws Throwable {
        if (egs_object_Characteristic_init) {
            return;
        }
        egs_object_CharacteristicMap = new HashMap<>();
        egs_object_Characteristics = EGS_Object_Characteristic.getTableEntities(this.document.getContext(), this, EGS_Object_Characteristic.EGS_Object_Characteristic, EGS_Object_Characteristic.class, egs_object_CharacteristicMap);
        egs_object_Characteristic_init = true;
    }
    
    /**
     * Builds the classification cache once, in the same order as the characteristic loader.
     */
    public void initEGS_Object_Classifications() throws Throwable {
        if (egs_object_Classification_init) {
            return;
        }
        egs_object_ClassificationMap = new HashMap<>();
        egs_object_Classifications = EGS_Object_Classification.getTableEntities(this.document.getContext(), this, EGS_Object_Classification.EGS_Object_Classification, EGS_Object_Classification.class, egs_object_ClassificationMap);
        egs_object_Classification_init = true;
    }
    
    /**
     * Takes the document from the context and applies the CL24N form-key check.
     */
    public static CL24N parseEntity(RichDocumentContext _context) throws Throwable {
        CL24N result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Only a document whose form's source key is "CL24N" is accepted; any other form throws.
     */
    public static CL24N parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CL24N)) {
            throw new RuntimeException("数据对象不是CL24N(CL24N)的数据对象,无法生成CL24N(CL24N)实体.");
        }
        CL24N result = new CL24N();
        result.document = doc;
        return result;
    }
    
    /**
     * Moves the effect of queued deletes into the cached lists. For each table with a list and a
     * non-empty queue, it removes the queued rows, then clears and nulls the queue.
     */
    private void deleteALLTmp() {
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
     * Applies pending removals and loads on first use, then returns a copy that the caller may
     * change freely.
     */
    public List<EGS_Object_Characteristic> egs_object_Characteristics() throws Throwable {
        deleteALLTmp();
        initEGS_Object_Characteristics();
        return new ArrayList<EGS_Object_Characteristic>(egs_object_Characteristics);
    }
    
    /**
     * Translates the field key to its column name through key2ColumnNames, then filters a fresh
     * copy of the rows on that column and value.
     */
    public List<EGS_Object_Characteristic> egs_object_Characteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_Object_Characteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_object_Characteristics(), columnName, filterValue);
    }
    
    /**
     * Appends a characteristic row and reads its OID from the system key column at the new row
     * index. It then wraps the row and records it in both the list and the map, starting them
     * fresh when the cache was never loaded.
     */
    public EGS_Object_Characteristic newEGS_Object_Characteristic() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Object_Characteristic.EGS_Object_Characteristic, runValueChanged);
        DataTable rst = document.get_impl(EGS_Object_Characteristic.EGS_Object_Characteristic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Object_Characteristic dtl = new EGS_Object_Characteristic(this.document.getContext(), this, rst, oid, rowIndex, EGS_Object_Characteristic.EGS_Object_Characteristic);
        if (!egs_object_Characteristic_init) {
            egs_object_Characteristics = new ArrayList<>();
            egs_object_CharacteristicMap = new HashMap<>();
        }
        egs_object_Characteristics.add(dtl);
        egs_object_CharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the classification rows after queued deletes are applied and the rows are
     * loaded.
     */
    public List<EGS_Object_Classification> egs_object_Classifications() throws Throwable {
        deleteALLTmp();
        initEGS_Object_Classifications();
        return new ArrayList<EGS_Object_Classification>(egs_object_Classifications);
    }
    
    /**
     * Resolves one classification row by primary value, using the map before going to the
     * document. Queued deletes are applied first, and any value of zero or below returns null.
     */
    public EGS_Object_Classification egs_object_Classification(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once the full list has been loaded, a map miss fetches the row and records it in the map
        // only. The loaded list already came from the document.
        if (egs_object_Classification_init) {
            if (egs_object_ClassificationMap.containsKey(primaryValue)) {
                return egs_object_ClassificationMap.get(primaryValue);
            } else {
                EGS_Object_Classification dtl = EGS_Object_Classification.getTableEntitie(this.document.getContext(), this, EGS_Object_Classification.EGS_Object_Classification, primaryValue);
                egs_object_ClassificationMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // No list yet: for example, with primaryValue 42, a new list and map are created, row 42
        // is fetched, and it is added to both. When the list exists but is not fully loaded, a map
        // hit returns directly.
        if (egs_object_Classifications == null) {
            egs_object_Classifications = new ArrayList<>();
            egs_object_ClassificationMap = new HashMap<>();
        } else {
            if (egs_object_ClassificationMap.containsKey(primaryValue)) {
                return egs_object_ClassificationMap.get(primaryValue);
            }
        }
        
        EGS_Object_Classification dtl = EGS_Object_Classification.getTableEntitie(this.document.getContext(), this, EGS_Object_Classification.EGS_Object_Classification, primaryValue);
        // A row not found is neither cached nor added, so a later call with the same value fetches
        // again.
        if (dtl == null) {
            return null;
        }

        egs_object_Classifications.add(dtl);
        egs_object_ClassificationMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same key-to-column translation as the characteristic filter, applied to a copy of the
     * classification rows.
     */
    public List<EGS_Object_Classification> egs_object_Classifications(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_Object_Classification.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_object_Classifications(), columnName, filterValue);
    }
    
    /**
     * Same append, read-OID and record steps as newEGS_Object_Characteristic, applied to the
     * classification table.
     */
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
     * Queues the row instead of removing it from the list at once, drops it from the OID map, and
     * deletes its detail row in the document by OID. The list entry is removed later by
     * deleteALLTmp, on the next copy, lookup or insert.
     */
    public void deleteEGS_Object_Classification(EGS_Object_Classification dtl) throws Throwable {
        if (egs_object_Classification_tmp == null) {
            egs_object_Classification_tmp = new ArrayList<>();
        }
        egs_object_Classification_tmp.add(dtl);

        // initAll is called on the cached list only when it is an EntityArrayList. Plain
        // ArrayLists, started by the new methods, skip this step.
        if (egs_object_Classifications instanceof EntityArrayList) {
            ((EntityArrayList<EGS_Object_Classification>)egs_object_Classifications).initAll();
        }
        if (egs_object_ClassificationMap != null) {
            egs_object_ClassificationMap.remove(dtl.oid);
        }
        document.deleteDetail(EGS_Object_Classification.EGS_Object_Classification, dtl.oid);
    }
    
    /**
     * Reads the header CategoryTypeID as a Long.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    /**
     * Reads the header ClassificationID as a Long.
     */
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    /**
     * Writes IsEdit and returns this entity for chaining.
     */
    public CL24N setIsEdit(int value) throws Throwable {
        setValue(IsEdit, value);
        return this;
    }
    
    public String getObjectFormKey() throws Throwable {
        return value_String(ObjectFormKey);
    }
    
    public String getObjectIDItemKey() throws Throwable {
        return value_String(ObjectIDItemKey);
    }
    
    /**
     * Reads Operation as a string; setOperation below writes it.
     */
    public String getOperation() throws Throwable {
        return value_String(Operation);
    }
    
    public CL24N setOperation(String value) throws Throwable {
        setValue(Operation, value);
        return this;
    }
    
    /**
     * Returns the live cached list for the exact class, loading it on first use. Classification
     * rows deleted since the last deleteALLTmp are still present in it. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
     * Delegates to the matching new method; an unknown class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_Object_Characteristic.class) {
            return (T)this.newEGS_Object_Characteristic();
        }
        if (tableEntityClass == EGS_Object_Classification.class) {
            return (T)this.newEGS_Object_Classification();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Characteristic rows cannot be deleted here and throw. Classification rows go through
     * deleteEGS_Object_Classification, and any other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_Object_Characteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Object_Classification) {
            this.deleteEGS_Object_Classification((EGS_Object_Classification)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both detail table classes, characteristic first, in a list sized for two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_Object_Characteristic.class);
        result.add((Class<T>)EGS_Object_Classification.class);
        return result;
    }
    
}
