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
 * SD_MassExportGold(SD_MassExportGold)<br>
 * 
 * @author 示例团队
 */
public class SD_MassExportGold extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, which attach the document that the row
     * cache is loaded from.
     */
    protected SD_MassExportGold() {}

    /**
     * Form key compared by parseDocument.
     */
    public static final String SD_MassExportGold = "SD_MassExportGold";
    /**
     * Cached Table0_SD_MassExportGold rows. Stays null until initTable0_SD_MassExportGolds first
     * runs.
     */
    private List<Table0_SD_MassExportGold> table0_sD_MassExportGolds;
    /**
     * Rows that deleteALLTmp removes from the cached list before the next read. It is null when
     * there is nothing to remove.
     */
    private List<Table0_SD_MassExportGold> table0_sD_MassExportGold_tmp;
    /**
     * Rows keyed by Long. A new map is made on each first load and handed to getTableEntities.
     */
    private Map<Long, Table0_SD_MassExportGold> table0_sD_MassExportGoldMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean table0_sD_MassExportGold_init;
    
    /**
     * One-time, lazy load of the rows through the document's context. Once the flag is set, later
     * calls return at once and keep the same list and map.
     */
    public void initTable0_SD_MassExportGolds() throws Throwable {
        if (table0_sD_MassExportGold_init) {
            return;
        }
        table0_sD_MassExportGoldMap = new HashMap<>();
        table0_sD_MassExportGolds = Table0_SD_MassExportGold.getTableEntities(this.document.getContext(), this, Table0_SD_MassExportGold.Table0_SD_MassExportGold, Table0_SD_MassExportGold.class, table0_sD_MassExportGoldMap);
        table0_sD_MassExportGold_init = true;
    }
    
    /**
     * Takes the rich document held by the context and runs it through parseDocument's form check.
     */
    public static SD_MassExportGold parseEntity(RichDocumentContext _context) throws Throwable {
        SD_MassExportGold result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects, with a RuntimeException, a document whose form source key is not SD_MassExportGold.
     * Otherwise it stores the document reference on a new entity.
     */
    public static SD_MassExportGold parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_MassExportGold)) {
            throw new RuntimeException("数据对象不是SD_MassExportGold(SD_MassExportGold)的数据对象,无法生成SD_MassExportGold(SD_MassExportGold)实体.");
        }
        SD_MassExportGold result = new SD_MassExportGold();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and tmp holds at least one row. Those rows leave the cached
     * list, then tmp is cleared and set to null, so the next call does nothing.
     */
    private void deleteALLTmp() {
        if (table0_sD_MassExportGolds != null && table0_sD_MassExportGold_tmp != null && table0_sD_MassExportGold_tmp.size() > 0) {
            table0_sD_MassExportGolds.removeAll(table0_sD_MassExportGold_tmp);
            table0_sD_MassExportGold_tmp.clear();
            table0_sD_MassExportGold_tmp = null;
        }
    }
    
    /**
     * Purges temporary rows, loads if needed, then returns a copy, so adding to or removing from
     * the result leaves the cache as it was.
     */
    public List<Table0_SD_MassExportGold> table0_sD_MassExportGolds() throws Throwable {
        deleteALLTmp();
        initTable0_SD_MassExportGolds();
        return new ArrayList<Table0_SD_MassExportGold>(table0_sD_MassExportGolds);
    }
    
    /**
     * Unlike the public accessor, this returns the cached list itself, so changes made to it show
     * up in later reads. Any other row class gets a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_SD_MassExportGold.class) {
            initTable0_SD_MassExportGolds();
            return (List<T>)table0_sD_MassExportGolds;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every row class, Table0_SD_MassExportGold included, is refused with the same message, so no
     * row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_SD_MassExportGold.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every row, whether its type is known or not.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_SD_MassExportGold) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one detail row class, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_SD_MassExportGold.class);
        return result;
    }
    
}
