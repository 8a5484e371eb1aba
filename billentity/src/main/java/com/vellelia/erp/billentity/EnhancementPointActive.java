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
 * EnhancementPointActive(EnhancementPointActive)<br>
 * 
 * @author 示例团队
 */
public class EnhancementPointActive extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document field that every
     * table load reads its context from.
     */
    protected EnhancementPointActive() {}

    /**
     * This is the source key of the data object. parseDocument compares the form's source key with
     * this value.
     */
    public static final String EnhancementPointActive = "EnhancementPointActive";
    /**
     * Cached org rows. The list stays null until initEGS_EnhancementActiveOrgs runs, and
     * tableEntities returns this list itself, not a copy.
     */
    private List<EGS_EnhancementActiveOrg> egs_enhancementActiveOrgs;
    /**
     * Org rows queued for removal. deleteALLTmp takes them out of egs_enhancementActiveOrgs, then
     * clears this list and sets it to null.
     */
    private List<EGS_EnhancementActiveOrg> egs_enhancementActiveOrg_tmp;
    /**
     * Org rows keyed by OID. A new map is created for each load and handed to getTableEntities
     * together with the list it builds.
     */
    private Map<Long, EGS_EnhancementActiveOrg> egs_enhancementActiveOrgMap;
    /**
     * Becomes true only after a load has returned, so the org rows are read from the document once
     * per entity unless that load throws.
     */
    private boolean egs_enhancementActiveOrg_init;
    /**
     * The point rows follow the same list, queue, map and flag pattern as the org rows above, but
     * they are loaded separately and on their own schedule.
     */
    private List<EGS_EnhancementPointActive> egs_enhancementPointActives;
    private List<EGS_EnhancementPointActive> egs_enhancementPointActive_tmp;
    private Map<Long, EGS_EnhancementPointActive> egs_enhancementPointActiveMap;
    private boolean egs_enhancementPointActive_init;
    
    /**
     * Loads the org rows lazily. After the first load, later calls return at once. If
     * getTableEntities throws, the flag stays false, so the next call retries with a fresh map.
     */
    public void initEGS_EnhancementActiveOrgs() throws Throwable {
        if (egs_enhancementActiveOrg_init) {
            return;
        }
        egs_enhancementActiveOrgMap = new HashMap<>();
        egs_enhancementActiveOrgs = EGS_EnhancementActiveOrg.getTableEntities(this.document.getContext(), this, EGS_EnhancementActiveOrg.EGS_EnhancementActiveOrg, EGS_EnhancementActiveOrg.class, egs_enhancementActiveOrgMap);
        // The flag is set last, so a failed load leaves the entity unloaded rather than half
        // marked.
        egs_enhancementActiveOrg_init = true;
    }
    
    /**
     * This is the point-row counterpart of initEGS_EnhancementActiveOrgs. It has its own flag, so
     * loading one table never loads the other.
     */
    public void initEGS_EnhancementPointActives() throws Throwable {
        if (egs_enhancementPointActive_init) {
            return;
        }
        egs_enhancementPointActiveMap = new HashMap<>();
        egs_enhancementPointActives = EGS_EnhancementPointActive.getTableEntities(this.document.getContext(), this, EGS_EnhancementPointActive.EGS_EnhancementPointActive, EGS_EnhancementPointActive.class, egs_enhancementPointActiveMap);
        egs_enhancementPointActive_init = true;
    }
    
    /**
     * Wraps a RichDocument only if its form's source key is EnhancementPointActive. For example, a
     * document whose form key is ExportResultLogInfo fails the equals check, and a
     * RuntimeException is thrown before any entity exists.
     */
    public static EnhancementPointActive parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(EnhancementPointActive)) {
            throw new RuntimeException("数据对象不是EnhancementPointActive(EnhancementPointActive)的数据对象,无法生成EnhancementPointActive(EnhancementPointActive)实体.");
        }
        EnhancementPointActive result = new EnhancementPointActive();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, moves queued rows out of the cached list, then clears the queue and sets it
     * to null. If a table's list is still null, or its queue is empty, that table is left
     * untouched and its queue is kept.
     */
    private void deleteALLTmp() {
        if (egs_enhancementActiveOrgs != null && egs_enhancementActiveOrg_tmp != null && egs_enhancementActiveOrg_tmp.size() > 0) {
            egs_enhancementActiveOrgs.removeAll(egs_enhancementActiveOrg_tmp);
            egs_enhancementActiveOrg_tmp.clear();
            egs_enhancementActiveOrg_tmp = null;
        }
        if (egs_enhancementPointActives != null && egs_enhancementPointActive_tmp != null && egs_enhancementPointActive_tmp.size() > 0) {
            egs_enhancementPointActives.removeAll(egs_enhancementPointActive_tmp);
            egs_enhancementPointActive_tmp.clear();
            egs_enhancementPointActive_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed, and then returns a new ArrayList. Callers can add
     * or drop elements without changing the cached list, but the row objects themselves are
     * shared.
     */
    public List<EGS_EnhancementActiveOrg> egs_enhancementActiveOrgs() throws Throwable {
        deleteALLTmp();
        initEGS_EnhancementActiveOrgs();
        return new ArrayList<EGS_EnhancementActiveOrg>(egs_enhancementActiveOrgs);
    }
    
    public List<EGS_EnhancementActiveOrg> egs_enhancementActiveOrgs(String filterKey, Object filterValue) throws Throwable {
        // Maps the public field key to its column through key2ColumnNames. A key missing from that
        // map gives a null column name, which is passed on to EntityUtil.filter.
        String columnName = EGS_EnhancementActiveOrg.key2ColumnNames.get(filterKey);
        // Filtering works on the copy from egs_enhancementActiveOrgs(), so the cached list is
        // never trimmed here.
        return EntityUtil.filter(egs_enhancementActiveOrgs(), columnName, filterValue);
    }
    
    /**
     * Same copy-on-read pattern as the org accessor, applied to the point rows.
     */
    public List<EGS_EnhancementPointActive> egs_enhancementPointActives() throws Throwable {
        deleteALLTmp();
        initEGS_EnhancementPointActives();
        return new ArrayList<EGS_EnhancementPointActive>(egs_enhancementPointActives);
    }
    
    /**
     * Unlike the accessors, this skips deleteALLTmp and returns the cached list itself, so changes
     * made by a caller change the entity. Any other class ends in a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_EnhancementActiveOrg.class) {
            initEGS_EnhancementActiveOrgs();
            return (List<T>)egs_enhancementActiveOrgs;
        }
        if (tableEntityClass == EGS_EnhancementPointActive.class) {
            initEGS_EnhancementPointActives();
            return (List<T>)egs_enhancementPointActives;
        }
        throw new RuntimeException();
    }
    
    /**
     * All three branches throw the same exception, so no rows of either table can be created
     * through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_EnhancementActiveOrg.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_EnhancementPointActive.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting ends in the same RuntimeException whether the row is an org row, a point row or of
     * any other type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_EnhancementActiveOrg) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_EnhancementPointActive) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two table classes in order, org first and then point. The size hint of 2 matches
     * these two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_EnhancementActiveOrg.class);
        result.add((Class<T>)EGS_EnhancementPointActive.class);
        return result;
    }
    
}
