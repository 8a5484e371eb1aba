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
 * AM_LeaStaInterestPosting(AM_LeaStaInterestPosting)<br>
 * 
 * @author 示例团队
 */
public class AM_LeaStaInterestPosting extends AbstractBillEntity {
    protected AM_LeaStaInterestPosting() {}

    public static final String AM_LeaStaInterestPosting = "AM_LeaStaInterestPosting";
    /**
     * Cached wrappers. Deleted rows stay in this list until deleteALLTmp runs.
     */
    private List<EAM_LeaStaInterestPosting> eam_leaStaInterestPostings;
    /**
     * Wrappers passed to deleteEAM_LeaStaInterestPosting and not yet taken out of the cached list.
     */
    private List<EAM_LeaStaInterestPosting> eam_leaStaInterestPosting_tmp;
    private Map<Long, EAM_LeaStaInterestPosting> eam_leaStaInterestPostingMap;
    private boolean eam_leaStaInterestPosting_init;
    
    /**
     * Loads the wrappers only once: the flag is set after getTableEntities returns, so a failed
     * load is tried again. The map is created first so getTableEntities can fill it.
     */
    public void initEAM_LeaStaInterestPostings() throws Throwable {
        if (eam_leaStaInterestPosting_init) {
            return;
        }
        eam_leaStaInterestPostingMap = new HashMap<>();
        eam_leaStaInterestPostings = EAM_LeaStaInterestPosting.getTableEntities(this.document.getContext(), this, EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting, EAM_LeaStaInterestPosting.class, eam_leaStaInterestPostingMap);
        eam_leaStaInterestPosting_init = true;
    }
    
    /**
     * Accepts only documents whose form source key equals AM_LeaStaInterestPosting. The new
     * instance works entirely through the document stored here.
     */
    public static AM_LeaStaInterestPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_LeaStaInterestPosting)) {
            throw new RuntimeException("数据对象不是AM_LeaStaInterestPosting(AM_LeaStaInterestPosting)的数据对象,无法生成AM_LeaStaInterestPosting(AM_LeaStaInterestPosting)实体.");
        }
        AM_LeaStaInterestPosting result = new AM_LeaStaInterestPosting();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions to the cached list only when the list exists and there is at least
     * one pending entry; then it drops the pending list.
     */
    private void deleteALLTmp() {
        if (eam_leaStaInterestPostings != null && eam_leaStaInterestPosting_tmp != null && eam_leaStaInterestPosting_tmp.size() > 0) {
            eam_leaStaInterestPostings.removeAll(eam_leaStaInterestPosting_tmp);
            eam_leaStaInterestPosting_tmp.clear();
            eam_leaStaInterestPosting_tmp = null;
        }
    }
    
    /**
     * Shared by all instances once loaded.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call loads the form through the given context. Later calls return that cached form
     * and ignore their argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("AM_LeaStaInterestPosting");
        }
        return metaForm;
    }
    
    /**
     * Applies pending deletions first and then returns a copy. For example, with [a,b,c] cached
     * and b deleted, this returns [a,c], and adding to the copy leaves the cache unchanged.
     */
    public List<EAM_LeaStaInterestPosting> eam_leaStaInterestPostings() throws Throwable {
        deleteALLTmp();
        initEAM_LeaStaInterestPostings();
        return new ArrayList<EAM_LeaStaInterestPosting>(eam_leaStaInterestPostings);
    }
    
    /**
     * Runs deleteALLTmp before appending, so the new wrapper joins a list that no longer holds
     * deleted rows. If nothing was loaded yet, an empty list and map are created while the flag
     * stays false.
     */
    public EAM_LeaStaInterestPosting newEAM_LeaStaInterestPosting() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting, runValueChanged);
        DataTable rst = document.get_impl(EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_LeaStaInterestPosting dtl = new EAM_LeaStaInterestPosting(this.document.getContext(), this, rst, oid, rowIndex, EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting);
        if (!eam_leaStaInterestPosting_init) {
            eam_leaStaInterestPostings = new ArrayList<>();
            eam_leaStaInterestPostingMap = new HashMap<>();
        }
        eam_leaStaInterestPostings.add(dtl);
        eam_leaStaInterestPostingMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal happens in three steps. The wrapper joins the pending list, so the cached list still
     * holds it until deleteALLTmp runs. Its OID leaves the map at once. Then the document deletes
     * the row by OID.
     */
    public void deleteEAM_LeaStaInterestPosting(EAM_LeaStaInterestPosting dtl) throws Throwable {
        if (eam_leaStaInterestPosting_tmp == null) {
            eam_leaStaInterestPosting_tmp = new ArrayList<>();
        }
        eam_leaStaInterestPosting_tmp.add(dtl);

        // initAll is called on the cached list before anything is removed, but only when that list
        // is an EntityArrayList.
        if (eam_leaStaInterestPostings instanceof EntityArrayList) {
            ((EntityArrayList<EAM_LeaStaInterestPosting>)eam_leaStaInterestPostings).initAll();
        }
        if (eam_leaStaInterestPostingMap != null) {
            eam_leaStaInterestPostingMap.remove(dtl.oid);
        }
        document.deleteDetail(EAM_LeaStaInterestPosting.EAM_LeaStaInterestPosting, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself and does not run deleteALLTmp, so rows deleted since the
        // last cleanup still appear here.
        if (tableEntityClass == EAM_LeaStaInterestPosting.class) {
            initEAM_LeaStaInterestPostings();
            return (List<T>)eam_leaStaInterestPostings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_LeaStaInterestPosting.class) {
            return (T)this.newEAM_LeaStaInterestPosting();
        }
        // The table class is the only type this entity can create; any other class is rejected.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_LeaStaInterestPosting) {
            this.deleteEAM_LeaStaInterestPosting((EAM_LeaStaInterestPosting)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity of 1 matches the single table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_LeaStaInterestPosting.class);
        return result;
    }
    
    /**
     * Delegates to a fresh loader, which rejects a missing key and passes the not-found case to
     * throwBillEntityNotNullError.
     */
    public static AM_LeaStaInterestPosting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_LeaStaInterestPosting_Loader(context).load(primaryValue);
    }
    
}
