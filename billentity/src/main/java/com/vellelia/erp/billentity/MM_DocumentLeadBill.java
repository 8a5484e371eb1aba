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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_DocumentLeadBill(MM_DocumentLeadBill)<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentLeadBill extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument after its form key check.
     */
    protected MM_DocumentLeadBill() {}

    /**
     * Form key checked by parseDocument; the constants after it are header field keys whose
     * strings equal their names.
     */
    public static final String MM_DocumentLeadBill = "MM_DocumentLeadBill";
    public static final String DocumentDate = "DocumentDate";
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String LeadBillType = "LeadBillType";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String PushKey = "PushKey";
    public static final String TCodeID = "TCodeID";
    public static final String T_Sign = "T_Sign";
    /**
     * Cached rows of the single detail table, still null until the first load.
     */
    private List<EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersists;
    /**
     * Rows that deleteALLTmp removes from the cached list before a read; it is reset to null after
     * a removal.
     */
    private List<EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersist_tmp;
    /**
     * Map keyed by Long that is created fresh and passed to getTableEntities on each real load.
     */
    private Map<Long, EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersistMap;
    /**
     * Load guard; once it is true, the init method returns at once.
     */
    private boolean emm_docLeadBillTab1_NoPersist_init;
    
    /**
     * Loads the detail rows from the document context the first time it is called and does nothing
     * after that.
     */
    public void initEMM_DocLeadBillTab1_NoPersists() throws Throwable {
        if (emm_docLeadBillTab1_NoPersist_init) {
            return;
        }
        // A new map is built before the load, so the loader receives an empty one.
        emm_docLeadBillTab1_NoPersistMap = new HashMap<>();
        emm_docLeadBillTab1_NoPersists = EMM_DocLeadBillTab1_NoPersist.getTableEntities(this.document.getContext(), this, EMM_DocLeadBillTab1_NoPersist.EMM_DocLeadBillTab1_NoPersist, EMM_DocLeadBillTab1_NoPersist.class, emm_docLeadBillTab1_NoPersistMap);
        // Set only after getTableEntities returns, so a load that throws is tried again on the
        // next call.
        emm_docLeadBillTab1_NoPersist_init = true;
    }
    
    /**
     * Takes the rich document out of the context and delegates to parseDocument.
     */
    public static MM_DocumentLeadBill parseEntity(RichDocumentContext _context) throws Throwable {
        MM_DocumentLeadBill result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_DocumentLeadBill parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not MM_DocumentLeadBill fails here with a
        // RuntimeException, and no entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_DocumentLeadBill)) {
            throw new RuntimeException("数据对象不是MM_DocumentLeadBill(MM_DocumentLeadBill)的数据对象,无法生成MM_DocumentLeadBill(MM_DocumentLeadBill)实体.");
        }
        MM_DocumentLeadBill result = new MM_DocumentLeadBill();
        // Binds the inherited document field that the getters and the row loader read from.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing when either list is null or the temporary list is empty.
        if (emm_docLeadBillTab1_NoPersists != null && emm_docLeadBillTab1_NoPersist_tmp != null && emm_docLeadBillTab1_NoPersist_tmp.size() > 0) {
            emm_docLeadBillTab1_NoPersists.removeAll(emm_docLeadBillTab1_NoPersist_tmp);
            emm_docLeadBillTab1_NoPersist_tmp.clear();
            emm_docLeadBillTab1_NoPersist_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows, loads if needed, and returns a new ArrayList, so changes to the
     * returned list do not reach the cache.
     */
    public List<EMM_DocLeadBillTab1_NoPersist> emm_docLeadBillTab1_NoPersists() throws Throwable {
        deleteALLTmp();
        initEMM_DocLeadBillTab1_NoPersists();
        return new ArrayList<EMM_DocLeadBillTab1_NoPersist>(emm_docLeadBillTab1_NoPersists);
    }
    
    /**
     * Read as a Long, as is PostingDate below.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getIsSuggestZeroLines() throws Throwable {
        return value_Int(IsSuggestZeroLines);
    }
    
    /**
     * Read as a String through value_String.
     */
    public String getLeadBillType() throws Throwable {
        return value_String(LeadBillType);
    }
    
    /**
     * Read as a Long ID, like PlantID below.
     */
    public Long getMoveTypeID() throws Throwable {
        return value_Long(MoveTypeID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * Read as a String through value_String.
     */
    public String getPushKey() throws Throwable {
        return value_String(PushKey);
    }
    
    /**
     * Read as a Long under the key TCodeID.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * Read as a String under the key T_Sign, exactly as written.
     */
    public String getT_Sign() throws Throwable {
        return value_String(T_Sign);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the class by identity; only EMM_DocLeadBillTab1_NoPersist.class matches, and
        // anything else throws.
        if (tableEntityClass == EMM_DocLeadBillTab1_NoPersist.class) {
            initEMM_DocLeadBillTab1_NoPersists();
            // Returns the cached list itself rather than a copy, so it is the same list that
            // emm_docLeadBillTab1_NoPersists() copies from.
            return (List<T>)emm_docLeadBillTab1_NoPersists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row of any type can be created through the generic API.
        if (tableEntityClass == EMM_DocLeadBillTab1_NoPersist.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting throws whether or not the row is an EMM_DocLeadBillTab1_NoPersist.
        if (tableEntity instanceof EMM_DocLeadBillTab1_NoPersist) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity of one matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_DocLeadBillTab1_NoPersist.class);
        return result;
    }
    
}
