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
 * MM_PADSuppliersQuery(MM_PADSuppliersQuery)<br>
 * 
 * @author 示例团队
 */
public class MM_PADSuppliersQuery extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseEntity or parseDocument.
     */
    protected MM_PADSuppliersQuery() {}

    public static final String MM_PADSuppliersQuery = "MM_PADSuppliersQuery";
    /**
     * Field key used by setHandAllocationIdentifiers.
     */
    public static final String HandAllocationIdentifiers = "HandAllocationIdentifiers";
    /**
     * Cached supplier query rows, null until initEMM_PADSuppliersQuerys runs.
     */
    private List<EMM_PADSuppliersQuery> emm_pADSuppliersQuerys;
    /**
     * Rows that deleteALLTmp removes from the cached list; it stays null until assigned.
     */
    private List<EMM_PADSuppliersQuery> emm_pADSuppliersQuery_tmp;
    private Map<Long, EMM_PADSuppliersQuery> emm_pADSuppliersQueryMap;
    /**
     * Marks a completed load. It is set only after getTableEntities succeeds, so an exception
     * there leads to a retry on the next call.
     */
    private boolean emm_pADSuppliersQuery_init;
    
    /**
     * Loads once: it replaces the map, then fills the list and map from the document's context
     * with this entity as owner.
     */
    public void initEMM_PADSuppliersQuerys() throws Throwable {
        if (emm_pADSuppliersQuery_init) {
            return;
        }
        emm_pADSuppliersQueryMap = new HashMap<>();
        emm_pADSuppliersQuerys = EMM_PADSuppliersQuery.getTableEntities(this.document.getContext(), this, EMM_PADSuppliersQuery.EMM_PADSuppliersQuery, EMM_PADSuppliersQuery.class, emm_pADSuppliersQueryMap);
        emm_pADSuppliersQuery_init = true;
    }
    
    /**
     * Takes the context's current rich document and runs it through the same source-key check as
     * parseDocument.
     */
    public static MM_PADSuppliersQuery parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PADSuppliersQuery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is MM_PADSuppliersQuery. The returned
     * entity only wraps the document.
     */
    public static MM_PADSuppliersQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PADSuppliersQuery)) {
            throw new RuntimeException("数据对象不是MM_PADSuppliersQuery(MM_PADSuppliersQuery)的数据对象,无法生成MM_PADSuppliersQuery(MM_PADSuppliersQuery)实体.");
        }
        MM_PADSuppliersQuery result = new MM_PADSuppliersQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list is loaded and the temporary list holds rows. It removes every
     * matching row and then nulls the temporary list, so repeat calls are no-ops.
     */
    private void deleteALLTmp() {
        if (emm_pADSuppliersQuerys != null && emm_pADSuppliersQuery_tmp != null && emm_pADSuppliersQuery_tmp.size() > 0) {
            emm_pADSuppliersQuerys.removeAll(emm_pADSuppliersQuery_tmp);
            emm_pADSuppliersQuery_tmp.clear();
            emm_pADSuppliersQuery_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows first, then loads, then returns a new ArrayList. The cache is
     * unaffected by changes to the result, but the row objects are shared.
     */
    public List<EMM_PADSuppliersQuery> emm_pADSuppliersQuerys() throws Throwable {
        deleteALLTmp();
        initEMM_PADSuppliersQuerys();
        return new ArrayList<EMM_PADSuppliersQuery>(emm_pADSuppliersQuerys);
    }
    
    /**
     * Writes the int, boxed, into the HandAllocationIdentifiers field of row oid and returns this
     * for chaining.
     */
    public MM_PADSuppliersQuery setHandAllocationIdentifiers(Long oid, int value) throws Throwable {
        setValue(HandAllocationIdentifiers, oid, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // For the supplier query class it returns the cached list itself, not a copy. Any other
        // class throws.
        if (tableEntityClass == EMM_PADSuppliersQuery.class) {
            initEMM_PADSuppliersQuerys();
            return (List<T>)emm_pADSuppliersQuerys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Throws for the supplier query class and for all others, so rows cannot be added here.
        if (tableEntityClass == EMM_PADSuppliersQuery.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Throws for every entity passed in.
        if (tableEntity instanceof EMM_PADSuppliersQuery) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table class in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PADSuppliersQuery.class);
        return result;
    }
    
}
