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
 * MM_CharacteristicLimitValues(MM_CharacteristicLimitValues)<br>
 * 
 * @author 示例团队
 */
public class MM_CharacteristicLimitValues extends AbstractBillEntity {
    /**
     * Protected constructor; instances come from parseDocument, which binds the document.
     */
    protected MM_CharacteristicLimitValues() {}

    /**
     * Form key checked by parseDocument. The other constants are the head field keys used by the
     * setters.
     */
    public static final String MM_CharacteristicLimitValues = "MM_CharacteristicLimitValues";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String ObjectFormKey = "ObjectFormKey";
    public static final String PrefixKey = "PrefixKey";
    public static final String UnitID = "UnitID";
    /**
     * Cache for limit-value rows: the loaded list, a pending-removal queue, a map from Long key to
     * row, and the loaded flag. newEMM_CharacteristicLimitValue can fill the list and map without
     * setting the flag.
     */
    private List<EMM_CharacteristicLimitValue> emm_characteristicLimitValues;
    private List<EMM_CharacteristicLimitValue> emm_characteristicLimitValue_tmp;
    private Map<Long, EMM_CharacteristicLimitValue> emm_characteristicLimitValueMap;
    private boolean emm_characteristicLimitValue_init;
    /**
     * Same cache layout for EMM_CharacteristicValue rows, which this entity can only read.
     */
    private List<EMM_CharacteristicValue> emm_characteristicValues;
    private List<EMM_CharacteristicValue> emm_characteristicValue_tmp;
    private Map<Long, EMM_CharacteristicValue> emm_characteristicValueMap;
    private boolean emm_characteristicValue_init;
    
    /**
     * Loads limit-value rows once, setting the flag only after a successful load. If rows were
     * added by newEMM_CharacteristicLimitValue while the flag was false, this load replaces that
     * list and map with the ones read through getTableEntities.
     */
    public void initEMM_CharacteristicLimitValues() throws Throwable {
        if (emm_characteristicLimitValue_init) {
            return;
        }
        emm_characteristicLimitValueMap = new HashMap<>();
        emm_characteristicLimitValues = EMM_CharacteristicLimitValue.getTableEntities(this.document.getContext(), this, EMM_CharacteristicLimitValue.EMM_CharacteristicLimitValue, EMM_CharacteristicLimitValue.class, emm_characteristicLimitValueMap);
        emm_characteristicLimitValue_init = true;
    }
    
    /**
     * Same one-time lazy load for EMM_CharacteristicValue rows.
     */
    public void initEMM_CharacteristicValues() throws Throwable {
        if (emm_characteristicValue_init) {
            return;
        }
        emm_characteristicValueMap = new HashMap<>();
        emm_characteristicValues = EMM_CharacteristicValue.getTableEntities(this.document.getContext(), this, EMM_CharacteristicValue.EMM_CharacteristicValue, EMM_CharacteristicValue.class, emm_characteristicValueMap);
        emm_characteristicValue_init = true;
    }
    
