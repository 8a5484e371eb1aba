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
 * MM_CreateSNNumberList(MM_CreateSNNumberList)<br>
 * 
 * @author 示例团队
 */
public class MM_CreateSNNumberList extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the shown way to build one, after it checks the form key.
     */
    protected MM_CreateSNNumberList() {}

    /**
     * Form key checked by parseDocument; the constants after it are header field keys whose
     * strings equal their names.
     */
    public static final String MM_CreateSNNumberList = "MM_CreateSNNumberList";
    public static final String FromSNNumber = "FromSNNumber";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String PreSNNumber = "PreSNNumber";
    public static final String ToSNNumber = "ToSNNumber";
    /**
     * Cached detail rows; they are filled either by the lazy load or by
     * newEMM_CreateSNNumberListDtl.
     */
    private List<EMM_CreateSNNumberListDtl> emm_createSNNumberListDtls;
    /**
     * Rows that deleteALLTmp removes from the cached list before each read or append.
     */
    private List<EMM_CreateSNNumberListDtl> emm_createSNNumberListDtl_tmp;
    /**
     * Map from the Long OID to a detail row; newEMM_CreateSNNumberListDtl adds each appended row
     * under its OID.
     */
    private Map<Long, EMM_CreateSNNumberListDtl> emm_createSNNumberListDtlMap;
    /**
     * Load guard; only initEMM_CreateSNNumberListDtls sets it, and appending a row leaves it
     * unchanged.
     */
    private boolean emm_createSNNumberListDtl_init;
    
    /**
     * Loads the detail rows from the document context the first time it is called; later calls
     * return at once.
     */
    public void initEMM_CreateSNNumberListDtls() throws Throwable {
        if (emm_createSNNumberListDtl_init) {
            return;
        }
        emm_createSNNumberListDtlMap = new HashMap<>();
        emm_createSNNumberListDtls = EMM_CreateSNNumberListDtl.getTableEntities(this.document.getContext(), this, EMM_CreateSNNumberListDtl.EMM_CreateSNNumberListDtl, EMM_CreateSNNumberListDtl.class, emm_createSNNumberListDtlMap);
        // Set only after a successful load, so a load that throws is tried again on the next call.
        emm_createSNNumberListDtl_init = true;
    }
    
    /**
     * Takes the rich document out of the context and delegates to parseDocument.
     */
    public static MM_CreateSNNumberList parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CreateSNNumberList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_CreateSNNumberList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key differs from MM_CreateSNNumberList fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CreateSNNumberList)) {
            throw new RuntimeException("数据对象不是MM_CreateSNNumberList(MM_CreateSNNumberList)的数据对象,无法生成MM_CreateSNNumberList(MM_CreateSNNumberList)实体.");
        }
        MM_CreateSNNumberList result = new MM_CreateSNNumberList();
        // Binds the inherited document field, which the getters, the loader and appendDetail all
        // use.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Skips the removal when either list is null or the temporary list is empty, and resets
        // the temporary list to null only after removing its rows.
        if (emm_createSNNumberListDtls != null && emm_createSNNumberListDtl_tmp != null && emm_createSNNumberListDtl_tmp.size() > 0) {
            emm_createSNNumberListDtls.removeAll(emm_createSNNumberListDtl_tmp);
            emm_createSNNumberListDtl_tmp.clear();
            emm_createSNNumberListDtl_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows, loads if needed, and returns a new ArrayList, so callers cannot
     * change the cache through the result.
     */
    public List<EMM_CreateSNNumberListDtl> emm_createSNNumberListDtls() throws Throwable {
        deleteALLTmp();
        initEMM_CreateSNNumberListDtls();
        return new ArrayList<EMM_CreateSNNumberListDtl>(emm_createSNNumberListDtls);
    }
    
    /**
     * Appends a detail row to the document and wraps it as an entity, so the row exists in the
     * DataTable before the wrapper does.
     */
    public EMM_CreateSNNumberListDtl newEMM_CreateSNNumberListDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row, which the next two lines use to read that
        // row's OID.
        int rowIndex = document.appendDetail(EMM_CreateSNNumberListDtl.EMM_CreateSNNumberListDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_CreateSNNumberListDtl.EMM_CreateSNNumberListDtl);
        // Reads the system OID of the new row, which becomes the map key below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_CreateSNNumberListDtl dtl = new EMM_CreateSNNumberListDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_CreateSNNumberListDtl.EMM_CreateSNNumberListDtl);
        // Without a prior load, fresh collections are made here, but the flag stays false; a later
        // emm_createSNNumberListDtls() call still runs the load, and that load replaces both the
        // list and the map.
        if (!emm_createSNNumberListDtl_init) {
            emm_createSNNumberListDtls = new ArrayList<>();
            emm_createSNNumberListDtlMap = new HashMap<>();
        }
        // With a prior load, the row is added to the loaded list, so a loaded list of three rows
        // becomes four.
        emm_createSNNumberListDtls.add(dtl);
        emm_createSNNumberListDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * FromSNNumber, PreSNNumber and ToSNNumber are each read as an int through value_Int.
     */
    public int getFromSNNumber() throws Throwable {
        return value_Int(FromSNNumber);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public int getPreSNNumber() throws Throwable {
        return value_Int(PreSNNumber);
    }
    
    public int getToSNNumber() throws Throwable {
        return value_Int(ToSNNumber);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the class by identity; only EMM_CreateSNNumberListDtl.class matches.
        if (tableEntityClass == EMM_CreateSNNumberListDtl.class) {
            initEMM_CreateSNNumberListDtls();
            // Returns the cached list itself, not a copy, so rows appended later also show up in
            // it.
            return (List<T>)emm_createSNNumberListDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CreateSNNumberListDtl.class) {
            // The only class this bill can create, and it goes through the same append path as the
            // typed method.
            return (T)this.newEMM_CreateSNNumberListDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting throws for every row, including this bill's own detail type.
        if (tableEntity instanceof EMM_CreateSNNumberListDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity of one matches the single detail class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_CreateSNNumberListDtl.class);
        return result;
    }
    
}
