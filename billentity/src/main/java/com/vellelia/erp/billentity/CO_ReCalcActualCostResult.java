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
 * CO_ReCalcActualCostResult(CO_ReCalcActualCostResult)<br>
 * 
 * @author 示例团队
 */
public class CO_ReCalcActualCostResult extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package or subclasses obtains an instance
     * through parseDocument.
     */
    protected CO_ReCalcActualCostResult() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String CO_ReCalcActualCostResult = "CO_ReCalcActualCostResult";
    /**
     * Cache of ECO_ReCalcActualCost rows for this form: the list holds them in order, the map
     * indexes them by OID, the flag marks a completed load, and entries in the tmp list are
     * removed by deleteALLTmp.
     */
    private List<ECO_ReCalcActualCost> eco_reCalcActualCosts;
    private List<ECO_ReCalcActualCost> eco_reCalcActualCost_tmp;
    private Map<Long, ECO_ReCalcActualCost> eco_reCalcActualCostMap;
    private boolean eco_reCalcActualCost_init;
    
    /**
     * Loads the rows from the document only once; after the flag is set, calls return at once, so
     * rows appended through newECO_ReCalcActualCost are kept.
     */
    public void initECO_ReCalcActualCosts() throws Throwable {
        if (eco_reCalcActualCost_init) {
            return;
        }
        eco_reCalcActualCostMap = new HashMap<>();
        // The map is filled by getTableEntities together with the list it returns, so both hold
        // the same rows.
        eco_reCalcActualCosts = ECO_ReCalcActualCost.getTableEntities(this.document.getContext(), this, ECO_ReCalcActualCost.ECO_ReCalcActualCost, ECO_ReCalcActualCost.class, eco_reCalcActualCostMap);
        eco_reCalcActualCost_init = true;
    }
    
    /**
     * Wraps a document after confirming through IDLookup that its MetaForm source key is
     * CO_ReCalcActualCostResult; a document of any other form gets a RuntimeException.
     */
    public static CO_ReCalcActualCostResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ReCalcActualCostResult)) {
            throw new RuntimeException("数据对象不是CO_ReCalcActualCostResult(CO_ReCalcActualCostResult)的数据对象,无法生成CO_ReCalcActualCostResult(CO_ReCalcActualCostResult)实体.");
        }
        CO_ReCalcActualCostResult result = new CO_ReCalcActualCostResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and the tmp list has entries. It removes those entries from
     * the list, clears the tmp list and sets it to null, so a later call skips the block.
     */
    private void deleteALLTmp() {
        if (eco_reCalcActualCosts != null && eco_reCalcActualCost_tmp != null && eco_reCalcActualCost_tmp.size() > 0) {
            eco_reCalcActualCosts.removeAll(eco_reCalcActualCost_tmp);
            eco_reCalcActualCost_tmp.clear();
            eco_reCalcActualCost_tmp = null;
        }
    }
    
    /**
     * Removes the tmp entries, makes sure the cache is loaded, and returns a new ArrayList, so
     * changes the caller makes do not reach the cached list.
     */
    public List<ECO_ReCalcActualCost> eco_reCalcActualCosts() throws Throwable {
        deleteALLTmp();
        initECO_ReCalcActualCosts();
        return new ArrayList<ECO_ReCalcActualCost>(eco_reCalcActualCosts);
    }
    
    /**
     * Appends a row to the ECO_ReCalcActualCost table and wraps it with this entity as the parent.
     * For example, if appendDetail returns 2, the OID comes from row 2 and the wrapper is built
     * for row 2.
     */
    public ECO_ReCalcActualCost newECO_ReCalcActualCost() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ReCalcActualCost.ECO_ReCalcActualCost, runValueChanged);
        DataTable rst = document.get_impl(ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ReCalcActualCost dtl = new ECO_ReCalcActualCost(this.document.getContext(), this, rst, oid, rowIndex, ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        // If the cache was never loaded, an empty list and map are created to hold the new row;
        // the init flag stays unset.
        if (!eco_reCalcActualCost_init) {
            eco_reCalcActualCosts = new ArrayList<>();
            eco_reCalcActualCostMap = new HashMap<>();
        }
        eco_reCalcActualCosts.add(dtl);
        // Indexed by the OID read from the new row, so a lookup by that OID finds this same
        // wrapper.
        eco_reCalcActualCostMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Accepts only ECO_ReCalcActualCost.class itself, compared with ==, and returns the cached
        // list rather than a copy.
        if (tableEntityClass == ECO_ReCalcActualCost.class) {
            initECO_ReCalcActualCosts();
            return (List<T>)eco_reCalcActualCosts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newECO_ReCalcActualCost, so the row is appended, cached and indexed in the
        // same way.
        if (tableEntityClass == ECO_ReCalcActualCost.class) {
            return (T)this.newECO_ReCalcActualCost();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw the same RuntimeException, so no row can be removed through this
        // method.
        if (tableEntity instanceof ECO_ReCalcActualCost) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Contains ECO_ReCalcActualCost.class, the only class that tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ReCalcActualCost.class);
        return result;
    }
    
}
