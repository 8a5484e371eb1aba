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
 * PP_ChangeBOMGroup(PP_ChangeBOMGroup)<br>
 * 
 * @author 示例团队
 */
public class PP_ChangeBOMGroup extends AbstractBillEntity {
    /**
     * Protected; parseEntity and parseDocument are the ways to obtain an instance.
     */
    protected PP_ChangeBOMGroup() {}

    /**
     * Form key checked by parseDocument. The three constants after it name the head fields read by
     * the getters below.
     */
    public static final String PP_ChangeBOMGroup = "PP_ChangeBOMGroup";
    public static final String BOMGroup_Head = "BOMGroup_Head";
    public static final String PlantID_Head = "PlantID_Head";
    public static final String ValidFromDate = "ValidFromDate";
    /**
     * Cached rows of the Table0_PP_ChangeBOMGroup table, filled only by
     * initTable0_PP_ChangeBOMGroups.
     */
    private List<Table0_PP_ChangeBOMGroup> table0_pP_ChangeBOMGroups;
    /**
     * Queue drained by deleteALLTmp; it is reset to null after each flush.
     */
    private List<Table0_PP_ChangeBOMGroup> table0_pP_ChangeBOMGroup_tmp;
    /**
     * Row entities keyed by OID, filled by getTableEntities together with the list.
     */
    private Map<Long, Table0_PP_ChangeBOMGroup> table0_pP_ChangeBOMGroupMap;
    /**
     * Set after the first load so the table is read from the document only once.
     */
    private boolean table0_pP_ChangeBOMGroup_init;
    
    /**
     * The fresh map is passed to getTableEntities, which returns the list and is also given the
     * map to fill.
     */
    public void initTable0_PP_ChangeBOMGroups() throws Throwable {
        if (table0_pP_ChangeBOMGroup_init) {
            return;
        }
        table0_pP_ChangeBOMGroupMap = new HashMap<>();
        table0_pP_ChangeBOMGroups = Table0_PP_ChangeBOMGroup.getTableEntities(this.document.getContext(), this, Table0_PP_ChangeBOMGroup.Table0_PP_ChangeBOMGroup, Table0_PP_ChangeBOMGroup.class, table0_pP_ChangeBOMGroupMap);
        table0_pP_ChangeBOMGroup_init = true;
    }
    
    /**
     * Takes the document held by the context and applies the same form check as parseDocument.
     */
    public static PP_ChangeBOMGroup parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ChangeBOMGroup result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ChangeBOMGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A context whose document belongs to another form ends here with a runtime exception.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ChangeBOMGroup)) {
            throw new RuntimeException("数据对象不是PP_ChangeBOMGroup(PP_ChangeBOMGroup)的数据对象,无法生成PP_ChangeBOMGroup(PP_ChangeBOMGroup)实体.");
        }
        PP_ChangeBOMGroup result = new PP_ChangeBOMGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list. It does nothing unless the list exists and the
     * queue has entries.
     */
    private void deleteALLTmp() {
        if (table0_pP_ChangeBOMGroups != null && table0_pP_ChangeBOMGroup_tmp != null && table0_pP_ChangeBOMGroup_tmp.size() > 0) {
            table0_pP_ChangeBOMGroups.removeAll(table0_pP_ChangeBOMGroup_tmp);
            table0_pP_ChangeBOMGroup_tmp.clear();
            table0_pP_ChangeBOMGroup_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals, loads on first use and returns a copy, so callers can change the
     * result without affecting the cache.
     */
    public List<Table0_PP_ChangeBOMGroup> table0_pP_ChangeBOMGroups() throws Throwable {
        deleteALLTmp();
        initTable0_PP_ChangeBOMGroups();
        return new ArrayList<Table0_PP_ChangeBOMGroup>(table0_pP_ChangeBOMGroups);
    }
    
    /**
     * Reads the head field through value_String under the BOMGroup_Head key.
     */
    public String getBOMGroup_Head() throws Throwable {
        return value_String(BOMGroup_Head);
    }
    
    /**
     * Head values read with value_Long arrive boxed, so a caller that unboxes them should handle
     * null.
     */
    public Long getPlantID_Head() throws Throwable {
        return value_Long(PlantID_Head);
    }
    
    /**
     * The date arrives as a Long through value_Long, in whatever encoding the document stores.
     */
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class match; this returns the live cached list without flushing queued removals.
        if (tableEntityClass == Table0_PP_ChangeBOMGroup.class) {
            initTable0_PP_ChangeBOMGroups();
            return (List<T>)table0_pP_ChangeBOMGroups;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows of this table cannot be created through this entity: both branches throw the same
        // exception.
        if (tableEntityClass == Table0_PP_ChangeBOMGroup.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is likewise refused for this table and for any other entity.
        if (tableEntity instanceof Table0_PP_ChangeBOMGroup) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One registered class, the table that tableEntities can return.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_PP_ChangeBOMGroup.class);
        return result;
    }
    
}
