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
 * PM_ProductProcessSelect(PM_ProductProcessSelect)<br>
 * 
 * @author 示例团队
 */
public class PM_ProductProcessSelect extends AbstractBillEntity {
    protected PM_ProductProcessSelect() {}

    /**
     * Form key that parseDocument checks against the MetaForm source key of the document.
     */
    public static final String PM_ProductProcessSelect = "PM_ProductProcessSelect";
    /**
     * Cached routing row entities. The list stays null until initEPM_MaintenanceOrder_Routings or
     * newEPM_MaintenanceOrder_Routing fills it.
     */
    private List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routings;
    /**
     * Rows that deleteALLTmp removes from the cached list before the next append; the field is set
     * to null after that removal.
     */
    private List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routing_tmp;
    /**
     * Cached row entities keyed by their OID, filled together with the list.
     */
    private Map<Long, EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_RoutingMap;
    /**
     * Set only by initEPM_MaintenanceOrder_Routings, after the list and map have been loaded from
     * the document.
     */
    private boolean epm_maintenanceOrder_Routing_init;
    
    /**
     * Loads only once. The map is created first and handed to getTableEntities to fill while it
     * builds the list. The flag then stops later calls from rebuilding the list and dropping
     * entities already handed out.
     */
    public void initEPM_MaintenanceOrder_Routings() throws Throwable {
        if (epm_maintenanceOrder_Routing_init) {
            return;
        }
        epm_maintenanceOrder_RoutingMap = new HashMap<>();
        epm_maintenanceOrder_Routings = EPM_MaintenanceOrder_Routing.getTableEntities(this.document.getContext(), this, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, EPM_MaintenanceOrder_Routing.class, epm_maintenanceOrder_RoutingMap);
        epm_maintenanceOrder_Routing_init = true;
    }
    
    /**
     * Takes the context's rich document through the same form check as parseDocument.
     */
    public static PM_ProductProcessSelect parseEntity(RichDocumentContext _context) throws Throwable {
        PM_ProductProcessSelect result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_ProductProcessSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ProductProcessSelect)) {
            throw new RuntimeException("数据对象不是PM_ProductProcessSelect(PM_ProductProcessSelect)的数据对象,无法生成PM_ProductProcessSelect(PM_ProductProcessSelect)实体.");
        }
        PM_ProductProcessSelect result = new PM_ProductProcessSelect();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both lists exist and tmp has entries. For example, a cached list of 5 with 2
     * in tmp is left with 3, and tmp is then cleared and set to null.
     */
    private void deleteALLTmp() {
        if (epm_maintenanceOrder_Routings != null && epm_maintenanceOrder_Routing_tmp != null && epm_maintenanceOrder_Routing_tmp.size() > 0) {
            epm_maintenanceOrder_Routings.removeAll(epm_maintenanceOrder_Routing_tmp);
            epm_maintenanceOrder_Routing_tmp.clear();
            epm_maintenanceOrder_Routing_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document first and then wraps it. The returned row index locates
     * the new row's OID in the table, and the entity is stored under that OID in both the list and
     * the map.
     */
    public EPM_MaintenanceOrder_Routing newEPM_MaintenanceOrder_Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceOrder_Routing dtl = new EPM_MaintenanceOrder_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        // Without a prior load, fresh collections are made here. The init flag is left unset, so a
        // later initEPM_MaintenanceOrder_Routings call replaces both with what getTableEntities
        // reads.
        if (!epm_maintenanceOrder_Routing_init) {
            epm_maintenanceOrder_Routings = new ArrayList<>();
            epm_maintenanceOrder_RoutingMap = new HashMap<>();
        }
        epm_maintenanceOrder_Routings.add(dtl);
        epm_maintenanceOrder_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The comparison is on the exact class, so only EPM_MaintenanceOrder_Routing itself
        // matches. The cached list field itself is returned after loading, not a copy.
        if (tableEntityClass == EPM_MaintenanceOrder_Routing.class) {
            initEPM_MaintenanceOrder_Routings();
            return (List<T>)epm_maintenanceOrder_Routings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintenanceOrder_Routing.class) {
            // Delegates so that the row is both appended to the document and cached, not merely
            // constructed.
            return (T)this.newEPM_MaintenanceOrder_Routing();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No row can be deleted through this entity. Every argument, routing row or not, ends in a
        // RuntimeException.
        if (tableEntity instanceof EPM_MaintenanceOrder_Routing) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class this entity handles, matching what tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_MaintenanceOrder_Routing.class);
        return result;
    }
    
}
