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
 * AM_AssetDepValue(AM_AssetDepValue)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetDepValue extends AbstractBillEntity {
    protected AM_AssetDepValue() {}

    public static final String AM_AssetDepValue = "AM_AssetDepValue";
    /**
     * Cached row entities for the EAM_AssetDepValue table; stays null until loaded or until the
     * first new row is added.
     */
    private List<EAM_AssetDepValue> eam_assetDepValues;
    /**
     * Rows waiting to be dropped from the cached list; deleteALLTmp empties this and resets it to
     * null.
     */
    private List<EAM_AssetDepValue> eam_assetDepValue_tmp;
    /**
     * Row entities keyed by their OID, built alongside the cached list.
     */
    private Map<Long, EAM_AssetDepValue> eam_assetDepValueMap;
    private boolean eam_assetDepValue_init;
    
    /**
     * Lazy load guarded by the init flag: only the first call builds a fresh map and asks
     * getTableEntities for the rows, and later calls return at once.
     */
    public void initEAM_AssetDepValues() throws Throwable {
        if (eam_assetDepValue_init) {
            return;
        }
        eam_assetDepValueMap = new HashMap<>();
        eam_assetDepValues = EAM_AssetDepValue.getTableEntities(this.document.getContext(), this, EAM_AssetDepValue.EAM_AssetDepValue, EAM_AssetDepValue.class, eam_assetDepValueMap);
        eam_assetDepValue_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is exactly "AM_AssetDepValue", else throws
     * RuntimeException; the new entity just wraps the document, and no rows are read until a table
     * method asks.
     */
    public static AM_AssetDepValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetDepValue)) {
            throw new RuntimeException("数据对象不是AM_AssetDepValue(AM_AssetDepValue)的数据对象,无法生成AM_AssetDepValue(AM_AssetDepValue)实体.");
        }
        AM_AssetDepValue result = new AM_AssetDepValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the pending list has at least one entry; otherwise
     * the pending rows are removed from the cache and the pending list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (eam_assetDepValues != null && eam_assetDepValue_tmp != null && eam_assetDepValue_tmp.size() > 0) {
            eam_assetDepValues.removeAll(eam_assetDepValue_tmp);
            eam_assetDepValue_tmp.clear();
            eam_assetDepValue_tmp = null;
        }
    }
    
    /**
     * Pending rows are removed before loading, and a copy is returned, so a caller adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<EAM_AssetDepValue> eam_assetDepValues() throws Throwable {
        deleteALLTmp();
        initEAM_AssetDepValues();
        return new ArrayList<EAM_AssetDepValue>(eam_assetDepValues);
    }
    
    public EAM_AssetDepValue newEAM_AssetDepValue() throws Throwable {
        deleteALLTmp();
        // Adds a row to the document's detail table first; runValueChanged is passed through with
        // it.
        int rowIndex = document.appendDetail(EAM_AssetDepValue.EAM_AssetDepValue, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetDepValue.EAM_AssetDepValue);
        // The new row's OID is read back from the table at the index just returned, e.g. rowIndex
        // 3 gives row 3's OID, which then keys the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetDepValue dtl = new EAM_AssetDepValue(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetDepValue.EAM_AssetDepValue);
        // If the rows were never loaded, empty containers are made to hold the new row; the init
        // flag is left unchanged.
        if (!eam_assetDepValue_init) {
            eam_assetDepValues = new ArrayList<>();
            eam_assetDepValueMap = new HashMap<>();
        }
        eam_assetDepValues.add(dtl);
        eam_assetDepValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands out the live cached list, not a copy, and skips deleteALLTmp; any other class
        // throws RuntimeException.
        if (tableEntityClass == EAM_AssetDepValue.class) {
            initEAM_AssetDepValues();
            return (List<T>)eam_assetDepValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetDepValue.class) {
            return (T)this.newEAM_AssetDepValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every input ends in a RuntimeException, whether or not it is an EAM_AssetDepValue row.
        if (tableEntity instanceof EAM_AssetDepValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single table class this entity reports.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AssetDepValue.class);
        return result;
    }
    
}
