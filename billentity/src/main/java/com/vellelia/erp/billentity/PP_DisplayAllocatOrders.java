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
 * PP_DisplayAllocatOrders(PP_DisplayAllocatOrders)<br>
 * 
 * @author 示例团队
 */
public class PP_DisplayAllocatOrders extends AbstractBillEntity {
    /**
     * Protected; callers outside the package and subclasses get instances through parseDocument.
     */
    protected PP_DisplayAllocatOrders() {}

    public static final String PP_DisplayAllocatOrders = "PP_DisplayAllocatOrders";
    /**
     * Cached row entities of the single detail table, filled lazily by
     * initEPP_DisplayAllocatOrderss or started by newEPP_DisplayAllocatOrders.
     */
    private List<EPP_DisplayAllocatOrders> epp_displayAllocatOrderss;
    private List<EPP_DisplayAllocatOrders> epp_displayAllocatOrders_tmp;
    /**
     * The same rows indexed by their OID, kept in step with the list.
     */
    private Map<Long, EPP_DisplayAllocatOrders> epp_displayAllocatOrdersMap;
    /**
     * Set only by the init method; true means list and map were loaded from the document table and
     * are not reloaded.
     */
    private boolean epp_displayAllocatOrders_init;
    
    /**
     * Loads the detail rows once per entity; the flag, not the list, guards re-entry, so later
     * calls return at once.
     */
    public void initEPP_DisplayAllocatOrderss() throws Throwable {
        if (epp_displayAllocatOrders_init) {
            return;
        }
        // The map is created first because getTableEntities receives it to fill alongside the list
        // it returns.
        epp_displayAllocatOrdersMap = new HashMap<>();
        epp_displayAllocatOrderss = EPP_DisplayAllocatOrders.getTableEntities(this.document.getContext(), this, EPP_DisplayAllocatOrders.EPP_DisplayAllocatOrders, EPP_DisplayAllocatOrders.class, epp_displayAllocatOrdersMap);
        epp_displayAllocatOrders_init = true;
    }
    
    /**
     * Checks the document's form key and binds the document; any other form gets a
     * RuntimeException.
     */
    public static PP_DisplayAllocatOrders parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_DisplayAllocatOrders)) {
            throw new RuntimeException("数据对象不是PP_DisplayAllocatOrders(PP_DisplayAllocatOrders)的数据对象,无法生成PP_DisplayAllocatOrders(PP_DisplayAllocatOrders)实体.");
        }
        PP_DisplayAllocatOrders result = new PP_DisplayAllocatOrders();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the live list exists and the _tmp list is non-empty; then removes the _tmp
     * rows from the live list and drops the _tmp list.
     */
    private void deleteALLTmp() {
        if (epp_displayAllocatOrderss != null && epp_displayAllocatOrders_tmp != null && epp_displayAllocatOrders_tmp.size() > 0) {
            epp_displayAllocatOrderss.removeAll(epp_displayAllocatOrders_tmp);
            epp_displayAllocatOrders_tmp.clear();
            epp_displayAllocatOrders_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, then wraps it so the entity and the document
     * share that row.
     */
    public EPP_DisplayAllocatOrders newEPP_DisplayAllocatOrders() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row; runValueChanged is passed on for that
        // row.
        int rowIndex = document.appendDetail(EPP_DisplayAllocatOrders.EPP_DisplayAllocatOrders, runValueChanged);
        DataTable rst = document.get_impl(EPP_DisplayAllocatOrders.EPP_DisplayAllocatOrders);
        // The OID is read back from the new row because it is the key for the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_DisplayAllocatOrders dtl = new EPP_DisplayAllocatOrders(this.document.getContext(), this, rst, oid, rowIndex, EPP_DisplayAllocatOrders.EPP_DisplayAllocatOrders);
        // Before any load, a new list and map are started but the init flag stays false, so a
        // later initEPP_DisplayAllocatOrderss call still rebuilds both from the document table.
        if (!epp_displayAllocatOrders_init) {
            epp_displayAllocatOrderss = new ArrayList<>();
            epp_displayAllocatOrdersMap = new HashMap<>();
        }
        epp_displayAllocatOrderss.add(dtl);
        epp_displayAllocatOrdersMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Only EPP_DisplayAllocatOrders is served, after lazy init; the cached list itself is
     * returned, not a copy, so changes a caller makes to it change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DisplayAllocatOrders.class) {
            initEPP_DisplayAllocatOrderss();
            return (List<T>)epp_displayAllocatOrderss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DisplayAllocatOrders.class) {
            return (T)this.newEPP_DisplayAllocatOrders();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no detail row can be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_DisplayAllocatOrders) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One entry: the single detail table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_DisplayAllocatOrders.class);
        return result;
    }
    
}
