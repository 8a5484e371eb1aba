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
 * IGGRIRLiquidation(IGGRIRLiquidation)<br>
 * 
 * @author 示例团队
 */
public class IGGRIRLiquidation extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of the IGGRIRLiquidation form and exposes its Table0_IGGRIRLiquidation
     * rows for reading and filtering. parseDocument verifies the form key and attaches the
     * document. The rows are then loaded on first access into a list and an OID map, guarded by an
     * init flag. The list accessor returns copies after applying any pending removals, while
     * tableEntities returns the shared list. Adding or deleting rows through the table API throws
     * for any input.
     */
    protected IGGRIRLiquidation() {}

    public static final String IGGRIRLiquidation = "IGGRIRLiquidation";
    private List<Table0_IGGRIRLiquidation> table0_iGGRIRLiquidations;
    private List<Table0_IGGRIRLiquidation> table0_iGGRIRLiquidation_tmp;
    private Map<Long, Table0_IGGRIRLiquidation> table0_iGGRIRLiquidationMap;
    /**
     * Set only after a successful load, so a failed load is retried on the next call.
     */
    private boolean table0_iGGRIRLiquidation_init;
    
    public void initTable0_IGGRIRLiquidations() throws Throwable {
        if (table0_iGGRIRLiquidation_init) {
            return;
        }
        table0_iGGRIRLiquidationMap = new HashMap<>();
        // Reads this.document, so the entity must have its document set, as parseDocument does.
        table0_iGGRIRLiquidations = Table0_IGGRIRLiquidation.getTableEntities(this.document.getContext(), this, Table0_IGGRIRLiquidation.Table0_IGGRIRLiquidation, Table0_IGGRIRLiquidation.class, table0_iGGRIRLiquidationMap);
        table0_iGGRIRLiquidation_init = true;
    }
    
    public static IGGRIRLiquidation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(IGGRIRLiquidation)) {
            throw new RuntimeException("数据对象不是IGGRIRLiquidation(IGGRIRLiquidation)的数据对象,无法生成IGGRIRLiquidation(IGGRIRLiquidation)实体.");
        }
        IGGRIRLiquidation result = new IGGRIRLiquidation();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when the list is loaded and pending rows exist; it removes those rows from the
        // list and discards the pending list.
        if (table0_iGGRIRLiquidations != null && table0_iGGRIRLiquidation_tmp != null && table0_iGGRIRLiquidation_tmp.size() > 0) {
            table0_iGGRIRLiquidations.removeAll(table0_iGGRIRLiquidation_tmp);
            table0_iGGRIRLiquidation_tmp.clear();
            table0_iGGRIRLiquidation_tmp = null;
        }
    }
    
    public List<Table0_IGGRIRLiquidation> table0_iGGRIRLiquidations() throws Throwable {
        deleteALLTmp();
        initTable0_IGGRIRLiquidations();
        // Returns a shallow copy: the caller can reorder or trim it freely, but its rows are the
        // cached instances.
        return new ArrayList<Table0_IGGRIRLiquidation>(table0_iGGRIRLiquidations);
    }
    
    public List<Table0_IGGRIRLiquidation> table0_iGGRIRLiquidations(String filterKey, Object filterValue) throws Throwable {
        // Translates a field key into a column name through key2ColumnNames. It then hands a fresh
        // copy, the column name and the value to EntityUtil.filter, so the cached list itself is
        // never filtered in place.
        String columnName = Table0_IGGRIRLiquidation.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(table0_iGGRIRLiquidations(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact Table0_IGGRIRLiquidation class matches. This path returns the shared list
        // and skips the pending-removal step.
        if (tableEntityClass == Table0_IGGRIRLiquidation.class) {
            initTable0_IGGRIRLiquidations();
            return (List<T>)table0_iGGRIRLiquidations;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row can be created through this entity.
        if (tableEntityClass == Table0_IGGRIRLiquidation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused in the same way, both for this table's own rows and for anything
        // else.
        if (tableEntity instanceof Table0_IGGRIRLiquidation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists one table class, matching the single type that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_IGGRIRLiquidation.class);
        return result;
    }
    
}
