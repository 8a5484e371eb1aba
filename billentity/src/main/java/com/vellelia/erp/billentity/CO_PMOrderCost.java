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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_PMOrderCost(CO_PMOrderCost)<br>
 * 
 * @author 示例团队
 */
public class CO_PMOrderCost extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which sets document right after this constructor runs.
     * Every lazy loader below reads this.document.
     */
    protected CO_PMOrderCost() {}

    /**
     * Source key checked by parseDocument and passed by CO_PMOrderCost_Loader to its superclass.
     */
    public static final String CO_PMOrderCost = "CO_PMOrderCost";
    public static final String DocumentDate = "DocumentDate";
    public static final String OrderID = "OrderID";
    /**
     * Cached detail rows. The field is null until initECO_PMOrderCostDtls or newECO_PMOrderCostDtl
     * fills it. tableEntities hands out this same list, while eco_pMOrderCostDtls() returns a
     * copy.
     */
    private List<ECO_PMOrderCostDtl> eco_pMOrderCostDtls;
    /**
     * Read only by deleteALLTmp, which drops its rows from the cached list and then resets it to
     * null.
     */
    private List<ECO_PMOrderCostDtl> eco_pMOrderCostDtl_tmp;
    /**
     * Detail rows keyed by their OID. newECO_PMOrderCostDtl keeps it in step with the list by
     * adding each new row to both.
     */
    private Map<Long, ECO_PMOrderCostDtl> eco_pMOrderCostDtlMap;
    /**
     * Set to true only by initECO_PMOrderCostDtls. newECO_PMOrderCostDtl builds the collections
     * without setting it.
     */
    private boolean eco_pMOrderCostDtl_init;
    /**
     * Cached head row. It is null both before the first load and when the head table had no first
     * row.
     */
    private ECO_PMOrderCostHead eco_pMOrderCostHead;
    
    /**
     * Returns at once after the first successful run. The map is created before the call and
     * passed together with the list, so both come from the same getTableEntities call. If
     * newECO_PMOrderCostDtl ran earlier, its list and map are replaced here, because the flag was
     * still false.
     */
    public void initECO_PMOrderCostDtls() throws Throwable {
        if (eco_pMOrderCostDtl_init) {
            return;
        }
        eco_pMOrderCostDtlMap = new HashMap<>();
        eco_pMOrderCostDtls = ECO_PMOrderCostDtl.getTableEntities(this.document.getContext(), this, ECO_PMOrderCostDtl.ECO_PMOrderCostDtl, ECO_PMOrderCostDtl.class, eco_pMOrderCostDtlMap);
        eco_pMOrderCostDtl_init = true;
    }
    
    /**
     * Only the first row of the head table is wrapped, with row index 0 and that row's OID. When
     * first() finds no row, the field stays null and the next call reads the table again.
     */
    private void initECO_PMOrderCostHead() throws Throwable {
        if (eco_pMOrderCostHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_PMOrderCostHead.ECO_PMOrderCostHead);
        if (rst.first()) {
            eco_pMOrderCostHead = new ECO_PMOrderCostHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_PMOrderCostHead.ECO_PMOrderCostHead);
        }
    }
    
    /**
     * Any form key other than CO_PMOrderCost ends in a RuntimeException. No lists are loaded here;
     * detail and head rows load lazily on first access.
     */
    public static CO_PMOrderCost parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PMOrderCost)) {
            throw new RuntimeException("数据对象不是CO_PMOrderCost(CO_PMOrderCost)的数据对象,无法生成CO_PMOrderCost(CO_PMOrderCost)实体.");
        }
        CO_PMOrderCost result = new CO_PMOrderCost();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list exists and the queue holds at least one row. removeAll matches
     * rows through the entity's equals. The queue is then cleared and set to null.
     */
    private void deleteALLTmp() {
        if (eco_pMOrderCostDtls != null && eco_pMOrderCostDtl_tmp != null && eco_pMOrderCostDtl_tmp.size() > 0) {
            eco_pMOrderCostDtls.removeAll(eco_pMOrderCostDtl_tmp);
            eco_pMOrderCostDtl_tmp.clear();
            eco_pMOrderCostDtl_tmp = null;
        }
    }
    
    /**
     * deleteALLTmp runs before loading so that queued rows are gone from the result. The returned
     * list is a new ArrayList: adding to it or removing from it leaves the cache alone, but its
     * elements are the same row objects.
     */
    public List<ECO_PMOrderCostDtl> eco_pMOrderCostDtls() throws Throwable {
        deleteALLTmp();
        initECO_PMOrderCostDtls();
        return new ArrayList<ECO_PMOrderCostDtl>(eco_pMOrderCostDtls);
    }
    
    /**
     * The row is appended first because its OID is read at the index that appendDetail returns;
     * runValueChanged is passed through. The new row object shares the DataTable with the
     * document.
     */
    public ECO_PMOrderCostDtl newECO_PMOrderCostDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PMOrderCostDtl.ECO_PMOrderCostDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_PMOrderCostDtl.ECO_PMOrderCostDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PMOrderCostDtl dtl = new ECO_PMOrderCostDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_PMOrderCostDtl.ECO_PMOrderCostDtl);
        // Before any load, the collections start out holding only the new rows. The flag is left
        // false, so a later initECO_PMOrderCostDtls rebuilds them from the table.
        if (!eco_pMOrderCostDtl_init) {
            eco_pMOrderCostDtls = new ArrayList<>();
            eco_pMOrderCostDtlMap = new HashMap<>();
        }
        eco_pMOrderCostDtls.add(dtl);
        eco_pMOrderCostDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads lazily, and returns null when the head table had no row.
     */
    public ECO_PMOrderCostHead eco_pMOrderCostHead() throws Throwable {
        initECO_PMOrderCostHead();
        return eco_pMOrderCostHead;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not run deleteALLTmp first. Changes the
     * caller makes to this list reach the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PMOrderCostDtl.class) {
            initECO_PMOrderCostDtls();
            return (List<T>)eco_pMOrderCostDtls;
        }
        // The list always has one element: the cached head, which is null when the head table has
        // no row.
        if (tableEntityClass == ECO_PMOrderCostHead.class) {
            initECO_PMOrderCostHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_pMOrderCostHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only detail rows can be created. A head row is refused with its own message, and any other
     * class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PMOrderCostDtl.class) {
            return (T)this.newECO_PMOrderCostDtl();
        }
        if (tableEntityClass == ECO_PMOrderCostHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows of neither table can be removed through this method. Each of the three paths throws a
     * RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PMOrderCostDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_PMOrderCostHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Fixed order, detail class first and then head, in a list sized for two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_PMOrderCostDtl.class);
        result.add((Class<T>)ECO_PMOrderCostHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the given context, so conditions added to one loader
     * stay with that loader.
     */
    public static CO_PMOrderCost_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_PMOrderCost_Loader(context);
    }
    
}
