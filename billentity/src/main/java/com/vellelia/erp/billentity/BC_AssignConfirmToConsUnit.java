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
 * BC_AssignConfirmToConsUnit(BC_AssignConfirmToConsUnit)<br>
 * 
 * @author 示例团队
 */
public class BC_AssignConfirmToConsUnit extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which sets the document.
     */
    protected BC_AssignConfirmToConsUnit() {}

    public static final String BC_AssignConfirmToConsUnit = "BC_AssignConfirmToConsUnit";
    /**
     * Period-category rows cached on first use; null until initEBC_ConsUnit_PeriodCats runs.
     */
    private List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCats;
    /**
     * Rows still to be taken out of the cached list; the next accessor call removes them, clears
     * this list and sets it to null.
     */
    private List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCat_tmp;
    /**
     * Recreated on each initialisation and given to getTableEntities along with the other
     * arguments.
     */
    private Map<Long, EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCatMap;
    /**
     * Becomes true only after getTableEntities succeeds, so an exception there leaves the rows
     * unloaded and a later call loads again.
     */
    private boolean ebc_consUnit_PeriodCat_init;
    
    /**
     * Loads at most once per successful run, using the document's context, this entity, the table
     * key and the row class.
     */
    public void initEBC_ConsUnit_PeriodCats() throws Throwable {
        if (ebc_consUnit_PeriodCat_init) {
            return;
        }
        ebc_consUnit_PeriodCatMap = new HashMap<>();
        ebc_consUnit_PeriodCats = EBC_ConsUnit_PeriodCat.getTableEntities(this.document.getContext(), this, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat, EBC_ConsUnit_PeriodCat.class, ebc_consUnit_PeriodCatMap);
        ebc_consUnit_PeriodCat_init = true;
    }
    
    /**
     * Rejects any document whose form source key is not BC_AssignConfirmToConsUnit; rows are
     * fetched later, on first access.
     */
    public static BC_AssignConfirmToConsUnit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AssignConfirmToConsUnit)) {
            throw new RuntimeException("数据对象不是BC_AssignConfirmToConsUnit(BC_AssignConfirmToConsUnit)的数据对象,无法生成BC_AssignConfirmToConsUnit(BC_AssignConfirmToConsUnit)实体.");
        }
        BC_AssignConfirmToConsUnit result = new BC_AssignConfirmToConsUnit();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Skipped until the list has been loaded and tmp holds at least one row.
        if (ebc_consUnit_PeriodCats != null && ebc_consUnit_PeriodCat_tmp != null && ebc_consUnit_PeriodCat_tmp.size() > 0) {
            ebc_consUnit_PeriodCats.removeAll(ebc_consUnit_PeriodCat_tmp);
            ebc_consUnit_PeriodCat_tmp.clear();
            ebc_consUnit_PeriodCat_tmp = null;
        }
    }
    
    /**
     * Order matters: pending removals are applied before the first load; the caller gets a copy,
     * so edits to it do not reach the cache.
     */
    public List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCats() throws Throwable {
        deleteALLTmp();
        initEBC_ConsUnit_PeriodCats();
        return new ArrayList<EBC_ConsUnit_PeriodCat>(ebc_consUnit_PeriodCats);
    }
    
    /**
     * Looks up the column name for filterKey in key2ColumnNames and filters a fresh copy of the
     * rows, leaving the cached list's members unchanged.
     */
    public List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCats(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_ConsUnit_PeriodCat.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_consUnit_PeriodCats(), columnName, filterValue);
    }
    
    /**
     * Hands back the cached list itself, so changes made through it stay in this entity; pending
     * tmp rows are not purged here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsUnit_PeriodCat.class) {
            initEBC_ConsUnit_PeriodCats();
            return (List<T>)ebc_consUnit_PeriodCats;
        }
        throw new RuntimeException();
    }
    
    /**
     * No row of this table can be added through this entity; any other class gets the same error.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsUnit_PeriodCat.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Removing rows is refused for this table and for everything else.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ConsUnit_PeriodCat) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the period-category class as this entity's only table.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ConsUnit_PeriodCat.class);
        return result;
    }
    
}
