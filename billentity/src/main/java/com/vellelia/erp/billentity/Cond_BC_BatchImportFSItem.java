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
 * Cond_BC_BatchImportFSItem(Cond_BC_BatchImportFSItem)<br>
 * 
 * @author 示例团队
 */
public class Cond_BC_BatchImportFSItem extends AbstractBillEntity {
    /**
     * Protected, so entities come from parseDocument with document already set.
     */
    protected Cond_BC_BatchImportFSItem() {}

    /**
     * Form key that parseDocument requires the metadata source key to equal.
     */
    public static final String Cond_BC_BatchImportFSItem = "Cond_BC_BatchImportFSItem";
    /**
     * The one child table keeps four fields. The list holds the cached rows, and the _tmp list
     * holds rows that deleteALLTmp removes from it. The map goes from primary key to row, and the
     * flag records whether the table has been fetched.
     */
    private List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> cond_bC_BatchImportFSItemImportFSViewGrid_NODBs;
    private List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp;
    private Map<Long, Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> cond_bC_BatchImportFSItemImportFSViewGrid_NODBMap;
    private boolean cond_bC_BatchImportFSItemImportFSViewGrid_NODB_init;
    
    /**
     * Loads the table lazily. The first call makes a new map and gets the list from
     * getTableEntities, passing the document's context, this entity as parent, the table key and
     * that map. Every later call returns at once.
     */
    public void initCond_BC_BatchImportFSItemImportFSViewGrid_NODBs() throws Throwable {
        if (cond_bC_BatchImportFSItemImportFSViewGrid_NODB_init) {
            return;
        }
        // The map is replaced before the fetch, so any earlier map contents are dropped even if
        // the fetch then throws.
        cond_bC_BatchImportFSItemImportFSViewGrid_NODBMap = new HashMap<>();
        cond_bC_BatchImportFSItemImportFSViewGrid_NODBs = Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.getTableEntities(this.document.getContext(), this, Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.Cond_BC_BatchImportFSItemImportFSViewGrid_NODB, Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.class, cond_bC_BatchImportFSItemImportFSViewGrid_NODBMap);
        // The flag is set only after the fetch returns, so a fetch that throws leaves the table
        // unloaded and the next call tries again.
        cond_bC_BatchImportFSItemImportFSViewGrid_NODB_init = true;
    }
    
    /**
     * Throws RuntimeException when the form's source key is not Cond_BC_BatchImportFSItem.
     * Otherwise it wraps doc, and the child rows load on first access.
     */
    public static Cond_BC_BatchImportFSItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_BC_BatchImportFSItem)) {
            throw new RuntimeException("数据对象不是Cond_BC_BatchImportFSItem(Cond_BC_BatchImportFSItem)的数据对象,无法生成Cond_BC_BatchImportFSItem(Cond_BC_BatchImportFSItem)实体.");
        }
        Cond_BC_BatchImportFSItem result = new Cond_BC_BatchImportFSItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows in the non-empty _tmp list from the cached list (by equals) and sets _tmp
     * to null. If either list is null or _tmp is empty, nothing changes.
     */
    private void deleteALLTmp() {
        if (cond_bC_BatchImportFSItemImportFSViewGrid_NODBs != null && cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp != null && cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp.size() > 0) {
            cond_bC_BatchImportFSItemImportFSViewGrid_NODBs.removeAll(cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp);
            cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp.clear();
            cond_bC_BatchImportFSItemImportFSViewGrid_NODB_tmp = null;
        }
    }
    
    /**
     * Strips the temporary rows and then loads the table if needed, in that order. It returns a
     * new ArrayList, so the caller can change the result without touching the cache, though the
     * row objects are shared.
     */
    public List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> cond_bC_BatchImportFSItemImportFSViewGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initCond_BC_BatchImportFSItemImportFSViewGrid_NODBs();
        return new ArrayList<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB>(cond_bC_BatchImportFSItemImportFSViewGrid_NODBs);
    }
    
    /**
     * Returns the cached list itself without calling deleteALLTmp, so callers see and change the
     * live cache. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.class) {
            initCond_BC_BatchImportFSItemImportFSViewGrid_NODBs();
            return (List<T>)cond_bC_BatchImportFSItemImportFSViewGrid_NODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so rows of the known table type cannot be created here either.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for the known row type as well as for any other type, so nothing can be deleted
     * through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Cond_BC_BatchImportFSItemImportFSViewGrid_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a list sized for one, holding the single child table class; the cast only fits it to
     * the generic return type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Cond_BC_BatchImportFSItemImportFSViewGrid_NODB.class);
        return result;
    }
    
}