    /**
     * Delegates to parseDocument with the context's rich document.
     */
    public static MM_CharacteristicLimitValues parseEntity(RichDocumentContext _context) throws Throwable {
        MM_CharacteristicLimitValues result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document after checking that its form's source key is exactly
     * "MM_CharacteristicLimitValues"; any other form raises a RuntimeException.
     */
    public static MM_CharacteristicLimitValues parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CharacteristicLimitValues)) {
            throw new RuntimeException("数据对象不是MM_CharacteristicLimitValues(MM_CharacteristicLimitValues)的数据对象,无法生成MM_CharacteristicLimitValues(MM_CharacteristicLimitValues)实体.");
        }
        MM_CharacteristicLimitValues result = new MM_CharacteristicLimitValues();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from each loaded list and drops the queue. It does nothing for a table
     * whose list is null or whose queue is empty.
     */
    private void deleteALLTmp() {
        if (emm_characteristicLimitValues != null && emm_characteristicLimitValue_tmp != null && emm_characteristicLimitValue_tmp.size() > 0) {
            emm_characteristicLimitValues.removeAll(emm_characteristicLimitValue_tmp);
            emm_characteristicLimitValue_tmp.clear();
            emm_characteristicLimitValue_tmp = null;
        }
        if (emm_characteristicValues != null && emm_characteristicValue_tmp != null && emm_characteristicValue_tmp.size() > 0) {
            emm_characteristicValues.removeAll(emm_characteristicValue_tmp);
            emm_characteristicValue_tmp.clear();
            emm_characteristicValue_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads lazily and returns a copy, so callers cannot change the
     * cache through the result.
     */
    public List<EMM_CharacteristicLimitValue> emm_characteristicLimitValues() throws Throwable {
        deleteALLTmp();
        initEMM_CharacteristicLimitValues();
        return new ArrayList<EMM_CharacteristicLimitValue>(emm_characteristicLimitValues);
    }
    
    /**
     * Adds one limit-value row. The row is appended to the document's detail table first, then its
     * OID is read back from that table at the returned index, and the row is wrapped and cached
     * under that OID.
     */
    public EMM_CharacteristicLimitValue newEMM_CharacteristicLimitValue() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed through to appendDetail, so the entity's current setting
        // decides whether value-change handling runs for the new row.
        int rowIndex = document.appendDetail(EMM_CharacteristicLimitValue.EMM_CharacteristicLimitValue, runValueChanged);
        DataTable rst = document.get_impl(EMM_CharacteristicLimitValue.EMM_CharacteristicLimitValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_CharacteristicLimitValue dtl = new EMM_CharacteristicLimitValue(this.document.getContext(), this, rst, oid, rowIndex, EMM_CharacteristicLimitValue.EMM_CharacteristicLimitValue);
        // If the table has not been loaded, a new empty list and map are assigned before adding,
        // instead of loading the existing rows. The loaded flag stays false.
        if (!emm_characteristicLimitValue_init) {
            emm_characteristicLimitValues = new ArrayList<>();
            emm_characteristicLimitValueMap = new HashMap<>();
        }
        emm_characteristicLimitValues.add(dtl);
        emm_characteristicLimitValueMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same copy-returning accessor for EMM_CharacteristicValue rows.
     */
    public List<EMM_CharacteristicValue> emm_characteristicValues() throws Throwable {
        deleteALLTmp();
        initEMM_CharacteristicValues();
        return new ArrayList<EMM_CharacteristicValue>(emm_characteristicValues);
    }
    
    /**
     * Setters write head fields through setValue and return this for chaining, for example
     * setCharacteristicID(id).setUnitID(unit).
     */
    public MM_CharacteristicLimitValues setCharacteristicID(Long value) throws Throwable {
        setValue(CharacteristicID, value);
        return this;
    }
    
    public MM_CharacteristicLimitValues setObjectFormKey(String value) throws Throwable {
        setValue(ObjectFormKey, value);
        return this;
    }
    
    public MM_CharacteristicLimitValues setPrefixKey(String value) throws Throwable {
        setValue(PrefixKey, value);
        return this;
    }
    
    public MM_CharacteristicLimitValues setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, loading it first if needed. Any other class
     * raises a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicLimitValue.class) {
            initEMM_CharacteristicLimitValues();
            return (List<T>)emm_characteristicLimitValues;
        }
        if (tableEntityClass == EMM_CharacteristicValue.class) {
            initEMM_CharacteristicValues();
            return (List<T>)emm_characteristicValues;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only limit-value rows can be created through this generic call, which delegates to
     * newEMM_CharacteristicLimitValue; every other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicLimitValue.class) {
            return (T)this.newEMM_CharacteristicLimitValue();
        }
        if (tableEntityClass == EMM_CharacteristicValue.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of either table can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_CharacteristicLimitValue) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_CharacteristicValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both row types in the same order tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_CharacteristicLimitValue.class);
        result.add((Class<T>)EMM_CharacteristicValue.class);
        return result;
    }
    
}
