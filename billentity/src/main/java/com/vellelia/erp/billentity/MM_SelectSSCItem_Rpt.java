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
 * MM_SelectSSCItem_Rpt(MM_SelectSSCItem_Rpt)<br>
 * 
 * @author 示例团队
 */
public class MM_SelectSSCItem_Rpt extends AbstractBillEntity {
    /**
     * Protected so that instances are made through parseDocument, which binds the document before
     * any value is read.
     */
    protected MM_SelectSSCItem_Rpt() {}

    public static final String MM_SelectSSCItem_Rpt = "MM_SelectSSCItem_Rpt";
    public static final String StandardServiceCatalogID = "StandardServiceCatalogID";
    /**
     * Cached rows of the EMM_SelectSSCItem_Rpt table; null until the table is loaded or until a
     * single-row lookup starts a partial cache.
     */
    private List<EMM_SelectSSCItem_Rpt> emm_selectSSCItem_Rpts;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp drains it and sets it back to
     * null.
     */
    private List<EMM_SelectSSCItem_Rpt> emm_selectSSCItem_Rpt_tmp;
    /**
     * Rows by primary key, filled alongside the list.
     */
    private Map<Long, EMM_SelectSSCItem_Rpt> emm_selectSSCItem_RptMap;
    /**
     * True only after initEMM_SelectSSCItem_Rpts has loaded the whole table; a partial cache built
     * by single-row lookups leaves it false.
     */
    private boolean emm_selectSSCItem_Rpt_init;
    
    /**
     * Runs at most once per instance: once the flag is set, later calls return at once, while a
     * partial cache built earlier is replaced by the full load because the flag was still false.
     */
    public void initEMM_SelectSSCItem_Rpts() throws Throwable {
        if (emm_selectSSCItem_Rpt_init) {
            return;
        }
        emm_selectSSCItem_RptMap = new HashMap<>();
        emm_selectSSCItem_Rpts = EMM_SelectSSCItem_Rpt.getTableEntities(this.document.getContext(), this, EMM_SelectSSCItem_Rpt.EMM_SelectSSCItem_Rpt, EMM_SelectSSCItem_Rpt.class, emm_selectSSCItem_RptMap);
        emm_selectSSCItem_Rpt_init = true;
    }
    
    public static MM_SelectSSCItem_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        MM_SelectSSCItem_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_SelectSSCItem_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects any document whose form source key is not MM_SelectSSCItem_Rpt, so an entity of
        // this type is never bound to another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SelectSSCItem_Rpt)) {
            throw new RuntimeException("数据对象不是MM_SelectSSCItem_Rpt(MM_SelectSSCItem_Rpt)的数据对象,无法生成MM_SelectSSCItem_Rpt(MM_SelectSSCItem_Rpt)实体.");
        }
        MM_SelectSSCItem_Rpt result = new MM_SelectSSCItem_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list only when both exist and the queue is non-empty,
     * then drops the queue; a null list leaves the queue in place.
     */
    private void deleteALLTmp() {
        if (emm_selectSSCItem_Rpts != null && emm_selectSSCItem_Rpt_tmp != null && emm_selectSSCItem_Rpt_tmp.size() > 0) {
            emm_selectSSCItem_Rpts.removeAll(emm_selectSSCItem_Rpt_tmp);
            emm_selectSSCItem_Rpt_tmp.clear();
            emm_selectSSCItem_Rpt_tmp = null;
        }
    }
    
    public List<EMM_SelectSSCItem_Rpt> emm_selectSSCItem_Rpts() throws Throwable {
        deleteALLTmp();
        initEMM_SelectSSCItem_Rpts();
        // Returns a copy, so adding to or removing from the result leaves the cache unchanged.
        return new ArrayList<EMM_SelectSSCItem_Rpt>(emm_selectSSCItem_Rpts);
    }
    
    public EMM_SelectSSCItem_Rpt emm_selectSSCItem_Rpt(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below give null without any lookup; a null key fails on unboxing in this
        // comparison.
        if (primaryValue <= 0) {
            return null;
        }

        // With the whole table loaded, a map miss fetches the single row and records it in the map
        // only, not the list; a null result is recorded too, so repeat calls return null without
        // fetching again.
        if (emm_selectSSCItem_Rpt_init) {
            if (emm_selectSSCItem_RptMap.containsKey(primaryValue)) {
                return emm_selectSSCItem_RptMap.get(primaryValue);
            } else {
                EMM_SelectSSCItem_Rpt dtl = EMM_SelectSSCItem_Rpt.getTableEntitie(this.document.getContext(), this, EMM_SelectSSCItem_Rpt.EMM_SelectSSCItem_Rpt, primaryValue);
                emm_selectSSCItem_RptMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, builds a partial cache: the first call for key 5 creates an empty
        // list and map, fetches row 5 and adds it to both; a second call for 5 then returns it
        // from the map.
        if (emm_selectSSCItem_Rpts == null) {
            emm_selectSSCItem_Rpts = new ArrayList<>();
            emm_selectSSCItem_RptMap = new HashMap<>();
        } else {
            if (emm_selectSSCItem_RptMap.containsKey(primaryValue)) {
                return emm_selectSSCItem_RptMap.get(primaryValue);
            }
        }
        
        EMM_SelectSSCItem_Rpt dtl = EMM_SelectSSCItem_Rpt.getTableEntitie(this.document.getContext(), this, EMM_SelectSSCItem_Rpt.EMM_SelectSSCItem_Rpt, primaryValue);
        // A missing row is not cached on this path, so the next call with that key fetches again.
        if (dtl == null) {
            return null;
        }

        emm_selectSSCItem_Rpts.add(dtl);
        emm_selectSSCItem_RptMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_SelectSSCItem_Rpt> emm_selectSSCItem_Rpts(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key to its column through key2ColumnNames before filtering a copy
        // of the full list; an unknown key passes a null column name on.
        String columnName = EMM_SelectSSCItem_Rpt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_selectSSCItem_Rpts(), columnName, filterValue);
    }
    
    public Long getStandardServiceCatalogID() throws Throwable {
        return value_Long(StandardServiceCatalogID);
    }
    
    /**
     * Returns the live cached list, not a copy, so changes through it reach the cache; any other
     * class gets a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SelectSSCItem_Rpt.class) {
            initEMM_SelectSSCItem_Rpts();
            return (List<T>)emm_selectSSCItem_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so rows of this table can't be created through the entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SelectSSCItem_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise every delete request throws, whatever the row's type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SelectSSCItem_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The table list holds exactly one class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SelectSSCItem_Rpt.class);
        return result;
    }
    
}
