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
 * CO_StatisticalKeyMonthlyValue(CO_StatisticalKeyMonthlyValue)<br>
 * 
 * @author 示例团队
 */
public class CO_StatisticalKeyMonthlyValue extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument is the shown way to get an instance, and it sets the
     * inherited document field that the table methods read.
     */
    protected CO_StatisticalKeyMonthlyValue() {}

    public static final String CO_StatisticalKeyMonthlyValue = "CO_StatisticalKeyMonthlyValue";
    /**
     * Cached detail rows, null until a load or an append fills them; tableEntities returns this
     * very list, not a copy.
     */
    private List<ECO_StatisticalKeyMonthlyValue> eco_statisticalKeyMonthlyValues;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next append; null or empty
     * means there is nothing to strip.
     */
    private List<ECO_StatisticalKeyMonthlyValue> eco_statisticalKeyMonthlyValue_tmp;
    /**
     * The same rows keyed by OID, filled during a load and on each append.
     */
    private Map<Long, ECO_StatisticalKeyMonthlyValue> eco_statisticalKeyMonthlyValueMap;
    /**
     * Set only by a completed load; appends leave it false.
     */
    private boolean eco_statisticalKeyMonthlyValue_init;
    
    /**
     * Loads the detail rows from the document once; while the flag is set, later calls keep the
     * existing list and map.
     */
    public void initECO_StatisticalKeyMonthlyValues() throws Throwable {
        if (eco_statisticalKeyMonthlyValue_init) {
            return;
        }
        eco_statisticalKeyMonthlyValueMap = new HashMap<>();
        eco_statisticalKeyMonthlyValues = ECO_StatisticalKeyMonthlyValue.getTableEntities(this.document.getContext(), this, ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue, ECO_StatisticalKeyMonthlyValue.class, eco_statisticalKeyMonthlyValueMap);
        // Set only after the load returns, so if getTableEntities throws, the next call tries the
        // load again.
        eco_statisticalKeyMonthlyValue_init = true;
    }
    
    /**
     * Wraps a RichDocument only if its form's source key equals CO_StatisticalKeyMonthlyValue;
     * otherwise throws a RuntimeException saying the entity cannot be built from this data object.
     */
    public static CO_StatisticalKeyMonthlyValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_StatisticalKeyMonthlyValue)) {
            throw new RuntimeException("数据对象不是CO_StatisticalKeyMonthlyValue(CO_StatisticalKeyMonthlyValue)的数据对象,无法生成CO_StatisticalKeyMonthlyValue(CO_StatisticalKeyMonthlyValue)实体.");
        }
        CO_StatisticalKeyMonthlyValue result = new CO_StatisticalKeyMonthlyValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the tmp rows from the cached list, then clears and nulls the tmp list; does nothing
     * when either list is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (eco_statisticalKeyMonthlyValues != null && eco_statisticalKeyMonthlyValue_tmp != null && eco_statisticalKeyMonthlyValue_tmp.size() > 0) {
            eco_statisticalKeyMonthlyValues.removeAll(eco_statisticalKeyMonthlyValue_tmp);
            eco_statisticalKeyMonthlyValue_tmp.clear();
            eco_statisticalKeyMonthlyValue_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document and wraps it. Example: if appendDetail returns 3, the
     * OID is read from row 3 and the new entity is bound to row 3.
     */
    public ECO_StatisticalKeyMonthlyValue newECO_StatisticalKeyMonthlyValue() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue, runValueChanged);
        DataTable rst = document.get_impl(ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_StatisticalKeyMonthlyValue dtl = new ECO_StatisticalKeyMonthlyValue(this.document.getContext(), this, rst, oid, rowIndex, ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue);
        // Before any load, the cache starts empty and holds only appended rows; the flag stays
        // false, so a later init replaces both with what getTableEntities builds from the
        // document.
        if (!eco_statisticalKeyMonthlyValue_init) {
            eco_statisticalKeyMonthlyValues = new ArrayList<>();
            eco_statisticalKeyMonthlyValueMap = new HashMap<>();
        }
        eco_statisticalKeyMonthlyValues.add(dtl);
        eco_statisticalKeyMonthlyValueMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * For the one detail class, loads lazily and then returns the cached list itself; any other
     * class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticalKeyMonthlyValue.class) {
            initECO_StatisticalKeyMonthlyValues();
            return (List<T>)eco_statisticalKeyMonthlyValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StatisticalKeyMonthlyValue.class) {
            return (T)this.newECO_StatisticalKeyMonthlyValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws the same table-type-does-not-exist RuntimeException for every argument, whichever
     * branch it takes.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_StatisticalKeyMonthlyValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class; the list is sized for that one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_StatisticalKeyMonthlyValue.class);
        return result;
    }
    
}
