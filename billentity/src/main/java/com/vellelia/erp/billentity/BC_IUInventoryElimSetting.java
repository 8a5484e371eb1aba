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
 * BC_IUInventoryElimSetting(BC_IUInventoryElimSetting)<br>
 * 
 * @author 示例团队
 */
public class BC_IUInventoryElimSetting extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected BC_IUInventoryElimSetting() {}

    /**
     * Form key matched in parseDocument. This bill declares no header field keys; its data lives
     * in its one detail table.
     */
    public static final String BC_IUInventoryElimSetting = "BC_IUInventoryElimSetting";
    /**
     * Cached detail entities, loaded lazily by initEBC_IUInventoryElimSettings or started by
     * newEBC_IUInventoryElimSetting.
     */
    private List<EBC_IUInventoryElimSetting> ebc_iUInventoryElimSettings;
    /**
     * Rows listed here are removed from the cache by deleteALLTmp before the next append.
     */
    private List<EBC_IUInventoryElimSetting> ebc_iUInventoryElimSetting_tmp;
    /**
     * The cached rows keyed by OID, filled alongside the list.
     */
    private Map<Long, EBC_IUInventoryElimSetting> ebc_iUInventoryElimSettingMap;
    /**
     * Set only after a load from the document; appending rows does not set it.
     */
    private boolean ebc_iUInventoryElimSetting_init;
    
    /**
     * Loads once; after that, the flag makes later calls return at once. A new map is passed to
     * getTableEntities with this bill, the table key and the entity class, and the returned list
     * replaces the cache.
     */
    public void initEBC_IUInventoryElimSettings() throws Throwable {
        if (ebc_iUInventoryElimSetting_init) {
            return;
        }
        ebc_iUInventoryElimSettingMap = new HashMap<>();
        ebc_iUInventoryElimSettings = EBC_IUInventoryElimSetting.getTableEntities(this.document.getContext(), this, EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting, EBC_IUInventoryElimSetting.class, ebc_iUInventoryElimSettingMap);
        ebc_iUInventoryElimSetting_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is BC_IUInventoryElimSetting, then
     * wraps the document in a new entity.
     */
    public static BC_IUInventoryElimSetting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_IUInventoryElimSetting)) {
            throw new RuntimeException("数据对象不是BC_IUInventoryElimSetting(BC_IUInventoryElimSetting)的数据对象,无法生成BC_IUInventoryElimSetting(BC_IUInventoryElimSetting)实体.");
        }
        BC_IUInventoryElimSetting result = new BC_IUInventoryElimSetting();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache exists and the tmp list holds rows. It removes them from the cache,
     * then clears the tmp list and sets it to null.
     */
    private void deleteALLTmp() {
        if (ebc_iUInventoryElimSettings != null && ebc_iUInventoryElimSetting_tmp != null && ebc_iUInventoryElimSetting_tmp.size() > 0) {
            ebc_iUInventoryElimSettings.removeAll(ebc_iUInventoryElimSetting_tmp);
            ebc_iUInventoryElimSetting_tmp.clear();
            ebc_iUInventoryElimSetting_tmp = null;
        }
    }
    
    /**
     * The document row is appended first, so the OID read at the returned index belongs to the new
     * row. That OID keys the map entry for the wrapped entity.
     */
    public EBC_IUInventoryElimSetting newEBC_IUInventoryElimSetting() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting, runValueChanged);
        DataTable rst = document.get_impl(EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_IUInventoryElimSetting dtl = new EBC_IUInventoryElimSetting(this.document.getContext(), this, rst, oid, rowIndex, EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting);
        // When the cache was never loaded, it starts empty here. Because the flag stays false, the
        // next tableEntities call reloads from the document and replaces these collections.
        if (!ebc_iUInventoryElimSetting_init) {
            ebc_iUInventoryElimSettings = new ArrayList<>();
            ebc_iUInventoryElimSettingMap = new HashMap<>();
        }
        ebc_iUInventoryElimSettings.add(dtl);
        ebc_iUInventoryElimSettingMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, once it has been loaded.
        if (tableEntityClass == EBC_IUInventoryElimSetting.class) {
            initEBC_IUInventoryElimSettings();
            return (List<T>)ebc_iUInventoryElimSettings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_IUInventoryElimSetting.class) {
            // Generic row creation goes through newEBC_IUInventoryElimSetting, so new rows are
            // cached like any other.
            return (T)this.newEBC_IUInventoryElimSetting();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_IUInventoryElimSetting) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail table class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_IUInventoryElimSetting.class);
        return result;
    }
    
}
