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
 * AM_CreateInventoryList(AM_CreateInventoryList)<br>
 * 
 * @author 示例团队
 */
public class AM_CreateInventoryList extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document that the accessors and detail loaders rely on.
     */
    protected AM_CreateInventoryList() {}

    public static final String AM_CreateInventoryList = "AM_CreateInventoryList";
    public static final String Head_InventoryDate = "Head_InventoryDate";
    /**
     * This is the cached list of detail rows. It stays null until it is first loaded or until the
     * first lookup by id.
     */
    private List<EAM_CreateInventoryList> eam_createInventoryLists;
    /**
     * These are rows that deleteALLTmp removes from the cached list before the next access.
     */
    private List<EAM_CreateInventoryList> eam_createInventoryList_tmp;
    /**
     * This map holds detail rows keyed by their primary value, and eam_createInventoryList checks
     * it before fetching a row.
     */
    private Map<Long, EAM_CreateInventoryList> eam_createInventoryListMap;
    /**
     * This flag is true only after the full detail list has been loaded, and it decides which
     * branch the lookup by id takes.
     */
    private boolean eam_createInventoryList_init;
    
    /**
     * The rows are loaded once per entity. Later calls return immediately, even if rows were
     * appended or fetched since.
     */
    public void initEAM_CreateInventoryLists() throws Throwable {
        if (eam_createInventoryList_init) {
            return;
        }
        eam_createInventoryListMap = new HashMap<>();
        // A new map is created before the load and passed into getTableEntities, so after this
        // line the map holds whatever that call put into it.
        eam_createInventoryLists = EAM_CreateInventoryList.getTableEntities(this.document.getContext(), this, EAM_CreateInventoryList.EAM_CreateInventoryList, EAM_CreateInventoryList.class, eam_createInventoryListMap);
        // The flag is set only after the load returns. If the load throws, the flag stays false
        // and the next call tries again.
        eam_createInventoryList_init = true;
    }
    
    /**
     * If the form's source key does not match this entity, a RuntimeException is thrown. Otherwise
     * the document is wrapped without any rows being loaded; rows are loaded on first access.
     */
    public static AM_CreateInventoryList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_CreateInventoryList)) {
            throw new RuntimeException("数据对象不是AM_CreateInventoryList(AM_CreateInventoryList)的数据对象,无法生成AM_CreateInventoryList(AM_CreateInventoryList)实体.");
        }
        AM_CreateInventoryList result = new AM_CreateInventoryList();
        result.document = doc;
        return result;
    }
    
    /**
     * When the cached list exists and the tmp list is non-empty, its rows are removed from the
     * cached list, and the tmp list is cleared and set to null. In any other case nothing happens.
     */
    private void deleteALLTmp() {
        if (eam_createInventoryLists != null && eam_createInventoryList_tmp != null && eam_createInventoryList_tmp.size() > 0) {
            eam_createInventoryLists.removeAll(eam_createInventoryList_tmp);
            eam_createInventoryList_tmp.clear();
            eam_createInventoryList_tmp = null;
        }
    }
    
    /**
     * The cache is loaded if needed and a new ArrayList is returned, so adding to or removing from
     * the result leaves the cache unchanged.
     */
    public List<EAM_CreateInventoryList> eam_createInventoryLists() throws Throwable {
        deleteALLTmp();
        initEAM_CreateInventoryLists();
        return new ArrayList<EAM_CreateInventoryList>(eam_createInventoryLists);
    }
    
    /**
     * The method returns one row by its primary value, served from the map when possible and
     * otherwise fetched and cached.
     */
    public EAM_CreateInventoryList eam_createInventoryList(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A primary value of zero or below returns null without a fetch. A null argument throws
        // NullPointerException here, because comparing with 0 unboxes the Long.
        if (primaryValue <= 0) {
            return null;
        }

        // Once the full list is loaded, a row missing from the map is fetched and stored in the
        // map only, not in the list. A null result is stored as well, so the next lookup returns
        // null from the map without fetching again.
        if (eam_createInventoryList_init) {
            if (eam_createInventoryListMap.containsKey(primaryValue)) {
                return eam_createInventoryListMap.get(primaryValue);
            } else {
                EAM_CreateInventoryList dtl = EAM_CreateInventoryList.getTableEntitie(this.document.getContext(), this, EAM_CreateInventoryList.EAM_CreateInventoryList, primaryValue);
                eam_createInventoryListMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates an empty list and map; later lookups return
        // the mapped row if there is one.
        if (eam_createInventoryLists == null) {
            eam_createInventoryLists = new ArrayList<>();
            eam_createInventoryListMap = new HashMap<>();
        } else {
            if (eam_createInventoryListMap.containsKey(primaryValue)) {
                return eam_createInventoryListMap.get(primaryValue);
            }
        }
        
        // A fetched row is cached only when it is non-null, so a missing id (for example 42)
        // returns null now and is fetched again on the next call.
        EAM_CreateInventoryList dtl = EAM_CreateInventoryList.getTableEntitie(this.document.getContext(), this, EAM_CreateInventoryList.EAM_CreateInventoryList, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_createInventoryLists.add(dtl);
        eam_createInventoryListMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * The inventory date is read as a Long.
     */
    public Long getHead_InventoryDate() throws Throwable {
        return value_Long(Head_InventoryDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This returns the live cached list, not a copy, so changes made by the caller change this
        // entity's cache.
        if (tableEntityClass == EAM_CreateInventoryList.class) {
            initEAM_CreateInventoryLists();
            return (List<T>)eam_createInventoryLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_CreateInventoryList.class) {
            // Both branches throw, so this detail table cannot be created through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_CreateInventoryList) {
            // Both branches throw, so a row of this detail table cannot be deleted through this
            // entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity is 1 because exactly one detail class is added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_CreateInventoryList.class);
        return result;
    }
    
}
