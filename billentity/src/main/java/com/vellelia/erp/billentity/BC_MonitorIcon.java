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
 * BC_MonitorIcon(BC_MonitorIcon)<br>
 * 
 * @author 示例团队
 */
public class BC_MonitorIcon extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code gets an instance through parseDocument, which
     * attaches the RichDocument that every other method reads from.
     */
    protected BC_MonitorIcon() {}

    /**
     * This is the bill key. parseDocument compares it with the form's source key before it wraps a
     * document.
     */
    public static final String BC_MonitorIcon = "BC_MonitorIcon";
    /**
     * This is the cached list of detail rows. It stays null until initEBC_MonitorIcons or
     * newEBC_MonitorIcon first runs.
     */
    private List<EBC_MonitorIcon> ebc_monitorIcons;
    private List<EBC_MonitorIcon> ebc_monitorIcon_tmp;
    /**
     * The same detail rows as the list, keyed by OID. newEBC_MonitorIcon adds each new row to both
     * structures, so they hold the same entries.
     */
    private Map<Long, EBC_MonitorIcon> ebc_monitorIconMap;
    /**
     * Only initEBC_MonitorIcons sets this flag. While it is false, the next init call rebuilds the
     * list and map from the document.
     */
    private boolean ebc_monitorIcon_init;
    
    /**
     * Lazy load of the detail rows. The flag makes repeat calls return at once, so the first call
     * decides what the cache holds until newEBC_MonitorIcon adds to it.
     */
    public void initEBC_MonitorIcons() throws Throwable {
        if (ebc_monitorIcon_init) {
            return;
        }
        ebc_monitorIconMap = new HashMap<>();
        // A fresh map is passed in with the load, so the list and the OID map are built in the
        // same call from the document context and this parent entity.
        ebc_monitorIcons = EBC_MonitorIcon.getTableEntities(this.document.getContext(), this, EBC_MonitorIcon.EBC_MonitorIcon, EBC_MonitorIcon.class, ebc_monitorIconMap);
        ebc_monitorIcon_init = true;
    }
    
    /**
     * Wraps an existing document without copying anything. Detail rows are read later, on demand.
     */
    public static BC_MonitorIcon parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal "BC_MonitorIcon". A document of any other form is
        // rejected with a RuntimeException before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_MonitorIcon)) {
            throw new RuntimeException("数据对象不是BC_MonitorIcon(BC_MonitorIcon)的数据对象,无法生成BC_MonitorIcon(BC_MonitorIcon)实体.");
        }
        BC_MonitorIcon result = new BC_MonitorIcon();
        // The document field is set directly because the constructor takes no arguments. All reads
        // and writes go through it afterwards.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_monitorIcons != null && ebc_monitorIcon_tmp != null && ebc_monitorIcon_tmp.size() > 0) {
            ebc_monitorIcons.removeAll(ebc_monitorIcon_tmp);
            ebc_monitorIcon_tmp.clear();
            ebc_monitorIcon_tmp = null;
        }
    }
    
    /**
     * Adds a detail row to the document first, then wraps it in a new table entity and registers
     * it in the cache.
     */
    public EBC_MonitorIcon newEBC_MonitorIcon() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row in the detail table. The index is used to
        // read the row's OID and to bind the entity to that row.
        int rowIndex = document.appendDetail(EBC_MonitorIcon.EBC_MonitorIcon, runValueChanged);
        DataTable rst = document.get_impl(EBC_MonitorIcon.EBC_MonitorIcon);
        // The OID comes from the system key column of the just-appended row. It becomes the map
        // key for this entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_MonitorIcon dtl = new EBC_MonitorIcon(this.document.getContext(), this, rst, oid, rowIndex, EBC_MonitorIcon.EBC_MonitorIcon);
        // If the lazy load has not run yet, a new list and map are started here. The init flag
        // stays false, so a later initEBC_MonitorIcons call still reloads from the document.
        if (!ebc_monitorIcon_init) {
            ebc_monitorIcons = new ArrayList<>();
            ebc_monitorIconMap = new HashMap<>();
        }
        ebc_monitorIcons.add(dtl);
        ebc_monitorIconMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the live cached list, not a copy. Changes a caller makes to the list change the
     * entity's cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared by identity, so only EBC_MonitorIcon.class itself matches, not a
        // subclass.
        if (tableEntityClass == EBC_MonitorIcon.class) {
            initEBC_MonitorIcons();
            return (List<T>)ebc_monitorIcons;
        }
        // Any other class is rejected with a RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    /**
     * A generic entry point that sends the one known detail class to newEBC_MonitorIcon.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_MonitorIcon.class) {
            return (T)this.newEBC_MonitorIcon();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_MonitorIcon) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the detail types this bill owns. Here there is exactly one, so the size hint passed to
     * newSmallArrayList is 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_MonitorIcon.class);
        return result;
    }
    
}
