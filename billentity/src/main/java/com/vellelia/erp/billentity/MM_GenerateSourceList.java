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
 * MM_GenerateSourceList(MM_GenerateSourceList)<br>
 * 
 * @author 示例团队
 */
public class MM_GenerateSourceList extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument, and both check the form key.
     */
    protected MM_GenerateSourceList() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String MM_GenerateSourceList = "MM_GenerateSourceList";
    /**
     * Field keys read by the head getters below, each with a fixed value type.
     */
    public static final String ExistingRecords = "ExistingRecords";
    public static final String Generate = "Generate";
    public static final String MRPIndicator = "MRPIndicator";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String ValidFrom = "ValidFrom";
    public static final String ValidTo = "ValidTo";
    /**
     * Detail-row wrappers, null until loaded or until the first row is appended.
     */
    private List<EMM_GenerateSourceList> emm_generateSourceLists;
    /**
     * Rows in this list are stripped from the detail list by deleteALLTmp before each list access
     * or append.
     */
    private List<EMM_GenerateSourceList> emm_generateSourceList_tmp;
    /**
     * OID-to-wrapper index, filled together with the list.
     */
    private Map<Long, EMM_GenerateSourceList> emm_generateSourceListMap;
    /**
     * True once rows are read from the document; newEMM_GenerateSourceList does not set it.
     */
    private boolean emm_generateSourceList_init;
    
    /**
     * Loads every detail row once through getTableEntities, which also fills the new OID map;
     * repeated calls return early.
     */
    public void initEMM_GenerateSourceLists() throws Throwable {
        if (emm_generateSourceList_init) {
            return;
        }
        emm_generateSourceListMap = new HashMap<>();
        emm_generateSourceLists = EMM_GenerateSourceList.getTableEntities(this.document.getContext(), this, EMM_GenerateSourceList.EMM_GenerateSourceList, EMM_GenerateSourceList.class, emm_generateSourceListMap);
        emm_generateSourceList_init = true;
    }
    
    /**
     * Uses the rich document held by the context and runs it through the same form check as
     * parseDocument.
     */
    public static MM_GenerateSourceList parseEntity(RichDocumentContext _context) throws Throwable {
        MM_GenerateSourceList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document only after its form source key matches; otherwise it throws before any
     * field is read.
     */
    public static MM_GenerateSourceList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_GenerateSourceList)) {
            throw new RuntimeException("数据对象不是MM_GenerateSourceList(MM_GenerateSourceList)的数据对象,无法生成MM_GenerateSourceList(MM_GenerateSourceList)实体.");
        }
        MM_GenerateSourceList result = new MM_GenerateSourceList();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list exists and the temporary list is non-empty. It then removes
     * those rows and discards the temporary list.
     */
    private void deleteALLTmp() {
        if (emm_generateSourceLists != null && emm_generateSourceList_tmp != null && emm_generateSourceList_tmp.size() > 0) {
            emm_generateSourceLists.removeAll(emm_generateSourceList_tmp);
            emm_generateSourceList_tmp.clear();
            emm_generateSourceList_tmp = null;
        }
    }
    
    /**
     * Prunes the temporary rows, loads once, and returns a copy. Callers may add to or remove from
     * the result without affecting the cache, unlike tableEntities, which returns the live list.
     */
    public List<EMM_GenerateSourceList> emm_generateSourceLists() throws Throwable {
        deleteALLTmp();
        initEMM_GenerateSourceLists();
        return new ArrayList<EMM_GenerateSourceList>(emm_generateSourceLists);
    }
    
    /**
     * Appends a row to the document and takes its OID from the new row index before wrapping it.
     * It adds the wrapper to the list and the map. Before any load, the list and map are replaced
     * with ones that start from this row, and the init flag stays false so a later load rebuilds
     * them from the document.
     */
    public EMM_GenerateSourceList newEMM_GenerateSourceList() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_GenerateSourceList.EMM_GenerateSourceList, runValueChanged);
        DataTable rst = document.get_impl(EMM_GenerateSourceList.EMM_GenerateSourceList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_GenerateSourceList dtl = new EMM_GenerateSourceList(this.document.getContext(), this, rst, oid, rowIndex, EMM_GenerateSourceList.EMM_GenerateSourceList);
        if (!emm_generateSourceList_init) {
            emm_generateSourceLists = new ArrayList<>();
            emm_generateSourceListMap = new HashMap<>();
        }
        emm_generateSourceLists.add(dtl);
        emm_generateSourceListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * ExistingRecords and MRPIndicator are read as int values through value_Int.
     */
    public int getExistingRecords() throws Throwable {
        return value_Int(ExistingRecords);
    }
    
    /**
     * Generate is read as a String.
     */
    public String getGenerate() throws Throwable {
        return value_String(Generate);
    }
    
    public int getMRPIndicator() throws Throwable {
        return value_Int(MRPIndicator);
    }
    
    /**
     * MaterialID and PlantID are read as String values, unlike the Long ID fields in the other
     * entities.
     */
    public String getMaterialID() throws Throwable {
        return value_String(MaterialID);
    }
    
    public String getPlantID() throws Throwable {
        return value_String(PlantID);
    }
    
    /**
     * ValidFrom and ValidTo are read as Long values through value_Long.
     */
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    public Long getValidTo() throws Throwable {
        return value_Long(ValidTo);
    }
    
    /**
     * Hands out the cached list itself after loading it, so caller changes reach the entity's
     * state.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_GenerateSourceList.class) {
            initEMM_GenerateSourceLists();
            return (List<T>)emm_generateSourceLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEMM_GenerateSourceList so the document row, the list and the map stay in
        // step.
        if (tableEntityClass == EMM_GenerateSourceList.class) {
            return (T)this.newEMM_GenerateSourceList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of this type are refused like any other type, so deletion always throws.
        if (tableEntity instanceof EMM_GenerateSourceList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_GenerateSourceList.class);
        return result;
    }
    
}
