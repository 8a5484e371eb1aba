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
 * QM_CatalogTypes(QM_CatalogTypes)<br>
 * 
 * @author 示例团队
 */
public class QM_CatalogTypes extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseEntity, parseDocument or a loader.
     */
    protected QM_CatalogTypes() {}

    /**
     * Source key that parseDocument checks and that the loader passes to its superclass.
     */
    public static final String QM_CatalogTypes = "QM_CatalogTypes";
    public static final String Code = "Code";
    /**
     * Field key that getID reads as a Long.
     */
    public static final String ID = "ID";
    /**
     * Cached code-group rows. They are null until initEQM_CatalogTypesCodeGroupss runs.
     */
    private List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupss;
    /**
     * Pending code-group rows that deleteALLTmp removes from the cache and then sets to null.
     */
    private List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroups_tmp;
    private Map<Long, EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupsMap;
    /**
     * Raised only after a successful load, so a failed load is tried again on the next access.
     */
    private boolean eqm_catalogTypesCodeGroups_init;
    /**
     * Cached code rows, loaded and flagged separately from the code groups, so each table loads
     * only when it is first asked for.
     */
    private List<EQM_CatalogTypesCodes> eqm_catalogTypesCodess;
    private List<EQM_CatalogTypesCodes> eqm_catalogTypesCodes_tmp;
    private Map<Long, EQM_CatalogTypesCodes> eqm_catalogTypesCodesMap;
    private boolean eqm_catalogTypesCodes_init;
    
    /**
     * One-time lazy load of the code-group table. It makes a new map and passes it, with the
     * context and this owner, to getTableEntities.
     */
    public void initEQM_CatalogTypesCodeGroupss() throws Throwable {
        if (eqm_catalogTypesCodeGroups_init) {
            return;
        }
        eqm_catalogTypesCodeGroupsMap = new HashMap<>();
        eqm_catalogTypesCodeGroupss = EQM_CatalogTypesCodeGroups.getTableEntities(this.document.getContext(), this, EQM_CatalogTypesCodeGroups.EQM_CatalogTypesCodeGroups, EQM_CatalogTypesCodeGroups.class, eqm_catalogTypesCodeGroupsMap);
        eqm_catalogTypesCodeGroups_init = true;
    }
    
    /**
     * Same lazy pattern for the code table, with its own map and its own flag.
     */
    public void initEQM_CatalogTypesCodess() throws Throwable {
        if (eqm_catalogTypesCodes_init) {
            return;
        }
        eqm_catalogTypesCodesMap = new HashMap<>();
        eqm_catalogTypesCodess = EQM_CatalogTypesCodes.getTableEntities(this.document.getContext(), this, EQM_CatalogTypesCodes.EQM_CatalogTypesCodes, EQM_CatalogTypesCodes.class, eqm_catalogTypesCodesMap);
        eqm_catalogTypesCodes_init = true;
    }
    
    /**
     * Takes the rich document from the context and runs the source-key check in parseDocument.
     */
    public static QM_CatalogTypes parseEntity(RichDocumentContext _context) throws Throwable {
        QM_CatalogTypes result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a form whose source key equals "QM_CatalogTypes" exactly; anything else ends in
     * a RuntimeException.
     */
    public static QM_CatalogTypes parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_CatalogTypes)) {
            throw new RuntimeException("数据对象不是QM_CatalogTypes(QM_CatalogTypes)的数据对象,无法生成QM_CatalogTypes(QM_CatalogTypes)实体.");
        }
        QM_CatalogTypes result = new QM_CatalogTypes();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both tables on every call, whichever accessor triggered it. Each table's pending
     * rows are removed only when its cache exists and its temp list is non-empty. For example, if
     * the code-group temp list holds 1 row and the code temp list is null, only the code groups
     * change.
     */
    private void deleteALLTmp() {
        if (eqm_catalogTypesCodeGroupss != null && eqm_catalogTypesCodeGroups_tmp != null && eqm_catalogTypesCodeGroups_tmp.size() > 0) {
            eqm_catalogTypesCodeGroupss.removeAll(eqm_catalogTypesCodeGroups_tmp);
            eqm_catalogTypesCodeGroups_tmp.clear();
            eqm_catalogTypesCodeGroups_tmp = null;
        }
        if (eqm_catalogTypesCodess != null && eqm_catalogTypesCodes_tmp != null && eqm_catalogTypesCodes_tmp.size() > 0) {
            eqm_catalogTypesCodess.removeAll(eqm_catalogTypesCodes_tmp);
            eqm_catalogTypesCodes_tmp.clear();
            eqm_catalogTypesCodes_tmp = null;
        }
    }
    
    /**
     * Order of steps: pending removals for both tables, then a lazy load of the code groups, then
     * a copy that the caller may change freely.
     */
    public List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupss() throws Throwable {
        deleteALLTmp();
        initEQM_CatalogTypesCodeGroupss();
        return new ArrayList<EQM_CatalogTypesCodeGroups>(eqm_catalogTypesCodeGroupss);
    }
    
    /**
     * Maps the filter key to a column with key2ColumnNames, then filters the freshly copied
     * code-group list.
     */
    public List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_CatalogTypesCodeGroups.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_catalogTypesCodeGroupss(), columnName, filterValue);
    }
    
    /**
     * Same sequence for the code table. Calling it also applies pending code-group removals,
     * because deleteALLTmp covers both tables.
     */
    public List<EQM_CatalogTypesCodes> eqm_catalogTypesCodess() throws Throwable {
        deleteALLTmp();
        initEQM_CatalogTypesCodess();
        return new ArrayList<EQM_CatalogTypesCodes>(eqm_catalogTypesCodess);
    }
    
    /**
     * Uses the code table's own key2ColumnNames, so a key that works for code groups may map
     * differently here.
     */
    public List<EQM_CatalogTypesCodes> eqm_catalogTypesCodess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_CatalogTypesCodes.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_catalogTypesCodess(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Returns the ID field as a Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * Returns the live cached list for the matching class, not a copy, and skips deleteALLTmp.
     * Classes are compared by identity, not with instanceof.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_CatalogTypesCodeGroups.class) {
            initEQM_CatalogTypesCodeGroupss();
            return (List<T>)eqm_catalogTypesCodeGroupss;
        }
        if (tableEntityClass == EQM_CatalogTypesCodes.class) {
            initEQM_CatalogTypesCodess();
            return (List<T>)eqm_catalogTypesCodess;
        }
        // A class that matches neither child table gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * New rows cannot be created for either child table; all three branches throw the same
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_CatalogTypesCodeGroups.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_CatalogTypesCodes.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion is refused for both child types and for any other entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EQM_CatalogTypesCodeGroups) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_CatalogTypesCodes) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both child classes, in the order code groups then codes, in a list sized 2.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EQM_CatalogTypesCodeGroups.class);
        result.add((Class<T>)EQM_CatalogTypesCodes.class);
        return result;
    }
    
    /**
     * Returns a new, unconditioned loader for building code- or condition-based lookups.
     */
    public static QM_CatalogTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_CatalogTypes_Loader(context);
    }
    
}
