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
 * QM_CatalogProfile(QM_CatalogProfile)<br>
 * 
 * @author 示例团队
 */
public class QM_CatalogProfile extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or the static load.
     */
    protected QM_CatalogProfile() {}

    /**
     * The source key that parseDocument checks and the loader uses to name its form.
     */
    public static final String QM_CatalogProfile = "QM_CatalogProfile";
    /**
     * Cached child rows, filled once by initEQM_CatalogProfileCodeGroupss. It stays null until
     * that method first runs.
     */
    private List<EQM_CatalogProfileCodeGroups> eqm_catalogProfileCodeGroupss;
    /**
     * Pending rows that deleteALLTmp strips from the cached list and then sets back to null.
     */
    private List<EQM_CatalogProfileCodeGroups> eqm_catalogProfileCodeGroups_tmp;
    /**
     * Map created fresh on each first load and passed to getTableEntities together with the cached
     * list.
     */
    private Map<Long, EQM_CatalogProfileCodeGroups> eqm_catalogProfileCodeGroupsMap;
    /**
     * Set only after getTableEntities returns. If that call throws, the flag stays false and the
     * next access tries the load again.
     */
    private boolean eqm_catalogProfileCodeGroups_init;
    
    /**
     * Lazy, one-time load of the child rows. Later calls return at once and keep whatever list is
     * already cached.
     */
    public void initEQM_CatalogProfileCodeGroupss() throws Throwable {
        if (eqm_catalogProfileCodeGroups_init) {
            return;
        }
        eqm_catalogProfileCodeGroupsMap = new HashMap<>();
        // Loads the rows through the document's context, with this entity as owner and the table
        // key naming the child table.
        eqm_catalogProfileCodeGroupss = EQM_CatalogProfileCodeGroups.getTableEntities(this.document.getContext(), this, EQM_CatalogProfileCodeGroups.EQM_CatalogProfileCodeGroups, EQM_CatalogProfileCodeGroups.class, eqm_catalogProfileCodeGroupsMap);
        // The flag is raised last, so a failed load is not marked as done.
        eqm_catalogProfileCodeGroups_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals "QM_CatalogProfile" exactly. Any other
     * document ends in a RuntimeException, and no entity is returned.
     */
    public static QM_CatalogProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_CatalogProfile)) {
            throw new RuntimeException("数据对象不是QM_CatalogProfile(QM_CatalogProfile)的数据对象,无法生成QM_CatalogProfile(QM_CatalogProfile)实体.");
        }
        QM_CatalogProfile result = new QM_CatalogProfile();
        // The lazy child load reads its context from this document, so it must be attached before
        // any child access.
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals. The work runs only if the cached list exists and the temp list
     * holds at least one row; those rows are removed from the cache and the temp list is dropped.
     * For example, with 5 cached rows and 2 of them in the temp list, 3 cached rows remain.
     */
    private void deleteALLTmp() {
        if (eqm_catalogProfileCodeGroupss != null && eqm_catalogProfileCodeGroups_tmp != null && eqm_catalogProfileCodeGroups_tmp.size() > 0) {
            eqm_catalogProfileCodeGroupss.removeAll(eqm_catalogProfileCodeGroups_tmp);
            eqm_catalogProfileCodeGroups_tmp.clear();
            eqm_catalogProfileCodeGroups_tmp = null;
        }
    }
    
    /**
     * Reads go in this order: pending removals first, then a lazy load, then a copy. The caller
     * gets a new ArrayList, so adding to or removing from it leaves the cache unchanged.
     */
    public List<EQM_CatalogProfileCodeGroups> eqm_catalogProfileCodeGroupss() throws Throwable {
        deleteALLTmp();
        initEQM_CatalogProfileCodeGroupss();
        return new ArrayList<EQM_CatalogProfileCodeGroups>(eqm_catalogProfileCodeGroupss);
    }
    
    /**
     * Converts the filter key to a column name through key2ColumnNames. It then filters a fresh
     * copy from the no-argument accessor, so pending removals are applied before filtering.
     */
    public List<EQM_CatalogProfileCodeGroups> eqm_catalogProfileCodeGroupss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_CatalogProfileCodeGroups.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_catalogProfileCodeGroupss(), columnName, filterValue);
    }
    
    /**
     * Unlike the public accessor, this override returns the cached list itself, not a copy, and it
     * does not run deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_CatalogProfileCodeGroups.class) {
            initEQM_CatalogProfileCodeGroupss();
            return (List<T>)eqm_catalogProfileCodeGroupss;
        }
        // Any class other than the one child table gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * New rows cannot be created here. The known child class and every other class both end in the
     * same RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_CatalogProfileCodeGroups.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows cannot be deleted through this method. A child row and any other table entity both end
     * in a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EQM_CatalogProfileCodeGroups) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one child-table class, with the list sized 1 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_CatalogProfileCodeGroups.class);
        return result;
    }
    
    /**
     * Builds a new loader for each call and looks up by primary key.
     */
    public static QM_CatalogProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_CatalogProfile_Loader(context).load(primaryValue);
    }
    
}
