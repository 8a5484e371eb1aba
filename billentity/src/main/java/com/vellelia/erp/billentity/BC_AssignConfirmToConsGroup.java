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
 * BC_AssignConfirmToConsGroup(BC_AssignConfirmToConsGroup)<br>
 * 
 * @author 示例团队
 */
public class BC_AssignConfirmToConsGroup extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document.
     */
    protected BC_AssignConfirmToConsGroup() {}

    public static final String BC_AssignConfirmToConsGroup = "BC_AssignConfirmToConsGroup";
    /**
     * Cached period-category rows, null until initEBC_ConsGroup_PeriodCats first runs.
     */
    private List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCats;
    /**
     * Rows waiting to be removed from the cache on the next accessor call; deleteALLTmp clears it
     * and resets it to null.
     */
    private List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCat_tmp;
    /**
     * A new map is created on each initialisation and passed to getTableEntities with the list
     * request.
     */
    private Map<Long, EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCatMap;
    /**
     * Set only after getTableEntities returns, so a failed load is retried on the next call.
     */
    private boolean ebc_consGroup_PeriodCat_init;
    
    /**
     * Returns at once when already loaded; otherwise passes a new map, the context, this entity,
     * the table key and the class to getTableEntities and keeps the list it returns.
     */
    public void initEBC_ConsGroup_PeriodCats() throws Throwable {
        if (ebc_consGroup_PeriodCat_init) {
            return;
        }
        ebc_consGroup_PeriodCatMap = new HashMap<>();
        ebc_consGroup_PeriodCats = EBC_ConsGroup_PeriodCat.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat, EBC_ConsGroup_PeriodCat.class, ebc_consGroup_PeriodCatMap);
        ebc_consGroup_PeriodCat_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is BC_AssignConfirmToConsGroup; no
     * rows are loaded here.
     */
    public static BC_AssignConfirmToConsGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AssignConfirmToConsGroup)) {
            throw new RuntimeException("数据对象不是BC_AssignConfirmToConsGroup(BC_AssignConfirmToConsGroup)的数据对象,无法生成BC_AssignConfirmToConsGroup(BC_AssignConfirmToConsGroup)实体.");
        }
        BC_AssignConfirmToConsGroup result = new BC_AssignConfirmToConsGroup();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing before the first load, or when tmp is null or empty.
        if (ebc_consGroup_PeriodCats != null && ebc_consGroup_PeriodCat_tmp != null && ebc_consGroup_PeriodCat_tmp.size() > 0) {
            ebc_consGroup_PeriodCats.removeAll(ebc_consGroup_PeriodCat_tmp);
            ebc_consGroup_PeriodCat_tmp.clear();
            ebc_consGroup_PeriodCat_tmp = null;
        }
    }
    
    /**
     * Purges pending removals, loads on first use and returns a copy, so changing the returned
     * list leaves the cache intact.
     */
    public List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCats() throws Throwable {
        deleteALLTmp();
        initEBC_ConsGroup_PeriodCats();
        return new ArrayList<EBC_ConsGroup_PeriodCat>(ebc_consGroup_PeriodCats);
    }
    
    /**
     * The filter key is turned into a column name through key2ColumnNames, and the filter runs
     * over a fresh copy, so the cached list keeps its members.
     */
    public List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCats(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_ConsGroup_PeriodCat.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_consGroup_PeriodCats(), columnName, filterValue);
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips the tmp purge.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsGroup_PeriodCat.class) {
            initEBC_ConsGroup_PeriodCats();
            return (List<T>)ebc_consGroup_PeriodCats;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows of this table cannot be created here; every class ends in the same exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsGroup_PeriodCat.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for these rows and for any other entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ConsGroup_PeriodCat) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list holding the period-category class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ConsGroup_PeriodCat.class);
        return result;
    }
    
}
