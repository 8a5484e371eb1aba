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
 * PP_ProductProcessSelect(PP_ProductProcessSelect)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductProcessSelect extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, which attach the document.
     */
    protected PP_ProductProcessSelect() {}

    public static final String PP_ProductProcessSelect = "PP_ProductProcessSelect";
    /**
     * Routing row cache: the list of wrappers, a list of rows awaiting removal, an OID-to-row map
     * and a flag that only initEPP_ProductionOrder_Routings sets.
     */
    private List<EPP_ProductionOrder_Routing> epp_productionOrder_Routings;
    private List<EPP_ProductionOrder_Routing> epp_productionOrder_Routing_tmp;
    private Map<Long, EPP_ProductionOrder_Routing> epp_productionOrder_RoutingMap;
    private boolean epp_productionOrder_Routing_init;
    
    public void initEPP_ProductionOrder_Routings() throws Throwable {
        // Once the flag is set the cached list is reused as is, including any row appended since
        // by newEPP_ProductionOrder_Routing.
        if (epp_productionOrder_Routing_init) {
            return;
        }
        // A fresh map is created and handed to getTableEntities together with the table key and
        // class; the list it returns becomes the cache.
        epp_productionOrder_RoutingMap = new HashMap<>();
        epp_productionOrder_Routings = EPP_ProductionOrder_Routing.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, EPP_ProductionOrder_Routing.class, epp_productionOrder_RoutingMap);
        epp_productionOrder_Routing_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form check as parseDocument.
     */
    public static PP_ProductProcessSelect parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductProcessSelect result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ProductProcessSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form's document is rejected before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductProcessSelect)) {
            throw new RuntimeException("数据对象不是PP_ProductProcessSelect(PP_ProductProcessSelect)的数据对象,无法生成PP_ProductProcessSelect(PP_ProductProcessSelect)实体.");
        }
        PP_ProductProcessSelect result = new PP_ProductProcessSelect();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Pending removals are applied only when the list and the pending list both exist and the
        // pending list is not empty; for a list [a, b, c] with pending [b], the list becomes [a,
        // c] and the pending list is dropped to null.
        if (epp_productionOrder_Routings != null && epp_productionOrder_Routing_tmp != null && epp_productionOrder_Routing_tmp.size() > 0) {
            epp_productionOrder_Routings.removeAll(epp_productionOrder_Routing_tmp);
            epp_productionOrder_Routing_tmp.clear();
            epp_productionOrder_Routing_tmp = null;
        }
    }
    
    public EPP_ProductionOrder_Routing newEPP_ProductionOrder_Routing() throws Throwable {
        // Pending removals are applied first, so the new row is not added next to rows already
        // marked for removal.
        deleteALLTmp();
        // appendDetail adds a row to the routing table, passing the inherited runValueChanged
        // flag, and returns the index of the new row.
        int rowIndex = document.appendDetail(EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        // The OID is read from the row just appended, at that index, and becomes both the
        // wrapper's key and the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_Routing dtl = new EPP_ProductionOrder_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        // If the table was never initialised, the list and map are started fresh here and the flag
        // stays false, so a later initEPP_ProductionOrder_Routings call replaces both with what
        // getTableEntities returns.
        if (!epp_productionOrder_Routing_init) {
            epp_productionOrder_Routings = new ArrayList<>();
            epp_productionOrder_RoutingMap = new HashMap<>();
        }
        epp_productionOrder_Routings.add(dtl);
        epp_productionOrder_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself rather than a copy, so a caller that changes it changes
        // the cache.
        if (tableEntityClass == EPP_ProductionOrder_Routing.class) {
            initEPP_ProductionOrder_Routings();
            return (List<T>)epp_productionOrder_Routings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ProductionOrder_Routing.class) {
            // Delegates to newEPP_ProductionOrder_Routing, so the new row is appended to the
            // document and cached as well.
            return (T)this.newEPP_ProductionOrder_Routing();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Routing rows cannot be removed through this entity: a routing row and any other argument
        // both end in the same exception.
        if (tableEntity instanceof EPP_ProductionOrder_Routing) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class that the branches above handle.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ProductionOrder_Routing.class);
        return result;
    }
    
}
