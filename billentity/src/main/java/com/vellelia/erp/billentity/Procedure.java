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
 * Procedure(Procedure)<br>
 * 
 * @author 示例团队
 */
public class Procedure extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which checks the document's form.
     */
    protected Procedure() {}

    public static final String Procedure = "Procedure";
    public static final String ID = "ID";
    /**
     * Detail-row cache: the list holds loaded rows, the map indexes them by Long key, the tmp list
     * holds rows still to be dropped from the list, and the flag records that the cache was
     * filled.
     */
    private List<EGS_ProcedureDtl> egs_procedureDtls;
    private List<EGS_ProcedureDtl> egs_procedureDtl_tmp;
    private Map<Long, EGS_ProcedureDtl> egs_procedureDtlMap;
    private boolean egs_procedureDtl_init;
    
    /**
     * Fills the cache on the first call only; later calls return at once, so the detail table is
     * read from the document context once per entity. The map is created before getTableEntities,
     * which receives it along with the list.
     */
    public void initEGS_ProcedureDtls() throws Throwable {
        if (egs_procedureDtl_init) {
            return;
        }
        egs_procedureDtlMap = new HashMap<>();
        egs_procedureDtls = EGS_ProcedureDtl.getTableEntities(this.document.getContext(), this, EGS_ProcedureDtl.EGS_ProcedureDtl, EGS_ProcedureDtl.class, egs_procedureDtlMap);
        egs_procedureDtl_init = true;
    }
    
    public static Procedure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document's meta form must resolve to "Procedure"; any other form is rejected with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(Procedure)) {
            throw new RuntimeException("数据对象不是Procedure(Procedure)的数据对象,无法生成Procedure(Procedure)实体.");
        }
        Procedure result = new Procedure();
        // Wraps the given document by reference rather than building a new one.
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows named in the tmp list from the cached list, then empties tmp and sets it to
     * null. It does nothing when either list is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (egs_procedureDtls != null && egs_procedureDtl_tmp != null && egs_procedureDtl_tmp.size() > 0) {
            egs_procedureDtls.removeAll(egs_procedureDtl_tmp);
            egs_procedureDtl_tmp.clear();
            egs_procedureDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before the lazy load. The caller gets a copy, so adding to or
     * removing from the returned list leaves the cache unchanged.
     */
    public List<EGS_ProcedureDtl> egs_procedureDtls() throws Throwable {
        deleteALLTmp();
        initEGS_ProcedureDtls();
        return new ArrayList<EGS_ProcedureDtl>(egs_procedureDtls);
    }
    
    public List<EGS_ProcedureDtl> egs_procedureDtls(String filterKey, Object filterValue) throws Throwable {
        // The field key is turned into a column name through EGS_ProcedureDtl.key2ColumnNames. The
        // filter then runs over the copy from egs_procedureDtls(), so pending removals are applied
        // first.
        String columnName = EGS_ProcedureDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_procedureDtls(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike egs_procedureDtls(), this returns the cached list itself, so changes made to it
        // are seen by later calls. Any other class throws.
        if (tableEntityClass == EGS_ProcedureDtl.class) {
            initEGS_ProcedureDtls();
            return (List<T>)egs_procedureDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw the same message, so no detail row of any class can be created
        // through this entity.
        if (tableEntityClass == EGS_ProcedureDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every delete request throws as well, whether or not the row is an EGS_ProcedureDtl.
        if (tableEntity instanceof EGS_ProcedureDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail table class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ProcedureDtl.class);
        return result;
    }
    
    /**
     * Entry point for querying stored Procedure records by key or by conditions.
     */
    public static Procedure_Loader loader(RichDocumentContext context) throws Throwable {
        return new Procedure_Loader(context);
    }
    
}
