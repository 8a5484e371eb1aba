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
 * SD_IncompletionGroups(SD_IncompletionGroups)<br>
 * 
 * @author 示例团队
 */
public class SD_IncompletionGroups extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * parseDocument, which sets document right after construction; every table method below reads
     * this.document.
     */
    protected SD_IncompletionGroups() {}

    /**
     * Form key that parseDocument compares with the document's source key and that the loader
     * passes to its base class.
     */
    public static final String SD_IncompletionGroups = "SD_IncompletionGroups";
    /**
     * Field key of the code; the loader adds it as a field value when loadByCode finds nothing.
     */
    public static final String Code = "Code";
    /**
     * Cached rows of the fields detail table. It stays null until initESD_IncompletionFieldss
     * runs, and after that the same list is kept because the init flag blocks a second load.
     */
    private List<ESD_IncompletionFields> esd_incompletionFieldss;
    /**
     * Pending rows that deleteALLTmp removes from esd_incompletionFieldss before the list is
     * handed out; null when nothing is pending.
     */
    private List<ESD_IncompletionFields> esd_incompletionFields_tmp;
    /**
     * Rebuilt just before each first load and handed to getTableEntities together with the list
     * request.
     */
    private Map<Long, ESD_IncompletionFields> esd_incompletionFieldsMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean esd_incompletionFields_init;
    /**
     * The group detail table follows the same pattern as the four fields above: cached rows,
     * pending rows, the map handed to getTableEntities and the loaded flag.
     */
    private List<ESD_IncompletionGroupsDtl> esd_incompletionGroupsDtls;
    private List<ESD_IncompletionGroupsDtl> esd_incompletionGroupsDtl_tmp;
    private Map<Long, ESD_IncompletionGroupsDtl> esd_incompletionGroupsDtlMap;
    private boolean esd_incompletionGroupsDtl_init;
    
    /**
     * Loads the fields table lazily. It returns at once if the table is already loaded; otherwise
     * it builds a new map and reads the ESD_IncompletionFields rows from this document's context.
     */
    public void initESD_IncompletionFieldss() throws Throwable {
        if (esd_incompletionFields_init) {
            return;
        }
        esd_incompletionFieldsMap = new HashMap<>();
        esd_incompletionFieldss = ESD_IncompletionFields.getTableEntities(this.document.getContext(), this, ESD_IncompletionFields.ESD_IncompletionFields, ESD_IncompletionFields.class, esd_incompletionFieldsMap);
        esd_incompletionFields_init = true;
    }
    
    /**
     * Loads the group detail table lazily under the same flag rule; the two tables load on their
     * own, so reading one never loads the other.
     */
    public void initESD_IncompletionGroupsDtls() throws Throwable {
        if (esd_incompletionGroupsDtl_init) {
            return;
        }
        esd_incompletionGroupsDtlMap = new HashMap<>();
        esd_incompletionGroupsDtls = ESD_IncompletionGroupsDtl.getTableEntities(this.document.getContext(), this, ESD_IncompletionGroupsDtl.ESD_IncompletionGroupsDtl, ESD_IncompletionGroupsDtl.class, esd_incompletionGroupsDtlMap);
        esd_incompletionGroupsDtl_init = true;
    }
    
    /**
     * Wraps a document as this entity only if its form's source key is SD_IncompletionGroups; a
     * document whose source key is SD_ItemCategories, for example, makes it throw RuntimeException
     * instead.
     */
    public static SD_IncompletionGroups parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_IncompletionGroups)) {
            throw new RuntimeException("数据对象不是SD_IncompletionGroups(SD_IncompletionGroups)的数据对象,无法生成SD_IncompletionGroups(SD_IncompletionGroups)实体.");
        }
        SD_IncompletionGroups result = new SD_IncompletionGroups();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops pending rows from both cached lists. For each table whose pending list is non-empty,
     * those rows are removed from the cached list, and the pending list is cleared and set to null
     * so the next call skips it. A table that is not yet loaded is left alone.
     */
    private void deleteALLTmp() {
        if (esd_incompletionFieldss != null && esd_incompletionFields_tmp != null && esd_incompletionFields_tmp.size() > 0) {
            esd_incompletionFieldss.removeAll(esd_incompletionFields_tmp);
            esd_incompletionFields_tmp.clear();
            esd_incompletionFields_tmp = null;
        }
        if (esd_incompletionGroupsDtls != null && esd_incompletionGroupsDtl_tmp != null && esd_incompletionGroupsDtl_tmp.size() > 0) {
            esd_incompletionGroupsDtls.removeAll(esd_incompletionGroupsDtl_tmp);
            esd_incompletionGroupsDtl_tmp.clear();
            esd_incompletionGroupsDtl_tmp = null;
        }
    }
    
    /**
     * Drops pending rows, loads the table if needed and returns a new ArrayList over the cache.
     * Adding to or removing from the result leaves the cache as it is, though the row objects are
     * the same ones.
     */
    public List<ESD_IncompletionFields> esd_incompletionFieldss() throws Throwable {
        deleteALLTmp();
        initESD_IncompletionFieldss();
        return new ArrayList<ESD_IncompletionFields>(esd_incompletionFieldss);
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames and filters the copy from
     * esd_incompletionFieldss(). Pending rows are therefore already gone, and the cached list
     * itself is never the one passed to EntityUtil.filter.
     */
    public List<ESD_IncompletionFields> esd_incompletionFieldss(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_IncompletionFields.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_incompletionFieldss(), columnName, filterValue);
    }
    
    /**
     * Copying getter for the group detail table; deleteALLTmp clears pending rows of both tables,
     * whichever of the two getters runs.
     */
    public List<ESD_IncompletionGroupsDtl> esd_incompletionGroupsDtls() throws Throwable {
        deleteALLTmp();
        initESD_IncompletionGroupsDtls();
        return new ArrayList<ESD_IncompletionGroupsDtl>(esd_incompletionGroupsDtls);
    }
    
    /**
     * Filtered getter for the group detail table, looking the key up in
     * ESD_IncompletionGroupsDtl.key2ColumnNames.
     */
    public List<ESD_IncompletionGroupsDtl> esd_incompletionGroupsDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_IncompletionGroupsDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_incompletionGroupsDtls(), columnName, filterValue);
    }
    
    /**
     * Unlike the named getters, this returns the cached list itself and skips deleteALLTmp.
     * Callers therefore see pending rows, and any change they make to the list changes this
     * entity's cache. Any class other than the two detail classes throws RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_IncompletionFields.class) {
            initESD_IncompletionFieldss();
            return (List<T>)esd_incompletionFieldss;
        }
        if (tableEntityClass == ESD_IncompletionGroupsDtl.class) {
            initESD_IncompletionGroupsDtls();
            return (List<T>)esd_incompletionGroupsDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so no row of either detail class, or of any other class, can be created
     * through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_IncompletionFields.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_IncompletionGroupsDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row can be deleted through this entity, whatever its class.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_IncompletionFields) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_IncompletionGroupsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a new collection on each call, with the fields class first and the group detail class
     * second; the 2 passed to newSmallArrayList matches the two classes added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_IncompletionFields.class);
        result.add((Class<T>)ESD_IncompletionGroupsDtl.class);
        return result;
    }
    
    /**
     * Returns a loader bound to the given context for key, code or condition lookups of this
     * entity.
     */
    public static SD_IncompletionGroups_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_IncompletionGroups_Loader(context);
    }
    
}
