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
 * FM_CommitmentItem(FM_CommitmentItem)<br>
 * 
 * @author 示例团队
 */
public class FM_CommitmentItem extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument with the document attached.
     */
    protected FM_CommitmentItem() {}

    /**
     * Form key that parseDocument requires as the source key of the document's MetaForm.
     */
    public static final String FM_CommitmentItem = "FM_CommitmentItem";
    /**
     * Field keys read by the getters below.
     */
    public static final String Code = "Code";
    public static final String CommitItemType = "CommitItemType";
    public static final String FundCenterID = "FundCenterID";
    public static final String Name = "Name";
    /**
     * Cached variant entities, null until initEFM_CommitVariants fills it.
     */
    private List<EFM_CommitVariant> efm_commitVariants;
    /**
     * Entities queued for removal from the cached list, emptied by deleteALLTmp.
     */
    private List<EFM_CommitVariant> efm_commitVariant_tmp;
    /**
     * Variant entities keyed by OID, filled by getTableEntities when the table is loaded.
     */
    private Map<Long, EFM_CommitVariant> efm_commitVariantMap;
    /**
     * Set only by initEFM_CommitVariants, so the table is read from the document at most once.
     */
    private boolean efm_commitVariant_init;
    
    /**
     * Loads the variant rows once; getTableEntities fills the new map while building the list.
     */
    public void initEFM_CommitVariants() throws Throwable {
        if (efm_commitVariant_init) {
            return;
        }
        efm_commitVariantMap = new HashMap<>();
        efm_commitVariants = EFM_CommitVariant.getTableEntities(this.document.getContext(), this, EFM_CommitVariant.EFM_CommitVariant, EFM_CommitVariant.class, efm_commitVariantMap);
        efm_commitVariant_init = true;
    }
    
    /**
     * Wraps a loaded RichDocument; a document of another form is rejected with a RuntimeException.
     */
    public static FM_CommitmentItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_CommitmentItem)) {
            throw new RuntimeException("数据对象不是FM_CommitmentItem(FM_CommitmentItem)的数据对象,无法生成FM_CommitmentItem(FM_CommitmentItem)实体.");
        }
        FM_CommitmentItem result = new FM_CommitmentItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued entities from the cached list and then drops the queue, only when both lists
     * exist and the queue is non-empty.
     */
    private void deleteALLTmp() {
        if (efm_commitVariants != null && efm_commitVariant_tmp != null && efm_commitVariant_tmp.size() > 0) {
            efm_commitVariants.removeAll(efm_commitVariant_tmp);
            efm_commitVariant_tmp.clear();
            efm_commitVariant_tmp = null;
        }
    }
    
    /**
     * Flushes the queue, loads if needed and returns a copy, so the caller's changes stay out of
     * the cache.
     */
    public List<EFM_CommitVariant> efm_commitVariants() throws Throwable {
        deleteALLTmp();
        initEFM_CommitVariants();
        return new ArrayList<EFM_CommitVariant>(efm_commitVariants);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as a primitive int through value_Int.
     */
    public int getCommitItemType() throws Throwable {
        return value_Int(CommitItemType);
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getFundCenterID() throws Throwable {
        return value_Long(FundCenterID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space, e.g. "100" and "Travel" give "100 Travel"; a null part
     * appears as "null" through Java string concatenation.
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * Loads on first use and returns the cached list itself rather than the copy
     * efm_commitVariants() gives.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_CommitVariant.class) {
            initEFM_CommitVariants();
            return (List<T>)efm_commitVariants;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_CommitVariant.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_CommitVariant) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table class of this form, the class tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_CommitVariant.class);
        return result;
    }
    
    /**
     * Builds a fresh loader and fetches by primary key, which reports a missing bill through
     * throwBillEntityNotNullError.
     */
    public static FM_CommitmentItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_CommitmentItem_Loader(context).load(primaryValue);
    }
    
}
