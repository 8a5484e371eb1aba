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
 * PP_ProcessSelect(PP_ProcessSelect)<br>
 * 
 * @author 示例团队
 */
public class PP_ProcessSelect extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or parseEntity.
     */
    protected PP_ProcessSelect() {}

    public static final String PP_ProcessSelect = "PP_ProcessSelect";
    /**
     * Cached detail rows as entities; null until initEPP_Routing_ProcessDtls or
     * newEPP_Routing_ProcessDtl fills it.
     */
    private List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls;
    /**
     * Rows that deleteALLTmp strips from the cached list before a new row is added.
     */
    private List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtl_tmp;
    /**
     * Maps each row OID to the same entity object held in the list.
     */
    private Map<Long, EPP_Routing_ProcessDtl> epp_routing_ProcessDtlMap;
    /**
     * Once set, later init calls return at once and keep the existing list and map.
     */
    private boolean epp_routing_ProcessDtl_init;
    
    /**
     * Builds the list and map only on the first call: getTableEntities reads this document's
     * EPP_Routing_ProcessDtl table, fills the fresh map and returns the list.
     */
    public void initEPP_Routing_ProcessDtls() throws Throwable {
        if (epp_routing_ProcessDtl_init) {
            return;
        }
        epp_routing_ProcessDtlMap = new HashMap<>();
        epp_routing_ProcessDtls = EPP_Routing_ProcessDtl.getTableEntities(this.document.getContext(), this, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, EPP_Routing_ProcessDtl.class, epp_routing_ProcessDtlMap);
        epp_routing_ProcessDtl_init = true;
    }
    
    /**
     * Takes the document held by the context and applies parseDocument's form key check to it.
     */
    public static PP_ProcessSelect parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProcessSelect result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ProcessSelect parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProcessSelect)) {
            throw new RuntimeException("数据对象不是PP_ProcessSelect(PP_ProcessSelect)的数据对象,无法生成PP_ProcessSelect(PP_ProcessSelect)实体.");
        }
        PP_ProcessSelect result = new PP_ProcessSelect();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the temp list is non-empty; the temp rows are then
     * removed from the cached list and the temp list is cleared and dropped.
     */
    private void deleteALLTmp() {
        if (epp_routing_ProcessDtls != null && epp_routing_ProcessDtl_tmp != null && epp_routing_ProcessDtl_tmp.size() > 0) {
            epp_routing_ProcessDtls.removeAll(epp_routing_ProcessDtl_tmp);
            epp_routing_ProcessDtl_tmp.clear();
            epp_routing_ProcessDtl_tmp = null;
        }
    }
    
    public EPP_Routing_ProcessDtl newEPP_Routing_ProcessDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document table first, so the entity can be bound to the row
        // index and OID the document assigns.
        int rowIndex = document.appendDetail(EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_ProcessDtl dtl = new EPP_Routing_ProcessDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        // Without a prior init there is no list or map yet, so empty ones are made; the init flag
        // stays unset, so a later initEPP_Routing_ProcessDtls call still reads the table and
        // replaces both.
        if (!epp_routing_ProcessDtl_init) {
            epp_routing_ProcessDtls = new ArrayList<>();
            epp_routing_ProcessDtlMap = new HashMap<>();
        }
        epp_routing_ProcessDtls.add(dtl);
        epp_routing_ProcessDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity check: only the exact EPP_Routing_ProcessDtl class triggers the lazy load, and
        // the cached list itself is returned, so callers see rows added afterwards.
        if (tableEntityClass == EPP_Routing_ProcessDtl.class) {
            initEPP_Routing_ProcessDtls();
            return (List<T>)epp_routing_ProcessDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_Routing_ProcessDtl.class) {
            return (T)this.newEPP_Routing_ProcessDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // A detail row and any other object both end in the same RuntimeException, so no row is
        // removed here.
        if (tableEntity instanceof EPP_Routing_ProcessDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One-element list naming the single detail class this entity handles.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_Routing_ProcessDtl.class);
        return result;
    }
    
}
