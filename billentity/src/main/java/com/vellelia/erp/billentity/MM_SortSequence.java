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
 * MM_SortSequence(MM_SortSequence)<br>
 * 
 * @author 示例团队
 */
public class MM_SortSequence extends AbstractBillEntity {
    /**
     * parseDocument creates instances and binds the document that all header and detail reads use.
     */
    protected MM_SortSequence() {}

    public static final String MM_SortSequence = "MM_SortSequence";
    /**
     * Field key that MM_SortSequence_Loader.BillID passes to addFieldValue.
     */
    public static final String BillID = "BillID";
    public static final String SortStatus = "SortStatus";
    public static final String ValidFrom = "ValidFrom";
    /**
     * Cached detail rows. This stays null until initEMM_CharSortSequenceDtls runs.
     */
    private List<EMM_CharSortSequenceDtl> emm_charSortSequenceDtls;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp purges them and resets this
     * field to null.
     */
    private List<EMM_CharSortSequenceDtl> emm_charSortSequenceDtl_tmp;
    private Map<Long, EMM_CharSortSequenceDtl> emm_charSortSequenceDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load is tried again on the next access.
     */
    private boolean emm_charSortSequenceDtl_init;
    
    /**
     * Idempotent. The first call builds a new map and reads the detail table through the
     * document's context, and later calls return at once.
     */
    public void initEMM_CharSortSequenceDtls() throws Throwable {
        if (emm_charSortSequenceDtl_init) {
            return;
        }
        emm_charSortSequenceDtlMap = new HashMap<>();
        emm_charSortSequenceDtls = EMM_CharSortSequenceDtl.getTableEntities(this.document.getContext(), this, EMM_CharSortSequenceDtl.EMM_CharSortSequenceDtl, EMM_CharSortSequenceDtl.class, emm_charSortSequenceDtlMap);
        emm_charSortSequenceDtl_init = true;
    }
    
    public static MM_SortSequence parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SortSequence)) {
            throw new RuntimeException("数据对象不是MM_SortSequence(MM_SortSequence)的数据对象,无法生成MM_SortSequence(MM_SortSequence)实体.");
        }
        MM_SortSequence result = new MM_SortSequence();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list exists and pending removals are non-empty, so a purge before the
        // first load does nothing.
        if (emm_charSortSequenceDtls != null && emm_charSortSequenceDtl_tmp != null && emm_charSortSequenceDtl_tmp.size() > 0) {
            emm_charSortSequenceDtls.removeAll(emm_charSortSequenceDtl_tmp);
            emm_charSortSequenceDtl_tmp.clear();
            emm_charSortSequenceDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending removals, loads if needed and returns a copy, so callers cannot change the
     * cache through the result.
     */
    public List<EMM_CharSortSequenceDtl> emm_charSortSequenceDtls() throws Throwable {
        deleteALLTmp();
        initEMM_CharSortSequenceDtls();
        return new ArrayList<EMM_CharSortSequenceDtl>(emm_charSortSequenceDtls);
    }
    
    /**
     * Header field read with no OID, as an int.
     */
    public int getSortStatus() throws Throwable {
        return value_Int(SortStatus);
    }
    
    /**
     * Header field read as a Long and without an OID.
     */
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharSortSequenceDtl.class) {
            initEMM_CharSortSequenceDtls();
            // Returns the live cache rather than a copy, and pending removals are not purged
            // first.
            return (List<T>)emm_charSortSequenceDtls;
        }
        // Any other class raises an unchecked exception with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so sort-sequence detail rows cannot be created through the generic
        // interface.
        if (tableEntityClass == EMM_CharSortSequenceDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every table entity, this detail type included, is refused for generic deletion.
        if (tableEntity instanceof EMM_CharSortSequenceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail table class this bill declares.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_CharSortSequenceDtl.class);
        return result;
    }
    
    /**
     * Starts a loader on the given context. Add conditions such as BillID, then call load or
     * loadNotNull.
     */
    public static MM_SortSequence_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_SortSequence_Loader(context);
    }
    
}
